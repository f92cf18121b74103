/*
 * Supplies localized labels and option lists for border-related records, all keyed by Slovenian
 * identifiers. Four tables map modules to their type keys and map type keys to English, German,
 * Italian, Croatian and Czech nouns. typeLabel and formatCount read Languages.currentLanguage on
 * every call: they try languageForms first, then the English tables for any other language except
 * "sl", then built-in Slovenian forms. The option functions return fresh (stored value, label)
 * lists whose labels come from Strings.pick. Module selection starts from getDefaultItems, is
 * narrowed by a comma-separated preference read through Analytics.prefs, and findItemByKey falls
 * back to the third default item.
 */
package app.tasks

import app.util.Strings
import app.tasks.Analytics
import app.tasks.Languages

/**
 * Skupne oznake in besedni dopolnilniki za meje. Tipi imajo slovenske ključe;
 * tu se prevedejo v trenutno izbrani jezik.
 */
object BorderLabels {

    /** Tipi po modulih. */
    val groupsByType: Map<String, List<String>> = mapOf(
        "alpski_zid"      to listOf("meja", "armadni_zbor", "sektor", "podsektor", "zapora", "objekt"),
        "rupnikova_linija" to listOf("meja", "odsek", "obmocje", "objekt"),
        "mejniki"         to listOf("mejna_linija", "sektor", "mejnik"),
        "mejne_sluzbe"    to listOf("sluzba", "enota", "objekt"),
    )

    /** Angleška imena tipov po ključu. */
    val slovenianNames: Map<String, String> = mapOf(
        "meja" to "State border",
        "armadni_zbor" to "Army corps",
        "sektor" to "Sector",
        "podsektor" to "Subsector",
        "zapora" to "Barrier",
        "odsek" to "Section",
        "obmocje" to "Area",
        "objekt" to "Object",
        "mejna_linija" to "Border line",
        "mejnik" to "Marker",
        "sluzba" to "Service",
        "enota" to "Unit",
    )

    /** Angleški (ednina, množina) besedni dopolnilniki tipov. */
    val englishNames: Map<String, Pair<String, String>> = mapOf(
        "meja" to ("border" to "borders"),
        "armadni_zbor" to ("army corps" to "army corps"),
        "sektor" to ("sector" to "sectors"),
        "podsektor" to ("subsector" to "subsectors"),
        "zapora" to ("barrier" to "barriers"),
        "odsek" to ("section" to "sections"),
        "obmocje" to ("area" to "areas"),
        "objekt" to ("object" to "objects"),
        "mejna_linija" to ("border line" to "border lines"),
        "mejnik" to ("marker" to "markers"),
        "sluzba" to ("service" to "services"),
        "enota" to ("unit" to "units"),
    )

    /** Oblike samostalnikov (ednina, množine) po jezikih. */
    val languageForms: Map<String, Map<String, List<String>>> = mapOf(
        "de" to mapOf(
            "meja" to listOf("Grenze", "Grenzen"),
            "armadni_zbor" to listOf("Armeekorps", "Armeekorps"),
            "sektor" to listOf("Sektor", "Sektoren"),
            "podsektor" to listOf("Untersektor", "Untersektoren"),
            "zapora" to listOf("Sperre", "Sperren"),
            "odsek" to listOf("Abschnitt", "Abschnitte"),
            "obmocje" to listOf("Gebiet", "Gebiete"),
            "objekt" to listOf("Objekt", "Objekte"),
            "mejna_linija" to listOf("Grenzlinie", "Grenzlinien"),
            "mejnik" to listOf("Grenzstein", "Grenzsteine"),
            "sluzba" to listOf("Dienst", "Dienste"),
            "enota" to listOf("Einheit", "Einheiten"),
        ),
        "it" to mapOf(
            "meja" to listOf("confine", "confini"),
            "armadni_zbor" to listOf("corpo d’armata", "corpi d’armata"),
            "sektor" to listOf("settore", "settori"),
            "podsektor" to listOf("sottosettore", "sottosettori"),
            "zapora" to listOf("sbarramento", "sbarramenti"),
            "odsek" to listOf("tratto", "tratti"),
            "obmocje" to listOf("area", "aree"),
            "objekt" to listOf("opera", "opere"),
            "mejna_linija" to listOf("linea di confine", "linee di confine"),
            "mejnik" to listOf("cippo", "cippi"),
            "sluzba" to listOf("servizio", "servizi"),
            "enota" to listOf("unità", "unità"),
        ),
        "hr" to mapOf(
            "meja" to listOf("granica", "granice", "granica"),
            "armadni_zbor" to listOf("armijski zbor", "armijska zbora", "armijskih zborova"),
            "sektor" to listOf("sektor", "sektora", "sektora"),
            "podsektor" to listOf("podsektor", "podsektora", "podsektora"),
            "zapora" to listOf("zapora", "zapore", "zapora"),
            "odsek" to listOf("odsjek", "odsjeka", "odsjeka"),
            "obmocje" to listOf("područje", "područja", "područja"),
            "objekt" to listOf("objekt", "objekta", "objekata"),
            "mejna_linija" to listOf("granična linija", "granične linije", "graničnih linija"),
            "mejnik" to listOf("granična oznaka", "granične oznake", "graničnih oznaka"),
            "sluzba" to listOf("služba", "službe", "službi"),
            "enota" to listOf("jedinica", "jedinice", "jedinica"),
        ),
        "cz" to mapOf(
            "meja" to listOf("hranice", "hranice", "hranic"),
            "armadni_zbor" to listOf("armádní sbor", "armádní sbory", "armádních sborů"),
            "sektor" to listOf("sektor", "sektory", "sektorů"),
            "podsektor" to listOf("podsektor", "podsektory", "podsektorů"),
            "zapora" to listOf("zábrana", "zábrany", "zábran"),
            "odsek" to listOf("úsek", "úseky", "úseků"),
            "obmocje" to listOf("oblast", "oblasti", "oblastí"),
            "objekt" to listOf("objekt", "objekty", "objektů"),
            "mejna_linija" to listOf("hraniční linie", "hraniční linie", "hraničních linií"),
            "mejnik" to listOf("hraniční kámen", "hraniční kameny", "hraničních kamenů"),
            "sluzba" to listOf("služba", "služby", "služeb"),
            "enota" to listOf("jednotka", "jednotky", "jednotek"),
        ),
    )

        /** Najde dovoljen modul po ključu; če ga ni, vrne privzeti modul (mejniki). */
    fun findItemByKey(kljuc: String): BorderItem =
        getEnabledItems().find { it.key == kljuc } ?: getDefaultItems()[2] // default: mejniki

    /**
     * Every option list starts with an empty stored value shown as a dash, so a field can stay
     * unset. The first element of each pair is the stored value and the second is the label, given
     * to Strings.pick as a Slovenian and an English text.
     */
    fun landAccessOptions(): List<Pair<String, String>> = listOf(
        "" to "—",
        "zemljisce_dostopno_odprto" to Strings.pick("Zemljišče dostopno, vhodi odprti", "Land accessible, entrances open"),
        "zemljisce_dostopno_zaprto" to Strings.pick("Zemljišče dostopno, vhodi zaprti/zaklenjeni", "Land accessible, entrances closed/locked"),
        "zemljisce_nevarno_odprto" to Strings.pick("Zemljišče nevarno dostopno oz. splošna nevarnost, vhod odprt", "Land dangerous to access or generally hazardous, entrance open"),
        "zemljisce_ograjeno_odprto" to Strings.pick("Zemljišče ograjeno, vhodi odprti", "Land fenced, entrances open"),
        "zasebna_uporaba" to Strings.pick("Obrambno delo v zasebni uporabi", "Defensive work in private use"),
        "javna_uporaba" to Strings.pick("Obrambno delo v javni uporabi", "Defensive work in public use"),
    )

    /**
     * Same (value, label) shape as landAccessOptions. The list is rebuilt on each call, so the
     * labels follow whatever Strings.pick returns at that moment.
     */
    fun countryOptions(): List<Pair<String, String>> = listOf(
        "" to "—",
        "slovenija" to Strings.pick("Slovenija", "Slovenia"),
        "italija" to Strings.pick("Italija", "Italy"),
        "hrvaska" to Strings.pick("Hrvaška", "Croatia"),
        "francija" to Strings.pick("Francija", "France"),
    )

    /**
     * Three choices: unset, no and yes. The stored values are the Slovenian words "ne" and "da",
     * not booleans.
     */
    fun yesNoOptions(): List<Pair<String, String>> = listOf(
        "" to "—",
        "ne" to Strings.pick("Ne", "No"),
        "da" to Strings.pick("Da", "Yes"),
    )

    /**
     * The two "natancna" values differ only in the measuring method. The last two describe a
     * presumed or only approximate location.
     */
    fun locationAccuracyOptions(): List<Pair<String, String>> = listOf(
        "" to "—",
        "natancna_gps" to Strings.pick("Natančna (GPS)", "Accurate (GPS)"),
        "natancna_lidar" to Strings.pick("Natančna (lidar)", "Accurate (lidar)"),
        "domnevna" to Strings.pick("Lokacija je domnevna", "Location is presumed"),
        "v_kraju" to Strings.pick("Lokacija je nekje v kraju", "Location is somewhere in the place"),
    )

    /**
     * Values step up from none found to all found, so the list order follows the number of
     * auxiliary marks found.
     */
    fun auxiliaryMarkOptions(): List<Pair<String, String>> = listOf(
        "" to "—",
        "ni_najdeno" to Strings.pick("Ni najdeno", "Not found"),
        "najdena_ena" to Strings.pick("Najdena vsaj ena pomožna oznaka", "At least one auxiliary mark found"),
        "najdeni_dve" to Strings.pick("Najdeni vsaj dve pomožni oznaki", "At least two auxiliary marks found"),
        "najdene_vse" to Strings.pick("Najdene vse pomožne oznake", "All auxiliary marks found"),
    )

    /**
     * Eight condition grades follow the empty choice, running from well preserved through heavily
     * damaged and destroyed to removed.
     */
    fun preservationOptions(): List<Pair<String, String>> = listOf(
        "" to "—",
        "dobro_ohranjena" to Strings.pick("Dobro ohranjena (nepoškodovani podzemni deli in bloki)", "Well preserved (undamaged underground parts and blocks)"),
        "ohranjena" to Strings.pick("Ohranjena (poškodovani podzemni deli ali bloki, vendar je mogoče hoditi)", "Preserved (damaged underground parts or blocks, but walkable)"),
        "zelo_poskodovana_notranjost" to Strings.pick("Zelo poškodovana notranjost (uničene stene, ni mogoče hoditi)", "Interior heavily damaged (walls destroyed, not walkable)"),
        "zelo_poskodovana_zunanjost" to Strings.pick("Zelo poškodovana zunanjost (razstreljeni bloki)", "Exterior heavily damaged (blown-up blocks)"),
        "zelo_poskodovana_vse" to Strings.pick("Zelo poškodovana notranjost in zunanjost (nemogoče normalno vstopiti v notranjost, zunanjost uničena/razstreljena)", "Interior and exterior heavily damaged (normal entry impossible, exterior destroyed/blown up)"),
        "unicena_vidna" to Strings.pick("Uničena, ostanki dobro vidni", "Destroyed, remains clearly visible"),
        "unicena_slabo_vidna" to Strings.pick("Uničena, ostanki slabo vidni", "Destroyed, remains barely visible"),
        "odstranjena" to Strings.pick("Odstranjena", "Removed"),
    )

    /**
     * Stages run from planned, through four construction steps, to completed and in active use.
     */
    fun constructionStatusOptions(): List<Pair<String, String>> = listOf(
        "" to "—",
        "nacrtovan" to Strings.pick("Načrtovana (izdelan elaborat)", "Planned (design study completed)"),
        "gradnja_izkop" to Strings.pick("V gradnji – zemeljski izkop", "Under construction – earthworks"),
        "gradnja_izkop_podzemna" to Strings.pick("V gradnji – zemeljski izkop + podzemna dela", "Under construction – earthworks + underground works"),
        "gradnja_nedokoncana" to Strings.pick("V gradnji – nedokončana (notranjost narejena, bloki niso narejeni)", "Under construction – unfinished (interior built, blocks not built)"),
        "gradnja_dokoncana" to Strings.pick("V gradnji – dokončana (ni opremljena)", "Under construction – completed (not equipped)"),
        "v_aktivni_rabi" to Strings.pick("Zaključena – bila v aktivni rabi", "Completed – was in active use"),
    )

    /**
     * Filters the default modules down to the keys allowed in preferences, keeping the default
     * order.
     */
    fun getEnabledItems(): List<BorderItem> {
        val prefs = Analytics.prefs
        val result = mutableListOf<BorderItem>()
        for (item in getDefaultItems()) {
            // A missing, empty or blank preference gives null, which allows every module.
            // Otherwise the value is split on commas without trimming, so "mejniki,alpski_zid"
            // allows two modules. With "mejniki, alpski_zid" only mejniki matches, because the
            // second entry keeps its leading space.
            val allowed = prefs.getString("dovoljeni_moduli", null)?.takeIf { it.isNotBlank() }?.split(",")?.toSet()
            // Keys are compared exactly, so entries that name no default module are ignored.
            if (allowed == null || item.key in allowed) {
                result.add(item)
            }
        }
        // Če ni dovoljen noben modul, vrne vse privzete
        if (result.isEmpty()) return getDefaultItems()
        return result
    }

    /**
     * Order matters: findItemByKey falls back to index 2, the mejniki item, so inserting or
     * reordering entries changes that fallback. A new list is built on each call.
     */
    fun getDefaultItems(): List<BorderItem> = listOf(
        BorderItem("alpski_zid", "Alpski zid", "objekt", "Alpine Wall"),
        BorderItem("rupnikova_linija", "Rupnikova linija", "objekt", "Rupnik Line"),
        BorderItem("mejniki", "Mejniki", "mejnik", "Boundary markers"),
        BorderItem("mejne_sluzbe", "Mejne službe", "objekt", "Border services"),
    )

    /** Vrne prikazno ime za točko: za nazive do 6 znakov 'Tip naziv', drugače samo naziv. */
    fun formatTypeName(tip: String, naziv: String): String =
        if (naziv.length <= 6) "${typeLabel(tip)} $naziv" else naziv

    /** Ključ tipa v oznako trenutno izbranega jezika. */
    fun typeLabel(tip: String): String {
        // Takes the first (singular) form for the current language; for example, "it" with
        // "objekt" gives "opera", returned as "Opera". The result is null when the language has no
        // table or the type is missing from it.
        val form = languageForms[Languages.currentLanguage]?.get(tip)?.firstOrNull()
        if (form != null) {
            return form.replaceFirstChar { it.uppercase() }
        }
        // Reached for "sl" and for any language without a matching languageForms entry.
        // slovenianNames holds English labels, so any language code other than "sl" with "mejnik"
        // gives "Marker".
        return if (Languages.currentLanguage != "sl") {
            val names = slovenianNames
            // Unknown keys fall back to the key itself, with underscores turned into spaces and
            // the first letter capitalized: "nova_vrsta" becomes "Nova vrsta".
            names[tip] ?: tip.replace('_', ' ').replaceFirstChar { it.uppercase() }
        } else {
            // The Slovenian labels are built inline on each call. They cover the same twelve keys
            // as the other tables, with the same capitalized fallback for unknown keys.
            mapOf(
                "meja" to "Državna meja",
                "armadni_zbor" to "Armadni zbor",
                "sektor" to "Sektor",
                "podsektor" to "Podsektor",
                "zapora" to "Zapora",
                "odsek" to "Odsek",
                "obmocje" to "Območje",
                "objekt" to "Objekt",
                "mejna_linija" to "Mejna linija",
                "mejnik" to "Mejnik",
                "sluzba" to "Služba",
                "enota" to "Enota",
            )[tip] ?: tip.replace('_', ' ').replaceFirstChar { it.uppercase() }
        }
    }

    /** Vrne število s pravilno obliko samostalnika za izbrani jezik. */
    fun formatCount(i: Int, tip: String): String {
        // Languages that have a languageForms table are handled first. A type missing from that
        // table yields the bare number, for example "5".
        if (Languages.currentLanguage in languageForms) {
            val forms = languageForms[Languages.currentLanguage]?.get(tip) ?: return i.toString()
            // German and Italian entries hold two forms, singular and plural, so only exactly 1
            // takes the singular; 0 and 21 both take the plural.
            val noun = if (forms.size == 2) {
                if (i == 1) forms[0] else forms[1]
            } else {
                // Croatian and Czech entries hold three forms. forms[0] is used only for exactly
                // 1, forms[1] when the last digit is 2 to 4 but the last two digits are not 12 to
                // 14, and forms[2] otherwise. Traced for "cz" and "sektor": 3 gives "3 sektory",
                // 13 gives "13 sektorů", 22 gives "22 sektory" and 21 gives "21 sektorů".
                if (i == 1) {
                    forms[0]
                } else if (i % 10 in 2..4 && !(i % 100 in 12..14)) {
                    forms[1]
                } else {
                    forms[2]
                }
            }
            return "$i $noun"
        }
        // Any other language except "sl" uses the English singular and plural pairs. A type absent
        // from englishNames yields the bare number.
        if (Languages.currentLanguage != "sl") {
            val base = englishNames[tip] ?: return i.toString()
            val noun = if (i == 1) base.first else base.second
            return "$i $noun"
        }
        // The Slovenian forms are ordered singular, dual, the plural for 3 and 4, and the genitive
        // plural for all other counts. An unknown type yields the bare number.
        val d = mapOf(
            "meja" to listOf("meja", "meji", "meje", "mej"),
            "armadni_zbor" to listOf("armadni zbor", "armadna zbora", "armadni zbori", "armadnih zborov"),
            "sektor" to listOf("sektor", "sektorja", "sektorji", "sektorjev"),
            "podsektor" to listOf("podsektor", "podsektorja", "podsektorji", "podsektorjev"),
            "zapora" to listOf("zapora", "zapori", "zapore", "zapor"),
            "odsek" to listOf("odsek", "odseka", "odseki", "odsekov"),
            "obmocje" to listOf("območje", "območji", "območja", "območij"),
            "objekt" to listOf("objekt", "objekta", "objekti", "objektov"),
            "mejna_linija" to listOf("mejna linija", "mejni liniji", "mejne linije", "mejnih linij"),
            "mejnik" to listOf("mejnik", "mejnika", "mejniki", "mejnikov"),
            "sluzba" to listOf("služba", "službi", "službe", "služb"),
            "enota" to listOf("enota", "enoti", "enote", "enot"),
        )[tip] ?: return i.toString()
        // Only the last two digits decide the form, so 101 gives "101 meja", 102 gives "102 meji"
        // and 104 gives "104 meje". 0, 5, 11 and 12 all take the fourth form, for example "12
        // mej".
        val n = i % 100
        val beseda = when (n) {
            1 -> d[0]
            2 -> d[1]
            3, 4 -> d[2]
            else -> d[3]
        }
        // The full count i is printed, not the reduced n, so 102 stays "102 meji".
        return "$i $beseda"
    }
}

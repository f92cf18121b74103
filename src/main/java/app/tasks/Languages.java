package app.tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

// The language the app shows its texts in (saved as "jezik" in the settings "nastavitve") and the languages offered.
public final class Languages {
    /**
     * Stays "sl" until App.onCreate reads the saved choice.
     */
    public static String currentLanguage = "sl";

    /**
     * Every code here needs a name in languageNames; keep the two in step.
     */
    public static final List<String> languageCodes = CollectionsKt.listOf("sl", "en", "de", "it", "hr", "cs");

    public static final Map<String, String> languageNames = MapsKt.mapOf(
            new Pair("sl", "Slovenščina"), new Pair("en", "English"), new Pair("de", "Deutsch"),
            new Pair("it", "Italiano"), new Pair("hr", "Hrvatski"), new Pair("cs", "Čeština"));

    // Texts already looked up in the current language; emptied when the language changes.
    public static final HashMap byValue = new HashMap();

    private Languages() {
    }
}

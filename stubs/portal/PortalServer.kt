package portal

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the portal's server (https://portal.example): a small HTTP server on this machine that keeps the users
 * it is given and the sessions it opened, and answers the endpoints the app calls from that state. The app is pointed
 * at it with the system property "mejniki.streznik" = [url].
 */
class PortalServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val users = ConcurrentHashMap<String, JSONObject>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val records = HashMap<String, MutableList<JSONObject>>()
    private val tags = HashMap<Int, MutableSet<String>>()
    private var lastId = 0
    @Volatile private var catalogue = JSONObject()
    private val orderLines = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()

    /** The shop's catalogue as /api/trgovina/katalog gives it: prices by product (cene), postage by delivery (postnina), … */
    fun catalogue(json: JSONObject) { catalogue = json }

    /** The lines of the orders placed, each with its order number (narocilo_st), unit price and the buyer's e-mail. */
    fun orderLines(): List<JSONObject> = orderLines.toList()
    private val messages = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()
    private val events = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()

    /** The messages users sent to the administrator, with their e-mail. */
    fun messages(): List<JSONObject> = messages.toList()
    private val files = ConcurrentHashMap<String, ByteArray>()

    init {
        server.createContext("/api/users/prijava", ::login)
        server.createContext("/api/users/profil", ::profile)
        server.createContext("/api/users/spremeni-geslo", ::changePassword)
        server.createContext("/api/users/sporocilo-adminu") { exchange ->
            val user = sessionUser(exchange) ?: return@createContext send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
            messages.add(body(exchange).put("email", user.getString("email")))
            send(exchange, 200, JSONObject())
        }
        server.createContext("/api/users/statistika", ::statistics)
        server.createContext("/api/users/imenik", ::directory)
        server.createContext("/api/objave", ::posts)
        server.createContext("/api/interni-racuni", ::documents)
        server.createContext("/api/auth/trgovina") { exchange ->
            // the sales: open and this year's orders, the quantities and amounts by product, the order lines with their buyers
            sessionUser(exchange)?.takeIf { it.getString("vloga") == "super_admin" }
                ?: return@createContext send(exchange, 403, JSONObject().put("napaka", "Za ta modul nimate dostopa."))
            val year = java.time.LocalDate.now().year.toString()
            fun amount(lines: List<JSONObject>) = lines.sumOf { it.getDouble("cena_enota") * it.getInt("kolicina") }
            send(exchange, 200, JSONObject().put("vsote", JSONObject().put("odprta", amount(orderLines.filter { it.getString("status") == "oddano" }))
                .put("leto", amount(orderLines.filter { it.getString("ustvarjeno").startsWith(year) })).put("leto_st", year))
                .put("skupaj", org.json.JSONArray(orderLines.groupBy { it.getString("izdelek") }.map { (product, lines) ->
                    JSONObject().put("izdelek", product).put("kolicina", lines.sumOf { it.getInt("kolicina") }).put("vsota", amount(lines)) }))
                .put("narocila", org.json.JSONArray(orderLines.reversed().map { line ->
                    JSONObject(line.toString()).put("ime", users[line.getString("email")]?.optString("ime")).put("priimek", users[line.getString("email")]?.optString("priimek")) })))
        }
        server.createContext("/api/auth/dogodki") { exchange ->
            sessionUser(exchange)?.takeIf { it.getString("vloga") == "super_admin" }
                ?: return@createContext send(exchange, 403, JSONObject().put("napaka", "Za ta modul nimate dostopa."))
            send(exchange, 200, org.json.JSONArray(events.reversed()))
        }
        server.createContext("/api/auth/uporabniki") { exchange ->
            // the users, for a super admin: GET lists them, POST adds one
            val admin = sessionUser(exchange)?.takeIf { it.getString("vloga") == "super_admin" }
                ?: return@createContext send(exchange, 403, JSONObject().put("napaka", "Za ta modul nimate dostopa."))
            // …/<id>: PUT changes the role and membership, DELETE removes the user, POST …/povabilo invites again
            val target = exchange.requestURI.path.removePrefix("/api/auth/uporabniki").split("/").getOrNull(1)?.toIntOrNull()
                ?.let { id -> users.values.firstOrNull { it.getInt("id") == id } }
            if (target != null) {
                when (exchange.requestMethod) {
                    "PUT" -> body(exchange).let { b -> b.keys().forEach { target.put(it, b.get(it)) } }
                    "DELETE" -> users.remove(target.getString("email"))
                    else -> target.put("povabilo_poslano", true)
                }
                return@createContext send(exchange, 200, JSONObject())
            }
            if (exchange.requestMethod == "POST") body(exchange).let { b ->
                return@createContext send(exchange, 200, addUser(b.getString("email"), b.optString("geslo"), b.optString("ime"),
                    b.optString("priimek"), b.optString("vloga").takeUnless { b.isNull("vloga") || it.isBlank() } ?: "uporabnik")
                    // an active member (aktiven_clan) has this year's membership paid, as the admin's membership box sets it
                    .put("claninina_do", if (b.optBoolean("aktiven_clan")) "${java.time.LocalDate.now().year}-12-31" else null)
                    .let { JSONObject(it.toString()).apply { remove("geslo") } })
            }
            send(exchange, 200, org.json.JSONArray(users.values.map { JSONObject(it.toString()).apply { remove("geslo") } }))
        }
        server.createContext("/api/trgovina/katalog") { send(it, 200, catalogue) }
        server.createContext("/api/trgovina/postnina") { exchange -> send(exchange, 200, JSONObject().put("postnina", postage(body(exchange)))) }
        server.createContext("/api/users/narocilo", ::order)
        server.createContext("/api/users/narocila") { exchange ->
            val user = sessionUser(exchange) ?: return@createContext send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
            send(exchange, 200, org.json.JSONArray(orderLines.filter { it.optString("email") == user.getString("email") }.reversed()))
        }
        server.createContext("/api/users/naprave") { exchange ->
            // GET the user's devices (at most 2); DELETE …/<id> logs one out
            val user = sessionUser(exchange) ?: return@createContext send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
            val devices = user.optJSONArray("naprave") ?: org.json.JSONArray()
            if (exchange.requestMethod == "DELETE") {
                val id = exchange.requestURI.path.substringAfterLast("/").toInt()
                user.put("naprave", org.json.JSONArray((0 until devices.length()).map { devices.getJSONObject(it) }.filter { it.getInt("id") != id }))
            }
            send(exchange, 200, JSONObject().put("naprave", user.optJSONArray("naprave") ?: devices).put("max_naprav", 2))
        }
        server.createContext("/api/users/avatar") { exchange ->
            // POST a picture (slika) as the user's avatar; DELETE removes it
            val user = sessionUser(exchange) ?: return@createContext send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
            if (exchange.requestMethod == "DELETE") user.remove("avatar")
            else user.put("avatar", "/slike/" + body(exchange).getJSONArray("slike").getJSONObject(0).getString("ime_datoteke"))
            send(exchange, 200, JSONObject().put("avatar", user.opt("avatar")))
        }
        server.createContext("/api/users/narocnina") { exchange ->
            // PUT {narocen}: the newsletter by e-mail
            val user = sessionUser(exchange) ?: return@createContext send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
            user.put("narocen", body(exchange).getBoolean("narocen"))
            send(exchange, 200, JSONObject())
        }
        server.createContext("/api/users/racun") { exchange ->
            // DELETE: the account is deactivated, so it can no longer log in
            val user = sessionUser(exchange) ?: return@createContext send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
            user.put("aktiven", false)
            sessions.values.removeAll { it == user.getString("email") }
            send(exchange, 200, JSONObject())
        }
        server.createContext("/api/users/odjava") { exchange ->
            exchange.requestHeaders.getFirst("Cookie")?.substringAfter("user_token=")?.substringBefore(";")?.let(sessions::remove)
            send(exchange, 200, JSONObject())
        }
        server.createContext("/api/fort/", ::fort)
        server.createContext("/api/karte/") { exchange ->
            // the original map sheets (seznam) and each one's Deep Zoom image (<list>.dzi and its tiles)
            val name = exchange.requestURI.path.removePrefix("/api/karte/")
            if (name == "seznam") return@createContext send(exchange, 200, org.json.JSONArray(records("karte")))
            val bytes = sheets[name] ?: return@createContext send(exchange, 404, JSONObject().put("napaka", "Ni najdeno"))
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.createContext("/slike/", ::image)
        server.start()
    }

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    /** A user as the portal keeps it; vloga is "uporabnik", "moderator" or "super_admin". */
    fun addUser(email: String, geslo: String, ime: String, priimek: String, vloga: String): JSONObject =
        JSONObject().put("id", users.size + 1).put("email", email).put("geslo", geslo)
            .put("ime", ime).put("priimek", priimek).put("vloga", vloga).put("aktiven", true)
            .put("created_at", java.time.LocalDateTime.now().withNano(0).toString())
            .also { users[email] = it }

    /** The user as the server keeps it, with the device of its last login. */
    fun user(email: String): JSONObject = users.getValue(email)

    /** Publishes a version of the app: /apk/verzija.json names it, /apk/zdrm.apk serves it (in place of the one before). */
    fun publishApk(version: String, apk: ByteArray) {
        for (path in listOf("/apk/verzija.json", "/apk/zdrm.apk")) runCatching { server.removeContext(path) }
        server.createContext("/apk/verzija.json") { send(it, 200, JSONObject().put("verzija", version)) }
        server.createContext("/apk/zdrm.apk") { exchange ->
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
    }

    /** Adds a record of the fortification data ("vozlisca", "bloki", "sektorji-ognja", "strelne-line", "fotofonike") under a new id. */
    fun add(collection: String, record: JSONObject): JSONObject = synchronized(records) {
        record.put("id", ++lastId).also { records.getOrPut(collection) { ArrayList() }.add(it) }
    }

    private val sheets = ConcurrentHashMap<String, ByteArray>()

    /** An original map sheet (list, naslov, sektorji, prvi, zadnji) with its Deep Zoom image by name ("<list>.dzi", "<list>_files/<level>/<y>_<x>.jpg"). */
    fun addSheet(sheet: JSONObject, image: Map<String, ByteArray>) { add("karte", sheet); sheets.putAll(image) }

    /** The records of a collection as the server keeps them. */
    fun records(collection: String): List<JSONObject> = synchronized(records) { records[collection].orEmpty().toList() }

    override fun close() = server.stop(0)

    /**
     * GET /api/fort/<collection>?field=value… lists the records whose fields have those values; the nodes (vozlisca) of
     * a fortification are listed by parent (stars_id, none for the top level) with their number of children, all of them
     * with their parent's name (povzetek), those that have a position (objekti-lokacije) or those of a type by name, a
     * page at a time (iskanje); PUT vozlisca-vrstni-red {ids} sets their order. GET …/<collection>/<id> gives one. The user's tags (znacke) of nodes are toggled with PUT
     * …/vozlisca/<id>/znacka/<tag> and listed by node (znacke?ids=) and as the ancestors of tagged or own nodes (oznake-vozlisc).
     */
    private fun fort(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/fort/").split("/")
        fun decoded(s: String) = java.net.URLDecoder.decode(s, "UTF-8")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { decoded(it.substringBefore("=")) to decoded(it.substringAfter("=", "")) }
        val nodes = synchronized(records) { records["vozlisca"].orEmpty().toList() }
        fun children(id: Any?) = nodes.filter { it.opt("stars_id") == id }
        fun ancestors(of: List<JSONObject>): List<Int> = of.flatMap { node ->
            generateSequence(node.opt("stars_id") as? Int) { id -> nodes.firstOrNull { it.opt("id") == id }?.opt("stars_id") as? Int }.toList()
        }.distinct()
        val ofFort = nodes.filter { it.optString("fortifikacija") == query["fortifikacija"] }
        val list = synchronized(records) { records[path[0]].orEmpty().toList() }.filter { record ->
            query.all { (k, v) -> k in setOf("stars_id", "stran", "na_stran") || record.opt(k)?.toString() == v }
        }
        val user = sessionUser(exchange)
        val moderator = user?.optString("vloga") in setOf("moderator", "super_admin")
        val method = exchange.requestMethod
        if (method != "GET" && user == null) return send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
        val result: Any? = when {
            method == "DELETE" -> synchronized(records) {
                val record = records[path[0]]?.firstOrNull { it.optInt("id") == path[1].toInt() }
                val owner = record?.optInt("user_id", record.optInt("uporabnik_id"))
                when {
                    record == null -> null
                    !moderator && (user == null || owner != user.getInt("id")) ->
                        return send(exchange, 403, JSONObject().put("napaka", "Brisanje ni dovoljeno"))
                    else -> JSONObject().also { records.getValue(path[0]).remove(record) }
                }
            }
            // a moderator's decision on one (…/<id>/potrdi, …/zavrni) or several (mnozicno {ids, odobri, komentar}):
            // approving applies the proposal's changes to its node, rejecting keeps the comment
            path[0] == "predlogi" && (path.getOrNull(2) in setOf("potrdi", "zavrni") || path.getOrNull(1) == "mnozicno") -> {
                val b = body(exchange)
                val ids = if (path[1] == "mnozicno") b.getJSONArray("ids").let { a -> (0 until a.length()).map { a.getInt(it) } } else listOf(path[1].toInt())
                val approve = if (path[1] == "mnozicno") b.getBoolean("odobri") else path[2] == "potrdi"
                for (p in list.filter { it.optInt("id") in ids }) {
                    if (!approve) p.put("status", "zavrnjen").put("komentar", b.opt("komentar"))
                    else {
                        p.put("status", "potrjen")
                        val node = nodes.firstOrNull { it.optInt("id") == p.optInt("vozlisce_id") }
                        val changes = p.optJSONArray("spremembe") ?: org.json.JSONArray()
                        for (i in 0 until changes.length()) changes.getJSONObject(i).let { node?.put(it.getString("polje"), it.get("novo")) }
                    }
                }
                JSONObject()
            }
            // POST predlogi/oznaci-prebrano: the user has read the decisions on their own proposals (not those still waiting)
            path[0] == "predlogi" && path.getOrNull(1) == "oznaci-prebrano" -> JSONObject().also {
                list.filter { it.optInt("uporabnik_id") == user?.optInt("id") && it.optString("status", "caka") != "caka" }.forEach { it.put("prebrano", true) } }
            // POST …/vozlisca/<id>/<collection>: a comment, visit, fire sector, block … of the node with its author and time;
            // an uploaded image (slike, naslovna) gets its address, a cover (naslovna) becomes the node's image and a visit
            // keeps its photos by file name; what has no position of its own (x_3857, y_3857) takes the node's;
            // a reported location (lokacija) is kept with the locations (lokacije) as their list reads it
            method == "POST" && path.size == 3 -> add(if (path[2] == "lokacija") "lokacije" else path[2], body(exchange).also { b ->
                if (path[2] == "lokacija") b.put("natancnost_m", b.opt("natancnost")).put("vneseno", java.time.LocalDateTime.now().withNano(0).toString())
                    .put("fortifikacija", nodes.firstOrNull { it.optInt("id") == path[1].toInt() }?.opt("fortifikacija"))
                if (!b.has("x_3857")) nodes.firstOrNull { it.optInt("id") == path[1].toInt() }?.let { b.put("x_3857", it.opt("x_3857")).put("y_3857", it.opt("y_3857")) }
                val files = b.optJSONArray("slike")
                val file = files?.optJSONObject(0)?.optString("ime_datoteke") ?: return@also
                b.put("ime_datoteke", file).put("url", "/slike/$file")
                if (path[2] == "naslovna") nodes.firstOrNull { it.optInt("id") == path[1].toInt() }?.put("naslovna_slika", "/slike/$file")
                if (path[2] == "obiski") b.put("slike", org.json.JSONArray((0 until files.length()).map { files.getJSONObject(it).getString("ime_datoteke") }))
            }.put("vozlisce_id", path[1].toInt())
                .put("user_id", user?.optInt("id")).put("uporabnik_id", user?.optInt("id"))
                .put("ime", user?.let { "${it.optString("ime")} ${it.optString("priimek")}" })
                .put("ustvarjeno", java.time.LocalDateTime.now().withNano(0).toString()))
            method == "POST" -> add(path[0], body(exchange).put("avtor", user?.optString("email")))
            method == "PUT" && path.size > 1 && path.getOrNull(2) != "znacka" -> synchronized(records) {
                records[path[0]]?.firstOrNull { it.optInt("id") == path[1].toInt() }?.also { record ->
                    val b = body(exchange)
                    // each edit is an event with its field changes (the admin's events log)
                    val changes = b.keys().asSequence().filter { record.opt(it)?.toString() != b.get(it).toString() }.map {
                        JSONObject().put("polje", it).put("staro", record.opt(it)).put("novo", b.get(it))
                    }.toList()
                    b.keys().forEach { record.put(it, b.get(it)) }
                    events.add(JSONObject().put("ustvarjeno", java.time.LocalDateTime.now().withNano(0).toString()).put("tip", "urejanje")
                        .put("user_ime", "${user!!.getString("ime")} ${user.getString("priimek")}").put("user_id", user.getInt("id")).put("opis", record.optString("naziv"))
                        .put("meta", JSONObject().put("spremembe", org.json.JSONArray(changes))))
                }
            }
            method == "GET" && path.size == 3 -> synchronized(records) {
                records[path[2]].orEmpty().filter { it.optInt("vozlisce_id") == path[1].toInt() }.reversed()
            }.let { of ->
                // a node's fire sectors and blocks come as an object with the list (fire sectors added by hand: rocni); the
                // object's fire lines (strelne-line, at an angle kot to its axis) give derived sectors once its azimuth is set
                when (path[2]) {
                    "sektorji-ognja" -> (nodes.firstOrNull { it.optInt("id") == path[1].toInt() }?.opt("azimut") as? Number).let { azimuth ->
                        val lines = records("strelne-line").filter { it.optInt("vozlisce_id") == path[1].toInt() }
                        JSONObject().put("rocni", org.json.JSONArray(of)).put("azimut_objekta", azimuth).put("strelne_line", org.json.JSONArray(lines))
                            .put("izpeljani", org.json.JSONArray(if (azimuth == null) emptyList() else lines.map {
                                JSONObject().put("azimut", (azimuth.toDouble() + it.getDouble("kot")) % 360) }))
                    }
                    "bloki" -> JSONObject().put("bloki", org.json.JSONArray(of))
                    else -> of
                }
            }
            path.getOrNull(2) == "znacka" -> synchronized(tags) {
                val set = tags.getOrPut(path[1].toInt()) { LinkedHashSet() }
                if (!set.add(path[3])) set.remove(path[3])
                JSONObject().put("znacke", org.json.JSONArray(set))
            }
            // a moderator counts the proposals waiting, another user the decisions on their own not yet read
            path[0] == "predlogi" && path.getOrNull(1) == "steje" -> JSONObject().put("stevilo", if (moderator) list.count { it.optString("status", "caka") == "caka" }
                else list.count { it.optInt("uporabnik_id") == user?.optInt("id") && it.optString("status", "caka") != "caka" && !it.optBoolean("prebrano") })
            path[0] == "predlogi" && path.getOrNull(1) == "moji" -> list.filter { it.optInt("uporabnik_id") == user?.optInt("id") }
            path[0] == "znacke" -> synchronized(tags) {
                JSONObject().also { o -> query.getValue("ids").split(",").forEach { o.put(it, org.json.JSONArray(tags[it.toInt()].orEmpty())) } }
            }
            path[0] == "oznake-vozlisc" -> JSONObject()
                .put("znacke_predniki", org.json.JSONArray(ancestors(ofFort.filter { synchronized(tags) { !tags[it.getInt("id")].isNullOrEmpty() } })))
                .put("moji_predniki", org.json.JSONArray(ancestors(ofFort.filter { it.optString("avtor") == sessionUser(exchange)?.optString("email") })))
            // the gallery of a fortification, by folder (mapa), a page at a time (stran, na_stran), and its folders (galerija/mape)
            path[0] == "galerija" && path.getOrNull(1) == "mape" -> list.map { it.optString("mapa") }.filter { it.isNotEmpty() }.distinct()
            path[0] == "galerija" -> query.getValue("na_stran").toInt().let { n -> val from = (query.getValue("stran").toInt() - 1) * n
                JSONObject().put("slike", org.json.JSONArray(list.drop(from).take(n))).put("vec", list.size > from + n)
            }
            // a node comes with its images (slike, floor plans among them: vrsta tloris)
            path[0] == "vozlisca" && path.size == 2 -> list.firstOrNull { it.optInt("id") == path[1].toIntOrNull() }?.let { node ->
                JSONObject(node.toString()).put("slike", org.json.JSONArray(records("slike").filter { it.optInt("vozlisce_id") == node.getInt("id") }))
            }
            // a module's header (meta/<code>): its text (besedilo) and cover image (naslovna_slika), as a record of that fortifikacija
            path[0] == "meta" -> list.firstOrNull { it.optString("fortifikacija") == path[1] }
            path.size > 1 -> list.firstOrNull { it.optInt("id") == path[1].toIntOrNull() }
            // reported locations (lokacije?fortifikacija=&vozlisce_id=) by their fid (DELETE …/lokacije/<fid>), the user's own marked moj
            path[0] == "lokacije" -> list.map { JSONObject(it.toString()).put("fid", it.opt("fid") ?: it.get("id")).put("moj", it.optInt("user_id") == user?.optInt("id")) }
            path[0] == "vozlisca" -> list.filter { it.opt("stars_id")?.toString() == query["stars_id"] }.sortedBy { it.optInt("vrstni_red") }
                .map { JSONObject(it.toString()).put("stevilo_otrok", children(it.getInt("id")).size) }
            path[0] == "vozlisca-vrstni-red" -> JSONObject().also {
                val ids = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).getJSONArray("ids")
                for (i in 0 until ids.length()) nodes.firstOrNull { it.getInt("id") == ids.getInt(i) }?.put("vrstni_red", i + 1)
            }
            path[0] == "iskanje" -> ofFort.filter { it.optString("tip") == query["tip"] }.sortedBy { it.optString("naziv") }
                .drop(query["offset"]?.toInt() ?: 0).take(query["limit"]?.toInt() ?: 200)
            // the nodes of some types (vozlisca-po-tipu?tip=a,b) or all of them (povzetek), with their parent's name
            path[0] == "povzetek" || path[0] == "vozlisca-po-tipu" ->
                ofFort.filter { path[0] == "povzetek" || it.optString("tip") in query.getValue("tip").split(",") }.map { node ->
                JSONObject(node.toString()).put("stars_naziv", nodes.firstOrNull { it.opt("id") == node.opt("stars_id") }?.optString("naziv"))
            }
            path[0] == "objekti-lokacije" -> ofFort.filter { it.has("x_3857") }
            else -> list
        }
        when (result) {
            null -> send(exchange, 404, JSONObject().put("napaka", "Ni najdeno"))
            is List<*> -> send(exchange, 200, org.json.JSONArray(result))
            else -> send(exchange, 200, result as JSONObject)
        }
    }

    private fun login(exchange: HttpExchange) {
        val body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val user = users[body.optString("email")]
        when {
            user == null || user.getString("geslo") != body.optString("geslo") ->
                send(exchange, 401, JSONObject().put("napaka", "Napačen email ali geslo"))
            !user.getBoolean("aktiven") -> send(exchange, 403, JSONObject().put("napaka", "Račun je deaktiviran"))
            else -> {
                user.put("naprava_id", body.optString("naprava_id")).put("ime_naprave", body.optString("ime_naprave"))
                // the devices the user logs in with, one each
                val devices = user.optJSONArray("naprave") ?: org.json.JSONArray().also { user.put("naprave", it) }
                if ((0 until devices.length()).none { devices.getJSONObject(it).optString("naprava_id") == body.optString("naprava_id") })
                    devices.put(JSONObject().put("id", devices.length() + 1).put("naprava_id", body.optString("naprava_id"))
                        .put("ime_naprave", body.optString("ime_naprave")).put("zadnja_prijava", java.time.LocalDateTime.now().withNano(0).toString()))
                val token = UUID.randomUUID().toString()
                sessions[token] = user.getString("email")
                exchange.responseHeaders.add("Set-Cookie", "user_token=$token; Path=/; HttpOnly")
                send(exchange, 200, JSONObject().put("ime", user.getString("ime"))
                    .put("priimek", user.getString("priimek")).put("vloga", user.getString("vloga")))
            }
        }
    }

    private fun profile(exchange: HttpExchange) {
        val user = sessionUser(exchange)
            ?: return send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
        // PUT: the user's own contact data (name, phone; a new e-mail also becomes the login)
        if (exchange.requestMethod == "PUT") body(exchange).let { b ->
            for (key in listOf("ime", "priimek", "telefon")) if (b.has(key)) user.put(key, b.getString(key))
            val email = b.optString("email").takeIf { it.isNotBlank() && it != user.getString("email") }
            if (email != null) {
                sessions.replaceAll { _, e -> if (e == user.getString("email")) email else e }
                users.remove(user.getString("email"))
                users[email] = user.put("email", email)
            }
        }
        // the user's record as the server keeps it, without the password; free version (prosta) unless the membership is paid
        send(exchange, 200, JSONObject(user.toString()).apply { remove("geslo") }
            .put("je_super_admin", user.getString("vloga") == "super_admin").put("prosta", !paid(user)))
    }

    /** A paid membership: marked paid (claninina_placana) or paid until (claninina_do) today or later. */
    private fun paid(user: JSONObject) = user.optBoolean("claninina_placana") ||
        user.optString("claninina_do").take(10).let { it.isNotBlank() && it != "null" && it >= java.time.LocalDate.now().toString() }

    /**
     * The member directory, for members with paid membership: GET lists the members who show themselves, with the
     * contacts they chose to show; PUT {vidno, email, telefon} is the user's own choice.
     */
    private fun directory(exchange: HttpExchange) {
        val user = sessionUser(exchange) ?: return send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
        if (exchange.requestMethod == "PUT") {
            val b = body(exchange)
            for (key in listOf("vidno", "email", "telefon")) if (b.has(key)) user.put("imenik_$key", b.getBoolean(key))
            return send(exchange, 200, JSONObject())
        }
        if (!paid(user)) return send(exchange, 403, JSONObject().put("napaka", "Imenik je na voljo članom s plačano članarino."))
        send(exchange, 200, org.json.JSONArray(users.values.filter { it.optBoolean("imenik_vidno") }.map {
            JSONObject().put("ime", it.getString("ime")).put("priimek", it.getString("priimek"))
                .put("email", if (it.optBoolean("imenik_email")) it.getString("email") else null)
                .put("telefon", if (it.optBoolean("imenik_telefon")) it.opt("telefon") else null)
        }))
    }

    /** PUT /api/users/spremeni-geslo {staro_geslo, novo_geslo}: the current password is checked, then replaced. */
    private fun changePassword(exchange: HttpExchange) {
        val user = sessionUser(exchange) ?: return send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
        val body = body(exchange)
        if (body.optString("staro_geslo") != user.getString("geslo")) return send(exchange, 400, JSONObject().put("napaka", "Napačno trenutno geslo"))
        user.put("geslo", body.getString("novo_geslo"))
        send(exchange, 200, JSONObject().put("ok", true))
    }

    /** GET /api/users/statistika: the user's own records counted (edits, nodes made, photos, visits, visited nodes, tags, posts, 3D videos). */
    private fun statistics(exchange: HttpExchange) {
        val user = sessionUser(exchange) ?: return send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
        val id = user.getInt("id")
        val visits = records("obiski").filter { it.optInt("uporabnik_id") == id }
        val tagged = synchronized(tags) { tags.values.flatten() }
        send(exchange, 200, JSONObject()
            .put("novi_zapisi", records("vozlisca").count { it.optString("avtor") == user.getString("email") })
            .put("fotografije", records("slike").count { it.optInt("user_id") == id })
            .put("obiski", visits.size).put("obiskani_zapisi", visits.map { it.optInt("vozlisce_id") }.distinct().size)
            .put("lokacije", records("lokacije").count { it.optInt("user_id") == id })
            .put("urejanja", events.count { it.optInt("user_id") == id }).put("objave", records("objave").count { it.optInt("user_id") == id })
            .put("modeli_3d", records("video-3d").count { it.optInt("user_id") == id })
            .put("znacke", JSONObject().put("priljubljeno", tagged.count { it == "priljubljeno" })
                .put("moram_obiskati", tagged.count { it == "moram_obiskati" })))
    }

    /**
     * Posts (objave): GET lists the published ones newest first (?vse=true: all, for a super admin), GET …/<id> gives
     * one (one for members, vidnost prijavljenim, only to a paid member); a super admin adds (POST), changes (PUT …/<id>)
     * and deletes (DELETE …/<id>) them and gives them images.
     */
    private fun posts(exchange: HttpExchange) {
        val id = exchange.requestURI.path.removePrefix("/api/objave").trim('/').substringBefore("/").toIntOrNull()
        val user = sessionUser(exchange)
        val admin = user?.getString("vloga") == "super_admin"
        val all = records("objave")
        if (exchange.requestMethod != "GET" && !admin) return send(exchange, 403, JSONObject().put("napaka", "Za ta modul nimate dostopa."))
        when {
            // POST …/<id>/slike: the post's cover (naslovna=true) or one more image of its gallery
            exchange.requestURI.path.endsWith("/slike") -> body(exchange).let { b ->
                val post = all.first { it.getInt("id") == id }
                val file = b.getJSONArray("slike").getJSONObject(0)
                if (b.optString("naslovna") == "true") post.put("naslovna_slika", "/slike/" + file.getString("ime_datoteke"))
                else post.put("slike", (post.optJSONArray("slike") ?: org.json.JSONArray()).put(file))
                send(exchange, 200, post)
            }
            exchange.requestMethod == "POST" -> send(exchange, 200, add("objave", body(exchange).put("user_id", user!!.getInt("id"))))
            id == null -> send(exchange, 200, org.json.JSONArray(all.filter { admin && exchange.requestURI.query == "vse=true" ||
                it.optBoolean("objavljen", true) }.sortedByDescending { it.optString("datum_objave") }))
            else -> {
                val post = all.firstOrNull { it.getInt("id") == id } ?: return send(exchange, 404, JSONObject().put("napaka", "Ni najdeno"))
                if (post.optString("vidnost") == "prijavljenim" && !admin && (user == null || !paid(user)))
                    return send(exchange, 403, JSONObject().put("napaka", "Objava je na voljo samo članom."))
                when (exchange.requestMethod) {
                    "PUT" -> body(exchange).let { b -> b.keys().forEach { post.put(it, b.get(it)) } }
                    "DELETE" -> synchronized(records) { records.getValue("objave").remove(post) }
                }
                send(exchange, 200, post)
            }
        }
    }

    /**
     * Quotes and invoices (interni-racuni), for a super admin: GET lists them, POST adds one with its number (P-/R-year-n)
     * and its items' totals, PUT …/<id> changes it, DELETE …/<id> removes it, GET …/<id>.pdf renders it, POST
     * …/<id>/posljidi {email, sporocilo} sends it; …/prejemniki keeps the saved recipients (POST with an id changes one);
     * …/<id>/priponke?vrsta= lists and receives its attachments, …/priponke/<id> serves (GET) and removes (DELETE) one.
     */
    private fun documents(exchange: HttpExchange) {
        sessionUser(exchange)?.takeIf { it.getString("vloga") == "super_admin" }
            ?: return send(exchange, 403, JSONObject().put("napaka", "Za ta modul nimate dostopa."))
        val path = exchange.requestURI.path.removePrefix("/api/interni-racuni").trim('/').split("/").filter { it.isNotEmpty() }
        val method = exchange.requestMethod
        fun one(collection: String, id: String?) = records(collection).firstOrNull { it.getInt("id").toString() == id }
        fun priced(document: JSONObject): JSONObject {
            val items = document.getJSONArray("postavke")
            for (i in 0 until items.length()) items.getJSONObject(i).let {
                it.put("skupaj", it.getDouble("kolicina") * it.getDouble("cena") * (1 - it.optDouble("popust_pct", 0.0) / 100))
            }
            return document.put("skupaj", (0 until items.length()).sumOf { items.getJSONObject(it).getDouble("skupaj") })
        }
        when {
            path.firstOrNull() == "prejemniki" -> when (val b = if (method == "POST") body(exchange) else null) {
                null -> send(exchange, 200, org.json.JSONArray(records("prejemniki")))
                else -> send(exchange, 200, one("prejemniki", b.opt("id")?.toString())?.also { r -> b.keys().forEach { r.put(it, b.get(it)) } }
                    ?: add("prejemniki", b))
            }
            path.firstOrNull() == "priponke" -> {
                val attachment = one("priponke", path[1]) ?: return send(exchange, 404, JSONObject().put("napaka", "Ni najdeno"))
                if (method == "DELETE") synchronized(records) { records.getValue("priponke").remove(attachment) }.let { return send(exchange, 200, JSONObject()) }
                val bytes = files.getValue(attachment.getString("ime_datoteke"))
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            path.getOrNull(1) == "priponke" && method == "POST" -> {
                val files = body(exchange).getJSONArray("slike")
                for (i in 0 until files.length()) add("priponke", JSONObject().put("racun_id", path[0].toInt())
                    .put("vrsta", exchange.requestURI.query.orEmpty().substringAfter("vrsta=")).put("ime_datoteke", files.getJSONObject(i).getString("ime_datoteke"))
                    .put("izvirno_ime", files.getJSONObject(i).getString("ime_datoteke")))
                send(exchange, 200, JSONObject())
            }
            path.getOrNull(1) == "priponke" -> send(exchange, 200, org.json.JSONArray(records("priponke").filter { it.getInt("racun_id") == path[0].toInt() }))
            path.getOrNull(1) == "posljidi" -> {
                messages.add(body(exchange).put("racun_id", path[0].toInt()))
                one("interni-racuni", path[0])!!.put("poslano_at", java.time.LocalDateTime.now().withNano(0).toString())
                send(exchange, 200, JSONObject())
            }
            path.firstOrNull()?.endsWith(".pdf") == true -> {
                val document = one("interni-racuni", path[0].removeSuffix(".pdf")) ?: return send(exchange, 404, JSONObject().put("napaka", "Ni najdeno"))
                val items = document.getJSONArray("postavke")
                val bytes = pdf(listOf(document.getString("stevilka") + "  " + document.getString("datum"), document.getJSONObject("prejemnik").getString("naziv")) +
                    (0 until items.length()).map { items.getJSONObject(it).let { i -> "${i.getString("opis")}  ${i.get("kolicina")} x ${i.get("cena")} = ${i.get("skupaj")}" } } +
                    "Skupaj: ${document.get("skupaj")} EUR")
                exchange.responseHeaders.add("Content-Type", "application/pdf")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            method == "POST" -> body(exchange).let { b ->
                val prefix = if (b.getString("tip") == "racun") "R" else "P"
                val number = records("interni-racuni").count { it.getString("tip") == b.getString("tip") } + 1
                send(exchange, 200, add("interni-racuni", priced(b).put("stevilka", "$prefix-${b.getString("datum").take(4)}-$number")))
            }
            method == "PUT" -> send(exchange, 200, one("interni-racuni", path[0])!!.also { d -> body(exchange).let { b -> b.keys().forEach { d.put(it, b.get(it)) } }; priced(d) })
            method == "DELETE" -> synchronized(records) { records.getValue("interni-racuni").removeIf { it.getInt("id") == path[0].toInt() } }.let { send(exchange, 200, JSONObject()) }
            else -> send(exchange, 200, org.json.JSONArray(records("interni-racuni").reversed()))
        }
    }

    /** A one-page PDF with the given lines of text (Helvetica, letters without their accents). */
    private fun pdf(lines: List<String>): ByteArray {
        val text = lines.mapIndexed { i, line ->
            val plain = java.text.Normalizer.normalize(line, java.text.Normalizer.Form.NFD).replace(Regex("[^\\x20-\\x7e]"), "")
            "BT /F1 11 Tf 50 ${790 - 16 * i} Td (${plain.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
        }.joinToString("\n")
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length ${text.length} >>\nstream\n$text\nendstream")
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.US_ASCII)
    }

    private fun postage(order: JSONObject): Double = catalogue.optJSONObject("postnina")?.optDouble(order.optString("dostava"), 0.0) ?: 0.0

    /**
     * POST /api/users/narocilo: the cart's lines priced from the catalogue (by the line's key first, then by product, as
     * the app prices them), stored with one order number; a priced order gets its invoice (racun), unpaid. The total back.
     */
    private fun order(exchange: HttpExchange) {
        val user = sessionUser(exchange) ?: return send(exchange, 401, JSONObject().put("napaka", "Niste prijavljeni"))
        val order = body(exchange)
        val number = orderLines.maxOfOrNull { it.getInt("narocilo_st") }?.plus(1) ?: 1
        val items = order.getJSONArray("postavke")
        val prices = catalogue.optJSONObject("cene") ?: JSONObject()
        val lines = (0 until items.length()).map { JSONObject(items.getJSONObject(it).toString()) }
        for (line in lines) line.put("cena_enota", listOf(app.tasks.OrderItem(line.getInt("kolicina"), line.getString("izdelek"), line.optString("spol", null),
            line.optString("velikost", null), line.optString("opomba", null)).key, line.getString("izdelek")).firstOrNull { prices.has(it) && !prices.isNull(it) }
            ?.let(prices::getDouble) ?: 0.0)
        val invoice = "R-${java.time.LocalDate.now().year}-$number".takeIf { lines.any { it.getDouble("cena_enota") > 0 } }
        for (line in lines) orderLines.add(line.put("narocilo_st", number).put("status", "oddano").put("racun", invoice)
            .put("email", user.getString("email")).put("ustvarjeno", java.time.LocalDateTime.now().withNano(0).toString()))
        send(exchange, 200, JSONObject().put("stevilka", number).put("racun", invoice)
            .put("skupaj", postage(order) + lines.sumOf { it.getDouble("cena_enota") * it.getInt("kolicina") }))
    }

    /** The user whose session cookie the request carries. */
    private fun sessionUser(exchange: HttpExchange): JSONObject? {
        val cookie = exchange.requestHeaders.getFirst("Cookie") ?: return null
        return cookie.split(";").map { it.trim().split("=", limit = 2) }
            .firstOrNull { it.size == 2 && it[0] == "user_token" && sessions.containsKey(it[1]) }
            ?.let { users[sessions[it[1]]] }
    }

    /** GET or HEAD /slike/<name>: an image the server received. */
    private fun image(exchange: HttpExchange) {
        val bytes = files[exchange.requestURI.path.removePrefix("/slike/")]
            ?: return send(exchange, 404, JSONObject().put("napaka", "Ni najdeno"))
        exchange.responseHeaders.add("Content-Type", "image/jpeg")
        if (exchange.requestMethod == "HEAD") {
            exchange.responseHeaders.add("Content-Length", bytes.size.toString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        } else {
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /** The request's JSON body, or its form fields with the names of its files under "slike". */
    private fun body(exchange: HttpExchange): JSONObject {
        val bytes = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) return if (bytes.isEmpty()) JSONObject() else JSONObject(bytes.toString(Charsets.UTF_8))
        val fields = JSONObject()
        val files = org.json.JSONArray()
        for (part in bytes.toString(Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary="))) {
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (file != null) {
                files.put(JSONObject().put("ime_datoteke", file))
                this.files[file] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            }
            else fields.put(name, String(part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)))
        }
        return fields.put("slike", files)
    }

    private fun send(exchange: HttpExchange, code: Int, body: Any) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

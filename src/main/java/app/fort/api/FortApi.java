/*
 * Wraps the fortification portal's HTTP API on one shared OkHttp client. Each request is built
 * against a fixed portal address, and the client's interceptor then points it at the server named
 * by a system property and adds the login cookie for portal hosts. Many calls go through
 * readOrThrow, which reads the whole body and turns a failed status into a FileException carrying
 * the server's napaka text. Callers get back the body, or a fallback when there is none, and parse
 * it into JSON or small model objects. login passes the session token to Analytics.saveLogin, and
 * both login and fetchProfile store the user's rights in Analytics.prefs. Uploads send multipart
 * bodies on derived clients with longer timeouts, and checked exceptions are rethrown unchecked
 * through sneakyThrow.
 */
package app.fort.api;

import android.content.SharedPreferences;
import android.os.Build;

import collections.CollectionsUtils;

import helpers.Helpers;

import app.tasks.Analytics;
import app.tasks2.HttpRequestBuilder;
import app.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntProgression;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FortApi {
    public static volatile long lastTimestamp;
    /**
     * The single shared object; INSTANCE names the same reference, and the instance methods keep
     * no fields of their own, so either name works.
     */
    public static final FortApi instance = new FortApi();
    public static final FortApi INSTANCE = instance;
    /**
     * login, send, addTag, updateFort and addLocation send their JSON bodies with this UTF-8 JSON
     * type.
     */
    public static final MediaType jsonType;
    /**
     * Shared by every request path. postForm and uploadVideo derive clients from it with
     * newBuilder, which keeps this interceptor, so their uploads are also redirected and carry the
     * cookie.
     */
    public static final OkHttpClient client;
    /**
     * Keyed by the exact server text, so a message that differs by one character stays
     * untranslated; it is declared as Object, so each lookup casts it to Map.
     */
    public static final Object errorTranslations;
    /**
     * Built on first use by Kotlin's lazy, which synchronizes that first build by default, so
     * concurrent first calls share one client.
     */
    public static final Lazy emptyMarks;

    static {
        // MediaType.get throws on a malformed type string, so a typo here would fail class
        // initialization.
        jsonType = MediaType.get("application/json; charset=utf-8");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Every request goes to the portal's server named by the setting, with the session cookie of the login
        clientBuilder.addInterceptor(chain -> {
            // The target is rewritten first, but the host check below reads chain.request(), so it
            // tests the host the caller wrote, not the server from the setting.
            Request.Builder request = chain.request().newBuilder().url(serverUrl(chain.request().url()));
            String token = Analytics.token();
            // PORTAL_HOSTS is assigned after this block in source order; the lambda reads it only
            // when a call runs, once class initialization has finished. A null token sends no
            // cookie, and header() replaces any Cookie header the caller set.
            if (token != null && FortApi.PORTAL_HOSTS.contains(chain.request().url().host())) {
                request.header("Cookie", "user_token=" + token);
            }
            return chain.proceed(request.build());
        });
        client = clientBuilder.build();
        // Server error messages (Slovenian) mapped to their English translations
        errorTranslations = MapsKt.mapOf(
                new Pair("Preve\u010d neuspelih poskusov prijave. Poskusite znova \u010dez 15 minut.",
                        "Too many failed login attempts. Try again in 15 minutes."),
                new Pair("Napa\u010den email ali geslo", "Wrong e-mail or password"),
                new Pair("Ra\u010dun ni aktiviran \u2014 preverite email",
                        "The account is not activated \u2014 check your e-mail"),
                new Pair("Ra\u010dun je deaktiviran", "The account is deactivated"),
                new Pair("Za ta modul nimate dostopa.", "You do not have access to this module."),
                new Pair("Geslo mora imeti vsaj 8 znakov.", "The password must have at least 8 characters."),
                new Pair("Geslo mora vsebovati vsaj eno malo \u010drko.",
                        "The password must contain at least one lowercase letter."),
                new Pair("Geslo mora vsebovati vsaj eno veliko \u010drko.",
                        "The password must contain at least one uppercase letter."),
                new Pair("Geslo mora vsebovati vsaj eno \u0161tevilko.",
                        "The password must contain at least one digit."),
                new Pair("Geslo mora vsebovati vsaj en poseben znak (npr. ! ? # $ % & *).",
                        "The password must contain at least one special character (e.g. ! ? # $ % & *)."),
                new Pair("Geslo ne sme vsebovati va\u0161ega imena ali priimka.",
                        "The password must not contain your first or last name."),
                new Pair("Geslo ne sme vsebovati besed alpskizid, rapalska, pelravia, rupnikova ali rupnikovalinija.",
                        "The password must not contain the words alpskizid, rapalska, pelravia, rupnikova or rupnikovalinija."),
                new Pair("Napa\u010dno trenutno geslo", "Wrong current password"));
        // The place search's client: no session cookie, the address of the setting
        emptyMarks = LazyKt.lazy(() -> new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(serverUrl(chain.request().url())).build())).build());
    }

    /**
     * Host names treated as the portal: requests to them are redirected by serverUrl and get the
     * session cookie. The match is an exact string comparison with HttpUrl.host().
     */
    public static final Set<String> PORTAL_HOSTS = SetsKt.setOf("portal.example", "fort.example", "members.example",
            "service.example", "api.service.example", "clani.portal.example");

    // The portal's server: the setting "mejniki.streznik", https://portal.example by default; the place search
    // (Photon): the setting "mejniki.photon", https://photon.komoot.io by default
    public static HttpUrl serverUrl(HttpUrl url) {
        // The property is read on every call, so a change takes effect on the next request.
        // HttpUrl.get throws IllegalArgumentException when the property holds a malformed URL,
        // which then fails that request.
        HttpUrl server = HttpUrl.get(System.getProperty("mejniki.streznik", "https://portal.example"));
        if (url.host().equals("photon.komoot.io")) {
            server = HttpUrl.get(System.getProperty("mejniki.photon", "https://photon.komoot.io"));
        } else if (!PORTAL_HOSTS.contains(url.host())) {
            // The code names the portal under several host names
            return url;
        }
        // Only scheme, host and port change; path, query and fragment stay. Example: a portal
        // request over https on port 443, with the setting at http on port 8080, becomes http on
        // 8080 with the same path and query.
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * Streams a portal path into file and calls listener with whole percentages as bytes arrive.
     * The body goes through a 64 KiB buffer, so a large file never sits fully in memory, and an
     * existing file is overwritten. A failed status raises FileException with the code, and I/O
     * errors are rethrown unchecked.
     */
    public static void downloadFile(String pot, File file, Function1<Integer, ?> listener) {
        try {
            HttpRequestBuilder b = new HttpRequestBuilder(4);
            // Only the path matters for the server: the interceptor swaps scheme, host and port
            // for the configured ones.
            b.url("https://portal.example".concat(pot));
            b.get();
            Request activityBinding = b.build();
            // execute() blocks the calling thread until the response headers arrive.
            Response response = client.newCall(activityBinding).execute();
            int code = response.code();
            try {
                if (!response.isSuccessful()) {
                    throw new FileException(Strings.pick("Napaka stre\u017enika (" + code + ")", "Server error (" + code + ")"));
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new FileException(Strings.pick("Prazen odgovor", "Empty response"));
                }
                // contentLength() is -1 when the server sends no length, which switches off the
                // progress reports below.
                long contentLen = body.contentLength();
                InputStream stream = body.byteStream();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[65536];
                        // Starting at -1 makes the first computed percentage always reported, even
                        // 0 after a tiny first read.
                        int lastPercent = -1;
                        long written = 0L;
                        while (true) {
                            int bytesRead = stream.read(buffer);
                            if (bytesRead < 0) {
                                break;
                            }
                            out.write(buffer, 0, bytesRead);
                            written += (long) bytesRead;
                            // Report progress only when the length is known and the percentage changed
                            if (contentLen > 0L) {
                                // Multiplying before dividing keeps the whole percentage exact in
                                // long arithmetic. Example: with contentLen 200000 and reads that
                                // fill the buffer, 6553600 / 200000 gives 32, then 65 and 98, and
                                // finally 100 once all 200000 bytes are written.
                                int percent = (int) (100 * written / contentLen);
                                if (percent != lastPercent) {
                                    listener.invoke(percent);
                                    lastPercent = percent;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // The output is closed before the input stream and the response, following
                        // the nesting of the try blocks, and the caught Throwable is passed to
                        // Helpers.closeFinally before being rethrown.
                        Helpers.closeFinally(out, e);
                        throw e;
                    }
                    Helpers.closeFinally(out, null);
                } catch (Throwable e) {
                    Helpers.closeFinally(stream, e);
                    throw e;
                }
                Helpers.closeFinally(stream, null);
            } catch (Throwable e) {
                Helpers.closeFinally(response, e);
                throw e;
            }
            Helpers.closeFinally(response, null);
        } catch (Throwable th) {
            // sneakyThrow rethrows the same Throwable, so callers see IOException or FileException
            // unchanged even though neither is declared.
            throw sneakyThrow(th);
        }
    }

    /**
     * Fetches a whole resource into memory. A 404 returns null instead of failing, so callers can
     * treat a missing file as absent, and a successful response without a body also gives null.
     * Other failed statuses throw FileException with the code.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        HttpRequestBuilder b = new HttpRequestBuilder(4);
        b.url(url);
        b.get();
        Request activityBinding = b.build();
        Response response = client.newCall(activityBinding).execute();
        int code = response.code();
        if (code == 404) {
            // This path returns before the try block that closes the response otherwise, so it
            // closes the response itself.
            Helpers.closeFinally(response, null);
            return null;
        }
        byte[] bytes;
        try {
            if (!response.isSuccessful()) {
                throw new FileException(Strings.pick("Napaka stre\u017enika (" + code + ")", "Server error (" + code + ")"));
            }
            ResponseBody body = response.body();
            bytes = body != null ? body.bytes() : null;
        } catch (Throwable e) {
            Helpers.closeFinally(response, e);
            throw e;
        }
        Helpers.closeFinally(response, null);
        return bytes;
    }

    /**
     * Signs in with e-mail and password, then stores the session token and name through
     * Analytics.saveLogin and the role flags in Analytics.prefs. The device is identified by a
     * persistent random id plus its manufacturer and model.
     */
    public static void login(String email, String geslo) {
        try {
            JSONObject msg = new JSONObject().put("email", email).put("geslo", geslo);
            String deviceId = Analytics.prefs.getString("naprava_id", null);
            // The id is created once and kept in preferences, so later logins from the same
            // install send the same naprava_id.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                SharedPreferences.Editor prefsEditor = Analytics.prefs.edit();
                prefsEditor.putString("naprava_id", deviceId);
                prefsEditor.apply();
            }
            String json = msg.put("naprava_id", deviceId)
                    .put("ime_naprave", StringsKt.trim((CharSequence) Build.MANUFACTURER + " " + Build.MODEL).toString()).toString();
            RequestBody body = Helpers.toRequestBody(json, jsonType);
            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url("https://portal.example/api/users/prijava");
            b.method("POST", body);
            Request activityBinding = b.build();

            Response response = client.newCall(activityBinding).execute();
            try {
                ResponseBody responseBody = response.body();
                // The body is parsed as JSON before the status is checked, so an error page that
                // is not JSON fails with JSONException rather than FileException.
                String text = responseBody != null ? responseBody.string() : "{}";
                JSONObject obj = new JSONObject(text);

                if (!response.isSuccessful()) {
                    // The server's napaka text becomes the message. A known text is passed to
                    // Strings.pick together with its English form, and an unknown one is shown as
                    // is.
                    String error = obj.optString("napaka", Strings.pick("Napaka stre\u017enika", "Server error"));

                    String translated = (String) ((Map) errorTranslations).get(error);

                    throw new FileException(translated != null ? Strings.pick(error, translated) : error);
                }

                // The session token comes back as a cookie line starting with "user_token="
                String tokenHeader = null;
                Iterator iterator = response.headers("Set-Cookie").iterator();
                while (iterator.hasNext()) {
                    String h = (String) iterator.next();
                    // startsWith with false is case-sensitive, and the first matching Set-Cookie
                    // header wins.
                    if (StringsKt.startsWith(h, "user_token=", false)) {
                        tokenHeader = h;
                        break;
                    }
                }

                // A success without the cookie is treated as a failed login, so nothing is stored.
                if (tokenHeader == null) {
                    throw new FileException(Strings.pick("Prijava ni vrnila seje", "Login did not return a session"));
                }

                // Example: "user_token=abc123; Path=/; HttpOnly" gives "abc123; Path=/; HttpOnly"
                // after the prefix and "abc123" before the first semicolon. Without a semicolon
                // the whole rest is the token.
                String tokenValue = StringsKt.substringAfter(tokenHeader, "user_token=", tokenHeader);
                String token = StringsKt.substringBefore(tokenValue, ";", tokenValue);

                Analytics.saveLogin(
                    token,
                    obj.optString("ime"),
                    obj.optString("priimek")
                );

                SharedPreferences.Editor prefEditor = Analytics.prefs.edit();
                // A successful login sets zaklenjeno to false.
                prefEditor.putBoolean("zaklenjeno", false);
                prefEditor.apply();

                // isNull covers both a missing key and JSON null. Example: super_admin sets
                // moderator and super_admin to true; moderator sets only moderator; any other
                // role, or none, sets both to false. fetchProfile may later overwrite both flags.
                String role = obj.isNull("vloga") ? null : obj.optString("vloga");
                boolean isMod = "super_admin".equals(role) || "moderator".equals(role);
                SharedPreferences.Editor prefEditor2 = Analytics.prefs.edit();
                prefEditor2.putBoolean("moderator", isMod);
                prefEditor2.apply();

                boolean isSuperAdmin = "super_admin".equals(role);
                SharedPreferences.Editor prefEditor3 = Analytics.prefs.edit();
                prefEditor3.putBoolean("super_admin", isSuperAdmin);
                prefEditor3.apply();
            } catch (Throwable e) {
                Helpers.closeFinally(response, e);
                throw e;
            }
            Helpers.closeFinally(response, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Turns an image reference from the server into a full URL. Examples: null or blank gives
     * null; a value starting with http is returned unchanged; "/x/a.jpg" is appended to the portal
     * address; "a.jpg" goes under /slike/.
     */
    public static String absoluteUrl(String str) {
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        if (StringsKt.startsWith(str, "http", false)) {
            return str;
        }
        if (StringsKt.startsWith(str, "/", false)) {
            return "https://portal.example" + str;
        }
        return "https://portal.example/slike/" + str;
    }

    /**
     * Runs request on the shared client and returns the body text, or fallbackBody when the
     * response has none. A failed status throws FileException with the JSON napaka field, or with
     * defaultError when the body lacks that field or is not JSON.
     */
    public static String readOrThrow(Request request, String fallbackBody, String defaultError) {
        try {
            Response response = client.newCall(request).execute();
            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    fallbackBody = responseBody.string();
                }
                if (!response.isSuccessful()) {
                    Object parsed;
                    try {
                        // optString falls back to defaultError when napaka is missing. A parse
                        // failure is held as a Kotlin Result failure and is also mapped to
                        // defaultError.
                        parsed = new JSONObject(fallbackBody).optString("napaka", defaultError);
                    } catch (Throwable th) {
                        parsed = ResultKt.createFailure(th);
                    }
                    String message = (String) (parsed instanceof Failure ? defaultError : parsed);
                    throw new FileException(message);
                }
            } catch (Throwable e) {
                Helpers.closeFinally(response, e);
                throw e;
            }
            Helpers.closeFinally(response, null);
            return fallbackBody;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Supplies the generic error text. Every instance method that makes a request reaches
     * readOrThrow through here.
     */
    public static String execute(FortApi fortApi, Request request, String fallbackBody) {
        String defaultError = Strings.pick("Napaka", "Error");
        return readOrThrow(request, fallbackBody, defaultError);
    }

    /**
     * Records a visit to a node as a multipart form. datum is always sent, komentar only when opis
     * is not blank, and the files are given in the Triple form that postForm expects.
     */
    public static void addVisit(int nodeId, String datum, String opis, ArrayList files) {
        String path = "/api/fort/vozlisca/" + nodeId + "/obiski";

        Map params1 = MapsKt.mapOf(new Pair("datum", datum));

        Map params2;
        if (!StringsKt.isBlank(opis)) {
            params2 = MapsKt.mapOf(new Pair("komentar", opis));
        } else {
            params2 = MapsKt.emptyMap();
        }

        // LinkedHashMap keeps datum ahead of komentar in the form parts.
        AbstractMap merged = new LinkedHashMap<>(params1);
        merged.putAll(params2);

        postForm(path, merged, files);
    }

    /**
     * GETs a portal path and returns its body text, or "{}" when there is none. Unlike
     * readOrThrow, a failed status throws a message with the HTTP code rather than the server's
     * napaka text.
     */
    public static String fetchText(String pot) {
        try {
            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url("https://portal.example".concat(pot));
            b.get();
            Request activityBinding = b.build();
            Response response = client.newCall(activityBinding).execute();
            int code = response.code();
            String text;
            try {
                ResponseBody body = response.body();
                // The body is read before the status check, and a failed status discards it.
                text = body != null ? body.string() : "{}";
                if (!response.isSuccessful()) {
                    throw new FileException(Strings.pick("Napaka stre\u017enika (" + code + ")", "Server error (" + code + ")"));
                }
            } catch (Throwable e) {
                Helpers.closeFinally(response, e);
                throw e;
            }
            Helpers.closeFinally(response, null);
            return text;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Posts a multipart form of text fields and files to a portal path and returns the response
     * body, or "{}" when there is none. Field values must be Strings and files must be Triples, or
     * the casts throw ClassCastException.
     */
    public static String postForm(String pot, Map fields, List files) {
        try {
            Object message = "Napaka";
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (Map.Entry entry : (Set<Map.Entry>) fields.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // createFormData with a null file name makes a plain text field rather than a file
                // part.
                MultipartBody.Part part = MultipartBody.Part.createFormData(key, null, Helpers.toRequestBody(value, null));
                builder.addPart(part);
            }
            // Each file is (field name, file name, (content type, bytes))
            for (Triple file : (List<Triple>) files) {
                String name = (String) file.getFirst();
                String fileName = (String) file.getSecond();
                Pair content = (Pair) file.getThird();
                byte[] bytes = (byte[]) content.getSecond();
                // MediaType.parse returns null for a type it cannot parse, and the file part is
                // then sent without a Content-Type.
                MediaType mediaType = MediaType.parse((String) content.getFirst());
                int length = bytes.length;
                builder.addFormDataPart(name, fileName, RequestBody.create(bytes, mediaType));
            }
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            TimeUnit unit = TimeUnit.SECONDS;
            // Allows three minutes for the whole call and for each read and each write. The client
            // is rebuilt on every call from the shared one and keeps its interceptor and
            // connection pool.
            clientBuilder.callTimeout(180L, unit);
            clientBuilder.readTimeout(180L, unit);
            clientBuilder.writeTimeout(180L, unit);
            OkHttpClient uploadClient = clientBuilder.build();
            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url("https://portal.example".concat(pot));
            b.method("POST", builder.build());
            Response response = uploadClient.newCall(b.build()).execute();
            String text;
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    text = body.string();
                } else {
                    text = "{}";
                }
                if (!response.isSuccessful()) {
                    Object parsed;
                    try {
                        // The error text comes from napaka, or else the plain word Napaka, without
                        // the Strings.pick choice or the translation used elsewhere.
                        parsed = new JSONObject(text).optString("napaka", "Napaka");
                    } catch (Throwable th) {
                        parsed = ResultKt.createFailure(th);
                    }
                    if (!(parsed instanceof Failure)) {
                        message = parsed;
                    }
                    throw new FileException((String) message);
                }
            } catch (Throwable e) {
                Helpers.closeFinally(response, e);
                throw e;
            }
            Helpers.closeFinally(response, null);
            return text;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Sends file as the slika part with type image/jpeg, plus any extra text fields, and returns
     * the url the server reports for the stored image. errorMessage is what readOrThrow shows when
     * a failed response gives no napaka text. A success whose body is not JSON, or has no
     * non-blank url, still throws FileException.
     */
    public static String uploadImage(String endpoint, File file, String errorMessage, Map additionalFormFields) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("slika", file.getName(), RequestBody.create(file, MediaType.get("image/jpeg")));

            for (Map.Entry entry : (Set<Map.Entry>) additionalFormFields.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                MultipartBody.Part part = MultipartBody.Part.createFormData(key, null, Helpers.toRequestBody(value, null));
                builder.addPart(part);
            }

            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url(endpoint);
            b.method("POST", builder.build());

            Request binding = b.build();
            String response = readOrThrow(binding, "{}", errorMessage);

            Object parsed;
            try {
                // optString returns an empty string when url is missing, and the blank check below
                // rejects that too.
                parsed = new JSONObject(response).optString("url");
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            String imageUrl = (String) (parsed instanceof Failure ? "" : parsed);

            if (StringsKt.isBlank(imageUrl)) {
                String serverError = Strings.pick("Stre\u017enik ni potrdil shranjene slike", "The server did not confirm the saved image");
                throw new FileException(serverError);
            }

            return imageUrl;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Cover images go to naslovna with no extra fields, and the result is the url of the stored
     * image.
     */
    public static String uploadCover(int nodeId, File file) {
        String endpoint = "https://portal.example/api/fort/vozlisca/" + nodeId + "/naslovna";
        String errorMsg = Strings.pick("Napaka pri nalaganju naslovne slike", "Error while uploading the cover image");
        return uploadImage(endpoint, file, errorMsg, MapsKt.emptyMap());
    }

    public static String uploadFloorPlan(int nodeId, File file) {
        String endpoint = "https://portal.example/api/fort/vozlisca/" + nodeId + "/slike";
        String errorMsg = Strings.pick("Napaka pri nalaganju tlorisa", "Error while uploading the floor plan");

        // vrsta=tloris marks the upload as a floor plan on the same slike endpoint that
        // uploadPhoto uses.
        Map params = MapsKt.mapOf(new Pair("vrsta", "tloris"));
        return uploadImage(endpoint, file, errorMsg, params);
    }

    /**
     * Uploads an MP4 as the video part and ignores the body of a successful response. Errors use
     * the napaka text, or a fixed upload message, translated through errorTranslations as in
     * login.
     */
    public static void uploadVideo(int nodeId, File file) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("video", file.getName(), RequestBody.create(file, MediaType.get("video/mp4")));
            MultipartBody body = builder.build();

            OkHttpClient.Builder clientBuilder = client.newBuilder();

            // Each read or write may stall for up to five minutes, while the whole call may last
            // sixty, so a slow upload that keeps moving is bounded only by the call limit.
            Duration shortTimeout = Duration.ofMinutes(5L);
            long shortMillis = shortTimeout.toMillis();
            TimeUnit unit = TimeUnit.MILLISECONDS;

            clientBuilder.writeTimeout(shortMillis, unit);
            Duration readTimeout = Duration.ofMinutes(5L);
            clientBuilder.readTimeout(readTimeout.toMillis(), unit);

            Duration longTimeout = Duration.ofMinutes(60L);
            clientBuilder.callTimeout(longTimeout.toMillis(), unit);

            OkHttpClient extendedClient = clientBuilder.build();

            HttpRequestBuilder std = new HttpRequestBuilder(4);
            std.url("https://portal.example/api/fort/vozlisca/" + nodeId + "/video-3d");
            std.method("POST", body);

            Response response = extendedClient.newCall(std.build()).execute();
            try {
                ResponseBody rb = response.body();
                String json;
                if (rb != null) {
                    json = rb.string();
                } else {
                    json = null;
                }
                if (json == null) {
                    // A missing body becomes an empty string, which JSONObject rejects, so the
                    // fixed message is used.
                    json = "";
                }

                if (!response.isSuccessful()) {
                    Object parsed;
                    try {
                        parsed = new JSONObject(json)
                                .optString("napaka",
                                Strings.pick("Napaka pri nalaganju videa", "Error while uploading the video"));
                    } catch (Throwable e) {
                        parsed = ResultKt.createFailure(e);
                    }
                    String fallback = Strings.pick("Napaka pri nalaganju videa", "Error while uploading the video");
                    String msg = (String) (parsed instanceof Failure ? fallback : parsed);

                    String translated = (String) ((Map) errorTranslations).get(msg);
                    throw new FileException(translated != null ? Strings.pick(msg, translated) : msg);
                }
            } catch (Throwable e) {
                Helpers.closeFinally(response, e);
                throw e;
            }
            Helpers.closeFinally(response, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Uploads a photo to the node's slike endpoint and adds a podnapis field when a caption file
     * sits next to it. Example: for a.jpg the caption is read from a.jpg.opis as UTF-8 and
     * trimmed. A missing file, or one holding only whitespace, sends no caption.
     */
    public static String uploadPhoto(int nodeId, File file) {
        // An optional caption is stored next to the image in a ".opis" file
        File caption = new File(file.getPath() + ".opis");
        boolean exists = caption.exists();
        String captionText = null;
        if (!exists) {
            caption = null;
        }

        if (caption != null) {
            captionText = StringsKt.trim((CharSequence) FilesKt.readText(caption, Charsets.UTF_8)).toString();
        }

        if (captionText == null) {
            captionText = "";
        }

        Map params = (captionText.length() > 0) ? MapsKt.mapOf(new Pair("podnapis", captionText)) : MapsKt.emptyMap();
        return uploadImage("https://portal.example/api/fort/vozlisca/" + nodeId + "/slike", file,
                Strings.pick("Napaka pri nalaganju slike", "Error while uploading the image"), params);
    }

    /**
     * isNull is true for a missing key and for JSON null, and both give an empty string. Other
     * values come back through optString, which turns numbers and booleans into text, so 5 becomes
     * "5".
     */
    public static String optStringOrEmpty(JSONObject jsonObject, String key) {
        String value;
        if (jsonObject.isNull(key)) {
            value = "";
        } else {
            value = jsonObject.optString(key);
        }
        return value;
    }

    /**
     * Returns the raw array of objects for one fortification, or an empty array when there is no
     * body. The fort value is appended to the query as given.
     */
    public static JSONArray fetchObjects(String fort) throws JSONException {
        HttpRequestBuilder b = new HttpRequestBuilder(4);
        b.url("https://portal.example/api/fort/objekti-lokacije?fortifikacija=".concat(fort));
        b.get();
        Request binding = b.build();
        String response = readOrThrow(binding, "[]", "Objektov ni bilo mogo\u010de prenesti");
        return new JSONArray(response);
    }

    /**
     * Reads key as an array of ints into a set, and a missing key or a value that is not an array
     * gives an empty set. getInt throws JSONException for an element that cannot be read as a
     * number. Duplicates collapse, so [3, 3, 5] gives {3, 5} in first-seen order.
     */
    public static final Set parseIntSet(JSONObject jsonObject, String key) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray == null) {
            return SetsKt.emptySet();
        }

        IntProgression range = Helpers.until(0, jsonArray.length());
        ArrayList values = new ArrayList<>(CollectionsUtils.sizeOrDefault(range));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            values.add(Integer.valueOf(jsonArray.getInt(((IntIterator) iterator).nextInt())));
        }
        return CollectionsKt.toSet(values);
    }

    /**
     * PUTs a full JSON body for the node and discards the response; only a failure is reported, as
     * FileException.
     */
    public static void updateFort(int nodeId, String body) {
        HttpRequestBuilder b = new HttpRequestBuilder(4);

        b.url("https://portal.example/api/fort/vozlisca/" + nodeId);

        b.method("PUT", Helpers.toRequestBody(body, jsonType));

        readOrThrow(b.build(), "{}", Strings.pick("Napaka pri shranjevanju", "Error while saving"));
    }

    /**
     * Parses the proposals array into Proposal objects. Each entry's spremembe array becomes
     * (label, old, new) Triples, where label falls back to polje and blank old or new values
     * become null. Missing ids default to 0, and text that is not a JSON array throws, rethrown
     * unchecked.
     */
    public static ArrayList parseProposals(String json) {
        try {
            JSONArray arr = new JSONArray(json);

            IntProgression step = Helpers.until(0, arr.length());
            ArrayList items = new ArrayList<>(CollectionsUtils.sizeOrDefault(step));
            Iterator it = step.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = arr.getJSONObject(((IntIterator) it).nextInt());
                JSONArray spremembe = jSONObject.optJSONArray("spremembe");

                // A missing spremembe gives a length of 0, so the loop below dereferences
                // spremembe only when it exists.
                IntProgression changeRange = Helpers.until(0, spremembe != null ? spremembe.length() : 0);
                ArrayList changes = new ArrayList<>(CollectionsUtils.sizeOrDefault(changeRange));
                Iterator changeIt = changeRange.iterator();
                while (changeIt.hasNext()) {
                    int changeIndex = ((IntIterator) changeIt).nextInt();
                    JSONObject changeObj = spremembe.getJSONObject(changeIndex);
                    String label = changeObj.optString("label", changeObj.optString("polje"));
                    String oldVal = optStringOrEmpty(changeObj, "staro");
                    if (StringsKt.isBlank(oldVal)) {
                        oldVal = null;
                    }

                    String newVal = optStringOrEmpty(changeObj, "novo");
                    if (StringsKt.isBlank(newVal)) {
                        newVal = null;
                    }

                    changes.add(new Triple(label, oldVal, newVal));
                }

                int id = jSONObject.optInt("id");
                int vozliscid = jSONObject.optInt("vozlisce_id");
                String tip = jSONObject.optString("tip");
                String status2 = jSONObject.optString("status");

                // A blank image url or comment becomes null, while the other optional texts stay
                // empty strings.
                String slikaUrl = optStringOrEmpty(jSONObject, "slika_url");
                if (StringsKt.isBlank(slikaUrl)) {
                    slikaUrl = null;
                }

                String komentar = optStringOrEmpty(jSONObject, "komentar");
                if (StringsKt.isBlank(komentar)) {
                    komentar = null;
                }

                String datetime = optStringOrEmpty(jSONObject, "ustvarjeno");

                String uporabnik = optStringOrEmpty(jSONObject, "uporabnik_ime");
                String fort2 = jSONObject.optString("fortifikacija");

                String folder = optStringOrEmpty(jSONObject, "vozlisce_naziv");
                String name = optStringOrEmpty(jSONObject, "vozlisce_tip");

                items.add(new Proposal(id, vozliscid, tip, status2, changes, slikaUrl, komentar, datetime, uporabnik, fort2, folder, name));
            }
            return items;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Adds a tag to a node with an empty JSON PUT and returns the node's tags from the reply's
     * znacke array, or an empty set when the array is missing.
     */
    public final Set addTag(int nodeId, String znacka) {
        try {
            String endpoint = "https://portal.example/api/fort/vozlisca/" + nodeId + "/znacka/" + znacka;
            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url(endpoint);
            b.method("PUT", Helpers.toRequestBody("{}", jsonType));
            String response = execute(this, b.build(), "{}");

            JSONArray tags = new JSONObject(response).optJSONArray("znacke");
            if (tags == null) {
                tags = new JSONArray();
            }

            IntProgression range = Helpers.until(0, tags.length());
            ArrayList list = new ArrayList<>(CollectionsUtils.sizeOrDefault(range));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                list.add(tags.getString(((IntIterator) it).nextInt()));
            }
            return CollectionsKt.toSet(list);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Fetches the signed-in user's profile, copies its rights and settings into Analytics.prefs,
     * and returns the whole JSON. uporabnik_id, moderator and super_admin change only when their
     * keys are present, and urednik and uredi only when a pravice object exists. dovoljeni_moduli,
     * avatar, demo_do and prosta are written on every call.
     */
    public final JSONObject fetchProfile() {
        try {
            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url("https://portal.example/api/users/profil");
            b.get();
            String response = execute(this, b.build(), "{}");
            JSONObject json = new JSONObject(response);

            if (json.has("id")) {
                int userId = json.optInt("id");
                SharedPreferences.Editor editor = Analytics.prefs.edit();
                editor.putInt("uporabnik_id", userId);
                editor.apply();
            }

            JSONArray modulesArr = json.optJSONArray("dovoljeni_moduli");
            ArrayList modules;
            if (modulesArr != null) {
                IntProgression range = Helpers.until(0, modulesArr.length());
                modules = new ArrayList<>(CollectionsUtils.sizeOrDefault(range));
                Iterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    modules.add(modulesArr.getString(((IntIterator) iterator).nextInt()));
                }
            } else {
                modules = null;
            }

            SharedPreferences.Editor modulesEditor = Analytics.prefs.edit();
            // Example: modules [a, b] are stored as "a,b". A missing array stores null, which
            // SharedPreferences treats as removing the key.
            String moduleStr = modules != null ? CollectionsKt.joinToString(modules, ",", "", "", -1, "...", null) : null;
            modulesEditor.putString("dovoljeni_moduli", moduleStr);
            modulesEditor.apply();

            // A missing or null avatar is stored as an empty string.
            String avatar = json.isNull("avatar") ? "" : json.optString("avatar");

            SharedPreferences.Editor avatarEditor = Analytics.prefs.edit();
            avatarEditor.putString("avatar", avatar == null ? "" : avatar);
            avatarEditor.apply();

            // demo_do holds the demo's do value only while aktiven is true; an inactive or missing
            // demo stores an empty string.
            JSONObject demoObj = json.optJSONObject("demo");
            String demoDo;
            if (demoObj != null) {
                if (!demoObj.optBoolean("aktiven")) {
                    demoObj = null;
                }
                demoDo = demoObj != null ? demoObj.optString("do") : null;
            } else {
                demoDo = null;
            }

            SharedPreferences.Editor demoEditor = Analytics.prefs.edit();
            demoEditor.putString("demo_do", demoDo != null ? demoDo : "");
            demoEditor.apply();

            JSONObject permsObj = json.optJSONObject("pravice");
            if (permsObj != null) {
                // urednik is taken from the hierarhija right.
                boolean urednik = permsObj.optBoolean("hierarhija");
                SharedPreferences.Editor urednikEditor = Analytics.prefs.edit();
                urednikEditor.putBoolean("urednik", urednik);
                urednikEditor.apply();

                boolean uredi = permsObj.optBoolean("uredi");
                SharedPreferences.Editor urediEditor = Analytics.prefs.edit();
                urediEditor.putBoolean("uredi", uredi);
                urediEditor.apply();
            }

            if (json.has("foto_brisanje")) {
                // foto_brisanje overwrites the moderator flag that login derived from vloga.
                boolean fotoBrisanje = json.optBoolean("foto_brisanje");
                SharedPreferences.Editor moderatorEditor = Analytics.prefs.edit();
                moderatorEditor.putBoolean("moderator", fotoBrisanje);
                moderatorEditor.apply();
            }

            if (json.has("je_super_admin")) {
                boolean superAdmin = json.optBoolean("je_super_admin");
                SharedPreferences.Editor adminEditor = Analytics.prefs.edit();
                adminEditor.putBoolean("super_admin", superAdmin);
                adminEditor.apply();
            }

            // A missing prosta stores false.
            boolean prosta = json.optBoolean("prosta");
            SharedPreferences.Editor prostaEditor = Analytics.prefs.edit();
            prostaEditor.putBoolean("prosta", prosta);
            prostaEditor.apply();

            return json;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * GETs the node's fire sectors and returns the object as sent, or an empty object when there
     * is no body.
     */
    public final JSONObject getFireSectors(int nodeId) {
        try {
            String path = "/api/fort/vozlisca/" + nodeId + "/sektorji-ognja";
            String response = send("GET", path, null, "{}");
            return new JSONObject(response);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * PUTs the profile fields and returns the server's reply. JSONObject.put with a null value
     * leaves the key out, so a null argument is not sent at all.
     */
    public final JSONObject updateProfile(String ime, String priimek, String email, String telefon) {
        try {
            String response = send("PUT", "/api/users/profil", new JSONObject()
                .put("ime", ime)
                .put("priimek", priimek)
                .put("email", email)
                .put("telefon", telefon)
                .toString(), "{}");

            return new JSONObject(response);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Fetches tags for many nodes in one GET and returns a map from node id to tag set. The ids
     * are joined by commas, so [1, 2, 3] gives ids=1,2,3. An empty list returns an empty map
     * without a request. Each reply key must parse as an int and each value must be an array, or
     * parseInt or getJSONArray throws.
     */
    public final Map fetchTags(List nodeIds) throws JSONException {
        if (nodeIds.isEmpty()) {
            return MapsKt.emptyMap();
        }
        HttpUrl.Builder query = HttpUrl.get("https://portal.example/api/fort/znacke").newBuilder();
        query.addQueryParameter("ids", CollectionsKt.joinToString(nodeIds, ",", "", "", -1, "...", null));
        HttpUrl url = query.build();
        HttpRequestBuilder b2 = new HttpRequestBuilder(4);
        b2.url(url);
        b2.get();
        String response = execute(this, b2.build(), "{}");
        JSONObject json = new JSONObject(response);
        Map tags = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray jsonArray = json.getJSONArray(key);
            Integer nodeId = Integer.parseInt(key);
            IntProgression range = Helpers.until(0, jsonArray.length());
            ArrayList values = new ArrayList<>(CollectionsUtils.sizeOrDefault(range));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                values.add(jsonArray.getString(((IntIterator) it).nextInt()));
            }
            tags.put(nodeId, CollectionsKt.toSet(values));
        }
        return tags;
    }

    /**
     * Generic call whose empty reply falls back to an empty array rather than an empty object.
     */
    public final String request(String method, String pot, String body) {
        return send(method, pot, body, "[]");
    }

    public final JSONObject fetchFort(int nodeId) {
        try {
            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url("https://portal.example/api/fort/vozlisca/" + nodeId);
            b.get();
            Request activityBinding = b.build();
            String response = execute(this, activityBinding, "{}");
            return new JSONObject(response);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final void addComment(int nodeId, String besedilo) {
        try {
            send("POST", "/api/fort/vozlisca/" + nodeId + "/komentarji", new JSONObject().put("besedilo", besedilo).toString(),
                    "{}");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Creates a fire sector at the given azimuth and returns its new id, or 0 when the reply has
     * none.
     */
    public final int addFireSector(int nodeId, double azimut) {
        try {
            String path = "/api/fort/vozlisca/" + nodeId + "/sektorji-ognja";
            JSONObject body = new JSONObject().put("azimut", azimut);
            String response = send("POST", path, body.toString(), "{}");

            JSONObject json = new JSONObject(response);
            return json.optInt("id");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Lists the recorded locations for a node in a fortification. natancnost_m defaults to 0 and
     * is narrowed to float, and lat and lon are NaN when missing, as optDouble gives. A missing,
     * null or blank uporabnik becomes null.
     */
    public final ArrayList fetchLocations(int nodeId, String fort) throws JSONException {
        HttpUrl.Builder query = HttpUrl.get("https://portal.example/api/fort/lokacije").newBuilder();
        query.addQueryParameter("fortifikacija", fort);
        query.addQueryParameter("vozlisce_id", String.valueOf(nodeId));
        HttpUrl changed = query.build();
        HttpRequestBuilder b2 = new HttpRequestBuilder(4);
        b2.url(changed);
        b2.get();
        Request activityBinding = b2.build();
        String response = execute(this, activityBinding, "[]");
        JSONArray jSONArray = new JSONArray(response);

        IntProgression step = Helpers.until(0, jSONArray.length());
        ArrayList locations = new ArrayList<>(CollectionsUtils.sizeOrDefault(step));
        Iterator it = step.iterator();
        while (it.hasNext()) {
            JSONObject jSONObject = jSONArray.getJSONObject(((IntIterator) it).nextInt());
            long fid = jSONObject.optLong("fid");
            int vozliscaId = jSONObject.optInt("vozlisce_id");
            String sektor = jSONObject.optString("sektor");
            String mejnik = jSONObject.optString("mejnik");
            float acc = (float) jSONObject.optDouble("natancnost_m", 0.0);
            double lat = jSONObject.optDouble("lat");
            double lon = jSONObject.optDouble("lon");
            String vneseno = jSONObject.optString("vneseno");
            String uporabnik;
            if (!jSONObject.isNull("uporabnik")) {
                uporabnik = jSONObject.optString("uporabnik");
                if (StringsKt.isBlank(uporabnik)) {
                    uporabnik = null;
                }
            } else {
                uporabnik = null;
            }
            boolean moj = jSONObject.optBoolean("moj");
            locations.add(new SightingLocation(
                fid,
                vozliscaId,
                sektor,
                mejnik,
                acc,
                lat,
                lon,
                vneseno,
                uporabnik,
                moj
            ));
        }
        return locations;
    }

    /**
     * Lists the map sheets. sektorji is required: getJSONArray throws JSONException when it is
     * missing, which fails the whole list, while the other fields default to 0 or empty strings.
     */
    public final ArrayList fetchMaps() throws JSONException {
        HttpRequestBuilder b = new HttpRequestBuilder(4);
        b.url("https://portal.example/api/karte/seznam");
        b.get();
        Request activityBinding = b.build();
        String response = execute(this, activityBinding, "[]");
        JSONArray jSONArray = new JSONArray(response);

        IntProgression step = Helpers.until(0, jSONArray.length());
        ArrayList maps = new ArrayList<>(CollectionsUtils.sizeOrDefault(step));
        Iterator it = step.iterator();
        while (it.hasNext()) {
            JSONObject jSONObject = jSONArray.getJSONObject(((IntIterator) it).nextInt());
            JSONArray sektorList = jSONObject.getJSONArray("sektorji");
            int list = jSONObject.optInt("list");
            String datoteka = jSONObject.optString("datoteka");
            String naslov = jSONObject.optString("naslov");

            IntProgression step2 = Helpers.until(0, sektorList.length());
            ArrayList sectors = new ArrayList<>(CollectionsUtils.sizeOrDefault(step2));

            Iterator it2 = step2.iterator();
            while (it2.hasNext()) {
                sectors.add(sektorList.getString(((IntIterator) it2).nextInt()));
            }

            maps.add(new BoundaryList(
                list,
                datoteka,
                naslov,
                sectors,
                jSONObject.optString("prvi"),
                jSONObject.optString("zadnji")
            ));
        }
        return maps;
    }

    /**
     * Sets or clears the node's azimuth; put drops a null azimut, so the body is then {}.
     */
    public final void setAzimuth(int nodeId, Double azimut) {
        try {
            send("PUT", "/api/fort/vozlisca/" + nodeId + "/azimut", new JSONObject().put("azimut", azimut).toString(), "{}");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Lists the nodes of a fortification, narrowed by stars_id when one is given; a null starsId
     * leaves the parameter out. Numbers default to 0 and optional texts to empty strings, and a
     * failed request or bad JSON is rethrown unchecked.
     */
    public final ArrayList<Node> fetchNodes(String fort, Integer starsId) {
        try {
            HttpUrl.Builder charset = HttpUrl.get("https://portal.example/api/fort/vozlisca").newBuilder();
            charset.addQueryParameter("fortifikacija", fort);
            if (starsId != null) {
                charset.addQueryParameter("stars_id", starsId.toString());
            }
            HttpUrl url = charset.build();

            HttpRequestBuilder b2 = new HttpRequestBuilder(4);
            b2.url(url);
            b2.get();
            Request activityBinding = b2.build();
            String response = execute(this, activityBinding, "[]");
            JSONArray jSONArray = new JSONArray(response);
            IntProgression range = Helpers.until(0, jSONArray.length());
            ArrayList<Node> nodes = new ArrayList<>(CollectionsUtils.sizeOrDefault(range));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = jSONArray.getJSONObject(((IntIterator) it).nextInt());
                nodes.add(new Node(
                    jSONObject.optInt("id"),
                    jSONObject.optString("naziv"),
                    jSONObject.optString("tip"),
                    jSONObject.optInt("stevilo_otrok"),
                    optStringOrEmpty(jSONObject, "kratek_opis"),
                    optStringOrEmpty(jSONObject, "naslovna_slika"),
                    optStringOrEmpty(jSONObject, "ohranjenost"),
                    optStringOrEmpty(jSONObject, "zdrm_id"),
                    jSONObject.optBoolean("caka_odobritev"),
                    jSONObject.optInt("vrstni_red")
                ));
            }
            return nodes;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns two sets of node ids from the fortification's label summary, read from
     * znacke_predniki and moji_predniki; missing arrays give empty sets.
     */
    public final NodeLabels fetchNodeLabels(String fort) throws JSONException {
        HttpUrl.Builder query = HttpUrl.get("https://portal.example/api/fort/oznake-vozlisc").newBuilder();
        query.addQueryParameter("fortifikacija", fort);
        HttpUrl url = query.build();

        HttpRequestBuilder b2 = new HttpRequestBuilder(4);
        b2.url(url);
        b2.get();
        Request binding = b2.build();
        String response = execute(this, binding, "{}");

        JSONObject json = new JSONObject(response);
        Set acc = parseIntSet(json, "znacke_predniki");
        Set actual = parseIntSet(json, "moji_predniki");

        return new NodeLabels(acc, actual);
    }

    /**
     * Builds a portal request from a method name and a path, sends it through execute, and returns
     * the body or fallbackBody. A null body is sent as {}, and GET ignores the body.
     */
    public final String send(String method, String endpoint, String body, String fallbackBody) {
        RequestBody byteBody = Helpers.toRequestBody(body == null ? "{}" : body, jsonType);
        HttpRequestBuilder builder = new HttpRequestBuilder(4);
        builder.url("https://portal.example" + endpoint);

        // Unknown methods fall back to GET
        switch (method) {
            case "PUT":
                builder.method("PUT", byteBody);
                break;
            case "POST":
                builder.method("POST", byteBody);
                break;
            case "DELETE":
                HttpRequestBuilder.delete(builder);
                break;
            // Matching is case-sensitive, so a lower-case "put" also lands here as GET.
            default:
                builder.get();
                break;
        }

        Request request = builder.build();
        return execute(this, request, fallbackBody);
    }

    /**
     * Posts a position for a node with sector, milestone, accuracy and coordinates. The reply is
     * parsed, so a success whose body is not JSON still throws, rethrown unchecked.
     */
    public final void addLocation(int nodeId, String sector, String milestone, float accuracy, double lat, double lon) {
        try {
            JSONObject object = new JSONObject()
                .put("sektor", sector)
                .put("mejnik", milestone)
                .put("natancnost", accuracy)
                .put("lat", lat)
                .put("lon", lon);

            HttpRequestBuilder b = new HttpRequestBuilder(4);
            b.url("https://portal.example/api/fort/vozlisca/" + nodeId + "/lokacija");

            RequestBody body = Helpers.toRequestBody(object.toString(), jsonType);
            b.method("POST", body);

            Request binding = b.build();
            String response = execute(this, binding, "{}");

            JSONObject json = new JSONObject(response);
            if (!json.isNull("fid")) {
                json.optLong("fid");
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable leaves unchanged. At call
        // sites T is inferred as RuntimeException, and the return type lets callers write throw
        // sneakyThrow(th), so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}

package A;

import okhttp3.Request;
import okhttp3.RequestBody;

// okhttp3.Request.Builder as R8 left it (the int is its lambda id): Y = url, c = the parsed URL, y = GET,
// H = method, E = header, h = build.
public final class f_2 {
    private final Request.Builder builder = new Request.Builder();
    public S2.s_2 c;

    public f_2(int id) {
    }

    public f_2 Y(String url) {
        builder.url(url);
        return this;
    }

    public f_2 y() {
        builder.get();
        return this;
    }

    public f_2 H(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }

    public f_2 E(String name, String value) {
        builder.header(name, value);
        return this;
    }

    /**
     * A parsed URL in c is applied last, so it replaces any URL set through Y.
     */
    public Request h() {
        if (c != null) {
            builder.url(c.url);
        }
        // build throws if neither Y nor c supplied a URL.
        return builder.build();
    }
}

package S2;

import okhttp3.HttpUrl;

// okhttp3.HttpUrl as R8 left it: f() = newBuilder().
public final class s_2 {
    public final HttpUrl url;

    public s_2(HttpUrl url) {
        this.url = url;
    }

    public r_2 f() {
        // A new builder on each call, so editing it never changes url.
        return new r_2(url.newBuilder());
    }
}

package S2;

import okhttp3.HttpUrl;

// okhttp3.HttpUrl.Builder as R8 left it: d(null, s) parses a URL, a = addQueryParameter, e = addPathSegment, b = build.
public final class r_2 {
    private HttpUrl.Builder builder;

    public r_2() {
    }

    r_2(HttpUrl.Builder builder) {
        this.builder = builder;
    }

    public void d(HttpUrl base, String url) {
        // HttpUrl.get throws IllegalArgumentException for text that is not a valid http or https
        // URL.
        builder = HttpUrl.get(url).newBuilder();
    }

    public r_2 a(String name, String value) {
        // Appends the parameter; an existing one with the same name is kept.
        builder.addQueryParameter(name, value);
        return this;
    }

    public r_2 e(String segment, int start, int end, boolean addWhitespace, boolean alreadyEncoded) {
        // Only the start..end slice becomes the segment, and the builder encodes it.
        builder.addPathSegment(segment.substring(start, end));
        return this;
    }

    public s_2 b() {
        return new s_2(builder.build());
    }
}

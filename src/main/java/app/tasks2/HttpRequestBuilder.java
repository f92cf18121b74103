package app.tasks2;

import okhttp3.Request;

// okhttp3.Request.Builder as FortApi builds it (the int is R8's lambda id).
public class HttpRequestBuilder extends Request.Builder {
    public HttpRequestBuilder(int id) {
    }

    public static Request.Builder delete(Request.Builder builder) {
        return builder.delete();
    }
}

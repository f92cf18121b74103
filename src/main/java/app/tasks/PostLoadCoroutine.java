package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class PostLoadCoroutine extends q2.i implements y2.p_2 {

    public final int postId;


    public PostLoadCoroutine(int postId, o2.c_2 continuation) {
        super(2, continuation);
        this.postId = postId;
    }


    @Override
    public final o2.c_2 create(Object result, o2.c_2 continuation) {
        return new PostLoadCoroutine(postId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PostLoadCoroutine) create((J2.x_2) obj, (o2.c_2) obj2))
                .invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            FortApi api = FortApi.instance;
            String txt = FortApi.getText("/api/objave/" + postId);
            return new JSONObject(txt);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Posreduje preverjeno izjemo brez ovijanja
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

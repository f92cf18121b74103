package r;

// R8 outline of the app: c(n, pre, post) = pre + n + post.
public final class v_2 {
    private v_2() {
    }

    public static String c(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}

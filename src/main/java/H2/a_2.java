package H2;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

// kotlin.text.Charsets: a = UTF_8.
public final class a_2 {
    public static final Charset a = Charsets.UTF_8;

    private a_2() {
    }
}

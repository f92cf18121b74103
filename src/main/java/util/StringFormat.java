package util;

// R8 outlines of the app's texts: a number between two strings, two strings joined.
public final class StringFormat {
    private StringFormat() {
    }

    public static String format(Object value, String prefix, String suffix) {
        // The value sits between the two texts: (3, "a", "b") gives "a3b". A null value prints as
        // "null".
        return prefix + value + suffix;
    }

    public static String surround(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String countPhrase(int count, String prefix, String suffix) {
        return prefix + count + suffix;
    }

    public static String concat(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}

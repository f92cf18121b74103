package app.common;

import java.util.List;
import java.util.regex.Matcher;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

// Merged statics: kotlin's listOf(x), and the next match of a pattern from an index (kotlin's Regex.find).
public final class Comparisons {
    private Comparisons() {
    }

    public static <T> List<T> singletonList(T element) {
        return CollectionsKt.listOf(element);
    }

    public static MatchResult findNext(Matcher matcher, int from, CharSequence input) {
        // The pattern is compiled again on every call. The search starts at from, and the result
        // is null when nothing matches.
        return new Regex(matcher.pattern().pattern()).find(input, from);
    }
}

/*
 * Parses Roman numerals: romanToInt converts a string made only of I, V, X, L, C, D and M, and
 * findLastNumeral returns the value and optional lowercase suffix letter of the last numeral word
 * in a text.
 */
package app.tasks;

import java.util.Iterator;
import java.util.Map;

import collections.Catalog;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public abstract class RomanNumerals {
    public static final Map numeralValues = Catalog.mapOf(new Pair[]{new Pair('I', 1), new Pair('V', 5), new Pair('X', 10), new Pair('L', 50), new Pair('C', 100), new Pair('D', 500), new Pair('M', 1000)});
    public static final Regex numeralPattern = new Regex("\\b([IVXLCDM]+)([a-z]?)\\b");

    public static Integer romanToInt(String str) {
        Intrinsics.checkNotNullParameter(str, "besedilo");
        // Empty input, or any character outside the seven numeral letters, gives null.
        if (str.length() == 0) {
            return null;
        }
        int i = 0;
        while (i < str.length()) {
            if (!numeralValues.containsKey(Character.valueOf(str.charAt(i)))) {
                return null;
            }
            i++;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < str.length(); i3++) {
            int intValue = ((Number) Catalog.getValue(numeralValues, Character.valueOf(str.charAt(i3)))).intValue();
            // A digit smaller than the next one is subtracted: "XIV" gives 10 - 1 + 5 = 14.
            if (intValue < (i3 < str.length() - 1 ? ((Number) Catalog.getValue(numeralValues, Character.valueOf(str.charAt(i3 + 1)))).intValue() : 0)) {
                intValue = -intValue;
            }
            i2 += intValue;
        }
        return Integer.valueOf(i2);
    }

    public static Pair findLastNumeral(String str) {
        Pair pair;
        // Walks the matches from the last one backwards.
        Iterator it = CollectionsKt.asReversed(SequencesKt.toList(numeralPattern.findAll(str, 0))).iterator();
        do {
            boolean hasPrevious = it.hasNext();
            pair = null;
            if (!hasPrevious) {
                return null;
            }
            MatchResult matchResult = (MatchResult) it.next();
            // Group 1 holds only numeral letters, so the conversion always succeeds and the last
            // match is returned, e.g. "Sektor XIVa" gives (14, "a"); with no match the result is
            // null.
            Integer romanToInt = romanToInt((String) matchResult.getGroupValues().get(1));
            if (romanToInt != null) {
                int intValue = romanToInt.intValue();
                pair = new Pair(Integer.valueOf(intValue), matchResult.getGroupValues().get(2));
                continue;
            }
        } while (pair == null);
        return pair;
    }
}

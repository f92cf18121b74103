/*
 * Orders a list of Node entries by the mode saved in the nastavitve preferences, or by a default
 * chosen per fort. resolveSortMode picks the mode, and sortList applies it with a Slovenian
 * collator on naziv or with SortComparator. parseTrailingNumber pulls the last number out of a
 * name.
 */
package app.tasks;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.fort.api.Node;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import text.Numbers;

public final class ListSorter {
    /**
     * Forts in this set default to A to Z unless some node carries a manual order.
     */
    public static final Set<String> specialForts = SetsKt.setOf(new String[]{"alpski_zid", "rupnikova_linija"});

    public static final long parseTrailingNumber(String naziv) {
        // Captures the last digit run followed only by non-digits up to the end: "Mejnik 12a"
        // gives 12, "A1 B23c" gives 23, and a name with no digits gives Long.MAX_VALUE.
        Pattern compile = Pattern.compile("(\\d+)\\D*$");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Intrinsics.checkNotNullParameter(naziv, "input");
        Matcher matcher = compile.matcher(naziv);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        MatchResult match = new Regex(compile.pattern()).find(naziv, 0);
        if (match != null) {
            String str = match.getGroupValues().get(1);
            if (str != null) {
                Long longOrNull = Numbers.toLongOrNull(str);
                if (longOrNull != null) {
                    return longOrNull.longValue();
                }
            }
        }
        return Long.MAX_VALUE;
    }

    public static String getSortPreference(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Returns null when no mode has been saved, which lets resolveSortMode choose a default.
        return ctx.getSharedPreferences("nastavitve", 0).getString("razvrsti_nacin", (String) null);
    }

    public static String resolveSortMode(Context ctx, String fort, List l) {
        Object next;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(fort, "fort");
        Intrinsics.checkNotNullParameter(l, "l");
        String razvrstiNacin = getSortPreference(ctx);
        // A saved mode always wins, even for special forts.
        if (razvrstiNacin != null) {
            return razvrstiNacin;
        }
        if (!specialForts.contains(fort)) {
            return "rocno";
        }
        // For a special fort, any node with vrstniRed above 0 keeps manual order; if all values
        // are 0 or below, or the list is empty, the mode becomes "az".
        Iterator it = l.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((Node) next).vrstniRed > 0) {
                break;
            }
        }
        if (next != null) {
            return "rocno";
        }
        return "az";
    }

    public static List sortList(Context ctx, String fort, ArrayList list) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(fort, "fort");
        // Slovenian collation places letters such as č after c rather than ordering by code point.
        final Collator collator = Collator.getInstance(new Locale("sl"));
        Comparator<Object> comparatorAdapter = (a, b) -> collator.compare(((Node) a).naziv, ((Node) b).naziv);
        final SortComparator sortComparator = new SortComparator(7);
        Comparator<Object> comparatorAdapter2 = sortComparator;
        String razvrstiNacin = resolveSortMode(ctx, fort, list);
        // Dispatch is by string hash, with equals confirming the mode; sortedWith returns a new
        // list.
        switch (razvrstiNacin.hashCode()) {
            case 3129:
                if (razvrstiNacin.equals("az")) {
                    return CollectionsKt.sortedWith(list, comparatorAdapter);
                }
                break;
            case 3879:
                if (razvrstiNacin.equals("za")) {
                    Comparator reversed = comparatorAdapter.reversed();
                    Intrinsics.checkNotNullExpressionValue(reversed, "reversed(...)");
                    return CollectionsKt.sortedWith(list, reversed);
                }
                break;
            case 100043839:
                if (razvrstiNacin.equals("id_up")) {
                    return CollectionsKt.sortedWith(list, comparatorAdapter2);
                }
                break;
            case 1652345158:
                if (razvrstiNacin.equals("id_down")) {
                    Comparator reversed2 = comparatorAdapter2.reversed();
                    Intrinsics.checkNotNullExpressionValue(reversed2, "reversed(...)");
                    return CollectionsKt.sortedWith(list, reversed2);
                }
                break;
        }
        // Any other mode, including "rocno", returns the same list instance in its existing order.
        return list;
    }
}

/*
 * Holds the fixed list of preservation states as key and label pairs, turns a key back into its
 * label, and names the keys of states where the marker is no longer in place. getStatuses builds a
 * new list on every call and passes each label to Strings.pick as Slovenian and English text.
 * labelForKey scans that list in order.
 */
package app.tasks;

import kotlin.collections.SetsKt;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.util.Strings;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Has only static members, so it is used without an instance.
 */
public abstract class PreservationStatuses {

    /**
     * Vsa stanja ohranjenosti kot pari ključa in imena v izbranem jeziku.
     * Prazen ključ pomeni, da stanje ni podano.
     */
    public static List getStatuses() {
        // The 16 pairs are in display order, and the first one has an empty key with a dash as its
        // label.
        return l2.k_2.m0(new Pair[]{
                new Pair<>("", "\u2014"),
                new Pair<>("dobro_ohranjen",
                        Strings.pick("Dobro ohranjen", "Well preserved")),
                new Pair<>("ohranjen", Strings.pick("Ohranjen", "Preserved")),
                new Pair<>("ohranjen_spodnji",
                        Strings.pick("Ohranjen spodnji del", "Lower part preserved")),
                new Pair<>("ohranjen_temelj",
                        Strings.pick("Ohranjen temelj", "Foundation preserved")),
                new Pair<>("prevrnjen_cel",
                        Strings.pick("Prevrnjen \u2013 ohranjen v celoti",
                                "Toppled \u2013 fully preserved")),
                new Pair<>("prevrnjen_napisi",
                        Strings.pick("Prevrnjen \u2013 ohranjen mejnik",
                                "Toppled \u2013 marker preserved")),
                new Pair<>("prevrnjen_delno",
                        Strings.pick("Prevrnjen \u2013 delno ohranjen mejnik",
                                "Toppled \u2013 marker partly preserved")),
                new Pair<>("razbit_kosi",
                        Strings.pick("Razpadel / razbit na ve\u010d kosov",
                                "Fallen apart / broken into several pieces")),
                new Pair<>("nov_1947", Strings.pick("Nov mejnik 1947", "New marker 1947")),
                new Pair<>("replika", Strings.pick("Replika", "Replica")),
                new Pair<>("ni_ohranjen", Strings.pick("Ni ohranjen", "Not preserved")),
                new Pair<>("ni_najden", Strings.pick("Ni najden", "Not found")),
                new Pair<>("odstranjen", Strings.pick("Odstranjen", "Removed")),
                new Pair<>("odstranjen_muzej",
                        Strings.pick("Odstranjen \u2013 v muzejski zbirki",
                                "Removed \u2013 in a museum collection")),
                new Pair<>("odstranjen_zasebnik",
                        Strings.pick("Odstranjen \u2013 pri zasebniku",
                                "Removed \u2013 with a private owner"))});
    }

    /**
     * Pretvori ključ stanja v prikazano ime. Neznani ključ se vrne nespremenjen,
     * prazen ali blank pa kot prazen niz.
     */
    public static String labelForKey(String kljuc) {
        // A null key throws before any lookup.
        Intrinsics.checkNotNullParameter(kljuc, "kljuc");
        if (H2.k_2.M0(kljuc)) {
            return "";
        }
        // The scan stops at the first pair whose key equals kljuc; for example, replika yields the
        // Replika or Replica label.
        Iterator iterator = getStatuses().iterator();
        Object element = null;
        while (iterator.hasNext()) {
            Object current = iterator.next();
            Pair pair = (Pair) current;
            // areEqual compares with equals, so a key must match exactly, including case.
            if (Intrinsics.areEqual(pair.getFirst(), kljuc)) {
                element = current;
                break;
            }
        }
        Pair first = (Pair) element;
        return first != null && first.getSecond() != null
                ? (String) first.getSecond()
                : kljuc;
    }

    /** Stanja, pri katerih mejnik ni več ohranjen na svojem mestu. */
    public static final Set<String> unavailableKeys = SetsKt.setOf(new String[]{"odstranjen",
            "ni_ohranjen", "odstranjen_muzej", "odstranjen_zasebnik"});

}

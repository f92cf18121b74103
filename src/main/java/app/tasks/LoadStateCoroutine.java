/*
 * Coroutine body that decodes the bytes read for "stanje_mejnikov.json" as UTF-8 and parses them
 * as a JSON object. Each key maps to a four-element array, which becomes a MilestoneStatus in a
 * LinkedHashMap under the same key. That map then replaces MilestoneSync.cache in a single
 * assignment. invoke creates a fresh instance, runs invokeSuspend, and returns the Unit value
 * itself.
 */
package app.tasks;

import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import si.pelravia.mejniki.ui.MainActivity;

import app.fort.MilestoneStatus;
import app.fort.MilestoneSync;

/** Naloži lokalno shranjeno stanje mejnikov iz {@code stanje_mejnikov.json} v
 *  {@link MilestoneSync#cache}; napake pri branju se prezrejo. */
public final class LoadStateCoroutine extends q2.i implements y2.p_2 {
    public final MainActivity activity;

    public LoadStateCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadStateCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadStateCoroutine task = (LoadStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = k2.k_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        MainActivity context = this.activity;
        z2.j_2.e(context, "ctx");
        try {
            byte[] readBytes = y.c_2.Y(context, "stanje_mejnikov.json");
            // When no bytes come back, the cache keeps whatever it held before.
            if (readBytes != null) {
                Charset charset = Charsets.UTF_8;
                String text = new String(readBytes, charset);
                JSONObject jSONObject = new JSONObject(text);
                Iterator<String> keys = jSONObject.keys();
                z2.j_2.d(keys, "keys(...)");
                Sequence sequence = SequencesKt.asSequence(keys);
                // LinkedHashMap keeps the keys in the order the JSON iterator returned them.
                LinkedHashMap linkedHashMap = new LinkedHashMap<>();
                for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
                    Object next = iterator.next();
                    // Array layout is [int, string, string, int], and MilestoneStatus receives the
                    // elements as (0, 3, 1, 2). For example, [5, "a", "b", 2] becomes
                    // MilestoneStatus(5, 2, "a", "b").
                    JSONArray array = jSONObject.getJSONArray((String) next);
                    final int i2 = array.getInt(0);
                    final String string = array.getString(1);
                    z2.j_2.d(string, "getString(...)");
                    final String string2 = array.getString(2);
                    z2.j_2.d(string2, "getString(...)");
                    final int i = array.getInt(3);
                    linkedHashMap.put(next, new MilestoneStatus(i2, i, string, string2));
                }
                // The cache is assigned only after every entry has parsed. A malformed entry
                // throws before this line, so the previous cache survives untouched rather than
                // being partly replaced.
                MilestoneSync.cache = linkedHashMap;
            }
        } catch (Throwable th) {
            // Any failure, such as bad JSON, a short array or a wrong element type, ends up here,
            // and the method still returns normally.
            B.p_2.n(th);
        }
        return k2.k_2.a;
    }
}

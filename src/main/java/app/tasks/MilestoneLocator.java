/*
 * Coroutine body that finds the map coordinates of the milestone being edited in EditActivity. It
 * takes the sector name from the breadcrumb title, the milestone name from the parent JSON or the
 * entity name, and the zdrm_id, and asks MilestoneSync.buildAliases for candidate keys. The first
 * key found in a map of "sector/milestone" keys to SectorMarker gives a Pair of lon and lat, else
 * null. That map is built once from the offline layer file and kept in Journal.cache.
 */
package app.tasks;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tasks.Analytics;
import kotlin.coroutines.Continuation;
import app.fort.Journal;
import app.fort.MilestoneSync;
import app.fort.SectorMarker;
import kotlin.ResultKt;
import collections.EmptyMap;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import app.storage.OfflineStore;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.EditActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.Charsets;
import app.strings.StringUtils;

public final class MilestoneLocator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditActivity activity;

    public MilestoneLocator(EditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new MilestoneLocator(this.activity, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((MilestoneLocator) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        try {
            String milestoneName;
            Pair pair;
            ResultKt.throwOnFailure(obj);
            Journal journal = Journal.INSTANCE;
            EditActivity editActivity = this.activity;
            String lastTitlePart = editActivity.getBreadcrumbTitle();
            JSONObject jSONObject = editActivity.parentJson;
            // optString yields an empty string for a missing key, so a missing or blank naziv, or
            // no parent JSON at all, falls back to entityName.
            if (jSONObject == null || (milestoneName = jSONObject.optString("naziv")) == null || StringUtils.isBlank(milestoneName)) {
                milestoneName = editActivity.entityName;
            }
            JSONObject jSONObject2 = editActivity.parentJson;
            String rawZdrmId;
            if (jSONObject2 != null) {
                rawZdrmId = jSONObject2.optString("zdrm_id");
            } else {
                rawZdrmId = null;
            }
            String zdrmId;
            // Without parent JSON the id becomes an empty string rather than null.
            if (rawZdrmId == null) {
                zdrmId = "";
            } else {
                zdrmId = rawZdrmId;
            }
            Intrinsics.checkNotNullParameter(lastTitlePart, "sektorNaziv");
            Intrinsics.checkNotNullParameter(milestoneName, "mejnikNaziv");
            Map cache = Journal.cache;
            // Double-checked locking on the Journal monitor: the unlocked read skips the lock once
            // the cache exists, and the second read inside stops two threads from both building
            // it.
            if (cache == null) {
                synchronized (journal) {
                    cache = Journal.cache;
                    if (cache == null) {
                        Context applicationContext = editActivity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        Analytics.init(applicationContext);
                        boolean isEnabled = Analytics.isOfflineEnabled();
                        // With offline data disabled the cached text is cleared; otherwise the
                        // file is read only when no text is held yet, and a missing file leaves it
                        // null.
                        if (!isEnabled) {
                            Analytics.cachedJson = null;
                        } else if (Analytics.cachedJson == null) {
                            byte[] readAsset = OfflineStore.readFile(applicationContext, "sloj/mejniki_v2.json");
                            if (readAsset != null) {
                                Charset charset = Charsets.UTF_8;
                                Analytics.cachedJson = new String(readAsset, charset);
                            }
                        }
                        String str3 = Analytics.cachedJson;
                        if (str3 == null) {
                            // The empty map is returned without being stored in Journal.cache, so
                            // a later call tries again, for example once offline data is enabled.
                            cache = EmptyMap.INSTANCE;
                        } else {
                            // Each feature's properties s and m form the key "s/m" (s "A", m "12"
                            // gives "A/12"), with coordinates[0] and [1] passed to the marker; a
                            // later duplicate key replaces the earlier marker, and a feature
                            // without geometry or properties throws JSONException.
                            JSONArray jSONArray = new JSONObject(str3).getJSONArray("features");
                            LinkedHashMap linkedHashMap = new LinkedHashMap();
                            int length = jSONArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                                JSONArray jSONArray2 = jSONObject3.getJSONObject("geometry").getJSONArray("coordinates");
                                JSONObject jSONObject4 = jSONObject3.getJSONObject("properties");
                                String optString2 = jSONObject4.optString("s");
                                Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                                String optString3 = jSONObject4.optString("m");
                                Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                                double d = jSONArray2.getDouble(0);
                                double d2 = jSONArray2.getDouble(1);
                                linkedHashMap.put(optString2 + "/" + optString3, new SectorMarker(optString2, optString3, d, d2));
                            }
                            // Assigned only after every feature has parsed, so a parse failure
                            // leaves no partial map in the cache.
                            Journal.cache = linkedHashMap;
                            cache = linkedHashMap;
                        }
                    }
                }
            }
            // Aliases are tried in list order and the first key present in the cache decides the
            // result; with no hit the result is null.
            ListIterator it = MilestoneSync.buildAliases(lastTitlePart, milestoneName, zdrmId).listIterator(0);
            SectorMarker sectorMarker;
            do {
                if (!it.hasNext()) {
                    sectorMarker = null;
                    break;
                }
                sectorMarker = (SectorMarker) cache.get((String) it.next());
            } while (sectorMarker == null);
            if (sectorMarker != null) {
                // The pair holds longitude first, then latitude.
                pair = new Pair(sectorMarker.lon, sectorMarker.lat);
            } else {
                pair = null;
            }
            return pair;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Turns every milestone of the map controller into a single GeoJSON FeatureCollection string,
 * written by hand into a StringBuilder. Each milestone becomes a Point feature at [lon, lat] with
 * short property keys: sector, number, name, type, boundary, a combined sector/number label, a map
 * state and a photo flag, the last two taken from markerState. The id set given at construction
 * takes precedence over the preservation status for matching statuses. It runs as a two-argument
 * coroutine body and returns the finished string.
 */
package app.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.MainActivity;
import app.fort.MilestoneStatus;
import app.fort.MilestoneSync;

public final class GeoJsonBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Set ids;

    public GeoJsonBuilder(MainActivity mainActivity, Set set, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.ids = set;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GeoJsonBuilder(this.activity, this.ids, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((GeoJsonBuilder) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // karta must already be initialised, or an UninitializedPropertyAccessException is thrown
        // before any output is built.
        MapController mapController = activity.karta;
        if (mapController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("karta");
            throw null;
        }
        y2.l_2 markerState = item -> markerState((Milestone) item);
        // Pre-sizes the builder at 180 characters per milestone, so 500 milestones reserve 90000.
        // This is only a starting capacity, and the builder grows past it.
        StringBuilder sb = new StringBuilder(((List) mapController.milestones).size() * 180);
        sb.append("{\"type\":\"FeatureCollection\",\"features\":[");
        Iterator it = ((Iterable) mapController.milestones).iterator();
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            // A negative index can only come from int overflow of the running count.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Milestone milestone = (Milestone) next;
            // Writes a comma before every feature except the first, so the array has no trailing
            // comma.
            if (index > 0) {
                sb.append(',');
            }
            Pair pair = (Pair) markerState.c(milestone);
            String state = (String) pair.getFirst();
            boolean booleanValue = ((Boolean) pair.getSecond()).booleanValue();
            sb.append("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[");
            // GeoJSON lists longitude before latitude. Both are appended unquoted as numbers.
            sb.append(milestone.lon);
            sb.append(',');
            sb.append(milestone.lat);
            sb.append("]},\"properties\":{\"s\":");
            String sector = milestone.sector;
            // JSONObject.quote escapes the text and wraps it in quotes, and it turns null into an
            // empty quoted string.
            sb.append(JSONObject.quote(sector));
            sb.append(",\"m\":");
            String number = milestone.milestone;
            sb.append(JSONObject.quote(number));
            sb.append(",\"ime\":");
            sb.append(JSONObject.quote(milestone.name));
            sb.append(",\"t\":");
            sb.append(JSONObject.quote(milestone.type));
            sb.append(",\"meja\":");
            sb.append(JSONObject.quote(milestone.boundary));
            sb.append(",\"oznaka\":");
            // Combined label, for example sector "A" and number "12" give "A/12".
            sb.append(JSONObject.quote(sector + "/" + number));
            sb.append(",\"o\":");
            sb.append(JSONObject.quote(state));
            sb.append(",\"p\":");
            // The photo flag is written as the string "1" or "0", not as a JSON boolean.
            sb.append(JSONObject.quote(booleanValue ? "1" : "0"));
            sb.append("}}");
            index = nextIndex;
        }
        // With no milestones the output is a collection with an empty features array.
        sb.append("]}");
        String geoJson = sb.toString();
        return geoJson;
    }

    // State ("o") and photo flag ("p") of a milestone for the map style: "caka" while a local change of it waits to be
    // sent, otherwise the colour of its preservation status, "modra" for a photo without a status, "" when unknown.
    private Pair<String, Boolean> markerState(Milestone milestone) {
        // The status is looked up by sector, number, name and type. No match gives an empty state
        // and no photo.
        MilestoneStatus status = MilestoneSync.findStatus(milestone.sector, milestone.milestone, milestone.name, milestone.type);
        if (status == null) {
            return new Pair<>("", false);
        }
        // Counts as having a photo when photoCount is positive or the cover is non-empty.
        boolean hasPhoto = status.photoCount > 0 || (status.cover != null && !status.cover.isEmpty());
        String state;
        // The id set is checked before any preservation status, so a listed status shows "caka"
        // even when it is preserved. The status sets are then tried in the order preserved, partly
        // preserved, removed, and finally ni_najden.
        if (ids.contains(status.id)) {
            state = "caka";
        } else if (MilestoneSync.preservedStatuses.contains(status.preservation)) {
            state = "zelena";
        } else if (MilestoneSync.partlyPreservedStatuses.contains(status.preservation)) {
            state = "oranzna";
        } else if (MilestoneSync.removedStatuses.contains(status.preservation)) {
            state = "rdeca";
        } else if ("ni_najden".equals(status.preservation)) {
            state = "siva";
        } else {
            state = hasPhoto ? "modra" : "";
        }
        return new Pair<>(state, hasPhoto);
    }
}

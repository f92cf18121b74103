/*
 * Handles a click whose behaviour is fixed by the constructor used: the first sets kind 0 and the
 * second sets kind 1. The four generic fields hold different types per kind, and onClick casts
 * them to match. For kind 0, the record, ref and position go into AdminActivity.launch as a
 * DeleteAttachmentLambda followed by a DismissSelectCallback. For kind 1, the new tag set goes to
 * FortRepository.putTags and then to MainActivity.updateTagColors. A TagUpdateCoroutine then
 * receives the index, the set as it was before the click, the tag, the map and the activity.
 */
package app.tasks;

import kotlin.collections.SetsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.MainActivity;

import app.fort.FortRepository;

/** Klik: 0 zažene dejanje nad zapisom v {@link AdminActivity}, ostalo preklopi oznako
 *  {@code context} v naboru za {@code index} in ga shrani. */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Record position passed to DismissSelectCallback for kind 0; the FortRepository tag-set index
     * for kind 1.
     */
    public final int index;

    /**
     * The JSONObject record for kind 0; the MainActivity for kind 1.
     */
    public final Object data;

    /**
     * Only 0 or 1 is set by the two constructors, and onClick sends any value other than 0 to the
     * tag-toggle branch.
     */
    public final int kind;

    /**
     * The ObjectRef handed to DismissSelectCallback for kind 0; the tag colour Map for kind 1.
     */
    public final Object extra;

    /**
     * The AdminActivity for kind 0; the tag String for kind 1.
     */
    public final Object context;

    public ClickActionListener(AdminActivity adminActivity, JSONObject jSONObject, ObjectRef ref, int i) {
        this.kind = 0;
        this.context = adminActivity;
        this.data = jSONObject;
        this.extra = ref;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.data;
        Object obj2 = this.context;
        switch (kind) {
            case 0:
                {
                    int requestCode = AdminActivity.REQUEST_CODE;
                    DeleteAttachmentLambda task = new DeleteAttachmentLambda((JSONObject) obj, null);
                    ObjectRef ref = (ObjectRef) this.extra;
                    int i2 = this.index;
                    AdminActivity adminActivity = (AdminActivity) obj2;
                    adminActivity.launch(task, new DismissSelectCallback(i2, adminActivity, ref));
                    break;
                }
            default:
                {
                    String[] permissions = MainActivity.PERMISSIONS;
                    List items = FortRepository.visitStates;
                    int index = this.index;
                    Set set = FortRepository.getTags(index);
                    String tag = (String) obj2;
                    Set linkedHashSet;
                    // Both branches build a new set, so set still holds the tags from before the
                    // click when it is passed to TagUpdateCoroutine below.
                    if (set.contains(tag)) {
                        linkedHashSet = SetsKt.minus(set, tag);
                    } else {
                        // Capacity is sized for the old tags plus one. LinkedHashSet keeps the
                        // existing order and appends the new tag, so {a, b} plus c gives {a, b,
                        // c}.
                        int capacity = MapsKt.mapCapacity(set.size() + 1);
                        linkedHashSet = new LinkedHashSet<>(capacity);
                        linkedHashSet.addAll(set);
                        linkedHashSet.add(tag);
                    }
                    // The toggled set is stored before the colour update and the coroutine are
                    // started.
                    FortRepository.putTags(index, linkedHashSet);
                    Object map = this.extra;
                    MainActivity mainActivity = (MainActivity) obj;
                    MainActivity.updateTagColors((Map) map, mainActivity, linkedHashSet);
                    J2.A_2.m(androidx.lifecycle.S_2.e(mainActivity), null, null,
                            new TagUpdateCoroutine(index, set, tag, (Map) map, mainActivity, null), 3);
                    break;
                }
        }
    }

    public ClickActionListener(int i, String str, MainActivity mainActivity, Map map) {
        this.kind = 1;
        this.index = i;
        this.context = str;
        this.data = mainActivity;
        this.extra = map;
    }
}

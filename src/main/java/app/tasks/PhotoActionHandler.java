/*
 * Zero-argument action bound to a target object and an index, chosen by kind. Kinds 0 and 1 clear
 * a selection in a HierarchyBlock: kind 1 works on the keyed level at the index, kind 0 on the
 * array of selected levels. Any other kind treats the target as an EditActivity and asks before
 * deleting the gallery photo at the index.
 */
package app.tasks;

import android.widget.AutoCompleteTextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.Strings;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import si.pelravia.mejniki.ui.EditActivity;

public final class PhotoActionHandler implements Function0 {
    public final int kind;
    public final Object data;
    public final int index;

    public PhotoActionHandler(Object data, int index,  int kind) {
        this.kind = kind;
        this.data = data;
        this.index = index;
    }
 
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.index;
        Object target = this.data;
        switch (this.kind) {
            case 1:
                HierarchyBlock block = (HierarchyBlock) target;
                String key = (String) ((Pair) block.levels.get(i)).getFirst();
                // With an id selected, the id is cleared and levels and name are refreshed.
                // Otherwise only the text of that level's field is emptied; passing false to
                // setText keeps the suggestion dropdown from filtering. A key missing from
                // levelViewsByKey makes getValue throw.
                if (block.selectedIds.get(key) != null) {
                    block.selectedIds.put(key, null);
                    block.refreshLevels();
                    block.updateName();
                } else {
                    ((AutoCompleteTextView) MapsKt.getValue(block.levelViewsByKey, key)).setText("", false);
                }
                return unit;

            case 0:
                HierarchyBlock block2 = (HierarchyBlock) target;
                Integer[] selected = block2.selectedLevels;
                // Nothing changes when this level is already empty.
                if (selected[i] != null) {
                    // Clears the index and every deeper level up to 3, so index 1 clears levels 1,
                    // 2 and 3 and keeps level 0; the array must hold at least four entries.
                    for (int level = i; level < 4; level++) {
                        selected[level] = (Integer) null;
                    }
                    block2.refreshLevelViews();
                    block2.updateName();
                }
                return unit;

            default:
                EditActivity activity = (EditActivity) target;
                activity.getClass();
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setMessage(Strings.pick("Izbrišem to fotografijo iz galerije?", "Delete this photo from the gallery?"));
                // The listener receives the photo index; the cancel button has no listener and
                // only dismisses.
                builder.setPositiveButton(Strings.pick("Izbriši", "Delete"), new ConfirmDialogListener(activity, i));
                builder.setNegativeButton(Strings.pick("Prekliči", "Cancel"), null);
                builder.show();
                return unit;
        }
    }
}

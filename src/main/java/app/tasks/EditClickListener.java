/*
 * Click listener on an EditActivity, with the kind chosen at construction. For kind 0 the stored
 * key is toggled in the entity's tag set in FortRepository, the type buttons are redrawn from the
 * new set, and SaveBadgesTask is given to J2.A_2.m with the activity's lifecycle scope. The other
 * kinds pass the key to Strings.openImage as the image address, with a title built from the entity
 * label.
 */
package app.tasks;

import kotlin.collections.SetsKt;
import kotlin.collections.MapsKt;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import app.fort.FortRepository;
import app.util.Strings;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.SlikaActivity;

// Vrsta 0 preklopi oznako objekta, ostali vrsti odpreta naslovno sliko.
public final class EditClickListener implements View.OnClickListener {
    public final int kind;
    public final EditActivity activity;
    public final String key;

    public EditClickListener(EditActivity editActivity, String str, int i) {
        this.kind = i;
        this.activity = editActivity;
        this.key = str;
    }

    @Override
    public final void onClick(View view) {
        String url2 = this.key;
        EditActivity editActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = EditActivity.defaultCode;
                Set<String> set = FortRepository.getTags(editActivity.editId);
                // Example: with tags {a, b}, key a gives {b}; key c gives an empty LinkedHashSet
                // sized for three entries, which is filled below.
                Set<String> set2 = set.contains(url2)
                        ? SetsKt.minus(set, url2)
                        : new LinkedHashSet(MapsKt.mapCapacity(set.size() + 1));
                // Copying the old tags first keeps their order and puts the new key last, so {a,
                // b} with c becomes {a, b, c}.
                if (!set.contains(url2)) {
                    set2.addAll(set);
                    set2.add(url2);
                }
                FortRepository.putTags(editActivity.editId, set2);
                editActivity.updateTypeButtons(set2);
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(editActivity);
                // The task receives the set as it was before the click, not the new one.
                J2.A_2.m(scope, null, null, new SaveBadgesTask(editActivity, set, url2, null), 3);
                return;
            case 1:
                int i3 = EditActivity.defaultCode;
                int slikaIndex2 = SlikaActivity.DEFAULT_INDEX;
                // Kind 1 uses the short cover suffix in both languages; the default kind adds the
                // word for image.
                Strings.openImage(editActivity, url2,
                        Strings.pick(A.e_2.l(editActivity.getEntityLabel(), " \u00b7 naslovna"),
                                editActivity.getEntityLabel() + " \u00b7 cover"));
                return;
            default:
                int i4 = EditActivity.defaultCode;
                int slikaIndex3 = SlikaActivity.DEFAULT_INDEX;
                Strings.openImage(editActivity, url2,
                        Strings.pick(A.e_2.l(editActivity.getEntityLabel(), " \u00b7 naslovna slika"),
                                editActivity.getEntityLabel() + " \u00b7 cover image"));
                return;
        }
    }
}

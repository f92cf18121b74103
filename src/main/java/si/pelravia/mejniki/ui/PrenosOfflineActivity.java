/*
 * Lists maps and branches that can be downloaded for offline use, each as a checkbox, under group
 * headings. onCreate binds the layout, wires three buttons to OfflineClickListener and shows the
 * progress bar. It then launches loadOfflineListTask in the lifecycle scope. rebuildList redraws
 * the checkbox list from items and selectedItems. It marks each entry as available offline by
 * reading the OfflineStore manifest: sektor ids for the "mejniki" fort, fort and id pairs from
 * "veje" for the others. Checkbox changes go to SelectionChangeListener with the activity and
 * item.
 */
package si.pelravia.mejniki.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.appcompat.app.AppCompatActivity;

import collections.CollectionsUtils;
import collections.EmptyListHolder;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import coroutines.CoroutineBuilders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import a3.Comparisons;
import app.util.Strings;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;

import app.fort.Journal;

import util.Format;

import si.pelravia.mejniki.R;

import app.storage.OfflineStore;
import kotlin.ranges.RangesKt;

import support.ActivityBinding;

import app.tasks.FortItem;
import app.tasks.LoadOfflineListTaskKt;
import app.tasks.OfflineClickListener;
import app.tasks.SelectionChangeListener;

import app.strings.StringUtils;

/** Izbira kart za prenos in uporabo brez povezave. */
public final class PrenosOfflineActivity extends AppCompatActivity {
    public static final int SUPPRESS_REC = 0;
    /**
     * Assigned in onCreate once all six child views are found; rebuildList reads its container.
     */
    public ActivityBinding binding;
    /**
     * Insertion-ordered and duplicate-free; rebuildList uses it to restore each checkbox's checked
     * state.
     */
    public final LinkedHashSet<FortItem> selectedItems = new LinkedHashSet<>();
    /**
     * Starts as the empty list, so rebuildList draws nothing until another list is assigned here.
     */
    public List items = EmptyListHolder.INSTANCE;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(Comparisons.wrapLocale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Journal.instance.logInfo(this, "Pogled: offline prenos");
        // The layout id is hard-coded, and the root is cast to LinearLayout further down.
        View view = getLayoutInflater().inflate(2131492897, null, false);
        // missingId always holds the id of the view being looked up, so the throw at the end names
        // the first view that was not found. For example, a missing second button reports
        // 2131296420.
        int missingId = 2131296377;
        Button firstButton = (Button) Strings.findChildViewById(view, 2131296377);
        if (firstButton != null) {
            missingId = 2131296420;
            Button secondButton = (Button) Strings.findChildViewById(view, 2131296420);
            if (secondButton != null) {
                missingId = 2131296439;
                Button thirdButton = (Button) Strings.findChildViewById(view, 2131296439);
                if (thirdButton != null) {
                    missingId = 2131296649;
                    LinearLayout itemContainer = (LinearLayout) Strings.findChildViewById(view, 2131296649);
                    if (itemContainer != null) {
                        missingId = 2131296777;
                        ProgressBar progressBar = (ProgressBar) Strings.findChildViewById(view, 2131296777);
                        if (progressBar != null) {
                            missingId = 2131296954;
                            TextView statusText = (TextView) Strings.findChildViewById(view, 2131296954);
                            if (statusText != null) {
                                LinearLayout root = (LinearLayout) view;
                                this.binding = new ActivityBinding(root, firstButton, secondButton, thirdButton,
                                        itemContainer, progressBar, statusText);
                                setContentView(root);

                                ((Button) this.binding.thirdButton).setOnClickListener(new OfflineClickListener(this, 0));
                                ((Button) this.binding.secondButton).setOnClickListener(new OfflineClickListener(this, 1));
                                ((Button) this.binding.firstButton).setOnClickListener(new OfflineClickListener(this, 2));

                                ((ProgressBar) this.binding.progressBar).setVisibility(View.VISIBLE);
                                // The progress bar is made visible before the load starts. The
                                // task runs in the lifecycle scope, so it is cancelled when the
                                // activity is destroyed.
                                CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null,
                                        (scope, cont) -> LoadOfflineListTaskKt.loadOfflineListTask(this, (Continuation) cont), 3);
                                // This return is reached only after a full binding; every other
                                // path falls through to the exception.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The container is cleared first, so calling this again replaces the rows instead of adding to
     * them.
     */
    public static final void rebuildList(PrenosOfflineActivity prenosOfflineActivity) {
        try {
            ((LinearLayout) prenosOfflineActivity.binding.itemContainer).removeAllViews();
            // A manifest without "sektorji" yields an empty id set, so no mejniki item is marked
            // available. optInt gives 0 for an entry without an id.
            JSONArray sektorjiArray = OfflineStore.readManifest(prenosOfflineActivity).optJSONArray("sektorji");
            List jsonToList;
            if (sektorjiArray == null) {
                jsonToList = EmptyListHolder.INSTANCE;
            } else {
                IntRange range = RangesKt.until(0, sektorjiArray.length());
                ArrayList arrayList = new ArrayList<>(CollectionsUtils.sizeOrDefault(range));
                Iterator it = range.iterator();
                while (it.hasNext()) {
                    arrayList.add(Integer.valueOf(sektorjiArray.getJSONObject(((IntIterator) it).nextInt()).optInt("id")));
                }
                jsonToList = arrayList;
            }
            Set set = CollectionsKt.toSet(jsonToList);
            Iterator it2 = prenosOfflineActivity.items.iterator();
            // Holds the previous item's group. A heading is added whenever the group changes, so
            // groups A, A, B, A give headings A, B, A. The first item gets no heading only if its
            // group is null.
            String str = null;
            while (it2.hasNext()) {
                FortItem fortItem = (FortItem) it2.next();
                if (!Objects.equals(fortItem.skupina, str)) {
                    TextView textView = new TextView(prenosOfflineActivity);
                    String str2 = fortItem.skupina;
                    textView.setText(str2);
                    textView.setTextSize(13.0f);
                    textView.setPadding(0, 24, 0, 8);
                    textView.setTextColor(prenosOfflineActivity.getColor(R.color.muted));
                    ((LinearLayout) prenosOfflineActivity.binding.itemContainer).addView(textView);
                    str = str2;
                }
                // Only "mejniki" items are checked against the sektor id set; every other fort is
                // matched in "veje".
                boolean areEqual = Objects.equals(fortItem.fort, "mejniki");
                int i = fortItem.id;
                boolean contains;
                if (areEqual) {
                    contains = set.contains(i);
                } else {
                    // Veja je na voljo offline, če je v indeksu zaloge z istim fortom in id-jem.
                    contains = false;
                    // The manifest is read again for each non-mejniki item, and the search stops
                    // at the first entry with the same fort and id.
                    JSONArray vejeArray = OfflineStore.readManifest(prenosOfflineActivity).optJSONArray("veje");
                    if (vejeArray != null) {
                        int length = vejeArray.length();
                        for (int j = 0; j < length; j++) {
                            JSONObject jsonObject = vejeArray.getJSONObject(j);
                            if (Objects.equals(jsonObject.optString("fort"), fortItem.fort) && jsonObject.optInt("id") == i) {
                                contains = true;
                                break;
                            }
                        }
                    }
                }
                String str3 = fortItem.naziv;
                String str4 = fortItem.kratekOpis;
                // A blank short description is left out, so the label is just the name.
                if (!StringUtils.isBlank(str4)) str3 = Format.join(str3, " — ", str4);
                CheckBox checkBox = new CheckBox(prenosOfflineActivity);
                // The availability note comes after the description and is chosen in either
                // language by Strings.pick.
                if (contains) str3 = Strings.pick(Format.suffix(str3, "  ✓ na voljo offline"), str3 + "  ✓ available offline");
                checkBox.setText(str3);
                // The checked state is set before the listener is attached, so restoring it does
                // not report a change.
                checkBox.setChecked(prenosOfflineActivity.selectedItems.contains(fortItem));
                checkBox.setOnCheckedChangeListener(new SelectionChangeListener(prenosOfflineActivity, fortItem, 1));
                ((LinearLayout) prenosOfflineActivity.binding.itemContainer).addView(checkBox);
            }
        } catch (Throwable thrown) {
            // Checked JSONException from getJSONObject leaves unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    // Preverjeno izjemo vrže naprej brez ovijanja.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the thrown object propagates as-is; the declared return exists
        // only for the caller's throw statement.
        throw (T) thrown;
    }
}

/*
 * Redraws the description panel of MainActivity from a shared expanded flag. invoke sets the text,
 * shortened when truncation applies and the panel is collapsed. It then sets the toggle button's
 * visibility and label, shows the more-link row only when a link exists and the panel is
 * collapsed, and sizes and rewinds the scroll area. The flag lives in a BooleanRef shared with the
 * creator, so flipping it and calling invoke again draws the other state. Every binding read is
 * checked, and an unset binding throws the uninitialized-property error naming b.
 */
package app.tasks;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import app.databinding.MainBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import app.util.Strings;
import si.pelravia.mejniki.ui.MainActivity;

public final class DescriptionUpdater implements Function0 {
    public final MainActivity activity;
    public final Spanned text;
    public final boolean truncate;
    /**
     * Shared mutable expanded flag: true shows the full text, the "show less" label and the
     * fixed-height scroll area.
     */
    public final BooleanRef state;
    /**
     * Only its nullness is read here, to decide whether the more-link row is shown.
     */
    public final String moreLink;

    public DescriptionUpdater(MainActivity mainActivity, Spanned spanned, boolean z, BooleanRef flagHolder, String str) {
        activity = mainActivity;
        text = spanned;
        truncate = z;
        state = flagHolder;
        moreLink = str;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = activity;
        MainBinding mainBinding = mainActivity.binding;
        if (mainBinding != null) {
            boolean z = false;
            CharSequence sequence = text;
            // Null text shows an empty description and is never truncated.
            if (sequence == null) {
                sequence = "";
            } else if (truncate && !state.element) {
                // Collapsed view shows only the first 250 characters.
                sequence = new SpannableStringBuilder(sequence.subSequence(0, 250)).append((CharSequence) "…");
            }
            mainBinding.descriptionText.setText(sequence);
            MainBinding mainBinding2 = mainActivity.binding;
            if (mainBinding2 != null) {
                // 0 and 8 are View.VISIBLE and View.GONE, so the toggle appears only when truncate
                // is set.
                mainBinding2.toggleButton.setVisibility(truncate ? 0 : 8);
                MainBinding mainBinding3 = mainActivity.binding;
                if (mainBinding3 != null) {
                    mainBinding3.toggleButton.setText(Strings.pick(state.element ? "Prikaži manj" : "Prikaži več", state.element ? "Show less" : "Show more"));
                    MainBinding mainBinding4 = mainActivity.binding;
                    if (mainBinding4 != null) {
                        View moreLinkRow = mainBinding4.moreLinkRow;
                        if (moreLink != null && !state.element) {
                            z = true;
                        }
                        moreLinkRow.setVisibility(z ? 0 : 8);
                        MainBinding mainBinding5 = mainActivity.binding;
                        if (mainBinding5 != null) {
                            View scrollView = mainBinding5.descriptionScroll;
                            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                            // When expanded, the scroll area is fixed at 45% of the screen height,
                            // for example 900 px on a 2000 px display; when collapsed it uses -2,
                            // LayoutParams.WRAP_CONTENT.
                            layoutParams.height = state.element ? (int) (mainActivity.getResources().getDisplayMetrics().heightPixels * 0.45d) : -2;
                            scrollView.setLayoutParams(layoutParams);
                            MainBinding mainBinding6 = mainActivity.binding;
                            if (mainBinding6 != null) {
                                // Scrolling back to the top keeps the start of the text in view
                                // after each redraw.
                                mainBinding6.descriptionScroll.scrollTo(0, 0);
                                return Unit.INSTANCE;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }
}

/*
 * View holder around a DnevnikBinding; the binding's root must be a FrameLayout, or the cast in
 * the constructor throws.
 */
package app.tasks;

import android.widget.FrameLayout;

import app.binding.DnevnikBinding;

public final class MarkerViewHolder extends M0.l0_2 {
    public final DnevnikBinding binding;

    public MarkerViewHolder(DnevnikBinding binding) {
        super((FrameLayout) binding.root);
        this.binding = binding;
    }
}

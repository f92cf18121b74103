package app.tasks;

import android.view.View;

/**
 * On click, applies the stored value through the control object held by the holder.
 */
public final class ValueClickListener implements View.OnClickListener {

	public final N.b_2 holder;
    public final float value;

	public ValueClickListener(N.b_2 v, float f) {
				this.holder = v;
				this.value = f;
	}

	@Override
	public final void onClick(View v) {

        // holder.N is read on every click, while value stays fixed from construction.
        E.h target = holder.N;
		target.a0.g(value);
	}

}

/*
 * Click handler whose mode selects the action. Mode 0 opens Model3dActivity with the item's id and
 * fort as extras. Every other mode launches a coroutine in the activity's lifecycle scope that
 * shows a PostDialog for the same fort and id.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;

import kotlin.coroutines.Continuation;
import si.pelravia.mejniki.ui.MainActivity;
import si.pelravia.mejniki.ui.Model3dActivity;

/**
 * Handles taps on an item: opens its 3D model view or launches a background action for it.
 */
public final class ItemClickListener implements View.OnClickListener {


    public final MainActivity activity;
	public final int id;
	public final int mode;
	public final String fort;

	public ItemClickListener(MainActivity mainActivity, int id, String str, int i) {
	
		this.mode = i;
        this.activity = mainActivity;
		this.id = id;
		this.fort = str;
	}

	@Override
	public final void onClick(View v) {
		switch (this.mode) {
			case 0:
				activity.startActivity(
						new Intent(activity, Model3dActivity.class)
								.putExtra("id", this.id)
								.putExtra("fort", fort));
				break;
			default:
				final String str = this.fort;
				// show receives the coroutine's continuation, so the dialog runs inside the
				// launched coroutine rather than on the click call itself.
				J2.A_2.m(androidx.lifecycle.S_2.e(this.activity), null, null, (scope, cont) -> new PostDialog(activity, str, this.id).show((Continuation) cont), 3);
				break;
		}
	}

}

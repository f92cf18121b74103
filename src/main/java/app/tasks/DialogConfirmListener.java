/*
 * Click listener with two behaviours, chosen by the constructor that built it. Type 0 closes a
 * dialog, stores a search string on MainActivity and shows a Milestone on the map. Type 1 writes a
 * chosen string into a shared ObjectRef and has ProfileScreen redraw swatch borders for a list of
 * views.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.view.View;

import java.util.ArrayList;

import si.pelravia.mejniki.ui.MainActivity;

public final class DialogConfirmListener implements View.OnClickListener{
    /**
     * The MainActivity constructor sets 0 and the ProfileScreen constructor sets 1; onClick treats
     * every non-zero value as the second case.
     */
    public final int type;
    public final Object holder;
    public final Object owner;
    public final String value;
    public final Object target;
    public DialogConfirmListener(final AlertDialog dialogHandle, final MainActivity mainActivity, final String m, final Milestone p3) {
        this.type = 0;
        this.holder = dialogHandle;
        this.owner = mainActivity;
        this.value = m;
        this.target = p3;
    }
    /**
     * In this form owner holds the list and holder holds the ObjectRef, whereas the first
     * constructor puts the activity in owner.
     */
    public DialogConfirmListener(final ObjectRef n, final String m, final ArrayList o, final ProfileScreen p3) {
        this.type = 1;
        this.holder = n;
        this.value = m;
        this.owner = o;
        this.target = p3;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final String[] compassDirections = MainActivity.compassDirections;
                ((AlertDialog)this.holder).dismiss();
                final MainActivity mainActivity = (MainActivity)this.owner;
                // searchQuery is assigned before showLocationOnMap is called.
                mainActivity.searchQuery = this.value;
                mainActivity.showLocationOnMap((Milestone)this.target);
                return;
            }
            default: {
                final ObjectRef dialogRef = (ObjectRef)this.holder;
                final String c = this.value;
                final ArrayList list = (ArrayList)this.owner;
                final ProfileScreen profileScreen = (ProfileScreen)this.target;
                // The selection is written first, so updateSwatchBorders sees the new value in the
                // holder it receives.
                dialogRef.element = c;
                ProfileScreen.updateSwatchBorders(list, profileScreen, dialogRef);
                return;
            }
        }
    }
}

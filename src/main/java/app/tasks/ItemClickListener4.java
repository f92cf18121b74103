/*
 * Passes the code of a stored ItemRef to an ActivityEventHandler whenever a view is clicked.
 */
package app.tasks;

import android.view.View;

public final class ItemClickListener4 implements View.OnClickListener{
    /**
     * Both branches of onClick do the same thing, so this value does not change behaviour.
     */
    public final int type;
    public final ActivityEventHandler handler;
    public final ItemRef item;
    public ItemClickListener4(final ActivityEventHandler adminActivity, final ItemRef t, final int type) {
        this.type = type;
        this.handler = adminActivity;
        this.item = t;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                // The code is read at click time, so changes made to the ItemRef before the click
                // are seen.
                final String code2 = this.item.code;
                this.handler.invoke(code2);
                return;
            }
            default: {
                final String code = this.item.code;
                this.handler.invoke(code);
                return;
            }
        }
    }
}

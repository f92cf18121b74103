/*
 * Click handler bound to one action id and one callback, where every id (the listed cases 0 to 13
 * and the default alike) ends by invoking callback.b() exactly once per click.
 */
package app.tasks;

import android.view.View;

import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.EditActivity;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Fixed per listener; it picks the case in onClick but never changes which callback runs.
     */
    public final int actionId;
    /**
     * Invoked on each click, whatever the action id.
     */
    public final y2.a_2 callback;

    public ButtonClickListener(int actionId, y2.a_2 callback) {
        this.actionId = actionId;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The cases differ only in what they read before the call: ids 0 to 5 read
        // AdminActivity.initMarker, 6 to 8 read EditActivity.initMarker, and 9 and above read
        // nothing.
        switch (actionId) {
            case 0:
                {
                    int marker = AdminActivity.initMarker;
                    callback.b();
                    break;
                }
            case 1:
                {
                    int marker = AdminActivity.initMarker;
                    callback.b();
                    break;
                }
            case 2:
                {
                    int marker = AdminActivity.initMarker;
                    callback.b();
                    break;
                }
            case 3:
                {
                    int marker = AdminActivity.initMarker;
                    callback.b();
                    break;
                }
            case 4:
                {
                    int marker = AdminActivity.initMarker;
                    callback.b();
                    break;
                }
            case 5:
                {
                    int marker = AdminActivity.initMarker;
                    callback.b();
                    break;
                }
            case 6:
                {
                    int marker = EditActivity.initMarker;
                    callback.b();
                    break;
                }
            case 7:
                {
                    int marker = EditActivity.initMarker;
                    callback.b();
                    break;
                }
            case 8:
                {
                    int marker = EditActivity.initMarker;
                    callback.b();
                    break;
                }
            case 9:
                callback.b();
                break;
            case 10:
                callback.b();
                break;
            case 11:
                callback.b();
                break;
            case 12:
                callback.b();
                break;
            case 13:
                callback.b();
                break;
            // Negative ids and ids above 13 land here and act like every listed case.
            default:
                callback.b();
                break;
        }
    }
}

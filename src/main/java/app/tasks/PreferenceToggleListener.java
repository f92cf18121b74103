/*
 * Writes one profile switch into the shared "nastavitve" preferences each time its checked state
 * changes. The mode picks the boolean key: 0 izvozi_v_galerijo, which the photo export task reads
 * with default true; 1 video_samo_wifi; 2 zaslon_ne_zaklepa; 3 sledi_vedno; any other value
 * ohrani_slike_po_nalaganju.
 */
package app.tasks;

import android.content.Context;
import android.widget.CompoundButton;

import si.pelravia.mejniki.ui.ProfilActivity;

/** Stores the state of a profile-screen switch in the "nastavitve" preferences; the mode picks the key. */
public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final ProfilActivity activity;

    public PreferenceToggleListener(ProfilActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The activity serves as context; going through its application context makes every mode
        // write the same file that ExportPhotosCoroutine reads.
        Context ctx = this.activity;
        switch (this.mode) {
            case 0:
                {
                    int defaultMode = ProfilActivity.DEFAULT_MODE;
                    z2.j_2.e(compoundButton, "<unused var>");
                    z2.j_2.e(ctx, "ctx");
                    // apply() updates the in-memory value at once and writes to disk in the
                    // background, so a reader in the same process sees the new value straight
                    // away.
                    ctx.getApplicationContext().getSharedPreferences("nastavitve", 0).edit().putBoolean("izvozi_v_galerijo", checked).apply();
                    return;
                }
            case 1:
                {
                    int defaultMode = ProfilActivity.DEFAULT_MODE;
                    z2.j_2.e(compoundButton, "<unused var>");
                    z2.j_2.e(ctx, "ctx");
                    ctx.getApplicationContext().getSharedPreferences("nastavitve", 0).edit().putBoolean("video_samo_wifi", checked).apply();
                    return;
                }
            case 2:
                {
                    int defaultMode = ProfilActivity.DEFAULT_MODE;
                    z2.j_2.e(compoundButton, "<unused var>");
                    z2.j_2.e(ctx, "ctx");
                    ctx.getApplicationContext().getSharedPreferences("nastavitve", 0).edit().putBoolean("zaslon_ne_zaklepa", checked).apply();
                    return;
                }
            case 3:
                {
                    int defaultMode = ProfilActivity.DEFAULT_MODE;
                    z2.j_2.e(compoundButton, "<unused var>");
                    z2.j_2.e(ctx, "ctx");
                    ctx.getApplicationContext().getSharedPreferences("nastavitve", 0).edit().putBoolean("sledi_vedno", checked).apply();
                    return;
                }
            // Any mode outside 0 to 3, negative values included, lands here and writes
            // ohrani_slike_po_nalaganju.
            default:
                {
                    int defaultMode = ProfilActivity.DEFAULT_MODE;
                    z2.j_2.e(compoundButton, "<unused var>");
                    z2.j_2.e(ctx, "ctx");
                    ctx.getApplicationContext().getSharedPreferences("nastavitve", 0).edit().putBoolean("ohrani_slike_po_nalaganju", checked).apply();
                    return;
                }
        }
    }
}

/*
 * Click listener for a profile screen with two modes chosen by kind. Kind 0 opens an alert showing
 * text as a size chart, with a note that width is half the chest; any other kind switches the host
 * to the tab named by text.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.view.View;
import android.widget.TextView;

import app.util.Strings;

public final class SizeChartClickListener implements View.OnClickListener {

    public final int kind;
    public final ProfileScreen host;
    public final String text;

    public SizeChartClickListener(ProfileScreen host, String text, int kind) {
        this.kind = kind;
        this.host = host;
        this.text = text;
    }

    @Override public final void onClick(View obj) {
        switch (kind) {
            case 0: {
        F1.e_2 builder = new F1.e_2(host.activity);
        String naslov = Strings.pick("Tabela velikosti (cm)", "Size chart (cm)");
        // The title and message are placed on the builder's M object before j() is called, so they
        // have to be set first.
        g.d_2 params = (g.d_2) builder.M;
        params.d = naslov;
        params.f = text + "\n\n" +
                Strings.pick("Širina je polovica obsega prsi (plosko).",
                        "Width is half the chest circumference (flat).");
        // The OK button has no listener.
        builder.i(Strings.pick("V redu", "OK"), null);
        AlertDialog onil = builder.j();
        // When the dialog has a message view, it gets the shared typeface and 11 sp text; a null
        // lookup is skipped.
        TextView poruka = (TextView) onil.findViewById(android.R.id.message);
        if (poruka != null) poruka.setTypeface(TypefaceHolder.defaultTypeface);
        TextView telo = (TextView) onil.findViewById(android.R.id.message);
        if (telo != null) telo.setTextSize(11f);
        break;
            }
            default:
                host.selectTab(text);
        }
    }
}

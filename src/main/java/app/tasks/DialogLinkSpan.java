/*
 * Makes a span of text clickable. A click passes the stored title and message to a dialog builder
 * with one button, and the span is drawn without the usual underline.
 */
package app.tasks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.Strings;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;

public final class DialogLinkSpan extends ClickableSpan {
    public final MainActivity activity;
    public final String title;
    public final String message;

    public DialogLinkSpan(MainActivity mainActivity, String str, String str2) {
        this.activity = mainActivity;
        this.title = str;
        this.message = str2;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "w");
        MainActivity mainActivity = this.activity;
        // A new builder is made on every click. The button label is one of the two strings chosen
        // by Strings.pick, and the button has no listener.
        F1.e_2 builder = new F1.e_2(mainActivity);
        g.d_2 params = (g.d_2) builder.M;
        params.d = this.title;
        params.f = this.message;
        builder.i(Strings.pick("V redu", "OK"), null);
        builder.j();
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        textPaint.setUnderlineText(false);
    }
}

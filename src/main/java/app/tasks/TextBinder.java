package app.tasks;

import android.widget.TextView;

import java.util.List;

import si.pelravia.mejniki.ui.SlikaActivity;

public final class TextBinder extends i1.i {
    public final A.G_2 holder;
    public final Object texts;

    public TextBinder(A.G_2 holder, List list) {
        this.holder = holder;
        this.texts = list;
    }

    @Override
    public final void c(int position) {
        TextView textView;
        A.G_2 viewHolder = this.holder;
        int defaultIndex = SlikaActivity.DEFAULT_INDEX;
        List list = (List) this.texts;
        String str = (String) l2.j_2.B0(list, position);
        if (str == null) {
            textView = (TextView) viewHolder.M;
            str = "";
        } else {
            textView = (TextView) viewHolder.M;
        }
        textView.setText(str);
    }
}

/*
 * Keeps the caption under a ViewPager2 image pager in step with the selected page. onPageSelected
 * looks up the entry at the same position in the list given at construction and sets it on the
 * binding's caption view.
 */
package app.tasks;

import androidx.viewpager2.widget.ViewPager2;
import android.widget.TextView;

import java.util.List;

import si.pelravia.mejniki.ui.SlikaActivity;

public final class TextBinder extends ViewPager2.OnPageChangeCallback {
    public final app.databinding.SlikaActivityBinding holder;
    public final Object texts;

    public TextBinder(app.databinding.SlikaActivityBinding holder, List list) {
        this.holder = holder;
        this.texts = list;
    }

    @Override
    public final void onPageSelected(int position) {
        TextView textView;
        app.databinding.SlikaActivityBinding viewHolder = this.holder;
        int defaultIndex = SlikaActivity.DEFAULT_INDEX;
        List list = (List) this.texts;
        String str = (String) l2.j_2.B0(list, position);
        // When l2.j_2.B0 gives null for this position, the caption is set to an empty string, so
        // the previous page's text does not stay visible.
        if (str == null) {
            textView = viewHolder.caption;
            str = "";
        } else {
            textView = viewHolder.caption;
        }
        textView.setText(str);
    }
}

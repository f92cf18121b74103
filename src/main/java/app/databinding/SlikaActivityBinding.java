package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import si.pelravia.mejniki.R;

// View binding of layout/activity_slika.
public final class SlikaActivityBinding {
    public final FrameLayout root;
    public final ViewPager2 pager;
    public final LinearLayout captionBar;
    public final TextView caption;
    public final Button closeButton;

    /**
     * pager shows no pages until an adapter is set. A missing id leaves it null.
     */
    private SlikaActivityBinding(FrameLayout root) {
        this.root = root;
        pager = root.findViewById(R.id.pager);
        captionBar = root.findViewById(R.id.captionBar);
        caption = root.findViewById(R.id.caption);
        closeButton = root.findViewById(R.id.closeButton);
    }

    public static SlikaActivityBinding inflate(LayoutInflater inflater) {
        // The root must be a FrameLayout for the cast below.
        View root = inflater.inflate(R.layout.activity_slika, null, false);
        return new SlikaActivityBinding((FrameLayout) root);
    }
}

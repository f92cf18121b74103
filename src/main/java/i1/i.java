package i1;

import androidx.viewpager2.widget.ViewPager2;

// ViewPager2.OnPageChangeCallback as R8 left it: c = onPageSelected.
public abstract class i extends ViewPager2.OnPageChangeCallback {
    public abstract void c(int position);

    @Override
    public final void onPageSelected(int position) {
        c(position);
    }
}

package M0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// RecyclerView.Adapter under R8's names: a() = item count, c = bind, d = create; field a notifies removals.
public abstract class J_2 extends RecyclerView.Adapter<l0_2> {
    public final Changes a = new Changes();

    public abstract int a();

    public abstract void c(l0_2 holder, int position);

    public abstract l0_2 d(ViewGroup parent);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final void onBindViewHolder(l0_2 holder, int position) {
        c(holder, position);
    }

    @Override
    public final l0_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not passed on, so every row gets the same kind of holder.
        return d(parent);
    }

    // The adapter's observers: f(n) = the first n items were removed.
    public final class Changes {
        public void f(int count) {
            // Positions start at 0, so the remaining rows move up by count. Call this after the
            // data has dropped those items.
            notifyItemRangeRemoved(0, count);
        }
    }
}

package M0;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// RecyclerView.ViewHolder under R8's names: a = itemView, b() = its adapter position.
public abstract class l0_2 extends RecyclerView.ViewHolder {
    public final View a;

    public l0_2(View itemView) {
        super(itemView);
        a = itemView;
    }

    public final int b() {
        // This can be RecyclerView.NO_POSITION (-1) while the data is changing, so check it before
        // indexing.
        return getAdapterPosition();
    }
}

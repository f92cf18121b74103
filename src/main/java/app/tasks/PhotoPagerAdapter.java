/*
 * Pager adapter showing one photo per page. Each bound page shows a progress bar, loads its photo
 * at full size into a zoomable image, and reports the outcome through LoadListener. LoadListener
 * receives the activity, the whole photo list, the page position and the page binding. A coroutine
 * on the activity's lifecycle scope also waits through a DrawableWaiter on the same binding. Page
 * views are inflated from R.layout.slika and wrapped in a DnevnikBinding held by MarkerViewHolder.
 */
package app.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import androidx.lifecycle.S_2;
import app.binding.DnevnikBinding;
import kotlin.jvm.functions.Function0;
import coroutines.CoroutineBuilders;
import coil.ImageLoader;
import recycler.Adapter;
import recycler.LoadListener;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import coil.request.ImageRequest;
import coil.size.Size;
import app.util.Strings;
import kotlin.coroutines.Continuation;
import si.pelravia.mejniki.R;
import si.pelravia.mejniki.ui.SlikaActivity;
import si.pelravia.mejniki.ui.ZoomSlika;

public final class PhotoPagerAdapter extends Adapter {
    /**
     * Declared as Object but always a List: the constructor stores its List argument and every use
     * casts it back.
     */
    public final Object photos;
    public final SlikaActivity activity;
    public final Function0 onClick;

    public PhotoPagerAdapter(List slike, SlikaActivity slikaActivity, Function0 onClick) {
        super();
        this.photos = slike;
        this.activity = slikaActivity;
        this.onClick = onClick;
    }

    @Override
    public final int getItemCount() {
        return ((List) this.photos).size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        DnevnikBinding binding = ((MarkerViewHolder) viewHolder).binding;
        // Reset on every bind because page views are reused, and a page left over from an earlier
        // load would otherwise keep its old progress and label state.
        binding.progress.setVisibility(View.VISIBLE);
        binding.label.setVisibility(View.GONE);
        // Every page's image calls the one shared onClick callback, whatever its position.
        View.OnClickListener clickListener = v -> this.onClick.invoke();
        ZoomSlika zoomSlika = (ZoomSlika) binding.image;
        zoomSlika.setOnClickListener(clickListener);
        Object photo = ((List) this.photos).get(position);
        ImageLoader imageLoader = coil.Coil.imageLoader(zoomSlika.getContext());
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(zoomSlika.getContext());
        requestBuilder.data(photo);
        requestBuilder.target(zoomSlika);
        // Size.ORIGINAL makes Coil decode at the image's own dimensions rather than the view's
        // measured size.
        requestBuilder.size(Size.ORIGINAL);
        requestBuilder.listener(new LoadListener(this.activity, (List) this.photos, position, binding, binding));
        imageLoader.enqueue(requestBuilder.build());
        CoroutineBuilders.launch(S_2.e(this.activity), null, null, (scope, cont) -> new DrawableWaiter(binding).await((Continuation) cont), 3);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slika, parent, false);
        // i follows each lookup in turn, so the exception below names the first missing view.
        // Example: if the image and progress bar exist but the text view does not, i holds
        // R.id.topBar.
        int i = R.id.timelineEmpty;
        ZoomSlika zoomSlika = (ZoomSlika) Strings.findChildViewById(viewInflate, R.id.timelineEmpty);
        if (zoomSlika != null) {
            i = R.id.timelineList;
            ProgressBar progressBar = (ProgressBar) Strings.findChildViewById(viewInflate, R.id.timelineList);
            if (progressBar != null) {
                i = R.id.topBar;
                TextView textView = (TextView) Strings.findChildViewById(viewInflate, R.id.topBar);
                if (textView != null) {
                    FrameLayout layout = (FrameLayout) viewInflate;
                    DnevnikBinding binding = new DnevnikBinding();
                    binding.root = layout;
                    binding.image = zoomSlika;
                    binding.progress = progressBar;
                    binding.label = textView;
                    return new MarkerViewHolder(binding);
                }
            }
        }
        // Thrown only when one of the three views is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }
}

package app.tasks;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.tasks2.HttpRequestBuilder;

public final class ProgressUpdater implements Runnable {
    public final HttpRequestBuilder holder;
    public final int max;
    public final int progress;
    public final String label;

    public ProgressUpdater(HttpRequestBuilder httpRequestBuilder, int max, int progress, String label) {
        this.holder = httpRequestBuilder;
        this.max = max;
        this.progress = progress;
        this.label = label;
    }

    @Override
    public final void run() {
        ((ProgressBar) this.holder.progressBar).setMax(this.max);
        ((ProgressBar) this.holder.progressBar).setProgress(this.progress);
        ((TextView) this.holder.statusView).setText(this.progress + " / " + this.max + ": " + this.label);
    }
}

/*
 * Runnable that copies a fixed max, progress and label onto a progress bar and a status text held
 * by an ActivityBinding; because it touches views it has to run on the UI thread.
 */
package app.tasks;

import android.widget.ProgressBar;
import android.widget.TextView;

import support.ActivityBinding;

public final class ProgressUpdater implements Runnable {
    public final ActivityBinding holder;
    public final int max;
    public final int progress;
    public final String label;

    public ProgressUpdater(ActivityBinding httpRequestBuilder, int max, int progress, String label) {
        this.holder = httpRequestBuilder;
        this.max = max;
        this.progress = progress;
        this.label = label;
    }

    /**
     * Max is set before progress so the bar takes the new range, and the text reads, for 3 of 10
     * with label "x", as "3 / 10: x".
     */
    @Override
    public final void run() {
        ((ProgressBar) this.holder.progressBar).setMax(this.max);
        ((ProgressBar) this.holder.progressBar).setProgress(this.progress);
        ((TextView) this.holder.statusText).setText(this.progress + " / " + this.max + ": " + this.label);
    }
}

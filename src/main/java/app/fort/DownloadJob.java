/*
 * Holds the regije of one download and a volatile preklicano flag that updateProgress reads before
 * finishing.
 */
package app.fort;

import java.util.ArrayList;

public final class DownloadJob {
    public volatile boolean preklicano;
    public final ArrayList regije;

    public DownloadJob(ArrayList list) {
        this.regije = list;
    }
}

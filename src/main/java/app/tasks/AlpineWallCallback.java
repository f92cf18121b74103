/*
 * Forwards an alpine wall's panel count, image URL, type and left and right values to
 * MainActivity.showObject, tagged as alpski_zid.
 */
package app.tasks;

import si.pelravia.mejniki.ui.MainActivity;

public final class AlpineWallCallback implements kotlin.Function<kotlin.Unit> {
    public AlpineWallCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    public final void addAlpineWall(Integer panelCount, String imageUrl, String type, Double leftState,
                                    Double rightState) {
        // The boxed arguments are unboxed here, so none of them may be null.
        int panels = panelCount;
        double left = leftState;
        double right = rightState;
        final String[] compassDirections = MainActivity.compassDirections;
        this.activity.showObject(panels, imageUrl, type, left, right, "alpski_zid");
    }
}

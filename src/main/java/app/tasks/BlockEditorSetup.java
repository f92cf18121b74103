package app.tasks;

import android.view.View;
import android.widget.TextView;

import app.util.Strings;
import kotlin.jvm.internal.Ref.ObjectRef;
import si.pelravia.mejniki.ui.MainActivity;

// The block editor on the map: the azimuth dial follows the block's position, and the hint under it says what to do.
public final class BlockEditorSetup {
    private BlockEditorSetup() {
    }

    // Puts the dial over the block's position (lat, lon) at the editor's scale and shows the editor.
    public static void updateMarkerPosition(ObjectRef latRef, ObjectRef lonRef, AzimuthDialView dial, View container,
            MainActivity activity, ObjectRef blockRef, ObjectRef dialogRef, float scale) {
        Object lat = latRef.element;
        Object lon = lonRef.element;
        // Without both coordinates the whole editor is hidden rather than placed anywhere.
        if (lat == null || lon == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // Scale is set before positioning: positionOverlay centres by the unscaled size, and
        // scaling is about the view's pivot, its centre by default, so the centre stays on the
        // point.
        dial.setScaleX(scale);
        dial.setScaleY(scale);
        // The refs hold boxed numbers, so they are read through Number.
        AddAzimuthOverlay.positionOverlay(activity, ((Number) lat).doubleValue(), ((Number) lon).doubleValue(), dial);
        container.setVisibility(View.VISIBLE);
    }

    // Before the block has a position the hint asks for one; then it lists the fire sectors' azimuths.
    public static void updateHint(TextView hint, AzimuthDialView dial, ObjectRef blockRef, ObjectRef latRef, ObjectRef dialogRef) {
        if (latRef.element == null) {
            hint.setText(Strings.pick("Premakni karto, da je blok v središču, nato se dotakni krožnice.",
                    "Move the map so the block is in the centre, then touch the circle."));
            return;
        }
        AddAzimuthOverlay.updateSectorText(dial, hint);
    }
}

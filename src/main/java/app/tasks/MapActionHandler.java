/*
 * Takes two values per call and acts on MainActivity according to branch. Branch 0 adds a point to
 * the activity's list and refreshes the measurement. Branch 1 offers a two-item dialog for a point
 * when the prosta preference is off. The default branch writes distance, bearing and walking time
 * into the status text and turns the arrow.
 */
package app.tasks;

import java.util.Arrays;

import org.maplibre.android.geometry.LatLng;

import app.tasks.Analytics;
import app.databinding.MainBinding;
import util.StringFormat;
import app.util.Strings;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;

public final class MapActionHandler implements Function2 {
    public final int branch;
    public final MainActivity activity;

    public MapActionHandler(MainActivity mainActivity, int i) {
        this.branch = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        
        switch (this.branch) {
            case 0: {
                // Here obj is the longitude and obj2 the latitude, so they are swapped into the
                // (latitude, longitude) order that LatLng takes.
                double doubleValue = ((Double) obj).doubleValue();
                double doubleValue2 = ((Double) obj2).doubleValue();
                mainActivity.photoUris.add(new LatLng(doubleValue2, doubleValue));
                mainActivity.updateMeasurement();
                return unit;
            }
            case 1: {
                double doubleValue3 = ((Double) obj).doubleValue();
                double doubleValue4 = ((Double) obj2).doubleValue();
                String[] compassPoints = MainActivity.COMPASS_POINTS;
                
                android.content.SharedPreferences prefs = Analytics.prefs;
                // Analytics.prefs must be set before this branch runs; otherwise an
                // uninitialized-property exception is thrown.
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                
                // When prosta is true, which is also the default when it is unset, the call does
                // nothing except return Unit.
                if (!prefs.getBoolean("prosta", true)) {
                    // This Milestone has five empty text fields and carries only the two
                    // coordinates, in the order they were received.
                    Milestone milestone = new Milestone("", "", "", "", "", doubleValue3, doubleValue4);
                    
                    F1.e_2 builder = new F1.e_2(mainActivity);
                    String title = Strings.pick("Točka na karti", "Point on the map");
                    g.d_2 params = (g.d_2) builder.M;
                    params.d = title;
                    
                    CharSequence[] items = new String[]{Strings.pick("Vodi me", "Guide me"), Strings.pick("Google zemljevidi", "Google Maps")};
                    
                    // ActionDialogClick in mode 7 holds the activity and the point, and is stored
                    // next to the two item labels. The cancel button has no listener.
                    ActionDialogClick click = new ActionDialogClick(mainActivity, milestone, 7);
                    params.o = items;
                    params.q = click;
                    
                    builder.h(Strings.pick("Prekliči", "Cancel"), null);
                    builder.j();
                }
                return unit;
            }
            default: {
                // The default branch treats obj as a distance in metres and obj2 as a heading in
                // degrees.
                float floatValue = ((Float) obj).floatValue();
                float floatValue2 = ((Float) obj2).floatValue();
                
                String[] compassPoints2 = MainActivity.COMPASS_POINTS;
                mainActivity.getClass();
                
                // Eight compass sectors of 45 degrees, centred on each direction.
                int index = (int) ((22.5f + floatValue2) / 45.0f);
                // For example, a heading of 100 gives (22.5 + 100) / 45 = 2.72, truncated to index
                // 2. A heading of 350 gives 8, which the modulo wraps to index 0.
                String str2 = MainActivity.COMPASS_POINTS[index % 8];
                
                // Distances of 1000 m or more show two decimals in km, so 1500 gives "1.50 km".
                // Shorter ones are truncated to whole metres, so 850.7 gives "850 m".
                String str3 = floatValue >= 1000.0f ? String.format("%.2f km", Arrays.copyOf(new Object[]{Float.valueOf(floatValue / 1000)}, 1)) : ((int) floatValue) + " m";
                // Walking time assumes 1.2 metres per second: 1500 m gives 1250 s, or 20.8 min,
                // truncated to 20. Under 72 m the result is 0 and the minutes part is left out.
                int minutes = (int) (floatValue / 1.2f / 60.0f);
                
                MainBinding targetObj = mainActivity.binding;
                if (targetObj == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                
                StringBuilder sb = new StringBuilder();
                // The first line of the status text is the search query. The second line holds the
                // distance, the whole-degree heading with its compass point, and the optional
                // minutes.
                sb.append(mainActivity.searchQuery);
                sb.append("\n");
                sb.append(str3);
                sb.append(" · ");
                sb.append((int) floatValue2);
                sb.append("° ");
                sb.append(str2);
                sb.append(minutes >= 1 ? StringFormat.concat(minutes, " · ~", " min") : "");
                
                targetObj.statusText.setText(sb.toString());
                
                mainActivity.headingDegrees = floatValue2;
                
                MainBinding b2 = mainActivity.binding;
                if (b2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                
                // The arrow turns by the target heading minus the device azimuth. With a target at
                // 90 and the device at 30, it is rotated 60 degrees clockwise from its unrotated
                // position.
                float calc = floatValue2 - mainActivity.deviceAzimuth;
                b2.arrowView.setRotation(calc);
                
                return unit;
            }
        }
    }
}

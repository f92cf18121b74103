package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import si.pelravia.mejniki.R;

// View binding of layout/activity_serijska_kamera.
public final class SerijskaKameraBinding {
    public final FrameLayout root;
    public final PreviewView preview;
    /**
     * focusRing is a plain View, so any class fits it. The other fields throw ClassCastException
     * if their id names a different widget class.
     */
    public final View focusRing;
    public final FrameLayout sliderFrame;
    public final SeekBar exposureSlider;
    public final Button backButton;
    public final TextView counterText;
    public final Button isoButton;
    public final Button resolutionButton;
    public final ScrollView isoList;
    public final LinearLayout isoItems;
    public final LinearLayout zoomBar;
    public final TextView zoomText;
    public final Button shutterButton;
    public final Button doneButton;

    /**
     * PreviewView comes from CameraX's camera-view library, which has to be on the classpath for
     * the layout to inflate.
     */
    private SerijskaKameraBinding(FrameLayout root) {
        this.root = root;
        preview = root.findViewById(R.id.preview);
        focusRing = root.findViewById(R.id.focusRing);
        sliderFrame = root.findViewById(R.id.sliderFrame);
        exposureSlider = root.findViewById(R.id.exposureSlider);
        backButton = root.findViewById(R.id.backButton);
        counterText = root.findViewById(R.id.counterText);
        isoButton = root.findViewById(R.id.isoButton);
        resolutionButton = root.findViewById(R.id.resolutionButton);
        isoList = root.findViewById(R.id.isoList);
        isoItems = root.findViewById(R.id.isoItems);
        zoomBar = root.findViewById(R.id.zoomBar);
        zoomText = root.findViewById(R.id.zoomText);
        shutterButton = root.findViewById(R.id.shutterButton);
        doneButton = root.findViewById(R.id.doneButton);
    }

    public static SerijskaKameraBinding inflate(LayoutInflater inflater) {
        // The root must be a FrameLayout for the cast below.
        View root = inflater.inflate(R.layout.activity_serijska_kamera, null, false);
        return new SerijskaKameraBinding((FrameLayout) root);
    }
}

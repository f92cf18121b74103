package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import si.pelravia.mejniki.R;

// View binding of layout/activity_edit (the edit screen, EditActivity).
public final class EditActivityBinding {
    public final LinearLayout root;
    public final Button backButton;
    public final Button prevButton;
    public final TextView titleText;
    public final Button nextButton;
    public final ProgressBar progress;
    public final TextView crumbText;
    public final LinearLayout pendingEditsBanner;
    public final TextView pendingEditsText;
    public final Button discardLocalButton;
    public final TextView statusText;
    public final LinearLayout pendingSection;
    public final LinearLayout photosLayout;
    public final Button favouriteButton;
    public final Button visitedButton;
    public final Button toVisitButton;
    public final ImageView coverImage;
    public final TextView coverText;
    public final LinearLayout galleryLayout;
    public final LinearLayout formFields;
    public final LinearLayout extraFields;
    public final Button floorPlanPhotoButton;
    public final Button floorPlanPickButton;
    public final TextView photosLabel;
    public final LinearLayout newPhotosLayout;
    public final ProgressBar photoProgress;
    public final Button cameraButton;
    public final Button serialCameraButton;
    public final Button pickImagesButton;
    public final TextView photoInfo;
    public final Button addButton;
    public final Button discardButton;
    public final Button videoButton;
    public final TextView videoStatus;
    public final TextView locationLabel;
    public final Button submitButton;
    public final Button locationButton;
    public final ProgressBar progressBar;
    public final Button mapButton;
    public final LinearLayout editHistory;
    public final Button detailsButton;
    public final Button sheetButton;
    public final Button modelButton;
    public final Button queueButton;
    public final Button saveButton;

    private EditActivityBinding(LinearLayout root) {
        this.root = root;
        backButton = root.findViewById(R.id.backButton);
        prevButton = root.findViewById(R.id.prevButton);
        titleText = root.findViewById(R.id.titleText);
        nextButton = root.findViewById(R.id.nextButton);
        progress = root.findViewById(R.id.progress);
        crumbText = root.findViewById(R.id.crumbText);
        pendingEditsBanner = root.findViewById(R.id.pendingEditsBanner);
        pendingEditsText = root.findViewById(R.id.pendingEditsText);
        discardLocalButton = root.findViewById(R.id.discardLocalButton);
        statusText = root.findViewById(R.id.statusText);
        pendingSection = root.findViewById(R.id.pendingSection);
        photosLayout = root.findViewById(R.id.photosLayout);
        favouriteButton = root.findViewById(R.id.favouriteButton);
        visitedButton = root.findViewById(R.id.visitedButton);
        toVisitButton = root.findViewById(R.id.toVisitButton);
        coverImage = root.findViewById(R.id.coverImage);
        coverText = root.findViewById(R.id.coverText);
        galleryLayout = root.findViewById(R.id.galleryLayout);
        formFields = root.findViewById(R.id.formFields);
        extraFields = root.findViewById(R.id.extraFields);
        floorPlanPhotoButton = root.findViewById(R.id.floorPlanPhotoButton);
        floorPlanPickButton = root.findViewById(R.id.floorPlanPickButton);
        photosLabel = root.findViewById(R.id.photosLabel);
        newPhotosLayout = root.findViewById(R.id.newPhotosLayout);
        photoProgress = root.findViewById(R.id.photoProgress);
        cameraButton = root.findViewById(R.id.cameraButton);
        serialCameraButton = root.findViewById(R.id.serialCameraButton);
        pickImagesButton = root.findViewById(R.id.pickImagesButton);
        photoInfo = root.findViewById(R.id.photoInfo);
        addButton = root.findViewById(R.id.addButton);
        discardButton = root.findViewById(R.id.discardButton);
        videoButton = root.findViewById(R.id.videoButton);
        videoStatus = root.findViewById(R.id.videoStatus);
        locationLabel = root.findViewById(R.id.locationLabel);
        submitButton = root.findViewById(R.id.submitButton);
        locationButton = root.findViewById(R.id.locationButton);
        progressBar = root.findViewById(R.id.progressBar);
        mapButton = root.findViewById(R.id.mapButton);
        editHistory = root.findViewById(R.id.editHistory);
        detailsButton = root.findViewById(R.id.detailsButton);
        sheetButton = root.findViewById(R.id.sheetButton);
        modelButton = root.findViewById(R.id.modelButton);
        queueButton = root.findViewById(R.id.queueButton);
        saveButton = root.findViewById(R.id.saveButton);
    }

    public static EditActivityBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_edit, null, false);
        return new EditActivityBinding((LinearLayout) root);
    }
}

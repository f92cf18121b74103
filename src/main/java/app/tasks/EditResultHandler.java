/*
 * Receives the results of the edit screen's activity-result launchers, one mode per launcher, and
 * turns them into uploads, state changes or the next step of a flow. Files handed back are used
 * only when they exist and are non-empty; rejected temporary files are deleted. The handler shares
 * fields with EditActivity: cameraFile, videoFile and pendingPhotoFile are taken and cleared here,
 * and pendingVideoFile is replaced. cameraPermissionState counts consecutive camera shots, while
 * videoPermissionPending and saveRequested tell the camera-permission result which action to
 * resume.
 */
package app.tasks;

import android.view.View;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import si.pelravia.mejniki.ui.EditActivity;
import app.util.Strings;
import collections.CollectionsUtils;
import coroutines.CoroutineBuilders;
import androidx.activity.result.ActivityResult;
import result.ResultCallback;
import binding.EditActivityBinding;

public final class EditResultHandler implements ResultCallback {
    public final int mode;
    public final EditActivity activity;

    public EditResultHandler(EditActivity editActivity, int i) {
        this.mode = i;
        this.activity = editActivity;
    }

    @Override
    public final void onResult(Object obj) {
        int i = this.mode;
        EditActivity editActivity = this.activity;
        switch (i) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                int i2 = EditActivity.MARKER;
                Intent intent = activityResult.getData();
                // A result without data, or without the "poti" list, is ignored.
                if (intent == null) {
                    return;
                }
                ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("poti");
                if (stringArrayListExtra != null) {
                    // Each returned path string becomes a File before filtering.
                    ArrayList arrayList = new ArrayList(CollectionsUtils.sizeOrDefault(stringArrayListExtra));
                    Iterator<String> it = stringArrayListExtra.iterator();
                    while (it.hasNext()) {
                        arrayList.add(new File(it.next()));
                    }
                    // only non-empty files that still exist are uploaded
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        File file2 = (File) next;
                        if (file2.exists() && file2.length() > 0) {
                            arrayList2.add(next);
                        }
                    }
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        editActivity.uploadPhotoFile((File) it3.next());
                    }
                    return;
                }
                return;
            case 1:
                boolean taken = ((Boolean) obj).booleanValue();
                // The field is cleared before the checks, so that file is never reused by a later
                // result.
                File file3 = editActivity.cameraFile;
                editActivity.cameraFile = null;
                if (taken && file3 != null && file3.exists() && file3.length() > 0) {
                    editActivity.uploadPhotoFile(file3);
                    // keep the camera open for the next shot, at most 20 in a row
                    int i3 = editActivity.cameraPermissionState + 1;
                    editActivity.cameraPermissionState = i3;
                    // Shots 1 to 19 each reopen the camera. After the 20th, the counter reaches
                    // 20, the camera is not reopened and the counter returns to 0.
                    if (i3 < 20) {
                        editActivity.launchCustomCamera();
                        return;
                    } else {
                        editActivity.cameraPermissionState = 0;
                        return;
                    }
                }
                // A cancelled or empty capture deletes its file and ends the burst.
                if (file3 != null) {
                    file3.delete();
                }
                editActivity.cameraPermissionState = 0;
                return;
            case 2:
                List list = (List) obj;
                int i4 = EditActivity.MARKER;
                // An empty selection does nothing. Otherwise the progress bar is shown before
                // ImageLoadTask processes the list.
                if (!list.isEmpty()) {
                    EditActivityBinding binding = editActivity.viewBinding;
                    binding.progressBar.setVisibility(View.VISIBLE);
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(editActivity), null, null, new ImageLoadTask(list, null, editActivity), 3);
                    return;
                }
                return;
            case 3:
                boolean recorded = ((Boolean) obj).booleanValue();
                File file4 = editActivity.videoFile;
                editActivity.videoFile = null;
                // A failed or empty recording is discarded, and any pending video is kept.
                if (!recorded || file4 == null || !file4.exists() || file4.length() <= 0) {
                    if (file4 != null) {
                        file4.delete();
                        return;
                    }
                    return;
                }
                // the new recording replaces the previous one
                File file5 = editActivity.pendingVideoFile;
                // The equals check prevents deleting the file that was just recorded when both
                // point to the same path.
                if (file5 != null && !file5.equals(file4)) {
                    file5.delete();
                }
                editActivity.pendingVideoFile = file4;
                editActivity.updateVideoStatus();
                return;
            case 4:
                boolean granted = ((Boolean) obj).booleanValue();
                // Checks in priority order: a pending video first, then a pending single photo,
                // then the custom camera. Each flag is cleared when it is acted on.
                if (granted && editActivity.videoPermissionPending) {
                    editActivity.videoPermissionPending = false;
                    editActivity.recordVideo();
                    return;
                }
                if (granted) {
                    if (editActivity.saveRequested) {
                        editActivity.saveRequested = false;
                        editActivity.takePhoto();
                        return;
                    }
                } else {
                    int i6 = EditActivity.MARKER;
                }
                if (granted) {
                    editActivity.launchCustomCamera();
                    return;
                } else {
                    Toast.makeText(editActivity, Strings.pick("Dovoljenje za kamero je potrebno", "Camera permission is required"), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                boolean saved = ((Boolean) obj).booleanValue();
                File file6 = editActivity.pendingPhotoFile;
                editActivity.pendingPhotoFile = null;
                // The single file goes through the list-based upload wrapped in an immutable
                // one-element List.of.
                if (saved && file6 != null && file6.exists() && file6.length() > 0) {
                    editActivity.uploadPhotoList(List.of(file6));
                    return;
                } else if (file6 != null) {
                    file6.delete();
                    return;
                } else {
                    return;
                }
            case 6:
                List list2 = (List) obj;
                int i7 = EditActivity.MARKER;
                // Same pattern as mode 2, but the list is loaded by EditListLoader.
                if (!list2.isEmpty()) {
                    EditActivityBinding binding2 = editActivity.viewBinding;
                    binding2.progressBar.setVisibility(View.VISIBLE);
                    CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(editActivity), null, null, (scope, cont) -> new EditListLoader(list2, editActivity).invoke((Continuation) cont), 3);
                    return;
                }
                return;
            default:
                Map map = (Map) obj;
                int i8 = EditActivity.MARKER;
                Collection values = map.values();
                // any granted location permission is enough
                if (values == null || !values.isEmpty()) {
                    Iterator it4 = values.iterator();
                    while (it4.hasNext()) {
                        if (((Boolean) it4.next()).booleanValue()) {
                            editActivity.startCaptureFlow();
                            return;
                        }
                    }
                }
                Toast.makeText(editActivity, Strings.pick("Za javljanje lokacije je potrebno dovoljenje za GPS", "GPS permission is required to report a location"), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}

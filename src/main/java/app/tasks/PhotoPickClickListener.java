/*
 * Click listener that opens a local image file through Strings.openPhoto, passing the file's URI
 * string and a title. Kind 0 titles it as a new cover of the current entity, built from
 * getEntityLabel, and any other kind as a new photo; each title is passed to Strings.pick in
 * Slovenian and English forms.
 */
package app.tasks;

import android.net.Uri;
import android.view.View;

import java.io.File;

import app.util.Strings;
import util.Format;
import si.pelravia.mejniki.ui.EditActivity;

public final class PhotoPickClickListener implements View.OnClickListener {
    public final int kind;
    public final EditActivity activity;
    /**
     * The image opened on click; its existence is not checked here.
     */
    public final File file;

    public PhotoPickClickListener(EditActivity editActivity, File file, int i) {
        this.kind = i;
        this.activity = editActivity;
        this.file = file;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EditActivity editActivity = this.activity;
                int i = EditActivity.defaultCode;
                Strings.openPhoto(editActivity, Uri.fromFile(this.file).toString(),
                        Strings.pick(Format.concat(editActivity.getEntityLabel(), " · nova naslovna"), editActivity.getEntityLabel() + " · new cover"));
                break;
            default:
                EditActivity editActivity2 = this.activity;
                int i2 = EditActivity.defaultCode;
                Strings.openPhoto(editActivity2, Uri.fromFile(this.file).toString(), Strings.pick("Nova fotografija", "New photo"));
                break;
        }
    }
}

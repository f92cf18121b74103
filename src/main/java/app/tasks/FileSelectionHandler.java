/*
 * Takes the files the user picked for an admin target and starts an attachment upload through
 * AdminActivity.execute. The upload pairs an AttachmentUploadContinuation with a LiveDataHolder
 * that carries onDone. For the "eracun" kind, a set of more than three files is first checked by
 * MIME type. Only a ZIP among them lets the upload go ahead; otherwise a toast asks the user to
 * choose again.
 */
package app.tasks;

import android.net.Uri;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

import app.callbacks.LiveDataHolder;
import app.util.Strings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.AdminActivity;

public final class FileSelectionHandler implements Function1 {
    public final String kind;
    public final AdminActivity activity;
    public final int targetId;
    public final y2.a_2 onDone;

    public FileSelectionHandler(String str, AdminActivity adminActivity, int i, y2.a_2 task) {
        this.kind = str;
        this.activity = adminActivity;
        this.targetId = i;
        this.onDone = task;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        int marker = AdminActivity.INIT_MARKER;
        Intrinsics.checkNotNullParameter(list, "uris");
        // An empty selection does nothing and still returns Unit.
        if (!list.isEmpty()) {
            boolean equals = this.kind.equals("eracun");
            AdminActivity adminActivity = this.activity;
            // More than three files are accepted only when one of them is a ZIP.
            if (equals && list.size() > 3) {
                if (list.isEmpty()) {
                    Toast.makeText(adminActivity, Strings.pick("Izberi ZIP ali najve\u010d tri datoteke.", "Choose a ZIP or at most three files."), Toast.LENGTH_LONG).show();
                } else {
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            Toast.makeText(adminActivity, Strings.pick("Izberi ZIP ali najve\u010d tri datoteke.", "Choose a ZIP or at most three files."), Toast.LENGTH_LONG).show();
                            break;
                        }
                        Uri uri = (Uri) it.next();
                        // The MIME type comes from the content resolver, and null becomes an empty
                        // string so the check below always gets a string.
                        String type = adminActivity.getContentResolver().getType(uri);
                        if (type == null) {
                            type = "";
                        }
                        // The first URI that passes the "zip" check starts one upload of the whole
                        // list, not just of that file, and ends the scan. For example, five files
                        // that include one ZIP upload all five, while five PDFs reach the toast.
                        if (H2.k_2.D0(type, "zip")) {
                            adminActivity.execute(new AttachmentUploadContinuation(this.targetId, this.kind, list, adminActivity, null), new LiveDataHolder(adminActivity, this.onDone, 5));
                            break;
                        }
                    }
                }
            } else {
                // Other kinds, and "eracun" with one to three files, upload without any type
                // check.
                adminActivity.execute(new AttachmentUploadContinuation(this.targetId, this.kind, list, adminActivity, null), new LiveDataHolder(adminActivity, this.onDone, 5));
            }
        }
        return Unit.INSTANCE;
    }
}

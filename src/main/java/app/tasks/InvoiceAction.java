/*
 * Zero-argument action for one AdminActivity record. Argument order picks the branch: the
 * (activity, int, JSON) constructor sets kind 0 and the (activity, JSON, int) one sets kind 1.
 * Kind 0 derives a cache file from the record's "stevilka" value, then launches an
 * InvoicePdfLoader for the index with a FileOpenCallback on that file. Kind 1 calls activity.open
 * with "racun", the record and the index.
 */
package app.tasks;

import java.io.File;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;

/** Pri 0 prenese dokument zapisa v PDF v predpomnilnik, sicer odpre račun. */
public final class InvoiceAction implements y2.a_2 {
    public final AdminActivity activity;

    public final JSONObject object;

    public final int kind;

    public final int index;

    public InvoiceAction(AdminActivity adminActivity, int i, JSONObject jSONObject) {
        this.kind = 0;
        this.activity = adminActivity;
        this.index = i;
        this.object = jSONObject;
    }

    public InvoiceAction(AdminActivity adminActivity, JSONObject jSONObject, int i) {
        this.kind = 1;
        this.activity = adminActivity;
        this.object = jSONObject;
        this.index = i;
    }

    @Override
    public final Object b() {
        JSONObject object = this.object;
        AdminActivity activity = this.activity;
        int index = this.index;
        switch (kind) {
            case 0:
                {
                    int requestCode = AdminActivity.REQUEST_CODE;
                    z2.j_2.b(object);
                    String s = AdminActivity.readNumber(object, "stevilka");
                    z2.j_2.d(s, "s(...)");
                    // mkdirs creates the "posodobitve" folder under the cache directory so the
                    // loader has somewhere to write the file.
                    File file = new File(activity.getCacheDir(), "posodobitve");
                    file.mkdirs();
                    // The name depends only on the record number, so loading the same record again
                    // targets the same cache file.
                    File file2 = new File(file, A.e_2.s("dokument-", H2.t_2.y0(s, '/', '-'), ".pdf"));
                    activity.launch(new InvoicePdfLoader(index, file2, null), new FileOpenCallback(activity, file2));
                    // The returned Boolean tells the caller which branch ran: false after starting
                    // the download, true after open.
                    return Boolean.FALSE;
                }
            default:
                {
                    int requestCode = AdminActivity.REQUEST_CODE;
                    activity.open("racun", null, object, index);
                    return Boolean.TRUE;
                }
        }
    }
}

/*
 * Turns the result of an admin request into screen changes in AdminActivity, with classId choosing
 * which of eleven fixed reactions, or the default, runs when c is called with that result.
 * Rendering branches clear the activity's shared content container and refill it with headers,
 * info lines, buttons and cards built from the JSON argument. The string branches only show a
 * toast, switch to a named section, or both. Every branch casts obj to the type it expects, so the
 * caller must pair each classId with a matching argument: a JSONArray for 0, 6, 9 and the default,
 * a JSONObject for 1, and a String for the rest.
 */
package app.tasks;

import kotlin.Result;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.Strings;
import app.stats.LiveDataHolder;
import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminResultHandler implements y2.l_2 {
    /**
     * Chooses the branch in c and is fixed at construction, so one instance always reacts the same
     * way; any value other than 0 to 10 falls into the default document list.
     */
    public final int classId;
    public final AdminActivity activity;

    public AdminResultHandler(AdminActivity adminActivity, int i) {
        this.classId = i;
        this.activity = adminActivity;
    }

    /**
     * Called with the request's result; if obj's runtime type does not match the branch, the cast
     * throws ClassCastException, which the surrounding catch rethrows unchanged.
     */
    @Override
    public final Object c(Object obj) {
        // JSON errors are passed on unchecked
        try {
            switch (this.classId) {
                case 0: {
                    JSONArray arr = (JSONArray) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(arr, "arr");
                    ViewGroup content = adminActivity.content;
                    // content is re-read from the activity before every addView rather than kept
                    // in a local; if it is null, the branch ends with an exception instead of
                    // drawing, and the same guard recurs before each later insertion.
                    if (content == null) {
                        z2.j_2.j("vsebina");
                        throw null;
                    }
                    // Clearing first means each response replaces the previous screen instead of
                    // appending to it.
                    content.removeAllViews();
                    // An empty array only gets the placeholder line, and the loop below then runs
                    // zero times.
                    if (arr.length() == 0) {
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        content.addView(AdminActivity.createInfo(adminActivity, Strings.pick("Ni dogodkov.", "No events."), 13.0f, f0.b_2.a(adminActivity, 2131034219), false, false, 24));
                    }
                    // At most 200 events are drawn: 350 events give 200 cards, while 12 give 12.
                    int count = Math.min(arr.length(), 200);
                    for (int i2 = 0; i2 < count; i2++) {
                        JSONObject event = arr.getJSONObject(i2);
                        JSONObject meta = event.optJSONObject("meta");
                        // A missing meta object and a missing spremembe array both leave changes
                        // null, and that null is also what the card renderer receives.
                        JSONArray changes = meta != null ? meta.optJSONArray("spremembe") : null;
                        // Only events with at least one change get a click action; the others get
                        // a card with null as the action argument.
                        boolean hasChanges = (changes != null ? changes.length() : 0) > 0;
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        content.addView(AdminActivity.createCard(adminActivity, hasChanges ? new AdminAction(adminActivity, event, 0) : null, new PostCardRenderer(adminActivity, event, changes), 2));
                    }
                    return k2.k_2.a;
                }
                // Statistics view, laid out in a fixed order: the sum cards, then the optional
                // statistics section, then the purchases header and its entries.
                case 1: {
                    JSONObject data = (JSONObject) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(data, "d");
                    ViewGroup content = adminActivity.content;
                    if (content == null) {
                        z2.j_2.j("vsebina");
                        throw null;
                    }
                    content.removeAllViews();
                    JSONObject sums = data.optJSONObject("vsote");
                    if (sums != null) {
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        // The same vsote object feeds two cards, told apart by CardFactory
                        // variants 1 and 2; without vsote, neither card is shown.
                        content.addView(AdminActivity.createCard(adminActivity, null, new CardFactory(adminActivity, sums, 1), 3));
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        content.addView(AdminActivity.createCard(adminActivity, null, new CardFactory(adminActivity, sums, 2), 3));
                    }
                    JSONArray totals = data.optJSONArray("skupaj");
                    // The statistics header and card appear only for a non-empty skupaj array, so
                    // an empty array hides the whole section.
                    if (totals != null && totals.length() > 0) {
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        content.addView(adminActivity.createHeader(Strings.pick("Statistika", "Statistics")));
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        content.addView(AdminActivity.createCard(adminActivity, null, new LiveDataHolder(totals, adminActivity, 2), 3));
                    }
                    JSONArray orders = data.optJSONArray("narocila");
                    content = adminActivity.content;
                    if (content == null) {
                        z2.j_2.j("vsebina");
                        throw null;
                    }
                    // The purchases header is added unconditionally, so the section stays visible
                    // even when narocila is missing.
                    content.addView(adminActivity.createHeader(Strings.pick("Nakupi", "Purchases")));
                    // A missing narocila key and an empty array are treated alike, and both show
                    // the no-orders line.
                    if (orders == null || orders.length() == 0) {
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        content.addView(AdminActivity.createInfo(adminActivity, Strings.pick("Ni naročil.", "No orders."), 13.0f, f0.b_2.a(adminActivity, 2131034219), false, false, 24));
                    } else {
                        int length = orders.length();
                        for (int i2 = 0; i2 < length; i2++) {
                            JSONObject order = orders.getJSONObject(i2);
                            content = adminActivity.content;
                            if (content == null) {
                                z2.j_2.j("vsebina");
                                throw null;
                            }
                            // Every order gets a card; unlike the event list, there is no upper
                            // limit here.
                            content.addView(AdminActivity.createCard(adminActivity, null, new CardFactory(adminActivity, order, 3), 3));
                        }
                    }
                    return k2.k_2.a;
                }
                // Branches 2, 3, 4, 7, 8 and 10 answer a String result by opening a fixed section,
                // and which section opens does not depend on the string's content.
                case 2: {
                    String it = (String) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(it, "it");
                    adminActivity.openSection("racuni");
                    return k2.k_2.a;
                }
                case 3: {
                    String it = (String) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(it, "it");
                    adminActivity.openSection("uporabniki");
                    return k2.k_2.a;
                }
                case 4: {
                    String it = (String) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(it, "it");
                    adminActivity.openSection("uporabniki");
                    return k2.k_2.a;
                }
                // Shows a short confirmation without touching the content container.
                case 5: {
                    String it = (String) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(it, "it");
                    Toast.makeText(adminActivity, Strings.pick("Povabilo poslano", "Invitation sent"), Toast.LENGTH_SHORT).show();
                    return k2.k_2.a;
                }
                // Posts view: the new-post button always comes first, then one card per post; an
                // empty array leaves just the button, with no placeholder line.
                case 6: {
                    JSONArray arr = (JSONArray) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(arr, "arr");
                    ViewGroup content = adminActivity.content;
                    if (content == null) {
                        z2.j_2.j("vsebina");
                        throw null;
                    }
                    content.removeAllViews();
                    content = adminActivity.content;
                    if (content == null) {
                        z2.j_2.j("vsebina");
                        throw null;
                    }
                    Button button = adminActivity.addButton("+ ".concat(Strings.pick("Nova objava", "New post")), true, new AdminActionHandler(adminActivity, 0));
                    // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the
                    // button spans the full width, and the 8 dp bottom margin separates it from
                    // the first card.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.bottomMargin = adminActivity.dp(8);
                    button.setLayoutParams(params);
                    content.addView(button);
                    int length = arr.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject post = arr.getJSONObject(i2);
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        // Every post card is clickable through AdminAction variant 1, and its body
                        // comes from CardFactory variant 0.
                        content.addView(AdminActivity.createCard(adminActivity, new AdminAction(adminActivity, post, 1), new CardFactory(adminActivity, post, 0), 2));
                    }
                    return k2.k_2.a;
                }
                case 7: {
                    String it = (String) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(it, "it");
                    adminActivity.openSection("uporabniki");
                    return k2.k_2.a;
                }
                // The toast is shown first, and only then does the screen switch to the racuni
                // section.
                case 8: {
                    String it = (String) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(it, "it");
                    Toast.makeText(adminActivity, Strings.pick("Poslano", "Sent"), Toast.LENGTH_SHORT).show();
                    adminActivity.openSection("racuni");
                    return k2.k_2.a;
                }
                case 9: {
                    JSONArray arr = (JSONArray) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(arr, "arr");
                    // Each JSONObject taken from arr is added to list in iteration order; an
                    // element that is not an object makes getJSONObject throw JSONException.
                    E2.a_2 range = y.c_2.k0(0, arr.length());
                    ArrayList list = new ArrayList(l2.l_2.q0(range));
                    Iterator iterator = range.iterator();
                    while (((E2.b_2) iterator).N) {
                        list.add(arr.getJSONObject(((E2.b_2) iterator).a()));
                    }
                    // The user list is handed to the activity before refresh is called.
                    adminActivity.setUsers(list);
                    adminActivity.refresh();
                    return k2.k_2.a;
                }
                case 10: {
                    String it = (String) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(it, "it");
                    adminActivity.openSection("objave");
                    return k2.k_2.a;
                }
                // Document list for any other classId: a row holding the new-quote and new-invoice
                // buttons, then an optional placeholder, then one invoice card per document.
                default: {
                    JSONArray arr = (JSONArray) obj;
                    AdminActivity adminActivity = this.activity;
                    int i = AdminActivity.requestCode;
                    z2.j_2.e(arr, "arr");
                    ViewGroup content = adminActivity.content;
                    if (content == null) {
                        z2.j_2.j("vsebina");
                        throw null;
                    }
                    content.removeAllViews();
                    content = adminActivity.content;
                    if (content == null) {
                        z2.j_2.j("vsebina");
                        throw null;
                    }
                    LinearLayout row = new LinearLayout(adminActivity);
                    // 0 is LinearLayout's horizontal orientation, so the two buttons sit side by
                    // side.
                    row.setOrientation(0);
                    row.addView(adminActivity.addButton("+ ".concat(Strings.pick("Nova ponudba", "New quote")), true, new AdminActionHandler(adminActivity, 1)), new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // Both buttons get width 0 and weight 1, so they share the row's free width
                    // equally, and the invoice button's 8 dp start margin keeps a gap between
                    // them.
                    LinearLayout.LayoutParams weighted = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    Button invoiceButton = adminActivity.addButton("+ ".concat(Strings.pick("Nov račun", "New invoice")), true, new AdminActionHandler(adminActivity, 2));
                    weighted.setMarginStart(adminActivity.dp(8));
                    row.addView(invoiceButton, weighted);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.bottomMargin = adminActivity.dp(8);
                    row.setLayoutParams(rowParams);
                    content.addView(row);
                    if (arr.length() == 0) {
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        content.addView(AdminActivity.createInfo(adminActivity, Strings.pick("Ni dokumentov.", "No documents."), 13.0f, f0.b_2.a(adminActivity, 2131034219), false, false, 24));
                    }
                    int length = arr.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject doc = arr.getJSONObject(i2);
                        Object recipient;
                        // The recipient is stored as JSON text in prejemnik and is parsed per
                        // document inside its own try, so one bad value does not abort the whole
                        // list.
                        try {
                            z2.j_2.b(doc);
                            String text = AdminActivity.optText(doc, "prejemnik");
                            recipient = new JSONObject(text);
                        } catch (Throwable th) {
                            recipient = B.p_2.n(th);
                        }
                        JSONObject fallback = new JSONObject();
                        // When parsing failed, a Result.Failure is replaced by an empty
                        // JSONObject, so the card builder gets an empty recipient instead of the
                        // failure.
                        if (recipient instanceof Result.Failure) {
                            recipient = fallback;
                        }
                        JSONObject recipientJson = (JSONObject) recipient;
                        z2.j_2.b(doc);
                        String sentAt = AdminActivity.optText(doc, "poslano_at");
                        z2.j_2.d(sentAt, "s(...)");
                        boolean sent = !H2.k_2.M0(sentAt);
                        // optInt yields 0 for a missing st_eracun, so only a positive number
                        // counts as having an e-invoice.
                        boolean hasEInvoice = doc.optInt("st_eracun") > 0;
                        boolean isInvoice = z2.j_2.a(AdminActivity.optText(doc, "tip"), "racun");
                        // Only invoices are highlighted, and only once they are sent or carry an
                        // e-invoice number. For example, tip racun with st_eracun 4 is
                        // highlighted, while any other tip with the same number is not.
                        boolean highlight = isInvoice && (sent || hasEInvoice);
                        content = adminActivity.content;
                        if (content == null) {
                            z2.j_2.j("vsebina");
                            throw null;
                        }
                        // Highlighted cards receive the fixed integer value and the rest receive
                        // null; the three flags are also passed to InvoiceCardBuilder.
                        content.addView(adminActivity.createInvoiceCard(new AdminAction(adminActivity, doc, 2), highlight ? Integer.valueOf(858693182) : null, new InvoiceCardBuilder(adminActivity, doc, recipientJson, isInvoice, sent, hasEInvoice)));
                    }
                    return k2.k_2.a;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Because T is erased, the cast is unchecked, so the original throwable leaves unchanged
     * whether it is checked or not. Callers write throw rethrow(t) so the compiler sees that the
     * branch ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

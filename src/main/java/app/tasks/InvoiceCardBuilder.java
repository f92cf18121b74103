/*
 * Fills an admin card for an invoice or a quote. c takes a LinearLayout and adds three things in
 * order: a horizontal row of badges, a title with the document number and customer name, and a
 * line with the date and total. The three booleans fixed at construction choose the document
 * label, the sent badge and whether an "eRačun" badge appears. The order and customer JSON supply
 * the text.
 */
package app.tasks;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.util.Strings;
import si.pelravia.mejniki.R;
import si.pelravia.mejniki.ui.AdminActivity;

public final class InvoiceCardBuilder implements y2.l_2 {
    public final AdminActivity activity;
    public final JSONObject customer;
    public final boolean electronic;
    public final boolean invoice;
    public final JSONObject order;
    public final boolean sent;

    public InvoiceCardBuilder(AdminActivity adminActivity, JSONObject orderObject, JSONObject customerObject, boolean isInvoice, boolean isSent, boolean isElectronic) {
        this.activity = adminActivity;
        this.order = orderObject;
        this.customer = customerObject;
        this.invoice = isInvoice;
        this.sent = isSent;
        this.electronic = isElectronic;
    }

    @Override
    public final Object c(Object obj) {
        String str;
        LinearLayout linearLayout = (LinearLayout) obj;
        int cardCode = AdminActivity.CARD_CODE;
        LinearLayout badgeRow = new LinearLayout(linearLayout.getContext());
        // Orientation 0 is horizontal and gravity 16 is center_vertical, so the badges sit in one
        // vertically centred row.
        badgeRow.setOrientation(0);
        badgeRow.setGravity(16);
        boolean isInvoice = this.invoice;
        AdminActivity adminActivity = this.activity;
        badgeRow.addView(adminActivity.createBadge(-5199718, Strings.pick(isInvoice ? "Račun" : "Ponudba", isInvoice ? "Invoice" : "Quote")));
        boolean isSent = this.sent;
        if (isSent) {
            str = Strings.pick("Poslana", "Sent");
        } else {
            str = Strings.pick("Ni poslana", "Not sent");
        }
        // The sent state uses the activity's accent colour when sent and its muted colour when
        // not.
        badgeRow.addView(adminActivity.createBadge(isSent ? adminActivity.colorAccent : adminActivity.colorMuted, str));
        if (this.electronic) {
            badgeRow.addView(adminActivity.createBadge(adminActivity.colorAccent, "eRačun"));
        }
        // The attachment badge is added only when "st_priponk_ponudba" is positive. A missing key
        // reads as 0 and adds no badge.
        if (this.order.optInt("st_priponk_ponudba") > 0) {
            badgeRow.addView(adminActivity.createBadge(-6375466, Strings.pick("priponka", "attachment")));
        }
        linearLayout.addView(badgeRow);
        TextView textView = AdminActivity.createTextView(adminActivity, A.e_2.m(AdminActivity.optText(this.order, "stevilka"), " — ", AdminActivity.optText(this.customer, "naziv")), 15.0f, 0, false, true, 12);
        // 4 dp of top padding separates the title from the badge row above it.
        textView.setPadding(0, adminActivity.dp(4), 0, 0);
        linearLayout.addView(textView);
        String optText = AdminActivity.optText(this.order, "datum");
        // The "datum" text is passed through H2.k_2.c1 with 10, then joined with the formatted
        // "skupaj" total by " · ".
        linearLayout.addView(AdminActivity.createTextView(adminActivity, A.e_2.m(H2.k_2.c1(10, optText), " · ", AdminActivity.formatMoney(this.order.optDouble("skupaj"))), 13.0f, f0.b_2.a(adminActivity, R.color.dark_muted2), false, false, 24));
        return k2.k_2.a;
    }
}

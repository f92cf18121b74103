/*
 * Builds the text rows of one card on the admin screen. c receives a LinearLayout and appends
 * TextViews made by AdminActivity.createTextView, filling them from the JSON object given at
 * construction, and returns Unit. Every visible label is picked from a Slovenian and English pair
 * through Strings.pick, except the guest marker on orders. Each branch first adds a small header
 * row in the dark_muted2 colour at size 11, then a larger main row.
 */
package app.tasks;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Objects;

import org.json.JSONObject;

import app.util.Strings;
import si.pelravia.mejniki.R;
import si.pelravia.mejniki.ui.AdminActivity;

// Fills an admin card, chosen by kind: 0 = article, 1 = open orders total, 2 = orders of the year, else = one order
public final class CardFactory implements y2.l_2 {
    /**
     * Selects the branch in c. Any value other than 0, 1 or 2 falls through to the order layout.
     */
    public final int kind;
    public final AdminActivity activity;
    public final JSONObject data;

    public CardFactory(AdminActivity adminActivity, JSONObject jSONObject, int kind) {
        this.kind = kind;
        this.activity = adminActivity;
        this.data = jSONObject;
    }

    /**
     * Every branch casts the argument to LinearLayout, so passing any other type throws
     * ClassCastException before anything is added.
     */
    @Override
    public final Object c(Object obj) {
        // suffix starts empty and only the default branch replaces it. The article branch uses it
        // as the empty text appended to a short summary.
        String suffix = "";
        kotlin.Unit unit = k2.k_2.a;
        JSONObject jSONObject = this.data;
        AdminActivity adminActivity = this.activity;
        switch (this.kind) {
            case 0: {
                ViewGroup group = (LinearLayout) obj;
                int cardCode = AdminActivity.CARD_CODE;
                String published = AdminActivity.optText(jSONObject, "datum_objave");
                String date = adminActivity.formatDate(published);
                String stateSl;
                String stateEn;
                // The header joins the formatted "datum_objave" date and the publication state
                // with " · ". A members marker is added only when "vidnost" equals "prijavljenim",
                // giving for example "<date> · Draft · Members".
                if (jSONObject.optBoolean("objavljen")) {
                    stateSl = "Objavljeno";
                    stateEn = "Published";
                } else {
                    stateSl = "Osnutek";
                    stateEn = "Draft";
                }
                group.addView(AdminActivity.createTextView(adminActivity,
                        date + " · " + Strings.pick(stateSl, stateEn)
                                + (Objects.equals(AdminActivity.optText(jSONObject, "vidnost"), "prijavljenim")
                                        ? " · ".concat(Strings.pick("Člani", "Members")) : ""),
                        11.0f, f0.b_2.a(adminActivity, R.color.dark_muted2), true, false, 16));
                String title = AdminActivity.optText(jSONObject, "naslov");
                group.addView(AdminActivity.createTextView(adminActivity, title, 16.0f, 0, false, true, 12));
                String summary = AdminActivity.optText(jSONObject, "povzetek");
                // A summary for which H2.k_2.M0 returns true is set to null, so no summary row is
                // added for it.
                if (H2.k_2.M0(summary)) {
                    summary = null;
                }
                if (summary != null) {
                    // The ellipsis is appended only when the full summary is longer than 120
                    // characters. A 150-character summary ends in "…" and a 120-character one does
                    // not.
                    group.addView(AdminActivity.createTextView(adminActivity,
                            H2.k_2.c1(120, summary).concat(summary.length() > 120 ? "…" : suffix), 12.0f,
                            f0.b_2.a(adminActivity, R.color.dark_muted2), false, false, 24));
                }
                return unit;
            }
            case 1: {
                ViewGroup group = (LinearLayout) obj;
                int cardCode = AdminActivity.CARD_CODE;
                String label = Strings.pick("Odprta naročila", "Open orders");
                group.addView(AdminActivity.createTextView(adminActivity, label, 11.0f,
                        f0.b_2.a(adminActivity, R.color.dark_muted2), true, false, 16));
                // optDouble returns NaN when "odprta" is missing or not numeric, and that NaN is
                // passed to formatMoney unchanged.
                group.addView(AdminActivity.createTextView(adminActivity,
                        AdminActivity.formatMoney(jSONObject.optDouble("odprta")), 22.0f, 0, false, true, 12));
                return unit;
            }
            case 2: {
                ViewGroup group = (LinearLayout) obj;
                int cardCode = AdminActivity.CARD_CODE;
                // The label is the language prefix followed by the "leto_st" value as a string.
                // optString gives an empty string when that key is missing.
                String label = A.e_2.l(Strings.pick("Vsa naročila v ", "All orders in "), jSONObject.optString("leto_st"));
                group.addView(AdminActivity.createTextView(adminActivity, label, 11.0f,
                        f0.b_2.a(adminActivity, R.color.dark_muted2), true, false, 16));
                group.addView(AdminActivity.createTextView(adminActivity,
                        AdminActivity.formatMoney(jSONObject.optDouble("leto")), 22.0f, 0, false, true, 12));
                return unit;
            }
            default: {
                ViewGroup group = (LinearLayout) obj;
                int cardCode = AdminActivity.CARD_CODE;
                // The order prefix appears only when "narocilo_st" is positive. For example 57
                // gives "ORG-57 · ", while 0 or a missing key gives no prefix.
                String orderNumber = jSONObject.optInt("narocilo_st") > 0
                        ? "ORG-" + jSONObject.optInt("narocilo_st") + " · " : "";
                String created = AdminActivity.optText(jSONObject, "ustvarjeno");
                group.addView(AdminActivity.createTextView(adminActivity,
                        orderNumber + H2.k_2.c1(10, created) + " · " + AdminActivity.optText(jSONObject, "status"), 11.0f,
                        f0.b_2.a(adminActivity, R.color.dark_muted2), true, false, 16));
                // " (gost)" is appended when "gost" is true, and it is the same in both languages.
                group.addView(AdminActivity.createTextView(adminActivity,
                        AdminActivity.optText(jSONObject, "ime") + " " + AdminActivity.optText(jSONObject, "priimek")
                                + (jSONObject.optBoolean("gost") ? " (gost)" : ""), 15.0f, 0, false, true, 12));
                // Joining with single spaces leaves two adjacent spaces when "spol" or "velikost"
                // is empty. The joined text then goes through H2.t_2.z0 with "  " and " ".
                String product = H2.t_2.z0(AdminActivity.optText(jSONObject, "izdelek") + " "
                        + AdminActivity.optText(jSONObject, "spol") + " " + AdminActivity.optText(jSONObject, "velikost")
                        + " ×" + jSONObject.optInt("kolicina"), "  ", " ");
                String detail;
                // An inquiry shows the inquiry label instead of a price. Otherwise a total is
                // shown only when "cena_enota" is present and not JSON null, as unit price times
                // quantity (12.5 × 3 = 37.5 goes to formatMoney). With neither case, suffix stays
                // empty and the row shows only the product text.
                if (jSONObject.optBoolean("povprasevanje")) {
                    detail = Strings.pick("povpraševanje", "inquiry");
                    suffix = " · ".concat(detail);
                } else if (!jSONObject.isNull("cena_enota")) {
                    detail = AdminActivity.formatMoney(jSONObject.optDouble("cena_enota") * jSONObject.optInt("kolicina"));
                    suffix = " · ".concat(detail);
                }
                group.addView(AdminActivity.createTextView(adminActivity, A.e_2.l(product, suffix), 13.0f, 0, false,
                        false, 28));
                return unit;
            }
        }
    }
}

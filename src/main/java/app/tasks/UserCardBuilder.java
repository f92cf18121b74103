/*
 * Fills a LinearLayout card for one admin user record with four text lines: the full name, the
 * e-mail, a role, membership and status line, and a registration line. The role label comes from
 * the first Pair in the activity's roles whose first element matches vloga, with the raw vloga
 * text as fallback. Parts of the status line for which H2.k_2.M0 holds are dropped before the rest
 * are joined with " · ". Dates are formatted through the activity's formatDate.
 */
package app.tasks;

import kotlin.Pair;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;

import app.util.Strings;

public final class UserCardBuilder implements y2.l_2
{
    public final AdminActivity activity;
    public final JSONObject user;
    /**
     * When true, the paid-membership text is added to the status line.
     */
    public final boolean membershipPaid;
    
    public UserCardBuilder(final AdminActivity l, final JSONObject m, final boolean n) {
        this.activity = l;
        this.user = m;
        this.membershipPaid = n;
    }
    
    @Override
    public final Object c(final Object o) {
        final LinearLayout linearLayout = (LinearLayout)o;
        final int i = AdminActivity.RESULT_CODE;
        z2.j_2.e(linearLayout, "$this$kartica");
        final JSONObject m = this.user;
        final AdminActivity l = this.activity;
        l.getClass();
        // The name line joins ime and priimek with a single space through A.e_2.m.
        linearLayout.addView(AdminActivity.createTextLine(l, A.e_2.m(AdminActivity.optText(m, "ime"), " ", AdminActivity.optText(m, "priimek")), 16.0f, 0, false, true, 12));
        final String optText = AdminActivity.optText(m, "email");
        z2.j_2.d(optText, "s(...)");
        linearLayout.addView(AdminActivity.createTextLine(l, optText, 12.0f, f0.b_2.a(l, 2131034219), true, false, 16));
        final Iterator iterator = l.roles.iterator();
        Object next;
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            // The loop stops at the first Pair whose first element equals the user's vloga, and it
            // leaves next null when none matches.
            if (z2.j_2.a(((Pair)next).getFirst(), AdminActivity.optText(m, "vloga"))) {
                break;
            }
        }
        final Pair pair = (Pair)next;
        String s;
        // The label is the matched Pair's second element, or the raw vloga text when there is no
        // match or that element is null.
        if (pair == null || (s = (String)pair.getSecond()) == null) {
            s = AdminActivity.optText(m, "vloga");
        }
        String s2;
        if (this.membershipPaid) {
            s2 = Strings.pick("članarina plačana", "membership paid");
        }
        else {
            s2 = "";
        }
        String pick;
        // A missing active or verified key counts as true, so the inactive text appears only when
        // one of them is present and false.
        if (m.optBoolean("active", true) && m.optBoolean("verified", true)) {
            pick = "";
        }
        else {
            pick = Strings.pick("neaktiven", "inactive");
        }
        final Iterable parts = l2.k_2.m0(new String[] { s, s2, pick });
        final ArrayList nonBlank = new ArrayList();
        for (final Object part : parts) {
            if (!H2.k_2.M0((String)part)) {
                nonBlank.add(part);
            }
        }
        // The kept parts are joined with " · " in role, membership and status order.
        final String e0 = l2.j_2.E0(nonBlank, " · ", null, null, null, 62);
        linearLayout.addView(AdminActivity.createTextLine(l, e0, 12.0f, f0.b_2.a(l, 2131034219), false, false, 24));
        final String pick2 = Strings.pick("Registracija: ", "Registered: ");
        final String optText2 = AdminActivity.optText(m, "created_at");
        z2.j_2.d(optText2, "s(...)");
        final String formatDate = l.formatDate(optText2);
        final String lastLogin = AdminActivity.optText(m, "last_login");
        z2.j_2.d(lastLogin, "s(...)");
        String s3;
        // The login part is built only when H2.k_2.M0 is false for last_login, from the separator,
        // a prefix and the formatted date.
        if (!H2.k_2.M0(lastLogin)) {
            final String pick3 = Strings.pick("prijava: ", "login: ");
            final String optText3 = AdminActivity.optText(m, "last_login");
            z2.j_2.d(optText3, "s(...)");
            s3 = A.e_2.s(" · ", pick3, l.formatDate(optText3));
        }
        else {
            s3 = "";
        }
        // The last line is the registration prefix, the formatted created_at and the optional
        // login part, joined by A.e_2.m.
        linearLayout.addView(AdminActivity.createTextLine(l, A.e_2.m(pick2, formatDate, s3), 11.0f, f0.b_2.a(l, 2131034219), true, false, 16));
        return k2.k_2.a;
    }
}

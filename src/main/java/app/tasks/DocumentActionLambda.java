/*
 * Runs one of three callbacks through the single entry c(p0), picked by kind. Kinds 0 and 1 take
 * text typed for one level of a HierarchyBlock and turn it into a stored selection. Any other kind
 * takes a pair of a document JSONObject and its attachments JSONArray, then builds and shows a
 * detail dialog on an AdminActivity. For kinds 0 and 1, target is the block and index is the
 * edited level; for the dialog, index is only handed on to the button and attachment actions.
 * Every branch returns the kotlin.Unit held in k2.k_2.a.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Triple;

import kotlin.Pair;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.fort.api.HierarchyNode;
import app.fort.api.NodeType;
import app.util.Strings;

import org.json.JSONArray;
import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;

public final class DocumentActionLambda implements y2.l_2 {

    /**
     * 0 matches a NodeType by name, 1 matches a HierarchyNode by description, and any other value
     * builds the document dialog.
     */
    public final int kind;

    /**
     * Cast by kind: a HierarchyBlock for 0 and 1, an AdminActivity otherwise, so a wrong pairing
     * fails with ClassCastException.
     */
    public final Object target;

    /**
     * Zero-based position of the edited level for kinds 0 and 1.
     */
    public final int index;

    public DocumentActionLambda(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override public final Object c(Object p0) {
        try {
            kotlin.Unit unit = k2.k_2.a;
            int index = DocumentActionLambda.this.index;
            Object target = DocumentActionLambda.this.target;
            switch (kind) {
                case 0: {
                    String besedilo = (String) p0;
                    z2.j_2.e(besedilo, "besedilo");
                    // Options are read one level further on, and clearing starts there. For
                    // example, index 0 reads optionsForLevel(1) and, on a change, sets
                    // selectedLevels[0] and nulls entries 1 to 3. selectedLevels must therefore
                    // hold at least four entries.
                    int raven = index + 1;
                    HierarchyBlock blok = (HierarchyBlock) target;
                    Iterator i = blok.optionsForLevel(raven).iterator();
                    NodeType tip;
                    // The first option whose naziv equals the processed text, ignoring case, wins;
                    // later options with the same name are never reached.
                    while (true) {
                        if (!i.hasNext()) { tip = null; break; }
                        NodeType next = (NodeType) i.next();
                        if (next.naziv.equalsIgnoreCase(H2.k_2.d1(besedilo).toString())) { tip = next; break; }
                    }
                    // When nothing matches, or the match is already the stored id, only the views
                    // are redrawn; selectedLevels and the name stay unchanged.
                    if (tip == null) {
                        blok.refreshLevelViews();
                    } else if (blok.selectedLevels[index] != null && blok.selectedLevels[index] == tip.id) {
                        blok.refreshLevelViews();
                    } else {
                        blok.selectedLevels[index] = tip.id;
                        // Deeper levels no longer match the new choice.
                        for (int level = raven; level < 4; level++) { blok.selectedLevels[level] = null; }
                        blok.refreshLevelViews();
                        blok.updateName();
                    }
                    return unit;
                }
                case 1: {
                    String besedilo = (String) p0;
                    z2.j_2.e(besedilo, "besedilo");
                    HierarchyBlock blok = (HierarchyBlock) target;
                    // Each levels entry is a pair of title and type. The title is the key into
                    // selectedIds, and the type is compared with node.tip.
                    Pair row = (Pair) blok.levels.get(index);
                    String naslov = (String) row.getFirst();
                    String tip = (String) row.getSecond();
                    ArrayList<Pair> filters = new ArrayList<>();
                    // Keeps only those level pairs returned by l2.j_2.M0 for this index whose
                    // title already has an id in selectedIds; they act as constraints on the
                    // search below.
                    for (Pair p : (List<Pair>) l2.j_2.M0(blok.levels, index)) {
                        if (blok.selectedIds.get(p.getFirst()) != null) { filters.add(p); }
                    }

                    HierarchyNode nadaši = null;
                    // Nodes are tried in getNodes order, and the first that has this row's type,
                    // whose description passes H2.t_2.w0 against the text, and that fits every
                    // filter is taken.
                    Iterator izbrani = blok.getNodes().iterator();
                    while (izbrani.hasNext()) {
                        HierarchyNode node = (HierarchyNode) izbrani.next();
                        if (!node.tip.equals(tip)) continue;
                        if (!H2.t_2.w0(HierarchyBlock.describeNode(node), H2.k_2.d1(besedilo).toString())) continue;
                        // The node must lie under every already selected higher level.
                        boolean ladža = true;
                        for (Pair filter : filters) {
                            // A node with no ancestor of the filter's type gives anc as null,
                            // which is then compared with the id stored for that level.
                            HierarchyNode a = blok.findAncestor(node.id, (String) filter.getSecond());
                            Integer anc = a != null ? Integer.valueOf(a.id) : null;
                            if (!z2.j_2.a(anc, blok.selectedIds.get(filter.getFirst()))) { ladža = false; break; }
                        }
                        if (ladža) { nadaši = node; break; }
                    }
                    // As in kind 0, no match or picking the already stored node only redraws the
                    // levels.
                    if (nadaši == null) {
                        blok.refreshLevels();
                    } else if (z2.j_2.a(blok.selectedIds.get(naslov), nadaši.id)) {
                        blok.refreshLevels();
                    } else {
                        int id = nadaši.id;
                        blok.selectedIds.put(naslov, id);
                        // Choosing a node also fills the constraint levels from its own ancestors.
                        // A level with no ancestor of its type keeps its earlier id.
                        Iterator i = ((List<Pair>) l2.j_2.M0(blok.levels, index)).iterator();
                        while (i.hasNext()) {
                            Pair l = (Pair) i.next();
                            HierarchyNode a = blok.findAncestor(id, (String) l.getSecond());
                            if (a != null) { blok.selectedIds.put((String) l.getFirst(), a.id); }
                        }
                        // Selections in the levels listed from index + 1 are re-checked. An unset
                        // level is skipped, and one whose ancestor of this row's type is the new
                        // node is kept; any other is set to null. For example, after choosing node
                        // 7 here, a deeper pick under 7 stays and one under 5 is cleared.
                        Iterator vgnešnji = l2.j_2.w0(blok.levels, index + 1).iterator();
                        while (vgnešnji.hasNext()) {
                            Pair l = (Pair) vgnešnji.next();
                            Integer curID = (Integer) blok.selectedIds.get(l.getFirst());
                            if (curID == null) continue;
                            HierarchyNode a = blok.findAncestor(curID, tip);
                            if (a != null && a.id == id) continue;
                            blok.selectedIds.put((String) l.getFirst(), (Integer) null);
                        }
                        // The name is rebuilt only after the map has been brought into line with
                        // the new choice.
                        blok.refreshLevels();
                        blok.updateName();
                    }
                    return unit;
                }
                default: {
                    AdminActivity dialog = (AdminActivity) target;
                    Pair document = (Pair) p0;
                    int requestCode = AdminActivity.REQUEST_CODE;
                    z2.j_2.e(document, "<destruct>");
                    // The pair is unpacked into the document and its attachment list.
                    JSONObject dok = (JSONObject) document.getFirst();
                    JSONArray priloge = (JSONArray) document.getSecond();

                    JSONObject prejemnik;
                    // The recipient is stored inside dok as JSON text. Any failure while reading
                    // or parsing it falls back to an empty object, so the recipient lines come out
                    // empty instead of the dialog failing.
                    try { z2.j_2.b(dok); prejemnik = new JSONObject(AdminActivity.jsonString(dok, "prejemnik")); }
                    catch (Throwable e) { prejemnik = new JSONObject(); }

                    JSONArray postavke;
                    // Items get the same fallback: an empty array shows the Items header with no
                    // rows and a subtotal of 0.
                    try { z2.j_2.b(dok); postavke = new JSONArray(AdminActivity.jsonString(dok, "postavke")); }
                    catch (Throwable e) { postavke = new JSONArray(); }

                    // jeRacun decides the dialog title and whether the Prepare invoice button is
                    // added.
                    z2.j_2.b(dok); boolean jeRacun = z2.j_2.a(AdminActivity.jsonString(dok, "tip"), "racun");
                    // Derived from poslano_at, this flag picks the badge colour and text and the
                    // Send or Send again label.
                    boolean izportiran = !H2.k_2.M0(AdminActivity.jsonString(dok, "poslano_at"));

                    // Holds the shown dialog so the actions can close it.
                    ObjectRef text = new ObjectRef();

                    LinearLayout glav = new LinearLayout(dialog);
                    glav.setOrientation(LinearLayout.VERTICAL);

                    var prop = new LinearLayout(glav.getContext());
                    prop.setOrientation(LinearLayout.HORIZONTAL);
                    prop.addView(dialog.createRow(izportiran ? dialog.primaryColor : dialog.dangerColor,
                            Strings.pick(izportiran ? "Poslana" : "Ni poslana", izportiran ? "Sent" : "Not sent")));
                    // optInt gives 0 for a missing key, so the eRačun badge shows only for a
                    // positive st_eracun.
                    if (dok.optInt("st_eracun") > 0)
                        prop.addView(dialog.createRow(dialog.primaryColor, "eRačun"));
                    glav.addView(prop);
                    String joinTypeVs = AdminActivity.jsonString(dok, "stevilka"); String c = AdminActivity.jsonString(dok, "datum"); z2.j_2.d(c, "s(...)");
                    // Header line: the document number, a middle dot, then the value H2.k_2.c1
                    // makes from 10 and datum.
                    TextView glava = AdminActivity.createText(dialog, A.e_2.m(joinTypeVs, " \u00b7 ", H2.k_2.c1(10, c)),
                            15, 0, false, true, 12);
                    glava.setPadding(0, dialog.dp(6), 0, 0);
                    glav.addView(glava);

                    glav.addView(dialog.createHeader(Strings.pick("Prejemnik", "Recipient")));
                    ArrayList<String> krajDrzava = new ArrayList<>();
                    // Place and country are joined with ", ", keeping only values for which
                    // H2.k_2.M0 is false.
                    for (Object o : l2.k_2.m0(new String[]{AdminActivity.jsonString(prejemnik, "posta_kraj"), AdminActivity.jsonString(prejemnik, "drzava")})) {
                        String it = (String) o;
                        z2.j_2.b(it);
                        if (!H2.k_2.M0(it)) krajDrzava.add(it);
                    }
                    // The tax number line is built only when davcna passes the same test;
                    // otherwise an empty entry goes into the list below.
                    String joinLines = l2.j_2.E0(krajDrzava, ", ", null, null, null, 62); String joinLines1 = AdminActivity.jsonString(prejemnik, "davcna"); z2.j_2.b(joinLines1); String joinHasTyp = H2.k_2.M0(joinLines1) ? null : joinLines1;
                    ArrayList<String> vrstice = new ArrayList<>();
                    // Name, address, place and country, tax number and email become one block with
                    // one line each, filtered the same way.
                    for (Object o : l2.k_2.m0(new String[]{AdminActivity.jsonString(prejemnik, "naziv"), AdminActivity.jsonString(prejemnik, "naslov"), joinLines,
                            (joinHasTyp != null ? Strings.pick("Davčna: ".concat(joinHasTyp), "Tax no.: ".concat(joinHasTyp)) : ""), AdminActivity.jsonString(prejemnik, "email")})) {
                        String it = (String) o;
                        z2.j_2.b(it);
                        if (!H2.k_2.M0(it)) vrstice.add(it);
                    }
                    String joinLines2 = l2.j_2.E0(vrstice, "\n", null, null, null, 62);
                    glav.addView(AdminActivity.createText(dialog, joinLines2, 14, 0, false, false, 28));

                    String s = AdminActivity.jsonString(dok, "uvod"); z2.j_2.d(s, "s(...)");
                    // The Intro section appears only when uvod passes the check.
                    if (!H2.k_2.M0(s)) {
                        glav.addView(dialog.createHeader(Strings.pick("Uvod", "Intro")));
                        String s1 = AdminActivity.jsonString(dok, "uvod"); z2.j_2.d(s1, "s(...)");
                        glav.addView(AdminActivity.createText(dialog, s1, 13, 0, false, false, 28));
                    }

                    glav.addView(dialog.createHeader(Strings.pick("Postavke", "Items")));
                    for (int i = 0, n = postavke.length(); i < n; i++) {
                        JSONObject p = postavke.getJSONObject(i);
                        String joining = p.optString("opis");
                        // Each item reads the description, then quantity × price, then the
                        // discount, then the line total. For example, kolicina 2, cena 10,
                        // popust_pct 10 gives "2.0 × " plus formatted 10, then " − 10.0 %", then
                        // formatted skupaj. The discount part is left out when popust_pct is 0 or
                        // missing, since a NaN from optDouble is not greater than 0.
                        joining = joining + "\n" + p.optDouble("kolicina") + " \u00d7 " + AdminActivity.formatMoney(p.optDouble("cena"))
                                + (p.optDouble("popust_pct") > 0 ? " \u2212 " + p.optDouble("popust_pct") + " %" : "")
                                + "  =  " + AdminActivity.formatMoney(p.optDouble("skupaj"));

                        TextView postavka = AdminActivity.createText(dialog, joining, 13, 0, false, false, 28);
                        postavka.setPadding(0, 0, 0, dialog.dp(6));
                        glav.addView(postavka);
                    }
                    double skupaj = 0.0;
                    for (int i = 0, n = postavke.length(); i < n; i++) {
                        JSONObject p = postavke.getJSONObject(i);
                        // The subtotal sums quantity times price with no per-item discount; a
                        // missing kolicina or cena gives NaN from optDouble, which carries into
                        // the sum.
                        skupaj += p.optDouble("kolicina") * p.optDouble("cena");
                    }
                    double total = dok.optDouble("skupaj");
                    // The discount shown is subtotal minus the document total, clamped at 0. For
                    // example, items 2×10 and 1×5 give 25, and skupaj 22 shows 3; a total above 25
                    // shows 0. The VAT line always shows a formatted 0.0.
                    TextView povzetek = AdminActivity.createText(dialog,
                            A.e_2.o(new StringBuilder().append(Strings.pick("Seštevek: ", "Subtotal: ")).append(AdminActivity.formatMoney(skupaj))
                                    .append("\n").append(Strings.pick("Seštevek popusta: ", "Total discount: ")).append(AdminActivity.formatMoney(Math.max(0.0, skupaj - total))),
                                    "\nDDV 0 %: ", AdminActivity.formatMoney(0.0)),
                            13, 0, false, false, 28);
                    povzetek.setPadding(0, dialog.dp(4), 0, 0);
                    glav.addView(povzetek);
                    // The final amount is dok's own skupaj, not the subtotal worked out above.
                    glav.addView(AdminActivity.createText(dialog,
                            Strings.pick("Končni znesek: ", "Total: ").concat(AdminActivity.formatMoney(total)),
                            16, 0, false, true, 12));
                    glav.addView(AdminActivity.createText(dialog,
                            Strings.pick("Izdajatelj po 94. členu ZDDV-1 ni davčni zavezanec.",
                                    "The issuer is not a VAT payer under Art. 94 of ZDDV-1."),
                            11, f0.b_2.a(dialog, 2131034219), false, false, 24));

                    // The Attachments section and its rows are added only when priloge holds
                    // entries.
                    if (priloge.length() > 0) {
                        glav.addView(dialog.createHeader(Strings.pick("Priponke", "Attachments")));
                        for (int i = 0, n = priloge.length(); i < n; i++) {
                            var id = priloge.getJSONObject(i);
                            {
                                // Each row's listeners capture their own attachment object.
                                final JSONObject pr = id;
                                LinearLayout vrstas = new LinearLayout(glav.getContext());
                                vrstas.setOrientation(LinearLayout.HORIZONTAL);
                                vrstas.setGravity(Gravity.CENTER_VERTICAL);

                                TextView ime = AdminActivity.createText(dialog,
                                        A.e_2.l(z2.j_2.a(AdminActivity.jsonString(pr, "vrsta"), "eracun")
                                                        ? "eRačun \u00b7 "
                                                        : Strings.pick("Ponudba \u00b7 ", "Quote \u00b7 "),
                                                AdminActivity.jsonString(pr, "izvirno_ime")),
                                        12, 0, false, false, 28);
                                // Tapping the name sends this attachment to ClickDispatcher with
                                // kind 1. Width 0 with weight 1 lets the name take the free space,
                                // which pushes the ✕ to the row's end; -2 is WRAP_CONTENT.
                                ime.setOnClickListener(new ClickDispatcher(dialog, pr, 1));
                                vrstas.addView(ime, new LinearLayout.LayoutParams(0, -2, 1f));

                                TextView odstrani = AdminActivity.createText(dialog,
                                        "\u2715", 16, f0.b_2.a(dialog, 2131034219), false, false, 24);
                                odstrani.setPadding(dialog.dp(12), dialog.dp(6), dialog.dp(4), dialog.dp(6));
                                // The ✕ gets the dialog holder and index, so its action can reach
                                // the open dialog.
                                odstrani.setOnClickListener(new ClickActionListener(dialog, pr, text, index));
                                vrstas.addView(odstrani);
                                glav.addView(vrstas);
                            }
                        }
                    }

                    // Buttons are Triple(label, flag, action) in the order added; the flag is true
                    // only for Send and Prepare invoice.
                    java.util.ArrayList gumbi = new java.util.ArrayList<Triple>();
                    Boolean newGdje = false;
                    InvoiceAction newGdje1 = new InvoiceAction(dialog, index, dok);
                    gumbi.add(new Triple("PDF", newGdje, newGdje1));
                    String cpp_old_value = Strings.pick("Uredi", "Edit");
                    gumbi.add(new Triple(cpp_old_value, newGdje, new AdminAction(dialog, dok, 6)));
                    String invoice_id = Strings.pick(izportiran ? "Pošlji znova" : "Pošlji", izportiran ? "Send again" : "Send");
                    gumbi.add(new Triple(invoice_id, true, new ActionHandler(dialog, dok, prejemnik, 0)));
                    // Prepare invoice is offered only when the document is not an invoice, that
                    // is, for a quote.
                    if (!jeRacun) {
                        gumbi.add(new Triple(
                                Strings.pick("Pripravi račun", "Prepare invoice"), true, new InvoiceAction(dialog, dok, index)));
                    }
                    // Both attach buttons and Delete share AdminDialogAction, told apart by kinds
                    // 0, 1 and 2, and each holds the dialog holder.
                    gumbi.add(new Triple(
                            Strings.pick("Pripni ponudbo", "Attach quote"), newGdje, new AdminDialogAction(dialog, index, text, 0)));
                    gumbi.add(new Triple(
                            Strings.pick("Pripni eračun", "Attach e-invoice"), newGdje, new AdminDialogAction(dialog, index, text, 1)));
                    gumbi.add(new Triple(
                            Strings.pick("Izbriši", "Delete"), newGdje, new AdminDialogAction(dialog, index, text, 2)));
                    gumbi.add(new Triple(
                            Strings.pick("Zapri", "Close"), newGdje, new actions.DialogActions(6)));

                    // All actions are built before this call, so they hold the ObjectRef, not the
                    // dialog; element is filled here, before any of them can be tapped.
                    text.element = dialog.showDialog(
                            A.e_2.m(Strings.pick(jeRacun ? "Račun" : "Ponudba", jeRacun ? "Invoice" : "Quote"), " ",
                                    AdminActivity.jsonString(dok, "stevilka")),
                            glav, gumbi);

                    return unit;
                }
            }
        } catch (Throwable e) {
            // The try covers every branch, so a JSONException from getJSONObject reaches the
            // caller as it was thrown.
            throw rethrow(e);
        }
    }

    // Throws checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

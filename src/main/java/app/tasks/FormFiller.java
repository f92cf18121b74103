/*
 * Callback with two behaviours picked by kind. Kind 0 receives a Float azimuth: it appends it to
 * an AzimuthDialView, makes it the active entry, redraws, and refreshes a hint through
 * BlockEditorSetup.updateHint. Any other kind receives a profile JSONObject, forwards it to an
 * optional callback, and fills each empty name, phone and address field from it. Fields that
 * already hold text are left untouched. The last three fields are typed Object because their
 * meaning differs by kind: ObjectRefs for kind 0, EditTexts otherwise.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FormFiller implements y2.l_2 {
    public final int kind;
    public final Object target;
    /**
     * For kind 0 this is the hint label; for any other kind it is the first-name EditText.
     */
    public final TextView firstNameField;
    public final Object lastNameField;
    public final Object phoneField;
    public final Object addressField;

    public FormFiller(Object obj, TextView textView, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.firstNameField = textView;
        this.lastNameField = obj2;
        this.phoneField = obj3;
        this.addressField = obj4;
    }

    @Override
    public final Object c(Object obj) {
        kotlin.Unit unit = k2.k_2.a;
        switch (this.kind) {
            case 0:
                ((Float) obj).floatValue();
                AzimuthDialView azimuthDialView = (AzimuthDialView) this.target;
                azimuthDialView.getAzimuti().add((Float) obj);
                // The new azimuth sits at the last index, so with three entries before the add the
                // active index becomes 3.
                azimuthDialView.setAktivna(azimuthDialView.getAzimuti().size() - 1);
                azimuthDialView.invalidate();
                BlockEditorSetup.updateHint(this.firstNameField, azimuthDialView, (ObjectRef) this.lastNameField, (ObjectRef) this.phoneField, (ObjectRef) this.addressField);
                return unit;
            default:
                JSONObject jSONObject = (JSONObject) obj;
                z2.j_2.e(jSONObject, "pr");
                // The callback is optional. A null target skips forwarding, but the fields are
                // still filled.
                y2.l_2 callback = (y2.l_2) this.target;
                if (callback != null) {
                    callback.c(jSONObject);
                }
                EditText editText = (EditText) this.firstNameField;
                Editable text = editText.getText();
                if (text == null || H2.k_2.M0(text)) {
                    editText.setText(jSONObject.optString("ime"));
                }
                EditText editText2 = (EditText) this.lastNameField;
                Editable text2 = editText2.getText();
                if (text2 == null || H2.k_2.M0(text2)) {
                    editText2.setText(jSONObject.optString("priimek"));
                }
                EditText editText3 = (EditText) this.phoneField;
                Editable text3 = editText3.getText();
                // The phone is also skipped when "telefon" is JSON null, since optString would
                // give the text "null" for it.
                if ((text3 == null || H2.k_2.M0(text3)) && !jSONObject.isNull("telefon")) {
                    editText3.setText(jSONObject.optString("telefon"));
                }
                JSONObject registration = jSONObject.optJSONObject("prijavnica_podatki");
                // Without a "prijavnica_podatki" object the address field keeps whatever it has.
                if (registration != null) {
                    EditText editText4 = (EditText) this.addressField;
                    Editable text4 = editText4.getText();
                    if (text4 == null || H2.k_2.M0(text4)) {
                        // Two parts: the street, and the postal code and place joined by a space
                        // and passed through d1.
                        String[] strArr = {registration.optString("naslov_ulica"), H2.k_2.d1(registration.optString("posta") + " " + registration.optString("kraj")).toString()};
                        Iterable parts = l2.k_2.m0(strArr);
                        ArrayList arrayList = new ArrayList();
                        for (Object part : parts) {
                            String str = (String) part;
                            z2.j_2.b(str);
                            // Parts for which M0 is true, or that read "null", are dropped. With
                            // the street as "null" only the postal part remains, so the address
                            // gets no leading separator.
                            if (!H2.k_2.M0(str) && !str.equals("null")) {
                                arrayList.add(part);
                            }
                        }
                        // The kept parts are passed to E0 with ", " as separator, and its result
                        // becomes the address text.
                        editText4.setText(l2.j_2.E0(arrayList, ", ", null, null, null, 62));
                    }
                }
                return unit;
        }
    }
}

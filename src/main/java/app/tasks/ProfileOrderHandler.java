/*
 * Builds one order line from the profile order form and either adds it to the cart or offers an
 * inquiry. Form controls are read through Ref.ObjectRef holders at call time, so each may be null,
 * and every null control falls back to a default. The steps run in order: quantity, optional
 * suffix validation, sector check, unit and variant, label, custom label override, then an
 * availability check on the ProfileScreen. Both validation failures show a message and return
 * before anything is added to the cart.
 */
package app.tasks;

import android.text.Editable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.regex.Pattern;

import app.util.Strings;
import util.Format;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import si.pelravia.mejniki.ui.ProfilActivity;

public final class ProfileOrderHandler implements Function0 {
    public final ProfileScreen cart;
    public final String itemCode;
    public final EditText quantityField;
    /**
     * Holders are dereferenced on each invoke, so they reflect whichever views are set at that
     * time.
     */
    public final Ref.ObjectRef kindSpinner;
    public final Ref.ObjectRef suffixCheck;
    public final Ref.ObjectRef suffixField;
    public final Ref.ObjectRef sectorSpinner;
    public final Ref.ObjectRef unitSpinner;
    public final Ref.ObjectRef variantSpinner;
    public final Ref.ObjectRef logoSpinner;
    public final Ref.ObjectRef customLabel;

    public ProfileOrderHandler(EditText quantityField, Ref.ObjectRef kindSpinner, Ref.ObjectRef suffixCheck, 
        Ref.ObjectRef suffixField, ProfileScreen cart,  Ref.ObjectRef sectorSpinner, 
        Ref.ObjectRef unitSpinner, Ref.ObjectRef variantSpinner, Ref.ObjectRef logoSpinner, 
        String itemCode, Ref.ObjectRef customLabel) {
        this.quantityField = quantityField;
        this.kindSpinner = kindSpinner;
        this.suffixCheck = suffixCheck;
        this.suffixField = suffixField;
        this.cart = cart;
        this.sectorSpinner = sectorSpinner;
        this.unitSpinner = unitSpinner;
        this.variantSpinner = variantSpinner;
        this.logoSpinner = logoSpinner;
        this.itemCode = itemCode;
        this.customLabel = customLabel;
    }

    @Override
    public final Object invoke() {
        String suffix;
        int quantity;
        Function0 task;
        String customValue;
        // An unparsable or empty quantity becomes 1: "3" gives 3, "abc" gives 1; "0" and "-2"
        // parse and are kept.
        Integer parsedQuantity = StringsKt.toIntOrNull(this.quantityField.getText().toString());
        if (parsedQuantity != null) {
            quantity = parsedQuantity.intValue();
        } else {
            quantity = 1;
        }
        Spinner spinner = (Spinner) this.kindSpinner.element;
        boolean suffixChecked = false;
        // A suffix is read only for kind positions 0 and 2 and only when the checkbox is checked;
        // in all other cases it stays null.
        if (spinner != null && (spinner.getSelectedItemPosition() == 0 || ((Spinner) this.kindSpinner.element).getSelectedItemPosition() == 2)) {
            CheckBox checkBox = (CheckBox) this.suffixCheck.element;
            if (checkBox != null && checkBox.isChecked()) {
                suffixChecked = true;
            }
            if (suffixChecked) {
                String trimmed = "";
                EditText editText = (EditText) this.suffixField.element;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        trimmed = StringsKt.trim(text.toString()).toString();
                    }
                    suffix = trimmed;
                } else {
                    suffix = null;
                }
                // A missing field yields the empty string, which the pattern below then rejects.
                if (suffix == null) {
                    suffix = "";
                }
                // One to six letters or digits, a slash, then one to eight: "12/345" passes;
                // "12-345", "12/" and "" fail.
                Pattern pattern = Pattern.compile("^[0-9A-Za-z]{1,6}/[0-9A-Za-z]{1,8}$");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                if (!pattern.matcher(suffix).matches()) {
                    ProfileScreen profileScreen = this.cart;
                    profileScreen.showMessage(Strings.pick("Vpišite številko v obliki sektor/številka.", "Enter the number as sector/number."));
                    return Unit.INSTANCE;
                }
            } else {
                suffix = null;
            }
        } else {
            suffix = null;
        }
        Spinner spinner2 = (Spinner) this.kindSpinner.element;
        // Position 1 needs a sector other than position 0; a missing sector spinner counts as 0
        // and is rejected.
        if (spinner2 != null && spinner2.getSelectedItemPosition() == 1) {
            Spinner spinner3 = (Spinner) this.sectorSpinner.element;
            if ((spinner3 != null ? spinner3.getSelectedItemPosition() : 0) == 0) {
                ProfileScreen profileScreen2 = this.cart;
                profileScreen2.showMessage(Strings.pick("Izberite številko sektorja", "Choose the sector number"));
                return Unit.INSTANCE;
            }
        }
        Spinner spinner4 = (Spinner) this.unitSpinner.element;
        // Position 0 gives "m" and any other position gives "z"; without a spinner the unit is
        // null.
        String unit = spinner4 != null ? spinner4.getSelectedItemPosition() == 0 ? "m" : "z" : null;
        Spinner spinner5 = (Spinner) this.variantSpinner.element;
        String variant = (String) (spinner5 != null ? spinner5.getSelectedItem() : null);
        Spinner spinner6 = (Spinner) this.kindSpinner.element;
        String label = null;
        // For non-sector kinds the label is the kind name plus ":" and the suffix when there is
        // one. Position 2 with suffix "12/345" gives "specialni:12/345"; without a suffix it gives
        // "specialni". With no kind spinner the label comes from the logo spinner instead ("logo"
        // or "profil"), or stays null when that is missing too.
        if (spinner6 == null || spinner6.getSelectedItemPosition() != 1) {
            List kinds = ArraysKt.asList(new String[]{"navadni", "sektorski", "specialni", "komplet"});
            Spinner spinner7 = (Spinner) this.kindSpinner.element;
            Object kindName = spinner7 != null ? (String) kinds.get(spinner7.getSelectedItemPosition()) : null;
            if (kindName == null) {
                Spinner spinner8 = (Spinner) this.logoSpinner.element;
                if (spinner8 != null) {
                    label = (String) ArraysKt.asList(new String[]{"logo", "profil"}).get(spinner8.getSelectedItemPosition());
                }
            } else {
                if (suffix != null) {
                    String prefixedSuffix = ":".concat(suffix);
                    if (prefixedSuffix != null) {
                        suffix = prefixedSuffix;
                    } else {
                        suffix = "";
                    }
                } else {
                    suffix = "";
                }
                label = ((String) kindName) + suffix;
            }
        } else {
            // Sector kind: position 1 gives "sektorski:any"; a higher position n builds the label
            // from n - 1, so position 3 passes 2. Position 0 never reaches here because it was
            // rejected above.
            Spinner spinner9 = (Spinner) this.sectorSpinner.element;
            int sectorPosition = spinner9 != null ? spinner9.getSelectedItemPosition() : 0;
            if (sectorPosition == 1) {
                label = "sektorski:any";
            } else {
                label = Format.withNumber(sectorPosition - 1, "sektorski:");
            }
        }
        // A custom label function that returns non-null replaces whatever label was computed
        // above.
        task = (Function0) this.customLabel.element;
        if (task != null && (customValue = (String) task.invoke()) != null) {
            label = customValue;
        }
        OrderItem orderItem = new OrderItem(quantity, this.itemCode, unit, variant, label);
        ProfileScreen profileScreen3 = this.cart;
        // Available items go into cartItems and the cart is redrawn. Otherwise a dialog offers an
        // inquiry through ActionDialogClick kind 10, which receives the built item; Cancel only
        // dismisses.
        if (profileScreen3.isAvailable(orderItem)) {
            profileScreen3.cartItems.add(orderItem);
            profileScreen3.refreshCart();
        } else {
            ProfilActivity profilActivity = profileScreen3.activity;
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(profilActivity);
            dialogBuilder.setTitle(Strings.pick("Ni na zalogi / cena ni določena", "Out of stock / no price"));
            dialogBuilder.setMessage(Strings.pick("Tega artikla trenutno ni mogoče naročiti. Želite oddati povpraševanje?", "This item cannot be ordered right now. Do you want to send an inquiry?"));
            dialogBuilder.setPositiveButton(Strings.pick("Oddaj povpraševanje", "Send inquiry"), new ActionDialogClick(orderItem, profileScreen3, 10));
            dialogBuilder.setNegativeButton(Strings.pick("Prekliči", "Cancel"), null);
            dialogBuilder.show();
        }
        return Unit.INSTANCE;
    }
}

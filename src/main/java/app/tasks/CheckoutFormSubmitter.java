/*
 * Validates a checkout form and, only when every check passes, launches a coroutine that submits
 * the order. invoke reads the delivery spinner, the customer type, the name, phone and address
 * fields, and the tax and company fields. It stops at the first failing check with a toast on the
 * ProfileScreen, passing a Slovenian and an English message to Strings.pick. On success it builds
 * a JSON customer object and hands it, with the delivery code and delivery address, to
 * OrderConfirmTaskKt.orderConfirmTask in the activity's lifecycle scope. Every path returns
 * Unit.INSTANCE, as the Function0 contract requires.
 */
package app.tasks;

import android.text.Editable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import coroutines.CoroutineBuilders;
import util.Format;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.strings.StringUtils;
import app.util.Strings;

public final class CheckoutFormSubmitter implements Function0 {
    public final ProfileScreen viewModel;
    /**
     * Holds Pairs whose first element is the delivery code; it is indexed by the delivery
     * spinner's selected position, so its order must match the spinner's entries.
     */
    public final List deliveryMethods;
    public final Spinner deliverySpinner;
    public final Spinner typeSpinner;
    public final EditText firstNameField;
    public final EditText lastNameField;
    public final EditText phoneField;
    public final EditText addressField;
    public final EditText otherAddressField;
    public final EditText taxField;
    public final EditText companyField;
    public final CheckBox sameAddressBox;
    public final EditText deliveryAddressField;

    public CheckoutFormSubmitter(ProfileScreen profileScreen, List list, Spinner spinner, Spinner spinner2, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6, EditText editText7, CheckBox checkBox, EditText editText8) {
        viewModel = profileScreen;
        deliveryMethods = list;
        deliverySpinner = spinner;
        typeSpinner = spinner2;
        firstNameField = editText;
        lastNameField = editText2;
        phoneField = editText3;
        addressField = editText4;
        otherAddressField = editText5;
        taxField = editText6;
        companyField = editText7;
        sameAddressBox = checkBox;
        deliveryAddressField = editText8;
    }

    @Override
    public final Object invoke() {
        String afterKey;
        ProfileScreen profileScreen = viewModel;
        // An empty cart skips validation and submission entirely and just returns Unit.
        if (!profileScreen.cartItems.isEmpty()) {
            int selectedItemPosition = deliverySpinner.getSelectedItemPosition();
            String delivery = (String) ((Pair) deliveryMethods.get(selectedItemPosition)).getFirst();
            // An empty code marks an entry with no real method, so the user is asked to choose
            // one.
            if (delivery.length() == 0) {
                profileScreen.showToast(Strings.pick("Izberite način prevzema.", "Choose a delivery method."));
                return Unit.INSTANCE;
            }
            // The second entry of the type spinner is a legal entity (company).
            boolean z = typeSpinner.getSelectedItemPosition() == 1;
            EditText editText = firstNameField;
            String firstName = Format.textOf(editText);
            String lastName = Format.textOf(lastNameField);
            String phoneNumber = Format.textOf(phoneField);
            // Companies take their address from addressField and everyone else from
            // otherAddressField; for companies the chosen text is also sent as the company
            // address.
            String shippingAddress = Format.textOf(z ? addressField : otherAddressField);
            String companyTaxNumber = Format.textOf(taxField).toUpperCase(Locale.ROOT);
            // Upper-casing and then stripping whitespace and hyphens turns input such as "si
            // 1234-5678" into "SI12345678", which the tax pattern below accepts.
            companyTaxNumber = Pattern.compile("[\\s-]").matcher(companyTaxNumber).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(companyTaxNumber, "replaceAll(...)");
            // The name is checked before any company check, so a missing name is reported first
            // even for companies.
            if (firstName.length() == 0 || lastName.length() == 0) {
                profileScreen.showToast(Strings.pick("Vpišite ime in priimek.", "Enter first and last name."));
                return Unit.INSTANCE;
            }
            EditText editText2 = companyField;
            if (z) {
                Editable text = editText2.getText();
                // A null or blank company name is rejected here; the name is trimmed only later,
                // when it is put into the JSON.
                if (text == null || StringUtils.isBlank(text)) {
                    profileScreen.showToast(Strings.pick("Vpišite naziv podjetja.", "Enter the company name."));
                    return Unit.INSTANCE;
                }
            }
            if (z) {
                // Accepts exactly eight digits with an optional SI prefix: SI12345678 and 12345678
                // pass, while SI1234567 with seven digits fails.
                Pattern pattern = Pattern.compile("^(SI)?\\d{8}$");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                if (!pattern.matcher(companyTaxNumber).matches()) {
                    profileScreen.showToast(Strings.pick("Davčna številka: SI + 8 številk (zavezanec) ali samo 8 številk.", "Tax number: SI + 8 digits (VAT payer) or just 8 digits."));
                    return Unit.INSTANCE;
                }
            }
            if (shippingAddress.length() == 0) {
                profileScreen.showToast(Strings.pick("Vpišite naslov.", "Enter the address."));
                return Unit.INSTANCE;
            }
            // Allows one optional leading plus followed by 6 to 20 digits, spaces, slashes or
            // hyphens: "+123 456 789" passes with 11 characters after the plus, while "12345" is
            // too short.
            Pattern pattern2 = Pattern.compile("^\\+?[0-9 /\\-]{6,20}$");
            Intrinsics.checkNotNullExpressionValue(pattern2, "compile(...)");
            Intrinsics.checkNotNullParameter(phoneNumber, "input");
            if (!pattern2.matcher(phoneNumber).matches()) {
                profileScreen.showToast(Strings.pick("Vpišite veljavno telefonsko številko.", "Enter a valid phone number."));
                return Unit.INSTANCE;
            }
            // Delivery codes starting with "posta" (case-sensitive) need a delivery address: the
            // shipping address when the same-address box is ticked, otherwise the separate field's
            // text. Other methods send an empty string.
            if (StringsKt.startsWith(delivery, "posta", false)) {
                if (sameAddressBox.isChecked()) {
                    afterKey = shippingAddress;
                } else {
                    afterKey = Format.textOf(deliveryAddressField);
                }
            } else {
                afterKey = "";
            }
            // The shipping address is already known to be non-empty here, so this can only fire
            // when the box is unticked and the separate delivery field is empty.
            if (StringsKt.startsWith(delivery, "posta", false) && afterKey.length() == 0) {
                profileScreen.showToast(Strings.pick("Vpišite naslov dostave.", "Enter the delivery address."));
                return Unit.INSTANCE;
            }
            JSONObject put;
            try {
                // The base object holds the customer type ("pravna" for a company, "fizicna"
                // otherwise), the names, the phone and the address; company-only keys are added
                // just below.
                put = new JSONObject().put("tip", z ? "pravna" : "fizicna").put("ime", firstName).put("priimek", lastName).put("telefon", phoneNumber).put("naslov", shippingAddress);
                if (z) {
                    put.put("podjetje", StringUtils.trim(editText2.getText().toString()).toString()).put("davcna", companyTaxNumber).put("naslov_podjetja", shippingAddress);
                }
            } catch (JSONException e) {
                // JSONException is a checked exception; rethrow lets it leave invoke unchanged,
                // without wrapping.
                throw rethrow(e);
            }
            // delivery, afterKey and put are captured by the lambda, and the coroutine runs in the
            // activity's lifecycle scope, which cancels it when that lifecycle is destroyed.
            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(profileScreen.activity), null, null, (scope, cont) -> OrderConfirmTaskKt.orderConfirmTask(profileScreen, delivery, afterKey, put, (Continuation) cont), 3);
        }
        return Unit.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

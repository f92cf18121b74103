/*
 * Submits a ProfileScreen's profile form. It reads first name, last name and phone from the eIme,
 * ePri and eTel fields and the email from pendingJson, then passes all four to
 * FortApi.updateProfile. Whatever updateProfile returns becomes the coroutine's result. The fields
 * are read when the coroutine runs, so the values are those on screen at that time.
 */
package app.tasks;

import android.widget.EditText;

import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class UserFormSubmit extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileScreen activity;

    public UserFormSubmit(ProfileScreen profileScreen, Continuation continuation) {
        super(2, continuation);
        this.activity = profileScreen;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UserFormSubmit(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UserFormSubmit) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FortApi fortApi = FortApi.instance;
        ProfileScreen profileScreen = activity;
        EditText nameField = profileScreen.eIme;
        // Each field must already be initialised; otherwise an
        // UninitializedPropertyAccessException is thrown before any request is made.
        if (nameField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eIme");
            throw null;
        }
        String firstName = nameField.getText().toString();
        EditText surnameField = profileScreen.ePri;
        if (surnameField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ePri");
            throw null;
        }
        String lastName = surnameField.getText().toString();
        JSONObject profile = profileScreen.pendingJson;
        // A null pendingJson gives an empty email. optString likewise returns "" when the key is
        // missing.
        String email = profile != null ? profile.optString("email") : null;
        if (email == null) {
            email = "";
        }
        EditText phoneField = profileScreen.eTel;
        // eTel is checked last, after both name fields have been read.
        if (phoneField != null) {
            return fortApi.updateProfile(firstName, lastName, email, phoneField.getText().toString());
        }
        Intrinsics.throwUninitializedPropertyAccessException("eTel");
        throw null;
    }
}

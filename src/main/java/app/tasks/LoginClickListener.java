/*
 * Validates the login fields before any network work and hands the login to a coroutine tied to
 * the activity lifecycle. The binding field is read again before every use and null-checked each
 * time. In mode 0, empty input stops at an error message; only non-empty input reaches the
 * progress indicator and loginTask.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.Continuation;

import app.databinding.LoginBinding;
import si.pelravia.mejniki.ui.LoginActivity;
import util.Format;

/** For the [android.widget.Button] of the login screen: sign in with the e-mail and password the
 fields hold, or open the password-reset web page. */
public final class LoginClickListener implements View.OnClickListener {

    // 0 signs in with the entered data, any other mode opens the password-reset page.
    public final int mode;
    public final LoginActivity activity2;

    public LoginClickListener(LoginActivity loginActivity, int mode) {
        this.mode = mode;
        this.activity2 = loginActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0:
                // binding is null until the activity has set it up; each null check ends the click
                // with throw null, which raises a NullPointerException before any view is touched.
                LoginBinding binding = activity2.binding;

                if (binding == null) {
                    z2.j_2.j("b");
                    throw null;
                }

                String email = Format.textOf(binding.emailInput);

                binding = activity2.binding;

                if (binding == null) {
                    z2.j_2.j("b");
                    throw null;
                }

                String password = binding.passwordInput.getText().toString();

                // Both fields must be non-empty; only the length is checked, so a password made of
                // spaces passes.
                if (email.length() == 0 || password.length() == 0) {
                    binding = activity2.binding;

                    if (binding == null) {
                        z2.j_2.j("b");
                        throw null;
                    }

                    binding.errorText.setText(a3.d_2.Y("Vnesi e-po\u0161to in geslo", "Enter your e-mail and password"));
                    return;
                }
                binding = activity2.binding;
                if (binding == null) {
                    z2.j_2.j("b");
                    throw null;
                }
                binding.progress.setVisibility(View.VISIBLE);
                binding = activity2.binding;
                if (binding == null) {
                    z2.j_2.j("b");
                    throw null;
                }
                // The old error text is cleared only once a login actually starts.
                binding.errorText.setText("");
                // lifecycleScope cancels the login task when the activity is destroyed; the lambda
                // captures email and password as read above.
                J2.A_2.m(LifecycleOwnerKt.getLifecycleScope(activity2), null, null, (scope, continuation) -> LoginTaskKt.loginTask(activity2, email, password, (Continuation) continuation), 3);

                return;
            default:
                int defaultMode = LoginActivity.DEFAULT_MODE;
                activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://portal.example/login.html?tab=pozabljeno")));
                return;
        }

    }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import si.pelravia.mejniki.R;

// View binding of layout/activity_login.
public final class LoginBinding {
    public final LinearLayout root;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final TextView togglePassword;
    public final TextView errorText;
    public final ProgressBar progress;
    public final Button loginButton;
    public final Button resetButton;

    /**
     * The declared field type is checked on assignment, so an id that names another widget class
     * throws ClassCastException here.
     */
    private LoginBinding(LinearLayout root) {
        this.root = root;
        emailInput = root.findViewById(R.id.emailInput);
        passwordInput = root.findViewById(R.id.passwordInput);
        togglePassword = root.findViewById(R.id.togglePassword);
        errorText = root.findViewById(R.id.errorText);
        progress = root.findViewById(R.id.progress);
        loginButton = root.findViewById(R.id.loginButton);
        resetButton = root.findViewById(R.id.resetButton);
    }

    /**
     * Returns a detached view tree. Nothing shows until root is attached, and without a parent the
     * root's layout_* attributes are ignored.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_login, null, false);
        return new LoginBinding((LinearLayout) root);
    }
}

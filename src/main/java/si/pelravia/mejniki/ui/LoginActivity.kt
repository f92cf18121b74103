package si.pelravia.mejniki.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.databinding.LoginBinding
import app.tasks.Analytics
import app.tasks.ClickDispatcher
import app.tasks.LoginClickListener
import app.tasks.loginTask
import app.util.Strings
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** Prijava: e-pošta in geslo, ali samodejno s shranjenimi poverilnicami. */
class LoginActivity : AppCompatActivity() {
    lateinit var binding: LoginBinding

    val b: LoginBinding
        get() = binding

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.emailInput.hint = Strings.pick("E-pošta", "E-mail")
        binding.passwordInput.hint = Strings.pick("Geslo", "Password")
        binding.loginButton.text = Strings.pick("Prijava", "Log in")
        binding.resetButton.text = Strings.pick("Pozabljeno geslo", "Forgotten password")
        // One listener class serves both buttons: mode 0 logs in, mode 1 handles the forgotten
        // password.
        binding.loginButton.setOnClickListener(LoginClickListener(this, 0))
        binding.resetButton.setOnClickListener(LoginClickListener(this, 1))
        // Mode 6 of ClickDispatcher; the BooleanRef is created once here and shared by every click
        // on this toggle.
        binding.togglePassword.setOnClickListener(ClickDispatcher(Ref.BooleanRef(), this, 6))

        // S shranjenimi poverilnicami se prijavimo sami.
        val email = Analytics.prefs.getString("cred_email", null)
        val geslo = Analytics.prefs.getString("cred_geslo", null)
        // Automatic login needs both a non-blank e-mail and a non-blank password; otherwise the
        // empty form is shown.
        if (!email.isNullOrBlank() && !geslo.isNullOrBlank()) {
            binding.emailInput.setText(email)
            // The progress indicator is shown only on the automatic path; manual login goes
            // through LoginClickListener.
            binding.progress.visibility = View.VISIBLE
            lifecycleScope.launch { loginTask(email, geslo) }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_MODE = 0

        @JvmField
        val NO_FLAG = 0
    }
}

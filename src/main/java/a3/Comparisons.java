package a3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

import app.fort.FontSize;
import app.tasks.Languages;

// The screens' configuration: the chosen language and font size ("jezik" and "velikost_pisave" in "nastavitve").
public final class Comparisons {
    private Comparisons() {
    }

    public static FontSize selectedChoice(Context context) {
        // The application context is used, so every screen reads the same file.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("nastavitve", 0);
        try {
            // A saved name that matches no FontSize makes valueOf throw, and the size then falls
            // back to NORMALNA.
            return FontSize.valueOf(prefs.getString("velikost_pisave", FontSize.NORMALNA.name()));
        } catch (IllegalArgumentException unknown) {
            return FontSize.NORMALNA;
        }
    }

    // A context whose resources use the chosen language and font size.
    public static Context wrapLocale(Context base) {
        // The configuration is copied, so the base context's own configuration is left unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(Languages.currentLanguage));
        // This multiplies the system scale: a system scale of 1.15 and a size scale of 1.2 give
        // about 1.38.
        configuration.fontScale = configuration.fontScale * selectedChoice(base).scale;
        return base.createConfigurationContext(configuration);
    }
}

package app.util;

import app.tasks.Languages;

// The app's texts in two languages: Slovenian for "sl", English for every other language.
public final class Strings {
    private Strings() {
    }

    public static String pick(String sl, String en) {
        return "sl".equals(Languages.currentLanguage) ? sl : en;
    }
}

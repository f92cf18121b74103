package app.tasks;

// The language the app shows its texts in.
public final class Languages {
    public static String currentLanguage = "sl";

    private Languages() {
    }
}

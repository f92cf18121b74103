package app.fort

/** Vrsta vnosa v dnevniku aktivnosti; ime se zapiše v polje "v" vrstice dnevnika. */
enum class LogLevel {
    /**
     * Names are written to disk, so renaming a constant changes how existing lines read back.
     */
    INFO,
    OK,
    NAPAKA,
}

package app.tasks

/** Modul (fortifikacija) iz BorderLabels: ključ, imeni in tip listov; isto kot [Fort]. */
typealias BorderItem = Fort

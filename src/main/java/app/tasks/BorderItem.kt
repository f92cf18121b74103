package app.tasks

import app.util.Strings

/** Modul (vrsta utrdb): ključ, slovensko ime, vrsta točk na karti in angleško ime. */
data class BorderItem(
    @JvmField val key: String,
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val nameEn: String,
) {
    /** Ime modula v izbranem jeziku. */
    fun label(): String = Strings.pick(name, nameEn)
}

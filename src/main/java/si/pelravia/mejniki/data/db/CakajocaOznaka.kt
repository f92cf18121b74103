/*
 * Pairs a required vozliscoId with a sektorId that may be null.
 */
package si.pelravia.mejniki.data.db

data class CakajocaOznaka(
    val vozliscoId: Int,
    val sektorId: Int?,
)

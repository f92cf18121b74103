package si.pelravia.mejniki.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table for queued edits. Leave id at 0 so Room assigns a new key on insert. The createdAt
 * default is read when the object is constructed, not when it is inserted, and copy() keeps the
 * old value.
 */
@Entity
data class PendingEdit(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,

    /** ID of the node being edited. */
    val vozliscoId: Int,

    /** Human-readable name. */
    val naziv: String,

    /** Request body serialized as JSON. */
    val bodyJson: String,

    /** Local path of a single photo. */
    val photoPath: String?,

    val photoUploaded: Boolean = false,

    val createdAt: Long = System.currentTimeMillis(),
    val zadnjaNapaka: String? = null,
    val sektorId: Int? = null,

    // ── Multi-photo ───────────────────────────────────────────────────────────
    /** Serialized list of local photo paths. */
    val photoPaths: String? = null,
    /** Which of the photo paths is the naslovna. */
    val naslovnaPath: String? = null,

    // ── GPS location ──────────────────────────────────────────────────────────
    val lokacijaLat: Double?       = null,
    val lokacijaLon: Double?       = null,
    val lokacijaNatancnost: Float? = null,
    val lokacijaSektor: String?    = null,
    val lokacijaMejnik: String?    = null,

    // ── Video ─────────────────────────────────────────────────────────────────
    val videoPath: String? = null,
)

package app.fort

/** Položaj objekta fortifikacije (WGS84). */
data class FortObject(
    @JvmField val lon: Double,
    @JvmField val lat: Double,
)

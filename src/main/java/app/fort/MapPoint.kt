package app.fort

/** Točka na karti (WGS84). */
data class MapPoint(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
)

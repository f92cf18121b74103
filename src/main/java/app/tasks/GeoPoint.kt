package app.tasks

/** Izbrani cilj kompasa: koordinate (WGS84) in oznaka točke. */
data class GeoPoint(
    @JvmField val lat: Double,
    @JvmField val lon: Double,
    @JvmField val name: String,
)

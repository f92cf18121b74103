package app.fort

/** Točka posnete sledi: položaj, nadmorska višina (NaN, če je ni) in čas (ms). */
data class TrackPoint(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val altitude: Double,
    @JvmField val time: Long,
)

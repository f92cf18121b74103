package app.fort

/** Posneta sled: id (UUID), ime (ga je mogoče preimenovati), začetek (ms) in odseki točk. */
class Track(
    @JvmField val id: String,
    @JvmField var name: String,
    @JvmField val start: Long,
    @JvmField val segments: List<List<TrackPoint>>,
)

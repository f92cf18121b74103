package app.fort

/** Skupina točk, ki jih karta pokaže skupaj (približa na njihov obseg). */
class PointGroup(
    @JvmField val points: List<MapPoint>,
)

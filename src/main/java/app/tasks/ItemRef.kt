package app.tasks

/** Sklic na postavko seznama z njeno oznako (ključem utrdbe). */
class ItemRef(@JvmField val code: String)

package app.fort

/** En vnos dnevnika aktivnosti: čas (ms), zaporedna številka, vrsta in besedilo. */
data class LogEntry(
    @JvmField val time: Long,
    @JvmField val seq: Long,
    @JvmField val level: LogLevel,
    @JvmField val body: String,
)

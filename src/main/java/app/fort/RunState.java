package app.fort;

/** Stanje snemanja. */
public enum RunState {
	/** Snemanje ne teče. */
	MIRUJE,
	/** Lega se snema. */
	SNEMA,
	/** Snemanje je začasno ustavljeno. */
	PAVZA
}

package app.fort;

import java.util.List;
import java.util.stream.Collectors;

import app.tasks.MainScreenCallback;

/** Skupno stanje snemanja in zajetih odsekov. */
public final class SessionState {

	private SessionState() {}

	/** Trenutno stanje snemanja. */
	public static volatile RunState state = RunState.MIRUJE;

	/** Zajeti odseki sledi. */
	public static final java.util.ArrayList<List<Object>> segments =
		new java.util.ArrayList<>();

	/** Čas začetka. */
	public static long startTime = 0;

	/** Prevožena razdalja. */
	public static double distance = 0;

	/** Povratni klic zaslona, ki spremlja snemanje. */
	public static MainScreenCallback callback = null;

	/** Vrne kopije vseh nepraznih odsekov. */
	public static java.util.ArrayList<List<Object>>
	nonEmptySegments() {
		// Each segment is copied before filtering, so callers can change the result without
		// touching segments. Emptiness is checked on the copy.
		return (
			segments.stream()
			.map(s -> (
				List<Object>) new java.util.ArrayList<>(s)
			)
			.filter(s -> !s.isEmpty())
			.collect(
				Collectors.toCollection(java.util.ArrayList::new)
			)
		);
	}

	/** Počisti odseke, razdaljo in čas ter postavi stanje na MIRUJE. */
	public static void reset() {
		// The list is final, so it is cleared in place, and holders of the reference see it empty.
		segments.clear();
		distance = 0;
		startTime = 0;
		SessionState.state = RunState.MIRUJE;
	}
}

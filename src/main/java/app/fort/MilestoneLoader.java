package app.fort;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tasks.Analytics;

/** Prebere sloj mejnikov in vrne točke, združene po mejah. */
public final class MilestoneLoader {

	public static final MilestoneLoader instance = new MilestoneLoader();

	private MilestoneLoader() {}

	/** Vrednosti rimskih števk. */
	private static final java.util.Map<Character, Integer> ROMAN_VALUES =
		java.util.Map.of(
			'I', 1, 'V', 5, 'X', 10, 'L', 50,
			'C', 100, 'D', 500, 'M', 1000
		);

	/** Vrednost rimske številke v celo število; upošteva odštevanje (IV); null za
	 *  prazen niz ali znak izven I/V/X/L/C/D/M. */
	public static Integer parseRoman(final String s) {
		if (s.isEmpty())
			return null;
		for (int i = 0; i < s.length(); i++)
			if (!ROMAN_VALUES.containsKey(s.charAt(i)))
				return null;
		// Each digit is subtracted when a larger one follows it and added otherwise: "XIV" gives
		// 10 - 1 + 5 = 14. Digit order is not checked, so "IIII" gives 4. Lower-case letters
		// already returned null above.
		int result = 0;
		for (int i = 0; i < s.length(); i++) {
			final int value = ROMAN_VALUES.get(s.charAt(i));
			final int next = (i + 1 < s.length()) ? ROMAN_VALUES.get(s.charAt(i + 1)) : 0;
			result += (value < next) ? -value : value;
		}
		return result;
	}

	/** Predpomnilnik: vsebina datoteke (za hitro preverjanje, ali se je spremenila). */
	public static String cachedJson = null;
	/** Predpomnilnik: pripravljen zemljevid točk po mejah, kakor se gradi spodaj. */
	public static Map<String, List<MilestonePoint>> cache = Map.of();

	/**
	 * Vrne točke mejnikov po mejah, znotraj vsake meje urejene po mejniku in imenu.
	 * Če sloja ni, vrne prazen zemljevid. Rezultat predpomni, dokler se vsebina
	 * sloja ne spremeni.
	 *
	 * @param ctx kontekst aplikacije
	 * @return zemljevid meja → seznam točk mejnikov v tej meji
	 */
	public final synchronized Map<String, List<MilestonePoint>> loadMilestones(final Context ctx) {
		try {
			// Sloj se prebere iz datoteke le, če je na voljo; prebrana vsebina se hrani.
			Analytics.init(ctx);

			// Analytics.cachedJson keeps the raw file text across calls, so the file is read only
			// once while offline mode stays enabled. Disabling it drops the text, and the file is
			// read again on the next enabled call.
			final String rogiJson;
			if (!Analytics.isOfflineEnabled()) {
				Analytics.cachedJson = null;
				rogiJson = null;
			} else {
				String current = Analytics.cachedJson;
				if (current == null) {
					final byte[] rogiBytes =
						y.c_2.Y(ctx, "sloj/mejniki_v2.json");
					current =
						(rogiBytes != null) ?
						new String(rogiBytes, StandardCharsets.UTF_8) : null;
					Analytics.cachedJson = current;
				}
				rogiJson = current;
			}
			final String json = rogiJson;

			// With no layer, both caches are reset, so a layer that comes back is parsed again
			// even if its text is unchanged.
			if (json == null) {
				cachedJson = null;
				cache = Map.of();
				return cache;
			}
			// The text matches the last successful parse, so the built map is reused without
			// parsing.
			if (json.equals(cachedJson))
				return cache;

			// A missing "features", "geometry" or "coordinates" throws here. The previous cache
			// survives because both cache fields are assigned only at the end.
			final JSONArray features =
				new JSONObject(json).getJSONArray("features");
			final List<MilestonePoint> all = new ArrayList<>(features.length());
			for (int i = 0; i < features.length(); i++) {
				final JSONObject feature = features.getJSONObject(i);
				final JSONArray coords =
					feature.getJSONObject("geometry")
					.getJSONArray("coordinates");
				final JSONObject properties =
					feature.getJSONObject("properties");
				// Missing properties become "" through optString, so every string field is
				// non-null, as MilestonePoint.hashCode needs. Coordinates are in GeoJSON order:
				// longitude, then latitude.
				all.add(new MilestonePoint(
					properties.optString("s"),
					properties.optString("m"),
					properties.optString("ime"),
					properties.optString("t"),
					properties.optString("meja"),
					coords.getDouble(0),
					coords.getDouble(1)
				));
			}

			// LinkedHashMap keeps borders in order of first appearance in the file. Points without
			// "meja" group under "".
			final Map<String, List<MilestonePoint>> byBorder = new LinkedHashMap<>();
			for (final MilestonePoint point : all) {
				List<MilestonePoint> group = byBorder.get(point.border);
				if (group == null) {
					group = new ArrayList<>();
					byBorder.put(point.border, group);
				}
				group.add(point);
			}

			final Map<String, List<MilestonePoint>> sorted = new LinkedHashMap<>(byBorder.size());
			for (final Map.Entry<String, List<MilestonePoint>> entry : byBorder.entrySet()) {
				final List<MilestonePoint> points = new ArrayList<>(entry.getValue());
				// This is plain string order, so milestone "10" sorts before "9".
				points.sort(
					Comparator.comparing((MilestonePoint p) -> p.milestone)
					.thenComparing(p -> p.name)
				);
				sorted.put(entry.getKey(), points);
			}
			// cache is assigned before cachedJson, so a matching cachedJson always refers to this
			// map.
			cache = sorted;
			cachedJson = json;
			return cache;
		} catch (final Throwable e) {
			// Any failure, checked exceptions included, is rethrown unchanged and unwrapped.
			throw rethrow(e);
		}
	}

	/** Posreduje izjemo naprej brez njene navedbe v podpisu. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The cast is erased at runtime, so a checked exception escapes without a throws clause.
		// Returning RuntimeException lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}
}

/*
 * Builds a map from slash-joined keys to milestone statuses fetched from the server and lets
 * lookups try several key spellings against it. refresh first asks for a summary list; a 404 or an
 * unparsable body makes it walk three levels of nodes through FortApi.fetchNodes instead, and both
 * paths feed each milestone's names through buildAliases. The result replaces the shared volatile
 * cache only when it is non-empty and is then saved as JSON. findStatus only reads that cache, so
 * it finds nothing while the cache is still the initial empty map.
 */
package app.fort;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fort.api.FileException;
import app.fort.api.FortApi;
import app.fort.api.Node;
import app.fort.api.Summary;
import app.util.Strings;
import okhttp3.Request;

/** Stanje mejnikov s strežnika: najprej iz povzetka fortifikacije, sicer z
 *  obhodom drevesa vozlišč. */
public abstract class MilestoneSync {

	/** Predpomnjena stanja mejnikov po ključih "sektor/mejnik". */
	public static volatile Map<String, MilestoneStatus> cache = Map.of();

	/** Oznake ohranjenosti odstranjenih mejnikov. */
	public static final Set<String> removedStatuses = Set.of(
		"odstranjen", "odstranjen_muzej", "odstranjen_zasebnik", "ni_ohranjen"
	);
	/** Oznake ohranjenosti ohranjenih mejnikov. */
	public static final Set<String> preservedStatuses = Set.of(
		"dobro_ohranjen", "ohranjen", "prevrnjen_cel", "prevrnjen_napisi", "replika"
	);
	/** Oznake ohranjenosti delno ohranjenih mejnikov. */
	public static final Set<String> partlyPreservedStatuses = Set.of(
		"ohranjen_spodnji", "ohranjen_temelj", "prevrnjen_delno", "razbit_kosi", "nov_1947"
	);

	/** Ključ "sektor/mejnik" iz obrezanih delov. */
	public static String buildKey(final String sector, final String milestone) {
		// Each part goes through H2.k_2.d1 and toString before the two are joined with a slash.
		return H2.k_2.d1(sector).toString() + "/" +
			H2.k_2.d1(milestone).toString();
	}

	/** Vsi možni ključi mejnika: najprej osnovni "sektor/ime", nato ključi iz
	 *  vrste in oznake v imenu, iz vodilne številke v imenu in iz oznake ZDRM. */
	public static List<String> buildAliases(
		final String starsName, final String lokalName, final String zdrmId
	) {
		final List<String> result = new ArrayList<>();
		final String sector = H2.k_2.d1(starsName).toString();
		final String name = H2.k_2.d1(lokalName).toString();

		// The sector/name key must stay at index 0, because refresh treats index 0 as the primary
		// key and the rest as fallbacks.
		result.add(buildKey(sector, name));
		// For a name like "Sektorski mejnik 1920 XII", matching ignores case, the optional
		// four-digit number is skipped, group 1 is "Sektorski" and group 2 is "XII".
		final Matcher milestoneMatch = milestonePattern.matcher(name);
		if (milestoneMatch.find()) {
			final String milestone = milestoneMatch.group(2);
			result.add(buildKey(sector, milestone));
			final String kind = milestoneMatch.group(1).toLowerCase(
				Locale.ROOT
			);
			// The kind is lower-cased with Locale.ROOT first, so "Tromejni" also adds the key with
			// the milestone on both sides, e.g. buildKey("XII", "XII").
			if (kind.equals("sektorski") || kind.equals("tromejni")) {
				result.add(buildKey(milestone, milestone));
			}
		}
		// numberPattern is case-sensitive and needs a space, '(', ',', '.' or '-' right after the
		// number, so "12 (Kal)" yields "12" and "IV-A vzhod" yields "IV-A", while a name that is
		// only "12" adds nothing.
		final Matcher numberMatch = numberPattern.matcher(name);
		if (numberMatch.find()) {
			result.add(buildKey(sector, numberMatch.group(1)));
		}
		final String zdrmIdStripped = H2.k_2.d1(zdrmId).toString();
		final Matcher zdrmMatch = zdrmPattern.matcher(zdrmIdStripped);
		if (zdrmMatch.find()) {
			// Both ZDRM groups are upper-cased, so "mej_12_34a" gives buildKey("12", "34A"); this
			// key may repeat an earlier one, which callers absorb with putIfAbsent.
			final String zdrmSector = zdrmMatch.group(1).toUpperCase(Locale.ROOT);
			final String zdrmMilestone = zdrmMatch.group(2).toUpperCase(Locale.ROOT);
			result.add(buildKey(zdrmSector, zdrmMilestone));
		}
		return result;
	}

	/** Poišče stanje mejnika po vseh možnih ključih; null, če ga ni. */
	public static MilestoneStatus findStatus(
		final String sector, final String mejnik, final String lokalName,
		final String starsType
	) {
		// Keys are tried in the order added and the first one present in the cache wins, starting
		// with sector/milestone.
		final List<String> aliases = new ArrayList<>();
		aliases.add(buildKey(sector, mejnik));

		// The pair key is added only when H2.k_2.V0 returns exactly two parts and none of them
		// satisfies H2.k_2.M0.
		final List<String> pair = H2.k_2.V0(lokalName, new char[] { '-' }, 2, 2);
		if (
			pair.size() == 2 && pair.stream().noneMatch(H2.k_2::M0)
		) {
			aliases.add(buildKey(pair.get(0), pair.get(1)));
		}
		// Only types "1", "3" and "4" add the keys with sector or milestone on both sides; any
		// other type stops at the keys above.
		switch (starsType) {
			case "1", "3", "4":
				aliases.add(buildKey(sector, sector));
				aliases.add(buildKey(mejnik, mejnik));
				break;
		}
		for (final String alias: aliases) {
			final MilestoneStatus status = cache.get(alias);
			if (status != null) {
				return status;
			}
		}
		return null;
	}

	/** Osveži predpomnilnik s strežnika. {@code false}, če ni najden noben mejnik. */
	public static boolean refresh(final Context ctx) throws
	FileException, JSONException, java.io.IOException {
		// Najprej poskusi povzetek vseh vozlišč fortifikacije.
		final S2.r_2 urlBuilder = new S2.r_2();
		urlBuilder.d(null, "https://fort.example/api/fort/povzetek");
		final S2.r_2 queryBuilder = urlBuilder.b().f();
		queryBuilder.a("fortifikacija", "mejniki");
		final S2.s_2 url = queryBuilder.b();
		final A.f_2 requestBuilder = new A.f_2(4);
		requestBuilder.c = url;
		requestBuilder.y();
		final Request request = requestBuilder.h();

		// summary stays null on a 404 or on a successful body that is not a JSON array, and null
		// selects the node-tree walk; an empty list does not.
		List<Summary> summary = null;
		try (final okhttp3.Response response = FortApi.client.newCall(request).execute()) {
			// 404 pomeni, da povzetka na strežniku ni.
			if (response.code() != 404) {
				// The body is read inside the try block because the response is closed when it
				// ends; a null body reads as "[]", giving an empty summary and so a false return.
				final okhttp3.ResponseBody body = response.body();
				final String text = (body != null) ? body.string() : "[]";
				// A non-404 error status throws FileException with the server's "napaka" field, or
				// the Strings.pick default when that field is missing or the body is not a JSON
				// object.
				if (!response.isSuccessful()) {
					String message;
					try {
						message = new JSONObject(text).optString("napaka", Strings.pick("Napaka", "Error"));
					} catch (final Throwable e) {
						message = Strings.pick("Napaka", "Error");
					}
					throw new FileException(message);
				}
				JSONArray array;
				try {
					array = new JSONArray(text);
				} catch (final Throwable e) {
					array = null;
				}
				if (array != null) {
					summary = new ArrayList<>(array.length());
					for (int i = 0; i < array.length(); i++) {
						final JSONObject item = array.getJSONObject(i);
						summary.add(new Summary(
							item.optInt("id"),
							item.optString("naziv"),
							item.optString("tip"),
							FortApi.optStringOrEmpty(item, "stars_naziv"),
							FortApi.optStringOrEmpty(item, "ohranjenost"),
							FortApi.optStringOrEmpty(item, "naslovna_slika"),
							item.optInt("st_slik", 0),
							FortApi.optStringOrEmpty(item, "zdrm_id")
						));
					}
				}
			}
		}

		final Map<String, MilestoneStatus> fresh;
		if (summary != null) {
			// Le vozlišča tipa mejnik; glavni ključi prevladajo nad nadomestnimi.
			final Map<String, MilestoneStatus> aliasMap = new LinkedHashMap<>();
			// Primary keys win over aliases: aliasMap keeps the first node per alias, primaryMap
			// the last node per primary key, and primaryMap is copied over aliasMap; so if node A
			// has alias S/1 and node B has primary key S/1, fresh maps S/1 to B.
			final Map<String, MilestoneStatus> primaryMap = new LinkedHashMap<>();
			for (final Summary node : summary) {
				if (!node.tip.equals("mejnik")) {
					continue;
				}
				final MilestoneStatus status = new MilestoneStatus(
					node.id,
					node.stSlik,
					node.ohranjenost,
					node.naslovnaSlika
				);
				final List<String> aliases = buildAliases(node.starsNaziv, node.naziv, node.zdrmId);
				primaryMap.put(aliases.get(0), status);
				for (final String alt : aliases.subList(1, aliases.size())) {
					aliasMap.putIfAbsent(alt, status);
				}
			}
			fresh = new LinkedHashMap<>(aliasMap);
			fresh.putAll(primaryMap);
		} else {
			fresh = new LinkedHashMap<>();

			// Povzetka ni: obhodi tri ravni drevesa vozlišč; prvi dve sta mapi,
			// tretja so mejniki.
			for (final Node sector : FortApi.instance.fetchNodes("mejniki", null)) {
			// The first two levels keep nodes for which isNotMilestoneOrObject is true and the
			// third keeps those for which it is false; each kept node's id is the parent for the
			// next fetchNodes call.
			if (!sector.isNotMilestoneOrObject()) continue;
			for (final Node meja : FortApi.instance.fetchNodes("mejniki", sector.id)) {
			if (!meja.isNotMilestoneOrObject()) continue;
			for (final Node mejnik : FortApi.instance.fetchNodes("mejniki", meja.id)) {
				if (mejnik.isNotMilestoneOrObject()) continue;
				final int id = mejnik.id;
				// Število slik v tem seznamu ni znano (-1).
				final MilestoneStatus status = new MilestoneStatus(
					id,
					-1,
					mejnik.ohranjenost,
					mejnik.naslovnaSlika
				);
				// The sector part of every key comes from the second-level node's naziv, not the
				// first-level one.
				final List<String> aliases = buildAliases(meja.naziv, mejnik.naziv, mejnik.zdrmId);
				// Aliases go in with putIfAbsent before the primary key is put, giving the same
				// precedence as the summary path: an alias never replaces an existing key, a
				// primary key replaces anything.
				for (final String alt : aliases.subList(1, aliases.size())) {
					fresh.putIfAbsent(
						alt, status
					);
				}
				fresh.put(aliases.get(0), status);
			}			}			}
		}
		// An empty result returns before the cache is assigned and before saving, so earlier data
		// is kept.
		if (fresh.isEmpty()) {
			return false;
		}
		cache = fresh;

		// Shrani stanje v datoteko in odstrani staro kopijo iz mape datotek.
		try {
			final JSONObject json =
				new JSONObject();
			// Each entry is saved as an array in the order id, preservation, cover, photoCount; a
			// reader of the saved file needs the same order.
			for (final Map.Entry<String, MilestoneStatus> entry: fresh.entrySet()) {
				final MilestoneStatus status = entry.getValue();
				json.put(
					entry.getKey(),
					new JSONArray().put(status.id).put(
						status.preservation
					).put(
						status.cover
					).put(
						status.photoCount
					)
				);
			}
			y.c_2.n0(
				ctx, "stanje_mejnikov.json",
				json.toString().getBytes(
					StandardCharsets.UTF_8
				)
			);
			new File(
				ctx.getApplicationContext().getFilesDir(),
				"stanje_mejnikov.json"
			).delete();
		} catch (final Throwable e) {
			// Napaka pri shranjevanju ni usodna.
		}
		// Returns true even when saving failed, because the cache has already been replaced.
		return true;
	}

	/** Vrsta in oznaka mejnika iz imena vozlišča. */
	public static final Pattern milestonePattern = Pattern.compile("^(sektorski|tromejni|specialni|posebni)\\s+mejnik\\s+(?:\\d{4}\\s+)?(\\S+)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

	/** Vodilna arabska ali rimska številka v imenu. */
	public static final Pattern numberPattern = Pattern.compile("^([0-9]+|[IVXLCDM]+(?:-?[A-Z])?)(?=[\\s(,.-])");

	/** Oznaka ZDRM oblike MEJ-številka-mejnik. */
	public static final Pattern zdrmPattern = Pattern.compile("^MEJ[-_]([0-9]+|[IVXLCDM]+)[-_](\\S+)$", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
}

/*
 * Immutable value for a milestone position within a sector, with equality and hashing over sector,
 * milestone and both coordinates.
 */
package app.fort;

import java.util.Objects;

/** Točka mejnika v sektorju z zemljepisnimi koordinatami. */
public final class SectorMarker {

	/** Sektor. */
	public final String sector;
	/** Mejnik. */
	public final String milestone;
	/** Zemljepisna dolžina in širina v stopinjah (WGS84). */
	public final double lon;
	public final double lat;

	public SectorMarker(
		final String sector, final String milestone,
		final double lon, final double lat
	) {
		this.sector = sector;
		this.milestone = milestone;
		this.lon = lon;
		this.lat = lat;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o)
			return true;
		if (!(o instanceof SectorMarker))
			return false;
		final SectorMarker other = (SectorMarker) o;
		// Double.compare treats two NaN values as equal and 0.0 and -0.0 as different, which
		// matches how Double.hashCode behaves, so equality and hashing agree on coordinates.
		return Objects.equals(sector, other.sector)
			&& Objects.equals(milestone, other.milestone)
			&& Double.compare(lon, other.lon) == 0
			&& Double.compare(lat, other.lat) == 0;
	}

	@Override
	public final int hashCode() {
		// Longitude is mixed in before latitude, so swapping the two coordinates usually changes
		// the hash.
		int result = sector.hashCode();
		result = result * 31 + milestone.hashCode();
		result = result * 31 + Double.hashCode(lon);
		return result * 31 + Double.hashCode(lat);
	}

	@Override
	public final String toString() {
		return "Tocka(sektor=" + sector + ", mejnik=" + milestone + ", lon=" + lon + ", lat=" + lat + ")";
	}
}

package app.fort;

import java.util.Objects;

/** Točka mejnika iz sloja mejnikov z zemljepisnimi koordinatami. */
public final class MilestonePoint {

	/** Sektor (lastnost "s"). */
	public final String sector;
	/** Mejnik (lastnost "m"). */
	public final String milestone;
	/** Ime točke (lastnost "ime"). */
	public final String name;
	/** Tip točke (lastnost "t"). */
	public final String type;
	/** Meja, po kateri se točke združujejo (lastnost "meja"). */
	public final String border;
	/** Zemljepisna dolžina in širina v stopinjah WGS84. */
	public final double lon;
	public final double lat;

	/**
	 * Parameters follow GeoJSON order: longitude before latitude.
	 */
	public MilestonePoint(
		final String sector,
		final String milestone,
		final String name,
		final String type,
		final String border,
		final double lon,
		final double lat
	) {
		this.sector = sector;
		this.milestone = milestone;
		this.name = name;
		this.type = type;
		this.border = border;
		this.lon = lon;
		this.lat = lat;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o)
			return true;
		if (!(o instanceof MilestonePoint))
			return false;
		final MilestonePoint other = (MilestonePoint) o;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
		// Double.hashCode.
		return Objects.equals(sector, other.sector)
			&& Objects.equals(milestone, other.milestone)
			&& Objects.equals(name, other.name)
			&& Objects.equals(type, other.type)
			&& Objects.equals(border, other.border)
			&& Double.compare(lon, other.lon) == 0
			&& Double.compare(lat, other.lat) == 0;
	}

	@Override
	public final int hashCode() {
		// All five string fields must be non-null, or this throws.
		int result = sector.hashCode();
		result = result * 31 + milestone.hashCode();
		result = result * 31 + name.hashCode();
		result = result * 31 + type.hashCode();
		result = result * 31 + border.hashCode();
		result = result * 31 + Double.hashCode(lon);
		return result * 31 + Double.hashCode(lat);
	}

	@Override
	public final String toString() {
		return "Tocka(sektor=" + sector + ", mejnik=" + milestone + ", ime=" + name + ", tip=" + type
			+ ", meja=" + border + ", lon=" + lon + ", lat=" + lat + ")";
	}
}

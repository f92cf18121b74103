/*
 * Immutable value holding one milestone's server node id, preservation label, cover and photo
 * count, compared and hashed over all four fields.
 */
package app.fort;

import java.util.Objects;

/** Ohranjenost mejnika ob zadnji sinhronizaciji. */
public final class MilestoneStatus {

	/** ID vozlišča na strani strežnika. */
	public final int id;
	/** Oznaka ohranjenosti. */
	public final String preservation;
	/** Naslovna slika. */
	public final String cover;
	/** Število slik (-1, če ni znano). */
	public final int photoCount;

	/**
	 * Parameter order is id, photoCount, preservation, cover, unlike the field order; both
	 * construction sites in MilestoneSync pass the count second, using -1 when it is unknown.
	 */
	public MilestoneStatus(
		final int id,
		final int photoCount,
		final String preservation, final String cover
	) {
		this.id = id;
		this.preservation = preservation;
		this.cover = cover;
		this.photoCount = photoCount;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o)
			return true;
		if (!(o instanceof MilestoneStatus))
			return false;
		final MilestoneStatus other = (MilestoneStatus) o;
		return id == other.id
			&& Objects.equals(preservation, other.preservation)
			&& Objects.equals(cover, other.cover)
			&& photoCount == other.photoCount;
	}

	@Override
	public final int hashCode() {
		// Hashes the same four fields that equals compares, in the same order, with the usual 31
		// multiplier.
		int result = Integer.hashCode(id);
		result = result * 31 + preservation.hashCode();
		result = result * 31 + cover.hashCode();
		return result * 31 + Integer.hashCode(photoCount);
	}

	@Override
	public final String toString() {
		return "Stanje(id=" + id + ", ohranjenost=" + preservation + ", naslovna=" + cover
			+ ", stSlik=" + photoCount + ")";
	}
}

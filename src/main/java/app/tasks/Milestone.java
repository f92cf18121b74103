/*
 * Holds one milestone record as an immutable value: sector, milestone, name, type, boundary and a
 * longitude/latitude pair. Equality compares all seven fields, and hashCode folds them in the same
 * order with multiplier 31, so equal objects hash alike. toString prints every field in a fixed
 * labelled form.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;
import common.Helpers;

public final class Milestone {
   public final String sector;
   public final String milestone;
   public final String name;
   public final String type;
   public final String boundary;
   public final double lon;
   public final double lat;

   /**
    * Only name is checked for null, and its failure message names the parameter "ime".
    */
   public Milestone(String sector, String milestone, String name, String type, String boundary, double lon, double lat) {
      Intrinsics.checkNotNullParameter(name, "ime");
      this.sector = sector;
      this.milestone = milestone;
      this.name = name;
      this.type = type;
      this.boundary = boundary;
      this.lon = lon;
      this.lat = lat;
   }

   @Override
   public final boolean equals(Object other) {
      // Returns true at once for the same instance; otherwise the fields are compared in
      // declaration order and the first mismatch returns false.
      if (this != other) {
         if (!(other instanceof Milestone)) {
            return false;
         } else {
            Milestone point = (Milestone)other;
            if (!Intrinsics.areEqual(this.sector, point.sector)) {
               return false;
            } else if (!Intrinsics.areEqual(this.milestone, point.milestone)) {
               return false;
            } else if (!Intrinsics.areEqual(this.name, point.name)) {
               return false;
            } else if (!Intrinsics.areEqual(this.type, point.type)) {
               return false;
            } else if (!Intrinsics.areEqual(this.boundary, point.boundary)) {
               return false;
            } else if (Double.compare(this.lon, point.lon) != 0) {
               return false;
            } else if (Double.compare(this.lat, point.lat) != 0) {
               return false;
            } else {
               return true;
            }
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // The chain multiplies by 31 before adding each following field; for example, if sector
      // hashes to 2, the running value is 62 before milestone's hash is folded in.
      int hash = this.sector.hashCode() * 31;
      int withMilestone = Helpers.accumulateHash(this.milestone, hash, 31);
      int withName = Helpers.accumulateHash(this.name, withMilestone, 31);
      int withType = Helpers.accumulateHash(this.type, withName, 31);
      int withBoundary = Helpers.accumulateHash(this.boundary, withType, 31);
      // Double.hashCode agrees with Double.compare, so coordinates equal under equals also hash
      // alike.
      int withLon = (Double.hashCode(this.lon) + withBoundary) * 31;
      return Double.hashCode(this.lat) + withLon;
   }

   @Override
   public final String toString() {
      String sector = this.sector;
      String milestone = this.milestone;
      String name = this.name;
      String type = this.type;
      String boundary = this.boundary;
      double lon = this.lon;
      double lat = this.lat;
      // Produces text such as "Mejnik(sektor=A, mejnik=12, ime=X, tip=T, meja=M, lon=14.5,
      // lat=46.0)".
      StringBuilder builder = new StringBuilder();
      builder.append("Mejnik(sektor=");
      builder.append(sector);
      builder.append(", mejnik=");
      builder.append(milestone);
      builder.append(", ime=");
      builder.append(name);
      builder.append(", tip=");
      builder.append(type);
      builder.append(", meja=");
      builder.append(boundary);
      builder.append(", lon=");
      builder.append(lon);
      builder.append(", lat=");
      builder.append(lat);
      builder.append(")");
      return builder.toString();
   }
}

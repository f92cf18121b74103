/*
 * Holds one reported point as an immutable value: feature id, sector, milestone, accuracy in
 * meters, entry time text, user and a longitude/latitude pair. Equality compares all eight fields
 * in declaration order. hashCode folds them in that same order with multiplier 31, so equal
 * objects hash alike. toString prints every field in a fixed labelled form.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;
import common.Helpers;

public final class ReportedPoint {
   public final long featureId;
   public final String sector;
   public final String milestone;
   /**
    * A float, compared with Float.compare in equals.
    */
   public final float accuracyMeters;
   public final String enteredAt;
   public final String user;
   public final double lon;
   public final double lat;

   public ReportedPoint(long featureId, String sector, String milestone, float accuracyMeters, String enteredAt, String user, double lon, double lat) {
      this.featureId = featureId;
      this.sector = sector;
      this.milestone = milestone;
      this.accuracyMeters = accuracyMeters;
      this.enteredAt = enteredAt;
      this.user = user;
      this.lon = lon;
      this.lat = lat;
   }

   @Override
   public final boolean equals(Object other) {
      // The same instance is equal at once; otherwise the first mismatching field returns false.
      if (this != other) {
         if (!(other instanceof ReportedPoint)) {
            return false;
         } else {
            ReportedPoint point = (ReportedPoint)other;
            if (this.featureId != point.featureId) {
               return false;
            } else if (!Intrinsics.areEqual(this.sector, point.sector)) {
               return false;
            } else if (!Intrinsics.areEqual(this.milestone, point.milestone)) {
               return false;
            } else if (Float.compare(this.accuracyMeters, point.accuracyMeters) != 0) {
               return false;
            } else if (!Intrinsics.areEqual(this.enteredAt, point.enteredAt)) {
               return false;
            } else if (!Intrinsics.areEqual(this.user, point.user)) {
               return false;
            } else if (Double.compare(this.lon, point.lon) != 0) {
               return false;
            } else {
               // The last field's comparison is returned directly instead of a separate true
               // branch.
               return Double.compare(this.lat, point.lat) == 0;
            }
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Long.hashCode folds the high and low 32 bits together; for featureId 5 this gives 5, so
      // the starting value is 155.
      int hash = Long.hashCode(this.featureId) * 31;
      int withSector = Helpers.accumulateHash(this.sector, hash, 31);
      int withMilestone = Helpers.accumulateHash(this.milestone, withSector, 31);
      int withAccuracy = (Float.hashCode(this.accuracyMeters) + withMilestone) * 31;
      int withEntered = Helpers.accumulateHash(this.enteredAt, withAccuracy, 31);
      String user = this.user;
      // A null user adds 0 here, so hashing does not fail on a missing user.
      int withUser = (withEntered + (user == null ? 0 : user.hashCode())) * 31;
      // Double.hashCode matches Double.compare, keeping hashes equal for points that equals
      // accepts.
      int withLon = (Double.hashCode(this.lon) + withUser) * 31;
      return Double.hashCode(this.lat) + withLon;
   }

   @Override
   public final String toString() {
      long featureId = this.featureId;
      String sector = this.sector;
      String milestone = this.milestone;
      float accuracyMeters = this.accuracyMeters;
      String enteredAt = this.enteredAt;
      String user = this.user;
      double lon = this.lon;
      double lat = this.lat;
      // Produces text such as "JavljenaTocka(fid=5, sektor=A, mejnik=12, natancnostM=3.5,
      // vneseno=T, uporabnik=U, lon=14.5, lat=46.0)".
      StringBuilder builder = new StringBuilder();
      builder.append("JavljenaTocka(fid=");
      builder.append(featureId);
      builder.append(", sektor=");
      builder.append(sector);
      builder.append(", mejnik=");
      builder.append(milestone);
      builder.append(", natancnostM=");
      builder.append(accuracyMeters);
      builder.append(", vneseno=");
      builder.append(enteredAt);
      builder.append(", uporabnik=");
      builder.append(user);
      builder.append(", lon=");
      builder.append(lon);
      builder.append(", lat=");
      builder.append(lat);
      builder.append(")");
      return builder.toString();
   }
}

/*
 * Immutable value record of a time string, a JSON object and a visited flag; equality, hash code
 * and text form are derived from all three fields.
 */
package app.tasks;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class VisitRecord {
    public final JSONObject json;
    public final String time;
    public final boolean visited;

    public VisitRecord(String str, JSONObject jSONObject, boolean z) {
        // Only the time is null-checked.
        Intrinsics.checkNotNullParameter(str, "cas");
        this.time = str;
        this.json = jSONObject;
        this.visited = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VisitRecord)) {
            return false;
        }
        VisitRecord visitRecord = (VisitRecord) obj;
        // json is compared with JSONObject.equals, which org.json does not override, so two
        // records match only when they share the same JSONObject instance.
        return Intrinsics.areEqual(this.time, visitRecord.time) && this.json.equals(visitRecord.json) && this.visited == visitRecord.visited;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination: with time hash t and json hash j, the result
        // is (t*31 + j)*31 plus 1231 for true or 1237 for false.
        return (((this.time.hashCode() * 31) + this.json.hashCode()) * 31) + Boolean.hashCode(this.visited);
    }

    @Override
    public final String toString() {
        String str = this.time;
        JSONObject jSONObject = this.json;
        boolean z = this.visited;
        return "Z(cas=" + str + ", j=" + jSONObject + ", obisk=" + z + ")";
    }
}

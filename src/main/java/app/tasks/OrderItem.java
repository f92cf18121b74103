/*
 * Holds one order line and turns it into a grouping key and into the JSON object sent for it.
 */
package app.tasks;

import org.json.JSONObject;

/**
 * Ena postavka naročila.
 */
public final class OrderItem {

    public final String productType; // "majica", "polo", "jakna", "otroska_majica", "nalepka", ...
    public final String gender;      // lahko null
    public final String size;        // lahko null
    public final int quantity;
    public final String note;        // lahko null
    public boolean requestPending;   // pošlje se kot "povprasevanje"

    /**
     * Quantity comes first in the argument list, before the product type; requestPending starts
     * false and is the only mutable field.
     */
    public OrderItem(int q, String productType, String gender, String size, String note) {
        this.productType     = productType;
        this.gender          = gender;
        this.size            = size;
        this.quantity        = q;
        this.note            = note;
        this.requestPending  = false;
    }

    /**
     * The key layout depends on the product type: jakna drops the note, otroska_majica drops
     * gender, nalepka keeps only the note, and other types map to mejnik3d_ plus a variant taken
     * from the note. Null parts appear as the text null, so jakna with gender M and size null
     * gives jakna_M_null.
     */
    public final String getKey() {
        return switch (productType) {
            case "majica", "polo"          -> productType + "_" + gender + "_" + size + "_" + note;
            case "jakna"                   -> productType + "_" + gender + "_" + size;
            case "otroska_majica"          -> "otroska_" + size + "_" + note;
            case "nalepka"                 -> "nalepka_" + note;
            default -> {
                // A null note becomes an empty string here, so the variant checks always get a
                // string.
                String opomba = note == null ? "" : note;
                String variant = H2.t_2.B0(opomba, "sektorski", false)
                        ? "sektorski"
                        : opomba.equals("komplet") ? "komplet" : H2.k_2.a1(opomba, ":");
                yield "mejnik3d_" + variant;
            }
        };
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject()
                    .put("izdelek", productType)
                    .put("kolicina", quantity);
            // Optional fields are written only when set, and povprasevanje only when true, so
            // absent values are left out rather than sent as null or false.
            if (gender != null) json.put("spol", gender);
            if (size != null)   json.put("velikost", size);
            if (note != null)   json.put("opomba", note);
            if (requestPending) json.put("povprasevanje", true);
            return json;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

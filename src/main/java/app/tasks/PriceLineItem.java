/*
 * Groups the four EditTexts of one price line, which are description, quantity, price and
 * discount, and gives the group value equality over those four views.
 */
package app.tasks;

import android.widget.EditText;

public final class PriceLineItem {
    public final EditText descriptionField;
    public final EditText quantityField;
    public final EditText priceField;
    public final EditText discountField;

    public PriceLineItem(EditText editText, EditText editText2, EditText editText3, EditText editText4) {
        this.descriptionField = editText;
        this.quantityField = editText2;
        this.priceField = editText3;
        this.discountField = editText4;
    }

    /**
     * Compares field by field with z2.j_2.a in declaration order, stopping at the first pair that
     * differs.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PriceLineItem)) {
            return false;
        }
        PriceLineItem priceLineItem = (PriceLineItem) obj;
        if (!z2.j_2.a(this.descriptionField, priceLineItem.descriptionField)) {
            return false;
        }
        if (!z2.j_2.a(this.quantityField, priceLineItem.quantityField)) {
            return false;
        }
        return z2.j_2.a(this.priceField, priceLineItem.priceField) && z2.j_2.a(this.discountField, priceLineItem.discountField);
    }

    @Override
    public final int hashCode() {
        // Equals ((description*31 + quantity)*31 + price)*31 + discount over the views' hash
        // codes. hashCode is called on each field directly, so all four must be non-null.
        return this.discountField.hashCode() + ((this.priceField.hashCode() + ((this.quantityField.hashCode() + (this.descriptionField.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The views are printed with their own toString, not with the text they contain.
        return "Vr(opis=" + this.descriptionField + ", kol=" + this.quantityField + ", cena=" + this.priceField + ", popust=" + this.discountField + ")";
    }
}

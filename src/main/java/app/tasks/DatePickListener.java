/*
 * Turns the date picked in a DatePickerDialog into a LocalDate, stores it in the ObjectRef the
 * caller also holds, and shows it on the button.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.time.LocalDate;

public final class DatePickListener implements DatePickerDialog.OnDateSetListener {
    public final ObjectRef holder;
    public final Button button;

    public DatePickListener(ObjectRef holder, Button button) {
        this.holder = holder;
        this.button = button;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // Mesec iz izbirnika se šteje od 0.
        LocalDate value = LocalDate.of(year, month + 1, day);
        this.holder.element = value;
        // LocalDate.toString gives the ISO year-month-day form, so the picker's month 11 is shown
        // as 12.
        this.button.setText(value.toString());
    }
}

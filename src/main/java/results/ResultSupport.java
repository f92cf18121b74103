package results;

import java.util.ArrayList;

import app.fort.api.BoundaryList;
import kotlin.ResultKt;

// Merged statics: kotlin's throwOnFailure and createFailure, and the original map sheet of a milestone.
public final class ResultSupport {
    private ResultSupport() {
    }

    public static void throwOnFailure(Object result) {
        // Rethrows the exception of a failed result and returns normally for a success.
        ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    // The sheet of the original maps that shows the milestone: of the sector (when given), with the milestone's number
    // between the sheet's first and last milestone.
    public static BoundaryList findEntry(String sector, String milestone, ArrayList sheets) {
        // A milestone name without leading digits gives -1. That matches the first sheet of the
        // sector.
        int number = leadingNumber(milestone);
        for (Object item : sheets) {
            BoundaryList sheet = (BoundaryList) item;
            // A null sector skips the sector check, so every sheet is considered.
            if (sector != null && !sheet.sektorji.contains(sector)) {
                continue;
            }
            int first = leadingNumber(sheet.prvi);
            int last = leadingNumber(sheet.zadnji);
            // Bounds are inclusive: 12 fits a sheet running from 10 to 12. If any of the three
            // numbers is unreadable the sheet matches, so list order decides.
            if (number < 0 || first < 0 || last < 0 || (number >= first && number <= last)) {
                return sheet;
            }
        }
        return null;
    }

    // The number a milestone's name starts with ("12a" -> 12), or -1.
    private static int leadingNumber(String name) {
        if (name == null) {
            return -1;
        }
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        // A digit run above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
        return end == 0 ? -1 : Integer.parseInt(name.substring(0, end));
    }
}

/*
 * One Comparator shared by several lists, where sortKind decides which element type is cast and
 * which field is handed to a3.l_2.i. Kinds 0 and 3 compare PendingEdit creation times, 1 compares
 * file names, 4 compares NodeType naziv, 5 compares VisitRecord times and 6 compares Target
 * distances. Kind 2 and the default compare Node values. Elements of any other type for the chosen
 * kind throw ClassCastException.
 */
package app.tasks;

import java.io.File;
import java.util.Comparator;
import java.util.Set;

import app.fort.api.Node;
import app.fort.api.NodeType;
import si.pelravia.mejniki.data.db.PendingEdit;

public final class SortComparator implements Comparator {

    /**
     * Fixed per instance; it selects the branch for every compare call.
     */
    public final int sortKind;


    public SortComparator(int sortKind) {
        this.sortKind = sortKind;
    }


    @Override
    public final int compare(Object p1, Object p2) {

        switch (sortKind){

            case 0:
                return a3.l_2.i(
                        ((PendingEdit) p1).getCreatedAt(),
                        ((PendingEdit) p2).getCreatedAt());

            case 1:
                return a3.l_2.i(((File) p1).getName(), ((File) p2).getName());

            case 2:
                // A node whose naziv passes the Sektorski or the Tromejni test gets key 0 and any
                // other node gets 1, so the two groups separate and nodes within a group compare
                // equal.
                return a3.l_2.i(
                        (!H2.t_2.B0( ((Node) p1).naziv, "Sektorski", false) &&
                                !H2.t_2.B0( ((Node) p1).naziv, "Tromejni", false))
                                ? Integer.valueOf(1) : Integer.valueOf(0),
                        (!H2.t_2.B0( ((Node) p2).naziv, "Sektorski", false) &&
                                !H2.t_2.B0( ((Node) p2).naziv, "Tromejni", false))
                                ? Integer.valueOf(1) : Integer.valueOf(0));

            // Same comparison as kind 0.
            case 3:
                return a3.l_2.i(((PendingEdit) p1).getCreatedAt(),
                        ((PendingEdit) p2).getCreatedAt());

            case 4:
                return a3.l_2.i(((NodeType) p1).naziv, ((NodeType) p2).naziv);

            case 5:
                // The arguments are swapped compared with the other cases, so this kind reverses
                // the order that a3.l_2.i gives for the times.
                return a3.l_2.i(((VisitRecord) p2).time, ((VisitRecord) p1).time);

            case 6:
                return a3.l_2.i(((Target) p1).razdaljaM, ((Target) p2).razdaljaM);

            // Any sortKind outside 0 to 6 uses this comparison of the numbers that
            // ListSorter.parseTrailingNumber gets from each zdrmId.
            default:
                {
                    return a3.l_2.i(
                            ListSorter.parseTrailingNumber(((Node) p1).zdrmId),
                            ListSorter.parseTrailingNumber(((Node) p2).zdrmId));
                }
        }
    }
}

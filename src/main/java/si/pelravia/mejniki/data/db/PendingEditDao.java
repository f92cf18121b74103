/*
 * Declares the operations on the pending_edit table: writes of single edits or of all edits for
 * one vozliscoId, lists of edits and of CakajocaOznaka markers, and counts. Each result is
 * delivered through the Continuation passed in, typed by its bound; for example, insert delivers
 * the Long id of the new row.
 */
package si.pelravia.mejniki.data.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Coroutine-style DAO: every call takes the caller's continuation.
public interface PendingEditDao {
    Object insert(PendingEdit pendingEdit, Continuation<? super Long> continuation);

    Object izbrisi(PendingEdit pendingEdit, Continuation<? super Unit> continuation);

    Object izbrisiZaVozlisce(int vozlisce, Continuation<? super Unit> continuation);

    Object oznake(Continuation<? super List<CakajocaOznaka>> continuation);

    Object posodobi(PendingEdit pendingEdit, Continuation<? super Unit> continuation);

    Object stevilo(Continuation<? super Integer> continuation);

    Object steviloVideov(Continuation<? super Integer> continuation);

    Object vsi(Continuation<? super List<PendingEdit>> continuation);

    Object zaVozlisce(int vozlisce, Continuation<? super List<PendingEdit>> continuation);
}

package si.pelravia.mejniki.data.db;

import app.context.c_2;

// Coroutine-style DAO: every call takes the caller's continuation.
public interface PendingEditDao {
    Object insert(PendingEdit pendingEdit, c_2 continuation);

    Object izbrisi(PendingEdit pendingEdit, c_2 continuation);

    Object izbrisiZaVozlisce(int vozlisce, c_2 continuation);

    Object oznake(c_2 continuation);

    Object posodobi(PendingEdit pendingEdit, c_2 continuation);

    Object stevilo(c_2 continuation);

    Object steviloVideov(c_2 continuation);

    Object vsi(c_2 continuation);

    Object zaVozlisce(int vozlisce, c_2 continuation);
}

/*
 * Wraps one PendingEdit write for PendingEditDao_Impl as a callback that receives a connection and
 * runs the update, insert or delete helper picked by the stored action code. The DAO builds it
 * with 1 from insert, 2 from izbrisi and 0 from posodobi, so izbrisi reaches the default branch.
 */
package si.pelravia.mejniki.data.db;

import y2.l_2;

public final class PendingEditDaoAction implements l_2 {
    public final int action;
    public final PendingEditDao_Impl dao;
    public final PendingEdit edit;

    public PendingEditDaoAction(PendingEditDao_Impl dao, PendingEdit edit, int action) {
        this.action = action;
        this.dao = dao;
        this.edit = edit;
    }

    // 0 updates, 1 inserts, anything else deletes the entity.
    @Override
    public final Object c(Object obj) {
        int selected = action;
        V0.a_2 connection = (V0.a_2) obj;
        switch (selected) {
            case 0:
                return PendingEditDao_Impl.updateEditTx(dao, edit, connection);
            case 1:
                return PendingEditDao_Impl.insertEditTx(dao, edit, connection);
            default:
                return PendingEditDao_Impl.deleteEditTx(dao, edit, connection);
        }
    }
}

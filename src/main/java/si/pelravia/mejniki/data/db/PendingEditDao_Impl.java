/*
 * Implements PendingEditDao over the pending_edit table with hand-bound SQL. Each public method
 * hands y.c_2.W the database, the continuation and a callback; writes pass false, true as the last
 * two arguments and reads pass true, false. For single-entity writes the callback is a
 * PendingEditDaoAction that drives one of the three adapters built in the constructor. In every
 * other case it is a lambda calling a public static Tx bridge, which forwards to a private method
 * that prepares, binds, steps and closes a statement on the given connection. Any failure from a
 * statement is rethrown unchanged through sneakyThrow.
 */
package si.pelravia.mejniki.data.db;

import androidx.room.RoomDatabase;
import androidx.room.c_2;
import androidx.room.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k2.k_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import y2.l_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingEditDao_Impl implements PendingEditDao {
    // Only passed on to y.c_2.W. The adapters and queries work on the connection that each
    // callback receives, not on this field.
    private final RoomDatabase __db;
    // The adapters are built once per DAO in the constructor and reused by every insert, update
    // and delete.
    private final c_2<PendingEdit> __deleteAdapterOfPendingEdit;
    private final d_2<PendingEdit> __insertAdapterOfPendingEdit;
    private final c_2<PendingEdit> __updateAdapterOfPendingEdit;

    public PendingEditDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // The insert adapter has 17 placeholders that follow its column list in order, so the bind
        // positions 1 to 17 below must stay in step with that list whenever a column is added.
        this.__insertAdapterOfPendingEdit = new d_2<PendingEdit>() {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new PendingEdit built with id 0
                // leaves the id to the database, while any other id is written as given. OR ABORT
                // makes a constraint conflict fail the statement instead of replacing a row.
                return "INSERT OR ABORT INTO `pending_edit` (`id`,`vozliscoId`,`naziv`,`bodyJson`,`photoPath`,`photoUploaded`,`createdAt`,`zadnjaNapaka`,`sektorId`,`photoPaths`,`naslovnaPath`,`lokacijaLat`,`lokacijaLon`,`lokacijaNatancnost`,`lokacijaSektor`,`lokacijaMejnik`,`videoPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(V0.c_2 statement, PendingEdit entity) {
                // The id is bound exactly as held; the mapping of 0 to NULL happens in the SQL,
                // not here.
                statement.g(1, entity.getId());
                statement.g(2, entity.getVozliscoId());
                if (entity.getNaziv() == null) {
                    statement.d(3);
                } else {
                    statement.P(3, entity.getNaziv());
                }
                if (entity.getBodyJson() == null) {
                    statement.d(4);
                } else {
                    statement.P(4, entity.getBodyJson());
                }
                if (entity.getPhotoPath() == null) {
                    statement.d(5);
                } else {
                    statement.P(5, entity.getPhotoPath());
                }
                // The boolean is stored as 1 or 0, and both readers treat any non-zero value as
                // true.
                statement.g(6, entity.getPhotoUploaded() ? 1L : 0L);
                statement.g(7, entity.getCreatedAt());
                if (entity.getZadnjaNapaka() == null) {
                    statement.d(8);
                } else {
                    statement.P(8, entity.getZadnjaNapaka());
                }
                // sektorId and every column after it were added by the migrations as nullable, and
                // each is bound through the same null check as the strings above.
                if (entity.getSektorId() == null) {
                    statement.d(9);
                } else {
                    statement.g(9, entity.getSektorId());
                }
                if (entity.getPhotoPaths() == null) {
                    statement.d(10);
                } else {
                    statement.P(10, entity.getPhotoPaths());
                }
                if (entity.getNaslovnaPath() == null) {
                    statement.d(11);
                } else {
                    statement.P(11, entity.getNaslovnaPath());
                }
                if (entity.getLokacijaLat() == null) {
                    statement.d(12);
                } else {
                    statement.e(12, entity.getLokacijaLat());
                }
                if (entity.getLokacijaLon() == null) {
                    statement.d(13);
                } else {
                    statement.e(13, entity.getLokacijaLon());
                }
                if (entity.getLokacijaNatancnost() == null) {
                    statement.d(14);
                } else {
                    // Accuracy is bound at double width, and the readers cast it back to float for
                    // the Float constructor parameter.
                    statement.e(14, entity.getLokacijaNatancnost());
                }
                if (entity.getLokacijaSektor() == null) {
                    statement.d(15);
                } else {
                    statement.P(15, entity.getLokacijaSektor());
                }
                if (entity.getLokacijaMejnik() == null) {
                    statement.d(16);
                } else {
                    statement.P(16, entity.getLokacijaMejnik());
                }
                if (entity.getVideoPath() == null) {
                    statement.d(17);
                } else {
                    statement.P(17, entity.getVideoPath());
                }
            }
        };
        // The delete adapter binds only the id, so every other field of the passed edit is
        // ignored, and an id with no matching row removes nothing.
        this.__deleteAdapterOfPendingEdit = new c_2<PendingEdit>() {
            @Override
            public String createQuery() {
                return "DELETE FROM `pending_edit` WHERE `id` = ?";
            }

            @Override
            public void bind(V0.c_2 statement, PendingEdit entity) {
                statement.g(1, entity.getId());
            }
        };
        // The update adapter rewrites every column of the row whose id matches. The id appears
        // twice, as SET placeholder 1 and as WHERE placeholder 18, so 17 column values plus the
        // key make 18 bindings.
        this.__updateAdapterOfPendingEdit = new c_2<PendingEdit>() {
            @Override
            public String createQuery() {
                // OR ABORT fails the statement on a constraint conflict. An id with no matching
                // row simply updates nothing.
                return "UPDATE OR ABORT `pending_edit` SET `id` = ?,`vozliscoId` = ?,`naziv` = ?,`bodyJson` = ?,`photoPath` = ?,`photoUploaded` = ?,`createdAt` = ?,`zadnjaNapaka` = ?,`sektorId` = ?,`photoPaths` = ?,`naslovnaPath` = ?,`lokacijaLat` = ?,`lokacijaLon` = ?,`lokacijaNatancnost` = ?,`lokacijaSektor` = ?,`lokacijaMejnik` = ?,`videoPath` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(V0.c_2 statement, PendingEdit entity) {
                statement.g(1, entity.getId());
                statement.g(2, entity.getVozliscoId());
                if (entity.getNaziv() == null) {
                    statement.d(3);
                } else {
                    statement.P(3, entity.getNaziv());
                }
                if (entity.getBodyJson() == null) {
                    statement.d(4);
                } else {
                    statement.P(4, entity.getBodyJson());
                }
                if (entity.getPhotoPath() == null) {
                    statement.d(5);
                } else {
                    statement.P(5, entity.getPhotoPath());
                }
                statement.g(6, entity.getPhotoUploaded() ? 1L : 0L);
                statement.g(7, entity.getCreatedAt());
                if (entity.getZadnjaNapaka() == null) {
                    statement.d(8);
                } else {
                    statement.P(8, entity.getZadnjaNapaka());
                }
                if (entity.getSektorId() == null) {
                    statement.d(9);
                } else {
                    statement.g(9, entity.getSektorId());
                }
                if (entity.getPhotoPaths() == null) {
                    statement.d(10);
                } else {
                    statement.P(10, entity.getPhotoPaths());
                }
                if (entity.getNaslovnaPath() == null) {
                    statement.d(11);
                } else {
                    statement.P(11, entity.getNaslovnaPath());
                }
                if (entity.getLokacijaLat() == null) {
                    statement.d(12);
                } else {
                    statement.e(12, entity.getLokacijaLat());
                }
                if (entity.getLokacijaLon() == null) {
                    statement.d(13);
                } else {
                    statement.e(13, entity.getLokacijaLon());
                }
                if (entity.getLokacijaNatancnost() == null) {
                    statement.d(14);
                } else {
                    statement.e(14, entity.getLokacijaNatancnost());
                }
                if (entity.getLokacijaSektor() == null) {
                    statement.d(15);
                } else {
                    statement.P(15, entity.getLokacijaSektor());
                }
                if (entity.getLokacijaMejnik() == null) {
                    statement.d(16);
                } else {
                    statement.P(16, entity.getLokacijaMejnik());
                }
                if (entity.getVideoPath() == null) {
                    statement.d(17);
                } else {
                    statement.P(17, entity.getVideoPath());
                }
                // Position 18 is the WHERE key; binding the same id at position 1 leaves the key
                // unchanged.
                statement.g(18, entity.getId());
            }
        };
    }

    // No type converters are needed because every column maps to a Java primitive, String,
    // Integer, Double or Float.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final PendingEdit pendingEdit, Continuation<? super Long> continuation) {
        // Action code 1 selects insertEditTx in PendingEditDaoAction, so the continuation
        // eventually receives the Long produced by insertEdit.
        return y.c_2.W(this.__db, continuation, new PendingEditDaoAction(this, pendingEdit, 1), false, true);
    }

    private Long insertEdit(PendingEdit pendingEdit, V0.a_2 _connection) {
        // The row id is boxed so that it fits the Continuation<? super Long> of insert.
        return Long.valueOf(this.__insertAdapterOfPendingEdit.insertAndReturnId(_connection, pendingEdit));
    }

    @Override
    public Object izbrisi(final PendingEdit pendingEdit, Continuation<? super Unit> continuation) {
        // Action code 2 falls to the default branch of PendingEditDaoAction, which calls
        // deleteEditTx.
        return y.c_2.W(this.__db, continuation, new PendingEditDaoAction(this, pendingEdit, 2), false, true);
    }

    private Unit deleteEdit(PendingEdit pendingEdit, V0.a_2 _connection) {
        this.__deleteAdapterOfPendingEdit.handle(_connection, pendingEdit);
        return k_2.a;
    }

    @Override
    public Object izbrisiZaVozlisce(final int vozlisce, Continuation<? super Unit> continuation) {
        // This operation has no entity to wrap in a PendingEditDaoAction, so a lambda captures
        // vozlisce and passes it to deleteForNodeTx with the connection.
        return y.c_2.W(this.__db, continuation, (l_2) connection -> deleteForNodeTx(vozlisce, (V0.a_2) connection), false, true);
    }

    private static Unit deleteForNode(int vozlisce, V0.a_2 _connection) {
        try {
            // Removes every edit whose vozliscoId equals the argument; zero matching rows is not
            // an error.
            String _sql = "DELETE FROM pending_edit WHERE vozliscoId = ?";
            V0.c_2 _stmt = _connection.g0(_sql);
            try {
                _stmt.g(1, vozlisce);
                _stmt.X();
                return k_2.a;
            } finally {
                // Closed in finally so that the statement is released even when binding or
                // stepping throws.
                _stmt.close();
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves as the same object. The throw keyword only
            // satisfies the compiler, since sneakyThrow itself always throws.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object oznake(Continuation<? super List<CakajocaOznaka>> continuation) {
        // Read callbacks pass true, false to y.c_2.W, the reverse of the write methods.
        return y.c_2.W(this.__db, continuation, (l_2) connection -> markersTx((V0.a_2) connection), true, false);
    }

    private static List<CakajocaOznaka> markers(V0.a_2 _connection) {
        try {
            // There is no DISTINCT, so two pending edits with vozliscoId 5 yield two markers for
            // 5.
            String _sql = "SELECT vozliscoId, sektorId FROM pending_edit";
            V0.c_2 _stmt = _connection.g0(_sql);
            try {
                List<CakajocaOznaka> _result = new ArrayList<>();
                while (_stmt.X()) {
                    // vozliscoId is read as a long and cast to int, so a value outside int range
                    // would wrap. sektorId can come back as a null Integer.
                    CakajocaOznaka cakajocaOznaka = new CakajocaOznaka((int) _stmt.getLong(0), _stmt.U(1) ? null : Integer.valueOf((int) _stmt.getLong(1)));
                    _result.add(cakajocaOznaka);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object posodobi(final PendingEdit pendingEdit, Continuation<? super Unit> continuation) {
        return y.c_2.W(this.__db, continuation, new PendingEditDaoAction(this, pendingEdit, 0), false, true);
    }

    private Unit updateEdit(PendingEdit pendingEdit, V0.a_2 _connection) {
        this.__updateAdapterOfPendingEdit.handle(_connection, pendingEdit);
        return k_2.a;
    }

    @Override
    public Object stevilo(Continuation<? super Integer> continuation) {
        return y.c_2.W(this.__db, continuation, (l_2) connection -> countTx((V0.a_2) connection), true, false);
    }

    private static Integer count(V0.a_2 _connection) {
        try {
            // COUNT(*) returns exactly one row, so the result is taken from column 0 of that row
            // and narrowed from long to int.
            String _sql = "SELECT COUNT(*) FROM pending_edit";
            V0.c_2 _stmt = _connection.g0(_sql);
            try {
                Integer _result;
                if (_stmt.X()) {
                    if (_stmt.U(0)) {
                        _result = null;
                    } else {
                        _result = Integer.valueOf((int) _stmt.getLong(0));
                    }
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object steviloVideov(Continuation<? super Integer> continuation) {
        return y.c_2.W(this.__db, continuation, (l_2) connection -> countVideosTx((V0.a_2) connection), true, false);
    }

    private static Integer countVideos(V0.a_2 _connection) {
        try {
            // A row counts only when videoPath holds a value. Rows carried over from before the 4
            // to 5 migration read NULL there and are left out unless later updated with a path.
            String _sql = "SELECT COUNT(*) FROM pending_edit WHERE videoPath IS NOT NULL";
            V0.c_2 _stmt = _connection.g0(_sql);
            try {
                Integer _result;
                if (_stmt.X()) {
                    if (_stmt.U(0)) {
                        _result = null;
                    } else {
                        _result = Integer.valueOf((int) _stmt.getLong(0));
                    }
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object vsi(Continuation<? super List<PendingEdit>> continuation) {
        return y.c_2.W(this.__db, continuation, (l_2) connection -> allEditsTx((V0.a_2) connection), true, false);
    }

    private static List<PendingEdit> allEdits(V0.a_2 _connection) {
        try {
            // Returns the oldest edits first by createdAt; rows with equal createdAt come back in
            // no guaranteed order.
            String _sql = "SELECT * FROM pending_edit ORDER BY createdAt ASC";
            V0.c_2 _stmt = _connection.g0(_sql);
            try {
                // Each column index is fetched once, by name, before the loop and reused for every
                // row, so the order of columns in SELECT * does not matter.
                int _columnIndexOfId = a3.d_2.u(_stmt, "id");
                int _columnIndexOfVozliscoId = a3.d_2.u(_stmt, "vozliscoId");
                int _columnIndexOfNaziv = a3.d_2.u(_stmt, "naziv");
                int _columnIndexOfBodyJson = a3.d_2.u(_stmt, "bodyJson");
                int _columnIndexOfPhotoPath = a3.d_2.u(_stmt, "photoPath");
                int _columnIndexOfPhotoUploaded = a3.d_2.u(_stmt, "photoUploaded");
                int _columnIndexOfCreatedAt = a3.d_2.u(_stmt, "createdAt");
                int _columnIndexOfZadnjaNapaka = a3.d_2.u(_stmt, "zadnjaNapaka");
                int _columnIndexOfSektorId = a3.d_2.u(_stmt, "sektorId");
                int _columnIndexOfPhotoPaths = a3.d_2.u(_stmt, "photoPaths");
                int _columnIndexOfNaslovnaPath = a3.d_2.u(_stmt, "naslovnaPath");
                int _columnIndexOfLokacijaLat = a3.d_2.u(_stmt, "lokacijaLat");
                int _columnIndexOfLokacijaLon = a3.d_2.u(_stmt, "lokacijaLon");
                int _columnIndexOfLokacijaNatancnost = a3.d_2.u(_stmt, "lokacijaNatancnost");
                int _columnIndexOfLokacijaSektor = a3.d_2.u(_stmt, "lokacijaSektor");
                int _columnIndexOfLokacijaMejnik = a3.d_2.u(_stmt, "lokacijaMejnik");
                int _columnIndexOfVideoPath = a3.d_2.u(_stmt, "videoPath");
                List<PendingEdit> _result = new ArrayList<>();
                while (_stmt.X()) {
                    long id = _stmt.getLong(_columnIndexOfId);
                    // Narrowed to int to match the constructor; photoUploaded below is read the
                    // same way and compared with 0.
                    int vozliscoId = (int) _stmt.getLong(_columnIndexOfVozliscoId);
                    String naziv = !_stmt.U(_columnIndexOfNaziv) ? _stmt.o(_columnIndexOfNaziv) : null;
                    String bodyJson = !_stmt.U(_columnIndexOfBodyJson) ? _stmt.o(_columnIndexOfBodyJson) : null;
                    String photoPath = !_stmt.U(_columnIndexOfPhotoPath) ? _stmt.o(_columnIndexOfPhotoPath) : null;
                    boolean photoUploaded = ((int) _stmt.getLong(_columnIndexOfPhotoUploaded)) != 0;
                    long createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    String zadnjaNapaka = !_stmt.U(_columnIndexOfZadnjaNapaka) ? _stmt.o(_columnIndexOfZadnjaNapaka) : null;
                    Integer sektorId = !_stmt.U(_columnIndexOfSektorId) ? Integer.valueOf((int) _stmt.getLong(_columnIndexOfSektorId)) : null;
                    String photoPaths = !_stmt.U(_columnIndexOfPhotoPaths) ? _stmt.o(_columnIndexOfPhotoPaths) : null;
                    String naslovnaPath = !_stmt.U(_columnIndexOfNaslovnaPath) ? _stmt.o(_columnIndexOfNaslovnaPath) : null;
                    // Latitude and longitude stay doubles, while accuracy is cast to float for the
                    // Float constructor parameter.
                    Double lokacijaLat = !_stmt.U(_columnIndexOfLokacijaLat) ? _stmt.getDouble(_columnIndexOfLokacijaLat) : null;
                    Double lokacijaLon = !_stmt.U(_columnIndexOfLokacijaLon) ? _stmt.getDouble(_columnIndexOfLokacijaLon) : null;
                    Float lokacijaNatancnost = !_stmt.U(_columnIndexOfLokacijaNatancnost) ? (float) _stmt.getDouble(_columnIndexOfLokacijaNatancnost) : null;
                    String lokacijaSektor = !_stmt.U(_columnIndexOfLokacijaSektor) ? _stmt.o(_columnIndexOfLokacijaSektor) : null;
                    String lokacijaMejnik = !_stmt.U(_columnIndexOfLokacijaMejnik) ? _stmt.o(_columnIndexOfLokacijaMejnik) : null;
                    String videoPath = !_stmt.U(_columnIndexOfVideoPath) ? _stmt.o(_columnIndexOfVideoPath) : null;
                    // The arguments follow the constructor's parameter order. Swapping two of the
                    // String arguments would still compile but would put data into the wrong
                    // fields.
                    PendingEdit pendingEdit = new PendingEdit(id, vozliscoId, naziv, bodyJson, photoPath, photoUploaded, createdAt, zadnjaNapaka, sektorId, photoPaths, naslovnaPath, lokacijaLat, lokacijaLon, lokacijaNatancnost, lokacijaSektor, lokacijaMejnik, videoPath);
                    _result.add(pendingEdit);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object zaVozlisce(final int vozlisce, Continuation<? super List<PendingEdit>> continuation) {
        return y.c_2.W(this.__db, continuation, (l_2) connection -> forNodeTx(vozlisce, (V0.a_2) connection), true, false);
    }

    private static List<PendingEdit> forNode(int vozlisce, V0.a_2 _connection) {
        try {
            // Unlike allEdits this has no ORDER BY, so the edits for one vozliscoId come back in
            // whatever order SQLite produces.
            String _sql = "SELECT * FROM pending_edit WHERE vozliscoId = ?";
            V0.c_2 _stmt = _connection.g0(_sql);
            try {
                // The placeholder is bound before the loop fetches the first row.
                _stmt.g(1, vozlisce);
                int _columnIndexOfId = a3.d_2.u(_stmt, "id");
                int _columnIndexOfVozliscoId = a3.d_2.u(_stmt, "vozliscoId");
                int _columnIndexOfNaziv = a3.d_2.u(_stmt, "naziv");
                int _columnIndexOfBodyJson = a3.d_2.u(_stmt, "bodyJson");
                int _columnIndexOfPhotoPath = a3.d_2.u(_stmt, "photoPath");
                int _columnIndexOfPhotoUploaded = a3.d_2.u(_stmt, "photoUploaded");
                int _columnIndexOfCreatedAt = a3.d_2.u(_stmt, "createdAt");
                int _columnIndexOfZadnjaNapaka = a3.d_2.u(_stmt, "zadnjaNapaka");
                int _columnIndexOfSektorId = a3.d_2.u(_stmt, "sektorId");
                int _columnIndexOfPhotoPaths = a3.d_2.u(_stmt, "photoPaths");
                int _columnIndexOfNaslovnaPath = a3.d_2.u(_stmt, "naslovnaPath");
                int _columnIndexOfLokacijaLat = a3.d_2.u(_stmt, "lokacijaLat");
                int _columnIndexOfLokacijaLon = a3.d_2.u(_stmt, "lokacijaLon");
                int _columnIndexOfLokacijaNatancnost = a3.d_2.u(_stmt, "lokacijaNatancnost");
                int _columnIndexOfLokacijaSektor = a3.d_2.u(_stmt, "lokacijaSektor");
                int _columnIndexOfLokacijaMejnik = a3.d_2.u(_stmt, "lokacijaMejnik");
                int _columnIndexOfVideoPath = a3.d_2.u(_stmt, "videoPath");
                List<PendingEdit> _result = new ArrayList<>();
                while (_stmt.X()) {
                    long id = _stmt.getLong(_columnIndexOfId);
                    int vozliscoId = (int) _stmt.getLong(_columnIndexOfVozliscoId);
                    String naziv = !_stmt.U(_columnIndexOfNaziv) ? _stmt.o(_columnIndexOfNaziv) : null;
                    String bodyJson = !_stmt.U(_columnIndexOfBodyJson) ? _stmt.o(_columnIndexOfBodyJson) : null;
                    String photoPath = !_stmt.U(_columnIndexOfPhotoPath) ? _stmt.o(_columnIndexOfPhotoPath) : null;
                    boolean photoUploaded = ((int) _stmt.getLong(_columnIndexOfPhotoUploaded)) != 0;
                    long createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    String zadnjaNapaka = !_stmt.U(_columnIndexOfZadnjaNapaka) ? _stmt.o(_columnIndexOfZadnjaNapaka) : null;
                    Integer sektorId = !_stmt.U(_columnIndexOfSektorId) ? Integer.valueOf((int) _stmt.getLong(_columnIndexOfSektorId)) : null;
                    String photoPaths = !_stmt.U(_columnIndexOfPhotoPaths) ? _stmt.o(_columnIndexOfPhotoPaths) : null;
                    String naslovnaPath = !_stmt.U(_columnIndexOfNaslovnaPath) ? _stmt.o(_columnIndexOfNaslovnaPath) : null;
                    Double lokacijaLat = !_stmt.U(_columnIndexOfLokacijaLat) ? _stmt.getDouble(_columnIndexOfLokacijaLat) : null;
                    Double lokacijaLon = !_stmt.U(_columnIndexOfLokacijaLon) ? _stmt.getDouble(_columnIndexOfLokacijaLon) : null;
                    Float lokacijaNatancnost = !_stmt.U(_columnIndexOfLokacijaNatancnost) ? (float) _stmt.getDouble(_columnIndexOfLokacijaNatancnost) : null;
                    String lokacijaSektor = !_stmt.U(_columnIndexOfLokacijaSektor) ? _stmt.o(_columnIndexOfLokacijaSektor) : null;
                    String lokacijaMejnik = !_stmt.U(_columnIndexOfLokacijaMejnik) ? _stmt.o(_columnIndexOfLokacijaMejnik) : null;
                    String videoPath = !_stmt.U(_columnIndexOfVideoPath) ? _stmt.o(_columnIndexOfVideoPath) : null;
                    // Same mapping as in allEdits. A change to the columns has to be made in both
                    // readers and in both the insert and update adapters.
                    PendingEdit pendingEdit = new PendingEdit(id, vozliscoId, naziv, bodyJson, photoPath, photoUploaded, createdAt, zadnjaNapaka, sektorId, photoPaths, naslovnaPath, lokacijaLat, lokacijaLon, lokacijaNatancnost, lokacijaSektor, lokacijaMejnik, videoPath);
                    _result.add(pendingEdit);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // These public static bridges let PendingEditDaoAction and the lambdas reach the private query
    // and write methods; each one only forwards its arguments.
    public static Unit deleteForNodeTx(int vozlisce, V0.a_2 _connection) {
        return deleteForNode(vozlisce, _connection);
    }

    // The insert, delete and update bridges take the DAO explicitly because their targets are
    // instance methods that use the adapters built in the constructor.
    public static Long insertEditTx(PendingEditDao_Impl dao, PendingEdit pendingEdit, V0.a_2 _connection) {
        return dao.insertEdit(pendingEdit, _connection);
    }

    public static Unit deleteEditTx(PendingEditDao_Impl dao, PendingEdit pendingEdit, V0.a_2 _connection) {
        return dao.deleteEdit(pendingEdit, _connection);
    }

    public static List<CakajocaOznaka> markersTx(V0.a_2 _connection) {
        return markers(_connection);
    }

    public static Unit updateEditTx(PendingEditDao_Impl dao, PendingEdit pendingEdit, V0.a_2 _connection) {
        return dao.updateEdit(pendingEdit, _connection);
    }

    public static Integer countTx(V0.a_2 _connection) {
        return count(_connection);
    }

    public static Integer countVideosTx(V0.a_2 _connection) {
        return countVideos(_connection);
    }

    public static List<PendingEdit> allEditsTx(V0.a_2 _connection) {
        return allEdits(_connection);
    }

    public static List<PendingEdit> forNodeTx(int vozlisce, V0.a_2 _connection) {
        return forNode(vozlisce, _connection);
    }

    // Rethrows checked exceptions from the statement API without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it cannot fail, and the original exception
        // propagates with its own type.
        throw (T) thrown;
    }
}

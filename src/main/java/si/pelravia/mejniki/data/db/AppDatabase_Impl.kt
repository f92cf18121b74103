package si.pelravia.mejniki.data.db

import androidx.room.H_2
import androidx.room.I_2
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import util.Comparisons
import util.Strings

/**
 * Every table-level hook here names only pending_edit, so a new entity means updating create,
 * drop, validation, clearing and the tracker together.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AppDatabase_Impl : AppDatabase() {
  /**
   * Volatile, so a thread that reads the field outside the lock in pendingEditDao sees a fully
   * built instance.
   */
  @Volatile
  private var _pendingEditDao: PendingEditDao? = null

  public override fun createOpenDelegate(): I_2 {
    // The second string is the same hash that createAllTables inserts into room_master_table, so
    // the two literals change together.
    val _openDelegate: I_2 = object : I_2(5,
        "8973eeeda7b19379c39284f656c742ff", "a836f724cc82bcc5074ddc08f837e0e4") {
      public override fun createAllTables(connection: V0.a_2) {
        // The NOT NULL flags and types here must agree with the expected columns in
        // onValidateSchema, or validation reports a mismatch. IF NOT EXISTS leaves an existing
        // table untouched.
        Comparisons.execSql(connection, "CREATE TABLE IF NOT EXISTS `pending_edit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vozliscoId` INTEGER NOT NULL, `naziv` TEXT NOT NULL, `bodyJson` TEXT NOT NULL, `photoPath` TEXT, `photoUploaded` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `zadnjaNapaka` TEXT, `sektorId` INTEGER, `photoPaths` TEXT, `naslovnaPath` TEXT, `lokacijaLat` REAL, `lokacijaLon` REAL, `lokacijaNatancnost` REAL, `lokacijaSektor` TEXT, `lokacijaMejnik` TEXT, `videoPath` TEXT)")
        Comparisons.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42, so repeated creation overwrites the
        // stored hash instead of failing on the primary key.
        Comparisons.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8973eeeda7b19379c39284f656c742ff')")
      }

      public override fun dropAllTables(connection: V0.a_2) {
        // Drops only pending_edit; room_master_table is left in place.
        Comparisons.execSql(connection, "DROP TABLE IF EXISTS `pending_edit`")
      }

      public override fun onCreate(connection: V0.a_2) {
      }

      public override fun onOpen(connection: V0.a_2) {
        // Hands the underlying connection to the invalidation tracker on every open.
        internalInitInvalidationTracker(connection.connection)
      }

      public override fun onPreMigrate(connection: V0.a_2) {
        // All trigger names are collected first, and the statement is closed by use before any
        // DROP runs against the schema.
        val _triggerNames: List<String> = buildList {
          connection.g0("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { _cursor ->
            while (_cursor.X()) {
              val _item: String = _cursor.o(0)
              add(_item)
            }
          }
        }
        for (_triggerName: String in _triggerNames) {
          // Other triggers are left alone, and an empty result drops nothing.
          if (_triggerName.startsWith("room_fts_content_sync_")) {
            Comparisons.execSql(connection, "DROP TRIGGER IF EXISTS ".plus(_triggerName))
          }
        }
      }

      public override fun onPostMigrate(connection: V0.a_2) {
      }

      public override fun onValidateSchema(connection: V0.a_2): H_2 {
        val _columnsPendingEdit: MutableMap<String, S0.i> = HashMap(17)
        _columnsPendingEdit.put("id", S0.i("id", "INTEGER", true, 1, null,
            1))
        _columnsPendingEdit.put("vozliscoId", S0.i("vozliscoId", "INTEGER", true, 0,
            null, 1))
        _columnsPendingEdit.put("naziv", S0.i("naziv", "TEXT", true, 0, null,
            1))
        _columnsPendingEdit.put("bodyJson", S0.i("bodyJson", "TEXT", true, 0,
            null, 1))
        _columnsPendingEdit.put("photoPath", S0.i("photoPath", "TEXT", false, 0,
            null, 1))
        _columnsPendingEdit.put("photoUploaded", S0.i("photoUploaded", "INTEGER", true, 0,
            null, 1))
        _columnsPendingEdit.put("createdAt", S0.i("createdAt", "INTEGER", true, 0,
            null, 1))
        _columnsPendingEdit.put("zadnjaNapaka", S0.i("zadnjaNapaka", "TEXT", false, 0,
            null, 1))
        _columnsPendingEdit.put("sektorId", S0.i("sektorId", "INTEGER", false, 0,
            null, 1))
        _columnsPendingEdit.put("photoPaths", S0.i("photoPaths", "TEXT", false, 0,
            null, 1))
        _columnsPendingEdit.put("naslovnaPath", S0.i("naslovnaPath", "TEXT", false, 0,
            null, 1))
        _columnsPendingEdit.put("lokacijaLat", S0.i("lokacijaLat", "REAL", false, 0,
            null, 1))
        _columnsPendingEdit.put("lokacijaLon", S0.i("lokacijaLon", "REAL", false, 0,
            null, 1))
        _columnsPendingEdit.put("lokacijaNatancnost", S0.i("lokacijaNatancnost", "REAL", false, 0,
            null, 1))
        _columnsPendingEdit.put("lokacijaSektor", S0.i("lokacijaSektor", "TEXT",
            false, 0, null, 1))
        _columnsPendingEdit.put("lokacijaMejnik", S0.i("lokacijaMejnik", "TEXT",
            false, 0, null, 1))
        // Any column added to the CREATE statement needs a matching entry here, because the
        // comparison covers every column read back from the table.
        _columnsPendingEdit.put("videoPath", S0.i("videoPath", "TEXT", false, 0,
            null, 1))
        // The expected table declares no foreign keys or indices, so a foreign key found in the
        // database makes the descriptions unequal.
        val _foreignKeysPendingEdit: MutableSet<S0.j_2> = HashSet(0)
        val _indicesPendingEdit: MutableSet<S0.k_2> = HashSet(0)
        val _infoPendingEdit: TableInfo = TableInfo("pending_edit", _columnsPendingEdit,
            _foreignKeysPendingEdit, _indicesPendingEdit)

        // Read the actual schema of the table as it exists in the database.
        val _existingColumns: Map<String, S0.i> =
            connection.g0("PRAGMA table_info(`pending_edit`)").use { _stmt ->
          if (!_stmt.X()) {
            // table_info returns no rows when the table does not exist, so no columns are found
            // and the 17 expected ones cannot match.
            return@use emptyMap()
          }
          val _nameIndex: Int = Strings.columnIndexOf(_stmt, "name")
          val _typeIndex: Int = Strings.columnIndexOf(_stmt, "type")
          val _notNullIndex: Int = Strings.columnIndexOf(_stmt, "notnull")
          val _pkIndex: Int = Strings.columnIndexOf(_stmt, "pk")
          val _defaultValueIndex: Int = Strings.columnIndexOf(_stmt, "dflt_value")
          buildMap {
            do {
              val _name: String = _stmt.o(_nameIndex)
              val _type: String = _stmt.o(_typeIndex)
              // SQLite reports notnull as 0 or 1; any nonzero value counts as NOT NULL.
              val _notNull: Boolean = _stmt.getLong(_notNullIndex) != 0L
              // pk is 0 for a column outside the key and its 1-based place in the key otherwise,
              // so id reads 1 and every other column reads 0.
              val _primaryKeyPosition: Int = _stmt.getLong(_pkIndex).toInt()
              val _defaultValue: String? = if (_stmt.U(_defaultValueIndex)) null else _stmt.o(_defaultValueIndex)
              put(_name, S0.i(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2))
            } while (_stmt.X())
          }
        }

        val _existingForeignKeys: Set<S0.j_2> =
            connection.g0("PRAGMA foreign_key_list(`pending_edit`)").use { _stmt ->
          val _idIndex: Int = Strings.columnIndexOf(_stmt, "id")
          val _seqIndex: Int = Strings.columnIndexOf(_stmt, "seq")
          val _tableIndex: Int = Strings.columnIndexOf(_stmt, "table")
          val _onDeleteIndex: Int = Strings.columnIndexOf(_stmt, "on_delete")
          val _onUpdateIndex: Int = Strings.columnIndexOf(_stmt, "on_update")
          val _fieldMappings = Comparisons.readForeignKeyFieldMappings(_stmt)
          _stmt.reset()
          buildSet {
            while (_stmt.X()) {
              // Only the first row of each foreign key carries its table and actions.
              if (_stmt.getLong(_seqIndex) != 0L) {
                continue
              }
              // A composite key, with rows at seq 0 and 1, becomes a single entry here.
              val _id: Int = _stmt.getLong(_idIndex).toInt()
              val _myColumns: MutableList<String> = ArrayList()
              val _referenceColumns: MutableList<String> = ArrayList()
              // Columns come from every mapping whose L equals this id, in mapping order, so a
              // two-column key gives two-element lists.
              for (_mapping in _fieldMappings.filter { it.L == _id }) {
                _myColumns.add(_mapping.N)
                _referenceColumns.add(_mapping.O)
              }
              add(S0.j_2(_stmt.o(_tableIndex), _stmt.o(_onDeleteIndex), _stmt.o(_onUpdateIndex),
                  _myColumns, _referenceColumns))
            }
          }
        }

        // The result is null rather than an empty set when index_list lacks an expected column or
        // an index cannot be read; TableInfo treats null indices as unknown and skips that
        // comparison.
        val _existingIndices: Set<S0.k_2>? =
            connection.g0("PRAGMA index_list(`pending_edit`)").use { _stmt ->
          val _nameIndex: Int = Strings.columnIndexOf(_stmt, "name")
          val _originIndex: Int = Strings.columnIndexOf(_stmt, "origin")
          val _uniqueIndex: Int = Strings.columnIndexOf(_stmt, "unique")
          if (_nameIndex == -1 || _originIndex == -1 || _uniqueIndex == -1) {
            return@use null
          }
          buildSet {
            while (_stmt.X()) {
              // Only indices created with CREATE INDEX are compared.
              if ("c" != _stmt.o(_originIndex)) {
                continue
              }
              // The unique column is 1 for a unique index. A single unreadable index makes the
              // whole result null instead of a partial set.
              val _index: S0.k_2 = Comparisons.readIndex(connection, _stmt.o(_nameIndex),
                  _stmt.getLong(_uniqueIndex) == 1L) ?: return@use null
              add(_index)
            }
          }
        }

        val _existingPendingEdit: TableInfo = TableInfo("pending_edit", _existingColumns, _existingForeignKeys,
            _existingIndices)
        // Fails on any difference in columns or foreign keys, and in indices when they were read;
        // the text gives the expected description first and the found one second.
        if (!_infoPendingEdit.equals(_existingPendingEdit)) {
          return H_2("pending_edit(si.pelravia.mejniki.data.db.PendingEdit).\n Expected:\n"
                  + _infoPendingEdit + "\n" + " Found:\n" + _existingPendingEdit, false)
        }
        return H_2(null, true)
      }
    }
    return _openDelegate
  }

  public override fun clearAllTables() {
    // Clears only pending_edit, the one table created here.
    super.performClear(false, "pending_edit")
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // With no shadow tables or views, the tracker watches pending_edit alone.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_edit")
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Both this list and the spec set below are empty: there are no auto-migrations and no
    // required specs.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _specs: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _specs
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // The DAO's required converters are reported under the DAO's class, as PendingEditDao_Impl
    // supplies them.
    _typeConvertersMap.put(PendingEditDao::class.java, PendingEditDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun pendingEditDao(): PendingEditDao {
    // The unlocked read returns a cached DAO cheaply, and the re-check under the lock stops two
    // threads from each building one. The !! cannot fail, because inside the lock the field was
    // already set or has just been set.
    _pendingEditDao?.let { return it }
    synchronized(this) {
      if (_pendingEditDao == null) {
        _pendingEditDao = PendingEditDao_Impl(this)
      }
      return _pendingEditDao!!
    }
  }
}

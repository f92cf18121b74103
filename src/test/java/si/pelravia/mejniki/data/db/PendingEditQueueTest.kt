package si.pelravia.mejniki.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Before
import si.pelravia.mejniki.ui.freshDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PendingEditQueueTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun closeDatabase() = freshDatabase()

    @Test
    fun queuedEditsAreReadBackInOrderCountedUpdatedAndDeleted() = runBlocking {
        val dao = AppDatabase.get(context).pendingEditDao()
        // Inserted out of time order (300, 100, 200), so the next check shows that vsi sorts by
        // createdAt.
        dao.insert(PendingEdit(vozliscoId = 7, naziv = "Mejnik 12", bodyJson = "{}", photoPath = null, createdAt = 300))
        dao.insert(PendingEdit(vozliscoId = 8, naziv = "Bunker", bodyJson = "{\"a\":1}", photoPath = "/p.jpg",
            createdAt = 100, sektorId = 3, videoPath = "/v.mp4", lokacijaLat = 46.1, lokacijaNatancnost = 4.5f))
        dao.insert(PendingEdit(vozliscoId = 7, naziv = "Mejnik 12", bodyJson = "{}", photoPath = null, createdAt = 200))

        val all = dao.vsi()
        // vsi returns the oldest edit first.
        assertEquals(listOf(100L, 200L, 300L), all.map { it.createdAt })
        assertEquals(3, dao.stevilo())
        // Only the edit with createdAt 100 has a videoPath.
        assertEquals(1, dao.steviloVideov())
        assertEquals(46.1, all[0].lokacijaLat!!, 0.0)
        assertEquals(4.5f, all[0].lokacijaNatancnost!!, 0f)
        // Only the latitude was set, so the longitude reads back null.
        assertNull(all[0].lokacijaLon)
        // Compared as a set, so neither the order nor a repeat of node 7's pair matters.
        assertEquals(setOf(CakajocaOznaka(7, null), CakajocaOznaka(8, 3)), dao.oznake().toSet())

        // all[0] is the createdAt 100 edit on node 8, which zaVozlisce(8) reads back.
        dao.posodobi(all[0].copy(photoUploaded = true, zadnjaNapaka = "Napaka 500"))
        val updated = dao.zaVozlisce(8).single()
        assertEquals(true, updated.photoUploaded)
        assertEquals("Napaka 500", updated.zadnjaNapaka)

        dao.izbrisi(updated)
        // Removes both edits of node 7, which empties the queue.
        dao.izbrisiZaVozlisce(7)
        assertEquals(0, dao.stevilo())
    }

    @Test
    fun databaseAtVersionOneOpensAtVersionFiveWithItsRows() = runBlocking {
        val file = context.getDatabasePath("mejniki.db").apply { parentFile!!.mkdirs() }
        // Builds the table as version 1 had it, without the later columns, and marks the file
        // version 1. AppDatabase then has to bring the row up to version 5.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE pending_edit (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, vozliscoId INTEGER NOT NULL, naziv TEXT NOT NULL, bodyJson TEXT NOT NULL, photoPath TEXT, photoUploaded INTEGER NOT NULL, createdAt INTEGER NOT NULL, zadnjaNapaka TEXT)")
            db.execSQL("INSERT INTO pending_edit (vozliscoId, naziv, bodyJson, photoPath, photoUploaded, createdAt) VALUES (5, 'Utrdba', '{\"x\":2}', '/s.jpg', 0, 42)")
            db.version = 1
        }

        val dao = AppDatabase.get(context).pendingEditDao()
        val edit = dao.vsi().single()
        assertEquals("Utrdba", edit.naziv)
        assertEquals("/s.jpg", edit.photoPath)
        // Columns added after version 1 read null for old rows.
        assertNull(edit.videoPath)
        assertNull(edit.sektorId)
        // Writing the newer columns fails unless the upgrade added them.
        dao.posodobi(edit.copy(videoPath = "/v.mp4", lokacijaMejnik = "M 3"))
        assertEquals(1, dao.steviloVideov())
        assertEquals(5, AppDatabase.get(context).openHelper.readableDatabase.version)
    }
}

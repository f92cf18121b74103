package app.tasks

import androidx.appcompat.app.AppCompatActivity
import app.fort.api.FortApi
import java.io.File
import java.time.LocalDate
import kotlin.jvm.internal.Ref

/**
 * Pošlje obisk zapisa [nodeId] (z datumom iz [date], komentarjem in pomanjšanimi fotografijami)
 * ali, kadar [visited] ni izbran, le komentar. Kliče se na niti IO; vrne, ali je pošiljanje uspelo.
 */
class SubmitPhotosTask(
    private val visited: Boolean,
    private val photos: ArrayList<File>,
    private val nodeId: Int,
    private val date: Ref.ObjectRef<*>,
    private val text: String,
    @Suppress("unused") private val activity: AppCompatActivity,
) {
    fun run(): Boolean = try {
        if (visited) {
            photos.forEach { ImageRescaler.rescaleImage(it, false) }
            val datum = (date.element ?: LocalDate.now()).toString()
            // postForm vzame dele (polje, ime datoteke, (vrsta, bajti))
            FortApi.addVisit(nodeId, datum, text.trim(), ArrayList(photos.map { Triple("slike", it.name, Pair("image/jpeg", it.readBytes())) }))
        } else {
            FortApi.instance.addComment(nodeId, text.trim())
        }
        true
    } catch (e: Exception) {
        false
    }
}

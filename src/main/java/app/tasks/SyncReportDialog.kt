package app.tasks

import androidx.appcompat.app.AlertDialog
import app.sync.SyncPendingEditsJob
import app.util.Strings
import si.pelravia.mejniki.ui.MainActivity

/**
 * Gumb Sync: odpošlje čakajoča urejanja ([SyncPendingEditsJob]), znova naloži sloje karte
 * in v oknu pokaže povzetek. Na koncu spet omogoči gumb.
 */
internal suspend fun MainActivity.syncReportDialog() {
    try {
        // Napredek "i / n" v vrstici stanja.
        val povzetek = SyncPendingEditsJob(applicationContext) { i, n, naziv ->
            runOnUiThread { binding.statusText.visibility = android.view.View.VISIBLE; binding.statusText.text = "Sync $i / $n: $naziv" }
        }.run()
        binding.statusText.visibility = android.view.View.GONE
        reloadData()
        val sl = StringBuilder("Poslanih: ${povzetek.poslanih}\nV čakalni vrsti: ${povzetek.ostalo}")
        val en = StringBuilder("Sent: ${povzetek.poslanih}\nIn the queue: ${povzetek.ostalo}")
        if (povzetek.videoCaka > 0) {
            sl.append("\nVideo čaka na Wi-Fi: ${povzetek.videoCaka}")
            en.append("\nVideos waiting for Wi-Fi: ${povzetek.videoCaka}")
        }
        povzetek.zadnjaNapaka?.let {
            sl.append("\nZadnja napaka: $it")
            en.append("\nLast error: $it")
        }
        AlertDialog.Builder(this)
            .setTitle("Sync")
            .setMessage(Strings.pick(sl.toString(), en.toString()))
            .setPositiveButton(Strings.pick("V redu", "OK"), null)
            .show()
    } finally {
        setCompassRotating(false)
    }
}

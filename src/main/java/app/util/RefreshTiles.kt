package app.util

import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.tasks.CommentsLoader

/** Po oddaji obiska ponovno naloži seznam komentarjev in obiskov mejnika v vsebnik. */
suspend fun refreshTiles(context: AppCompatActivity, container: LinearLayout, mejnikId: Int) {
    CommentsLoader(container, context, context.resources.displayMetrics.density, mejnikId)
}

package si.pelravia.mejniki.ui

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.databinding.ObvestilaBinding
import app.fort.api.FortApi
import app.fort.api.Proposal
import app.tasks.ActionDialogClick
import app.tasks.Analytics
import app.tasks.BatchApproveTask
import app.tasks.NoticeClickListener
import app.tasks.NoticeClickListener2
import app.tasks.SelectionChangeListener
import app.tasks.SubmitDecision
import app.tasks.notificationsLoadJob
import app.util.Strings
import coil.load
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Obvestila in predlogi sprememb: moderator vidi predloge, ki čakajo na pregled, in jih potrdi ali
 * zavrne (posamič ali izbrane skupaj), drugi vidijo svoje predloge in njihovo stanje.
 */
class ObvestilaActivity : AppCompatActivity() {
    lateinit var binding: ObvestilaBinding

    val b: ObvestilaBinding
        get() = binding

    /** Naloženi predlogi. */
    @JvmField
    var proposals: List<Proposal> = emptyList()

    /** Id-ji predlogov, izbranih za skupno potrditev ali zavrnitev. */
    @JvmField
    val selectedIds: MutableSet<Int> = LinkedHashSet()

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        binding = ObvestilaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.text = "←"
        binding.titleText.text = if (isModerator()) Strings.pick("Predlogi v pregledu", "Proposals to review")
        else Strings.pick("Obvestila", "Notifications")
        binding.refreshButton.text = "↻"
        binding.approveSelectedButton.text = Strings.pick("Potrdi izbrane", "Approve selected")
        binding.rejectSelectedButton.text = Strings.pick("Zavrni izbrane", "Reject selected")
        binding.batchBar.visibility = if (isModerator()) View.VISIBLE else View.GONE
        binding.backButton.setOnClickListener(NoticeClickListener(this, 0))
        binding.refreshButton.setOnClickListener(NoticeClickListener(this, 1))
        binding.approveSelectedButton.setOnClickListener(NoticeClickListener(this, 2))
        binding.rejectSelectedButton.setOnClickListener {
            if (selectedIds.isEmpty()) {
                Toast.makeText(this, Strings.pick("Ni izbranih predlogov.", "No proposals selected."), Toast.LENGTH_SHORT).show()
            } else {
                showRejectDialog { komentar -> decideSelected(false, komentar) }
            }
        }
        loadNotices(null, true)
    }

    /** Naloži predloge s strežnika in jih prikaže; po koncu pokliče onDone. */
    fun loadNotices(onDone: (() -> Unit)?, showProgress: Boolean) {
        if (showProgress) binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            notificationsLoadJob(this@ObvestilaActivity)
            onDone?.invoke()
        }
    }

    /** Izriše seznam predlogov. */
    fun showProposals() {
        val moderator = isModerator()
        val list = binding.proposalList
        list.removeAllViews()
        selectedIds.retainAll(proposals.map { it.id }.toSet())
        binding.emptyText.visibility = if (proposals.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyText.text = if (moderator) Strings.pick("Ni predlogov, ki bi čakali na pregled.", "No proposals are waiting for review.")
        else Strings.pick("Nimaš oddanih predlogov.", "You have not submitted any proposals.")
        val density = resources.displayMetrics.density
        val pad = (10 * density).toInt()
        for (p in proposals) {
            val card = LinearLayout(this)
            card.orientation = LinearLayout.VERTICAL
            card.setPadding(pad, pad, pad, pad)

            val head = LinearLayout(this)
            head.orientation = LinearLayout.HORIZONTAL
            if (moderator) {
                val check = CheckBox(this)
                check.isChecked = selectedIds.contains(p.id)
                check.setOnCheckedChangeListener(SelectionChangeListener(this, p, 0))
                head.addView(check)
            }
            val title = TextView(this)
            title.text = p.vozliscoNaziv.ifBlank { "#" + p.nodeId } + " · " + p.type + " · " + p.fortifikacija
            title.setTypeface(title.typeface, Typeface.BOLD)
            title.textSize = 16f
            head.addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            card.addView(head)

            val meta = TextView(this)
            meta.text = listOf(p.tip, p.uporabnikIme, p.ustvarjeno, statusLabel(p.status)).filter { it.isNotBlank() }.joinToString(" · ")
            card.addView(meta)

            for (change in p.spremembe) {
                val (label, staro, novo) = change as Triple<*, *, *>
                val line = TextView(this)
                line.text = "$label: ${staro ?: "—"} → ${novo ?: "—"}"
                card.addView(line)
            }

            val url = FortApi.absoluteUrl(p.slikaUrl)
            if (url != null) {
                val image = ImageView(this)
                image.adjustViewBounds = true
                image.scaleType = ImageView.ScaleType.FIT_START
                image.load(url)
                card.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (180 * density).toInt()))
            }

            if (!p.komentar.isNullOrBlank()) {
                val comment = TextView(this)
                comment.text = Strings.pick("Komentar: ", "Comment: ") + p.komentar
                comment.setTypeface(comment.typeface, Typeface.ITALIC)
                card.addView(comment)
            }

            val buttons = LinearLayout(this)
            buttons.orientation = LinearLayout.HORIZONTAL
            if (moderator && p.status.startsWith("ca")) {
                buttons.addView(button(Strings.pick("Potrdi", "Approve"), NoticeClickListener2(this, p, 0)))
                buttons.addView(button(Strings.pick("Zavrni", "Reject"), NoticeClickListener2(this, p, 1)))
            }
            buttons.addView(button(Strings.pick("Odpri", "Open"), NoticeClickListener2(this, p, 2)))
            card.addView(buttons)
            list.addView(card)
        }
    }

    /** Potrdi dejanje nad izbranimi predlogi in ga izvede (skupna potrditev). */
    fun runAction(action: (String?) -> Unit) {
        if (selectedIds.isEmpty()) {
            Toast.makeText(this, Strings.pick("Ni izbranih predlogov.", "No proposals selected."), Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setMessage(Strings.pick("Potrdim ${selectedIds.size} izbranih predlogov?", "Approve ${selectedIds.size} selected proposals?"))
            .setPositiveButton(Strings.pick("Potrdi", "Approve")) { _, _ -> action(null) }
            .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
            .show()
    }

    /** Vpraša za razlog zavrnitve in ga preda naprej (ActionDialogClick 8). */
    fun showRejectDialog(onComment: (String) -> Unit) {
        val input = EditText(this)
        input.hint = Strings.pick("Razlog zavrnitve (neobvezno)", "Reason for rejection (optional)")
        input.minLines = 2
        val frame = FrameLayout(this)
        val pad = (20 * resources.displayMetrics.density).toInt()
        frame.setPadding(pad, pad / 2, pad, 0)
        frame.addView(input)
        AlertDialog.Builder(this)
            .setTitle(Strings.pick("Zavrni predlog", "Reject proposal"))
            .setView(frame)
            .setPositiveButton(Strings.pick("Zavrni", "Reject"), ActionDialogClick(y2.l_2 { onComment(it as String) }, input, 8))
            .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
            .show()
    }

    /** Potrdi ali zavrne en predlog (ProposalAction) in nato osveži seznam. */
    suspend fun decideProposal(id: Int, approve: Boolean, komentar: String?) {
        binding.progress.visibility = View.VISIBLE
        val result = runCatching {
            withContext(Dispatchers.IO) { SubmitDecision(approve, id, komentar, null).invokeSuspend(Unit) }
        }
        report(result.exceptionOrNull(), approve)
        selectedIds.remove(id)
        loadNotices(null, true)
    }

    /** Potrdi ali zavrne vse izbrane predloge hkrati (BatchApproveTask). */
    fun decideSelected(approve: Boolean, komentar: String?) {
        if (selectedIds.isEmpty()) return
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) { BatchApproveTask(this@ObvestilaActivity, approve, komentar, null).invokeSuspend(Unit) }
            }
            report(result.exceptionOrNull(), approve)
            if (result.isSuccess) selectedIds.clear()
            loadNotices(null, true)
        }
    }

    private fun report(error: Throwable?, approve: Boolean) {
        val text = when {
            error != null -> error.message ?: Strings.pick("Napaka", "Error")
            approve -> Strings.pick("Potrjeno.", "Approved.")
            else -> Strings.pick("Zavrnjeno.", "Rejected.")
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    private fun button(text: String, listener: View.OnClickListener): Button {
        val button = Button(this)
        button.text = text
        button.setOnClickListener(listener)
        return button
    }

    private fun statusLabel(status: String): String = when {
        status.startsWith("ca") -> Strings.pick("čaka na pregled", "waiting for review")
        status.startsWith("odob") || status.startsWith("potr") -> Strings.pick("potrjeno", "approved")
        status.startsWith("zavr") -> Strings.pick("zavrnjeno", "rejected")
        else -> status
    }

    companion object {
        @JvmField
        val defaultCode = 0

        @JvmField
        val NO_FLAG = 0

        /** Ali ima prijavljeni uporabnik pravico pregledovati predloge. */
        @JvmStatic
        fun isModerator(): Boolean = Analytics.prefs.getBoolean("moderator", false)
    }
}

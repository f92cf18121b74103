package si.pelravia.mejniki.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.databinding.MainBinding
import app.tasks.DataMode

/** Glavni zaslon z zavihki KARTA, KOMPAS, PODATKI in OBJAVE. */
class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding

    val b: MainBinding
        get() = binding

    @JvmField
    var currentTab = DataMode.KARTA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        switchView(DataMode.KARTA)
    }

    /** Pokaže vsebino izbranega zavihka. */
    fun switchView(tab: DataMode) {
        currentTab = tab
        binding.mapPanel.visibility = if (tab == DataMode.KARTA) View.VISIBLE else View.GONE
        binding.compassPanel.visibility = if (tab == DataMode.KOMPAS) View.VISIBLE else View.GONE
        binding.dataPanel.visibility = if (tab == DataMode.PODATKI) View.VISIBLE else View.GONE
        binding.postsPanel.visibility = if (tab == DataMode.OBJAVE) View.VISIBLE else View.GONE
    }
}

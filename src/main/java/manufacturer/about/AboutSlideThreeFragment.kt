/*
 * Shows the third about slide through ManufacturerAbout3Binding. It holds a handler and a runnable
 * that re-evaluates the binding, and onPause removes any pending run; this class itself never
 * posts it.
 */
package manufacturer.about

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import bindings.ManufacturerAbout3Binding

class AboutSlideThreeFragment : Fragment() {

    var binding: ManufacturerAbout3Binding? = null
    var cache = LinkedHashMap<String, Any>()
    /**
     * Needs a looper on the creating thread, or !! throws.
     */
    val handler = Handler(Looper.myLooper()!!)
    val autoAdvance = Runnable { binding?.invalidateAll() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ManufacturerAbout3Binding.inflate(inflater, container, false).apply {
            binding = this
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache empties together with the view, so nothing in it outlives the view.
        cache.clear()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(autoAdvance)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

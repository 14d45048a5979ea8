/*
 * Shows the first about slide and, one second after each resume, re-evaluates all of its binding
 * expressions once. onPause removes a run that is still pending, so it does not fire after the
 * page is paused.
 */
package manufacturer.about

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import bindings.ManufacturerAbout1Binding

class AboutSlideOneFragment : Fragment() {

    var binding: ManufacturerAbout1Binding? = null
    var cache = LinkedHashMap<String, Any>()
    /**
     * Tied to the looper of the thread that creates the fragment; if that thread has none,
     * myLooper() returns null and !! throws.
     */
    val handler = Handler(Looper.myLooper()!!)
    val autoAdvance = Runnable { binding?.invalidateAll() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ManufacturerAbout1Binding.inflate(inflater, container, false).apply {
            binding = this
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(autoAdvance)
    }

    override fun onResume() {
        super.onResume()
        // Posted again on every resume, so each return to this page reruns it once after 1000 ms.
        handler.postDelayed(autoAdvance, 1000L)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

/*
 * Builds the quiz page of the about pager: five answer cards get their titles, their starting
 * activated state from the host activity and a click listener each. The activity serves as the
 * AboutQuizCallback only if it implements that interface. It must be picked up before the cards
 * are set up, because setupButton asks it for each card's state. Last, card padding is tightened
 * to 8dp when the converted screen size falls below fixed limits.
 */
package manufacturer.about

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import bindings.AboutQuizBinding
import com.app.tgtg.R
import utils.convert
import utils.dpToPx
import timber.log.Timber

class AboutQuizFragment : Fragment() {

    var binding: AboutQuizBinding? = null
    var callback: AboutQuizCallback? = null
    var cache = LinkedHashMap<String, Any>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The return inside apply leaves onCreateView with the bound root, so binding is set
        // before onViewCreated runs.
        inflater.inflate(R.layout.manufacturer_about2, container, false).let { vv ->
            AboutQuizBinding.bind(vv).apply {
                binding = this
                return this.root
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Otherwise callback stays null and every card starts unactivated.
        if (activity is AboutQuizCallback) {
            callback = activity as AboutQuizCallback
        }

        // Set in onCreateView, so it is non-null by the time this runs.
        val bbind = binding!!

        bbind.about2Button0.title.text = getString(R.string.mnu_about2_button0)
        bbind.about2Button1.title.text = getString(R.string.mnu_about2_button1)
        bbind.about2Button2.title.text = getString(R.string.mnu_about2_button2)
        bbind.about2Button3.title.text = getString(R.string.mnu_about2_button3)
        bbind.about2Button4.title.text = getString(R.string.mnu_about2_button4)

        setupButton(bbind.about2Button0.buttonCardView, bbind.about2Button0.title, 0)
        setupButton(bbind.about2Button1.buttonCardView, bbind.about2Button1.title, 1)
        setupButton(bbind.about2Button2.buttonCardView, bbind.about2Button2.title, 2)
        setupButton(bbind.about2Button3.buttonCardView, bbind.about2Button3.title, 3)
        setupButton(bbind.about2Button4.buttonCardView, bbind.about2Button4.title, 4)


        val configuration: Configuration? = context?.resources?.configuration
        val width = configuration?.screenWidthDp?.convert()
        val height = configuration?.screenHeightDp?.convert()

        Timber.d("width = $width,    height = $height")
        // If either dimension is unavailable, the layout's own padding is kept.
        if (width != null && height != null) {
            // Smaller screens get tighter padding on the answer buttons
            if (width.toInt() < 1060 || height.toInt() < 2000) {
                // Either dimension under its limit is enough: width 1100 with height 1900 still
                // gets 8dp on all four sides of all five buttons.
                bbind.about2Button0.root.setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                bbind.about2Button1.root.setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                bbind.about2Button2.root.setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                bbind.about2Button3.root.setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
                bbind.about2Button4.root.setPadding(8.dpToPx(), 8.dpToPx(), 8.dpToPx(), 8.dpToPx())
            }
        }
    }

    /**
     * Shows the answer as the screen has recorded it (unselected at first) before attaching the
     * listener.
     */
    fun setupButton(card: CardView, label: TextView, id: Int) {
        // With no callback, null == true is false, so the card starts unactivated.
        card.isActivated = callback?.isAnswered(id) == true
        // The label copies the card's state so both draw as selected or unselected together.
        label.isActivated = card.isActivated
        card.setOnClickListener(
            AboutButtonClickListener(card, this, label, id)
        )
    }

    companion object {

        const val DEFAULT_VALUE = 0

    }

}

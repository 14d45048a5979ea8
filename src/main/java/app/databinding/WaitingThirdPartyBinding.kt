/*
 * A plain holder of the third-party wait view's animation, cancel button, three descriptions,
 * logo, title, guideline and header. The caller passes each view into the public constructor.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** The view binding of layout/wait_for_third_party_view.xml (built by WaitingThirdPartyDialog). */
class WaitingThirdPartyBinding(
    private val rootView: ConstraintLayout,
    val animationLogo: LottieAnimationView,
    val btnCancel: Button,
    val descriptionBottom: TextView,
    val descriptionMiddle: TextView,
    val descriptionTop: TextView,
    val paymentLogo: ImageView,
    val title: TextView,
    val topGuideLine: Guideline,
    val tvHeader: TextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout root typed as View, as ViewBinding requires.
     */
    override fun getRoot(): View = rootView
}

package app.optin

import app.bottomsheet.WaitingThirdPartyDialog
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

/**
 * Receives a loaded Lottie logo animation for [target]. Kind 2: the target is a
 * WaitingThirdPartyDialog, whose animationLogo shows and plays the composition.
 */
class LogoAnimationListener(private val kind: Int, private val target: Any) : LottieListener<LottieComposition> {
    override fun onResult(result: LottieComposition) {
        when (kind) {
            2 -> {
                val dialog = target as WaitingThirdPartyDialog
                dialog.binding.animationLogo.setComposition(result)
                dialog.binding.animationLogo.playAnimation()
            }
        }
    }
}

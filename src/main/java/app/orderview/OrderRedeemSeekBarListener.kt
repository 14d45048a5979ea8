/*
 * Makes the redeem slider a swipe-to-confirm control: its text fades while sliding, releasing
 * above 95 redeems, and any lower release snaps it back.
 */
package app.orderview

import android.widget.SeekBar
import com.app.tgtg.activities.orderview.OrderRedeemer

class OrderRedeemSeekBarListener(
    private val redeemer: OrderRedeemer,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        // Alpha falls to 0 at progress 50; for example, 25 gives 1 - 0.5 = 0.5.
        redeemer.sliderText.alpha = 1 - 2 * (progress / 100f)
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {
        if (bar.progress > 95) {
            redeemer.redeemListener?.onRedeem()
        } else {
            redeemer.slideCollect.progress = 0
        }
    }
}

/*
 * Runs a per-second countdown for the item details screen. Each tick writes the remaining time
 * into the timer text. At the end it slides the bottom layout down by the banner's measured
 * height, and slides the banner down 26dp before hiding it.
 */
package app.manufacturer.details

import android.os.CountDownTimer
import android.view.View

import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.ManufacturerItemDetailsActivity

import util.AnimationEndListener2 as AnimationEndListener
import utils.ViewUtils

import java.util.Locale
import java.util.concurrent.TimeUnit

class FomoTimer(duration: Long, private val activity: ManufacturerItemDetailsActivity) : CountDownTimer(duration, 1000L) {
	
	override fun onFinish() {
		activity
			.binding
			.bottomLayout
			.animate()
			.translationYBy(activity.binding.fomoBanner.measuredHeight.toFloat())
			.setDuration(500L)
			.start()
		
		activity
			.binding
			.fomoBanner
			.animate()
			.translationYBy(ViewUtils.dpToPx(26).toFloat())
			.setListener(
				AnimationEndListener().apply {
					// The banner is hidden only once its slide ends, so it stays visible while
					// moving.
					onEnd = {
						activity.binding.fomoBanner.visibility = View.GONE
					}
				}
			)
			.setDuration(500L)
			.start()
	}
	
	override fun onTick(millisUntilFinished: Long) {
		// Each part keeps only its remainder, so hours drop out: 3,725,000 ms is 62 minutes minus
		// 60, and 3,725 seconds minus 3,720, which shows "02:05".
		val time = String.format(
			Locale.getDefault(),
			"%02d:%02d",
			TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
			TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
		)
		activity.binding.fomoTimerText.text = String.format(activity.getString(R.string.item_view_fomo_timer_text), time)
	}
}

/*
 * Counts down a given span once per second and writes mm:ss into the fomo timer text. When it
 * finishes, it slides the bottom container and the fomo badge down together over 500 ms and then
 * hides the badge.
 */
package app.itemview

import android.os.CountDownTimer
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import util.AnimationEndListener2
import utils.ViewUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class FomoCountDownTimer(
    millisInFuture: Long,
    private val activity: ItemViewActivity
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Whole hours are removed from the minutes and whole minutes from the seconds: 125000 ms
        // gives 2 and 5, shown as "02:05", and 3725000 ms also shows "02:05" because the hour is
        // dropped.
        val timerInterval = String.format(
            Locale.getDefault(),
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )
        )
        val timerText = activity.binding.fomoTimerText
        val fomoText = activity.getString(R.string.item_view_fomo_timer_text)
        timerText.text = String.format(fomoText, timerInterval)
    }

    override fun onFinish() {
        val duration = 500L
        activity.binding.bottomContainer.animate()
            .translationYBy(activity.binding.fomoBadge.measuredHeight.toFloat())
            .setDuration(duration)
            .start()
        val fomoBadgeContainer = activity.binding.fomoBadge
        val animator = fomoBadgeContainer.animate().translationYBy(ViewUtils.dpToPx(26).toFloat())
        val listener = AnimationEndListener2()
        // GONE is set only when the slide ends, so the badge stays visible while it moves.
        listener.onEnd = { fomoBadgeContainer.visibility = android.view.View.GONE }
        animator.setListener(listener)
            .setDuration(duration)
            .start()
    }
}

/*
 * Opens RecommendationActivity with "IS_FROM_DISCOVER" set to true. It uses request code 656 for
 * the result and a right-to-left slide transition. The clicked view's context must resolve to a
 * BaseActivity, or the cast fails.
 */
package app.bottomsheet

import android.content.Intent
import android.view.View
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.recommendation.RecommendationActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager

class RecommendationClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = FragmentComponentManager.findActivity(view.context) as BaseActivity
        val intent = Intent(activity, RecommendationActivity::class.java)
        intent.putExtra("IS_FROM_DISCOVER", true)
        activity.startActivityForResult(intent, 656)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        )
    }
}

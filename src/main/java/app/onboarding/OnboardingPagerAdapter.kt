/*
 * Supplies the onboarding pager with one page per OnboardingItemData. onCreateViewHolder inflates
 * a page and checks its required children once per holder. onBindViewHolder then fills the Lottie
 * animation, title and body from the item at that position. The item list is fixed at
 * construction, and the page count equals its size.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.bindings.OnboardingViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

class OnboardingPagerAdapter(private val items: List<OnboardingItemData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on every holder coming from onCreateViewHolder below, which only ever
        // returns OnboardingViewHolder.
        holder as OnboardingViewHolder
        val currentItem = items[position]

        // The string is passed to Lottie as an asset file name, so it must match a file shipped in
        // assets.
        holder.binding.lottieAnimationView.setAnimation(currentItem.animationFile)
        holder.binding.tvTitle.text = currentItem.title
        holder.binding.tvBody.text = currentItem.body
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot must be false here, since RecyclerView adds item views itself.
        val view = layoutInflater.inflate(R.layout.onboarding_view, parent, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.lottieAnimationView
        // Same missingId pattern as in OnboardingFragment. The middle guideline is checked and
        // stored even though binding never reads it.
        val lottieAnimationView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottieAnimationView)
        if (lottieAnimationView != null) {
            missingId = R.id.middle
            val middle = ViewBindings.findChildViewById<Guideline>(view, R.id.middle)
            if (middle != null) {
                missingId = R.id.tvBody
                val tvBody = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvBody)
                if (tvBody != null) {
                    missingId = R.id.tvTitle
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
                    if (tvTitle != null) {
                        val binding = OnboardingViewBinding(
                            view as ConstraintLayout,
                            lottieAnimationView,
                            middle,
                            tvBody,
                            tvTitle
                        )
                        return OnboardingViewHolder(binding)
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the resource for missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}

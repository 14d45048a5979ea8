/*
 * Inflates a badge item layout into this LinearLayout, checks that its four required children
 * exist, wraps three of them in a BadgeBinding and fills in the icon, title and optional
 * description from the constructor values. Inflation runs from init, after the constructor
 * properties are set, so binding is ready once any constructor returns. The public constructor
 * that takes a description always passes a fixed ratings drawable as the icon. A badge index of 0
 * tints the title dark brand green.
 */
package app.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings as ViewFinder
import com.app.tgtg.R
import androidx.core.content.ContextCompat as ColorResolver
import h7.BadgeBinding

class BadgeView private constructor(
    context: Context?,
    var icon: Int?=null,
    var title: String?,
    var description: String?,
    var badgeIndex: Int?
) : LinearLayout(context) {
    /**
     * Assigned only inside inflateAndBind; if a lookup fails the constructor throws, so no
     * instance exists with it unset.
     */
    lateinit var binding: BadgeBinding
    init {
        inflateAndBind()
    }
    /**
     * The description is null here, so the description view keeps the visibility its layout gives
     * it.
     */
    constructor(context: Context?, icon: Int,title: String?, index: Int?) : this(context, icon, title, null,index)
    constructor(context: Context?, title: String?, description: String?, index: Int?) : this(
        context, R.drawable.ic_icons_ratings_not_enough,title,description,index
    )

    fun inflateAndBind(){
        // Passing this as parent with attachToRoot false lets the item root get layout params from
        // this LinearLayout; addView then attaches it explicitly.
        val view = LayoutInflater.from(context).inflate(R.layout.item_badge_layout, this, false)
        addView(view)
        // Each required child is looked up in turn; the first missing one is reported
        var missingId = R.id.ivBadgeIcon
        val iconView = ViewFinder.findChildViewById(view, R.id.ivBadgeIcon) as ImageView?
        if (iconView != null) {
            missingId = R.id.llBadgeIcon
            // llBadgeIcon is only checked for presence and is not kept in the binding.
            if (ViewFinder.findChildViewById(view, R.id.llBadgeIcon) as LinearLayout? != null) {
                missingId = R.id.tvCategoryDescription
                val descriptionView = ViewFinder.findChildViewById(view, R.id.tvCategoryDescription) as TextView?
                if (descriptionView != null) {
                    missingId = R.id.tvCategoryTitle
                    val titleView = ViewFinder.findChildViewById(view, R.id.tvCategoryTitle) as TextView?
                    if (titleView != null) {
                        binding = BadgeBinding(iconView, descriptionView, titleView)
                        icon?.let {
                            binding.icon.setImageResource(it)
                            binding.icon.setVisibility(View.VISIBLE);
                        }
                        binding.title.text = title
                        description?.let {
                            binding.description.text= it
                            binding.description.visibility = View.VISIBLE
                        }
                        // A null or nonzero index leaves the title in the layout's default colour.
                        if(badgeIndex==0){
                            binding.title.setTextColor(ColorResolver.getColor(context,
                                R.color.brand_green_dark));
                        }
                        return
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns the id into a readable
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}

/*
 * Gives typed access to layout discover_recommendation_preferences, a LinearLayout with one edit
 * button. inflate creates the tree and delegates to bind, which resolves btnEdit.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.app.tgtg.R

/** The view binding of layout/discover_recommendation_preferences.xml. */
class DiscoverRecommendationPreferencesBinding private constructor(
    private val rootView: android.widget.LinearLayout,
    val btnEdit: android.widget.Button,
) : ViewBinding {
    /**
     * The returned LinearLayout is the whole preferences row.
     */
    override fun getRoot(): android.widget.LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiscoverRecommendationPreferencesBinding {
            val root = inflater.inflate(R.layout.discover_recommendation_preferences, parent, false)
            // Adding after inflation keeps the inflated root, not the parent, as the value bind
            // receives.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DiscoverRecommendationPreferencesBinding = DiscoverRecommendationPreferencesBinding(
            root as android.widget.LinearLayout,
            root.findViewById(R.id.btnEdit)!!
        )
    }
}

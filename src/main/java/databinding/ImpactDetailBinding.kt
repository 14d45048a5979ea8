/*
 * Gives typed access to layout impact_detail: a LinearLayout with back icon, toolbar title, info
 * icon, value, description, an empty-state GenericErrorView and a positive button. inflate creates
 * the tree without a parent and bind casts the root and resolves each id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.customview.GenericErrorView

/** The view binding of layout/impact_detail.xml. */
class ImpactDetailBinding private constructor(
    val root: LinearLayout,
    val ivToolbarBack: ImageView,
    val tvToolbarTitle: TextView,
    val ivInfo: ImageView,
    val tvValue: TextView,
    val tvDescription: TextView,
    val emptyView: GenericErrorView,
    val btnPositive: Button
) {
    /**
     * Callers get the root from the public root field, as this is not a ViewBinding.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ImpactDetailBinding = bind(inflater.inflate(R.layout.impact_detail, null, false))

        @JvmStatic
        fun bind(root: View): ImpactDetailBinding = ImpactDetailBinding(
            root as LinearLayout,
            root.findViewById<ImageView>(R.id.ivToolbarBack)!!,
            root.findViewById<TextView>(R.id.tvToolbarTitle)!!,
            root.findViewById<ImageView>(R.id.ivInfo)!!,
            root.findViewById<TextView>(R.id.tvValue)!!,
            root.findViewById<TextView>(R.id.tvDescription)!!,
            root.findViewById<GenericErrorView>(R.id.emptyView)!!,
            root.findViewById<Button>(R.id.btnPositive)!!
        )
    }
}

/*
 * Gives typed access to layout help_desk_chose_topic: a LinearLayout with a title and back icon
 * grouped as Toolbar, and three topic rows. inflate builds the tree without a parent and passes it
 * to bind, which casts the root and resolves each id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The view binding of layout/help_desk_chose_topic.xml. */
class HelpDeskChoseTopicBinding private constructor(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val myOrderLayout: View,
    val somethingElseLayout: View,
    val layoutJoin: View
) {
    /**
     * Toolbar groups two views looked up from the whole screen, not from a separate toolbar view.
     */
    class Toolbar(val title: TextView, val ivToolbarBack: ImageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HelpDeskChoseTopicBinding =
            bind(inflater.inflate(R.layout.help_desk_chose_topic, null, false))

        @JvmStatic
        fun bind(root: View): HelpDeskChoseTopicBinding = HelpDeskChoseTopicBinding(
            root as LinearLayout,
            Toolbar(root.findViewById<TextView>(R.id.title)!!, root.findViewById<ImageView>(R.id.ivToolbarBack)!!),
            root.findViewById<View>(R.id.myOrderLayout)!!,
            root.findViewById<View>(R.id.somethingElseLayout)!!,
            root.findViewById<View>(R.id.layoutJoin)!!
        )
    }
}

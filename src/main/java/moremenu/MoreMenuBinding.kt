package moremenu

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * The view of SearchEditorActionListener's second mode, where Enter or "next" moves the focus to
 * [binding]'s next field. Only that listener names it (cast from its ViewGroup), and nothing builds
 * the listener in that mode; written from that caller with just what it reads.
 */
abstract class MoreMenuBinding(context: Context) : FrameLayout(context) {

    lateinit var binding: Fields

    /** The form fields of the view: the one that takes the focus next. */
    class Fields(@JvmField val nextField: View)

    companion object {
        const val DEFAULT_MODE = 0
    }
}

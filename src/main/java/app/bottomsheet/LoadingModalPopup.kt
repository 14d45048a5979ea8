/*
 * Shows a full-screen loading overlay as a popup window. showAt displays it centered over an
 * anchor, then dims everything behind it by editing the popup window's layout params through the
 * WindowManager. hide dismisses it. A local showing flag, set only by showAt and hide, is what
 * isShowing reports.
 */
package app.bottomsheet

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

class LoadingModalPopup(private val context: Context): PopupWindow(context) {
    private val loadingView: TGTGLoadingView
    var showing = false
        private set

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.loading_modal_view, null)
        loadingView = contentView.findViewById(R.id.loadingAnimation)

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT

        setBackgroundDrawable(ColorDrawable(Color.WHITE))

        isFocusable = false
        isOutsideTouchable = false
        elevation = 20f

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun hide() {
        dismiss()
        // Cleared after dismiss, so isShowing reports false from here on.
        showing = false
    }

    fun showAt(anchorView: View?) {
        // Returns without showing for a null anchor, a null context or a finishing Activity.
        // showing stays false in each case.
        if (anchorView == null || anchorView.context == null) {
            return
        }
        if (anchorView.getContext() is Activity && (anchorView.getContext() as Activity).isFinishing) {
            return
        }
        // A view with no window token is not attached to a window yet, so nothing is shown and
        // showing stays false.
        if (anchorView.windowToken != null) {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0)

            // The container is the view that carries the popup window's own layout params. Above
            // API 22 that is the content's grandparent; otherwise it is the direct parent.
            val container = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                contentView.parent.parent as View
            } else {
                contentView.parent as View
            }

            val wm =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val p = container.layoutParams as WindowManager.LayoutParams
            // FLAG_DIM_BEHIND with dimAmount 0.6 darkens what lies behind the popup, on a scale
            // from 0 (no dim) to 1 (black). updateViewLayout applies this to the window already on
            // screen.
            p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            p.dimAmount = .6f
            wm.updateViewLayout(container, p)

            loadingView.visibility = View.VISIBLE
            showing = true
        }
    }

    override fun isShowing(): Boolean {
        return showing
    }
}

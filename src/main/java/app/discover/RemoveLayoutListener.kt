/*
 * Calls the bucket holder's onLayoutCompleted after the RecyclerView's next global layout. It
 * unregisters itself first, so the callback fires only once.
 */
package app.discover

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class RemoveLayoutListener(private val view: RecyclerView, private val callback: BucketViewHolder) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback.onLayoutCompleted()
    }
}

/*
 * Intercepts every touch on a RecyclerView, and the inherited empty onTouchEvent then drops it.
 */
package app.manufacturer.details

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DisallowTouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
}

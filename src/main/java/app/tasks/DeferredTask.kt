/*
 * Each run casts target and data to the types its branch expects, so a mismatched pair throws
 * ClassCastException when the task runs, not when it is built. Type 0 stamps views with tags, 1
 * shows a popup, 2 writes a user's country, 3 calls Appboy, and any other type sends an event list
 * for an application id.
 */
package app.tasks

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.motion.widget.c_2
import androidx.fragment.app.u0_2
import app.main.MainView2
import utils.ViewUtils
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.appboy.Appboy

// Runs one of several deferred actions; type decides how target and data are read.
class DeferredTask(val target: Any, val type: Int, val data: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val listener = target as c_2
                val views = data as Array<View>
                // A key of -1 skips that step. Otherwise every view gets the current nanoTime
                // under p, then has its q tag cleared. If p and q are the same key, the second
                // loop clears the stamp the first one just wrote.
                if (listener.p != -1) {
                    for (view in views) {
                        view.setTag(listener.p, System.nanoTime())
                    }
                }
                if (listener.q != -1) {
                    for (view in views) {
                        view.setTag(listener.q, null)
                    }
                }
            }
            1 -> {
                val mainView2 = target as MainView2
                val popupWindow = data as PopupWindow
                // The popup is shown only while the Activity is not finishing. The view's context
                // must be an Activity, or the cast throws.
                if (!(mainView2.context as Activity).isFinishing) {
                    popupWindow.showAtLocation((mainView2.context as Activity).findViewById(android.R.id.content), Gravity.CENTER, 0, 0)
                    ViewUtils.adjustPopup(popupWindow)
                }
            }
            2 -> {
                val activity = target as EditDataActivity
                val country: String = data as String
                activity.getViewModel().userData.getUser().country = country
            }
            3 -> {
                Appboy.b(target as Appboy, data as String)
            }
            else -> {
                val applicationId = target as String
                val event = data as bb.d_2
                // Each guard is checked before its step runs. A Throwable from a step is passed to
                // ub.a_2.a together with that step's class and is not rethrown.
                if (!ub.a_2.b(lb.a_2::class.java)) {
                    try {
                        val events = u0_2.h0(event)
                        if (!ub.a_2.b(lb.c_2::class.java)) {
                            try {
                                lb.c_2.a.b(lb.c_2.a_2.CUSTOM_APP_EVENTS, applicationId, events)
                            } catch (e: Throwable) {
                                ub.a_2.a(lb.c_2::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        ub.a_2.a(lb.a_2::class.java, e)
                    }
                }
            }
        }
    }
}

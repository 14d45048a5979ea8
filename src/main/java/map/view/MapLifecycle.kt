/*
 * Host lifecycle callbacks to forward, plus getMapAsync2, which delivers a MapController through a
 * callback rather than a return.
 */
package map.view

import android.os.Bundle

interface MapLifecycle {
    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onLowMemory()
    fun onSaveInstanceState(outState: Bundle)

    fun getMapAsync2(
        callback: (MapController) -> Unit
    )
}

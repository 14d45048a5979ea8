/*
 * Presenter contract for the main screen. Because it extends the three Material navigation
 * listener interfaces, one presenter object can be passed directly as the drawer,
 * bottom-navigation select and reselect listener.
 */
package app.main

import app.discover2.Screen
import app.filter.FilterState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

interface MainView :
    NavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener {

    fun setRefreshing(refreshing: Boolean)
    fun setLoading(loading: Boolean)
    fun showFragment(fragment: Screen, id: Int)
    fun showFilter(filterState: FilterState)
    fun onFragmentChanged(fragment: Screen?)
    fun onPaused()
    fun onResume()
    fun onSplashHidden()
    fun onAttached()
    fun openLocationPicker()
}

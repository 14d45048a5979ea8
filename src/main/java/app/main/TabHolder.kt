/*
 * Lets a component report which navigation tab it belongs to.
 */
package app.main

import app.common.DiscoverNavigationDialog

interface TabHolder {
    fun getTab(): DiscoverNavigationDialog.ScreenType
}

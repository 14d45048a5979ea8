package widgetdata

import com.app.tgtg.model.remote.item.response.Item

/**
 * What the favourites widgets show: the signed-in user's favourite items, or, when nobody is
 * signed in, nothing but the hint to open the app.
 */
data class WidgetData(val isLoggedIn: Boolean, val items: List<Item> = emptyList())

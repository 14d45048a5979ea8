package widgetdata

import android.content.Context
import app.remote.api.ApiClientHolder
import auth.TokenRefresher
import com.app.tgtg.model.remote.widgets.request.FavouriteWidgetRequest
import order.dao.UserManager

/**
 * Loads the favourites of the signed-in user for the home-screen widgets from the server's widget
 * endpoint.
 */
object WidgetDataLoader {
    suspend fun load(context: Context): WidgetData {
        if (!UserManager.isLoggedIn()) {
            return WidgetData(isLoggedIn = false)
        }
        val api = ApiClientHolder.getInstance().api
        val response = TokenRefresher.withToken {
            api.getFavoriteWidgets(FavouriteWidgetRequest(userId = UserManager.getUserId()))
        }
        return WidgetData(isLoggedIn = true, items = response.items)
    }
}

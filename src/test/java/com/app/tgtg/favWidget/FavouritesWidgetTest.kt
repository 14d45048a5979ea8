package com.app.tgtg.favWidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.remote.api.ApiClientHolder
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import devserver.DevServer
import order.dao.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

/** A placed favourites widget loads the signed-in user's favourites from the server and shows them. */
@RunWith(RobolectricTestRunner::class)
class FavouritesWidgetTest {

    private val devServer = DevServer()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        devServer.close()
        ApiClientHolder.server = null
        ApiClientHolder.accessToken = null
    }

    @Test
    fun placedWidgetShowsTheUsersFavourites() {
        AppPreferences.settings = context.getSharedPreferences("TGTG.PREF", Context.MODE_PRIVATE)
        AppPreferences.pin = context.getSharedPreferences("TGTGp.PREF", Context.MODE_PRIVATE)
        AppPreferences.appsettings = context.getSharedPreferences("TGTGas.PREF", Context.MODE_PRIVATE)
        val session = devServer.createUser(UserData(name = "Ann"))
        UserManager.setUser(UserData(userId = session.userId))
        ApiClientHolder.server = devServer.server
        ApiClientHolder.accessToken = session.accessToken
        ApiClientHolder.instance = null
        devServer.catalogue.addItem(Item(information = ItemInformation(itemId = "I-1"), displayName = "Bread bag"))
        devServer.catalogue.setFavorite(session.userId, "I-1", true)

        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val widgetId = widgets.createWidget(FavouritesLargeWidget::class.java, R.layout.widget_favourites_large)

        var shown: CharSequence? = null
        for (attempt in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widgetItem1).text
            if (shown == "Bread bag") break
            Thread.sleep(100)
        }
        assertEquals("Bread bag", shown)
    }
}

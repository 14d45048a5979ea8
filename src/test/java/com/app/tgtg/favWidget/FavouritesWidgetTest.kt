package com.app.tgtg.favWidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** A placed favourites widget, asked by the launcher to update, loads the user's favourites from the server and shows them. */
@RunWith(RobolectricTestRunner::class)
class FavouritesWidgetTest : ServerTest() {

    @Test
    fun theLaunchersUpdateShowsTheUsersFavourites() {
        devServer.catalogue.addItem(Item(information = ItemInformation(itemId = "I-1"), displayName = "Bread bag"))
        devServer.catalogue.setFavorite(userId, "I-1", true)
        val provider = ComponentName(context.packageName, "com.app.tgtg.favWidget.FavouritesLargeWidget")
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        widgets.bindAppWidgetId(7, provider)

        // The launcher's update goes to the receiver the manifest registers for the large widget.
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))

        val shown = { widgets.getViewFor(7)?.findViewById<TextView>(R.id.widgetItem1)?.text?.toString() }
        waitFor { shown() == "Bread bag" }
        assertEquals("Bread bag", shown())
    }
}

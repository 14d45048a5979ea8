package com.app.tgtg.favWidget

import android.appwidget.AppWidgetManager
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

/** A placed favourites widget loads the signed-in user's favourites from the server and shows them. */
@RunWith(RobolectricTestRunner::class)
class FavouritesWidgetTest : ServerTest() {

    @Test
    fun placedWidgetShowsTheUsersFavourites() {
        devServer.catalogue.addItem(Item(information = ItemInformation(itemId = "I-1"), displayName = "Bread bag"))
        devServer.catalogue.setFavorite(userId, "I-1", true)

        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val widgetId = widgets.createWidget(FavouritesLargeWidget::class.java, R.layout.widget_favourites_large)

        val shown = { widgets.getViewFor(widgetId).findViewById<TextView>(R.id.widgetItem1).text.toString() }
        waitFor { shown() == "Bread bag" }
        assertEquals("Bread bag", shown())
    }
}

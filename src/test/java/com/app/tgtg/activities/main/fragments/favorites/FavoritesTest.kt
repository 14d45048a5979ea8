package com.app.tgtg.activities.main.fragments.favorites

import app.remote.api.ApiClientHolder
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemInformation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** What the user has favourited at the server is what the favourites tab lists, and removing it there takes it off. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest : ServerTest() {

    private fun favourites(): FragmentFavoritesViewModel {
        val model = FragmentFavoritesViewModel(items(), ApiClientHolder(true).api)
        runBlocking { model.loadFavorites(0) }
        return model
    }

    @Test
    fun aFavouriteIsListedAndRemovedAgain() {
        devServer.catalogue.addItem(
            Item(information = ItemInformation(itemId = "I-7"), store = StoreInformation(store_id = "S-7", storeNameAndBranch = "Deli"))
        )
        assertEquals(true, favourites().emptyStateLiveData.value)
        devServer.catalogue.setFavorite(userId, "I-7", true)

        val tab = favourites()
        val listed = tab.favoritesResult.value!!.getContentIfNotHandled()!!
        assertEquals(listOf("I-7"), listed.map { it.information.itemId })
        assertEquals(false, tab.emptyStateLiveData.value)

        runBlocking { tab.removeFavorite(listed.first()) }
        assertTrue(favourites().favoritesResult.value!!.getContentIfNotHandled()!!.isEmpty())
    }
}

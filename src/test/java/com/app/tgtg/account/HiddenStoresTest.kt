/*
 * Tests the hidden-store list screen and the image loader that fills row views. The first test
 * runs a local HTTP server that serves one small PNG for every path but holds back "/old.png"
 * until released, so two loads into the same ImageView finish in a known order. The other tests
 * unlock stores through the API's velraTix call before HiddenStoresActivity opens, read the rows
 * as the list's HiddenStoreItemView children and compare them with the account desk. Failures come
 * from closing the dev server, after which the screen must show the no-connection toast and hide
 * its loading view.
 */
package com.app.tgtg.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import org.junit.Assert.assertSame
import org.robolectric.Shadows.shadowOf
import utils.ViewUtils
import app.remote.api.ApiClientHolder
import app.solbenia.HiddenStoreItemView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerTest

/** The hidden stores the user unlocked are listed; in editing mode a row's delete icon removes its store at the server. */
@RunWith(RobolectricTestRunner::class)
class HiddenStoresTest : ServerTest() {

    @Test
    fun aLogoViewLoadedAgainBeforeItsFirstPictureCameKeepsTheNewPicture() {
        // The picture's content does not matter: a 2×2 PNG encoded in memory only has to decode
        // into a drawable.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val release = CountDownLatch(1)
        val oldSent = CountDownLatch(1)
        // Port 0 lets the system pick a free port, read back through address.port below. The
        // cached pool gives each request its own thread, so the blocked "/old.png" handler cannot
        // hold up "/new.png".
        val pictures = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange ->
                val old = exchange.requestURI.path == "/old.png"
                // The old request waits on release, so its bytes can only come after the new
                // picture has been shown; oldSent counts down only once those bytes are written.
                if (old) release.await()
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
                if (old) oldSent.countDown()
            }
            start()
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val logo = ImageView(activity)
        val base = "http://localhost:${pictures.address.port}"

        // A recycled row: the old store's logo is still on its way when the new store's is asked for.
        ViewUtils.loadImage(activity, "$base/old.png", logo)
        // The second load reuses the same view while the first is still pending, as happens when a
        // recycled row is bound to another store.
        ViewUtils.loadImage(activity, "$base/new.png", logo)
        // Because "/old.png" is held back, the first drawable to appear can only be the new
        // picture; it is kept so its identity can be compared later.
        waitFor { logo.drawable != null }
        val shown = logo.drawable
        release.countDown()
        waitFor { oldSent.count == 0L }
        // Fifty rounds of idling the main looper for 10 ms and sleeping the test thread for 10 ms
        // give a late old picture about half a second to be posted and applied.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        // assertSame checks that it is still the same drawable object, so the old picture arriving
        // late did not replace it.
        assertSame(shown, logo.drawable)
        pictures.stop(0)
    }

    @Test
    fun theUnlockedStoresShowAndDeletingOneRemovesIt() {
        devServer.accountDesk.addHiddenStoreCode("BAKERY-7", "S-7", "Bakery", "Bread bag")
        devServer.accountDesk.addHiddenStoreCode("DELI-8", "S-8", "Deli", "Deli bag")
        val api = ApiClientHolder.getInstance().api
        // blockingGet waits for each unlock, so both stores exist at the server before the screen
        // loads its list.
        listOf("BAKERY-7", "DELI-8").forEach { api.velraTix(UnlockHiddenStoreRequest(it, userId)).blockingGet() }

        val screen = Robolectric.buildActivity(HiddenStoresActivity::class.java).setup().get()
        val list = screen.binding.storeList
        // Only the list's current child views are read, so a row counts only once it is laid out.
        // Titles read as "name (bag)", and substringBefore(" (") keeps the name, for example
        // "Bakery (Bread bag)" gives "Bakery". Sorting removes any dependence on row order.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<HiddenStoreItemView>()
        fun stores() = rows().map { it.binding.tvTitle.text.toString().substringBefore(" (") }.sorted()
        waitFor { stores() == listOf("Bakery", "Deli") }
        assertEquals(listOf("Bakery (Bread bag)", "Deli (Deli bag)"), rows().map { it.binding.tvTitle.text.toString() }.sorted())

        // The header button switches the list into editing mode, which shows each row's delete
        // icon.
        screen.binding.header.button.performClick()
        // The row is chosen by its item's store id rather than by position.
        val deli = rows().first { it.item!!.store.store_id == "S-8" }
        waitFor { deli.binding.ivDelete.visibility == View.VISIBLE }
        deli.binding.ivDelete.performClick()
        // After the removal the list stays visible with the one remaining row.
        waitFor { stores() == listOf("Bakery") && list.visibility == View.VISIBLE }
        assertEquals(listOf("S-7"), devServer.accountDesk.unlockedStores(userId))
    }

    @Test
    fun aStoreNameWithAPercentSignIsListedAsItIs() {
        devServer.accountDesk.addHiddenStoreCode("PCT-1", "S-9", "Bakery 100%", "Bread bag")
        ApiClientHolder.getInstance().api.velraTix(UnlockHiddenStoreRequest("PCT-1", userId)).blockingGet()
        val list = Robolectric.buildActivity(HiddenStoresActivity::class.java).setup().get().binding.storeList
        // The expected title keeps "100%" unchanged, so the row must show the name exactly as the
        // server gave it.
        waitFor { (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<HiddenStoreItemView>().any { it.binding.tvTitle.text.toString() == "Bakery 100% (Bread bag)" } }
    }

    @Test
    fun aRemovalThatFailsIsToldAndTheSpinnerGoes() {
        devServer.accountDesk.addHiddenStoreCode("BAKERY-7", "S-7", "Bakery", "Bread bag")
        ApiClientHolder.getInstance().api.velraTix(UnlockHiddenStoreRequest("BAKERY-7", userId)).blockingGet()
        val screen = Robolectric.buildActivity(HiddenStoresActivity::class.java).setup().get()
        val list = screen.binding.storeList
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<HiddenStoreItemView>()
        waitFor { rows().size == 1 }
        screen.binding.header.button.performClick()
        val bakery = rows().single()
        waitFor { bakery.binding.ivDelete.visibility == View.VISIBLE }
        // The server is closed only after the row has loaded, so only the removal call fails.
        devServer.close()
        bakery.binding.ivDelete.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == context.getString(com.app.tgtg.R.string.generic_error_unable_to_connect_to_internet_please_try_again_later) }
        assertEquals(View.GONE, screen.binding.loadingView.visibility)
    }

    @Test
    fun aListThatCantBeHadIsTold() {
        // Closing the server before the screen is built makes the very first list load fail.
        devServer.close()
        val screen = Robolectric.buildActivity(HiddenStoresActivity::class.java).setup().get()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == context.getString(com.app.tgtg.R.string.generic_error_unable_to_connect_to_internet_please_try_again_later) }
        assertEquals(View.GONE, screen.binding.loadingView.visibility)
    }
}

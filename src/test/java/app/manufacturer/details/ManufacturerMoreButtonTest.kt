package app.manufacturer.details

import android.widget.FrameLayout
import adapter.ListEntry
import app.checkout.ScreenClickListener
import app.handlers.ItemActionHandler
import com.app.tgtg.model.remote.item.response.Item
import holder.ItemHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A card's "more" button runs the handler set as its holder's listener; without one the click is ignored. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerMoreButtonTest {

    @Test
    fun moreButtonRunsTheCardsHandler() {
        val screen = object : ManufacturerItemView {
            override fun showItem(item: Item) {}
            override fun showClosedState() {}
            override fun onItemClicked(item: Item) {}
        }
        val adapter = ManufacturerItemAdapter(screen, arrayListOf(ListEntry<Item>()))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder as ManufacturerItemAdapter.ItemViewHolder, 0)
        val more = holder.binding.moreButton
        more.performClick()

        var runs = 0
        ((shadowOf(more).onClickListener as ScreenClickListener).target as ItemHolder).listener = ItemActionHandler { runs++ }
        more.performClick()

        assertEquals(1, runs)
    }
}

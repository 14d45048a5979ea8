/*
 * A row view for one hidden store, built from an inflated layout whose child views are bound by
 * hand in init. Setting item fills the title and logo. setMode switches the row between two modes.
 * In default mode the whole row is clickable and hands the item to onShowConsumer. In editing mode
 * only the delete icon acts, handing the item to onDeleteConsumer.
 */
package app.solbenia

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.util.Consumer
import bindings.HiddenStoreItemBinding
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import utils.ViewUtils

@SuppressLint("ViewConstructor")
class HiddenStoreItemView(
    context: Context,
    val onShowConsumer: Consumer<Item>,
    private val onDeleteConsumer: Consumer<Item>
) : LinearLayout(context) {

    var item: Item? = null
        set(value) {
            // Assigning null throws here.
            val item = value!!
            field = item
            // With store name "North" and item name "Bag" the title is "North (Bag)"; with no
            // store name it is just "Bag".
            var titleText = item.store.storeNameAndBranch
                ?.let { name ->
                    "$name (${ViewUtils.getItemName(context, item)})"
                }?.let { text ->
                    text
                }
                ?: ViewUtils.getItemName(context, item)
            binding.tvTitle.text = titleText

            // The image view's context must be an Activity, or this cast throws.
            ViewUtils.loadImage(
                binding.ivStoreLogo.context as Activity,
                item.logoPicture.currentUrl, binding.ivStoreLogo
            )
        }

    lateinit var binding: HiddenStoreItemBinding

    init {
        // The layout is inflated unattached and then added, so it sits as a child inside this
        // LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.hidden_store_list_item, this, false)
        addView(view)
        // Each lookup throws a NullPointerException that names the missing view id.
        binding = HiddenStoreItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.container) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.container)}"),
            view.findViewById(R.id.ivDelete) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ivDelete)}"),
            view.findViewById(R.id.ivOpen) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ivOpen)}"),
            view.findViewById(R.id.ivStoreLogo) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ivStoreLogo)}"),
            view.findViewById(R.id.tvTitle) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.tvTitle)}")
        )
    }

    fun setClickableBackground(clickable: Boolean) {
        if (clickable) {
            val typedValue = TypedValue()
            // Passing true resolves the theme attribute through references to a concrete resource
            // id.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            binding.container.setBackgroundResource(typedValue.resourceId)
        } else {
            // A resource id of 0 removes the background.
            binding.container.setBackgroundResource(0)
        }
    }

    fun setMode(mode: Int) {
        // Mode values other than the two constants leave the row unchanged.
        when (mode) {
            DEFAULT_MODE -> {
                binding.ivOpen.visibility = View.VISIBLE
                binding.ivDelete.visibility = View.GONE
                setClickableBackground(true)
                binding.root.isClickable = false
                setOnClickListener {
                    // The item is read at click time, so a click before item is set does nothing.
                    onShowConsumer.accept(item ?: return@setOnClickListener)
                }
            }

            EDITING_MODE -> {
                binding.ivDelete.visibility = View.VISIBLE
                binding.ivOpen.visibility = View.GONE
                setClickableBackground(false)
                setOnClickListener(null)
                binding.root.isClickable = false
                // This listener stays attached after a switch back to default mode, but the icon
                // is then GONE.
                binding.ivDelete.setOnClickListener {
                    onDeleteConsumer.accept(item ?: return@setOnClickListener)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
        const val EDITING_MODE = 1
    }
}

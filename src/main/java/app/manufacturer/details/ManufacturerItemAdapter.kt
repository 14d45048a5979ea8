/*
 * Binds manufacturer items into a RecyclerView, with a loading row type beside the item rows.
 * onBindViewHolder first stamps each Item with flags that depend on its position (first row, extra
 * content after the last row). ItemViewHolder.bind then reads those flags while it fills the card:
 * images, name, status, prices, pickup text, badges, dimming and an accessibility description. An
 * entry with no item is bound as an empty row that hides the card. The showAdditionalContent
 * switch is set by the page handler and only takes effect on the next bind.
 */
package app.manufacturer.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import android.graphics.Paint
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActionClickListener
import app.checkout.ScreenClickListener
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import dagger.hilt.android.internal.managers.FragmentComponentManager
import preferences.AppPreferences
import utils.DateParser
import util.parse
import utils.ViewUtils
import helpers.PreferenceUtils
import formatting.PriceFormatter
import adapter.ItemAdapterBase
import adapter.ListEntry
import databinding.RecyclerItemLoadingBinding
import databinding.ListItemManufacturerBinding
import order.dao.UserManager
import holder.ItemHolder

/**
 * Adapter for manufacturer items.
 */
class ManufacturerItemAdapter(
    private val itemChangedCallback: ManufacturerItemView,
    private val items: ArrayList<ListEntry<Item>>?,
) : ItemAdapterBase<Item>(itemChangedCallback, items) {

    /**
     * Turned on by the page handler once paging ends; it is read on every bind and never reset in
     * this class.
     */
    var showAdditionalContent = false

    /**
     * Wraps the item-card binding together with the callback that is passed into each ItemHolder.
     */
    class ItemViewHolder(
        val binding: ListItemManufacturerBinding,
        private val itemChangedCallback: ManufacturerItemView,
    ) : ItemAdapterBase.ItemViewHolderBase<Item>(binding, itemChangedCallback) {

        override fun bind(entry: ListEntry<Item>?) {
            val holder = ItemHolder(entry?.value, binding, itemChangedCallback)
            val item = holder.item

            if (item != null) {
                // A reused row may come from the empty row, which hid the card.
                binding.itemCard.visibility = View.VISIBLE
                val coverImageUrl: String? = item.information.coverPicture.currentUrl

                // The old image is cleared before the new load starts, so a recycled card does not
                // keep the previous item's picture during loading.
                ViewUtils.clearImage(binding.ivStoreCoverImage)

                ViewUtils.loadCoverImage(
                    FragmentComponentManager.findActivity(binding.root.context) as Activity,
                    coverImageUrl,
                    binding.ivStoreCoverImage
                )

                val logoImageUrl: String? = item.logoPicture.currentUrl

                ViewUtils.clearImage(binding.ivStoreLogo)

                ViewUtils.loadLogoImage(
                    FragmentComponentManager.findActivity(binding.root.context) as Activity,
                    logoImageUrl,
                    binding.ivStoreLogo
                )
                binding.itemName.text = ViewUtils.getItemName(binding.root.context, item)
                binding.itemName.visibility = View.VISIBLE

                // Items that are inactive today show the closed label. All other items show the
                // delivery text, with estimatedDelivery filled into the string's placeholder
                // through String.format.
                var message: String = if (item.itemState == ItemState.INACTIVE_TODAY) {
                    val format =
                        com.app.tgtg.R.string.store_item_label_closed;
                    binding.root.getContext().getString(format)

                } else {
                    val format = com.app.tgtg.R.string.mnu_delivery_in_x_days;
                    val arg0 = item.information?.manufacturerInformation?.estimatedDelivery
                    val string = binding.root.getContext().getString(format)
                    String.format(string, arg0)
                }

                binding.statusLabel.text = message
                binding.statusLabel.visibility = View.VISIBLE

                binding.priceText.text = PriceFormatter.formatPrice(item.information.displayPrice, 1)
                val available: Boolean = ViewUtils.isAvailable(item)
                // Available items get a dark brand-green price and unavailable items a gray one;
                // the same availability test dims the images and rows further down.
                val priceColorResource = if (available) {
                    R.color.brand_green_dark
                } else {
                    R.color.gray
                }
                binding.priceText.setTextColor(ContextCompat.getColor(binding.root.context, priceColorResource))

                val lastChange: Boolean = item.isLastChange
                binding.lastChangeBadge.setVisibility(if (lastChange) View.VISIBLE else View.GONE)

                // A pickup start on another day shows its formatted date inside the
                // collection-date string.
                if (item.pickupInterval.intervalStart != null && !DateParser.isToday(item.pickupInterval.intervalStart)) {
                    binding.pickupDateText.text = String.format(
                        binding.root.context.getString(R.string.discover_bucket_collection_in_certain_date),
                        DateParser.formatDate(
                            DateParser.parseDate(
                                item.pickupInterval.intervalStart
                            )
                        )
                    )
                } else if (DateUtils.isToday(item.pickupInterval.intervalStart.parse() + DateUtils.DAY_IN_MILLIS)) {
                    binding.pickupDateText.text =
                        ViewUtils.getStockText(binding.root.context, item, false)
                } else {
                    //Temporarily clears soldOutAt of a sold-out item while the pickup text is built
                    val oldValueSoldoutDate = item.soldOutAt
                    // A start that falls today ends up here, because today plus one day is
                    // tomorrow and fails the check above. For a SOLD_OUT item, soldOutAt is
                    // blanked so the stock text is built as if no sell-out time were known.
                    if (item.itemState === ItemState.SOLD_OUT) {
                        item.soldOutAt = ""
                    }
                    // Restoring right after this call keeps the shared Item intact for the content
                    // description below, which calls getStockText again.
                    binding.pickupDateText.text =
                        ViewUtils.getStockText(binding.root.context, item, false)
                    //Restore the value of SoldOutAt
                    item.soldOutAt = oldValueSoldoutDate
                }
                binding.pickupBackground.background = ViewUtils.getStockBackground(
                    binding.root.context,
                    item,
                    8
                )

                val newItem: Boolean = item.itemIsNew
                binding.newBadge.visibility = if (newItem) View.VISIBLE else View.GONE

                // The struck-through original value appears only when displayValue exists and is
                // nonzero; for example, minorUnits 0 hides it just like a missing value. The
                // strike flag is OR-ed in, so the view's other paint flags stay set.
                val displayValue = item.information.displayValue
                if (displayValue != null) {
                    if (displayValue.minorUnits != 0) {
                        binding.originalPriceText.visibility = View.VISIBLE
                        binding.originalPriceText.text =
                            PriceFormatter.formatPrice(item.information.displayValue, 1)
                        binding.originalPriceText.paintFlags =
                            binding.originalPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        binding.originalPriceText.visibility = View.GONE
                    }
                } else {
                    binding.originalPriceText.visibility = View.GONE
                }

                // Unavailable items fade these four views to 40% opacity.
                binding.ivStoreCoverImage.alpha = if (ViewUtils.isAvailable(item)) 1.0f else 0.4f
                binding.imageContainer.alpha = if (ViewUtils.isAvailable(item)) 1.0f else 0.4f
                binding.pickupRow.alpha = if (ViewUtils.isAvailable(item)) 1.0f else 0.4f
                binding.ratingRow.alpha = if (ViewUtils.isAvailable(item)) 1.0f else 0.4f

                // Builds the row's content description from the store, item name, stock text,
                // pickup interval, distance, sale price and regular value, each followed by "...
                // ". Unlike the visible price line, it always includes the regular value.
                val context = binding.root.getContext()
                val builder = StringBuilder()
                builder
                    .append(item.store.storeNameAndBranch)
                    .append("... ")
                    .append(ViewUtils.getItemName(context, item))
                    .append("... ")
                    .append(ViewUtils.getStockText(context, item, true))
                    .append("... ")
                    .append(
                        DateParser.formatPickupInterval(
                            context,
                            item.pickupInterval,
                            item.itemState,
                            false
                        )
                    )
                    .append("... ")
                    .append(PriceFormatter.formatDistance(item.distance))
                    .append("... ")
                    .append(
                        String.format(
                            context.getString(R.string.voice_over_sale_price),
                            PriceFormatter.formatPrice(item.information.displayPrice, 1)
                        )
                    )
                    .append("... ")
                    .append(
                        String.format(
                            context.getString(R.string.voice_over_regular_value),
                            PriceFormatter.formatPrice(item.information.displayValue, 1)
                        )
                    )
                    .append("... ")
                val contentDescription = builder.toString()
                binding.root.setContentDescription(contentDescription)

                // Card taps and the more button each get a listener built around the same
                // ItemHolder.
                binding.itemCard.setOnClickListener(ActionClickListener(2, holder))

                // This flag is set for each position in onBindViewHolder, before bind runs.
                binding.additionalContent.visibility = if (item.showAdditionalContentAfterLastItem) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The tooltip anchor shows only on the first row, and only while the per-user
                // preference stored under the user id and "_showManufacturerItemToolTip" reads
                // true. True is passed as the fallback.
                val shouldShowTooltip =
                        item.isFirstItem && PreferenceUtils.getUserBoolean(
                            UserManager.getUser().userId,
                            "_showManufacturerItemToolTip",
                            AppPreferences.usersettings,
                            true,
                        )
                binding.tooltipAnchor.visibility = if (shouldShowTooltip) View.VISIBLE else View.GONE
            } else {
                // Empty row, from an entry with no item value: the card is hidden while the extra
                // content and the tooltip anchor are shown.
                binding.itemCard.setVisibility(View.GONE)
                binding.additionalContent.visibility = View.VISIBLE
                binding.tooltipAnchor.setVisibility(View.VISIBLE)
            }

            // Set for both item rows and empty rows, so the more button gets a listener tied to
            // this holder either way.
            binding.moreButton.setOnClickListener(ScreenClickListener(4, holder))

        }

        /**
         * Does nothing; the card keeps its last bound views until the next bind.
         */
        override fun unbind() {

        }
    }

    /**
     * Returns item ViewHolder or loading ViewHolder based on viewType
     *
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // VIEW_TYPE_ITEM inflates an item card and type 0 a loading row; any other type throws
        // IllegalStateException.
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListItemManufacturerBinding.inflate(layoutInflater)
                ItemViewHolder(
                    binding = binding,
                    itemChangedCallback = itemChangedCallback,
                )
            }
            0 -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = RecyclerItemLoadingBinding.inflate(layoutInflater)
                ItemAdapterBase.LoadingViewHolder(binding)
            }
            else -> throw IllegalStateException("view not set")
        }
    }

    /**
     * Writes position flags onto the Item before binding, because bind reads them back. Example:
     * with two entries and showAdditionalContent on, position 1 gets
     * showAdditionalContentAfterLastItem set to true. With three or more entries no row gets it,
     * and only position 0 is marked as first.
     */
    override fun onBindViewHolder(holder: ItemAdapterBase.ViewHolderBase, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                val item = items?.get(position)?.value
                item?.isFirstItem = position == 0
                item?.showAdditionalContentAfterLastItem =
                    position == items?.size?.minus(1) && items?.size!! < 3 && showAdditionalContent
                (holder as ItemViewHolder).bind(items?.get(position))
            }
            // Loading rows only have unbind called; they carry no data to bind.
            0 -> {
                holder.unbind()
            }
        }
    }
}

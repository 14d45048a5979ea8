/*
 * Binds a list of ListEntry<Item> records into RecyclerView rows. Item entries get a full card
 * showing store, pickup window, price, stock, rating and distance, and type-0 entries get a
 * loading row. onCreateViewHolder picks the holder by view type. ItemViewHolder.bind then wraps
 * the entry's Item and binding in an ItemPresenter and writes every field of the card, setting
 * visibility, colour and alpha on each bind because RecyclerView reuses holders. The adapter hands
 * itemChangedCallback to the base adapter and to each holder and presenter, and the click
 * listeners receive the presenter.
 */
package app.item.adapter

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import app.ui.SwitchClickListener
import formatting.PriceFormatter
import utils.DateParser
import utils.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import dagger.hilt.android.internal.managers.FragmentComponentManager
import recycler.ItemAdapterBase
import recycler.ItemAdapterBase.LoadingViewHolder
import recycler.ListEntry
import colors.ColorResolver
import databinding.ListItemViewBinding
import databinding.RecyclerItemLoadingBinding
import java.text.DecimalFormat

class ItemListAdapter(private val itemChangedCallback: ItemChangedCallback, items: ArrayList<ListEntry<Item>>) : ItemAdapterBase<Item>(itemChangedCallback, items) {

    /**
     * Any view type other than ITEM_VIEW_TYPE or 0 throws IllegalStateException, so entries must
     * only ever report these two types.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == ITEM_VIEW_TYPE) {
            val v = LayoutInflater.from(parent.context)
            val binding = ListItemViewBinding.inflate(v)
            ItemViewHolder(binding, itemChangedCallback)
        } else if (type == 0) {
            val v = LayoutInflater.from(parent.context)
            val binding = RecyclerItemLoadingBinding.inflate(v)
            LoadingViewHolder(binding)
        } else {
            throw IllegalStateException("view not set")
        }
    }

    class ItemViewHolder(binding: ListItemViewBinding, private val itemChangedCallback: ItemChangedCallback) : ItemAdapterBase.ItemViewHolderBase<Item>(binding, itemChangedCallback) {
        /**
         * Kept as the general ViewDataBinding. bind checks that it is a ListItemViewBinding before
         * use, and that check smart-casts it when it is passed to ItemPresenter.
         */
        private val binding: ViewDataBinding = binding

        /**
         * Does nothing, so a holder keeps its listeners and images until the next bind overwrites
         * them.
         */
        override fun unbind() {
        }

        override fun bind(item: ListEntry<Item>?) {
            val context = binding.root.context

            // A null entry or a null item skips all the work, so the row keeps whatever it showed
            // when it was last bound.
            if (item != null && item.item != null && binding is ListItemViewBinding) {
                val itemViewModel = ItemPresenter(item.item!!, binding, itemChangedCallback)

                // The old picture is cleared first so that a reused row does not keep the previous
                // item's image.
                ViewUtils.clearImage(itemViewModel.binding.ivStoreCoverImage)
                // findActivity unwraps Hilt's fragment context wrapper to reach the Activity that
                // the image loader needs.
                ViewUtils.loadImage(FragmentComponentManager.findActivity(itemViewModel.binding.root.context) as Activity, item.item!!.information.coverPicture.currentUrl, itemViewModel.binding.ivStoreCoverImage)
                ViewUtils.clearImage(itemViewModel.binding.ivStoreLogo)
                ViewUtils.loadLogoImage(FragmentComponentManager.findActivity(itemViewModel.binding.root.context) as Activity, item.item!!.logoPicture.currentUrl, itemViewModel.binding.ivStoreLogo)
                // A blank store name hides the label rather than leaving an empty line.
                if (ViewUtils.isBlankText(item.item!!.store.storeNameAndBranch)) {
                    itemViewModel.binding.storeName.visibility = View.GONE
                } else {
                    itemViewModel.binding.storeName.text = item.item!!.store.storeNameAndBranch
                    itemViewModel.binding.storeName.visibility = View.VISIBLE
                }
                itemViewModel.binding.status.text = ViewUtils.getItemName(context, item.item!!)
                itemViewModel.binding.status.visibility = View.VISIBLE

                val pickupInterval = item.item!!.pickupInterval
                val itemState = item.item!!.itemState

                with(itemViewModel.binding.root) {
                    itemViewModel.binding.pickupTime.visibility = View.VISIBLE
                    // The closed label is shown when the item is inactive today or either end of
                    // the interval is missing. This check also ensures that the intervalStart!!
                    // calls in the else branch cannot fail.
                    if (itemState == ItemState.INACTIVE_TODAY || pickupInterval.intervalStart == null || pickupInterval.intervalEnd == null) {
                        itemViewModel.binding.pickupTime.text = context.getString(R.string.store_item_label_closed)
                    } else {
                        itemViewModel.binding.pickupTime.text =
                                when {
                                    DateParser.isToday(pickupInterval.intervalStart!!) -> {
                                        String.format(
                                                context.getString(R.string.discover_pickup_time_today),
                                                DateParser.formatPickupTime(context, pickupInterval)
                                        )
                                    }
                                    DateParser.isTomorrow(pickupInterval.intervalStart!!) -> {
                                        String.format(
                                                context.getString(R.string.discover_pickup_time_tomorrow), DateParser.formatPickupTime(context, pickupInterval)
                                        )
                                    }
                                    else -> {
                                        DateParser.formatPickupInterval(context, pickupInterval, itemState, true)
                                    }
                                }
                    }
                    // Starts judged soon are drawn in black, and later ones in brand green.
                    val colorPickupTime = if (DateParser.isSoon(pickupInterval.intervalStart)) {
                        android.R.color.black
                    } else {
                        R.color.brand_green_dark
                    }
                    itemViewModel.binding.pickupTime.setTextColor(ColorResolver.resolveColor(itemViewModel.binding.pickupTime.context, colorPickupTime))
                }

                itemViewModel.binding.price.text = PriceFormatter.formatPrice(item.item!!.information.displayPrice, 1)
                // Unavailable items get gray price text. The check further down also fades the
                // cover image and overlay to 0.4 alpha for the same items.
                var colorPrice = if (!ViewUtils.isAvailable(item.item!!)) {
                    R.color.gray
                } else {
                    R.color.brand_green_dark
                }
                itemViewModel.binding.price.setTextColor(ColorResolver.resolveColor(binding.root.context, colorPrice))

                itemViewModel.binding.favIcon.updateFavoriteIcon(item.item!!.favorite, false, false)

                itemViewModel.binding.lastChangeBadge.visibility = if (item.item!!.isLastChange) View.VISIBLE else View.GONE

                // When a pickup has a known start that is not soon, the line reads "collection on
                // <date>". Otherwise it shows the stock text.
                if (item.item!!.pickupInterval.intervalStart != null && !DateParser.isSoon(item.item!!.pickupInterval.intervalStart)) {
                    itemViewModel.binding.collectionText.text = String.format(
                            binding.root.context.getString(R.string.discover_bucket_collection_in_certain_date),
                            DateParser.formatDate(DateParser.parseDate(item.item!!.pickupInterval.intervalStart!!))
                    )
                } else {
                    itemViewModel.binding.collectionText.text = ViewUtils.getStockText(binding.root.context, item.item!!, false)
                }
                itemViewModel.binding.background.background = ViewUtils.getStockBackground(binding.root.context, item.item!!, 8)

                itemViewModel.binding.newBadge.visibility = if (item.item!!.itemIsNew) View.VISIBLE else View.GONE

                if (item.item!!.information.displayValue != null) {
                    // The struck-through original value appears only when it exists and is
                    // non-zero in minor units. A value of 0 minorUnits hides it, just as a null
                    // value does.
                    if (item.item!!.information.displayValue!!.minorUnits != 0) {
                        itemViewModel.binding.originalPrice.visibility = View.VISIBLE
                        itemViewModel.binding.originalPrice.text = PriceFormatter.formatPrice(item.item!!.information.displayValue, 1)
                        itemViewModel.binding.originalPrice.paintFlags = itemViewModel.binding.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        itemViewModel.binding.originalPrice.visibility = View.GONE
                    }
                } else {
                    itemViewModel.binding.originalPrice.visibility = View.GONE
                }

                if (ViewUtils.isAvailable(item.item!!)) {
                    itemViewModel.binding.ivStoreCoverImage.alpha = 1F
                    itemViewModel.binding.imageOverlay.alpha = 1F
                } else {
                    itemViewModel.binding.ivStoreCoverImage.alpha = 0.4F
                    itemViewModel.binding.imageOverlay.alpha = 0.4F
                }

                itemViewModel.binding.distance.text = PriceFormatter.formatDistance(item.item!!.distance)
                // A distance of exactly 0.0 hides the distance text, even though it was already
                // formatted above.
                if (item.item!!.distance == 0.0) {
                    ViewHelpers.setVisible(itemViewModel.binding.distance, false)
                } else {
                    ViewHelpers.setVisible(itemViewModel.binding.distance, true)
                }

                // With a rating, the rating text and icon are shown. The separator and spacer
                // between rating and distance appear only for a non-zero distance, so a 0.0
                // distance leaves the rating standing alone. Without a rating, all four views are
                // hidden.
                if (item.item!!.information.averageOverallRating != null) {
                    ViewHelpers.setVisible(itemViewModel.binding.itemRating, true)
                    ViewHelpers.setVisible(itemViewModel.binding.ratingIcon, true)
                    ViewHelpers.setVisible(itemViewModel.binding.distanceSeparator, true)
                    ViewHelpers.setVisible(itemViewModel.binding.space, true)
                    // "#.0" always prints exactly one decimal and drops a leading zero. For
                    // example, 4.0 gives "4.0" and 0.5 gives ".5".
                    itemViewModel.binding.itemRating.text = DecimalFormat("#.0").format(item.item!!.information.averageOverallRating!!.rating)
                    if (item.item!!.distance == 0.0) {
                        ViewHelpers.setVisible(itemViewModel.binding.distanceSeparator, false)
                        ViewHelpers.setVisible(itemViewModel.binding.space, false)
                    } else {
                        ViewHelpers.setVisible(itemViewModel.binding.distanceSeparator, true)
                        ViewHelpers.setVisible(itemViewModel.binding.space, true)
                    }
                } else {
                    ViewHelpers.setVisible(itemViewModel.binding.itemRating, false)
                    ViewHelpers.setVisible(itemViewModel.binding.ratingIcon, false)
                    ViewHelpers.setVisible(itemViewModel.binding.distanceSeparator, false)
                    ViewHelpers.setVisible(itemViewModel.binding.space, false)
                }


                ViewHelpers.setOnSafeClickListener(itemViewModel.binding.favIcon, FavoriteClickListener(itemViewModel))

                // Screen readers get a single combined description, with "... " between parts so
                // each one is read with a pause. It uses the true variant of the stock text and
                // the false variant of the interval text, the opposite of the flags passed for the
                // visible labels.
                itemViewModel.binding.root.contentDescription = (
                        "${item.item!!.store.storeNameAndBranch}... " +
                        ViewUtils.getItemName(context, item.item!!) + "... " +
                        ViewUtils.getStockText(context, item.item!!, true) + "... " +
                        DateParser.formatPickupInterval(context, item.item!!.pickupInterval, item.item!!.itemState, false) + "... " +
                        PriceFormatter.formatDistance(item.item!!.distance) + "... " +
                        String.format(context.getString(R.string.voice_over_sale_price), PriceFormatter.formatPrice(item.item!!.information.displayPrice, 1)) + "... " +
                        String.format(context.getString(R.string.voice_over_regular_value), PriceFormatter.formatPrice(item.item!!.information.displayValue, 1)) + "... "
                        )

                // A tap on the whole row goes to SwitchClickListener, which is given the same
                // presenter that the favourite icon's listener uses.
                itemViewModel.binding.root.setOnClickListener(SwitchClickListener(3, itemViewModel))
            }
        }
    }

}

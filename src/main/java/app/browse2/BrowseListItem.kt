/*
 * Fills one browse-list row from an Item and turns a tap on the row's heart icon into a favorite
 * toggle sent to the remote API. bindViewHolder rewrites the row's child views on every bind,
 * setting both visible and hidden states for optional views, because a recycled row still holds
 * the last item's values. It also stores the item as a tag on the row view. updateFavorite runs
 * from the heart's click listener, flips the Item's favorite flag in place after the request
 * succeeds, and uses that tag to check whether the row still shows the same item. The last three
 * overrides tell the list framework how to inflate and identify this row type.
 */
package app.browse2

import formatting.PriceFormatter
import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.HttpErrors
import utils.ViewHelpers
import androidx.recyclerview.widget.RecyclerView
import preferences.AppPreferences
import utils.DateParser
import auth.TokenRefresher
import utils.ViewUtils
import com.app.tgtg.R
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ItemState
import app.remote.api.ApiClientHolder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import colors.ColorResolver
import items.AbstractListItem
import java.net.HttpURLConnection
import java.text.DecimalFormat
import java.text.NumberFormat
import logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * item may be null; then the whole let block in bindViewHolder is skipped, so the row keeps
 * whatever content and content description it had before.
 */
class BrowseListItem(val item: Item?, private val onItemClick: (Item) -> Unit ) : AbstractListItem() {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        // The cast throws if the holder was not built by this class's createViewHolder.
        holder as BrowseListItemViewHolder
        holder.itemView.isSelected = this.selected
        // updateFavorite compares this tag by identity after its network call, so the tag must be
        // set on every bind, even before the null check on item.
        holder.view.setTag(R.id.browse_list_item, item)
        holder.view.apply {
            item?.let { item ->


                val coverImageUrl = item.information.coverPicture.currentUrl
                // The same ImageView is reused for other items, so it is cleared on each bind
                // before the new cover load starts.
                ViewUtils.clearImage(findViewById<ImageView>(R.id.ivStoreCoverImage))
                // The cast assumes the view's context resolves to an Activity; any other result
                // throws.
                ViewUtils.loadCoverImage(FragmentComponentManager.findActivity(context) as Activity, coverImageUrl, findViewById<ImageView>(R.id.ivStoreCoverImage))

                val logoPictureUrl = item.logoPicture.currentUrl
                ViewUtils.clearImage(findViewById<ImageView>(R.id.ivStoreLogo))
                ViewUtils.loadLogoImage(FragmentComponentManager.findActivity(context) as Activity, logoPictureUrl, findViewById<ImageView>(R.id.ivStoreLogo))

                // Shown again in the else branch because an earlier bind of this recycled row may
                // have hidden it.
                if(ViewUtils.isBlankText(item.store.storeNameAndBranch)) {
                    findViewById<TextView>(R.id.storeName).visibility = View.GONE
                }else {
                    findViewById<TextView>(R.id.storeName).setText(
                        item.store.storeNameAndBranch
                    )
                    findViewById<TextView>(R.id.storeName).visibility = View.VISIBLE
                }

                findViewById<TextView>(R.id.itemName).setText(
                    ViewUtils.getItemName(context, item)
                )
                findViewById<TextView>(R.id.itemName).visibility = View.VISIBLE

                val pickupInterval = item.pickupInterval
                val distance = item.distance
                val itemState = item.itemState

                findViewById<TextView>(R.id.tvPickupTimes).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPickupTimes).apply {
                    text = when {
                        // Branches are tried in order, so a closed state or a missing bound wins
                        // over the date checks; for example, an INACTIVE_TODAY item starting today
                        // still shows the closed label. These null checks also keep the !! in the
                        // next two branches from throwing.
                        itemState == ItemState.INACTIVE_TODAY || pickupInterval.intervalStart == null || pickupInterval.intervalEnd == null -> context.getString(
                            R.string.store_item_label_closed
                        )

                        DateParser.isToday(pickupInterval.intervalStart!!) -> String.format(
                            context.getString(R.string.discover_pickup_time_today),
                            DateParser.formatPickupTime(context, pickupInterval)
                        )

                        DateParser.isTomorrow(pickupInterval.intervalStart!!) -> String.format(
                            context.getString(R.string.discover_pickup_time_tomorrow),
                            DateParser.formatPickupTime(context, pickupInterval)
                        )

                        else -> DateParser.formatPickupInterval(context, pickupInterval, itemState, true)
                    }

                    // Black is used when isSoon holds for the start, otherwise the brand green;
                    // this is also evaluated in the closed case, where the start may be null.
                    setTextColor(
                        ColorResolver.getColor(
                            context,
                            if (DateParser.isSoon(
                                    pickupInterval.intervalStart
                                )
                            ) android.R.color.black else R.color.brand_green_dark
                        )
                    )
                }

                // Item Price
                findViewById<TextView>(R.id.tvPrice).text = PriceFormatter.formatPrice(item.information.displayPrice, 1)
                // Unavailable items get a gray price, matching the faded cover set further down.
                findViewById<TextView>(R.id.tvPrice).setTextColor(
                    ColorResolver.getColor(
                        context,
                        if (!ViewUtils.isAvailable(item)) R.color.gray else R.color.brand_green_dark
                    )
                )

                // No animation on bind; the animated update with tooltip happens only after a
                // successful toggle in updateFavorite.
                findViewById<FavoriteIconView>(R.id.favIcon).updateFavoriteIcon(item.favorite, animate = false, showTooltip = false)

                // Stock text & icon
                item.apply {
                    findViewById<ImageView>(R.id.tvStockImage).visibility = if (item.isLastChange) View.VISIBLE else View.GONE
                    // A known start that is not soon shows the collection date in place of the
                    // stock text; a null or soon start falls through to the stock text.
                    if (item.pickupInterval.intervalStart != null && !DateParser.isSoon(item.pickupInterval.intervalStart)) {
                        findViewById<TextView>(R.id.tvStockText).apply {
                            text = String.format(
                                context.getString(R.string.discover_bucket_collection_in_certain_date),
                                DateParser.formatDate(DateParser.parseDate(item.pickupInterval.intervalStart))
                            )
                        }
                    } else {
                        findViewById<TextView>(R.id.tvStockText).text = ViewUtils.getStockText(context, item, voiceOver = false)
                    }
                    findViewById<LinearLayout>(R.id.stockLayout).apply {
                        background = ViewUtils.getStockBackground(context, item, 8)
                    }
                }

                // NEW label
                val isNew = item.itemIsNew
                // Set on both outcomes, so a recycled row never keeps an old NEW label.
                findViewById<TextView>(R.id.tvNew).visibility = if (isNew) View.VISIBLE else View.GONE

                // Old price value
                if (item.information.displayValue != null && item.information.displayValue?.minorUnits != 0) {
                    // The old price appears only when displayValue exists and its minorUnits is
                    // not 0; a value of 0 minor units hides it like a null one.
                    findViewById<TextView>(R.id.tvOldPrice).text = PriceFormatter.formatPrice(item.information.displayValue, 1)
                    // The strike flag is OR-ed in, so other paint flags stay; the else branch
                    // hides the view and does not clear the flag.
                    findViewById<TextView>(R.id.tvOldPrice).paintFlags = findViewById<TextView>(R.id.tvOldPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.tvOldPrice).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvOldPrice).visibility = View.GONE
                }

                // Sold out
                val alpha = if (ViewUtils.isAvailable(item)) 1f else 40f / 100
                // 40f / 100 gives 0.4, so an unavailable item's cover and gradient are drawn at
                // 40% opacity and an available one at full opacity; the logo and texts keep their
                // own alpha.
                findViewById<ImageView>(R.id.ivStoreCoverImage).alpha = alpha
                findViewById<LinearLayout>(R.id.gradient).alpha = alpha


                // The text is set even when the check below hides the view.
                findViewById<TextView>(R.id.distance).text = PriceFormatter.formatDistance(item.distance)

                // Exact comparison: only a distance of exactly 0.0 hides it, so any nonzero value,
                // however small, is shown.
                if(item.distance == 0.0) {
                    ViewHelpers.setVisible(findViewById<TextView>(R.id.distance), false)
                }else {
                    ViewHelpers.setVisible(findViewById<TextView>(R.id.distance), true)
                }

                // The rating, its icon, the separator and the space are shown only when a rating
                // object is present.
                if (item.information.averageOverallRating != null) {
                    ViewHelpers.setVisible(findViewById<TextView>(R.id.itemRating), (true))
                    ViewHelpers.setVisible(findViewById<ImageView>(R.id.ratingIcon), true)
                    ViewHelpers.setVisible(findViewById<View>(R.id.distanceSeparator), true)
                    ViewHelpers.setVisible(findViewById<View>(R.id.space), true)

                    // The pattern always prints one decimal digit and no forced leading zero,
                    // using the locale's separator: 4.56 gives "4.6" and 0.5 gives ".5".
                    val df: NumberFormat = DecimalFormat("#.0")
                    findViewById<TextView>(R.id.itemRating).text = df.format(
                        item.information.averageOverallRating!!.rating
                    )
                    // With a rating but a distance of 0.0, the separator and space are hidden so
                    // only the rating remains.
                    if(item.distance == 0.0) {
                        ViewHelpers.setVisible(findViewById<View>(R.id.distanceSeparator), false)
                        ViewHelpers.setVisible(findViewById<View>(R.id.space), false)
                    }else {
                        ViewHelpers.setVisible(findViewById<View>(R.id.distanceSeparator), true)
                        ViewHelpers.setVisible(findViewById<View>(R.id.space), true)
                    }
                } else {
                    // Without a rating, all four views are hidden whatever the distance.
                    ViewHelpers.setVisible(findViewById<TextView>(R.id.itemRating), (false))
                    ViewHelpers.setVisible(findViewById<ImageView>(R.id.ratingIcon), false)
                    ViewHelpers.setVisible(findViewById<View>(R.id.distanceSeparator), false)
                    ViewHelpers.setVisible(findViewById<View>(R.id.space), false)
                }

                // The listener captures this bind's item and holder; the call below receives
                // exactly those.
                ViewHelpers.setOnSafeClickListener(findViewById<FavoriteIconView>(R.id.favIcon)) {
                    AppLogger.log("updateFavorite()     item.name = " + item.displayName)
                    // GlobalScope ties the request to no view lifecycle, so it finishes even after
                    // the row is recycled or the screen closes. It runs on the main thread, where the
                    // row and its heart are updated afterwards (the calls themselves suspend).
                    GlobalScope.launch(Dispatchers.Main) {
                        updateFavorite(item,onItemClick,holder)
                    }
                }


                //language accessibility
                contentDescription = if (item == null) "" else context.run {
                    // Spoken text joins store, item name, voice-over stock text, pickup interval,
                    // distance, sale price and regular value, each followed by "... ". Unlike the
                    // visible row, it includes distance and regular value even when those views
                    // are hidden.
                    StringBuilder()
                        .append("${item.store.storeNameAndBranch}... " )
                        .append("${ViewUtils.getItemName(context, item)}... " )
                        .append("${ViewUtils.getStockText(context, item, voiceOver = true)}... " )
                        .append("${DateParser.formatPickupInterval(context, item.pickupInterval, item.itemState, false)}... " )
                        .append("${PriceFormatter.formatDistance(item.distance)}... " )
                        .append("${String.format(getString(R.string.voice_over_sale_price), PriceFormatter.formatPrice(item.information.displayPrice, 1))}... " )
                        .append( String.format(getString(R.string.voice_over_regular_value), PriceFormatter.formatPrice(item.information.displayValue, 1)) + "... " ).toString()
                }
            }
        }
    }

    /**
     * Order: make sure a token is valid, send the toggled flag, retry once after a token refresh
     * on an unauthorized error, then update the item, the callback, the icon and the preference.
     * Any Throwable along the way is logged and dropped, so on failure the flag, icon, callback
     * and preference are left untouched.
     */
    private suspend fun updateFavorite(item: Item?,onItemClick: (Item) -> Unit,holder:BrowseListItemViewHolder) {
        item?.let { i ->
            val newFavorite = !i.favorite
            try {

                // If this throws, the request is never sent and the outer catch handles it.
                TokenRefresher.ensureValidToken()

                    try {
                        // The client is created lazily on first use and then kept in the shared
                        // holder for later calls.
                        if (ApiClientHolder.instance == null) {
                            ApiClientHolder.instance = ApiClientHolder(true)
                        }
                        // The request sends the opposite of the flag as it stood at the tap; the
                        // local flag is set to that value only after a call returns without throwing.
                        ApiClientHolder.instance!!.api.setFavorite(
                            i.information.itemId,
                            SetFavoriteRequest(newFavorite)
                        )
                    } catch (e: Exception) {
                        // The one retry runs only when HttpErrors.hasStatusCode accepts HTTP_UNAUTHORIZED for this
                        // exception and the token refresh returns true. Every other failure is
                        // rethrown to the outer catch.
                        if (HttpErrors.hasStatusCode(HttpURLConnection.HTTP_UNAUTHORIZED, e)) {
                            if (TokenRefresher.refreshToken(e)) {
                                if (ApiClientHolder.instance == null) {
                                    ApiClientHolder.instance = ApiClientHolder(true)
                                }
                                ApiClientHolder.instance!!.api.setFavorite(
                                    i.information.itemId,
                                    SetFavoriteRequest(newFavorite)
                                )
                            } else {
                                throw e
                            }
                        } else {
                            throw e
                        }

                    }

                // Set only after the first call or its retry returns, so a failed request never
                // changes the local flag.
                i.favorite = newFavorite

                // onItemClick is invoked only here, after a successful toggle, with the item
                // already holding its new favorite value.
                onItemClick(i)
                // During the request the row may have been rebound to another item; the identity
                // check skips the icon update then, and the next bind of this item shows the new
                // flag.
                if (holder.view.getTag(R.id.browse_list_item) === i) {
                    holder.view.findViewById<FavoriteIconView>(R.id.favIcon)
                        .updateFavoriteIcon(i.favorite, true, true)
                }
                // Set only on the success path.
                AppPreferences.setFavoritesChanged(true)
            } catch (t: Throwable) {
                // The failure is only logged; nothing tells the user, and the heart keeps its old
                // state.
                AppLogger.log("Exception Ignored: ${t.message}")
            }
        }
    }

    /**
     * The holder only keeps the inflated view; bindViewHolder and updateFavorite look up child
     * views from it each time.
     */
    override fun createViewHolder(v: View): RecyclerView.ViewHolder {
        return BrowseListItemViewHolder(v)
    }

    override fun getLayoutId(): Int {
        return R.layout.list_item_view
    }

    /**
     * The row's view-type id reuses the same resource id that bindViewHolder uses as the tag key.
     */
    override fun getType(): Int {return R.id.browse_list_item}

    class BrowseListItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}

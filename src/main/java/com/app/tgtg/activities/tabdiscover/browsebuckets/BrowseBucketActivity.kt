/*
 * Shows one discover bucket as a scrolling list. When a filler type is passed, a view model loads
 * the bucket; otherwise the bucket comes from DiscoverBucketHolder. Either way the bucket lands in
 * the bucket field, and updateContent rebuilds the adapter rows from it, choosing store rows or
 * item rows by the display type. After each rebuild, visible item rows are reported to
 * AnalyticsProvider: at once if the list is already laid out, or on the next completed layout
 * through pendingImpressionTrack. Results from the recommendation screen and from opened items are
 * passed back to the caller through setResult.
 */
package com.app.tgtg.activities.tabdiscover.browsebuckets

import formatting.PriceFormatter
import adapteritems.ListItem
import adapters.ItemListAdapter
import analytics.AnalyticsProvider
import analytics.ViewTrackingType
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import utils.ViewHelpers
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import browse.BrowseItemClickListener
import browse.BucketScrollListener
import browse.FoodCategory
import browse.HeaderItem
import browse.PreferencesHeaderItem
import browse.StoreItem
import cache.DiscoverBucketHolder
import com.app.tgtg.R
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.model.remote.discover.response.DiscoverBucket
import databinding.FakeDoorPopupBinding
import app.browse2.BrowseListItem
import listeners.ClickListenerAdapter
import app.bottomsheet.LoadingModalPopup
import utils.ViewUtils

class BrowseBucketActivity : BaseActivity() {
    private var title: String? = ""

    private var enterFrom: String? = null

    private lateinit var binding: FakeDoorPopupBinding

    private val viewModel by viewModels<BrowseBucketViewModel>()

    private var displayType: String? = ""
    private var fillerType: String? = ""

    private var bucket: DiscoverBucket? = null

    private var adapterHelper: LoadingModalPopup? = null
    private var adapter = ItemListAdapter<ListItem<*, *>>()
    /**
     * True while a visible-item report is still owed; the layout manager's onLayoutCompleted
     * reports and clears it once a layout shows at least one row.
     */
    private var pendingImpressionTrack: Boolean = true

    /**
     * Back closes with a slide to the right, the reverse of the slide used to open
     * recommendations; opened by a link (nothing under it), it goes on to the main screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isTaskRoot) {
                PriceFormatter.openMainScreen(this@BrowseBucketActivity)
                return
            }
            finish()
            overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FakeDoorPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.setStatusBarColor(window, this, R.color.background_beige)
        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Each extra may be absent, so these fields can be null; a null displayType with no filler
        // type leaves the adapter without item rows.
        title = intent.getStringExtra("TITLE")
        displayType = intent.getStringExtra("DISPLAY_TYPE")
        enterFrom = intent.getStringExtra("enter_from")

        val fillerTypeExtra = intent.getStringExtra("FILLER_TYPE")
        fillerType = fillerTypeExtra

        // Exactly one of the two branches below runs, chosen by whether FILLER_TYPE was passed.
        if (fillerTypeExtra != null) {
            // 👉 Filler bucket → use ViewModel
            with(viewModel) {
                bucket.observe(this@BrowseBucketActivity) {
                    this@BrowseBucketActivity.bucket = it
                    // A deep link names only the filler type; the rows follow the loaded bucket's display type.
                    if (displayType == null) displayType = it.displayType
                    updateContent()
                }

                error.observe(this@BrowseBucketActivity) {}
                loading.observe(this@BrowseBucketActivity) { isLoading ->
                    binding.loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
                }
                // The view model's empty flag can show the empty card on its own, apart from
                // updateContent's check for RECOMMENDATIONS.
                empty.observe(this@BrowseBucketActivity) { isEmpty ->
                    binding.recommendationEmptyCard.visibility = if (isEmpty) View.VISIBLE else View.GONE
                }

                loadFillerBucket(fillerTypeExtra)
            }
        }
        if (fillerTypeExtra == null) {
            // Without a filler type the bucket comes from the shared holder
            val type = displayType
            // The holder's bucket is used only when its bucketType contains this display type;
            // otherwise bucket stays null and updateContent builds only header rows.
            bucket = if (type != null && DiscoverBucketHolder.bucketType.contains(type)) DiscoverBucketHolder.bucket else null
            updateContent()
        }

        binding.recommendationEmptyCard.binding.closeButton.visibility = View.GONE

        binding.recommendationEmptyCard.setOnEditRecommendation {
            startRecommendationBrowse(this@BrowseBucketActivity)
        }

        ViewHelpers.setOnSafeClickListener(binding.toolbarBucket.ivToolbarBack) {
            onBackPressedDispatcher.onBackPressed()
        }

        // On the holder path this runs after updateContent, so the TITLE extra replaces the bucket
        // title. On the filler path the observer fires later, so the bucket title wins.
        binding.toolbarBucket.toolbarTitle.text = title

        // contentMargins() may emit more than once. Each emission resets the list's top padding to
        // 0 and its bottom padding to the bottom margin, and the subscription is handed to
        // addDisposable.
        addDisposable(
            contentMargins().subscribe { margins ->
                binding.rvView.setPadding(
                    binding.rvView.paddingLeft,
                    0,
                    binding.rvView.paddingRight,
                    margins.bottom,
                )
            },
        )

        // The empty card keeps a fixed 48 dp gap, converted by ViewUtils.dpToPx, added on top of
        // margins.top.
        addDisposable(
            contentMargins().subscribe { margins ->
                binding.recommendationEmptyCard.setPadding(
                    binding.recommendationEmptyCard.paddingLeft,
                    ViewUtils.dpToPx(48) + margins.top,
                    binding.recommendationEmptyCard.paddingRight,
                    margins.bottom,
                )
            },
        )

        setupAppBarElevation(
            binding.appBarLayout,
            binding.rvView,
        )
    }

    private fun startRecommendationBrowse(activity: BrowseBucketActivity) {
        val intent = Intent(activity, RecommendationActivity::class.java)
        intent.putExtra("IS_FROM_DISCOVER", true)
        // Request code 656 is matched in onActivityResult, where an OK result with data is passed
        // up and this screen closes.
        activity.startActivityForResult(intent, 656)
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left,
        )
    }

    /**
     * Rebuilds every row from the current bucket and displayType, then attaches the adapter, a
     * fresh layout manager and a scroll listener to the list, and schedules the impression report.
     */
    private fun updateContent() {
        with(binding) {
            toolbarBucket.toolbarTitle.text = bucket?.bucketTitle
            loadingView.visibility = View.GONE

            adapter.clear()

            val displayType = displayType
            if (displayType != null) {
                // A null bucket counts as empty here, so RECOMMENDATIONS with nothing loaded shows
                // the empty card and leaves the cleared adapter without rows.
                if (displayType == "RECOMMENDATIONS" && bucket?.items.isNullOrEmpty()) {
                    recommendationEmptyCard.visibility = View.VISIBLE
                } else {
                    recommendationEmptyCard.visibility = View.GONE

                    val items = arrayListOf<ListItem<*, *>>()

                    if (displayType == "LOGO_ONLY") {
                        bucket?.stores?.let { stores ->
                            stores.forEach { store ->
                                items.add(StoreItem(store))
                            }
                        }
                        // In LOGO_ONLY the description header is always put first, even when the
                        // description is null or empty.
                        items.add(
                            0,
                            HeaderItem(
                                title = bucket?.description,
                                drawableId = -1,
                            ),
                        )
                    } else {
                        // Add item 1 by 1
                        bucket?.items?.forEach { item ->
                            items.add(
                                BrowseListItem(
                                    item = item,
                                    onItemClick = BrowseItemClickListener(this@BrowseBucketActivity),
                                ),
                            )
                        }

                        // Unlike LOGO_ONLY, a header is added here only for a non-empty
                        // description, and PREFERENCES gets its own header type.
                        bucket?.description?.takeIf { it.isNotEmpty() }?.let { description ->
                            when (displayType) {
                                "PREFERENCES" -> {
                                    items.add(
                                        0,
                                        PreferencesHeaderItem(description),
                                    )
                                }

                                else -> {
                                    items.add(
                                        0,
                                        HeaderItem(
                                            title = description,
                                            drawableId = -1,
                                        ),
                                    )
                                }
                            }
                        }

                        // The quick-tip header goes at index 4, or at the end of a shorter list.
                        // With a description header and ten items (11 rows), it lands after the
                        // header and three items. With two items and no header, it is appended as
                        // the third row.
                        items.add(
                            minOf(4, items.size),
                            HeaderItem(
                                title = getString(R.string.item_list_favorite_quicktip),
                                drawableId = R.drawable.ic_favorite_quicktip,
                            ),
                        )
                    }

                    adapter.itemAdapter.setItems(items)
                }
            }

            adapter.onClickListener = ClickListenerAdapter(FoodCategory(this@BrowseBucketActivity))

            rvView.adapter = adapter
            // A new layout manager is built on each rebuild; its onLayoutCompleted makes the
            // impression report that could not run before the first layout.
            rvView.layoutManager =
                object : LinearLayoutManager(this@BrowseBucketActivity) {
                    override fun onLayoutCompleted(state: RecyclerView.State) {
                        super.onLayoutCompleted(state)
                        if (!pendingImpressionTrack) return

                        val first = findFirstVisibleItemPosition()
                        val last = findLastVisibleItemPosition()
                        val count = last - first + 1

                        // Before any row is laid out the find calls return -1, so last >= 0 and a
                        // positive count mean at least one row is on screen.
                        if (last >= 0 && count > 0) {
                            pendingImpressionTrack = false
                            trackVisibleItems()
                        }
                    }

                    // Rows fill the list's width and take their own content height.
                    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                }
            rvView.addOnScrollListener(BucketScrollListener(this@BrowseBucketActivity))

            // The provider's tracked items are cleared so the rebuilt rows can be reported again.
            AnalyticsProvider
                .getInstance(this@BrowseBucketActivity)
                .trackedItems
                .clear()

            val layoutManager = rvView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager

            // If rows are already visible the report runs now; otherwise the flag makes the next
            // completed layout do it.
            if (layoutManager.findFirstVisibleItemPosition() > -1) {
                trackVisibleItems()
            } else {
                pendingImpressionTrack = true
            }
        }
    }

    /**
     * Reports each visible item row to AnalyticsProvider with BUCKET tracking. Each report uses
     * the row's adapter position as bucketPosition and fillerType as trackingId, which is null on
     * the holder path.
     */
    fun trackVisibleItems() {
        val layoutManager = binding.rvView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()

        // Either nothing is visible or no layout has happened yet.
        if (first == -1 || last == -1 || first > last) return

        for (i in first..last) {
            val item = adapter.getItem(i)
            // Positions in range whose view is not attached are skipped.
            val view = layoutManager.findViewByPosition(i) ?: continue
            // Only item rows with an item are reported; header and store rows are passed over.
            if (item is BrowseListItem && item.item != null) {
                AnalyticsProvider
                    .getInstance(this)
                    .trackItemView(
                        item = item.item!!,
                        view = view,
                        viewTrackingType = ViewTrackingType.BUCKET,
                        positionWithinBucket = 0,
                        bucketPosition = i,
                        trackingId = fillerType,
                    )
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            656 -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // An OK result without data leaves this screen open and sets no result.
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }
            }
            // A favourite changed on an item opened from here shows on its row and goes on to the main screen.
            PriceFormatter.REQUEST_ITEM -> if (resultCode == RESULT_OK && data != null) {
                // The returned data becomes this screen's result even when no favourite changed,
                // while the screen itself stays open.
                setResult(RESULT_OK, data)
                if (data.getBooleanExtra("favorite_changed", false)) {
                    for (i in 0 until adapter.itemCount) {
                        val row = adapter.getItem(i)
                        // Every row whose item id equals the returned itemId gets the returned
                        // favourite flag and is redrawn; a missing favourite extra sets false.
                        if (row is BrowseListItem && row.item?.information?.itemId == data.getStringExtra("itemId")) {
                            row.item!!.favorite = data.getBooleanExtra("favorite", false)
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the back callback from the dispatcher once the activity is destroyed.
        backPressedCallback.remove()
    }
}

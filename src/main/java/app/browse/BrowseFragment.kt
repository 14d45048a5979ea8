/*
 * Hosts a swipeable browse screen whose pages, supplied by BrowseTabsAdapter, can each be a
 * BrowseListFragment or a BrowseMapFragment. It also shows a tab strip, a location bar and a
 * filter bar. The shared "browsePageContext" preference records whether the screen is showing a
 * preset bucket ("BROWSE_BUCKET") or a free search ("BROWSE_SEARCH"). Construction sets it,
 * onViewCreated reads it to pick the opening page, and onDestroy reads it to decide whether to
 * clear filters. Filter edits switch it to search and schedule a debounced refresh of the current
 * page. Banner activity drives an animated bottom padding.
 */
package app.browse

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import io.reactivex.disposables.Disposable
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.viewmodel.BrowseViewModel
import preferences.AppPreferences
import extensions.putString
import app.common.DiscoverNavigationDialog.ScreenType
import app.discover2.Screen
import utils.ViewUtils
import databinding.BrowseBinding
import app.filter.FilterState
import base.BaseActivity
import app.browse.filter.BrowseTabsAdapter
import app.browse.list.BrowseListFragment
import app.browse2.BrowseListItem
import order.dao.FilterManager
import order.dao.UserManager

class BrowseFragment : Screen() {

    var binding: BrowseBinding? = null
    private val viewModel: BrowseViewModel by activityViewModels()

    private lateinit var mainActivity: MainActivity
    lateinit var viewPagerAdapter: BrowseTabsAdapter

    /**
     * Created on first use with the no-argument constructor, so it is bound to the looper of the
     * thread that first touches it. It carries only the debounced filter refresh.
     */
    private val handler by lazy { Handler() }
    /**
     * Comes from arguments, may be overridden by a bucket's view mode, and is kept in step with
     * the selected tab. onResume applies it.
     */
    private var startPage = DEFAULT_PAGE
    private var marginsSubscription: Disposable? = null

    init {
        // Runs at construction, before onAttach. Bucket context requires all three of bucketId,
        // viewMode and bucketTitle to be non-empty; otherwise it is search.
        val pageContext = if (FilterManager.filterState.bucketId.isNotEmpty() && FilterManager.filterState.viewMode.isNotEmpty() && FilterManager.filterState.bucketTitle.isNotEmpty()) "BROWSE_BUCKET" else "BROWSE_SEARCH"
        AppPreferences.settings.putString("browsePageContext", pageContext)
    }

    companion object {
        /** Read by the first commit's dispatcher (ConsumerAdapter) as a class-init trigger. */
        @JvmField
        val noFlags = 0

        const val DEFAULT_PAGE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        when (context) {
            is MainActivity -> {
                mainActivity = context
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt already yields 0 for a missing key, so the fallback only matters when there are
        // no arguments.
        startPage = arguments?.getInt("STARTPAGE") ?: DEFAULT_PAGE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BrowseBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Drops any pending debounced refresh so it cannot run against this fragment after its
        // view is torn down.
        handler.removeCallbacksAndMessages(null)
        marginsSubscription?.dispose()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The context is still "BROWSE_BUCKET" only if neither a filter change nor resetSearch
        // ran, so the bucket's preset filters are cleared here.
        if (AppPreferences.settings.getString("browsePageContext", null) == "BROWSE_BUCKET") {
            resetSearch()
        }
    }

    override fun onResume() {
        super.onResume()
        binding!!.locationBar.refreshLocation()
        binding!!.filterView.buildItems(false)
        // Jumps without animation. Because onPageSelected updates startPage, returning to the
        // screen restores the last tab the user chose.
        binding!!.viewPager.setCurrentItem(startPage, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps one neighbour page alive, so with two tabs both pages stay in memory.
        binding!!.viewPager.offscreenPageLimit = 1
        viewPagerAdapter = BrowseTabsAdapter(childFragmentManager, mainActivity)
        binding!!.viewPager.adapter = viewPagerAdapter
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)

        // Only tabs 0 and 1 get custom views, and onPageSelected dereferences both with !!.
        binding!!.tabLayout.getTabAt(0)?.customView = viewPagerAdapter.createTabView(0)
        binding!!.tabLayout.getTabAt(1)?.customView = viewPagerAdapter.createTabView(1)

        binding!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Position 0 selects tab 0 and deselects tab 1; any other position does the reverse.
            // The choice is stored per user, for example user 42 moving to page 1 writes
            // "42_browseStartPage" = 1.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding!!.tabLayout.getTabAt(0)?.apply {
                        val tabView = binding!!.tabLayout.getTabAt(0)?.customView!!
                        viewPagerAdapter.selectTab(tabView, 0)
                        this.customView = tabView
                    }
                    binding!!.tabLayout.getTabAt(1)?.apply {
                        val tabView = binding!!.tabLayout.getTabAt(1)?.customView!!
                        viewPagerAdapter.deselectTab(tabView, 1)
                        this.customView = tabView
                    }
                    AppPreferences.usersettings.edit().putInt("${UserManager.getUser().userId}_browseStartPage", 0).apply()
                    startPage = 0
                } else {
                    binding!!.tabLayout.getTabAt(0)?.apply {
                        val tabView = binding!!.tabLayout.getTabAt(0)?.customView!!
                        viewPagerAdapter.deselectTab(tabView, 0)
                        this.customView = tabView
                    }
                    binding!!.tabLayout.getTabAt(1)?.apply {
                        val tabView = binding!!.tabLayout.getTabAt(1)?.customView!!
                        viewPagerAdapter.selectTab(tabView, 1)
                        this.customView = tabView
                    }
                    AppPreferences.usersettings.edit().putInt("${UserManager.getUser().userId}_browseStartPage", 1).apply()
                    startPage = 1
                }
                // The viewpager's layout rule depends on which page type is now current.
                updateLayoutParams() 
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        updateLayoutParams()

        // Each time the banner turns active, the previous margins subscription is replaced, so
        // only one padding listener reacts to contentMargins.
        mainActivity.view.bannerIsActive.observe(viewLifecycleOwner,  { isActive ->
            if (isActive) {
                // A new listener replaces the previous one each time the banner becomes active.
                marginsSubscription?.dispose()
                marginsSubscription = mainActivity.contentMargins().subscribe { BottomPaddingListener(this).invoke(it) }
            }
        })

        binding!!.locationBar.refreshLocation()
        binding!!.locationBar.onChangeLocation = {
            mainActivity.presenter.openLocationPicker()
        }

        // millis is the debounce delay. Clearing the handler first means that with millis = 300
        // and two changes 100 ms apart, only one refresh runs, 300 ms after the second. The filter
        // chips and the page's tracking or filter hook update at once.
        binding!!.filterView.onFilterChanged = { millis ->
            // Debounced refresh of the current page
            val refreshBrowsePage = Runnable { refreshCurrentPage() }
            AppPreferences.settings.putString("browsePageContext", "BROWSE_SEARCH")
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(refreshBrowsePage, millis)
            binding!!.filterView.buildItems(false)
            val position = binding!!.viewPager.currentItem
            if (viewPagerAdapter.getItem(position) is BrowseListFragment) {
                (viewPagerAdapter.getItem(position) as BrowseListFragment).trackScreenView()
            }
            else if (viewPagerAdapter.getItem(position) is BrowseMapFragment) {
                (viewPagerAdapter.getItem(position) as BrowseMapFragment).onFilterChanged()
            }
        }
        binding!!.filterView.onOpenFilter = {
            mainActivity.presenter.showFilter(FilterManager.filterState)
        }
        binding!!.filterView.onClearFilter = {
            resetSearch()
        }

        // A missing preference gives null, which never equals "BROWSE_BUCKET". This runs after the
        // first updateLayoutParams, and the page itself is applied in onResume.
        if (AppPreferences.settings.getString("browsePageContext", null).equals("BROWSE_BUCKET", false)) {
            // Page 1 is chosen only when viewMode matches "seemap" and does not match "seelist";
            // every other mode opens page 0.
            startPage = if (ViewUtils.matches(FilterManager.filterState.viewMode, "seelist") || !ViewUtils.matches(FilterManager.filterState.viewMode, "seemap")) 0 else 1
        }
    }

    /**
     * Order matters: switching to search stops onDestroy from resetting again, the fresh
     * FilterState is persisted before the chips are rebuilt, and the refresh then reloads with
     * empty filters.
     */
    fun resetSearch() {
        AppPreferences.settings.putString("browsePageContext", "BROWSE_SEARCH")
        FilterManager.filterState = FilterState(false)
        AppPreferences.saveFilterState(FilterManager.filterState)
        binding!!.filterView.buildItems(false)
        refreshCurrentPage()
    }

    /**
     * A "refresh" result wins over "favorite_changed". Otherwise the list page is taken to be page
     * 0 if that is a BrowseListFragment, else page 1, and every row whose item has the returned
     * itemId gets the new favorite flag and a change notification.
     */
    fun handleResultIntent(data: Intent) {
        if (data.getBooleanExtra("refresh", false)) {
            MainActivity.refreshPending = true
            refreshCurrentPage()
        }
        else if (data.getBooleanExtra("favorite_changed", false)) {
            val itemId = data.getStringExtra("itemId") ?: ""
            val favorite = data.getBooleanExtra("favorite", false)
            val position = if (viewPagerAdapter.getItem(0) is BrowseListFragment) 0 else 1

            val listFragment = (viewPagerAdapter.getItem(position) as BrowseListFragment)
            for (i in 0 until listFragment.adapter.itemCount) {
                listFragment.adapter.getItem(i).let {
                    if (it is BrowseListItem) {
                        it.item.let {
                            if (it != null && it.information.itemId == itemId) {
                                it.favorite = favorite
                                listFragment.adapter.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds fresh WRAP_CONTENT params each call. A list page sits below R.id.filterLayout, while
     * any other page is aligned to the parent's top.
     */
    fun updateLayoutParams() {
        val position = binding!!.viewPager.currentItem
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (viewPagerAdapter.getItem(position) is BrowseListFragment) layoutParams.addRule(RelativeLayout.BELOW, R.id.filterLayout)
        else layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        binding!!.viewPager.layoutParams = layoutParams
    }

    /**
     * Only the current page is reloaded directly. The matching viewModel flag is also set for that
     * page type.
     */
    fun refreshCurrentPage() {
        binding!!.locationBar.refreshLocation()
        val position = binding!!.viewPager.currentItem
        if (viewPagerAdapter.getItem(position) is BrowseListFragment) {
            (viewPagerAdapter.getItem(position) as BrowseListFragment).refreshList()
            viewModel.listNeedsRefresh = true
        }
        else if (viewPagerAdapter.getItem(position) is BrowseMapFragment) {
            (viewPagerAdapter.getItem(position) as BrowseMapFragment).refreshMap(false)
            viewModel.mapNeedsRefresh = true
        }
    }

    override val screenType: ScreenType = ScreenType.BROWSE

    /**
     * Animates the root's bottom padding from its current value to the bottom margin plus the
     * bottom navigation height over 420 ms. For example, with margins.bottom = 48 and a navigation
     * height of 56, it animates to 104. The top margin is handed to PaddingAnimatorListener on
     * each frame.
     */
    class BottomPaddingListener(private val host: BrowseFragment) : (BaseActivity.ContentMargins) -> Unit {
        override fun invoke(margins: BaseActivity.ContentMargins) {
            val bottomMargin = margins.bottom + host.mainActivity.view.bottomNavViewHeight
            val animator = ValueAnimator.ofInt(host.binding!!.root.paddingBottom, bottomMargin)
            animator.duration = 420L
            animator.addUpdateListener(PaddingAnimatorListener(host, margins.top))
            animator.start()
        }
    }
}

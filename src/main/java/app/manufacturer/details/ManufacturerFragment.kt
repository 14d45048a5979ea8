package app.manufacturer.details

import android.os.Bundle
import order.dao.UserManager
import preferences.AppPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.DiscoverNavigationDialog
import app.discover2.Screen
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.bottomsheet.ConfirmPopupBuilder
import app.bottomsheet.LoadingModalPopup
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.manufacturers.FragmentManufacturerViewModel
import com.app.tgtg.model.remote.item.response.Item
import databinding.FragmentManufacturerBinding
import formatting.PriceFormatter
import kotlinx.coroutines.launch
import viewstate.ViewState

/**
 * The manufacturer (parcel) tab: the manufacturers' items, page by page as the list is scrolled,
 * pulled to refresh; a card opens its item.
 */
class ManufacturerFragment : Screen(), ManufacturerItemView {

    override val screenType = DiscoverNavigationDialog.ScreenType.MANUFACTURER

    /** Whether the list is loading its first page, or a further one. */
    class State {
        var isLoading = false
        var isLoadingMore = false
    }

    val viewModel: FragmentManufacturerViewModel by viewModels()

    lateinit var binding: FragmentManufacturerBinding

    val adapter = ManufacturerItemAdapter(this, arrayListOf())

    val loadingPopup = lazy { LoadingModalPopup(requireContext()) }

    /** Cleared by the first page with stock; while set, a list all sold out is reported. */
    var checkSoldOut = true

    /** Whether a loading, empty or error state was shown. */
    var stateShown = false

    private val state = State()

    private var hidden = false

    /** Set while the delivery terms opened from their popup are read; the popup comes back on return. */
    private var readingTerms = false

    fun state(): State = state

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentManufacturerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opened: the bar's tooltip pointing at this tab is not shown a second time.
        AppPreferences.usersettings.edit().putBoolean(UserManager.currentUser().userId + "_manufacturerListHasBeenShown", true).apply()
        val layoutManager = LinearLayoutManager(requireContext())
        binding.contentView.layoutManager = layoutManager
        binding.contentView.adapter = adapter
        binding.contentView.addOnScrollListener(PaginationListener(this, 3, layoutManager, PresenterCallback(this)))
        binding.swipeRefresh.setOnRefreshListener { refresh() }
        viewModel.itemsLiveData.observe(viewLifecycleOwner, Observer(ItemListLoadedHandler(this)))
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer(LoadingOverlayToggle(this)))
        viewModel.errorLiveData.observe(viewLifecycleOwner) { ViewStateHandler(this).invoke(ViewState.Error) }
        reloadItems()
        if (!AppPreferences.usersettings.getBoolean(UserManager.currentUser().userId + "_manufacturerTermsAccepted", false)) {
            // Once the tab's view stands in the window, which the popup is shown over.
            view.post { if (isAdded) showTermsPopup() }
        }
    }

    /** Asks for the parcels' delivery terms each time the tab is shown until they are accepted; accepting stores the consent at the server. */
    private fun showTermsPopup() {
        ConfirmPopupBuilder(requireActivity()).apply {
            setTitleRes(R.string.mnu_terms_title)
            setDescriptionRes(R.string.mnu_terms_text)
            setPositiveTextRes(R.string.mnu_terms_accept)
            setNegativeTextRes(R.string.mnu_terms_read)
            autoDismiss = true
            positiveListener = {
                AppPreferences.usersettings.edit().putBoolean(UserManager.currentUser().userId + "_manufacturerTermsAccepted", true).apply()
                viewModel.viewModelScope.launch { saveManufacturerConsent(viewModel) }
            }
            negativeListener = {
                readingTerms = true
                PriceFormatter.openWebView(
                    requireActivity(), "deliveryTerms", UserManager.getAppSettings().manufacturerTermsUrl,
                    R.string.webview_delivery_terms_title, false
                )
            }
            setAnchorView(requireView())
            show()
        }
    }

    override fun onResume() {
        super.onResume()
        if (readingTerms) {
            readingTerms = false
            view?.post { if (isAdded) showTermsPopup() }
        }
        // Back on the tab after another tab was shown: the list may have changed meanwhile.
        if (hidden) {
            hidden = false
            reloadItems()
        }
    }

    override fun onDestroyView() {
        if (loadingPopup.isInitialized()) loadingPopup.value.hide()
        super.onDestroyView()
    }

    /** Marks the tab as left for another one; it reloads when shown again. */
    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    /** Loads the next page. */
    fun load() {
        state.isLoading = viewModel.page == viewModel.firstPage
        viewModel.viewModelScope.launch {
            val started = viewModel.generation
            viewModel.getItemsPostLocation()
            // An outdated load leaves the flags to the one that replaced it.
            if (started != viewModel.generation) return@launch
            state.isLoading = false
            state.isLoadingMore = false
        }
    }

    fun refresh() {
        reloadItems()
    }

    /** Loads the list again from its first page. */
    fun reloadItems() {
        viewModel.reset()
        // An earlier load's error line goes; a failing reload writes it again.
        binding.statusText.text = null
        checkSoldOut = true
        if (adapter.itemCount == 0) ViewStateHandler(this).invoke(ViewState.Loading)
        load()
    }

    fun showLoading() {
        binding.loadingIndicator.visibility = View.VISIBLE
    }

    fun showEmpty() {
        binding.loadingIndicator.visibility = View.GONE
        binding.statusText.setText(R.string.mnu_tab_empty)
    }

    fun showError() {
        binding.loadingIndicator.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
        binding.statusText.setText(R.string.mnu_tab_error)
    }

    fun showContent(state: ViewState) {
        binding.loadingIndicator.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE
    }

    override fun showItem(item: Item) {
        PriceFormatter.openItem(requireActivity(), item.information.itemId, sourceType = "MANUFACTURER")
    }

    override fun showClosedState() {
        showEmpty()
    }

    override fun onItemClicked(item: Item) {
        showItem(item)
    }
}

/*
 * Builds the discover screen's search bar and switches it between an idle look and an active one.
 * The constructor inflates the layout and finds each required child in a fixed order, then throws
 * with the missing id's name if any is absent. Once all are found, it builds the binding and
 * attaches the focus, editor, text, clear and cancel listeners. Gaining focus on the text field
 * calls setSearchActive(true), and losing it calls setSearchActive(false), which also empties the
 * field and hides the keyboard. handleEditorAction copies the typed text into
 * FilterManager.filter.userInput on the done action. The view is its own LifecycleOwner, resumed
 * on attach and destroyed on detach.
 */
package com.app.tgtg.customview

import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import utils.ViewHelpers
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import bindings.PrivacyBinding
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import app.common.DiscoverNavigationDialog
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.ui.SwitchClickListener
import order.dao.FilterManager
import app.bottomsheet.DiscoverSearchEditorListener
import viewactions.SearchBoxClickListener
import viewactions.SearchTextWatcher
import androidx.viewbinding.ViewBindings as ViewFinder

class DiscoverSearchView : ConstraintLayout, LifecycleOwner {
    /**
     * Memoizes child lookups by id. Only getSearchText fills it, and a lookup that finds nothing
     * is not stored, so it is retried on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Starts in INITIALIZED. Only onAttachedToWindow and onDetachedFromWindow move it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Assigned only after all six children are found; otherwise the constructor throws before any
     * listener that reads it is attached.
     */
    private lateinit var binding: PrivacyBinding

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun updateSearchBoxStyle(
            searchBox: ConstraintLayout,
            isError: Boolean
        ) {
            // Despite the parameter name, setSearchActive passes true whenever the search is
            // active. True gives the focus background with no elevation; false gives the plain
            // background lifted by 12f.
            if (isError) {
                searchBox.setBackgroundResource(R.drawable.bg_filter_btn_focus)
                searchBox.elevation = 0f
            } else {
                searchBox.setBackgroundResource(R.drawable.bg_filter_btn)
                searchBox.elevation = 12f
            }
        }

        @JvmStatic
        fun handleEditorAction(
            searchView: DiscoverSearchView,
            actionId: Int
        ) {
            // Any other action id is ignored. Nothing is stored and there is no navigation.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val searchText = searchView.getSearchText()
                FilterManager.filter.userInput = searchText
                // The activity resolved from the view's context must be a MainActivity, or this
                // cast throws ClassCastException.
                val mainActivity: MainActivity =
                    FragmentComponentManager.findActivity(searchView.context) as MainActivity
                mainActivity.navigateTo(DiscoverNavigationDialog.ScreenType.BROWSE)
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(getContext())
        // The layout is inflated with attachToRoot false and then added. That makes view the
        // layout's own root, which the lookups below search and which is later cast to
        // ConstraintLayout.
        val view = inflater.inflate(R.layout.discover_search_view, this, false)
        addView(view)
        // Id of the required view currently being looked up, reported if it is missing
        var missingId = R.id.cancelButton
        val cancelButton = ViewFinder.findChildViewById(view, R.id.cancelButton) as TextView?
        if (cancelButton != null) {
            // missingId is advanced before each lookup. If that lookup returns null, the exception
            // below names this id.
            missingId = R.id.clearSearchButton
            val clearSearchButton =
                ViewFinder.findChildViewById(view, R.id.clearSearchButton) as ConstraintLayout?
            if (clearSearchButton != null) {
                missingId = R.id.content
                val content = ViewFinder.findChildViewById(view, R.id.content) as ConstraintLayout?
                if (content != null) {
                    // The same root is passed in two argument positions of PrivacyBinding.
                    val constraintLayout = view as ConstraintLayout
                    missingId = R.id.searchBox
                    val searchBox = ViewFinder.findChildViewById(view, R.id.searchBox) as ConstraintLayout?
                    if (searchBox != null) {
                        missingId = R.id.searchText
                        val searchText = ViewFinder.findChildViewById(view, R.id.searchText) as EditText?
                        if (searchText != null) {
                            missingId = R.id.startIcon
                            val startIcon = ViewFinder.findChildViewById(view, R.id.startIcon) as ImageView?
                            if (startIcon != null) {
                                val searchBinding = PrivacyBinding(
                                    constraintLayout,
                                    cancelButton,
                                    clearSearchButton,
                                    content,
                                    constraintLayout,
                                    searchBox,
                                    searchText,
                                    startIcon
                                )
                                binding = searchBinding
                                // Sets the idle style before any focus event has happened.
                                updateSearchBoxStyle(searchBox, false)

                                // Runs before the focus listener is attached, so it does not reach
                                // setSearchActive.
                                searchText.clearFocus()

                                searchText.run {
                                    setOnFocusChangeListener { _, hasFocus -> setSearchActive(hasFocus) }
                                    setOnEditorActionListener(
                                        DiscoverSearchEditorListener(
                                            this@DiscoverSearchView
                                        )
                                    )
                                    // The watcher receives the same binding as the click listener
                                    // below.
                                    addTextChangedListener(SearchTextWatcher(searchBinding))
                                }

                                with(clearSearchButton) {
                                    // Shown only if the field already holds text at construction.
                                    // This first getSearchText call also fills viewCache.
                                    visibility = if (getSearchText().isNotEmpty()) View.VISIBLE else View.GONE
                                    ViewHelpers.setOnSafeClickListener(this, SearchBoxClickListener(this@DiscoverSearchView, searchBinding))
                                }

                                cancelButton.setOnClickListener(
                                    SwitchClickListener(
                                        10,
                                        this@DiscoverSearchView
                                    )
                                )
                                // Returning here is the success path. The throw below is reached
                                // only when some lookup returned null.
                                return
                            }
                        }
                    }
                }
            }
        }
        // For example, if searchBox is absent, missingId still holds R.id.searchBox and the
        // message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moving from INITIALIZED straight to RESUMED makes LifecycleRegistry send ON_CREATE,
        // ON_START and ON_RESUME to observers in that order.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Observers receive the down events through ON_DESTROY.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    private fun getSearchText(): String {
        var view = viewCache[R.id.searchText]
        if (view == null) {
            view = findViewById(R.id.searchText)
            if (view != null) {
                viewCache[R.id.searchText] = view
            }
        }
        // Reads the live text each call. An empty field gives an empty string.
        return (view as EditText).text.toString()
    }

    fun setSearchActive(isActive: Boolean) {
        with(binding) {
            // Runs on every focus gain, so the analytics event is logged each time the field is
            // entered.
            if (isActive) {
                cancelButton.visibility = VISIBLE
                updateSearchBoxStyle(searchBox, true)
                startIcon.setImageResource(R.drawable.ic_icons_other_search)
                EventTrackingManager.logEventWithProperties(
                    AnalyticsEvent.ACTION_SEARCH_CLICKED,
                    mapOf("Screen" to "Screen_Discover")
                )
            } else {
                // If the field still has focus (a direct call with false), clearFocus fires the
                // focus listener, which re-enters this branch once. That inner call finds the
                // field unfocused.
                searchText.clearFocus()
                // Clearing the text also notifies the SearchTextWatcher added in the constructor.
                searchText.setText("")

                cancelButton.visibility = GONE
                updateSearchBoxStyle(searchBox, false)
                startIcon.setImageResource(R.drawable.ic_icons_other_search_gray)

                // If the system service is unavailable, the keyboard step is skipped rather than
                // failing.
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }
}

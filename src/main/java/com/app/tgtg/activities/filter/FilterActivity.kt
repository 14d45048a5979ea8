/*
 * Lets the user edit the shared browse filter (hide sold out, food categories, one diet, a
 * collection time window) and then apply or discard the edits. onCreate copies
 * FilterManager.filterState into the view model once. It builds every chip from that copy and
 * wires each click to change the copy and then call the matching update method, which redraws the
 * checked states. The LiveData observers feed the same update methods. The back, close and apply
 * actions all end in finishWithFilter, which writes the copy back to FilterManager and to
 * preferences only when applying.
 */
package com.app.tgtg.activities.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import utils.setMargins
import utils.setOnSafeClickListener
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import base.BaseActivity
import com.app.tgtg.R
import filterui.CategoryChip
import filterui.CollectionTimePickerDialog
import filterui.DietChip
import filterui.FilterViewModel
import kotlinx.android.synthetic.main.filter_view.*
import order.dao.FilterManager
import filters.CollectionTimeFormatter
import filters.DietCategory
import app.filter.FilterState
import filters.FoodCategory
import preferences.AppPreferences

class FilterActivity : BaseActivity() {
    /**
     * Obtained through viewModels, so it survives configuration changes; the copied flag relies on
     * this.
     */
    private val viewModel by viewModels<FilterViewModel>()

    /**
     * Built in onCreate; the update methods read these fields, so they must not run before the
     * chips are created.
     */
    private lateinit var veganChip: DietChip
    private lateinit var vegetarianChip: DietChip
    private lateinit var noneDietChip: DietChip
    private lateinit var otherChip: CategoryChip
    private lateinit var groceriesChip: CategoryChip
    private lateinit var breadChip: CategoryChip
    private lateinit var mealsChip: CategoryChip
    private lateinit var showAllChip: CategoryChip

    /**
     * Enabled from the start, so a system back press always counts as discarding: the result is
     * CANCELED and the shared filter stays as it was.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finishWithFilter(this@FilterActivity, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter_view)

        onBackPressedDispatcher.addCallback(onBackPressedCallback)


        // Edits in this screen go to viewModel.filterState; FilterManager.filterState is
        // reassigned only when the filter is applied in finishWithFilter.
        // Once: a rotated screen keeps the edits it had.
        if (!viewModel.copied) {
            viewModel.filterState = FilterManager.filterState.copy()
            viewModel.copied = true
        }
        // This runs before the checked listener is attached, so setting the initial value does not
        // call setHideSoldOut.
        updateHideSoldOut(viewModel.filterState)

        cbHideSoldOut.setOnCheckedChangeListener { _, isChecked ->
            setHideSoldOut(
                this,
                isChecked
            )
        }
        // An empty category set means no category restriction, which is why Show all is checked
        // exactly when the set is empty.
        showAllChip = CategoryChip(
            this,
            FoodCategory.SHOW_ALL,
            -1,
            viewModel.filterState.categories.isEmpty()
        )
        showAllChip.setOnSafeClickListener { showAllCategories(this) }

        mealsChip = CategoryChip(
            this,
            FoodCategory.MEAL,
            R.drawable.ic_filter_meals,
            viewModel.filterState.categories.contains(FoodCategory.MEAL)
        )
        // Each category chip toggles its own category independently, so several can be selected at
        // once.
        mealsChip.setOnSafeClickListener { toggleCategory(this, mealsChip) }

        breadChip = CategoryChip(
            this,
            FoodCategory.BAKED_GOODS,
            R.drawable.ic_filter_croissant,
            viewModel.filterState.categories.contains(FoodCategory.BAKED_GOODS)
        )
        breadChip.setOnSafeClickListener { toggleCategory(this, breadChip) }

        groceriesChip = CategoryChip(
            this,
            FoodCategory.GROCERIES,
            R.drawable.ic_filter_groceries,
            viewModel.filterState.categories.contains(FoodCategory.GROCERIES)
        )
        groceriesChip.setOnSafeClickListener { toggleCategory(this, groceriesChip) }

        otherChip = CategoryChip(
            this,
            FoodCategory.OTHER,
            R.drawable.ic_filter_other,
            viewModel.filterState.categories.contains(FoodCategory.OTHER)
        )
        otherChip.setOnSafeClickListener { toggleCategory(this, otherChip) }

        with(categoryContent) {
            addView(showAllChip)
            addView(mealsChip)
            addView(breadChip)
            addView(groceriesChip)
            addView(otherChip)
        }

        // The none chip stands for "neither vegetarian nor vegan" and is derived from the diet
        // set, with no value of its own.
        noneDietChip = DietChip(
            this,
            R.string.filter_item_diet_preferences_default,
            -1,
            !viewModel.filterState.diets.contains(DietCategory.VEGETARIAN) && !viewModel.filterState.diets.contains(DietCategory.VEGAN))
        noneDietChip.setOnSafeClickListener { setSingleDietFilter(this, null) }

        vegetarianChip = DietChip(
            this,
            R.string.generic_preference_vegetarian,
            R.drawable.ic_filter_vegetarian,
            viewModel.filterState.diets.contains(DietCategory.VEGETARIAN)
        )
        vegetarianChip.setOnSafeClickListener {
            setSingleDietFilter(
                this,
                DietCategory.VEGETARIAN
            )
        }

        veganChip = DietChip(
            this,
            R.string.generic_preference_vegan,
            R.drawable.ic_filter_vegan,
            viewModel.filterState.diets.contains(DietCategory.VEGAN)
        )
        veganChip.setOnSafeClickListener { setSingleDietFilter(this, DietCategory.VEGAN) }

        with(dietPreferenceContent) {
            addView(noneDietChip)
            addView(vegetarianChip)
            addView(veganChip)
        }

        updateCollectionTime(viewModel.filterState)

        // The picker is handed the view model's working copy, not FilterManager's state.
        collectionTimeFrame.setOnSafeClickListener { showCollectionTimePicker() }

        clearCollectionTime.setOnSafeClickListener { clearCollectionTimeFilter(this) }


        // Each observer calls the same update method that the click handlers call directly, so
        // both paths draw the same way.
        viewModel.hideSoldOutLiveData.observe(this) {
            updateHideSoldOut(it)
        }

        viewModel.categoryLiveData.observe(this) {
            updateCategoryChips(it)
        }

        viewModel.dietLiveData.observe(this) {
            updateDietChips(it)
        }

        viewModel.collectionTimeLiveData.observe(this) {
            updateCollectionTime(it)
        }

        // Keep the toolbar and the apply button clear of the system bars
        addDisposable(contentMargins().subscribe {
            toolbar.setMargins(
                top = it.top,
            )
            btnPositive.setMargins(bottom = it.bottom)
        })

        btnPositive.setOnSafeClickListener { finishWithSave() }
        clearButton.setOnSafeClickListener { clearAllFilters() }
        closeButton.setOnSafeClickListener { finishWithoutSave() }

        EventTrackingManager.logEvent(AnalyticsEvent.SCREEN_FILTER)
    }


    /**
     * Only the state is written, because the checkbox already shows the value the user just set.
     */
    private fun setHideSoldOut(filterActivity: FilterActivity, isChecked: Boolean) {
        filterActivity.viewModel.filterState.hideSoldOut = isChecked
    }


    /**
     * Clearing the set checks Show all and unchecks every category chip in one redraw.
     */
    private fun showAllCategories(filterActivity: FilterActivity) {
        filterActivity.viewModel.filterState.categories.clear()
        updateCategoryChips(filterActivity.viewModel.filterState)
    }

    /**
     * Example: with categories {MEAL}, tapping meals removes MEAL and leaves the set empty, so
     * updateCategoryChips checks Show all again.
     */
    private fun toggleCategory(filterActivity: FilterActivity, chip: CategoryChip) {
        if (filterActivity.viewModel.filterState.categories.contains(chip.category)) {
            filterActivity.viewModel.filterState.categories.remove(chip.category)
        } else {
            filterActivity.viewModel.filterState.categories.add(chip.category)
        }
        filterActivity.updateCategoryChips(filterActivity.viewModel.filterState)
    }

    /**
     * The set is cleared first, so it holds at most one diet; null leaves it empty. Example:
     * {VEGETARIAN} plus a vegan tap gives {VEGAN}.
     */
    private fun setSingleDietFilter(
        filterActivity: FilterActivity,
        diet: DietCategory?
    ) {
        filterActivity.viewModel.filterState.diets.clear()
        if (diet != null) filterActivity.viewModel.filterState.diets.add(diet)
        filterActivity.updateDietChips(filterActivity.viewModel.filterState)
    }


    /**
     * This swaps in a fresh FilterState object instead of resetting fields. Code still holding the
     * old object no longer affects what gets applied. All four sections are then redrawn.
     */
    private fun clearAllFilters() {
        viewModel.filterState = FilterState(false)
        updateHideSoldOut(viewModel.filterState)
        updateCategoryChips(viewModel.filterState)
        updateDietChips(viewModel.filterState)
        updateCollectionTime(viewModel.filterState)
    }

    /**
     * 0:00 to 24:00 is the exact range that updateCollectionTime treats as no time filter, so the
     * clear button hides afterwards.
     */
    private fun clearCollectionTimeFilter(filterActivity: FilterActivity) {
        filterActivity.viewModel.filterState.startHour = 0
        filterActivity.viewModel.filterState.startMinute = 0
        filterActivity.viewModel.filterState.endHour = 24
        filterActivity.viewModel.filterState.endMinute = 0
        updateCollectionTime(filterActivity.viewModel.filterState)
    }

    private fun updateCollectionTime(newFilterState: FilterState) {
        // Both ends are minutes since midnight. Example: 17:30 gives 17*60+30 = 1050, and 24:00
        // gives 1440.
        val startDateTime = newFilterState.startHour * 60 + newFilterState.startMinute
        val endDateTime = newFilterState.endHour * 60 + newFilterState.endMinute
        // Only the full day, 0 to 1440, shows the default text. Any narrower window is formatted
        // using the device's 12 or 24 hour setting and offers the clear button.
        if (startDateTime == 0 && endDateTime == 1440) {
            collectionTime.text =
                resources.getString(R.string.filter_collection_time_default)
            clearCollectionTime.visibility = View.GONE
        } else {
            collectionTime.text =
                CollectionTimeFormatter(
                    startDateTime,
                    endDateTime,
                    DateFormat.is24HourFormat(this)
                ).format()
            clearCollectionTime.visibility = View.VISIBLE
        }
    }

    private fun updateDietChips(newFilterState: FilterState) {
        // Checked when neither diet is present, matching how the chip is set up in onCreate.
        noneDietChip.isChecked = !newFilterState.diets.contains(DietCategory.VEGETARIAN) &&
            !newFilterState.diets.contains(DietCategory.VEGAN)
        vegetarianChip.isChecked = newFilterState.diets.contains(DietCategory.VEGETARIAN)
        veganChip.isChecked = newFilterState.diets.contains(DietCategory.VEGAN)
    }

    private fun updateCategoryChips(newFilterState: FilterState) {
        showAllChip.isChecked = newFilterState.categories.isEmpty()
        mealsChip.isChecked = newFilterState.categories.contains(FoodCategory.MEAL)
        breadChip.isChecked = newFilterState.categories.contains(FoodCategory.BAKED_GOODS)
        groceriesChip.isChecked = newFilterState.categories.contains(FoodCategory.GROCERIES)
        otherChip.isChecked = newFilterState.categories.contains(FoodCategory.OTHER)
    }


    private fun updateHideSoldOut(newFilterState: FilterState) {
        cbHideSoldOut.isChecked = newFilterState.hideSoldOut
    }

    private fun finishWithoutSave() {
        finishWithFilter(this, false)
    }

    private fun finishWithSave() {
        finishWithFilter(this, true)
    }

    companion object {
        /**
         * This is in the companion and takes the activity explicitly. The browsePageContext
         * preference is written on every exit, whether applied or not.
         */
        private fun finishWithFilter(activity: FilterActivity, isApplied: Boolean) {
            AppPreferences.settings
                .edit()
                .putString("browsePageContext", "BROWSE_SEARCH")
                .apply()
            // The result carries no extras; callers get only the result code.
            val intent = Intent()
            if (isApplied) {
                // On apply, FilterManager receives the view model's object itself, not another
                // copy, and the same state is saved to preferences.
                FilterManager.filterState = activity.viewModel.filterState
                AppPreferences.saveFilterState(activity.viewModel.filterState)
                activity.setResult(Activity.RESULT_OK, intent)
            } else {
                activity.setResult(Activity.RESULT_CANCELED, intent)
            }
            activity.finish()
            // Called right after finish to set the exit animation for this closing.
            activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)

        }
    }

    private fun showCollectionTimePicker() {
        // Guards against opening a dialog on an activity that is already closing, such as after a
        // click that came in after apply.
        if (!isFinishing) {
            CollectionTimePickerDialog(this, viewModel.filterState).show()
        }
    }



    override fun onDestroy() {
        // Detaches the back callback from the dispatcher before the activity is torn down.
        onBackPressedCallback.remove()
        super.onDestroy()
    }

}

/*
 * Lets a user edit recommendation preferences: an on/off switch, food categories, one diet choice
 * and collection time ranges. onCreate copies the stored preferences into the view model, builds
 * one item view per option and wires each click to a handler that changes that copy in place and
 * refreshes the matching view. After each edit the save button state is worked out again, by
 * comparing the copy with UserManager's stored preferences and checking a per-user saved flag in
 * app settings. Saving sends the copy to the API in a coroutine, stores the response and the flag,
 * logs analytics and finishes with RESULT_OK. Backing out with unsaved changes first asks whether
 * to save.
 */
package com.app.tgtg.activities.recommendation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import utils.ViewHelpers
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.UserItemPreferences
import databinding.RecommendationBinding
import enums.CollectionTime
import filters.DietCategory
import filters.FoodCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.bottomsheet.ConfirmPopupBuilder
import base.BaseActivity
import recommendation.CategoryItemView
import recommendation.CollectionTimeItemView
import recommendation.DietItemView
import preferences.AppPreferences
import order.dao.UserManager
import util.AnimationEndListener2
import util.applyBottomMargin
import util.dpToPx
import utils.ViewUtils

class RecommendationActivity : BaseActivity() {
    private lateinit var binding: RecommendationBinding
    private val viewModel: RecommendationViewModel by viewModels()
    private lateinit var none: DietItemView
    private lateinit var vegetarian: DietItemView
    private lateinit var vegan: DietItemView
    private lateinit var morningTime: CollectionTimeItemView
    private lateinit var noonTime: CollectionTimeItemView
    private lateinit var afternoonTime: CollectionTimeItemView
    private lateinit var eveningTime: CollectionTimeItemView
    private lateinit var nightTime: CollectionTimeItemView
    /**
     * Read from the IS_FROM_DISCOVER extra in onCreate and false without it; applyPreferences uses
     * it to decide whether the off-state content shows while recommendations are disabled.
     */
    private var fromDiscover: Boolean = false

    private lateinit var meals: CategoryItemView
    private lateinit var bread: CategoryItemView
    private lateinit var groceries: CategoryItemView
    private lateinit var other: CategoryItemView

    /**
     * Registered enabled in onCreate, so it handles both system back and the toolbar button, which
     * goes through the dispatcher. The comparison is data-class equality, so any differing field
     * or list content counts as unsaved.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            if (UserManager.instance.getPreferences() != viewModel.userItemPreferences) {
                ConfirmPopupBuilder(this@RecommendationActivity).apply {
                    setTitleRes(R.string.recommendations_not_saved_alert_title)
                    setDescriptionRes(R.string.recommendations_not_saved_alert_description)
                    setPositiveTextRes(R.string.recommendations_not_saved_alert_positive_btn)
                    // Saving from the dialog goes through the same network path as the save
                    // button; the negative button discards the edits and returns RESULT_CANCELED.
                    setPositiveAction { finishWithResult(true) }
                    setNegativeTextRes(R.string.recommendations_not_saved_alert_negative_btn)
                    negativeListener = { finishWithResult(false) }
                    show()
                }
            } else {
                // Nothing to lose: leaves at once with RESULT_CANCELED, even if the switch was
                // toggled and then set back to its stored value.
                finishWithResult(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecommendationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.setStatusBarColor(window, this, android.R.color.white)
        onBackPressedDispatcher.addCallback(backPressedCallback)
        fromDiscover = intent.getBooleanExtra("IS_FROM_DISCOVER", false)

        // Edits go to a copy held by the view model, its lists copied too. Comparing it with
        // UserManager's stored preferences is how unsaved changes are detected on back press and
        // for the save button.
        // Once: a rotated screen keeps the edits it had.
        if (!viewModel.hasPreferences) viewModel.userItemPreferences = UserManager.instance.getPreferences().let {
            it.copy(itemCategories = it.itemCategories.toMutableList(), dietCategories = it.dietCategories.toMutableList(), collectionTimeRanges = it.collectionTimeRanges.toMutableList())
        }

        (binding.toolbar.title as TextView).setText(R.string.recommendations_title)
        // Runs before the switch listener is attached, so setting isChecked here is not treated as
        // a user edit; the unanimated path puts the content at its final alpha and offset at once.
        applyPreferences(viewModel.userItemPreferences, false)
        // applyPreferences sets isChecked to the value it already has, which does not fire this
        // listener again because CompoundButton only notifies on a change.
        binding.recommendationSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.userItemPreferences.enabled = isChecked
            applyPreferences(viewModel.userItemPreferences, true)
            updateSaveButtonState()
        }
        // Each option view takes its initial selected state from the copied preferences by enum
        // name string; the click lambda reads the lateinit field, which is assigned before any
        // click can arrive.
        meals = CategoryItemView(
            this,
            FoodCategory.MEAL,
            R.color.category_meal,
            R.drawable.egg_dish,
            viewModel.userItemPreferences.itemCategories.contains("MEAL")
        ).apply {
            setOnClickListener { toggleCategory(meals) }
        }
        bread = CategoryItemView(
            this,
            FoodCategory.BAKED_GOODS,
            R.color.category_bread,
            R.drawable.recommendation_bread,
            viewModel.userItemPreferences.itemCategories.contains("BAKED_GOODS")
        ).apply {
            setOnClickListener { toggleCategory(bread) }
        }
        groceries = CategoryItemView(
            this,
            FoodCategory.GROCERIES,
            R.color.category_groceries,
            R.drawable.shopping_basket,
            viewModel.userItemPreferences.itemCategories.contains("GROCERIES")
        ).apply {
            setOnClickListener { toggleCategory(groceries) }
        }
        other = CategoryItemView(
            this,
            FoodCategory.OTHER,
            R.color.category_other,
            R.drawable.magic_bag_product_shot_cutout,
            viewModel.userItemPreferences.itemCategories.contains("OTHER")
        ).apply {
            setOnClickListener { toggleCategory(other) }
        }
        binding.categoryContent.apply {
            addView(meals)
            addView(bread)
            addView(groceries)
            addView(other)
        }

        // Selected when neither VEGETARIAN nor VEGAN is stored, so any other entry in
        // dietCategories still leaves it selected; tapping it clears the diet list.
        none = DietItemView(
            this,
            R.string.filter_item_diet_preferences_default,
            -1,
            !viewModel.userItemPreferences.dietCategories.contains("VEGETARIAN") &&
                    !viewModel.userItemPreferences.dietCategories.contains("VEGAN")
        ).apply {
            setOnClickListener { selectDietCategory(null) }
        }
        vegetarian = DietItemView(
            this,
            R.string.generic_preference_vegetarian,
            R.drawable.ic_filter_vegetarian,
            viewModel.userItemPreferences.dietCategories.contains("VEGETARIAN")
        ).apply {
            setOnClickListener { selectDietCategory(DietCategory.VEGETARIAN) }
        }

        vegan = DietItemView(
            this,
            R.string.generic_preference_vegan,
            R.drawable.ic_filter_vegan,
            viewModel.userItemPreferences.dietCategories.contains("VEGAN")
        ).apply {
            setOnClickListener { selectDietCategory(DietCategory.VEGAN) }
        }

        binding.dietPreferenceContent1.addView(none)
        binding.dietPreferenceContent2.addView(vegetarian)
        binding.dietPreferenceContent2.addView(vegan)

        morningTime = CollectionTimeItemView(
            this,
            CollectionTime.MORNING,
            viewModel.userItemPreferences.collectionTimeRanges.contains("MORNING")
        ).apply {
            setOnClickListener { toggleCollectionTime(morningTime) }
        }

        noonTime = CollectionTimeItemView(
            this,
            CollectionTime.NOON,
            viewModel.userItemPreferences.collectionTimeRanges.contains("NOON")
        ).apply {
            setOnClickListener { toggleCollectionTime(noonTime) }
        }

        afternoonTime = CollectionTimeItemView(
            this,
            CollectionTime.AFTERNOON,
            viewModel.userItemPreferences.collectionTimeRanges.contains("AFTERNOON")
        ).apply {
            setOnClickListener { toggleCollectionTime(afternoonTime) }
        }

        eveningTime = CollectionTimeItemView(
            this,
            CollectionTime.EVENING,
            viewModel.userItemPreferences.collectionTimeRanges.contains("EVENING")
        ).apply {
            setOnClickListener { toggleCollectionTime(eveningTime) }
        }

        nightTime = CollectionTimeItemView(
            this,
            CollectionTime.NIGHT,
            viewModel.userItemPreferences.collectionTimeRanges.contains("NIGHT")
        ).apply {
            setOnClickListener { toggleCollectionTime(nightTime) }
        }

        // The five time views sit in three rows of two, two and one, and setDietContentVisible
        // shows or hides all three rows together.
        binding.collectionTimeContent1.addView(morningTime)
        binding.collectionTimeContent1.addView(noonTime)
        binding.collectionTimeContent2.addView(afternoonTime)
        binding.collectionTimeContent2.addView(eveningTime)
        binding.collectionTimeContent3.addView(nightTime)

        // Needed once up front because no edit has run yet; on a first visit, with the saved flag
        // unset, it enables the button even without changes.
        updateSaveButtonState()

        // These observers redraw the views from whatever preferences the view model posts; only
        // the whole-preferences observer animates.
        viewModel.itemCategoriesLiveData.observe(this) { applyItemCategories(it) }
        viewModel.dietCategoriesLiveData.observe(this) { applyDietCategories(it) }
        viewModel.collectionTimesLiveData.observe(this) { applyCollectionTimes(it) }
        viewModel.preferencesLiveData.observe(this) { applyPreferences(it, true) }
        binding.btnPositive.setOnClickListener { finishWithResult(true) }
        (binding.toolbar.backButton as ImageButton).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Turning the switch off fires its listener, which sets enabled to false, animates the
        // content out and updates the save button; category, diet and time selections are kept as
        // they were.
        binding.clearButton.setOnClickListener { binding.recommendationSwitch.isChecked = false }
        // The third argument reports whether this user has saved before, read from the same
        // per-user key that updateSaveButtonState and finishWithResult use.
        EventTrackingManager.logEvent(
            AnalyticsEvent.SCREEN_PREFERENCES,
            "Preferences_Set",
            AppPreferences.usersettings.getBoolean(
                UserManager.instance.getUser().userId + "recommendationPreferencesSaved",
                false
            )
        )

        // Inset margins go to the toolbar top and the save button bottom; handing the subscription
        // to addDisposable ties its lifetime to the activity's disposables.
        val insetsObserver = contentMargins().subscribe { margins ->
            ViewHelpers.setMargins(binding.toolbar.toolbar as LinearLayout, margins.top, 0, 13)
            binding.btnPositive.applyBottomMargin(margins.bottom)
        }
        addDisposable(insetsObserver)
    }

    /**
     * Enabled when the user has never saved (flag missing or false) or when the copy differs from
     * the stored preferences. Example: with the flag true, turning one time range on and then off
     * again makes the copy equal once more and disables the button.
     */
    private fun updateSaveButtonState() {
        binding.btnPositive.isEnabled = AppPreferences.usersettings.getBoolean(
            UserManager.instance.getUser().userId + "recommendationPreferencesSaved",
            false
        ).not() || UserManager.instance.getPreferences() != viewModel.userItemPreferences
    }

    /**
     * Adds an unselected category, or removes a selected one only under the rule below, then sets
     * the view from the list instead of just flipping it.
     */
    private fun toggleCategory(view: CategoryItemView) {
        val itemCategories = viewModel.userItemPreferences.itemCategories
        val category = view.category.name
        if (itemCategories.contains(category)) {
            // The tapped category is removed from a copy first, so the check below looks at what
            // would remain without touching the real list yet.
            val newOwnList = ArrayList(itemCategories)
            newOwnList.remove(category)
            val selectedCategories = ArrayList<String>()

            // Every FoodCategory name except SHOW_ALL counts as a real category here.
            val allCategoriesList = ArrayList<String>()
            for (defCategory in FoodCategory.values()) {
                allCategoriesList.add(defCategory.name)
            }

            allCategoriesList.remove("SHOW_ALL")
            // This loop variable shadows the tapped category only inside the loop; the removal
            // below still uses the tapped one.
            for (category in allCategoriesList) {
                val foundCategories = ArrayList<String>()
                for (ownCategory in newOwnList) {
                    if (ownCategory == category) {
                        foundCategories.add(ownCategory)
                    }
                }

                if (ViewHelpers.hasEntries(foundCategories)) {
                    selectedCategories.addAll(foundCategories)
                }
            }

            // A category is only deselected if another real category stays selected
            if (viewModel.userItemPreferences.itemCategories.size > 1 &&
                selectedCategories.size >= 1
            ) {
                // Example: with [MEAL, GROCERIES], tapping MEAL leaves [GROCERIES], one real
                // category, and the size is 2, so MEAL goes. With [MEAL, SHOW_ALL] the rest holds
                // no real category, so MEAL stays; with only [MEAL] the size is 1 and it stays.
                viewModel.userItemPreferences.itemCategories.remove(category)
            }
        } else {
            viewModel.userItemPreferences.itemCategories.add(category)
        }

        view.setSelectedState(viewModel.userItemPreferences.itemCategories.contains(category))
        updateSaveButtonState()
    }

    /**
     * Ranges toggle freely, but the last selected range cannot be removed. Example: with only NOON
     * stored, tapping NOON keeps it and the view stays selected.
     */
    private fun toggleCollectionTime(view: CollectionTimeItemView) {
        val collectionTimeRanges = viewModel.userItemPreferences.collectionTimeRanges
        val category = view.collectionTime.name
        if (collectionTimeRanges.contains(category)) {
            if (collectionTimeRanges.size > 1) {
                collectionTimeRanges.remove(category)
            }
        } else {
            collectionTimeRanges.add(category)
        }

        view.setSelectedState(collectionTimeRanges.contains(category))
        updateSaveButtonState()
    }

    /**
     * With saveChanges true the activity finishes only after the API call returns; with false it
     * finishes at once with RESULT_CANCELED. The result Intent carries no extras either way.
     */
    private fun finishWithResult(saveChanges: Boolean) {
        val intent = Intent()
        if (saveChanges) {
            launch(Dispatchers.Main) {
                try {
                    val userItemPreferences = viewModel.userItemPreferences
                    val userId = UserManager.instance.getUser().userId
                    // The edited copy is sent, and the preferences the server returns, not the
                    // local copy, become UserManager's stored value, so later comparisons are made
                    // against the server's version.
                    val savedPreferences = viewModel.userRepository.api.updateItemPreferences(userId!!, userItemPreferences)
                    val userManager = UserManager.instance
                    val sharedPreferences = AppPreferences.usersettings
                    // Marks this user as having saved once, so on a later visit
                    // updateSaveButtonState no longer enables the button for an unchanged copy.
                    sharedPreferences.edit().putBoolean(
                        userId + "recommendationPreferencesSaved",
                        true
                    ).apply()
                    userManager.itemPreferences = savedPreferences

                    // With recommendations off, only the Show_Preferences flag is tracked and the
                    // selections are left out of the event.
                    val properties = if (viewModel.userItemPreferences.enabled) {
                        mapOf(
                            "Category" to viewModel.itemCategoriesForTracking(),
                            "Diet_Preferences" to viewModel.dietCategoriesForTracking(),
                            "Collection_Time" to viewModel.collectionTimesForTracking(),
                            "Show_Preferences" to viewModel.userItemPreferences.enabled
                        )
                    } else {
                        mapOf(
                            "Show_Preferences" to viewModel.userItemPreferences.enabled
                        )
                    }

                    EventTrackingManager.logEventWithProperties(
                        AnalyticsEvent.ACTION_PREFERENCES_SAVED, properties
                    )
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(
                        R.anim.slide_in_from_left_to_right,
                        R.anim.slide_out_from_left_to_right
                    )
                    // Raised only after a successful save, never on the cancel path.
                    MainActivity.refreshPending = true
                } catch (error: Throwable) {
                    error.printStackTrace()
                }
            }
        } else {
            setResult(RESULT_CANCELED, intent)
            finish()
            overridePendingTransition(
                R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right
            )
        }
    }

    /**
     * Diet is a single choice: the list is cleared before adding, so null leaves it empty and
     * selects the none view. Example: [VEGAN] followed by VEGETARIAN gives [VEGETARIAN].
     */
    fun selectDietCategory(category: DietCategory?) {
        viewModel.userItemPreferences.dietCategories.clear()
        category?.let { viewModel.userItemPreferences.dietCategories.add(element = it.name) }
        applyDietCategories(viewModel.userItemPreferences)
        updateSaveButtonState()
    }

    /**
     * Sets each of the four category views from the given preferences by name; entries such as
     * SHOW_ALL match none of them.
     */
    private fun applyItemCategories(preferences: UserItemPreferences) {
        meals.setSelectedState(preferences.itemCategories.contains("MEAL"))
        bread.setSelectedState(preferences.itemCategories.contains("BAKED_GOODS"))
        groceries.setSelectedState(preferences.itemCategories.contains("GROCERIES"))
        other.setSelectedState(preferences.itemCategories.contains("OTHER"))
    }

    private fun applyCollectionTimes(preferences: UserItemPreferences) {
        morningTime.setSelectedState(preferences.collectionTimeRanges.contains("MORNING"))
        noonTime.setSelectedState(preferences.collectionTimeRanges.contains("NOON"))
        afternoonTime.setSelectedState(preferences.collectionTimeRanges.contains("AFTERNOON"))
        eveningTime.setSelectedState(preferences.collectionTimeRanges.contains("EVENING"))
        nightTime.setSelectedState(preferences.collectionTimeRanges.contains("NIGHT"))
    }

    private fun applyDietCategories(preferences: UserItemPreferences) {
        none.setSelectedState(
            !preferences.dietCategories.contains("VEGETARIAN") &&
                    !preferences.dietCategories.contains("VEGAN")
        )
        vegetarian.setSelectedState(preferences.dietCategories.contains("VEGETARIAN"))
        vegan.setSelectedState(preferences.dietCategories.contains("VEGAN"))
    }

    /**
     * When enabling, the off content is hidden and the option rows are shown before the animation,
     * so the fade-in can be seen; when disabling, hiding waits for the animation's end, so the
     * rows fade out first.
     */
    private fun applyPreferences(preferences: UserItemPreferences, animated: Boolean) {
        binding.recommendationSwitch.isChecked = preferences.enabled
        binding.clearButton.visibility = if (preferences.enabled) View.VISIBLE else View.GONE
        if (preferences.enabled) {
            binding.recommendationOffContent.visibility = View.GONE
            setDietContentVisible(true)
        }

        if (animated) {
            // The content moves to 10dp up when enabled and 10dp down when disabled. The target
            // is absolute, so the end position does not depend on the start state.
            binding.content.animate()
                .alpha(if (preferences.enabled) 1f else 0f)
                .translationY(if (preferences.enabled) dpToPx(-10).toFloat() else dpToPx(10).toFloat())
                .setDuration(300)
                .setListener(AnimationEndListener2().apply {
                    // Runs when the 300 ms animation ends; the off-state content appears only when
                    // the screen was opened from discover and recommendations are disabled.
                    onEnd = {
                        binding.recommendationOffContent.visibility = if (fromDiscover && !preferences.enabled) View.VISIBLE else View.GONE
                        setDietContentVisible(preferences.enabled)
                    }
                })
        } else {
            // Without animation, translationY is set absolutely to -10dp or +10dp, the same
            // positions the animated path moves to.
            binding.recommendationOffContent.visibility = if (fromDiscover && !preferences.enabled) View.VISIBLE else View.GONE
            binding.content.alpha = if (preferences.enabled) 1f else 0f
            setDietContentVisible(preferences.enabled)
            binding.content.translationY = if (preferences.enabled) dpToPx(-10).toFloat() else dpToPx(10).toFloat()
        }
    }

    /**
     * Besides the two diet rows, this also shows or hides the three collection time rows.
     */
    private fun setDietContentVisible(visible: Boolean) {
        binding.dietPreferenceContent1.visibility = if (visible) View.VISIBLE else View.GONE
        binding.dietPreferenceContent2.visibility = if (visible) View.VISIBLE else View.GONE

        binding.collectionTimeContent1.visibility = if (visible) View.VISIBLE else View.GONE
        binding.collectionTimeContent2.visibility = if (visible) View.VISIBLE else View.GONE
        binding.collectionTimeContent3.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the back callback from the dispatcher it was added to in onCreate.
        backPressedCallback.remove()
    }
}

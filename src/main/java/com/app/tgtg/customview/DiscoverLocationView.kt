/*
 * Shows the current location name, an icon and the search radius, using one of two bound layouts
 * chosen when the view is built. The view is its own LifecycleOwner: it moves to RESUMED on attach
 * and DESTROYED on detach, so the two shared-preference LiveData it observes from init update the
 * label and radius only while it is attached. Every method picks a binding through
 * isSearchEnabled, which is worked out again on each call, and acts only if that binding exists.
 * Taps on the location picker call onChangeLocation.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import utils.ViewHelpers
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.app.tgtg.R

import config.ConsentOptions

import databinding.DiscoverLocationViewBinding
import databinding.DiscoverLocationViewExpBinding

import formatting.PriceFormatter

import preferences.AppPreferences

import order.dao.UserManager

import util.SharedPreferenceLongLiveData
import util.SharedPreferenceStringLiveData
import utils.ViewUtils

class DiscoverLocationView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0, 0), LifecycleOwner {

    // Layout picked by the view's first styled attribute.
    enum class LayoutType { CLASSIC, EXPERIMENT }

    val lifecycleRegistry = LifecycleRegistry(this)
    var displayMode = LayoutType.CLASSIC
    var modeResolver = ConsentOptions()
    var classicBinding: DiscoverLocationViewBinding? = null
    var expBinding: DiscoverLocationViewExpBinding? = null
    var onChangeLocation: (() -> Unit)? = null

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    companion object {
        /**
         * Both keys are per user and are rebuilt from the current user on each access.
         */
        val yourLocationKey get() = UserManager.getUser().userId + "_yourlocation"
        val customRadiusKey get() = UserManager.getUser().userId + "_customSelectedRadiusLong"

        /**
         * A radius of 0.0 means none was chosen and falls back to 10 km, or to 5 miles converted
         * to km when PriceFormatter.isImperial() is true. Either value is then rounded and
         * formatted by PriceFormatter; for example, 0.0 in a metric setting formats the rounded
         * 10.0.
         */
        fun formatRadius(radius: Double): String {
            val rounded: Double
            val distance: String
            if (radius == 0.0) {
                val defaultRadius = if (PriceFormatter.isImperial()) ViewHelpers.milesToKm(5.0) else 10.0
                rounded = PriceFormatter.roundDistance(defaultRadius)
                distance = PriceFormatter.formatDistance(rounded)
            } else {
                rounded = PriceFormatter.roundDistance(radius)
                distance = PriceFormatter.formatDistance(rounded)
            }

            return distance
        }
    }

    init {
        // With no attributes, as when the view is built in code, nothing is inflated or observed,
        // and the other methods find no binding and do nothing.
        if (attrs != null) {
            val styledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.DiscoverLocationView, 0, 0)
            // Attribute index 0 maps 0 to CLASSIC and 1 to EXPERIMENT; any other value fails the
            // array lookup.
            displayMode = LayoutType.values()[styledAttributes.getInt(0, 0)]
            styledAttributes.recycle()
            // The experiment binding is inflated only when isSearchEnabled is true, which needs
            // the Show_Search variant and a CLASSIC displayMode. An EXPERIMENT displayMode
            // therefore gets the classic binding.
            if (!isSearchEnabled()) {
                classicBinding = DiscoverLocationViewBinding.inflate(LayoutInflater.from(context), this, true)
            } else {
                expBinding = DiscoverLocationViewExpBinding.inflate(LayoutInflater.from(context), this, true)
            }
            if (!isSearchEnabled()) {
                // The handler reads onChangeLocation at tap time, so it can be set after
                // construction.
                classicBinding?.let { ViewHelpers.setOnSafeClickListener(it.discoverLocationPicker) { onChangeLocation?.invoke() } }
            } else {
                expBinding?.let { ViewHelpers.setOnSafeClickListener(it.discoverLocationPicker) { onChangeLocation?.invoke() } }
            }
            // Observed with this view as owner, so values arrive once it is attached. The
            // observers are removed on detach and never added again, because only init registers
            // them.
            SharedPreferenceStringLiveData(
                AppPreferences.usersettings,
                yourLocationKey,
                resources.getString(R.string.location_picker_your_location)
            ).observe(this) { updateLocationLabel(it) }
            // The radius is stored as a Long holding the Double's bits. The default 0.0.toBits()
            // is 0L, which decodes back to 0.0, and formatRadius treats that as unset.
            SharedPreferenceLongLiveData(AppPreferences.usersettings, customRadiusKey, 0.0.toBits())
                .observe(this) { showDistance(Double.fromBits(it)) }
        }
    }

    /**
     * Worked out on each call rather than stored, so if the variant answer changes after init,
     * callers may pick the binding that was not inflated and skip through their null checks.
     */
    fun isSearchEnabled(): Boolean {
        val variant = modeResolver.getVariant(2)
        return variant != null &&
            ViewUtils.matches(variant, "Show_Search") &&
            displayMode == LayoutType.CLASSIC
    }


    fun refreshLocation() {
        val yourLocationKey = UserManager.getUser().userId + "_yourlocation"
        // A missing entry gives an empty string, which updateLocationLabel replaces with fallback
        // text. The radius comes from AppPreferences.getSearchRadius rather than the custom radius
        // key.
        val yourLocation: String = AppPreferences.usersettings.getString(yourLocationKey, "")!!
        updateLocationLabel(yourLocation)
        showDistance(AppPreferences.getSearchRadius())
    }

    fun showDistance(radius: Double) {
        if (!isSearchEnabled()) {
            classicBinding?.let {
                it.tvDistance.visibility = View.VISIBLE
                // The toolbar string is a format pattern that receives the formatted radius.
                it.tvDistance.text = context.getString(R.string.location_picker_distance_toolbar).format(formatRadius(radius))
            }
        } else {
            expBinding?.let {
                it.tvDistance.visibility = View.VISIBLE
                it.tvDistance.text = context.getString(R.string.location_picker_distance_toolbar).format(formatRadius(radius))
            }
        }
    }

    fun updateLocationLabel(cityName: String) {
        if (!isSearchEnabled()) {
            classicBinding?.let {
                // Only the three listed locationType strings change anything; any other value
                // leaves the view as it was.
                when (AppPreferences.locationType) {
                    "No selected location" -> {
                        it.discoverLocationPicker.visibility = View.GONE
                        UserManager.getUser().userId.let {
                            // Writing null removes this user's stored location name, and the
                            // picker stays hidden.
                            AppPreferences.usersettings.edit().putString("${it}_yourlocation", null).apply()
                        }
                    }
                    "Your location" -> {
                        it.discoverLocationPicker.visibility = View.VISIBLE
                        // An empty city name falls back to the generic your-location text.
                        it.tvLocationName.text = if (cityName.isEmpty()) {
                            resources.getString(R.string.location_picker_your_location)
                        } else {
                            cityName
                        }
                        setLocationIcon(R.drawable.ic_location_arrow_solid)
                    }
                    "Selected location" -> {
                        it.discoverLocationPicker.visibility = View.VISIBLE
                        it.tvLocationName.text = if (cityName.isEmpty()) {
                            resources.getString(R.string.location_picker_chosen_location)
                        } else {
                            cityName
                        }
                        setLocationIcon(R.drawable.ic_map_marker_green)
                    }
                }
            }
        } else {
            // Same rules as the classic branch, applied to the experiment binding.
            expBinding?.let {
                when (AppPreferences.locationType) {
                    "No selected location" -> {
                        it.discoverLocationPicker.visibility = View.GONE
                        UserManager.getUser().userId.let {
                            AppPreferences.usersettings.edit().putString(("${it}_yourlocation"), null).apply()
                        }
                    }
                    "Your location" -> {
                        it.discoverLocationPicker.visibility = View.VISIBLE
                        it.tvLocationName.text = if (cityName.isEmpty()) {
                            resources.getString(R.string.location_picker_your_location)
                        } else {
                            cityName
                        }
                        setLocationIcon(R.drawable.ic_location_arrow_solid)
                    }
                    "Selected location" -> {
                        it.discoverLocationPicker.visibility = View.VISIBLE
                        it.tvLocationName.text = if (cityName.isEmpty()) {
                            resources.getString(R.string.location_picker_chosen_location)
                        } else {
                            cityName
                        }
                        setLocationIcon(R.drawable.ic_map_marker_green)
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // RESUMED lets the LiveData observers receive values; DESTROYED on detach makes LiveData
        // remove them.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun setLocationIcon(icon: Int) {
        if (!isSearchEnabled()) {
            // Sets the icon as the image view's background drawable, not its image source.
            classicBinding?.let { it.ivLocationIcon.background = ContextCompat.getDrawable(context, icon) }
        } else {
            expBinding?.let { it.ivLocationIcon.background = ContextCompat.getDrawable(context, icon) }
        }
    }

}

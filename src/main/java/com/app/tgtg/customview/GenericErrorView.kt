/*
 * Shows a full-panel error or empty state: a picture, a title, a message and one action button,
 * all driven by an ErrorState. The constructor inflates the binding into this view. showError then
 * picks the content and the button's click action from the state's subtype. Button actions call
 * the state's own onRetry, open LocationPickerActivity for a result, or pass the button to a
 * listener class for the GPS case. The same instance is reused across calls, so any field a branch
 * leaves alone keeps its value from an earlier call.
 */
package com.app.tgtg.customview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import utils.ViewHelpers
import bindings.GenericErrorBinding
import com.app.tgtg.R
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager
import order.dao.ErrorSettingsRouter
import model.ErrorState
import preferences.AppPreferences
import app.bottomsheet.GenericErrorRetryClickListener
import app.bottomsheet.GenericErrorSettingsClickListener
import app.bottomsheet.LocationPermissionAction

class GenericErrorView : ConstraintLayout {
    private lateinit var binding: GenericErrorBinding

    companion object {
        const val INITIAL_STATE = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children become this view's children and the
        // binding refers to them.
        binding = GenericErrorBinding.inflate(inflater, this, true)
    }

    /**
     * The message and the action button are shown again first (the branches without them hide
     * them); otherwise each branch sets only the fields it names. The whole view is made visible
     * at the end.
     */
    fun showError(errorState: ErrorState) {
        with(binding) {
            message.visibility = VISIBLE
            errorActionBtn.visibility = VISIBLE
            // Each branch relies on Kotlin's smart cast, so the click lambdas call onRetry on that
            // specific state instance.
            when (errorState) {
                is ErrorState.Undefined -> {
                    // Handle undefined error state
                    image.setImageResource(R.drawable.banana_peel)
                    title.setText(R.string.generic_err_undefined_error)
                    message.visibility = GONE
                    errorActionBtn.visibility = GONE
                    // Clicks on the hidden button are turned off; a later branch's listener turns them on again.
                    errorActionBtn.isClickable = false
                }

                is ErrorState.NoInternet -> {
                    image.setImageResource(R.drawable.carrot_satellite)
                    title.setText(R.string.browse_list_no_internet_title)
                    message.setText(R.string.browse_list_no_internet_message)
                    // Unlike Undefined, the message stays visible here; only the button is hidden.
                    errorActionBtn.visibility = GONE
                    errorActionBtn.isClickable = false
                }

                is ErrorState.NoResultsFilter -> {
                    image.setImageResource(R.drawable.orange_binoculars)
                    title.setText(R.string.browse_list_error_no_results_filter_title)
                    message.setText(R.string.browse_list_error_no_results_filter_message)
                    errorActionBtn.setText(R.string.browse_list_error_no_results_filter_action_text)
                    // Attaching a click listener makes the button clickable again after an earlier
                    // Undefined or NoInternet call turned that off.
                    ViewHelpers.setOnSafeClickListener(errorActionBtn) {
                        errorState.onRetry()
                    }
                }

                is ErrorState.NoLocation -> {
                    image.setImageResource(R.drawable.orange_binoculars)
                    title.setText(R.string.generic_error_view_no_location_title)
                    message.setText(R.string.generic_error_view_no_location_description)
                    errorActionBtn.setText(R.string.generic_error_view_no_location_cta)
                    ViewHelpers.setOnSafeClickListener(errorActionBtn) {
                        errorState.onRetry()
                    }
                }

                is ErrorState.NoGps -> {
                    // The button's action depends on what is blocking location. If the permission
                    // is not granted, the button gets either a settings listener or a permission
                    // action. If it is granted but device location is off, it gets a retry
                    // listener.
                    if (!ErrorSettingsRouter.getInstance(context).getPermissionState().isGranted()) {
                        // On Android, shouldShowRequestPermissionRationale returns false both
                        // before the first request and after a permanent refusal. The
                        // hasAskedForLocation preference separates those cases, so this branch
                        // covers only the refused-before case. The context must resolve to an
                        // Activity for the cast.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                FragmentComponentManager.findActivity(context) as Activity,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) && AppPreferences.appsettings.getBoolean("hasAskedForLocation", false)
                        ) {
                            image.setImageResource(R.drawable.donut_map_pin)
                            title.setText(R.string.generic_error_view_no_gps_title)
                            message.setText(R.string.generic_error_view_no_gps_description)
                            errorActionBtn.setText(R.string.generic_error_view_no_gps_cta)
                            ViewHelpers.setOnSafeClickListener(
                                errorActionBtn,
                                GenericErrorSettingsClickListener(
                                    this@GenericErrorView
                                )
                            )
                            // Because this branch returns early, it repeats the final visibility
                            // step, which would otherwise be skipped.
                            visibility = View.VISIBLE
                            return
                        }
                        // Permission not granted, but either never asked or a rationale can still
                        // be shown. The texts are the same, and the button gets
                        // LocationPermissionAction instead.
                        image.setImageResource(R.drawable.donut_map_pin)
                        title.setText(R.string.generic_error_view_no_gps_title)
                        message.setText(R.string.generic_error_view_no_gps_description)
                        errorActionBtn.setText(R.string.generic_error_view_no_gps_cta)
                        ViewHelpers.setOnSafeClickListener(
                            errorActionBtn,
                            LocationPermissionAction(this@GenericErrorView)
                        )
                    } else if (!ErrorSettingsRouter.getInstance(
                            context
                        ).getSettings().isLocationEnabled()
                    ) {
                        // Permission is granted but device location is switched off. The texts are
                        // the same, and the button gets GenericErrorRetryClickListener.
                        image.setImageResource(R.drawable.donut_map_pin)
                        title.setText(R.string.generic_error_view_no_gps_title)
                        message.setText(R.string.generic_error_view_no_gps_description)
                        errorActionBtn.setText(R.string.generic_error_view_no_gps_cta)
                        ViewHelpers.setOnSafeClickListener(
                            errorActionBtn,
                            GenericErrorRetryClickListener(
                                this@GenericErrorView
                            )
                        )
                    }
                }

                is ErrorState.NotLive -> {
                    image.setImageResource(R.drawable.donut_map_pin)
                    title.setText(R.string.discover_not_live_here_title)
                    message.setText(R.string.browse_list_error_no_results_location_message)
                    errorActionBtn.setText(R.string.browse_list_error_no_results_location_action_text)
                    // The picker is started from the activity found through the context. Its
                    // result returns to that activity's onActivityResult under request code 1212.
                    ViewHelpers.setOnSafeClickListener(errorActionBtn) {
                        (FragmentComponentManager.findActivity(context) as Activity).apply {
                            startActivityForResult(
                                Intent(
                                    this,
                                    LocationPickerActivity::class.java
                                ).apply {
                                    // Passed explicitly as false on both picker launches in this
                                    // view.
                                    putExtra("IS_ONBOARDING", false)
                                },
                                1212
                            )
                            // Called right after starting the activity so the picker slides up
                            // while the current screen stays in place.
                            overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
                        }
                    }
                }

                is ErrorState.NoLocationSelected -> {
                    // Uses the same picker launch as NotLive; only the picture and texts differ.
                    image.setImageResource(R.drawable.donut_map_pin)
                    title.setText(R.string.browse_list_error_no_location_selected_title)
                    message.setText(R.string.browse_list_error_no_location_selected_message)
                    errorActionBtn.setText(R.string.browse_list_error_no_location_selected_action_text)
                    ViewHelpers.setOnSafeClickListener(errorActionBtn) {
                        (FragmentComponentManager.findActivity(context) as Activity).apply {
                            startActivityForResult(
                                Intent(
                                    this,
                                    LocationPickerActivity::class.java
                                ).apply {
                                    putExtra("IS_ONBOARDING", false)
                                },
                                1212
                            )
                            overridePendingTransition(R.anim.slide_in_from_bottom_to_top, R.anim.stay)
                        }
                    }
                }

                is ErrorState.OrderEmpty -> {
                    // The empty-orders state; the button delegates to the state's onRetry.
                    image.setImageResource(R.drawable.orange_shoppingbag)
                    title.setText(R.string.order_list_no_order_title)
                    message.setText(R.string.order_list_no_order_message)
                    errorActionBtn.setText(R.string.order_list_no_order_btn)
                    ViewHelpers.setOnSafeClickListener(errorActionBtn) {
                        errorState.onRetry()
                    }
                }

                is ErrorState.SavedEmpty -> {
                    // The empty-saved state; the button delegates to the state's onRetry.
                    image.setImageResource(R.drawable.watermelon_globe)
                    title.setText(R.string.co2e_saved_empty_title)
                    message.setText(R.string.co2e_saved_empty_message)
                    errorActionBtn.setText(R.string.co2e_saved_empty_btn)
                    ViewHelpers.setOnSafeClickListener(errorActionBtn) {
                        errorState.onRetry()
                    }
                }

                is ErrorState.UndefinedError -> {
                    image.setImageResource(R.drawable.banana_peel)
                    title.setText(R.string.generic_err_undefined_error)
                    // Unlike Undefined, the message is hidden but the button, shown again at the
                    // top, remains with the no-location call-to-action text and a retry action.
                    message.visibility = GONE
                    errorActionBtn.setText(R.string.generic_error_view_no_location_cta)
                    ViewHelpers.setOnSafeClickListener(errorActionBtn) {
                        errorState.onRetry()
                    }
                }
            }
            // The view is shown after every branch; the early return above sets this on its own.
            visibility = View.VISIBLE
        }
    }
}

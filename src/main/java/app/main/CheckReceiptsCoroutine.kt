/*
 * Decides what the main screen shows once the cached user is loaded: a popup for changed orders,
 * then a banner or opt-in prompt chosen by how many cached orders exist. With no orders it checks
 * vouchers first and only then may ask for newsletter or push opt-in, each at most once and after
 * a three-day wait. Flags kept on MainPresenter (isOnSplash, wasSplashHidden,
 * favoritesOverlayPending, initialized) are both read and changed here, so they carry over between
 * calls. Every path calls view.onChecksFinished exactly once, either before an early return or at
 * the end.
 */
package app.main

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import com.app.tgtg.R
import user.OptInManager
import order.dao.UserManager
import java.util.concurrent.TimeUnit

internal suspend fun MainPresenter.checkReceipts(isResume: Boolean) {
        // orders decides which banner branch runs below, while manufacturerOrders only feeds the
        // changed-order popup.
        val (orders, manufacturerOrders) = accountRepository.getCachedUser()
        if (isOnSplash) {
            view.hideSplash()
        }
        hasRequestedPermission = false

        var hideSplash = false
        // Keeps only entries whose orderType is not "MANUFACTURER", and the popup is skipped while
        // the splash is still up.
        val drinksOrders = manufacturerOrders.filter { "MANUFACTURER" != it.orderType }
        if (drinksOrders.isNotEmpty() && !isOnSplash) {
            // While the popup is open, wasSplashHidden stays true, so the banner flags below come
            // out false; either popup callback clears it again.
            wasSplashHidden = true
            view.showOrderChangedPopup(
                orders = drinksOrders,
                show = {
                    if (drinksOrders.size == 1) {
                        navigator.openOrder(drinksOrders[0])
                    } else {
                        // If any popup order has the same orderId as a cached order, hideSplash
                        // becomes true and order history opens; with no match the order list opens
                        // instead.
                        for (order in drinksOrders) {
                            for (workerOrder in orders) {
                                if (order.orderId == workerOrder.orderId) {
                                    hideSplash = true
                                }
                            }
                        }

                        if (hideSplash) {
                            navigator.openOrderHistory()
                        } else {
                            navigator.openOrderList()
                        }
                    }
                    wasSplashHidden = false
                },
                confirm = { wasSplashHidden = false }
            )
        }
        when {
            // The branch is picked by order count: zero, exactly one, or two and more.
            orders.isEmpty() -> {
                // Check for vouchers; without one, an order banner still up is taken down (its orders are done)
                val voucherShown = checkVouchers()
                if (!voucherShown) view.hideBanner()
                if (!voucherShown && !UserManager.currentUser().isBusiness) {
                    // Once both dialogs have been shown there is nothing left to ask, so the
                    // checks end here.
                    if (appPreferences.isNewsletterDialogShown && appPreferences.isPushDialogShown) {
                        view.onChecksFinished()
                        return
                    }
                    val userSettings = UserManager.currentUser()
                    var newsletteorCheck = false
                    if (OptInManager.isCountryIsoSupported(userSettings.countryIso)) {
                        // newsletteorCheck is true when no newsletter prompt is needed, either
                        // because the user already wants it or because no email is set.
                        newsletteorCheck = userSettings.wantsNewsletter || userSettings.email.isNullOrEmpty()
                        // pushCheck is true when notifications are enabled or when the stored flag
                        // is missing or false, since the default false is negated.
                        var pushCheck = accountRepository.notificationsEnabled() || appPreferences.appsettings
                            .getBoolean("_googlePlayAvailable", false)
                            .not()
                        if (!newsletteorCheck || pushCheck.not()) {
                            if (!newsletteorCheck) {
                                // Cooldown example: a time of 0 means no time was stored;
                                // otherwise more than 259,200,000 ms (three days) must have
                                // passed. The newsletter prompt wins, and returning here means
                                // push is not asked in the same run.
                                if (!appPreferences.isNewsletterDialogShown && (appPreferences.newsletterDialogTime == 0L || System.currentTimeMillis() - appPreferences.newsletterDialogTime > TimeUnit.DAYS.toMillis(3))) {
                                    appPreferences.isNewsletterDialogShown = true
                                    // The screen opens 2000 ms later on the main thread, while
                                    // onChecksFinished is still called right away.
                                    Handler(Looper.getMainLooper()).postDelayed({ navigator.openNewsletterOptIn() }, 2000)
                                    view.onChecksFinished()
                                    return
                                }
                            }
                            if (!pushCheck) {
                                if (!appPreferences.isPushDialogShown && (appPreferences.pushDialogTime == 0L || System.currentTimeMillis() - appPreferences.pushDialogTime > TimeUnit.DAYS.toMillis(3))) {
                                    appPreferences.isPushDialogShown = true
                                    if (userSettings.wantsPushNotifications()) {
                                        UserManager.appContext.let {
                                            NotificationManagerCompat.from(
                                                it
                                            ).areNotificationsEnabled()
                                        }
                                        // On API 33 and up, users who want push get the runtime
                                        // permission request instead of the opt-in screen.
                                        // Everyone else falls through to the delayed opt-in
                                        // screen.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            navigator.requestNotificationPermission()
                                            view.onChecksFinished()
                                            return
                                        }
                                    }
                                    Handler(Looper.getMainLooper()).postDelayed({ navigator.openPushOptIn() }, 2000)
                                }
                            }
                        }
                    }
                }
            }

            orders.size == 1 -> {
                val order = orders[0]
                view.showCollectionBanner(
                    if ("MANUFACTURER" == order.orderType) {
                        R.string.banner_your_magic_parcel
                    } else {
                        R.string.banner_your_order
                    },
                    order.pickupInterval?.intervalStart!!,
                    order.pickupInterval!!.intervalEnd!!,
                    isResume && !wasSplashHidden && favoritesOverlayPending,
                    "MANUFACTURER" != order.orderType && isResume && !wasSplashHidden && initialized,
                    order.itemLogo?.currentUrl ?: order.storeLogo?.currentUrl,
                    "MANUFACTURER" == order.orderType,
                    onClick = {
                        view.hidePopups()
                        view.hideTooltip()
                        navigator.openOrder(order)
                    },
                )
                // On a resume with no popup open, both one-time flags are used up, so the overlay
                // and the extra banner effect show only once.
                if (isResume && !wasSplashHidden) {
                    favoritesOverlayPending = false
                    initialized = false
                }
            }

            else -> {
                val firstOrder = orders[0]
                val secondOrder = orders[1]
                // If either of the first two orders is MANUFACTURER, initialized is cleared before
                // the banner is built, so the third argument is false.
                if ("MANUFACTURER" == firstOrder.orderType || "MANUFACTURER" == secondOrder.orderType) {
                    initialized = false
                }
                // Only the first order's end time and the logos of the first two orders are
                // passed, and tapping the banner opens order history instead of a single order.
                view.showActiveOrderBanner(
                    firstOrder.pickupInterval?.intervalEnd!!,
                    isResume && !wasSplashHidden && favoritesOverlayPending,
                    isResume && !wasSplashHidden && initialized,
                    firstOrder.itemLogo?.currentUrl ?: firstOrder.storeLogo?.currentUrl,
                    secondOrder.itemLogo?.currentUrl ?: secondOrder.storeLogo?.currentUrl,
                    onClick = {
                        view.hidePopups()
                        view.hideTooltip()
                        navigator.openOrderHistory()
                    },
                )
                if (isResume && !wasSplashHidden) {
                    favoritesOverlayPending = false
                    initialized = false
                }
            }
        }
        view.onChecksFinished()
    }

/*
 * Runnable that shows and animates the alert banner of a MainView2, and the popup views as well
 * while the current user has not seen the voucher tooltip. It makes the banner visible and, if
 * either flag is set, has the fragment adjust the popup height. It then slides one list of views
 * to translationY 0 and fades a second list to full opacity, both over 400 ms. The seen state
 * comes from PreferenceHelper.hasSeen with the current user id and the usersettings preferences,
 * and the run ends by writing true for that user.
 */
package app.main;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.tgtg.R;
import com.app.tgtg.customview.AlertBanner;
import com.app.tgtg.customview.BottomFadingScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import prefs.PreferenceHelper;
import preferences.AppPreferences;
import order.dao.UserManager;

public final class VoucherTooltipAnimator implements Runnable {
    public final MainView2 fragment;
    public final boolean clearState;
    public final boolean showTooltips;

    public VoucherTooltipAnimator(MainView2 fragment, boolean clearState, boolean showTooltips) {
        this.fragment = fragment;
        this.clearState = clearState;
        this.showTooltips = showTooltips;
    }

    @Override
    public final void run() {
        MainView2 this$0 = this.fragment;
        boolean $clearState = this.clearState;
        boolean $showTooltips = this.showTooltips;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((AlertBanner) this$0.findCachedView(R.id.alertBanner)).setVisibility(View.VISIBLE);
        // Both flags are read only here: either one being true triggers adjustPopupHeight before
        // any animation starts.
        if ($clearState || $showTooltips) {
            this$0.adjustPopupHeight();
        }
        ((AlertBanner) this$0.findCachedView(R.id.alertBanner)).clearAnimation();
        AlertBanner banner1 = (AlertBanner) this$0.findCachedView(R.id.alertBanner);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(banner1, "alertBanner");
        // First list, for the slide: always the banner, plus the popup box and triangle while the
        // tooltip counts as unseen.
        final ArrayList views1 = kotlin.collections.CollectionsKt.arrayListOf(new View[]{banner1});

        String userId1 = UserManager.instance.currentUser().getUserId();
        SharedPreferences userSettings1 = AppPreferences.usersettings;
        // usersettings must be initialised before this runs; otherwise
        // UninitializedPropertyAccessException is thrown.
        if (userSettings1 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("usersettings");
            throw null;
        }
        boolean has1 = PreferenceHelper.hasSeen(userId1, "_voucherToolTipHasBeenSeen", userSettings1, false);

        if (!has1) {
            ArrayList arrayList2 = views1;

            arrayList2.add((BottomFadingScrollView) this$0.findCachedView(R.id.svPopupBox));
            arrayList2.add((ImageView) this$0.findCachedView(R.id.ivTriangle));
        }
        final Iterator views2 = views1.iterator();
        while (true) {
            boolean hasNext = views2.hasNext();
            if (!hasNext) break;
            View next = (View) views2.next();
            // Each listed view slides back to translationY 0 over 400 ms at constant speed, and
            // all start together in this loop.
            next.animate().translationY(0f).setInterpolator(new LinearInterpolator()).setDuration(400L).start();
        }
        AlertBanner banner2 = (AlertBanner) this$0.findCachedView(R.id.alertBanner);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(banner2, "alertBanner");
        // Second list, for the fade: the banner, plus the popup background only when the tooltip
        // is unseen and tooltipContainer is not visible.
        final ArrayList<View> arrayList4 = kotlin.collections.CollectionsKt.arrayListOf(new View[]{banner2});

        String userId2 = UserManager.instance.currentUser().getUserId();
        SharedPreferences userSettings2 = AppPreferences.usersettings;
        if (userSettings2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("usersettings");
            throw null;
        }
        // Read again, still before this run's own write further down.
        boolean has2 = PreferenceHelper.hasSeen(userId2, "_voucherToolTipHasBeenSeen", userSettings2, false);

        if (!has2) {
            final FrameLayout tooltipContainer = (FrameLayout) this$0.findCachedView(R.id.tooltipContainer);
            final Boolean b1;
            if (tooltipContainer != null) {
                // A missing container gives null, and checkNotNull then throws, so a failed lookup
                // is not treated as hidden.
                b1 = tooltipContainer.getVisibility() == View.VISIBLE;
            } else {
                b1 = null;
            }
            kotlin.jvm.internal.Intrinsics.checkNotNull(b1);

            // Example: with the tooltip unseen, a container that is GONE or INVISIBLE adds the
            // background, while a VISIBLE one leaves it out.
            if (!b1) {
                final ArrayList<View> arrayList6 = arrayList4;
                arrayList6.add((ConstraintLayout) this$0.findCachedView(R.id.clPopupBackground));
            }
        }
        final Iterator iterator = arrayList4.iterator();

        while (true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) break;
            View next2 = (View) iterator.next();
            // Fades each listed view to full opacity over 400 ms, in parallel with the slide
            // started above.
            next2.animate().alpha(1.0f).setInterpolator(new LinearInterpolator()).setDuration(400L).start();
        }

        // Remember for the current user that the voucher tooltip has been shown.
        String userId = UserManager.instance.currentUser().getUserId();
        SharedPreferences userSettings = AppPreferences.usersettings;
        if (userSettings == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("usersettings");
            throw null;
        }
        // The key is the user id followed by _voucherToolTipHasBeenSeen; apply updates the
        // in-memory preferences at once and writes to disk asynchronously.
        userSettings.edit().putBoolean(userId + "_voucherToolTipHasBeenSeen", true).apply();
    }
}

/*
 * Refreshes the alert banner of a MainView2 by comparing the current time with a collection window
 * given as start and end millis. Before the start it shows a countdown to the start, and inside
 * the window a countdown to the end. After the end it shows an ended-at message, with the end time
 * formatted for the fragment's context. Countdown text comes from the fragment's
 * formatTimeUntilCollection, which gets the remaining seconds, the matching time text and a set of
 * string ids.
 */
package app.main;

import com.app.tgtg.R;
import com.app.tgtg.customview.AlertBanner;

import java.util.concurrent.TimeUnit;

import utils.DateParser;

public final class CollectionBannerUpdater implements Runnable {
    public final long startMillis;
    public final long endMillis;
    public final MainView2 fragment;
    public final String startText;
    public final String endText;

    public CollectionBannerUpdater(long startMillis, long endMillis, MainView2 fragment, String startText, String endText) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.fragment = fragment;
        this.startText = startText;
        this.endText = endText;
    }

    @Override
    public final void run() {
        long m = this.startMillis;
        long n = this.endMillis;
        final MainView2 this$0 = this.fragment;
        final String $startTime = this.startText;
        final String $endTime = this.endText;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($startTime, "$startTime");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($endTime, "$endTime");
        // One reading of now feeds both differences, so the branch choice stays consistent.
        long l = DateParser.currentMillis();
        // toSeconds truncates toward zero: 1500 ms left gives 1, while 999 ms or less gives 0 and
        // counts as already started.
        long collected = TimeUnit.MILLISECONDS.toSeconds(m - l);
        long pickedup = TimeUnit.MILLISECONDS.toSeconds(n - l);
        // The start is tested first, so the end countdown shows only once the start is 0 or fewer
        // seconds away.
        if (collected > 0L) {
            ((AlertBanner) this$0.findCachedView(R.id.alertBanner)).setBannerText(this$0.formatTimeUntilCollection(collected, $startTime, R.string.banner_collection_starts_at_xx_today, R.string.banner_collection_starts_at_xx_tomorrow, R.string.banner_collection_starts_at_xx_date, R.string.banner_collection_starts_in, R.string.banner_collection_starts_in_one_minute));
            return;
        }
        if (pickedup > 0L) {
            ((AlertBanner) this$0.findCachedView(R.id.alertBanner)).setBannerText(this$0.formatTimeUntilCollection(pickedup, $endTime, R.string.banner_collection_ends_at_today, R.string.banner_collection_ends_at_tomorrow, -1, R.string.banner_collection_ends_in, R.string.banner_collection_ends_in_one_minute));
            return;
        }
        AlertBanner finished = (AlertBanner) this$0.findCachedView(R.id.alertBanner);
        String i4 = this$0.getResources().getString(R.string.banner_collection_ended_at, DateParser.formatDate(this$0.getContext(), $endTime));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(i4, "resources.getString(\n   \u2026me)\n                    )");
        finished.setBannerText(i4);
    }
}

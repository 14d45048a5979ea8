/*
 * Moves a DiscoverCarousel one page forward from the stored position, scrolling the list and
 * updating the page dots together, and wraps to page 0 from the last page.
 */
package app.discover;

import kotlin.jvm.internal.Intrinsics;

public final class NextPageRunnable implements Runnable {
    public final int position;
    public final DiscoverCarousel carousel;

    public NextPageRunnable(int i2, DiscoverCarousel discoverCarousel) {
        this.position = i2;
        this.carousel = discoverCarousel;
    }

    @Override
    public final void run() {
        int i2 = this.position;
        DiscoverCarousel discoverCarousel = this.carousel;
        Intrinsics.checkNotNullParameter(discoverCarousel, "this$0");
        try {
            // With 3 items, positions 0 and 1 scroll to 1 and 2, and position 2, the last, scrolls
            // to 0. A position past the end matches neither branch and does nothing.
            int i3 = i2 + 1;
            // Advance to the next page, wrapping around after the last one
            if (i3 < discoverCarousel.getAdapter().getItems().size()) {
                discoverCarousel.getBinding().getCarousel().smoothScrollToPosition(i3);
                discoverCarousel.updateDots(i3);
            } else if (i2 == discoverCarousel.getAdapter().getItems().size() - 1) {
                discoverCarousel.getBinding().getCarousel().smoothScrollToPosition(0);
                discoverCarousel.updateDots(0);
            }
        } catch (Exception unused) {
        }
    }
}

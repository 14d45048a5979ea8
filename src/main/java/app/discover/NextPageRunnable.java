package app.discover;

import checks.NullChecks;

/**
 * Moves the carousel one page on from position.
 */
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
        NullChecks.checkParameter("this$0", discoverCarousel);
        // Any exception is swallowed, so this runnable never throws to whoever posted it.
        try {
            int i3 = i2 + 1;
            // Advance to the next page, wrapping around after the last one
            if (i3 < discoverCarousel.adapter.items.size()) {
                discoverCarousel.binding.recyclerView.g0(i3);
                discoverCarousel.updateDots(i3);
            } else if (i2 == discoverCarousel.adapter.items.size() - 1) {
                discoverCarousel.binding.recyclerView.g0(0);
                discoverCarousel.updateDots(0);
            }
        } catch (Exception unused) {
        }
    }
}

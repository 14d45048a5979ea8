package app.discover;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import checks.NullChecks;

/**
 * Passes every touch on the carousel to its gesture detector.
 */
public final class CarouselTouchListener implements View.OnTouchListener {
    public final DiscoverCarousel carousel;

    public CarouselTouchListener(DiscoverCarousel discoverCarousel) {
        this.carousel = discoverCarousel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DiscoverCarousel discoverCarousel = this.carousel;
        NullChecks.checkParameter("this$0", discoverCarousel);
        GestureDetector gestureDetector = discoverCarousel.gestureDetector;
        // Returns the detector's result as the consumed flag. Throws if gestureDetector was never
        // set; the error names it mDetector.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        NullChecks.throwUninitialized("mDetector");
        throw null;
    }
}

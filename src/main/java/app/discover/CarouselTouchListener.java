/*
 * Hands every touch on its view to the carousel's gesture detector and returns whether the
 * detector consumed the event.
 */
package app.discover;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CarouselTouchListener implements View.OnTouchListener {
    public final DiscoverCarousel carousel;

    public CarouselTouchListener(DiscoverCarousel discoverCarousel) {
        this.carousel = discoverCarousel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DiscoverCarousel discoverCarousel = this.carousel;
        Intrinsics.checkNotNullParameter(discoverCarousel, "this$0");
        GestureDetector gestureDetector = discoverCarousel.getGestureDetector();
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        // A carousel whose detector is still null is treated as an error: an
        // uninitialized-property exception is thrown rather than ignoring the touch.
        Intrinsics.throwUninitializedPropertyAccessException("mDetector");
        throw null;
    }
}

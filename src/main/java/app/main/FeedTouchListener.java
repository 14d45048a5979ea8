package app.main;

import android.view.MotionEvent;
import android.view.View;

public final class FeedTouchListener implements View.OnTouchListener {

    public final int kind;

    public FeedTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Kind 0 clicks the view, hides it and returns false, so the touch event is not consumed.
        // Any other kind was a touch handler inside Braze's feed fragment (not to be had here); it
        // leaves the event unconsumed.
        switch (kind) {
            case 0: {
                view.performClick();
                view.setVisibility(View.GONE);
                return false;
            }
            default: {
                return false;
            }
        }
    }
}

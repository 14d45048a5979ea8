package com.app.tgtg.activities.orderview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class OrderSwiper (
    context: Context,
    attrs: AttributeSet?
) : AppCompatSeekBar(context, attrs, 0) {

    private var thumbDrawable: Drawable? = null

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(thumb)
        // Kept so dispatchTouchEvent can check the thumb's bounds.
        thumbDrawable = thumb
    }

    // touches that start to the right of the thumb are not dispatched,
    // so the bar can only be dragged from its thumb
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(movement: MotionEvent?): Boolean {

        // Without a thumb, every touch is refused.
        if(thumbDrawable == null){
            return false
        }

        if(movement==null){
            return false
        }

        val thumb = thumbDrawable ?: return false
        val bounds = thumb.bounds

        // Only ACTION_DOWN is checked, against the thumb's right edge. With bounds left 0 and
        // width 48, a down at x 60 is refused. Refusing the down drops the rest of that gesture.
        if(movement.action == MotionEvent.ACTION_DOWN&&movement.x>bounds.left+ bounds.width()){
            return false
        }

        return super.dispatchTouchEvent(movement)
    }
}

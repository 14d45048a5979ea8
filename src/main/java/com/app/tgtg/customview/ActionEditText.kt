/*
 * An EditText that clears IME_FLAG_NO_ENTER_ACTION after the default setup, so the keyboard's
 * Enter key shows the editor action even on a multi-line field.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText

class ActionEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        return ic
    }
}

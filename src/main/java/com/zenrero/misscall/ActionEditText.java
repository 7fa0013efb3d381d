/*
 * Lets a multi-line text field still show the keyboard's action key on Enter.
 */
package com.zenrero.misscall;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * A multi-line EditText whose Enter key is the keyboard's action instead of a new line.
 */
public class ActionEditText extends AppCompatEditText {

    /**
     * Only the XML constructor exists, so this view comes from layouts.
     */
    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Must run after super, which sets IME_FLAG_NO_ENTER_ACTION for multi-line input. With the
        // flag cleared, an imeOptions of actionDone shows Done instead of a line break.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}

/*
 * Stand-in for PinView (com.chaos.view): it is served only as an AndroidX build whose POM names
 * dependencies that do not resolve here, while the app is on the support library. A plain edit
 * text is all the OTP screen uses.
 */
package com.chaos.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * This stub draws as a plain edit text with no per-digit boxes, unlike the library's PinView, and
 * has only the two-argument constructor that layout inflation uses.
 */
public class PinView extends AppCompatEditText {

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

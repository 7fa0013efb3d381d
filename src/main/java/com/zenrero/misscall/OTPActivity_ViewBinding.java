/*
 * Binds OTPActivity's toolbar, Done button, title and PinView fields from a root view and clears
 * them on unbind. No listener is attached here, because the activity wires Done itself. The
 * one-argument constructor uses the window decor view. After the first unbind the target is null,
 * so a second call throws.
 */
package com.zenrero.misscall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaos.view.PinView;

public class OTPActivity_ViewBinding implements Unbinder {
    private OTPActivity target;

    @UiThread
    public OTPActivity_ViewBinding(OTPActivity otpActivity) {
        this(otpActivity, otpActivity.getWindow().getDecorView());
    }

    @UiThread
    public OTPActivity_ViewBinding(OTPActivity otpActivity, View view) {
        this.target = otpActivity;
        otpActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        otpActivity.txtDone = Utils.findRequiredViewAsType(view, R.id.txtDone, "field 'txtDone'", TextView.class);
        otpActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The lookup fails at bind time if the view with this id is not a PinView.
        otpActivity.edtOtp = Utils.findRequiredViewAsType(view, R.id.edt_otp, "field 'edtOtp'", PinView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OTPActivity otpActivity = this.target;
        // A null target means unbind already ran, which leads to the throw below.
        if (otpActivity != null) {
            this.target = null;
            otpActivity.toolbar = null;
            otpActivity.txtDone = null;
            otpActivity.toolbarTitle = null;
            otpActivity.edtOtp = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

/*
 * Looks up the login screen's views under a root view, stores them in the LoginActivity fields,
 * and sends clicks on three of them to one handler; unbind undoes all of it. The two-argument
 * constructor does the work, and the one-argument form passes the window's decor view as the root.
 * The three clickable views are kept here so their listeners can be removed later. The target
 * field doubles as the marker that bindings are live, so unbind works once and a second call
 * throws.
 */
package com.zenrero.misscall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity, set in the constructor and nulled by the first unbind; a null here is
     * how a repeated unbind is detected.
     */
    private LoginActivity target;

    /**
     * Kept only so unbind can detach this view's click listener after the activity's own field has
     * been cleared.
     */
    private View loginBtnView;
    private View registerView;
    private View forgetPasswordView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity loginActivity) {
        // Binds against the whole window, so setContentView must already have run or the required
        // lookups fail.
        this(loginActivity, loginActivity.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity loginActivity, View view) {
        this.target = loginActivity;
        loginActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        loginActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        loginActivity.edtMobileNo = Utils.findRequiredViewAsType(view, R.id.edt_mobile_no, "field 'edtMobileNo'", EditText.class);
        loginActivity.edtPassword = Utils.findRequiredViewAsType(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
        // Looked up as a plain View first so one reference serves both the typed field and the
        // listener; the description string names both uses for the error raised if the id is
        // missing.
        View loginBtn = Utils.findRequiredView(view, R.id.txt_login_btn, "field 'txtLoginBtn' and method 'onViewClicked'");
        loginActivity.txtLoginBtn = Utils.castView(loginBtn, R.id.txt_login_btn, "field 'txtLoginBtn'", TextView.class);
        this.loginBtnView = loginBtn;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // a fast double tap reaches onViewClicked once.
        loginBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three clickable views call the same onViewClicked, so the activity has to
                // tell them apart by the view passed in, for example by its id.
                loginActivity.onViewClicked(view);
            }
        });
        View register = Utils.findRequiredView(view, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
        loginActivity.tvRegister = Utils.castView(register, R.id.tv_register, "field 'tvRegister'", TextView.class);
        this.registerView = register;
        register.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                loginActivity.onViewClicked(view);
            }
        });
        // Bound as a field only; unlike its neighbours it gets no click listener.
        loginActivity.llRegister = Utils.findRequiredViewAsType(view, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
        View forgetPassword = Utils.findRequiredView(view, R.id.txt_forget_password, "field 'txtForgetPassword' and method 'onViewClicked'");
        loginActivity.txtForgetPassword = Utils.castView(forgetPassword, R.id.txt_forget_password, "field 'txtForgetPassword'", TextView.class);
        this.forgetPasswordView = forgetPassword;
        forgetPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                loginActivity.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity loginActivity = this.target;
        // A null target means unbind has already run, which leads to the throw below.
        if (loginActivity != null) {
            this.target = null;
            loginActivity.toolbarTitle = null;
            loginActivity.toolbar = null;
            loginActivity.edtMobileNo = null;
            loginActivity.edtPassword = null;
            loginActivity.txtLoginBtn = null;
            loginActivity.tvRegister = null;
            loginActivity.llRegister = null;
            loginActivity.txtForgetPassword = null;
            // Removing the listeners means the views no longer hold the anonymous listeners, which
            // reference the activity.
            this.loginBtnView.setOnClickListener(null);
            this.loginBtnView = null;
            this.registerView.setOnClickListener(null);
            this.registerView = null;
            this.forgetPasswordView.setOnClickListener(null);
            this.forgetPasswordView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

/*
 * Fills MainActivity's toolbar, bottom navigation and title fields from a root view, and clears
 * them again on unbind; no click handlers are attached. The one-argument constructor binds against
 * the window decor view, so the content must be set first. A missing id or a view of the wrong
 * type makes the lookup fail at bind time.
 */
package com.zenrero.misscall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity) {
        this(mainActivity, mainActivity.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        mainActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        mainActivity.navigation = Utils.findRequiredViewAsType(view, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
        mainActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity mainActivity = this.target;
        // The target doubles as the bound flag: after the first unbind it is null, so a second
        // call reaches the throw below.
        if (mainActivity != null) {
            this.target = null;
            mainActivity.toolbar = null;
            mainActivity.navigation = null;
            mainActivity.toolbarTitle = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

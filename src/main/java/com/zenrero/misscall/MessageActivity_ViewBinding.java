package com.zenrero.misscall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MessageActivity's toolbar, submit button, message box, title and counter fields from a
 * root view, and sends submit clicks to the activity's onClick. The submit view is kept here so
 * unbind can detach its listener after clearing the fields. The one-argument constructor uses the
 * window decor view, so the layout must already be set. After the first unbind the target is null,
 * so a second call throws.
 */
public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;
    private View submitView;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity messageActivity) {
        this(messageActivity, messageActivity.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity messageActivity, View view) {
        this.target = messageActivity;
        messageActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Fetched as a plain View so the same reference serves both the typed field and the click
        // listener.
        View submit = Utils.findRequiredView(view, R.id.txtSubmit, "field 'txtSubmit' and method 'onClick'");
        messageActivity.txtSubmit = Utils.castView(submit, R.id.txtSubmit, "field 'txtSubmit'", TextView.class);
        this.submitView = submit;
        // The debouncing listener drops taps that arrive in quick succession, so one quick double
        // tap triggers a single onClick and a single save request.
        submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                messageActivity.onClick();
            }
        });
        messageActivity.edtMessage = Utils.findRequiredViewAsType(view, R.id.edtMessage, "field 'edtMessage'", EditText.class);
        messageActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        messageActivity.wordCount = Utils.findRequiredViewAsType(view, R.id.word_count, "field 'wordCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity messageActivity = this.target;
        // A null target means bindings were already cleared, which leads to the throw at the end.
        if (messageActivity != null) {
            this.target = null;
            messageActivity.toolbar = null;
            messageActivity.txtSubmit = null;
            messageActivity.edtMessage = null;
            messageActivity.toolbarTitle = null;
            messageActivity.wordCount = null;
            // Detaching the listener drops the anonymous listener's reference to the activity.
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

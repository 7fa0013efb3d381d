/*
 * Ties SMSFragment's four annotated fields to their views by id, and sends clicks on txtSubmit to
 * onClick through a debouncing listener that filters rapid repeats. Each lookup is required and
 * throws if the id is missing or the type differs. unbind nulls the fields, detaches the listener
 * and clears target, so a second call throws IllegalStateException.
 */
package com.zenrero.misscall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrero.misscall.ActionEditText;
import com.zenrero.misscall.R;

public class SMSFragment_ViewBinding implements Unbinder {
  private SMSFragment target;

  /**
   * Kept separately so the listener can be removed after target.txtSubmit is nulled.
   */
  private View txtSubmitView;

  @UiThread
  public SMSFragment_ViewBinding(final SMSFragment target, View source) {
    this.target = target;

    View view;
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", ActionEditText.class);
    target.cardWorkWith = Utils.findRequiredViewAsType(source, R.id.card_work_with, "field 'cardWorkWith'", CardView.class);
    view = Utils.findRequiredView(source, R.id.txtSubmit, "field 'txtSubmit' and method 'onClick'");
    target.txtSubmit = Utils.castView(view, R.id.txtSubmit, "field 'txtSubmit'", TextView.class);
    txtSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'wordCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtMessage = null;
    target.cardWorkWith = null;
    target.txtSubmit = null;
    target.wordCount = null;

    // Detaching the listener frees its reference to the fragment.
    txtSubmitView.setOnClickListener(null);
    txtSubmitView = null;
  }
}

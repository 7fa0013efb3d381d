/*
 * Ties each annotated ProfileFragment field to the view with its id in the inflated layout, and
 * sends clicks on the submit view to onViewClicked. The constructor looks every view up as
 * required, so a missing id or a wrong type throws, naming the quoted field. unbind nulls those
 * fields, detaches the click listener and clears target, so a second unbind throws.
 */
package com.zenrero.misscall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrero.misscall.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null here is what marks the bindings as already
   * cleared.
   */
  private ProfileFragment target;

  /**
   * Kept apart from target.tvSubmit so unbind can still remove the listener after that field is
   * nulled.
   */
  private View tvSubmitView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.edt_email_id, "field 'edtEmailId'", EditText.class);
    target.spSmsPlan = Utils.findRequiredViewAsType(source, R.id.sp_sms_plan, "field 'spSmsPlan'", Spinner.class);
    target.edtCompanyCode = Utils.findRequiredViewAsType(source, R.id.edt_company_code, "field 'edtCompanyCode'", EditText.class);
    // Looked up as a plain View first because the same view serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // The debouncing listener filters out rapid repeat clicks, which limits double submission of
    // the order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvSentSms = Utils.findRequiredViewAsType(source, R.id.tv_sent_sms, "field 'tvSentSms'", TextView.class);
    target.tvAvailableSms = Utils.findRequiredViewAsType(source, R.id.tv_available_sms, "field 'tvAvailableSms'", TextView.class);
    target.tvTotalSms = Utils.findRequiredViewAsType(source, R.id.tv_total_sms, "field 'tvTotalSms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.companyName = null;
    target.edtPhone = null;
    target.edtEmailId = null;
    target.spSmsPlan = null;
    target.edtCompanyCode = null;
    target.tvSubmit = null;
    target.tvSentSms = null;
    target.tvAvailableSms = null;
    target.tvTotalSms = null;

    // Removing the listener drops its reference to the fragment, so the view no longer keeps the
    // fragment alive.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}

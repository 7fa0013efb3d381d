/*
 * Connects the views of MissCallListFragment's layout to its fields and routes clicks on the share
 * button to its onClick, as its @BindView and @OnClick fields ask. The constructor looks up each
 * view by id and fails if one is missing or of the wrong type; unbind nulls the fields and removes
 * the listener, and may run only once.
 */
package com.zenrero.misscall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrero.misscall.R;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public class MissCallListFragment_ViewBinding implements Unbinder {
  private MissCallListFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View floatingShareView;

  @UiThread
  public MissCallListFragment_ViewBinding(final MissCallListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.floatingShare, "field 'floatingShare' and method 'onClick'");
    target.floatingShare = Utils.castView(view, R.id.floatingShare, "field 'floatingShare'", FloatingActionButton.class);
    floatingShareView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so one
    // tap starts one export.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTotalMisscallCount = Utils.findRequiredViewAsType(source, R.id.tv_total_misscall_count, "field 'tvTotalMisscallCount'", TextView.class);
    target.tvTotalBalanceCount = Utils.findRequiredViewAsType(source, R.id.tv_total_balance_count, "field 'tvTotalBalanceCount'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", HorizontalCalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissCallListFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.floatingShare = null;
    target.tvTotalMisscallCount = null;
    target.tvTotalBalanceCount = null;
    target.calendarView = null;

    // Removing the listener stops a click on the detached button from reaching the fragment.
    floatingShareView.setOnClickListener(null);
    floatingShareView = null;
  }
}

/*
 * Connects AlertFragment to its layout. The constructor finds tv_report, the list, the
 * view-previous button and the swipe layout in source and stores them in the fragment's fields. It
 * then forwards list item clicks to onItemSelected with the row position, and button clicks to
 * onViewClick. unbind clears those fields and listeners again and may run only once.
 */
package com.sydabex.sanskar.stosacademypune;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlertFragment_ViewBinding implements Unbinder {
  private AlertFragment target;

  private View view2131296535;

  private View view2131296337;

  @UiThread
  public AlertFragment_ViewBinding(final AlertFragment target, View source) {
    this.target = target;

    View view;
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
    // findRequiredView fails when the layout lacks the id. The view is kept in a field so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.list1, "field 'alertListView' and method 'onItemSelected'");
    target.alertListView = Utils.castView(view, R.id.list1, "field 'alertListView'", ListView.class);
    view2131296535 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewPrevious, "field 'btnViewPrevious' and method 'onViewClick'");
    target.btnViewPrevious = Utils.castView(view, R.id.btnViewPrevious, "field 'btnViewPrevious'", Button.class);
    view2131296337 = view;
    // DebouncingOnClickListener drops repeat clicks that come before the previous one has been
    // handled, so a quick double tap starts one download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_report = null;
    target.alertListView = null;
    target.btnViewPrevious = null;
    target.swipeRefreshLayout = null;

    ((AdapterView<?>) view2131296535).setOnItemClickListener(null);
    view2131296535 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}

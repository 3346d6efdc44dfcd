/*
 * Connects SchoolDiaryFragment's list, no-records text and swipe-refresh layout to views found
 * under a given root view, and forwards list row taps to onItemSelected with the tapped position.
 * unbind nulls those fields and removes the click listener; calling it a second time throws
 * IllegalStateException.
 */
package com.sydabex.sanskar.stosacademypune;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SchoolDiaryFragment_ViewBinding implements Unbinder {
  private SchoolDiaryFragment target;

  /**
   * The list view is kept here so unbind can still remove its listener after the target's own
   * field has been nulled.
   */
  private View view2131296561;

  @UiThread
  public SchoolDiaryFragment_ViewBinding(final SchoolDiaryFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing under source, this throws, and the message uses the given description.
    view = Utils.findRequiredView(source, R.id.lv_activity, "field 'mActivity_list' and method 'onItemSelected'");
    target.mActivity_list = Utils.castView(view, R.id.lv_activity, "field 'mActivity_list'", ListView.class);
    view2131296561 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p2);
      }
    });
    target.tvNoRecords = Utils.findRequiredViewAsType(source, R.id.tvNoRecords, "field 'tvNoRecords'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolDiaryFragment target = this.target;
    // The target being null marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivity_list = null;
    target.tvNoRecords = null;
    target.swipeRefreshLayout = null;

    ((AdapterView<?>) view2131296561).setOnItemClickListener(null);
    view2131296561 = null;
  }
}

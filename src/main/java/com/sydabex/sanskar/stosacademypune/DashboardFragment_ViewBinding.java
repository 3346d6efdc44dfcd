/*
 * Binds a DashboardFragment to its inflated layout. The constructor looks up every tile, badge
 * image, count view and the swipe refresh layout in source and stores each one in a field of the
 * fragment. It gives the ten clickable tiles one listener each, and every listener forwards the
 * tapped view to the fragment's onViewClick. Those ten tile views are also kept in this binding's
 * own fields, so unbind() can detach the same listeners later. The fragment must not use any bound
 * field before the constructor returns.
 */
package com.sydabex.sanskar.stosacademypune;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds DashboardFragment's tiles, badges and swipe layout, and routes every tile tap to
 * onViewClick; unbind() reverses all of it and can be called only once.
 */
public class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled here. It is set to null by unbind(), so a null value here
     * means the binding has been cleared.
     */
    private DashboardFragment target;

    /**
     * Each view... field holds one clickable tile, assigned in the constructor right after the
     * tile is cast. unbind() can then remove the listener from that same view object. Every one of
     * these fields is null after unbind().
     */
    private View view2131296403;

    private View view2131296410;

    private View view2131296417;

    private View view2131296424;

    private View view2131296431;

    private View view2131296438;

    private View view2131296445;

    private View view2131296452;

    private View view2131296459;

    private View view2131296466;

    /**
     * Must run on the main thread because it sets click listeners on views. source must contain
     * every id looked up below.
     */
    @UiThread
    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        // One local variable is reused for each clickable tile. Each tile is looked up, cast into
        // its fragment field, stored in a view... field and given its listener, in that order.
        View view;
        // findRequiredView throws an exception whose message includes the description text if
        // source has no view with this id. A missing tile therefore stops binding here instead of
        // leaving a null field.
        view = Utils.findRequiredView(source, R.id.ll_TimeTable, "field 'llTimeTable' and method 'onViewClick'");
        // castView checks that the found view is a LinearLayout. The fragment field, the view...
        // field and the listener all share this one view object.
        target.llTimeTable = Utils.castView(view, R.id.ll_TimeTable, "field 'llTimeTable'", LinearLayout.class);
        view2131296403 = view;
        // The debouncing listener drops a second tap that comes close behind the first, so a fast
        // double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view itself is passed on, so a single onViewClick serves all ten
                // tiles and learns which one was tapped.
                target.onViewClick(p0);
            }
        });
        // Same steps for the fees tile. Each tile gets its own listener object, but all of them
        // call the same onViewClick.
        view = Utils.findRequiredView(source, R.id.feesLayout, "field 'feesLayout' and method 'onViewClick'");
        target.feesLayout = Utils.castView(view, R.id.feesLayout, "field 'feesLayout'", LinearLayout.class);
        // Kept only so unbind() can reach the view. The fragment holds its own typed reference in
        // feesLayout.
        view2131296410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The e-library tile follows the same find, cast, store and listen steps.
        view = Utils.findRequiredView(source, R.id.elibraryLayout, "field 'elibraryLayout' and method 'onViewClick'");
        target.elibraryLayout = Utils.castView(view, R.id.elibraryLayout, "field 'elibraryLayout'", LinearLayout.class);
        view2131296417 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.busLayout, "field 'busLayout' and method 'onViewClick'");
        target.busLayout = Utils.castView(view, R.id.busLayout, "field 'busLayout'", LinearLayout.class);
        view2131296424 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The day care tile is the fifth clickable tile. Badge images are bound between it and the
        // meal calendar tile.
        view = Utils.findRequiredView(source, R.id.dayCareLayout, "field 'dayCareLayout' and method 'onViewClick'");
        target.dayCareLayout = Utils.castView(view, R.id.dayCareLayout, "field 'dayCareLayout'", LinearLayout.class);
        view2131296431 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Badge and icon images are found and cast in one call. They get no listener, so no
        // view... field is needed, and unbind() only nulls their fragment fields.
        target.feesIV = Utils.findRequiredViewAsType(source, R.id.feesIV, "field 'feesIV'", ImageView.class);
        target.busIV = Utils.findRequiredViewAsType(source, R.id.busIV, "field 'busIV'", ImageView.class);
        target.dayCareIV = Utils.findRequiredViewAsType(source, R.id.dayCareIV, "field 'dayCareIV'", ImageView.class);
        target.ivMealCalendarNew = Utils.findRequiredViewAsType(source, R.id.iv_meal_calendar_new, "field 'ivMealCalendarNew'", ImageView.class);
        target.ivCommentsNew = Utils.findRequiredViewAsType(source, R.id.iv_comments_new, "field 'ivCommentsNew'", ImageView.class);
        target.ivEventsNew = Utils.findRequiredViewAsType(source, R.id.iv_events_new, "field 'ivEventsNew'", ImageView.class);
        target.ivGalleryNew = Utils.findRequiredViewAsType(source, R.id.iv_gallery_new, "field 'ivGalleryNew'", ImageView.class);
        target.ivTimeTableNew = Utils.findRequiredViewAsType(source, R.id.iv_time_table_new, "field 'ivTimeTableNew'", ImageView.class);
        // Clickable tiles and plain views are interleaved. Each lookup is independent of the
        // others, so their order has no effect on the result.
        view = Utils.findRequiredView(source, R.id.ll_MealCalendar, "field 'llMealCalendar' and method 'onViewClick'");
        target.llMealCalendar = Utils.castView(view, R.id.ll_MealCalendar, "field 'llMealCalendar'", LinearLayout.class);
        view2131296438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_Comment, "field 'llComment' and method 'onViewClick'");
        target.llComment = Utils.castView(view, R.id.ll_Comment, "field 'llComment'", LinearLayout.class);
        view2131296445 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_Events, "field 'llEvents' and method 'onViewClick'");
        target.llEvents = Utils.castView(view, R.id.ll_Events, "field 'llEvents'", LinearLayout.class);
        view2131296452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_Gallery, "field 'llGallery' and method 'onViewClick'");
        target.llGallery = Utils.castView(view, R.id.ll_Gallery, "field 'llGallery'", LinearLayout.class);
        view2131296459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The attendance badge is bound just before its tile. Both come from the same source view.
        target.ivAttendanceNew = Utils.findRequiredViewAsType(source, R.id.iv_attendance_new, "field 'ivAttendanceNew'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_Attendance, "field 'llAttendance' and method 'onViewClick'");
        target.llAttendance = Utils.castView(view, R.id.ll_Attendance, "field 'llAttendance'", LinearLayout.class);
        view2131296466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Each count badge is two fields: a TextView for the number and the LinearLayout around
        // it.
        target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
        target.commentCountLinearLayout = Utils.findRequiredViewAsType(source, R.id.commentCountLinearLayout, "field 'commentCountLinearLayout'", LinearLayout.class);
        target.galleryCountTextView = Utils.findRequiredViewAsType(source, R.id.galleryCountTextView, "field 'galleryCountTextView'", TextView.class);
        target.galleryCountLinearLayout = Utils.findRequiredViewAsType(source, R.id.galleryCountLinearLayout, "field 'galleryCountLinearLayout'", LinearLayout.class);
        target.eventCountTextView = Utils.findRequiredViewAsType(source, R.id.eventCountTextView, "field 'eventCountTextView'", TextView.class);
        target.eventCountLinearLayout = Utils.findRequiredViewAsType(source, R.id.eventCountLinearLayout, "field 'eventCountLinearLayout'", LinearLayout.class);
        target.attendanceCountTextView = Utils.findRequiredViewAsType(source, R.id.attendanceCountTextView, "field 'attendanceCountTextView'", TextView.class);
        target.attendanceCountLinearLayout = Utils.findRequiredViewAsType(source, R.id.attendanceCountLinearLayout, "field 'attendanceCountLinearLayout'", LinearLayout.class);
        // Bound last, and no listener is set on it here.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is copied to a local first, so its fields can still be cleared after
        // this.target is nulled below.
        DashboardFragment target = this.target;
        // The constructor always sets target, so it is null only after an earlier unbind().
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else means a later call throws even if a step below
        // fails.
        this.target = null;

        // Every bound fragment field is set back to null, so the fragment no longer holds these
        // views after unbinding.
        target.llTimeTable = null;
        target.feesLayout = null;
        target.elibraryLayout = null;
        target.busLayout = null;
        target.dayCareLayout = null;
        target.feesIV = null;
        target.busIV = null;
        target.dayCareIV = null;
        target.ivMealCalendarNew = null;
        target.ivCommentsNew = null;
        target.ivEventsNew = null;
        target.ivGalleryNew = null;
        target.ivTimeTableNew = null;
        target.llMealCalendar = null;
        target.llComment = null;
        target.llEvents = null;
        target.llGallery = null;
        target.ivAttendanceNew = null;
        target.llAttendance = null;
        target.commentCountTextView = null;
        target.commentCountLinearLayout = null;
        target.galleryCountTextView = null;
        target.galleryCountLinearLayout = null;
        target.eventCountTextView = null;
        target.eventCountLinearLayout = null;
        target.attendanceCountTextView = null;
        target.attendanceCountLinearLayout = null;
        target.swipeRefreshLayout = null;

        // Listeners are removed through the stored views, because the fragment fields were already
        // nulled above. Each removed listener held the fragment through the captured target.
        view2131296403.setOnClickListener(null);
        // Each field is nulled right after its listener is removed, so the binding ends up holding
        // no views.
        view2131296403 = null;
        view2131296410.setOnClickListener(null);
        view2131296410 = null;
        view2131296417.setOnClickListener(null);
        view2131296417 = null;
        view2131296424.setOnClickListener(null);
        view2131296424 = null;
        view2131296431.setOnClickListener(null);
        view2131296431 = null;
        view2131296438.setOnClickListener(null);
        view2131296438 = null;
        view2131296445.setOnClickListener(null);
        view2131296445 = null;
        view2131296452.setOnClickListener(null);
        view2131296452 = null;
        view2131296459.setOnClickListener(null);
        view2131296459 = null;
        view2131296466.setOnClickListener(null);
        view2131296466 = null;
    }
}

/*
 * Shows a small list popup anchored to the top end of the window, whose single entry opens the
 * absentee form screen with a slide animation.
 */
package com.sydabex.sanskar.stosacademypune;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Popup listing what the parent can add, shown under the header next to the tapped add icon.
 */
public class DialogAddTitleBar extends Dialog {

    Activity activity;
    ListView lv_titleBar;
    String[] addItems = new String[]{"Absentee Form"};

    public DialogAddTitleBar(Activity activity, int width, int height) {
        super(activity);
        this.activity = activity;
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_titlebar_list);
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.END;
        // Gravity includes TOP, so y is measured from the top edge and height pushes the popup
        // down by that many pixels.
        params.y = height;
        getWindow().setAttributes(params);

        lv_titleBar = (ListView) findViewById(R.id.lv_titleBar);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.row_titlebar_list, addItems);
        lv_titleBar.setAdapter(adapter);
        lv_titleBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos 0 is the first and only entry of addItems. Adding an item needs a matching
                // case here.
                switch (pos) {
                    case 0:
                        activity.startActivity(new Intent(activity, AbsenteeForm_Activity.class));
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        break;
                }
                // Runs for any position, so the popup closes after every tap.
                dismiss();
            }
        });
    }
}

/*
 * Stand-in for the dilating dots library's
 * com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar, which no registry serves:
 * the row of dots of the DotProgressBar stand-in, shown by showNow() and hidden by hideNow().
 */
package com.zl.reik.dilatingdotsprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

public class DilatingDotsProgressBar extends DotProgressBar {

    public DilatingDotsProgressBar(Context context) {
        this(context, null);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNow() {
        setVisibility(View.VISIBLE);
    }

    public void hideNow() {
        setVisibility(View.GONE);
    }
}

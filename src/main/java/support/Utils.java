package support;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen measurements for laying out the photo grid.
 */
public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Width of the default display in pixels.
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // getSize leaves out system decoration such as a navigation bar, so this can be less than
        // the physical width. It is measured on each call, so it follows rotation.
        return point.x;
    }
}

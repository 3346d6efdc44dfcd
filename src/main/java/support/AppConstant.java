package support;

import android.app.Activity;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a saved file to the media scanner so it shows in the gallery and file apps.
 */
public class AppConstant {

    public static void showFilesInGallery(Activity activity, File file) {
        // The scan runs asynchronously with no callback, so the file may appear a moment later. A
        // null MIME type lets the scanner go by the file extension.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }
}

/*
 * Receives broadcasts and, for each one, gets a CheckWifi_MobileConnectClass instance for the
 * context and calls checkConnectivity on it.
 */
package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnConnectionStart extends BroadcastReceiver {
    CheckWifi_MobileConnectClass checkWifi_mobileConnectClass;

    @Override
    public void onReceive(Context context, Intent intent) {
        checkWifi_mobileConnectClass = CheckWifi_MobileConnectClass.getInstance(context);
        if (checkWifi_mobileConnectClass.checkConnectivity())
        {  }
    }
}

/*
 * Wraps a Context to report whether the device has an active network connection, and to show long
 * toast messages for no connection or for no data to upload.
 */
package support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class CheckWifi_MobileConnectClass {
    Context context;

    public CheckWifi_MobileConnectClass(Context context){
        this.context = context;
    }

    /**
     * Builds a new instance on every call; nothing is cached or shared.
     */
    public static CheckWifi_MobileConnectClass getInstance(Context activity){
        return new CheckWifi_MobileConnectClass(activity);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network, or any exception while querying, gives false.
     */
    public boolean checkConnectivity() {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null &&  netInfo.isConnectedOrConnecting()) {
               return true;
           }
            else

                status=false;
        }

            catch(Exception e)

            {
                e.printStackTrace();
            }
        return status;
    }
    public void noNetwork(){
        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
    }
    public void dataNotAvailable(){
        Toast.makeText(context, "Data not available to upload", Toast.LENGTH_LONG).show();
    }
}

package support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * The context is static, so every instance shares the one most recently passed to the constructor
 * or getInstance.
 */
public class CheckWifi_MobileConnectClass {
    static Context context;

    public CheckWifi_MobileConnectClass(Context context){
        this.context = context;
    }

    /**
     * Overwrites the shared static context before building the instance, so earlier instances also
     * switch to this context.
     */
    public static CheckWifi_MobileConnectClass getInstance(Context activity){
        context = activity;
        return new CheckWifi_MobileConnectClass(context);
    }

    /**
     * Returns true for a connected or still-connecting network; no active network, or any
     * exception, gives false.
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
    /**
     * Uses the shared static context, so the toast goes to whichever context was set last.
     */
    public void noNetwork(){
        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
    }
    public void dataNotAvailable(){
        Toast.makeText(context, "Data not available to upload", Toast.LENGTH_LONG).show();
    }
}

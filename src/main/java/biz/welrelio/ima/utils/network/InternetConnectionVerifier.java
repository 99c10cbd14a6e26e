/*
 * Reports whether the device's active network is connected or connecting, using the system
 * ConnectivityManager.
 */
package biz.welrelio.ima.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionVerifier {




    public static boolean isConnectedToNetwork (Context context) {

        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;
        boolean bNetworkStatus = false;

        mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no default network is active, and that case is reported as false.
        mNetworkInfo         = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null){
            // A link that is still connecting counts as available.
            bNetworkStatus   = mNetworkInfo.isConnectedOrConnecting();
        } else{
            bNetworkStatus   = false;
        }

        return bNetworkStatus;

    }
}

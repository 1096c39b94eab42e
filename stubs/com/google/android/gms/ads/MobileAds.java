// Stand-in for Google's Mobile Ads SDK, which needs Google Play services and Google's servers:
// it shows no ads and only logs that it was set up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialize " + appId);
    }
}

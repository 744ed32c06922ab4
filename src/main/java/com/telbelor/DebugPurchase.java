/*
 * Holds a single shared instance that records a test purchase in the MyPreferences file and later
 * reports whether any purchase was recorded.
 */
package com.telbelor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * A test purchase for debug builds: it is recorded only when the app is debuggable, so a release
 * build stays locked.
 */
public class DebugPurchase
{
    private static final String TAG = "DebugPurchase";
    private static final DebugPurchase sInstance = new DebugPurchase();

    public static DebugPurchase getInstance()
    {
        return sInstance;
    }

    public void buy(Activity activity, String sku)
    {
        // FLAG_DEBUGGABLE is set only on debuggable builds. With it clear, nothing is stored and
        // isBought stays false.
        if((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
        {
            Log.w(TAG, "test purchase of " + sku + " refused: not a debug build");
            return;
        }
        // commit writes synchronously, so isBought sees the sku at once.
        activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("debugPurchase", sku).commit();
        Log.d(TAG, "test purchase of " + sku + " recorded");
    }

    public boolean isBought()
    {
        // Any stored sku counts; its value is not checked. It reads through NeActivity's instance
        // rather than the activity passed to buy.
        return NeActivity.getInstance().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("debugPurchase", null) != null;
    }
}

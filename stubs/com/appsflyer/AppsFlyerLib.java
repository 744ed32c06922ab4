// Stand-in for the AppsFlyer SDK: keeps an install id and logs each event instead of sending it.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib
{
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance()
    {
        return sInstance;
    }

    /** The id is made once and kept in the app's preferences. */
    public String getAppsFlyerUID(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = settings.getString("uid", null);
        if(uid == null)
        {
            uid = UUID.randomUUID().toString();
            settings.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues)
    {
        // Logged only, never sent as AppsFlyer would.
        Log.d("AppsFlyer", eventName + " " + eventValues);
    }
}

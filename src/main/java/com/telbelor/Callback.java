/*
 * Static entry points that the game's side calls for configuration, strings, session count, user
 * id and purchase state, plus result callbacks that only log here. Configuration comes from
 * config.properties in the assets, loaded on the first getConfigInfo call and cached in sConfig.
 * Every other lookup goes through NeActivity.getInstance(), so NeActivity.onCreate must have run
 * first. The tests read the logged messages back to check what the game was told.
 */
package com.telbelor;

import android.content.Context;
import android.util.Log;

import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The game's side of the bridge; the engine is not part of this project, so its results are logged. */
public class Callback
{
    private static final String TAG = "Callback";
    // config.properties of the assets, read once
    static Properties sConfig;

    public static String getConfigInfo(String key)
    {
        // Loaded once per process. If loading fails, an empty Properties is still cached, so the
        // file is not retried and every key then yields the empty default.
        if(sConfig == null)
        {
            Properties config = new Properties();
            try
            {
                InputStream in = NeActivity.getInstance().getAssets().open("config.properties");
                config.load(in);
                in.close();
            }
            catch(IOException e)
            {
                Log.e(TAG, "config.properties: " + e.getMessage());
            }
            sConfig = config;
        }
        // A missing key gives "", which IsFree2Play reads as false because parseBoolean accepts
        // only "true", ignoring case.
        return sConfig.getProperty(key, "");
    }

    public static String getStringById(String id)
    {
        return NeActivity.getInstance().getExternalTools().getStringResourceByName(id);
    }

    public static String getEventName(String id)
    {
        return getStringById(id);
    }

    public static int GetCountSession()
    {
        return NeActivity.getInstance().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("countSession", 0);
    }

    public static String GetCurrentProfile()
    {
        return getConfigInfo("application.profile");
    }

    public static String getABTestID()
    {
        return getConfigInfo("application.abTestId");
    }

    public static boolean IsFree2Play()
    {
        return Boolean.parseBoolean(getConfigInfo("application.free2play"));
    }

    public static String getUserId()
    {
        FirebaseUser user = NeActivity.getInstance().getFirebaseCurrentUser();
        // When a Firebase user is signed in, the id is its uid; otherwise it falls back to the
        // device's ANDROID_ID.
        return user != null ? user.getUid() : NeActivity.getInstance().getUDID();
    }

    public static boolean GetPortIapPur()
    {
        return NeActivity.getInstance().getExternalTools().isFullBought();
    }

    public static void RestorePurchaseCallback(boolean bRestored, boolean bComplete)
    {
        Log.d(TAG, "RestorePurchaseCallback restored:" + bRestored + " complete:" + bComplete);
    }

    public static void sendSignCallBackInfo(String sInfo)
    {
        Log.d(TAG, "sendSignCallBackInfo " + sInfo);
    }

    public static void fullHideWait()
    {
        Log.d(TAG, "fullHideWait");
    }
}

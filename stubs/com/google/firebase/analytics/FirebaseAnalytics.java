// Stand-in for Firebase Analytics: logs each event with its bundle instead of sending it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics
{
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static class Param
    {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static FirebaseAnalytics getInstance(Context context)
    {
        return sInstance;
    }

    public void logEvent(String name, Bundle params)
    {
        StringBuilder values = new StringBuilder();
        // A null bundle throws here, while Firebase Analytics accepts null parameters.
        for (String key : params.keySet())
        {
            values.append(" ").append(key).append("=").append(params.get(key));
        }
        Log.d("FirebaseAnalytics", name + values);
    }
}

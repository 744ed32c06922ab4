// Stand-in for the DevToDev SDK: logs each custom event with its pairs instead of sending it.
package com.devtodev.analytics.external.analytics;

import android.util.Log;

public class DTDAnalytics
{
    public static final DTDAnalytics INSTANCE = new DTDAnalytics();

    public void customEvent(String eventName, DTDCustomEventParameters parameters)
    {
        Log.d("DTDAnalytics", eventName + " " + parameters);
    }
}

/*
 * Checks the analytics paths of ExternalTools by reading back, through ShadowLog, what each
 * analytics client logged under its tag. logEvents merges a JSON parameter string over the base
 * event values and sends the result to the DTDAnalytics and AppsFlyer tags. Firebase is left out
 * unless the call passes true. A first-open event also reaches Firebase and clears its stored
 * flag. putParamObject is checked for which value types it keeps.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.devtodev.analytics.external.analytics.DTDCustomEventParameters;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends ActivityTest
{
    private String lastLog(String tag)
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns "" when nothing was logged under the tag, so comparing with "" shows that no
        // event reached that client.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void logEventsMergesJsonOverTheBaseValues()
    {
        // JSON values override base values: session becomes the string json, while game_id still
        // comes from the base set.
        tools.logEvents("level_done", "{\"level\":3,\"session\":\"json\"}", false);
        for (String tag : new String[] {"DTDAnalytics", "AppsFlyer"})
        {
            String logged = lastLog(tag);
            assertTrue(logged, logged.startsWith("level_done "));
            assertTrue(logged, logged.contains("level=3") && logged.contains("session=json") && logged.contains("game_id=1001"));
        }
        assertEquals("", lastLog("FirebaseAnalytics"));

        // Unparseable JSON still sends the event, with only the base values; session is 1 because
        // this is the first session.
        tools.logEvents("level_done", "{broken", false);
        assertTrue(lastLog("DTDAnalytics").contains("game_id=1001"));
        assertTrue(lastLog("AppsFlyer").contains("session=1"));
    }

    @Test
    public void firstOpenReachesFirebaseAndClearsItsFlag()
    {
        String firstOpen = Callback.getEventName("SE_FirstOpenPH");
        // Unlike the first test, this call passes true, and Firebase receives the event with
        // item_id and item_name built from the package name.
        tools.logEvents(firstOpen, "", true);
        String pkg = activity.getPackageName();
        String logged = lastLog("FirebaseAnalytics");
        assertTrue(logged, logged.startsWith(firstOpen) && logged.contains(" item_id=id-" + pkg) && logged.contains(" item_name=" + pkg));
        assertTrue(lastLog("DTDAnalytics").startsWith(firstOpen));
        // The lookup defaults to true, so reading false proves the flag was written as false.
        assertFalse(activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getBoolean(firstOpen, true));

        tools.FIRAnalyticsEvents("level_up");
        assertEquals("level_up", lastLog("FirebaseAnalytics"));
    }

    @Test
    public void putParamObjectKeepsKnownTypesOnly()
    {
        DTDCustomEventParameters params = new DTDCustomEventParameters();
        tools.putParamObject(params, "s", "text");
        tools.putParamObject(params, "i", 1);
        tools.putParamObject(params, "d", 1.5);
        tools.putParamObject(params, "l", 2L);
        tools.putParamObject(params, "b", true);
        tools.putParamObject(params, "n", null);
        tools.putParamObject(params, "f", 1.5f);
        // The float is dropped and null is stored as empty, so only String, Integer, Double, Long
        // and Boolean values pass through.
        assertEquals("{s=text, i=1, d=1.5, l=2, b=true, n=empty}", params.toString());
    }
}

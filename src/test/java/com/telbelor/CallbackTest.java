/*
 * Checks the parameters that ExternalTools attaches to events. The device's ANDROID_ID is fixed
 * before each test so that device_id and user_id have a known value. The start-game event carries
 * config, session, store, profile, device and version values, while other events omit device_id.
 * ab_test_id and user_id appear only when the config says free-to-play.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class CallbackTest extends ActivityTest
{
    @Before
    public void start()
    {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void startGameEventCarriesConfigSessionStoreAndDevice()
    {
        Map<String, Object> params = tools.getEventParam(false, Callback.getEventName("SE_StartGame"));
        assertEquals("1001", params.get("game_id"));
        assertEquals(1, params.get("session"));
        assertEquals("google_play", params.get("store"));
        assertEquals("default", params.get("profile_name"));
        assertEquals("device-1", params.get("device_id"));
        assertEquals("1.0_1", params.get("game_version"));
        assertEquals(tools.GDPRLoadData(), params.get("appsflyer_id"));
        assertTrue(params.containsKey("screen") && params.containsKey("os_version") && params.containsKey("ip"));

        // device_id is added only for the start-game event; any other name leaves it out.
        assertFalse(tools.getEventParam(false, "other_event").containsKey("device_id"));
    }

    @Test
    public void abTestAndUserIdOnlyInFreeToPlay()
    {
        assertFalse(tools.getEventParam().containsKey("ab_test_id"));
        assertFalse(tools.getEventParam().containsKey("user_id"));

        // Edits the cached config directly, which relies on sConfig having been loaded by the
        // calls above. The finally block restores false even if an assertion fails.
        Callback.sConfig.setProperty("application.free2play", "true");
        try
        {
            Map<String, Object> params = tools.getEventParam();
            assertEquals("none", params.get("ab_test_id"));
            assertEquals("device-1", params.get("user_id"));
        }
        finally
        {
            Callback.sConfig.setProperty("application.free2play", "false");
        }
    }
}

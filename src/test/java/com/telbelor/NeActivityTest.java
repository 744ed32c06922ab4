/*
 * Starts NeActivity twice under Robolectric. The test checks that onCreate shows a layout rooted
 * in a FrameLayout, creates ExternalTools, and adds one to the stored session count on each start.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeActivityTest
{
    @Test
    public void startShowsLayoutAndCountsTheSession()
    {
        NeActivity activity = Robolectric.buildActivity(NeActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertNotNull(activity.getExternalTools());
        assertEquals(1, Callback.GetCountSession());

        // The second activity shares the same preferences, so the count goes from 1 to 2.
        Robolectric.buildActivity(NeActivity.class).setup();
        assertEquals(2, Callback.GetCountSession());
    }
}

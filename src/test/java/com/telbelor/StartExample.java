/*
 * Drives NeActivity through create, start and resume under Robolectric, then prints the class of
 * the content view's first child, Callback's session count, NeActivity's store and the external
 * tools' build version.
 */
package com.telbelor;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part: Robolectric starts NeActivity as Android would, and this prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void start()
    {
        NeActivity activity = Robolectric.buildActivity(NeActivity.class).create().start().resume().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the class name comes from the view; the "main_layout" text is fixed. getChildAt
        // gives null, and this line throws, if the activity set no content.
        System.out.println("layout shown: main_layout, a " + content.getChildAt(0).getClass().getSimpleName());
        System.out.println("session: " + Callback.GetCountSession());
        System.out.println("store: " + NeActivity.GetStore());
        System.out.println("build version: " + activity.getExternalTools().GetBuildVersion());
    }
}

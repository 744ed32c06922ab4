package com.telbelor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts NeActivity under Robolectric before each test, as Android starts the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTest
{
    protected NeActivity activity;
    protected ExternalTools tools;

    @Before
    public void startActivity()
    {
        // setup() creates, starts and resumes, so the session count and billing start have already
        // run.
        activity = Robolectric.buildActivity(NeActivity.class).setup().get();
        tools = activity.getExternalTools();
    }
}

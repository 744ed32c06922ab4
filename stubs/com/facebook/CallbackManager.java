// Stand-in for Facebook's CallbackManager: no Facebook activity runs here, so no result is ever its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager
{
    public static class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Always false; Facebook's returns true for its own results.
        return false;
    }
}

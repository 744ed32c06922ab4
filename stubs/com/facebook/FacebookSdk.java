// Stand-in for the Facebook SDK's settings: no Facebook app is set up here.
package com.facebook;

public class FacebookSdk
{
    /** null: no client token is configured on this machine. */
    public static String getClientToken()
    {
        return null;
    }
}

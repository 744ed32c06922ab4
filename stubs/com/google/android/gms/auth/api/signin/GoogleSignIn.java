// Stand-in for Google Sign-In: no Google account is on this machine unless a test gives one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn
{
    private static GoogleSignInAccount sAccount;

    /**
     * Takes no sign-in options, unlike Google Sign-In's getClient.
     */
    public static GoogleSignInClient getClient(Activity activity)
    {
        return new GoogleSignInClient();
    }

    /** The sign-in ends with the account only when it returned data and an account is here. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if(data == null || sAccount == null)
        {
            return Tasks.forException(new Exception("Google sign-in canceled"));
        }
        return Tasks.forResult(sAccount);
    }

    /** Only a test calls this: the account that a sign-in answers with, or null for none. */
    public static void setAccountForTest(GoogleSignInAccount account)
    {
        sAccount = account;
    }
}

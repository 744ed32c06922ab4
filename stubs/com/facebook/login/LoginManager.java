// Stand-in for Facebook Login: no Facebook account is on this machine unless a test gives one.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager
{
    private static final LoginManager sInstance = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private AccessToken account;

    public static LoginManager getInstance()
    {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
    {
        this.callback = callback;
    }

    /** Without an account the login ends as if the user closed it. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        // Answers at once; Facebook Login answers only after its screen closes, through
        // CallbackManager.
        if(account == null)
        {
            callback.onCancel();
        }
        else
        {
            callback.onSuccess(new LoginResult(account));
        }
    }

    /** Only a test calls this: the account that a login answers with, or null for none. */
    public void setAccountForTest(AccessToken account)
    {
        this.account = account;
    }
}

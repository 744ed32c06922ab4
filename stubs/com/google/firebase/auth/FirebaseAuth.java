// Stand-in for Firebase Authentication: no account signs in on this machine unless a test gives one.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth
{
    private static final FirebaseAuth sInstance = new FirebaseAuth();
    private FirebaseUser currentUser;
    private FirebaseUser providerAccount;

    public static FirebaseAuth getInstance()
    {
        return sInstance;
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public void signOut()
    {
        currentUser = null;
    }

    /** A sign-in is pending only when it outlived its activity, which never happens here. */
    public Task<AuthResult> getPendingAuthResult()
    {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider)
    {
        if(providerAccount == null)
        {
            return Tasks.forException(new Exception("sign-in with " + provider.getProviderId() + " failed: no account"));
        }
        return signIn(providerAccount);
    }

    /** The id token holds the account's claims (sub, name, email) as JSON. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential)
    {
        try
        {
            // The token is parsed as plain JSON; Firebase verifies a signed token instead.
            JSONObject claims = new JSONObject(credential.idToken);
            return signIn(new FirebaseUser(claims.optString("name", null), claims.getString("sub"), claims.optString("email", null)));
        }
        catch(Exception e)
        {
            return Tasks.forException(e);
        }
    }

    /** Only a test calls this: the account that a provider's sign-in answers with, or null for none. */
    public void setProviderAccountForTest(FirebaseUser account)
    {
        providerAccount = account;
    }

    private Task<AuthResult> signIn(FirebaseUser user)
    {
        // The task is already complete; Firebase's tasks finish later.
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}

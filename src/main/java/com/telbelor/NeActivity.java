/*
 * This is the game's single activity. onCreate publishes the activity as a static instance, shows
 * main_layout, builds ExternalTools, bumps the stored session count, starts billing and creates
 * the Firebase, Facebook and Google sign-in clients, which the getters hand out. Results from
 * started activities go first to Facebook's CallbackManager. For the Google sign-in request code,
 * the result is then turned into a Firebase sign-in or an error report through ExternalTools. The
 * static helpers reach the store name and the app's versionCode through the saved instance.
 */
package com.telbelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.elephantgames.hsmotbhiddenobjects.googf2p.R;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Date;

/**
 * The game's activity: it shows main_layout and holds the one ExternalTools that the game's side
 * calls, with the SDK clients that ExternalTools reaches through it.
 */
public class NeActivity extends Activity
{
    private static final String TAG = "NeActivity";
    /**
     * Request code for the Google sign-in screen; onActivityResult matches on it, and SignInTest
     * expects 7.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Set in each onCreate and never cleared, so it points at the latest created activity. Static
     * callers get null before the first onCreate.
     */
    private static NeActivity sInstance;

    private Date startTime;
    private ExternalTools externalTools;
    private FirebaseAnalytics analytics;
    private FirebaseAuth auth;
    private CallbackManager callbackManager;
    private GoogleSignInClient signInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set first, because Callback.GetCountSession below reaches the activity through
        // getInstance().
        sInstance = this;
        startTime = new Date();
        setContentView(R.layout.main_layout);
        externalTools = new ExternalTools(this);

        // one more session for Callback.GetCountSession
        SharedPreferences settings = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Reads the stored count through Callback and writes back one more. For example, 0 on a
        // fresh install becomes 1. commit is synchronous, so the new value can be read at once.
        settings.edit().putInt("countSession", Callback.GetCountSession() + 1).commit();

        // Billing connects asynchronously; its setup and purchase check set the controller's flags
        // later, not during this call.
        PurchaseController.getInstance().start(this);

        analytics = FirebaseAnalytics.getInstance(this);
        auth = FirebaseAuth.getInstance();
        callbackManager = CallbackManager.Factory.create();
        signInClient = GoogleSignIn.getClient(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches Facebook's manager, whatever its request code, before the Google
        // check below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if(requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A canceled or failed screen yields an unsuccessful task, which is reported through
            // firebaseAuthWithGoogleError; SignInTest expects an error report in that case.
            if(task.isSuccessful())
            {
                externalTools.firebaseAuthWithGoogle(task.getResult().getIdToken());
            }
            else
            {
                Log.w(TAG, "Google sign in failed", task.getException());
                externalTools.firebaseAuthWithGoogleError();
            }
        }
    }

    public static NeActivity getInstance()
    {
        return sInstance;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public ExternalTools getExternalTools()
    {
        return externalTools;
    }

    public FirebaseAnalytics getAnalytics()
    {
        return analytics;
    }

    public FirebaseAuth getAuth()
    {
        return auth;
    }

    public FirebaseUser getFirebaseCurrentUser()
    {
        // Null when no one is signed in to Firebase; Callback.getUserId relies on that to fall
        // back to the device id.
        return getAuth().getCurrentUser();
    }

    public CallbackManager getCallbackManager()
    {
        return callbackManager;
    }

    public GoogleSignInClient getSignInClient()
    {
        return signInClient;
    }

    public String getAndroidID()
    {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUDID()
    {
        return getAndroidID();
    }

    public static String GetStore()
    {
        return PurchaseController.getStoreName();
    }

    public static int getBuildVersion()
    {
        try
        {
            // Uses the static instance, so onCreate must have run. A failed package lookup is
            // logged and gives 0.
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            Log.e(TAG, "getBuildVersion: " + ex.getMessage());
            return 0;
        }
    }
}

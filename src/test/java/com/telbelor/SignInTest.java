/*
 * Checks sign-in through ExternalTools for the fb, apple and google sources by reading the single
 * JSON report logged by Callback.sendSignCallBackInfo. Before each test the Facebook, Firebase
 * provider and Google test accounts are cleared and Firebase is signed out, so a source without an
 * account ends canceled or with an error. The Google path starts an activity for result. The test
 * answers it by hand, so NeActivity.onActivityResult runs the Firebase step.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class SignInTest extends ActivityTest
{
    @Before
    public void start()
    {
        LoginManager.getInstance().setAccountForTest(null);
        FirebaseAuth.getInstance().setProviderAccountForTest(null);
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.setAccountForTest(null);
    }

    /** The one sign-in report sent to the game since the last call. */
    private JSONObject report() throws Exception
    {
        // Idles the main looper so that any report posted to it has been sent before the logs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Callback");
        // Exactly one Callback line must exist. The reset clears it so the next report is counted
        // from zero.
        assertEquals(1, logs.size());
        ShadowLog.reset();
        // The JSON follows the sendSignCallBackInfo prefix that Callback logs.
        return new JSONObject(logs.get(0).msg.substring("sendSignCallBackInfo ".length()));
    }

    /** Google's sign-in screen answers the activity under request code 7. */
    private void googleScreenAnswers(int resultCode, Intent data)
    {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, screen.requestCode);
        // Delivers the result to the activity, which passes it to onActivityResult.
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
    }

    @Test
    public void signInsEndCanceledOrFailedWithoutAnAccount() throws Exception
    {
        tools.TrySignIn("fb");
        // Without an account, Facebook reports canceled, while apple and google report error.
        assertEquals("{\"source\":\"fb\",\"result\":\"canceled\"}", report().toString());
        tools.TrySignIn("apple");
        assertEquals("{\"source\":\"apple\",\"result\":\"error\"}", report().toString());
        tools.TrySignIn("google");
        googleScreenAnswers(Activity.RESULT_CANCELED, null);
        assertEquals("{\"source\":\"google\",\"result\":\"error\"}", report().toString());
    }

    @Test
    public void signInsCompleteWithTheAccount() throws Exception
    {
        LoginManager.getInstance().setAccountForTest(new AccessToken("Ann", "fb-1", null));
        tools.TrySignIn("fb");
        JSONObject fb = report();
        assertEquals("complete", fb.getString("result"));
        // The token carries no email, and the report fills that field with empty.
        assertEquals("Ann fb-1 empty", fb.getString("name") + " " + fb.getString("id") + " " + fb.getString("email"));

        FirebaseAuth.getInstance().setProviderAccountForTest(new FirebaseUser(null, "apple-1", "ann@studio.example"));
        tools.TrySignIn("apple");
        JSONObject apple = report();
        assertEquals("complete", apple.getString("result"));
        assertEquals("empty apple-1 ann@studio.example", apple.getString("username") + " " + apple.getString("id") + " " + apple.getString("email"));
        FirebaseAuth.getInstance().signOut();

        GoogleSignIn.setAccountForTest(new GoogleSignInAccount("Ann", "google-1", "ann@studio.example"));
        tools.TrySignIn("google");
        googleScreenAnswers(Activity.RESULT_OK, new Intent());
        JSONObject google = report();
        assertEquals("google complete", google.getString("source") + " " + google.getString("result"));
        assertEquals("Ann google-1 ann@studio.example", google.getString("username") + " " + google.getString("id") + " " + google.getString("email"));
        // Once signed in to Firebase through Google, getUserId returns the account id instead of
        // the device id.
        assertEquals("google-1", Callback.getUserId());

        tools.SignOut("google");
        // SignOut for google also clears the current Firebase user.
        assertNull(activity.getFirebaseCurrentUser());
    }
}

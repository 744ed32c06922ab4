// Stand-in for a Facebook Graph API request: answers "me" from the access token's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
    public interface GraphJSONObjectCallback
    {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback)
    {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback)
    {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters)
    {
        this.parameters = parameters;
    }

    /** Answers on the main thread with the fields that "fields" asks for and the profile has. */
    public void executeAsync()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try
                {
                    // With no "fields" parameter only id is asked for, while the Graph API's /me
                    // answers id and name by default.
                    for (String field : parameters.getString("fields", "id").split(","))
                    {
                        me.putOpt(field, accessToken.profile.get(field));
                    }
                }
                catch(JSONException e)
                {
                    Log.e("GraphRequest", e.toString());
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}

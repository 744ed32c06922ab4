// Stand-in for a Google account: its id token carries the account's claims as plain JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount
{
    private final JSONObject claims = new JSONObject();

    public GoogleSignInAccount(String displayName, String id, String email) throws JSONException
    {
        claims.put("sub", id);
        claims.putOpt("name", displayName);
        claims.putOpt("email", email);
    }

    public String getIdToken()
    {
        // Plain JSON, not a signed token as Google issues.
        return claims.toString();
    }
}

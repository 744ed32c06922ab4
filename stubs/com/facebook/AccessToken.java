// Stand-in for a Facebook access token: the signed-in account's profile fields.
package com.facebook;

import java.util.HashMap;
import java.util.Map;

public class AccessToken
{
    final Map<String, String> profile = new HashMap<String, String>();

    public AccessToken(String name, String id, String email)
    {
        profile.put("name", name);
        profile.put("id", id);
        profile.put("email", email);
    }
}

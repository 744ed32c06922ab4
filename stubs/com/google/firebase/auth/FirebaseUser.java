// Stand-in for Firebase Authentication's user: the profile of a signed-in account.
package com.google.firebase.auth;

public class FirebaseUser
{
    private final String displayName;
    private final String uid;
    private final String email;

    /**
     * Public here; Firebase's own FirebaseUser is abstract.
     */
    public FirebaseUser(String displayName, String uid, String email)
    {
        this.displayName = displayName;
        this.uid = uid;
        this.email = email;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getUid()
    {
        return uid;
    }

    public String getEmail()
    {
        return email;
    }
}

// Stand-in for Firebase Authentication's credential: the id token that a provider issued.
package com.google.firebase.auth;

public class AuthCredential
{
    final String idToken;

    AuthCredential(String idToken)
    {
        this.idToken = idToken;
    }
}

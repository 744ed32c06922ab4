// Stand-in for Firebase Authentication's OAuth provider (Apple and others).
package com.google.firebase.auth;

import java.util.List;

public class OAuthProvider
{
    private final String providerId;

    private OAuthProvider(String providerId)
    {
        this.providerId = providerId;
    }

    public String getProviderId()
    {
        return providerId;
    }

    public static Builder newBuilder(String providerId)
    {
        return new Builder(providerId);
    }

    public static class Builder
    {
        private final String providerId;

        private Builder(String providerId)
        {
            this.providerId = providerId;
        }

        /** No consent screen is shown here, so the scopes change nothing. */
        public Builder setScopes(List<String> scopes)
        {
            return this;
        }

        public OAuthProvider build()
        {
            return new OAuthProvider(providerId);
        }
    }
}

// Stand-in for Smart Lock's CredentialRequest.
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {
    public final boolean supportsPasswordLogin;

    CredentialRequest(boolean supportsPasswordLogin) {
        this.supportsPasswordLogin = supportsPasswordLogin;
    }

    public static final class Builder {
        private boolean supportsPasswordLogin;

        public Builder setSupportsPasswordLogin(boolean supportsPasswordLogin) {
            this.supportsPasswordLogin = supportsPasswordLogin;
            return this;
        }

        /**
         * There is no check here, while play-services-auth throws IllegalStateException when no
         * sign-in method is set.
         */
        public CredentialRequest build() {
            return new CredentialRequest(supportsPasswordLogin);
        }
    }
}

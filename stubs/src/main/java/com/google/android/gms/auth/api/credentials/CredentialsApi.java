// Stand-in for Smart Lock's CredentialsApi: there is no account on this device, so every request
// answers "sign in required" with no credential, and saves and deletes fail the same way.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public interface CredentialsApi {
    PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request);

    PendingResult<Status> save(GoogleApiClient client, Credential credential);

    PendingResult<Status> delete(GoogleApiClient client, Credential credential);

    final class NoAccount implements CredentialsApi {
        private static Status noAccount() {
            return new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
        }

        @Override
        public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            CredentialRequestResult result = new CredentialRequestResult() {
                @Override public Credential getCredential() { return null; }
                @Override public Status getStatus() { return noAccount(); }
            };
            return PendingResults.immediatePendingResult(result);
        }

        @Override
        public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            return PendingResults.immediatePendingResult(noAccount());
        }

        @Override
        public PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
            return PendingResults.immediatePendingResult(noAccount());
        }
    }
}

// Stand-in for play-services-auth's Auth entry point (Smart Lock for passwords).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.LocalClient;

public final class Auth {
    public static final Api<Api.ApiOptions.NoOptions> CREDENTIALS_API = LocalClient.api("Auth.CREDENTIALS_API");
    public static final CredentialsApi CredentialsApi = new CredentialsApi.NoAccount();
}

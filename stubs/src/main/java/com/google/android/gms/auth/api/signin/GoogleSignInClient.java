// Stand-in for the Google sign-in client: signing out takes the granted scopes from the device's
// account, so no account is signed in any more.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public Task<Void> signOut() {
        GoogleSignIn.grantedScopes.clear();
        return Tasks.forResult(null);
    }
}

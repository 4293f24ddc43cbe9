// Stand-in for Google sign-in (play-services-auth): the device has one account. A permission
// request grants that account the scopes asked for and answers the requesting activity as the
// consent screen does, with an activity result (RESULT_OK, the request code it was given). From
// then on it is the last signed-in account, and the account asked for by scopes, holding the
// granted scopes, until it signs out. The account itself is play-services-base's (served).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.Scope;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final Set<Scope> grantedScopes = new HashSet<>();
    private static final String DEVICE_ACCOUNT = "device";

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return grantedScopes.isEmpty() ? null : deviceAccount();
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getAccountForScopes(Context context, Scope scope, Scope... scopes) {
        return deviceAccount();
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, Scope... scopes) {
        grantedScopes.addAll(Arrays.asList(scopes));
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // play-services-base's factory for an account with its granted scopes (id, token, email, names, photo, expiry,
    // identifier, scopes).
    private static GoogleSignInAccount deviceAccount() {
        return GoogleSignInAccount.zaa(null, null, DEVICE_ACCOUNT, null, null, null, null, 0L, DEVICE_ACCOUNT, new HashSet<>(grantedScopes));
    }
}

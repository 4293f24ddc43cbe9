// Stand-in for play-services-location's LocationServices: answers from the platform's own
// LocationManager instead of the fused provider.
package com.google.android.gms.location;

import android.app.Activity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.LocalClient;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = LocalClient.api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi.Platform();

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}

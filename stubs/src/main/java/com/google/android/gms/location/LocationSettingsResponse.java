// Stand-in for the answer to a satisfied location settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}

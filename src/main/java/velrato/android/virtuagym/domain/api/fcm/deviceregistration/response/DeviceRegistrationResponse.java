/*
 * Reply to a device registration: the guid sits under result.
 */
package velrato.android.virtuagym.domain.api.fcm.deviceregistration.response;

public class DeviceRegistrationResponse {
    public Result result;

    public static class Result {
        public String device_registration_guid;
    }
}

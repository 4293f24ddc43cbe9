package velrato.android.virtuagym.domain.api.fcm.deviceregistration.requestbody;

/** The push registration sent to the server; the guid is null when it is created. */
public class DeviceRegistrationRequestBody {
    public String device_registration_guid;
    public String token;
    public String platform = "android";
}

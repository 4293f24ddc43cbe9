package velrato.android.virtuagym.domain.api.notification.response;

/** One notification as the API sends it (timestamp in seconds, flags as 0/1). */
public class NotificationJsonModel {
    public String push_notification_guid = "";
    public String notification_text;
    public String notification_image;
    public String deeplink;
    public long timestamp;
    public int viewed;
    public int clicked;
    public int deleted;
}

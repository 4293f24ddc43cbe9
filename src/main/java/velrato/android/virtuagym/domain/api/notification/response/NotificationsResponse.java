/*
 * Wrapper for the notifications under "result".
 */
package velrato.android.virtuagym.domain.api.notification.response;

import java.util.List;

public class NotificationsResponse {
    public List<NotificationJsonModel> result;
}

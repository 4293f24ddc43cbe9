/*
 * Wrapper for the booked classes under "result".
 */
package velrato.android.virtuagym.domain.api.clubevent.response;

import java.util.List;

public class ClubEventsResponse {
    /**
     * Null when the reply lacks "result"; callers use orEmpty.
     */
    public List<ClubEventJsonModel> result;
}

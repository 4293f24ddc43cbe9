package velrato.android.virtuagym.domain.api.clubevent.response;

/** One booked class as the API sends it (times in seconds). */
public class ClubEventJsonModel {
    public String event_id = "";
    public long user_id;
    public long club_id;
    public long activity_definition_id;
    public long start;
    public long end;
    public int deleted;
    public long modified;
}

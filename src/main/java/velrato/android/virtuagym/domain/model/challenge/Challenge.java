/*
 * Holds one challenge read from the API's JSON in the constructor, with defaults for missing keys.
 * Getters return the stored values, some under two names. The time checks compare the stored
 * seconds with the current clock on every call, so their answers change as time passes. The text
 * getters build display strings from the values in the default locale.
 */
package velrato.android.virtuagym.domain.model.challenge;

import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

/**
 * A challenge as the API describes it. Times are in seconds; an end of 0 means no end date.
 * Progress is the user's percentage of the goal (0-100).
 */
public class Challenge implements java.io.Serializable {
    /**
     * From "challenge_id"; 0 when missing.
     */
    private long remoteId;
    private String name;
    private String description;
    /**
     * Null when the key is missing, unlike the other strings, which become empty.
     */
    private String imageUrl;
    private String thumb;
    private boolean joined;
    private boolean proOnly;
    private boolean privateChallenge;
    private boolean personal;
    private boolean hidden;
    private boolean joinable;
    private long startDate;
    private long endDate;
    /**
     * Boxed: null when the "participants" key is absent, which is not the same as a count of 0.
     */
    private Integer participantCount;
    private int maxRankSize;
    private float userValue;
    private String unit;
    private float goalValue;
    private String goalUnit;
    private int progress;

    /** Reads a challenge from the API's JSON (flags as 0/1, times in seconds). */
    public Challenge(JSONObject json) {
        remoteId = json.optLong("challenge_id");
        name = json.optString("name");
        description = json.optString("description");
        imageUrl = json.optString("image", null);
        thumb = json.optString("thumb");
        // optInt gives 0 for a missing key, so each flag is true only for the value 1.
        joined = json.optInt("joined") == 1;
        proOnly = json.optInt("pro_only") == 1;
        privateChallenge = json.optInt("private") == 1;
        personal = json.optInt("personal") == 1;
        hidden = json.optInt("hidden") == 1;
        // Defaults to 1, so a missing key leaves the challenge joinable.
        joinable = json.optInt("joinable", 1) == 1;
        startDate = json.optLong("start");
        endDate = json.optLong("end");
        // A present key that is not a number reads as 0.
        participantCount = json.has("participants") ? json.optInt("participants") : null;
        maxRankSize = json.optInt("max_rank_size");
        // Missing values give 0, and the double is narrowed to float.
        userValue = (float) json.optDouble("user_value", 0);
        unit = json.optString("unit");
        goalValue = (float) json.optDouble("goal_value", 0);
        goalUnit = json.optString("goal_unit");
        progress = json.optInt("progress");
    }

    public long getId() { return remoteId; }
    public long getRemoteId() { return remoteId; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
    public String getThumb() { return thumb; }
    public String getThumbnail() { return thumb; }
    public boolean isJoined() { return joined; }
    public boolean isProOnly() { return proOnly; }
    public boolean isPremium() { return proOnly; }
    public boolean isPrivate() { return privateChallenge; }
    public boolean isPersonal() { return personal; }
    public boolean isHidden() { return hidden; }
    /**
     * An ended challenge is never joinable, whatever the API flag says.
     */
    public boolean isJoinable() { return joinable && !isEnded(); }
    public long getEndDate() { return endDate; }
    public Integer getParticipantCount() { return participantCount; }
    public int getMaxRankSize() { return maxRankSize; }
    public float getUserValue() { return userValue; }
    public String getUnit() { return unit; }
    public float getGoalValue() { return goalValue; }
    public String getGoalUnit() { return goalUnit; }
    public int getProgress() { return progress; }

    /**
     * Integer division truncates, e.g. 12,345 ms gives 12 s.
     */
    private static long nowSeconds() { return System.currentTimeMillis() / 1000; }

    public boolean getHasEndDate() { return endDate > 0; }
    /**
     * An end of 0 never counts as ended, and an end equal to now is not yet ended.
     */
    public boolean isEnded() { return endDate > 0 && endDate < nowSeconds(); }
    public boolean isFinished() { return isEnded(); }
    public boolean isUpcoming() { return startDate > nowSeconds(); }
    public boolean hasGoal() { return goalValue > 0; }
    public boolean showsPercentage() { return hasGoal(); }
    /**
     * True only when there is an end date that has not passed yet.
     */
    public boolean hasTimeLeft() { return endDate > 0 && !isEnded(); }

    /** Seconds until the end; 0 without an end date or once ended. */
    public long getTimeLeft() { return hasTimeLeft() ? endDate - nowSeconds() : 0; }
    public long getSecondsLeft() { return getTimeLeft(); }

    /**
     * Rounds the user value half up, e.g. 12.5 with unit "km" gives "13 km".
     */
    public String getProgressValue() { return Math.round(userValue) + " " + unit; }
    public String getProgressPercentage() { return progress + "%"; }

    public String getFormattedEndDate() {
        // Seconds times 1000 give the milliseconds Date needs; the medium style follows the
        // default locale.
        return endDate > 0 ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(endDate * 1000)) : "";
    }

    public String getFormattedDateRange() {
        String start = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(startDate * 1000));
        // Without an end date only the start shows; otherwise the two dates are joined by " - ".
        return endDate > 0 ? start + " - " + getFormattedEndDate() : start;
    }
}

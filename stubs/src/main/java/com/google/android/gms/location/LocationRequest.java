// Stand-in for a location request: keeps the settings the code gives it.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private int priority;
    private long interval;
    private long fastestInterval;
    private boolean waitForAccurateLocation;

    /**
     * Fields start at zero here; the real create() defaults to balanced-power priority and a
     * one-hour interval.
     */
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public long getInterval() { return interval; }
    public void setInterval(long interval) { this.interval = interval; }
    public long getFastestInterval() { return fastestInterval; }
    public void setFastestInterval(long fastestInterval) { this.fastestInterval = fastestInterval; }
    public void setWaitForAccurateLocation(boolean wait) { this.waitForAccurateLocation = wait; }
}

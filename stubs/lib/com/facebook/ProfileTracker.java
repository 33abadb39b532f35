package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * Tells of a change of the signed-in user.
 */
public abstract class ProfileTracker {

    private static final List<ProfileTracker> trackers = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /**
     * Unlike the SDK, constructing a tracker does not start tracking here.
     */
    public void startTracking() {
        trackers.add(this);
    }

    public void stopTracking() {
        trackers.remove(this);
    }

    public boolean isTracking() {
        return trackers.contains(this);
    }

    static void notifyChanged(Profile oldProfile, Profile newProfile) {
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(oldProfile, newProfile);
        }
    }
}

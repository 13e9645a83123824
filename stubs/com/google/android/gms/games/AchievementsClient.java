// Stand-in for Play Games (play-services-games, not served): achievements remembered per player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final Set<String> UNLOCKED = new HashSet<>();
    public static final Map<String, Integer> STEPS = new HashMap<>();

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    /**
     * Keeps the unlock in static memory under player/id; the real method returns a Task.
     */
    public void unlockImmediate(String id) {
        UNLOCKED.add(account.getId() + "/" + id);
    }

    public void setStepsImmediate(String id, int steps) {
        STEPS.merge(account.getId() + "/" + id, steps, Math::max);
    }
}

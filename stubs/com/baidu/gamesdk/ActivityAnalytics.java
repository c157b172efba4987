// Stand-in for the game-store SDK, which no registry serves: there is no analytics service, and
// nothing is sent.
package com.baidu.gamesdk;

public class ActivityAnalytics {

    public ActivityAnalytics(Object owner) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}

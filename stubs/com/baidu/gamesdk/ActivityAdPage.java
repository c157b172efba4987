// Stand-in for the game-store SDK, which no registry serves: there is no ad service, so the page
// that shows when the game comes back from the background closes at once.
package com.baidu.gamesdk;

public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    private final Listener listener;
    private boolean stopped;

    public ActivityAdPage(Object owner, Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (stopped) {
            stopped = false;
            listener.onClose();
        }
    }

    public void onPause() {
    }

    public void onStop() {
        stopped = true;
    }

    public void onDestroy() {
    }
}

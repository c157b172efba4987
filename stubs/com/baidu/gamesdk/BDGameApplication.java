// Stand-in for the game-store SDK, which no registry serves: its application base adds nothing.
package com.baidu.gamesdk;

import android.app.Application;

public class BDGameApplication extends Application {
}

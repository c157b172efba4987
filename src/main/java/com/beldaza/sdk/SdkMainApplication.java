/*
 * Application class that adds nothing to BDGameApplication and inherits all its behavior.
 */
package com.beldaza.sdk;

import com.baidu.gamesdk.BDGameApplication;

public class SdkMainApplication extends BDGameApplication {
}

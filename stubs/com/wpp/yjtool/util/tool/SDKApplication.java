// Stand-in for the ad SDK's application base class: the SDK is not rebuilt here.
package com.wpp.yjtool.util.tool;

import android.app.Application;

public class SDKApplication extends Application {
}

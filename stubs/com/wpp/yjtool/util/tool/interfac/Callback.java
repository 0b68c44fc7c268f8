// Stand-in for the ad SDK's callback for work posted to the main thread.
package com.wpp.yjtool.util.tool.interfac;

public interface Callback {
	void doCallBack();
}

// Stand-in for the ad SDK's exit window callbacks: exit() for 确定, cancel() for 取消.
package com.wpp.yjtool.util.tool.interfac;

public interface ExitGameInterface {
	void exit();

	void cancel();
}

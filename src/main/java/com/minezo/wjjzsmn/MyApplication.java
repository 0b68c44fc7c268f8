/*
 * Extends the SDK application class; onCreate runs the base setup, then prints a console message.
 */
package com.minezo.wjjzsmn;

import com.wpp.yjtool.util.tool.SDKApplication;

public class MyApplication extends SDKApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("需继承QDApplication");

	}

}

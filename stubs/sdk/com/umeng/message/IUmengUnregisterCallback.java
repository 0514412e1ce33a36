/* Stand-in for the Umeng push SDK's IUmengUnregisterCallback: told when the device is unregistered (the stand-in keeps it only). */
package com.umeng.message;

public interface IUmengUnregisterCallback {

	void onUnregistered(String registrationId);
}

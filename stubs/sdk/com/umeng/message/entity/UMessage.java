/* Stand-in for the Umeng push SDK's UMessage: one push message, as a test or run builds it for PushAgent.deliver. */
package com.umeng.message.entity;

public class UMessage {

	/** Notification title. */
	public String title;
	/** Notification text. */
	public String text;
	/** The body of a custom message (the app's JSON). */
	public String custom;
	/** Which notification style to use; 0 is the default. */
	public int builder_id;
}

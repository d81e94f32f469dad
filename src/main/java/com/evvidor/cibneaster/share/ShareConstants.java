/*
 * Holds the WeChat app id that ShareActivityHor passes to createWXAPI and registerApp.
 */
package com.evvidor.cibneaster.share;

public class ShareConstants {
	public static final String  WeiXin_APP_ID = "YOUR_WECHAT_APP_ID";

}

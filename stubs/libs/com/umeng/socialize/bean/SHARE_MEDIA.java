/*
 * Stand-in for the Umeng social SDK enum com.umeng.socialize.bean.SHARE_MEDIA.
 * Only the share targets the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE
}

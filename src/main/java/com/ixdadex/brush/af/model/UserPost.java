/*
 * Request body for user-related calls, built on BasePostEntity. Its fields are public and set
 * directly, with no getters or setters. The body covers login and profile data such as token, auth
 * code, password, nickname, coin and invite code. toString prints all of these fields except sign.
 */
package com.ixdadex.brush.af.model;

import com.ixdadex.brush.af.myhttp.BasePostEntity;

/**
 * 用户相关post
 * 
 */
public class UserPost extends BasePostEntity {

	private static final long serialVersionUID = 8907949613153460093L;

	/** 用户名 */
	public String username;
	/** 用户令牌 */
	public String token;
	/** 用户id */
	public String user_id;
	/** 验证码 */
	public String authcode;
	/** 用户密码 */
	public String password;
	/** 用户昵称 */
	public String nickname;
	/** 年龄 */
	public String age;
	/** 用户头像 */
	public String avatar;
	/** 性别 */
	public String gender;
	/** 金币 */
	public String coin;
	/** 更换牙刷 */
	public String change_toothbrush;
	/**
	 * Not covered by the per-field doc comments; it is printed by toString.
	 */
	public String invite_code;
	/**
	 * The only field that toString leaves out.
	 */
	public String sign;

	@Override
	public String toString() {
		return "UserPost [username=" + username + ", token=" + token
				+ ", user_id=" + user_id + ", authcode=" + authcode
				+ ", password=" + password + ", nickname=" + nickname
				+ ", age=" + age + ", avatar=" + avatar + ", gender=" + gender
				+ ", coin=" + coin + ", invite_code=" + invite_code
				+ ", change_toothbrush=" + change_toothbrush + "]";
	}
}

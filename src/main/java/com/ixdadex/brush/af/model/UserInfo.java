/*
 * Holds both the current user and each user endpoint's reply. Defaults such as token "-1", the
 * unset brush-head date and sign-in "0" mark a freshly built object as a guest, while the server
 * fills the profile scalars. The six lists are created once with the object, and their getters
 * hand out the same instances, so callers change them in place. There are no setters for the lists
 * or the token.
 */
package com.ixdadex.brush.af.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户，也是用户接口返回的数据。新建的对象就是游客（token为"-1"）。
 * 六个列表只创建一次，适配器持有它们，刷新时清空再添加
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = -3374829168311940520L;
	/**
	 * There is no setter, so a real token arrives only by deserializing a login or user-info
	 * reply.
	 */
	private String token = "-1";// 用户令牌，"-1"为未登录
	private String username;
	private String user_id;
	private String avatar;// 头像
	private String nickname;
	/**
	 * Kept as an int here, although updateUserInfo sends gender as a String.
	 */
	private int gender;// 1男，其他女
	private String age;
	private int coin;// 金币
	private String invite_code;// 邀请码
	/**
	 * The same placeholder is what changeheadRemindAdd sends to cancel the brush-head reminder.
	 */
	private String change_toothbrush = "0000-00-00";// 更换刷头日期，"0000-00-00"为未设置
	private String sign_in = "0";// 今日签到 "0"未签，"1"已签
	private int power_water;// 能量水
	private int order_count;// 未付款订单数
	/**
	 * Write-only: there is no getter, and toString leaves it out.
	 */
	private String password;

	/**
	 * Never reassigned: each list getter returns this same instance, so code holding a reference
	 * sees later clear-and-add refreshes.
	 */
	private List<UserAddressInfo> userAddressInfos = new ArrayList<UserAddressInfo>();
	private List<GoodsInfo> goodsInfos = new ArrayList<GoodsInfo>();
	private List<PetInfo> petInfos = new ArrayList<PetInfo>();
	private List<AlarmTimerInfo> alarmTimerInfos = new ArrayList<AlarmTimerInfo>();
	private List<CoinRecordInfo> coinRecordInfos = new ArrayList<CoinRecordInfo>();
	private List<OrderDetialsInfo> orderDetialsInfos = new ArrayList<OrderDetialsInfo>();

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public String getChange_toothbrush() {
		return change_toothbrush;
	}

	public void setChange_toothbrush(String change_toothbrush) {
		this.change_toothbrush = change_toothbrush;
	}

	public String getSign_in() {
		return sign_in;
	}

	public void setSign_in(String sign_in) {
		this.sign_in = sign_in;
	}

	public int getPower_water() {
		return power_water;
	}

	public void setPower_water(int power_water) {
		this.power_water = power_water;
	}

	public int getOrder_count() {
		return order_count;
	}

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<UserAddressInfo> getUserAddressInfos() {
		return userAddressInfos;
	}

	public List<GoodsInfo> getGoodsInfos() {
		return goodsInfos;
	}

	public List<PetInfo> getPetInfos() {
		return petInfos;
	}

	public List<AlarmTimerInfo> getAlarmTimerInfos() {
		return alarmTimerInfos;
	}

	public List<CoinRecordInfo> getCoinRecordInfos() {
		return coinRecordInfos;
	}

	public List<OrderDetialsInfo> getOrderDetialsInfos() {
		return orderDetialsInfos;
	}

	@Override
	public String toString() {
		// Leaves out password and the six lists, so logging this object shows only profile
		// scalars.
		return "UserInfo [token=" + token + ", username=" + username
				+ ", user_id=" + user_id + ", avatar=" + avatar
				+ ", nickname=" + nickname + ", gender=" + gender + ", age="
				+ age + ", coin=" + coin + ", invite_code=" + invite_code
				+ ", change_toothbrush=" + change_toothbrush + ", sign_in="
				+ sign_in + ", power_water=" + power_water + ", order_count="
				+ order_count + "]";
	}
}

/*
 * One method per server endpoint. Each turns its arguments into a flat form of field names and
 * values, then hands it with the caller's callback to BaseService.post at an address built from
 * the configured base URL. Most calls go through the private post helper, which pairs the varargs
 * into a map. Only updateUserInfo builds an entity and a file map for a multipart upload. Nothing
 * is computed here: sign, token and every value pass through as given, and methods return at once
 * while results arrive later through the callback.
 */
package com.ixdadex.brush.af.myhttp;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.activity.App;
import com.ixdadex.brush.af.model.AdListModel;
import com.ixdadex.brush.af.model.AlarmTimerInfo;
import com.ixdadex.brush.af.model.CoinRecordInfo;
import com.ixdadex.brush.af.model.DateEntity;
import com.ixdadex.brush.af.model.GoodsInfo;
import com.ixdadex.brush.af.model.OrderDetialsInfo;
import com.ixdadex.brush.af.model.OrderInfo;
import com.ixdadex.brush.af.model.PetInfo;
import com.ixdadex.brush.af.model.UserAddressInfo;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.model.UserPost;
import com.ixdadex.brush.af.model.VersionModel;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;

import java.io.File;
import java.util.HashMap;

/**
 * 所有接口调用。每个方法把参数按接口字段名放进表单，经 BaseService 发到
 * R.string.api_base_url 下的对应路径；sign 由调用方算好，这里只转发。
 */
public class ApiHttpHelper {

	/**
	 * Holds no state, so one instance can be shared or a new one made per call.
	 */
	public ApiHttpHelper() {
	}

	/** 接口完整地址：配置的服务器地址 + 路径 */
	private static String api(String path) {
		// Plain concatenation with the path appended as is, so the base value and the paths must
		// agree on the separating slash; every path here is written without a leading one.
		return App.getInstance().getString(R.string.api_base_url) + path;
	}

	/** 由 key, value, key, value... 组成参数表（值为 null 的参数 HttpHelper 不发送） */
	private static HashMap<String, String> params(String... kv) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The i + 1 < kv.length test drops an unpaired trailing key: with five arguments the loop
		// runs for i = 0 and 2, and the fifth is ignored. A repeated key keeps its last value,
		// because put overwrites.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	private static void post(String path, ServiceCallback<?> callback, String... kv) {
		// The callback's type parameter is a wildcard here; the reply type comes from the callback
		// object itself, not from this signature.
		BaseService.post(api(path), params(kv), callback);
	}

	public void login(String sign, String username, String password,
			ServiceCallback<CommonListResult<UserInfo>> callback) {
		// Unlike the other calls, login sends username and password instead of a token.
		post("user/login", callback, "sign", sign, "username", username, "password", password);
	}

	public void getUsetInfo(String sign, String token, ServiceCallback<CommonListResult<UserInfo>> callback) {
		post("toothbrush/user/info", callback, "sign", sign, "token", token);
	}

	/** 头像文件不为 null 时以 multipart 字段 "avatar" 上传 */
	public void updateUserInfo(String sign, String token, File avatar, String nickname, String age,
			String gender, ServiceCallback<CommonListResult<UserInfo>> callback) {
		// 这个 post 重载不检查网络，先自己检查
		if (!BaseService.isNetworkConnected(callback)) {
			// No request is made when the check fails, and this method reports nothing itself.
			return;
		}
		// The text fields go in a UserPost entity rather than a key-value list, because this
		// BaseService.post overload takes an entity plus a file map.
		UserPost userPost = new UserPost();
		userPost.sign = sign;
		userPost.token = token;
		userPost.nickname = nickname;
		userPost.age = age;
		userPost.gender = gender;
		// The map stays empty when avatar is null, so the request then carries only the text
		// fields.
		HashMap<String, File> files = new HashMap<String, File>();
		if (avatar != null) {
			files.put("avatar", avatar);
		}
		BaseService.post(api("toothbrush/user/update"), userPost, files, callback);
	}

	public void userModifyPassword(String sign, String token, String old_password, String new_password,
			ServiceCallback<CommonListResult<UserInfo>> callback) {
		post("user/modify/password", callback, "sign", sign, "token", token,
				"old_password", old_password, "new_password", new_password);
	}

	public void getAdvertisingList(String sign, String type, ServiceCallback<CommonListResult<AdListModel>> callback) {
		post("toothbrush/advert", callback, "sign", sign, "type", type);
	}

	public void checkVersion(String sign, String version_code, ServiceCallback<CommonListResult<VersionModel>> callback) {
		post("toothbrush/version/check", callback, "sign", sign, "version_code", version_code);
	}

	public void getToothbrushAddress(String sign, String token,
			ServiceCallback<CommonListResult<UserAddressInfo>> callback) {
		post("toothbrush/address", callback, "sign", sign, "token", token);
	}

	public void addToothbrushAddress(String sign, String token, String name, String mobile, String status,
			String address, String area, ServiceCallback<CommonListResult<UserAddressInfo>> callback) {
		post("toothbrush/address/add", callback, "sign", sign, "token", token, "name", name, "mobile", mobile,
				"status", status, "address", address, "area", area);
	}

	public void updateToothbrushAddress(String sign, String token, String name, String mobile, String status,
			String address, String area, String address_id,
			ServiceCallback<CommonListResult<UserAddressInfo>> callback) {
		// Same fields as the add call, plus address_id, which picks the address to change.
		post("toothbrush/address/update", callback, "sign", sign, "token", token, "name", name, "mobile", mobile,
				"status", status, "address", address, "area", area, "address_id", address_id);
	}

	public void deleteToothbrushAddress(String sign, String token, String address_id,
			ServiceCallback<CommonListResult<UserAddressInfo>> callback) {
		post("toothbrush/address/delete", callback, "sign", sign, "token", token, "address_id", address_id);
	}

	public void getBrushteethRemind(String sign, String token,
			ServiceCallback<CommonListResult<AlarmTimerInfo>> callback) {
		post("toothbrush/brushteeth/remind", callback, "sign", sign, "token", token);
	}

	public void brushteethRemindAdd(String sign, String token, String remind_time, String week, String ampm,
			String timer_id, ServiceCallback<CommonListResult<AlarmTimerInfo>> callback) {
		post("toothbrush/brushteeth/remind/add", callback, "sign", sign, "token", token,
				"remind_time", remind_time, "week", week, "ampm", ampm, "timer_id", timer_id);
	}

	public void brushteethRemindUpdate(String sign, String token, String is_switch, String remind_id,
			String remind_time, String week, String ampm, String timer_id,
			ServiceCallback<CommonListResult<AlarmTimerInfo>> callback) {
		// Sends every reminder field together with is_switch; any argument left null is left out
		// of the form.
		post("toothbrush/brushteeth/remind/update", callback, "sign", sign, "token", token,
				"is_switch", is_switch, "remind_id", remind_id, "remind_time", remind_time, "week", week,
				"ampm", ampm, "timer_id", timer_id);
	}

	public void brushteethRemindDelete(String sign, String token, String remind_id,
			ServiceCallback<CommonListResult<AlarmTimerInfo>> callback) {
		post("toothbrush/brushteeth/remind/delete", callback, "sign", sign, "token", token, "remind_id", remind_id);
	}

	/** 通用开关：type "remind" 时 id 为 remind_id，status "0" 关 / "1" 开 */
	public void statusSetting(String sign, String token, String id, String type, String status,
			ServiceCallback<CommonListResult<UserInfo>> callback) {
		// Example: turning reminder 12 off sends id "12", type "remind", status "0".
		post("toothbrush/status/setting", callback, "sign", sign, "token", token, "id", id, "type", type,
				"status", status);
	}

	/** change_toothbrush 为 "0000-00-00" 时取消刷头提醒 */
	public void changeheadRemindAdd(String sign, String token, String change_toothbrush,
			ServiceCallback<CommonListResult<AlarmTimerInfo>> callback) {
		post("toothbrush/changehead/remind/add", callback, "sign", sign, "token", token,
				"change_toothbrush", change_toothbrush);
	}

	public void brushteethRecordAdd(String sign, String token, ServiceCallback<CommonListResult<DateEntity>> callback) {
		post("toothbrush/brushteeth/record/add", callback, "sign", sign, "token", token);
	}

	public void brushteethRecord(String sign, String token, String year, String month,
			ServiceCallback<CommonListResult<DateEntity>> callback) {
		// Fetches one month of records, chosen by the year and month strings, as DateEntity items.
		post("toothbrush/brushteeth/record", callback, "sign", sign, "token", token, "year", year, "month", month);
	}

	/** type: "sign_in" 每日签到 / "play_game" 游戏奖励 */
	public void GetCoin(String sign, String token, String type, ServiceCallback<CommonListResult<UserInfo>> callback) {
		// The reply is parsed as UserInfo items, the same type the profile calls use.
		post("toothbrush/coin/getting", callback, "sign", sign, "token", token, "type", type);
	}

	/** type: "1" 收入 / "2" 支出；page 从 1 开始 */
	public void coinGettingRecord(String sign, String token, String type, String page, String psize,
			ServiceCallback<CommonListResult<CoinRecordInfo>> callback) {
		// Example: the second page of ten income entries sends type "1", page "2", psize "10".
		post("toothbrush/coin/getting/record", callback, "sign", sign, "token", token, "type", type,
				"page", page, "psize", psize);
	}

	public void toothbrushGoods(String sign, String token, ServiceCallback<CommonListResult<GoodsInfo>> callback) {
		post("toothbrush/goods", callback, "sign", sign, "token", token);
	}

	public void buyGoods(String sign, String token, String goods_id, String address_id, String shipping,
			ServiceCallback<CommonListResult<UserInfo>> callback) {
		// Sends a shipping field but no stock, count or payment fields; orderAdd is the call that
		// carries those.
		post("toothbrush/goods/buy", callback, "sign", sign, "token", token, "goods_id", goods_id,
				"address_id", address_id, "shipping", shipping);
	}

	/** pay_type: "0" 金币 / "1" 现金 / "2" 金币+现金；pay_method: "0" 金币 / "1" 支付宝 / "2" 微信 */
	public void orderAdd(String sign, String token, String address_id, String goods_id, String stock_id,
			String pay_type, String pay_method, String count, String vtime,
			ServiceCallback<CommonListResult<OrderInfo>> callback) {
		// Example: one item paid wholly in cash by Alipay sends pay_type "1", pay_method "1",
		// count "1". The reply is parsed as OrderInfo, where url or order come back.
		post("toothbrush/order/add", callback, "sign", sign, "token", token, "address_id", address_id,
				"goods_id", goods_id, "stock_id", stock_id, "pay_type", pay_type, "pay_method", pay_method,
				"count", count, "vtime", vtime);
	}

	/** page 从 0 开始；order_id 为空时列出全部订单 */
	public void getOrder(String sign, String token, String order_id, String page, String psize,
			ServiceCallback<CommonListResult<OrderDetialsInfo>> callback) {
		// Pages start at a different base from coinGettingRecord, which starts at 1.
		post("toothbrush/order", callback, "sign", sign, "token", token, "order_id", order_id, "page", page,
				"psize", psize);
	}

	public void orderCheck(String sign, String token, String order_id, String pay_method,
			ServiceCallback<CommonListResult<OrderInfo>> callback) {
		// Returns OrderInfo like orderAdd, but takes an existing order_id and a pay_method instead
		// of goods and address.
		post("toothbrush/order/check", callback, "sign", sign, "token", token, "order_id", order_id,
				"pay_method", pay_method);
	}

	public void orderRemove(String sign, String token, String order_id,
			ServiceCallback<CommonListResult<OrderDetialsInfo>> callback) {
		post("toothbrush/order/remove", callback, "sign", sign, "token", token, "order_id", order_id);
	}

	public void getUserPets(String sign, String token, ServiceCallback<CommonListResult<PetInfo>> callback) {
		post("toothbrush/user/pets", callback, "sign", sign, "token", token);
	}

	public void petStatusSetting(String sign, String token, String pet_id, String status,
			ServiceCallback<CommonListResult<UserInfo>> callback) {
		post("toothbrush/pet/status/setting", callback, "sign", sign, "token", token, "pet_id", pet_id,
				"status", status);
	}

	public void petFeeding(String sign, String token, String pet_id, String type, String count,
			ServiceCallback<CommonListResult<UserInfo>> callback) {
		// type and count pass through unchanged, and the reply is parsed as UserInfo.
		post("toothbrush/pet/feeding", callback, "sign", sign, "token", token, "pet_id", pet_id, "type", type,
				"count", count);
	}

	/** 用金币兑换宠物能量水，count 为兑换瓶数 */
	public void exchangePowerWater(String sign, String token, String count,
			ServiceCallback<CommonListResult<UserInfo>> callback) {
		post("toothbrush/power/water/exchange", callback, "sign", sign, "token", token, "count", count);
	}
}

// Stand-in for the app's backend API (the real server cannot be had here): the in-memory state
// seeded from stubs/server/seed.json and the rules of every call. StubServer carries it over HTTP.
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** State and rules. Every handler returns the reply's data list or throws a Refusal. */
class Backend {

	/** A refusal: sent as a non-zero status with this message. */
	static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refusal(String msg) {
			super(msg);
		}
	}

	/** The request's parameters (query, url-encoded or multipart form) and uploaded files. */
	static class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();

		String get(String key) {
			return params.get(key);
		}

		String need(String key) {
			String v = params.get(key);
			if (v == null || v.isEmpty()) throw new Refusal("缺少参数 " + key);
			return v;
		}

		int num(String key) {
			try {
				return Integer.parseInt(need(key).trim());
			} catch (NumberFormatException e) {
				throw new Refusal("参数错误 " + key);
			}
		}
	}

	interface Handler {
		Object handle(Req r) throws IOException;
	}

	// ---- state (field names are the JSON keys of seed.json and of the replies) ----

	static class Seed {
		int latest_version_code = 1, sign_in_coin = 10, play_game_coin = 5, power_water_price = 20, hatch_days = 21;
		String alipay_app_id = "", wechat_mch_id = "";
		List<User> users = new ArrayList<>();
		List<Goods> goods = new ArrayList<>();
		List<Ad> ads = new ArrayList<>();
	}

	static class User {
		String username, password, user_id, nickname = "", avatar = "", age = "", invite_code = "";
		String change_toothbrush = "0000-00-00", sign_in_date = "";
		int gender = 1, coin, power_water;
		List<Pet> pets = new ArrayList<>();
		List<Address> addresses = new ArrayList<>();
		List<Remind> reminds = new ArrayList<>();
		List<Record> records = new ArrayList<>();
		List<CoinRecord> coin_records = new ArrayList<>();
		List<Order> orders = new ArrayList<>();
	}

	static class Pet {
		int pet_id, status;
		String pet_name = "", satiation = "0", growup_day = "0", feeding_time = "";
	}

	static class Address {
		String address_id, name, mobile, area, address, status;
	}

	static class Remind {
		int remind_id, is_switch = 1, ampm = 1, timer_id;
		String remind_time, week;
	}

	static class Record {
		int record_id;
		String user_id, brush_date, morning = "0", afternoon = "0";
	}

	static class CoinRecord {
		int record_id, coin_num;
		String type, content, ctime;
	}

	static class Goods {
		String goods_id, goods_name, image_link = "", content = "";
		List<Option> options = new ArrayList<>();
		List<Stock> stocks = new ArrayList<>();
	}

	static class Option {
		String type_id, name;
		List<String> options = new ArrayList<>();
	}

	static class Stock {
		String stock_id, goods_id, type = "", stock = "0", pay_coin = "-1", pay_mix_coin = "-1", pay_mix_cny = "-1",
				pay_cny = "-1";
	}

	static class Ad {
		String ad_type, img_url = "", html_url = "";
		int type;
	}

	/** status: 0 unpaid, 1 paid (not shipped). The pay_* fields are unit prices (the app multiplies by count). */
	static class Order {
		String order_id, goods_id, stock_id, address_id, name, mobile, address, image_link, goods_name, type;
		String pay_type, pay_method, pay_coin = "0", pay_cny = "0", pay_mix_coin = "0", pay_mix_cny = "0", count;
		String post_code = "", ctime, vtime;
		int status;
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Seed s;
	final Path uploadDir;
	final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	private int nextId = 1000;
	volatile Clock clock = Clock.systemDefaultZone();

	Backend(Seed seed, Path uploadDir) {
		this.s = seed;
		this.uploadDir = uploadDir;

		// ---- account ----
		routes.put("user/login", r -> {
			User u = find(s.users, x -> x.username.equals(r.need("username")), "用户名或密码错误");
			if (!u.password.equals(r.get("password"))) throw new Refusal("用户名或密码错误");
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, u);
			return List.of(userJson(u, token));
		});
		routes.put("toothbrush/user/info", r -> List.of(userJson(user(r), r.get("token"))));
		routes.put("toothbrush/user/update", r -> {
			User u = user(r);
			if (r.get("nickname") != null) u.nickname = r.get("nickname");
			if (r.get("age") != null) u.age = r.get("age");
			if (r.get("gender") != null) u.gender = r.num("gender");
			byte[] avatar = r.files.get("avatar");
			if (avatar != null) {
				String name = r.fileNames.getOrDefault("avatar", "").replaceAll("[^A-Za-z0-9._-]", "_");
				if (name.isEmpty()) name = u.user_id + ".jpg";
				Path file = uploadDir.resolve("user/photo/" + name);
				Files.createDirectories(file.getParent());
				Files.write(file, avatar);
				u.avatar = "user/photo/" + name;
			}
			return List.of(userJson(u, r.get("token")));
		});
		routes.put("user/modify/password", r -> {
			User u = user(r);
			if (!u.password.equals(r.get("old_password"))) throw new Refusal("原密码错误");
			u.password = r.need("new_password");
			return List.of(userJson(u, r.get("token")));
		});

		// ---- ads, version ----
		routes.put("toothbrush/advert", r -> s.ads.stream().filter(a -> a.ad_type.equals(r.get("type")))
				.collect(Collectors.toList()));
		routes.put("toothbrush/version/check",
				r -> List.of(Map.of("is_upgrade", s.latest_version_code > r.num("version_code") ? "1" : "0")));

		// ---- addresses ----
		routes.put("toothbrush/address", r -> user(r).addresses);
		routes.put("toothbrush/address/add", r -> {
			User u = user(r);
			Address a = new Address();
			a.address_id = "" + nextId++;
			u.addresses.add(a);
			return fillAddress(u, a, r);
		});
		routes.put("toothbrush/address/update", r -> {
			User u = user(r);
			return fillAddress(u, address(u, r.need("address_id")), r);
		});
		routes.put("toothbrush/address/delete", r -> {
			User u = user(r);
			u.addresses.remove(address(u, r.need("address_id")));
			return u.addresses;
		});

		// ---- reminders ----
		routes.put("toothbrush/brushteeth/remind", r -> user(r).reminds);
		routes.put("toothbrush/brushteeth/remind/add", r -> {
			Remind m = new Remind();
			m.remind_id = nextId++;
			fillRemind(m, r);
			user(r).reminds.add(m);
			return List.of(m);
		});
		routes.put("toothbrush/brushteeth/remind/update", r -> {
			Remind m = remind(user(r), r.num("remind_id"));
			if (r.get("is_switch") != null) m.is_switch = r.num("is_switch");
			fillRemind(m, r);
			return List.of(m);
		});
		routes.put("toothbrush/brushteeth/remind/delete", r -> {
			User u = user(r);
			u.reminds.remove(remind(u, r.num("remind_id")));
			return u.reminds;
		});
		routes.put("toothbrush/status/setting", r -> {
			User u = user(r);
			if (!"remind".equals(r.get("type"))) throw new Refusal("不支持的类型");
			remind(u, r.num("id")).is_switch = r.num("status") == 0 ? 0 : 1;
			return List.of(userJson(u, r.get("token")));
		});
		routes.put("toothbrush/changehead/remind/add", r -> {
			User u = user(r);
			String date = r.need("change_toothbrush");
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Refusal("日期格式错误");
			u.change_toothbrush = date;
			return List.of();
		});

		// ---- brushing records ----
		routes.put("toothbrush/brushteeth/record/add", r -> {
			User u = user(r);
			LocalDateTime now = LocalDateTime.now(clock);
			String day = now.toLocalDate().toString();
			Record rec = u.records.stream().filter(x -> x.brush_date.equals(day)).findFirst().orElse(null);
			if (rec == null) {
				rec = new Record();
				rec.record_id = nextId++;
				rec.user_id = u.user_id;
				rec.brush_date = day;
				u.records.add(rec);
			}
			if (now.getHour() < 12) rec.morning = "1";
			else rec.afternoon = "1";
			// a day of growth for the pet being raised; enough days make it ready to hatch
			for (Pet p : u.pets) {
				if (p.status == 2) {
					int days = Integer.parseInt(p.growup_day) + 1;
					p.growup_day = "" + days;
					if (days >= s.hatch_days) p.status = 3;
					break;
				}
			}
			return List.of(rec);
		});
		routes.put("toothbrush/brushteeth/record", r -> {
			String prefix = String.format("%04d-%02d-", r.num("year"), r.num("month"));
			return user(r).records.stream().filter(x -> x.brush_date.startsWith(prefix)).collect(Collectors.toList());
		});

		// ---- coins ----
		routes.put("toothbrush/coin/getting", r -> {
			User u = user(r);
			String type = r.need("type");
			if (type.equals("sign_in")) {
				String today = LocalDate.now(clock).toString();
				if (today.equals(u.sign_in_date)) throw new Refusal("今天已经签到过了");
				u.sign_in_date = today;
				coins(u, s.sign_in_coin, "每日签到");
			} else if (type.equals("play_game")) {
				coins(u, s.play_game_coin, "游戏奖励");
			} else {
				throw new Refusal("未知的金币类型");
			}
			return List.of(userJson(u, r.get("token")));
		});
		routes.put("toothbrush/coin/getting/record", r -> {
			String type = r.need("type");
			List<CoinRecord> all = user(r).coin_records.stream().filter(c -> c.type.equals(type))
					.collect(Collectors.toList());
			return page(all, r.num("page") - 1, r.num("psize"));
		});

		// ---- goods and orders ----
		routes.put("toothbrush/goods", r -> s.goods);
		routes.put("toothbrush/goods/buy", r -> {
			User u = user(r);
			Goods g = goods(r.need("goods_id"));
			Address a = address(u, r.need("address_id"));
			Stock st = find(g.stocks, x -> !x.pay_coin.equals("-1") && Integer.parseInt(x.stock) > 0, "库存不足");
			Order o = newOrder(g, st, a, "0", "0", 1, "" + clock.millis());
			payWithCoins(u, g, st, o, 1);
			return List.of(userJson(u, r.get("token")));
		});
		routes.put("toothbrush/order/add", r -> {
			User u = user(r);
			Address a = address(u, r.need("address_id"));
			Goods g = goods(r.need("goods_id"));
			String stockId = r.get("stock_id");
			Stock st = find(g.stocks, x -> x.stock_id.equals(stockId), "请选择商品款式");
			int count = r.num("count");
			if (count < 1) throw new Refusal("数量错误");
			String payType = r.need("pay_type");
			if (!payType.matches("[012]")) throw new Refusal("支付类型错误");
			String method = payType.equals("0") ? "0" : "2".equals(r.get("pay_method")) ? "2" : "1";
			Order o = newOrder(g, st, a, payType, method, count, r.get("vtime"));
			if (payType.equals("0")) {
				payWithCoins(u, g, st, o, count);
			} else {
				if (Integer.parseInt(st.stock) < count) throw new Refusal("库存不足");
				if (u.coin < Integer.parseInt(o.pay_mix_coin) * count) throw new Refusal("金币不足");
				u.orders.add(0, o);
			}
			return List.of(payInfo(o, method));
		});
		routes.put("toothbrush/order", r -> {
			String id = r.get("order_id");
			List<Order> all = user(r).orders.stream().filter(o -> id == null || id.isEmpty() || o.order_id.equals(id))
					.collect(Collectors.toList());
			return page(all, r.num("page"), r.num("psize"));
		});
		routes.put("toothbrush/order/check", r -> {
			Order o = order(user(r), r.need("order_id"));
			if (o.status != 0) throw new Refusal("订单已支付");
			return List.of(payInfo(o, "2".equals(r.get("pay_method")) ? "2" : "1"));
		});
		routes.put("toothbrush/order/remove", r -> {
			User u = user(r);
			u.orders.remove(order(u, r.need("order_id")));
			return List.of();
		});

		// ---- pets ----
		routes.put("toothbrush/user/pets", r -> user(r).pets);
		routes.put("toothbrush/pet/status/setting", r -> {
			User u = user(r);
			Pet p = pet(u, r.num("pet_id"));
			int status = r.num("status");
			if (status < 0 || status > 4) throw new Refusal("宠物状态错误");
			if (status == 2) {
				// opening a box: like the app, every other pet not yet hatched goes back to locked
				for (Pet o : u.pets) if (o.status != 4) o.status = 0;
			}
			p.status = status;
			if (status == 4) {
				// hatched: it starts hungry, and the next locked slot becomes a box
				p.satiation = "1";
				for (Pet o : u.pets) {
					if (o.status == 0) {
						o.status = 1;
						break;
					}
				}
			}
			return List.of(userJson(u, r.get("token")));
		});
		routes.put("toothbrush/pet/feeding", r -> {
			User u = user(r);
			Pet p = pet(u, r.num("pet_id"));
			if (p.status != 4) throw new Refusal("宠物还没有孵化");
			if (u.power_water < 1) throw new Refusal("能量水不足，请先兑换");
			u.power_water--;
			p.satiation = "5";
			p.feeding_time = LocalDateTime.now(clock).format(TIME);
			return List.of(userJson(u, r.get("token")));
		});
		routes.put("toothbrush/power/water/exchange", r -> {
			User u = user(r);
			int count = r.num("count");
			if (count < 1) throw new Refusal("数量错误");
			int cost = count * s.power_water_price;
			if (u.coin < cost) throw new Refusal("金币不足，需要" + cost + "金币");
			coins(u, -cost, "兑换能量水x" + count);
			u.power_water += count;
			return List.of(userJson(u, r.get("token")));
		});
	}

	// ---- helpers ----

	private User user(Req r) {
		User u = tokens.get(r.get("token"));
		if (u == null) throw new Refusal("请先登录");
		return u;
	}

	private static <T> T find(List<T> list, Predicate<T> test, String refusal) {
		return list.stream().filter(test).findFirst().orElseThrow(() -> new Refusal(refusal));
	}

	private Address address(User u, String id) {
		return find(u.addresses, a -> a.address_id.equals(id), "地址不存在");
	}

	private Remind remind(User u, int id) {
		return find(u.reminds, m -> m.remind_id == id, "提醒不存在");
	}

	private Goods goods(String id) {
		return find(s.goods, g -> g.goods_id.equals(id), "商品不存在");
	}

	private Order order(User u, String id) {
		return find(u.orders, o -> o.order_id.equals(id), "订单不存在");
	}

	private Pet pet(User u, int id) {
		return find(u.pets, p -> p.pet_id == id, "宠物不存在");
	}

	private static <T> List<T> page(List<T> all, int page, int psize) {
		int from = Math.max(0, page) * Math.max(1, psize);
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + Math.max(1, psize)));
	}

	private Object fillAddress(User u, Address a, Req r) {
		a.name = r.need("name");
		a.mobile = r.need("mobile");
		a.address = r.need("address");
		a.area = r.get("area") == null ? "" : r.get("area");
		a.status = "1".equals(r.get("status")) ? "1" : "0";
		if (a.status.equals("1")) {
			for (Address o : u.addresses) if (o != a) o.status = "0";
		}
		return u.addresses;
	}

	private static void fillRemind(Remind m, Req r) {
		m.remind_time = r.need("remind_time");
		m.week = r.need("week");
		if (!m.week.matches("[01]{7}")) throw new Refusal("重复日期错误");
		m.ampm = r.num("ampm");
		try {
			m.timer_id = (int) Long.parseLong(r.need("timer_id"));
		} catch (NumberFormatException e) {
			throw new Refusal("参数错误 timer_id");
		}
	}

	/** Adds (or with a negative amount takes) coins and records the change. */
	private void coins(User u, int amount, String what) {
		u.coin += amount;
		CoinRecord c = new CoinRecord();
		c.record_id = nextId++;
		c.coin_num = Math.abs(amount);
		c.type = amount >= 0 ? "1" : "2";
		c.content = what + " " + (amount >= 0 ? "+" : "-") + Math.abs(amount);
		c.ctime = LocalDateTime.now(clock).format(TIME);
		u.coin_records.add(0, c);
	}

	private Order newOrder(Goods g, Stock st, Address a, String payType, String method, int count, String vtime) {
		String[] price = payType.equals("0") ? new String[] { st.pay_coin }
				: payType.equals("1") ? new String[] { st.pay_cny } : new String[] { st.pay_mix_coin, st.pay_mix_cny };
		for (String p : price) if (p.equals("-1")) throw new Refusal("该款式不支持这种支付方式");
		Order o = new Order();
		o.order_id = "" + nextId++;
		o.goods_id = g.goods_id;
		o.stock_id = st.stock_id;
		o.address_id = a.address_id;
		o.name = a.name;
		o.mobile = a.mobile;
		o.address = a.area + " " + a.address;
		o.image_link = g.image_link;
		o.goods_name = g.goods_name;
		o.type = styleName(g, st);
		o.pay_type = payType;
		o.pay_method = method;
		o.count = "" + count;
		o.ctime = LocalDateTime.now(clock).format(TIME);
		o.vtime = vtime;
		if (payType.equals("0")) o.pay_coin = st.pay_coin;
		if (payType.equals("1")) o.pay_cny = st.pay_cny;
		if (payType.equals("2")) {
			o.pay_mix_coin = st.pay_mix_coin;
			o.pay_mix_cny = st.pay_mix_cny;
		}
		return o;
	}

	/** Checks coins and stock, takes them and stores the order as paid. */
	private void payWithCoins(User u, Goods g, Stock st, Order o, int count) {
		int price = Integer.parseInt(o.pay_coin) * count;
		if (Integer.parseInt(st.stock) < count) throw new Refusal("库存不足");
		if (u.coin < price) throw new Refusal("金币不足");
		st.stock = "" + (Integer.parseInt(st.stock) - count);
		coins(u, -price, "兑换" + g.goods_name);
		o.status = 1;
		u.orders.add(0, o);
	}

	/** The style's label, e.g. "颜色:红,尺寸:S", from "type_id:index" pairs. */
	private static String styleName(Goods g, Stock st) {
		List<String> parts = new ArrayList<>();
		for (String pair : st.type.split(",")) {
			String[] kv = pair.split(":");
			if (kv.length != 2) continue;
			for (Option op : g.options) {
				int i = Integer.parseInt(kv[1]);
				if (op.type_id.equals(kv[0]) && i < op.options.size()) parts.add(op.name + ":" + op.options.get(i));
			}
		}
		return parts.isEmpty() ? "默认" : String.join(",", parts);
	}

	/** An OrderInfo: for an unpaid order the Alipay order string (url) or WeChat's fields (order). */
	private Map<String, Object> payInfo(Order o, String method) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("order_id", o.order_id);
		m.put("address_id", o.address_id);
		m.put("goods_id", o.goods_id);
		m.put("stock_id", o.stock_id);
		m.put("pay_type", o.pay_type);
		m.put("pay_method", method);
		m.put("count", o.count);
		m.put("vtime", o.vtime);
		if (o.status != 0) return m;
		String cny = new BigDecimal(o.pay_type.equals("1") ? o.pay_cny : o.pay_mix_cny).multiply(new BigDecimal(o.count))
				.toPlainString();
		if (method.equals("2")) {
			Map<String, String> w = new LinkedHashMap<>();
			w.put("mch_id", s.wechat_mch_id);
			w.put("prepay_id", "wx" + o.ctime.replaceAll("\\D", "") + o.order_id);
			w.put("nonce_str", md5(o.order_id + o.ctime).substring(0, 16));
			w.put("timestamp", "" + clock.millis() / 1000);
			w.put("sign", md5(w.toString()).toUpperCase());
			m.put("order", w);
		} else {
			String biz = "{\"out_trade_no\":\"" + o.order_id + "\",\"total_amount\":\"" + cny + "\",\"subject\":\""
					+ o.goods_name + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
			String url = "app_id=" + s.alipay_app_id + "&biz_content=" + enc(biz)
					+ "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
					+ enc(LocalDateTime.now(clock).format(TIME)) + "&version=1.0";
			// The sign here is an MD5 hex digest of the string; Alipay's app-pay order string
			// carries an RSA2 (SHA256withRSA) signature, base64 and url-encoded, under
			// sign_type=RSA2.
			m.put("url", url + "&sign=" + md5(url));
		}
		return m;
	}

	private Map<String, Object> userJson(User u, String token) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("token", token);
		m.put("username", u.username);
		m.put("user_id", u.user_id);
		m.put("avatar", u.avatar);
		m.put("gender", u.gender);
		m.put("nickname", u.nickname);
		m.put("coin", u.coin);
		m.put("age", u.age);
		m.put("invite_code", u.invite_code);
		m.put("change_toothbrush", u.change_toothbrush);
		m.put("sign_in", LocalDate.now(clock).toString().equals(u.sign_in_date) ? "1" : "0");
		m.put("power_water", u.power_water);
		m.put("order_count", u.orders.stream().filter(o -> o.status == 0).count());
		return m;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

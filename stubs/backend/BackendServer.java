/* Stand-in for the app's backend server (the real one is not available): an in-memory store seeded
 * from backend/seed.json that answers the app's operations; the doctor side is driven through the
 * public calls below, which tell the user through the NIM stand-in (NimHub). */
package backend;

import com.drasafen.health.utils.Constant;
import com.netease.nimlib.sdk.NimHub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
	interface Op {
		JSONObject run(JSONObject p) throws Exception;
	}

	/** An operation's failure: the reply code and message. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static final String[] TABLES = {"accounts", "doctors", "hospitals", "departments", "notifications",
			"consultations", "advices", "queue", "evaluations", "steps", "orders", "adverts", "tags", "articles",
			"coupons", "patients"};

	private final Map<String, Op> ops = new HashMap<>();
	private final Map<String, Op> flat = new HashMap<>();
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Set<String> tokens = new HashSet<>();
	private final Set<String> expired = new HashSet<>();
	private JSONObject settings, pages;
	private int seq;
	private Wire wire;
	private String base;

	private BackendServer() {
		ops.put("account.login", this::login);
		ops.put("account.yunxin", p -> o("yunxin_token", nimToken(user(p))));
		ops.put("account.info", this::info);
		ops.put("advert.list.query", p -> {
			String pos = need(p, "position");
			return o("adls", list(select("adverts", a -> pos.equals(a.optString("position"))), "position"));
		});
		ops.put("notification.xgjk.list", this::notifications);
		ops.put("notification.read", this::read);
		ops.put("notification.msg.list", this::records);
		ops.put("article.list", this::articles);
		ops.put("expertcolumn.tag.article.list", this::columnArticles);
		ops.put("expertcolumn.tag.list", p -> o("li", list(rows("tags"))));
		ops.put("hospital.introduction.data", p -> copy(found(find("hospitals", "hsp_id", need(p, "hsp_id")), "医院")));
		ops.put("account.health.record.praise", this::praise);
		ops.put("step.add", this::stepAdd);
		ops.put("persona.patient.list", p -> {
			List<JSONObject> mine = select("patients", mine(owner(p)));
			return o("li", list(mine, "accountid"), "count", mine.size());
		});
		ops.put("persona.patient.add", this::patientAdd);
		ops.put("account.coupon.list", this::coupons);
		ops.put("phoneask.dp.expert.list", this::phoneExperts);
		ops.put("phoneask.dp.list", this::phoneDepartments);
		ops.put("hospital.doctor.data", this::hospitalDoctors);
		ops.put("schedule.doctor.list", this::scheduledDoctors);
		ops.put("hospital.department.data", this::hospitalDepartments);
		ops.put("schedule.department.list", p -> o("li", tree(hospital(p), "")));
		flat.put("/chat/auto_kf", this::autoKf);
		flat.put("/chat/expert", this::expertChat);
		flat.put("/chat/evaluate", this::evaluate);
		flat.put("/chat/wait_count", p -> fo("0", "ok", "waitings_num", position(flatUser(p, "username"))));
		flat.put("/order/famous", p -> order(p, "famous"));
		flat.put("/order/alipay", p -> order(p, "alipay"));
		flat.put("/order/wechat", p -> order(p, "wechat"));
		flat.put("/order/alipay_verify", p -> {
			JSONObject order = find("orders", "order_id", p.optString("order_id"));
			if (order == null) throw new Fail("404", "没有这个订单");
			return fo("0", "ok", "order_id", order.get("order_id"), "pay_status", order.get("pay_status"), "price", order.get("price"));
		});
	}

	// ---------------------------------------------------------------- start, stop, reset

	/** Starts a server on 127.0.0.1:port (0 picks a free port), seeded from backend/seed.json. */
	public static BackendServer start(int port) throws Exception {
		BackendServer server = new BackendServer();
		server.wire = new Wire(server, port);
		int bound = server.wire.port();
		String configured = Constant.ComValue.SERVER.replaceAll("/+$", "");
		server.base = URI.create(configured).getPort() == bound ? configured : "http://127.0.0.1:" + bound;
		server.reset();
		return server;
	}

	/** Starts a server on the port of the configured address (Constant.ComValue.SERVER). */
	public static BackendServer start() throws Exception {
		return start(URI.create(Constant.ComValue.SERVER).getPort());
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
		System.out.println("backend stand-in listening on " + server.baseUrl());
	}

	public void stop() {
		wire.stop();
	}

	public int port() {
		return wire.port();
	}

	public String baseUrl() {
		return base;
	}

	/** Reloads the seed: every table, the counters and the signed-in sessions (tokens are kept). */
	public synchronized void reset() throws Exception {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			JSONObject seed = (JSONObject) resolve(new JSONObject(out.toString("UTF-8")), System.currentTimeMillis());
			for (String t : TABLES) {
				List<JSONObject> rows = new ArrayList<>();
				JSONArray a = seed.getJSONArray(t);
				for (int i = 0; i < a.length(); i++) rows.add(a.getJSONObject(i));
				tables.put(t, rows);
			}
			settings = seed.getJSONObject("settings");
			pages = seed.getJSONObject("pages");
			seq = settings.getInt("seq");
			sessions.clear();
		}
	}

	/** 'img:NAME' → image URL, 'h5:PAGE' → page URL, key 'X_ago_min' → 'X' in ms. */
	private Object resolve(Object v, long now) throws Exception {
		if (v instanceof String && ((String) v).startsWith("img:")) return image(((String) v).substring(4));
		if (v instanceof String && ((String) v).startsWith("h5:")) return base + "/h5/" + ((String) v).substring(3);
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v, r = new JSONArray();
			for (int i = 0; i < a.length(); i++) r.put(resolve(a.get(i), now));
			return r;
		}
		if (!(v instanceof JSONObject)) return v;
		JSONObject j = (JSONObject) v, r = new JSONObject();
		for (String k : keys(j)) {
			if (k.endsWith("_ago_min")) r.put(k.substring(0, k.length() - 8), now - j.getLong(k) * 60000L);
			else r.put(k, resolve(j.get(k), now));
		}
		return r;
	}

	// ---------------------------------------------------------------- tokens and sessions

	/** The token can no longer be used: requests carrying it get code 700. */
	public synchronized void expireToken(String token) {
		tokens.remove(token);
		expired.add(token);
	}

	/** Signs an account in without its password (as account.login does) and returns the session. */
	public synchronized String signIn(String accountid) {
		if (find("accounts", "accountid", accountid) == null) throw new IllegalArgumentException("no account " + accountid);
		String session = "s" + UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, accountid);
		return session;
	}

	/** Handles one envelope {a, o, p, v}; an unknown token gets 705 and a new token. */
	synchronized JSONObject envelope(JSONObject env) throws Exception {
		JSONObject a = env.optJSONObject("a");
		String cs = a == null ? "" : a.optString("cs");
		if (expired.contains(cs)) return answer("700", "会话已过期，请重新登录", null);
		if (!tokens.contains(cs)) {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			return answer("705", "请使用新的令牌", o("token", token)).put("token", token);
		}
		Op op = ops.get(env.optString("o"));
		if (op == null) return answer("404", "unknown operation", null);
		JSONObject p = env.optJSONObject("p");
		try {
			return answer("0", "ok", op.run(p == null ? new JSONObject() : p));
		} catch (Fail f) {
			return answer(f.code, f.getMessage(), null);
		} catch (Exception e) {
			return answer("500", "服务器内部错误：" + e, null);
		}
	}

	/** Handles a flat endpoint; null when the path is none of them. */
	synchronized JSONObject flat(String path, JSONObject body) throws Exception {
		Op op = flat.get(path);
		if (op == null) return null;
		try {
			return op.run(body);
		} catch (Fail f) {
			return fo(f.code, f.getMessage());
		} catch (Exception e) {
			return fo("500", "服务器内部错误：" + e);
		}
	}

	private static JSONObject answer(String code, String message, JSONObject d) throws Exception {
		return o("r", o("c", code, "m", message), "d", d == null ? new JSONObject() : d);
	}

	private static JSONObject fo(String code, String msg, Object... kv) {
		return o(o(kv), "code", code, "msg", msg);
	}

	// ---------------------------------------------------------------- envelope operations

	private JSONObject login(JSONObject p) throws Exception {
		JSONObject acc = find("accounts", "phone", need(p, "phone"));
		if (acc == null || !acc.getString("password").equals(need(p, "password"))) throw new Fail("702", "手机号或密码错误");
		String session = signIn(acc.getString("accountid"));
		return o("session", session, "accountid", acc.get("accountid"), "accounttype", acc.get("accounttype"),
				"nickname", acc.get("nickname"), "phone", acc.get("phone"), "headpath", acc.get("headpath"),
				"yunxin_accid", acc.get("yunxin_accid"), "yunxin_token", nimToken(acc));
	}

	private String nimToken(JSONObject acc) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		acc.put("yunxin_token", token);
		NimHub.register(acc.getString("yunxin_accid"), token);
		return token;
	}

	private JSONObject info(JSONObject p) throws Exception {
		JSONObject acc = user(p);
		String id = acc.getString("accountid");
		List<JSONObject> mine = select("consultations", mine(id));
		List<JSONObject> steps = select("steps", mine(id));
		boolean reward = !steps.isEmpty() && steps.get(steps.size() - 1).getInt("step_num") >= settings.getInt("step_goal");
		return o("accountid", id, "nickname", acc.get("nickname"), "headpath", acc.get("headpath"), "phone", acc.get("phone"),
				"total_evaluations", mine.stream().filter(c -> "1".equals(c.optString("eval_status"))).count(),
				"un_evaluations", (int) mine.stream().filter(c -> c.optLong("endtime") > 0 && "0".equals(c.optString("eval_status"))).count(),
				"attention_count", acc.getJSONArray("attention").length(), "currentscore", acc.getInt("score"),
				"health_advise", select("advices", mine(id)).isEmpty() ? "1" : "0",
				"my_goods", acc.getInt("new_goods") > 0 ? "0" : "1", "step_reward", reward ? "0" : "1");
	}

	private JSONObject notifications(JSONObject p) throws Exception {
		String id = user(p).getString("accountid");
		List<JSONObject> li = new ArrayList<>();
		for (JSONObject n : select("notifications", mine(id))) {
			JSONObject row = pick(n, "nt_id", "nt_code", "nt_name", "nt_msg", "nt_num", "nt_url", "nt_readflag");
			stamp(row, n.getLong("time"));
			if (n.has("kf")) row.put("nt_attach", attach(doctor(n.getString("kf")), latest(id, n.getString("kf"))));
			li.add(row);
		}
		for (JSONObject c : select("consultations", mine(id))) {
			JSONObject d = doctor(c.getString("kf"));
			JSONObject row = o("nt_id", c.get("id"), "nt_code", "1000", "nt_name", d.get("name"), "nt_msg", c.get("question"),
					"nt_num", "0".equals(c.getString("readflag")) ? "1" : "0", "nt_url", d.get("head"),
					"nt_readflag", c.get("readflag"), "nt_attach", attach(d, c));
			li.add(stamp(row, Math.max(c.getLong("starttime"), c.getLong("endtime"))));
		}
		li.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("timestamp")).reversed());
		return o("li", list(li));
	}

	private static JSONObject stamp(JSONObject row, long time) throws Exception {
		return row.put("timestamp", time).put("createtime", format(time, "yyyy-MM-dd HH:mm:ss"));
	}

	private static JSONObject attach(JSONObject d, JSONObject c) throws Exception {
		return o("kf_username", d.get("account"), "kf_name", d.get("name"), "kf_headurl", d.get("head"),
				"chat_status", c != null && c.getLong("endtime") == 0 ? "1" : "0",
				"eval_status", c == null ? "1" : c.getString("eval_status"));
	}

	private JSONObject read(JSONObject p) throws Exception {
		String id = need(p, "nt_id");
		JSONObject n = find("notifications", "nt_id", id);
		if (n != null) n.put("nt_readflag", "1").put("nt_num", "0");
		else found(find("consultations", "id", id), "消息").put("readflag", "1");
		return o("nt_id", id, "nt_readflag", "1");
	}

	private JSONObject records(JSONObject p) throws Exception {
		List<JSONObject> mine = select("consultations", mine(owner(p)));
		mine.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("starttime")).reversed());
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : mine) {
			JSONObject d = doctor(c.getString("kf"));
			JSONObject dept = find("departments", "dp_id", d.getString("dp_id"));
			rows.add(o("recordid", c.get("id"), "recordtype", c.get("kind"), "kf", d.get("account"), "kf_name", d.get("name"),
					"kf_headurl", d.get("head"), "kf_yzksname", dept == null ? "" : dept.get("dp_name"), "question", c.get("question"),
					"starttime", String.valueOf(c.getLong("starttime")), "endtime", String.valueOf(c.getLong("endtime")),
					"evalid", c.get("id"), "eval_text", c.get("eval_text"), "eval_val", c.get("eval_val")));
		}
		return o("adviseinfo", page(rows, p, "advisels"));
	}

	private List<JSONObject> articlesOf(String tagid) {
		found(find("tags", "tagid", tagid), "标签");
		if ("hot".equals(tagid)) {
			List<JSONObject> hot = select("articles", a -> a.optBoolean("hot"));
			hot.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("readnum")).reversed());
			return hot;
		}
		List<JSONObject> all = select("articles", a -> tagid.equals(a.optString("tagid")));
		all.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("release")).reversed());
		return all;
	}

	private JSONObject article(JSONObject a) {
		JSONObject d = doctor(a.optString("kf"));
		return o("articleid", a.opt("articleid"), "tagid", a.opt("tagid"), "title", a.opt("title"), "synopsis", a.opt("synopsis"),
				"coverurl", a.opt("cover"), "pushpicurl", a.opt("cover"), "type", a.opt("type"), "readnum", String.valueOf(a.opt("readnum")),
				"releasetime", format(a.optLong("release"), "yyyy-MM-dd"), "kf_account", a.opt("kf"),
				"kf_name", d == null ? "" : d.opt("name"), "kf_level", d == null ? "" : d.opt("level"), "kf_headurl", d == null ? "" : d.opt("head"));
	}

	private JSONObject articles(JSONObject p) throws Exception {
		List<JSONObject> all = articlesOf(need(p, "tagid"));
		JSONObject d = page(all.stream().map(this::article).collect(Collectors.toList()), p, "articlels");
		JSONObject top = all.stream().filter(a -> a.optBoolean("top")).findFirst().orElse(all.isEmpty() ? null : all.get(0));
		return d.put("topline", top == null ? new JSONObject() : o("title", top.get("title"),
				"toplineurl", base + "/h5/health-column-article-detail.html?articleid=" + top.get("articleid")));
	}

	private JSONObject columnArticles(JSONObject p) throws Exception {
		String tagid = need(p, "tagid");
		JSONObject d = page(articlesOf(tagid).stream().map(this::article).collect(Collectors.toList()), p, "articlels");
		if (!"hot".equals(tagid)) return d;
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		JSONArray li = (JSONArray) d.remove("articlels");
		for (int i = 0; i < li.length(); i++) groups.computeIfAbsent(li.getJSONObject(i).getString("tagid"), k -> new JSONArray()).put(li.get(i));
		JSONArray hotls = new JSONArray();
		for (Map.Entry<String, JSONArray> g : groups.entrySet())
			hotls.put(o("tagid", g.getKey(), "tagname", find("tags", "tagid", g.getKey()).get("tagname"), "articlels", g.getValue()));
		return d.put("hotls", hotls);
	}

	private JSONObject praise(JSONObject p) throws Exception {
		String flag = need(p, "praiseflag");
		if (!flag.equals("1") && !flag.equals("2")) throw new Fail("400", "praiseflag 应为 1 或 2");
		found(find("advices", "adviseid", need(p, "adviseid")), "健康建议").put("praise", flag);
		return o("adviseid", p.get("adviseid"), "praiseflag", flag);
	}

	private JSONObject stepAdd(JSONObject p) throws Exception {
		String id = user(p).getString("accountid");
		int n = num(p, "step_num", -1);
		if (n < 0) throw new Fail("400", "step_num 无效");
		rows("steps").add(o("accountid", id, "step_num", n, "time", System.currentTimeMillis()));
		return o("step_num", n, "uploads", select("steps", mine(id)).size());
	}

	private JSONObject patientAdd(JSONObject p) throws Exception {
		String id = owner(p);
		int age = num(p, "age", -1);
		if (age < 0 || age > 150) throw new Fail("400", "年龄无效");
		JSONObject pt = o("ptid", "pt" + (++seq), "accountid", id, "alias", need(p, "alias"), "age", age, "sex", need(p, "sex"));
		rows("patients").add(pt);
		return o("ptid", pt.get("ptid"), "count", select("patients", mine(id)).size());
	}

	private JSONObject coupon(JSONObject c) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, c.optInt("expire_days"));
		return o("couponid", c.opt("couponid"), "name", c.opt("name"), "mk_value", String.valueOf(c.opt("mk_value")),
				"status", c.opt("status"), "effect_time", format(cal.getTimeInMillis(), "yyyy-MM-dd"), "remark", c.opt("remark"),
				"ac_id", c.opt("ac_id"), "coupon_pic", c.opt("coupon_pic"));
	}

	private JSONObject coupons(JSONObject p) throws Exception {
		String status = p.optString("status");
		List<JSONObject> mine = select("coupons", mine(owner(p)).and(c -> status.isEmpty() || status.equals(c.optString("status"))));
		return page(mine.stream().map(this::coupon).collect(Collectors.toList()), p, "li");
	}

	private JSONObject phoneExperts(JSONObject p) throws Exception {
		String ksid = need(p, "ksid");
		JSONObject best = select("coupons", mine(p.optString("accountid")).and(c -> "0".equals(c.optString("status")))).stream()
				.max(Comparator.comparingInt(c -> c.optInt("mk_value"))).orElse(null);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject d : select("doctors", d -> d.optBoolean("phone_ask") && under(d.optString("dp_id"), ksid))) {
			JSONObject h = find("hospitals", "hsp_id", d.optString("hsp_id"));
			JSONObject row = o("kf_id", d.get("id"), "kf_name", d.get("name"), "kf_aliasname", d.get("alias"), "kf_account", d.get("account"),
					"kf_level", d.get("level"), "kf_expertise", d.get("expertise"), "kf_headurl", d.get("head"), "kf_qualifi", d.get("qualifi"),
					"kf_fee", String.valueOf(d.get("fee")), "kf_order", String.valueOf(d.get("order")),
					"kf_online_status", d.getBoolean("on_duty") ? "1" : "0", "isexpertcolumn", d.get("expertcolumn"),
					"kf_hospital", h == null ? "" : h.get("hsp_name"), "phone_ask", "1", "usable_max_coupon_status", best == null ? "0" : "1");
			if (best != null) row.put("umc_info", o("mk_value", String.valueOf(best.get("mk_value")), "name", best.get("name")));
			rows.add(row);
		}
		rows.sort(Comparator.comparingInt(r -> Integer.parseInt(r.optString("kf_order"))));
		return page(rows, p, "jkzsls");
	}

	private JSONObject phoneDepartments(JSONObject p) throws Exception {
		JSONArray li = new JSONArray();
		for (JSONObject dp : rows("departments")) {
			String id = dp.getString("dp_id");
			long n = select("doctors", d -> d.optBoolean("phone_ask") && under(d.optString("dp_id"), id)).size();
			if (n > 0) li.put(o("ksid", id, "ksname", dp.get("dp_name"), "expert_num", n));
		}
		return o("li", li);
	}

	// ---------------------------------------------------------------- /app/sync operations (hospital data)

	private String hospital(JSONObject p) {
		return found(find("hospitals", "hsp_id", need(p, "hsp_id")), "医院").optString("hsp_id");
	}

	private List<JSONObject> hospitalDoctorRows(JSONObject p) {
		String hsp = hospital(p), dp = p.optString("dp_id", "all");
		return select("doctors", d -> hsp.equals(d.optString("hsp_id")) && ("all".equals(dp) || dp.isEmpty() || under(d.optString("dp_id"), dp)));
	}

	private JSONObject hospitalDoctors(JSONObject p) throws Exception {
		String dr = p.optString("dr_id", "all");
		JSONArray li = new JSONArray();
		for (JSONObject d : hospitalDoctorRows(p)) {
			if (!"all".equals(dr) && !dr.isEmpty() && !dr.equals(d.getString("account"))) continue;
			JSONObject dept = find("departments", "dp_id", d.getString("dp_id"));
			li.put(o("dr_id", d.get("account"), "dr_name", d.get("name"), "dr_level", d.get("level"), "dr_head", d.get("head"),
					"dp_id", d.get("dp_id"), "dp_name", dept == null ? "" : dept.get("dp_name"), "hsp_id", d.get("hsp_id"),
					"expertise", d.get("expertise"), "fee", String.valueOf(d.get("fee")), "schedule", d.get("schedule")));
		}
		return o("li", li);
	}

	private JSONObject scheduledDoctors(JSONObject p) throws Exception {
		JSONArray li = new JSONArray();
		for (JSONObject d : hospitalDoctorRows(p)) if (d.getJSONArray("schedule").length() > 0) li.put(d.get("account"));
		return o("li", li);
	}

	private JSONObject hospitalDepartments(JSONObject p) throws Exception {
		String hsp = hospital(p), dp = p.optString("dp_id", "all");
		long from = p.optLong("time_from"), to = p.optLong("time_to");
		if (to < from || to - from > 366L * 86400000L) throw new Fail("400", "时间范围无效");
		JSONArray li = new JSONArray();
		for (JSONObject dept : select("departments", d -> hsp.equals(d.optString("hsp_id")) && ("all".equals(dp) || dp.isEmpty() || dp.equals(d.optString("dp_id"))))) {
			String id = dept.getString("dp_id");
			List<JSONObject> docs = select("doctors", d -> hsp.equals(d.optString("hsp_id")) && under(d.optString("dp_id"), id));
			int sch = 0;
			Calendar day = Calendar.getInstance();
			for (day.setTimeInMillis(from); day.getTimeInMillis() <= to; day.add(Calendar.DAY_OF_MONTH, 1)) {
				int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 = Monday … 7 = Sunday
				for (JSONObject d : docs) if (d.getJSONArray("schedule").toString().matches(".*\\b" + weekday + "\\b.*")) sch++;
			}
			li.put(o("dp_id", id, "dp_name", dept.get("dp_name"), "parent_id", dept.get("parent"), "hsp_id", hsp, "dr_num", docs.size(), "sch_num", sch));
		}
		return o("li", li);
	}

	private JSONArray tree(String hsp, String parent) {
		JSONArray li = new JSONArray();
		for (JSONObject d : select("departments", d -> hsp.equals(d.optString("hsp_id")) && parent.equals(d.optString("parent"))))
			li.put(o("dp_id", d.opt("dp_id"), "dp_name", d.opt("dp_name"), "children", tree(hsp, d.optString("dp_id"))));
		return li;
	}

	/** Whether department dp is anc or lies below it. */
	private boolean under(String dp, String anc) {
		for (JSONObject d = find("departments", "dp_id", dp); d != null; d = find("departments", "dp_id", d.optString("parent")))
			if (d.optString("dp_id").equals(anc)) return true;
		return false;
	}

	// ---------------------------------------------------------------- flat endpoints: chat and orders

	private JSONObject autoKf(JSONObject p) throws Exception {
		String id = flatUser(p, "username");
		String q = question(p);
		JSONObject c = openOf(id);
		if (c == null && position(id) == 0) {
			JSONObject d = rows("doctors").stream().filter(x -> x.optBoolean("triage") && x.optBoolean("on_duty")
					&& load(x.optString("account")) < x.optInt("capacity")).findFirst().orElse(null);
			if (d == null) rows("queue").add(o("accountid", id, "question", q, "time", System.currentTimeMillis()));
			else c = open(id, d, "0", q);
		} else if (c != null) {
			c.getJSONArray("msgs").put(q);
		}
		if (c == null) return fo("1004", "医生正忙，请稍候", "waitings_num", position(id), "is_holiday", "0");
		return connected(c);
	}

	private JSONObject expertChat(JSONObject p) throws Exception {
		if (!"expert_chat".equals(p.optString("action"))) throw new Fail("304", "action 应为 expert_chat");
		String id = flatUser(p, "username");
		JSONObject d = foundDoctor(doctor(p.optString("kf")));
		JSONObject c = openOf(id);
		if (c != null && !c.getString("kf").equals(d.getString("account"))) throw new Fail("1005", "您有一个进行中的咨询");
		if (c == null) c = open(id, d, "1", question(p));
		else c.getJSONArray("msgs").put(question(p));
		return connected(c);
	}

	private JSONObject evaluate(JSONObject p) throws Exception {
		JSONObject c = find("consultations", "id", p.optString("evalid"));
		if (c == null) throw new Fail("404", "没有这次咨询");
		String val = p.optString("evalval");
		if (!val.matches("[135]")) throw new Fail("304", "evalval 应为 1、3 或 5");
		if (!p.optString("customer").isEmpty() && !p.optString("customer").equals(c.getString("accountid"))) throw new Fail("304", "不是您的咨询");
		if ("1".equals(c.optString("eval_status"))) throw new Fail("1007", "已经评价过了");
		c.put("eval_status", "1").put("eval_val", val).put("eval_text", p.optString("evaltext"));
		rows("evaluations").add(o("evalid", c.get("id"), "accountid", c.get("accountid"), "kf", c.get("kf"), "evalval", val,
				"evaltext", p.optString("evaltext"), "time", System.currentTimeMillis()));
		return fo("0", "ok", "evalid", c.get("id"), "eval_status", "1", "evalval", val);
	}

	/** Creates an unpaid order (or, for alipay/wechat with an order_id, attaches that channel to it). */
	private JSONObject order(JSONObject p, String channel) throws Exception {
		JSONObject order = p.has("order_id") ? find("orders", "order_id", p.optString("order_id")) : null;
		if (p.has("order_id") && order == null) throw new Fail("404", "没有这个订单");
		if (order == null) {
			String id = flatUser(p, p.has("accountid") ? "accountid" : "username");
			JSONObject d = foundDoctor(doctor(p.optString("kf")));
			int price = d.getInt("fee");
			String acId = p.optString("ac_id");
			JSONObject cp = acId.isEmpty() ? null : select("coupons", mine(id).and(c -> acId.equals(c.optString("ac_id")) && "0".equals(c.optString("status"))))
					.stream().findFirst().orElse(null);
			if (!acId.isEmpty() && cp == null) throw new Fail("304", "优惠券不可用");
			if (cp != null) price = Math.max(0, price - cp.getInt("mk_value"));
			order = o("order_id", "o" + (++seq), "accountid", id, "kf", d.get("account"), "fee", d.get("fee"), "ac_id", acId,
					"price", String.valueOf(price), "pay_status", "0", "pay_type", p.optString("pay_type"), "phone", p.optString("phone"),
					"ptid", p.optString("ptid"), "msgs", p.optJSONArray("msgs") == null ? new JSONArray() : p.getJSONArray("msgs"),
					"time", System.currentTimeMillis());
			rows("orders").add(order);
		}
		order.put("channel", channel);
		return fo("0", "ok", "order_id", order.get("order_id"), "pay_status", order.get("pay_status"), "price", order.get("price"),
				"channel", channel);
	}

	private JSONObject connected(JSONObject c) throws Exception {
		JSONObject d = doctor(c.getString("kf"));
		return fo("0", "ok", "kf_username", d.get("account"), "kf_name", d.get("name"), "kf_headurl", d.get("head"),
				"kf_level", d.get("level"), "consultid", c.get("id"), "waitings_num", 0, "is_holiday", "0");
	}

	/** The question: msg when it is text, else the texts of msgs (a picture counts as [图片]). */
	private static String question(JSONObject p) {
		if (p.opt("msg") instanceof String && !p.optString("msg").isEmpty()) return p.optString("msg");
		JSONArray msgs = p.optJSONArray("msgs");
		StringBuilder q = new StringBuilder();
		for (int i = 0; msgs != null && i < msgs.length(); i++) {
			JSONObject m = msgs.optJSONObject(i);
			if (m != null) q.append(q.length() > 0 ? " " : "").append("1".equals(m.optString("msgtype")) ? "[图片]" : m.optString("msg"));
		}
		return q.toString();
	}

	private JSONObject open(String id, JSONObject d, String kind, String q) throws Exception {
		JSONObject c = o("id", "c" + (++seq), "accountid", id, "kf", d.get("account"), "kind", kind, "question", q,
				"msgs", new JSONArray().put(q), "starttime", System.currentTimeMillis(), "endtime", 0L, "readflag", "0",
				"eval_status", "0", "eval_val", "", "eval_text", "");
		rows("consultations").add(c);
		rows("queue").removeIf(w -> id.equals(w.optString("accountid")));
		return c;
	}

	private JSONObject openOf(String id) {
		return rows("consultations").stream().filter(c -> id.equals(c.optString("accountid")) && c.optLong("endtime") == 0).findFirst().orElse(null);
	}

	private JSONObject latest(String id, String kf) {
		List<JSONObject> l = select("consultations", c -> id.equals(c.optString("accountid")) && kf.equals(c.optString("kf")));
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	private long load(String kf) {
		return select("consultations", c -> kf.equals(c.optString("kf")) && c.optLong("endtime") == 0).size();
	}

	/** 1-based position of the account in the queue, 0 when not waiting. */
	private int position(String id) {
		List<JSONObject> q = rows("queue");
		for (int i = 0; i < q.size(); i++) if (id.equals(q.get(i).optString("accountid"))) return i + 1;
		return 0;
	}

	// ---------------------------------------------------------------- doctor side (tests and runs act as the doctor)

	/** The doctor takes the user (out of the queue if waiting): opens the consultation, tells the user (syscode 1). */
	public JSONObject accept(String doctor, String user) throws Exception {
		JSONObject c, d;
		synchronized (this) {
			d = doc(doctor);
			String accid = account(user).getString("yunxin_accid");
			c = openOf(user);
			if (c != null && !c.getString("kf").equals(doctor)) throw new IllegalStateException(user + " is talking to " + c.get("kf"));
			if (c == null) {
				int pos = position(user);
				c = open(user, d, "0", pos == 0 ? "" : rows("queue").remove(pos - 1).optString("question"));
			}
			c = copy(c).put("accid", accid);
		}
		NimHub.sendNotification(doctor, c.getString("accid"), o("syscode", "1", "kf_name", d.get("name"), "kf_username", doctor,
				"kf_headurl", d.get("head"), "level", d.get("level")).toString());
		return c;
	}

	/** Ends the open consultation and tells the user (syscode 4). */
	public JSONObject end(String doctor, String user) throws Exception {
		JSONObject c;
		synchronized (this) {
			c = talking(doctor, user).put("endtime", System.currentTimeMillis());
			c = copy(c);
		}
		NimHub.sendNotification(doctor, accid(user), o("syscode", "4").toString());
		return c;
	}

	public void reply(String doctor, String user, String text) throws Exception {
		synchronized (this) {
			talking(doctor, user).getJSONArray("msgs").put(doctor + ": " + text);
		}
		NimHub.sendText(doctor, accid(user), text);
	}

	/** Sends advice (kept as the user's health record, see account.health.record.praise). */
	public JSONObject sendAdvice(String doctor, String user, String adviceText) throws Exception {
		JSONObject content;
		synchronized (this) {
			JSONObject d = doc(doctor);
			account(user);
			String dp = d.optString("dp_id");
			JSONObject dept = find("departments", "dp_id", dp);
			JSONObject famous = select("doctors", x -> x.optInt("fee") > 0 && !dp.isEmpty() && under(x.optString("dp_id"), dp)).stream().findFirst().orElse(null);
			JSONObject advice = o("adviseid", "adv" + (++seq), "accountid", user, "kf", doctor, "advise", adviceText, "praise", "0",
					"time", System.currentTimeMillis());
			rows("advices").add(advice);
			content = o("advise", adviceText, "recommend", "0", "famousid", famous == null ? "" : famous.get("account"),
					"dp_name", dept == null ? "" : dept.get("dp_name"), "adviseid", advice.get("adviseid"));
		}
		NimHub.sendCustom(doctor, accid(user), o("type", "Advise", "content", content.toString()).toString());
		return content;
	}

	/** Asks the user to rate the latest consultation with this doctor (evalid = the consultation id). */
	public JSONObject askEvaluation(String doctor, String user) throws Exception {
		JSONObject content;
		synchronized (this) {
			doc(doctor);
			JSONObject c = latest(user, doctor);
			if (c == null) throw new IllegalStateException("no consultation of " + user + " with " + doctor);
			content = o("eval_status", c.get("eval_status"), "evalid", c.get("id"), "timestamp", String.valueOf(System.currentTimeMillis()));
		}
		NimHub.sendCustom(doctor, accid(user), o("type", "Eval", "content", content.toString()).toString());
		return content;
	}

	public String sendPicture(String doctor, String user, String imageName) throws Exception {
		synchronized (this) {
			talking(doctor, user).getJSONArray("msgs").put(doctor + ": [图片]");
		}
		String url = image(imageName);
		NimHub.sendImage(doctor, accid(user), url, Wire.IMAGE_SIZE, Wire.IMAGE_SIZE);
		return url;
	}

	public String sendVoice(String doctor, String user, String name, int seconds) throws Exception {
		synchronized (this) {
			talking(doctor, user).getJSONArray("msgs").put(doctor + ": [语音]");
		}
		String url = base + "/audio/" + name + ".wav?ms=" + seconds * 1000L;
		NimHub.sendAudio(doctor, accid(user), url, seconds * 1000L);
		return url;
	}

	/** Puts a doctor on or off duty (the triage pool of /chat/auto_kf takes only doctors on duty). */
	public synchronized void setOnDuty(String doctor, boolean onDuty) throws Exception {
		doc(doctor).put("on_duty", onDuty);
	}

	private JSONObject talking(String doctor, String user) {
		JSONObject c = openOf(user);
		if (c == null || !c.optString("kf").equals(doctor)) throw new IllegalStateException(user + " has no open consultation with " + doctor);
		return c;
	}

	private synchronized String accid(String user) {
		return account(user).optString("yunxin_accid");
	}

	private JSONObject doc(String doctor) {
		JSONObject d = doctor(doctor);
		if (d == null) throw new IllegalArgumentException("no doctor " + doctor);
		return d;
	}

	private JSONObject account(String user) {
		JSONObject a = find("accounts", "accountid", user);
		if (a == null) throw new IllegalArgumentException("no account " + user);
		return a;
	}

	// ---------------------------------------------------------------- read access (copies)

	/** A copy of a table: accounts, doctors, consultations, queue, evaluations, steps, orders, notifications, advices, … */
	public synchronized JSONArray table(String name) {
		return new JSONArray(rows(name).stream().map(BackendServer::copy).collect(Collectors.toList()));
	}

	public JSONArray getAccounts() { return table("accounts"); }
	public JSONArray getDoctors() { return table("doctors"); }
	public JSONArray getConsultations() { return table("consultations"); }
	public JSONArray getQueue() { return table("queue"); }
	public JSONArray getEvaluations() { return table("evaluations"); }
	public JSONArray getStepUploads() { return table("steps"); }
	public JSONArray getOrders() { return table("orders"); }
	public JSONArray getNotifications() { return table("notifications"); }
	public JSONArray getAdvices() { return table("advices"); }

	/** The step counts uploaded by one account, oldest first. */
	public synchronized List<Integer> getStepUploads(String accountid) {
		return select("steps", mine(accountid)).stream().map(s -> s.optInt("step_num")).collect(Collectors.toList());
	}

	/** The user's open consultation, or null. */
	public synchronized JSONObject getOpenConsultation(String accountid) {
		JSONObject c = openOf(accountid);
		return c == null ? null : copy(c);
	}

	// ---------------------------------------------------------------- pages and images (used by Wire)

	public String image(String name) {
		return base + "/img/" + name + ".png";
	}

	/** The page's title, or null when there is no such page. */
	synchronized String pageTitle(String page) {
		return pages.optString(page, null);
	}

	/** Lines about the records the page's params name (article, doctor, account). */
	synchronized List<String> pageFacts(Map<String, String> q) {
		List<String> facts = new ArrayList<>();
		JSONObject a = find("articles", "articleid", q.getOrDefault("articleid", ""));
		if (a != null) facts.add("文章：" + a.optString("title") + " — " + a.optString("synopsis"));
		JSONObject d = doctor(q.getOrDefault("kf_account", ""));
		if (d != null) facts.add("医生：" + d.optString("name") + "（" + d.optString("level") + "）擅长：" + d.optString("expertise"));
		JSONObject u = find("accounts", "accountid", q.getOrDefault("accountid", ""));
		if (u != null) facts.add("用户：" + u.optString("nickname") + "，积分 " + u.optInt("score"));
		JSONObject h = find("hospitals", "hsp_id", q.getOrDefault("hspid", ""));
		if (h != null) facts.add("医院：" + h.optString("hsp_name") + "，" + h.optString("address"));
		return facts;
	}

	// ---------------------------------------------------------------- helpers

	private List<JSONObject> rows(String table) {
		return tables.get(table);
	}

	private List<JSONObject> select(String table, Predicate<JSONObject> test) {
		return rows(table).stream().filter(test).collect(Collectors.toList());
	}

	private JSONObject find(String table, String key, String value) {
		return rows(table).stream().filter(r -> value != null && value.equals(r.optString(key))).findFirst().orElse(null);
	}

	private JSONObject doctor(String account) {
		return find("doctors", "account", account);
	}

	private static Predicate<JSONObject> mine(String accountid) {
		return r -> accountid.equals(r.optString("accountid"));
	}

	private static <T> T found(T v, String what) {
		if (v == null) throw new Fail("410", "没有这个" + what);
		return v;
	}

	private static JSONObject foundDoctor(JSONObject v) {
		if (v == null) throw new Fail("404", "没有这位医生");
		return v;
	}

	private static String need(JSONObject p, String key) {
		String v = p.optString(key).trim();
		if (v.isEmpty()) throw new Fail("400", "缺少参数 " + key);
		return v;
	}

	private static int num(JSONObject p, String key, int def) {
		try {
			return p.has(key) ? Integer.parseInt(p.optString(key).trim()) : def;
		} catch (NumberFormatException e) {
			throw new Fail("400", "参数 " + key + " 不是数字");
		}
	}

	/** The signed-in account of the request's session (701 when none). */
	private JSONObject user(JSONObject p) {
		String id = sessions.get(p.optString("session"));
		if (id == null) throw new Fail("701", "请先登录");
		return find("accounts", "accountid", id);
	}

	/** The request's accountid, which must name an account (701 otherwise). */
	private String owner(JSONObject p) {
		String id = p.optString("accountid");
		if (find("accounts", "accountid", id) == null) throw new Fail("701", "请先登录");
		return id;
	}

	private String flatUser(JSONObject p, String key) {
		String id = p.optString(key);
		if (find("accounts", "accountid", id) == null) throw new Fail("304", "用户无效");
		return id;
	}

	/** Page pagecount (1-based) of number rows; adds all_page_count. */
	private static JSONObject page(List<JSONObject> all, JSONObject p, String key) {
		int number = num(p, "number", 10), pagecount = num(p, "pagecount", 1);
		if (number < 1 || pagecount < 1) throw new Fail("400", "分页参数无效");
		int from = Math.min(all.size(), (pagecount - 1) * number);
		return o(key, list(all.subList(from, Math.min(all.size(), from + number))), "all_page_count", (all.size() + number - 1) / number);
	}

	/** Copies of the rows without the named keys. */
	private static JSONArray list(List<JSONObject> rows, String... drop) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows) {
			JSONObject c = copy(r);
			for (String k : drop) c.remove(k);
			a.put(c);
		}
		return a;
	}

	private static JSONObject pick(JSONObject r, String... keys) {
		JSONObject c = new JSONObject();
		for (String k : keys) o(c, k, r.opt(k));
		return c;
	}

	static JSONObject o(Object... kv) {
		return o(new JSONObject(), kv);
	}

	private static JSONObject o(JSONObject j, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
			return j;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static JSONObject copy(JSONObject j) {
		try {
			return new JSONObject(j.toString());
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static List<String> keys(JSONObject j) {
		List<String> l = new ArrayList<>();
		j.keys().forEachRemaining(l::add);
		return l;
	}

	private static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}

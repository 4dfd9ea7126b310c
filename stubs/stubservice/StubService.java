/*
 * Stand-in for the app's web service (accounts and tokens, Steam statistics, news, the Steam
 * binding page), which cannot be had here. It is reached through the app's own URLs: the JVM's
 * proxy settings (http.proxyHost/Port, https.proxyHost/Port) name it on 127.0.0.1. It takes
 * absolute-form requests and CONNECT host:443 (answering inside the tunnel with TLS from a
 * keystore made during the build). Hosts are not told apart: the path decides. Maps, weapons,
 * players, news and the ready account come from stubs/data.json; accounts, SMS codes, tokens and
 * bindings live in memory.
 */
package stubservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubService {
	private static StubService running;

	private final ServerSocket server;
	private final SSLContext tls;
	private final JSONObject data;
	private final Random random = new Random();
	private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
	private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();

	/** The last SMS text sent to each mobile (codes, new passwords), as a phone would show it. */
	public final Map<String, String> lastSms = new ConcurrentHashMap<>();
	/** Feedback received through PlayerFeedback. */
	public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
	/** Request lines received ("METHOD path?query"), in order. */
	public final List<String> received = new CopyOnWriteArrayList<>();
	/** Request lines that arrived in plain HTTP, outside a TLS tunnel ("METHOD url"). */
	public final List<String> plain = new CopyOnWriteArrayList<>();
	/** While set, replies wait for it to open (a test's slow network). */
	public volatile CountDownLatch hold;

	/** Starts a fresh stand-in on the port, stopping the one running before. */
	public static synchronized StubService start(int port, File dataFile, File keystore) throws Exception {
		if (running != null) {
			running.server.close();
		}
		running = new StubService(port, dataFile, keystore);
		return running;
	}

	private StubService(int port, File dataFile, File keystore) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		JSONArray list = data.getJSONArray("accounts");
		for (int i = 0; i < list.length(); i++) {
			JSONObject account = list.getJSONObject(i);
			accounts.put(account.getString("AccountId"), account);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread acceptor = new Thread(this::acceptLoop, "stub-service");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread worker = new Thread(() -> serve(socket), "stub-request");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException closed) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String[] requestLine = readLine(in).split(" ");
			Map<String, String> headers = readHeaders(in);
			if ("CONNECT".equals(requestLine[0])) {
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				String host = requestLine[1].split(":")[0];
				try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, 443, true)) {
					ssl.setUseClientMode(false);
					InputStream sin = ssl.getInputStream();
					String[] inner = readLine(sin).split(" ");
					answer(ssl.getOutputStream(), inner, readHeaders(sin), sin);
				}
			} else {
				plain.add(requestLine[0] + " " + requestLine[1]);
				answer(s.getOutputStream(), requestLine, headers, in);
			}
		} catch (Exception e) {
			System.out.println("stub-service: " + e);
		}
	}

	private void answer(OutputStream out, String[] requestLine, Map<String, String> headers, InputStream in)
			throws Exception {
		String method = requestLine[0];
		String target = requestLine[1].replaceFirst("^https?://[^/]+", "");
		received.add(method + " " + target);
		CountDownLatch slow = hold;
		if (slow != null) {
			slow.await();
		}
		int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
		byte[] bodyBytes = new byte[length];
		for (int read = 0; read < length; ) {
			int n = in.read(bodyBytes, read, length - read);
			if (n < 0) break;
			read += n;
		}
		String body = new String(bodyBytes, StandardCharsets.UTF_8);
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> params = parseForm(q < 0 ? "" : target.substring(q + 1));
		JSONObject json = new JSONObject();
		String type = headers.getOrDefault("content-type", "");
		if (type.contains("json") && body.length() > 0) {
			json = new JSONObject(body);
		} else if (type.contains("form-urlencoded")) {
			params.putAll(parseForm(body));
		}
		Reply reply;
		try {
			reply = route(method, path, path.toLowerCase(Locale.ROOT), params, json, headers.get("authorization"));
		} catch (JSONException | RuntimeException e) {
			reply = new Reply(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		out.write(("HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : "Error") + "\r\n"
				+ "Content-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(reply.body);
		out.flush();
	}

	private Reply route(String method, String path, String lowerPath, Map<String, String> params, JSONObject json,
			String authorization) throws Exception {
		if (lowerPath.endsWith(".png") || lowerPath.endsWith(".jpg")) {
			return picture(lowerPath);
		}
		if (lowerPath.equals("/authservice/token")) {
			return token(params);
		}
		if (lowerPath.startsWith("/account/bindsteamaccount")) {
			return bindPage(method, params);
		}
		if (lowerPath.startsWith("/news/detail")) {
			JSONObject news = find(data.getJSONArray("news"), "NewsId", params.get("newsid"));
			return news == null ? notFound() : page(news.getString("Title"), "<p>" + news.getString("Summary") + "</p>");
		}
		String open = "/authservice/productapi/account/";
		if (lowerPath.startsWith(open + "sendregistermessage")) {
			return sendSms(json.optString("Mobile"));
		}
		if (lowerPath.startsWith(open + "register")) {
			return register(params);
		}
		if (lowerPath.startsWith(open + "retrievepassword")) {
			return retrievePassword(params);
		}
		String accountId = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
		if (accountId == null) {
			return new Reply(401, "text/plain", "unknown token".getBytes(StandardCharsets.UTF_8));
		}
		JSONObject account = accounts.get(accountId);
		if (lowerPath.startsWith(open)) {
			return json(accountCall(lowerPath.substring(open.length()), account, json));
		}
		if (lowerPath.startsWith("/authservice/steamapi/")) {
			JSONObject reply = steam(lowerPath.substring("/authservice/steamapi/".length()), params, json, account);
			return reply == null ? notFound() : json(reply);
		}
		if (lowerPath.startsWith("/authservice/newsapi/")) {
			return json(news(path.substring("/authservice/newsapi/".length()), params));
		}
		return notFound();
	}

	// ---- accounts and tokens

	private Reply token(Map<String, String> params) throws Exception {
		JSONObject account = null;
		if ("password".equals(params.get("grant_type"))) {
			account = findAccount(params.get("username"));
			if (account != null && !account.getString("Password").equals(decrypt("YOUR_KEY", params.get("password")))) {
				account = null;
			}
		} else if ("refresh_token".equals(params.get("grant_type"))) {
			String owner = refreshTokens.remove(String.valueOf(params.get("refresh_token")));
			if (owner != null && owner.equals(params.get("AccountId"))) {
				account = accounts.get(owner);
			}
		}
		if (account == null) {
			return new Reply(400, "application/json",
					new JSONObject().put("error", "invalid_grant").toString().getBytes(StandardCharsets.UTF_8));
		}
		String accountId = account.getString("AccountId");
		String access = UUID.randomUUID().toString().replace("-", "");
		String refresh = UUID.randomUUID().toString().replace("-", "");
		tokens.put(access, accountId);
		refreshTokens.put(refresh, accountId);
		long now = System.currentTimeMillis();
		int expiresIn = 14 * 24 * 3600;
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		return json(new JSONObject().put("access_token", access).put("token_type", "bearer")
				.put("expires_in", expiresIn).put("refresh_token", refresh).put("AccountId", accountId)
				.put("ClientId", "android").put(".issued", http.format(new Date(now)))
				.put(".expires", http.format(new Date(now + expiresIn * 1000L))));
	}

	private Reply sendSms(String mobile) throws JSONException {
		if (mobile.isEmpty()) {
			return json(result(false, "手机号不能为空"));
		}
		String sid = UUID.randomUUID().toString();
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		smsCodes.put(sid, new String[] {mobile, code});
		sms(mobile, code);
		return json(result(true, sid));
	}

	/** Takes the code once: true when the message id was sent to that mobile with that code. */
	private boolean codeMatches(String sid, String mobile, String code) {
		String[] sent = sid == null ? null : smsCodes.get(sid);
		if (sent == null || !sent[0].equals(mobile) || !sent[1].equals(code)) {
			return false;
		}
		smsCodes.remove(sid);
		return true;
	}

	private Reply register(Map<String, String> params) throws Exception {
		String name = params.getOrDefault("AccountName", "");
		String password = decrypt("DES_KEY1", params.get("Password"));
		if (!password.equals(decrypt("DES_KEY2", params.get("ConfirmPassword")))) {
			return json(result(false, "两次密码不一致"));
		}
		if (name.isEmpty() || findAccount(name) != null) {
			return json(result(false, "用户名已存在或为空"));
		}
		if (!codeMatches(params.get("MessageSid"), params.get("Mobile"), params.get("SerialNumber"))) {
			return json(result(false, "验证码错误"));
		}
		String id = "A" + (1001 + accounts.size());
		accounts.put(id, new JSONObject().put("AccountId", id).put("AccountName", name)
				.put("Password", password).put("Mobile", params.get("Mobile")));
		return json(result(true, "注册成功"));
	}

	private Reply retrievePassword(Map<String, String> params) throws JSONException {
		JSONObject account = findAccount(params.get("AccountName"));
		if (account == null || !account.getString("Mobile").equals(params.get("Mobile"))) {
			return json(result(false, "账号与手机号不匹配"));
		}
		String password = "pw" + String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		account.put("Password", password);
		sms(account.getString("Mobile"), "新密码 " + password);
		return json(result(true, "新密码已发送至手机"));
	}

	private JSONObject accountCall(String call, JSONObject account, JSONObject json) throws Exception {
		if (call.startsWith("steamid")) {
			return account.has("SteamId") ? result(true, account.getString("SteamId")) : result(false, "未绑定SteamID");
		}
		if (call.startsWith("accountinfo")) {
			return new JSONObject().put("Result", true).put("AccountName", account.getString("AccountName"))
					.put("Mobile", account.getString("Mobile"));
		}
		if (call.startsWith("modifymobile")) {
			if (!codeMatches(json.optString("MessageSid", null), json.optString("Mobile"), json.optString("SerialNumber"))) {
				return result(false, "验证码错误");
			}
			account.put("Mobile", json.getString("Mobile"));
			return result(true, "修改成功");
		}
		if (call.startsWith("modifypassword")) {
			if (!account.getString("Password").equals(decrypt("12345678", json.optString("OldPassword")))) {
				return result(false, "原密码错误");
			}
			String password = decrypt("12345678", json.optString("Password"));
			if (password.isEmpty() || !password.equals(decrypt("87654321", json.optString("ConfirmPassword")))) {
				return result(false, "两次密码不一致");
			}
			account.put("Password", password);
			return result(true, "修改成功");
		}
		throw new IllegalArgumentException("unknown account call " + call);
	}

	private Reply bindPage(String method, Map<String, String> params) throws JSONException {
		JSONObject account = accounts.get(String.valueOf(params.get("AccountId")));
		if (account == null) {
			return page("绑定失败", "<p>账号不存在</p>");
		}
		if ("POST".equals(method)) {
			String steamId = params.getOrDefault("SteamId", "").trim();
			if (player(steamId) == null) {
				return page("绑定失败", "<p>找不到该SteamID</p>");
			}
			account.put("SteamId", steamId);
			return page("绑定成功", "<p>" + steamId + "</p>");
		}
		return page("绑定Steam账号", "<form method=\"post\" action=\"/Account/BindSteamAccount?AccountId="
				+ account.getString("AccountId") + "\"><input name=\"SteamId\"><button type=\"submit\">绑定</button></form>");
	}

	// ---- Steam statistics

	private JSONObject steam(String call, Map<String, String> params, JSONObject json, JSONObject account)
			throws Exception {
		JSONArray maps = data.getJSONArray("maps");
		JSONArray weapons = data.getJSONArray("weapons");
		if (call.startsWith("globalmapindex")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < maps.length(); i++) {
				JSONObject m = maps.getJSONObject(i);
				list.put(pick(m, "id", "nameCN", "nameEN", "category", "globalKills").put("mapListPic", pic("map", m, "list")));
			}
			return success("GlobalMapIndexViewModel", list);
		}
		if (call.startsWith("mapinfo")) {
			JSONObject m = find(maps, "id", params.get("MapId"));
			return m == null ? null : success("GlobalMapInfoViewModel", pick(m, "id", "category", "globalKills")
					.put("mapNameCN", m.get("nameCN")).put("mapNameEN", m.get("nameEN"))
					.put("mapBigPic", pic("map", m, "big")).put("lookDownPic", pic("map", m, "lookdown")));
		}
		if (call.startsWith("globalweaponindex")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < weapons.length(); i++) {
				JSONObject w = weapons.getJSONObject(i);
				list.put(pick(w, "id", "name", "accuracy", "globalKill").put("whitePic", pic("weapon", w, "white"))
						.put("grayPic", pic("weapon", w, "gray")));
			}
			return success("GlobalWeaponIndexViewModel", list);
		}
		if (call.startsWith("weapondetail")) {
			JSONObject w = find(weapons, "id", params.get("WeaponId"));
			if (w == null) {
				return null;
			}
			JSONObject detail = pick(w, "id", "name", "category", "cost", "killAward", "bullet", "damage", "dps", "rof",
					"recoil", "penetration", "armorPenetration").put("bigPic", pic("weapon", w, "big"));
			String[][] maxima = {{"damage", "maxDamage"}, {"dps", "maxDps"}, {"rof", "maxRof"}, {"recoil", "maxRecoil"},
					{"penetration", "maxpenetration"}, {"armorPenetration", "maxArmorPenetration"}};
			for (String[] max : maxima) {
				double top = 0;
				for (int i = 0; i < weapons.length(); i++) {
					top = Math.max(top, weapons.getJSONObject(i).getDouble(max[0]));
				}
				detail.put(max[1], number(top));
			}
			return success("GlobalWeaponDetailViewModel", detail);
		}
		if (call.startsWith("playerfeedback")) {
			json.put("AccountName", account.getString("AccountName"));
			feedback.add(json);
			System.out.println("Feedback: " + json);
			return result(true, "反馈已收到");
		}
		JSONObject player = player(params.containsKey("steamid") ? params.get("steamid") : params.get("SteamId"));
		if (player == null) {
			return null;
		}
		if (call.startsWith("achievementindex")) {
			return success("PlayerAchievementViewModel", achievementIndex(player));
		}
		if (call.startsWith("achievementdetail")) {
			JSONArray all = data.getJSONArray("achievements");
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				if (a.getString("category").equals(params.get("category"))) {
					list.put(pick(a, "name", "nameCN", "description", "category")
							.put("achieved", achieved(player, a) ? "1" : "0")
							.put("icon", pic("achievement", a, "icon")).put("iconGray", pic("achievement", a, "gray")));
				}
			}
			return success("AchievementDetailViewModel", list);
		}
		if (call.startsWith("getuserstatsforgame")) {
			return success("PlayerStats", playerStats(player));
		}
		if (call.startsWith("favmapdetail")) {
			String order = "r".equals(params.get("Order")) ? "RoundsPlayed" : "p".equals(params.get("Order")) ? "WinPercent" : "RoundsWon";
			return success("MapDetailViewModel", new JSONArray(sorted(mapRows(player), order, Integer.MAX_VALUE)));
		}
		if (call.startsWith("favmap")) {
			JSONArray list = new JSONArray();
			for (Object row : sorted(mapRows(player), "RoundsWon", 5)) {
				JSONObject r = (JSONObject) row;
				list.put(new JSONObject().put("nameCN", r.get("nameCN")).put("nameEN", r.get("nameEN"))
						.put("wins", r.get("RoundsWon")).put("mapMiddlePic", r.get("mapMiddlePic")));
			}
			return success("FavMapStatsIndex", list);
		}
		if (call.startsWith("favweapondetail")) {
			Map<String, String> orders = new HashMap<>();
			orders.put("s", "hits");
			orders.put("h", "shots");
			orders.put("a", "accuracy");
			return success("WeaponDetailViewModel", new JSONArray(
					sorted(weaponRows(player), orders.getOrDefault(params.get("Order"), "kills"), Integer.MAX_VALUE)));
		}
		if (call.startsWith("favweapon")) {
			JSONArray list = new JSONArray();
			for (Object row : sorted(weaponRows(player), "kills", 5)) {
				JSONObject r = (JSONObject) row;
				list.put(pick(r, "name", "kills", "grayPic", "whitePic", "bigPic"));
			}
			return success("FavWeaponStatsIndexs", list);
		}
		if (call.startsWith("steamfriends")) {
			JSONArray friends = player.getJSONArray("friends");
			int size = Integer.parseInt(params.getOrDefault("pageSize", "30"));
			int page = Integer.parseInt(params.getOrDefault("CurPage", "1"));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(friends.length(), page * size); i++) {
				JSONObject friend = player(friends.getString(i));
				JSONObject stats = playerStats(friend);
				list.put(pick(stats, "kd", "accuracy", "winsPercent", "steamid").put("name", friend.get("personaname"))
						.put("state", friend.get("state")).put("avatar", pic("avatar", friend, "full")));
			}
			return success("SteamFriends", list).put("pageCount", String.valueOf((friends.length() + size - 1) / size));
		}
		return null;
	}

	private JSONObject achievementIndex(JSONObject player) throws JSONException {
		String[] categories = {"TeamTactics", "CombatSkills", "WeaponSpecialist", "GlobalExpertise", "ArmsRaceDemolition"};
		int[] all = new int[5];
		int[] done = new int[5];
		JSONArray achievements = data.getJSONArray("achievements");
		for (int i = 0; i < achievements.length(); i++) {
			JSONObject a = achievements.getJSONObject(i);
			int c = Integer.parseInt(a.getString("category")) - 1;
			all[c]++;
			if (achieved(player, a)) {
				done[c]++;
			}
		}
		JSONObject index = new JSONObject().put("personaname", player.get("personaname"))
				.put("avatarfull", pic("avatar", player, "full"));
		int total = 0;
		int totalDone = 0;
		for (int c = 0; c < 5; c++) {
			total += all[c];
			totalDone += done[c];
			// medal 1 none, 2 copper (under half), 3 silver (half or more), 4 gold (all)
			int medal = done[c] == 0 ? 1 : done[c] == all[c] ? 4 : 2 * done[c] >= all[c] ? 3 : 2;
			index.put("A" + categories[c], String.valueOf(all[c])).put("P" + categories[c], String.valueOf(done[c]))
					.put(categories[c] + "Medal", String.valueOf(medal));
		}
		return index.put("ACount", String.valueOf(total)).put("PCount", String.valueOf(totalDone));
	}

	private static boolean achieved(JSONObject player, JSONObject achievement) throws JSONException {
		JSONArray achieved = player.getJSONArray("achieved");
		for (int i = 0; i < achieved.length(); i++) {
			if (achieved.getString(i).equals(achievement.getString("name"))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject playerStats(JSONObject player) throws JSONException {
		long kills = 0, shots = 0, hits = 0, roundsWon = 0;
		for (Object row : weaponRows(player)) {
			kills += ((JSONObject) row).getLong("kills");
			shots += ((JSONObject) row).getLong("shots");
			hits += ((JSONObject) row).getLong("hits");
		}
		for (Object row : mapRows(player)) {
			roundsWon += ((JSONObject) row).getLong("RoundsWon");
		}
		JSONObject last = player.getJSONObject("lastMatch");
		JSONObject weapon = find(data.getJSONArray("weapons"), "id", last.getString("weapon"));
		return new JSONObject().put("steamid", player.get("steamid"))
				.put("kd", number((double) kills / player.getLong("deaths")))
				.put("total_kills", String.valueOf(kills)).put("accuracy", percent(hits, shots))
				.put("headshotPercent", percent(player.getLong("headshots"), kills))
				.put("winsPercent", percent(player.getLong("wins"), player.getLong("matches")))
				.put("total_mvps", player.get("mvps")).put("total_time_played", player.get("timePlayed") + "h")
				.put("victor", String.valueOf(roundsWon)).put("last_match_result", last.get("result"))
				.put("weapon", weapon.get("name")).put("grayPic", pic("weapon", weapon, "gray"))
				.put("last_match_favweapon_kills", last.get("weaponKills"))
				.put("last_accuracy", percent(last.getLong("hits"), last.getLong("shots")))
				.put("last_kd", number((double) last.getLong("kills") / Math.max(1, last.getLong("deaths"))))
				.put("last_match_kills", last.get("kills")).put("last_match_deaths", last.get("deaths"))
				.put("last_match_damage", last.get("damage")).put("last_match_money_spent", last.get("money"))
				.put("last_match_mvps", last.get("mvps")).put("last_match_dominations", last.get("dominations"));
	}

	private List<Object> mapRows(JSONObject player) throws JSONException {
		List<Object> rows = new ArrayList<>();
		JSONObject stats = player.getJSONObject("mapStats");
		for (Iterator<String> ids = stats.keys(); ids.hasNext(); ) {
			String id = ids.next();
			JSONObject m = find(data.getJSONArray("maps"), "id", id);
			long played = stats.getJSONObject(id).getLong("played");
			long won = stats.getJSONObject(id).getLong("won");
			rows.add(pick(m, "nameCN", "nameEN").put("RoundsPlayed", String.valueOf(played))
					.put("RoundsWon", String.valueOf(won)).put("WinPercent", percent(won, played))
					.put("mapSmallPic", pic("map", m, "small")).put("mapMiddlePic", pic("map", m, "middle")));
		}
		return rows;
	}

	private List<Object> weaponRows(JSONObject player) throws JSONException {
		List<Object> rows = new ArrayList<>();
		JSONObject stats = player.getJSONObject("weaponStats");
		for (Iterator<String> ids = stats.keys(); ids.hasNext(); ) {
			String id = ids.next();
			JSONObject w = find(data.getJSONArray("weapons"), "id", id);
			JSONObject s = stats.getJSONObject(id);
			rows.add(pick(s, "kills", "shots", "hits").put("name", w.get("name"))
					.put("accuracy", percent(s.getLong("hits"), s.getLong("shots")))
					.put("middlePic", pic("weapon", w, "middle")).put("grayPic", pic("weapon", w, "gray"))
					.put("whitePic", pic("weapon", w, "white")).put("bigPic", pic("weapon", w, "big")));
		}
		return rows;
	}

	/** The rows by the figure under key, largest first, at most limit of them. */
	private static List<Object> sorted(List<Object> rows, final String key, int limit) {
		Collections.sort(rows, Comparator.comparingDouble((Object r) ->
				Double.parseDouble(((JSONObject) r).optString(key).replace("%", ""))).reversed());
		return rows.subList(0, Math.min(limit, rows.size()));
	}

	// ---- news

	private JSONObject news(String call, Map<String, String> params) throws JSONException {
		String c = call.toLowerCase(Locale.ROOT);
		JSONArray categories = data.getJSONArray("newsCategories");
		JSONArray all = data.getJSONArray("news");
		if (c.startsWith("newscategories")) {
			return page(categories, 1, categories.length());
		}
		if (c.startsWith("banner")) {
			JSONArray banners = data.getJSONArray("banners");
			JSONArray list = new JSONArray();
			for (int i = 0; i < Math.min(banners.length(), Integer.parseInt(params.getOrDefault("PageSize", "3"))); i++) {
				JSONObject n = find(all, "NewsId", banners.getString(i));
				list.put(new JSONObject().put("NewsId", n.get("NewsId")).put("ImageUrl", pic("banner", n, "wide"))
						.put("WebView", "http://web.service.example/News/Detail"));
			}
			return page(list, 1, banners.length()).put("Message", "");
		}
		String category = c.startsWith("news/") ? call.substring(5) : params.getOrDefault("categoryId", "");
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (category.isEmpty() || category.equals(n.getString("CategoryId"))) {
				list.put(pick(n, "NewsId", "Title", "Summary", "CreateTime").put("ModifyTime", n.get("CreateTime"))
						.put("CanPublic", true).put("Icon", pic("news", n, "icon"))
						.put("CategoryName", find(categories, "CategoryId", n.getString("CategoryId")).get("CategoryName"))
						.put("WebView", "http://web.service.example/News/Detail"));
			}
		}
		int pageNo = Integer.parseInt(params.getOrDefault("pageNo", "1"));
		int pageSize = Integer.parseInt(params.getOrDefault("pageSize", String.valueOf(Math.max(1, list.length()))));
		JSONArray pageList = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(list.length(), pageNo * pageSize); i++) {
			pageList.put(list.get(i));
		}
		return page(pageList, pageNo, list.length());
	}

	private static JSONObject page(JSONArray list, int current, int total) throws JSONException {
		return new JSONObject().put("Result", true).put("DataList", list).put("CurrentPage", current).put("Total", total);
	}

	// ---- helpers

	private void sms(String mobile, String text) {
		lastSms.put(mobile, text);
		System.out.println("SMS to " + mobile + ": " + text);
	}

	private JSONObject findAccount(String name) throws JSONException {
		for (JSONObject account : accounts.values()) {
			if (account.getString("AccountName").equals(name)) {
				return account;
			}
		}
		return null;
	}

	private JSONObject player(String steamId) throws JSONException {
		return find(data.getJSONArray("players"), "steamid", steamId);
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.get(key));
		}
		return to;
	}

	private static String pic(String kind, JSONObject item, String variant) throws JSONException {
		String key = item.optString("nameEN", item.optString("id", item.optString("steamid", item.optString("NewsId",
				item.optString("name")))));
		return "http://img.gamestats.example/" + kind + "/" + key.replaceAll("[^A-Za-z0-9_-]", "") + "_" + variant + ".png";
	}

	private static String number(double value) {
		return String.format(Locale.ROOT, "%.2f", value).replaceAll("\\.?0+$", "");
	}

	private static String percent(long part, long whole) {
		return String.format(Locale.ROOT, "%.1f%%", whole == 0 ? 0.0 : 100.0 * part / whole);
	}

	private static JSONObject result(boolean ok, String message) throws JSONException {
		return new JSONObject().put("Result", ok).put("Message", message);
	}

	private static JSONObject success(String key, Object value) throws JSONException {
		return new JSONObject().put("success", "true").put(key, value);
	}

	/** Decrypts what DESHelp.Encrypt gave for this key: upper-case hex, DES/CBC, the key as the vector. */
	private static String decrypt(String key, String hex) throws Exception {
		if (hex == null || hex.isEmpty()) {
			return "";
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
				new IvParameterSpec(k, 0, 8));
		try {
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		} catch (Exception wrongKey) {
			return "\u0000";
		}
	}

	private Reply picture(String path) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 9,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (path.hashCode() & 0x7F7F7F);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 9; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return new Reply(200, "image/png", png.toByteArray());
	}

	private static Reply page(String title, String body) {
		return new Reply(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static Reply json(JSONObject value) {
		return new Reply(200, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString("UTF-8");
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<>();
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
		}
		return headers;
	}

	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}
}

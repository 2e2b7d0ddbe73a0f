/*
 * Registration and passwords: the registration form's plate prefixes ("plates") and car brand, series and
 * model lists ("carBSM"), SMS codes (kept in "smsCodes", where a test reads what the phone would receive), the
 * registration into "users" (which /login.do checks), and the password reset and change; the registration and the
 * reset check the code sent to the phone.
 */
package standin;

import static standin.Backend.body;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

class AccountRoutes {
	private static final Random RANDOM = new Random();

	static void register(Map<String, Backend.Route> routes) {
		// plate prefixes: [{"pro": "<n>,<province>", "city": [{"code": "<letter>"}, ...]}, ...]
		routes.put("/loadChePaiCodeList.do", (b, p) -> {
			Map<Object, List<Object>> cities = new LinkedHashMap<>();
			for (Map<String, Object> plate : b.collection("plates"))
				cities.computeIfAbsent(plate.get("pro"), k -> new ArrayList<>()).add(Map.of("code", plate.get("city")));
			List<Object> answer = new ArrayList<>();
			for (Map.Entry<Object, List<Object>> e : cities.entrySet())
				answer.add(Map.of("pro", answer.size() + 1 + "," + e.getKey(), "city", e.getValue()));
			return answer;
		});
		// brands (_type 1), or the series (2) / models (3) of parent_id
		routes.put("/carBSMList.do", (b, p) -> {
			List<Object> answer = new ArrayList<>(List.of(Map.of("id", "-1", "text", "全部")));// first, the entry that picks none
			for (Map<String, Object> item : b.collection("carBSM"))
				if (item.get("_type").equals(p.get("_type"))
						&& (p.get("parent_id") == null || p.get("parent_id").equals(item.get("parent_id"))))
					answer.add(item);
			return answer;
		});
		routes.put("/smsValdate.do", (b, p) -> {
			sendCode(b, p.get("tele"));
			return body(Map.of("result", "验证码已发送"));
		});
		routes.put("/registerUser.do", (b, p) -> {
			if (!codeSent(b, p.get("tele"), p.get("code")))
				return body(Map.of("result", "验证码认证错误"));
			if (b.find("users", "account", p.get("account")) != null)
				return body(Map.of("result", "该帐号已注册"));
			Map<String, Object> user = new LinkedHashMap<>(p);
			user.remove("code");
			int id = b.collection("users").size() + 1;
			while (b.find("users", "userId", String.valueOf(id)) != null)
				id++;
			user.put("userId", String.valueOf(id));
			user.put("head_path", "");
			user.put("channelId", p.get("account")); // the chat account name
			user.put("agentId", agentOf(b, p.get("chePai")));
			user.put("mId", p.get("carModel"));
			b.collection("users").add(user);
			// the form's car: the new owner's only car, so the current one, with no device yet
			int carId = b.collection("cars").size() + 1;
			while (b.find("cars", "carId", String.valueOf(carId)) != null)
				carId++;
			b.collection("cars").add(new LinkedHashMap<>(Map.of("carId", String.valueOf(carId), "userId", String.valueOf(id),
					"chepai", p.get("chePai"), "deviceId", "", "isBandObd", "0", "iconurl", "", "status", "1")));
			return body(Map.of("result", "注册成功", "account", p.get("account")));
		});
		routes.put("/backweb/sysapp/appRegister/forgetPwd.json", (b, p) -> {
			if (b.find("users", "account", p.get("phone")) == null)
				return Map.of("status", "fail", "result", "该手机号未注册");
			sendCode(b, p.get("phone"));
			return Map.of("status", "success", "result", "验证码已发送");
		});
		routes.put("/backweb/sysapp/appRegister/updatePwd.json", (b, p) -> {
			Map<String, Object> user = b.find("users", "account", p.get("account"));
			if (user == null)
				return Map.of("status", "fail", "result", "帐号不存在");
			if (!codeSent(b, p.get("account"), p.get("code")))
				return Map.of("status", "fail", "result", "验证码有误");
			user.put("password", p.get("password"));
			return Map.of("status", "success", "result", "密码修改成功");
		});
		routes.put("/backweb/appEditPwd.do", (b, p) -> {
			Map<String, Object> user = b.find("users", "userId", p.get("userId"));
			if (user == null || !String.valueOf(user.get("password")).equals(p.get("oldPwd")))
				return body(Map.of("result", "当前密码不正确"));
			user.put("password", p.get("newPwd"));
			return body(Map.of("userId", p.get("userId")));
		});
	}

	/** A new random code for the phone, kept in "smsCodes" in place of sending the SMS. */
	private static String sendCode(Backend b, String tele) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		b.collection("smsCodes").removeIf(sms -> Objects.equals(sms.get("tele"), tele));
		Map<String, Object> sms = new HashMap<>();
		sms.put("tele", tele);
		sms.put("code", code);
		b.collection("smsCodes").add(sms);
		return code;
	}

	/** Whether the code is the one last sent to the phone. */
	private static boolean codeSent(Backend b, String tele, String code) {
		Map<String, Object> sms = b.find("smsCodes", "tele", tele);
		return sms != null && sms.get("code").equals(code);
	}

	/** The dealer serving the plate's prefix. */
	private static Object agentOf(Backend b, String chePai) {
		for (Map<String, Object> plate : b.collection("plates"))
			if (chePai != null && chePai.startsWith(plate.get("pro") + "" + plate.get("city")))
				return plate.get("agentId");
		return "";
	}
}

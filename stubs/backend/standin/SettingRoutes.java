/*
 * Backend stand-in routes of the owner's device settings, fences and app settings: tracker commands (recorded in
 * `commands`), message and alarm switches, electronic fences, the company's details and feedback.
 */
package standin;

import static standin.Backend.body;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SettingRoutes {
	static final String OFFLINE = "设备已离线,下次设备上线时会自动下发本次命令";

	static void register(Map<String, Backend.Route> routes) {
		// commands for the tracker: recorded; answered by whether the device is online
		routes.put("/backweb/carapp/command/sendCommand", (b, p) -> command(b, "/backweb/carapp/command/sendCommand", p));
		routes.put("/backweb/carapp/command/appSetPowerOnTime", (b, p) -> command(b, "/backweb/carapp/command/appSetPowerOnTime", p));
		routes.put("/backweb/appOtherSet.do", (b, p) -> {
			Map<String, Object> answer = command(b, "/backweb/appOtherSet.do", p);
			answer.put("commandtype", p.get("commandtype"));
			answer.put("reply", answer.remove("message"));
			return List.of(answer);
		});
		// the member's message switches (memberId / id) and the car's alarm kinds (carId)
		routes.put("/backweb/shopapp/member/queryMessageStatus", (b, p) -> {
			Map<String, Object> answer = new LinkedHashMap<>();
			answer.put("status", "success");
			answer.put("obj", b.find("messageSwitches", "memberId", p.get("memberId")));
			answer.put("body", Map.of("results", where(b.collection("warnSettings"), "carId", p.get("carId"))));
			return answer;
		});
		routes.put("/backweb/shopapp/member/udStatus", (b, p) -> {
			if (p.containsKey("warnCode")) {
				Map<String, Object> warn = null;
				for (Map<String, Object> w : where(b.collection("warnSettings"), "carId", p.get("carId")))
					if (p.get("warnCode").equals(w.get("warnCode")))
						warn = w;
				if (warn == null)
					b.collection("warnSettings").add(warn = new LinkedHashMap<>(Map.of("carId", p.get("carId"), "warnCode", p.get("warnCode"))));
				warn.put("warnStatus", p.get("warnStatus"));
				return Map.of("status", "success");
			}
			if (b.find("users", "userId", p.get("id")) == null)
				return Map.of("status", "fail");
			Map<String, Object> switches = b.find("messageSwitches", "memberId", p.get("id"));
			if (switches == null)
				b.collection("messageSwitches").add(switches = new LinkedHashMap<>(Map.of("memberId", p.get("id"))));
			for (String mark : new String[] { "sAlert", "sEmergency", "sInteract" })
				if (p.containsKey(mark))
					switches.put(mark, Integer.valueOf(p.get(mark)));
			return Map.of("status", "success");
		});
		// one fence per device
		routes.put("/backweb/carapp/electronpen/appShowElectronPen", (b, p) -> {
			Map<String, Object> fence = b.find("fences", "deviceId", p.get("deviceId"));
			return status(fence != null, fence);
		});
		routes.put("/backweb/carapp/electronpen/appAddElectronPen", (b, p) -> {
			Map<String, Object> device = b.find("devices", "id", p.get("deviceId"));
			if (device == null || !String.valueOf(device.get("memberId")).equals(p.get("authorId")))
				return status(false, null);
			b.collection("fences").remove(b.find("fences", "deviceId", p.get("deviceId")));
			Map<String, Object> fence = new LinkedHashMap<>();
			fence.put("deviceId", p.get("deviceId"));
			fence.put("name", p.get("name"));
			fence.put("lat", Double.valueOf(p.get("lat")));
			fence.put("lon", Double.valueOf(p.get("lon")));
			fence.put("radius", Integer.valueOf(p.get("radius")));
			fence.put("range_out", Integer.valueOf(p.get("rangeOut")));
			fence.put("range_in", Integer.valueOf(p.get("rangeIn")));
			b.collection("fences").add(fence);
			return status(true, fence);
		});
		routes.put("/backweb/carapp/electronpen/appDelElectronPen", (b, p) ->
				status(b.collection("fences").remove(b.find("fences", "deviceId", p.get("deviceId"))), null));
		// the company (agent) of the user: QR code, service phone, download page
		routes.put("/backweb/appOEMDetail.do", (b, p) -> {
			List<Map<String, Object>> rows = where(b.collection("oems"), "agentId", p.get("agentId"));
			return Map.of("total", String.valueOf(rows.size()), "rows", rows);
		});
		routes.put("/backweb/appFeedBack.do", (b, p) -> {
			b.collection("feedbacks").add(new LinkedHashMap<>(p));
			return body(Map.of("result", "感谢您的反馈"));
		});
	}

	private static Map<String, Object> command(Backend b, String path, Map<String, String> p) {
		Map<String, String> command = new LinkedHashMap<>(p);
		command.put("path", path);
		b.commands.add(command);
		Map<String, Object> device = b.find("devices", "id", p.containsKey("deviceId") ? p.get("deviceId") : p.get("deviceNo"));
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("status", device == null ? "fail" : "success");
		boolean online = device != null && device.get("online") instanceof Number && ((Number) device.get("online")).intValue() == 1;
		command.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
		command.put("online", String.valueOf(online));
		answer.put("message", device == null ? "设备不存在" : online ? "指令发送成功" : OFFLINE);
		return answer;
	}

	private static List<Map<String, Object>> where(List<Map<String, Object>> items, String field, String value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> item : items)
			if (String.valueOf(item.get(field)).equals(value))
				found.add(item);
		return found;
	}

	private static Map<String, Object> status(boolean ok, Object obj) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("status", ok ? "success" : "fail");
		answer.put("obj", obj);
		return answer;
	}
}

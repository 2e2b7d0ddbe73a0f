/*
 * Stand-in routes of the owner's warnings, ads, service notices, car news, lawyer help and the tracker's command history.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewsRoutes {
	static void register(Map<String, Backend.Route> routes) {
		// warnings of the selected car at one level (api.carowner.example)
		routes.put("/backweb/carapp/warn/listPage", (b, p) -> Map.of("status", "success",
				"obj", page(filter(b, "warns", p, "carId", "warnLevel"), p)));
		// ads (api.example): all of the agent's, or the home banner's
		routes.put("/backweb/appQAd.do", (b, p) -> Map.of("results", filter(b, "ads", p, "agentId")));
		routes.put("/backweb/appQAdFirst.do", (b, p) -> {
			List<Map<String, Object>> ads = filter(b, "ads", p, "agentId");
			ads.removeIf(ad -> !"1".equals(ad.get("first")));
			return Map.of("results", ads);
		});
		// an ad read (a.adserver.example): counts the reading, answers its content
		routes.put("/backweb/appReadAd.do", (b, p) -> {
			Map<String, Object> ad = b.find("ads", "gId", p.get("gId"));
			if (ad == null)
				return Map.of("result", "广告不存在");
			ad.put("readCount", Integer.parseInt(String.valueOf(ad.getOrDefault("readCount", "0"))) + 1 + "");
			return Map.of("results", List.of(ad));
		});
		// an ad's page (its content): its picture and how often it was read
		routes.put("/backweb/ad/*.html", (b, p) -> {
			Map<String, Object> ad = b.find("ads", "gId", p.get("id"));
			return ad == null ? "no such ad" : "<html><body><img src=\"http://api.example/backweb" + ad.get("filePath")
					+ "\"/><p>阅读 " + ad.get("readCount") + " 次</p></body></html>";
		});
		// service notices (a.vendor.example)
		routes.put("/backweb/appQService.do", (b, p) -> {
			List<Map<String, Object>> services = filter(b, "services", p, "agentId");
			return Backend.body(services.isEmpty() ? Map.of("result", "暂无服务公告") : Map.of("results", services));
		});
		// car news (api.example): market news by typeId, sales by tIds
		routes.put("/backweb/appQBandMarket.do", (b, p) -> page(filter(b, "markets", p, "agentId", "typeId"), p));
		routes.put("/backweb/appQBusiness.do", (b, p) -> page(filter(b, "sales", p, "agentId", "tIds"), p));
		// a market news item's page (its CONTENT)
		routes.put("/backweb/new/*.html", (b, p) -> {
			Map<String, Object> news = b.find("markets", "GID", p.get("id"));
			return news == null ? "no such news" : "<html><body><h3>" + news.get("TITLE") + "</h3><p>" + news.get("HANDLETIME")
					+ "</p></body></html>";
		});
		// lawyer help (api.carowner.example, api.owner-app.example)
		routes.put("/backweb/lawyerapp/problem/listPage", (b, p) -> Map.of("obj", page(b.collection("problems"), p)));
		routes.put("/backweb/lawyerapp/problem/queryProblem", (b, p) -> html(b.find("problems", "id", p.get("id"))));
		routes.put("/backweb/lawyerapp/problem/save", (b, p) -> {
			if (p.get("title") == null || p.get("title").isBlank())
				return Map.of("status", "error", "msg", "请输入咨询的问题");
			Map<String, Object> problem = new LinkedHashMap<>(p);
			problem.put("id", String.valueOf(b.collection("problems").size() + 1));
			problem.put("content", "");
			problem.put("createTime", java.time.LocalDate.now().toString());
			problem.put("answer", "律师尚未回复");
			b.collection("problems").add(0, problem);
			return Map.of("status", "success", "msg", "提交成功");
		});
		routes.put("/backweb/lawyerapp/case/listPage", (b, p) -> Map.of("obj", page(b.collection("cases"), p)));
		routes.put("/backweb/lawyerapp/case/queryCase", (b, p) -> html(b.find("cases", "id", p.get("id"))));
		// commands for the car's tracker (https api.vendor.example): the newest one its offline device still waits
		// for (noSend), and the last two sent to it online, newest first
		routes.put("/backweb/carapp/commandHistory/queryCommandHistory", (b, p) -> {
			Map<String, Object> obj = new LinkedHashMap<>();
			String[] keys = { "sendOne", "sendTwo" };
			for (int i = b.commands.size() - 1, n = 0; i >= 0 && n < keys.length; i--) {
				Map<String, String> c = b.commands.get(i);
				if (!String.valueOf(c.getOrDefault("deviceId", c.get("deviceNo"))).equals(p.get("deviceId")))
					continue;
				Map<String, Object> command = Map.of("code", c.getOrDefault("code", c.getOrDefault("commandtype", "")));
				String parameter = c.getOrDefault("paramValue", c.getOrDefault("parameter", ""));
				if (!Boolean.parseBoolean(c.get("online")))
					obj.putIfAbsent("noSend", Map.of("command", command, "parameter", parameter, "createTime", c.get("time")));
				else
					obj.put(keys[n++], Map.of("command", command, "parameter", parameter, "status", "1", "modifyTime", c.get("time")));
			}
			return Map.of("status", "success", "obj", obj);
		});
	}

	/** Items of a collection whose fields equal the request's parameters of the same names. */
	private static List<Map<String, Object>> filter(Backend b, String name, Map<String, String> p, String... fields) {
		List<Map<String, Object>> items = new ArrayList<>();
		next: for (Map<String, Object> item : b.collection(name)) {
			for (String field : fields)
				if (!String.valueOf(item.get(field)).equals(p.get(field)))
					continue next;
			items.add(item);
		}
		return items;
	}

	/** One page (page, rows: 10 by default) with the total. */
	private static Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> p) {
		int page = Integer.parseInt(p.getOrDefault("page", "1")), rows = Integer.parseInt(p.getOrDefault("rows", "10"));
		int from = Math.min((page - 1) * rows, items.size());
		return Map.of("total", items.size(), "page", page, "rows", items.subList(from, Math.min(from + rows, items.size())));
	}

	/** A problem or case as the page the app shows. */
	private static String html(Map<String, Object> item) {
		if (item == null)
			return "<p>内容不存在</p>";
		return "<h3>" + item.get("title") + "</h3><p>" + item.get("content") + "</p><p>" + item.get("answer") + "</p>";
	}
}

/*
 * Chat car market and car brands: cars for sale ("sales", api.example), the people driving a brand, series or
 * model ("users" with carBrand/carSeries/carModel, api.carbrand.example), a car's brand privacy ("cars"), and the
 * user's purchase orders ("purchaseOrders", service.example).
 */
package standin;

import static standin.Backend.body;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MarketRoutes {
	static void register(Map<String, Backend.Route> routes) {
		// new (tIds 1) or used (tIds 2) cars the agent sells
		routes.put("/appQBusiness.do", (b, p) -> Map.of("rows", where(b, "sales", "agentId", p.get("agentId"), "tIds", p.get("tIds"))));
		// a car's description page (its CARDESC) as the detail screen shows it
		routes.put("/backweb/sale/*.html", (b, p) -> {
			Map<String, Object> sale = b.find("sales", "GID", p.get("id"));
			return sale == null ? "no such car" : "<html><body><h3>" + sale.get("TITLE") + "</h3><p>" + sale.get("BRAND") + " "
					+ sale.get("SERIES") + " " + sale.get("MODELNAME") + "</p><p>" + sale.get("COLOR") + " " + sale.get("PRICE") + "元</p></body></html>";
		});
		// the other people whose car is of the brand, series and model asked ("" or "0": any), but for those whose
		// car hides its brand
		routes.put("/appsByCarBSMPerson.do", (b, p) -> {
			Map<String, Object> car = b.find("cars", "carId", p.get("carId"));
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> user : b.collection("users"))
				if (user.get("carBrand") != null && (car == null || !user.get("userId").equals(car.get("userId")))
						&& where(b, "cars", "userId", String.valueOf(user.get("userId")), "brandSecret", "1").isEmpty()
						&& is(user, "carBrand", p.get("brandId")) && is(user, "carSeries", p.get("seriesId"))
						&& is(user, "carModel", p.get("modelId")))
					rows.add(row("FRIENDID", user.get("userId"), "FCHANNELID", user.get("channelId"), "NICKNAME",
							user.get("nickName"), "PATHNAME", user.get("head_path")));
			return Map.of("rows", rows);
		});
		// brand privacy of a car: STATUSID 1 hidden, 0 shown; setting it answers body 0, or 1 when refused
		routes.put("/appLoadBrankSecretStatus.do", (b, p) -> {
			Map<String, Object> car = b.find("cars", "carId", p.get("carId"));
			return Map.of("rows", car == null ? List.of() : List.of(row("STATUSID", car.getOrDefault("brandSecret", "0"))));
		});
		routes.put("/appSetBrankSecret.do", (b, p) -> {
			Map<String, Object> car = b.find("cars", "carId", p.get("carId"));
			if (car == null || !String.valueOf(car.get("userId")).equals(p.get("userId")))
				return body("1");
			car.put("brandSecret", p.get("statusId"));
			return body("0");
		});
		// purchase orders: add (name and number required), the user's list, a status change (3 deletes)
		routes.put("/appAddCustPurchaseOrders.do", (b, p) -> {
			if (blank(p.get("purName")) || blank(p.get("purNumber")))
				return body(Map.of("result", 0));
			int id = b.collection("purchaseOrders").size() + 1;
			while (b.find("purchaseOrders", "PUR_ID", String.valueOf(id)) != null)
				id++;
			b.collection("purchaseOrders").add(row("PUR_ID", String.valueOf(id), "userId", p.get("userId"), "PUR_NAME",
					p.get("purName"), "PUR_NUMBER", p.get("purNumber"), "PUR_DESC", p.get("purDesc"), "PUR_STATUS", "1",
					"name", p.get("name"), "phone", p.get("phone"), "addr", p.get("addr")));
			return body(Map.of("result", 1));
		});
		routes.put("/appQueryCustPurchaseOrders.do", (b, p) -> Map.of("rows", where(b, "purchaseOrders", "userId", p.get("userId"))));
		routes.put("/appUpdateCustPurchaseOrders.do", (b, p) -> {
			List<Map<String, Object>> orders = where(b, "purchaseOrders", "PUR_ID", p.get("purId"), "userId", p.get("userId"));
			if (orders.isEmpty())
				return body(Map.of("result", 0));
			if ("3".equals(p.get("purStatus")))
				b.collection("purchaseOrders").remove(orders.get(0));
			else
				orders.get(0).put("PUR_STATUS", p.get("purStatus"));
			return body(Map.of("result", 1));
		});
	}

	/** Items of a collection whose fields have the values. */
	private static List<Map<String, Object>> where(Backend b, String name, String... fieldValues) {
		List<Map<String, Object>> items = new ArrayList<>();
		next: for (Map<String, Object> item : b.collection(name)) {
			for (int i = 0; i < fieldValues.length; i += 2)
				if (!String.valueOf(item.get(fieldValues[i])).equals(fieldValues[i + 1]))
					continue next;
			items.add(item);
		}
		return items;
	}

	/** Whether the field has the value asked for, or nothing ("", "0") is asked. */
	private static boolean is(Map<String, Object> item, String field, String value) {
		return blank(value) || "0".equals(value) || value.equals(String.valueOf(item.get(field)));
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static Map<String, Object> row(Object... fieldValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < fieldValues.length; i += 2)
			row.put((String) fieldValues[i], fieldValues[i + 1]);
		return row;
	}
}

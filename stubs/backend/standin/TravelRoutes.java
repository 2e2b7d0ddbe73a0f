/*
 * Chat self-drive travel, scenic spots and hotels: travels ("travels"; travelType 1 self-service, 2 long trip,
 * 3 abroad) with their photos ("travelPhotos"), follows ("travelFocus") and sign-ups ("travelJoins", join_status 1
 * waiting, 2 approved); scenic spots ("scenics") and hotels ("hotels") of a city, and a hotel's rooms ("rooms").
 */
package standin;

import static standin.Backend.body;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TravelRoutes {
	private static final String[] STATUS = { "", "报名中", "活动进行中", "活动结束" };

	static void register(Map<String, Backend.Route> routes) {
		routes.put("/travelList.do", (b, p) -> page(where(b, "travels", "travelType", p.get("travelType")), p));
		// my travels: typeId 1 those the user signed up for, 0 those the user made
		routes.put("/wacthActivity.do", (b, p) -> {
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> travel : b.collection("travels"))
				if ("0".equals(p.get("typeId")) ? is(travel, "HANDLE_USER", p.get("userId"))
						: !where(b, "travelJoins", "driverId", str(travel.get("DRIVING_ID")), "userId", p.get("userId")).isEmpty())
					mine.add(travel);
			return page(mine, p);
		});
		// a travel's photo: kept, answered by its id; the travel's pictures (file, file1, ...): their paths, comma-ended
		routes.put("/appTakePhoto.do", (b, p) -> body(Map.of("fileId", photo(b, p.get("file")))));
		routes.put("/appBacthUpLoadPic.do", (b, p) -> {
			StringBuilder paths = new StringBuilder();
			for (int i = 0; p.containsKey(i == 0 ? "file" : "file" + i); i++)
				paths.append("travelPhoto.do?fileId=").append(photo(b, p.get(i == 0 ? "file" : "file" + i))).append(',');
			return body(paths.toString());
		});
		routes.put("/travelPhoto.do", (b, p) -> {
			Map<String, Object> photo = b.find("travelPhotos", "fileId", p.get("fileId"));
			return photo == null ? "no such photo" : str(photo.get("data")).getBytes(StandardCharsets.ISO_8859_1);
		});
		// a new travel (a self-service trip): body 0, or 1 when a required field or the user is missing
		routes.put("/travel.do", (b, p) -> {
			for (String field : new String[] { "title", "GATHER_PLACE", "ACTIVITY_START_TIME", "ACTIVITY_END_TIME", "JOIN_END_TIME", "imgs" })
				if (blank(p.get(field)))
					return body("1");
			if (b.find("users", "userId", p.get("userId")) == null)
				return body("1");
			String id = nextId(b, "travels", "DRIVING_ID");
			Map<String, Object> travel = new LinkedHashMap<>(p);
			travel.putAll(row("DRIVING_ID", id, "travelType", "1", "DRIVING_THEME", p.get("title"), "DRIVING_ROUTE",
					p.get("GATHER_PLACE"), "FILE_PATH", "/travelPhoto.do?fileId=" + p.get("imgs"), "DRIVING_CONTENT",
					"http://server.example/travelContent.do?driverId=" + id, "FOCUS", "0", "JOIN_PERSONS", "0",
					"ACTIVITY_STATUS", STATUS[1], "HANDLE_USER", p.get("userId"), "SET_STATUS", "0"));
			b.collection("travels").add(travel);
			return body("0");
		});
		// the travel's page as the detail screen shows it
		routes.put("/travelContent.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("driverId"));
			return travel == null ? "no such travel" : "<html><body><h3>" + travel.get("DRIVING_THEME") + "</h3><p>"
					+ travel.get("DRIVING_ROUTE") + "</p><p>" + str(travel.get("desc")) + "</p>" + str(travel.get("content")) + "</body></html>";
		});
		// the maker starts (2) or ends (3) a travel
		routes.put("/editStatus.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("driverId"));
			if (travel == null || !"2".equals(p.get("statusId")) && !"3".equals(p.get("statusId")))
				return body("1");
			travel.put("ACTIVITY_STATUS", STATUS[Integer.parseInt(p.get("statusId"))]);
			return body("0");
		});
		// whether the user signed up for (isJoin) and follows (isGZ) the travel
		routes.put("/clickByWacth.do", (b, p) -> body(Map.of(
				"isJoin", where(b, "travelJoins", "driverId", p.get("driverId"), "userId", p.get("userId")).isEmpty() ? "0" : "1",
				"isGZ", where(b, "travelFocus", "driverId", p.get("driverId"), "userId", p.get("userId")).isEmpty() ? "0" : "1")));
		routes.put("/attention.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("driverId"));
			if (travel == null || !where(b, "travelFocus", "driverId", p.get("driverId"), "userId", p.get("userId")).isEmpty())
				return body("1");
			b.collection("travelFocus").add(row("driverId", p.get("driverId"), "userId", p.get("userId")));
			travel.put("FOCUS", String.valueOf(Integer.parseInt(str(travel.get("FOCUS"))) + 1));
			return body("0");
		});
		// signing up with companions (txr): body 0, 10001 when already signed up, 1 when the travel is not open
		routes.put("/joinActivity.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("driverId"));
			if (travel == null || !STATUS[1].equals(travel.get("ACTIVITY_STATUS")) || blank(p.get("joinerName")) || blank(p.get("tele")))
				return body("1");
			if (!where(b, "travelJoins", "driverId", p.get("driverId"), "userId", p.get("userId")).isEmpty())
				return body("10001");
			b.collection("travelJoins").add(row("driverId", p.get("driverId"), "userId", p.get("userId"), "name",
					p.get("joinerName"), "join_tele", p.get("tele"), "join_status", "1", "txr", p.get("txr"), "deviceNo", p.get("deviceNo")));
			travel.put("JOIN_PERSONS", String.valueOf(where(b, "travelJoins", "driverId", p.get("driverId")).size()));
			return body("0");
		});
		routes.put("/clickJoiner.do", (b, p) -> Map.of("rows", where(b, "travelJoins", "driverId", p.get("driverId"))));
		// the maker approves a member's waiting sign-up (statusId 2) or removes his approved one (3)
		routes.put("/approveJoiner.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("driverId"));
			if (travel == null || !is(travel, "HANDLE_USER", p.get("userId")))
				return body("1");
			for (Map<String, Object> join : where(b, "travelJoins", "driverId", p.get("driverId"), "userId", p.get("joinerId")))
				if ("2".equals(p.get("statusId")) && "1".equals(join.get("join_status")))
					join.put("join_status", "2");
				else if ("3".equals(p.get("statusId")) && "2".equals(join.get("join_status")))
					b.collection("travelJoins").remove(join);
			return body("0");
		});
		routes.put("/appUsedApplyOfPerson.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("driverId"));
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> join : where(b, "travelJoins", "driverId", p.get("driverId")))
				rows.add(row("TITLE", travel.get("DRIVING_THEME"), "USERNAME", join.get("name"), "TELE", join.get("join_tele")));
			return Map.of("rows", rows);
		});
		// the team (maker and approved sign-ups) where their shared positions are
		routes.put("/loadTeamLocation.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("dri_id"));
			List<Object> rows = new ArrayList<>();
			if (travel != null) {
				List<String> team = new ArrayList<>(List.of(str(travel.get("HANDLE_USER"))));
				for (Map<String, Object> join : where(b, "travelJoins", "driverId", p.get("dri_id"), "join_status", "2"))
					team.add(str(join.get("userId")));
				for (String userId : team) {
					Map<String, Object> user = b.find("users", "userId", userId), at = b.find("positions", "userId", userId);
					if (user != null && at != null)
						rows.add(row("name", user.get("nickName"), "mobile_phone", user.get("account"), "car_chepai",
								str(user.get("car_chepai")), "lat", str(at.get("lat")), "lon", str(at.get("lon"))));
				}
			}
			return Map.of("rows", rows);
		});
		// the team's fence: only the maker sets it (setStatus 1 on, 0 off; setMile its range)
		routes.put("/startWarn.do", (b, p) -> {
			Map<String, Object> travel = b.find("travels", "DRIVING_ID", p.get("driverId"));
			if (travel == null || !is(travel, "HANDLE_USER", p.get("userId")) || blank(p.get("setMile")))
				return body("1");
			travel.put("SET_STATUS", p.get("setStatus"));
			travel.put("SET_MILE", p.get("setMile"));
			return body("0");
		});
		// a city's scenic spots and hotels, by (part of) their name; a hotel's rooms; a room
		routes.put("/loadAttractionsList.do", (b, p) -> page(distances(named(b, "scenics", p.get("cityName"), "PRODUCTNAME", p.get("attractionsName")), p), p));
		routes.put("/loadHotelList.do", (b, p) -> page(distances(named(b, "hotels", p.get("cityName"), "HOTEL_NAME", p.get("hotelName")), p), p));
		routes.put("/loadRoomList.do", (b, p) -> Map.of("rows", where(b, "rooms", "viewId", p.get("viewId"))));
		routes.put("/hotelDetail.do", (b, p) -> {
			Map<String, Object> room = b.find("rooms", "productno", p.get("productno"));
			return room == null ? body("") : body(room);
		});
	}

	private static String photo(Backend b, String data) {
		String id = nextId(b, "travelPhotos", "fileId");
		b.collection("travelPhotos").add(row("fileId", id, "data", data));
		return id;
	}

	private static List<Map<String, Object>> named(Backend b, String name, String city, String field, String part) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> item : where(b, name, "CITYNAME", city))
			if (str(item.get(field)).contains(str(part)))
				items.add(item);
		return items;
	}

	/** The items, each with its great-circle DISTANCE in whole metres from the lat/lon sent (none without them). */
	private static List<Map<String, Object>> distances(List<Map<String, Object>> items, Map<String, String> p) {
		if (blank(p.get("lat")) || blank(p.get("lon")))
			return items;
		List<Map<String, Object>> rows = new ArrayList<>();
		double lat1 = Math.toRadians(Double.parseDouble(p.get("lat"))), lon1 = Double.parseDouble(p.get("lon"));
		for (Map<String, Object> item : items) {
			double lat2 = Math.toRadians(Double.parseDouble(str(item.get("LAT")))), dLon = Math.toRadians(Double.parseDouble(str(item.get("LON"))) - lon1);
			Map<String, Object> row = new LinkedHashMap<>(item);
			row.put("DISTANCE", String.valueOf(Math.round(6371000 * Math.acos(Math.min(1,
					Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon))))));
			rows.add(row);
		}
		return rows;
	}

	/** One page (page, rows) of the items, with their total. */
	private static Map<String, Object> page(List<Map<String, Object>> items, Map<String, String> p) {
		int rows = Integer.parseInt(p.getOrDefault("rows", "10")), from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * rows;
		return Map.of("rows", items.subList(Math.min(from, items.size()), Math.min(from + rows, items.size())), "total", items.size());
	}

	private static String nextId(Backend b, String name, String field) {
		int id = b.collection(name).size() + 1;
		while (b.find(name, field, String.valueOf(id)) != null)
			id++;
		return String.valueOf(id);
	}

	/** Items of a collection whose fields have the values. */
	private static List<Map<String, Object>> where(Backend b, String name, String... fieldValues) {
		List<Map<String, Object>> items = new ArrayList<>();
		next: for (Map<String, Object> item : b.collection(name)) {
			for (int i = 0; i < fieldValues.length; i += 2)
				if (!is(item, fieldValues[i], fieldValues[i + 1]))
					continue next;
			items.add(item);
		}
		return items;
	}

	private static boolean is(Map<String, Object> item, String field, String value) {
		return String.valueOf(item.get(field)).equals(value);
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static Map<String, Object> row(Object... fieldValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < fieldValues.length; i += 2)
			row.put((String) fieldValues[i], fieldValues[i + 1]);
		return row;
	}
}

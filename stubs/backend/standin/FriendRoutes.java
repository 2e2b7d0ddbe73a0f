/*
 * Stand-in routes of friends nearby, wave dating, the friends map and moods (api.example, service.example,
 * api.service.example). "positions": each user's last reported position and whether he shares it (share "1");
 * "waves": who waved in wave dating; "moods" with their likes and comments ("moodComments"); "pictures": uploaded
 * photos (base64), served back at /appFCPic.do?picId=N.
 */
package standin;

import static standin.Backend.body;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FriendRoutes {
	private static final double NEARBY_KM = 10;

	static void register(Map<String, Backend.Route> routes) {
		// the people sharing their position near the car's owner, nearest first
		routes.put("/appsNearPerson.do", (b, p) -> {
			String me = owner(b, p);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> other : b.collection("positions"))
				if (me != null && !me.equals(str(other.get("userId"))) && "1".equals(str(other.get("share")))
						&& km(b.find("positions", "userId", me), other) <= NEARBY_KM)
					rows.add(person(b, me, str(other.get("userId"))));
			rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(str(r.get("DISTANCE")))));
			return Map.of("rows", rows);
		});
		// the car's owner waves; the answer is everybody else who waved
		routes.put("/appsPerson.do", (b, p) -> {
			String me = owner(b, p);
			List<Map<String, Object>> rows = new ArrayList<>();
			if (me == null)
				return Map.of("rows", rows);
			if (b.find("waves", "userId", me) == null)
				b.collection("waves").add(item("userId", me));
			for (Map<String, Object> wave : b.collection("waves"))
				if (!me.equals(str(wave.get("userId"))))
					rows.add(person(b, me, str(wave.get("userId"))));
			return Map.of("rows", rows);
		});
		// the phone's position is kept; the answer is the friends who share theirs (within distances metres if given)
		routes.put("/appFCLoadingFriendsLoaction.do", (b, p) -> {
			Map<String, Object> me = position(b, p.get("userId"));
			if (p.get("latitude") != null && p.get("longitude") != null) {
				me.put("lat", Double.parseDouble(p.get("latitude")));
				me.put("lon", Double.parseDouble(p.get("longitude")));
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> friend : b.collection("friends")) {
				Map<String, Object> at = b.find("positions", "userId", str(friend.get("friendId")));
				Map<String, Object> user = b.find("users", "userId", str(friend.get("friendId")));
				if (!str(friend.get("ownerId")).equals(p.get("userId")) || user == null || at == null
						|| !"1".equals(str(at.get("share")))
						|| (p.get("distances") != null && km(me, at) * 1000 > Double.parseDouble(p.get("distances"))))
					continue;
				Map<String, Object> car = b.find("cars", "userId", str(user.get("userId")));
				rows.add(item("lat", at.get("lat"), "lon", at.get("lon"), "nick_name", user.get("nickName"),
						"cust_name", user.get("customer"), "head_path", user.get("head_path"), "channel_id", user.get("channelId"),
						"tele", user.get("account"), "car_chepai", car == null ? "" : car.get("chepai"),
						"iconurl", car == null ? "" : car.get("iconurl")));
			}
			return Map.of("rows", rows);
		});
		routes.put("/appFCLoadLoactionContorlStatus.do", (b, p) -> body("1".equals(str(position(b, p.get("userId")).get("share"))) ? 1 : 0));
		routes.put("/appFCChangeLoactionContorl.do", (b, p) -> {
			if (b.find("users", "userId", p.get("userId")) == null)
				return body(0);
			position(b, p.get("userId")).put("share", "1".equals(p.get("loaction_contorl")) ? "1" : "0");
			return body(1);
		});
		// a friend's moods, or the user's own and his friends' public ones
		routes.put("/appFCMsgList.do", (b, p) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> mood : b.collection("moods")) {
				String author = str(mood.get("user_id"));
				boolean mine = author.equals(p.get("userId"));
				boolean friend = b.collection("friends").stream().anyMatch(
						f -> str(f.get("ownerId")).equals(p.get("userId")) && str(f.get("friendId")).equals(author));
				if ((p.get("friendId") == null || p.get("friendId").equals(author))
						&& (mine || friend && "0".equals(str(mood.get("access_control")))))
					rows.add(moodRow(b, mood));
			}
			return Map.of("rows", rows);
		});
		routes.put("/appFCDelFriendCircle.do", (b, p) -> {
			b.collection("moodComments").removeIf(c -> str(c.get("msg_id")).equals(p.get("msgId")));
			return body(b.collection("moods").remove(b.find("moods", "msg_id", p.get("msgId"))) ? 1 : 0);
		});
		// a like (eva_type 1) or a comment (eva_type 2) on a mood
		routes.put("/appFCEvaluateInfo.do", (b, p) -> {
			Map<String, Object> user = b.find("users", "userId", p.get("userId"));
			if (b.find("moods", "msg_id", p.get("msg_id")) == null || user == null
					|| "2".equals(p.get("eva_type")) && str(p.get("eva_content")).trim().isEmpty())
				return body(0);
			b.collection("moodComments").add(item("eva_id", String.valueOf(b.collection("moodComments").size() + 1),
					"msg_id", p.get("msg_id"), "eva_type", p.get("eva_type"), "eva_content", p.get("eva_content"),
					"person", user.get("nickName")));
			return body(1);
		});
		// the photos of a mood to come: each file field (file, file1, ...) is kept; the answer is their ids
		routes.put("/appFCUploadPic.do", (b, p) -> {
			List<String> ids = new ArrayList<>();
			for (int i = 0; p.containsKey(i == 0 ? "file" : "file" + i); i++) {
				String id = String.valueOf(b.collection("pictures").size() + 1);
				b.collection("pictures").add(item("picId", id, "name", p.get(i == 0 ? "filename" : "filename" + i), "data",
						Base64.getEncoder().encodeToString(p.get(i == 0 ? "file" : "file" + i).getBytes(StandardCharsets.ISO_8859_1))));
				ids.add(id);
			}
			return body(String.join(",", ids));
		});
		routes.put("/appFCPic.do", (b, p) -> {
			Map<String, Object> picture = b.find("pictures", "picId", p.get("picId"));
			return picture == null ? "no such picture" : Base64.getDecoder().decode(str(picture.get("data")));
		});
		routes.put("/appPalSendFriendsCircle.do", (b, p) -> {
			if (str(p.get("content")).trim().isEmpty() || b.find("users", "userId", p.get("userId")) == null)
				return body(0);
			List<String> imgs = new ArrayList<>();
			for (String id : str(p.get("imgs")).split(","))
				if (b.find("pictures", "picId", id) != null)
					imgs.add(id);
			b.collection("moods").add(item("msg_id", String.valueOf(b.collection("moods").size() + 1), "user_id", p.get("userId"),
					"content", p.get("content"), "access_control", p.get("access_control"), "send_loaction", p.get("send_loaction"),
					"send_lat", p.get("send_lat"), "send_lon", p.get("send_lon"), "imgs", imgs,
					"send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
			return body(1);
		});
	}

	/** The owner of the car named by carId. */
	private static String owner(Backend b, Map<String, String> p) {
		Map<String, Object> car = b.find("cars", "carId", p.get("carId"));
		return car == null ? null : str(car.get("userId"));
	}

	/** A user's position entry, made (not shared) if he has none. */
	private static Map<String, Object> position(Backend b, String userId) {
		Map<String, Object> at = b.find("positions", "userId", userId);
		if (at == null)
			b.collection("positions").add(at = item("userId", userId, "share", "0"));
		return at;
	}

	/** A person as the friends-nearby and wave lists show him, with his distance in km from me ("0" if unknown). */
	private static Map<String, Object> person(Backend b, String me, String userId) {
		Map<String, Object> user = b.find("users", "userId", userId);
		double km = km(b.find("positions", "userId", me), b.find("positions", "userId", userId));
		return item("FRIENDID", userId, "FCHANNELID", user.get("channelId"), "NICKNAME", user.get("nickName"),
				"PATHNAME", user.get("head_path"), "DISTANCE", Double.isInfinite(km) ? "0" : String.format(Locale.US, "%.2f", km));
	}

	private static Map<String, Object> moodRow(Backend b, Map<String, Object> mood) {
		Map<String, Object> row = new LinkedHashMap<>(mood);
		Map<String, Object> user = b.find("users", "userId", str(mood.get("user_id")));
		row.put("nick_name", user == null ? "" : user.get("nickName"));
		row.put("head_path", user == null ? "" : user.get("head_path"));
		List<String> paths = new ArrayList<>();
		for (Object id : (List<?>) mood.getOrDefault("imgs", List.of()))
			paths.add("/appFCPic.do?picId=" + id);
		row.put("imgs", paths);
		List<Map<String, Object>> comments = new ArrayList<>();
		for (Map<String, Object> comment : b.collection("moodComments"))
			if (str(comment.get("msg_id")).equals(str(mood.get("msg_id"))))
				comments.add(comment);
		row.put("comments", comments);
		return row;
	}

	/** Great-circle distance in km; infinite when a position is unknown. */
	private static double km(Map<String, Object> a, Map<String, Object> c) {
		if (a == null || c == null || a.get("lat") == null || c.get("lat") == null)
			return Double.POSITIVE_INFINITY;
		double lat1 = Math.toRadians(num(a.get("lat"))), lat2 = Math.toRadians(num(c.get("lat")));
		double dLon = Math.toRadians(num(c.get("lon")) - num(a.get("lon")));
		return 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
	}

	private static double num(Object value) {
		return Double.parseDouble(str(value));
	}

	private static Map<String, Object> item(Object... fieldValues) {
		Map<String, Object> item = new LinkedHashMap<>();
		for (int i = 0; i < fieldValues.length; i += 2)
			item.put((String) fieldValues[i], fieldValues[i + 1] == null ? "" : fieldValues[i + 1]);
		return item;
	}

	private static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}

/*
 * Stand-in routes of the chat clubs (api.example, service.example): clubs filtered by car model, area and
 * interests, their details, members and activities, applications to join a club, sign-ups for an activity,
 * and the area and car brand/series/model lists the club filters pick from.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClubRoutes {
	static void register(Map<String, Backend.Route> routes) {
		routes.put("/areaList.do", (b, p) -> {
			List<Map<String, Object>> areas = where(b, "areas", "_type", p.get("_type"), "parent_id", p.get("parent_id"));
			areas.add(0, Map.of("id", "-1", "text", "全部"));// the entry that picks none
			return areas;
		});
		routes.put("/showFriendsClubList.do", (b, p) -> {
			List<Map<String, Object>> clubs = new ArrayList<>();
			String interests = p.getOrDefault("interests", "");
			for (Map<String, Object> club : where(b, "clubs", "carModelId", p.get("carModelId"), "area", p.get("area")))
				if (String.valueOf(club.get("interests")).contains(interests))
					clubs.add(withPersons(b, club));
			return results(clubs);
		});
		routes.put("/showClubDetailInfo.do", (b, p) -> {
			List<Map<String, Object>> clubs = new ArrayList<>();
			for (Map<String, Object> club : where(b, "clubs", "clubId", p.get("clubId")))
				clubs.add(withPersons(b, club));
			return results(clubs);
		});
		routes.put("/showClubPersonList.do", (b, p) -> results(where(b, "clubMembers", "clubId", p.get("clubId"))));
		routes.put("/showClubActivityList.do", (b, p) -> results(where(b, "clubActivities", "clubId", p.get("clubId"))));
		// an activity's page (its path) as the detail screen shows it
		routes.put("/clubActivity/*.html", (b, p) -> {
			Map<String, Object> activity = b.find("clubActivities", "activityId", p.get("id"));
			return activity == null ? "no such activity" : "<html><body><h3>" + activity.get("activityName") + "</h3><p>"
					+ activity.get("activityTheme") + "</p><p>" + activity.get("busiName") + " " + activity.get("createTime") + "</p></body></html>";
		});
		routes.put("/applyJoinClub.do", (b, p) -> {
			if (b.find("clubs", "clubId", p.get("clubId")) == null)
				return result("俱乐部不存在");
			if (!where(b, "clubMembers", "clubId", p.get("clubId"), "userId", p.get("userId")).isEmpty())
				return result("您已是该俱乐部成员");
			if (!where(b, "clubApplies", "clubId", p.get("clubId"), "userId", p.get("userId")).isEmpty())
				return result("您已申请过，请等待审核");
			b.collection("clubApplies").add(item(p, "clubId", "userId"));
			return result("申请已提交，请等待审核");
		});
		routes.put("/joinClubActivity.do", (b, p) -> {
			if (where(b, "clubActivities", "activityId", p.get("activityId"), "clubId", p.get("clubId")).isEmpty())
				return result("活动不存在");
			if (!where(b, "clubActivityJoins", "activityId", p.get("activityId"), "userId", p.get("userId")).isEmpty())
				return result("您已报名该活动");
			b.collection("clubActivityJoins").add(item(p, "activityId", "clubId", "userId", "joinDesc", "joinNote"));
			return result("报名成功");
		});
	}

	/** The items whose fields equal the given values; a value that is missing or empty does not filter. */
	private static List<Map<String, Object>> where(Backend b, String name, String... fieldValues) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> item : b.collection(name)) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2)
				if (fieldValues[i + 1] != null && !fieldValues[i + 1].isEmpty())
					match &= fieldValues[i + 1].equals(String.valueOf(item.get(fieldValues[i])));
			if (match)
				found.add(item);
		}
		return found;
	}

	/** A club with its member count as it stands. */
	private static Map<String, Object> withPersons(Backend b, Map<String, Object> club) {
		Map<String, Object> answer = new LinkedHashMap<>(club);
		answer.put("persons", String.valueOf(where(b, "clubMembers", "clubId", String.valueOf(club.get("clubId"))).size()));
		return answer;
	}

	private static Map<String, Object> item(Map<String, String> params, String... fields) {
		Map<String, Object> item = new LinkedHashMap<>();
		for (String field : fields)
			item.put(field, params.getOrDefault(field, ""));
		return item;
	}

	private static Map<String, Object> results(List<Map<String, Object>> results) {
		return Backend.body(Map.of("results", results));
	}

	private static Map<String, Object> result(String result) {
		return Backend.body(Map.of("result", result));
	}
}

/*
 * Stand-in routes of the chat core (api.example, chatapi.example, api.chat.example, api.carclub.example,
 * api.service.example): friends and friend requests, groups, group requests and themes, a person's details
 * (the user saves his own, and his new avatar), the phone book match, invitation SMS and the customer service staff.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
	static void register(Map<String, Backend.Route> routes) {
		routes.put("/appQFriendLists.do", (b, p) -> results(where(b, "friends", "ownerId", p.get("userId"))));
		routes.put("/delFriend.do", (b, p) -> {
			Map<String, Object> owner = b.find("users", "userId", p.get("ownerId"));
			if (where(b, "friends", "ownerId", p.get("ownerId"), "friendId", p.get("friendId")).isEmpty())
				return result("该用户不是您的好友");
			b.collection("friends").removeAll(where(b, "friends", "ownerId", p.get("ownerId"), "friendId", p.get("friendId")));
			if (owner != null)
				b.collection("friends").removeAll(where(b, "friends", "ownerId", p.get("friendId"), "fchannelId", str(owner.get("channelId"))));
			return result("删除成功");
		});
		routes.put("/appApplyFriend.do", (b, p) -> {
			Map<String, Object> friend = b.find("users", "channelId", p.get("fchannelId"));
			if (friend == null)
				return result("用户不存在");
			String friendId = str(friend.get("userId"));
			if (!where(b, "friends", "ownerId", p.get("userId"), "friendId", friendId).isEmpty())
				return result("此用户已是你的好友");
			if (!where(b, "friendApplies", "userId", p.get("userId"), "friendId", friendId, "applyStatus", "1").isEmpty())
				return result("已发送过申请，请等待对方确认");
			Map<String, Object> apply = item("applyId", String.valueOf(b.collection("friendApplies").size() + 1),
					"userId", p.get("userId"), "friendId", friendId, "applyNote", p.get("applyNote"), "applyStatus", "1");
			b.collection("friendApplies").add(apply);
			return result("好友申请已发送");
		});
		routes.put("/appFriendApplyLists.do", (b, p) -> {
			List<Map<String, Object>> applies = new ArrayList<>();
			for (Map<String, Object> apply : where(b, "friendApplies", "friendId", p.get("userId"))) {
				Map<String, Object> user = b.find("users", "userId", str(apply.get("userId")));
				applies.add(item("applyId", apply.get("applyId"), "friendId", user.get("userId"), "fchannelId", user.get("channelId"),
						"nickName", user.get("nickName"), "pathName", user.get("head_path"), "applyStatus", apply.get("applyStatus")));
			}
			return results(applies);
		});
		routes.put("/applyFriendProcess.do", (b, p) -> {
			Map<String, Object> apply = b.find("friendApplies", "applyId", p.get("applyId"));
			if (apply == null)
				return result("申请不存在");
			apply.put("applyStatus", p.get("applyStatus"));
			if (!"2".equals(p.get("applyStatus")))
				return result("已拒绝");
			Map<String, Object> applicant = b.find("users", "userId", str(apply.get("userId")));
			Map<String, Object> me = b.find("users", "userId", str(apply.get("friendId")));
			addFriend(b, me, applicant);
			addFriend(b, applicant, me);
			return result("已添加为好友");
		});
		routes.put("/appQApplyGroupLists.do", (b, p) -> {
			List<Map<String, Object>> applies = new ArrayList<>();
			for (Map<String, Object> group : where(b, "groups", "ownerId", p.get("userId")))
				for (Map<String, Object> apply : where(b, "groupApplies", "groupId", str(group.get("groupId"))))
					applies.add(item("applyId", apply.get("applyId"), "groupName", group.get("groupName"), "applyStatus", apply.get("applyStatus")));
			return results(applies);
		});
		routes.put("/addUserToGroup.do", (b, p) -> {
			Map<String, Object> apply = b.find("groupApplies", "applyId", p.get("applyId"));
			if (apply == null)
				return result("申请不存在");
			apply.put("applyStatus", p.get("applyStatus"));
			if (!"2".equals(p.get("applyStatus")))
				return result("已拒绝");
			Map<String, Object> user = b.find("users", "userId", str(apply.get("userId")));
			members(b.find("groups", "groupId", str(apply.get("groupId")))).add(str(user.get("channelId")));
			return result("已加入群");
		});
		routes.put("/appFCLoadPersonInfo.do", (b, p) -> {
			Map<String, Object> user = p.get("userId") != null ? b.find("users", "userId", p.get("userId"))
					: b.find("users", "channelId", p.get("channelId"));
			if (user == null)
				return result("用户不存在");
			return Backend.body(item("account", user.get("account"), "tele", user.get("tele"), "car_chepai", user.get("car_chepai"),
					"birthday", user.get("birthday"), "nick_name", user.get("nickName"), "gender", user.get("gender"),
					"head_path", user.get("head_path"), "qq", user.get("qq")));
		});
		routes.put("/appFCSavePersonInfo.do", (b, p) -> {
			Map<String, Object> user = b.find("users", "userId", p.get("userId"));
			if (user == null)
				return Backend.body("1");
			user.put("nickName", p.get("nick_name"));
			user.put("gender", p.get("gender"));
			user.put("birthday", p.get("birthday"));
			user.put("tele", p.get("tele"));
			user.put("qq", p.get("qq"));
			if (p.get("imgs") != null)// the new avatar, uploaded by appFCUploadPic.do
				user.put("head_path", "/appFCPic.do?picId=" + p.get("imgs"));
			return Backend.body("0");
		});
		routes.put("/appQGroupLists.do", (b, p) -> {
			Map<String, Object> user = b.find("users", "userId", p.get("userId"));
			List<Map<String, Object>> groups = new ArrayList<>();
			for (Map<String, Object> group : b.collection("groups"))
				if (user != null && members(group).contains(str(user.get("channelId"))))
					groups.add(item("groupId", group.get("groupId"), "groupFlag", group.get("groupFlag"), "groupName", group.get("groupName")));
			return results(groups);
		});
		routes.put("/appQGroupThemes.do", (b, p) -> results(b.collection("groupThemes")));
		routes.put("/appCreateGroupAndAddFriends.do", (b, p) -> {
			if (p.get("groupName") == null || p.get("groupName").trim().isEmpty())
				return result("群名称不能为空");
			String groupId = String.valueOf(b.collection("groups").size() + 1);
			List<String> members = new ArrayList<>();
			members.add(p.get("channelId"));
			for (String channelId : p.getOrDefault("fchannelIds", "").split(","))
				if (!channelId.isEmpty())
					members.add(channelId);
			b.collection("groups").add(item("groupId", groupId, "groupFlag", "g" + groupId, "groupName", p.get("groupName"),
					"themeId", p.get("themeId"), "groupDesc", p.get("groupDesc"), "ownerId", p.get("userId"), "members", members));
			return result("创建成功");
		});
		routes.put("/appAddrBook.do", (b, p) -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (String phone : p.getOrDefault("phone", "").split(",")) {
				if (phone.isEmpty())
					continue;
				Map<String, Object> user = b.find("users", "account", phone);
				if (user == null) {
					rows.add(item("PHONE", phone, "ISSTATUS", "0"));
				} else {
					boolean friend = !where(b, "friends", "ownerId", p.get("userId"), "friendId", str(user.get("userId"))).isEmpty();
					rows.add(item("PHONE", phone, "ISSTATUS", friend ? "1" : "2", "FCHANNELID", user.get("channelId"), "FRIENDID", user.get("userId")));
				}
			}
			return Map.of("rows", rows);
		});
		routes.put("/sendSms.do", (b, p) -> {
			if (p.get("tele") == null || p.get("tele").isEmpty())
				return result("手机号码不能为空");
			b.collection("sms").add(item("tele", p.get("tele"), "content", p.get("content")));
			return result("邀请短信已发送");
		});
		routes.put("/appLoadCustomService.do", (b, p) -> Map.of("rows", where(b, "customerServices", "zipCode", p.get("zipCode"))));
		routes.put("/appJoinFriends.do", (b, p) -> {
			Map<String, Object> me = b.find("users", "channelId", p.get("channelId"));
			Map<String, Object> service = b.find("customerServices", "CHANNELID", p.get("csChannelId"));
			if (me == null || service == null)
				return result("客服不存在");
			if (where(b, "friends", "ownerId", str(me.get("userId")), "fchannelId", p.get("csChannelId")).isEmpty())
				b.collection("friends").add(item("ownerId", me.get("userId"), "friendId", "", "fchannelId", p.get("csChannelId"),
						"nickName", service.get("NAME"), "pathName", ""));
			return result("添加成功");
		});
	}

	/** owner gets friend in his friend list (once). */
	private static void addFriend(Backend b, Map<String, Object> owner, Map<String, Object> friend) {
		if (where(b, "friends", "ownerId", str(owner.get("userId")), "friendId", str(friend.get("userId"))).isEmpty())
			b.collection("friends").add(item("ownerId", owner.get("userId"), "friendId", friend.get("userId"),
					"fchannelId", friend.get("channelId"), "nickName", friend.get("nickName"), "pathName", friend.get("head_path")));
	}

	@SuppressWarnings("unchecked")
	private static List<String> members(Map<String, Object> group) {
		return (List<String>) group.computeIfAbsent("members", k -> new ArrayList<String>());
	}

	/** The items whose fields equal the given values; a missing value does not filter. */
	private static List<Map<String, Object>> where(Backend b, String name, String... fieldValues) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> item : b.collection(name)) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2)
				match &= fieldValues[i + 1] == null || fieldValues[i + 1].equals(str(item.get(fieldValues[i])));
			if (match)
				found.add(item);
		}
		return found;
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

	private static Object result(String message) {
		return Backend.body(Map.of("result", message));
	}

	private static Object results(List<Map<String, Object>> list) {
		return Backend.body(Map.of("results", list));
	}
}

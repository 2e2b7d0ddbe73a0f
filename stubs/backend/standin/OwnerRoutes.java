/* Backend stand-in routes of the owner's home, cars and devices: the user's cars, devices, binding, app versions. */
package standin;

import static standin.Backend.body;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OwnerRoutes {
	static void register(Map<String, Backend.Route> routes) {
		// the user's cars; choosing one makes it the current car
		routes.put("/backweb/appCarList.do", (b, p) -> body(Map.of("results", where(b.collection("cars"), "userId", p.get("userId")))));
		routes.put("/backweb/appChooseCar.do", (b, p) -> {
			Map<String, Object> car = b.find("cars", "carId", p.get("carId"));
			if (car == null || !String.valueOf(car.get("userId")).equals(p.get("userId")))
				return body(Map.of("result", "车辆不存在"));
			for (Map<String, Object> c : where(b.collection("cars"), "userId", p.get("userId")))
				c.put("status", c == car ? "1" : "0");
			return body(Map.of("result", "选择成功"));
		});
		routes.put("/backweb/appDelCar.do", (b, p) -> body(Map.of("result",
				b.collection("cars").remove(b.find("cars", "carId", p.get("carId"))) ? "删除成功" : "车辆不存在")));
		routes.put("/backweb/carapp/device/appDelDevice", (b, p) -> status(b.collection("devices").remove(device(b, p)), null));
		routes.put("/backweb/carapp/device/appEditDevice", (b, p) -> {
			Map<String, Object> device = device(b, p);
			if (device != null)
				device.put("deviceName", p.get("deviceName"));
			return status(device != null, null);
		});
		// binds a device number to the user (and to the chosen car)
		routes.put("/backweb/touristsBindObd.do", (b, p) -> {
			Map<String, Object> device = b.find("devices", "id", p.get("deviceno"));
			if (device != null && !String.valueOf(device.get("memberId")).equals(p.get("userId")))
				return body("绑定失败，该设备已被其他用户绑定");
			if (device == null)
				b.collection("devices").add(new LinkedHashMap<>(Map.of("id", p.get("deviceno"), "memberId", p.get("userId"), "deviceName", p.get("deviceno"))));
			Map<String, Object> car = b.find("cars", "carId", p.get("carId"));
			if (car != null) {
				car.put("deviceId", p.get("deviceno"));
				car.put("isBandObd", "1");
			}
			return body("绑定成功");
		});
		// the latest app version (download.vendor-backend.example:8787)
		routes.put("/oem/mazguard/appversions.json", (b, p) -> {
			Map<String, Object> latest = null;
			for (Map<String, Object> v : b.collection("appversions"))
				if (latest == null || ((Number) v.get("versionCode")).doubleValue() > ((Number) latest.get("versionCode")).doubleValue())
					latest = v;
			return latest;
		});
	}

	private static List<Map<String, Object>> where(List<Map<String, Object>> items, String field, String value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> item : items)
			if (String.valueOf(item.get(field)).equals(value))
				found.add(item);
		return found;
	}

	private static Map<String, Object> device(Backend b, Map<String, String> p) {
		Map<String, Object> device = b.find("devices", "id", p.get("deviceId"));
		return device != null && String.valueOf(device.get("memberId")).equals(p.get("memberId")) ? device : null;
	}

	private static Map<String, Object> status(boolean ok, Object obj) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("status", ok ? "success" : "fail");
		answer.put("obj", obj);
		return answer;
	}
}

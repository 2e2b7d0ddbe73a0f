/*
 * Owner maps and tracking: cars' GPS points ("gpsTracks": carId, userId, deviceNo, time, lat, lon, azimuth, speed, ...),
 * the user's trackers ("devices") and the points the trackers reported ("obdHistory": deviceId, time, gpsStatus,
 * lat, lon, lbsLat, lbsLon). A car's or tracker's live position is its last reported point.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapRoutes {
	static void register(Map<String, Backend.Route> routes) {
		// every car of the user at its last point
		routes.put("/backweb/appGPSCar.do", (b, p) -> Backend.body(Map.of("results",
				new ArrayList<>(last(points(b, "gpsTracks", "userId", p.get("userId")), "carId").values()))));
		// one car at its last point
		routes.put("/backweb/appGPSCarInfo.do", (b, p) -> {
			Map<String, Object> car = last(points(b, "gpsTracks", "carId", p.get("carId")), "carId").get(p.get("carId"));
			return Backend.body(car != null ? car : Map.of("result", "暂无该车辆的定位数据"));
		});
		// a car's track between two times
		routes.put("/backweb/appLonAndLat.do", (b, p) -> {
			List<Map<String, Object>> track = new ArrayList<>();
			for (Map<String, Object> point : points(b, "gpsTracks", "deviceNo", p.get("deviceNo"))) {
				String time = String.valueOf(point.get("time"));
				if (time.compareTo(p.getOrDefault("startTime", "")) >= 0 && time.compareTo(p.getOrDefault("endTime", "")) <= 0)
					track.add(point);
			}
			return Backend.body(track.isEmpty() ? Map.of("result", "该时间段内没有轨迹数据") : Map.of("results", track));
		});
		// the member's trackers, or the ones named
		routes.put("/backweb/carapp/device/appListAll", (b, p) -> success(devices(b, p)));
		// the trackers' status at their last reported point
		routes.put("/backweb/carapp/device/appQueryDeviceStatus", (b, p) -> {
			List<Map<String, Object>> status = new ArrayList<>();
			for (Map<String, Object> device : devices(b, p)) {
				Map<String, Object> vo = new LinkedHashMap<>(device);
				vo.put("deviceId", device.get("id"));
				Map<String, Object> point = last(points(b, "obdHistory", "deviceId", String.valueOf(device.get("id"))), "deviceId")
						.get(String.valueOf(device.get("id")));
				if (point != null)
					vo.putAll(point);
				status.add(vo);
			}
			return success(status);
		});
		// a tracker's points of one day
		routes.put("/backweb/carapp/obdHistory/appQueryObdHistory", (b, p) -> {
			List<Map<String, Object>> day = new ArrayList<>();
			for (Map<String, Object> point : points(b, "obdHistory", "deviceId", p.get("deviceId")))
				if (String.valueOf(point.get("time")).startsWith(p.getOrDefault("queryDate", "?")))
					day.add(point);
			return success(day);
		});
	}

	private static Map<String, Object> success(Object obj) {
		return Map.of("status", "success", "obj", obj);
	}

	/** The member's devices; with a deviceId parameter, only those it lists (comma separated). */
	private static List<Map<String, Object>> devices(Backend b, Map<String, String> p) {
		List<Map<String, Object>> found = new ArrayList<>();
		List<String> ids = p.get("deviceId") == null ? null : Arrays.asList(p.get("deviceId").split(","));
		for (Map<String, Object> device : b.collection("devices"))
			if (String.valueOf(device.get("memberId")).equals(p.get("memberId")) && (ids == null || ids.contains(String.valueOf(device.get("id")))))
				found.add(device);
		return found;
	}

	/** A collection's points whose field has the value, in time order. */
	private static List<Map<String, Object>> points(Backend b, String name, String field, String value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> point : b.collection(name))
			if (String.valueOf(point.get(field)).equals(value))
				found.add(point);
		found.sort(Comparator.comparing(point -> String.valueOf(point.get("time"))));
		return found;
	}

	/** The last point of each key. */
	private static Map<String, Map<String, Object>> last(List<Map<String, Object>> points, String key) {
		Map<String, Map<String, Object>> last = new LinkedHashMap<>();
		for (Map<String, Object> point : points)
			last.put(String.valueOf(point.get(key)), point);
		return last;
	}
}

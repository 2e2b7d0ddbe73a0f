package cn.velnorex.mobile.chat.utils;

import cn.velnorex.mazguard.chat.R;
import cn.velnorex.mobile.chat.model.DevicestatusVO;

/**
 * 车辆地图图标：行驶为绿色、熄火为黄色，按方位角朝右（0-180度）或朝左
 */
public class CarAzimuthAndColor {
	private DevicestatusVO carStatus;

	public CarAzimuthAndColor(DevicestatusVO carStatus) {
		this.carStatus = carStatus;
	}

	public int getIcon() {
		boolean right = (carStatus.getAzimuth() % 360 + 360) % 360 < 180;
		if ("1".equals(carStatus.getStatus())) {
			return right ? R.drawable.ic_car_colorgreen1 : R.drawable.ic_car_colorgreen0;
		}
		return right ? R.drawable.ic_car_coloryellow1 : R.drawable.ic_car_coloryellow0;
	}
}

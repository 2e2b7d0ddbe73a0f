package cn.velnorex.mobile.owner.activity;

/**
 * 远程监听（ActivityOneCarManager 传入 deviceId、categoryId）：保存监听号码并向设备下发监听命令，见 ActivityListenIn
 */
public class ActivityRemoteListener extends ActivityListenIn {
}

package com.tortemex.ipush.protocol.model;

import com.tortemex.ipush.protocol.stream.AbstStream;

import java.util.List;

/**
 * Type 1, client to server: registers the device. Fields: str deviceId, str sysVersion,
 * int32 count and per app {str appId, str appVersion, bool changeFlag}, str tags (",a,b," or
 * null); the message is a JSON object of device details.
 */
public class ReportMsgPacket extends MsgPacket {

	private String deviceId;
	private String sysVersion;
	private List<AppInfo> appInfos;
	private String tags;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public void setAppInfos(List<AppInfo> appInfos) {
		this.appInfos = appInfos;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	@Override
	protected void encodeFields(AbstStream out) throws Exception {
		writeStr(out, deviceId);
		writeStr(out, sysVersion);
		int n = appInfos == null ? 0 : appInfos.size();
		writeInt32(out, n);
		for (int i = 0; i < n; i++) {
			AppInfo info = appInfos.get(i);
			writeStr(out, info.getAppId());
			writeStr(out, info.getAppVersion());
			writeBool(out, info.isChangeFlag());
		}
		writeStr(out, tags);
	}
}

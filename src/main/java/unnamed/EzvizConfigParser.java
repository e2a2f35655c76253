/*
 * Turns a parsed EZVIZ JSON response into a value stored in the shared target, with the work
 * chosen by mode. Mode 0 collects, for one serial, the P2P server list, the KMS key and version,
 * the connection addresses, the status and the switch flags. It packs these with the matching
 * device into a CloudDeviceInfo. Any other mode extracts only the parsed status. convert's return
 * value tells whether target was filled.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EzvizConfigParser implements Converter {
    /**
     * 0 selects full device info; every other value selects the status-only branch.
     */
    public final byte mode;
    public final String serial;
    /**
     * Output slot: convert writes target.value only on the paths that return true.
     */
    public final ApiResponse target;

    public EzvizConfigParser(String serial, ApiResponse target, byte mode) {
        this.mode = mode;
        this.serial = serial;
        this.target = target;
    }

    @Override
    public final Object convert(Object json) {
        switch (mode) {
            case 0: {
                JSONObject jsonObject = (JSONObject) json;
                // 获取 P2P 列表
                JSONObject p2pObject = jsonObject.optJSONObject("P2P");
                JSONArray p2pList = p2pObject != null ? p2pObject.optJSONArray(serial) : null;

                // Without a P2P list for this serial, false is returned and target is left
                // unchanged.
                if (p2pList != null) {
                    // 获取 KMS
                    JSONObject kms = jsonObject.optJSONObject("KMS");
                    JSONObject kmsJson = kms != null ? kms.optJSONObject(serial) : null;

                    // A missing KMS entry is logged and yields null rather than false, a result
                    // distinct from the no-P2P case.
                    if (kmsJson == null) {
                        ErrorLog.log("No KMS entry for EZVIZ device " + serial);
                        return null;
                    }

                    // 获取 CONNECTION, STATUS 和 SWITCH
                    JSONObject connectionJson = jsonObject.optJSONObject("CONNECTION");
                    JSONObject connection = connectionJson != null ? connectionJson.optJSONObject(serial) : null;

                    JSONObject statusJson = jsonObject.optJSONObject("STATUS");
                    JSONObject status = statusJson != null ? statusJson.optJSONObject(serial) : null;

                    // 解析设备列表，获取 matching device
                    List<CloudDevice> devices = EzvizJson.parseDevices(jsonObject);

                    CloudDevice foundDevice = null;
                    for (CloudDevice device : devices) {
                        if (device.serial.equals(serial)) {
                            foundDevice = device;
                            break;
                        }
                    }

                    // matchingDevice stays null when no parsed device has this serial; the
                    // CloudDeviceInfo is built anyway.
                    CloudDevice matchingDevice = foundDevice;
                    List<ServerInfo> servers = EzvizJson.parseServers(p2pList);
                    String secretKey = kmsJson.optString("secretKey");

                    String versionStr = kmsJson.optString("version");
                    // The version must parse as a base-10 integer: "3" gives 3, while "" or "v3"
                    // give null, which is logged and returned as null.
                    Integer numVersion = kotlin.text.StringsKt.toIntOrNull(versionStr, 10);
                    if (numVersion == null) {
                        ErrorLog.log("Invalid EZVIZ KMS version '" + versionStr + '\'');
                        return null;
                    }
                    int versionInt = numVersion.intValue();

                    // 提取连接和状态信息
                    String ipValue;
                    // Without a CONNECTION entry for the serial, the IPs fall back to empty
                    // strings and the port to 0.
                    String wanIp = (connection == null || (ipValue = connection.optString("wanIp")) == null) ? "" : ipValue;
                    String netIp = (connection == null || (ipValue = connection.optString("netIp")) == null) ? "" : ipValue;
                    int netStreamPort = connection != null ? connection.optInt("netStreamPort") : 0;
                    String localIp = (connection == null || (ipValue = connection.optString("localIp")) == null) ? "" : ipValue;
                    // Encryption counts as on only when isEncrypt equals 1; a missing STATUS entry
                    // means false.
                    boolean isEncrypted = status != null && status.optInt("isEncrypt") == 1;

                    // 获取 SWITCH 并提取布尔值
                    JSONObject switchJson = jsonObject.optJSONObject("SWITCH");
                    JSONArray switchList = switchJson != null ? switchJson.optJSONArray(serial) : null;
                    // Switch flags are read by index from this serial's SWITCH array: index 22
                    // feeds alarmSchedule and index 21 feeds defence.
                    Boolean alarmSchedule = EzvizJson.optBooleanFlag(switchList, 22);

                    switchJson = jsonObject.optJSONObject("SWITCH");
                    switchList = switchJson != null ? switchJson.optJSONArray(serial) : null;
                    Boolean defence = EzvizJson.optBooleanFlag(switchList, 21);

                    // 解析状态
                    Integer status2 = EzvizJson.parseStatus(status);

                    // 设置 target.value 为 CloudDeviceInfo
                    this.target.value = new CloudDeviceInfo(
                            matchingDevice,
                            servers,
                            secretKey,
                            versionInt,
                            wanIp,
                            netIp,
                            netStreamPort,
                            localIp,
                            isEncrypted,
                            alarmSchedule,
                            defence,
                            status2
                    );
                    return true;
                }
                return false;
            }
            // Status-only path: returns true with target.value set to the parsed status when
            // STATUS has an entry for the serial, otherwise false.
            default: {
                JSONObject jsonObject = (JSONObject) json;
                // 只解析 STATUS
                JSONObject statusJson = jsonObject.optJSONObject("STATUS");
                if (statusJson != null) {
                    JSONObject status = statusJson.optJSONObject(serial);
                    if (status != null) {
                        this.target.value = EzvizJson.parseStatus(status);
                        return true;
                    }
                }
                return false;
            }
        }
    }
}

/*
 * Holds the parameters for putting a device on Wi-Fi: network name, password, encryption type,
 * user id, match id, language, time zone and QR content. A caller either uses the no-arg
 * constructor and the setters, or the four-argument constructor, which turns a numeric user id
 * into upper-case hex text. It is Serializable, so an instance can be passed whole; the nested
 * enums serialize by name. The Language enum pairs each language with a fixed numeric code.
 */
package com.fenrevo.iotvideo.netconfig;

import java.io.Serializable;

public class NetConfigInfo implements Serializable {
    /** 默认时区 */
    public static final int DEFAULT_TIME_ZONE = 100;
    /** 配网类型，Wi-Fi 加密方式*/
    private EncType encType;
    /** 配网名称 Wi-Fi 用户名 */
    private String wifiName;
    /** 配网密码 Wi-Fi 密码 */
    private String wifiPassword;
    /** 用户id */
    private String userId;
    private String netMatchId;
    private Language language;
    /** 时区 */
    private int timeZone = DEFAULT_TIME_ZONE;
    /** 二维码配网相关数据 */
    private String mQRContent;

    public NetConfigInfo() {
    }

    /**
     * 配网参数
     *
     * @param wifiName     Wi-Fi 名称
     * @param wifiPassword Wi-Fi密码
     * @param encType      Wi-Fi 加密方式
     * @param userId       用户id，以大写十六进制保存
     */
    public NetConfigInfo(String wifiName, String wifiPassword, EncType encType, int userId) {
        // Field initializers run whichever constructor is used, so timeZone is already 100 here.
        this();
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        this.encType = encType;
        // The int is widened to long with sign extension before conversion: 255 gives "FF", but -1
        // gives "FFFFFFFFFFFFFFFF" (16 digits).
        this.userId = Long.toHexString(userId).toUpperCase();
    }

    public EncType getEncType() {
        return encType;
    }

    public Language getLanguage() {
        return language;
    }

    public String getNetMatchId() {
        return netMatchId;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getUserId() {
        return userId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setEncType(EncType encType) {
        this.encType = encType;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setNetMatchId(String netMatchId) {
        this.netMatchId = netMatchId;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    @Override
    public String toString() {
        // Prints every field except mQRContent. Null strings appear as 'null' inside the quotes.
        return "NetConfigInfo{" +
                "encType=" + encType +
                ", wifiName='" + wifiName + '\'' +
                ", wifiPassword='" + wifiPassword + '\'' +
                ", userId='" + userId + '\'' +
                ", netMatchId='" + netMatchId + '\'' +
                ", timeZone=" + timeZone +
                ", language=" + language +
                '}';
    }

    public enum EncType {
        OPEN, // 开放
        WEP,  // WEP认证
        WPA   // WPA
    }

    /**
     * Each constant stores a numeric code in language. Here the codes run 0 to 21 in declaration
     * order, but only the field keeps that code fixed if constants are reordered.
     */
    public enum Language {
        NONE(0),
        English(1),
        Chinese(2),
        Thai(3),
        Vietnamese(4),
        German(5),
        Korean(6),
        French(7),
        Portuguese(8),
        Italian(9),
        Russian(10),
        Japanese(11),
        Spanish(12),
        Polish(13),
        Turkish(14),
        Persian(15),
        Indonesian(16),
        Malay(17),
        Czech(18),
        Slovak(19),
        Dutch(20),
        TraditionalChinese(21);

        Language(int l) {
            this.language = l;
        }

        public final int language;
    }
}

package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The countries offered for a Tuya account (CameraSettingsFragment2's Tuya country list): ISO
 * 3166 region code -> international calling code, the form the Tuya login and its store take
 * (LoginTuyaActivity's picker, "tuya_accounts" country_code, default "1"). The calling codes are
 * the ITU-T E.164 assignments. Where several regions share a code, the first listed is the one a
 * stored code reads back as.
 */
public final class TuyaCountries {
    public static final Map<String, String> CODES = new LinkedHashMap<>();

    static {
        String table = "US1,RU7,GB44,AU61,RE262,GP590,NO47,FI358,"
                + "AF93,AL355,DZ213,AS1,AD376,AO244,AI1,AG1,AR54,AM374,AW297,AT43,AZ994,BS1,BH973,BD880,BB1,"
                + "BY375,BE32,BZ501,BJ229,BM1,BT975,BO591,BA387,BW267,BR55,BN673,BG359,BF226,BI257,KH855,CM237,"
                + "CA1,CV238,KY1,CF236,TD235,CL56,CN86,CO57,KM269,CG242,CD243,CK682,CR506,CI225,HR385,CU53,CY357,"
                + "CZ420,DK45,DJ253,DM1,DO1,EC593,EG20,SV503,GQ240,ER291,EE372,ET251,FO298,FJ679,FR33,GF594,"
                + "PF689,GA241,GM220,GE995,DE49,GH233,GI350,GR30,GL299,GD1,GU1,GT502,GN224,GW245,GY592,HT509,"
                + "HN504,HK852,HU36,IS354,IN91,ID62,IR98,IQ964,IE353,IL972,IT39,JM1,JP81,JO962,KZ7,KE254,KI686,"
                + "KR82,KW965,KG996,LA856,LV371,LB961,LS266,LR231,LY218,LI423,LT370,LU352,MO853,MK389,MG261,"
                + "MW265,MY60,MV960,ML223,MT356,MH692,MQ596,MR222,MU230,YT262,MX52,FM691,MD373,MC377,MN976,"
                + "ME382,MS1,MA212,MZ258,MM95,NA264,NR674,NP977,NL31,NC687,NZ64,NI505,NE227,NG234,NU683,MP1,"
                + "OM968,PK92,PW680,PS970,PA507,PG675,PY595,PE51,PH63,PL48,PT351,PR1,QA974,RO40,RW250,KN1,LC1,"
                + "VC1,WS685,SM378,ST239,SA966,SN221,RS381,SC248,SL232,SG65,SK421,SI386,SB677,SO252,ZA27,SS211,"
                + "ES34,LK94,SD249,SR597,SZ268,SE46,CH41,SY963,TW886,TJ992,TZ255,TH66,TL670,TG228,TO676,TT1,"
                + "TN216,TR90,TM993,TC1,TV688,UG256,UA380,AE971,UY598,UZ998,VU678,VE58,VN84,VG1,VI1,YE967,"
                + "ZM260,ZW263";
        for (String entry : table.split(",")) {
            CODES.put(entry.substring(0, 2), entry.substring(2));
        }
    }

    private TuyaCountries() {
    }

    /** The region a calling code reads back as (the first listed with that code), or null. */
    public static String regionOf(String callingCode) {
        for (Map.Entry<String, String> entry : CODES.entrySet()) {
            if (entry.getValue().equals(callingCode)) {
                return entry.getKey();
            }
        }
        return null;
    }
}

// Part of the stand-in for the app's backend server (see Backend): one account as the server keeps
// it. Its profile fields are named as the app's UserInfoBean reads them, so it is sent as it is.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One account: login, profile, mood state, coins and the third-party accounts bound to it.
 */
public class User {
    public long uid;
    /** The number the app's code-login flow keeps and signs in again with (URL_LOGIN_CODE_AUTO). */
    public String userNo;
    public String nickName = "";
    public int sex;
    public String birthdate = "";
    public int height;
    public int weight;
    public int areaCode;
    public String address = "";
    public String headPath = "";
    public String mobile;
    public String account;
    public String email = "";
    public String regTime;
    /** Whether the first-time profile was filled in: 0 not yet, 1 done (LoginBean updateInfoType). */
    public transient int updateInfoType;
    /** The password as typed (the app sends it Base64-encoded); "" when there is none. */
    public transient String password = "";
    /** Mood state chosen on the Mine page, as the numeric string UserData.status carries. */
    public transient String status = "0";
    public transient int umoney;
    /** Bound third-party accounts: platform type ("4" WeChat, "5" QQ) to that platform's code. */
    public transient Map<String, String> thirdParty = new LinkedHashMap<>();
}

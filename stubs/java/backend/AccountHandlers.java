// Part of the stand-in for the app's backend server (see Backend): the account paths: SMS codes,
// register, logins (password, SMS code, stored user number, third party), passwords, profile,
// avatar, Mine page data and mood, keep-alive, system config, push token, bound accounts, clearing
// data, deleting the account and logging out.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The account area. Passwords arrive Base64-encoded as OkhttpUtils sends them. A phone number must
 * be 11 digits starting with 1. SMS codes are written to the log; register, reset and bind-phone are
 * only taken after the code of that purpose (operType 1, 2, 3) was verified.
 */
public class AccountHandlers {
    /** SMS purposes as the app's operType: register, forgot password, bind phone; and code login. */
    static final String OPER_REGISTER = "1";
    static final String OPER_FORGOT = "2";
    static final String OPER_BIND = "3";
    static final String OPER_LOGIN = "login";

    private final Backend backend;
    private final State state;
    /** Phones whose SMS code of a purpose was verified: "mobile/operType". */
    private final Set<String> verified = new HashSet<>();
    /** Third-party codes seen at sign-in without a bound account, with their platform's bind type. */
    private final Map<String, String> pendingThirdParty = new HashMap<>();
    /** Push tokens sent, by user id (0 before any login). */
    public final Map<Long, String> pushTokens = new HashMap<>();

    public AccountHandlers(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    public void register() {
        backend.on("/get/code", this::getCode);
        backend.on("/get/code/login", this::getCodeLogin);
        backend.on("/verify/code", this::verifyCode);
        backend.on("/check/mobile", this::checkMobile);
        backend.on("/register", this::registerUser);
        backend.on("/login", this::login);
        backend.on("/login/code", this::loginCode);
        backend.on("/login/code/auto", this::loginCodeAuto);
        backend.on("/login/thirdparty", this::loginThirdParty);
        backend.on("/bind/phone", this::bindPhone);
        backend.on("/reset/password", this::resetPassword);
        backend.on("/update/psw", this::resetPassword);
        backend.on("/modify/pwd", this::modifyPassword);
        backend.on("/get/user/info", r -> r.user());
        backend.on("/modify/user/info", this::modifyUserInfo);
        backend.on("/upload/head/pic", this::uploadHeadPic);
        backend.on("/get/user/data", this::getUserData);
        backend.on("/update/user/state", this::updateUserState);
        backend.on("/fetch/new/notice", this::fetchNewNotice);
        backend.on("/send/hand/msg", r -> {
            r.user();
            return null;
        });
        backend.on("/get/system/config", r -> orEmpty(backend.content("systemConfig")));
        backend.on("/push/token", this::pushToken);
        backend.on("/get/bind", this::getBind);
        backend.on("/bind/account", this::bindAccount);
        backend.on("/unbind/account", this::unbindAccount);
        backend.on("/clear/data", this::clearData);
        backend.on("/unregister/account", this::unregisterAccount);
        backend.on("/logout", this::logout);
    }

    // ------------------------------------------------------------------ SMS codes

    private Object getCode(Request r) throws Backend.Refused {
        String mobile = phone(r);
        String operType = r.required("operType");
        User user = state.userByMobile(mobile);
        if (OPER_REGISTER.equals(operType) && user != null) {
            throw new Backend.Refused(2, "该手机号已注册");
        }
        if (OPER_FORGOT.equals(operType) && user == null) {
            throw new Backend.Refused(3, "该手机号未注册");
        }
        sendSms(mobile, operType);
        return null;
    }

    private Object getCodeLogin(Request r) throws Backend.Refused {
        sendSms(phone(r), OPER_LOGIN);
        return null;
    }

    private void sendSms(String mobile, String operType) {
        String code = state.newSmsCode(mobile, operType);
        backend.log("SMS code " + code + " to " + mobile + " operType " + operType);
    }

    /**
     * Checks a code; data.result is 0 when the phone has no account yet and 1 when it has (the
     * bind-phone screen asks for a password only in the first case).
     */
    private Object verifyCode(Request r) throws Backend.Refused {
        String mobile = phone(r);
        String operType = r.required("operType");
        if (!state.checkSmsCode(mobile, operType, r.param("verifyCode"))) {
            throw new Backend.Refused(4, "验证码错误");
        }
        verified.add(mobile + "/" + operType);
        JsonObject data = new JsonObject();
        data.addProperty("result", state.userByMobile(mobile) == null ? 0 : 1);
        return data;
    }

    /** data.ret is 0 when the phone has no account yet, 1 when it has. */
    private Object checkMobile(Request r) throws Backend.Refused {
        JsonObject data = new JsonObject();
        data.addProperty("ret", state.userByMobile(phone(r)) == null ? 0 : 1);
        return data;
    }

    // ------------------------------------------------------------------ register and logins

    private Object registerUser(Request r) throws Backend.Refused {
        String mobile = phone(r);
        String password = password(r.required("password"));
        if (state.userByMobile(mobile) != null) {
            throw new Backend.Refused(2, "该手机号已注册");
        }
        if (!verified.remove(mobile + "/" + OPER_REGISTER)) {
            throw new Backend.Refused(4, "请先验证手机号");
        }
        checkPassword(password);
        User user = state.createUser(mobile, password);
        backend.log("registered uid " + user.uid + " mobile " + mobile);
        return null;
    }

    private Object login(Request r) throws Backend.Refused {
        String account = r.required("account");
        String password = password(r.required("password"));
        User user = state.userByMobile(account);
        if (user == null) {
            throw new Backend.Refused(3, "该手机号未注册");
        }
        if (user.password.isEmpty() || !user.password.equals(password)) {
            throw new Backend.Refused(5, "账号或密码错误");
        }
        return loginReply(user);
    }

    /** Signs in with an SMS code; a phone without an account gets one (profile still to fill in). */
    private Object loginCode(Request r) throws Backend.Refused {
        String mobile = phone(r);
        if (!state.checkSmsCode(mobile, OPER_LOGIN, r.param("code"))) {
            throw new Backend.Refused(4, "验证码错误");
        }
        User user = state.userByMobile(mobile);
        if (user == null) {
            user = state.createUser(mobile, "");
            backend.log("registered uid " + user.uid + " mobile " + mobile + " by SMS code");
        }
        return loginReply(user);
    }

    /** Signs in again with the user number the app kept from its SMS-code login. */
    private Object loginCodeAuto(Request r) throws Backend.Refused {
        User user = state.userByNo(r.required("userNo"));
        if (user == null) {
            throw new Backend.Refused(3, "账号不存在");
        }
        return loginReply(user);
    }

    /** A new login: token and ids both at the top level and in data, as LoginBean reads them. */
    private Backend.Reply loginReply(User user) {
        String token = state.newToken(user);
        return new Backend.Reply(0, "登录成功", loginData(user, token))
                .with("userId", user.uid).with("token", token);
    }

    private JsonObject loginData(User user, String token) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("token", token);
        data.addProperty("loginId", user.uid + "-" + token.substring(0, 8));
        data.addProperty("userNo", user.userNo);
        data.addProperty("updateInfoType", user.updateInfoType);
        return data;
    }

    /**
     * A third-party sign-in: data.result 1 with ret_data when the code is bound to an account,
     * else result 0 (the app then binds a phone).
     */
    private Object loginThirdParty(Request r) throws Backend.Refused {
        String regCode = r.required("regCode");
        String type = bindType(r.required("regType"));
        JsonObject data = new JsonObject();
        User user = state.userByThirdParty(type, regCode);
        if (user == null) {
            pendingThirdParty.put(regCode, type);
            data.addProperty("result", 0);
        } else {
            data.addProperty("result", 1);
            data.add("ret_data", loginData(user, state.newToken(user)));
        }
        return data;
    }

    /**
     * Binds the third-party code of an earlier sign-in to a phone: to its account, or to a new one
     * with the password given. Answers as a login.
     */
    private Object bindPhone(Request r) throws Backend.Refused {
        String mobile = phone(r);
        String regCode = r.required("regCode");
        String type = pendingThirdParty.get(regCode);
        if (type == null) {
            throw new Backend.Refused(6, "第三方账号无效，请重新登录");
        }
        if (!verified.remove(mobile + "/" + OPER_BIND)) {
            throw new Backend.Refused(4, "请先验证手机号");
        }
        User user = state.userByMobile(mobile);
        if (user == null) {
            String password = password(r.required("password"));
            checkPassword(password);
            user = state.createUser(mobile, password);
        }
        user.thirdParty.put(type, regCode);
        pendingThirdParty.remove(regCode);
        return loginData(user, state.newToken(user));
    }

    // ------------------------------------------------------------------ passwords

    /** Sets a new password after the forgot-password code was verified. */
    private Object resetPassword(Request r) throws Backend.Refused {
        String mobile = phone(r);
        String password = password(r.required("password"));
        User user = state.userByMobile(mobile);
        if (user == null) {
            throw new Backend.Refused(3, "该手机号未注册");
        }
        if (!verified.remove(mobile + "/" + OPER_FORGOT)) {
            throw new Backend.Refused(4, "请先验证手机号");
        }
        checkPassword(password);
        user.password = password;
        return null;
    }

    private Object modifyPassword(Request r) throws Backend.Refused {
        User user = r.user();
        String oldPassword = password(r.required("oldPassword"));
        String newPassword = password(r.required("newPassword"));
        if (!user.password.equals(oldPassword)) {
            throw new Backend.Refused(5, "原密码错误");
        }
        checkPassword(newPassword);
        user.password = newPassword;
        return null;
    }

    // ------------------------------------------------------------------ profile and Mine page

    private Object modifyUserInfo(Request r) throws Backend.Refused {
        User user = r.user();
        String nickName = r.param("nickName");
        if (nickName != null && !nickName.trim().isEmpty()) {
            user.nickName = nickName.trim();
        }
        user.sex = r.intParam("sex", user.sex);
        user.height = r.intParam("height", user.height);
        user.weight = r.intParam("weight", user.weight);
        if (r.param("birthdate") != null) {
            user.birthdate = r.param("birthdate");
        }
        user.areaCode = r.intParam("areaCode", user.areaCode);
        if (r.param("address") != null) {
            user.address = r.param("address");
        }
        user.updateInfoType = 1;
        return null;
    }

    /** Keeps the address of an uploaded avatar; it must be a file stored by the upload replacement. */
    private Object uploadHeadPic(Request r) throws Backend.Refused {
        User user = r.user();
        String url = r.required("fileUrl");
        String prefix = backend.host() + "/files/";
        if (!url.startsWith(prefix) || !state.files.containsKey(url.substring(prefix.length()))) {
            throw new Backend.Refused(7, "头像文件不存在");
        }
        user.headPath = url;
        return null;
    }

    private Object getUserData(Request r) throws Backend.Refused {
        User user = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("status", user.status);
        data.addProperty("myUMoney", user.umoney);
        data.addProperty("nickName", user.nickName);
        data.addProperty("headUrl", user.headPath);
        JsonElement list = backend.content("umoneyResList");
        data.add("umoneyResList", list == null ? new JsonArray() : list);
        return data;
    }

    private Object updateUserState(Request r) throws Backend.Refused {
        User user = r.user();
        user.status = String.valueOf(r.intParam("status", 0));
        return null;
    }

    /** Notices newer than lastMaxId, from the content file's "notices". */
    private Object fetchNewNotice(Request r) throws Backend.Refused {
        r.user();
        int last = r.intParam("lastMaxId", 0);
        JsonArray answer = new JsonArray();
        JsonElement notices = backend.content("notices");
        if (notices != null) {
            for (JsonElement e : notices.getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsInt() > last) {
                    answer.add(e);
                }
            }
        }
        return answer;
    }

    private Object pushToken(Request r) throws Backend.Refused {
        String token = r.required("token");
        User user = r.userOrNull();
        pushTokens.put(user == null ? 0L : user.uid, token);
        return null;
    }

    // ------------------------------------------------------------------ bound accounts

    /** One entry per platform of the security screen: type "0" WeChat, "1" QQ; isBinding "1" bound. */
    private Object getBind(Request r) throws Backend.Refused {
        User user = r.user();
        JsonArray list = new JsonArray();
        for (String type : new String[]{"0", "1"}) {
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("isBinding", user.thirdParty.containsKey(type) ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    private Object bindAccount(Request r) throws Backend.Refused {
        User user = r.user();
        String type = bindType(r.required("type"));
        String regCode = r.required("regCode");
        User other = state.userByThirdParty(type, regCode);
        if (other != null && other != user) {
            throw new Backend.Refused(8, "该账号已绑定其他用户");
        }
        user.thirdParty.put(type, regCode);
        return null;
    }

    private Object unbindAccount(Request r) throws Backend.Refused {
        User user = r.user();
        user.thirdParty.remove(bindType(r.required("type")));
        return null;
    }

    // ------------------------------------------------------------------ clear, delete, log out

    private Object clearData(Request r) throws Backend.Refused {
        User user = r.user();
        backend.clearUserData(user.uid);
        user.status = "0";
        backend.log("cleared data of uid " + user.uid);
        return null;
    }

    private Object unregisterAccount(Request r) throws Backend.Refused {
        User user = r.user();
        backend.clearUserData(user.uid);
        state.removeUser(user);
        backend.log("deleted account uid " + user.uid);
        return null;
    }

    /** Ends the login of the token sent; answers success also when it had ended already. */
    private Object logout(Request r) {
        String token = r.token();
        if (token != null) {
            state.endToken(token);
        }
        return null;
    }

    // ------------------------------------------------------------------ rules

    /** The mobile parameter, refused unless it is 11 digits starting with 1. */
    private static String phone(Request r) throws Backend.Refused {
        String mobile = r.required("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Refused(1, "手机号格式不正确");
        }
        return mobile;
    }

    /** Decodes a password as the app sends it (Base64 of its bytes). */
    private static String password(String base64) throws Backend.Refused {
        if (base64.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Backend.Refused(1, "密码格式不正确");
        }
    }

    /** At least 6 characters, no spaces. */
    private static void checkPassword(String password) throws Backend.Refused {
        if (password.length() < 6 || password.contains(" ")) {
            throw new Backend.Refused(1, "密码至少6位，且不能包含空格");
        }
    }

    /**
     * The bind type of a platform: the sign-in's regType 4 (WeChat) and 5 (QQ) are the security
     * screen's "0" and "1"; other values are kept as they are.
     */
    static String bindType(String type) {
        switch (type.trim()) {
            case "4":
                return "0";
            case "5":
                return "1";
            default:
                return type.trim();
        }
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonObject() : e;
    }
}

/*
 * Wraps the app's server endpoints as static calls. Most methods turn their arguments into a
 * string map or a query string and pass it, with the caller's OkHttp Callback, to OkhttpHelper's
 * post, get or postJson. The reply reaches the caller only through that Callback. A second group
 * talks to a separate sleep-data server: it signs each call with an MD5 of a stored secret plus
 * the current Unix seconds, and it reads the token, sid and upload token from UserInfoManager at
 * call time. Files go out through a Qiniu UploadManager kept in a static field. parseUrl,
 * downloadAvatar and uploadSpo2 do local work beyond packing parameters: they swap hosts, cache a
 * file and flatten oximeter data.
 */
package com.welnelix.umindsleep.http;

import android.net.Uri;
import android.util.Base64;

import com.welnelix.umindsleep.AppContext;
import com.welnelix.umindsleep.config.Constants;
import com.welnelix.umindsleep.entity.ES_FILE_TYPE;
import com.welnelix.umindsleep.entity.ThirdPartyUserInfoEntity;
import com.welnelix.umindsleep.model.report.ReportFailStep;
import com.welnelix.umindsleep.service.AlphaDataService;
import com.welnelix.umindsleep.utils.EncryptUtil;
import com.welnelix.umindsleep.utils.FileUtil;
import com.welnelix.umindsleep.utils.LogUtil;
import com.welnelix.umindsleep.utils.SPHelper;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.UserInfoManager;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.syrafen.sm702blesdk.bean.Spo2File;
import com.syrafen.sm702blesdk.scanner.SleepDevice;
import com.syrafen.sm702blesdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Static-only request helper with no instance state. Its one mutable field is the lazily built
 * uploadManager, which every uploadFileToQiNiu call shares.
 */
public class OkhttpUtils {
    /**
     * Two separate groups of public int codes. ACTION_LIKE and TYPE_ACTION share the value 1, so a
     * value from one group must not be read as a member of the other.
     */
    public static final int ACTION_DISLIKE = 2;
    public static final int ACTION_LIKE = 1;
    public static final int TYPE_ACTION = 1;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_POPULAR = 0;
    /**
     * Log tag made of "ES" plus the simple class name, which gives "ESOkhttpUtils". Renaming the
     * class changes the tag that log filters match on.
     */
    private static final String TAG = "ES" + OkhttpUtils.class.getSimpleName();

    /**
     * Swaps the host part of a URL between the debug and release base addresses. The URL comes
     * back unchanged when AppContext reports isEs() as false, or when the URL contains neither
     * base.
     */
    public static String parseUrl(String tempUrl) {
        String realUrl = tempUrl;
        // Host rewriting only applies in the isEs() mode. Outside it, tempUrl is returned exactly
        // as given.
        if (AppContext.getInstance().isEs()) {
            // Reads the SERVER_RELEASE preference and defaults to true when nothing is stored. So
            // on a fresh install, the first branch runs and the URL is mapped toward the release
            // bases.
            boolean isDebug = SPHelper.getBoolean("SERVER_RELEASE", true);
            if (isDebug) {
                // String.replace swaps every occurrence. A URL such as URL_HOST_DEBUG + "/api"
                // becomes URL_HOST_RELEASE + "/api". The second replace then handles the web base
                // separately, because the two bases are different constants.
                realUrl = realUrl.replace(Constants.URL_HOST_DEBUG, Constants.URL_HOST_RELEASE);
                realUrl = realUrl.replace(Constants.URL_WEB_BASE_DEBUG, Constants.URL_WEB_BASE_RELEASE);

            } else {
                // Mirror of the branch above. When the preference holds false, release bases are
                // mapped back to debug bases, so calling parseUrl on an already-rewritten URL
                // leaves it stable for that setting.
                realUrl = realUrl.replace(Constants.URL_HOST_RELEASE, Constants.URL_HOST_DEBUG);
                realUrl = realUrl.replace(Constants.URL_WEB_BASE_RELEASE, Constants.URL_WEB_BASE_DEBUG);
            }
        }
        return realUrl;
    }

    /**
     * 用户登录请求
     *
     * @param account  手机号/邮箱/用户名
     * @param psw      密码
     * @param callback 回调
     */
    public static void login(String account, String psw, Callback callback) {

        // Base64.DEFAULT output ends with a newline, for example "abc" encodes to "YWJj\n". The
        // trim on the next put strips it, so the server receives "YWJj". getBytes uses the
        // platform default charset.
        String base64PWD = Base64.encodeToString(psw.getBytes(), Base64.DEFAULT);
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", base64PWD.trim());
        // Posts to URL_LOGIN through the shared OkhttpHelper instance. Nothing is returned here;
        // success or failure is reported only through the callback.
        OkhttpHelper.getInstance().post(Constants.URL_LOGIN, map, callback);
    }

    /**
     * 用户登录请求
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param callback 回调
     */
    public static void loginCode(String mobile, String code, Callback callback) {

        // Unlike login, the verification code is sent as plain text under "code", with no Base64
        // step.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        OkhttpHelper.getInstance().post(Constants.URL_LOGIN_CODE, map, callback);
    }

    /**
     * 个人信息请求
     */
    public static void getUserInfo(Callback callback) {
        // Passes a null map rather than an empty one. How that body is built is left to
        // OkhttpHelper.post.
        OkhttpHelper.getInstance().post(Constants.URL_GET_USER_INFO, null, callback);
    }


    /**
     * 获取用户相关状态
     */
    public static void getUserData(Callback callback) {
        // Plain GET with no query parameters. The user is identified by whatever OkhttpHelper
        // attaches to its requests, not by anything added here.
        OkhttpHelper.getInstance().get(Constants.URL_GET_USER_DATA, callback);
    }

    /**
     * 修改用户状态
     *
     * @param state    需要修改的用户状态
     * @param callback 回调
     */
    public static void updateUserState(int state, Callback callback) {
        // The int state is sent as its decimal string under the key "status", for example 3
        // becomes "3". The value is logged before the post so it shows in the log even if the
        // request later fails.
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(state));
        LogUtil.i(TAG, "updateUserState " + state);
        OkhttpHelper.getInstance().post(Constants.URL_UPDATE_USER_STATE, map, callback);
    }

    /**
     * 第三方登录
     *
     * @param callback 回调
     */
    public static void thirdPatyLogin(ThirdPartyUserInfoEntity result, Callback callback) {
        // Copies the third-party profile into form fields. The numeric platform type and gender go
        // through String.valueOf, so they arrive as digit strings such as "1". String getters are
        // put as returned, including null.
        Map<String, String> map = new HashMap<>();
        map.put("regCode", result.getUserId());
        map.put("regType", String.valueOf(result.getTypePlatform()));
        map.put("nickName", result.getUserName());
        map.put("sex", String.valueOf(result.getUserGender()));
        map.put("remoteUrl", result.getUserAvatar());
        map.put("birthdate", result.getUserBirthdate());
        OkhttpHelper.getInstance().post(Constants.URL_LOGIN_THIRDPARTY, map, callback);
    }

    /**
     * 免密登录
     *
     * @param regCode  第三方绑定的code(微信为unionId,微博和qq为openId)
     * @param regType  0 微信 1qq 3微博
     * @param callback 回调
     */
    public static void thirdPartAutoLogin(String regCode, int regType, Callback callback) {
        // Auto-login reuses the third-party login endpoint with the same six keys. The profile
        // fields are filled with empty strings and sex with "0", so the server always sees a
        // complete field set.
        Map<String, String> map = new HashMap<>();
        map.put("regCode", regCode);
        map.put("regType", String.valueOf(regType));
        map.put("nickName", "");
        map.put("sex", String.valueOf(0));
        map.put("remoteUrl", "");
        map.put("birthdate", "");
        OkhttpHelper.getInstance().post(Constants.URL_LOGIN_THIRDPARTY, map, callback);
    }

    /**
     * 免密登录
     *
     * @param userNo   手机号/邮箱/用户名
     * @param callback 回调
     */
    public static void codeAutoLogin(String userNo, Callback callback) {
        // Sends only the stored account identifier under userNo. No password or code is included
        // in this request.
        Map<String, String> map = new HashMap<>();
        map.put("userNo", userNo);
        OkhttpHelper.getInstance().post(Constants.URL_LOGIN_CODE_AUTO, map, callback);
    }


    /**
     * 获取验证码
     */
    public static Call getCode(String phone, int operType, Callback callback) {
        // Returns the Call that OkhttpHelper.post gives back, so the caller can keep it and cancel
        // the code request, for example when a screen closes. operType is sent as its decimal
        // string.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("operType", String.valueOf(operType));
        return OkhttpHelper.getInstance().post(Constants.URL_GET_CODE, map, callback);
    }

    /**
     * Same shape as getCode but without operType, and posted to the login-code endpoint.
     */
    public static Call getCodeLogin(String phone, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        return OkhttpHelper.getInstance().post(Constants.URL_GET_CODE_LOGIN, map, callback);
    }

    /**
     * 验证手机号
     *
     * @param phone    手机号
     * @param code     验证码
     * @param callback 回调
     */
    public static void verifyCode(String phone, String code, int operType, Callback callback) {
        // The code is sent under the key "verifyCode", while loginCode sends it under "code". Each
        // endpoint expects its own key name.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verifyCode", code);
        map.put("operType", String.valueOf(operType));
        OkhttpHelper.getInstance().post(Constants.URL_VERIFY_CODE, map, callback);
    }

    /**
     * 提交验证码与密码 (注册)
     *
     * @param phone    手机号
     * @param pwd      密码
     * @param callback 回调
     */
    public static void register(String phone, String pwd, Callback callback) {
        // Registration encodes the password exactly as login does: Base64.DEFAULT, then trim to
        // drop the trailing newline. Both calls must stay in step or a registered password would
        // not match at login.
        String base64PWD = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", base64PWD.trim());
        OkhttpHelper.getInstance().post(Constants.URL_REGISTER, map, callback);
    }

    /**
     * 提交手机号,验证码与密码 (第三方绑定)
     *
     * @param phone    手机号
     * @param pwd      密码
     * @param callback 回调
     * @param regCode  第三方方绑定的code(微信为unionId,微博和qq为openId)
     */
    public static void bindPhone(String phone, String regCode, String pwd, Callback callback) {
        // Binds a phone to a third-party account. The password is Base64-encoded and trimmed like
        // the other password calls, and regCode links the request to the third-party identity.
        String base64PWD = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", base64PWD.trim());
        map.put("regCode", regCode);
        OkhttpHelper.getInstance().post(Constants.URL_BIND_PHONE, map, callback);
    }

    /**
     * 提交手机号 验证码 和新密码 (重置密码)
     *
     * @param phone    手机号
     * @param pwd      新密码
     * @param callback 回调
     */
    public static void resetPassword(String phone, String pwd, Callback callback) {
        // Sends the new password Base64-encoded and trimmed, keyed by mobile, to the reset
        // endpoint. logInOutResetPassword builds the identical map but posts it to URL_UPDATE_PSW.
        String base64PWD = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", base64PWD.trim());
        OkhttpHelper.getInstance().post(Constants.URL_RESET_PASSWORD, map, callback);
    }

    /**
     * 修改密码
     *
     * @param oldPwd   旧密码
     * @param newPwd   新密码
     * @param callback 回调
     */
    public static void modifyPassword(String oldPwd, String newPwd, Callback callback) {
        // Each password is encoded on its own and trimmed on its own. If one value's newline were
        // left in, the server would compare a different string for that field.
        String base64PWD1 = Base64.encodeToString(oldPwd.getBytes(), Base64.DEFAULT);
        String base64PWD2 = Base64.encodeToString(newPwd.getBytes(), Base64.DEFAULT);
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", base64PWD1.trim());
        map.put("newPassword", base64PWD2.trim());
        OkhttpHelper.getInstance().post(Constants.URL_MODIFY_PWD, map, callback);
    }

    /**
     * 修改用户信息
     *
     * @param nickName 昵称
     * @param sex      性别
     * @param weight   体重
     * @param height   身高
     * @param birthday 生日
     * @param areaCode 地区
     * @param address  详细地址
     * @param callback 回调
     */
    public static void modifyUserInfo(String nickName, int sex, int weight, int height, String
            birthday, int areaCode, String address, Callback callback) {
        // All ints are sent as decimal strings, for example a weight of 65 becomes "65". birthday
        // and address are put as given, including null.
        Map<String, String> map = new HashMap<>();
        map.put("nickName", nickName);
        map.put("sex", String.valueOf(sex));
        map.put("weight", String.valueOf(weight));
        map.put("height", String.valueOf(height));
        map.put("birthdate", birthday);
        map.put("areaCode", String.valueOf(areaCode));
        map.put("address", address);
        OkhttpHelper.getInstance().post(Constants.URL_MODIFY_USER_INFO, map, callback);
    }

    /**
     * 获取七牛上传凭证
     *
     * @param bucketName 空间名称
     * @param callback   回调
     */
    public static void getUploadToken(String bucketName, int bucketType, Callback callback) {
        // Asks the server for an upload token for the named bucket. bucketType is sent as its
        // decimal string next to bucketName.
        Map<String, String> map = new HashMap<>();
        map.put("bucketName", bucketName);
        map.put("bucketType", String.valueOf(bucketType));
        OkhttpHelper.getInstance().post(Constants.URL_QINIU_UPLOAD_TOKEN, map, callback);
    }

    /**
     * 上传头像到服务器
     *
     * @param fileUrl       文件完整路径名称
     * @param resSize       文件大小
     * @param contentType   文件类型
     * @param resRealName   文件真实名称
     * @param resOriginName 文件原始名称
     * @param callback      回调
     */
    public static void uploadAvatar(String fileUrl, int resSize, String contentType, String
            resRealName,
                                    String resOriginName, Callback callback) {
        // String.valueOf on a String argument returns the text "null" when the value is null. So a
        // missing contentType or name arrives as the literal "null" rather than being omitted.
        // resSize is sent in decimal.
        Map<String, String> map = new HashMap<>();
        map.put("fileUrl", fileUrl);
        map.put("resSize", String.valueOf(resSize));
        map.put("contentType", String.valueOf(contentType));
        map.put("resRealName", String.valueOf(resRealName));
        map.put("resOriginName", String.valueOf(resOriginName));
        OkhttpHelper.getInstance().post(Constants.URL_UPLOAD_HEAD_PIC, map, callback);
    }


    /**
     * 获取绑定账号集合列表
     *
     * @param callback 回调
     */
    public static void getBindAccount(Callback callback) {
        // Plain GET to the bind-list URL with no parameters.
        String url = Constants.URL_GET_BIND;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 绑定账号
     *
     * @param regCode  账号
     * @param type     0:微信，1:QQ,2:FACEBOOK,3:微博,4:GOOGLE,
     * @param callback 回调
     */
    public static void bindAccount(String regCode, String type, Callback callback) {
        // type is already a String here and is sent unchanged. The caller must pass the platform
        // code in the form listed in the Javadoc, for example "0" or "3".
        String url = Constants.URL_BIND_ACCOUNT;
        Map<String, String> map = new HashMap<>();
        map.put("regCode", regCode);
        map.put("type", type);
        OkhttpHelper.getInstance().post(url, map, callback);
    }

    /**
     * 解绑
     *
     * @param type     0:微信，1:QQ,2:FACEBOOK,3:微博,4:GOOGLE,
     * @param callback 回调
     */
    public static void unbindAccount(String type, Callback callback) {
        // Unbinding needs only the platform type; no regCode is sent.
        String url = Constants.URL_UNBIND_ACCOUNT;
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        OkhttpHelper.getInstance().post(url, map, callback);
    }

    /**
     * 清除睡眠、日记数据
     *
     * @param callback 回调
     */
    public static void clearData(Callback callback) {
        // Data clearing is triggered by a bare GET with no body and no parameters.
        String url = Constants.URL_CLEAR_DATA;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 注销账号
     *
     * @param callback 回调
     */
    public static void unregister(Callback callback) {
        // Account removal is also a bare GET. The callback is the only place to learn whether it
        // succeeded.
        String url = Constants.URL_UNREGISTER_ACCOUNT;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 提交文件并返回资源文件
     *
     * @param rawFile  文件
     * @param sleepId  睡眠id
     * @param callback 回调
     */
    public static void uploadSM702(String rawFile, String sleepId, Callback callback) {
        // Posts the raw file reference and the sleep id together, so the server can attach the
        // file to that sleep record.
        Map<String, String> map = new HashMap<>();
        map.put("rawFile", rawFile);
        map.put("sleepId", sleepId);
        OkhttpHelper.getInstance().post(Constants.URL_UPLOAD_FILE_TO_SM702, map, callback);
    }

    /**
     * 上传特征文件url
     */
    public static void uploadFeatureUrl(String url, SleepDevice sleepDevice, Callback callback) {
        // The file name is appended to the query string without URL encoding. A name containing
        // "&" or a space would therefore change the query the server reads.
        String featureUrl =
                Constants.URL_ALGO + "?fileName=" + url;

        // When isHst() returns true, the base switches to URL_ALGO_CE, and the same fileName query
        // is kept.
        if (sleepDevice.isHst()) {
            featureUrl =
                    Constants.URL_ALGO_CE + "?fileName=" + url;
        }

        // This overload posts with a null map, so the file name in the URL is the only data sent.
        OkhttpHelper.getInstance().post(featureUrl, null, callback);
    }

    /**
     * Same URL choice as the overload above, but it adds the two strings as form fields in the
     * post body instead of sending no map.
     */
    public static void uploadFeatureUrl(String url, SleepDevice sleepDevice, String bodyRankStr,
                                        String
                                                bodyMoveStr, Callback callback) {
        String featureUrl =
                Constants.URL_ALGO + "?fileName=" + url;

        if (sleepDevice.isHst()) {
            featureUrl =
                    Constants.URL_ALGO_CE + "?fileName=" + url;
        }
        Map<String, String> map = new HashMap<>();
        map.put("bodyRankStr", bodyRankStr);
        map.put("bodyMoveStr", bodyMoveStr);

        OkhttpHelper.getInstance().post(featureUrl, map, callback);
    }


    /**
     * 问题反馈
     *
     * @param callback 回调
     */
    public static void feedback(String content, String phone, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("submitContent", content);
        map.put("phone", phone);
        OkhttpHelper.getInstance().post(Constants.URL_FEEDBACK, map, callback);
    }

    /**
     * 检查app版本
     *
     * @param callback 回调
     */
    public static void checkVersion(Callback callback) {
        // Sends an empty map rather than null. The version check itself relies on whatever
        // OkhttpHelper adds to requests.
        HashMap<String, String> map = new HashMap<>();
        OkhttpHelper.getInstance().post(Constants.URL_CHECK_VERSION, map, callback);
    }

    /**
     * Sends the three codes as given, as three separate fields.
     */
    public static void newCheckVersion(String firstCode, String secondCode, String thirdCode, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("firstCode", firstCode);
        map.put("secondCode", secondCode);
        map.put("thirdCode", thirdCode);
        OkhttpHelper.getInstance().post(Constants.URL_NEW_CHECK_VERSION, map, callback);
    }

    /**
     * Fetches a user's avatar image once and stores it on disk, skipping the download when a local
     * copy already exists. Errors are only logged and never reported to the caller.
     */
    public static void downloadAvatar(long userId, String url) {
        // Returns early for null, for an empty string, and for the literal text "null", which the
        // server may send in place of a missing URL.
        if (url == null || url.length() <= 0 || url.equals("null"))
            return;

        // The target file path is derived from the URL by UserInfoManager.getUserHead. The same
        // URL therefore maps to the same cached file on each call.
        final String filePath = UserInfoManager.getUserHead(url);

        File file = new File(filePath);
        // An existing file counts as cached, so a changed image served at the same URL is not
        // downloaded again.
        if (file.exists())
            return;

        // Asynchronous GET of the image URL. OkHttp calls onFailure for I/O errors such as no
        // connection, and onResponse for any HTTP reply, including error codes.
        OkhttpHelper.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are logged and dropped; no retry is scheduled.
                LogUtil.e(TAG, " downloadAvatar IOException = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for codes 200 to 299. Any other code, such as 404,
                // logs the code and ends without writing a file.
                if (!response.isSuccessful()) {
                    LogUtil.e(TAG, " downloadAvatar code = " + response.code());
                    // Closing the response releases its connection before returning on the error
                    // path.
                    response.close();
                    return;
                }
                // Reads the whole body into memory before writing it, so the full image must fit
                // in a byte array.
                byte[] bs = response.body().bytes();

                try {
                    // Any exception while saving is caught and logged, so a failed write never
                    // reaches OkHttp's callback thread as an exception.
                    FileUtil.saveFile(bs, filePath);
                } catch (Exception e) {
                    LogUtil.e("储存头像图片出错 " + e.getMessage(), true);
                }
            }
        });
    }


    /**
     * 模拟登陆
     */
    public static void login702(String nickname, String versionCode, Callback callback) {
        // Builds the login URL with the current Unix time in seconds as the time parameter. For
        // example, 1234567890123 ms becomes 1234567890.
        String url =
                "http://203.0.113.10:599/index.php?m=driveApi&c=login&a=doLogin&time=" + System.currentTimeMillis() / 1000;
        // account_type, sex and client_type are fixed strings. Only nickname and versionCode come
        // from the caller.
        Map<String, String> map = new HashMap<>();
        map.put("account_type", "2");
        map.put("nickname", nickname);
        map.put("sex", "0");
        map.put("version_code", versionCode);
        map.put("client_type", "1");
        OkhttpHelper.getInstance().post(url, map, callback);
    }

    /**
     * 请求702上传数据的七牛Token
     *
     * @param callback 回调
     */
    public static void request702QiNiuToken(Callback callback) {
        // GET request whose bucket name and expires value are built into the query string. The
        // callback receives the token response, and this method does not store it.
        String url = "http://token-api.example/app-server/app/eeg!findQiniuToken.action?bucketname=sleep-data&expires=" + String.valueOf(86400);
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * Created on the first uploadFileToQiNiu call and reused for all later uploads; it is never
     * reset.
     */
    private static UploadManager uploadManager;

    /**
     * Asks the sleep-data server for a new record id for this client, with startTime sent as its
     * decimal string.
     */
    public static void requestNewFileSId(String clientId, int startTime, Callback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("start_time", startTime + "");

        // Signing rule shared by this group of calls: sign is md5 of the stored 702 sign string
        // with the current Unix seconds appended. The same seconds value must also go out as the
        // time parameter, so time is computed once here.
        String token = UserInfoManager.get702Token();
        long time = System.currentTimeMillis() / 1000;
        String sign = EncryptUtil.md5(UserInfoManager.get702Sign() + time);
        // Locale.ENGLISH keeps the formatted text in ASCII. token, sign and time are inserted
        // through %s, and time is first turned into its decimal string.
        String url = String.format(Locale.ENGLISH, "%sindex.php?m=driveApi&c=Sleep&a=doSleep&token=%s&sign=%s&time=%s", "http://203.0.113.10:599/", token, sign, String.valueOf(time));

        OkhttpHelper.getInstance().post(url, params, callback);
    }

    /**
     * Posts the end-of-session message to the sleep-data server, signed the same way as
     * requestNewFileSId. It sends the sid that UserInfoManager holds at call time.
     */
    public static void postFinishRecord(Callback callback) {
        // One clock reading feeds both the sign and the time query parameter, so the two always
        // match.
        long time = System.currentTimeMillis() / 1000;
        String url = "http://203.0.113.10:599/index.php?m=driveApi&c=Sleep&a=sleepFinish&" +
                "badnum=1231&" +
                "token=" + UserInfoManager.get702Token() +
                "&sign=" + EncryptUtil.md5(UserInfoManager.get702Sign() + time) +
                "&time=" + time;
        // The data, badnum and ver fields are fixed strings. end_time is a fresh Unix-seconds
        // reading, and sid comes from UserInfoManager.
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserInfoManager.get702Sid());
        params.put("data", "Fatigue_record_files");
        params.put("end_time", System.currentTimeMillis() / 1000 + "");
        params.put("badnum", "0");
        params.put("ver", "3.6.1");
        OkhttpHelper.getInstance().post(url, params, callback);
    }

    /**
     * Uploads a local file to Qiniu under the key fileName. The upload token is read from
     * UserInfoManager at the moment of the call, and the result is delivered to completionHandler.
     */
    public static void uploadFileToQiNiu(String fileName, String filePath,
                                         UpCompletionHandler completionHandler, UploadOptions uploadOptions) {
        // Lazy creation: the first call builds the manager and later calls reuse it.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        // Uses whatever Qiniu token is stored at call time. A token that is missing or stale is
        // only reported through completionHandler.
        String upToken = UserInfoManager.get702QiniuToken();
        // Qiniu's put takes the file path first, then the key under which the file is stored, then
        // the token.
        uploadManager.put(filePath, fileName, upToken, completionHandler, uploadOptions);
    }

    /**
     * Tells the sleep-data server where an uploaded file now lives. The file type picks the
     * endpoint, and the request is signed with the token and the seconds-based MD5 sign.
     */
    public static void postUploadSuccessMsg(String fileName, ES_FILE_TYPE type, Callback callback) {
        String token = UserInfoManager.get702Token();
        long time = System.currentTimeMillis() / 1000;
        String sign = EncryptUtil.md5(UserInfoManager.get702Sign() + time);
        String url = "";
        // CSV files go to the uploadEsenseUrl action, and BIN files go to the uploadRawdataUrl
        // action.
        switch (type) {
            case CSV:
                // Locale.ENGLISH keeps %d printing ASCII digits. Some locales print a long with
                // non-Latin digits, and the server would not parse those as a number.
                url = String.format(Locale.ENGLISH, "%sindex.php?m=driveApi&c=Sleep&a=uploadEsenseUrl&token=%s&sign=%s&time=%d", "http://203.0.113.10:599/", token, sign, time);
                break;
            case BIN:
                url = String.format(Locale.ENGLISH, "%sindex.php?m=driveApi&c=Sleep&a=uploadRawdataUrl&token=%s&sign=%s&time=%d", "http://203.0.113.10:599/", token, sign, time);
                break;
        }

        // LinkedHashMap keeps insertion order, so sid is placed before file_url in whatever body
        // OkhttpHelper builds from the map.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sid", UserInfoManager.get702Sid());
        // file_url is the CDN base joined directly to fileName. This should be the same key used
        // in uploadFileToQiNiu, or the server records a path that does not exist.
        params.put("file_url", "http://cdn.example/" + fileName);
        OkhttpHelper.getInstance().post(url, params, callback);
    }

    /**
     * 上传睡眠报告
     *
     * @param params   需要提交的数据
     * @param callback 回调
     */
    public static void postUploadSleepData(Map<String, String> params, Callback callback) {
        // Forwards the caller's map as-is. The caller decides every field of the sleep report.
        OkhttpHelper.getInstance().post(Constants.URL_UPLOAD_SLEEP_DATA, params, callback);
    }

    /**
     * 登出
     *
     * @param param    用户id
     * @param callback 回调
     */
    public static void logout(Map<String, String> param, Callback callback) {
        // The caller supplies the full parameter map, which per the Javadoc carries the user id.
        OkhttpHelper.getInstance().post(Constants.URL_LOGOUT, param, callback);
    }

    /**
     * 检查手机号是否被注册
     *
     * @param phoneNumber 手机号
     * @param callback    回调
     */
    public static void checkMobile(String phoneNumber, Callback callback) {
        // Sends the phone number under mobile; whether it is registered is read from the
        // callback's response.
        Map<String, String> param = new HashMap<>();
        param.put("mobile", phoneNumber);
        OkhttpHelper.getInstance().post(Constants.URL_CHECK_MOBILE, param, callback);
    }

    /**
     * 提交睡眠日志
     */
    public static void uploadSleepLogs(String sleepId,
                                       String stage1, String stage2,
                                       String phone, String appraise,
                                       Callback callback) {
        // Parameter names do not match their keys: stage1 goes to selectAfterItems, stage2 to
        // selectBeforeItems, phone to remark, and appraise to environment. Keep this mapping when
        // changing callers.
        Map<String, String> param = new HashMap<>();
        param.put("sleepId", sleepId);
        param.put("selectAfterItems", stage1);
        param.put("selectBeforeItems", stage2);
        param.put("remark", phone);
        param.put("environment", appraise);
        OkhttpHelper.getInstance().post(Constants.URL_UPLOAD_SLEEP_LOGS, param, callback);
    }

    /**
     * 获取睡眠日记
     *
     * @param startTime 开始时间: yyyy-MM-dd
     * @param endTime   结束时间: yyyy-MM-dd
     * @param pageIndex 页码
     * @param pageSize  每页条数
     * @param callback  回调
     */
    public static void getSleepDiary(String startTime, String endTime,
                                     int pageIndex, int pageSize, Callback callback) {
        // Dates are passed through as given, in yyyy-MM-dd. The page numbers are sent as decimal
        // strings.
        Map<String, String> param = new HashMap<>();
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_SLEEP_DIARY, param, callback);
    }

    /**
     * 获取周数据图表
     *
     * @param date     周开始时间
     * @param callback 回调
     */
    public static void getWeekData(String date, Callback callback) {
        // Posts the week start date under weekStartDate.
        Map<String, String> param = new HashMap<>();
        param.put("weekStartDate", date);
        OkhttpHelper.getInstance().post(Constants.URL_GET_SLEEP_WEEK_DATA, param, callback);
    }

    /**
     * 获取月数据数据图表
     *
     * @param date     月开始月份
     * @param callback 回调
     */
    public static void getMonthData(String date, Callback callback) {
        // Posts the starting month under startMonth; its format is whatever the caller passes.
        Map<String, String> param = new HashMap<>();
        param.put("startMonth", date);
        OkhttpHelper.getInstance().post(Constants.URL_GET_SLEEP_MONTH_DATA, param, callback);
    }

    /**
     * 根据日期范围获取日数据图表
     *
     * @param startTime   开始日期
     * @param endTime     结束日期
     * @param dataVersion 1 V1版本 2 2.0版本
     * @param pageIndex   页码
     * @param pageSize    每页条数
     * @param callback    回调
     */
    public static void getPerSleepData(String startTime, String endTime, int dataVersion, int pageIndex, int pageSize, Callback callback) {
        // dataVersion selects the report format (1 or 2 per the Javadoc). Page index and size page
        // through the days in the range.
        Map<String, String> param = new HashMap<>();
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("dataVersion", String.valueOf(dataVersion));
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_PER_DAY_SLEEP_DATA, param, callback);
    }

    /**
     * 根据日期获取日数据图表
     *
     * @param time
     * @param dataVersion
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getDaySleepData(String time, int dataVersion, int pageIndex, int pageSize, Callback callback) {
        // Same paging and version fields as getPerSleepData, but keyed by a single time instead of
        // a start and end range.
        Map<String, String> param = new HashMap<>();
        param.put("time", time);
        param.put("dataVersion", String.valueOf(dataVersion));
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_DAY_SLEEP_DATA, param, callback);
    }

    /**
     * 获取最后一条日报的数据
     *
     * @param sleep_id sleep_id
     */
    public static void getDayLast(String sleep_id, Callback callback) {
        // sleep_id is appended to the query without encoding, so it must already be URL-safe.
        String url = Constants.URL_GET_LAST_DAY + "?sleepId=" + sleep_id;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 获取最后一条报告的数据
     */
    public static void getReportLast(Callback callback) {
        // Plain GET with no parameters for the newest report.
        String url = Constants.URL_REPORT_LAST;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 根据日期范围获取月数据图表
     *
     * @param startTime 当前日期yyyy-MM-dd
     * @param direction 方向:左滑1,右滑2
     * @param callback  回调
     */
    public static void getNewMonthData(String startTime, int direction, Callback callback) {
        // direction is sent as slideDirection, 1 for left and 2 for right per the Javadoc,
        // together with the month given as startMonth.
        Map<String, String> param = new HashMap<>();
        param.put("startMonth", startTime);
        param.put("slideDirection", String.valueOf(direction));
        OkhttpHelper.getInstance().post(Constants.URL_GET_NEW_MONTH_SLEEP_DATA, param, callback);
    }

    /**
     * 获取睡眠周数据
     *
     * @param startTime 当前日期yyyy-MM-dd
     * @param direction 方向:左滑1,右滑2
     * @param callback  回调
     */
    public static void getNewWeekData(String startTime, int direction, Callback callback) {
        // Week counterpart of getNewMonthData: weekStartDate plus slideDirection.
        Map<String, String> param = new HashMap<>();
        param.put("weekStartDate", startTime);
        param.put("slideDirection", String.valueOf(direction));
        OkhttpHelper.getInstance().post(Constants.URL_GET_NEW_WEEK_SLEEP_DATA, param, callback);
    }

    /**
     * 检查固件版本
     *
     * @param firmwareVersionCode 固件版本
     * @param callback            回调
     */
    public static void checkFirmwareVersion(int firmwareVersionCode, Callback callback) {
        // The firmware version code is sent as its decimal string.
        Map<String, String> param = new HashMap<>();
        param.put("firmwareVersionCode", String.valueOf(firmwareVersionCode));
        OkhttpHelper.getInstance().post(Constants.URL_CHECK_FIRMWARE, param, callback);
    }

    public static void newCheckFirmwareVersion(String firstCode,String secondCode,String thirdCode,String deviceType,Callback callback){
        // deviceType is sent under the key devType, next to the three version parts.
        Map<String, String> param = new HashMap<>();
        param.put("firstCode", firstCode);
        param.put("secondCode", secondCode);
        param.put("thirdCode", thirdCode);
        param.put("devType", deviceType);
        OkhttpHelper.getInstance().post(Constants.URL_NEW_CHECK_FIRMWARE, param, callback);
    }

    /**
     * 获取app功能列表
     *
     * @param callback 回调
     */
    public static void getAppFunctionList(Callback callback) {
        // Null map, so no form fields are added to this post.
        OkhttpHelper.getInstance().post(Constants.URL_GET_APP_FUNCTION_LIST, null, callback);
    }

    /**
     * 删除单日睡眠数据
     *
     * @param sleepId  睡眠数据id
     * @param callback 回调
     */
    public static void deleteDayRecord(String sleepId, Callback callback) {
        // Deletes one day's record identified by sleepId.
        Map<String, String> map = new HashMap<>();
        map.put("sleepId", sleepId);
        OkhttpHelper.getInstance().post(Constants.URL_DELETE_DAY_RECORD, map, callback);
    }

    /**
     * 获取固件功能信息
     *
     * @param devType  固件类型
     * @param callback 回调
     */
    public static void getFirmwareFunctionList(String devType, Callback callback) {
        // Sends the device type string under devType.
        Map<String, String> param = new HashMap<>();
        param.put("devType", devType);
        OkhttpHelper.getInstance().post(Constants.URL_GET_FIRMWARE_LIST, param, callback);
    }

    /**
     * 获取精彩推荐
     *
     * @param callback 回调
     */
    public static void getFoundLastestData(int maxHealthId, int maxMusicMenuId, Callback callback) {
        // The two ids are sent as lastMaxHealthId and lastMaxMusicId, so the server can return
        // only items newer than those ids.
        Map<String, String> param = new HashMap<>();
        param.put("lastMaxHealthId", String.valueOf(maxHealthId));
        param.put("lastMaxMusicId", String.valueOf(maxMusicMenuId));
        OkhttpHelper.getInstance().post(Constants.URL_GET_LATEST_FOUND, param, callback);
    }

    /**
     * 获取健康资讯 类型
     *
     * @param callback 回调
     */
    public static void getHealthTypeData(Callback callback) {
        // Null-bodied post for the health category list.
        OkhttpHelper.getInstance().post(Constants.URL_GET_HEALTH_TYPE, null, callback);
    }

    /**
     * 详情课程查看
     *
     * @param catalogId 课程ID
     * @param courseId  目录Id
     * @param callback  回调
     */
    public static void submitPlayNum(int catalogId, int courseId, Callback callback) {
        // catalogId and courseId are sent as decimal strings under their own names.
        Map<String, String> param = new HashMap<>();
        param.put("catalogId", String.valueOf(catalogId));
        param.put("courseId", String.valueOf(courseId));
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_COURSE_PLAY_NUM, param, callback);
    }

    /**
     * 兴奋推流点击
     *
     * @param msgId    显示消息
     * @param callback
     */
    public static void submitClickNum(int msgId, Callback callback) {
        // Posts msgId as a decimal string to record one click.
        Map<String, String> param = new HashMap<>();
        param.put("msgId", String.valueOf(msgId));
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_CLICK_NUMBER, param, callback);
    }

    /**
     * 根据类型获取健康资讯,包括搜索
     *
     * @param type     咨询类型
     * @param pageNo   页号
     * @param pageSize 每页条数
     * @param callback 回调
     */
    public static void getHealthListData(int type, int pageNo, int pageSize, Callback callback) {
        // pageNo is sent under the key pageIndex, and type under typeId.
        Map<String, String> param = new HashMap<>();
        param.put("typeId", String.valueOf(type));
        param.put("pageIndex", String.valueOf(pageNo));
        param.put("pageSize", String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_HEALTH_LIST, param, callback);
    }

    /**
     * @param keyWords
     * @param type
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    public static void postSearchData(String keyWords, int type, int pageNo, int pageSize, Callback callback) {
        // Only the keyword is encoded with Uri.encode. For example "deep sleep" becomes
        // "deep%20sleep" and "a&b" becomes "a%26b", so user text cannot break the query. The int
        // fields need no encoding.
        String paramKey = "keyWords", paramType = "type", paramPageNo = "pageIndex", paramPageSize = "pageSize";
        String url = Constants.URL_SEARCH_DATA + "?" + paramKey + "=" + Uri.encode(keyWords) + "&" +
                paramType + "=" + type + "&" + paramPageNo + "=" + pageNo + "&" + paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 根据id获取健康资讯详情
     *
     * @param id       资讯id
     * @param userId   用户id
     * @param callback 回调
     */
    public static void getHealthArticle(int id, int userId, int shareType, Callback callback) {
        // id is sent as resId, next to userId and shareType, each as a decimal string.
        Map<String, String> param = new HashMap<>();
        param.put("resId", String.valueOf(id));
        param.put("userId", String.valueOf(userId));
        param.put("shareType", String.valueOf(shareType));
        OkhttpHelper.getInstance().post(Constants.URL_GET_HEALTH_INFO, param, callback);
    }

    /**
     * 分页获取音乐类型
     *
     * @param pageIndex 页码
     * @param pageSize  每页条数
     * @param callback  回调
     */
    public static void getMusicMenu(int type, int pageIndex, int pageSize, Callback callback) {
        // Builds a paged GET query; for example page 2 of 20 gives "?pageIndex=2&pageSize=20".
        String paramPageNo = "pageIndex", paramPageSize = "pageSize";
        String url = Constants.URL_GET_SONG_MENUS + "?" +
                paramPageNo + "=" + pageIndex + "&" + paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 分页获取音乐类型(带收藏）
     *
     * @param pageIndex 页码
     * @param pageSize  每页条数
     * @param callback  回调
     */
    public static void getFavorMusicMenu(int pageIndex, int pageSize, Callback callback) {

        String paramPageNo = "pageIndex", paramPageSize = "pageSize";
        // Same paging query as getMusicMenu, sent to the favourites variant of the menu URL.
        String url = Constants.URL_GET_SONG_FAVOR_MENUS + "?" +
                paramPageNo + "=" + pageIndex + "&" + paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 获取音乐默认专辑列表
     *
     * @param menuId    类型ID
     * @param pageIndex 页码
     * @param pageSize  每页条数
     * @param callback  回调
     */
    public static void getMusicMenuList(int menuId, int pageIndex, int pageSize, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("menuId", String.valueOf(menuId));
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        // The GET carries the menu id in the query string as musicMenuId.
        String url = Constants.URL_GET_SONG_MENUS_LIST + "?musicMenuId=" + menuId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * app每日推荐音乐
     *
     * @param callback 回调
     */
    public static void getSleepRandomMusic(Callback callback) {
        // Null-bodied post for the daily recommended music.
        OkhttpHelper.getInstance().post(Constants.URL_GET_SLEEP_RANDOM_MUSIC, null, callback);
    }

    /**
     * 采集健康资讯，音乐相册
     *
     * @param type     内容区分
     * @param callback 回调
     * @param resId    资源ID
     */
    public static void addFavor(int resId, int type, int type2, long uid, Callback callback) {

        // All four values go into the query as numbers; uid is a long, so it is printed in full.
        String url = Constants.URL_COLLECT + "?resId=" + resId + "&type=" + type + "&type2=" + type2 + "&uid=" + uid;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 收藏单首音乐
     */
    public static void addMusicToFavor(String id, Callback callback) {
        // id is sent under ids, which is the same key removeFavorMusic uses.
        Map<String, String> param = new HashMap<>();
        param.put("ids", id);
        OkhttpHelper.getInstance().post(Constants.URL_ADD_SONG_FAVOR, param, callback);
    }

    /**
     * 加载凑单随机音乐
     *
     * @param callback 回调
     */
    public static void getRandomMusic(Callback callback) {
        OkhttpHelper.getInstance().post(Constants.URL_GET_SONG_RANDOM, null, callback);
    }

    /**
     * 提交专辑播放
     *
     * @param id       专辑id
     * @param callback 回调
     */
    public static void submitMusicMenuPlay(int id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("menuId", String.valueOf(id));
        // The album id is sent as menuId to the play-count endpoint.
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_SONG_SINGLE_PLAY_COUNT, param,
                callback);
    }

    /**
     * 检测单首音乐收藏状态
     *
     * @param musicId  音乐ID
     * @param callback 回调
     */
    public static void checkFavorMusic(int musicId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("musicId", String.valueOf(musicId));
        // The music id is sent as its decimal string under musicId.
        OkhttpHelper.getInstance().post(Constants.URL_CHECK_FAVOR_MUSIC, param, callback);
    }

    /**
     * 取消单首音乐收藏
     *
     * @param id       id
     * @param callback 回调
     */
    public static void removeFavorMusic(String id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("ids", id);
        // Removes the favourite with the same ids key that addMusicToFavor uses.
        OkhttpHelper.getInstance().post(Constants.URL_REMOVE_SONG_FAVOR, param, callback);
    }

    /**
     * 礼物调用
     *
     * @param callback 回调
     */
    public static void sendHandMsg(Callback callback) {
        // Null-bodied post with no parameters.
        OkhttpHelper.getInstance().post(Constants.URL_SEND_HAND_MSG, null, callback);
    }

    /**
     * 资讯分享
     *
     * @param resId    资讯ID，多个ID由逗号分隔且无空格
     * @param callback 回调
     */

    public static void submitArticlesShare(String resId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // resId is already a String; String.valueOf only turns null into the text "null".
        param.put("resId", String.valueOf(resId));
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_ARTICLE_SHARE, param, callback);
    }

    /**
     * 活动分享
     *
     * @param resId    活动ID，多个ID由逗号分隔且无空格
     * @param callback 回调
     */
    public static void submitActivityShare(String resId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Same form as submitArticlesShare, posted to the activity-share endpoint.
        param.put("resId", String.valueOf(resId));
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_ACTIVITY_SHARE, param, callback);
    }

    /**
     * 资讯保存接口
     *
     * @param callback 回调
     */
    public static void submitCommonShare(long uId, int id, String tittle, String url, Callback
            callback) {
        // The title is sent as resId and the url as resStrId, both through Uri.encode. For example
        // "A/B" becomes "A%2FB". uId goes into uid and id into type.
        String url1 = Constants.URL_SUBMIT_COMMON_SHARE + "?uid=" + uId + "&type=" + id + "&resId" + "=" + Uri.encode(tittle) + "&resStrId" + "=" + Uri.encode(url);
        OkhttpHelper.getInstance().get(url1, callback);
    }

    /**
     * 获取分享统计
     *
     * @param id       用户Id
     * @param callback 回调
     */
    public static void getShareCount(long id, Callback callback) {
        // The user id is placed in the query as uid.
        String url = Constants.URL_GET_SHARE_COUNT + "?uid=" + id;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 获取音乐收藏列表
     *
     * @param callback 回调
     */
    public static void getMusicMenuFavorList(int pageIndex, int pageSize, Callback callback) {
        // GET to the favourites list URL.
        String url = Constants.URL_GET_SONG_FAVOR;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 提交收藏播放
     *
     * @param callback 回调
     */
    public static void submitMusicMenuFavorPlay(Callback callback) {
        // Null-bodied post for the favourites play count.
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_SONG_FAVOR_PLAY_COUNT, null, callback);
    }

    /**
     * 提交单首音乐播放
     *
     * @param id       音乐id
     * @param callback 回调
     */
    public static void submitMusicPlayCount(int id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The music id is sent as its decimal string under musicId.
        param.put("musicId", String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_SINGLE_MUSIC_COUNT, param, callback);
    }


    /**
     * 音乐刷新列表
     *
     * @param params   ids=1,2,3,4
     * @param callback 回调
     */
    public static void checkMusicState(String params, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The caller must pre-join the ids into one string, since it is sent unchanged under ids.
        param.put("ids", params);
        OkhttpHelper.getInstance().post(Constants.URL_CHECK_MUSIC_STATE, param, callback);
    }

    /**
     * 获取时序数据
     *
     * @param sleepId   睡眠id
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  回调
     */
    public static void getHitsDBDate(String sleepId, String startTime,
                                     String endTime, Callback callback) {
        // The sleep id and the time bounds are passed through as strings.
        Map<String, String> param = new HashMap<>();
        param.put("sleepId", sleepId);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        OkhttpHelper.getInstance().post(Constants.URL_GET_HITSDB, param, callback);
    }

    /**
     * 提交时序数据
     *
     * @param param    参数
     * @param callback 回调
     */
    public static void uploadSleepData2HitsDB(Map<String, String> param, Callback callback) {
        // Forwards the caller's map unchanged to the time-series upload endpoint.
        OkhttpHelper.getInstance().post(Constants.URL_UPLOAD_HITSDB, param, callback);
    }

    /**
     * 提交鼾声精灵备注
     *
     * @param sleepId         睡眠id
     * @param snoreFileName   鼾声精灵id
     * @param callback 回调
     */
    public static void removeSnore(String sleepId, String snoreFileName, Callback callback) {
        // Sends the sleep id and the snore file name, which the server uses to find the entry.
        Map<String, String> param = new HashMap<>();
        param.put("sleepId", sleepId);
        param.put("snoreFileName", snoreFileName);
        OkhttpHelper.getInstance().post(Constants.URL_REMOVE_SNORE, param, callback);
    }

    /**
     * 提交梦境电波备注
     *
     * @param sleepId        睡眠id
     * @param dreamFileName  梦境电波id
     * @param callback 回调
     */
    public static void removeDream(String sleepId, String dreamFileName, Callback callback) {
        // Sends the sleep id and the dream file name, in the same form as removeSnore.
        Map<String, String> param = new HashMap<>();
        param.put("sleepId", sleepId);
        param.put("dreamFileName", dreamFileName);
        OkhttpHelper.getInstance().post(Constants.URL_REMOVE_DREAM, param, callback);
    }

    /**
     * 提交连接脑电设备连接
     *
     * @param eegdevNo 脑电帽ID
     * @param callback 回调
     */
    public static void connectDevice(String eegdevNo, Callback callback) {
        // The device serial is sent under eegdevNo, the same key used by submitEegDevNo and
        // getUserByEegDevNo.
        Map<String, String> param = new HashMap<>();
        param.put("eegdevNo", eegdevNo);
        OkhttpHelper.getInstance().post(Constants.URL_CONNECT_DEVICE, param, callback);
    }

    /**
     * 提交断开脑电设备连接
     *
     * @param connId   连接ID
     * @param callback 回调
     */
    public static void disConnectDevice(String connId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Disconnecting uses the connId returned by the earlier connection, not the device serial.
        param.put("connId", connId);
        OkhttpHelper.getInstance().post(Constants.URL_DISCONNECT_DEVICE, param, callback);
    }

    /**
     * 提交脑电设备序列号后，获取的脑电ID
     */
    public static void submitEegDevNo(String sn, Callback callback) {
        // sn is sent under eegdevNo.
        Map<String, String> param = new HashMap<>();
        param.put("eegdevNo", sn);
        OkhttpHelper.getInstance().post(Constants.URL_SUBMIT_EEG_DEV_NO, param, callback);
    }

    /**
     * 收藏列表查询
     *
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getCollectData(int pageIndex, int pageSize, Callback callback) {
        String paramPageNo = "pageIndex", paramPageSize = "pageSize";
        // Paged GET: the two ints are joined into "?pageIndex=..&pageSize=..".
        String url = Constants.URL_GET_COLLECT_DATA + "?" + paramPageNo + "=" + pageIndex + "&" +
                paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 获取随机音乐列表
     *
     * @param callback
     */
    public static void getRandomMusicList(Callback callback) {
        // GET to the random music list URL with no parameters.
        OkhttpHelper.getInstance().get(Constants.URL_GET_RANDOM_MUSIC_LIST, callback);
    }

    public static void addAlarm(String clockTime, String ringNo, String ringName, int ringType, int enableStatus, int
            shakeEnable, String cyclePeriod, Callback callback) {
        // Ints are sent as decimal strings. clockTime and cyclePeriod are passed through in
        // whatever format the caller uses.
        Map<String, String> param = new HashMap<>();
        param.put("clockTime", clockTime);
        param.put("ringNo", ringNo);
        param.put("ringName", ringName);
        param.put("ringType", String.valueOf(ringType));
        param.put("enableStatus", String.valueOf(enableStatus));
        param.put("shakeEnable", String.valueOf(shakeEnable));
        param.put("cyclePeriod", cyclePeriod);
        OkhttpHelper.getInstance().post(Constants.URL_ADD_ALARM, param, callback);
    }

    /**
     * 提交鬧鐘開關狀態
     *
     * @param clockNo        鬧鐘ID
     * @param enableStatus   鬧鐘狀態(1開啟,2關閉)
     * @param callback 回调
     */
    public static void enableAlarm(String clockNo, int enableStatus, Callback callback) {
        // enableStatus is 1 to turn the alarm on and 2 to turn it off, per the Javadoc, sent as
        // "1" or "2".
        Map<String, String> param = new HashMap<>();
        param.put("clockNo", clockNo);
        param.put("enableStatus", String.valueOf(enableStatus));
        OkhttpHelper.getInstance().post(Constants.URL_ENABLE_ALARM, param, callback);
    }

    /**
     * 提交编辑闹钟
     *
     * @param clockNo
     * @param clockTime
     * @param ringNo
     * @param ringName
     * @param ringType
     * @param shakeEnable
     * @param cyclePeriod
     * @param callback
     */
    public static void updateAlarm(String clockNo, String clockTime, String ringNo, String ringName, int ringType, int shakeEnable, String cyclePeriod, Callback callback) {
        // Same fields as addAlarm plus clockNo to pick the alarm. enableStatus is not part of this
        // map; it is changed separately through enableAlarm.
        Map<String, String> param = new HashMap<>();
        param.put("clockNo", clockNo);
        param.put("clockTime", clockTime);
        param.put("ringNo", ringNo);
        param.put("ringName", ringName);
        param.put("ringType", String.valueOf(ringType));
        param.put("shakeEnable", String.valueOf(shakeEnable));
        param.put("cyclePeriod", cyclePeriod);
        OkhttpHelper.getInstance().post(Constants.URL_UPDATE_ALARM, param, callback);
    }

    /**
     * 提交删除闹钟
     *
     * @param clockNo  闹钟ID
     * @param callback 回调
     */
    public static void deleteAlarm(String clockNo, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Deletes the alarm identified by clockNo.
        param.put("clockNo", clockNo);
        OkhttpHelper.getInstance().post(Constants.URL_DELETE_ALARM, param, callback);
    }

    public static void addRingbell(String ringName, String ringPath, String ringTimes, Callback callback) {
        // ringTimes is already a String and is sent unchanged next to the ring name and path.
        Map<String, String> param = new HashMap<>();
        param.put("ringName", ringName);
        param.put("ringPath", ringPath);
        param.put("ringTimes", ringTimes);
        OkhttpHelper.getInstance().post(Constants.URL_ADD_RINGBELL, param, callback);
    }

    public static void deleteRingbell(String ringNo, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Deletes the ring identified by ringNo.
        param.put("ringNo", ringNo);
        OkhttpHelper.getInstance().post(Constants.URL_DELETE_RINGBELL, param, callback);
    }

    /**
     * 提交成员列表
     *
     * @param callback 回调
     */
    public static void getFamilyList(Callback callback) {
        // Null-bodied post for the member list.
        OkhttpHelper.getInstance().post(Constants.URL_GET_FAMILY_LIST, null, callback);
    }

    /**
     * 搜索添加成员
     *
     * @param searchWord 搜索字
     * @param callback   回调
     */
    public static void getSearchFamily(String searchWord, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The search word is sent under the key mobile, so the search runs on phone numbers.
        param.put("mobile", searchWord);
        OkhttpHelper.getInstance().post(Constants.URL_SEARCH_FAMILY, param, callback);
    }

    /**
     * 发送添加成员请求
     *
     * @param requestId        请求id
     * @param des              消息
     * @param callback         回调
     * @param notAllowViewType 不允许查看他人设置 (0:允许；1:不允许)
     */
    public static void sendAddMsg(int requestId, String des, int notAllowViewType, Callback callback) {
        // requestId is sent as memberId. The visibility flag uses the key notAllowViewReportTtype,
        // spelled as the server expects.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", String.valueOf(requestId));
        param.put("confirmMsg", des);
        param.put("notAllowViewReportTtype", String.valueOf(notAllowViewType));
        OkhttpHelper.getInstance().post(Constants.URL_SEND_ADD_MSG, param, callback);
    }

    /**
     * 获取验证记录
     *
     * @param callback 回调
     */
    public static void getVerifyHistory(Callback callback) {
        // Null-bodied post for the verification history.
        OkhttpHelper.getInstance().post(Constants.URL_GET_VERIFY_HISTORY, null, callback);
    }

    /**
     * 同意添加成员
     *
     * @param memberId
     * @param callback
     */
    public static void addAgreeAdd(int memberId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The member id is sent as its decimal string under memberId.
        param.put("memberId", String.valueOf(memberId));
        OkhttpHelper.getInstance().post(Constants.URL_AGREE_ADD_FAMILY, param, callback);
    }

    /**
     * 备注设置
     *
     * @param memberId
     * @param content
     * @param callback
     */
    public static void setRemark(int memberId, String content, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Sends the member id and the remark text.
        param.put("memberId", String.valueOf(memberId));
        param.put("remark", content);
        OkhttpHelper.getInstance().post(Constants.URL_SET_REMARK, param, callback);
    }

    /**
     * 可见不可见
     *
     * @param memberId
     * @param type
     * @param callback
     */
    public static void setVisibleOrNot(int memberId, int type, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("memberId", String.valueOf(memberId));
        // Uses the same notAllowViewReportTtype key as sendAddMsg, so both calls set the same
        // flag.
        param.put("notAllowViewReportTtype", String.valueOf(type));
        OkhttpHelper.getInstance().post(Constants.URL_SET_VISIBLE_OR_NOT, param, callback);
    }

    /**
     * 删除儿童/家庭成员
     *
     * @param memberId
     * @param callback
     */
    public static void deleteFamily(int memberId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Deletes the member identified by memberId.
        param.put("memberId", String.valueOf(memberId));
        OkhttpHelper.getInstance().post(Constants.URL_DELETE_FAMILY, param, callback);
    }

    /**
     * 根据日期获取日数据图表
     *
     * @param memberId
     * @param time
     * @param dataVersion
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getFamilyDaySleepData(int memberId, String time, int dataVersion, int pageIndex, int pageSize, Callback callback) {
        // Same fields as getDaySleepData with memberId added, so a member's data is read instead
        // of the user's own.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", String.valueOf(memberId));
        param.put("time", time);
        param.put("dataVersion", String.valueOf(dataVersion));
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_FAMILY_DAY_SLEEP_DATA, param, callback);
    }

    /**
     * 获取周数据图表
     *
     * @param memberId
     * @param weekStartDate
     * @param callback
     */
    public static void getFamilyWeekData(int memberId, String weekStartDate, int slideDirection, Callback callback) {
        // Member version of the week query; slideDirection is sent as its decimal string.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", String.valueOf(memberId));
        param.put("weekStartDate", weekStartDate);
        param.put("slideDirection", String.valueOf(slideDirection));
        OkhttpHelper.getInstance().post(Constants.URL_GET_FAMILY_WEEK_SLEEP_DATA, param, callback);
    }

    /**
     * @param memberId
     * @param startMonth
     * @param type
     * @param callback
     */
    public static void getFamilyMonthData(int memberId, String startMonth, int type, Callback callback) {
        // The parameter type is sent under slideDirection.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", String.valueOf(memberId));
        param.put("startMonth", startMonth);
        param.put("slideDirection", String.valueOf(type));
        OkhttpHelper.getInstance().post(Constants.URL_GET_FAMILY_MONTH_SLEEP_DATA, param, callback);
    }

    /**
     * 清除验证记录
     * @param id
     * @param callback
     */
    public static void deleteVerifyInfo(int id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The record id is sent as its decimal string under id.
        param.put("id", String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_DELETE_VERIFY_INFO, param, callback);
    }

    /**
     * 根据日期范围获取日数据图表
     * @param memberId
     * @param startTime   开始日期
     * @param endTime     结束日期
     * @param dataVersion 1 V1版本 2 2.0版本
     * @param pageIndex   页码
     * @param pageSize    每页条数
     * @param callback    回调
     */
    public static void getFamilyPerSleepData(int memberId,String startTime, String endTime, int dataVersion, int pageIndex, int pageSize, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // Same as getPerSleepData with memberId added in front.
        param.put("memberId", String.valueOf(memberId));
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("dataVersion", String.valueOf(dataVersion));
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_FAMILY_PER_DAY_SLEEP_DATA, param, callback);
    }

    /**
     * 用户查看自己家庭成员的报告触发新的友盟消息
     * @param reportId   报告ID
     * @param userId     接收者用户id
     * @param callback
     */
    public static void goToSleepReportPage(String reportId,int userId, Callback callback) {
        // reportId is sent under sleepId, and the receiver's userId as a decimal string.
        Map<String, String> param = new HashMap<>();
        param.put("sleepId", reportId);
        param.put("userId", String.valueOf(userId));
        OkhttpHelper.getInstance().post(Constants.URL_GET_GO_TO_SLEEP_REPORT, param, callback);
    }

    /**
     * 检测是否可见或者是设备和代理
     * @param reportId   成员ID
     * @param callback
     */
    public static void getVisibleState(int reportId, Callback callback) {
        // The parameter named reportId is sent as memberId.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", String.valueOf(reportId));
        OkhttpHelper.getInstance().post(Constants.URL_GET_VISIBLE_STATE, param, callback);
    }

    /**
     * 获取资讯新消息
     * @param newsId   当前信息最大的消息id
     * @param callback
     */
    public static void fetchNewNotice(int newsId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // newsId is sent as lastMaxId, so the server can return only newer notices.
        param.put("lastMaxId", String.valueOf(newsId));
        OkhttpHelper.getInstance().post(Constants.URL_FETCH_NEW_NOTICE, param, callback);
    }

    /**
     * 分页获取成员和小孩的日记
     * @param memberId
     * @param startTime
     * @param endTime
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getFamilySleepDiary(int memberId, String startTime, String endTime, int pageIndex, int pageSize, Callback callback) {
        // Member version of getSleepDiary, with the same date and paging keys.
        Map<String, String> param = new HashMap<>();
        param.put("memberId", String.valueOf(memberId));
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_FAMILY_SLEEP_DIARY, param, callback);
    }

    /**
     * 获取发现模块信息
     * @param callback
     */
    public static void getFoundData(Callback callback){
        // Posts an empty map, not null.
        Map<String, String> param = new HashMap<>();
        OkhttpHelper.getInstance().post(Constants.URL_GET_FOUND_TWO, param, callback);
    }

    /**
     * 获取发现的课程列表(心理课程tab)
     * @param type        0:放松训练;1:情绪管理;2:睡眠教育
     * @param callback
     */
    public static void getCourseList(int type, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The course category type is sent under catalogId.
        param.put("catalogId", String.valueOf(type));
        OkhttpHelper.getInstance().post(Constants.URL_GET_GET_COURSE_LIST, param, callback);
    }

    /**
     * 获取健康资讯详情
     * @param catalogId   资讯id
     * @param callback
     */
    public static void getHealthDetail(String catalogId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("resId", catalogId);
        // The article id is sent under resId.
        OkhttpHelper.getInstance().post(Constants.URL_GET_HEALTH_DETAIL, param, callback);
    }

    /**
     * 获取专辑详情
     * @param menuId
     */
    public static void getMusicMenuDetail(String menuId, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The album id is sent under menuId, already as a String.
        param.put("menuId", menuId);
        OkhttpHelper.getInstance().post(Constants.URL_GET_MUSIC_MENU_DETAIL, param, callback);

    }

    /**
     *  获取活动列表
     * @param pageIndex 页码
     * @param pageSize  一页有几个
     * @param callback  回调
     */
    public static void getActivityData(int pageIndex, int pageSize, Callback callback) {
        String paramPageNo = "pageIndex", paramPageSize = "pageSize";
        // Paged GET to the activity list URL.
        String url = Constants.URL_GET_ACTIVITY_LIST + "?" + paramPageNo + "=" + pageIndex + "&" +
                paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 获取活动收藏列表
     * @param pageIndex 页码
     * @param pageSize  一页有几个
     * @param callback  回调
     */
    public static void getCollectActivity(int pageIndex,int pageSize,Callback callback){
        String paramPageNo = "pageIndex", paramPageSize = "pageSize";
        // Same paging query, sent to the activity favourites URL.
        String url = Constants.URL_GET_ACTIVITY_COLLECT + "?" + paramPageNo + "=" + pageIndex + "&" +
                paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 心理课程列表
     * @param pageIndex  页码
     * @param pageSize   一页有几个
     * @param type       0:是专栏列表页,1:是固定课程
     * @param courseType 课程类型 0:放松训练;1:情绪管理;2:睡眠教育
     * @param callback   回调
     */
    public static void getSleepTrainListData(int pageIndex, int pageSize, int type, int courseType, Callback callback) {
        // type and courseType are separate numeric fields sent next to the paging values.
        Map<String, String> param = new HashMap<>();
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("type", String.valueOf(type));
        param.put("courseType", String.valueOf(courseType));
        OkhttpHelper.getInstance().post(Constants.URL_GET_COURSE_LIST, param, callback);
    }

    /**
     * 友盟获取存储人pushtoken
     * @param pushToken  当用户登录成功后存入pushtoken
     * @param callback
     */
    public static void uploadPushToken(String pushToken, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The push token is sent under the key token.
        param.put("token", pushToken);
        OkhttpHelper.getInstance().post(Constants.URL_PUSH_TOKEN, param, callback);
    }

    /**
     * 检查资讯是否已经被收藏
     *
     * @param id       资讯id
     * @param uid      用户id
     * @param callback 回调
     */
    public static void checkIsCollect(int id, long uid, Callback callback) {
        // id and uid go into the query as numbers.
        String url = Constants.URL_CHECK_ARTICLE_IS_COLLECT + "?id=" + id + "&uid=" + uid;
        OkhttpHelper.getInstance().get(url, callback);
    }


    /**
     * 资讯新增收藏
     */
    public static void collect(int id, int type, Callback callback) {
        // collect and unCollect send the same articleId and type keys and differ only in the
        // endpoint.
        Map<String, String> param = new HashMap<>();
        param.put("articleId", String.valueOf(id));
        param.put("type", String.valueOf(type));
        OkhttpHelper.getInstance().post(Constants.URL_ADD_COLLECT, param, callback);
    }

    /**
     * 资讯取消收藏
     */
    public static void unCollect(int id, int type, Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("articleId", String.valueOf(id));
        param.put("type", String.valueOf(type));
        OkhttpHelper.getInstance().post(Constants.URL_REMOVE_COLLECT, param, callback);
    }

    /**
     * 获取专辑简介
     * @param id
     * @param callback
     */
    public static void getMenuDescribe(int id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The album id is sent under musicMenusId.
        param.put("musicMenusId", String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_GET_MUSIC_MENU_DESCRIBE, param, callback);
    }

    /**
     * 商品展示页(商铺主页)
     * @param pageIndex 页码
     * @param pageSize 一页有几个
     * @param callback
     */
    public static void getCommodity(int pageIndex,int pageSize,Callback callback){
        Map<String, String> param = new HashMap<>();
        // Paged post for the product list.
        param.put("pageIndex",String.valueOf(pageIndex));
        param.put("pageSize",String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_COMMODITY,param,callback);
    }

    /**
     * 商品详情
     * @param id
     * @param callback
     */
    public static void getCommodityDetail(int id,Callback callback){
        Map<String, String> param = new HashMap<>();
        // The product id is sent as commodityId.
        param.put("commodityId",String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_GET_COMMODITY_DETAIL,param,callback);
    }

    /**
     * 获取已经买的课程列表(我的)
     * @param callback
     */
    public static void getBuyCourse(Callback callback){
        // Null-bodied post for the purchased courses.
        OkhttpHelper.getInstance().post(Constants.URL_GET_COLLECT_DATA,null,callback);
    }

    public static void buyScale(int id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The scale id is sent as testingId.
        param.put("testingId", String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_BUY_SCALE, param, callback);
    }

    public static void buyAlbum(int id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The album id is sent as musicMenuId.
        param.put("musicMenuId", String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_BUY_ALBUM, param, callback);
    }

    /**
     * 发现列表
     * @param pageIndex   页码
     * @param pageSize    每页条数
     * @param callback
     */
    public static void getInfoListData(int pageIndex,int pageSize,Callback callback){
        Map<String, String> param = new HashMap<>();
        // Paged post for the message list.
        param.put("pageIndex",String.valueOf(pageIndex));
        param.put("pageSize",String.valueOf(pageSize));
        OkhttpHelper.getInstance().post(Constants.URL_GET_FIND_MESSAGES,param,callback);
    }

    /**
     * 删除系统消息
     * @param id
     * @param callback
     */
    public static void removeInfoData(int id,Callback callback){
        Map<String, String> param = new HashMap<>();
        // Deletes the message identified by id.
        param.put("id",String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_REMOVE_MESSAGE,param,callback);
    }

    /**
     * 活动详情
     * @param id
     * @param callback
     */
    public static void getActivityDetail(String id, Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The activity id is already a String and is sent as is.
        param.put("id",id);
        OkhttpHelper.getInstance().post(Constants.URL_GET_ACTIVITY_DETAIL,param,callback);
    }

    /**
     * 预支付
     * @param payMethod
     * @param productType
     * @param productId
     * @param userId
     * @param price
     * @param amount
     * @param callback
     */
    public static void prePay(int payMethod, int productType, int productId, int userId, float price, int amount,int channelId,Callback callback){
        // Every value goes through String.valueOf. The float price prints in Java's float form,
        // for example 9.9f becomes "9.9" and 10f becomes "10.0".
        Map<String, String> param = new HashMap<>();
        param.put("payMethod",String.valueOf(payMethod));
        param.put("productType",String.valueOf(productType));
        param.put("productId",String.valueOf(productId));
        param.put("userId",String.valueOf(userId));
        param.put("price",String.valueOf(price));
        param.put("amount",String.valueOf(amount));
        param.put("channelId",String.valueOf(channelId));
        OkhttpHelper.getInstance().post(Constants.URL_PRE_PAY,param,callback);
    }

    public static void getCourseDetail(int id,Callback callback){
        Map<String, String> param = new HashMap<>();
        // The course id is sent under catalogId.
        param.put("catalogId",String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_GET_COURSE_DETAIL,param,callback);
    }

    public static void cancelOrder(String orderNo,Callback callback){
        Map<String, String> param = new HashMap<>();
        // Cancels the order identified by orderNo.
        param.put("orderNo",orderNo);
        OkhttpHelper.getInstance().post(Constants.URL_CANCEL_ORDER,param,callback);
    }

    public static void getUserByEegDevNo(String eegdevNo, Callback callback){
        Map<String, String> param = new HashMap<>();
        // Looks up the user by device serial under eegdevNo.
        param.put("eegdevNo",eegdevNo);
        OkhttpHelper.getInstance().post(Constants.URL_GET_USER_BY_EEGDEVNO,param,callback);

    }

    /**
     * 退出或未登录,忘记密码
     *
     * @param phone    手机号
     * @param pwd      新密码
     * @param callback 回调
     */
    public static void logInOutResetPassword(String phone, String pwd, Callback callback) {
        // Builds the same Base64-and-trim password map as resetPassword but posts it to
        // URL_UPDATE_PSW, which serves the logged-out path.
        String base64PWD = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", base64PWD.trim());
        OkhttpHelper.getInstance().post(Constants.URL_UPDATE_PSW, map, callback);
    }

    public static void reportFailStep(ReportFailStep params, Callback callback) {
        // Copies the failure record's fields into a form, with the step number sent as a decimal
        // string.
        Map<String, String> param = new HashMap<>();
        param.put("sleepId", params.getSleepId());
        param.put("sleepStartTime", params.getSleepStartTime());
        param.put("sleepEndTime", params.getSleepEndTime());
        param.put("step", String.valueOf(params.getStep()));
        param.put("errMsg", params.getErrMsg());
        OkhttpHelper.getInstance().post(Constants.URL_UPLOAD_CRASH_LOG, param, callback);

    }

    /**
     * Parameter names differ from the keys: acceleration goes to motionSensor, eeg to eegSensor,
     * hy to heartRateOxygenSensor, temp to temperatureSensor, deviceDV to battery, mobileDV to
     * bluetoothSq, and mobileCap to storage. code goes to equipmentCode.
     */
    public static void equipmentReport(String reportCode, String code, int uid, int microphone, int acceleration, int eeg, int hy, int temp, int deviceDV, int mobileDV, int mobileCap,Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("reportCode", reportCode);
        param.put("equipmentCode", code);
        param.put("uid", String.valueOf(uid));
        param.put("microphone", String.valueOf(microphone));
        param.put("motionSensor", String.valueOf(acceleration));
        param.put("eegSensor", String.valueOf(eeg));
        param.put("heartRateOxygenSensor", String.valueOf(hy));
        param.put("temperatureSensor", String.valueOf(temp));
        param.put("battery", String.valueOf(deviceDV));
        param.put("bluetoothSq", String.valueOf(mobileDV));
        param.put("storage", String.valueOf(mobileCap));
        OkhttpHelper.getInstance().post(Constants.URL_EQUIPMENT_REPORT, param, callback);
    }

    public static void getHealthKnowledge(int one, int pageIndex, int pageSize, Callback callback) {
        String paramPageNo = "pageIndex", paramPageSize = "pageSize";
        // Paged GET to the health knowledge URL.
        String url = Constants.URL_HEALTH_KNOWLEDGE + "?" + paramPageNo + "=" + pageIndex + "&" +
                paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 获取专业量表列表
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getScalesData(int pageIndex,int pageSize,Callback callback) {
        String paramPageNo = "pageIndex", paramPageSize = "pageSize";
        // Paged GET to the scales list URL.
        String url = Constants.URL_GET_TEST_MANAGER + "?" + paramPageNo + "=" + pageIndex + "&" +
                paramPageSize + "=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 获取量表详情(包括其下的测试试卷)
     * @param pageIndex 量表id
     * @param callback
     */
    public static void getScaleDetail(int pageIndex,Callback callback) {
        String paramPageNo = "id";
        // The parameter named pageIndex is sent as the scale id under the key id.
        String url = Constants.URL_GET_TEST_DETAIL+ "?" + paramPageNo + "=" + pageIndex ;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 根据 id 获取音乐详情
     * @param id
     * @param callback
     */
    public static void findMusicById(int id,Callback callback) {
        Map<String, String> param = new HashMap<>();
        // The music id is sent as its decimal string under id.
        param.put("id", String.valueOf(id));
        OkhttpHelper.getInstance().post(Constants.URL_FIND_MUSIC_BY_ID,param,callback);
    }

    public static void userSleepNum(Callback callback) {
        // Null-bodied post for the user's sleep count.
        OkhttpHelper.getInstance().post(Constants.URL_GET_USER_SLEEP_NUMBER,null,callback);
    }

    /**
     * 获取报告列表数据接口
     */
    public static void getReportListData(int pageIndex, int pageSize, int status,int order, Callback callback){
        // status is sent as type and order as sleepType, next to the paging fields.
        Map<String, String> param = new HashMap<>();
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("type", String.valueOf(status));
        param.put("sleepType", String.valueOf(order));
        OkhttpHelper.getInstance().post(Constants.URL_FETCH_REPORT_SLEEP_DATA, param, callback);
    }

    /**
     * 获取单个报告的数据
     * @param id    睡眠id
     * @param rank  报告数据版本
     */
    public static void getPerReportData(String id,int rank,Callback callback){
        Map<String, String> param = new HashMap<>();
        // rank is sent as dataVersion next to the sleep id.
        param.put("sleepId", id);
        param.put("dataVersion", String.valueOf(rank));
        OkhttpHelper.getInstance().post(Constants.URL_FETCH_SLEEP_DATA_SLEEPID, param, callback);
    }

    /**
     * 获取我的睡眠年龄
     * @param uid 用户id
     * @param callback
     */
    public static void myHealthyAge(long  uid, Callback callback){
        // uid goes into the query as userId.
        String url = Constants.URL_GET_HEALTH_AGE +"?userId="+uid;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 提交我的睡眠年龄
     * @param callback
     */
    public static void updHealthyAge( Callback callback){
        // Bare GET with no parameters.
        String url = Constants.URL_UPLOAD_HEALTH_AGE;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 测量体动
     * @param callback
     */
    public static void updMotion(String motionFrequency,String motionLength,String motionDegree, Callback callback){
        String url = Constants.URL_UPLOAD_MOTION;
        // The three motion values are passed through as the caller's strings.
        Map<String, String> param = new HashMap<>();
        param.put("motionFrequency", motionFrequency);
        param.put("motionLength", motionLength);
        param.put("motionDegree", motionDegree);
        OkhttpHelper.getInstance().post(url,param,callback);
    }

    /**
     * 获取排行榜
     * @param callback
     */
    public static void ranking(Callback callback){

        // GET to the ranking URL with no parameters.
        String url = Constants.URL_RANK_LIST;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 查询剩余的战斗次数
     * @param uid
     * @param callback
     */
    public static void pkLeft(long uid, Callback callback) {
        // uid is placed in the query as a number.
        String url = Constants.URL_PK_LEFT +"?uid="+uid;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 点赞
     * @param myUid
     * @param targetId
     * @param type
     * @param callback
     */
    public static void praise(long myUid,int targetId,int type, Callback callback) {
        // The query holds type, the target id, and the caller's own uid as myUid.
        String url = Constants.URL_RANK_PRAISE +"?type="+type+"&id="+targetId+"&myUid="+myUid;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * 计算BMI
     * @param birthday 生日
     * @param height   身高
     * @param weight   体重
     * @param gender   性别
     * @param callback
     */
    public static void calcBmi(String birthday, int height, int weight, int gender, Callback callback) {

        String url = Constants.URL_BMI_CALC;
        // Concatenating with "" turns each int into its decimal string, for example a height of
        // 170 becomes "170".
        Map<String, String> param = new HashMap<>();
        param.put("birthday",birthday);
        param.put("height",height+"");
        param.put("weight",weight+"");
        param.put("gender",gender+"");
        OkhttpHelper.getInstance().post(url,param,callback);
    }

    public static void getImproveLabel(Callback callback){

        // GET to the label list URL with no parameters.
        String url = Constants.URL_BETTER_LABEL;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getBetterByLabel(String labelIds, Callback callback) {
        // labelIds is appended without encoding, so a list such as "1,2,3" arrives with its commas
        // as they are.
        String url = Constants.URL_BETTER_BY_LABEL + "?labelIds=" + labelIds;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void likeArticle(int id,long uid, int position, int type, Callback callback) {
        // position is sent as type and type as type2, next to the article id and the user id.
        String url = Constants.URL_LIKE_ARTICLE+ "?resId=" + id+"&userId=" + uid+"&type=" + position+"&type2=" + type;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * msg + "" gives the text "null" when msg is null, so a null comment is still posted as a
     * field.
     */
    public static void commentArticle(int resId, int position, String msg, Callback callback) {
        String url = Constants.URL_COMMENT_ARTICLE;
        Map<String, String> param = new HashMap<>();
        param.put("id",resId+"");
        param.put("type",position+"");
        param.put("msg",msg+"");
        OkhttpHelper.getInstance().post(url,param,callback);
    }

    /**
     * Reply to a comment: mainId picks the parent comment and toUid is sent as reUid.
     */
    public static void commentArticleSub(int mainId, String msg, long toUid, Callback callback) {
        String url = Constants.URL_COMMENT_ARTICLE_SUB;
        Map<String, String> param = new HashMap<>();
        param.put("mainId",mainId+"");
        param.put("msg",msg+"");
        param.put("reUid",toUid+"");
        OkhttpHelper.getInstance().post(url,param,callback);
    }

    public static void commentList(int resId, long uid, int position, int pageIndex, int pageSize, Callback callback) {
        // Paged GET for the comments on one article; position is sent as type.
        String url = Constants.URL_COMMENT_LIST + "?id=" + resId+"&uid=" + uid+"&type=" + position+ "&pageIndex=" + pageIndex +"&pageSize=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void commentLike(int resId, int isSubComment, int likeType, Callback callback) {
        // isSubComment tells the server whether resId names a reply or a main comment.
        String url = Constants.URL_COMMENT_LIKE+ "?id=" + resId+"&isSubComment=" + isSubComment+"&type=" + likeType;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void watchPopular(int articleId, Callback callback) {
        // The article id is sent twice, under both id and resId.
        String url = Constants.URL_WATCH_HEALTH+ "?id=" + articleId+"&resId=" + articleId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void watchEvent(int activityId, Callback callback) {
        // Same form as watchPopular, using the activity id.
        String url = Constants.URL_WATCH_EVENT+ "?id=" + activityId+"&resId=" + activityId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void uploadMusicTime(int songId, int playTime, Callback callback) {
        String url = Constants.URL_UPLOAD_MUSIC_TIME;
        // songId and playTime are sent as decimal strings.
        Map<String, String> param = new HashMap<>();
        param.put("songId",songId+"");
        param.put("playTime",playTime+"");
        OkhttpHelper.getInstance().post(url,param,callback);
    }

    public static void watchScale(int testingId, Callback callback) {
        // The scale id is sent as testingId in the query.
        String url = Constants.URL_WATCH_SCALE+ "?testingId=" + testingId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void watchGuideVideo(String id, Callback callback) {
        // id is sent as videoCode without encoding.
        String url = Constants.URL_WATCH_GUIDE_VIDEO+ "?videoCode=" + id;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * Flattens one oximeter recording into a single form post: it takes the summary values from
     * the file's SleepData, builds a client record id from the user, the start time and the device
     * serial, and joins the raw samples into underscore-separated strings.
     */
    public static void uploadSpo2(String spo2Sn, int recordType, Spo2File spo2File, Callback callback) {

        // All summary fields below read from this one SleepData object.
        Spo2File.SleepData sleepData = spo2File.getSleepData();

        Map<String, String> param = new HashMap<>();
        param.put("sn",spo2Sn);
        param.put("recordType", recordType+"");
        // Each value is joined with "" to form its string, so numbers arrive in Java's default
        // text form.
        param.put("ahi",sleepData.getAHI()+"");
        param.put("avgSpo2",sleepData.getAvgSpo2()+"");
        param.put("lowSpo2",sleepData.getLowSpo2()+"");
        param.put("maxSpo2",sleepData.getMaxSpo2()+"");
        param.put("odi", sleepData.getOdi()+"");
        param.put("prLowTime",sleepData.getPrLowTime()+"");
        param.put("prAvg",sleepData.getPr_avg()+"");
        param.put("prMax",sleepData.getPr_max()+"");
        param.put("prMin",sleepData.getPr_min()+"");
        param.put("spo2LowTime",sleepData.getSpo2LowTime()+"");
        param.put("timeend",sleepData.getTimeend()+"");
        param.put("timestart",sleepData.getTimestart()+"");
        param.put("timeAwake",sleepData.getTime_awake()+"");
        param.put("timeDeepSleep",sleepData.getTime_deep_sleep()+"");
        param.put("timeLightSleep",sleepData.getTime_light_sleep()+"");
        param.put("sleepType", sleepData.getSleepType()+"");
        // isOnline is put unchanged, since getIsOnline already returns a String.
        param.put("isOnline", spo2File.getIsOnline());

        // Builds clientRemarkId from the user id, the start time and the serial. timestart is in
        // seconds, so it is multiplied by 1000L, which keeps the product a long, before being
        // formatted. The colons are stripped from the serial, so "AA:BB" becomes "AABB".
        param.put("clientRemarkId",AlphaDataService.getSleepId(String.valueOf(UserInfoManager.getUserId()),TimeUtils.getTime(sleepData.getTimestart()*1000L,ReportUtil.DATE_FORMAT_UPLOAD),spo2Sn.replace(":","")));

        List<Integer> listHr = spo2File.getListHr();

        // Each heart-rate sample is written followed by "_", so [60, 62] becomes "60_62_" with a
        // trailing underscore, and an empty list gives "".
        StringBuilder hr = new StringBuilder();
        for (Integer integer : listHr) {
            hr.append(integer.intValue()).append("_");
        }
        List<Integer> listSpo2 = spo2File.getListSpo2();

        StringBuilder spo = new StringBuilder();
        // The SpO2 samples are joined the same way as the heart rate, for example [97, 96] becomes
        // "97_96_".
        for (Integer integer : listSpo2) {
            spo.append(integer.intValue()).append("_");
        }
        // The two joined sample strings are sent as heartRawStr and spo2RawStr.
        param.put("heartRawStr", hr.toString());
        param.put("spo2RawStr", spo.toString());

        String url = Constants.URL_POST_SPO2_REPORT;
        OkhttpHelper.getInstance().post(url,param,callback);

    }

    public static void getSpo2Report(long uid, String timeType, int pageIndex, int pageSize, Callback callback) {
        // timeType is appended as sleepType without encoding, followed by the paging values.
        String url = Constants.URL_GET_SPO2_REPORT+ "?uid=" + uid+"&sleepType=" + timeType+ "&pageIndex=" + pageIndex+ "&pageSize=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getSpo2ReportNumber(long uid, Callback callback) {
        // uid is placed in the query to count that user's oximeter reports.
        String url = Constants.URL_GET_SPO2_REPORT_NUMBER+ "?uid=" + uid;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void deleteSpo2Report(String recordId, Callback callback) {
        // recordId is appended without encoding.
        String url = Constants.URL_DELETE_SPO2_REPORT+ "?recordId=" + recordId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getSystemConfig(Callback callback) {
        // GET to the system config URL with no parameters.
        String url = Constants.URL_GET_SYSTEM_CONFIG;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getUCoin(String callBackCode, String opType, String clientId, Callback callback) {
        // callBackCode is sent as opCode and clientId as objectId, next to opType, all without
        // encoding.
        String url = Constants.URL_GET_U_COIN+ "?opCode=" + callBackCode+"&opType=" + opType+"&objectId=" + clientId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void postQuick(JSONObject jobj, Callback callback) {
        String url = Constants.URL_UPLOAD_QUICK;
        // The only call here that sends a JSON body, through OkhttpHelper.postJson, instead of a
        // form map.
        OkhttpHelper.getInstance().postJson(url, jobj, callback);
    }

    public static void getQuickHistory(long uid, int pageIndex, int pageSize, Callback callback) {
        String url = Constants.URL_GET_QUICK_LIST+ "?uid=" + uid + "&pageIndex=" + pageSize+"&pageSize=" + pageIndex;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void delQuickReport(String recordId, Callback callback) {
        // Deletes the quick report identified by recordId.
        String url = Constants.URL_DEL_QUICK_LIST+ "?recordId=" + recordId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getHotProduct(int type, Callback callback){
        // type is placed in the query as a number.
        String url = Constants.URL_GET_HOT_PRODUCT+ "?type=" + type;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getTopicList(int pageIndex, int pageSize, Callback callback){
        // Paged GET to the topic list URL.
        String url = Constants.URL_GET_TOPIC_LIST+ "?pageIndex=" + pageIndex+ "&pageSize=" + pageSize;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getTopicDetail(int dataId, Callback callback) {
        // The topic id is sent under id.
        String url = Constants.URL_GET_TOPIC_DETAIL+ "?id=" + dataId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    public static void getDeviceInfo(String eegId, Callback callback) {
        // eegId is sent as sn in the query.
        String url = Constants.URL_GET_DEVICE_INFO+ "?sn=" + eegId;
        OkhttpHelper.getInstance().get(url, callback);
    }

    /**
     * reportKey is sent as code, eegId as sn, and message as jsonData, next to the sleep id.
     */
    public static void setReportOther(String sleepId, String reportKey, String eegId, String message, Callback callback) {
        String url = Constants.URL_SET_REPORT_OTHER;
        Map<String, String> param = new HashMap<>();
        param.put("sleepId",sleepId);
        param.put("code",reportKey);
        param.put("sn",eegId);
        param.put("jsonData",message);
        OkhttpHelper.getInstance().post(url, param, callback);
    }

}

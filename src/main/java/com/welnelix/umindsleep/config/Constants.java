/*
 * Resolves the backend and web page hosts from system properties as the class loads and composes
 * every endpoint and page URL from them. It also holds the local folder paths, which stay bare
 * names until initPath joins them to DATA_DIR. The hosts chain as follows: the debug backend falls
 * back to the release backend, the release web host to the release backend, and the debug web host
 * to the release web host. The server endpoints are built on URL_HOST_RELEASE and the pages on
 * URL_WEB_BASE_RELEASE.
 */
package com.welnelix.umindsleep.config;

import java.io.File;

/**
 * description: 常量
 * <p>
 * The backend's addresses, the local folders the app writes into, and small shared enums.
 * <p>
 * The server is read at run time from the system property {@value #HOST_PROPERTY} (for example
 * "http://127.0.0.1:8080"); without it the app talks to {@value #DEFAULT_HOST} on this machine.
 * {@value #HOST_DEBUG_PROPERTY} overrides the debug host, {@value #WEB_PROPERTY} and
 * {@value #WEB_DEBUG_PROPERTY} the hosts of the web pages; each falls back to the one before it.
 * Every URL_* is its host plus a path named after the constant, URL_GET_USER_INFO being
 * host + "/get/user/info". Since the hosts are read when this class loads, the properties have
 * to be set before the first use of Constants, and none of the URL_* is a compile-time constant.
 */
public class Constants {

    /**
     * System property naming the backend host, scheme and port included, no trailing slash.
     */
    public static final String HOST_PROPERTY = "umind.host";
    /**
     * System property naming the debug backend host; defaults to the release host.
     */
    public static final String HOST_DEBUG_PROPERTY = "umind.host.debug";
    /**
     * System property naming the host of the web pages; defaults to the backend host.
     */
    public static final String WEB_PROPERTY = "umind.web";
    /**
     * System property naming the debug host of the web pages; defaults to the release web host.
     */
    public static final String WEB_DEBUG_PROPERTY = "umind.web.debug";
    /**
     * The host used when no property is set: this machine.
     */
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    /**
     * Example: with umind.host unset the value is DEFAULT_HOST; set to " H/ " it becomes "H" once
     * readHost trims it and strips the slash.
     */
    public static final String URL_HOST_RELEASE = readHost(HOST_PROPERTY, DEFAULT_HOST);
    /**
     * These four must stay in this order: each passes the one above as its default, and a
     * simple-name reference to a later static field in an initializer does not compile.
     */
    public static final String URL_HOST_DEBUG = readHost(HOST_DEBUG_PROPERTY, URL_HOST_RELEASE);
    /**
     * The web host follows the release backend, not the debug one, so setting only
     * umind.host.debug leaves every web page URL on the release host.
     */
    public static final String URL_WEB_BASE_RELEASE = readHost(WEB_PROPERTY, URL_HOST_RELEASE);
    /**
     * Example: umind.host=A alone gives A for all four hosts; adding umind.web=W gives W for both
     * web hosts and keeps A for both backend hosts.
     */
    public static final String URL_WEB_BASE_DEBUG = readHost(WEB_DEBUG_PROPERTY, URL_WEB_BASE_RELEASE);

    /**
     * Reads a host from a system property. A blank value counts as unset, and a trailing slash is
     * dropped so that the paths below can be appended as they are.
     */
    private static String readHost(String property, String def) {
        // Read once per property while the class initialises; setting the property later leaves
        // these final fields unchanged.
        String value = System.getProperty(property);
        // A value of spaces only counts as unset and falls back to def.
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        // The value is trimmed first, so " H/ " also loses its trailing slash. The blank test
        // above runs before the slashes are cut, so a value of only slashes, such as "/", returns
        // an empty host instead of def.
        value = value.trim();
        // A loop rather than a single cut, so "H//" also becomes "H".
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    // ---------------------------------------------------------------- 服务器接口

    public static final String URL_ADD_ALARM = URL_HOST_RELEASE + "/add/alarm";
    /**
     * Every endpoint in this block is URL_HOST_RELEASE plus a fixed path, so umind.host moves all
     * of them at once and the web properties move none of them.
     */
    public static final String URL_ADD_COLLECT = URL_HOST_RELEASE + "/add/collect";
    public static final String URL_ADD_RINGBELL = URL_HOST_RELEASE + "/add/ringbell";
    public static final String URL_ADD_SONG_FAVOR = URL_HOST_RELEASE + "/add/song/favor";
    public static final String URL_AGREE_ADD_FAMILY = URL_HOST_RELEASE + "/agree/add/family";
    /**
     * URL_ALGO_CE's path is URL_ALGO's plus "/ce"; each is its own string and neither is built
     * from the other.
     */
    public static final String URL_ALGO = URL_HOST_RELEASE + "/algo";
    public static final String URL_ALGO_CE = URL_HOST_RELEASE + "/algo/ce";
    public static final String URL_BETTER_BY_LABEL = URL_HOST_RELEASE + "/better/by/label";
    public static final String URL_BETTER_LABEL = URL_HOST_RELEASE + "/better/label";
    public static final String URL_BIND_ACCOUNT = URL_HOST_RELEASE + "/bind/account";
    public static final String URL_BIND_PHONE = URL_HOST_RELEASE + "/bind/phone";
    public static final String URL_BMI_CALC = URL_HOST_RELEASE + "/bmi/calc";
    public static final String URL_BUY_ALBUM = URL_HOST_RELEASE + "/buy/album";
    public static final String URL_BUY_SCALE = URL_HOST_RELEASE + "/buy/scale";
    public static final String URL_CANCEL_ORDER = URL_HOST_RELEASE + "/cancel/order";
    public static final String URL_CHECK_ARTICLE_IS_COLLECT = URL_HOST_RELEASE + "/check/article/is/collect";
    public static final String URL_CHECK_FAVOR_MUSIC = URL_HOST_RELEASE + "/check/favor/music";
    /**
     * URL_NEW_CHECK_FIRMWARE and URL_NEW_CHECK_VERSION further down use "/new/check/firmware" and
     * "/new/check/version", so this pair and that pair are distinct endpoints.
     */
    public static final String URL_CHECK_FIRMWARE = URL_HOST_RELEASE + "/check/firmware";
    public static final String URL_CHECK_MOBILE = URL_HOST_RELEASE + "/check/mobile";
    public static final String URL_CHECK_MUSIC_STATE = URL_HOST_RELEASE + "/check/music/state";
    public static final String URL_CHECK_VERSION = URL_HOST_RELEASE + "/check/version";
    public static final String URL_CLEAR_DATA = URL_HOST_RELEASE + "/clear/data";
    public static final String URL_COLLECT = URL_HOST_RELEASE + "/collect";
    public static final String URL_COMMENT_ARTICLE = URL_HOST_RELEASE + "/comment/article";
    public static final String URL_COMMENT_ARTICLE_SUB = URL_HOST_RELEASE + "/comment/article/sub";
    public static final String URL_COMMENT_LIKE = URL_HOST_RELEASE + "/comment/like";
    public static final String URL_COMMENT_LIST = URL_HOST_RELEASE + "/comment/list";
    public static final String URL_CONNECT_DEVICE = URL_HOST_RELEASE + "/connect/device";
    public static final String URL_DELETE_ALARM = URL_HOST_RELEASE + "/delete/alarm";
    public static final String URL_DELETE_DAY_RECORD = URL_HOST_RELEASE + "/delete/day/record";
    public static final String URL_DELETE_FAMILY = URL_HOST_RELEASE + "/delete/family";
    public static final String URL_DELETE_RINGBELL = URL_HOST_RELEASE + "/delete/ringbell";
    public static final String URL_DELETE_SPO2_REPORT = URL_HOST_RELEASE + "/delete/spo2/report";
    public static final String URL_DELETE_VERIFY_INFO = URL_HOST_RELEASE + "/delete/verify/info";
    public static final String URL_DEL_QUICK_LIST = URL_HOST_RELEASE + "/del/quick/list";
    public static final String URL_DISCONNECT_DEVICE = URL_HOST_RELEASE + "/disconnect/device";
    public static final String URL_ENABLE_ALARM = URL_HOST_RELEASE + "/enable/alarm";
    public static final String URL_EQUIPMENT_REPORT = URL_HOST_RELEASE + "/equipment/report";
    public static final String URL_FEEDBACK = URL_HOST_RELEASE + "/feedback";
    public static final String URL_FETCH_NEW_NOTICE = URL_HOST_RELEASE + "/fetch/new/notice";
    public static final String URL_FETCH_REPORT_SLEEP_DATA = URL_HOST_RELEASE + "/fetch/report/sleep/data";
    public static final String URL_FETCH_SLEEP_DATA_SLEEPID = URL_HOST_RELEASE + "/fetch/sleep/data/sleepid";
    public static final String URL_FIND_MUSIC_BY_ID = URL_HOST_RELEASE + "/find/music/by/id";
    public static final String URL_GET_ACTIVITY_COLLECT = URL_HOST_RELEASE + "/get/activity/collect";
    public static final String URL_GET_ACTIVITY_DETAIL = URL_HOST_RELEASE + "/get/activity/detail";
    public static final String URL_GET_ACTIVITY_LIST = URL_HOST_RELEASE + "/get/activity/list";
    public static final String URL_GET_ALERT_MSG = URL_HOST_RELEASE + "/get/alert/msg";
    public static final String URL_GET_APP_FUNCTION_LIST = URL_HOST_RELEASE + "/get/app/function/list";
    public static final String URL_GET_BIND = URL_HOST_RELEASE + "/get/bind";
    /**
     * URL_GET_CODE_LOGIN's path is this one plus "/login", giving DEFAULT_HOST + "/get/code/login"
     * when no property is set.
     */
    public static final String URL_GET_CODE = URL_HOST_RELEASE + "/get/code";
    public static final String URL_GET_CODE_LOGIN = URL_HOST_RELEASE + "/get/code/login";
    public static final String URL_GET_COLLECT_DATA = URL_HOST_RELEASE + "/get/collect/data";
    public static final String URL_GET_COMMODITY = URL_HOST_RELEASE + "/get/commodity";
    public static final String URL_GET_COMMODITY_DETAIL = URL_HOST_RELEASE + "/get/commodity/detail";
    public static final String URL_GET_COURSE_DETAIL = URL_HOST_RELEASE + "/get/course/detail";
    public static final String URL_GET_COURSE_LIST = URL_HOST_RELEASE + "/get/course/list";
    public static final String URL_GET_DAY_SLEEP_DATA = URL_HOST_RELEASE + "/get/day/sleep/data";
    public static final String URL_GET_DEVICE_INFO = URL_HOST_RELEASE + "/get/device/info";
    public static final String URL_GET_FAMILY_DAY_SLEEP_DATA = URL_HOST_RELEASE + "/get/family/day/sleep/data";
    public static final String URL_GET_FAMILY_LIST = URL_HOST_RELEASE + "/get/family/list";
    public static final String URL_GET_FAMILY_MONTH_SLEEP_DATA = URL_HOST_RELEASE + "/get/family/month/sleep/data";
    public static final String URL_GET_FAMILY_PER_DAY_SLEEP_DATA = URL_HOST_RELEASE + "/get/family/per/day/sleep/data";
    public static final String URL_GET_FAMILY_SLEEP_DIARY = URL_HOST_RELEASE + "/get/family/sleep/diary";
    public static final String URL_GET_FAMILY_WEEK_SLEEP_DATA = URL_HOST_RELEASE + "/get/family/week/sleep/data";
    public static final String URL_GET_FIND_MESSAGES = URL_HOST_RELEASE + "/get/find/messages";
    public static final String URL_GET_FIRMWARE_LIST = URL_HOST_RELEASE + "/get/firmware/list";
    public static final String URL_GET_FOUND_TWO = URL_HOST_RELEASE + "/get/found/two";
    /**
     * The doubled "get" is part of the path, "/get/get/course/list", which differs from
     * URL_GET_COURSE_LIST's "/get/course/list"; swapping the two constants changes which endpoint
     * a call reaches.
     */
    public static final String URL_GET_GET_COURSE_LIST = URL_HOST_RELEASE + "/get/get/course/list";
    public static final String URL_GET_GO_TO_SLEEP_REPORT = URL_HOST_RELEASE + "/get/go/to/sleep/report";
    public static final String URL_GET_HEALTH_AGE = URL_HOST_RELEASE + "/get/health/age";
    public static final String URL_GET_HEALTH_DETAIL = URL_HOST_RELEASE + "/get/health/detail";
    public static final String URL_GET_HEALTH_INFO = URL_HOST_RELEASE + "/get/health/info";
    public static final String URL_GET_HEALTH_LIST = URL_HOST_RELEASE + "/get/health/list";
    public static final String URL_GET_HEALTH_TYPE = URL_HOST_RELEASE + "/get/health/type";
    public static final String URL_GET_HITSDB = URL_HOST_RELEASE + "/get/hitsdb";
    public static final String URL_GET_HOT_PRODUCT = URL_HOST_RELEASE + "/get/hot/product";
    public static final String URL_GET_LAST_DAY = URL_HOST_RELEASE + "/get/last/day";
    public static final String URL_GET_LATEST_FOUND = URL_HOST_RELEASE + "/get/latest/found";
    public static final String URL_GET_MUSIC_MENU_DESCRIBE = URL_HOST_RELEASE + "/get/music/menu/describe";
    public static final String URL_GET_MUSIC_MENU_DETAIL = URL_HOST_RELEASE + "/get/music/menu/detail";
    public static final String URL_GET_NEW_MONTH_SLEEP_DATA = URL_HOST_RELEASE + "/get/new/month/sleep/data";
    public static final String URL_GET_NEW_WEEK_SLEEP_DATA = URL_HOST_RELEASE + "/get/new/week/sleep/data";
    public static final String URL_GET_PER_DAY_SLEEP_DATA = URL_HOST_RELEASE + "/get/per/day/sleep/data";
    public static final String URL_GET_QUICK_LIST = URL_HOST_RELEASE + "/get/quick/list";
    public static final String URL_GET_RANDOM_MUSIC_LIST = URL_HOST_RELEASE + "/get/random/music/list";
    public static final String URL_GET_SHARE_COUNT = URL_HOST_RELEASE + "/get/share/count";
    public static final String URL_GET_SLEEP_DIARY = URL_HOST_RELEASE + "/get/sleep/diary";
    public static final String URL_GET_SLEEP_MONTH_DATA = URL_HOST_RELEASE + "/get/sleep/month/data";
    public static final String URL_GET_SLEEP_RANDOM_MUSIC = URL_HOST_RELEASE + "/get/sleep/random/music";
    public static final String URL_GET_SLEEP_WEEK_DATA = URL_HOST_RELEASE + "/get/sleep/week/data";
    public static final String URL_GET_SONG_FAVOR = URL_HOST_RELEASE + "/get/song/favor";
    public static final String URL_GET_SONG_FAVOR_MENUS = URL_HOST_RELEASE + "/get/song/favor/menus";
    public static final String URL_GET_SONG_MENUS = URL_HOST_RELEASE + "/get/song/menus";
    public static final String URL_GET_SONG_MENUS_LIST = URL_HOST_RELEASE + "/get/song/menus/list";
    public static final String URL_GET_SONG_RANDOM = URL_HOST_RELEASE + "/get/song/random";
    public static final String URL_GET_SPO2_REPORT = URL_HOST_RELEASE + "/get/spo2/report";
    public static final String URL_GET_SPO2_REPORT_NUMBER = URL_HOST_RELEASE + "/get/spo2/report/number";
    public static final String URL_GET_SYSTEM_CONFIG = URL_HOST_RELEASE + "/get/system/config";
    public static final String URL_GET_TEST_DETAIL = URL_HOST_RELEASE + "/get/test/detail";
    public static final String URL_GET_TEST_MANAGER = URL_HOST_RELEASE + "/get/test/manager";
    public static final String URL_GET_TOPIC_DETAIL = URL_HOST_RELEASE + "/get/topic/detail";
    public static final String URL_GET_TOPIC_LIST = URL_HOST_RELEASE + "/get/topic/list";
    public static final String URL_GET_USER_BY_EEGDEVNO = URL_HOST_RELEASE + "/get/user/by/eegdevno";
    public static final String URL_GET_USER_DATA = URL_HOST_RELEASE + "/get/user/data";
    public static final String URL_GET_USER_INFO = URL_HOST_RELEASE + "/get/user/info";
    public static final String URL_GET_USER_SLEEP_NUMBER = URL_HOST_RELEASE + "/get/user/sleep/number";
    public static final String URL_GET_U_COIN = URL_HOST_RELEASE + "/get/u/coin";
    public static final String URL_GET_VERIFY_HISTORY = URL_HOST_RELEASE + "/get/verify/history";
    public static final String URL_GET_VISIBLE_STATE = URL_HOST_RELEASE + "/get/visible/state";
    public static final String URL_HEALTH_KNOWLEDGE = URL_HOST_RELEASE + "/health/knowledge";
    public static final String URL_LIKE_ARTICLE = URL_HOST_RELEASE + "/like/article";
    /**
     * URL_LOGIN, URL_LOGIN_CODE and URL_LOGIN_CODE_AUTO share the prefix "/login" but are three
     * separate full URLs; none is derived from another at run time.
     */
    public static final String URL_LOGIN = URL_HOST_RELEASE + "/login";
    public static final String URL_LOGIN_CODE = URL_HOST_RELEASE + "/login/code";
    public static final String URL_LOGIN_CODE_AUTO = URL_HOST_RELEASE + "/login/code/auto";
    public static final String URL_LOGIN_THIRDPARTY = URL_HOST_RELEASE + "/login/thirdparty";
    public static final String URL_LOGOUT = URL_HOST_RELEASE + "/logout";
    public static final String URL_MODIFY_PWD = URL_HOST_RELEASE + "/modify/pwd";
    public static final String URL_MODIFY_USER_INFO = URL_HOST_RELEASE + "/modify/user/info";
    public static final String URL_NEW_CHECK_FIRMWARE = URL_HOST_RELEASE + "/new/check/firmware";
    public static final String URL_NEW_CHECK_VERSION = URL_HOST_RELEASE + "/new/check/version";
    public static final String URL_PK_LEFT = URL_HOST_RELEASE + "/pk/left";
    public static final String URL_POST_SPO2_REPORT = URL_HOST_RELEASE + "/post/spo2/report";
    public static final String URL_PRE_PAY = URL_HOST_RELEASE + "/pre/pay";
    public static final String URL_PUSH_TOKEN = URL_HOST_RELEASE + "/push/token";
    public static final String URL_QINIU_UPLOAD_TOKEN = URL_HOST_RELEASE + "/qiniu/upload/token";
    public static final String URL_RANK_LIST = URL_HOST_RELEASE + "/rank/list";
    public static final String URL_RANK_PRAISE = URL_HOST_RELEASE + "/rank/praise";
    public static final String URL_REGISTER = URL_HOST_RELEASE + "/register";
    public static final String URL_REMOVE_COLLECT = URL_HOST_RELEASE + "/remove/collect";
    public static final String URL_REMOVE_DREAM = URL_HOST_RELEASE + "/remove/dream";
    public static final String URL_REMOVE_MESSAGE = URL_HOST_RELEASE + "/remove/message";
    public static final String URL_REMOVE_SNORE = URL_HOST_RELEASE + "/remove/snore";
    public static final String URL_REMOVE_SONG_FAVOR = URL_HOST_RELEASE + "/remove/song/favor";
    public static final String URL_REPORT_LAST = URL_HOST_RELEASE + "/report/last";
    public static final String URL_RESET_PASSWORD = URL_HOST_RELEASE + "/reset/password";
    public static final String URL_SEARCH_DATA = URL_HOST_RELEASE + "/search/data";
    public static final String URL_SEARCH_FAMILY = URL_HOST_RELEASE + "/search/family";
    public static final String URL_SEND_ADD_MSG = URL_HOST_RELEASE + "/send/add/msg";
    public static final String URL_SEND_HAND_MSG = URL_HOST_RELEASE + "/send/hand/msg";
    public static final String URL_SET_REMARK = URL_HOST_RELEASE + "/set/remark";
    public static final String URL_SET_REPORT_OTHER = URL_HOST_RELEASE + "/set/report/other";
    public static final String URL_SET_VISIBLE_OR_NOT = URL_HOST_RELEASE + "/set/visible/or/not";
    public static final String URL_SUBMIT_ACTIVITY_SHARE = URL_HOST_RELEASE + "/submit/activity/share";
    public static final String URL_SUBMIT_ARTICLE_SHARE = URL_HOST_RELEASE + "/submit/article/share";
    public static final String URL_SUBMIT_CLICK_NUMBER = URL_HOST_RELEASE + "/submit/click/number";
    public static final String URL_SUBMIT_COMMON_SHARE = URL_HOST_RELEASE + "/submit/common/share";
    public static final String URL_SUBMIT_COURSE_PLAY_NUM = URL_HOST_RELEASE + "/submit/course/play/num";
    public static final String URL_SUBMIT_EEG_DEV_NO = URL_HOST_RELEASE + "/submit/eeg/dev/no";
    public static final String URL_SUBMIT_SINGLE_MUSIC_COUNT = URL_HOST_RELEASE + "/submit/single/music/count";
    public static final String URL_SUBMIT_SONG_FAVOR_PLAY_COUNT = URL_HOST_RELEASE + "/submit/song/favor/play/count";
    public static final String URL_SUBMIT_SONG_SINGLE_PLAY_COUNT = URL_HOST_RELEASE + "/submit/song/single/play/count";
    public static final String URL_UNBIND_ACCOUNT = URL_HOST_RELEASE + "/unbind/account";
    public static final String URL_UNREGISTER_ACCOUNT = URL_HOST_RELEASE + "/unregister/account";
    public static final String URL_UPDATE_ALARM = URL_HOST_RELEASE + "/update/alarm";
    public static final String URL_UPDATE_PSW = URL_HOST_RELEASE + "/update/psw";
    public static final String URL_UPDATE_USER_STATE = URL_HOST_RELEASE + "/update/user/state";
    public static final String URL_UPLOAD_CRASH_LOG = URL_HOST_RELEASE + "/upload/crash/log";
    public static final String URL_UPLOAD_FILE_TO_SM702 = URL_HOST_RELEASE + "/upload/file/to/sm702";
    public static final String URL_UPLOAD_HEAD_PIC = URL_HOST_RELEASE + "/upload/head/pic";
    public static final String URL_UPLOAD_HEALTH_AGE = URL_HOST_RELEASE + "/upload/health/age";
    public static final String URL_UPLOAD_HITSDB = URL_HOST_RELEASE + "/upload/hitsdb";
    public static final String URL_UPLOAD_MOTION = URL_HOST_RELEASE + "/upload/motion";
    public static final String URL_UPLOAD_MUSIC_TIME = URL_HOST_RELEASE + "/upload/music/time";
    public static final String URL_UPLOAD_QUICK = URL_HOST_RELEASE + "/upload/quick";
    public static final String URL_UPLOAD_SLEEP_DATA = URL_HOST_RELEASE + "/upload/sleep/data";
    public static final String URL_UPLOAD_SLEEP_LOGS = URL_HOST_RELEASE + "/upload/sleep/logs";
    public static final String URL_VERIFY_CODE = URL_HOST_RELEASE + "/verify/code";
    public static final String URL_WATCH_EVENT = URL_HOST_RELEASE + "/watch/event";
    public static final String URL_WATCH_GUIDE_VIDEO = URL_HOST_RELEASE + "/watch/guide/video";
    public static final String URL_WATCH_HEALTH = URL_HOST_RELEASE + "/watch/health";
    /**
     * The block is sorted by constant name, so a new endpoint goes at its alphabetical place and a
     * duplicate would sit next to its twin.
     */
    public static final String URL_WATCH_SCALE = URL_HOST_RELEASE + "/watch/scale";

    // ---------------------------------------------------------------- 网页（WebView 打开或分享）

    public static final String URL_ACTIVITY_H5 = URL_WEB_BASE_RELEASE + "/activity/h5";
    /**
     * This block is built on URL_WEB_BASE_RELEASE, which equals the backend host unless umind.web
     * is set, so by default pages and endpoints share one host.
     */
    public static final String URL_FETCH_CATALOG = URL_WEB_BASE_RELEASE + "/fetch/catalog";
    public static final String URL_FUNCTION_H5 = URL_WEB_BASE_RELEASE + "/function/h5";
    /**
     * Same path as URL_GET_COMMODITY_DETAIL plus "/h5", but on the web host, so setting umind.web
     * moves this page and not that endpoint.
     */
    public static final String URL_GET_COMMODITY_DETAIL_H5 = URL_WEB_BASE_RELEASE + "/get/commodity/detail/h5";
    public static final String URL_GET_WEEK_SLEEP_REPORT = URL_WEB_BASE_RELEASE + "/get/week/sleep/report";
    public static final String URL_HTML_DAY = URL_WEB_BASE_RELEASE + "/html/day";
    public static final String URL_HTML_INTRODUCE = URL_WEB_BASE_RELEASE + "/html/introduce";
    public static final String URL_HTML_WEEK = URL_WEB_BASE_RELEASE + "/html/week";
    public static final String URL_QUICK_REPORT = URL_WEB_BASE_RELEASE + "/quick/report";
    /**
     * A page on the web host, while URL_GET_SPO2_REPORT and URL_POST_SPO2_REPORT above are
     * endpoints on the backend host.
     */
    public static final String URL_REPORT_SPO2 = URL_WEB_BASE_RELEASE + "/report/spo2";
    /**
     * Ends with a slash, unlike the other URLs, so a segment appended to it needs no separator of
     * its own; readHost's slash stripping keeps the joint with the host single as well.
     */
    public static final String URL_SHARE_COURSE_PREFIX = URL_WEB_BASE_RELEASE + "/share/course/";
    public static final String URL_SHARE_ONE_MUSIC_PREFIX = URL_WEB_BASE_RELEASE + "/share/one/music/";
    public static final String URL_SHARE_WEEK_SLEEP_REPORT = URL_WEB_BASE_RELEASE + "/share/week/sleep/report";
    public static final String URL_SLEEP_REPORT = URL_WEB_BASE_RELEASE + "/sleep/report";

    // ---------------------------------------------------------------- 本地文件夹

    /**
     * The app's root folder. AppContext sets it before it calls {@link #initPath()}, which builds
     * every folder below from it. Until then the folders are relative names.
     */
    public static String DATA_DIR = "";
    /**
     * 头像与分享图片
     */
    public static String AVATAR = "avatar";
    /**
     * 保存的图片
     */
    public static String IAMGES = "images";
    /**
     * 评测题目
     */
    public static String EVALUATE = "evaluate";
    /**
     * 下载并解压的日报告
     */
    public static String REPORT = "report";
    /**
     * 算法计算文件（每晚一个子文件夹）
     */
    public static String ESCALC = "escalc";
    /**
     * 其他声音文件。SNORE and DAYDREAM are its siblings, not inside it, so that the storage
     * screen, which adds up every folder it lists, counts no file twice.
     */
    public static String VOICE = "voice";
    /**
     * 打鼾录音（每晚一个子文件夹）
     */
    public static String SNORE = "snore";
    /**
     * 梦话录音
     */
    public static String DAYDREAM = "daydream";
    /**
     * 内置铃声（从 assets/ring 复制）
     */
    public static String RING = "ring";
    /**
     * 用户录制的铃声
     */
    public static String MRING = "mring";
    /**
     * 内置铃声“唤醒”的路径，新闹钟的默认铃声
     */
    public static String DEFAULT_RING_PATH = "ring" + File.separator + "唤醒";
    /**
     * 血氧记录文件
     */
    public static String SPO2_RECORD = "spo2";
    /**
     * 血氧记录文件名的结尾：实时记录与从指环同步的记录
     */
    public static final String SPO2_ONLINE = "_online.txt";
    /**
     * A file name suffix, not a folder, so initPath leaves it and SPO2_ONLINE as they are; being
     * final, both are the same before and after initPath.
     */
    public static final String SPO2_OFFLINE = "_offline.txt";

    /**
     * Builds every folder path from {@link #DATA_DIR}. The folders themselves are made by the code
     * that writes into them.
     */
    public static void initPath() {
        // Each path is rebuilt from DATA_DIR, not from its current value, so a second call after
        // DATA_DIR changes moves every folder without nesting. With DATA_DIR = D on Android, where
        // File.separator is "/", AVATAR becomes D + "/avatar".
        AVATAR = DATA_DIR + File.separator + "avatar";
        IAMGES = DATA_DIR + File.separator + "images";
        EVALUATE = DATA_DIR + File.separator + "evaluate";
        REPORT = DATA_DIR + File.separator + "report";
        ESCALC = DATA_DIR + File.separator + "escalc";
        VOICE = DATA_DIR + File.separator + "voice";
        SNORE = DATA_DIR + File.separator + "snore";
        DAYDREAM = DATA_DIR + File.separator + "daydream";
        RING = DATA_DIR + File.separator + "ring";
        MRING = DATA_DIR + File.separator + "mring";
        // Has to follow the RING assignment above: run earlier, it would join the old RING and
        // give the relative "ring" + separator + "唤醒" on a first call.
        DEFAULT_RING_PATH = RING + File.separator + "唤醒";
        // Last assignment: after it, every mutable folder field except DATA_DIR itself lies under
        // DATA_DIR.
        SPO2_RECORD = DATA_DIR + File.separator + "spo2";
    }

    /**
     * 睡眠训练音频的类型：课程或冥想
     */
    public enum AudioType {
        /**
         * Declared order gives COURSE ordinal 0 and MED ordinal 1, so any code that stores
         * ordinals depends on this order.
         */
        COURSE, MED
    }
}

// Part of the stand-in for the app's backend server (see Backend): the state every area shares,
// kept in memory: accounts, login tokens, SMS codes, upload tokens and stored files.
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts and their logins, SMS codes sent, upload tokens issued and files uploaded.
 */
public class State {
    private static final SecureRandom RANDOM = new SecureRandom();

    public final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Last SMS code per phone and purpose: "mobile/operType" to code. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    /** Uploaded files by key. */
    public final Map<String, byte[]> files = new HashMap<>();
    private long nextUid = 10001;

    /** Creates an account for a phone number (or none, for a third-party account). */
    public User createUser(String mobile, String password) {
        User user = new User();
        user.uid = nextUid++;
        user.userNo = "U" + user.uid;
        user.mobile = mobile == null ? "" : mobile;
        user.account = user.mobile;
        user.password = password == null ? "" : password;
        user.nickName = mobile == null || mobile.length() < 4 ? "用户" + user.uid
                : "用户" + mobile.substring(mobile.length() - 4);
        user.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.put(user.uid, user);
        return user;
    }

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile != null && mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    public User userByNo(String userNo) {
        for (User user : users.values()) {
            if (userNo != null && userNo.equals(user.userNo)) {
                return user;
            }
        }
        return null;
    }

    /** The account a third-party code of a platform type is bound to, or null. */
    public User userByThirdParty(String type, String code) {
        for (User user : users.values()) {
            if (code != null && code.equals(user.thirdParty.get(type))) {
                return user;
            }
        }
        return null;
    }

    /** Starts a login: a new token for the user. */
    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    public User userByToken(String token) {
        Long uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** Ends one login. */
    public void endToken(String token) {
        tokens.remove(token);
    }

    /** Removes an account with all its logins. */
    public void removeUser(User user) {
        users.remove(user.uid);
        tokens.values().removeIf(uid -> uid == user.uid);
    }

    /** A new 6-digit SMS code for a phone and purpose; it replaces the one before. */
    public String newSmsCode(String mobile, String operType) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile + "/" + operType, code);
        return code;
    }

    /** True when code is the last one sent for this phone and purpose; a used code is spent. */
    public boolean checkSmsCode(String mobile, String operType, String code) {
        String key = mobile + "/" + operType;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    public String newUploadToken() {
        String token = "up-" + UUID.randomUUID().toString().replace("-", "");
        uploadTokens.add(token);
        return token;
    }

    public boolean isUploadToken(String token) {
        return token != null && uploadTokens.contains(token);
    }
}

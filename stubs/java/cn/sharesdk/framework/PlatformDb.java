// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the stored sign-in of a platform.
package cn.sharesdk.framework;

/**
 * What a platform knows of its signed-in user. Nobody signs in through the stand-in platforms,
 * so every value stays empty.
 */
public class PlatformDb {

    public String getToken() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return "";
    }

    /**
     * A stored value of the sign-in, such as "unionid".
     */
    public String get(String key) {
        return "";
    }
}

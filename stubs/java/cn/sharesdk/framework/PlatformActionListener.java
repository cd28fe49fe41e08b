// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the listener of a platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how a platform action (share, sign-in, user info) ended; action is one of Platform.ACTION_*.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}

// Stand-in for ShareSDK's WeChat part (cn.sharesdk.wechat.utils), which no registry serves: a message
// that WeChat hands to the app.
package cn.sharesdk.wechat.utils;

/**
 * A WeChat message and the media object it carries.
 */
public class WXMediaMessage {

    public IMediaObject mediaObject;

    /**
     * The content of a WeChat message.
     */
    public interface IMediaObject {
    }
}

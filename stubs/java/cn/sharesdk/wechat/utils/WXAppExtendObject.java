// Stand-in for ShareSDK's WeChat part (cn.sharesdk.wechat.utils), which no registry serves: the app data
// a WeChat message carries back to the app.
package cn.sharesdk.wechat.utils;

/**
 * App-defined data of a WeChat message.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}

// Stand-in for Sophix (com.taobao.sophix, Alibaba Cloud hot fix), which no registry serves: told how a
// patch query or load ended.
package com.taobao.sophix.listener;

/**
 * code is one of the SophixManager.CODE_* values; info says it in words.
 */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}

// Stand-in for Baidu speech recognition (com.baidu.speech), whose service is not used here: told each
// recognizer event.
package com.baidu.speech;

/**
 * Told each event by name ("asr.ready", "asr.partial", "asr.finish", "asr.exit" ...) with its JSON params.
 */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}

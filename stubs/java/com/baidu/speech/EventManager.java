// Stand-in for Baidu speech recognition (com.baidu.speech), whose service is not used here: the recognizer
// that takes commands and reports events.
package com.baidu.speech;

/**
 * Takes commands ("asr.start", "asr.stop", "asr.cancel") and reports events to its listeners.
 */
public interface EventManager {

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}

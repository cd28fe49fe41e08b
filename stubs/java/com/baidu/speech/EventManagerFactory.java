// Stand-in for Baidu speech recognition (com.baidu.speech), whose service is not used here: no recognition
// server is reachable, so every recognition ends with Baidu's "no match" result (error 7).
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes recognizers. A started recognition reports asr.ready, then asr.finish with no result and
 * asr.exit; cancel reports asr.exit. Events arrive on the main thread.
 */
public class EventManagerFactory {

    private static final String NO_MATCH = "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}";

    public static EventManager create(Context context, String name) {
        return new Recognizer();
    }

    private static class Recognizer implements EventManager {

        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                running = true;
                post("asr.ready", "{}");
                finish(NO_MATCH);
            } else if ("asr.stop".equals(name)) {
                finish(NO_MATCH);
            } else if ("asr.cancel".equals(name)) {
                if (running) {
                    running = false;
                    post("asr.exit", "{}");
                }
            }
        }

        private void finish(String result) {
            if (running) {
                running = false;
                post("asr.finish", result);
                post("asr.exit", "{}");
            }
        }

        private void post(final String event, final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : listeners) {
                        listener.onEvent(event, params, null, 0, 0);
                    }
                }
            });
        }
    }
}

package com.welnelix.umindsleep;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * After each test, ends the java.util.Timer threads that its app started (the search hint ticker,
 * the SMS code countdowns, ...), as the end of the app's process does on a phone. The screens of a
 * test stay open in the JVM, and a timer of theirs would otherwise post to the main looper while
 * the next test sets up, which Robolectric cannot run then. Registered in the pom as surefire's
 * listener. It does what Timer.cancel() does, through the timer's thread, which is the only
 * reference left.
 */
public class EndTimers extends RunListener {

    @Override
    public void testFinished(Description description) throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // the app's timers are unnamed ("Timer-N"); the server's own keep running
            if (!thread.getClass().getName().equals("java.util.TimerThread")
                    || !thread.getName().startsWith("Timer-")) {
                continue;
            }
            Field queueField = thread.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(thread);
            Field more = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
            more.setAccessible(true);
            Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            synchronized (queue) {
                more.setBoolean(thread, false);
                clear.invoke(queue);
                queue.notify();
            }
        }
    }
}

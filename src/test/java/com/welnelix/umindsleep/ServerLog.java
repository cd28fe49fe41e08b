package com.welnelix.umindsleep;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the backend replacement's log (target/backend.log): the SMS codes it "sent" and the
 * requests it answered. The server may run in another test sandbox, so tests read its file.
 */
public final class ServerLog {
    private static final File LOG = new File(System.getProperty("umind.backend.log", "target/backend.log"));

    private ServerLog() {
    }

    /** The log's whole text. */
    public static String text() {
        try {
            return LOG.isFile() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code sent to a phone, waiting up to 5 s for it. */
    public static String smsCode(String mobile) throws InterruptedException {
        Pattern p = Pattern.compile("SMS code (\\d{6}) to " + Pattern.quote(mobile) + " ");
        for (int i = 0; i < 100; i++) {
            Matcher m = p.matcher(text());
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            if (code != null) {
                return code;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no SMS code sent to " + mobile);
    }

    /** The log's length now, to read only what comes after. */
    public static int mark() {
        return text().length();
    }

    /** The log's text written since a mark. */
    public static String since(int mark) {
        String text = text();
        return mark <= text.length() ? text.substring(mark) : text;
    }
}

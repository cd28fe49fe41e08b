package com.welnelix.umindsleep.webview;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for pages shown in a WebView.
 */
public class StringUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * The src urls of the page's img tags, in page order; null when the page has none (the image
     * browser then shows only the tapped image).
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        if (html == null || html.isEmpty()) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        Matcher tag = IMG_TAG.matcher(html);
        while (tag.find()) {
            Matcher src = SRC.matcher(tag.group());
            if (src.find()) {
                urls.add(src.group(1));
            }
        }
        return urls.isEmpty() ? null : urls.toArray(new String[0]);
    }
}

package com.leocardz.link.preview.library;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the link-preview library's crawler (com.leocardz:link-preview, not served by any
 * registry): fetches a page off the main thread and reads its title, description, image and site
 * from its meta tags (og: first) and its title tag, then answers on the main thread.
 */
public class TextCrawler {

    public void makePreview(final LinkPreviewCallback callback, final String url) {
        callback.onPre();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SourceContent content = new SourceContent();
                content.url = url;
                boolean isNull = true;
                try {
                    URL address = new URL(url);
                    content.cannonicalUrl = address.getHost();
                    HttpURLConnection connection = (HttpURLConnection) address.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() < 400) {
                        String html = read(connection.getInputStream());
                        content.title = first(html, meta("og:title"), "<title[^>]*>([^<]*)</title>");
                        content.description = first(html, meta("og:description"), meta("description"));
                        String image = first(html, meta("og:image"), "<img[^>]+src=[\"']([^\"']+)[\"']");
                        if (!image.isEmpty())
                            content.images.add(new URL(address, image).toString());
                        isNull = false;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // an unreadable page gives an empty preview
                }
                final boolean empty = isNull;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPos(content, empty);
                    }
                });
            }
        }).start();
    }

    private static String meta(String name) {
        return "<meta[^>]+(?:property|name)=[\"']" + Pattern.quote(name) + "[\"'][^>]+content=[\"']([^\"']*)[\"']";
    }

    /** The first group of the first pattern that matches, trimmed; "" when none does. */
    private static String first(String html, String... patterns) {
        for (String pattern : patterns) {
            Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(html);
            if (matcher.find())
                return matcher.group(1).trim();
        }
        return "";
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

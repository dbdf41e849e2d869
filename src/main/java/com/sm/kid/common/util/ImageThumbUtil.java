package com.sm.kid.common.util;

/**
 * Thumbnail URLs for images on the cloud store: the store's image-view processing parameters
 * are appended to the URL, so a smaller image is downloaded. Null, empty and local paths, and
 * URLs that already carry a query, stay as they are.
 */
public class ImageThumbUtil {

    /** Square 200x200 crop for portraits and small avatars. */
    static final String SUFFIX_HEADER = "?imageView2/1/w/200/h/200";
    /** Width at most 480 for grid and gallery cells. */
    static final String SUFFIX_GALLERY = "?imageView2/2/w/480";
    /** Width at most 720 for the cover of official messages. */
    static final String SUFFIX_OFFICIAL_COVER = "?imageView2/2/w/720";

    public static String getURL4Header(String url) {
        return withSuffix(url, SUFFIX_HEADER);
    }

    public static String getURL4Gallery(String url) {
        return withSuffix(url, SUFFIX_GALLERY);
    }

    public static String getURL4OfficialMsgCover(String url) {
        return withSuffix(url, SUFFIX_OFFICIAL_COVER);
    }

    private static String withSuffix(String url, String suffix) {
        if (url == null || url.length() == 0) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!(lower.startsWith("http://") || lower.startsWith("https://")) || url.indexOf('?') >= 0) {
            return url;
        }
        return url + suffix;
    }
}

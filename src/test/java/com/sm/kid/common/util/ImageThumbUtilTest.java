/*
 * Checks the thumbnail query that each ImageThumbUtil getter appends to a remote image url. Null,
 * empty, local paths, file urls and urls that already carry a query come back unchanged.
 */
package com.sm.kid.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ImageThumbUtilTest {

    private static final String URL = "http://img.example.com/a/b.jpg";

    @Test
    public void remoteImagesGetTheirThumbnailSuffix() {
        // The header size sets both a width and a height of 200, while gallery and cover set only
        // a width.
        assertEquals(URL + "?imageView2/1/w/200/h/200", ImageThumbUtil.getURL4Header(URL));
        assertEquals(URL + "?imageView2/2/w/480", ImageThumbUtil.getURL4Gallery(URL));
        // https urls get the suffix as well.
        assertEquals("https://x.example/c.png?imageView2/2/w/720",
                ImageThumbUtil.getURL4OfficialMsgCover("https://x.example/c.png"));
    }

    @Test
    public void emptyLocalAndQueriedUrlsStayAsTheyAre() {
        assertNull(ImageThumbUtil.getURL4Gallery(null));
        assertEquals("", ImageThumbUtil.getURL4Header(""));
        assertEquals("/sdcard/mybaby/image/abc", ImageThumbUtil.getURL4Gallery("/sdcard/mybaby/image/abc"));
        assertEquals("file:///sdcard/x.jpg", ImageThumbUtil.getURL4Header("file:///sdcard/x.jpg"));
        // A url that already carries a query is not given a second one, even by a different
        // getter.
        assertEquals(URL + "?imageView2/1/w/200/h/200",
                ImageThumbUtil.getURL4Gallery(URL + "?imageView2/1/w/200/h/200"));
    }
}

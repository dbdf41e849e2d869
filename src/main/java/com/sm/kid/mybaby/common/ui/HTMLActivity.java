package com.sm.kid.mybaby.common.ui;

import android.text.TextUtils;
import android.view.View;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;

/**
 * The web page of HTML5Activity, opened with the extras urlstr_html, titlestr_html and IsNeedShare
 * (share button). An article can also bring its picture ("image") and its own title (extra under
 * the empty key), which its share then uses.
 */
public class HTMLActivity extends HTML5Activity {
    public static final String IMAGE = "image";
    public static final String ARTICLE_TITLE = "";

    @Override
    public void onClick(View view) {
        String image = getIntent().getStringExtra(IMAGE);
        if (view.getId() == R.id.right_btn && !TextUtils.isEmpty(image)) {
            ShareInfoUtil.shareInfo(this, getIntent().getStringExtra(TITLESTR_HTML),
                    getIntent().getStringExtra(ARTICLE_TITLE), image, getIntent().getStringExtra(URLSTR_HTML));
        } else {
            super.onClick(view);
        }
    }
}

package com.sm.kid.mybaby.common.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.constant.FaceConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows face codes such as "[微笑]" as their pictures. The text itself is kept, so it is still sent
 * and copied as the code.
 */
public class EmotionUtil {

    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Codes not in FaceConfig stay plain text. A null text gives an empty string.
     */
    public static SpannableString String2SpannableString(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null) {
            return spannable;
        }
        int size = DensityUtil.dip2px(20);
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            Integer resId = FaceConfig.getFaceMap().get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = MainApp.getInstance().getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

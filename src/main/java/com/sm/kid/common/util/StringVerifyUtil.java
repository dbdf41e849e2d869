package com.sm.kid.common.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Checks of text the user types, with the tips shown when a check fails.
 */
public class StringVerifyUtil {

    /** Longest name accepted by isPersonName. */
    static final int MAX_NAME_LENGTH = 12;

    /** Chinese characters, letters, digits and the middle dot of transliterated names. */
    private static final Pattern NAME_CHARS = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9·]+$");

    /** Tip for actions a graduated child's family can no longer take. */
    public static String getTipGraduated() {
        return "宝宝已毕业，无法进行此操作";
    }

    /**
     * True when the name is 1 to 12 Chinese characters, letters or digits. Otherwise the reason
     * is toasted and false returned.
     */
    public static boolean isPersonName(Context context, String name) {
        String tip = null;
        if (name == null || name.length() == 0) {
            tip = "名称不能为空";
        } else if (name.length() > MAX_NAME_LENGTH) {
            tip = "名称不能超过" + MAX_NAME_LENGTH + "个字";
        } else if (!NAME_CHARS.matcher(name).matches()) {
            tip = "名称只能包含汉字、字母或数字";
        }
        if (tip != null) {
            DialogUtil.ToastMsg(context, tip);
            return false;
        }
        return true;
    }
}

package com.sm.kid.common.view.actionsheet;

import android.content.Context;

import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;

/**
 * Shows action sheets.
 */
public class ActionSheetUtil {

    /**
     * Shows the items in a sheet at the bottom with a cancel button; the chosen index goes to
     * the listener. title may be null.
     */
    public static void showFromBottom(Context context, String[] items, ActionSheet.ItemClikListener listener,
                                      String cancelTitle, String title) {
        new ActionSheet(context, items, listener, cancelTitle, title).show();
    }
}

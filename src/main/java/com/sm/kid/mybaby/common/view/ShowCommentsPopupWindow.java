package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Shows a feed row's action menu (praise, comment, share, ...) next to its button. popWindow is the
 * window last shown; callers wire its content's clicks and dismiss it.
 */
public class ShowCommentsPopupWindow {

    public PopupWindow popWindow;

    private int mAnimationStyle;

    public ShowCommentsPopupWindow(Context context, int animationStyle) {
        mAnimationStyle = animationStyle;
    }

    private PopupWindow createWindow(View contentView) {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a touch outside to dismiss the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setAnimationStyle(mAnimationStyle);
        return window;
    }

    /**
     * Shows the menu to the left of the anchor, centred on it vertically.
     */
    public void showPopup(ImageView anchor, View contentView) {
        popWindow = createWindow(contentView);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] - contentView.getMeasuredWidth();
        int y = location[1] + (anchor.getHeight() - contentView.getMeasuredHeight()) / 2;
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Shows the menu below the anchor.
     */
    public void showPopupInBottom(ImageView anchor, View contentView) {
        popWindow = createWindow(contentView);
        popWindow.showAsDropDown(anchor);
    }
}

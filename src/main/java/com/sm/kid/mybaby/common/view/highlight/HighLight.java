package com.sm.kid.mybaby.common.view.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: darkens the screen except for the given views (looked up in the anchor) and
 * puts a tip layout beside each, where its OnPosCallback says. A tap anywhere removes the guide and
 * calls the click callback.
 */
public class HighLight {

    public interface OnPosCallback {
        /**
         * rightMargin/bottomMargin: distance of the view from the right/bottom edge of the screen;
         * rectF: the view's bounds on the guide. Set marginInfo to place the tip.
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
    }

    private static class Item {
        int viewId;
        int layoutId;
        OnPosCallback posCallback;
    }

    private final Activity mActivity;
    private View mAnchor;
    private final List<Item> mItems = new ArrayList<Item>();
    private OnClickCallback mClickCallback;

    public HighLight(Activity activity) {
        mActivity = activity;
    }

    /**
     * The view in which the highlighted ids are looked up.
     */
    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int layoutId, OnPosCallback callback) {
        Item item = new Item();
        item.viewId = viewId;
        item.layoutId = layoutId;
        item.posCallback = callback;
        mItems.add(item);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback callback) {
        mClickCallback = callback;
        return this;
    }

    public void show() {
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View root = mAnchor != null ? mAnchor : decor;
        final GuideLayout guide = new GuideLayout(mActivity);
        int[] decorPos = new int[2];
        decor.getLocationOnScreen(decorPos);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (Item item : mItems) {
            View target = root.findViewById(item.viewId);
            if (target == null) {
                continue;
            }
            int[] pos = new int[2];
            target.getLocationOnScreen(pos);
            RectF rect = new RectF(pos[0] - decorPos[0], pos[1] - decorPos[1],
                    pos[0] - decorPos[0] + target.getWidth(), pos[1] - decorPos[1] + target.getHeight());
            guide.mRects.add(rect);

            MarginInfo info = new MarginInfo();
            item.posCallback.getPos(decor.getWidth() - rect.right, decor.getHeight() - rect.bottom, rect, info);
            View tip = inflater.inflate(item.layoutId, guide, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.leftMargin;
            lp.topMargin = (int) info.topMargin;
            guide.addView(tip, lp);
        }

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(guide);
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
            }
        });
        decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Dark cover with clear holes over the highlighted views.
     */
    private static class GuideLayout extends FrameLayout {
        final List<RectF> mRects = new ArrayList<RectF>();
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            // Software layer so the clear mode punches through to transparent.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xCC000000);
            for (RectF r : mRects) {
                canvas.drawRoundRect(r, 6, 6, mClearPaint);
            }
            super.onDraw(canvas);
        }
    }
}

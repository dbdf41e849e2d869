package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Stands in for a list while it loads, failed or has no data, and shows the bound list once data
 * is there. The reload button calls a no-argument method, by name, on the screen given to
 * buttonClick.
 */
public class EmptyView extends LinearLayout {

    private enum State {
        Loading, Success, Failed, Empty
    }

    private ProgressBar mProgress;
    private ImageView mImage;
    private TextView mTip;
    private Button mBtnLoad;

    private View mContentView;
    private State mState = State.Loading;
    private String mTipText = "加载失败，请稍后重试";
    /** Whether the image shows at all. */
    private boolean mEmptyImgVis = true;
    /** Whether the reload button also shows when there is no data. */
    private boolean mLoadBtnEmpty = true;
    /** Whether the no-data state shows the failure image instead of the no-data image. */
    private boolean mFailedImageEmpty = true;
    private int mNodataImg;

    private Object mTarget;
    private String mMethodName;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        addView(mTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBtnLoad = new Button(context);
        mBtnLoad.setText("重新加载");
        addView(mBtnLoad, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBtnLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeTarget();
            }
        });
        refresh();
    }

    /**
     * The list (or any view) this view takes the place of.
     */
    public void bindView(View contentView) {
        mContentView = contentView;
        refresh();
    }

    public void loading() {
        mState = State.Loading;
        refresh();
    }

    public void success() {
        mState = State.Success;
        refresh();
    }

    public void failed() {
        mState = State.Failed;
        refresh();
    }

    public void empty() {
        mState = State.Empty;
        refresh();
    }

    /**
     * True until data has been shown: while loading, after a failure or with no data.
     */
    public boolean checkEmptyOrFailed() {
        return mState != State.Success;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
        refresh();
    }

    public void setEmptyImgVis(boolean visible) {
        mEmptyImgVis = visible;
        refresh();
    }

    public void setLoadBtnEmpty(boolean visible) {
        mLoadBtnEmpty = visible;
        refresh();
    }

    public void setFailedImageEmpty(boolean useFailedImage) {
        mFailedImageEmpty = useFailedImage;
        refresh();
    }

    /**
     * Giving a no-data image also turns the image back on.
     */
    public void setNodataImg(int drawableRes) {
        mNodataImg = drawableRes;
        mEmptyImgVis = true;
        refresh();
    }

    /**
     * target is an Activity or a Fragment; methodName names one of its methods without arguments.
     */
    public void buttonClick(Object target, String methodName) {
        mTarget = target;
        mMethodName = methodName;
        refresh();
    }

    private void invokeTarget() {
        if (mTarget == null || mMethodName == null) {
            return;
        }
        for (Class<?> c = mTarget.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(mMethodName);
                method.setAccessible(true);
                method.invoke(mTarget);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private void refresh() {
        boolean shown = mState != State.Success;
        setVisibility(shown ? VISIBLE : GONE);
        if (mContentView != null) {
            mContentView.setVisibility(shown ? GONE : VISIBLE);
        }
        mProgress.setVisibility(mState == State.Loading ? VISIBLE : GONE);

        int image = 0;
        if (mState == State.Failed || (mState == State.Empty && mFailedImageEmpty)) {
            image = android.R.drawable.ic_dialog_alert;
        } else if (mState == State.Empty) {
            image = mNodataImg;
        }
        if (mEmptyImgVis && image != 0) {
            mImage.setImageResource(image);
            mImage.setVisibility(VISIBLE);
        } else {
            mImage.setVisibility(GONE);
        }

        if (mState == State.Loading) {
            mTip.setText("努力加载中...");
        } else {
            mTip.setText(mTipText);
        }
        // With no data the button only shows once there is something for it to call.
        boolean btnShown = mState == State.Failed || (mState == State.Empty && mLoadBtnEmpty && mTarget != null);
        mBtnLoad.setVisibility(btnShown ? VISIBLE : GONE);
    }
}

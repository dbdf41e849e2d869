/*
 * A ScrollView that reports the vertical offset once scrolling settles and ignores flings. After
 * startScrollerTask records getScrollY, the posted task compares it with the current offset; if
 * they differ it stores the new one and reposts itself, and once two checks match it passes that
 * offset to the listener.
 */
package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * Delay in ms between checks; 0 reposts on the next message loop pass.
     */
    private int newCheck = 0;
    private MyOnScrollListener myOnScrollListener;


    public void setIntitPosition(int intitPosition) {
        this.intitPosition = intitPosition;
    }

    private int intitPosition;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOnScrollListener getMyOnScrollListener() {
        return myOnScrollListener;
    }

    public void setMyOnScrollListener(MyOnScrollListener myOnScrollListener) {
        this.myOnScrollListener = myOnScrollListener;
    }

    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollY();
            if (intitPosition - newPosition == 0) {//has stopped   
                if (myOnScrollListener != null) {
                    myOnScrollListener.onScroll(getScrollY());
                }
            } else {
                intitPosition = getScrollY();
                ObservableScrollView.this.postDelayed(scrollerTask, newCheck);
            }
        }
    };
       
    public void startScrollerTask() {

        intitPosition = getScrollY();
        ObservableScrollView.this.postDelayed(scrollerTask, newCheck);
    }

    public interface MyOnScrollListener {
        public void onScroll(int scrollY);
    }

    /**
     * Empty override, so a fling gesture starts no momentum scroll.
     */
    @Override
    public void fling(int velocityX) {

    }
}

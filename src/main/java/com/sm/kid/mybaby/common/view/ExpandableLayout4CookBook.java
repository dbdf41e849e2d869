/*
 * A RelativeLayout that shows an inflated header above a content section and animates the content
 * open or shut. init inflates the header and content layouts named by XML attributes into two
 * frames and wires a header click to expand or collapse; show and hide start the same animations
 * from code. While the content grows, a FlowLayout inside the header shrinks away, and on collapse
 * it grows back. A shared flag blocks a new animation until a delayed task clears it after the
 * animation duration.
 */
package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sm.kid.common.view.FlowLayout.FlowLayout;
import com.sm.kid.mybaby.R;

public class ExpandableLayout4CookBook extends RelativeLayout {

    /**
     * Animation length in milliseconds, read from the third styleable attribute or the platform
     * short animation time; also the delay after which isAnimationRunning is cleared.
     */
    private Integer duration;

    private FrameLayout headerLayout;
    private FrameLayout contentLayout;

    /**
     * Guards against overlapping animations; set when one starts and cleared by a posted task
     * after duration ms, not by the animation's own end.
     */
    private Boolean isAnimationRunning = false;

    /**
     * The most recent expand or collapse animation, kept so setLayoutAnimationListener can attach
     * a listener to it.
     */
    private Animation animation;
    private Animation.AnimationListener animationListener;
    /**
     * Changes only when an animation reaches its final frame, so during an animation it still
     * reports the previous state.
     */
    private Boolean isOpened = false;

    public ExpandableLayout4CookBook(Context context) {
        super(context);
    }

    public ExpandableLayout4CookBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableLayout4CookBook(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        final View rootView = View.inflate(context, R.layout.view_expandablelayout, this);

        headerLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_headerlayout);

        // Attribute indices follow R.styleable.ExpandableLayout: 0 is the header layout, 1 the
        // content layout, 2 the duration; -1 marks a missing resource.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        final int headerID = typedArray.getResourceId(0, -1);

        final int contentID = typedArray.getResourceId(1, -1);

        contentLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_contentLayout);

        // Both layout attributes are required even in edit mode; a view declared without them
        // fails to inflate.
        if (headerID == -1 || contentID == -1)
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");

        // Skip inflating the header and content in edit mode
        if (!isInEditMode()) {
            duration = typedArray.getInt(2, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

            View headerView = View.inflate(context, headerID, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(headerView);

            View contentView = View.inflate(context, contentID, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(contentView);

            // Content starts collapsed, so the first header click expands it.
            contentLayout.setVisibility(GONE);

            headerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks while an animation is in flight are dropped; the toggle direction
                    // comes from the content's current visibility, not from isOpened.
                    if (!isAnimationRunning) {
                        if (contentLayout.getVisibility() == View.VISIBLE) {
                            collapse(contentLayout, headerLayout);
                        } else {
                            expand(contentLayout, headerLayout);
                        }
                        isAnimationRunning = true;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAnimationRunning = false;
                            }
                        }, duration);
                    }
                }
            });

            typedArray.recycle();
        }
    }

    /**
     * Grows content from 0 to its measured height while shrinking the header's txtLayout to 0. The
     * header must hold a FlowLayout with id txtLayout and an ImageView with id header_right.
     * Example with targetHeight 300 and txtHeight 80: at interpolatedTime 0.5 content is 150 and
     * txtLayout 40; at 1 content becomes WRAP_CONTENT so later content changes still resize it,
     * txtLayout is hidden and the arrow points up.
     */
    private void expand(final View content, final View header) {
        //测量子布局展开后的高度，作为动画的目标高度
        content.measure(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = content.getMeasuredHeight();
        // Height is zeroed before the view is made visible, so it first appears at 0 and grows
        // from there.
        content.getLayoutParams().height = 0;//设置其高的高度为0开始动画
        content.setVisibility(View.VISIBLE);

        final FlowLayout txtLayout = (FlowLayout) header.findViewById(R.id.txtLayout);
        // Taken from the last layout pass without remeasuring, so it is the height currently on
        // screen.
        final int txtHeight = txtLayout.getMeasuredHeight();//txtLayout的高度
        final ImageView headerRightImageView = (ImageView) header.findViewById(R.id.header_right);


        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                //执行的动画
                if (interpolatedTime == 1) {
                    isOpened = true;
                    txtLayout.setVisibility(GONE);
                    headerRightImageView.setBackgroundResource(R.drawable.arrow_up);
                } else {
                    //txtLayout随动画逐渐缩小
                    txtLayout.getLayoutParams().height = txtHeight - (int) (txtHeight * interpolatedTime);
                    txtLayout.requestLayout();
                }

                content.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);

                content.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        animation.setAnimationListener(animationListener);
        // Started on the content view, which drives applyTransformation on each frame.
        content.startAnimation(animation);
    }

    /**
     * Reverse of expand: content shrinks from its current measured height to 0 and is set GONE at
     * the end, while txtLayout is remeasured, zeroed, made visible and grown back to its measured
     * height, then set to WRAP_CONTENT. Example with initialHeight 300 and txtTVtargetHeight 80:
     * at interpolatedTime 0.25 content is 225 and txtLayout 20.
     */
    private void collapse(final View content, final View header) {
        final int initialHeight = content.getMeasuredHeight();

        //txtLayout从0高度逐渐展开
        final FlowLayout txtLayout = (FlowLayout) header.findViewById(R.id.txtLayout);
        txtLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int txtTVtargetHeight = txtLayout.getMeasuredHeight();
        txtLayout.getLayoutParams().height = 0;
        txtLayout.setVisibility(View.VISIBLE);

        final ImageView headerRightImageView = (ImageView) header.findViewById(R.id.header_right);

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    content.setVisibility(View.GONE);
                    headerRightImageView.setBackgroundResource(R.drawable.arrow_down);
                    isOpened = false;
                } else {
                    content.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    content.requestLayout();
                }
                //执行完后高度恢复为自适应
                txtLayout.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (txtTVtargetHeight * interpolatedTime);
                txtLayout.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        animation.setAnimationListener(animationListener);
        content.startAnimation(animation);
    }

    /*
    * 是否点开了
    * */
    public Boolean isOpened() {
        return this.isOpened;
    }

    /**
     * Show the content view
     */
    public void show() {
        // Same guard and timed reset as the header click, but always expands; called while already
        // open, it reruns the expansion from height 0.
        if (!isAnimationRunning) {
            expand(contentLayout, headerLayout);
            isAnimationRunning = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    /**
     * @return the headerLayout
     */
    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * @return the contentLayout
     */
    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Hide the content view
     */
    public void hide() {
        // Collapses whenever no animation is running, even if the content is already GONE.
        if (!isAnimationRunning) {
            collapse(contentLayout, headerLayout);
            isAnimationRunning = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    /**
     * Set an animation listener to the expand/collapse animation
     *
     * @param animationListener The AnimationListener
     */
    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener animationListener) {
        // expand and collapse create a new animation each time and hand it this listener. Before
        // the first of them there is no animation yet.
        this.animationListener = animationListener;
        if (animation != null) {
            animation.setAnimationListener(animationListener);
        }
    }

}

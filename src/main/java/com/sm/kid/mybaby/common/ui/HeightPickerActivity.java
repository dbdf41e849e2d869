/*
 * Full-screen height picker built on a vertical ObservableScrollView used as a ruler, where each 7
 * dp of scroll is one centimeter below 235. Scroll callbacks turn the offset into a height, show
 * it, and remember the snapped offset, which the touch listener scrolls to when the finger lifts.
 * init positions the ruler from the incoming data extra, and Save returns the shown text as data
 * with RESULT_OK.
 */
package com.sm.kid.mybaby.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.view.ObservableScrollView;

public class HeightPickerActivity extends BaseActivity{

    private ObservableScrollView scrollView;
    private TextView height_value;
    private int finalIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_height_picker);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        title.setText("选择身高");

        back.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        right_btn.setVisibility(View.VISIBLE);


        height_value = (TextView) findViewById(R.id.height_value);
        scrollView = (ObservableScrollView) findViewById(R.id.height_scrollview);
        scrollView.setMyOnScrollListener(new ObservableScrollView.MyOnScrollListener() {
            @Override
            public void onScroll(int index) {
                // Offset 0 is the top of the scale and shows 235 without updating finalIndex.
                if(index == 0){
                    height_value.setText("235");
                }else {
                    // The round trip snaps to a whole centimeter: integer division drops any
                    // partial step, and height2Index gives the exact offset of that mark.
                    int txtString = index2Height(index);
                    finalIndex = height2Index(txtString);
                    height_value.setText(txtString + "");
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.startScrollerTask();
                // Action 1 is ACTION_UP; returning false lets the scroll view keep handling the
                // gesture itself.
                if(event.getAction()==1){
                    // 抬起手指时对齐到最近的刻度
                    scrollView.scrollTo(scrollView.getScrollX(), finalIndex);
                }

                return false;
            }
        });

        // Without a data extra the ruler starts at 100.
        if(TextUtils.isEmpty(getIntent().getStringExtra("data")))
            init("100");
        else
            init(getIntent().getStringExtra("data"));

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                Intent intent = new Intent();
                intent.putExtra("data", height_value.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private int index2Height(int index){
        // Example: 630 dp of scroll gives 630 / 7 = 90, so the height is 235 - 90 = 145.
        int result = 235 - DensityUtil.px2dip(index) / 7;
        return result;
    }

    private int height2Index(int heightValue){
        // Inverse of index2Height: 145 gives (235 - 145) * 7 = 630 dp, then converted to pixels.
        int result = DensityUtil.dip2px((235 - heightValue)* 7);
        return result;
    }

    private void init(String height){
        if(!TextUtils.isEmpty(height)) {
            // Parsing as float and casting truncates, so 98.6 becomes 98; values of 25 or less, or
            // above 235, leave the ruler where it is.
            final int h = (int) Float.parseFloat(height);
            if (h > 25 && h <= 235) {
                // Posted so the scroll happens after layout; the listener is then invoked directly
                // so the label and finalIndex update at once.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(scrollView.getScrollX(), height2Index(h));
                        scrollView.getMyOnScrollListener().onScroll(height2Index(h));
                    }
                });
            }
        }
    }
}

package com.sm.kid.mybaby.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.view.ObservableHorizontalScrollView;

/**
 * Weight picker, twin of HeightPickerActivity: a horizontal ruler in 0.1 kg steps; the value under
 * the centre of the ruler is picked. Takes the current weight in "data" and returns the chosen one
 * in "data".
 */
public class WeightPickerActivity extends BaseActivity {

    private static final int MIN_WEIGHT = 2;
    private static final int MAX_WEIGHT = 100;
    /** Ruler width of one 0.1 kg step, in dp. */
    private static final int STEP_DP = 8;

    private ObservableHorizontalScrollView scrollView;
    private TextView weight_value;
    private float stepPx;
    private int finalIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weight_picker);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        title.setText("选择体重");

        back.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        right_btn.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        right_btn.setOnClickListener(this);

        stepPx = STEP_DP * getResources().getDisplayMetrics().density;
        weight_value = (TextView) findViewById(R.id.weight_value);
        scrollView = (ObservableHorizontalScrollView) findViewById(R.id.weight_scrollview);
        scrollView.removeAllViews();
        scrollView.addView(new RulerView(this), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView.setMyOnScrollListener(new ObservableHorizontalScrollView.MyOnScrollListener() {
            @Override
            public void onScroll(int scrollX) {
                int step = Math.round(scrollX / stepPx);
                // The snap target for when the finger lifts.
                finalIndex = Math.round(step * stepPx);
                weight_value.setText(step2Text(step));
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.startScrollerTask();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 抬起手指时对齐到最近的刻度
                    scrollView.scrollTo(finalIndex, scrollView.getScrollY());
                }
                return false;
            }
        });

        // With no "data" extra, the picker starts at 15 kg.
        if (TextUtils.isEmpty(getIntent().getStringExtra("data")))
            init("15");
        else
            init(getIntent().getStringExtra("data"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                Intent intent = new Intent();
                intent.putExtra("data", weight_value.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Step 0 is MIN_WEIGHT; each step adds 0.1 kg. For example step 135 gives "15.5".
     */
    static String step2Text(int step) {
        int tenths = MIN_WEIGHT * 10 + Math.max(0, Math.min(step, (MAX_WEIGHT - MIN_WEIGHT) * 10));
        return (tenths / 10) + "." + (tenths % 10);
    }

    private void init(String weight) {
        float w;
        try {
            w = Float.parseFloat(weight);
        } catch (NumberFormatException e) {
            return;
        }
        // Values outside the ruler leave it at its start.
        if (w < MIN_WEIGHT || w > MAX_WEIGHT) {
            return;
        }
        final int step = Math.round((w - MIN_WEIGHT) * 10);
        // Posted so the scroll runs after layout.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int x = Math.round(step * stepPx);
                scrollView.scrollTo(x, scrollView.getScrollY());
                scrollView.getMyOnScrollListener().onScroll(x);
            }
        });
    }

    /**
     * The ruler: a tick per 0.1 kg, a long tick and a label per kg. Half a screen of blank space at
     * each end lets the first and last values reach the centre of the (full-width) ruler.
     */
    private class RulerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RulerView(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        private int sidePadding() {
            return getResources().getDisplayMetrics().widthPixels / 2;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = Math.round((MAX_WEIGHT - MIN_WEIGHT) * 10 * stepPx) + sidePadding() * 2;
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int h = getHeight();
            int steps = (MAX_WEIGHT - MIN_WEIGHT) * 10;
            for (int i = 0; i <= steps; i++) {
                float x = sidePadding() + i * stepPx;
                boolean whole = i % 10 == 0;
                canvas.drawLine(x, 0, x, whole ? h * 0.45f : (i % 5 == 0 ? h * 0.3f : h * 0.2f), paint);
                if (whole) {
                    canvas.drawText(String.valueOf(MIN_WEIGHT + i / 10), x, h * 0.75f, paint);
                }
            }
        }
    }
}

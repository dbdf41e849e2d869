/*
 * Lets the user pick part of a picture and saves that part as a JPEG. onCreate loads the picture
 * from the intent's data Uri and builds the screen in code: a CropView over the whole screen, with
 * a cancel and a confirm button at the bottom. CropView keeps two rectangles in view pixels, where
 * the picture is drawn and where the frame is. Touch gestures move or resize the frame, always
 * clamped inside the picture. On confirm, saveAndFinish maps the frame back to bitmap pixels,
 * writes them to the EXTRA_OUTPUT Uri and returns RESULT_OK with that Uri, or Crop.RESULT_ERROR on
 * any failure.
 */
package com.sm.kid.mybaby.common.view.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sm.kid.common.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Crop screen started by Crop: the picture with a frame the user moves (one finger) and sizes
 * (two fingers). "确定" writes the framed part as JPEG to the output Uri and returns it.
 */
public class CropImageActivity extends Activity {

    /** Longest side the picture is loaded with. */
    private static final int MAX_SIDE = 1280;

    private Bitmap mBitmap;
    private CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing data Uri is treated like an unreadable picture; both leave mBitmap null and
        // end the screen with RESULT_ERROR.
        mBitmap = getIntent().getData() == null ? null
                : BitmapUtil.decodeSampled(getContentResolver(), getIntent().getData(), MAX_SIDE);
        if (mBitmap == null) {
            setResult(Crop.RESULT_ERROR);
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mCropView = new CropView(this);
        // setBitmap must run before the view is laid out, because onSizeChanged reads the bitmap.
        // A missing aspect extra reads as 0, which lets the frame keep the picture's own ratio.
        mCropView.setBitmap(mBitmap, getIntent().getIntExtra(Crop.EXTRA_ASPECT_X, 0),
                getIntent().getIntExtra(Crop.EXTRA_ASPECT_Y, 0));
        root.addView(mCropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        Button btnCancel = new Button(this);
        btnCancel.setText("取消");
        Button btnDone = new Button(this);
        btnDone.setText("确定");
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnDone, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    /**
     * An output Uri is required, and so is a frame at least one bitmap pixel wide and high. The
     * screen always finishes, with RESULT_OK only after the JPEG was written and closed.
     */
    private void saveAndFinish() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Rect r = mCropView.getCropRectInBitmap();
        if (output == null || r.width() <= 0 || r.height() <= 0) {
            setResult(Crop.RESULT_ERROR);
            finish();
            return;
        }
        try {
            OutputStream out;
            // A file Uri is written through File so that its parent directories can be created
            // first. Other schemes are opened through the content resolver.
            if ("file".equals(output.getScheme())) {
                File file = new File(output.getPath());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                out = new FileOutputStream(file);
            } else {
                out = getContentResolver().openOutputStream(output);
            }
            // r is already clamped to the bitmap's bounds by getCropRectInBitmap, so createBitmap
            // gets a region that lies inside the picture.
            Bitmap cropped = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The output Uri goes back in the result intent, where Crop.getOutput reads it.
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(Crop.RESULT_ERROR);
        }
        finish();
    }

    /**
     * Draws the picture fitted to the view, darkens everything outside the frame.
     */
    static class CropView extends View {
        private Bitmap mBitmap;
        /** Frame aspect ratio width/height; 0 keeps the picture's own ratio. */
        private float mAspect;
        private final RectF mImageRect = new RectF();
        private final RectF mCropRect = new RectF();
        private final Paint mDimPaint = new Paint();
        private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector mScaleDetector;
        private float mLastX, mLastY;

        CropView(Context context) {
            super(context);
            mDimPaint.setColor(0x99000000);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setColor(Color.WHITE);
            // The frame line is 2dp wide, converted to pixels with the screen density.
            mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scaleCrop(detector.getScaleFactor());
                    return true;
                }
            });
        }

        void setBitmap(Bitmap bitmap, int aspectX, int aspectY) {
            mBitmap = bitmap;
            mAspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The picture is scaled uniformly to fit the view and centred. A 1280x960 bitmap in a
            // 1080x1920 view gives scale = min(0.84375, 2.0), so the picture is drawn at 1080x810
            // from y = 555 to 1365.
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float iw = mBitmap.getWidth() * scale;
            float ih = mBitmap.getHeight() * scale;
            mImageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            // The frame starts as large as the picture allows, centred.
            float aspect = mAspect > 0 ? mAspect : iw / ih;
            // The frame is the widest one of the chosen ratio that fits the picture. With ratio 1
            // and an 810px-high picture, cw = min(1080, 810) = 810, so an 810x810 square is
            // centred with its left edge at 135.
            float cw = Math.min(iw, ih * aspect);
            float ch = cw / aspect;
            mCropRect.set(mImageRect.centerX() - cw / 2, mImageRect.centerY() - ch / 2,
                    mImageRect.centerX() + cw / 2, mImageRect.centerY() + ch / 2);
        }

        /**
         * Both sides are scaled by the same factor, so the frame keeps its ratio. The whole step
         * is dropped if the frame would get wider or taller than the picture, or if its shorter
         * side would fall below a fifth of the picture's shorter side (162px for 1080x810).
         */
        private void scaleCrop(float factor) {
            float cw = mCropRect.width() * factor;
            float ch = mCropRect.height() * factor;
            float min = Math.min(mImageRect.width(), mImageRect.height()) / 5;
            if (cw > mImageRect.width() || ch > mImageRect.height() || Math.min(cw, ch) < min) {
                return;
            }
            float cx = mCropRect.centerX();
            float cy = mCropRect.centerY();
            mCropRect.set(cx - cw / 2, cy - ch / 2, cx + cw / 2, cy + ch / 2);
            // Scaling about the centre can push an edge past the picture; moving by zero pulls the
            // frame back inside and redraws.
            moveCrop(0, 0);
        }

        /** Moves the frame, keeping it inside the picture. */
        private void moveCrop(float dx, float dy) {
            // dx is limited to the room between the frame and the picture on each side. With the
            // frame 100px right of the picture's left edge, a dx of -150 becomes -100.
            dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
            dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
            mCropRect.offset(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event before the drag logic, so a pinch resizes the
            // frame even while the switch below is also handling the moves.
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // When a finger lifts, the last position is taken from the finger that stays
                    // down, so the next one-finger move does not jump. If pointer 0 lifts, pointer
                    // 1 is used.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    mLastX = event.getX(keep);
                    mLastY = event.getY(keep);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    // Only a single finger that is not pinching drags the frame. The last position
                    // is still updated on every move, so a drag that follows a pinch starts from
                    // where the finger is.
                    if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                        moveCrop(event.getX() - mLastX, event.getY() - mLastY);
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
            }
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        Rect getCropRectInBitmap() {
            // The inverse of the fit scale maps view pixels to bitmap pixels, and it applies to
            // both axes. In the example above, frame left 135 becomes round(135 * 1280/1080) =
            // 160. The results are clamped to the bitmap against rounding past its edge.
            float scale = mBitmap.getWidth() / mImageRect.width();
            int left = Math.max(0, Math.round((mCropRect.left - mImageRect.left) * scale));
            int top = Math.max(0, Math.round((mCropRect.top - mImageRect.top) * scale));
            int right = Math.min(mBitmap.getWidth(), Math.round((mCropRect.right - mImageRect.left) * scale));
            int bottom = Math.min(mBitmap.getHeight(), Math.round((mCropRect.bottom - mImageRect.top) * scale));
            return new Rect(left, top, right, bottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(mBitmap, null, mImageRect, null);
            // Four bands cover the view outside the frame without overlapping: full-width bands
            // above and below it, then strips to its left and right between its top and bottom.
            canvas.drawRect(0, 0, getWidth(), mCropRect.top, mDimPaint);
            canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mDimPaint);
            canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mDimPaint);
            canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mDimPaint);
            canvas.drawRect(mCropRect, mFramePaint);
        }
    }
}

/*
 * Draws the current drawable as a center-cropped circle. onDraw turns the drawable into a bitmap
 * and scales it so its shorter side fills the circle's diameter. It then centers the bitmap on the
 * content area and paints the circle through a bitmap shader. mPaint and mMatrix are reused on
 * every draw, while a new shader is built each time.
 */
package com.sm.kid.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image as a circle (center-cropped), for portraits.
 */
public class RoundImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap, or no room inside the padding, the normal ImageView drawing is used.
        Bitmap bitmap = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Example: a 200x120 content area and a 400x300 bitmap give a diameter of 120 and a scale
        // of 120 / 300 = 0.4. The bitmap becomes 160x120 and is cropped 20 px on each side.
        float diameter = Math.min(width, height);
        // center-crop the bitmap onto the circle
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mMatrix.setScale(scale, scale);
        // The scale is applied first; the translate then moves the scaled bitmap's center onto
        // (cx, cy).
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // With this scale the bitmap covers the diameter on both axes, so CLAMP never has to
        // extend edge pixels inside the circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, mPaint);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered once at their intrinsic size. One with no intrinsic size
        // yields null, and drawing falls back to ImageView.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are saved and restored so that rendering here does not move where the
        // ImageView draws the same drawable.
        android.graphics.Rect old = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }
}

/*
 * Lets the user choose a picture, either from the album or by taking a photo into a new file. The
 * picture is decoded on a background task at a bounded size, and ZXing looks for a QR code in it.
 * parseClassId turns the decoded text into a class id. A positive id opens the baby selection
 * screen with "classId"; otherwise a toast says no class code was found. onActivityResult matches
 * each answer to its request code, and for the camera the target file is kept in mPhotoFile
 * between the two calls.
 */
package com.sm.kid.mybaby.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.module.school.ui.childreport.BabySelectorReportActivity;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫码入班: reads a class QR code from a picture (taken with the camera or picked from the album)
 * and opens the baby selection for that class. The join flow comes back here with "isNeedKill"
 * when it is done, which closes this screen.
 */
public class QRCodeScanActivity extends BaseActivity {

    private static final int ACTION_PICK_IMAGE = 1;
    private static final int ACTION_TAKE_PHOTO = 2;
    /** Longest side the picture is decoded with. */
    private static final int MAX_SIDE = 1024;
    /**
     * Finds the id anywhere in the text; for example, "a=1&classId=123&b=2" gives 123.
     */
    private static final Pattern CLASS_ID = Pattern.compile("classId=(\\d+)");
    /**
     * Used with matches(), so the whole text must consist of digits.
     */
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * Set when the camera is started and read back in onActivityResult to find the photo.
     */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode_scan);
        super.onCreate(savedInstanceState);
        // An intent that already carries "isNeedKill" closes the screen as soon as it is created.
        // onNewIntent does the same when the intent reaches an instance that is already open.
        if (getIntent().getBooleanExtra("isNeedKill", false)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isNeedKill", false)) {
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("扫码入班");
        back.setVisibility(View.VISIBLE);
        right_btn.setText("相册");
        right_btn.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        findViewById(R.id.btnCamera).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResultNormal(pick, ACTION_PICK_IMAGE);
                break;
            case R.id.btnCamera:
                // The photo goes to a new, uniquely named .jpg under the image folder. The parent
                // folders are created first so the camera app can write there.
                mPhotoFile = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUIDWithSuffix(".jpg"));
                mPhotoFile.getParentFile().mkdirs();
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
                startActivityForResultNormal(capture, ACTION_TAKE_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo does nothing. The album result must carry a content URI, while
        // the camera result is read from the file the camera was told to write.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ACTION_PICK_IMAGE && data != null && data.getData() != null) {
            decode(data.getData());
        } else if (requestCode == ACTION_TAKE_PHOTO && mPhotoFile != null) {
            decode(Uri.fromFile(mPhotoFile));
        }
    }

    private void decode(final Uri image) {
        new AsyncTaskWithProgressT<String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("二维码识别中，请等待...");
            }

            @Override
            protected String doInBackground(Void... params) {
                // The picture is loaded at a reduced size bounded by MAX_SIDE and decoded off the
                // main thread.
                return decodeQRCode(BitmapUtil.decodeSampled(getContentResolver(), image, MAX_SIDE));
            }

            @Override
            protected void onPostExecute(String text) {
                super.onPostExecute(text);
                if (isFinishing()) {
                    return;
                }
                // A null text, meaning no code was read, also gives 0 here, so both cases end in
                // the same toast.
                long classId = parseClassId(text);
                if (classId <= 0) {
                    DialogUtil.ToastMsg(QRCodeScanActivity.this, "未识别到班级二维码");
                    return;
                }
                Intent intent = new Intent(QRCodeScanActivity.this, BabySelectorReportActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * Text of the QR code in the picture, or null.
     */
    static String decodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The luminance source takes the ARGB pixels row by row. An 800×600 picture needs an array
        // of 480,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The hints tell ZXing to search harder, to accept QR codes only, and to read the content
        // as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The class id of a class QR code: the "classId=" parameter of a link, or a code made of the
     * id alone. 0 when the text is neither.
     */
    static long parseClassId(String text) {
        if (text == null) {
            return 0;
        }
        // Surrounding spaces are removed, so " 123 " still counts as a bare id.
        text = text.trim();
        try {
            Matcher m = CLASS_ID.matcher(text);
            // A classId parameter is checked first. "x?classId=45" gives 45, a bare "45" gives 45
            // through the digits test, and "class 45" gives 0. "classId=0" also ends as 0, which
            // callers treat as no class.
            if (m.find()) {
                return Long.parseLong(m.group(1));
            }
            if (DIGITS.matcher(text).matches()) {
                return Long.parseLong(text);
            }
        } catch (NumberFormatException e) {
            // too long for an id
        }
        // Also reached when the digits overflow a long: parseLong throws, the exception is caught,
        // and 0 is returned.
        return 0;
    }
}

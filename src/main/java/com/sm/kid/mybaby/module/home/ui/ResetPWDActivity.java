/*
 * Resets a forgotten password in two requests. The send button posts the 11-digit mobile to ask
 * for a code and, only if that succeeds, starts a 60-second countdown that keeps the button
 * disabled; mTimer holds that countdown so onDestroy can cancel it. The submit button checks
 * mobile, code, matching entries and the password rule in that order, stopping at the first
 * failure with a message. It then posts the account, the code and the hashed new password, and
 * closes the screen on success. Submit does not require a code to have been requested in this
 * screen.
 */
package com.sm.kid.mybaby.module.home.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;

import java.util.regex.Pattern;

/**
 * 忘记密码: a verification code is sent to the account's mobile number; with it a new password is
 * set. The new password travels as its lower-case MD5, like every password of the app.
 */
public class ResetPWDActivity extends BaseActivity {

    private EditText editMobile;
    private EditText editCode;
    private EditText editPasswd1;
    private EditText editPasswd2;
    private Button btnSendCode;
    /**
     * Null until the first successful send, replaced on each later one, and cancelled in
     * onDestroy.
     */
    private CountDownTimer mTimer;

    /**
     * True when str has at least length characters, e.g. ("+8613800138000", 11) is true.
     */
    public static boolean isMatchLength(String str, int length) {
        // Null counts as too short; length is counted in chars, so "abc123" meets 6.
        return str != null && str.length() >= length;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so initView can find these views.
        setContentView(R.layout.activity_reset_pwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The base title bar's right button serves as the submit button.
        back.setVisibility(View.VISIBLE);
        title.setText("忘记密码");
        right_btn.setText("提交");
        right_btn.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        editMobile = (EditText) findViewById(R.id.editMobile);
        editCode = (EditText) findViewById(R.id.editCode);
        editPasswd1 = (EditText) findViewById(R.id.editPasswd1);
        editPasswd2 = (EditText) findViewById(R.id.editPasswd2);
        btnSendCode = (Button) findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(this);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer update the button once the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnSendCode:
                String mobile = editMobile.getText().toString().trim();
                // Exactly 11 digits and nothing else: "13800138000" passes, while "+8613800138000"
                // or a 10-digit number fails.
                if (!Pattern.matches("^\\d{11}$", mobile)) {
                    DialogUtil.ToastMsg(this, "请检查手机号码!");
                } else {
                    sendCode(mobile);
                }
                break;
            case R.id.right_btn:
                submit();
                break;
        }
    }

    /**
     * The mobile goes in the userName field of a plain BaseRequest, and no progress message is
     * set.
     */
    private void sendCode(String mobile) {
        final BaseRequest rqt = new BaseRequest();
        rqt.setUserName(mobile);
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ResetPWDActivity.this, rqt,
                        "https://appservice.example/kid4/relatives/sendCode", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // A failed send starts no countdown, so the button stays enabled for a retry.
                if (!isFinishing() && result != null && result.isSuc()) {
                    startCountDown();
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * A new code can be asked for after 60 s.
     */
    private void startCountDown() {
        // Stays disabled until onFinish, so no second countdown can be started from the button
        // meanwhile.
        btnSendCode.setEnabled(false);
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated by integer division, so 59,400 ms shows 59.
                btnSendCode.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                btnSendCode.setEnabled(true);
                btnSendCode.setText("获取验证码");
            }
        }.start();
    }

    private void submit() {
        // Each failed check shows its message and returns before any request is built.
        String mobile = editMobile.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        // Passwords are not trimmed, so spaces count toward both length and equality.
        String passwd1 = editPasswd1.getText().toString();
        String passwd2 = editPasswd2.getText().toString();
        if (!Pattern.matches("^\\d{11}$", mobile)) {
            DialogUtil.ToastMsg(this, "请检查手机号码!");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            DialogUtil.ToastMsg(this, "请输入验证码");
            return;
        }
        // Compared before the rule, so two different short entries report the mismatch first.
        if (!passwd1.equals(passwd2)) {
            DialogUtil.ToastMsg(this, "新密码不一致!");
            return;
        }
        // Same rule as changing the password: at least 6 characters, none of *, # and @.
        if (!isMatchLength(passwd1, 6) || passwd1.contains("*") || passwd1.contains("#") || passwd1.contains("@")) {
            // For example, "abc123" passes, "abc12" is too short and "abc#123" has a banned
            // character.
            DialogUtil.AlertDialogMsg(this).setTitle("密码长度大于6位,且不包含*,#,@ 等特殊字符。").show();
            return;
        }
        hideSoftKeyboard();
        final ResetPasswdRqt rqt = new ResetPasswdRqt();
        rqt.setUserName(mobile);
        rqt.setCode(code);
        // Only the hash of the new password is sent.
        rqt.setPasswdNew(Md5Util.md5lower(passwd1));
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ResetPWDActivity.this, rqt,
                        "https://appservice.example/kid4/relatives/resetPasswd", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // On success the user is told to log in again and the screen closes; otherwise the
                // entries stay for correction.
                if (!isFinishing() && result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(ResetPWDActivity.this, "密码已重置，请重新登录");
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * Reset request: the account (userName), the code it received and the new password's MD5.
     */
    public static class ResetPasswdRqt extends BaseRequest {
        /**
         * The code as typed, trimmed.
         */
        private String code;
        /**
         * Lower-case MD5 of the new password, set by submit.
         */
        private String passwdNew;

        public void setCode(String code) {
            this.code = code;
        }

        public void setPasswdNew(String passwdNew) {
            this.passwdNew = passwdNew;
        }
    }
}

/*
 * Lets the signed-in user change their password and, optionally, their account name. A tap on the
 * save button runs the checks in order and stops at the first failure with a message. If all
 * checks pass, both passwords are hashed with MD5 and handed to submit. That method sends the
 * request off the UI thread and, on success, stores the new hash in UserSingleton and closes the
 * screen.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.more.entity.UpdatePasswdReq;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class UpdatePasswdActivity extends BaseActivity {

    private EditText txtOldPasswd;
    private EditText txtNewPasswd1;
    private EditText txtNewPasswd2;
    /**
     * Holds the three password fields in the order they are checked for blank input.
     */
    private List<EditText> listEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_passwd);
        super.onCreate(savedInstanceState);

        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);

        txtOldPasswd = (EditText) findViewById(R.id.txtOldPasswd);
        txtNewPasswd1 = (EditText) findViewById(R.id.txtNewPasswd1);
        txtNewPasswd2 = (EditText) findViewById(R.id.txtNewPasswd2);

        listEditText = new ArrayList<>(3);
        listEditText.add(txtOldPasswd);
        listEditText.add(txtNewPasswd1);
        listEditText.add(txtNewPasswd2);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("修改密码");
        right_btn.setText("保存");
        right_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.right_btn:

                // Checks the raw, untrimmed text, so a field holding only spaces gets past this
                // loop.
                for (EditText editText : listEditText) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        DialogUtil.ToastMsg(UpdatePasswdActivity.this, "您还有未填写的内容!");
                        return;
                    }
                }

                String oldPasswd = txtOldPasswd.getText().toString().trim();
                // The old password is checked again after trimming, so an entry of "   " is caught
                // here even though it passed the loop above.
                if (TextUtils.isEmpty(oldPasswd)) {
                    DialogUtil.ToastMsg(UpdatePasswdActivity.this, "旧密码不能为空!");
                    return;
                }
                // The new passwords are not trimmed, so spaces count toward the length and must
                // match exactly.
                String newPasswd1 = txtNewPasswd1.getText().toString();
                String newPasswd2 = txtNewPasswd2.getText().toString();
                if (!newPasswd1.equals(newPasswd2)) {
                    DialogUtil.ToastMsg(UpdatePasswdActivity.this, "新密码不一致!");
                    return;
                }
                // 新密码不能少于6位，且不能包含特殊字符
                if (newPasswd1.length() < 6 || newPasswd1.contains("*") || newPasswd1.contains("#") || newPasswd1.contains("@")) {
                    DialogUtil.AlertDialogMsg(UpdatePasswdActivity.this).setTitle("密码长度大于6位,且不包含*,#,@ 等特殊字符。").show();
                    return;
                }
                // Both names stay null unless the checkbox is ticked, and submit relies on that to
                // leave them out of the request.
                String oldUserName = null;
                String newUserName = null;
                CheckBox cbUpdateUserName = (CheckBox) findViewById(R.id.cbUpdateUserName);
                if (cbUpdateUserName.isChecked()) {
                    oldUserName = ((EditText) findViewById(R.id.txtUsernameOld)).getText().toString().trim();
                    if (TextUtils.isEmpty(oldUserName)) {
                        DialogUtil.ToastMsg(UpdatePasswdActivity.this, "旧账号不能为空!");
                        return;

                    }
                    newUserName = ((EditText) findViewById(R.id.txtUsernameNew)).getText().toString().trim();
                    // The whole string must be exactly 11 digits: "13800000000" passes, while a
                    // 10-digit string or one with a leading "+" fails.
                    if (!Pattern.matches("^\\d{11}$", newUserName)) {
                        DialogUtil.AlertDialogMsg(UpdatePasswdActivity.this).setTitle("帐号应该为11位手机号码。").show();
                        return;
                    }
                }

                submit(Md5Util.md5lower(oldPasswd), Md5Util.md5lower(newPasswd1), oldUserName, newUserName);
                break;

        }
    }

    /**
     * Both password arguments arrive already hashed by onClick. The names are sent only when both
     * are non-null.
     */
    private void submit(final String passwdOld, final String passwdNew, final String userNameOld,
                        final String userNameNew) {

        final UpdatePasswdReq param = new UpdatePasswdReq();
        param.setPasswdOld(passwdOld);
        param.setPasswdNew(passwdNew);
        if (userNameOld != null && userNameNew != null) {
            param.setUserNameOld(userNameOld);
            param.setUserNameNew(userNameNew);

        }

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(UpdatePasswdActivity.this, param,
                        "https://appservice.example/kid4/relatives/updPasswd", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);

                // The local password is only updated after a successful response, and only if the
                // screen is still open.
                if (!UpdatePasswdActivity.this.isFinishing() && result != null && result.isSuc()) {
                    // Stores the hashed new password, the same value sent to the server. The
                    // singleton is then saved so the change persists.
                    UserSingleton.getInstance().setPasswd(passwdNew);
                    UserSingleton.setInstance(UserSingleton.getInstance());
                    UserSingleton.saveUserInfo();
                    DialogUtil.ToastMsg(UpdatePasswdActivity.this, "修改成功");
                    UpdatePasswdActivity.this.finish();
                }
            }

        }.setContext(this).executeImmediately();

    }

}

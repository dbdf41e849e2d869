/*
 * Validates the account and password fields, hashes the password and runs the login request on a
 * progress task that cannot be cancelled. The background step stores the returned user, with the
 * account name and hash added, in UserSingleton before returning, so onPostExecute can read the
 * babies from there. A successful login opens the baby selector when more than one baby is listed,
 * otherwise the main screen, and then closes this screen. A failed or null response leaves the
 * screen open with the fields intact.
 */
package com.sm.kid.mybaby.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.home.entity.LoginRqt;
import com.sm.kid.mybaby.module.home.entity.LoginRsp;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

/**
 * 登录: account (mobile number) and password. The password travels and is stored as its lower-case
 * MD5, the form MainAppActivity logs in again with. A user with several babies picks one first.
 */
public class LoginActivity extends BaseActivity {

    private EditText editUserName;
    private EditText editPasswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist when the base class runs
        // initView, which looks them up.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("登录");
        editUserName = (EditText) findViewById(R.id.editUserName);
        editPasswd = (EditText) findViewById(R.id.editPasswd);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.txtForgetPasswd).setOnClickListener(this);
        // Touching the background hides the keyboard through the base class listener.
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnLogin:
                // Only the account is trimmed; spaces in the password are kept and hashed, so "
                // abc" and "abc" give different hashes.
                String userName = editUserName.getText().toString().trim();
                String passwd = editPasswd.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    DialogUtil.ToastMsg(this, "请输入账号");
                } else if (TextUtils.isEmpty(passwd)) {
                    DialogUtil.ToastMsg(this, "请输入密码");
                } else {
                    // From here on only the hash is used, never the typed text.
                    login(userName, Md5Util.md5lower(passwd));
                }
                break;
            case R.id.txtForgetPasswd:
                startActivity(ResetPWDActivity.class);
                break;
        }
    }

    private void login(final String userName, final String passwd) {
        hideSoftKeyboard();
        final LoginRqt rqt = new LoginRqt();
        rqt.setUserName(userName);
        rqt.setPasswd(passwd);
        new AsyncTaskWithProgressT<LoginRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText(MSG_TIP_LOGIN);
            }

            @Override
            protected LoginRsp doInBackground(Void... params) {
                LoginRsp result = HttpCommand.genericMethod(LoginActivity.this, rqt,
                        "https://appservice.kidservice.example/kid4/relatives/login", LoginRsp.class);
                // Only a non-null, successful response touches the session; any other result is
                // returned as is for onPostExecute to drop.
                if (result != null && result.isSuc()) {
                    // The credentials are kept with the user so the main screen can log in again.
                    UserInfo model = result.getData();
                    model.fillPlatformData();
                    model.setUserName(userName);
                    model.setPasswd(passwd);
                    // Set on the background thread, before onPostExecute runs and reads it back.
                    UserSingleton.setInstance(model);
                }
                return result;
            }

            @Override
            protected void onPostExecute(LoginRsp result) {
                super.onPostExecute(result);
                // The screen may already be closing when the reply arrives, and then nothing is
                // opened.
                if (isFinishing() || result == null || !result.isSuc()) {
                    return;
                }
                // For example, two babies open the selector, while one baby, none or a null list
                // go straight to the main screen.
                if (UserSingleton.getInstance().getBabies() != null && UserSingleton.getInstance().getBabies().size() > 1) {
                    // The selector opens the main screen once a baby is chosen.
                    Intent intent = new Intent(LoginActivity.this, BabySelectorActivity.class);
                    // Tells the selector it was opened as part of login.
                    intent.putExtra("model", BabySelectorActivity.OpFinishMode.CHANGE_BABY_4_LOGIN);
                    startActivity(intent);
                } else {
                    startActivity(MainAppActivity.class);
                }
                // Both branches close the login screen, so back does not return to it.
                finish();
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }
}

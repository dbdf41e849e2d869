/*
 * Invites a relative, by mobile number, to join the current child's follow list. The relation name
 * and the numbers already in the list arrive as intent extras. The number is either typed or
 * picked from the phone's contacts through onActivityResult, which writes it into etMobile. On
 * send, the number has its whitespace stripped, passes judgePhoneNums and the duplicate check, and
 * SendInvite posts it. The response's isNew flag then decides between opening
 * InviteFamilyMessageActivity and returning to FollowActivity.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.ui.ResetPWDActivity;
import com.sm.kid.mybaby.module.message.entity.InviteSendRqt;
import com.sm.kid.mybaby.module.message.entity.InviteSendRsp;

import java.util.List;

public class InviteFamilyActivity extends BaseActivity {
    private EditText etMobile;
    private TextView txtName;
    private RoundImageView imgHeader;
    private Button sendInvite;
    private Button communicationList;
    private TextView txtAppend;
    private String mRelation;
    private String mUsernumber;
    /**
     * Numbers already in the list; the stripped input is compared against these before sending.
     */
    private List<String> mPhoneList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitefamily);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mRelation = getIntent().getStringExtra("relation");
        mPhoneList = (List)getIntent().getSerializableExtra("phoneList");
        back.setVisibility(View.VISIBLE);
        title.setText("邀请家人");
        // Touches on the wrapper are handled by mDismissKeyBoard.
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
        etMobile = (EditText)findViewById(R.id.et_mobile);
        imgHeader = (RoundImageView)findViewById(R.id.imgHeader);
        txtName =  (TextView)findViewById(R.id.txtName);
        txtAppend = (TextView)findViewById(R.id.txtAppend);
        communicationList  = (Button)findViewById(R.id.communicationList);
        communicationList.setOnClickListener(this);
        sendInvite = (Button)findViewById(R.id.sendInvite);
        sendInvite.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(UserSingleton.getInstance().getChildPortraitUrlFamilyCurrent(),imgHeader, ImageLoadUtil.getImageOptions4Baby());
        txtName.setText("邀请");
        // The child's name and the relation are wrapped in a font tag so that Html.fromHtml turns
        // them into a coloured span. The heading then reads: the invite word, that span, then the
        // join word.
        String appStr = "<font color='#F39D20'>"+UserSingleton.getInstance().getChildNameFamilyCurrent()+"的"+mRelation+"</font>";
        txtName.append(Html.fromHtml(appStr));
        txtName.append("加入");
        txtAppend.setText("亲友团");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.communicationList:
                hideSoftKeyboard();
                // Opens the system contact picker; the chosen contact comes back in
                // onActivityResult under request code 0.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case R.id.sendInvite:
                hideSoftKeyboard();
                // The pattern removes every whitespace run, so "138 0000 0000" becomes
                // "13800000000" before validation.
                final String phone =  etMobile.getText().toString().replaceAll("\\s*", "");
                if(judgePhoneNums(phone)){
                    // The duplicate check compares the stripped phone against phoneList.
                    if(mPhoneList.contains(phone)){
                        DialogUtil.ToastMsg(getApplicationContext(),"亲友团已存在该账号,不能重复邀请");
                        return;
                    }
                    SendInvite(phone);
                }
                break;
        }
    }

    private void SendInvite(final String phone) {
        final InviteSendRqt rqt = new InviteSendRqt();
        rqt.setMobile(phone);
        rqt.setChildName(UserSingleton.getInstance().getChildNameFamilyCurrent());
        rqt.setRelationName(mRelation);
        // Falls back to a fixed label when the user's own relation name is not set.
        if(UserSingleton.getInstance().getChildFamilyRelationsName()==null){
            rqt.setInvitorRelationName("家长");
        }else{
            rqt.setInvitorRelationName(UserSingleton.getInstance().getChildFamilyRelationsName());
        }

        rqt.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        rqt.setChildHeadUrl(UserSingleton.getInstance().getPortraitUrl());
        new AsyncTaskWithProgressT<InviteSendRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected InviteSendRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(InviteFamilyActivity.this,
                        rqt, "https://appservice.kidapp.example/kid4/school/baby/invatation/send", InviteSendRsp.class);
            }

            @Override
            protected void onPostExecute(InviteSendRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                } else if (result.isSuc()){
                    // When isNew is set, the message screen receives the response model, relation,
                    // mobile and JustNew status, and this screen finishes. Otherwise a toast
                    // confirms that the invite was sent.
                    if(result.getData().isNew()){
                        Intent intent = new Intent(InviteFamilyActivity.this, InviteFamilyMessageActivity.class);
                        intent.putExtra("model", result.getData());
                        intent.putExtra("relation", mRelation);
                        intent.putExtra("mobile", phone);
                        intent.putExtra("status", InviteFamilyMessageActivity.QueryStatusType.JustNew);
                        startActivity(intent);
                        finish();
                    }else{
                        DialogUtil.ToastMsg(InviteFamilyActivity.this, "邀请已发出，请等待对方接受～");
                        Intent intent = new Intent(InviteFamilyActivity.this,FollowActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if FollowActivity is already in the task,
                        // its instance is brought forward and every activity above it, this one
                        // included, is removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }

    /**
     * Shows a toast and returns false unless ResetPWDActivity.isMatchLength accepts the number
     * against length 11. Both the send path and the contact picker rely on this check.
     */
    public boolean judgePhoneNums(String phone) {
        if(ResetPWDActivity.isMatchLength(phone,11)){
            return true;
        }else{
            DialogUtil.ToastMsg(this,"请检查手机号码!");
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, because 0 from the contact picker is the only request
        // started here. A cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = null;
            try {
                cursor = reContentResolverol.query(contactData, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
//获取联系人的ID
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // The picked contact's _ID selects that contact's rows from the phone
                        // table.
                        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ " = " + contactId, null, null);
                        // moveToLast jumps to the contact's last phone row, and the break at the
                        // end of the body means at most one number is read.
                        while (phone.moveToLast()) {
//取得电话号码
                            int phoneIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            mUsernumber = phone.getString(phoneIndex);
                            String numberStr =  mUsernumber.replaceAll("\\s*", "");//去掉空格
                            // After both replacements, "138-0000 0000" becomes "13800000000".
                            numberStr =  numberStr.replaceAll("-", "");//去掉横杠
                            if(judgePhoneNums(numberStr)){//判断这个以-分割的电话号码是否合法，因为要取最后的11位数字
                                // Keeps the final 11 characters; for the 11-digit example above,
                                // that is the whole string.
                                String finalStr = numberStr.substring(numberStr.length()-11,numberStr.length());
                                etMobile.setText(finalStr);
                                // Puts the text cursor at the end of the inserted number.
                                etMobile.setSelection(finalStr.length());
                            }
                            break;
                        }
                        phone.close();
                    }
                }
            } catch (Exception e) {
                // Query or parsing errors are only logged. The field keeps its previous text, and
                // the contact cursor is still closed in finally.
                e.printStackTrace();
            }finally{
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}

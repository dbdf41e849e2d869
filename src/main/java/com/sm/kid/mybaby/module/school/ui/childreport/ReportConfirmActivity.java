/*
 * Shows a child's details, taken from the launching intent, together with class details fetched
 * from the server, and sends a request for that child to join the class when the user confirms.
 * initView reads the "model" and "classId" extras and fills in the child fields. loadData then
 * requests the class name and teachers for mClassId. The confirm button sends a join request built
 * from the same child record and the current user. The response decides the next step: open a
 * same-name check page, or post event notifications and return to the scan page. When the returned
 * class belongs to the currently selected child, the stored class is also updated and saved.
 */
package com.sm.kid.mybaby.module.school.ui.childreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.QRCodeScanActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.school.entity.CurrentClass;
import com.sm.kid.mybaby.module.school.entity.ScanClassInfoRqt;
import com.sm.kid.mybaby.module.school.entity.ScanClassInfoRsp;
import com.sm.kid.mybaby.module.school.entity.ScanJoinApplyRqt;
import com.sm.kid.mybaby.module.school.entity.ScanJoinApplyRsp;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * 报到确认页
 */
public class ReportConfirmActivity extends BaseActivity {
    private ImageView imgChildHeader;
    private TextView txtClassName;
    private TextView txtTeacherName;
    private TextView txtChildName;
    private TextView txtSex;
    private TextView txtBirth;
    
    /**
     * Child record from the "model" extra; it is used for display, to fill the join request, and
     * is forwarded to the same-name page.
     */
    private BabyInfo mModel;
    /**
     * Class id from the "classId" extra, 0 when absent; it is sent in both requests and forwarded
     * to the same-name page.
     */
    private long mClassId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_confirm);

        super.onCreate(savedInstanceState);
        
        // loadData sends mClassId, which is only assigned in initView.
        loadData();
    }

    @Override
    public void initView() {
        super.initView();

        // The "model" extra must be present, because its fields are read below without a null
        // check.
        mModel = (BabyInfo) getIntent().getSerializableExtra("model");
        mClassId = getIntent().getLongExtra("classId", 0);

        back.setVisibility(View.VISIBLE);
        title.setText("报到");  // 报到页标题
        
        imgChildHeader = (ImageView) findViewById(R.id.imgChildHeader);
        txtClassName = (TextView) findViewById(R.id.txtClassName);
        txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
        txtChildName = (TextView) findViewById(R.id.txtChildName);
        txtSex = (TextView) findViewById(R.id.txtSex);
        txtBirth = (TextView) findViewById(R.id.txtBirth);
        
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(mModel.getPortraitUrl()), 
                imgChildHeader, ImageLoadUtil.getImageOptions4Baby());
        txtChildName.setText(String.format("幼儿姓名：%s", mModel.getChildName()));  // 幼儿姓名
        // Gender code 1 shows 男; every other value, including 0, shows 女.
        txtSex.setText(String.format("性别：%s", mModel.getGender() == 1 ? "男" : "女"));  // 幼儿性别
        // The birthday value is passed to Date as a millisecond timestamp and formatted by
        // TimeUtil.dealTime3.
        txtBirth.setText(String.format("生日：%s", TimeUtil.dealTime3(new Date(mModel.getBirthDay()))));  // 幼儿生日
    }

    private void loadData() {
        ScanClassInfoRqt rqt = new ScanClassInfoRqt();
        rqt.setClassId(mClassId);
        // The progress task shows a loading message, runs the HTTP request in doInBackground, and
        // fills the class views in onPostExecute.
        new AsyncTaskWithProgressT<ScanClassInfoRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ScanClassInfoRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(ReportConfirmActivity.this, rqt, "https://api.example/kid4/class/getClassInfo", ScanClassInfoRsp.class);
            }

            @Override
            protected void onPostExecute(ScanClassInfoRsp result) {
                super.onPostExecute(result);

                // A finishing activity, a null response or an unsuccessful result leaves the class
                // and teacher fields as the layout set them.
                if (isFinishing() || null == result || !result.isSuc()) {
                    return;
                }
                // Platform name and class name are joined by a single space.
                String strClassInfo = String.format("%s %s", result.getData().getPlatformName(), result.getData().getClassName());  // className
                txtClassName.setText(strClassInfo);
                txtTeacherName.setText("班级教师：" + result.getData().getTeacherNames());  // 班级教师
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Back closes the page without sending any request.
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.btnConfirm) {
            // The child name is sent twice, as both the family and the platform name; delegate is
            // 0 and the masked user name is null.
            ScanJoinApplyRqt rqt = new ScanJoinApplyRqt();
            rqt.setClassId(mClassId);
            rqt.setChildIdPlatform(mModel.getChildIdPlatform());
            rqt.setChildIdFamily(mModel.getChildIdFamily());
            rqt.setChildName(mModel.getChildName());
            rqt.setChildNamePlatform(mModel.getChildName());
            rqt.setUserId(UserSingleton.getInstance().getUserId());
            rqt.setUserName(UserSingleton.getInstance().getUserName());
            rqt.setDelegate(0);
            rqt.setMaskUserName(null);
            // Unlike the load task, this save task is made non-cancelable.
            new AsyncTaskWithProgressT<ScanJoinApplyRsp>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    setMessageText("数据保存中，请等待...");
                }

                @Override
                protected ScanJoinApplyRsp doInBackground(Void... params) {
                    return HttpCommand.genericMethod(ReportConfirmActivity.this, rqt, "https://api.example/kid4/class/joinApply", ScanJoinApplyRsp.class);
                }

                @Override
                protected void onPostExecute(ScanJoinApplyRsp result) {
                    super.onPostExecute(result);

                    // On failure nothing changes and the page stays open, so confirm can be tapped
                    // again.
                    if (isFinishing() || null == result || !result.isSuc()) {
                        return;
                    }
                    // Non-null data with neither childCheck nor childClass does nothing and leaves
                    // this page open.
                    if (null != result.getData()) {
                        // childCheck takes priority over childClass; in that branch no event is
                        // posted and this page is not cleared.
                        if (null != result.getData().getChildCheck()) {
                            // 跳转至同名幼儿确认页
                            Intent intent = new Intent(ReportConfirmActivity.this, ReportSameNameActivity.class);
                            intent.putExtra("classId", mClassId);
                            intent.putExtra("model", mModel);
                            intent.putExtra("childCheck", result.getData().getChildCheck());
                            startActivity(intent);
                        } else if (null != result.getData().getChildClass()) {
                            // 判断返回的childClass是否对应当前幼儿
                            CurrentClass.ClassInfo classInfo = result.getData().getChildClass();
                            // The singleton's class is replaced only when the returned class
                            // matches the currently selected child's family id. Platform data is
                            // then filled in and saved before event 3604 is posted.
                            if (UserSingleton.getInstance().getChildIdFamilyCurrent() == classInfo.getChildIdFamily()) {
                                // 当前幼儿
                                UserSingleton.getInstance().setChildClass(classInfo);
                                // 填充平台数据
                                UserSingleton.getInstance().fillPlatformData();
                                // 本地保存用户信息
                                UserSingleton.saveUserInfo();
                                
                                // 发送班级信息更新的通知
                                BaseEventMsg msgModel = new BaseEventMsg();
                                msgModel.setMsgId(3604);
                                EventBus.getDefault().post(msgModel);
                            }
                            // 发送消息通知
                            BaseEventMsg msgModel = new BaseEventMsg();
                            // Message 40 is posted for every returned childClass, whether or not
                            // it matched the current child.
                            msgModel.setMsgId(40);
                            EventBus.getDefault().post(msgModel);
                            
                            // 返回扫描页
                            Intent intent = new Intent(ReportConfirmActivity.this, QRCodeScanActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, a scan activity already in the task is
                            // brought forward and the activities above it, this one included, are
                            // finished; "isNeedKill" is passed along to it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("isNeedKill", true);
                            startActivity(intent);
                        }
                        
                    } else {
                        // 发送消息通知
                        BaseEventMsg msgModel = new BaseEventMsg();
                        // Null data is treated as success without class details: message 40 is
                        // still posted.
                        msgModel.setMsgId(40);
                        EventBus.getDefault().post(msgModel);
                        
                        Intent intent = new Intent(ReportConfirmActivity.this, QRCodeScanActivity.class);
                        // Same return to the scan page as in the childClass branch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("isNeedKill", true);
                        startActivity(intent);
                    }
                }
            }.setContext(this).setCancelable(false).executeImmediately();  // 不可取消
            
        }
    }
}

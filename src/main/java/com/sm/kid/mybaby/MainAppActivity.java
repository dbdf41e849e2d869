/*
 * Hosts the main screen: a drag layout with a side menu and four tab pages switched by a radio
 * group, with badge dots on the tabs. On creation it wires up the views, registers for sticky
 * EventBus messages, checks for an upgrade and logs the stored user in again on a background task.
 * After a successful login it logs in to chat and may walk the user through linking children that
 * the school has registered. EventBus messages drive two things: navigation from push payloads,
 * and badge refreshes that read keys from MsgBadgeSingleton. The current instance and its drag
 * layout are kept in static fields so other code can reach them while the activity lives. initUI
 * must run before refreshRedPoint or any tab switch, because those use the views it looks up.
 */
package com.sm.kid.mybaby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.OnlineParamRqt;
import com.sm.kid.mybaby.common.entity.OnlineParamRsp;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.service.XGBindService;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseFragmentActivity;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.AdvertisementUtil;
import com.sm.kid.mybaby.common.util.MediaUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.DragLayout;
import com.sm.kid.mybaby.common.view.MainContentLayout;
import com.sm.kid.mybaby.factory.BadgeMsgEntity;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.chat.entity.UserRepairRqt;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.ui.BabySelfActivity;
import com.sm.kid.mybaby.module.growth.ui.FollowActivity;
import com.sm.kid.mybaby.module.home.entity.LoginRqt;
import com.sm.kid.mybaby.module.home.entity.LoginRsp;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.home.fragment.CareFragment;
import com.sm.kid.mybaby.module.home.fragment.GrowthFragment;
import com.sm.kid.mybaby.module.home.fragment.MessageFragment;
import com.sm.kid.mybaby.module.home.fragment.SchoolMsgFragment;
import com.sm.kid.mybaby.module.home.fragment.SlidingFragment;
import com.sm.kid.mybaby.module.home.ui.BabyConnectActivity;
import com.sm.kid.mybaby.module.message.ui.MessageFocusActivity;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.school.entity.MsgAndActivity;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.ui.ActivityDetailActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceCareIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceLeaveIndexActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceMedicineIndexActivity;
import com.sm.kid.mybaby.module.school.ui.ChildPickupActivity;
import com.sm.kid.mybaby.module.school.ui.CookBookActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationListActivity;
import com.sm.kid.mybaby.module.school.ui.SchoolBusActivity;
import com.sm.kid.mybaby.module.school.ui.SchoolInformDetailActivity;
import com.sm.kid.mybaby.module.school.ui.SyllabusActivity;
import com.tencent.bugly.beta.Beta;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAppActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener
{

    /**
     * Static and public so other screens can open or close the side menu; onDestroy clears it only
     * when it still belongs to the activity being destroyed.
     */
    public static DragLayout mDragLayout;
    private MainContentLayout mMainContent;

    /**
     * The four tab fragments are placed in containers ly4Fragment1 to ly4Fragment4 in the order
     * message, school, growth, care; tab indexes 0 to 3 follow that order.
     */
    private MessageFragment messageFragment;

    private SchoolMsgFragment schoolMsgFragment;

    private GrowthFragment growthFragment;
    private CareFragment careFragment;

    private RadioGroup radioGroup;
    private View tabGroupContainer;
    private View ryAdvAlert;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no main screen
     * exists.
     */
    private static MainAppActivity mInstance;

    /**
     * Page containers indexed 0 to 3 in the same order as the tabs; setCurrentPage shows exactly
     * one of them.
     */
    private List<View> mViewPage;


    /**
     * Badge views are looked up at the end of initUI, so refreshRedPoint must not run before
     * initUI.
     */
    private ImageView growBadge; // 成长红点
    private ImageView classBadge; // 班级红点
    private ImageView msgBadge; // 消息红点
    private ImageView careBadge; // 关爱红点
    /**
     * Index of the visible page; onBackPressed reads it to decide which fragment's reply box to
     * close.
     */
    private int mCurrentTabIndex;

    @Override
    public void onEventMainThread(BaseEventMsg msg)
    {
        // Message id 3600 carries a push payload string; id 3601 only asks for a badge refresh;
        // other ids are ignored here.
        switch (msg.getMsgId())
        {
            case 3600:
                // The payload arrives as a sticky event, so it is removed before handling;
                // otherwise the next sticky registration would deliver it and navigate again.
                EventBus.getDefault().removeStickyEvent(msg);
                dealWithPushMessage(msg.getMsg());
                break;
            case 3601: {
                refreshRedPoint();
                break;
            }
        }
    }

    @Override
    protected void refreshRedPoint()
    {
        super.refreshRedPoint();
        //=========== 成长
        boolean isGrowVisiable = false;
        // The growth badge shows if any of the five keys P, V, story, checkup or grow is present;
        // for example, a stored "story" entry alone is enough to turn it on.
        if (MsgBadgeSingleton.getInstance().containBadgeMsg("P")
                || MsgBadgeSingleton.getInstance().containBadgeMsg("V")
                || MsgBadgeSingleton.getInstance().containBadgeMsg("story")
                || MsgBadgeSingleton.getInstance().containBadgeMsg("checkup")
                || MsgBadgeSingleton.getInstance().containBadgeMsg("grow")) {
            isGrowVisiable = true;
        }
        growBadge.setVisibility(isGrowVisiable ? View.VISIBLE : View.GONE);

        //=========== 班级
        boolean isClassVisiable = false;
        // The class badge shows for a cphoto or forum entry, or when the singleton reports other
        // red points; msgBadge and careBadge are not touched here.
        if (MsgBadgeSingleton.getInstance().containBadgeMsg("cphoto")
                || MsgBadgeSingleton.getInstance().containBadgeMsg("forum")
                || MsgBadgeSingleton.getInstance().isHasRedPointOthers()
                ) {
            isClassVisiable = true;
        }
        classBadge.setVisibility(isClassVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Time in milliseconds of the last back press that reached the exit branch; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mLastClickBack;

    @Override
    public void onBackPressed()
    {
        // Back presses are handled in order: close an open reply box on the class or growth tab
        // first, then close the side menu, and only then count toward exiting.
        if (mCurrentTabIndex == 1 && schoolMsgFragment.isReplyViewVisible())
        { // 如果是评论状态，且回复框显示
            schoolMsgFragment.setReplyViewHidden(); // 隐藏回复框
        }
         else if(mCurrentTabIndex == 2 && growthFragment.isReplyViewVisible())
        { // 如果是评论状态，且回复框显示
            growthFragment.setReplyViewHidden(); // 隐藏回复框
        }
        else if (mDragLayout.getStatus() != DragLayout.Status.Close)
        {
            mDragLayout.close();
        }
        else
        {
            // Exit needs two presses within 2000 ms: a press at 10000 stores 10000, and a second
            // press at 11500 passes because 12000 is greater than 11500; a second press at 12500
            // only shows the toast again.
            if (mLastClickBack + 2000 > System.currentTimeMillis())
            {
                super.onBackPressed();
            }
            else
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }

            // Updated after every press in this branch, so each press starts a new two-second
            // window.
            mLastClickBack = System.currentTimeMillis();

        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Touches the upload service singleton on every resume; the returned instance is not kept.
        UploadDataService.getInstance();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Stops any sound started through MediaUtil once the screen leaves the foreground.
        MediaUtil.stopSound();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI finds every view by id.
        setContentView(R.layout.activity_main);

        // Unregistering first keeps a second registration of the same subscriber from being
        // attempted; registerSticky also hands over any stored sticky events, such as a pending
        // push payload.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().registerSticky(this);

        mInstance = this;

        initUI();

        showGuide("message");


        setNavBarTranslucent();
        /**版本检查更新*/
        checkVersionUpdate();
        // Starts the background login; chat login and the child-linking dialogs follow from its
        // result, not from onCreate.
        userLogin();

        // Runs after initUI and checkVersionUpdate, so the badge views exist and an "update" entry
        // added there is already stored.
        refreshRedPoint();

        AdvertisementUtil.loadAdvtisement();
        // Adverts are loaded first and then shown in the ryAdvAlert container found by initUI.
        AdvertisementUtil.showAlertAdv(this, (ViewGroup) ryAdvAlert);
    }

    /**
     * Shows a two-step overlay guide only when the installed version code equals the string "4000"
     * and the guide has not been marked done for this key.
     */
    private void showGuide(String key) {
        String versionNew = getVersionCode(getApplicationContext()) ;
        if ("4000".equals(versionNew)) {
            // The done flag is keyed by class name, guide key and request version, so a different
            // request version shows the guide again.
            final String KEY = getClass().getName() + key + String.valueOf(new BaseRequest().getVersion());
            boolean isDone = SharePreferenceUtil.getBooleanDataByKey(this, KEY, false);
            if (!isDone && key.equals("message")) {
                findViewById(R.id.message_guide1).setVisibility(View.VISIBLE);
                findViewById(R.id.message_guide1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.message_guide1).setVisibility(View.GONE);
                        findViewById(R.id.message_guide2).setVisibility(View.VISIBLE);
                        // The flag is saved when the first overlay is tapped, so closing the app
                        // while the second overlay is up still counts as done.
                        SharePreferenceUtil.saveBooleanDataToSharePreference(MainAppActivity.this, KEY, true);
                    }
                });
                findViewById(R.id.message_guide2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.message_guide2).setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void testRedPoint() {
        MsgBadgeSingleton.getInstance().putBadgeMsg("update",new BadgeMsgEntity());
        MsgBadgeSingleton.getInstance().putBadgeMsg("system",new BadgeMsgEntity());
        MsgBadgeSingleton.getInstance().putBadgeMsg("story",new BadgeMsgEntity());
        MsgBadgeSingleton.getInstance().putBadgeMsg("P",new BadgeMsgEntity());
        MsgBadgeSingleton.getInstance().putBadgeMsg("grow",new BadgeMsgEntity());
        MsgBadgeSingleton.getInstance().putBadgeMsg("checkup",new BadgeMsgEntity());
        MsgBadgeSingleton.getInstance().putBadgeMsg("cphoto",new BadgeMsgEntity());
        MsgBadgeSingleton.getInstance().putBadgeMsg("forum",new BadgeMsgEntity());
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);

        mInstance = null;
        // A newer main screen may already have replaced the static layout; clearing it only when
        // its context is this activity leaves the newer screen's menu intact.
        if (mDragLayout != null && mDragLayout.getContext() == this)
        {
            mDragLayout = null;
        }
        super.onDestroy();
    }

    /**
     * 检查版本
     */
    private void checkVersionUpdate()
    {
        // If an upgrade is already known, the "update" badge key is stored before a fresh check
        // starts.
        if (Beta.getUpgradeInfo() != null)
        {
            MsgBadgeSingleton.getInstance().putBadgeMsg("update", new BadgeMsgEntity());
        }
        Beta.checkUpgrade(false, false);
    }


    /**
     * UI
     */
    private void initUI()
    {

        mDragLayout = (DragLayout) findViewById(R.id.dyContainer);
        mMainContent = (MainContentLayout) findViewById(R.id.mainContent);
        mMainContent.setDragLayout(mDragLayout);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SlidingFragment sf = new SlidingFragment();
        // The side menu fragment goes into its own container, separate from the four tab
        // containers.
        ft.add(R.id.activity_new_main_left_menu, sf);
        ft.commit();

        radioGroup = (RadioGroup) findViewById(R.id.tabGroup);
        radioGroup.setOnCheckedChangeListener(this);
        tabGroupContainer = findViewById(R.id.tabGroupContainer);
        ryAdvAlert = findViewById(R.id.ryAdvAlert);


        // All four tab fragments are added in one transaction; any exception while creating them
        // is only printed, and the page list below is still built.
        try {
            schoolMsgFragment = new SchoolMsgFragment();

            messageFragment = new MessageFragment();

            growthFragment = new GrowthFragment();

            careFragment = new CareFragment();

            FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();

            transaction1.replace(R.id.ly4Fragment1, messageFragment);

            transaction1.replace(R.id.ly4Fragment2, schoolMsgFragment);

            transaction1.replace(R.id.ly4Fragment3, growthFragment);

            transaction1.replace(R.id.ly4Fragment4, careFragment);

            transaction1.commit();
        } catch (final Exception err) {
            err.printStackTrace();
        }

        mViewPage = new ArrayList<View>();
        mViewPage.add(findViewById(R.id.ly4Fragment1));
        mViewPage.add(findViewById(R.id.ly4Fragment2));
        mViewPage.add(findViewById(R.id.ly4Fragment3));
        mViewPage.add(findViewById(R.id.ly4Fragment4));

        // Shows the message page first; the radio group's checked state is not changed here.
        setCurrentPage(0);


        growBadge = (ImageView) findViewById(R.id.growBadge);
        classBadge = (ImageView) findViewById(R.id.classBadge);
        msgBadge = (ImageView) findViewById(R.id.msgBadge);
        careBadge = (ImageView) findViewById(R.id.careBadge);
    }


    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId)
    {

        // Maps each tab button to a page index; unknown ids leave the current page unchanged.
        switch (checkedId)
        {
            case R.id.messageTab:
                // 消息
                setCurrentPage(0);

                break;
            case R.id.schoolTab:
                // 班级
                setCurrentPage(1);
                break;
            case R.id.growthTab:
                // 成长
                setCurrentPage(2);
                break;
            case R.id.babyTab:
                // 我的
                setCurrentPage(3);
                break;
            default:
                break;
        }

    }


    private void setCurrentPage(final int tabIndex)
    {
        // Out-of-range requests return without change: with four pages, index 4 fails the size
        // check and the current page stays as it is.
        if (null == mViewPage || mViewPage.size() == 0 || mViewPage.size() <= tabIndex)
        {
            return;
        }

        mCurrentTabIndex = tabIndex;

        for (int n = 0; n < mViewPage.size(); n++)
        {
            if (n == tabIndex)
            {
                mViewPage.get(n).setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE hides the other pages while keeping their fragments
                // attached and their layout space.
                mViewPage.get(n).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Logs in again with the stored user name and password; network and parsing run in
     * doInBackground and the dialogs run in onPostExecute.
     */
    private void userLogin() {
        /**获取账号密码*/
        final String strUserName = UserSingleton.getInstance().getUserName();
        final String strUserPwd = UserSingleton.getInstance().getPasswd();
        LoginRqt rqt  = new LoginRqt();
        rqt.setUserName(strUserName);
        rqt.setPasswd(strUserPwd);
        new AsyncTaskWithProgressT<LoginRsp>()
        {
            @Override
            protected LoginRsp doInBackground(Void... params)
            {
                LoginRsp result = HttpCommand.genericMethod(null, rqt, "https://appservice.kidservice.example/kid4/relatives/login",
                        LoginRsp.class);
                // Only a successful response replaces the user singleton; on failure the stored
                // user is left as it was and the result is still returned.
                if (result != null && result.isSuc())
                {
                    MainApp.getInstance().registerAccountToUmeng(strUserName);

                    final UserInfo model = result.getData();
                    model.fillPlatformData();
                    // The new UserInfo becomes the singleton before afterLogin, so the credentials
                    // are written onto the new instance and then persisted.
                    UserSingleton.setInstance(model);

                    afterLogin(MainAppActivity.this, strUserName, strUserPwd);

                    // The ignored chat group ids are stored online per user, so the key ends with
                    // the user id read from the freshly set singleton.
                    String saveIgnoreGroupIdsKey = "family_chat_ignore_group_ids"+UserSingleton.getInstance().getUserId();
                    OnlineParamRqt rqtKeyGet = new OnlineParamRqt();
                    rqtKeyGet.setKey(saveIgnoreGroupIdsKey);
                    OnlineParamRsp resultOnlineParam = HttpCommand.genericMethod(null, rqtKeyGet, "https://appservice.kidservice.example/kid4/app/param/get",
                            OnlineParamRsp.class);
                    if (resultOnlineParam != null && resultOnlineParam.isSuc() && resultOnlineParam.getData() != null){
                        // The parameter value is a JSON array of strings; for example, ["g1","g2"]
                        // becomes a list of two ids handed to MainApp.
                        ArrayList<String> dataIgnoreGroupIds = GsonUtil.getGsonInstance().fromJson(resultOnlineParam.getData(), new TypeToken<ArrayList<String>>(){}.getType());
                        MainApp.getInstance().setIgnoreGroupIds(dataIgnoreGroupIds);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(final LoginRsp result)
            {
                super.onPostExecute(result);
                if (result != null && result.isSuc()){
                    // A finishing activity must not show dialogs or start screens, so nothing more
                    // is done.
                    if (MainAppActivity.this.isFinishing())
                        return;

                    loginChat();

                    // If the school has registered babies, the user is prompted to link or
                    // complete the first of them.
                    if (result.getData().getSchoolBabies() != null && result.getData().getSchoolBabies().size() > 0){
                        final ArrayList<BabyInfo> listFamilyChild = new ArrayList<>();
                        if (UserSingleton.getInstance().getBabies() != null){
                            for (BabyInfo e : UserSingleton.getInstance().getBabies()){
                                // A baby whose platform child id is 0 is a family-only entry not
                                // yet linked to a school record.
                                if (e.getChildIdPlatform() == 0) {
                                    listFamilyChild.add(e);
                                }
                            }
                        }
                        new AlertDialog.Builder(MainAppActivity.this).setTitle("检测到幼儿园为您新登记了宝宝\n请完善信息")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If at least one family-only baby exists, the school baby
                                        // can be linked to it; otherwise a new baby profile is
                                        // created from the school record, and back is disabled on
                                        // that screen.
                                        if (listFamilyChild.size() > 0){
                                            Intent intent = new Intent(MainAppActivity.this, BabyConnectActivity.class);
                                            intent.putExtra("objChildPlatform", (Serializable) result.getData().getSchoolBabies().get(0));
                                            startActivityForResultNormal(intent, ACTION_CONNECT_CHILD);
                                        }else {
                                            Intent intent = new Intent(MainAppActivity.this, BabySelfActivity.class);
                                            intent.putExtra("Action", "New");
                                            intent.putExtra("isNew4Baby", true);
                                            intent.putExtra("objChildPlatform", (Serializable) result.getData().getSchoolBabies().get(0));
                                            intent.putExtra("isCanBackPress", false);
                                            startActivityForResultNormal(intent, ACTION_CONNECT_CHILD);
                                        }

                                    }
                                }).setCancelable(false).show();

                    }else {
                        List<BabyInfo> listBabies = UserSingleton.getInstance().getBabies();
                        // The invitation prompt needs a non-null but empty baby list and at least
                        // one unread invitation; a null list shows nothing.
                        if (listBabies != null && listBabies.size()  == 0 && UserSingleton.getInstance().getUnReaderInvitationsCount() > 0){
                            DialogUtil.AlertDialogMsg(MainAppActivity.this).setTitle("您收到宝宝关注邀请，请进行查看").setNegativeButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(MessageFocusActivity.class);
                                }
                            }).setCancelable(false).create().show();
                        }
                    }
                }
            }
        }.executeImmediately();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean consumed = false;
        // A down event is reported as not consumed without reaching the superclass; every other
        // action goes to the superclass handler.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                break;

            default:
                consumed = super.onTouchEvent(event);
                break;
        }

        return consumed;
    }

    private void afterLogin(final Context context, final String userID, final String userPwd)
    {


        // Writes the credentials into the current singleton and persists it before binding the
        // push service.
        UserSingleton.getInstance().setUserName(userID);
        UserSingleton.getInstance().setPasswd(userPwd);
        UserSingleton.saveUserInfo();

        XGBindService.bindService(context, true);
    }

    /**
     * 修复聊天账号
     */
    void test(){
        UserRepairRqt rqt = new UserRepairRqt();
        rqt.setClassName(UserSingleton.getInstance().getClassName());
        rqt.setClassId(UserSingleton.getInstance().getClassId());
        rqt.setType(2);
        new AsyncTaskWithProgressT<BaseResponse>()
        {
            @Override
            protected BaseResponse doInBackground(Void... params)
            {
                return HttpCommand.genericMethod(null, rqt, "https://appservice.kidservice.example/kid4/huanxin/user/repair",
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result)
            {
                super.onPostExecute(result);
            }
        }.executeImmediately();
    }

    /**
     * chat 单独登录
     */
    private void loginChat()
    {

        // Chat login needs a nonzero chat status and a user status of 0; any other combination
        // logs the user out of the app through MainApp.
        final String pwdString = UserSingleton.getInstance().getChat_pass();
        final boolean isChatOpen = UserSingleton.getInstance().getChatStatus() != 0 ? true : false;

        if (isChatOpen && (UserSingleton.getInstance().getStatus() == 0))
        {   //开启登录识别符login标识

            // hx login
            if (EMClient.getInstance().isLoggedInBefore())
            {
                MainApp.getInstance().synchHXData();
                return;
            }

            // Without a chat password no login is attempted and nothing else happens.
            if (TextUtils.isEmpty(pwdString))
                return;

            // The chat account id is "r" followed by the user id; for example, user id 42 logs in
            // as "r42".
            String userId = "r" + UserSingleton.getInstance().getUserId();
            EMClient.getInstance().login(userId, pwdString, new EMCallBack()
            {

                @Override
                public void onSuccess()
                {
                    MainApp.getInstance().synchHXData();
                }

                @Override
                public void onProgress(int progress, String status)
                {

                }

                @Override
                public void onError(int code, String message)
                {
                    // Only error codes 202 and 204 trigger a repair request of type 0; its
                    // response is ignored, and other errors are dropped.
                    if (code == 202 || code == 204)
                    {
                        UserRepairRqt rqt = new UserRepairRqt();
                        rqt.setClassName(UserSingleton.getInstance().getClassName());
                        rqt.setClassId(UserSingleton.getInstance().getClassId());
                        rqt.setType(0);
                        new AsyncTaskWithProgressT<BaseResponse>()
                        {
                            @Override
                            protected BaseResponse doInBackground(Void... params)
                            {
                                return HttpCommand.genericMethod(null, rqt, "https://appservice.kidservice.example/kid4/huanxin/user/repair",
                                        BaseResponse.class);
                            }

                            @Override
                            protected void onPostExecute(BaseResponse result)
                            {
                                super.onPostExecute(result);
                            }
                        }.executeImmediately();
                    }
                }
            });

        }
        else
        {
            MainApp.getInstance().logout(null);
        }
    }

    /**
     * 处理推送消息
     *
     * @param msgJson
     */
    private void dealWithPushMessage(final String msgJson)
    {
        // A null or empty payload does nothing; JSON parse errors are caught and printed, and
        // other exceptions are not caught here.
        if (!TextUtils.isEmpty(msgJson))
        {
            try
            {
                Intent intent;
                final JSONObject customJson = new JSONObject(msgJson);

                if (!customJson.isNull("msgType"))
                {
                    customJson.getString("msgType");

                    if (!customJson.isNull("msgType"))
                    {
                        PlatformInform model = null;
                        final String myvalue = customJson.getString("msgType");
                        // One intent is prepared and each msgType branch fills it in; an unknown
                        // type, like "story", starts nothing.
                        intent = new Intent();

                        if (myvalue.equals("inform"))
                        {
                            model = new PlatformInform();

                            if (!TextUtils.isEmpty(customJson.optString("infoId"))){
                                // infoId is read as a string and parsed to a long only when it is
                                // not empty; with no id the detail screen gets a model without
                                // one.
                                model.setInfoId(Long.parseLong(customJson.optString("infoId")));
                            }

                            intent.setClass(this, SchoolInformDetailActivity.class);
                            intent.putExtra("model", model);
                            startActivity(intent);
                        }
                        else if (myvalue.equals("course"))
                        {
                            intent.setClass(this, SyllabusActivity.class);
                            Calendar calendar = Calendar.getInstance();
                            // optLong returns 0 when dateStart is missing, so the calendar would
                            // then be set to the epoch.
                            calendar.setTimeInMillis(customJson.optLong("dateStart"));
                            intent.putExtra("model", calendar);
                            startActivity(intent);
                        }
                        else if (myvalue.equals("meal"))
                        {
                            intent.setClass(this, CookBookActivity.class);
                            Calendar calendar = Calendar.getInstance();
                            // mealTime is preferred; a value of 0 or a missing mealTime falls back
                            // to dateStart.
                            if (customJson.optLong("mealTime") != 0){
                                calendar.setTimeInMillis(customJson.optLong("mealTime"));
                            }else{
                                calendar.setTimeInMillis(customJson.optLong("dateStart"));
                            }
                            intent.putExtra("model", calendar);
                            startActivity(intent);
                        }
                        else if (myvalue.equals("story"))
                        { // 资讯
                        }
                        else if (myvalue.equals("insp"))
                        { // 每日接送
                            // Without a time field the payload defaults to today's date start; the
                            // value is then cut to the start of its day and formatted as the date
                            // string.
                            final long time = customJson.optLong("time", TimeUtil.getCurTimestampWithoutHMS());
                            final long timeDeal = TimeUtil.getTimestampWithoutHMS(time);
                            intent.setClass(this, ChildPickupActivity.class);
                            intent.putExtra("strDate", TimeUtil.dealTime3(new Date(timeDeal)));
                            startActivity(intent);
                        }
                        else if (myvalue.equals("score"))
                        { // 成长评估
                            intent.setClass(this, EvaluationListActivity.class);
                            startActivity(intent);
                        }
                        else if (myvalue.equals("security"))
                        { // 安全提醒
                            // The security reminder opens the pickup screen without a date extra.
                            intent.setClass(this, ChildPickupActivity.class);
                            startActivity(intent);
                        }
                        else if (myvalue.equals("activity"))
                        {
                            MsgAndActivity mModel = new MsgAndActivity();

                            if (!TextUtils.isEmpty(customJson.optString("activityTitle"))){
                                mModel.setTitle(customJson.optString("activityTitle"));
                            }

                            // An activity id of 0 or a missing one is not set on the model; the
                            // title is set only when it is not empty.
                            if (customJson.optLong("activityId") != 0){
                                mModel.setActivityId(customJson.optLong("activityId"));
                            }


                            intent.setClass(this, ActivityDetailActivity.class);
                            intent.putExtra("model", mModel);
                            startActivity(intent);
                            BaseEventMsg baseEventMsg = new BaseEventMsg();
                            // After opening the activity detail screen, an EventBus message with
                            // id 3616 is posted to other subscribers.
                            baseEventMsg.setMsgId(3616);
                            EventBus.getDefault().post(baseEventMsg);
                        }
                        else if (myvalue.equals("bus"))
                        { // push消息跳转到 校车位置
                            intent.setClass(this, SchoolBusActivity.class);
                            startActivity(intent);
                        }
                        else if("offduty".equals(myvalue)){
                            // 请假
                            startActivity(new Intent(this, AttendenceLeaveIndexActivity.class));
                        }
                        else if("care".equals(myvalue)){
                            // 护理
                            Intent intent1 = new Intent(this, AttendenceCareIndexActivity.class);
                            startActivity(intent1);
                        }
                        else if("medicine".equals(myvalue)){
                            // 吃药
                            Intent intent1 = new Intent(this, AttendenceMedicineIndexActivity.class);
                            startActivity(intent1);
                        }
                        else if ("openhtml".equals(myvalue)) {
                            // 打开网页
                            String url = customJson.optString("url");
                            // optString returns an empty string for a missing url or title, so the
                            // web screen can receive empty extras.
                            String title = customJson.optString("title");
                            intent = new Intent(this, HTML5Activity.class);
                            intent.putExtra("urlstr_html", url);
                            intent.putExtra("titlestr_html", title);
                            startActivity(intent);
                        }
                        else if ("invitation".equals(myvalue)) {
                            //关注
                            intent.setClass(this, MessageFocusActivity.class);
                            startActivity(intent);
                        }else if ("follow".equals(myvalue)) {
                            //关注
                            intent.setClass(this, FollowActivity.class);
                            startActivity(intent);
                        }
                    }
                }

            }
            catch (final JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setMsgBadgeVisable(boolean isVisable)
    {
        // The message badge is set only from outside through this method, not by refreshRedPoint.
        msgBadge.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取版本号
     * @param context
     * @return 当前应用的版本号
     */
    public String getVersionCode(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays empty if the package lookup fails, so the caller's comparison with "4000" then
        // fails and no guide is shown.
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int turned into its decimal string, for example 4000 becomes
            // "4000".
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public DragLayout getDragLayout()
    {
        return mDragLayout;
    }

    public static MainAppActivity getInstance()
    {
        return mInstance;
    }

    public void setTabbarVisible(boolean isVisible)
    {
        // GONE removes the tab bar from layout so the content above can take its space.
        tabGroupContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from a child-linking screen continues the chain; a cancel or other
        // result stops it.
        if (resultCode == Activity.RESULT_OK && requestCode == ACTION_CONNECT_CHILD){
            BaseEventMsg msgModel = new BaseEventMsg();
            msgModel.setMsgId(3604);
            // An EventBus message with id 3604 tells other subscribers that a child was linked or
            // created.
            EventBus.getDefault().post(msgModel);

            // While the singleton still reports school babies, each OK result opens the next
            // linking or creation screen for the first of them, using the same family-only rule as
            // after login.
            if (UserSingleton.getInstance().getSchoolBabies() != null && UserSingleton.getInstance().getSchoolBabies().size() > 0){
                final ArrayList<BabyInfo> listFamilyChild = new ArrayList<>();
                if (UserSingleton.getInstance().getBabies() != null){
                    for (BabyInfo e : UserSingleton.getInstance().getBabies()){
                        if (e.getChildIdPlatform() == 0) {
                            listFamilyChild.add(e);
                        }
                    }
                }
                if (listFamilyChild.size() > 0){
                    Intent intent = new Intent(this, BabyConnectActivity.class);
                    intent.putExtra("objChildPlatform", (Serializable) UserSingleton.getInstance().getSchoolBabies().get(0));
                    startActivityForResultNormal(intent, ACTION_CONNECT_CHILD);
                }else {
                    Intent intent = new Intent(this, BabySelfActivity.class);
                    intent.putExtra("Action", "New");
                    intent.putExtra("isNew4Baby", true);
                    intent.putExtra("objChildPlatform", (Serializable) UserSingleton.getInstance().getSchoolBabies().get(0));
                    intent.putExtra("isCanBackPress", false);
                    startActivityForResultNormal(intent, ACTION_CONNECT_CHILD);
                }
            }else {
                // When no school babies remain, the message page is shown.
                setCurrentPage(0);
            }

        }

    }

    /**
     * Request code shared by both child screens started after login and checked in
     * onActivityResult; it must stay distinct from other request codes used by this activity.
     */
    private static final int  ACTION_CONNECT_CHILD = 239;
}

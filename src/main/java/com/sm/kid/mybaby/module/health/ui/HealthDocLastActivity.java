/*
 * Shows one child health-check record as a list of labeled rows and, for manager accounts, offers
 * to edit or delete it. onCreate reads an optional record id, then initData fetches either that
 * record or the latest one for the current child on a background task. The reply goes to
 * callBackResult with GETHEALTHINFO_CODE, which passes the record body to loadData to rebuild the
 * adapter rows. The operations menu from onCreateDialog either starts the edit screen, whose
 * returned record comes back through onActivityResult and is shown without a new fetch, or
 * confirms and runs delData, whose reply returns to callBackResult with ACTION_DEL.
 * mHealthInfoItem is the state shared by the display, edit and delete paths.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResult;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.TaskCallBack;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.adapter.HealthDocItemListAdapter;
import com.sm.kid.mybaby.module.health.entity.DelHealthPlatformRqt;
import com.sm.kid.mybaby.module.health.entity.GetHealthPlatformRqt;
import com.sm.kid.mybaby.module.health.entity.HealthDocItem;
import com.sm.kid.mybaby.module.health.entity.HealthPlatFormLastRqt;
import com.sm.kid.mybaby.module.health.entity.HealthPlatform;
import com.sm.kid.mybaby.module.health.entity.HealthPlatformItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own click, list-item and task listener; the list-item callback and the one-argument
 * result callback are empty, so all work flows through onClick, the menu listener and the coded
 * callBackResult.
 */
public class HealthDocLastActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskCallBack {
    /**
     * Code passed with the load reply. It shares one switch in callBackResult with the ACTION_
     * codes, and ACTION_EDIT is also a request code, so these values must stay distinct.
     */
    public  static final int GETHEALTHINFO_CODE = 1;
    private static final int ACTION_NEW=2,ACTION_EDIT=3,ACTION_DEL=4;

    /**
     * Null or 0 means no record was chosen, and it is set back to null after a successful delete
     * reply arrives.
     */
    Long mHealthId = null;//id
    /**
     * Holds the whole last load reply and is written on the background thread before being
     * returned; the display and the menu read mHealthInfoItem instead.
     */
    HealthPlatform mHealthInfo=null;//服务器返回的内容
    /**
     * Record body shown on screen, replaced by load replies and by the edit screen's result. It is
     * sent as is to the edit screen, and its healthId and childId drive the delete path. It stays
     * null until a successful load and can still be null after one if the reply carried no data.
     */
    HealthPlatformItem mHealthInfoItem=null;//item,bundle传递中用到的

    private HealthDocItemListAdapter adapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_doc_last);
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        if(intent !=null && intent.getExtras()!=null)
        {
            // Bundle.getLong returns 0 when the key is absent, so an intent with extras but no id
            // still takes the latest-record branch of initData.
            mHealthId=intent.getExtras().getLong("healthId");
        }
        // The fetch starts only at creation; onResume does not reload, so changes made elsewhere
        // appear only after an edit result or a reopen.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // Each tap builds a new menu dialog through onCreateDialog with id 0; nothing
                // keeps it between taps.
                Dialog mDialog = onCreateDialog(0);
                if(!mDialog.isShowing()){
                    mDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("体检记录");
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        back.setOnClickListener(this);

        // The operations button is shown only for manager accounts, so only they can reach the
        // edit and delete entries.
        if((!UserSingleton.getInstance().isManagerRole())){//管理员有操作按钮，才能编辑和删除
            right_btn.setVisibility(View.GONE);
        }else{
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("操作");
            right_btn.setOnClickListener(this);
        }

        // The adapter starts with an empty list, and loadData fills it once the load reply
        // arrives.
        adapter=new HealthDocItemListAdapter(this,0,0,new ArrayList<HealthDocItem>());
        ListView listView=(ListView)findViewById(R.id.list);
        listView.setAdapter(adapter);
    }

    //线程加载数据
    public  void initData()
    {
        new AsyncTaskWithProgressT<HealthPlatform>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected HealthPlatform doInBackground(Void... params) {
                // A positive id fetches that exact record. Null, 0 or a negative id instead asks
                // for the latest record of the child currently selected in UserSingleton,
                // identified by both its family and platform child ids.
                if(mHealthId!=null && mHealthId >0) {
                    GetHealthPlatformRqt param = new GetHealthPlatformRqt();
                    param.setHealthId(mHealthId);

                    mHealthInfo = HttpCommand.genericMethod(HealthDocLastActivity.this, param, "https://appservice.example/kid4/school/health/getHealthPlatform", HealthPlatform.class);
                }
                else {
                    HealthPlatFormLastRqt param = new HealthPlatFormLastRqt();
                    param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
                    param.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());

                    mHealthInfo = HttpCommand.genericMethod(HealthDocLastActivity.this, param, "https://appservice.example/kid4/school/health/getHealthPlatformLast", HealthPlatform.class);
                }
                return mHealthInfo;
            }

            @Override
            protected void onPostExecute(HealthPlatform result) {
                super.onPostExecute(result);
                // Skips the callback once the screen is finishing, so a late reply does not update
                // the views of a closing screen.
                if(!isFinishing()){
                    callBackResult(result,GETHEALTHINFO_CODE);
                }
            }

        }.setContext(this).executeImmediately();
    }

    /**
     * Tapping a row does nothing; the list is read-only.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void callBackResult(Object t) {
    }

    @Override
    public void callBackResult(Object t, int code) {
        // A null reply is dropped without a message. A reply that fails its result check shows a
        // toast instead.
        if(t!=null)
        {
            switch (code)
            {
                case GETHEALTHINFO_CODE:
                    HealthPlatform info=(HealthPlatform)t;
                    // Only a reply that passes BaseResult.isResultOK is shown. Its data may still
                    // be null, and loadData treats that as clearing the list.
                    if(BaseResult.isResultOK(info))
                    {
                        mHealthInfoItem=info.getData();
                        loadData(mHealthInfoItem);
                    }else{
                        DialogUtil.ToastMsg(this,"获取数据失败！");
                    }
                    break;
                // A successful delete reply closes the screen with RESULT_OK so the caller can
                // reload its list.
                case ACTION_DEL://删除
                    // On failure the screen stays open with its current record. On success
                    // mHealthId is cleared before the screen closes.
                    if(!BaseResult.isResultOK((BaseResult)t)){
                        DialogUtil.ToastMsg(this,"删除失败！");
                        break;
                    }
                    mHealthId=null;
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Turns the record into a fixed sequence of 26 label and value rows, then replaces the adapter
     * contents in one step; a null record only empties the list. Each row falls back to a
     * placeholder text when its field is zero, negative or empty. Coded fields are mapped to fixed
     * texts, so the server's codes must match these switch tables.
     */
    private void loadData(HealthPlatformItem mHealthInfoItem)
    {
        if(mHealthInfoItem==null){
            adapter.clear();
            adapter.notifyDataSetChanged();
        }else
        {
            ArrayList<HealthDocItem> list = new ArrayList<HealthDocItem>();
            HealthDocItem data = null;

            //检查日期
            data = new HealthDocItem();
            data.setLabel("检查日期");
            // The date is an epoch-millisecond value formatted as year-month-day in the device
            // time zone; 0 or a negative value shows the none placeholder.
            if (mHealthInfoItem.getDiagnoseDate()> 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                data.setValue(sdf.format(new Date(mHealthInfoItem.getDiagnoseDate())));
            } else {
                data.setValue("无");
            }
            list.add(data);

            //身高
            data = new HealthDocItem();
            data.setLabel("身高");
            // A rating text is set only when a height was measured. For example, rating 1 adds the
            // growth-delay label and rating 7 falls to not evaluated. With no height, the row gets
            // the not-tested value and no rating at all.
            if (mHealthInfoItem.getHeight() > 0) {
                data.setValue(mHealthInfoItem.getHeight() + " cm");
                switch (mHealthInfoItem.getHeightComment()) {
                    case 0:
                        data.setComment("正常");
                        break;
                    case 1:
                        data.setComment("生长迟缓");
                        break;
                    default:
                        data.setComment("未评价");
                        break;
                }
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //体重
            data = new HealthDocItem();
            data.setLabel("体重");
            // Weight ratings 0 to 3 map to four labels; any other code, such as -1, falls to not
            // evaluated.
            if (mHealthInfoItem.getWeight() > 0) {
                data.setValue(mHealthInfoItem.getWeight() + " kg");
                switch(mHealthInfoItem.getWeightComment())
                {
                    case 0:
                        data.setComment("正常");
                        break;
                    case 1:
                        data.setComment("低体重");
                        break;
                    case 2:
                        data.setComment("消瘦");
                        break;
                    case 3:
                        data.setComment("肥胖");
                        break;
                    default:
                        data.setComment("未评价");
                        break;
                }
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //牙齿
            data = new HealthDocItem();
            data.setLabel("牙齿");
            // The decayed-teeth count is shown only next to a positive total, and it is printed
            // even when it is 0.
            if (mHealthInfoItem.getTeethTotal() > 0) {
                data.setValue("总数:" + mHealthInfoItem.getTeethTotal() + " 颗 " + "龋齿数:" + mHealthInfoItem.getTeethDisease() + " 颗");
            }
            else {
                data.setValue("未检测");
            }
            list.add(data);

            //视力
            data = new HealthDocItem();
            data.setLabel("视力");
            // Only the left value decides whether the row counts as measured. The right value is
            // printed as received, so a positive left value with a right value of 0 still prints
            // both.
            if (mHealthInfoItem.getSightLeft() > 0) {
                data.setValue("左：" + mHealthInfoItem.getSightLeft() + "  右：" + mHealthInfoItem.getSightRight());
                switch(mHealthInfoItem.getSightComment())
                {
                    case 0:
                        data.setComment("正常");
                        break;
                    case 1:
                        data.setComment("低视力");
                        break;
                    default:
                        data.setComment("未评价");
                        break;
                }
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //过敏原
            data = new HealthDocItem();
            data.setLabel("过敏原");
            if (!TextUtils.isEmpty(mHealthInfoItem.getHistoryAllergy())) {
                data.setValue(mHealthInfoItem.getHistoryAllergy());
            } else {
                data.setValue("无");
            }
            list.add(data);

            //既往病史
            data = new HealthDocItem();
            data.setLabel("既往病史");
            // Codes 1 to 5 name a condition; 0, negatives and codes above 5 all show the none
            // text.
            if(mHealthInfoItem.getHistoryDisease()>0)
            {
                switch(mHealthInfoItem.getHistoryDisease())
                {
                    case 1:data.setValue("先天性心脏病"); break;
                    case 2:data.setValue("癫痫");break;
                    case 3:data.setValue("高热惊厥");break;
                    case 4:data.setValue("哮喘");break;
                    case 5:data.setValue("其他");break;
                    default:data.setValue("无");break;
                }
            }else {
                data.setValue("无");
            }
            list.add(data);

            //皮肤
            data = new HealthDocItem();
            data.setLabel("皮肤");
            if (!TextUtils.isEmpty(mHealthInfoItem.getSkin())) {
                data.setValue(mHealthInfoItem.getSkin());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //眼睛
            data = new HealthDocItem();
            data.setLabel("眼睛");
            // Four cases: both sides, left only, right only, or neither. A missing side is written
            // as not tested rather than left out.
            if (!TextUtils.isEmpty(mHealthInfoItem.getEyesLeft()) && !TextUtils.isEmpty(mHealthInfoItem.getEyesRight())) {
                data.setValue("左眼：" + mHealthInfoItem.getEyesLeft() + "   右眼：" + mHealthInfoItem.getEyesRight());
            }
            else if (!TextUtils.isEmpty(mHealthInfoItem.getEyesLeft())) {
                data.setValue("左眼：" + mHealthInfoItem.getEyesLeft() + "   右眼：未检测");
            }
            else if (!TextUtils.isEmpty(mHealthInfoItem.getEyesRight())) {
                data.setValue("左眼：未检测" + "   右眼：" + mHealthInfoItem.getEyesRight());
            }
            else {
                data.setValue("未检测");
            }
            list.add(data);

            //耳朵
            data = new HealthDocItem();
            data.setLabel("耳朵");
            // Same four-way pattern as the eye row, applied to the left and right ear fields.
            if (!TextUtils.isEmpty(mHealthInfoItem.getEarLeft()) && !TextUtils.isEmpty(mHealthInfoItem.getEarRight())) {
                data.setValue("左耳：" + mHealthInfoItem.getEarLeft() + "   右耳：" + mHealthInfoItem.getEarRight());
            }
            else if (!TextUtils.isEmpty(mHealthInfoItem.getEarLeft())) {
                data.setValue("左耳：" + mHealthInfoItem.getEarLeft() + "   右耳：未检测");
            }
            else if (!TextUtils.isEmpty(mHealthInfoItem.getEarRight())) {
                data.setValue("左耳：未检测" + "   右耳：" + mHealthInfoItem.getEarRight());
            }
            else {
                data.setValue("未检测");
            }
            list.add(data);

            //听力评价
            data = new HealthDocItem();
            data.setLabel("听力评价");
            // Only 0 counts as normal here. Every other value, negatives included, shows the
            // abnormal text, and there is no not-tested case.
            if (mHealthInfoItem.getEarComment() == 0) {
                data.setValue("正常");
            } else {
                data.setValue("不正常");
            }
            list.add(data);

            //头颅
            data = new HealthDocItem();
            data.setLabel("头颅");
            if (!TextUtils.isEmpty(mHealthInfoItem.getHead())) {
                data.setValue(mHealthInfoItem.getHead());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //胸廓
            data = new HealthDocItem();
            data.setLabel("胸廓");
            if (!TextUtils.isEmpty(mHealthInfoItem.getBreast())) {
                data.setValue(mHealthInfoItem.getBreast());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //脊柱四肢
            data = new HealthDocItem();
            data.setLabel("脊柱四肢");
            if (!TextUtils.isEmpty(mHealthInfoItem.getBackboneLimbs())) {
                data.setValue(mHealthInfoItem.getBackboneLimbs());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //心肺
            data = new HealthDocItem();
            data.setLabel("心肺");
            if (!TextUtils.isEmpty(mHealthInfoItem.getHeartLung())) {
                data.setValue(mHealthInfoItem.getHeartLung());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //喉部
            data = new HealthDocItem();
            data.setLabel("喉部");
            if (!TextUtils.isEmpty(mHealthInfoItem.getThroat())) {
                data.setValue(mHealthInfoItem.getThroat());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //肝脾
            data = new HealthDocItem();
            data.setLabel("肝脾");
            if (!TextUtils.isEmpty(mHealthInfoItem.getLiverSpleen())) {
                data.setValue(mHealthInfoItem.getLiverSpleen());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //外生殖器
            data = new HealthDocItem();
            data.setLabel("外生殖器");
            if (!TextUtils.isEmpty(mHealthInfoItem.getExternalGenitals())) {
                data.setValue(mHealthInfoItem.getExternalGenitals());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //体格检查其他
            data = new HealthDocItem();
            data.setLabel("体格检查其他");
            if (!TextUtils.isEmpty(mHealthInfoItem.getBodyOthers())) {
                data.setValue(mHealthInfoItem.getBodyOthers());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //血红蛋白(Hb)
            data = new HealthDocItem();
            data.setLabel("血红蛋白(Hb)");
            // Codes 1 to 4 grade the result from normal to severe anemia; any other value shows
            // not tested.
            if (mHealthInfoItem.getHb() > 0) {
                switch(mHealthInfoItem.getHb())
                {
                    case 1:data.setValue("正常");break;
                    case 2:data.setValue("轻度贫血");break;
                    case 3:data.setValue("中度贫血");break;
                    case 4:data.setValue("重度贫血");break;
                    default:data.setValue("未检测");break;
                }
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //丙氨酸氨基转移酶(ALT)
            data = new HealthDocItem();
            data.setLabel("丙氨酸氨基转移酶(ALT)");
            // As with hearing, 0 is normal and any other value is abnormal, with no not-tested
            // case.
            if (mHealthInfoItem.getAlt() == 0) {
                data.setValue("正常");
            } else {
                data.setValue("异常");
            }
            list.add(data);

            //辅助检查其他
            data = new HealthDocItem();
            data.setLabel("辅助检查其他");
            if (!TextUtils.isEmpty(mHealthInfoItem.getAuxOthers())) {
                data.setValue(mHealthInfoItem.getAuxOthers());
            } else {
                data.setValue("未检测");
            }
            list.add(data);

            //检查结果
            data = new HealthDocItem();
            data.setLabel("检查结果");
            if (!TextUtils.isEmpty(mHealthInfoItem.getResultDesc())) {
                data.setValue(mHealthInfoItem.getResultDesc());
            } else {
                data.setValue("无");
            }
            list.add(data);

            //医生意见
            data = new HealthDocItem();
            data.setLabel("医生意见");
            if (!TextUtils.isEmpty(mHealthInfoItem.getDoctorComment())) {
                data.setValue(mHealthInfoItem.getDoctorComment());
            } else {
                data.setValue("无");
            }
            list.add(data);

            //医生姓名
            data = new HealthDocItem();
            data.setLabel("医生姓名");
            if (!TextUtils.isEmpty(mHealthInfoItem.getDoctorName())) {
                data.setValue(mHealthInfoItem.getDoctorName());
            } else {
                data.setValue("无");
            }
            list.add(data);

            //检查单位
            data = new HealthDocItem();
            data.setLabel("检查单位");
            if (!TextUtils.isEmpty(mHealthInfoItem.getDiagnoseBy())) {
                data.setValue(mHealthInfoItem.getDiagnoseBy());
            } else {
                data.setValue("无");
            }
            list.add(data);

            // Clearing before addAll replaces the rows instead of appending them, so showing an
            // edited record does not duplicate the list.
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }

    }

    /*******************
     * 菜单的操作
     *******************/
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The menu reuses a photo-chooser layout. Two of its entries are hidden, and the rest are
        // relabeled as edit and delete under a new heading.
        final View menuView = inflater.inflate(R.layout.healthdoc_choose_photo, null);
        menuView.findViewById(R.id.txtVideo).setVisibility(View.GONE);
        menuView.findViewById(R.id.txtPhotoStorage).setVisibility(View.GONE);
        ((TextView) menuView.findViewById(R.id.txtHead)).setText("更多操作");
        ((TextView) menuView.findViewById(R.id.txtPhoto)).setText("修改档案");
        ((TextView) menuView.findViewById(R.id.txtVideoStorage)).setText("删除档案");

        // Only id 0 builds the operations menu; other ids go to the platform default.
        switch (id) {
            case 0:
                dialog = new Dialog(this, R.style.customDialog);
                dialog.setContentView(menuView);
                final Dialog dlg = dialog;
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes before any action, so the early return below still
                        // leaves it dismissed.
                        dlg.dismiss();
                        switch (v.getId()) {
                            case R.id.txtVideo:
                                break;
                            case R.id.txtPhoto:
                                Intent intent1 = new Intent(HealthDocLastActivity.this, HealthDocAddActivity.class);
                                // The current record goes to the edit screen under the same key
                                // that onActivityResult reads back, and the request code
                                // ACTION_EDIT routes the answer there.
                                intent1.putExtra("HealthPlatformItem", mHealthInfoItem);
                                intent1.putExtra("operName", "修改");
                                startActivityForResult(intent1, ACTION_EDIT);
                                break;
                            case R.id.txtPhotoStorage:
                                startActivity(HealthDocIndexActivity.class);
                                break;
                            case R.id.txtVideoStorage:
                                if(mHealthInfoItem!=null) {
                                    // A positive childId blocks deletion with a toast and returns
                                    // before the confirm dialog, so only records with childId 0 or
                                    // less can be deleted here.
                                    if (mHealthInfoItem.getChildId() > 0) {
                                        DialogUtil.ToastMsg(HealthDocLastActivity.this, "您不能删除幼儿园的数据");
                                        return;
                                    }

                                    // Deletion runs only after the user confirms. It uses the
                                    // record's own healthId rather than mHealthId, so it also
                                    // works when the screen opened on the latest record without an
                                    // id.
                                    DialogUtil.showDialog_Confirm(HealthDocLastActivity.this, null, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            delData(mHealthInfoItem.getHealthId());
                                        }
                                    }, null);
                                }
                                break;
                            // Cancel only needs the dismiss already done above.
                            case R.id.txtCancel:
                                break;
                        }
                    }
                };
                menuView.findViewById(R.id.txtVideo).setOnClickListener(click);
                menuView.findViewById(R.id.txtPhoto).setOnClickListener(click);
                menuView.findViewById(R.id.txtVideoStorage).setOnClickListener(click);
                menuView.findViewById(R.id.txtCancel).setOnClickListener(click);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    //删除健康信息
    public void delData(final Long itemId) {
        // Posts a delete request for the given id on a background task and routes the reply to
        // callBackResult with ACTION_DEL, where a successful reply closes this screen with
        // RESULT_OK.
        new AsyncTaskWithProgressT<BaseResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResult doInBackground(Void... params) {
                DelHealthPlatformRqt param = new DelHealthPlatformRqt();
                param.setHealthId(itemId);

                BaseResult entity = HttpCommand.genericMethod(HealthDocLastActivity.this, param, "https://appservice.example/kid4/school/health/delHealthPlatform", BaseResult.class);
                return entity;
            }

            @Override
            protected void onPostExecute(BaseResult result) {
                super.onPostExecute(result);
                // As in the load task, a reply that arrives while the screen is finishing is
                // discarded.
                if (!isFinishing()) {
                    callBackResult(result,ACTION_DEL);
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * Left empty: errors reported through this callback cause no message and no change of state.
     */
    @Override
    public void callbackError(CallBackError error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer is handled, so leaving the edit screen any other way keeps the
        // current rows.
        if (resultCode == RESULT_OK) {

            switch (requestCode)
            {
                case ACTION_EDIT:
                    // Precondition: with RESULT_OK the edit screen must return extras holding the
                    // record under this key. That record is shown directly without a server fetch,
                    // and mHealthInfo keeps the earlier reply.
                    mHealthInfoItem = (HealthPlatformItem) data.getExtras().get("HealthPlatformItem");
                    loadData(mHealthInfoItem);
                    break;
            }

        }
    }
}

/*
 * Shows a form for one child health-check record, either blank or filled from a HealthPlatformItem
 * passed in the intent, and saves it to the server. onCreate reads the intent extras. initView
 * binds every input and gives it a default, and initData then copies an existing item's values
 * into those inputs. Pressing the right button checks the required fields, writes all inputs back
 * onto the same item, wraps it in a HealthPlatformParam and posts it from a background task.
 * callBackResult then returns the item to the caller and closes the screen on success. Height and
 * weight can also be filled from picker activities, whose results arrive in onActivityResult.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HeightPickerActivity;
import com.sm.kid.mybaby.common.ui.TaskCallBack;
import com.sm.kid.mybaby.common.ui.WeightPickerActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.entity.HealthPlatformItem;
import com.sm.kid.mybaby.module.health.entity.HealthPlatformParam;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own TaskCallBack: the save task hands its response to callBackResult with code 1,
 * the only code that method acts on.
 */
public class HealthDocAddActivity extends BaseActivity implements TaskCallBack<BaseResponse> {

    /**
     * Request codes for the height and weight pickers; onActivityResult switches on them to decide
     * which input receives the returned text.
     */
    private static final int Code_Choose_Height = 100;
    private static final int Code_Choose_Weight = 101;

    /**
     * Null when adding a record; set from the "HealthPlatformItem" extra when editing. On save it
     * is created if still null, filled from the form, sent, and put back into the result intent
     * under that same key.
     */
    private HealthPlatformItem mHealthInfoItem = null;
    /**
     * Prefix for the screen title; it falls back to the text for adding when the caller sends no
     * "operName" extra or an empty one.
     */
    private String operName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Content view and extras are prepared before super.onCreate. initView is never called
        // from this class, yet it builds the title from operName, so keep these assignments ahead
        // of the super call.
        setContentView(R.layout.add_health_record_layout);
        mHealthInfoItem = (HealthPlatformItem) getIntent().getSerializableExtra("HealthPlatformItem");
        operName = getIntent().getStringExtra("operName");
        if (TextUtils.isEmpty(operName)) {
            operName = "新增";
        }
        super.onCreate(savedInstanceState);

        // initData needs the view fields that initView assigns; with a null item it changes
        // nothing, so initView's defaults stay.
        initData();
    }

    /**
     * Binds every input, sets defaults (first radio button, first spinner entry, today's date) and
     * wires the header buttons. Spinner entry order matters: the selected position is saved as an
     * int and restored with setSelection, so reordering or inserting entries changes the meaning
     * of stored values.
     */
    @Override
    public void initView() {
        super.initView();
        title.setText(operName + "体检记录");
        // The scroll area shares the inherited mDismissKeyBoard touch listener with lyWrapper,
        // which is set at the end of this method.
        findViewById(R.id.scrollView).setOnTouchListener(mDismissKeyBoard);
        height_TextView = (EditText) findViewById(R.id.height_TextView);

        rgHeightComment = (RadioGroup) findViewById(R.id.rgHeightComment);
        // Checked here so a new record starts on the first option; when editing, initData may
        // check the other button afterwards.
        rgHeightComment.check(R.id.rbHeightNormal);
        rbHeightNormal = (RadioButton) findViewById(R.id.rbHeightNormal);
        rbHeightSlow = (RadioButton) findViewById(R.id.rbHeightSlow);

        weight_TextView = (EditText) findViewById(R.id.weight_TextView);
        spinnerWeightComment = (Spinner) findViewById(R.id.spinnerWeightComment);
        // Weight comment options. The index is what gets saved as weightComment, so choosing the
        // fourth entry stores 3.
        List<String> list = new ArrayList<String>();
        list.add("正常");
        list.add("低体重");
        list.add("消瘦");
        list.add("肥胖");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, list);
        spinnerWeightComment.setAdapter(adapter);
        teethTotal_TextView = (EditText) findViewById(R.id.teethTotal_TextView);
        teethBad_TextView = (EditText) findViewById(R.id.teethBad_TextView);

        historyAllergy_tv = (EditText) findViewById(R.id.historyAllergy_tv);
        spinnerHistoryDisease = (Spinner) findViewById(R.id.spinnerHistoryDisease);
        // History disease options. The saved historyDisease value is the index, so 0 is the first
        // entry.
        List<String> listHistoryDisease = new ArrayList<String>();
        listHistoryDisease.add("无");
        listHistoryDisease.add("先天性心脏病");
        listHistoryDisease.add("癫痫");
        listHistoryDisease.add("高热惊厥");
        listHistoryDisease.add("哮喘");
        listHistoryDisease.add("其他");

        ArrayAdapter<String> adapterHistoryDisease = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, listHistoryDisease);
        spinnerHistoryDisease.setAdapter(adapterHistoryDisease);

        skin_tv = (EditText) findViewById(R.id.skin_tv);

        sightLeft_TextView = (EditText) findViewById(R.id.sightLeft_TextView);
        sightRight_TextView = (EditText) findViewById(R.id.sightRight_TextView);

        rgSightComment = (RadioGroup) findViewById(R.id.rgSightComment);
        rgSightComment.check(R.id.rbSightNormal);
        rbSightNormal = (RadioButton) findViewById(R.id.rbSightNormal);
        rbSightLower = (RadioButton) findViewById(R.id.rbSightLower);

        eyeLeft_TextView = (EditText) findViewById(R.id.eyeLeft_TextView);
        eyeRight_TextView = (EditText) findViewById(R.id.eyeRight_TextView);

        earLeft_TextView = (EditText) findViewById(R.id.earLeft_TextView);
        earRight_TextView = (EditText) findViewById(R.id.earRight_TextView);
        rgEarComment = (RadioGroup) findViewById(R.id.rgEarComment);
        rgEarComment.check(R.id.rbEarNormal);
        rbEarNormal = (RadioButton) findViewById(R.id.rbEarNormal);
        rbEarLower = (RadioButton) findViewById(R.id.rbEarLower);

        head_tv = (EditText) findViewById(R.id.head_tv);
        breast_tv = (EditText) findViewById(R.id.breast_tv);
        backboneLimbs_tv = (EditText) findViewById(R.id.backboneLimbs_tv);
        heartLung_tv = (EditText) findViewById(R.id.heartLung_tv);
        throat_tv = (EditText) findViewById(R.id.throat_tv);
        liverSpleen_tv = (EditText) findViewById(R.id.liverSpleen_tv);
        externalGenitals_tv = (EditText) findViewById(R.id.externalGenitals_tv);
        bodyOthers_tv = (EditText) findViewById(R.id.bodyOthers_tv);

        spinnerHb = (Spinner) findViewById(R.id.spinnerHb);
        // Hb options. Position 0 is the default selection, so a new record that is left untouched
        // saves hb as 0.
        List<String> listHb = new ArrayList<String>();
        listHb.add("未检测");
        listHb.add("正常");
        listHb.add("轻度贫血");
        listHb.add("中度贫血");
        listHb.add("重度贫血");
        ArrayAdapter<String> adapterHb = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, listHb);
        spinnerHb.setAdapter(adapterHb);

        rgAltComment = (RadioGroup) findViewById(R.id.rgAlt);
        // Same two-button encoding as the other radio groups: the first button saves 0 and the
        // second saves 1.
        rgAltComment.check(R.id.rbAltNormal);
        rbAltNormal = (RadioButton) findViewById(R.id.rbAltNormal);
        rbAltLower = (RadioButton) findViewById(R.id.rbAltLower);

        auxOthers_tv = (EditText) findViewById(R.id.auxOthers_tv);
        resultDesc_tv = (EditText) findViewById(R.id.resultDesc_tv);
        doctorComment_tv = (EditText) findViewById(R.id.doctorComment_tv);
        doctorName_tv = (EditText) findViewById(R.id.doctorName_tv);

        diagnoseDate_tv = (EditText) findViewById(R.id.diagnoseDate_tv);
        // Defaults the date to today as yyyy-MM-dd. This text is later parsed with
        // TimeUtil.getDate1, both on save and when opening the date picker.
        diagnoseDate_tv.setText(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
        diagnoseBy_tv = (EditText) findViewById(R.id.diagnoseBy_tv);

        // back and right_btn are handled in onClick: back finishes, and right_btn runs the checks
        // and the save.
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        back.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
    }

    /**
     * Form inputs, all assigned in initView. Each maps to one HealthPlatformItem property, read in
     * initData and written in the save branch of onClick.
     */
    private EditText height_TextView;
    private RadioGroup rgHeightComment;
    private RadioButton rbHeightNormal,rbHeightSlow;
    private EditText weight_TextView;
    private Spinner spinnerWeightComment;
    private EditText teethTotal_TextView;
    private EditText teethBad_TextView;
    private EditText historyAllergy_tv;
    private Spinner spinnerHistoryDisease;
    private EditText skin_tv;
    private EditText sightLeft_TextView;
    private EditText sightRight_TextView;
    private RadioGroup rgSightComment;
    private RadioButton rbSightNormal,rbSightLower;
    private EditText eyeLeft_TextView;
    private EditText eyeRight_TextView;
    private EditText earLeft_TextView;
    private EditText earRight_TextView;
    private RadioGroup rgEarComment;
    private RadioButton rbEarNormal,rbEarLower;
    private EditText head_tv;
    private EditText breast_tv;
    private EditText backboneLimbs_tv;
    private EditText heartLung_tv;
    private EditText throat_tv;
    private EditText liverSpleen_tv;
    private EditText externalGenitals_tv;
    private EditText bodyOthers_tv;

    private Spinner spinnerHb;
    private RadioGroup rgAltComment;
    private RadioButton rbAltNormal,rbAltLower;
    private EditText auxOthers_tv;
    private EditText resultDesc_tv;
    private EditText doctorComment_tv;
    private EditText doctorName_tv;

    private EditText diagnoseDate_tv;
    private EditText diagnoseBy_tv;

    /**
     * Copies an existing record into the form. Numbers become text through String.valueOf, so a
     * float height of 100.0 shows as "100.0", five characters, which passes the length check on
     * save.
     */
    public void initData(){
        if(mHealthInfoItem != null){
            height_TextView.setText(String.valueOf(mHealthInfoItem.getHeight()));
            // Comment flags map to two radio buttons. heightComment and sightComment treat only 0
            // as the first option. earComment and alt treat any value below 1, negatives included,
            // as the first option.
            if(mHealthInfoItem.getHeightComment() == 0){
                rgHeightComment.check(R.id.rbHeightNormal);
            }else{
                rgHeightComment.check(R.id.rbHeightSlow);
            }
            weight_TextView.setText(String.valueOf(mHealthInfoItem.getWeight()));
            // setSelection takes the stored index directly, so a weightComment of 1 selects the
            // second entry.
            spinnerWeightComment.setSelection(mHealthInfoItem.getWeightComment());
            teethTotal_TextView.setText(mHealthInfoItem.getTeethTotal() + "");
            teethBad_TextView.setText(mHealthInfoItem.getTeethDisease() + "");

            historyAllergy_tv.setText(mHealthInfoItem.getHistoryAllergy());
            spinnerHistoryDisease.setSelection(mHealthInfoItem.getHistoryDisease());

            skin_tv.setText(mHealthInfoItem.getSkin());

            sightLeft_TextView.setText(String.valueOf(mHealthInfoItem.getSightLeft()));
            sightRight_TextView.setText(String.valueOf(mHealthInfoItem.getSightRight()));
            if(mHealthInfoItem.getSightComment() == 0){
                rgSightComment.check(R.id.rbSightNormal);
            }else{
                rgSightComment.check(R.id.rbSightLower);
            }

            eyeLeft_TextView.setText(mHealthInfoItem.getEyesLeft());
            eyeRight_TextView.setText(mHealthInfoItem.getEyesRight());

            earLeft_TextView.setText(mHealthInfoItem.getEarLeft());
            earRight_TextView.setText(mHealthInfoItem.getEarRight());
            if(mHealthInfoItem.getEarComment() < 1){
                rgEarComment.check(R.id.rbEarNormal);
            }else{
                rgEarComment.check(R.id.rbEarLower);
            }

            head_tv.setText(mHealthInfoItem.getHead());
            breast_tv.setText(mHealthInfoItem.getBreast());
            backboneLimbs_tv.setText(mHealthInfoItem.getBackboneLimbs());
            heartLung_tv.setText(mHealthInfoItem.getHeartLung());
            throat_tv.setText(mHealthInfoItem.getThroat());
            liverSpleen_tv.setText(mHealthInfoItem.getLiverSpleen());
            externalGenitals_tv.setText(mHealthInfoItem.getExternalGenitals());
            bodyOthers_tv.setText(mHealthInfoItem.getBodyOthers());

            spinnerHb.setSelection(mHealthInfoItem.getHb());

            if(mHealthInfoItem.getAlt() < 1){
                rgAltComment.check(R.id.rbAltNormal);
            }else{
                rgAltComment.check(R.id.rbAltLower);
            }
            auxOthers_tv.setText(mHealthInfoItem.getAuxOthers());
            resultDesc_tv.setText(mHealthInfoItem.getResultDesc());
            doctorComment_tv.setText(mHealthInfoItem.getDoctorComment());
            doctorName_tv.setText(mHealthInfoItem.getDoctorName());
            diagnoseBy_tv.setText(mHealthInfoItem.getDiagnoseBy());
            // SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds, matching
            // the getTime() value the save branch stores.
            diagnoseDate_tv.setText(new SimpleDateFormat("yyyy-MM-dd").format(mHealthInfoItem.getDiagnoseDate()));
        }
    }

    /**
     * Handles the header buttons and the three tappable inputs. Paths that reach the end of the
     * switch also call super.onClick, but the check and parse failures in the save branch return
     * before it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // A new record gets a fresh item here, and later saves from the same screen reuse
                // it.
                if(mHealthInfoItem == null){
                    mHealthInfoItem = new HealthPlatformItem();
                }
                // Checks run in order and stop at the first failure with a toast. Height and
                // weight must be non-empty and at most 5 characters, the result description must
                // be non-empty, and the examining unit must be non-empty and at most 30
                // characters. For example a height of "123.45" has 6 characters and is rejected
                // before any parsing.
                if(TextUtils.isEmpty(height_TextView.getText().toString())){
                    Toast.makeText(this, "您还未填写身高", Toast.LENGTH_SHORT).show();
                    return;
                }else if(height_TextView.getText().toString().length() > 5){
                    Toast.makeText(this, "填写身高不能超过5个字", Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(weight_TextView.getText().toString())){
                    Toast.makeText(this, "您还未填写体重", Toast.LENGTH_SHORT).show();
                    return;
                }else if(weight_TextView.getText().toString().length() > 5){
                    Toast.makeText(this, "填写体重不能超过5个字", Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(resultDesc_tv.getText().toString())){
                    Toast.makeText(this, "您还未填写检查结果", Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(diagnoseBy_tv.getText().toString())){
                    Toast.makeText(this, "您还未填写检查单位", Toast.LENGTH_SHORT).show();
                    return;
                }else if(diagnoseBy_tv.getText().toString().length() > 30){
                    Toast.makeText(this, "填写检查单位不能超过30个字", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Inputs are read as raw text first; numeric parsing happens only inside the try
                // block below.
                String sHeight = height_TextView.getText().toString();
                // Radio choices become 0 for the first button and 1 for the second, the same
                // encoding initData reads back.
                int iHeightComment = 0;
                if(rbHeightSlow.isChecked()){
                    iHeightComment = 1;
                }
                String sWeight = weight_TextView.getText().toString();
                int iWeightComment = spinnerWeightComment.getSelectedItemPosition();
                String sTeethTotal = teethTotal_TextView.getText().toString();
                String sTeethBad = teethBad_TextView.getText().toString();
                String sEyeLeft = eyeLeft_TextView.getText().toString();
                String sEyeRight = eyeRight_TextView.getText().toString();
                int iSightComment = 0;
                if(rbSightLower.isChecked()){
                    iSightComment = 1;
                }

                String sHistoryAllergy = historyAllergy_tv.getText().toString();
                int iHistoryDisease = spinnerHistoryDisease.getSelectedItemPosition();
                String sSkin = skin_tv.getText().toString();
                String sSightLeft = sightLeft_TextView.getText().toString();
                String sSightRight = sightRight_TextView.getText().toString();
                String sEarLeft = earLeft_TextView.getText().toString();
                String sEarRight = earRight_TextView.getText().toString();
                int iEarComment = 0;
                if(rbEarLower.isChecked()){
                    iEarComment = 1;
                }
                String sHead = head_tv.getText().toString();
                String sBreast = breast_tv.getText().toString();
                String sBackboneLimbs = backboneLimbs_tv.getText().toString();
                String sHeartLung = heartLung_tv.getText().toString();
                String sThroat = throat_tv.getText().toString();
                String sLiverSpleen = liverSpleen_tv.getText().toString();
                String sExternalGenitals = externalGenitals_tv.getText().toString();
                String sBodyOthers = bodyOthers_tv.getText().toString();

                // Ties the record to the current family child taken from UserSingleton.
                mHealthInfoItem.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
                mHealthInfoItem.setChildId(mHealthInfoItem.getChildId());
                // Numeric fields are parsed together. An entry such as "12a" raises
                // NumberFormatException, shows a toast and returns without sending, but setters
                // that ran before the failing parse have already changed mHealthInfoItem. Empty
                // teeth or sight entries are stored as 0.
                try {
                    mHealthInfoItem.setWeight(TextUtils.isEmpty(sWeight) ? 0 : Float.parseFloat(sWeight));
                    mHealthInfoItem.setWeightComment(iWeightComment);
                    mHealthInfoItem.setHeight(TextUtils.isEmpty(sWeight) ? 0 : Float.parseFloat(sHeight));
                    mHealthInfoItem.setHeightComment(iHeightComment);
                    mHealthInfoItem.setTeethTotal(TextUtils.isEmpty(sTeethTotal) ? 0 : Integer.parseInt(sTeethTotal));
                    mHealthInfoItem.setTeethDisease(TextUtils.isEmpty(sTeethBad) ? 0 : Integer.parseInt(sTeethBad));
                    mHealthInfoItem.setSightLeft(TextUtils.isEmpty(sSightLeft) ? 0 : Float.parseFloat(sSightLeft));
                    mHealthInfoItem.setSightRight(TextUtils.isEmpty(sSightRight) ? 0 : Float.parseFloat(sSightRight));
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请填写正确的数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                mHealthInfoItem.setSightComment(iSightComment);
                // Optional text fields are stored as empty strings when blank.
                mHealthInfoItem.setHistoryAllergy(TextUtils.isEmpty(sHistoryAllergy) ? "" : sHistoryAllergy);
                mHealthInfoItem.setHistoryDisease(iHistoryDisease);
                mHealthInfoItem.setSkin(TextUtils.isEmpty(sSkin) ? "" : sSkin);
                mHealthInfoItem.setEyesLeft(sEyeLeft);
                mHealthInfoItem.setEyesRight(sEyeRight);
                mHealthInfoItem.setEarLeft(sEarLeft);
                mHealthInfoItem.setEarRight(sEarRight);
                mHealthInfoItem.setEarComment(iEarComment);
                mHealthInfoItem.setHead(TextUtils.isEmpty(sHead) ? "" : sHead);
                mHealthInfoItem.setBreast(TextUtils.isEmpty(sBreast) ? "" : sBreast);
                mHealthInfoItem.setBackboneLimbs(TextUtils.isEmpty(sBackboneLimbs) ? "" : sBackboneLimbs);
                mHealthInfoItem.setHeartLung(TextUtils.isEmpty(sHeartLung) ? "" : sHeartLung);
                mHealthInfoItem.setThroat(TextUtils.isEmpty(sThroat) ? "" : sThroat);
                // The creator is set to the logged-in user id on every save, including edits of an
                // existing record.
                mHealthInfoItem.setCreatedBy(UserSingleton.getInstance().getUserId());
                mHealthInfoItem.setLiverSpleen(TextUtils.isEmpty(sLiverSpleen) ? "" : sLiverSpleen);
                mHealthInfoItem.setExternalGenitals(TextUtils.isEmpty(sExternalGenitals) ? "" : sExternalGenitals);
                mHealthInfoItem.setBodyOthers(TextUtils.isEmpty(sBodyOthers) ? "" : sBodyOthers);

                int iHb = spinnerHb.getSelectedItemPosition();
                int iAltComment = 0;
                if(rbAltLower.isChecked()){
                    iAltComment = 1;
                }
                String sAuxOthers = auxOthers_tv.getText().toString();
                String sResultDesc = resultDesc_tv.getText().toString();
                String sDoctorComment = doctorComment_tv.getText().toString();
                String sDoctorName = doctorName_tv.getText().toString();

                mHealthInfoItem.setHb(iHb);
                mHealthInfoItem.setAlt(iAltComment);
                mHealthInfoItem.setAuxOthers(TextUtils.isEmpty(sAuxOthers) ? "" : sAuxOthers);
                mHealthInfoItem.setResultDesc(TextUtils.isEmpty(sResultDesc) ? "" : sResultDesc);
                mHealthInfoItem.setDoctorComment(TextUtils.isEmpty(sDoctorComment) ? "" : sDoctorComment);
                mHealthInfoItem.setDoctorName(TextUtils.isEmpty(sDoctorName) ? "" : sDoctorName);
                mHealthInfoItem.setDiagnoseBy(diagnoseBy_tv.getText().toString());
                // The date text is turned into epoch milliseconds through TimeUtil.getDate1 before
                // being stored.
                mHealthInfoItem.setDiagnoseDate(TimeUtil.getDate1(diagnoseDate_tv.getText().toString()).getTime());

                // The filled item is wrapped in a HealthPlatformParam and sent in the background;
                // the reply is handled in callBackResult.
                HealthPlatformParam param = new HealthPlatformParam();
                param.setHealthPlatformItem(mHealthInfoItem);
                saveHealthPlatform(param);
                break;
            // Height and weight inputs open picker screens seeded with the current text; the
            // chosen value comes back through onActivityResult.
            case R.id.height_TextView:
                Intent intentHeight = new Intent(this, HeightPickerActivity.class);
                intentHeight.putExtra("data", height_TextView.getText().toString());
                startActivityForResult(intentHeight, Code_Choose_Height);
                break;
            case R.id.weight_TextView:
                Intent intentWeight = new Intent(this, WeightPickerActivity.class);
                intentWeight.putExtra("data", weight_TextView.getText().toString());
                startActivityForResult(intentWeight, Code_Choose_Weight);
                break;
            case R.id.diagnoseDate_tv:
                // The picker starts at today, or at the date already in the input when that text
                // is non-empty.
                Date slDate = Calendar.getInstance().getTime();
                if (!"".equals(diagnoseDate_tv.getText().toString())) {
                    slDate = TimeUtil.getDate1(diagnoseDate_tv.getText().toString());
                }
                PopupCalendarUtil.showDatePickerDialog(this, diagnoseDate_tv, slDate, 0L, Calendar.getInstance().getTime().getTime(), null);
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    /**
     * Sends the record from a background task that shows a progress message, then hands the
     * response to callBackResult with code 1.
     */
    private void saveHealthPlatform(final HealthPlatformParam param) {
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // Runs off the main thread, posting param to the save endpoint and parsing the
                // reply as BaseResponse. A null result is reported as a failure in callBackResult.
                return HttpCommand.genericMethod(HealthDocAddActivity.this, param,
                        "https://appservice.kidapp.example/kid4/school/health/saveHealthPlatform", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Skips all handling when the activity is already finishing, for example after the
                // user pressed back during the save.
                if (!HealthDocAddActivity.this.isFinishing()) {
                    HealthDocAddActivity.this.callBackResult(result, 1);

                    // Two events, ids 3603 and 3609, are posted through EventBus after the
                    // callback, whatever the response was, including a null or failed one.
                    BaseEventMsg msg = new BaseEventMsg();
                    msg.setMsgId(3603);
                    EventBus.getDefault().post(msg);

                    BaseEventMsg msg2 = new BaseEventMsg();
                    msg2.setMsgId(3609);
                    EventBus.getDefault().post(msg2);

                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void callBackResult(BaseResponse t) {

    }

    /**
     * With code 1 and a successful reply, it returns the updated item to the caller under the
     * "HealthPlatformItem" key with RESULT_OK and closes. An unsuccessful reply shows the server
     * message, and a null reply shows a generic failure toast.
     */
    @Override
    public void callBackResult(BaseResponse t, int code) {
        if (t == null) {
            DialogUtil.ToastMsg(this, "保存失败!");
        } else {
            switch (code) {
                case 1:
                    if (t.isSuc()) {
                        DialogUtil.ToastMsg(this, "保存成功!");
                        Intent intent = new Intent();
                        intent.putExtra("HealthPlatformItem", mHealthInfoItem);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        DialogUtil.ToastMsg(this, t.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void callbackError(TaskCallBack.CallBackError error) {
    }

    /**
     * Writes picker results into the height or weight input. A result other than RESULT_OK, or
     * empty returned text, leaves the input unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Code_Choose_Height:
                if(resultCode == RESULT_OK){
                    String height = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(height)) {
                        height_TextView.setText(height);
                    }
                }
                break;
            case Code_Choose_Weight:
                if(resultCode == RESULT_OK){
                    String weight = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(weight)) {
                        weight_TextView.setText(weight);
                    }
                }
                break;
            default:
                break;
        }
    }

}

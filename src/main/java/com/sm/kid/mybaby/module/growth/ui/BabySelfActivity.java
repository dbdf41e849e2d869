/*
 * Shows one baby's profile (name, birthday, gender, the user's relation to the baby and a
 * portrait) and lets the user create or edit it. When the intent's "Action" extra is "New" the
 * form opens editable for creating a baby; otherwise it opens read-only, fetches the current child
 * through loadData, and the edit button unlocks the fields. Saving runs the checks in onClick and
 * then commit, which uploads a newly cropped portrait if needed, calls the add or update endpoint
 * depending on childIdFamily, and on success copies the changes into UserSingleton through
 * updateUserInfoData. Portrait selection runs through getPic, beginCrop, onActivityResult and
 * handleCrop, which leaves the file path for the next commit. mUserOriginalData is a snapshot
 * string that confirm compares with the current fields before the screen closes, so it can ask
 * before unsaved edits are discarded.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.PopupCalendarUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.task.QiNiuUploadTask;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.ui.TakePicActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.view.crop.Crop;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyFollow;
import com.sm.kid.mybaby.module.growth.entity.BabyInfoNewRes;
import com.sm.kid.mybaby.module.growth.entity.BabyInfoRes;
import com.sm.kid.mybaby.module.growth.entity.BabySelfRqt;
import com.sm.kid.mybaby.module.growth.entity.ChildFamily;
import com.sm.kid.mybaby.module.home.entity.ChildPlatform;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 宝宝基本信息:可以看到宝宝的基本信息 
 */

@SuppressWarnings("deprecation")
public class BabySelfActivity extends TakePicActivity implements View.OnClickListener {

	private ImageView imgHeader;
	private TextView babyname;
	private TextView birthday;
	/**
	 * Id of the view that started the last photo pick; handleCrop applies a crop result only when
	 * this equals R.id.imgHeader.
	 */
	private int mPhotoFocusID;
	/**
	 * Holds the ChildFamily that commit fills in and sends; loadData replaces the whole object
	 * when the server returns success.
	 */
	private BabyInfoRes mModel = null;
	/**
	 * handleCrop resets it to null whenever a new crop arrives, so a newly chosen portrait is
	 * uploaded again instead of reusing the old URL.
	 */
	private String strImgHeader = null; // 已上传的头像地址，重复点击提交时使用
	private EditText txtRealName;
	private TextView txtBirth;
	private TextView txtSex;

	private TextView txtRelativeName;
	private ChildPlatform objChildPlatform;
	private RadioGroup rgSex;
	private RadioButton rbMale;
	private RadioButton rbFemale;

	private Button btnEdit;//修改按钮
	/**
	 * Fields that are enabled and disabled together; the save checks also walk this list, but they
	 * only test txtRealName and txtBirth.
	 */
	private List<TextView> listEdit;
	/**
	 * True while the form is editable; the save button does nothing unless this is set. It starts
	 * equal to is4CreateBaby.
	 */
	private boolean isEdit;

	/**
	 * Read from the intent with a default of true; when false, the back view is hidden and the
	 * hardware back key is ignored.
	 */
	private boolean isCanBackPress;

	private boolean is4CreateBaby;

	/**
	 * Concatenation of name, formatted birthday, gender digit and relation (or "家长" when empty),
	 * e.g. "Tom" + date text + "1" + "家长". It stays null in create mode, so confirm never prompts
	 * there.
	 */
	private StringBuilder mUserOriginalData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baby_self);
		super.onCreate(savedInstanceState);

		//触摸时收起软键盘
		findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);
		findViewById(R.id.scMain).setOnTouchListener(mDismissKeyBoard);
		// Scrolls the main ScrollView back to the top 150 ms later, after the first layout has
		// settled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.scMain).scrollTo(0,0);
			}
		},150);
	}

	@Override
	public void initView() {
		super.initView();
		isCanBackPress = getIntent().getBooleanExtra("isCanBackPress",true);
		if (!isCanBackPress) {
			findViewById(R.id.back).setVisibility(View.GONE);
		}
		// 判断是否是第一次创建宝宝
		 is4CreateBaby = "New".equals(getIntent().getStringExtra("Action"));
		 isEdit = is4CreateBaby;

		objChildPlatform = (ChildPlatform) getIntent().getSerializableExtra("objChildPlatform");

		imgHeader = (ImageView) findViewById(R.id.imgHeader);
		babyname = (TextView) findViewById(R.id.name);
		birthday = (TextView) findViewById(R.id.birthday);
		txtBirth = (TextView) findViewById(R.id.txtBirth);
		txtSex = (TextView) findViewById(R.id.txtSex);

		rbMale = (RadioButton) findViewById(R.id.rbMale);
		rbFemale = (RadioButton) findViewById(R.id.rbFeMale);
		rgSex = (RadioGroup) findViewById(R.id.rgSex);
		txtRealName = (EditText) findViewById(R.id.txtRealName);//本人真实姓名
		txtRelativeName = (TextView) findViewById(R.id.txtRelativeName);//亲属关系

		// setCompoundDrawables uses the drawable's own bounds instead of its intrinsic size, so
		// the bounds must be set to 60dp square first or the icon would not show at that size.
		Drawable drawable = getResources().getDrawable(R.drawable.babyself37);
		drawable.setBounds(0, 0, DensityUtil.dip2px(60), DensityUtil.dip2px(60));

		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setCompoundDrawables(null,null,null,drawable);//设置下图片

		//初始化list - 封装TextView
		listEdit = new ArrayList<>();
		listEdit.add(txtRealName);
		listEdit.add(txtBirth);

		// Starts with an empty ChildFamily so commit() has an object to fill even if loadData
		// never succeeds. When editing it carries the current child's id, so commit() takes the
		// update path; while its childIdFamily is 0 (new baby), commit() takes the add path.
		mModel = new BabyInfoRes();
		mModel.setData(new ChildFamily());
		// Existing-baby mode starts read-only: the save button is hidden, the edit button is
		// shown, and gender is shown as text instead of radio buttons.
		if (!is4CreateBaby) {
			mModel.getData().setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
			right_btn.setVisibility(View.GONE);
			btnEdit.setVisibility(View.VISIBLE);
			rgSex.setVisibility(View.GONE);
			txtSex.setVisibility(View.VISIBLE);
			//将里面所有TextView设置成无法编辑状态
			for (TextView e : listEdit){
				switch (e.getId()){
					case R.id.txtBirth:
						//去掉Drawable
						e.setCompoundDrawables(null,null,null,null);
						break;
					default:
				}
				e.setEnabled(false);
			}
			loadData();
		} else {
			right_btn.setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.GONE);
			rgSex.setVisibility(View.VISIBLE);
			txtSex.setVisibility(View.GONE);
			
			// Create mode for a platform child: the name is prefilled, greyed and locked. The
			// birthday is filled only when it is above 0, and gender only when it is 0 or more,
			// where 0 means female and any other value means male.
			if (objChildPlatform != null) {
				txtRealName.setText(objChildPlatform.getChildName());
					txtRealName.setTextColor(Color.GRAY);
					txtRealName.setEnabled(false);
				
				if (objChildPlatform.getBirthday() > 0) {
					txtBirth.setText(TimeUtil.dealTime3(new Date(objChildPlatform.getBirthday())));
				}

				if (objChildPlatform.getGender() >= 0) {
					txtSex.setText(objChildPlatform.getGender() == 0 ? "女" : "男");
					if (objChildPlatform.getGender() == 0) {
						rbFemale.setChecked(true);
					} else {
						rbMale.setChecked(true);
					}
				}

				if (!TextUtils.isEmpty(objChildPlatform.getRelationsName())) {
					txtRelativeName.setText(objChildPlatform.getRelationsName());
				}
			}
		}

	}

	/**
	 * 更新宝宝数据
	 */
	private void updateUI(ChildFamily model) {
		// Fills the header and the form fields from model. The relation falls back to "家长", and
		// gender is always switched to the text view with the radio group hidden, which is the
		// read-only layout.
		babyname.setText(model.getChildName());
		birthday.setText(TimeUtil.dealTime3(new Date(model.getBirthday())));
		txtRealName.setText(model.getChildName());

		// 没选择关系时不显示为空，显示默认值【家长】
		if (!TextUtils.isEmpty(model.getRelationsName())) {
			txtRelativeName.setText(model.getRelationsName());
		} else {
			txtRelativeName.setText("家长");
		}

		txtBirth.setText(TimeUtil.dealTime3(new Date(model.getBirthday())));
		txtBirth.setCompoundDrawables(null,null,null,null);
		txtSex.setText(model.getGender() == 0 ? "女" : "男");

		if (model.getGender() == 0) {
			rbFemale.setChecked(true);
		} else {
			rbMale.setChecked(true);
		}

		// The portrait is loaded only when a URL exists, so a baby without one keeps whatever
		// image imgHeader already shows.
		if (model.getPortraitUrl() != null) {
			ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getPortraitUrl()), imgHeader, ImageLoadUtil.getImageOptions4Baby());
		}
		txtSex.setVisibility(View.VISIBLE);
		rgSex.setVisibility(View.GONE);
	}

	/**
	 * 从服务器加载宝宝信息
	 */
	private void loadData() {
		// Requests the current child by childIdFamily and relativesId off the UI thread. Only a
		// non-null successful response replaces mModel, so on failure the placeholder ChildFamily
		// from initView stays in use.
		new AsyncTaskWithProgressT<BabyInfoRes>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据加载中，请等待...");
			}

			@Override
			protected BabyInfoRes doInBackground(Void... params) {
				BabySelfRqt rqt = new BabySelfRqt();
				rqt.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
				rqt.setRelativesId(UserSingleton.getInstance().getRelativesId());
				return HttpCommand.genericMethod(BabySelfActivity.this, rqt, "https://appservice.example/kid4/school/baby/getBabyInfo", BabyInfoRes.class);
			}

			@Override
			protected void onPostExecute(BabyInfoRes result) {
				super.onPostExecute(result);
				if (result != null && result.isSuc()) {
					mModel = result;

					// 判断宝宝是否存在
					if (mModel != null && mModel.getData() != null) {
						ChildFamily model = mModel.getData();
						// Builds the snapshot in the same order and format that confirm uses, so
						// an untouched form compares equal and no prompt appears.
						mUserOriginalData = new StringBuilder();
						mUserOriginalData.append(model.getChildName());
						mUserOriginalData.append(TimeUtil.dealTime3(new Date(model.getBirthday())));
						mUserOriginalData.append(model.getGender());
						if (!TextUtils.isEmpty(model.getRelationsName())) {
							mUserOriginalData.append(model.getRelationsName());
						} else {
							mUserOriginalData.append("家长");
						}

						updateUI(model);
					} else {
						DialogUtil.ToastMsg(BabySelfActivity.this, "请您先创建宝宝!");
					}
				}
			}
		}.setContext(this).executeImmediately();

	}
	
	
	private void commit() {
		// rqt is the same object held in mModel, so the form values written here stay in mModel
		// even if the request later fails.
		final ChildFamily rqt = mModel.getData();
		rqt.setChildName(txtRealName.getText().toString()); //姓名
		rqt.setUserName(UserSingleton.getInstance().getUserName());
		// The birthday is parsed back from the text txtBirth shows, so it depends on the picker
		// writing a format getDate1 can read.
		rqt.setBirthday(TimeUtil.getDate1(txtBirth.getText().toString()).getTime());
		// Gender is 1 when male is checked, and 0 otherwise.
		rqt.setGender(rbMale.isChecked()?1:0);
		rqt.setRelationsName(txtRelativeName.getText().toString());
		// objChildPlatform不为空时取其平台ID，否则编辑已有宝宝时取当前宝宝的平台ID
		if (objChildPlatform != null) {
			rqt.setChildIdPlatfrom(objChildPlatform.getChildIdPlatform());
		}  else if (!is4CreateBaby) {
			rqt.setChildIdPlatfrom(UserSingleton.getInstance().getChildIdPlatformCurrent());
		}
		new AsyncTaskWithProgressT<BabyInfoNewRes>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			
			@Override
			protected BabyInfoNewRes doInBackground(Void... params) {
				BabyInfoNewRes res = null;

				// 未选择新头像时沿用原头像
				if (TextUtils.isEmpty(filePathPotrail)) {
					rqt.setPortraitUrl(mModel.getData().getPortraitUrl());
				} else if (!TextUtils.isEmpty(strImgHeader)) {// 重复点击提交时使用已上传的地址
					rqt.setPortraitUrl(strImgHeader);
				} else {
					// 新增图片 上传到七牛
					String uploadFileURL = new QiNiuUploadTask(null).uploadFileSynchronize(new File(filePathPotrail),
							UUIDUtil
							.createUUIDWithSuffix(".jpg"));

					// If the upload returns no URL, a toast is shown on the UI thread and null is
					// returned, so onPostExecute does nothing and the form stays editable for
					// another try.
					if (TextUtils.isEmpty(uploadFileURL)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtil.ToastMsg(BabySelfActivity.this, "当前网络状态不佳");
							}
						});
						return res;
					} else {
						strImgHeader = uploadFileURL;
						rqt.setPortraitUrl(uploadFileURL); // 如果是新建走addBaby接口，携带Url
					}
				}
				// A childIdFamily of 0 means the baby has no server record yet, so it is added
				// with the creator's user id; any other value updates the existing record.
				if (rqt.getChildIdFamily() == 0) {
					rqt.setCreatedBy(UserSingleton.getInstance().getUserId());
					res = HttpCommand.genericMethod(BabySelfActivity.this, rqt, "https://appservice.example/kid4/school/baby/addBabyInfo", BabyInfoNewRes.class);
					// 获取childIdFamily
					if (res != null && res.isSuc()) {
						// The returned child id is written into rqt itself, since it is mModel's
						// object, so a later commit from this screen goes through the update path
						// instead of adding again.
						mModel.getData().setChildIdFamily(res.getData().getChildId());
						mModel.getData().setInvitationCode(res.getData().getInvitationCode());
					}
				} else {
					res = HttpCommand.genericMethod(BabySelfActivity.this, rqt, "https://appservice.example/kid4/school/baby/updateBabyInfo", BabyInfoNewRes.class);
				}


				return res;
			}
			
			@Override
			protected void onPostExecute(BabyInfoNewRes result) {
				super.onPostExecute(result);
				// Skips all UI and state work if the activity is already finishing, or if the save
				// failed.
				if (!isFinishing() && result != null && result.isSuc()) {
					if (objChildPlatform != null) {
						// The platform flow replaces the whole UserSingleton with the server's
						// UserInfo, keeps the current name, password and token, and returns
						// RESULT_OK to the caller.
						UserInfo userInfo = result.getData().getUserInfo();
						userInfo.fillPlatformData();
						// 新的用户数据不含userName、Passwd、Token，沿用当前的
						userInfo.setUserName(UserSingleton.getInstance().
								getUserName());
						userInfo.setPasswd(UserSingleton.getInstance().
								getPasswd());
						userInfo.setToken(UserSingleton.getInstance().
								getToken());
						UserSingleton.setInstance(userInfo);
						setResult(RESULT_OK);
						finish();
						
					} else {
						if (is4CreateBaby) {
							//update UserInfo data
							if (UserSingleton.getInstance().getChildIdFamilyCurrent() == 0) {
								rqt.setChildIdFamily(result.getData().getChildId());
								updateUserInfoData(rqt);
							}
							DialogUtil.ToastMsg(BabySelfActivity.this, "宝宝创建成功");
							setResult(RESULT_OK);
							finish();
						} else if (isEdit) { //代表更新信息
							// Saving edits syncs UserSingleton and leaves edit mode, so further
							// saves are ignored until the edit button is tapped again.
							updateUserInfoData(rqt);
							DialogUtil.ToastMsg(BabySelfActivity.this, "宝宝信息修改成功");
							isEdit = false;
						}

						mModel.getData().setBirthday(rqt.getBirthday());
						if (!TextUtils.isEmpty(strImgHeader)) {
							mModel.getData().setPortraitUrl(strImgHeader);
						}
						//宝宝更新信息
						updateUI(mModel.getData());
						//全部不可编辑，只显示修改按钮
						for (TextView e:listEdit) {
							e.setEnabled(false);
						}
						btnEdit.setVisibility(View.VISIBLE);
						right_btn.setVisibility(View.GONE);
					}
				}
				
			}
		}.setContext(this).setCancelable(false).executeImmediately();
	}

	// 同步修改userInfo数据
	private void updateUserInfoData(ChildFamily rqt) {
		// Copies the saved name, birthday and uploaded portrait into the shared user object. It
		// updates the user's own relation in the follows list, saves, resets the snapshot and
		// posts two EventBus messages.
		UserInfo user = UserSingleton.getInstance();
		user.setChildBirthday(rqt.getBirthday());
		user.setChildNameFamilyCurrent(rqt.getChildName());
		// 当前没有宝宝时，设为刚保存的宝宝
		if (user.getChildIdFamilyCurrent() == 0) {
			// mModel's id was set in commit's background step when the baby was added, so it is
			// nonzero here after a successful add.
			user.setChildIdFamilyCurrent(mModel.getData().getChildIdFamily());
		}
		if (!TextUtils.isEmpty(strImgHeader)) {
			user.setChildPortraitUrlFamilyCurrent(strImgHeader);
		}
		// 修改本人的亲属关系
		List<BabyFollow> dataFollows = UserSingleton.getInstance().getFollows();// 获取亲友列表
		if (dataFollows != null && dataFollows.size() > 0) {
			for (BabyFollow e : dataFollows) {
				// Only the first follow whose relativesId matches the user's id is changed, and
				// the message is posted only when such an entry exists.
				if (e.getRelativesId() == UserSingleton.getInstance().getUserId()) { // 代表此人为我
					e.setRelationsName(rqt.getRelationsName());
					BaseEventMsg msgModel = new BaseEventMsg();
					msgModel.setMsgId(39);//通知亲属关系已修改
					EventBus.getDefault().post(msgModel);
					break;
				}
			}
		}
		UserSingleton.saveUserInfo();// 保存用户信息

		// 重置原始数据
		mUserOriginalData = new StringBuilder();
		mUserOriginalData.append(rqt.getChildName());
		mUserOriginalData.append(TimeUtil.dealTime3(new Date(rqt.getBirthday())));
		mUserOriginalData.append(rqt.getGender());
		if (!TextUtils.isEmpty(rqt.getRelationsName())) {
			mUserOriginalData.append(rqt.getRelationsName());
		} else {
			mUserOriginalData.append("家长");
		}
		// 更新推送昵称
		MainApp.getInstance().updateAPNSNickName();
		BaseEventMsg msg =new BaseEventMsg();
		msg.setMsgId(3604);
		EventBus.getDefault().post(msg);
	}

	@Override
	public void onClick(View v) {
		// Back, save and edit clicks are handled first. The picker clicks below run only while
		// isEdit is true, so tapping btnEdit also enables them for later clicks.
		if (v.getId() == R.id.back) {
			confirm();
		} else if (v.getId() == R.id.right_btn){ //保存
			if (isEdit) {
				//判断宝宝名，关系、生日必填的合理性
				for (TextView e : listEdit) {
					// The name must be non-empty and at most 12 chars by String.length; the
					// birthday must be non-empty and not later than now.
					if (e == txtRealName) {
						if ("".equals(e.getText().toString() ) ){
							DialogUtil.ToastMsg(this, "姓名不能为空!");
							return;
						}
						if (e.getText().toString().length() > 12 ) {
							DialogUtil.ToastMsg(this, "姓名不能超过12个字!");
							return ;
						}
					}
					if (e == txtBirth) {
						if ("".equals(e.getText().toString() ) ){
							DialogUtil.ToastMsg(this, "\u00a0生日不能为空!");
							return;
						}
						Date slDate = com.sm.kid.common.util.TimeUtil.getDate1(txtBirth.getText().toString());
						Date curDate = Calendar.getInstance().getTime();
						if (slDate.getTime() > curDate.getTime()) {
							DialogUtil.ToastMsg(this, "\u00a0请检查宝宝生日选择");
							return;
						}
					}
				}

				//宝宝性别判断，必须选择
				if (!rbMale.isChecked() && !rbFemale.isChecked()) {
					DialogUtil.ToastMsg(this, "性别不能为空!");
					return ;
				}

				//宝宝关系判断，必须选择
				if (TextUtils.isEmpty(txtRelativeName.getText().toString())) {
					DialogUtil.ToastMsg(this, "与宝宝的关系不能为空!");
					return ;
				}

				// 存宝宝的时候关系不能重复
				if (!is4CreateBaby && objChildPlatform == null) {
					List<BabyFollow> dataRelatives = UserSingleton.getInstance().getFollows();// 获取亲友列表
					if (dataRelatives != null){
						String strRelativeName = txtRelativeName.getText().toString();// 选择的亲戚关系
						long selfUserId = UserSingleton.getInstance().getUserId();// 唯一ID
						for (BabyFollow e : dataRelatives) {
							if (strRelativeName.equals(e.getRelationsName()) && UserSingleton.getOnlyRelatives().contains(strRelativeName)
									&& e.getRelativesId() != selfUserId) {
								DialogUtil.ToastMsg(this, "该亲友关系已经存在,请重新选择您与宝宝的关系");
								return;
							}
						}
					}
				}

				commit();
			}
		} else if (v.getId() == R.id.btnEdit) {//修改按钮
			if (!isEdit) {
				//进入编辑状态，显示性别单选
				isEdit = true;
				txtSex.setVisibility(View.GONE);
				rgSex.setVisibility(View.VISIBLE);

				//所有编辑项设为可编辑
				for (TextView e : listEdit) {
					e.setEnabled(true);
				}
				btnEdit.setVisibility(View.GONE);
				right_btn.setVisibility(View.VISIBLE);

				// 平台宝宝不可修改姓名，显示当前宝宝姓名
				if (UserSingleton.getInstance().getPlatformId() != 0) {
					txtRealName.setText(UserSingleton.getInstance().getChildNameFamilyCurrent());
					txtRealName.setEnabled(false);
				}
			}
		}

		if (isEdit) {
			switch (v.getId()){
				case R.id.imgHeader :
					// Recorded so handleCrop knows the crop result belongs to the header image.
					mPhotoFocusID = v.getId();
					Handler handler = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							switch (msg.what) {
								case TAKE_PHOTO_SUCCESS:
									// Writes the captured bitmap to a new UUID-named file under
									// FILE_IMAGE_PATH, then starts cropping it.
									File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
									BitmapUtil.saveBitmap(bitmap, file);
									beginCrop(Uri.fromFile(file));
									break;
							}
							return true;
						}
					});
					getPic(handler, PhotoTargetType.PERSON);
					break;
				case R.id.ryBirthday : // 生日
					// The picker opens at the date in txtBirth, or at today when the field is
					// empty, and writes the chosen date back into txtBirth.
					Date slDate = Calendar.getInstance().getTime();
					if (!"".equals(txtBirth.getText().toString())) {
						slDate = com.sm.kid.common.util.TimeUtil.getDate1(txtBirth.getText().toString());
					}
					PopupCalendarUtil.showDatePickerDialog(this, txtBirth, slDate, 0, Calendar.getInstance().getTime().getTime(), null);
					break;
				case R.id.lyRelativeName : // 显示关系
					final String[] arrRelativeName;
					// Offers the relation names from UserSingleton; the tapped entry is written
					// into txtRelativeName unchanged.
					List<String> listData = UserSingleton.getRelativesName();
					arrRelativeName = listData.toArray(new String[listData.size()]);
					AlertDialog alertDialog = new AlertDialog.Builder(this)
							.setItems(arrRelativeName, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									txtRelativeName.setText(arrRelativeName[which]);
								}
							}).create();

					alertDialog.show();
					break;
			}
		}


	}
	
	private void beginCrop(Uri source) {
		// Crops to a square in a new UUID-named file; the result comes back through
		// onActivityResult with Crop.REQUEST_CROP.
		File fileImage = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
		new Crop(source).output(Uri.fromFile(fileImage)).asSquare().start(this);
	}

	private String filePathPotrail;

	private void handleCrop(int resultCode, Intent result) {
		// On success, stores the cropped path for commit, clears the cached upload URL, and
		// previews a 200x200 scaled bitmap. A crop error shows a toast; any other result code is
		// ignored.
		if (resultCode == RESULT_OK) {
			Uri uri = Crop.getOutput(result);
			String pathName = uri.getPath();
			if (mPhotoFocusID == R.id.imgHeader) {
				filePathPotrail = pathName;
				strImgHeader = null;
				Bitmap bitmap = BitmapFactory.decodeFile(pathName);
				bitmap = BitmapUtil.scaleImageTo(bitmap, 200,200);
				imgHeader.setImageBitmap(bitmap);
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			DialogUtil.ToastMsg(this, "图片剪切失败");
		}
	}

	private final int SETTING_TAKE_PICTURE = 99;//设置：拍照
	private final int SETTING_SELECT_PICTURE = 98;//设置：选择图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (resultCode == SETTING_TAKE_PICTURE) {
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case TAKE_PHOTO_SUCCESS:
							File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
							BitmapUtil.saveBitmap(bitmap, file);
							beginCrop(Uri.fromFile(file));
							break;
					}
					return true;
				}
			});
			getPic(handler, PhotoTargetType.PERSON);
		} else if (resultCode == SETTING_SELECT_PICTURE) {
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case TAKE_PHOTO_SUCCESS:
							File file = new File(FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID());
							BitmapUtil.saveBitmap(bitmap, file);
							beginCrop(Uri.fromFile(file));
							break;
					}
					return true;
				}
			});
			getPic(handler, PhotoTargetType.PERSON);
		}

		// A result for request 9162 with RESULT_OK carries an image URI that goes to cropping;
		// crop results go to handleCrop.
		if (resultCode == RESULT_OK && requestCode == 9162) {
			beginCrop(result.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, result);
		}
	}

	@Override
	public void onBackPressed() {
		// When isCanBackPress is false the back key does nothing, so the screen cannot be left
		// this way.
		if (isCanBackPress) {
			confirm();
		}
	}

	/**
	 * 确认操作
	 */
	private void confirm() {
		// Only an editable form, with save visible, can hold unsaved edits; otherwise the screen
		// just closes.
		if (right_btn.getVisibility() == View.VISIBLE) {
			StringBuilder sbCompare = new StringBuilder();
			sbCompare.append(txtRealName.getText().toString());
			sbCompare.append(txtBirth.getText().toString());
			sbCompare.append(rbMale.isChecked() ? 1 : 0);
			sbCompare.append(txtRelativeName.getText().toString());

			// A chosen portrait path is appended, so picking a new portrait always makes the
			// strings differ and triggers the prompt.
			if (!TextUtils.isEmpty(filePathPotrail)) {
				sbCompare.append(filePathPotrail);
			}

			// If the snapshot is missing or matches, the screen closes directly; otherwise
			// choosing confirm in the dialog calls the parent onBackPressed to close it.
			if (mUserOriginalData != null && !mUserOriginalData.toString().equals(sbCompare.toString())) {
				DialogUtil.showDialog_Confirm(this, "是否放弃对宝宝信息的修改？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						BabySelfActivity.super.onBackPressed();
					}
				}, null);
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
}

/*
 * Shows a child whose name clashes with one already registered in a class, and lets the parent
 * either claim that child or rename their own. initView fills the card from the intent's BabyInfo
 * and ChildCheck and masks each registered phone number. The OK button leads to joinApply, either
 * directly or through a dialog where the parent types the hidden middle digits of a registered
 * phone. A successful response updates UserSingleton, posts EventBus messages and returns to
 * QRCodeScanActivity. The cancel button suggests alternative names.
 */
package com.sm.kid.mybaby.module.school.ui.childreport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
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
import com.sm.kid.mybaby.module.growth.entity.BabyFollow;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.school.entity.ChildCheck;
import com.sm.kid.mybaby.module.school.entity.CurrentClass;
import com.sm.kid.mybaby.module.school.entity.ScanJoinApplyRqt;
import com.sm.kid.mybaby.module.school.entity.ScanJoinApplyRsp;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class ReportSameNameActivity extends BaseActivity {
	/**
	 * Class id from the intent, defaulting to 0; it is sent as the class in every join request.
	 */
	private long mClassId;
	private BabyInfo mModel;// 小朋友模型
	/**
	 * The existing same-name child; its app user list decides whether phone verification is
	 * required.
	 */
	private ChildCheck childCheck;
	@Bind(R.id.imgChildHeader)
	RoundedImageView imgChildHeader;
	@Bind(R.id.txtChildName)
	TextView txtChildName;// 小朋友姓名
	@Bind(R.id.txtSex)
	TextView txtSex;// 小朋友性别
	@Bind(R.id.txtBirth)
	TextView txtBirth;// 出生日期
	@Bind(R.id.txtPhone)
	TextView txtPhone;// 手机号
	@Bind(R.id.txtClassName)
	TextView txtClassName;// 班级名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_samename);
		ButterKnife.bind(this);
		// Layout and binding come first, so the bound fields are already set when the base class's
		// onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();

		mClassId = getIntent().getLongExtra("classId", 0);
		// The intent must carry both model and childCheck, since the code below dereferences them
		// without null checks.
		mModel = (BabyInfo) getIntent().getSerializableExtra("model");
		childCheck = (ChildCheck) getIntent().getSerializableExtra("childCheck");

		back.setVisibility(View.VISIBLE);

		title.setText("报到");
		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(mModel.getPortraitUrl()), imgChildHeader,
				ImageLoadUtil.getImageOptions4Baby());
		txtChildName.setText(String.format("幼儿姓名：%s", mModel.getChildName()));
		// Only gender 1 shows as male; any other value, including 0, shows as female.
		txtSex.setText(String.format("性别：%s", mModel.getGender() == 1 ? "男" : "女"));

		// A birthday of 0 or below counts as not filled in.
		if (mModel.getBirthDay() > 0) {
			txtBirth.setText(String.format("生日：%s", TimeUtil.dealTime3(new Date(mModel.getBirthDay()))));
		} else {
			txtBirth.setText("生日：未填写");
		}

		// Each number is masked to its first 3 and last 4 characters, e.g. 13812345678 becomes
		// 138****5678. Mobiles that are null or shorter than 4 characters are skipped.
		if (childCheck.getAppUserList() != null && childCheck.getAppUserList().size() > 0) {
			StringBuffer sbPhone = new StringBuffer();

			for (int n = 0; n < childCheck.getAppUserList().size(); n++) {
				BabyFollow model = (BabyFollow) childCheck.getAppUserList().get(n);
				String phone = model.getMobile();
				if (TextUtils.isEmpty(phone) || phone.length() < 4) {
					continue;
				}
				sbPhone.append("登记手机号");
				// The label uses the list index plus one, so a skipped short number leaves a gap:
				// with entries 0 and 2 valid, the labels are 1 and 3.
				sbPhone.append(n + 1);
				sbPhone.append("：");
				sbPhone.append(phone.substring(0, 3));
				sbPhone.append("****");
				sbPhone.append(phone.substring(phone.length() - 4, phone.length()));
				sbPhone.append("\n");
			}

			txtPhone.setText(sbPhone.toString());
		} else {
			txtPhone.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mModel.getClassName())) {
			txtClassName.setText(String.format("班级：%s", mModel.getClassName()));
		} else {
			txtClassName.setText("班级：未分班");
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.back) {
			finish();
		} else if (view.getId() == R.id.btnOk) {
			// If numbers are registered, the parent must prove ownership through the verification
			// dialog. Otherwise the request goes out at once with delegate 0, using this family's
			// own child ids.
			if (childCheck.getAppUserList() != null && childCheck.getAppUserList().size() > 0) {
				showDialog(0);
			} else {
				joinApply(0,"", mModel.getChildName());
			}
		} else if (view.getId() == R.id.btnCancel) {
			int year = Calendar.getInstance().get(Calendar.YEAR);

			// For an 11-character user name such as 13812345678, substring(7) yields the last four
			// characters, 5678.
			String sufferName = UserSingleton.getInstance().getUserName().substring(7);// 用户名第8位起的后缀
			String strTipMsg = String.format("该名字已被占用，推荐您使用其他名字登记\n如：%s%d，%s%s\n以便和别人家的小朋友区分",
					mModel.getChildName(), year, mModel.getChildName(), sufferName);

			// The dialog cannot be cancelled, so the user must press the button. With no family
			// child id (0) the screen just closes; otherwise the info screen opens to edit the
			// name.
			DialogUtil.AlertDialogMsg(ReportSameNameActivity.this).setTitle("温馨提示").setMessage(strTipMsg)
					.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mModel.getChildIdFamily() == 0) {
								finish();
							} else {
								Intent intent = new Intent(ReportSameNameActivity.this, ReportBabyInfoActivity.class);
								intent.putExtra("model", mModel);
								intent.putExtra("classId", mClassId);
								startActivity(intent);
							}
						}
					}).setCancelable(false).create().show();
		}
	}

	/**
	 * @desc 上传幼儿信息
	 */
	private void joinApply(final int delegate, final String maskUserName, final String altChildName) {
		final ScanJoinApplyRqt rqt = new ScanJoinApplyRqt();
		rqt.setClassId(mClassId);
		rqt.setChildNamePlatform(altChildName);
		rqt.setUserId(UserSingleton.getInstance().getUserId());
		rqt.setUserName(UserSingleton.getInstance().getUserName());
		rqt.setDelegate(delegate);
		rqt.setMaskUserName(maskUserName);

		if (delegate == 0) {
			rqt.setChildIdPlatform(mModel.getChildIdPlatform());
			rqt.setChildIdFamily(mModel.getChildIdFamily());
			rqt.setChildName(mModel.getChildName());
		} else {
			rqt.setChildIdPlatform(childCheck.getChildIdPlatform());
			rqt.setChildIdFamily(childCheck.getChildIdFamliy());
			rqt.setChildName(childCheck.getChildName());
		}

		new AsyncTaskWithProgressT<ScanJoinApplyRsp>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected ScanJoinApplyRsp doInBackground(Void... params) {

				return HttpCommand.genericMethod(ReportSameNameActivity.this, rqt,
						"https://appservice.example/kid4/class/joinApply", ScanJoinApplyRsp.class);
			}

			@Override
			protected void onPostExecute(ScanJoinApplyRsp result) {
				super.onPostExecute(result);
				// The response may arrive after the screen has begun finishing; no UI work is done
				// then.
				if (isFinishing())
					return;
				if (result != null && result.isSuc()) {
					if (result.getData()!=null){
						// A childCheck in the response means the name still clashes, so only a
						// toast is shown and the screen stays.
						if(result.getData().getChildCheck()!=null){
							DialogUtil.ToastMsg(ReportSameNameActivity.this, "宝宝姓名已存在幼儿园，您可以给宝宝的姓名加标识以区分");
						}else if (result.getData().getChildClass()!=null){
							CurrentClass.ClassInfo classInfo = result.getData().getChildClass();
							// Global user state and the 3604 message change only when the joined
							// child is the currently selected family child. The 40 message and the
							// return to scanning happen either way.
							if(UserSingleton.getInstance().getChildIdFamilyCurrent()==classInfo.getChildIdFamily()){
								UserSingleton.getInstance().setChildClass(classInfo);
								UserSingleton.getInstance().fillPlatformData();
								UserSingleton.saveUserInfo();

								BaseEventMsg msgModel = new BaseEventMsg();
								msgModel.setMsgId(3604);
								EventBus.getDefault().post(msgModel);

							}
							BaseEventMsg msgModel = new BaseEventMsg();
							msgModel.setMsgId(40);
							EventBus.getDefault().post(msgModel);

							Intent intent = new Intent(ReportSameNameActivity.this, QRCodeScanActivity.class);
							// With CLEAR_TOP, if a QRCodeScanActivity is already in the back
							// stack, the activities above it, this one included, are finished.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("isNeedKill", true);
							startActivity(intent);
						}
					}else {
						BaseEventMsg msgModel = new BaseEventMsg();
						msgModel.setMsgId(40);
						EventBus.getDefault().post(msgModel);

						Intent intent = new Intent(ReportSameNameActivity.this, QRCodeScanActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("isNeedKill", true);
						startActivity(intent);
					}

				}
			}
		}.setContext(this).setCancelable(false).executeImmediately();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity creates a dialog once per id through showDialog and reuses it, so the
		// fields cleared on submit matter for the next showing.
		final Dialog dialog = new Dialog(this, R.style.customDialog);
		dialog.setContentView(R.layout.dialog_report_check_user);

		dialog.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission happens only by typing four digits, so this button just explains what
				// to do.
				DialogUtil.ToastMsg(ReportSameNameActivity.this, "请补全任一登记手机号进行身份验证");
			}
		});

		View ryInputPanel1 = dialog.findViewById(R.id.ryInputPanel1);
		final TextView txtLeftPhone1 = (TextView) dialog.findViewById(R.id.txtLeftPhone1);
		final TextView txtCenterPhone1 = (TextView) dialog.findViewById(R.id.txtCenterPhone1);
		final TextView txtRightPhone1 = (TextView) dialog.findViewById(R.id.txtRightPhone1);

		// Both panels start invisible. Only the first two app users can get a panel, and only if
		// their number has at least 11 characters.
		ryInputPanel1.setVisibility(View.INVISIBLE);

		View ryInputPanel2 = dialog.findViewById(R.id.ryInputPanel2);
		final TextView txtLeftPhone2 = (TextView) dialog.findViewById(R.id.txtLeftPhone2);
		final TextView txtCenterPhone2 = (TextView) dialog.findViewById(R.id.txtCenterPhone2);
		final TextView txtRightPhone2 = (TextView) dialog.findViewById(R.id.txtRightPhone2);

		ryInputPanel2.setVisibility(View.INVISIBLE);

		for (int n = 0; n < childCheck.getAppUserList().size(); n++) {
			BabyFollow model = (BabyFollow) childCheck.getAppUserList().get(n);

			String phoneNumber = model.getMobile();

			// A number too short to split into 3 + middle + 4 is reported with a toast and gets no
			// panel; its panel stays invisible.
			if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
				DialogUtil.ToastMsg(this, "数据异常，请反馈，谢谢!");
				continue;
			}

			if (n == 0) {
				ryInputPanel1.setVisibility(View.VISIBLE);
				txtLeftPhone1.setText(phoneNumber.substring(0, 3));
				txtCenterPhone1.setText("");
				txtRightPhone1.setText(phoneNumber.substring(phoneNumber.length() - 4));
				// 输入中间4位后自动提交验证
				txtCenterPhone1.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() == 4) {
							// The parent's four digits join the shown prefix and suffix: "138" +
							// "1234" + "5678" gives 13812345678. The result is sent as
							// maskUserName with delegate 1.
							String strPhone = txtLeftPhone1.getText().toString() + s + txtRightPhone1.getText().toString();

							ReportSameNameActivity.this.joinApply(1, strPhone, mModel.getChildName());

							// Clearing fires afterTextChanged again with length 0, which does not
							// resubmit. It also leaves the reused dialog empty for next time.
							txtCenterPhone1.setText("");
							txtCenterPhone2.setText("");

							dialog.dismiss();
						}
					}
				});
			}

			if (n == 1) {
				ryInputPanel2.setVisibility(View.VISIBLE);
				txtLeftPhone2.setText(phoneNumber.substring(0, 3));
				txtCenterPhone2.setText("");
				txtRightPhone2.setText(phoneNumber.substring(phoneNumber.length() - 4));
				// 输入中间4位后自动提交验证
				txtCenterPhone2.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() == 4) {
							String strPhone = txtLeftPhone2.getText().toString() + s + txtRightPhone2.getText().toString();

							// Same flow as the first panel, built from the second registered
							// number.
							ReportSameNameActivity.this.joinApply(1, strPhone, mModel.getChildName());

							txtCenterPhone1.setText("");
							txtCenterPhone2.setText("");

							dialog.dismiss();
						}
					}
				});
			}
		}

		return dialog;
	}
}

/*
 * Shows a full-screen popup listing the user's babies that are linked to a platform and, when a
 * different baby is picked, asks the server to make it the default child. The listener is kept in
 * a field so the popup's tap handler and the network task's completion can both report back. After
 * a confirmed switch, the returned family and class details are copied into the UserSingleton and
 * saved before onSuccessChoice is called. Any other server outcome, or a tap on the popup
 * background, calls onFailureChoice.
 */
package com.sm.kid.mybaby.module.school.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.entity.SetDefaultChildFamilyReq;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.adapter.BabyChooseAdapter;
import com.sm.kid.mybaby.module.school.entity.CurrentClass;
import com.sm.kid.mybaby.module.school.entity.SwitchClass;

import java.util.ArrayList;

public class ChildSelectorView {
    /**
     * Replaced on every showBabyChoose call, so handlers from an earlier popup report to the most
     * recent listener.
     */
    private OnSelectChildListener mListener;

    public void showBabyChoose(final Context context, OnSelectChildListener listener) {

        // With no babies or no listener the method returns silently: no popup is shown and no
        // callback fires.
        if (UserSingleton.getInstance().getBabies() == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        mListener = listener;
        //加载弹出框的布局
        View view = LayoutInflater.from(context)
                .inflate(R.layout.window_babychoose, null);

        // 只列出已关联到平台的宝宝
        ArrayList<BabyInfo> listBabyInfo = new ArrayList<>();
        for (BabyInfo e : UserSingleton.getInstance().getBabies()) {
            if (e.getChildIdPlatform() != 0) {
                listBabyInfo.add(e);
            }
        }


        final BabyChooseAdapter adapter = new BabyChooseAdapter(context, 0, 0, listBabyInfo);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sized to the full display width and height in pixels, so the inflated layout covers the
        // whole screen.
        final PopupWindow popupWindow = new PopupWindow(view, dm.widthPixels, dm.heightPixels);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A tap on lyPopupWindow closes the popup and reports a failed choice.
        view.findViewById(R.id.lyPopupWindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (mListener != null) {
                    mListener.onFailureChoice();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into the adapter's list.
                BabyInfo model = (BabyInfo) adapter.getItem((int) id);
                // Choosing the child that is already current leaves the popup open, sends no
                // request and calls no listener.
                if (model.getChildIdFamily() != UserSingleton.getInstance().getChildIdFamilyCurrent()) {
                    popupWindow.dismiss();
                    setDefaultBaby(context, model);
                }
            }
        });


    }

    private void setDefaultBaby(final Context context, final BabyInfo model) {

        // The request carries the chosen baby's family id, birthday, relation role, cover,
        // portrait and gender.
        final SetDefaultChildFamilyReq param = new SetDefaultChildFamilyReq();
        param.setChildIdFamily(model.getChildIdFamily());
        param.setChildBirthday(model.getBirthDay());
        param.setRelationRole(model.getRelativesRole());
        param.setChildCoverUrl(model.getCoverUrl());
        param.setChildPortraitUrl(model.getPortraitUrl());
        param.setGender(model.getGender());


        // A progress task: onPreExecute shows a "saving data, please wait" message, doInBackground
        // makes the blocking HTTP call, and onPostExecute handles the reply.
        new AsyncTaskWithProgressT<SwitchClass>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected SwitchClass doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/relatives/setDefaultChildFamily"
                        , SwitchClass.class);
            }

            @Override
            protected void onPostExecute(SwitchClass result) {
                super.onPostExecute(result);
                // A null, failed or empty response, or an applied switch without the child, returns
                // here and counts as a failed choice.
                if (result == null || !result.isSuc() || result.getData() == null
                        || (result.getData().isResult() && result.getData().getChildFamily() == null)) {
                    if (mListener != null) {
                        mListener.onFailureChoice();
                    }
                    return;
                }
                // The singleton fields and the class are both updated before saveUserInfo, so the
                // saved state holds the new child together with its class.
                if (result.getData().isResult()) {

                    UserInfo modelFamily = result.getData().getChildFamily();
                    // The child may have no class; saveCurrentClass handles a null value by
                    // clearing the class fields.
                    CurrentClass.ClassInfo modelClass = modelFamily.getChildClass();
                    saveUserSingleton(modelFamily);
                    saveCurrentClass(modelClass);
                    UserSingleton.saveUserInfo();

                }
                // Success is reported only when isResult() is true; otherwise the choice failed.
                if (mListener != null) {
                    if (result.getData().isResult()) {
                        mListener.onSuccessChoice(model);
                    } else {
                        mListener.onFailureChoice();
                    }
                }
            }
        }.setContext(context).executeImmediately();
    }

    //保存UserSingleton
    private void saveUserSingleton(UserInfo modelFamily) {
        // Copies only the current family child id, relation role, birthday and portrait; other
        // UserInfo fields keep their old values.
        UserInfo u = UserSingleton.getInstance();
        u.setChildIdFamilyCurrent(modelFamily.getChildIdFamilyCurrent());
        u.setChildFamilyRelationsRole(modelFamily.getChildFamilyRelationsRole());
        u.setChildBirthday(modelFamily.getChildBirthday());
        u.setChildPortraitUrlFamilyCurrent(modelFamily.getChildPortraitUrlFamilyCurrent());
    }

    //    保存ClassCurrent
    private void saveCurrentClass(CurrentClass.ClassInfo model) {
        // When class info is present, the platform child id, class, semester range and platform
        // are taken from it.
        if (model != null) {
            UserSingleton.getInstance().setChildIdPlatformCurrent(model.childIdPlatform);
            UserSingleton.getInstance().setClassId(model.classId);
            UserSingleton.getInstance().setClassName(model.className);
            UserSingleton.getInstance().setSemesterDateStart(model.semesterDateStart);
            UserSingleton.getInstance().setSemesterDateEnd(model.semesterDateEnd);
            UserSingleton.getInstance().setPlatformId(model.platformId);
            UserSingleton.getInstance().setPlatformName(model.platformName);
        } else {
            // With no class, every class-related field is reset to 0 or null, so the previous
            // child's class is not carried over to the new one.
            UserSingleton.getInstance().setChildIdPlatformCurrent(0L);
            UserSingleton.getInstance().setClassId(0L);
            UserSingleton.getInstance().setClassName(null);
            UserSingleton.getInstance().setSemesterDateStart(0L);
            UserSingleton.getInstance().setSemesterDateEnd(0L);
            UserSingleton.getInstance().setPlatformId(0L);
            UserSingleton.getInstance().setPlatformName(null);
        }
    }

    /**
     * Callbacks from the selector: onSuccessChoice receives the chosen baby after the switch is
     * saved, and onFailureChoice covers a background tap and every unsuccessful request.
     */
    public interface OnSelectChildListener {
        public void onSuccessChoice(BabyInfo babyInfo);

        public void onFailureChoice();
    }
}

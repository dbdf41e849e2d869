/*
 * Side-menu screen showing the user's avatar, nickname and level, with rows that open profile,
 * baby list, credit, collection and settings screens. User details are read from UserSingleton on
 * every onResume, so changes made on other screens show up on return. The settings red dot follows
 * MsgBadgeSingleton: it is refreshed when the activity is created and again when event 3601
 * arrives. The first time a given version runs, a two-step highlight guide points first at the
 * score row and then, after a click, at the collection row.
 */
package com.sm.kid.mybaby.module.home.fragment;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.fragment.BaseFragment;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.highlight.HighLight;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.ui.BabyListActivity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.more.ui.AboutCreditActivity;
import com.sm.kid.mybaby.module.more.ui.CollectionActivity;
import com.sm.kid.mybaby.module.more.ui.PrivateInfoActivity;
import com.sm.kid.mybaby.module.more.ui.SettingActivity;

public class SlidingFragment extends BaseFragment {
    private View mView;
    private ImageView settingBadge; //设置卡通显示点 小红点

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()){
            case 3601:
                refreshRedPoint();
                break;
        }
    }



    /***
     * 刷新小红点
     */
    @Override
    protected void refreshRedPoint() {
        super.refreshRedPoint();
        if(settingBadge != null){
            if(MsgBadgeSingleton.getInstance().containBadgeMsg("update"))
                settingBadge.setVisibility(View.VISIBLE);
            else
                settingBadge.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        // Re-reads the user on every resume rather than once at creation.
        super.onResume();

        //用户头像
        UserInfo userInfo = UserSingleton.getInstance();
        RoundImageView headImg = (RoundImageView) mView.findViewById(R.id.headImg);
        //昵称
        TextView nickName = (TextView)mView.findViewById(R.id.nickname);

        // Loads the avatar only when a portrait URL exists; with an empty URL the view keeps
        // whatever image it already has.
        if(!TextUtils.isEmpty(userInfo.getPortraitUrl()))
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(UserSingleton.getInstance().getPortraitUrl()),headImg, ImageLoadUtil.getImageOptions4Parent());
        nickName.setText(UserSingleton.getInstance().getNickName());

        // A VIP level of 3 is displayed as "LV3".
        String strLevel = String.format("LV%d", userInfo.getVipLevel());
        ((TextView) mView.findViewById(R.id.levelText)).setText(strLevel);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sliding, container, false);
        // Needs mView to be set first, because initView looks up every row through it.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls run after the view exists, so the badge and the guide anchor can be found.
        refreshRedPoint();
        showGuide();
    }

    private void showGuide(){
        // The key combines this class's name with the version reported by a new BaseRequest, so a
        // different version value produces a new key and the guide shows again.
        final String KEY = getClass().getName() + String.valueOf(new BaseRequest().getVersion());
        boolean isDone = SharePreferenceUtil.getBooleanDataByKey(getActivity(), KEY, false);
        if (!isDone) {
            // The flag is saved before the guide is displayed, so even a guide that is never
            // finished is not shown again for this key.
            SharePreferenceUtil.saveBooleanDataToSharePreference(getActivity(), KEY, true);
            // Posting defers the guide until the view has been laid out, so the highlighted rows
            // have real positions.
            mView.post(new Runnable() {
                           @Override
                           public void run() {

                               new HighLight(getActivity())
                                       .anchor(mView)
                                       .addHighLight(R.id.lyScore, R.layout.guide_user_score, new HighLight.OnPosCallback() {
                                                         @Override
                                                         public void getPos(float rightMargin,
                                                                            float bottomMargin, RectF rectF,
                                                                            HighLight.MarginInfo marginInfo) {
                                                             // Places the tip's left edge at the target rect's
                                                             // left and its top at the rect's bottom, so the tip
                                                             // sits just below the score row.
                                                             marginInfo.leftMargin = rectF.left;
                                                             marginInfo.topMargin = rectF.bottom;
                                                         }
                                                     }
                                       )
                                       .setClickCallback(new HighLight.OnClickCallback() {
                                           @Override
                                           public void onClick() {
                                               // The second guide is built only when the first one
                                               // is clicked, and it is posted again so it appears
                                               // after the first has been handled.
                                               mView.post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       new HighLight(getActivity())
                                                               .anchor(mView)
                                                               .addHighLight(R.id.lyCollection, R.layout.guide_user_collection, new HighLight.OnPosCallback() {
                                                                   @Override
                                                                   public void getPos(float rightMargin,
                                                                                      float bottomMargin, RectF rectF,
                                                                                      HighLight.MarginInfo marginInfo) {
                                                                       marginInfo.leftMargin = rectF.left;
                                                                       marginInfo.topMargin = rectF.bottom;
                                                                   }
                                                               })
                                                               .show();
                                                   }
                                               });
                                           }
                                       }).show();
                           }
                       }
            );
        }
    }

    @Override
    public void initView() {
        // Registers this fragment as the click listener for each menu row; onClick decides what
        // each row opens.
        mView.findViewById(R.id.lyUserInfo).setOnClickListener(this);
        mView.findViewById(R.id.lyBabyList).setOnClickListener(this);
        mView.findViewById(R.id.lyScore).setOnClickListener(this);
        mView.findViewById(R.id.lyOrder).setOnClickListener(this);
        mView.findViewById(R.id.lySetting).setOnClickListener(this);
        mView.findViewById(R.id.lyCollection).setOnClickListener(this);
        mView.findViewById(R.id.lyLearnRecord).setOnClickListener(this);
        settingBadge = (ImageView)mView.findViewById(R.id.setting_badge);
    }

    @Override
    public void onClick(View v) {
        // Each handled row starts one activity with no extras.
        switch (v.getId()) {
            case R.id.lyUserInfo:{
                Intent intent = new Intent(getActivity(),PrivateInfoActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.lyBabyList:{
                Intent intent = new Intent(getActivity(),BabyListActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.lyScore:{
                Intent intent = new Intent(getActivity(),AboutCreditActivity.class);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.lyCollection:{
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.lySetting:{
                Intent intent1 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent1);
            }
            break;
        }

    }
}

package com.sm.kid.mybaby.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.common.entity.AdvMediaData;
import com.sm.kid.mybaby.common.entity.AdvMediaModel;
import com.sm.kid.mybaby.common.entity.AdvMediaRsp;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.VideoFileInfoModel;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.constant.KeyConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告. The ad lists are fetched from the server once per main-screen start and kept in the
 * preferences (KeyConstant.KEY_ADV), so the launch screen can show its ad at once on the next start.
 * An ad the user closed is remembered by id and not shown again.
 */
public class AdvertisementUtil {

    private static final String URL_ADV = "https://appservice.kidservice.example/kid4/app/adv/list";

    private static final String KEY_ADV_CLOSED = KeyConstant.KEY_ADV + "_closed";

    /**
     * 拉取广告 and store them for the next reads.
     */
    public static void loadAdvtisement() {
        new AsyncTaskWithProgressT<AdvMediaRsp>() {
            @Override
            protected AdvMediaRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(null, new BaseRequest(), URL_ADV, AdvMediaRsp.class);
            }

            @Override
            protected void onPostExecute(AdvMediaRsp result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    String json = result.getData() == null ? "" : GsonUtil.getGsonInstance().toJson(result.getData());
                    SharePreferenceUtil.saveStringDataToSharePreference(MainApp.getInstance(), KeyConstant.KEY_ADV, json);
                }
            }
        }.executeImmediately();
    }

    /**
     * 启动页广告, null when there is none.
     */
    public static AdvMediaModel getAdvLauncher(Context context) {
        AdvMediaData data = readData(context);
        return data == null ? null : firstOpen(context, data.getBeginAD());
    }

    /**
     * 班级页横幅广告, null when there is none or all were closed.
     */
    public static AdvMediaModel getAdvBanner(Context context) {
        AdvMediaData data = readData(context);
        return data == null ? null : firstOpen(context, data.getBannerAD());
    }

    /**
     * 关闭广告: it is not offered again.
     */
    public static void closeAdvtisement(long id) {
        Context context = MainApp.getInstance();
        Map<String, String> closed = SharePreferenceUtil.getMapDataByKey(context, KEY_ADV_CLOSED);
        if (closed == null) {
            closed = new HashMap<>();
        }
        closed.put(String.valueOf(id), String.valueOf(System.currentTimeMillis()));
        SharePreferenceUtil.saveMapToSharePreference(context, KEY_ADV_CLOSED, closed);
    }

    /**
     * 弹窗广告, shown over the screen inside container. A tap on the picture opens its page, a tap
     * beside it only closes it; either way it is closed for good.
     */
    public static void showAlertAdv(final Context context, final ViewGroup container) {
        AdvMediaData data = readData(context);
        final AdvMediaModel model = data == null ? null : firstOpen(context, data.getWindowAD());
        if (model == null || model.getMedias() == null || container == null) {
            return;
        }
        container.removeAllViews();
        container.setBackgroundColor(Color.parseColor("#99000000"));

        // The picture view is only as big as the picture, so a tap beside it reaches the container.
        ImageView imgAdv = new ImageView(context);
        imgAdv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgAdv.setAdjustViewBounds(true);
        int margin = DensityUtil.dip2px(40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(margin, margin, margin, margin);
        container.addView(imgAdv, params);

        imgAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAlert(container, model);
                if (!TextUtils.isEmpty(model.getMedias().getOriginalUrl())) {
                    Intent intent = new Intent(context, HTML5Activity.class);
                    intent.putExtra("urlstr_html", model.getMedias().getOriginalUrl());
                    context.startActivity(intent);
                }
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAlert(container, model);
            }
        });
        container.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(model.getMedias().getThumbnailUrl(), imgAdv);
    }

    private static void closeAlert(ViewGroup container, AdvMediaModel model) {
        container.setVisibility(View.GONE);
        container.removeAllViews();
        closeAdvtisement(model.getId());
    }

    /**
     * 视频信息 (stream sizes) of a video on the file server, asked as url + "?avinfo". Blocks, so call
     * it off the main thread.
     */
    public static VideoFileInfoModel getVideoFileInfoModel(String url) {
        return HttpCommand.genericMethod(null, new BaseRequest(), url + "?avinfo", VideoFileInfoModel.class);
    }

    private static AdvMediaData readData(Context context) {
        String json = SharePreferenceUtil.getStringDataByKey(context, KeyConstant.KEY_ADV, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.getGsonInstance().fromJson(json, AdvMediaData.class);
    }

    private static AdvMediaModel firstOpen(Context context, List<AdvMediaModel> list) {
        if (list == null) {
            return null;
        }
        Map<String, String> closed = SharePreferenceUtil.getMapDataByKey(context, KEY_ADV_CLOSED);
        for (AdvMediaModel e : list) {
            if (e.getMedias() != null && (closed == null || !closed.containsKey(String.valueOf(e.getId())))) {
                return e;
            }
        }
        return null;
    }
}

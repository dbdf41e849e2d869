// Stand-in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI: the feedback service is outside and not reachable here.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAPI {
    /** Shown where the outside feedback screen would be. */
    static final String UNAVAILABLE = "反馈服务暂不可用";
    static final int ERROR_UNAVAILABLE = -1;

    private static final Map<String, String> sUiInfo = new HashMap<>();
    private static String sContact = "";
    private static JSONObject sExtInfo;

    public static void setUICustomInfo(Map<String, String> info) {
        sUiInfo.clear();
        if (info != null) sUiInfo.putAll(info);
    }

    public static void setCustomContact(String contact, boolean hide) {
        sContact = contact;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sExtInfo = extInfo;
    }

    /** The service that would count unread replies is not reachable: reports an error. */
    public static void getFeedbackUnreadCount(Context context, String userNick, IWxCallback callback) {
        if (callback != null) callback.onError(ERROR_UNAVAILABLE, UNAVAILABLE);
    }

    public static void openFeedbackActivity(Context context) {
        Toast.makeText(context, UNAVAILABLE, Toast.LENGTH_SHORT).show();
    }

    public static Fragment getFeedbackFragment() {
        return new FeedbackFragment();
    }

    /** A page that says the feedback service is not available. */
    public static class FeedbackFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tv = new TextView(inflater.getContext());
            String title = sUiInfo.get("pageTitle");
            tv.setText(title != null ? title + "\n" + UNAVAILABLE : UNAVAILABLE);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }
    }
}

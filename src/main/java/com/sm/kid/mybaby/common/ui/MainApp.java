package com.sm.kid.mybaby.common.ui;

import android.app.Application;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The Application. Sets up the preference-backed singletons, the local database, the image loader,
 * the chat client, push and the upload queue, and holds the chat groups whose messages the user has muted.
 */
public class MainApp extends Application {

    private static MainApp mInstance;

    /**
     * Muted chat group ids, loaded from the server after each login.
     */
    private List<String> mIgnoreGroupIds = new ArrayList<>();

    public static MainApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Both singletons read their stored data through this context, so it is set first.
        UserSingleton.setContext(this);
        MsgBadgeSingleton.setContext(this);
        // 本地数据库 (cache rows and stored push messages)
        DataSupport.init(this);

        initImageLoader();

        // 聊天
        EMClient.getInstance().init(this, new EMOptions());

        // 推送
        XGPushManager.registerPush(this);

        // Resumes the upload queue when a user is stored; getInstance does nothing for user id 0.
        UploadDataService.getInstance();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(ImageLoadUtil.getImageOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 注销聊天服务器. callBack may be null.
     */
    public void logout(final EMCallBack callBack) {
        mIgnoreGroupIds = new ArrayList<>();
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callBack != null) {
                    callBack.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });
    }

    /**
     * After a chat login: loads the groups and conversations kept by the chat client and updates the
     * push nickname.
     */
    public void synchHXData() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        updateAPNSNickName();
    }

    /**
     * Push notifications of chat messages show this nickname: the current child's name and the
     * user's relation to it, for example "小明妈妈"; the user's nickname when there is no child.
     */
    public void updateAPNSNickName() {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return;
        }
        UserInfo user = UserSingleton.getInstance();
        final String nickName;
        if (!TextUtils.isEmpty(user.getChildNameFamilyCurrent())) {
            nickName = user.getChildNameFamilyCurrent()
                    + (TextUtils.isEmpty(user.getChildFamilyRelationsName()) ? "家长" : user.getChildFamilyRelationsName());
        } else {
            nickName = user.getNickName();
        }
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        // The chat client sends it to its server, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().updateCurrentUserNick(nickName);
            }
        }).start();
    }

    public List<String> getIgnoreGroupIds() {
        return mIgnoreGroupIds;
    }

    public void setIgnoreGroupIds(ArrayList<String> ignoreGroupIds) {
        mIgnoreGroupIds = ignoreGroupIds;
    }

    /**
     * Online parameter key of the muted groups, per user, for example "family_chat_ignore_group_ids57".
     */
    public String getSaveIgnoreGroupIdsKey() {
        return "family_chat_ignore_group_ids" + UserSingleton.getInstance().getUserId();
    }

    /**
     * 统计账号
     */
    public void registerAccountToUmeng(String userName) {
        MobclickAgent.onProfileSignIn(userName);
    }

    public void unregisterAccountFromUmeng() {
        MobclickAgent.onProfileSignOff();
    }
}

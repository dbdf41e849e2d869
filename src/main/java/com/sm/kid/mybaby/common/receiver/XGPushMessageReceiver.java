/*
 * Handles callbacks from the XG push SDK. Notifications shown and text messages that carry custom
 * content are parsed as JSON. A recognized message type becomes a saved MessageNS record,
 * announced on the EventBus with id 3601. Any other type is stored as a badge entry in
 * MsgBadgeSingleton, keyed by its type. A clicked notification's custom content is posted as a
 * sticky event with id 3600, so a subscriber that registers later still receives it. The
 * registration, tag and unregister callbacks do nothing.
 */
package com.sm.kid.mybaby.common.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.factory.BadgeMsgEntity;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.message.entity.MessageNS;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;


public class XGPushMessageReceiver extends XGPushBaseReceiver{
    @Override
    public void onDeleteTagResult(Context context, int arg1, String arg2) {

    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult xgPushClickedResult) {

        // A click with no custom content posts nothing.
        if(xgPushClickedResult!=null && !TextUtils.isEmpty(xgPushClickedResult.getCustomContent())){

        BaseEventMsg msgModel=new BaseEventMsg();
        msgModel.setMsgId(3600);
        msgModel.setMsg(xgPushClickedResult.getCustomContent());
        EventBus.getDefault().postSticky(msgModel);

        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult arg1) {
        // Shown notifications and text messages take the same parsing path, but only when the
        // custom content is non-empty.
        if (!TextUtils.isEmpty(arg1.getCustomContent())) {
            parserTextMsg(context,arg1.getTitle(),arg1.getContent(),arg1.getCustomContent());
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {

    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (!TextUtils.isEmpty(message.getCustomContent())) {
            parserTextMsg(context,message.getTitle(),message.getContent(),message.getCustomContent());

        }
    }

    @Override
    public void onUnregisterResult(Context arg0, int arg1) {

    }

    /**
     * The message argument is the JSON custom content; title and content come from the push
     * itself. A malformed JSON string is caught and printed, so neither a record nor a badge is
     * created.
     */
    private void parserTextMsg(Context context,String title,String content,String message){
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The opt getters never throw for missing keys: an absent string reads as "" and an
            // absent number reads as 0. For example, a payload without classId gives classId 0.
            String msgType = jsonObject.optString("msgType");
            long platformId =jsonObject.optLong("platformId");
            long classId =jsonObject.optLong("classId");
            long childIdPlatform =jsonObject.optLong("childIdPlatform");
            long createTime =jsonObject.optLong("createTime");
            String userName =jsonObject.optString("userName");
            long childIdFamily =jsonObject.optLong("childIdFamily");

            // These fourteen types are kept as persistent message records; every other type,
            // including an empty one, falls to the badge branch below.
            if("meal".equals(msgType)||"birthday".equals(msgType)||"course".equals(msgType)||"security".equals(msgType)
                    ||"offduty".equals(msgType)||"care".equals(msgType)||"medicine".equals(msgType)||"score".equals(msgType)
                    ||"inform".equals(msgType)||"uninform".equals(msgType)||"activity".equals(msgType)||"praise".equals(msgType)
                    ||"reply".equals(msgType)||"insp".equals(msgType)){


                MessageNS msgNs=new MessageNS();

                // A fresh UUID for each push means that receiving the same payload twice saves two
                // separate records.
                msgNs.setPrimaryKey(UUIDUtil.createUUID());
                msgNs.setMsgType(msgType);
                msgNs.setUserName(userName);
                msgNs.setPlatformId(platformId);
                msgNs.setClassId(classId);
                msgNs.setChildIdPlatform(childIdPlatform);
                msgNs.setCreateTime(createTime);
                // The title joins the push title and body with a space. For example, "Lunch" and
                // "Rice today" become "Lunch Rice today"; an empty body leaves just the title.
                if(TextUtils.isEmpty(content)){
                    msgNs.setTitle(title);
                }else{
                    msgNs.setTitle(title+" "+content);
                }
                if("meal".equals(msgType)){
                    msgNs.setMealId(jsonObject.optLong("mealId"));
                    // A non-zero mealTime takes precedence, and dateStart is the fallback when
                    // mealTime is missing or 0.
                    if(jsonObject.optLong("mealTime")!=0){
                        msgNs.setDateStart(jsonObject.optLong("mealTime"));
                    }else{
                        msgNs.setDateStart(jsonObject.optLong("dateStart"));
                    }
                }else if("birthday".equals(msgType)){
                    msgNs.setContent(jsonObject.optString("content"));
                }else if("offduty".equals(msgType)){
                    msgNs.setApplyId(jsonObject.optLong("applyId"));
                }else if("course".equals(msgType)){
                    msgNs.setCourseId(jsonObject.optLong("courseId"));
                    msgNs.setDateStart(jsonObject.optLong("dateStart"));
                }else if("security".equals(msgType)){
                }else if("care".equals(msgType)){
                    msgNs.setCareId(jsonObject.optLong("careId"));
                }else if("medicine".equals(msgType)){
                    msgNs.setMedicineId(jsonObject.optLong("medicineId"));
                }else if("reply".equals(msgType)||"praise".equals(msgType)){
                    msgNs.setArticleId(jsonObject.optString("articleId"));
                    msgNs.setImageOriginalUrl(jsonObject.optString("imageOriginalUrl"));
                    msgNs.setImageThumbnailUrl(jsonObject.optString("imageThumbnailUrl"));
                    msgNs.setArticleContent(jsonObject.optString("articleContent"));
                    msgNs.setCommentContent(jsonObject.optString("commentContent"));
                    msgNs.setEditorName(jsonObject.optString("editorName"));
                    msgNs.setHeaderUrl(jsonObject.optString("headUrl"));
                }else if("score".equals(msgType)){
                    msgNs.setScoreType(jsonObject.optInt("scoreType"));
                }else if("inform".equals(msgType)){
                    msgNs.setInfoId(jsonObject.optLong("infoId"));
                    msgNs.setInfoHtml(jsonObject.optString("infoHtml"));
                }else if("activity".equals(msgType)){
                    msgNs.setActivityId(jsonObject.optLong("activityId"));
                    msgNs.setActivityhtml(jsonObject.optString("activityhtml"));
                }else if("insp".equals(msgType)){

                    // For "insp" pushes, a missing createTime falls back to the "time" key, and a
                    // missing userName falls back to the signed-in user's name.
                    if(msgNs.getCreateTime()==0){
                        msgNs.setCreateTime(jsonObject.optLong("time"));
                    }
                    if(TextUtils.isEmpty(msgNs.getUserName())){
                        msgNs.setUserName(UserSingleton.getInstance().getUserName());
                    }

                }
                // The record is saved before event 3601 is posted, so subscribers reacting to the
                // event can already read it.
                msgNs.save();
                BaseEventMsg msgModel=new BaseEventMsg();
                msgModel.setMsgId(3601);
                EventBus.getDefault().post(msgModel);


            }else{
                // Unrecognized types only update the badge store, with a count of 0; putBadgeMsg
                // is given the type as its key.
                BadgeMsgEntity badgeMsgEntity=new BadgeMsgEntity();
                badgeMsgEntity.setCount(0);
                badgeMsgEntity.setMsgType(msgType);
                badgeMsgEntity.setChildIdFamily(childIdFamily);
                badgeMsgEntity.setChildIdPlatform(childIdPlatform);

                MsgBadgeSingleton.getInstance().putBadgeMsg(msgType,badgeMsgEntity);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

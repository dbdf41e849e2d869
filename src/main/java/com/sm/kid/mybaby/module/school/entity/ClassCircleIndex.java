/*
 * Holds one class-circle post as a serializable bean with a getter and setter per field and no
 * logic of its own. ClassFriendIndexRsp carries a list of these as its data. The same object also
 * holds audit, pinning, notification, homework-reminder and local draft fields, so which fields
 * are filled depends on the caller. Nested photo, reply and praise lists are kept by reference:
 * getters return the stored list and setters keep the caller's list, so changes on either side are
 * shared. All numeric fields and flags are primitives, so unset ones read as 0 or false rather
 * than null.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 班级圈列表item
 * 首页班级圈分页接口
 * @see  {@link ClassFriendIndexRsp#getData()}
 */
public class ClassCircleIndex implements Serializable {

    /**
     * The fixed serial id keeps instances written by Java serialization readable after fields are
     * added or removed; changing it makes previously serialized copies fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6480456269748531926L;

    /**班级圈主键id*/
    private String articleId;
    /**父级班级圈主键id*/
    private String parentId;
    /**发表位置*/
    private String articlePlace;
    /**标题*/
    private String articleTitle;
    /**发表时间*/
    private long createdTime;
    /**发表者id*/
    private long editorId;
    /**语音url*/
    private String voiceUrl;
    /**发表者昵称*/
    private String nickName;
    /**发表者头像*/
    private String headImgUrl;
    /**图片张数*/
    private int imageCount;
    /**内容*/
    private String articleContent;
    /**图片*/
    private ArrayList<ClassCirclePhoto> photoList;
    /**评论列表*/
    private ArrayList<BaseClassCircle> replyList;
    /**赞过的人名*/
    private ArrayList<ClassCirclePraise> praiseList;

    /** 是否隐藏  true:已隐藏,fasle:未隐藏 */
    private boolean hided;
    /********  审核信息   ********/
    /**是否需要审核 0:否,1:是*/
    private int isAudit;
    /**审核状态 0:标识审核不同过,1审核通过,2审核中*/
    private int auditStatus;

    /** 班级editorName*/
    private String editorName;
    /******** 置顶    *******/
    /**是否置顶0:否，1：置顶*/
    private int topStatus;
    /*** 带首页我的发表信息  */
    private int isAdmin;

    /********  通知消息   ********/
    /**消息提示类型(1班级圈，2评论，3点赞，4通知消息 5审核不通过的班级圈)*/
    private String msgType;
    /**消息主键id*/
    private String msgId;

    /** 是否推荐到故事，1:推荐,0:未推荐*/
    private int isToStory;

    /**
     * Declared as a concrete HashMap, which is itself Serializable; nothing here reads it beyond
     * the accessors, and it stays null until setPostData is called.
     */
    private HashMap<String,String> postData;

    /** 同步到哪些班级*/
    private String classIds;

    /** 是否是自己正在发表的数据*/
    private boolean isSending = false;

    /**
     * 编辑时如果为电话说转语音，则把文字也带给服务器
     */
    private String rootContent;
    /** 班级id*/
    private long localClassId;
    /**
     * Set and read only through its accessors; defaults to 0 like the other ids.
     */
    private long localUserId;
    /** 语音时长*/
    private long voiceTime;
    /** 编辑草稿id*/
    private String rootId;
    /** 班级id*/
    private long classId;
    /** 班级课程信息*/
    private ClassPeriodInfo classPeriodInfo;
    /** 是否是班级系统数据*/
    private boolean isHistoryClassData;

    /**
     * Back the date accessors at the end of the class; unlike CourseDoc's Long dates these are
     * primitives, so an unset range reads as 0 to 0 and cannot be told apart from an explicit 0.
     */
    private long dateStart;
    private long dateEnd;

    /*** 作业提醒*/
    private long childId;
    /**
     * Kept as a raw String; nothing in this class parses or checks it.
     */
    private String msgData;
    private String childName;

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getArticlePlace() {
        return articlePlace;
    }

    public void setArticlePlace(String articlePlace) {
        this.articlePlace = articlePlace;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getEditorId() {
        return editorId;
    }

    public void setEditorId(long editorId) {
        this.editorId = editorId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    /**
     * Returns the stored list itself, or null if it was never set; imageCount is a separate field
     * and is not recomputed from this list's size, so the two match only if callers set both.
     */
    public ArrayList<ClassCirclePhoto> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<ClassCirclePhoto> photoList) {
        this.photoList = photoList;
    }

    /**
     * Replies are typed as BaseClassCircle, not as ClassCircleIndex, so a reply does not carry
     * this class's audit or pin fields.
     */
    public ArrayList<BaseClassCircle> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<BaseClassCircle> replyList) {
        this.replyList = replyList;
    }

    public ArrayList<ClassCirclePraise> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(ArrayList<ClassCirclePraise> praiseList) {
        this.praiseList = praiseList;
    }

    public boolean isHided() {
        return hided;
    }

    public void setHided(boolean hided) {
        this.hided = hided;
    }

    /**
     * Audit and pin flags are plain ints, so any value outside the documented ones passes through
     * these setters unchecked.
     */
    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public int getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(int topStatus) {
        this.topStatus = topStatus;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * msgType is a String even though its documented codes are numbers, so compare it with equals
     * against "1" to "5", not as an int.
     */
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getIsToStory() {
        return isToStory;
    }

    public void setIsToStory(int isToStory) {
        this.isToStory = isToStory;
    }

    public HashMap<String, String> getPostData() {
        return postData;
    }

    public void setPostData(HashMap<String, String> postData) {
        this.postData = postData;
    }

    /**
     * classIds is a single String and is stored as given; splitting it into separate ids is left
     * to the caller.
     */
    public String getClassIds() {
        return classIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    /**
     * Under JavaBeans naming this isSending/setSending pair exposes a property called sending, not
     * isSending, which matters to any bean-based mapper.
     */
    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean sending) {
        isSending = sending;
    }

    public String getRootContent() {
        return rootContent;
    }

    public void setRootContent(String rootContent) {
        this.rootContent = rootContent;
    }

    /**
     * localClassId and classId are separate fields; setting one leaves the other unchanged.
     */
    public long getLocalClassId() {
        return localClassId;
    }

    public void setLocalClassId(long localClassId) {
        this.localClassId = localClassId;
    }

    public long getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(long localUserId) {
        this.localUserId = localUserId;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public ClassPeriodInfo getClassPeriodInfo() {
        return classPeriodInfo;
    }

    public void setClassPeriodInfo(ClassPeriodInfo classPeriodInfo) {
        this.classPeriodInfo = classPeriodInfo;
    }

    /**
     * As with sending, the bean property exposed here is historyClassData while the field is
     * isHistoryClassData.
     */
    public boolean isHistoryClassData() {
        return isHistoryClassData;
    }

    public void setHistoryClassData(boolean historyClassData) {
        isHistoryClassData = historyClassData;
    }

    /**
     * 封面界面的话题日期
     */
        public long getDateEnd() {
            // Returns 0 when setDateEnd has never been called.
            return dateEnd;
        }

        public void setDateEnd(long dateEnd) {
            this.dateEnd = dateEnd;
        }

        public long getDateStart() {
            return dateStart;
        }

        public void setDateStart(long dateStart) {
            this.dateStart = dateStart;
        }
}

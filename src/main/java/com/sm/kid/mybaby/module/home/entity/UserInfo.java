/*
 * Session user holding account data, the family's children, follows, invitations and a separate
 * copy of the currently selected child. The selected child is kept as its own fields, not as a
 * reference into babies. Changing the selection therefore means setting each current-child field
 * and childClass, then calling fillPlatformData so the flat class fields match. Those flat fields
 * also have their own setters, but the next fillPlatformData call overwrites them from childClass.
 */
package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.module.growth.entity.BabyFollow;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;
import com.sm.kid.mybaby.module.growth.entity.InvitationModel;
import com.sm.kid.mybaby.module.school.entity.CurrentClass;

import java.util.List;

/**
 * The logged-in user (session), as returned by login. UserSingleton keeps it and stores it as
 * Gson JSON. The "current" child is the family child picked by the user; childClass is that
 * child's school class, copied into the flat class/platform fields by fillPlatformData().
 */
public class UserInfo {
    private long userId;
    private String userName;
    private String passwd;
    private String token;
    private String name;
    private String nickName;
    private String portraitUrl;
    private long relativesId;
    private int vipLevel;
    /**
     * chat_pass keeps its underscore, so Gson's default field naming uses the same key in the
     * stored JSON.
     */
    private String chat_pass;
    /**
     * The three flags start as false; only platUser has a setter here.
     */
    private boolean managerRole;
    private boolean platUser;
    private boolean alreadyGraduate;
    /**
     * This count has only a getter; MessageFragment counts pending invitations itself from the
     * invitation list instead.
     */
    private int unReaderInvitationsCount;

    /**
     * The getters return these lists themselves, not copies, so a caller that changes a returned
     * list changes the session.
     */
    private List<BabyInfo> babies;
    /** children registered by a school and not yet linked to a family child */
    private List<ChildPlatform> schoolBabies;
    private List<BabyFollow> follows;
    private List<InvitationModel> invitations;

    /**
     * The current-child fields are independent copies; nothing here checks that
     * childIdFamilyCurrent belongs to one of the babies.
     */
    private long childIdFamilyCurrent;
    private String childNameFamilyCurrent;
    private String childPortraitUrlFamilyCurrent;
    private long childBirthday;
    /**
     * childGender has a getter but no setter, unlike the other current-child fields, so it keeps
     * the value the instance was built with.
     */
    private int childGender;
    private String childFamilyRelationsName;
    private int childFamilyRelationsRole;
    /**
     * fillPlatformData reads the public fields of this nested ClassInfo directly.
     */
    private CurrentClass.ClassInfo childClass;

    /* filled from childClass by fillPlatformData() */
    private long childIdPlatformCurrent;
    private long classId;
    private String className;
    private long platformId;
    private String platformName;
    private long semesterDateStart;
    private long semesterDateEnd;
    private int status;
    /**
     * MessageFragment's openChat treats chat as closed when the chatStatus it reads through
     * UserSingleton is 0, so clearing the class also turns chat off.
     */
    private int chatStatus;
    private String busSn;
    private String busBatch;

    /**
     * Copies the current child's class (childClass) into the flat class and platform fields the
     * screens read; with no class they are cleared.
     */
    public void fillPlatformData() {
        // childClass is read once into a local, so every line below tests and reads the same
        // reference.
        CurrentClass.ClassInfo c = childClass;
        // Ids fall back to 0 and strings to null, which are the field defaults, so a cleared
        // session looks the same as one that never had a class.
        childIdPlatformCurrent = c == null ? 0 : c.childIdPlatform;
        classId = c == null ? 0 : c.classId;
        className = c == null ? null : c.className;
        platformId = c == null ? 0 : c.platformId;
        platformName = c == null ? null : c.platformName;
        semesterDateStart = c == null ? 0 : c.semesterDateStart;
        semesterDateEnd = c == null ? 0 : c.semesterDateEnd;
        status = c == null ? 0 : c.status;
        chatStatus = c == null ? 0 : c.chatStatus;
        busSn = c == null ? null : c.busSn;
        busBatch = c == null ? null : c.busBatch;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public long getRelativesId() {
        return relativesId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getChat_pass() {
        return chat_pass;
    }

    public boolean isManagerRole() {
        return managerRole;
    }

    public boolean isPlatUser() {
        return platUser;
    }

    public void setPlatUser(boolean platUser) {
        this.platUser = platUser;
    }

    public boolean isAlreadyGraduate() {
        return alreadyGraduate;
    }

    public int getUnReaderInvitationsCount() {
        return unReaderInvitationsCount;
    }

    public List<BabyInfo> getBabies() {
        return babies;
    }

    /**
     * Replacing the list does not touch the current-child fields; if the current child is no
     * longer in the new list, those fields must be reset separately.
     */
    public void setBabies(List<BabyInfo> babies) {
        this.babies = babies;
    }

    public List<ChildPlatform> getSchoolBabies() {
        return schoolBabies;
    }

    public List<BabyFollow> getFollows() {
        return follows;
    }

    public void setFollows(List<BabyFollow> follows) {
        this.follows = follows;
    }

    public List<InvitationModel> getInvitations() {
        return invitations;
    }

    public void setInvitations(List<InvitationModel> invitations) {
        this.invitations = invitations;
    }

    public long getChildIdFamilyCurrent() {
        return childIdFamilyCurrent;
    }

    public void setChildIdFamilyCurrent(long childIdFamilyCurrent) {
        this.childIdFamilyCurrent = childIdFamilyCurrent;
    }

    public String getChildNameFamilyCurrent() {
        return childNameFamilyCurrent;
    }

    public void setChildNameFamilyCurrent(String childNameFamilyCurrent) {
        this.childNameFamilyCurrent = childNameFamilyCurrent;
    }

    public String getChildPortraitUrlFamilyCurrent() {
        return childPortraitUrlFamilyCurrent;
    }

    public void setChildPortraitUrlFamilyCurrent(String childPortraitUrlFamilyCurrent) {
        this.childPortraitUrlFamilyCurrent = childPortraitUrlFamilyCurrent;
    }

    public long getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(long childBirthday) {
        this.childBirthday = childBirthday;
    }

    public int getChildGender() {
        return childGender;
    }

    public String getChildFamilyRelationsName() {
        return childFamilyRelationsName;
    }

    public void setChildFamilyRelationsName(String childFamilyRelationsName) {
        this.childFamilyRelationsName = childFamilyRelationsName;
    }

    public int getChildFamilyRelationsRole() {
        return childFamilyRelationsRole;
    }

    public void setChildFamilyRelationsRole(int childFamilyRelationsRole) {
        this.childFamilyRelationsRole = childFamilyRelationsRole;
    }

    public CurrentClass.ClassInfo getChildClass() {
        return childClass;
    }

    /**
     * This setter does not call fillPlatformData; call it afterwards, or the flat class fields
     * keep showing the old class.
     */
    public void setChildClass(CurrentClass.ClassInfo childClass) {
        this.childClass = childClass;
    }

    public long getChildIdPlatformCurrent() {
        return childIdPlatformCurrent;
    }

    /**
     * A value written through one of these flat setters differs from childClass until the next
     * fillPlatformData call replaces it.
     */
    public void setChildIdPlatformCurrent(long childIdPlatformCurrent) {
        this.childIdPlatformCurrent = childIdPlatformCurrent;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public long getSemesterDateStart() {
        return semesterDateStart;
    }

    public void setSemesterDateStart(long semesterDateStart) {
        this.semesterDateStart = semesterDateStart;
    }

    public long getSemesterDateEnd() {
        return semesterDateEnd;
    }

    public void setSemesterDateEnd(long semesterDateEnd) {
        this.semesterDateEnd = semesterDateEnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * chatStatus, busSn and busBatch have only getters, so inside this class fillPlatformData is
     * the only code that changes them.
     */
    public int getChatStatus() {
        return chatStatus;
    }

    public String getBusSn() {
        return busSn;
    }

    public String getBusBatch() {
        return busBatch;
    }
}

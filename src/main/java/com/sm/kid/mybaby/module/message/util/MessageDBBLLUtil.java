/*
 * Reads stored MessageNS rows through LitePal's DataSupport. Every query is filtered by the
 * current user name and current child id from UserSingleton, sorted by createtime and capped by
 * the caller's limit. querySpeak matches a fixed set of eleven message types, and each other
 * method matches one type. If a query throws, the stack trace is printed and the initial empty
 * list is returned, so callers never receive null from these methods.
 */
package com.sm.kid.mybaby.module.message.util;

import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.message.entity.MessageNS;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageDBBLLUtil {
    public static List<MessageNS> querySpeak(int scrollLoading) {
        String orderRule = "createtime desc";
        // Any limit above 1 flips the order to ascending. For example, querySpeak(1) returns the
        // single newest message, while querySpeak(20) returns the 20 oldest.
        if (scrollLoading > 1) {
            orderRule = "createtime asc";
        }
        // This empty list is what the caller gets when find throws.
        List<MessageNS> data = new ArrayList<>();
        try {
            // The eleven msgtype alternatives are parenthesised so the ORs group before the ANDs
            // on userName and childIdPlatform. The argument order must match the placeholder order
            // exactly: eleven types, then user name, then child id.
            data = DataSupport
                    .where("(msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? or msgtype = ? ) and userName = ? and childIdPlatform = ?",
                            "meal", "course", "security", "offduty", "care", "medicine", "birthday", "score", "inform", "uninform", "activity", UserSingleton.getInstance().getUserName(),
                            String.valueOf(UserSingleton.getInstance().getChildIdPlatformCurrent())).order(orderRule).limit(scrollLoading).find(MessageNS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    public static List<MessageNS> queryInsp(int limit) {
        String orderRule = "createtime desc";
        String childIdPlatform = "";


        // A current child id of 0 and a nonzero id both end up as their decimal string, because
        // the where arguments are strings.
        if (UserSingleton.getInstance().getChildIdPlatformCurrent() == 0) {
            childIdPlatform = "0";
        } else {
            childIdPlatform = String.valueOf(UserSingleton.getInstance().getChildIdPlatformCurrent());
        }


        List<MessageNS> data = new ArrayList<>();
        try {
            data = DataSupport
                    .where("msgtype = ? and userName = ? and childIdPlatform = ?", "insp", UserSingleton.getInstance().getUserName(),
                            childIdPlatform).order(orderRule).limit(limit).find(MessageNS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

    public static List<MessageNS> queryPraise(int limit) {
        List<MessageNS> data = new ArrayList<>();
        try {
            data = DataSupport
                    .where("msgtype = ? and userName = ? and childIdPlatform = ?", "praise",
                            UserSingleton.getInstance().getUserName(), String.valueOf(UserSingleton.getInstance().getChildIdPlatformCurrent()))
                    .order("createtime desc").limit(limit).find(MessageNS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    public static List<MessageNS> queryComment(int limit) {
        List<MessageNS> data = new ArrayList<>();
        try {
            data = DataSupport
                    .where("msgtype = ? and userName = ? and childIdPlatform = ?", "reply",
                            UserSingleton.getInstance().getUserName(), String.valueOf(UserSingleton.getInstance().getChildIdPlatformCurrent()))
                    .order("createtime desc").limit(limit).find(MessageNS.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

package com.sm.kid.common.util.age;

import com.sm.kid.common.util.TimeUtil;

import java.util.Calendar;

/**
 * Age of a child and "time ago" texts, in Chinese as the app shows them.
 */
public class CalculateAge {

    private static final long MINUTE = 60L * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago the time was: "刚刚", "5分钟前", "3小时前", "2天前", "4个月前", "1年前".
     * A time of 0 or less (none) gives "".
     */
    public static String getTimeDisString(long time) {
        if (time <= 0) {
            return "";
        }
        long dis = System.currentTimeMillis() - time;
        if (dis < MINUTE) {
            return "刚刚";
        } else if (dis < HOUR) {
            return dis / MINUTE + "分钟前";
        } else if (dis < DAY) {
            return dis / HOUR + "小时前";
        } else if (dis < 30 * DAY) {
            return dis / DAY + "天前";
        } else if (dis < 365 * DAY) {
            return dis / (30 * DAY) + "个月前";
        }
        return dis / (365 * DAY) + "年前";
    }

    /**
     * Age on the given day counted from the birthday, e.g. "3岁2个月5天", "5个月12天", "0天";
     * zero parts are left out. A day before the birthday gives "".
     */
    public static String getAge(long birthday, long time) {
        int months = TimeUtil.getCountMonth(birthday, time);
        if (months < 0) {
            return "";
        }
        // day left over after the whole months (Jan 31 + 1 month is Feb 28)
        Calendar anchor = Calendar.getInstance();
        anchor.setTimeInMillis(birthday);
        anchor.add(Calendar.MONTH, months);
        int days = TimeUtil.getDaysCount(anchor.getTimeInMillis(), time);
        int years = months / 12;
        months = months % 12;

        StringBuilder sb = new StringBuilder();
        if (years > 0) {
            sb.append(years).append("岁");
        }
        if (months > 0) {
            sb.append(months).append("个月");
        }
        if (days > 0 || sb.length() == 0) {
            sb.append(days).append("天");
        }
        return sb.toString();
    }
}

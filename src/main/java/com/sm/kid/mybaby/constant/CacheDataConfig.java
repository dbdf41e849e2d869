package com.sm.kid.mybaby.constant;

/**
 * 离线缓存: the server calls whose answers are kept, so their screens still show the last data
 * without a network. Only reads are listed; saves, deletes and logins are never cached. An API is
 * matched by its path, since the same path is served from several hosts.
 */
public class CacheDataConfig {

    private static final String[] CACHE_APIS = {
            "/kid4/school/class/familyIndex",                      // 班级圈 (class tab)
            "/kid4/school/story/getStoryList",                     // 成长 (growth tab)
            "/kid4/school/story/summary",                          // 成长统计
            "/kid4/school/healthIndex/getKnowledges",              // 关爱 (care tab)
            "/kid4/school/baby/getBabyList",                       // 宝宝列表
            "/kid4/school/baby/followList",                        // 亲友团
            "/kid4/school/baby/getAlbumListOfType",                // 成长相册
            "/kid4/school/class/getPhotoList",                     // 班级相册
            "/kid4/school/index/getPlatformInforms",               // 园所通知
            "/kid4/school/index/getPlatformInformDetail",          // 通知详情
            "/kid4/school/meal/getMealSchedulePlatform",           // 食谱
            "/kid4/school/course/getCourseSchedulePlatformWeek",   // 课程表
            "/kid4/school/class/listScoreInfo",                    // 评价
            "/kid4/school/class/activity/allActivity",             // 活动
            "/kid4/school/story/getChildPeriod",                   // 成长手册
            "/kid4/user/getUserInfo",                              // 个人信息
    };

    /**
     * True when the answer of this url is cached.
     */
    public static boolean isContainsAPI(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String api : CACHE_APIS) {
            if (path.endsWith(api)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cache key of one call: the url plus the request JSON, so each page, child or date of the
     * same API is kept apart. Writing (HttpExcutor) and reading (HttpCommand.readCache) build it
     * the same way.
     */
    public static String keyConstruct(String url, String rqtJson) {
        return url + "#" + rqtJson;
    }
}

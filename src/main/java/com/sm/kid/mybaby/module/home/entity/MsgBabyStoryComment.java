/*
 * Event message built on BaseEventMsg that carries one Story model for whichever handler receives
 * it.
 */
package com.sm.kid.mybaby.module.home.entity;

import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.module.growth.entity.Story;

/****
 * 添加宝贝动态评论
 */
public class MsgBabyStoryComment extends BaseEventMsg{
    private Story model;

    public Story getModel() {
        return model;
    }

    public void setModel(Story model) {
        this.model = model;
    }
}

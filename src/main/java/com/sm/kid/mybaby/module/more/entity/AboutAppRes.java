package com.sm.kid.mybaby.module.more.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

/**
 * Response of the about page (no own data is read).
 */
public class AboutAppRes extends BaseResponse {
}

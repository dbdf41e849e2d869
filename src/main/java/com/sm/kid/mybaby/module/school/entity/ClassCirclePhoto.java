package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BasePhotoModel;

/**
 * A photo of a class circle post: the same fields as BasePhotoModel.
 */
public class ClassCirclePhoto extends BasePhotoModel {
}

/*
 * Holds one shared string key whose value equals its own name.
 */
package com.sm.kid.mybaby.constant;

/**
 * path   :com.sm.kid.mybaby.constant
 */
public class KeyConstant {

    public static final String KEY_ADV = "KEY_ADV";//广告页key
}

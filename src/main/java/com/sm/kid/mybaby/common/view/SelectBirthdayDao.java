/*
 * Callback receiving a chosen year as text plus month, day and hour.
 */
package com.sm.kid.mybaby.common.view;

/**
 * Function:选择生日
 */
public interface SelectBirthdayDao {
	void getBirthday(String year, int monthOfYear, int dayOfMonth, int hourofday);
}

/*
 * Carries a response holding a list of health records, each a flat record of one entry. The list
 * field starts as an empty ArrayList, so it reads as empty rather than null until setData replaces
 * it. HealthItem holds numeric measurements and counts, ids and author ids, and six pairs of
 * custom item names and values, each reachable through plain getters and setters.
 */
package com.sm.kid.mybaby.module.health.entity;

import com.sm.kid.mybaby.common.entity.BaseResponse;

import java.util.ArrayList;

public class ListHealthInfo extends BaseResponse {
	/**
	 * Public as well as reachable through the accessors. setData stores the caller's list itself,
	 * so it can become null if null is passed.
	 */
	public ArrayList<HealthItem> data = new ArrayList<HealthItem>();

	public ArrayList<HealthItem> getData() {
		return data;
	}

	public void setData(ArrayList<HealthItem> data) {
		this.data = data;
	}

	/**
	 * Static nested holder for one record; its accessors only read or write the matching field,
	 * with no checks or conversions.
	 */
	public static class HealthItem {
		/**
		 * A long, like the two ids below; it is zero until set.
		 */
		public long createdDate;
	    public long healthId;
	    public long childId;
	    /**
	     * The four float measurements default to 0.0f when unset, so an unset value cannot be told
	     * apart from a stored zero.
	     */
	    public float weight;
	    public float height;
	    public float sightLeft;
	    public float sightRight;
	    /**
	     * Both counts default to 0 and nothing here checks how they relate.
	     */
	    public int teethTotal;
	    public int teethDisease;
	    public int createdBy;
	    public int updatedBy;
	    /**
	     * The six value fields start as null, while the matching name fields below start as empty
	     * strings. A caller reading a value should expect null for an unset slot.
	     */
	    public String selfItemValue1;
	    public String selfItemValue2;
	    public String selfItemValue3;
	    public String selfItemValue4;
	    public String selfItemValue5;
	    public String selfItemValue6;
	    /**
	     * Name slots default to "", so an unset name is an empty string rather than null.
	     */
	    public String selfItemName1 = "";
	    public String selfItemName2 = "";
	    public String selfItemName3 = "";
	    public String selfItemName4 = "";
	    public String selfItemName5 = "";
	    public String selfItemName6 = "";
		public long getCreatedDate() {
			return createdDate;
		}
		public void setCreatedDate(long createdDate) {
			this.createdDate = createdDate;
		}
		public long getHealthId() {
			return healthId;
		}
		public void setHealthId(long healthId) {
			this.healthId = healthId;
		}
		public long getChildId() {
			return childId;
		}
		public void setChildId(long childId) {
			this.childId = childId;
		}
		public float getWeight() {
			return weight;
		}
		public void setWeight(float weight) {
			this.weight = weight;
		}
		public float getHeight() {
			return height;
		}
		public void setHeight(float height) {
			this.height = height;
		}
		public float getSightLeft() {
			return sightLeft;
		}
		public void setSightLeft(float sightLeft) {
			this.sightLeft = sightLeft;
		}
		public float getSightRight() {
			return sightRight;
		}
		public void setSightRight(float sightRight) {
			this.sightRight = sightRight;
		}
		public int getTeethTotal() {
			return teethTotal;
		}
		public void setTeethTotal(int teethTotal) {
			this.teethTotal = teethTotal;
		}
		public int getTeethDisease() {
			return teethDisease;
		}
		public void setTeethDisease(int teethDisease) {
			this.teethDisease = teethDisease;
		}
		public int getCreatedBy() {
			return createdBy;
		}
		public void setCreatedBy(int createdBy) {
			this.createdBy = createdBy;
		}
		public int getUpdatedBy() {
			return updatedBy;
		}
		public void setUpdatedBy(int updatedBy) {
			this.updatedBy = updatedBy;
		}
		public String getSelfItemValue1() {
			return selfItemValue1;
		}
		public void setSelfItemValue1(String selfItemValue1) {
			this.selfItemValue1 = selfItemValue1;
		}
		public String getSelfItemValue2() {
			return selfItemValue2;
		}
		public void setSelfItemValue2(String selfItemValue2) {
			this.selfItemValue2 = selfItemValue2;
		}
		public String getSelfItemValue3() {
			return selfItemValue3;
		}
		public void setSelfItemValue3(String selfItemValue3) {
			this.selfItemValue3 = selfItemValue3;
		}
		public String getSelfItemValue4() {
			return selfItemValue4;
		}
		public void setSelfItemValue4(String selfItemValue4) {
			this.selfItemValue4 = selfItemValue4;
		}
		public String getSelfItemValue5() {
			return selfItemValue5;
		}
		public void setSelfItemValue5(String selfItemValue5) {
			this.selfItemValue5 = selfItemValue5;
		}
		public String getSelfItemValue6() {
			return selfItemValue6;
		}
		public void setSelfItemValue6(String selfItemValue6) {
			this.selfItemValue6 = selfItemValue6;
		}
		public String getSelfItemName1() {
			return selfItemName1;
		}
		public void setSelfItemName1(String selfItemName1) {
			this.selfItemName1 = selfItemName1;
		}
		public String getSelfItemName2() {
			return selfItemName2;
		}
		public void setSelfItemName2(String selfItemName2) {
			this.selfItemName2 = selfItemName2;
		}
		public String getSelfItemName3() {
			return selfItemName3;
		}
		public void setSelfItemName3(String selfItemName3) {
			this.selfItemName3 = selfItemName3;
		}
		public String getSelfItemName4() {
			return selfItemName4;
		}
		public void setSelfItemName4(String selfItemName4) {
			this.selfItemName4 = selfItemName4;
		}
		public String getSelfItemName5() {
			return selfItemName5;
		}
		public void setSelfItemName5(String selfItemName5) {
			this.selfItemName5 = selfItemName5;
		}
		public String getSelfItemName6() {
			return selfItemName6;
		}
		public void setSelfItemName6(String selfItemName6) {
			this.selfItemName6 = selfItemName6;
		}
		
	}
}

/*
 * Request body holding one medicineId; as a primitive long it reads 0 until setMedicineId is
 * called.
 */
package com.sm.kid.mybaby.module.school.entity;

import com.sm.kid.mybaby.common.entity.BaseRequest;

public class DelMedicine extends BaseRequest {

	/**
	 * 药品id
	 */
	private long medicineId;

	public long getMedicineId() {
		return medicineId;
	}

	public void setMedicineId(long medicineId) {
		this.medicineId = medicineId;
	}
}

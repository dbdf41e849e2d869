/*
 * Holds the current class as a single static ClassInfo, so every caller in the process reads and
 * writes the same instance. Because static fields are not serialized, serializing a CurrentClass
 * object does not carry this data.
 */
package com.sm.kid.mybaby.module.school.entity;

import java.io.Serializable;

public class CurrentClass implements Serializable {

	private static final long serialVersionUID = -7153353313245244508L;

	/**
	 * Created at class load and mutable through public fields; replacing or editing it affects
	 * every reader at once.
	 */
	public static ClassInfo data = new ClassInfo();

	public static class ClassInfo {

		public long childIdPlatform;
		public long classId;
    	public int status;
    	public String className;
    	public long semesterDateStart;
    	public long semesterDateEnd;
		public int count;
		/*
     	 * 校车状态
     	 */
     	public int schoolBusStatus;
     	public String busSn;
     	public String busBatch;
     	public int chatStatus;
	 	public long platformId;
     	/**平台名字 */
     	public String platformName;

		/**
		 * Unlike the public fields, this one is private and reached only through its getter and
		 * setter.
		 */
		private long childIdFamily;

		public long getPlatformId() {
			return platformId;
		}

		public void setPlatformId(long platformId) {
			this.platformId = platformId;
		}

		public long getChildIdFamily() {
			return childIdFamily;
		}

		public void setChildIdFamily(long childIdFamily) {
			this.childIdFamily = childIdFamily;
		}
	}
}

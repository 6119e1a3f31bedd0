/*
 * Serializable carrier of four integer rate settings, with no logic beyond a toString that lists
 * every field.
 */
package com.fenlenex.filemanager.setting.rate;

import java.io.Serializable;

public class GpRateBean implements Serializable {
	public int times;
	public int freeSizeAll;
	public int frequency;
	public int freeSize;
	@Override
	public String toString() {
		return "GpRateBean{" +
				"times=" + times +
				", freeSizeAll=" + freeSizeAll +
				", frequency=" + frequency +
				", freeSize=" + freeSize +
				'}';
	}
}

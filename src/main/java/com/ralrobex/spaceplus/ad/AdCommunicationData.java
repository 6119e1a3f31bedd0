/*
 * Carries a cloud switch flag and a time interval between processes through Android's Parcel
 * mechanism. The protected constructor reads the fields in the order writeToParcel writes them,
 * byte then long, and CREATOR rebuilds instances through that constructor.
 */
package com.ralrobex.spaceplus.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class AdCommunicationData implements Parcelable {
	

	/**
	 * Set from a boolean by AdCommunicationImpl, so the values used are 0 and 1.
	 */
	public byte	cloudOpen		= 0;	//0表示云开关关闭，1表示开启
	public long timeInterval	= 0;
	
	public AdCommunicationData() {
	}
	
	protected AdCommunicationData(Parcel in) {
		// A null Parcel yields an object with both fields still at their defaults of 0.
		if(in==null) {
			return;
		}
		
		// Must read in writeToParcel's order; reading the long first would misalign the stream.
		cloudOpen		= in.readByte();
		timeInterval	= in.readLong();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(dest==null) {
			return;
		}
		
		dest.writeByte(cloudOpen);
		dest.writeLong(timeInterval);
	}

	public static final Creator<AdCommunicationData> CREATOR = new Creator<AdCommunicationData>() {

		@Override
		public AdCommunicationData createFromParcel(Parcel source) {
			return parseData(source);
		}

		@Override
		public AdCommunicationData[] newArray(int size) {
			return createArray(size);
		}

		public AdCommunicationData parseData(Parcel source) {
			return new AdCommunicationData(source);
		}

		public AdCommunicationData[] createArray(int size) {
			return new AdCommunicationData[size];
		}
	};
	
	public String toString(){
		StringBuilder sb=new StringBuilder();
		sb.append("{cloudOpen:");
		sb.append(cloudOpen);
		sb.append(",timeInterval:");
		sb.append(timeInterval);
		sb.append("}");
		return sb.toString();
	}
}

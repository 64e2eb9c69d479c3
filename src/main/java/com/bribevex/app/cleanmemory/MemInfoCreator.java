/*
 * Parcelable creator that rebuilds a MemInfo from five longs. The read order must match the write
 * order, or the values land in the wrong fields.
 */
package com.bribevex.app.cleanmemory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a MemInfo in the order MemInfo.writeToParcel writes it.
 */
final class MemInfoCreator implements Parcelable.Creator<MemInfo> {

	@Override
	public MemInfo createFromParcel(Parcel p) {
		MemInfo info = new MemInfo();
		info.totalMemory = p.readLong();
		info.buffersMemory = p.readLong();
		info.availableMemory = p.readLong();
		info.cachedMemory = p.readLong();
		info.freeMemory = p.readLong();
		return info;
	}

	@Override
	public MemInfo[] newArray(int size) {
		return new MemInfo[size];
	}
}

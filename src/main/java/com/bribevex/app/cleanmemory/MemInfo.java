/*
 * Parcelable holder for total, free, cached, buffer and available system memory. writeToParcel
 * writes five longs in the order total, buffers, available, cached, free, so reading them back
 * through CREATOR must follow that same order.
 */
package com.bribevex.app.cleanmemory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统的内存信息
 */

public class MemInfo
    implements Parcelable
{
    /**
     * 整体的系统内存
     */
    long totalMemory;
    /**
     * 系统内存空闲值
     */
    long freeMemory;
    /**
     * 系统高速缓存值
     */
    long cachedMemory;
    /**
     * 缓存块
     */
    long buffersMemory;
    
    /**
     * 可用内存
     */
    long availableMemory;

    public MemInfo()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags)
    {
        p.writeLong(totalMemory);
        p.writeLong(buffersMemory);
        p.writeLong(availableMemory);
        p.writeLong(cachedMemory);
        p.writeLong(freeMemory);
    }

    public static final Parcelable.Creator<MemInfo> CREATOR = new MemInfoCreator();
}

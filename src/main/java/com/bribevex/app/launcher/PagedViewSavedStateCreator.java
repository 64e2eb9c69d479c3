package com.bribevex.app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for PagedView.SavedState; arrays are typed SavedState[] so casts on them succeed.
 */
final class PagedViewSavedStateCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    PagedView.SavedState state = new PagedView.SavedState(parcel, (byte) 0);
    return state;
  }

  @Override
  public final Object[] newArray(int size) {
      return new PagedView.SavedState[size];
  }
}

/*
 * Raw Parcelable.Creator that rebuilds PagedView.SavedState from a Parcel and allocates SavedState
 * arrays, returned as Object for the untyped interface.
 */
package com.bribevex.app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

final class PagedViewSavedStateCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new PagedView.SavedState(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
      return new PagedView.SavedState[size];
  }
}

/*
 * Item record with a title and display flags. Equality and hashing use only id and title, so two
 * items with the same id and title match even when their flags differ.
 */
package com.bribevex.app.launcher;

public class TitledItemInfo extends ItemInfo implements AllAppsItem {

	public CharSequence title;
	public boolean isNew;
	public boolean isLocked = false;
	public boolean isInQuickbar = false;
	public boolean isHidden;
	/** Display label given by a recommendation, or the folder's label ("tool"). */
	public String label;
	/** Order in the drawer or in a folder (the app_index column). */
	public int position;

	@Override
	protected Object clone() {
		return new TitledItemInfo(this);
	}
	
	public TitledItemInfo() {
	}

	public TitledItemInfo(final TitledItemInfo infoToCopy) {
		super(infoToCopy);
		container = infoToCopy.container;
		isInQuickbar = infoToCopy.isInQuickbar;
		title = infoToCopy.title;
	}

	public CharSequence getTitle() {
		return title;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Casting id to int can make distinct ids hash alike; equals still compares the full
		// value.
		result = prime * result + (int) id;
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class check, so a subclass instance never equals a plain TitledItemInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TitledItemInfo other = (TitledItemInfo) obj;
		if (id != other.id) {
			return false;
		}
		if (title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!title.equals(other.title)) {
			return false;
		}
		return true;
	}

}

/* Stand-in for the maker's com.renberen.gmodules.TimingListCommandListener, which can't be had:
   written from its implementer OutputTimingFrame and from TimingListPanel's callers. */
package com.renberen.gmodules;

/** Owner of a TimingListPanel: told of the user's selection and of Load, Save and Delete. */
public interface TimingListCommandListener {
	/**
	 * The user selected another entry.
	 * @param nEntryIndex the entry number (1-based, as listed)
	 * @param fFlag true when the entry holds timing values
	 * @param sEntryValues the entry's 13 timing values (elements null when unknown)
	 */
	void SelectedEntryChanged(String sListName, int nEntryIndex, boolean fFlag, String[] sEntryValues);

	/** Load the entry into the current port. */
	void LoadEntry(String sListName, int nEntryIndex);

	/** Save the current port's timing into the entry under the given name ("" for none). */
	void SaveEntry(String sListName, int nEntryIndex, String sEntryName);

	/** Delete (blank) the entry. */
	void DeleteEntry(String sListName, int nEntryIndex);

	/** The current window changed (unused by the timing list itself). */
	void CurrentWindowChanged(int nWindow);
}

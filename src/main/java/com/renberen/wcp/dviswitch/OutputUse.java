/*
 * Records which wall definition and window definition an output is assigned to. UNINITIALIZED
 * marks no assignment, and UNUSABLE is the value isUnusable tests for. The isUnused and
 * isUnusedWinDef variants check whether the output is free for a given wall or window.
 */
package com.renberen.wcp.dviswitch;

// class that tells which wall definition and window definition does some output
// use
class OutputUse {
	// special values of wall definition and window definition IDs
	public static final int  UNINITIALIZED = -1;
	public static final int  UNUSABLE = -999;
	
	private int			wallDefID = UNINITIALIZED;
	private int			winDefID = UNINITIALIZED;

	public OutputUse() {
		wallDefID = UNINITIALIZED;
		winDefID = UNINITIALIZED;
	}

	public OutputUse(int nWallDefID, int nWinDefID) {
		wallDefID = nWallDefID;
		winDefID = nWinDefID;
	}

	/**
	 * True if the output is unassigned or already on the given wall. An UNUSABLE output returns
	 * false unless the wall ID passed is also -999.
	 */
	public boolean isUnused(int nWallDefID) {
		return (wallDefID == UNINITIALIZED) || (wallDefID == nWallDefID);
	}
	
	public boolean isUnusedWinDef() {
		return winDefID == UNINITIALIZED;
	}

	/**
	 * True only on the given wall with no window assigned yet.
	 */
	public boolean isUnusedWinDef(int nWallDefID) {
		return (wallDefID == nWallDefID) && (winDefID == UNINITIALIZED);
	}
	
	/**
	 * For wall 1 and window 3, asking for window 3 on wall 1 is true, window 4 is false, and any
	 * window on wall 2 is false.
	 */
	public boolean isUnusedWinDef(int nWinDefID, int nWallDefID) {
		return (wallDefID == nWallDefID) && ((winDefID == UNINITIALIZED) || (winDefID == nWinDefID));
	}

	public boolean isUnused() {
		return wallDefID == UNINITIALIZED;
	}
	
	public boolean isUnusable() {
		return wallDefID == UNUSABLE;
	}
	
	public int getWallDefID() {
		return wallDefID;
	}
	
	public void setWallDefID(int nWallDefID) {
		wallDefID = nWallDefID;
	}
	
	public int getWinDefID() {
		return winDefID;
	}
	
	public void setWinDefID(int nWinDefID) {
		winDefID = nWinDefID;
	}
} // class OutputUse

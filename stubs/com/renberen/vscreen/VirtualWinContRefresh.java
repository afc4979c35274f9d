/* Stand-in for the maker's com.renberen.vscreen.VirtualWinContRefresh, which can't be had:
   written from its use in ScalerSetupFrame. */
package com.renberen.vscreen;

/** Content shown over a virtual window; told to refresh whenever the windows change. */
public interface VirtualWinContRefresh {
	/** Called after a window's size, position, state or the current window has changed. */
	void UpdateVirtualWindowContent();
}

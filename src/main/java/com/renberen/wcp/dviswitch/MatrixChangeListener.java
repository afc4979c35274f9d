/*
 * Callback contract for reporting routing changes, output enable changes and input status
 * refreshes, and for supplying an OmniDataManager.
 */
package com.renberen.wcp.dviswitch;

public interface MatrixChangeListener {

	public void outputRoutingChanged(int inputID, int outputID);
	public void outputLineSetEnabled(int outputID, boolean enabled);
	public OmniDataManager getOmniDataManager();
	public void updateInputStatusIndicators();

} // public interface MatrixChangeListener

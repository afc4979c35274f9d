/* Stand-in for the maker's com.renberen.gmodules.CSliderEventListener, which can't be had:
   written from its implementers (LinxDVI, PanAndZoomControlFrame). */
package com.renberen.gmodules;

/** Told by a CJSlider when the user moves it. */
public interface CSliderEventListener {
	/**
	 * @param fAdjusting true while the thumb is dragged, false once it is released
	 * @param strName the slider's name
	 * @param nValue the new position, within the slider's min..max
	 */
	void SliderValueChanged(boolean fAdjusting, String strName, int nValue);
}

/* Stand-in for the maker's com.renberen.vscreen.ForteVirtualWindowPanel, which can't be had:
   written from its caller ScalerSetupFrame. */
package com.renberen.vscreen;

import com.renberen.cmdmngr.ParameterChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A VirtualWindowPanel with per-window colours and flags, a grid, and a content panel over each
 * window. Window number 0 in the setters means all windows.
 */
public class ForteVirtualWindowPanel extends VirtualWindowPanel {
	static final long serialVersionUID = 1L;

	/** A panel with windowCount windows; listener (may be null) hears when a mouse press picks another window. */
	public ForteVirtualWindowPanel(int windowCount, ParameterChangeListener listener) {
		super(windowCount);
		this.listener = listener;
	}

	public void SetWindowResizable(int w, boolean b) {
		for (int i = first(w); i <= last(w); i++) resizable[i] = b;
		repaint();
	}

	public void SetWindowMovingEnabled(int w, boolean b) {
		for (int i = first(w); i <= last(w); i++) movable[i] = b;
	}

	/** Draws a grid of columns x rows cells over the screen. */
	public void SetGridPattern(Dimension cells) { grid = cells; repaint(); }

	/** Sets colour item (see VirtualWindowPanel) for window w, 0 = all windows and the panel. */
	public void VSetColorSettings(int w, int item, Color c) { setColor(w, item, c); }

	/** Shows panels[i] over window i+1, transparent, so the window colour shows through. */
	public void SetWinDisplayPanel(JPanel[] panels) {
		if (contents != null) for (Component c : contents) remove(c);
		contents = panels;
		for (JPanel p : panels) {
			p.setOpaque(false);
			add(p);
		}
		changed();
	}

	public void VSetAspectRatio(Dimension res) { VSetAspectRatio(res.width, res.height); }

	public Dimension VGetSize(int w) { Rectangle r = win[w]; return new Dimension(r.width, r.height); }

	/** Shows or hides window w (0 = all) and its content panel. */
	public void VSetWindowEnabled(int w, boolean b) {
		for (int i = first(w); i <= last(w); i++) enabled[i] = b;
		changed();
	}

	/** Re-lays out after the owner was resized. */
	public void VPanelSizeChanged() {
		revalidate();
		changed();
	}
}

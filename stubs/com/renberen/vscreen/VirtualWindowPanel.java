/* Stand-in for the maker's com.renberen.vscreen.VirtualWindowPanel, which can't be had:
   written from its callers (PanAndZoomControlFrame, ScalerSetupFrame through ForteVirtualWindowPanel). */
package com.renberen.vscreen;

import com.renberen.cmdmngr.ParameterChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A "virtual screen": a screen of a given aspect ratio (in source pixels) drawn scaled to fit the
 * panel, holding numbered windows (1..count) with a size and position in source pixels. The
 * current window is drawn on top; the others lower numbers over higher ones. Mouse events are
 * forwarded by the owner (VMouse*Event) to move, or resize from the bottom-right corner, a window.
 * Window number 0 in the setters means all windows.
 * Colour items: 0 screen, 1 grid and screen outline, 2 info text, 3 current window fill,
 * 4 other window fill, 5 panel background around the screen.
 */
public class VirtualWindowPanel extends JPanel {
	static final long serialVersionUID = 1L;
	static final int MARGIN = 4, HANDLE = 6;

	protected int count, current = 1, aspectW = 1024, aspectH = 768;
	protected Rectangle[] win;               // index 1..count, source pixels
	protected boolean[] enabled, movable, resizable;
	protected Color[][] colors;              // [window][item]; row 0 holds the panel-wide items
	protected boolean showInfo = true;
	protected Dimension grid;                // columns x rows, or null for none
	protected Component[] contents;          // content panel of window i+1, or null
	protected ParameterChangeListener listener; // told when a mouse press picks another window

	private int dragWin, dragMode;           // dragMode: 0 none, 1 move, 2 resize
	private Point dragStart;
	private Rectangle dragFrom;

	/** A panel with windowCount windows, all movable, not resizable, of size 0 at 0,0. */
	public VirtualWindowPanel(int windowCount) {
		super(null);
		count = windowCount;
		win = new Rectangle[count + 1];
		enabled = new boolean[count + 1];
		movable = new boolean[count + 1];
		resizable = new boolean[count + 1];
		colors = new Color[count + 1][];
		for (int i = 0; i <= count; i++) {
			win[i] = new Rectangle();
			enabled[i] = movable[i] = true;
			colors[i] = new Color[] { Color.BLACK, Color.GRAY, Color.WHITE,
					new Color(96, 169, 242), Color.LIGHT_GRAY, null };
		}
	}

	/** Shows or hides the number, size and position text drawn in windows without a content panel. */
	public void VWShowInfo(boolean show) { showInfo = show; repaint(); }

	/** Sets colour item (see the class comment) for all windows. */
	public void VSetColorSettings(int item, Color c) { setColor(0, item, c); }

	/** Sets the screen size in source pixels; the screen keeps this aspect ratio in the panel. */
	public void VSetAspectRatio(int w, int h) {
		aspectW = Math.max(1, w);
		aspectH = Math.max(1, h);
		changed();
	}

	public void VSetCurrentWindow(int w) { current = w; changed(); }

	public int VGetCurrentWindow() { return current; }

	public void VSetSize(int w, int width, int height) { win[w].setSize(width, height); changed(); }

	public void VSetPosition(int w, int x, int y) { win[w].setLocation(x, y); changed(); }

	public Point VGetPosition(int w) { return win[w].getLocation(); }

	/** Clamps window w (0 = all) into the screen: size at most the screen, then the position. */
	public void VSetWindowConstrained(int w) {
		for (int i = first(w); i <= last(w); i++) {
			Rectangle r = win[i];
			r.width = Math.min(r.width, aspectW);
			r.height = Math.min(r.height, aspectH);
			r.x = Math.max(0, Math.min(r.x, aspectW - r.width));
			r.y = Math.max(0, Math.min(r.y, aspectH - r.height));
		}
		changed();
	}

	/** Picks the topmost enabled window under the mouse, makes it current and starts a move or resize. */
	public void VMousePressedEvent(MouseEvent e) {
		dragMode = 0;
		int w = windowAt(e.getPoint());
		if (w == 0) return;
		if (w != current) {
			current = w;
			if (listener != null) listener.CurrentWindowChanged(w);
			changed();
		}
		Rectangle r = toPanel(win[w]);
		boolean corner = e.getX() >= r.x + r.width - HANDLE && e.getY() >= r.y + r.height - HANDLE;
		dragMode = resizable[w] && corner ? 2 : movable[w] ? 1 : 0;
		dragWin = w;
		dragStart = e.getPoint();
		dragFrom = new Rectangle(win[w]);
	}

	public void VMouseReleasedEvent(MouseEvent e) { dragMode = 0; }

	/**
	 * Moves or resizes the window picked by the last press by the mouse travel, in source pixels.
	 * mode: callers only pass 0; no other mode is known, so it is not used.
	 */
	public void VMouseDraggedEvent(MouseEvent e, int mode) {
		if (dragMode == 0) return;
		int w = dragWin;
		double s = scale();
		int dx = (int) Math.round((e.getX() - dragStart.x) / s);
		int dy = (int) Math.round((e.getY() - dragStart.y) / s);
		if (dragMode == 1)
			win[w].setLocation(dragFrom.x + dx, dragFrom.y + dy);
		else
			win[w].setSize(Math.max(1, dragFrom.width + dx), Math.max(1, dragFrom.height + dy));
		changed();
	}

	// ---- internals shared with ForteVirtualWindowPanel

	protected int first(int w) { return w == 0 ? 1 : w; }

	protected int last(int w) { return w == 0 ? count : w; }

	protected void setColor(int w, int item, Color c) {
		if (w == 0) for (Color[] row : colors) row[item] = c;
		else colors[w][item] = c;
		repaint();
	}

	/** Re-lays out the content panels, repaints and tells the contents to refresh. */
	protected void changed() {
		doLayout();
		repaint();
		if (contents != null)
			for (Component c : contents)
				if (c instanceof VirtualWinContRefresh) ((VirtualWinContRefresh) c).UpdateVirtualWindowContent();
	}

	/** Panel pixels per source pixel. */
	protected double scale() {
		return Math.max(0.0, Math.min((getWidth() - 2.0 * MARGIN) / aspectW, (getHeight() - 2.0 * MARGIN) / aspectH));
	}

	/** The screen, centred in the panel. */
	protected Rectangle screen() {
		double s = scale();
		int w = (int) Math.round(aspectW * s), h = (int) Math.round(aspectH * s);
		return new Rectangle((getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
	}

	/** A rectangle in source pixels as panel pixels. */
	protected Rectangle toPanel(Rectangle r) {
		double s = scale();
		Rectangle sc = screen();
		int x = (int) Math.round(r.x * s), y = (int) Math.round(r.y * s);
		return new Rectangle(sc.x + x, sc.y + y,
				(int) Math.round((r.x + r.width) * s) - x, (int) Math.round((r.y + r.height) * s) - y);
	}

	private int windowAt(Point p) {
		if (current >= 1 && current <= count && enabled[current] && toPanel(win[current]).contains(p)) return current;
		for (int i = 1; i <= count; i++)
			if (enabled[i] && toPanel(win[i]).contains(p)) return i;
		return 0;
	}

	/** Places each content panel over its window, clipped to the screen. */
	public void doLayout() {
		if (contents == null) return;
		Rectangle sc = screen();
		for (int i = 0; i < contents.length && i < count; i++) {
			Rectangle r = toPanel(win[i + 1]).intersection(sc);
			contents[i].setBounds(r);
			contents[i].setVisible(enabled[i + 1] && !r.isEmpty());
		}
	}

	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		Graphics2D g = (Graphics2D) g0.create();
		if (colors[0][5] != null) {
			g.setColor(colors[0][5]);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		Rectangle sc = screen();
		g.setColor(colors[0][0]);
		g.fill(sc);
		g.clip(sc);
		g.setColor(colors[0][1]);
		if (grid != null) {
			for (int i = 1; i < grid.width; i++) g.drawLine(sc.x + sc.width * i / grid.width, sc.y, sc.x + sc.width * i / grid.width, sc.y + sc.height);
			for (int i = 1; i < grid.height; i++) g.drawLine(sc.x, sc.y + sc.height * i / grid.height, sc.x + sc.width, sc.y + sc.height * i / grid.height);
		}
		for (int i = count; i >= 1; i--)
			if (i != current) paintWindow(g, i);
		if (current >= 1 && current <= count) paintWindow(g, current);
		g.setClip(null);
		g.setColor(colors[0][1]);
		g.drawRect(sc.x, sc.y, sc.width - 1, sc.height - 1);
		g.dispose();
	}

	private void paintWindow(Graphics2D g, int i) {
		if (!enabled[i]) return;
		Rectangle r = toPanel(win[i]);
		Color fill = colors[i][i == current ? 3 : 4];
		g.setColor(fill);
		g.fill(r);
		g.setColor(fill.darker());
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		if (resizable[i]) g.fillRect(r.x + r.width - HANDLE, r.y + r.height - HANDLE, HANDLE, HANDLE);
		if (showInfo && (contents == null || i > contents.length)) {
			Rectangle w = win[i];
			g.setColor(colors[i][2]);
			g.drawString(i + ": " + w.width + " x " + w.height + " @ " + w.x + "," + w.y,
					r.x + 3, r.y + g.getFontMetrics().getAscent() + 1);
		}
	}
}

/* Stand-in for the maker's com.renberen.gmodules.RgbUtils, which can't be had:
   written from its callers (LinxDVI, OmniDataManager, PanAndZoomControlFrame, SwitchCmdManager,
   SwitcherTimingListPanel, WallCanvas). */
package com.renberen.gmodules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Static helpers: GridBag layout, fixed sizes, combo box fill/read and small string tests. */
public final class RgbUtils {
	/** Insets used when a caller gives none. */
	public static final Insets INSETS_DEFAULT = new Insets(2, 2, 2, 2);

	/** Adds c to a GridBag parent at cell x,y spanning w,h; centred, no fill. */
	public static void addComponent(Container parent, Component c, int x, int y, int w, int h) {
		addComponent(parent, c, x, y, w, h, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, INSETS_DEFAULT, 0, 0);
	}

	public static void addComponent(Container parent, Component c, int x, int y, int w, int h, int anchor, int fill) {
		addComponent(parent, c, x, y, w, h, 0, 0, anchor, fill, INSETS_DEFAULT, 0, 0);
	}

	public static void addComponent(Container parent, Component c, int x, int y, int w, int h, int anchor, int fill,
			Insets insets) {
		addComponent(parent, c, x, y, w, h, 0, 0, anchor, fill, insets, 0, 0);
	}

	public static void addComponent(Container parent, Component c, int x, int y, int w, int h, int anchor, int fill,
			Insets insets, int ipadx, int ipady) {
		addComponent(parent, c, x, y, w, h, 0, 0, anchor, fill, insets, ipadx, ipady);
	}

	public static void addComponent(Container parent, Component c, int x, int y, int w, int h, double weightx,
			double weighty, int anchor, int fill) {
		addComponent(parent, c, x, y, w, h, weightx, weighty, anchor, fill, INSETS_DEFAULT, 0, 0);
	}

	public static void addComponent(Container parent, Component c, int x, int y, int w, int h, double weightx,
			double weighty, int anchor, int fill, Insets insets) {
		addComponent(parent, c, x, y, w, h, weightx, weighty, anchor, fill, insets, 0, 0);
	}

	private static void addComponent(Container parent, Component c, int x, int y, int w, int h, double weightx,
			double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
		parent.add(c, new GridBagConstraints(x, y, w, h, weightx, weighty, anchor, fill,
				insets == null ? INSETS_DEFAULT : insets, ipadx, ipady));
	}

	/** Fixes the preferred, minimum and maximum size of c. */
	public static void setSizes(JComponent c, int width, int height) {
		setSizes(c, new Dimension(width, height));
	}

	public static void setSizes(JComponent c, Dimension size) {
		c.setPreferredSize(new Dimension(size));
		c.setMinimumSize(new Dimension(size));
		c.setMaximumSize(new Dimension(size));
	}

	/** An empty panel that only takes up the given height. */
	public static JPanel buildFillerPanel(int height) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(1, height));
		p.setMinimumSize(new Dimension(1, height));
		return p;
	}

	/**
	 * Replaces the items of combo with items, without firing its action listeners. The item that
	 * was selected stays selected if it is still listed, else the same index if still in range,
	 * else the first item.
	 * @return the selected item, or null when items is empty
	 */
	public static String comboBoxAddItems(JComboBox<String> combo, String[] items) {
		DefaultComboBoxModel<String> m = new DefaultComboBoxModel<>(items == null ? new String[0] : items);
		Object old = combo.getSelectedItem();
		int oldIndex = combo.getSelectedIndex();
		if (m.getSize() == 0) m.setSelectedItem(null);
		else if (old != null && isInList(old.toString(), items)) m.setSelectedItem(old);
		else m.setSelectedItem(m.getElementAt(oldIndex >= 0 && oldIndex < m.getSize() ? oldIndex : 0));
		combo.setModel(m);
		return (String) m.getSelectedItem();
	}

	/** @return the number that leads the selected item (e.g. "12. name" gives 12), or -1 if none */
	public static int getSelectedInt(JComboBox<?> combo) {
		Object sel = combo.getSelectedItem();
		String s = sel == null ? "" : sel.toString().trim();
		int end = s.startsWith("-") ? 1 : 0;
		while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
		try {
			return Integer.parseInt(s.substring(0, end));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** @return true for null or "" */
	public static boolean isNull(String s) {
		return s == null || s.isEmpty();
	}

	/** @return true for null or an empty array */
	public static boolean isNull(String[] a) {
		return a == null || a.length == 0;
	}

	public static boolean isEven(int n) {
		return n % 2 == 0;
	}

	/** @return true if list holds an element equal to s */
	public static boolean isInList(String s, String[] list) {
		if (list != null) for (String item : list) if (item != null && item.equals(s)) return true;
		return false;
	}

	/** @return the n-th (0-based) whitespace-separated token of line, or "" when absent */
	public static String getParmN(String line, int n) {
		String[] t = line == null ? new String[0] : line.trim().split("\\s+");
		return n >= 0 && n < t.length ? t[n] : "";
	}

	/**
	 * Drops the first count fields of s, where fields are separated by runs of the characters of
	 * delim (as in StringTokenizer); the rest is returned as it stands, "" when nothing is left.
	 * For example ("1:VGA 16 96", 1, ":") gives "VGA 16 96".
	 */
	public static String removeParms(String s, int count, String delim) {
		if (s == null) return "";
		int i = 0, n = s.length();
		for (int f = 0; f < count; f++) {
			while (i < n && delim.indexOf(s.charAt(i)) >= 0) i++;
			while (i < n && delim.indexOf(s.charAt(i)) < 0) i++;
			while (i < n && delim.indexOf(s.charAt(i)) >= 0) i++;
		}
		return s.substring(i);
	}

	/** @return s without leading and trailing spaces (null stays null) */
	public static String trimSpaces(String s) {
		return s == null ? null : s.trim();
	}
}

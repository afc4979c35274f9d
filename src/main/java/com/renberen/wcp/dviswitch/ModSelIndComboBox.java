/*
 * Combo box whose items are 1-based number strings. SetSelIndex and getSelectedIndex convert
 * between a 0-based index and the item whose trimmed text equals that index plus one.
 */
package com.renberen.wcp.dviswitch;

import javax.swing.JComboBox;

// ModSelIndComboBox class
class ModSelIndComboBox extends JComboBox {

	static final long serialVersionUID = 1;

	public void SetSelIndex(int nIndex) {
		int i, nItemCount;
		
		try {
			nItemCount = getItemCount();
			// Every item is scanned, so the last match stays selected. A non-numeric item stops
			// the scan and selects item 0 instead.
			for (i = 0; i < nItemCount; i++)
				if (Integer.parseInt(((String)getItemAt(i)).trim()) == (nIndex + 1))
					setSelectedIndex(i);
		} catch (Exception Ex) {
			super.setSelectedIndex(0);
		}
	}

	public int getSelectedIndex() {
		String sSelItem;
		int nResult;

		try {
			sSelItem = (String)getSelectedItem();
			// An item of " 4" gives 3. A null or non-numeric selection gives -1.
			nResult = Integer.parseInt(sSelItem.trim()) - 1;
		} catch (Exception Ex) {
			nResult = -1;
		}
		
		return nResult;
	}

} // class ModSelIndComboBox

package com.renberen.wcp.dviswitch;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box of the switch EDID list, one item per list row in row order, so item n is row n. A
 * "Default" item can be put at the top; while it is there every row sits one position lower.
 */
public class EDIDListBox extends JComboBox<String>
{
	static final long serialVersionUID = 1;
	private static final String DEFAULT_STR = "Default";

	private String[][] EdidRows;		// rows from SwitchCmdManager.GetEDIDList, shown up to RowCount
	private int RowCount = 0;
	private boolean fDefInserted = false;

	/**
	 * Fills the list from an EDID table as SwitchCmdManager.GetEDIDList returns it: rows of
	 * {index or "&lt;empty&gt;", standard, name}. Rows after the reply are left unfilled (null
	 * fields), so the first row that is null or has a null name ends the list; a null table gives
	 * an empty list. Empty rows are kept, shown as "n. &lt;empty&gt;", so positions match the
	 * switch rows. The Default item stays if it was inserted.
	 */
	public void SetList(String[][] edidTable)
	{
		Vector<String> items = new Vector<String>();
		if(fDefInserted)
			items.add(DEFAULT_STR);
		EdidRows = edidTable;
		RowCount = 0;
		while(edidTable != null && RowCount < edidTable.length && edidTable[RowCount] != null
		      && edidTable[RowCount][0] != null)
		{
			String[] row = edidTable[RowCount++];
			// Non-empty rows show their fields in the order the switch lists them:
			// standard, name, index.
			String text = row[0];
			if(!isEmptyRow(row))
				text = (row[1] + " " + row[2] + " " + row[0]).trim();
			items.add(RowCount + ". " + text);
		}
		setModel(new DefaultComboBoxModel<String>(items));
	}

	/**
	 * Puts the Default item at the top, unless it is already there.
	 */
	public void InsertDefEntry()
	{
		if(!fDefInserted)
		{
			insertItemAt(DEFAULT_STR, 0);
			fDefInserted = true;
		}
	}

	/**
	 * Takes the Default item away, if it is there.
	 */
	public void RemoveDefEntry()
	{
		if(fDefInserted)
		{
			removeItemAt(0);
			fDefInserted = false;
		}
	}

	public boolean IsDefInserted()
	{
		return fDefInserted;
	}

	/**
	 * @param index position in the combo box, as getSelectedIndex gives it (the Default item, if
	 * inserted, counts as position 0)
	 * @return true if that position holds an empty EDID row; false for the Default item and for
	 * positions outside the list
	 */
	public boolean IsEntryEmpty(int index)
	{
		int row = fDefInserted ? index - 1 : index;
		return row >= 0 && row < RowCount && isEmptyRow(EdidRows[row]);
	}

	private static boolean isEmptyRow(String[] row)
	{
		return SwitchCmdManager.EMPTY_STR.equals(row[0]);
	}
}

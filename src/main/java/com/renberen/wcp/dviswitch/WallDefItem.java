/*
 * Describes a wall of rows × columns outputs numbered from startingOutput on one display, together
 * with a list of window definitions kept in window-ID order. The ID-taking constructors seed that
 * list with one window made from OmniDataManager's first free window ID, and hasDefaultWinDef
 * detects that single-window state. storeWinDef inserts or replaces by ID, and the lookup and
 * delete methods search by ID. loadFrom, which the copy constructor uses, copies the scalar fields
 * into a fresh list that holds the same WindowDefItem objects, and always clears displayDef.
 */
package com.renberen.wcp.dviswitch;

import java.util.ArrayList;
import java.util.Vector;

public class WallDefItem
{
	private int wallDefId;
	private int dispDefId;
	private DisplayDefItem displayDef;
	private  int     presetId;
	private  int     rows;
	private  int     columns;

	private int startingOutput = -1;
	private ArrayList<WindowDefItem> alWinDef = null;

	/**
	 * The -1 sentinel used for unset IDs, sizes and starting output.
	 */
	private static int UNINITIALIZED = -1;
	
	/**
	 * Unlike the other constructors, this one starts with display ID 1 and an empty window list.
	 */
	public WallDefItem()
	{
		this.wallDefId = UNINITIALIZED;
		this.displayDef = null;
		this.dispDefId = 1;
		this.rows = UNINITIALIZED;
		this.columns = UNINITIALIZED;
		this.presetId = UNINITIALIZED;
		this.startingOutput = UNINITIALIZED;

		alWinDef = new ArrayList<WindowDefItem>();
	}

	public WallDefItem(int id, int displayDefId, int numRows, int numCols, int startingOutput)
	{
		this.wallDefId = id;
		this.rows = numRows;
		this.columns = numCols;
		this.startingOutput = startingOutput;
		this.displayDef = null;
		this.dispDefId = displayDefId;
		this.presetId = UNINITIALIZED;

		alWinDef = new ArrayList<WindowDefItem>();
		// The seed window points back to this wall and uses the wall's display ID and starting
		// output, which is the state hasDefaultWinDef checks for.
		alWinDef.add(new WindowDefItem(OmniDataManager.findFirstAvailableWindowDefID(), this, this.dispDefId, 1, 1,
		                               WindowDefItem.getDefaultWinRoute(), this.startingOutput,
		                               3));
	}

	/**
	 * Same as the previous constructor, but it also keeps the given display definition object.
	 */
	public WallDefItem(int id, int displayDefId, DisplayDefItem displayDefItem, int numRows, int numCols, int startingOutput)
	{
		this.wallDefId = id;
		this.rows = numRows;
		this.columns = numCols;
		this.startingOutput = startingOutput;
		this.displayDef = displayDefItem;
		this.dispDefId = displayDefId;
		this.presetId = UNINITIALIZED;

		alWinDef = new ArrayList<WindowDefItem>();
		alWinDef.add(new WindowDefItem(OmniDataManager.findFirstAvailableWindowDefID(), this, this.dispDefId, 1, 1,
		                               WindowDefItem.getDefaultWinRoute(), this.startingOutput,
		                               3));
	}

	public WallDefItem(WallDefItem wallDefCopy)
	{
		this.loadFrom(wallDefCopy);
	}

	/**
	 * The list is new, so adding or removing windows on one wall does not affect the other, but
	 * the WindowDefItem objects are shared, so edits to a window show through both walls.
	 */
	public void loadFrom(WallDefItem wallDefCopy)
	{
		// Now copy some of the other instance variables
		this.setWallDefId(wallDefCopy.getWallDefId());
		this.setDisplayDef(null);
		this.setDisplayId(wallDefCopy.getDisplayId());
		this.setRows(wallDefCopy.getRows());
		this.setColumns(wallDefCopy.getColumns());
		this.setPresetId(wallDefCopy.getPresetId());
		this.setStartingOutput(wallDefCopy.getStartingOutput());

		this.setAlWinDef(new ArrayList<WindowDefItem>());

		for(WindowDefItem winDefItem : wallDefCopy.getAlWinDef())
		{
			this.getAlWinDef().add(winDefItem);
		}
	}

	/**
	 * Returns a rows × cols block starting at startingOutput, stepping between rows by this wall's
	 * column count rather than by cols: on a 4-column wall, a 2 × 2 block from 1 gives [1, 2, 5,
	 * 6].
	 */
	public Vector<Integer> getOutputList(int rows, int cols, int startingOutput)
	{
		Vector<Integer> outputList = new Vector<Integer>();
		Integer intOutput = 0;

		for(int row = 0; row < rows; row++)
		{
			for(int col = 0; col < cols; col++)
			{
				intOutput = startingOutput + (this.columns * row) + col;
				outputList.add(new Integer(intOutput.intValue()));
			}
		}

		return(outputList);
	}

	public String toString()
	{
		String outputs = "[";

		// Lists rows*columns outputs from startingOutput; start 5 on a 2x2 wall gives
		// "[5 6 7 8]".
		for(int output = startingOutput; output < startingOutput + rows * columns; output++)
		{
			if(output > startingOutput)
			{
				outputs += " ";
			}

			outputs += output;
		}

		outputs += "]";
		return ("WallDefItem{" +
		        "wallDefId=" + wallDefId +
		        ", dispDefId =" + dispDefId +
		        ", rows=" + rows +
		        ", columns=" + columns +
		        ", outputs=" + outputs);
	}

	public void storeWinDef(WindowDefItem winDef)
	{
		// Keeps the list ordered by window ID: inserts before the first
		// higher ID, replaces an equal ID, otherwise appends.

		int winDefId = winDef.getWindowId();
		// Negative IDs are silently ignored.
		if(winDefId < 0) return;
		boolean fInsertOrReplaceNeeded = true;

		try
		{
			for(int i = 0; i < alWinDef.size(); i++)
			{
				WindowDefItem thisWinDef = alWinDef.get(i);
				int thisWinDefId = thisWinDef.getWindowId();
				// With IDs [1, 3, 5], storing 4 inserts it at index 2, giving [1, 3, 4, 5];
				// storing 3 replaces the existing entry; storing 7 reaches the append below.
				if(winDefId < thisWinDef.getWindowId())
				{
					alWinDef.add(i, winDef);
					fInsertOrReplaceNeeded = false;
					break;
				}
				else if(winDefId == thisWinDefId)
				{
					alWinDef.set(i, winDef);
					fInsertOrReplaceNeeded = false;
					break;
				}
			}
		}
		catch(Exception e)
		{
		}

		if(fInsertOrReplaceNeeded == true)
		{
			alWinDef.add(winDef);
		}
	}

	/**
	 * Returns a new array each call, but its elements are the live window objects.
	 */
	public Object[] getStoredWinDefs()
	{
		return(alWinDef.toArray());
	}

	/**
	 * Returns the first window with a matching ID, or null when none matches.
	 */
	public WindowDefItem getWinDef(int windowID)
	{
		if(alWinDef.size() == 0) return null;

		for (WindowDefItem currentWinDef : alWinDef)
		{
			if(currentWinDef.getWindowId() == windowID)
			{
				return currentWinDef;
			}
		}

		return null;
	}

	public WindowDefItem getFirstWinDef()
	{
		if(alWinDef.size() == 0) return null;

		return alWinDef.get(0);
	}

	/**
	 * Removes only the first window with the given ID; null entries are skipped.
	 */
	public void deleteWinDef(int windowToBeDeleted)
	{
		if(alWinDef == null || alWinDef.size() < 1) return;

		for (int index = 0; index < alWinDef.size(); index++)
		{
	 	 	WindowDefItem currentWin = alWinDef.get(index);
		  if (currentWin != null)
			{
				if(currentWin.getWindowId() == windowToBeDeleted)
				{
					alWinDef.remove(index);
					break;
				}
			}
		}
		return;
		}

	/**
	 * True only when the wall holds exactly one window that is 1 × 1 and starts at the wall's own
	 * starting output.
	 */
	public boolean hasDefaultWinDef()
	{
		if(this.getWinDefCount() != 1) return false;

		WindowDefItem winDef = this.getFirstWinDef();
		if(winDef.getRows() != 1) return false;
		if(winDef.getColumns() != 1) return false;

		if(winDef.getStartingOutput() != this.startingOutput) return false;

		return true;
	}

	public int getWinDefCount()
	{
		return alWinDef.size();
	}

	public int getColumns()
	{
		return columns;
	}

	public void setColumns(int columns)
	{
		this.columns = columns;
	}

	public int getDisplayId()
	{
		return dispDefId;
	}

	public void setDisplayId(int dispDefId)
	{
		this.dispDefId = dispDefId;
	}

	public int getRows()
	{
		return rows;
	}

	public void setRows(int rows)
	{
		this.rows = rows;
	}

	public int getWallDefId()
	{
		return wallDefId;
	}

	public void setWallDefId(int id)
	{
		wallDefId = id;
	}

	public int getPresetId()
	{
		return presetId;
	}

	public void setPresetId(int presetId)
	{
		this.presetId = presetId;
	}

	public int getStartingOutput()
	{
		return startingOutput;
	}

	public void setStartingOutput(int startingOutput)
	{
		this.startingOutput = startingOutput;
	}

	/**
	 * Returns the live list, so changes made by callers alter this wall directly and can break the
	 * ID ordering that storeWinDef keeps.
	 */
	public ArrayList<WindowDefItem> getAlWinDef()
	{
		return alWinDef;
	}

	public void setAlWinDef(ArrayList<WindowDefItem> alWinDef)
	{
		this.alWinDef = alWinDef;
	}

	public DisplayDefItem getDisplayDef()
	{
		return displayDef;
	}

	public void setDisplayDef(DisplayDefItem displayDef)
	{
		this.displayDef = displayDef;
	}
}

package com.renberen.wcp.dviswitch;

/**
 * One display definition: display ID, active screen size and bezels in mm, and the 1-based index
 * of its timing in the switch timing list. It is a bean (public no-argument constructor, getters
 * and setters) so that XMLEncoder/XMLDecoder can carry it inside a WallDefItem.
 */
public class DisplayDefItem
{
	private static final int UNINITIALIZED = -1;

	private int displayId;
	private int hDim;
	private int vDim;
	private int topBezel;
	private int bottomBezel;
	private int leftBezel;
	private int rightBezel;
	private int timingId;

	public DisplayDefItem()
	{
		this(UNINITIALIZED);
	}

	/**
	 * Local default for a display: no size, no bezels, the first timing of the list.
	 */
	public DisplayDefItem(int displayId)
	{
		this(displayId, 0, 0, 0, 0, 0, 0, 1);
	}

	public DisplayDefItem(int displayId, int hDim, int vDim, int topBezel, int bottomBezel,
	                      int leftBezel, int rightBezel, int timingId)
	{
		this.displayId = displayId;
		this.hDim = hDim;
		this.vDim = vDim;
		this.topBezel = topBezel;
		this.bottomBezel = bottomBezel;
		this.leftBezel = leftBezel;
		this.rightBezel = rightBezel;
		this.timingId = timingId;
	}

	/**
	 * Parameters of the display definition command, space-separated, in the order the switch
	 * lists them back (OmniDataManager.parseAndStore): display ID, width, height, left bezel, top
	 * bezel, right bezel, bottom bezel, timing ID. For example "1 500 300 10 12 10 12 6".
	 */
	public String toStringParmsOnly()
	{
		return displayId + " " + hDim + " " + vDim + " " + leftBezel + " " + topBezel
		       + " " + rightBezel + " " + bottomBezel + " " + timingId;
	}

	public int getDisplayId()
	{
		return displayId;
	}

	public void setDisplayId(int displayId)
	{
		this.displayId = displayId;
	}

	public int getHDim()
	{
		return hDim;
	}

	public void setHDim(int hDim)
	{
		this.hDim = hDim;
	}

	public int getVDim()
	{
		return vDim;
	}

	public void setVDim(int vDim)
	{
		this.vDim = vDim;
	}

	public int getTopBezel()
	{
		return topBezel;
	}

	public void setTopBezel(int topBezel)
	{
		this.topBezel = topBezel;
	}

	public int getBottomBezel()
	{
		return bottomBezel;
	}

	public void setBottomBezel(int bottomBezel)
	{
		this.bottomBezel = bottomBezel;
	}

	public int getLeftBezel()
	{
		return leftBezel;
	}

	public void setLeftBezel(int leftBezel)
	{
		this.leftBezel = leftBezel;
	}

	public int getRightBezel()
	{
		return rightBezel;
	}

	public void setRightBezel(int rightBezel)
	{
		this.rightBezel = rightBezel;
	}

	/**
	 * @return the timing ID, 1-based (1 is the first entry of the timing list)
	 */
	public int getTimingId()
	{
		return timingId;
	}

	public void setTimingId(int timingId)
	{
		this.timingId = timingId;
	}
}

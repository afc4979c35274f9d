/*
 * Holds one set of display timing values and keeps a static, ordered registry of every instance
 * built with the full constructor. initTimingItems builds five named entries, and each one appends
 * itself to the shared vector. getTimingItem reads an entry by clamped index, and
 * getNextTimingItem walks the entries round-robin. Both constructors take their number from a
 * shared counter, so numbers keep rising across all instances. Both lookups need the vector filled
 * first, because it starts empty.
 */
package com.renberen.wcp.dviswitch;

import java.util.Vector;

public class TimingItem
{
	private int     number;
	private String  name;
	private int     hfp;
	private int     hsync;
	private int     hbp;
	private int     hact;
	private int     vfp;
	private int     vsync;
	private int     vbp;
	private int     vact;
	private double  hfreq;
	private int     sync;
	private int     hpol;
	private int     vpol;
	private int     il;
	private int 	clock;
	
	/**
	 * Shared by both constructors and pre-incremented, so the first instance gets number 1, the
	 * second gets 2, and so on; setNumber leaves it unchanged.
	 */
	private static int          idSeed = 0;
	/**
	 * Starts at -1 so the first getNextTimingItem call lands on index 0.
	 */
	private static int 			nextItem = -1;
	/**
	 * Caps both lookups at indices 0 to 4, matching the five entries initTimingItems adds; entries
	 * registered later are never returned.
	 */
	private static final int 	MAX_ITEMS = 5;
	private static Vector<TimingItem> 	vectorTimingItems = new Vector<TimingItem>();

	/**
	 * Every value field is set to the -1 sentinel, and unlike the full constructor this one does
	 * not add the instance to the registry.
	 */
	public TimingItem()
	{
		number = ++idSeed;
		name = "Uninitialized " + number;
		hfp = -1;
		hsync = -1;
		hbp = -1;
		hact = -1;
		vfp = -1;
		vsync = -1;
		vbp = -1;
		vact = -1;
		hfreq = -1.0;
		sync = -1;
		hpol = -1;
		vpol = -1;
		il = -1;
		clock = -1;
	}

	public TimingItem(
			String					name,
			int                     hfp,
			int                     hsync,
			int                     hbp,
			int                     act,
			int                     vfp,
			int                     vsync,
			int                     vbp,
			int                     vact,
			double                  hfreq,
			int                     sync,
			int                     hpol,
			int                     vpol,
			int                     il,
			int 					clock)
	{
		this.number = ++idSeed;
		this.name = name;
		this.hfp = hfp;
		this.hsync = hsync;
		this.hbp = hbp;
		this.hact = act;
		this.vfp = vfp;
		this.vsync = vsync;
		this.vbp = vbp;
		this.vact = vact;
		this.hfreq = hfreq;
		this.sync = sync;
		this.hpol = hpol;
		this.vpol = vpol;
		this.il = il;
		this.clock = clock;
		
		// Construction order becomes registry order, so the first full construction is index 0.
		vectorTimingItems.add(this);
	}
	
	/**
	 * A second call appends five more entries, but the clamped lookups still reach only the first
	 * five.
	 */
	static public void initTimingItems()
	{
		// 		name,                       hfp,hsync,hbp, act, vfp,vsync,vbp, vact, hfreq, sync, hpol, vpol, il, clock
		new TimingItem("VESA_640x400_85Hz",  32,  64,  96,  640,  1,  3, 41,  400, 37.86, 0x05,   0,   1,  0,  31500);
		new TimingItem("VESA_1024x768_43Hz", 8,  176,  56, 1024,  0,  4, 20,  384, 35.52, 0x05,   1,   1,  1,  44900);
		new TimingItem("VESA_1280x768_75Hz", 80, 128, 208, 1280,  3,  7, 27,  768, 60.29, 0x05,   0,   1,  0, 102250);
		new TimingItem("VESA_1280x1024_60Hz",48, 112, 248, 1280,  1,  3, 38, 1024, 63.98, 0x05,   1,   1,  0, 108000);
		new TimingItem("VESA_1600x1200_60Hz",64, 192, 304, 1600,  1,  3, 46, 1200, 75.00, 0x05,   1,   1,  0, 162000);
	}
	
	public static TimingItem getTimingItem(int ntimingItem)
	{
		// Out-of-range requests are clamped rather than rejected: -3 gives index 0 and 7 gives
		// index 4; Vector.get still throws if fewer entries than that index exist.
		if(ntimingItem < 0) ntimingItem = 0;
		if(ntimingItem >= MAX_ITEMS) ntimingItem = MAX_ITEMS - 1;
		
		return(vectorTimingItems.get(ntimingItem));
	}
	
	public static TimingItem getNextTimingItem()
	{
		// Successive calls return indices 0, 1, 2, 3, 4, 0, 1…; the cursor is static, so all
		// callers share one rotation.
		++nextItem;
		
		if(nextItem >= MAX_ITEMS) nextItem = 0;
		return(vectorTimingItems.get(nextItem));
	}

	public String toString()
	{
		return ("TimingItem{" +
		        "clock=" + clock +
				", number=" + number +
		        ", name='" + name +
		        ", hfp=" + hfp +
		        ", hsync=" + hsync +
		        ", hbp=" + hbp +
		        ", hact=" + hact +
		        ", vfp=" + vfp +
		        ", vsync=" + vsync +
		        ", vbp=" + vbp +
		        ", vact=" + vact +
		        ", hfreq=" + hfreq +
		        ", sync=" + sync +
		        ", hpol=" + hpol +
		        ", vpol=" + vpol +
		        ", il=" + il +
		        '}');
	}

	public int getClock()
	{
		return clock;
	}

	public void setClock(int clock)
	{
		this.clock = clock;
	}

	public int getHact()
	{
		return hact;
	}

	public void setHact(int hact)
	{
		this.hact = hact;
	}

	public int getHbp()
	{
		return hbp;
	}

	public void setHbp(int hbp)
	{
		this.hbp = hbp;
	}

	public int getHfp()
	{
		return hfp;
	}

	public void setHfp(int hfp)
	{
		this.hfp = hfp;
	}

	public double getHfreq()
	{
		return hfreq;
	}

	public void setHfreq(double hfreq)
	{
		this.hfreq = hfreq;
	}

	public int getHpol()
	{
		return hpol;
	}

	public void setHpol(int hpol)
	{
		this.hpol = hpol;
	}

	public int getHsync()
	{
		return hsync;
	}

	public void setHsync(int hsync)
	{
		this.hsync = hsync;
	}

	public int getIl()
	{
		return il;
	}

	public void setIl(int il)
	{
		this.il = il;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getNumber()
	{
		return number;
	}

	public void setNumber(int number)
	{
		// Overwrites the counter-assigned number.
		this.number = number;
	}

	public int getSync()
	{
		return sync;
	}

	public void setSync(int sync)
	{
		this.sync = sync;
	}

	public int getVact()
	{
		return vact;
	}

	public void setVact(int vact)
	{
		this.vact = vact;
	}

	public int getVbp()
	{
		return vbp;
	}

	public void setVbp(int vbp)
	{
		this.vbp = vbp;
	}

	public int getVpol()
	{
		return vpol;
	}

	public void setVpol(int vpol)
	{
		this.vpol = vpol;
	}

	public int getVsync()
	{
		return vsync;
	}

	public void setVsync(int vsync)
	{
		this.vsync = vsync;
	}
}

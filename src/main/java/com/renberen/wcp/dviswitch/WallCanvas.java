/*
 * Swing panel that draws a grid of rows × cols fixed-size boxes, numbered consecutively from
 * startingOutput and centred in the panel. Each paint goes through paintComponent to
 * updateScrollPane, which works out the centring offsets and calls drawRect once per cell in
 * row-major order. In window-canvas mode each box is coloured by the window that OmniDataManager
 * reports for its output; otherwise every box is white. The preferred size follows the registered
 * scroll pane's viewport, and the rows, columns and starting-output setters resize the panel,
 * refresh the viewport's view size and repaint. In window-canvas mode registerOmniDataManager must
 * be called before the first paint, because drawRect calls the manager.
 */
package com.renberen.wcp.dviswitch;

import com.renberen.gmodules.RgbUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WallCanvas extends JPanel
{
	// initial values:
	private static int          INITIAL_ROWS = 4;
	private static int          INITIAL_COLS = 5;
	private static int          INITIAL_OUTPUT = 1;
	private static int			OFFSET_DEFAULT = 10;
	private static int			ASPECT_MULTIPLIER = 6;
	private static int			ASPECT_WIDTH = 16;
	private static int			ASPECT_HEIGHT = 9;
	/**
	 * Each box is 6 × 16 = 96 pixels wide and 6 × 9 = 54 pixels high, which gives a 16:9 cell.
	 */
	private static int			RECT_WIDTH = ASPECT_MULTIPLIER * ASPECT_WIDTH;
	private static int			RECT_HEIGHT = ASPECT_MULTIPLIER * ASPECT_HEIGHT;
	private static final String LBL_WIN = "Win: ";
	
	// color set
	public static final Color CLR_TARGET_WHITE   = new Color(255, 255, 255);
  	public static final Color CLR_TARGET_01      = new Color(127,   1,   2);
	public static final Color CLR_TARGET_02      = new Color( 69, 178,  53);
	public static final Color CLR_TARGET_03      = new Color( 34,  30,  29);
	public static final Color CLR_TARGET_04      = new Color( 24, 117,  13);
	public static final Color CLR_TARGET_05      = new Color( 69,  11,   7);
	public static final Color CLR_TARGET_06      = new Color(110, 185, 144);
	public static final Color CLR_TARGET_07      = new Color(241, 107,  82);
	public static final Color CLR_TARGET_08      = new Color( 31,  27, 121);
	public static final Color CLR_TARGET_09      = new Color(121,  79,  65);
	public static final Color CLR_TARGET_10      = new Color( 81,  86, 177);
	public static final Color CLR_TARGET_11  	= new Color( 93,  97, 100);
	public static final Color CLR_TARGET_12  	= new Color( 11,  11,  61);
	public static final Color CLR_TARGET_13  	= new Color(228, 164,  66);
	public static final Color CLR_TARGET_14  	= new Color(208, 198, 248);
	public static final Color CLR_TARGET_15  	= new Color(121,  85,   7);
	public static final Color CLR_TARGET_16  	= new Color(156, 147, 164);
	public static final Color CLR_TARGET_17  	= new Color(225, 178,  14);
	public static final Color CLR_TARGET_18  	= new Color( 80,   9,  85);
	public static final Color CLR_TARGET_19  	= new Color(156, 149, 107);
	public static final Color CLR_TARGET_20  	= new Color(114,  73, 105);
	public static final Color CLR_TARGET_21  	= new Color( 31,  23,   0);
	public static final Color CLR_TARGET_22  	= new Color(227,  85, 197);
	public static final Color CLR_TARGET_23  	= new Color(226, 217, 138);
	public static final Color CLR_TARGET_24  	= new Color(247, 162, 221);
	public static final Color CLR_TARGET_25  	= new Color(244, 242,  71);
	public static final Color CLR_TARGET_26  	= new Color(251, 204, 224);
	public static final Color CLR_TARGET_27  	= new Color(245, 247, 207);
	public static final Color CLR_TARGET_28  	= new Color(172, 134, 147);
	public static final Color CLR_TARGET_29  	= new Color( 93, 119,  28);
	public static final Color CLR_TARGET_30  	= new Color(248, 173, 178);
	public static final Color CLR_TARGET_31  	= new Color( 10,  39,   8);
	public static final Color CLR_TARGET_32  	= new Color(220, 130, 132);
	
	private static final int MAX_COLORS = 7;

	// instance variables:
	private Vector<Color>		colorWheel = new Vector<Color>();
	private Font                textFont   = new Font ("SansSerif", Font.BOLD, 14);
	private int                 rows       = INITIAL_ROWS;
	private int                 cols       = INITIAL_COLS;
	private int					startingOutput = INITIAL_OUTPUT;
	private int					offsetWidth = OFFSET_DEFAULT;
	private int					offsetHeight = OFFSET_DEFAULT;
	private Dimension			dimInitialCanvasSize = null;
	private JScrollPane			scrlPaneParent = null;
	private OmniDataManager		omniDataManager = null;
	private boolean				fIsWindowCanvas = false;

	/**
	 * The preferred size is applied through setCurrentSize, which calls the superclass directly
	 * and so skips this class's setPreferredSize override. The colour wheel ends up with 33
	 * entries: white at index 0, then the 32 target colours at indices 1 to 32, in the order added
	 * below.
	 */
	public WallCanvas(int rows, int cols, Dimension dimInitialCanvasSize)
	{
		super(new GridBagLayout());
		
		this.rows = rows;
		this.cols = cols;
		this.dimInitialCanvasSize = dimInitialCanvasSize;

		setCurrentSize(dimInitialCanvasSize);
		startingOutput = INITIAL_OUTPUT;
		RgbUtils.setSizes(this, dimInitialCanvasSize);
		
		// Colors indexed by window ID; index 0 is white
		colorWheel.add(CLR_TARGET_WHITE);
		colorWheel.add(CLR_TARGET_01);
		colorWheel.add(CLR_TARGET_02);
		colorWheel.add(CLR_TARGET_10);
		colorWheel.add(CLR_TARGET_09);
	  	
		colorWheel.add(CLR_TARGET_05);
		colorWheel.add(CLR_TARGET_06);
		colorWheel.add(CLR_TARGET_07);
		colorWheel.add(CLR_TARGET_08);
		colorWheel.add(CLR_TARGET_04);
		
		colorWheel.add(CLR_TARGET_03);
		colorWheel.add(CLR_TARGET_11);
		colorWheel.add(CLR_TARGET_12);
		colorWheel.add(CLR_TARGET_13);
		colorWheel.add(CLR_TARGET_14);
		
		colorWheel.add(CLR_TARGET_15);
		colorWheel.add(CLR_TARGET_16);
		colorWheel.add(CLR_TARGET_17);
		colorWheel.add(CLR_TARGET_18);
		colorWheel.add(CLR_TARGET_19);
		
		colorWheel.add(CLR_TARGET_20);
		colorWheel.add(CLR_TARGET_21);
		colorWheel.add(CLR_TARGET_22);
		colorWheel.add(CLR_TARGET_23);
		colorWheel.add(CLR_TARGET_24);
		
		colorWheel.add(CLR_TARGET_25);
		colorWheel.add(CLR_TARGET_26);
		colorWheel.add(CLR_TARGET_27);
		colorWheel.add(CLR_TARGET_28);
		colorWheel.add(CLR_TARGET_29);
		
		colorWheel.add(CLR_TARGET_30);
		colorWheel.add(CLR_TARGET_31);
		colorWheel.add(CLR_TARGET_32);
	}

	public void registerScrollPane(JScrollPane scrlPaneParent)
	{
		this.scrlPaneParent = scrlPaneParent;
	}

	public void registerOmniDataManager(OmniDataManager omniDataManager)
	{
		this.omniDataManager = omniDataManager;
	}
	
	/**
	 * Each repaint redraws the whole grid from current state, so setters only need to call
	 * repaint.
	 */
	public void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		updateScrollPane(graphics);
	}

	public void setRectangleColorMap(int[] newColorMapArray)
	{
		return;
	}

	public void updateScrollPane(Graphics graphics)
	{
		// Output numbers advance by one per cell across each row, then down: with startingOutput 1
		// and 5 columns, the second row starts at 6.
		int currentOutput = startingOutput;

		// Check for invalid row and column info
		if ((rows == -1) || (cols == -1) || (currentOutput == -1)) return;

		// Centres the grid using half the leftover space, or a 5-pixel margin when nothing is left
		// over: a 600-wide canvas with 5 columns leaves 600 − 480 = 120, giving an offset of 60; a
		// 300-high canvas with 4 rows leaves 300 − 216 = 84, giving 42.
		Dimension canvasSize = this.getSize();
		offsetWidth = canvasSize.width - (cols * RECT_WIDTH);
		offsetHeight = canvasSize.height - (rows * RECT_HEIGHT);
		
		if(offsetWidth > 0 )
		{
			offsetWidth /= 2;
		}
		else
		{
			offsetWidth = OFFSET_DEFAULT / 2;
		}
		
		if(offsetHeight > 0 )
		{
			offsetHeight /= 2;
		}
		else
		{
			offsetHeight = OFFSET_DEFAULT / 2;
		}

		// Loop through the rows and columns
		for (int yIndex = 0; yIndex < rows; yIndex++)
		{
			for (int xIndex = 0; xIndex < cols; xIndex++)
			{
				// Calculate the X and Y coordinates of the current rectangle and draw it
				int yDraw = (yIndex * RECT_HEIGHT) + offsetHeight;
				int xDraw = (xIndex * RECT_WIDTH) + offsetWidth;

				// Check to see if this is an edge rectangle
				boolean bLastRow = false;
				boolean bLastCol = false;

				if (yIndex == (rows - 1)) bLastRow = true;

				if (xIndex == (cols-1)) bLastCol = true;

				// A null colour tells drawRect to look up the window colour; the plain canvas
				// always passes white.
				Color rgb = Color.WHITE;
				if(isWindowCanvas() == true)
				{
					rgb = null;
				}
				drawRect(graphics, xDraw, yDraw, RECT_WIDTH, RECT_HEIGHT, currentOutput, bLastRow, bLastCol, rgb);

				currentOutput++;
			}
		}
	}

	/**
	 * Fills the whole cell black, then the colour inset by one pixel, which leaves a one-pixel
	 * black line on each cell's left and top edges. Shrinking the last row and column by one more
	 * pixel also leaves a black line on the grid's outer right and bottom edges. The size
	 * parameters shadow the static constants, so the decrements affect only this call.
	 */
	protected void drawRect(Graphics graphics, int xStart, int yStart, int RECT_WIDTH, int RECT_HEIGHT,
	                        int nextNumber, boolean bLastRow, boolean bLastCol, Color rgb)
	{
		// Draw the space between boxes in black
		graphics.setColor(Color.BLACK);
		graphics.fillRect(xStart, yStart, RECT_WIDTH, RECT_HEIGHT);

		String windowNum = "";

		if(rgb == null)
		{
			// nextNumber is the one-based output number; the colour lookup shifts it down by one,
			// but getWinNumForOutput below receives it unshifted.
			int winDefID = omniDataManager.getWindowNumber(nextNumber - 1); // get zero-based ID
			if(winDefID == OmniDataManager.UNINITIALIZED)
			{
				rgb = Color.WHITE;
			}
			else
			{
				// The window ID indexes the colour wheel directly, so IDs 0 to 32 map to the
				// colours added in the constructor.
				rgb = colorWheel.get(winDefID);
				int winNumForOutput = omniDataManager.getWinNumForOutput(nextNumber);
				if(winNumForOutput != OmniDataManager.UNINITIALIZED)
				{
					windowNum = LBL_WIN + Integer.toString(winNumForOutput);
				}
			}
		}
		
		graphics.setColor(rgb);

		// Draw the color rectangle
		if (bLastRow) RECT_HEIGHT --;
		if (bLastCol) RECT_WIDTH --;

		graphics.fillRect(xStart + 1, yStart + 1, RECT_WIDTH - 1, RECT_HEIGHT - 1);

		if(RgbUtils.isNull(windowNum) == false)
		{
			graphics.setColor(Color.WHITE);
			graphics.setFont(textFont);
			graphics.drawString(windowNum, xStart + 2, yStart + 15);
		}

		// Put the number in a text field
		graphics.setColor(Color.BLACK);
		graphics.setFont(textFont);
		// The output number sits about two thirds across and down the cell, at +64, +36 for a full
		// 96 × 54 cell.
		graphics.drawString(Integer.toString(nextNumber), xStart + (2*(RECT_WIDTH/3)), yStart + (2*(RECT_HEIGHT/3)));
	}

	/**
	 * With no scroll pane this returns the constructor size. Otherwise it starts from the viewport
	 * extent and grows each side to fit the grid plus two 10-pixel margins, or records a centring
	 * offset when the viewport is larger. For example, 4 rows need 216 + 20 = 236; a 300-high
	 * viewport keeps height 300 and sets offsetHeight to 32. updateScrollPane recomputes both
	 * offsets on every paint.
	 */
	private Dimension getPreferredDimension()
	{
		if(scrlPaneParent == null)
		{
			return(dimInitialCanvasSize);
		}
		
		Dimension dimViewport = scrlPaneParent.getViewport().getExtentSize();
		int height = rows * RECT_HEIGHT + 2 * OFFSET_DEFAULT;
		
		if(height > dimViewport.height)
		{
			dimViewport.height = height;
		}
		else
		{
			offsetHeight = (dimViewport.height - height) / 2;
		}
		
		int width = cols * RECT_WIDTH + 2 * OFFSET_DEFAULT;
		
		if(width > dimViewport.width)
		{
			dimViewport.width = width;
		}
		else
		{
			offsetWidth = (dimViewport.width - width) / 2;
		}
		
		return(dimViewport);
	}
	
	/**
	 * Calls the superclass so that it does not re-enter the overridden setPreferredSize below.
	 */
	private void setCurrentSize(Dimension dimInitialCanvasSize)
	{
		super.setPreferredSize(dimInitialCanvasSize);
	}
	
	/**
	 * Ignores its argument and always applies the size derived from the viewport and grid.
	 */
	public void setPreferredSize(Dimension dimInitialCanvasSize)
	{
		setCurrentSize(getPreferredDimension());
	}
	
	public Dimension getPreferredSize()
	{
		return(getPreferredDimension());
	}

	/**
	 * Adds a single offset on each axis: 5 columns with offsetWidth 60 give a width of 480 + 60 =
	 * 540.
	 */
	public void setPanelSizes()
	{
		RgbUtils.setSizes(this, cols * RECT_WIDTH + offsetWidth, rows * RECT_HEIGHT + offsetHeight);
	}
	
	public int getRows()
	{
		return rows;
	}

	/**
	 * Resizes the panel, pushes the new preferred size to the scroll pane's viewport when one is
	 * registered, then repaints; setCols and setStartingOutput below follow the same sequence.
	 */
	public void setRows(int rows)
	{
		this.rows = rows;
		setPanelSizes();
		
		if(scrlPaneParent != null)
		{
			scrlPaneParent.getViewport().setViewSize(getPreferredSize());
		}
		
		repaint();
	}

	public int getCols()
	{
		return cols;
	}

	public void setCols(int cols)
	{
		this.cols = cols;
		setPanelSizes();

		if(scrlPaneParent != null)
		{
			scrlPaneParent.getViewport().setViewSize(getPreferredSize());
		}
		
		repaint();
	}

	public int getStartingOutput()
	{
		return(startingOutput);
	}

	/**
	 * The grid size does not change here, but the repaint renumbers every cell from the new start.
	 */
	public void setStartingOutput(int outputStart)
	{
		startingOutput = outputStart;
		setPanelSizes();

		if(scrlPaneParent != null)
		{
			scrlPaneParent.getViewport().setViewSize(getPreferredSize());
		}
		
		repaint();
	}
	
	public boolean isWindowCanvas()
	{
		return(fIsWindowCanvas);
	}
	
	/**
	 * Does not repaint; the new mode shows on the next paint.
	 */
	public void setIsWindowCanvas(boolean fIsWindowCanvas)
	{
		this.fIsWindowCanvas = fIsWindowCanvas;
	}
}

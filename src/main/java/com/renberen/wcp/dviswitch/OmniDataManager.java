package com.renberen.wcp.dviswitch;

import com.renberen.gmodules.RgbUtils;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class OmniDataManager
{
	/**
	 * UNINITIALIZED has three uses: a not-set value, the marker for a free output in the occupancy
	 * table, and a no-filter argument to the search methods. UNUSABLE marks outputs outside the
	 * scaler block, which can never join a wall.
	 */
	public static int UNINITIALIZED = -1;
	public static int UNUSABLE = -999;
	/**
	 * Total number of switch outputs. Being static, it is overwritten by each constructor and
	 * shared by all instances.
	 */
	private static int maxOutputs
	    = OmniDataManager.UNINITIALIZED;
	/**
	 * Length of the longest run of scaler outputs. It also sizes arrayWallDefs, so it caps the
	 * number of wall ids.
	 */
	private static int maxWindows
	    = OmniDataManager.UNINITIALIZED;
	/**
	 * One entry per output, with output number n at index n − 1.
	 */
	private static OutputUse[] outputUseArray = null;
	/**
	 * One-based output number where the scaler run begins.
	 */
	private static int startingOutput
	    = OmniDataManager.UNINITIALIZED;
	private static int numOutputs
	    = OmniDataManager.UNINITIALIZED;
	/**
	 * Display definitions, with the entry for display id n expected at position n − 1.
	 */
	private static ArrayList<DisplayDefItem> arlstDisplayDefs
	    = null;
	/**
	 * Slot i holds the wall whose id is i + 1. A null slot means that wall id is free.
	 */
	private WallDefItem[] arrayWallDefs = null;
	private static String XML_FILE
	    = "Acme_OmniWall_Presets.xml";
	/**
	 * Directory path that openXMLFile joins to the drive letter taken from the user's home
	 * directory.
	 */
	private static String XML_DIR
	    = "\\Program Files\\Acme";
	/**
	 * Set by the first openXMLFile call and reused after that. renameXML clears it so the next
	 * call builds it again.
	 */
	private File xmlPresetFile = null;
	private SwitchCmdManager pSwitchCmdManager;
	private JFrame parentFrame
	    = null;
	/**
	 * Number of preset slots. It sizes the array readXMLPresets returns, so preset numbers run
	 * from 1 to this value.
	 */
	private int maxPresets
	    = 0;
	/**
	 * When false, getWindowDefinition returns null instead of creating a default window, and
	 * createLocalDefaultWallDefinition does not show its no-free-outputs dialog. getOutputInUse
	 * clears it only for the length of one lookup.
	 */
	private boolean fCreateWinDef
	    = true;
	private boolean fDelWinButtonUsed
	    = false;
	private static final String TITLE_DISPLAY_DEF_ERROR
	    = " DisplayDefinition Error ";
	private static final String TITLE_WALL_DEF_ERROR
	    = " Wall Definition Error ";
	private static final String MSG_NO_FREE_OUTPUTS = "All outputs have been allocated."
	    + "\n\nThere are no free outputs for use in subsequent Wall Definitions.";
	private static final String MSG_NO_FREE_WINDOWS = "All windows within this Wall Definition have been allocated."
	    + "\n\nThere are no free outputs for use in subsequent Window Definitions.";
	private static final String MSG_OK_TO_OVERWRITE
	    = " OK to overwrite this file?";
	private static final String MSG_CANNOT_EXPAND_WALL
	    = "Cannot expand wall to accomodate desired row/column setting.";
	private static final String MSG_WALL_COLLISION
	    = "Resized wall would collide with one or more existing walls.";
	private static final String MSG_WIN_DOES_NOT_FIT
	    = "Resized window does not fit within wall.";
	private static final String MSG_WINDOW_COLLISION
	    = "Resized window would collide with existing window.";
	private static final String TITLE_CANNOT_CREATE_WALL_DEF
	    = " Cannot Create New Wall Definition ";
	private static final String TITLE_CANNOT_CREATE_WINDOW_DEF
	    = " Cannot Create New Window Definition ";
	private static final String TITLE_DOWNLOAD_WALLDEF_ERROR
	    = " Error Download Wall Definitions ";
	private static final String TITLE_CONFIRMATION
	    = " Confirmation Required. ";
	private static final String TITLE_EXPORT_ERROR
	    = " Open XML File Error ";
	private static final String SPACE
	    = " ";
	private static final String VALUE_WALL_LBL
	    = "Wall ";
	
	/**
	 * Sets only the output count, the command manager and a new display list. It leaves the static
	 * occupancy table as it is and arrayWallDefs null.
	 */
	public OmniDataManager( int maxOutputs , SwitchCmdManager pSwitchCmdManager )
	{
		OmniDataManager.maxOutputs = maxOutputs;
		this.pSwitchCmdManager = pSwitchCmdManager;
		arlstDisplayDefs = new ArrayList<DisplayDefItem>();
	}
	
	/**
	 * pSwitchCmdManager must be assigned before findMaxScalerOutputs runs, because that method
	 * queries the switch through it.
	 */
	public OmniDataManager( int maxOutputs
	                        , int maxPresets
	                        , SwitchCmdManager pSwitchCmdManager
	                        , JFrame parentFrame )
	{
		this.pSwitchCmdManager = pSwitchCmdManager;
		OmniDataManager.maxOutputs = maxOutputs;
		BlockInfo maxBlockInfo = findMaxScalerOutputs( maxOutputs );
		// The scaler run length becomes the window limit and the size of the wall array, so there
		// are at most as many walls as there are scaler outputs.
		OmniDataManager.maxWindows = maxBlockInfo.getSize();
		startingOutput = maxBlockInfo.getStart();
		outputUseArray = new OutputUse[ maxOutputs ];
		arrayWallDefs = new WallDefItem[ maxWindows ];
		for ( int i = 0; i < maxOutputs; i++ )
		{
			// The wall array is usually shorter than the output count, so this guard keeps i
			// inside it.
			if ( i < arrayWallDefs.length )
				arrayWallDefs[ i ] = null;
			outputUseArray[ i ] = new OutputUse();
			// Outputs outside the scaler run become UNUSABLE in both columns. For example, a run
			// starting at output 3 with length 4 covers indices 2 to 5, so index i is marked when
			// i < 2 or i >= 6. If there are no scalers, start and size are both 0, the test i >=
			// −1 holds for every i, and every output is marked.
			if ( i < startingOutput - 1
				|| i >= startingOutput + maxWindows - 1 )
			{
				outputUseArray[ i ].setWallDefID( UNUSABLE );
				outputUseArray[ i ].setWinDefID( UNUSABLE );
			}
		}
		arlstDisplayDefs = new ArrayList<DisplayDefItem>();
		this.maxPresets = maxPresets;
		this.parentFrame = parentFrame;
	}
	
	/**
	 * Walks the one-letter terminal types, where "S" means scaler, and returns the first longest
	 * run as a one-based start and a length. For example, the types N S S N S S S give start 5 and
	 * size 3. When a later run only ties the best one, the earlier run stays because the
	 * comparison is strict.
	 */
	private BlockInfo findMaxScalerOutputs( int maxOutputs )
	{
		// The reply is split on single spaces and must yield at least maxOutputs tokens. With
		// fewer tokens, the loop throws ArrayIndexOutOfBoundsException.
		String[] terminalTypes = pSwitchCmdManager.getTerminalTypeStr(
		    true
		    , maxOutputs ).split( " " );
		BlockInfo largestBlock = new BlockInfo();
		boolean nonScalerFlag = true;
		int currentBlockSize = 0;
		int currentBlockStart = 0;
		for ( int i = 0; i < maxOutputs; i++ )
		{
			boolean fScaler = terminalTypes[ i ].equals( "S" );
			if ( fScaler )
			{
				currentBlockSize++;
				if ( nonScalerFlag )
				{
					currentBlockStart = i + 1;
					nonScalerFlag = false;
				}
				if ( !nonScalerFlag )
					if ( currentBlockSize > largestBlock.getSize() )
					{
						// Incrementing by one is enough. The current run grows one step at a time,
						// so the first time it beats the record it is exactly one longer, and it
						// stays level with the record from then on.
						largestBlock.incrementSize( 1 );
						largestBlock.setStart( currentBlockStart );
					}
			}
			else
			{
				nonScalerFlag = true;
				currentBlockSize = 0;
			}
		}
		return largestBlock;
	}
	
	/**
	 * Returns the longest run of outputs that OutputUse.isUnused accepts for wallDefID, starting
	 * at the one-based firstOutput. The start is one-based. Size 0 with start 0 means no run was
	 * found, and on a tie the earlier run wins.
	 */
	public BlockInfo findMaxFreeContiguousOutputs( int wallDefID
	                                               , int firstOutput )
	{
		BlockInfo maxFreeBlock = new BlockInfo();
		int freeOutputsInCurrentRange = 0;
		boolean isNotInABlock = true;
		int currentBlockStart
		    = OmniDataManager.UNINITIALIZED;
		// UNINITIALIZED, 0 and other negative values all mean "search from output 1".
		if ( firstOutput < 1 )
			firstOutput = 1;
		for ( int output = firstOutput - 1; output < outputUseArray.length; output++ )
		{
			boolean fUnused = outputUseArray[ output ].isUnused( wallDefID );
			if ( fUnused )
			{
				freeOutputsInCurrentRange++;
				if ( isNotInABlock )
				{
					isNotInABlock = false;
					currentBlockStart = output + 1;
				}
			}
			else
			{
				isNotInABlock = true;
				if ( freeOutputsInCurrentRange > maxFreeBlock.getSize() )
				{
					maxFreeBlock.setStart( currentBlockStart );
					maxFreeBlock.setSize( freeOutputsInCurrentRange );
				}
				freeOutputsInCurrentRange = 0;
			}
		}
		// A run that reaches the last output never meets the else branch above, so it is measured
		// here.
		if ( !isNotInABlock && freeOutputsInCurrentRange > maxFreeBlock.getSize() )
		{
			maxFreeBlock.setStart( currentBlockStart );
			maxFreeBlock.setSize( freeOutputsInCurrentRange );
		}
		return maxFreeBlock;
	}
	
	public BlockInfo findMaxFreeContiguousOutputs( int wallDefID )
	{
		return findMaxFreeContiguousOutputs( wallDefID, OmniDataManager.UNINITIALIZED );
	}
	
	/**
	 * Scans from output 1 and stops at the first output that isUnusedWinDef accepts for this wall.
	 * That output is returned as a block of size 1. Size 0 means there is none.
	 */
	public BlockInfo findMaxFreeContiguousWindows( int wallDefID
	                                               , int firstOutput )
	{
		BlockInfo maxFreeBlock = new BlockInfo();
		boolean doCheckNextWindow = true;
		for ( int output = 0; doCheckNextWindow
			&& output < outputUseArray.length; output++ )
		{
			boolean fUnusedWindow
			    = outputUseArray[ output ].isUnusedWinDef( wallDefID );
			if ( fUnusedWindow )
			{
				maxFreeBlock.setSize( 1 );
				maxFreeBlock.setStart( output + 1 );
				doCheckNextWindow = false;
				break;
			}
		}
		return maxFreeBlock;
	}
	
	/**
	 * Rebuilds the table entries for one wall. It first frees everything the wall held, which
	 * drops outputs from an older shape. Then it claims rows × columns consecutive outputs from
	 * the wall's starting output, with their window ids reset. Last, it marks each window's listed
	 * outputs, so the window marks are not overwritten by the wall pass. For example, start 5 with
	 * a 2 × 3 wall claims outputs 5 to 10. The starting output plus the area minus one must not
	 * pass maxOutputs.
	 */
	public void updateOutputUse( WallDefItem wallDefItem )
	{
		int wallDefID = wallDefItem.getWallDefId();
		deleteFromOutputUse( wallDefID );
		int rows = wallDefItem.getRows();
		int columns = wallDefItem.getColumns();
		int numberOfOutputsThisWall = rows * columns;
		int outputNumber = wallDefItem.getStartingOutput();
		for ( int wallOutput = 0; wallOutput < numberOfOutputsThisWall; wallOutput++ )
		{
			outputUseArray[ wallOutput + outputNumber - 1 ].setWallDefID( wallDefID );
			outputUseArray[ wallOutput + outputNumber - 1 ].setWinDefID( UNINITIALIZED );
		}
		ArrayList<WindowDefItem> winDefs = wallDefItem.getAlWinDef();
		if ( winDefs != null && winDefs.size() > 0 )
			for ( WindowDefItem win : winDefs )
			{
				Vector<Integer> windowOutputs = win.getOutputs();
				int windowNumber = win.getWindowId();
				for ( Integer windowOutput : windowOutputs )
				{
					int wallOutput = windowOutput.intValue();
					// Window outputs are one-based output numbers, unlike the zero-based loop
					// counter above.
					outputUseArray[ wallOutput - 1 ].setWinDefID( windowNumber );
				}
			}
	}
	
	/**
	 * Clears the window's earlier marks within this wall, then writes both the wall id and the
	 * window id on each output the window lists. An output outside the wall therefore becomes
	 * owned by the wall as well.
	 */
	public void updateOutputUseWinDef( int wallDefID , WindowDefItem winDef )
	{
		int windowNumber = winDef.getWindowId();
		deleteFromOutputUseWinDef( wallDefID, windowNumber );
		Vector<Integer> windowOutputs = winDef.getOutputs();
		for ( Integer windowOutput : windowOutputs )
		{
			int outputNumber = windowOutput.intValue();
			outputUseArray[ outputNumber - 1 ]
			    .setWallDefID( wallDefID );
			outputUseArray[ outputNumber - 1 ].setWinDefID( windowNumber );
		}
	}
	
	/**
	 * Frees every output owned by the wall. For a positive wall id, UNUSABLE entries never match
	 * and stay unusable.
	 */
	private void deleteFromOutputUse( int wallDefID )
	{
		for ( int i = 0; i < outputUseArray.length; i++ )
		{
			if ( outputUseArray[ i ].getWallDefID() == wallDefID )
			{
				outputUseArray[ i ].setWallDefID( OmniDataManager.UNINITIALIZED );
				outputUseArray[ i ].setWinDefID( OmniDataManager.UNINITIALIZED );
			}
		}
	}
	
	/**
	 * Clears only the window id, so the outputs stay owned by the wall and become free for other
	 * windows in it.
	 */
	private void deleteFromOutputUseWinDef( int wallDefID , int windowNumber )
	{
		for ( int i = 0; i < outputUseArray.length; i++ )
		{
			if ( outputUseArray[ i ].getWallDefID() == wallDefID
				&& outputUseArray[ i ].getWinDefID() == windowNumber )
				outputUseArray[ i ].setWinDefID( UNINITIALIZED );
		}
	}
	
	/**
	 * Lists, as strings, every one-based starting output where numberOfOutputsThisWall consecutive
	 * outputs are free for this wall. firstOutput is a zero-based table index for
	 * findNextUnusedBlock. Returns null when no start fits.
	 */
	public String[] getUsableOutputList( int numberOfOutputsThisWall
	                                     , int wallDefID )
	{
		String usableoutputsLST = "";
		int firstOutput = 0;
		while ( firstOutput < outputUseArray.length )
		{
			BlockInfo blockInfo = findNextUnusedBlock( numberOfOutputsThisWall
			                                           , firstOutput
			                                           , wallDefID );
			if ( blockInfo.getSize() > 0 )
			{
				int blockStart = blockInfo.getStart();
				int blockSize = blockInfo.getSize();
				// Every start that leaves room for the whole wall inside the run is listed. For
				// example, a run starting at 3 with length 5 and a wall of 3 outputs lists 3, 4
				// and 5.
				for ( int output = blockStart; output < blockStart + 1 + blockSize
					- numberOfOutputsThisWall; output++ )
				{
					usableoutputsLST += output + SPACE;
				}
				// Read as a zero-based index, this points one output past the run's end. The
				// output right after the run was found to be in use, so skipping it loses no
				// start.
				firstOutput = blockStart + blockInfo.getSize();
			}
			else
			{
				// Reached only when no long-enough run remains before the end of the table.
				// Stepping forward by the wall size moves toward the loop bound.
				firstOutput += numberOfOutputsThisWall;
			}
		}
		if ( RgbUtils.isNull( usableoutputsLST ) )
			return null;
		return usableoutputsLST.trim().split( SPACE );
	}
	
	/**
	 * Works like getUsableOutputList, but uses the window test isUnusedWinDef for winDefID inside
	 * wallDefID and stops completely at the first failed search. The split without trim still
	 * gives no empty last element, because String.split drops trailing empty strings.
	 */
	public String[] getUsableOutputListWinDef( int numberOfOutputsThisWall
	                                           , int wallDefID
	                                           , int winDefID )
	{
		String usableoutputsLST = "";
		int firstOutput = 0;
		while ( firstOutput < maxOutputs )
		{
			BlockInfo blockInfo = findNextUnusedBlockWinDef( numberOfOutputsThisWall
			                                                 , firstOutput
			                                                 , wallDefID
			                                                 , winDefID );
			if ( blockInfo.getSize() > 0 )
			{
				int blockStart = blockInfo.getStart();
				int blockSize = blockInfo.getSize();
				for ( int output = blockStart; output < blockStart + 1 + blockSize
					- numberOfOutputsThisWall; output++ )
				{
					usableoutputsLST += output + SPACE;
				}
				firstOutput = blockStart + blockInfo.getSize();
			}
			else
			{
				firstOutput = maxOutputs + 1;
			}
		}
		if ( RgbUtils.isNull( usableoutputsLST ) )
			return null;
		return usableoutputsLST.split( SPACE );
	}
	
	/**
	 * Starting at the zero-based firstOutput, skips outputs in use, measures each free run and
	 * returns the first run at least blockSize long, as a one-based start and the full run length.
	 * Shorter runs are stepped over. For example, the pattern free, free, used, free, free, free
	 * with blockSize 3 gives start 4 and size 3. Size 0 means the end was reached first.
	 */
	public BlockInfo findNextUnusedBlock( int blockSize
	                                      , int firstOutput
	                                      , int wallDefID )
	{
		int currentOutputNumber = firstOutput;
		boolean keepLooking = true;
		int freeBlockSize = 0;
		BlockInfo nextFreeBlock = new BlockInfo();
		do
		{
			while ( currentOutputNumber < maxOutputs
				&& !outputUseArray[ currentOutputNumber ].isUnused( wallDefID ) )
			{
				currentOutputNumber++;
			}
			if ( currentOutputNumber >= maxOutputs )
				return nextFreeBlock;
			freeBlockSize = 1;
			int blockStart = currentOutputNumber;
			currentOutputNumber++;
			while ( currentOutputNumber < maxOutputs
				&& outputUseArray[ currentOutputNumber ].isUnused( wallDefID ) )
			{
				freeBlockSize++;
				currentOutputNumber++;
			}
			if ( freeBlockSize >= blockSize )
			{
				nextFreeBlock.setSize( freeBlockSize );
				nextFreeBlock.setStart( blockStart + 1 );
				keepLooking = false;
			}
		}
		while ( keepLooking );
		return nextFreeBlock;
	}
	
	/**
	 * Works like findNextUnusedBlock, but tests each output with isUnusedWinDef for the given
	 * window and wall.
	 */
	public BlockInfo findNextUnusedBlockWinDef( int blockSize
	                                            , int firstOutput
	                                            , int wallDefID
	                                            , int winDefID )
	{
		int currentOutputNumber = firstOutput;
		boolean keepLooking = true;
		int freeBlockSize = 0;
		BlockInfo nextFreeBlock = new BlockInfo();
		do
		{
			while ( currentOutputNumber < maxOutputs
				&& !outputUseArray[ currentOutputNumber ]
				    .isUnusedWinDef( winDefID, wallDefID ) )
			{
				currentOutputNumber++;
			}
			if ( currentOutputNumber >= maxOutputs )
				return nextFreeBlock;
			freeBlockSize = 1;
			int blockStart = currentOutputNumber;
			currentOutputNumber++;
			while ( currentOutputNumber < maxOutputs
				&& outputUseArray[ currentOutputNumber ]
				    .isUnusedWinDef( winDefID, wallDefID ) )
			{
				freeBlockSize++;
				currentOutputNumber++;
			}
			if ( freeBlockSize >= blockSize )
			{
				nextFreeBlock.setSize( freeBlockSize );
				nextFreeBlock.setStart( blockStart + 1 );
				keepLooking = false;
			}
		}
		while ( keepLooking );
		return nextFreeBlock;
	}
	
	/**
	 * Asks each output with isUnused() called without a wall id and stops at the first one it
	 * accepts.
	 */
	public boolean hasFreeOutput()
	{
		for ( int output = 0; output < maxOutputs; output++ )
		{
			if ( outputUseArray[ output ].isUnused() )
				return true;
		}
		return false;
	}
	
	public boolean hasFreeWindowOutput( int wallDefID )
	{
		for ( int output = 0; output < maxOutputs; output++ )
		{
			if ( outputUseArray[ output ].isUnusedWinDef( wallDefID ) )
				return true;
		}
		return false;
	}
	
	/**
	 * IN means the output carries a window routed from the queried input. OUT means a wall owns
	 * the output. UNUSED covers free and unusable outputs.
	 */
	public enum PORT_USE_TYPE
	{
		IN, OUT, UNUSED
	}
	
	/**
	 * Takes a zero-based output and a zero-based input port. The port is compared with the
	 * window's one-based route as inputPort + 1. When inputPort is UNINITIALIZED, the range check
	 * is skipped and the IN test compares the route with 0.
	 */
	public PORT_USE_TYPE getOutputInUse( int output , int inputPort )
	{
		PORT_USE_TYPE inputOutputType = PORT_USE_TYPE.UNUSED;
		if ( outputUseArray == null
			|| ( ( inputPort != OmniDataManager.UNINITIALIZED )
			    && ( output < 0 || output > outputUseArray.length - 1 || inputPort < 0 || inputPort > outputUseArray.length - 1 ) ) )
			return inputOutputType;
		int wallDefID = outputUseArray[ output ].getWallDefID();
		int winDefID = outputUseArray[ output ].getWinDefID();
		if ( winDefID > 0 )
		{
			// The flag is cleared around the lookup so a missing window returns null instead of a
			// new default window being created and stored during a query. It also silences the
			// no-outputs dialog if getWallDefinition has to create a wall. The flag is restored
			// right after.
			fCreateWinDef = false;
			WindowDefItem winDefItem = getWindowDefinition( wallDefID, winDefID );
			fCreateWinDef = true;
			if ( winDefItem != null )
			{
				if ( winDefItem.getInputWinRoute() == inputPort + 1 )
				{
					return PORT_USE_TYPE.IN;
				}
			}
		}
		// Wall ids are positive. Free (−1) and unusable (−999) outputs fall through to UNUSED.
		if ( wallDefID > 0 )
		{
			return PORT_USE_TYPE.OUT;
		}
		return inputOutputType;
	}
	
	/**
	 * Zero-based output. It reports only wall ownership and never IN.
	 */
	public PORT_USE_TYPE getOutputInUse( int output )
	{
		PORT_USE_TYPE inputOutputType = PORT_USE_TYPE.UNUSED;
		if ( output < 0 || output > outputUseArray.length - 1 )
			return inputOutputType;
		int wallDefID = outputUseArray[ output ].getWallDefID();
		if ( wallDefID > 0 )
		{
			return PORT_USE_TYPE.OUT;
		}
		return inputOutputType;
	}
	
	/**
	 * Takes a zero-based output with no range check. It is true for outputs owned by a wall and
	 * for free outputs, and false only for UNUSABLE ones.
	 */
	public boolean isOutputReserved( int output )
	{
		if ( outputUseArray == null )
			return false;
		int wallDefID = outputUseArray[ output ].getWallDefID();
		return wallDefID > 0 || wallDefID == UNINITIALIZED;
	}
	
	/**
	 * Any negative wall id counts as unused, so UNUSABLE outputs are reported as true along with
	 * free ones.
	 */
	public boolean[] getFUnusedOutputs()
	{
		boolean[] fUnused = new boolean[ outputUseArray.length ];
		for ( int i = 0; i < outputUseArray.length; i++ )
			fUnused[ i ] = ( outputUseArray[ i ].getWallDefID() < 0 );
		return fUnused;
	}
	
	/**
	 * Lowest free wall id, which is one-based. Returns −1 when all maxWindows slots are taken.
	 */
	public int findFirstAvailableWallDefID()
	{
		for ( int i = 0; i < arrayWallDefs.length; i++ )
		{
			if ( arrayWallDefs[ i ] == null )
			{
				return i + 1;
			}
		}
		return ( -1 );
	}
	
	public int findFirstUsedWallDefID()
	{
		for ( int i = 0; i < arrayWallDefs.length; i++ )
		{
			if ( arrayWallDefs[ i ] != null )
			{
				return i + 1;
			}
		}
		return ( -1 );
	}
	
	/**
	 * Window ids are shared by all walls. Every id found anywhere in the table is marked, and the
	 * lowest unmarked id is returned. For example, ids 1, 2 and 4 in use give 3. Every window id
	 * in the table must lie between 1 and maxOutputs, or the marking step goes out of bounds.
	 * Returns UNINITIALIZED when every id is taken.
	 */
	public static int findFirstAvailableWindowDefID()
	{
		boolean[] fWinDefUsed = new boolean[ maxOutputs ];
		for ( int i = 0; i < fWinDefUsed.length; i++ )
		{
			fWinDefUsed[ i ] = false;
		}
		for ( int i = 0; i < outputUseArray.length; i++ )
		{
			int windowDefNumber = outputUseArray[ i ].getWinDefID();
			if ( windowDefNumber != UNUSABLE && windowDefNumber != UNINITIALIZED )
				fWinDefUsed[ windowDefNumber - 1 ] = true;
		}
		for ( int i = 0; i < fWinDefUsed.length; i++ )
		{
			if ( !fWinDefUsed[ i ] )
			{
				return i + 1;
			}
		}
		return OmniDataManager.UNINITIALIZED;
	}
	
	public static int getMaxOutputs()
	{
		return maxOutputs;
	}
	
	public static int getStartingOutput()
	{
		return startingOutput;
	}
	
	/**
	 * Shape for the longest free run from output 1, using UNINITIALIZED as the wall id for the
	 * free test.
	 */
	public int[] getInitialWallSize()
	{
		int[] wallSize = getInitialWallSize( findMaxFreeContiguousOutputs(
		    OmniDataManager.UNINITIALIZED
		    , OmniDataManager.UNINITIALIZED ).getSize() );
		return wallSize;
	}
	
	/**
	 * Maps an output count to {rows, columns} whose product never exceeds the count. Counts that
	 * have no good grid round down, so 7 gives 2 × 3 = 6, 13 gives 3 × 4 = 12 and 23 gives 2 × 11
	 * = 22. Any count outside 0 to 32 falls to the {0, 0} default.
	 */
	public int[] getInitialWallSize( int size )
	{
		int[] initialWallSize = new int[] { 0, 0 };
		switch ( size )
		{
			case 0:
				initialWallSize = new int[] { 0, 0 };
				break;
			case 1:
				initialWallSize = new int[] { 1, 1 };
				break;
			case 2:
				initialWallSize = new int[] { 1, 2 };
				break;
			case 3:
				initialWallSize = new int[] { 1, 3 };
				break;
			case 4:
				initialWallSize = new int[] { 2, 2 };
				break;
			case 5:
				initialWallSize = new int[] { 2, 2 };
				break;
			case 6:
				initialWallSize = new int[] { 2, 3 };
				break;
			case 7:
				initialWallSize = new int[] { 2, 3 };
				break;
			case 8:
				initialWallSize = new int[] { 2, 4 };
				break;
			case 9:
				initialWallSize = new int[] { 3, 3 };
				break;
			case 10:
				initialWallSize = new int[] { 2, 5 };
				break;
			case 11:
				initialWallSize = new int[] { 2, 5 };
				break;
			case 12:
				initialWallSize = new int[] { 3, 4 };
				break;
			case 13:
				initialWallSize = new int[] { 3, 4 };
				break;
			case 14:
				initialWallSize = new int[] { 2, 7 };
				break;
			case 15:
				initialWallSize = new int[] { 3, 5 };
				break;
			case 16:
				initialWallSize = new int[] { 4, 4 };
				break;
			case 17:
				initialWallSize = new int[] { 4, 4 };
				break;
			case 18:
				initialWallSize = new int[] { 3, 6 };
				break;
			case 19:
				initialWallSize = new int[] { 3, 6 };
				break;
			case 20:
				initialWallSize = new int[] { 4, 5 };
				break;
			case 21:
				initialWallSize = new int[] { 4, 5 };
				break;
			case 22:
				initialWallSize = new int[] { 2, 11 };
				break;
			case 23:
				initialWallSize = new int[] { 2, 11 };
				break;
			case 24:
				initialWallSize = new int[] { 4, 6 };
				break;
			case 25:
				initialWallSize = new int[] { 5, 5 };
				break;
			case 26:
				initialWallSize = new int[] { 2, 13 };
				break;
			case 27:
				initialWallSize = new int[] { 3, 9 };
				break;
			case 28:
				initialWallSize = new int[] { 4, 7 };
				break;
			case 29:
				initialWallSize = new int[] { 4, 7 };
				break;
			case 30:
				initialWallSize = new int[] { 5, 6 };
				break;
			case 31:
				initialWallSize = new int[] { 5, 6 };
				break;
			case 32:
				initialWallSize = new int[] { 4, 8 };
				break;
				
		}
		return initialWallSize;
	}
	
	/**
	 * Sends the definition to the switch first. A failed download only shows a dialog, and local
	 * storage still goes ahead. Then the entry with the same id is replaced at position id − 1, or
	 * the new item is inserted there. Insertion needs id − 1 ≤ the list size, and an out-of-range
	 * index is caught and printed.
	 */
	public void storeDisplayDefItem( DisplayDefItem displayDefItem )
	{
		downloadDisplayDefItem( displayDefItem );
		int index = displayDefItem.getDisplayId() - 1;
		boolean fAdded = false;
		try
		{
			for ( DisplayDefItem displayDef : arlstDisplayDefs )
			{
				if ( displayDef.getDisplayId() == displayDefItem.getDisplayId() )
				{
					arlstDisplayDefs.set( index, displayDefItem );
					fAdded = true;
					break;
				}
			}
			if ( !fAdded )
			{
				arlstDisplayDefs.add( index, displayDefItem );
			}
		}
		catch ( Exception e )
		{
			System.out.println( "storeDisplayDefItemLocal() called on DefItem "
			                    + displayDefItem.getDisplayId() );
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a new DisplayDefItem built from the stored fields, so changes by the caller leave
	 * the list untouched. Returns null for ids outside 1 to the list size.
	 */
	public DisplayDefItem getDisplayDefinition( int displayID )
	{
		if ( displayID < 1 || displayID > arlstDisplayDefs.size() )
			return null;
		DisplayDefItem displayDefReference = arlstDisplayDefs.get( displayID - 1 );
		DisplayDefItem displayDef = new DisplayDefItem(
		    displayDefReference.getDisplayId()
		    , displayDefReference.getHDim()
		    , displayDefReference.getVDim()
		    , displayDefReference.getTopBezel()
		    , displayDefReference.getBottomBezel()
		    , displayDefReference.getLeftBezel()
		    , displayDefReference.getRightBezel()
		    , displayDefReference.getTimingId() );
		return displayDef;
	}
	
	public void downloadDisplayDefItem( DisplayDefItem displayDefItem )
	{
		String[] result = pSwitchCmdManager.downLoadDisplayDefinition( displayDefItem );
		handleErrorMsg( result, TITLE_DISPLAY_DEF_ERROR );
	}
	
	/**
	 * For each stored wall, sends its display definition and then the wall definition, and only
	 * after both reports any error replies.
	 */
	public void downloadOmniWallCommands()
	{
		String[] displayResult = null;
		String[] wallDefResult = null;
		for ( int i = 0; i < arrayWallDefs.length; i++ )
		{
			WallDefItem wallDefItem = null;
			wallDefItem = arrayWallDefs[ i ];
			if ( wallDefItem != null )
			{
				DisplayDefItem displayDefItem;
				int displayID = wallDefItem.getDisplayId();
				displayDefItem = getDisplayDefinition( displayID );
				displayResult = pSwitchCmdManager.downLoadDisplayDefinition( displayDefItem );
				wallDefResult = pSwitchCmdManager.downLoadWallDefinition( wallDefItem );
				handleErrorMsg( displayResult, TITLE_DISPLAY_DEF_ERROR );
				handleErrorMsg( wallDefResult, TITLE_DOWNLOAD_WALLDEF_ERROR );
			}
		}
	}
	
	/**
	 * Shows nothing when RgbUtils.isNull accepts the array. Otherwise the lines are joined with
	 * newlines into one modal error dialog.
	 */
	public void handleErrorMsg( String[] msgary , String title )
	{
		if ( !RgbUtils.isNull( msgary ) )
		{
			String msg = "";
			for ( int i = 0; i < msgary.length; i++ )
			{
				if ( i != 0 )
					msg += "\n";
				msg += msgary[ i ];
			}
			JOptionPane.showMessageDialog( parentFrame
			                               , msg
			                               , title
			                               , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
	 * Reads displays 1 to maxOutputs from the switch. A null reply counts as a download error and
	 * the loop goes on. A first line containing "NOT FOUND", in any case, makes the method return
	 * false at once. Every other reply is parsed and stored, which also sends it back to the
	 * switch through storeDisplayDefItem. Returns true only when no reply was null.
	 */
	public boolean getDefaultDisplayDefinitions()
	{
		int maxOutputs = OmniDataManager.getMaxOutputs();
		boolean fDownloadError = false;
		for ( int display = 0; display < maxOutputs; display++ )
		{
			String[] displayDef = pSwitchCmdManager.readDisplayDefinition( display + 1 );
			if ( displayDef == null )
			{
				fDownloadError = true;
			}
			else
			{
				if ( !RgbUtils.isNull( displayDef[ 0 ] )
					&& displayDef[ 0 ].toUpperCase().contains( "NOT FOUND" ) )
				{
					return false;
				}
				parseAndStore( display + 1, displayDef );
			}
		}
		return !fDownloadError;
	}
	
	/**
	 * Reads fixed positions in the reply. Entry 2 holds the horizontal size at parameter 3 and the
	 * vertical size at parameter 8. Entry 3 holds the left bezel at 4 and the top bezel at 10.
	 * Entry 4 holds the right bezel at 4 and the bottom bezel at 10. Entry 5 holds the timing id
	 * at 3. The reply needs at least six entries.
	 */
	public void parseAndStore( int displayID , String[] displayDef )
	{
		DisplayDefItem displayDefItem;
		int HDim, VDim, leftBezel, rightBezel, topBezel, bottomBezel, timingID;
		String param;
		HDim = UNINITIALIZED;
		VDim = UNINITIALIZED;
		leftBezel = UNINITIALIZED;
		rightBezel = UNINITIALIZED;
		topBezel = UNINITIALIZED;
		bottomBezel = UNINITIALIZED;
		timingID = UNINITIALIZED;
		param = RgbUtils.getParmN( displayDef[ 2 ], 3 );
		// A missing size or bezel parameter leaves that value UNINITIALIZED. A present but
		// non-numeric one throws NumberFormatException.
		if ( !RgbUtils.isNull( param ) )
			HDim = Integer.parseInt( param );
		param = RgbUtils.getParmN( displayDef[ 2 ], 8 );
		if ( !RgbUtils.isNull( param ) )
			VDim = Integer.parseInt( param );
		param = RgbUtils.getParmN( displayDef[ 3 ], 4 );
		if ( !RgbUtils.isNull( param ) )
			leftBezel = Integer.parseInt( param );
		param = RgbUtils.getParmN( displayDef[ 3 ], 10 );
		if ( !RgbUtils.isNull( param ) )
			topBezel = Integer.parseInt( param );
		param = RgbUtils.getParmN( displayDef[ 4 ], 4 );
		if ( !RgbUtils.isNull( param ) )
			rightBezel = Integer.parseInt( param );
		param = RgbUtils.getParmN( displayDef[ 4 ], 10 );
		if ( !RgbUtils.isNull( param ) )
			bottomBezel = Integer.parseInt( param );
		param = RgbUtils.getParmN( displayDef[ 5 ], 3 );
		// The timing id has no null check, so a missing or non-numeric value throws
		// NumberFormatException.
		timingID = Integer.parseInt( param );
		displayDefItem = new DisplayDefItem( displayID
		                                     , HDim
		                                     , VDim
		                                     , topBezel
		                                     , bottomBezel
		                                     , leftBezel
		                                     , rightBezel
		                                     , timingID );
		storeDisplayDefItem( displayDefItem );
	}
	
	/**
	 * Inserts a default definition at position id − 1 without sending it to the switch, so id − 1
	 * must not exceed the current list size.
	 */
	public void createAndStoreLocalDefaultDisplayDefinition( int displayID )
	{
		DisplayDefItem displayDefItem;
		displayDefItem = new DisplayDefItem( displayID );
		arlstDisplayDefs.add( displayID - 1, displayDefItem );
	}
	
	public int getNumberOfSavedDisplayDefinitions()
	{
		return arlstDisplayDefs.size();
	}
	
	/**
	 * A wall with no windows gets a default window first. It uses the next free global window id,
	 * the wall's first output, the default route and fill scaling. The window is stored in the
	 * wall before storeWallDefinitionLocal, so the stored wall includes it and the table rebuild
	 * marks it.
	 */
	public void storeSaveWallDefinition( WallDefItem wallDefItem )
	{
		Object[] windowDefs = wallDefItem.getStoredWinDefs();
		if ( windowDefs == null || windowDefs.length == 0 )
		{
			WindowDefItem firstWindowDefItem = new WindowDefItem(findFirstAvailableWindowDefID()
			                                                     , wallDefItem
			                                                     , wallDefItem.getDisplayId()
			                                                     , 1
			                                                     , 1
			                                                     , WindowDefItem.getDefaultWinRoute()
			                                                     , wallDefItem.getStartingOutput()
			                                                     , LinxDVI.VALUE_SCALING_FILL );
			wallDefItem.storeWinDef( firstWindowDefItem );
			updateOutputUseWinDef( wallDefItem.getWallDefId(), firstWindowDefItem );
		}
		storeWallDefinitionLocal( wallDefItem );
	}
	
	/**
	 * Puts a new WallDefItem built from the argument in slot id − 1 and rebuilds the table from
	 * the argument. The wall id must lie between 1 and maxWindows.
	 */
	public void storeWallDefinitionLocal( WallDefItem wallDefItem )
	{
		int wallDef = wallDefItem.getWallDefId() - 1;
		arrayWallDefs[ wallDef ] = null;
		arrayWallDefs[ wallDef ] = new WallDefItem( wallDefItem );
		updateOutputUse( wallDefItem );
	}
	
	/**
	 * Places a wall at the start of the longest free run, with the shape getInitialWallSize gives
	 * for the run length. For example, a run of 7 starting at output 9 becomes a 2 × 3 wall on
	 * outputs 9 to 14. With no free run it returns null, after a dialog unless fCreateWinDef is
	 * false. A new wall is also stored.
	 */
	public WallDefItem createLocalDefaultWallDefinition( int wallDefID )
	{
		BlockInfo blockInfo = findMaxFreeContiguousOutputs(
		    OmniDataManager.UNINITIALIZED
		    , OmniDataManager.UNINITIALIZED );
		int maxBlockSize = blockInfo.getSize();
		int startingOutput = blockInfo.getStart();
		int[] wallDimensions = getInitialWallSize( maxBlockSize );
		WallDefItem wallDefItem = null;
		if ( maxBlockSize == 0 )
		{
			if ( fCreateWinDef )
			{
				JOptionPane.showMessageDialog( parentFrame
				                               , MSG_NO_FREE_OUTPUTS
				                               , TITLE_CANNOT_CREATE_WALL_DEF
				                               , JOptionPane.WARNING_MESSAGE );
				// Returns focus to the main frame after the modal dialog closes.
				parentFrame.requestFocus();
			}
			return wallDefItem;
		}
		wallDefItem = new WallDefItem( wallDefID
		                               , 1
		                               , wallDimensions[ 0 ]
		                               , wallDimensions[ 1 ]
		                               , startingOutput );
		storeWallDefinitionLocal( wallDefItem );
		return wallDefItem;
	}
	
	/**
	 * Puts a new window numbered winNumber on the first output free for windows in this wall, then
	 * stores it in the wall and the table. With no free output it shows a warning and returns
	 * null.
	 */
	public WindowDefItem createDefaultWindowDefinition( WallDefItem wallDefItem
	                                                    , int winNumber )
	{
		BlockInfo blockInfo = findMaxFreeContiguousWindows(
		    wallDefItem.getWallDefId()
		    , OmniDataManager.UNINITIALIZED );
		int maxBlockSize = blockInfo.getSize();
		int startingOutput = blockInfo.getStart();
		int[] wallDimensions = getInitialWallSize( maxBlockSize );
		WindowDefItem windowDefItem = null;
		if ( maxBlockSize == 0 )
		{
			JOptionPane.showMessageDialog( parentFrame
			                               , MSG_NO_FREE_WINDOWS
			                               , TITLE_CANNOT_CREATE_WINDOW_DEF
			                               , JOptionPane.WARNING_MESSAGE );
			parentFrame.requestFocus();
			return windowDefItem;
		}
		windowDefItem = new WindowDefItem( winNumber
		                                   , wallDefItem
		                                   , wallDefItem.getDisplayId()
		                                   , 1
		                                   , 1
		                                   , WindowDefItem.getDefaultWinRoute()
		                                   , startingOutput
		                                   , LinxDVI.VALUE_SCALING_FILL );
		storeWindowDefinition( wallDefItem, windowDefItem );
		return windowDefItem;
	}
	
	public int getWallDefinitionCount()
	{
		int count = 0;
		for ( int i = 0; i < arrayWallDefs.length; i++ )
			if ( arrayWallDefs[ i ] != null )
				count++;
		return count;
	}
	
	/**
	 * Stored wall ids as strings in ascending order. Returns null when there are no walls.
	 */
	public String[] getWallDefinitionList( boolean noop )
	{
		int numberOfWalls = getWallDefinitionCount();
		if ( numberOfWalls < 1 )
			return null;
		String[] wallDefIDArray = new String[ numberOfWalls ];
		int count = 0;
		for ( int i = 0; i < arrayWallDefs.length; i++ )
			if ( arrayWallDefs[ i ] != null )
			{
				wallDefIDArray[ count ] = String.valueOf( i + 1 );
				count++;
			}
		return wallDefIDArray;
	}
	
	/**
	 * Returns 0 for a null wall or when the wall returns no array of stored windows.
	 */
	public int getNumberOfSavedWindowDefinitions( WallDefItem wallDefItem )
	{
		if ( wallDefItem == null )
			return 0;
		Object[] windowDefs = wallDefItem.getStoredWinDefs();
		if ( windowDefs == null )
			return 0;
		return windowDefs.length;
	}
	
	public int getNumberOfSavedWallDefinitions()
	{
		int count = 0;
		for ( int i = 0; i < arrayWallDefs.length; i++ )
			if ( arrayWallDefs[ i ] != null )
				count++;
		return count;
	}
	
	/**
	 * Window ids as strings, in the order the wall returns them.
	 */
	public String[] getSavedWindowDefinitionList( WallDefItem wallDefItem )
	{
		int numberOfWindows = getNumberOfSavedWindowDefinitions( wallDefItem );
		if ( numberOfWindows < 1 )
			return null;
		Object[] windowDefs = wallDefItem.getStoredWinDefs();
		int count = 0;
		String[] windowDefIDArray = new String[ numberOfWindows ];
		for ( int i = 0; i < numberOfWindows; i++ )
		{
			windowDefIDArray[ count ] = String
			    .valueOf( ( (WindowDefItem)windowDefs[ i ] )
			        .getWindowId() );
			count++;
		}
		return windowDefIDArray;
	}
	
	/**
	 * Returns a copy of the stored wall, or null. Unlike getWallDefinition, it never creates one.
	 */
	public WallDefItem loadNewWallDefinition( int wallDefID )
	{
		if ( arrayWallDefs[ wallDefID - 1 ] == null )
			return null;
		return new WallDefItem( arrayWallDefs[ wallDefID - 1 ] );
	}
	
	/**
	 * The id is range-checked against maxOutputs, but the wall array has only maxWindows slots, so
	 * ids must also stay at or below maxWindows. An empty slot creates and stores a default wall,
	 * which may be null if no outputs are free. A stored wall is returned as a fresh item loaded
	 * from it.
	 */
	public WallDefItem getWallDefinition( int wallDefID )
	{
		if ( ( wallDefID < 1 ) || ( wallDefID > maxOutputs ) )
		{
			Exception e = new Exception(
			    "getDisplayDefinition() called with illegal argument: "
			        + wallDefID );
			e.printStackTrace();
			return null;
		}
		WallDefItem wallDefItem = new WallDefItem();
		if ( arrayWallDefs[ wallDefID - 1 ] == null )
		{
			wallDefItem = createLocalDefaultWallDefinition( wallDefID );
		}
		else
		{
			wallDefItem.loadFrom( arrayWallDefs[ wallDefID - 1 ] );
		}
		return wallDefItem;
	}
	
	/**
	 * Returns the wall id that owns the lowest-numbered output in use, which can differ from the
	 * lowest stored wall id given by findFirstUsedWallDefID. Returns UNINITIALIZED when nothing is
	 * in use.
	 */
	public int getFirstWallDefID()
	{
		int firstWallDefID = UNINITIALIZED;
		for ( int i = 0; i < outputUseArray.length; i++ )
		{
			if ( !outputUseArray[ i ].isUnused() && !outputUseArray[ i ].isUnusable() )
			{
				firstWallDefID = outputUseArray[ i ].getWallDefID();
				break;
			}
		}
		return firstWallDefID;
	}
	
	/**
	 * A wall id below 1 is logged and replaced with 1. Window ids below 1 return null. A missing
	 * window returns null while fCreateWinDef is false. Otherwise a default window is created,
	 * numbered 1 when the wall has none yet, whatever id was asked for.
	 */
	public WindowDefItem getWindowDefinition( int wallDefID , int winDefID )
	{
		if ( wallDefID < 1 )
		{
			Exception e = new Exception(
			    "getWindowDefinition() called with illegal WallDef argument: "
			        + wallDefID );
			e.printStackTrace();
			wallDefID = 1;
		}
		WallDefItem wallDefItem = getWallDefinition( wallDefID );
		WindowDefItem winDefItem = null;
		if ( wallDefItem == null )
			return winDefItem;
		if ( winDefID < 1 )
		{
			return winDefItem;
		}
		winDefItem = wallDefItem.getWinDef( winDefID );
		if ( winDefItem == null )
		{
			if ( !fCreateWinDef )
				return null;
			if ( wallDefItem.getWinDefCount() == 0 )
				winDefID = 1;
			winDefItem = createDefaultWindowDefinition( wallDefItem, winDefID );
		}
		return winDefItem;
	}
	
	/**
	 * Takes a one-based output. It returns a window id only when the output is exactly that
	 * window's starting output, so other outputs inside a window give UNINITIALIZED.
	 */
	public int getWinNumForOutput( int output )
	{
		int wallDefID = outputUseArray[ output - 1 ].getWallDefID();
		if ( wallDefID == UNINITIALIZED || wallDefID == UNUSABLE )
			return OmniDataManager.UNINITIALIZED;
		WallDefItem wallDefItem = arrayWallDefs[ wallDefID - 1 ];
		if ( wallDefItem == null )
			return OmniDataManager.UNINITIALIZED;
		Object[] windowDefs = wallDefItem.getStoredWinDefs();
		if ( windowDefs == null )
			return OmniDataManager.UNINITIALIZED;
		if ( windowDefs.length == 0 )
			return OmniDataManager.UNINITIALIZED;
		for ( int winNum = 0; winNum < windowDefs.length; winNum++ )
		{
			WindowDefItem winDefItem = (WindowDefItem)windowDefs[ winNum ];
			if ( winDefItem != null )
			{
				int startingOutput = winDefItem.getStartingOutput();
				if ( startingOutput == output )
				{
					return winDefItem.getWindowId();
				}
			}
		}
		return OmniDataManager.UNINITIALIZED;
	}
	
	/**
	 * The slot must hold a wall. The wall's outputs are freed and its window list emptied before
	 * the slot is cleared.
	 */
	public void deleteWallDefinition( int wallDefID )
	{
		WallDefItem wallDefItem = arrayWallDefs[ wallDefID - 1 ];
		deleteFromOutputUse( wallDefItem.getWallDefId() );
		removeWindowDefs( wallDefItem );
		arrayWallDefs[ wallDefID - 1 ] = null;
	}
	
	public void deleteAllWallDefinitions()
	{
		for ( int i = 0; i < arrayWallDefs.length; i++ )
		{
			if ( arrayWallDefs[ i ] != null )
				deleteWallDefinition( i + 1 );
		}
	}
	
	/**
	 * Empties the list returned by getAlWinDef, removing from the front until none remain. A null
	 * list would throw.
	 */
	public void removeWindowDefs( WallDefItem wallDefItem )
	{
		ArrayList<WindowDefItem> winDefs = wallDefItem.getAlWinDef();
		int numWins = winDefs.size();
		while ( numWins > 0 )
		{
			winDefs.remove( 0 );
			numWins = winDefs.size();
		}
	}
	
	/**
	 * Clears the window's marks and removes it from the wall. Storing the wall then rebuilds the
	 * table from the windows that remain.
	 */
	public void deleteWindowDefinition( WallDefItem wallDefItem , int winNum )
	{
		deleteFromOutputUseWinDef( wallDefItem.getWallDefId(), winNum );
		wallDefItem.deleteWinDef( winNum );
		storeWallDefinitionLocal( wallDefItem );
	}
	
	/**
	 * Writes winNum on a rectangle of outputs inside the wall, stepping rows by the wall's column
	 * count. For example, in a 3-column wall, a 2 × 2 window at output 5 marks outputs 5, 6, 8 and
	 * 9. Sizes larger than the wall are ignored. The start column plus the new width must stay
	 * within the wall width, or cells wrap into the next row. Only window ids change.
	 */
	public void setWindowSize( int newWindowRows
	                           , int newWindowColumns
	                           , int sourceStartingOutput
	                           , int winNum
	                           , WallDefItem wallDefItem )
	{
		int width = wallDefItem.getColumns();
		if ( newWindowRows > wallDefItem.getRows()
			|| newWindowColumns > width )
			return;
		deleteFromOutputUseWinDef( wallDefItem.getWallDefId(), winNum );
		for ( int row = 0; row < newWindowRows; row++ )
		{
			for ( int col = 0; col < newWindowColumns; col++ )
			{
				outputUseArray[ sourceStartingOutput + row * width + col - 1 ]
				    .setWinDefID( winNum );
			}
		}
	}
	
	/**
	 * The guard compares against the wall's current rows and columns, so only sizes that keep or
	 * shrink the wall are applied. The wall is freed, and its window marks are cleared with it.
	 * Then a rectangle is claimed with the current column count as the row step. For example, a 2
	 * × 4 wall at output 1 resized to 2 × 2 claims outputs 1, 2, 5 and 6.
	 */
	public void setWallSize( int wallRows
	                         , int wallColumns
	                         , int wallStartingOutput
	                         , WallDefItem wallDefItem )
	{
		int width = wallDefItem.getColumns();
		if ( wallRows > wallDefItem.getRows()
			|| wallColumns > width )
			return;
		int wallDefID = wallDefItem.getWallDefId();
		deleteFromOutputUse( wallDefID );
		for ( int currentRow = 0; currentRow < wallRows; currentRow++ )
		{
			for ( int currentColumn = 0; currentColumn < wallColumns; currentColumn++ )
			{
				outputUseArray[ wallStartingOutput + currentRow * width
				    + currentColumn - 1 ].setWallDefID( wallDefID );
			}
		}
	}
	
	/**
	 * Returns null when the new size is valid, or a message when it is not. The window's start
	 * must lie in the wall's output range, for example 1 to 6 for a 2 × 3 wall at output 1, and
	 * the new size must fit in the wall. Then the current start must be one of the collision-free
	 * positions from getUsableWindowOutputList.
	 */
	public String checkWindowGeometryValid( int newRows
	                                        , int newColumns
	                                        , WallDefItem wallDefItem
	                                        , WindowDefItem winItem )
	{
		int rows = wallDefItem.getRows();
		int columns = wallDefItem.getColumns();
		int startingOutput = wallDefItem.getStartingOutput();
		int endingOutput = startingOutput + rows * columns - 1;
		int reDefOutputNumber = winItem.getStartingOutput();
		if ( reDefOutputNumber < startingOutput
			|| reDefOutputNumber > endingOutput
			|| newRows > rows
			|| newColumns > columns
		)
		{
			return MSG_WIN_DOES_NOT_FIT;
		}
		String usableoutputsLST[] = getUsableWindowOutputList( newRows
		                                                       , newColumns
		                                                       , wallDefItem.getWallDefId()
		                                                       , winItem.getWindowId() );
		String reDefOutputNumberStr = Integer.toString( reDefOutputNumber );
		if ( !RgbUtils.isInList( reDefOutputNumberStr, usableoutputsLST ) )
			return MSG_WINDOW_COLLISION;
		return null;
	}
	
	public String checkWallGeometryValid( int newRows
	                                      , int newColumns
	                                      , WallDefItem wallDefItem )
	{
		int rows = wallDefItem.getRows();
		int columns = wallDefItem.getColumns();
		int endingOutput = wallDefItem.getStartingOutput() + rows * columns - 1;
		int startingOutput = wallDefItem.getStartingOutput();
		endingOutput = startingOutput + newRows * newColumns - 1;
		// The longest run found from the wall's start may begin later than the start. So this only
		// checks the area, and the list check below confirms the wall's own start.
		if ( newRows * newColumns
			> findMaxFreeContiguousOutputs(
			    wallDefItem.getWallDefId()
			    , startingOutput ).getSize() )
		{
			return MSG_CANNOT_EXPAND_WALL;
		}
		String usableoutputsLST[] = getUsableOutputList( newRows
		                                                 * newColumns
		                                                 , wallDefItem.getWallDefId() );
		String startingOutputStr = Integer.toString( startingOutput );
		if ( !RgbUtils.isInList( startingOutputStr, usableoutputsLST ) )
		{
			return MSG_WALL_COLLISION;
		}
		return null;
	}
	
	/**
	 * Takes a zero-based index, unlike getWinNumForOutput, which takes a one-based output.
	 */
	public int getWindowNumber( int outputNumber )
	{
		return outputUseArray[ outputNumber ].getWinDefID();
	}
	
	/**
	 * Adds the window to the wall first, then writes its outputs into the table.
	 */
	public void storeWindowDefinition( WallDefItem wallDefItem
	                                   , WindowDefItem windowDefItem )
	{
		wallDefItem.storeWinDef( windowDefItem );
		updateOutputUseWinDef( wallDefItem.getWallDefId(), windowDefItem );
	}
	
	/**
	 * Loads the wall, which can create a default one, and lists every top-left output where a
	 * newRows × newColumns window fits inside the wall grid. Positions that have any cell the
	 * window test rejects are dropped. For example, a 3 × 4 wall at output 1 with a 2 × 2 window
	 * tries 1, 2, 3, 5, 6 and 7, and start 6 checks outputs 6, 7, 10 and 11. Returns null when no
	 * position fits.
	 */
	public String[] getUsableWindowOutputList( int newRows
	                                           , int newColumns
	                                           , int wallDefID
	                                           , int winDefID )
	{
		String usableOutputsLST = "";
		WallDefItem wallDefItem = getWallDefinition( wallDefID );
		int startingOutput = wallDefItem.getStartingOutput();
		int rows = wallDefItem.getRows();
		int columns = wallDefItem.getColumns();
		ArrayList<Integer> startingOutputs = new ArrayList<Integer>();
		for ( int currRRow = 0; currRRow < rows
			- newRows + 1; currRRow++ )
		{
			for ( int currRColumn = 0; currRColumn < columns
				- newColumns + 1; currRColumn++ )
			{
				int currentWindowStartingOutput = startingOutput + currRRow
				    * columns + currRColumn;
				startingOutputs.add( new Integer( currentWindowStartingOutput ) );
			}
		}
		for ( Integer outputNumber : startingOutputs )
		{
			boolean fFoundCollision = false;
			for ( int currRRow = 0; currRRow < newRows; currRRow++ )
			{
				for ( int currRColumn = 0; currRColumn < newColumns; currRColumn++ )
				{
					int currentWindowOutputNumber = outputNumber.intValue()
					    + currRRow * columns
					    + currRColumn;
					if ( !outputUseArray[ currentWindowOutputNumber - 1 ]
					    .isUnusedWinDef( winDefID, wallDefID ) )
					{
						fFoundCollision = true;
						break;
					}
				}
				if ( fFoundCollision )
					break;
			}
			if ( !fFoundCollision )
			{
				usableOutputsLST += String.valueOf( outputNumber ) + SPACE;
			}
		}
		usableOutputsLST = usableOutputsLST.trim();
		if ( RgbUtils.isNull( usableOutputsLST ) )
			return null;
		return usableOutputsLST.split( SPACE );
	}
	
	/**
	 * Refreshes each stored wall's embedded display definition and the display id of each of its
	 * windows. Then it loads the presets already in the file and replaces slot presetNumber − 1
	 * with the stored walls, which are tagged with presetNumber in place. The whole file is
	 * rewritten as the system-info object followed by every wall of every non-null preset, in slot
	 * order. presetNumber must lie between 1 and maxPresets.
	 */
	public void exportXML( int presetNumber )
	{
		XMLEncoder encoder = null;
		{
			for ( int wallDefNum = 0; wallDefNum < arrayWallDefs.length; wallDefNum++ )
			{
				if ( arrayWallDefs[ wallDefNum ] != null )
				{
					int wallDisplayID = arrayWallDefs[ wallDefNum ]
					    .getDisplayId();
					arrayWallDefs[ wallDefNum ]
					    .setDisplayDef( getDisplayDefinition( wallDisplayID ) );
					
					ArrayList<WindowDefItem> windows = arrayWallDefs[ wallDefNum ]
					    .getAlWinDef();
					for ( WindowDefItem winDef : windows )
						winDef.setDisplayId( wallDisplayID );
				}
			}
			// The existing presets must be read before the output stream opens, because
			// FileOutputStream truncates the file. This call also sets xmlPresetFile, which the
			// stream below uses.
			Object[] matrixPresets = readXMLPresets();
			ArrayList<WallDefItem> listOfWallDefs = new ArrayList<WallDefItem>( arrayWallDefs.length );
			for ( int wallDefNum = 0; wallDefNum < arrayWallDefs.length; wallDefNum++ )
			{
				WallDefItem wallDefItem = arrayWallDefs[ wallDefNum ];
				if ( wallDefItem == null )
					continue;
				wallDefItem.setPresetId( presetNumber );
				wallDefItem.setDisplayDef( getDisplayDefinition(
				    wallDefItem.getDisplayId() ) );
				listOfWallDefs.add( wallDefItem );
			}
			matrixPresets[ presetNumber - 1 ] = listOfWallDefs.toArray();
			try
			{
				FileOutputStream fileOutput = new FileOutputStream( xmlPresetFile );
				BufferedOutputStream out = new BufferedOutputStream(
				    fileOutput );
				encoder = new XMLEncoder( out );
			}
			catch ( FileNotFoundException e )
			{
				System.out.println( "exportXML() error!" );
				e.printStackTrace();
				handleErrorMsg( new String[] { e.getMessage() }, TITLE_EXPORT_ERROR );
				return;
			}
			// The system-info object goes first. isXMLCompatible looks for it, and the readers
			// skip it.
			encoder.writeObject( LinxDVI.getSysInfoItem() );
			for ( Object preset : matrixPresets )
			{
				if ( preset == null )
					continue;
				Object[] walls = (Object[])preset;
				for ( int wall = 0; wall < walls.length; wall++ )
					encoder.writeObject( walls[ wall ] );
			}
			encoder.close();
		}
	}
	
	/**
	 * Groups consecutive walls with the same preset id into an array and puts it at slot presetId
	 * − 1. For example, ids 2, 2, 5 fill slot 1 with two walls and slot 4 with one. This depends
	 * on each preset's walls being adjacent, which is how exportXML writes them. If a preset id
	 * appears again after another one, the later group replaces the earlier slot. Slots with no
	 * walls stay null.
	 */
	private Object[] readXMLPresets()
	{
		XMLDecoder decoder = null;
		ArrayList<Object> listOfPresetItems = null;
		int readPresetID = UNINITIALIZED;
		listOfPresetItems = new ArrayList<Object>( maxOutputs );
		Object[] presetArray = new Object[ maxPresets ];
		for ( int i = 0; i < maxPresets; i++ )
			presetArray[ i ] = null;
		try
		{
			FileInputStream fileInput = new FileInputStream(
			    openXMLFile() );
			BufferedInputStream in = new BufferedInputStream( fileInput );
			decoder = new XMLDecoder( in, null, null, OmniDataManager.class.getClassLoader() );
		}
		catch ( FileNotFoundException e )
		{
			System.out.println( "readXMLPresets() error!" );
			e.printStackTrace();
			return presetArray;
		}
		try
		{
			while ( true )
			{
				Object obj = decoder.readObject();
				if ( obj instanceof SysInfoItem )
					continue;
				// Any object that is neither system info nor a wall throws ClassCastException,
				// which is not caught here.
				WallDefItem wallDef = (WallDefItem)obj;
				if ( readPresetID == UNINITIALIZED )
				{
					readPresetID = wallDef.getPresetId();
				}
				if ( wallDef.getPresetId() != readPresetID && listOfPresetItems.size() > 0 )
				{
					presetArray[ readPresetID - 1 ] = listOfPresetItems.toArray();
					listOfPresetItems.clear();
					readPresetID = wallDef.getPresetId();
				}
				listOfPresetItems.add( wallDef );
			}
		}
		catch ( ArrayIndexOutOfBoundsException e )
		{
			// end of the XML stream
			if ( listOfPresetItems.size() > 0 )
				presetArray[ readPresetID - 1 ] = listOfPresetItems.toArray();
			// XMLDecoder.readObject throws ArrayIndexOutOfBoundsException when no objects remain.
			// The last group is saved here and the decoder closed.
			decoder.close();
			decoder = null;
		}
		return presetArray;
	}
	
	/**
	 * Uses the home directory's drive prefix when the home path splits on ':' into more than one
	 * piece, giving the drive + ":" + XML_DIR. Otherwise it uses the home directory itself. It
	 * creates the directory if needed, and falls back to the home directory if that fails. Then it
	 * appends XML_FILE and creates an empty file when none exists. An IOException is only logged,
	 * and the File is still returned and cached.
	 */
	private File openXMLFile()
	{
		if ( xmlPresetFile != null )
		{
			return xmlPresetFile;
		}
		String userDir = System.getProperty( "user.home" );
		String[] userArray = userDir.split( ":" );
		if ( RgbUtils.isNull( userArray ) )
			return null;
		String xmlDirAbsolute = userArray.length > 1 ? userArray[ 0 ] + ":" + XML_DIR : userDir;
		xmlPresetFile = new File( xmlDirAbsolute );
		boolean fExists = xmlPresetFile.exists();
		if ( !fExists )
		{
			xmlPresetFile.mkdirs();
			fExists = xmlPresetFile.exists();
		}
		if ( !fExists )
		{
			xmlPresetFile = new File( userDir );
			xmlDirAbsolute = userDir;
			if ( !xmlPresetFile.exists() )
				xmlPresetFile.mkdirs();
		}
		try
		{
			xmlDirAbsolute = xmlDirAbsolute + File.separator + XML_FILE;
			xmlPresetFile = new File( xmlDirAbsolute );
			if ( !xmlPresetFile.exists() )
				xmlPresetFile.createNewFile();
		}
		catch ( IOException e )
		{
			System.out.println( "Exception while trying to create:" + xmlDirAbsolute );
			e.printStackTrace();
		}
		return xmlPresetFile;
	}
	
	public String getXMLFileName()
	{
		if ( xmlPresetFile == null )
			openXMLFile();
		return xmlPresetFile.getAbsolutePath();
	}
	
	/**
	 * Reads walls until it reaches those tagged presetID and stops at the first differently tagged
	 * wall after a match. Any exception, end of stream included, ends reading silently. If nothing
	 * matched, it returns null and leaves the stored walls untouched. Otherwise every wall slot is
	 * replaced, and each imported wall rebuilds its table entries. Returns the first imported wall
	 * id and its first window id, creating a default window when the wall has none.
	 */
	public int[] importXML( int presetID )
	{
		XMLDecoder decoder = null;
		WallDefItem wallDefItem = null;
		WallDefItem[] importedWalls = new WallDefItem[ maxWindows ];
		boolean fFound = false;
		try
		{
			FileInputStream fileInput = new FileInputStream(
			    openXMLFile() );
			BufferedInputStream in = new BufferedInputStream( fileInput );
			decoder = new XMLDecoder( in, null, new XMLExceptionListener(), OmniDataManager.class.getClassLoader() );
		}
		catch ( FileNotFoundException e )
		{
			System.out.println( "importXML() error!" );
			e.printStackTrace();
			return null;
		}
		try
		{
			while ( true )
			{
				Object obj = decoder.readObject();
				if ( obj instanceof SysInfoItem )
					continue;
				wallDefItem = (WallDefItem)obj;
				int readPresetID = wallDefItem.getPresetId();
				if ( ( readPresetID == presetID ) )
				{
					// Wall ids must lie between 1 and maxWindows. A larger id throws inside the
					// try and ends reading.
					importedWalls[ wallDefItem.getWallDefId() - 1 ] = wallDefItem;
					fFound = true;
				}
				else
				{
					if ( fFound )
						break;
				}
			}
		}
		catch ( Exception exception )
		{
		}
		decoder.close();
		decoder = null;
		if ( !fFound )
			return null;
		int[] wallAndWinDef = { UNINITIALIZED, UNINITIALIZED };
		for ( int wall = 0; wall < importedWalls.length; wall++ )
		{
			WallDefItem importedWall = importedWalls[ wall ];
			// Every slot is overwritten, so stored walls missing from the preset are dropped.
			arrayWallDefs[ wall ] = importedWall;
			if ( importedWall != null )
			{
				updateOutputUse( importedWall );
				if ( wallAndWinDef[ 0 ] == UNINITIALIZED )
				{
					wallAndWinDef[ 0 ] = importedWall.getWallDefId();
					WindowDefItem firstWindow = importedWall.getFirstWinDef();
					if ( firstWindow == null )
					{
						firstWindow = createDefaultWindowDefinition( importedWall, 1 );
					}
					wallAndWinDef[ 1 ] = firstWindow.getWindowId();
				}
			}
		}
		
		return wallAndWinDef;
	}
	
	/**
	 * Finds the first system-info object in the file and compares it with isEquivalent. Returns
	 * true when the file yields no object at all. Returns false when it cannot be opened, or when
	 * objects were read but none was a matching system-info object.
	 */
	public boolean isXMLCompatible( SysInfoItem currentSysInfo )
	{
		XMLDecoder decoder = null;
		Object obj = null;
		boolean fIsCompatible = false;
		boolean fNothingRead = true;
		try
		{
			FileInputStream fileInput = new FileInputStream(
			    openXMLFile() );
			BufferedInputStream in = new BufferedInputStream( fileInput );
			decoder = new XMLDecoder( in, null, new XMLExceptionListener(), OmniDataManager.class.getClassLoader() );
		}
		catch ( FileNotFoundException e )
		{
			System.out.println( "isXMLCompatible() error!" );
			e.printStackTrace();
			return fIsCompatible;
		}
		try
		{
			do
			{
				obj = decoder.readObject();
				fNothingRead = false;
			}
			while ( !( obj instanceof SysInfoItem ) );
			fIsCompatible = ( (SysInfoItem)obj ).isEquivalent( currentSysInfo );
		}
		catch ( Exception exception )
		{
			
		}
		decoder.close();
		decoder = null;
		if ( !fNothingRead && !fIsCompatible )
			return false;
		return true;
	}
	
	/**
	 * Renames the presets file by replacing its last four characters with a two-digit suffix and
	 * ".xml", trying 00, 01 and on up to 99 until a name is free. For example, if name00.xml
	 * exists, name01.xml is tried next. On success the cache is cleared and the new path is
	 * returned, so the next openXMLFile creates an empty presets file. After 100 taken names it
	 * returns null.
	 */
	public String renameXML()
	{
		File currentXML = openXMLFile();
		String fname = currentXML.getName();
		fname = currentXML.getAbsolutePath();
		int i = 0;
		int k = 0;
		String newName = fname
		    .substring( 0, fname.length() - 4 );
		File newFile = null;
		boolean fRenamed = false;
		boolean fOK = true;
		while ( !fRenamed && fOK )
		{
			newFile = new File( newName + i + k + ".xml" );
			if ( !newFile.exists() )
			{
				fRenamed = currentXML.renameTo( newFile );
			}
			else
			{
				if ( k == 9 )
				{
					if ( i == 9 )
						fOK = false;
					else
					{
						i++;
						k = 0;
					}
				}
				else
					k++;
			}
		}
		if ( fRenamed )
		{
			// After the rename, this deletes the old path, if anything is there, before the cache
			// is dropped.
			xmlPresetFile.delete();
			xmlPresetFile = null;
			return newFile.getAbsolutePath();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns the field itself, so changes by a caller alter the stored walls directly.
	 */
	public WallDefItem[] getArrayWallDefs()
	{
		return arrayWallDefs;
	}
	
	/**
	 * Returns the shared static table itself, not a copy.
	 */
	public static OutputUse[] getOutputUseArray()
	{
		return outputUseArray;
	}
	
	/**
	 * Takes a one-based output and returns null when it is unused. Otherwise it returns "Wall
	 * <id>-<position>", where position counts from 1 at the wall's first output. For example,
	 * output 11 in wall 2 starting at output 9 gives "Wall 2-3".
	 */
	public String getOutputName( int pOutputNumber )
	{
		String outputName = null;
		if ( getOutputInUse( pOutputNumber - 1, UNINITIALIZED ) == PORT_USE_TYPE.UNUSED )
			return outputName;
		String wall = VALUE_WALL_LBL;
		int wallNum = outputUseArray[ pOutputNumber - 1 ].getWallDefID();
		int startOutput = getWallDefinition( wallNum ).getStartingOutput();
		outputName = wall + Integer.toString( wallNum ) + "-";
		outputName = outputName + Integer.toString( pOutputNumber - startOutput + 1 );
		return outputName;
	}
	
	public void setDelWinBtnUsed( boolean fDelWinBtnUsed )
	{
		fDelWinButtonUsed = fDelWinBtnUsed;
	}
	
	/**
	 * Runs only in verbose mode. It prints a stack trace when two wall slots carry the same id, or
	 * when one window id appears on outputs of two different walls. Nothing is thrown to the
	 * caller.
	 */
	private void checkOutputUseArray()
	{
		if ( LinxDVI.appletPropertyFVerbose )
		{
			if ( outputUseArray == null || arrayWallDefs == null )
				return;
			for ( int i = 0; i < arrayWallDefs.length; i++ )
			{
				if ( arrayWallDefs[ i ] != null )
				{
					for ( int j = i + 1; j < arrayWallDefs.length; j++ )
					{
						if ( arrayWallDefs[ j ] != null )
						{
							if ( arrayWallDefs[ i ].getWallDefId() == arrayWallDefs[ j ].getWallDefId() )
							{
								String str = "Multiple walls with wall id " + arrayWallDefs[ i ].getWallDefId()
								    + " found! "
								    + "On walls " + ( i + 1 ) + " and " + ( j + 1 );
								Exception e = new Exception( str );
								try
								{
									throw e;
								}
								catch ( Exception e1 )
								{
									e1.printStackTrace();
								}
							}
						}
					}
				}
			}
			// Maps each window id to the first wall id seen with it. Entries with a negative wall
			// or window id are skipped.
			HashMap<Integer, Integer> hmTwinIDs = new HashMap<Integer, Integer>();
			for ( int i = 0; i < outputUseArray.length; i++ )
			{
				OutputUse outputUse = outputUseArray[ i ];
				if ( outputUse.getWallDefID() < 0 || outputUse.getWinDefID() < 0 )
					continue;
				Integer itWallID = new Integer( outputUse.getWallDefID() );
				Integer itWinID = new Integer( outputUse.getWinDefID() );
				if ( hmTwinIDs.containsKey( itWinID ) )
				{
					Integer wallIDref = hmTwinIDs.get( itWinID );
					if ( !wallIDref.equals( itWallID ) )
					{
						String str = "Multiple window# " + itWinID
						    + " found! "
						    + "On walls " + itWallID + " and " + wallIDref;
						Exception e = new Exception( str );
						try
						{
							throw e;
						}
						catch ( Exception e1 )
						{
							e1.printStackTrace();
						}
					}
					else
						hmTwinIDs.put( itWinID, itWallID );
				}
				else
					hmTwinIDs.put( itWinID, itWallID );
				
			}
			
		}
	}
	
	/**
	 * A one-based start output and a length held in a two-element array. A new instance has start
	 * 0 and size 0, which callers read as "no block found". As an inner class, it needs an
	 * enclosing manager instance.
	 */
	public class BlockInfo
	{
		public static final int START = 0;
		public static final int SIZE = 1;
		int[] infoBlock = new int[ 2 ];
		
		public BlockInfo()
		{
			infoBlock[ START ] = 0;
			infoBlock[ SIZE ] = 0;
		}
		
		public int getStart()
		{
			return infoBlock[ START ];
		}
		
		public void setStart( int start )
		{
			infoBlock[ START ] = start;
		}
		
		public int getSize()
		{
			return infoBlock[ SIZE ];
		}
		
		public void setSize( int size )
		{
			infoBlock[ SIZE ] = size;
		}
		
		public void incrementSize( int incVal )
		{
			infoBlock[ SIZE ] += incVal;
		}
	}
	
	/**
	 * Passed to XMLDecoder so recoverable decoding errors come here. It prints a line in verbose
	 * mode and otherwise drops them.
	 */
	class XMLExceptionListener implements ExceptionListener
	{
		public void exceptionThrown( Exception exception )
		{
			if ( LinxDVI.appletPropertyFVerbose )
				System.out.println( "XML Exception thrown." );
		}
	}
	
}

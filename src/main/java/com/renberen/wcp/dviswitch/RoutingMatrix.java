package com.renberen.wcp.dviswitch;

import com.renberen.cmdproc.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

/**
 * This class implements a GUI Routing Matrix component which is used to setup
 * the routing of the switch inputs to the switch outputs. This class is
 * initialized with a number of input ports M and a number of output ports
 * N to show an M by N routing matrix.
 */
public class RoutingMatrix extends JPanel
{
	static final long serialVersionUID = 1;
	
	/**
	 * OmniWall manager which contains information on the current wall configuration.
	 */
	private OmniDataManager omniDataManager = null;

	/**
	 * Reference to this application's main frame window which shows this matrix.
	 */
	private JFrame frameMatrix = null;

	//Define constants for the cell states
	public static final int CELLSTATE_OFF = 0;
	/**
	 * Cell states double as indices into CellImgIcons, so ImageFileNames must list the images in
	 * this order. It must hold at least seven entries for the states used here. Entry 0 also fixes
	 * the size of every cell, label and number button.
	 */
	public static final int CELLSTATE_ACTIVE = 1;
	public static final int CELLSTATE_MISSING = 2;
	public static final int CELLSTATE_PRESET = 3;
	public static final int CELLSTATE_DUAL_DVI = 4;
	public static final int CELLSTATE_DISABLED = 5;
	public static final int CELLSTATE_ACTIVE_DISABLED = 6;
	public static final int CELLSTATE_PRESET_DISABLED = 7;
	public static final int CELLSTATE_DTG_MARKER = 8;

	//Define constants for fonts and colors
	public static final int UNINITIALIZED = -1;
	public static final Font NUM_FONT = new Font("Arial", Font.BOLD, 12); 
	public static final Font OUTP_NUM_FONT_G10 = new Font("Arial", Font.PLAIN, 11);
	public static final Color NUM_COLOR = new Color(49, 0, 123);
	public static final Color BOTH_NONAME_COLOR = new Color(128, 128, 128); 
	public static final Color INPUT_NAME_COLOR = new Color(6, 21, 198); 
	public static final Color OUTPUT_NAME_COLOR = new Color(26, 96, 50);
	public static final Color OUTPUT_ENABLE_COLOR = new Color(26, 96, 50); 
	public static final Color OUTPUT_DISABLE_COLOR = Color.RED;
	public static final Font BOTH_NONAME_FONT = new Font("Arial", Font.BOLD | Font.ITALIC, 10); 
	public static final Font BOTH_NAME_FONT = new Font("Arial", Font.BOLD, 12);
	public static final Font OMNIWALL_ID_FONT = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
	public static final String BOTH_NONAME_STR = "no name"; 
	
	//Define private constants for layout
	private static final int INPUT_NAME_LABEL_HEIGHT = 100;
	private static final int OUTPUT_NAME_LABEL_WIDTH = 130;
	private static final Color CELL_MOUSEOVER_COLOR = new Color(255, 128, 64);

	private int MInputSize;
	private int MOutputSize;

	/**
	 * Indexed [output][input]: rows are outputs and columns are inputs.
	 */
	private JToggleButton MatrixCells[][];
	/**
	 * One extra toggle per row sits in the row's ButtonGroup but is never added to a panel.
	 * Selecting it deselects every visible cell in the row, which is how "no input routed" is
	 * shown.
	 */
	private JToggleButton HiddenOutputCells[];
	
	private boolean CellEnabledStatus[][];
	private ImageIcon CellImgIcons[];
	private JVertLabel InputNameLabels[];
	private JLabel OutputNameLabels[];
	private JLabel InpNumLabels[];
	
	private JToggleButton OutEnableButtons[]; 
	private javax.swing.ButtonGroup OutBtnGroup[];
	
	private Box InputNamesPanel;	
	private Box OutputNamesPanel;
	private MatrixChangeListener pMatrixChangeListener;
	
	private boolean fPresetMode;
	private boolean fMatrixEnabled;
	private Dimension MatrixCellSize;
	/**
	 * The status masks hold one bit per port, bit i for zero-based port i. Java uses only the low
	 * five bits of an int shift distance, so port 32 reads the same bit as port 0; the masks
	 * describe at most 32 ports.
	 */
	private int InputPresentStatus = 0;
	private int CellRenderInputStatus;
	private int OutputPresentStatus = 0;
	private int CellRenderOutputStatus;
	private JPanel MatrixPanel;
	private Box InpNumPanel;
	private Box OutpNumPanel;
	private int[] CurrentRouting;
	private int InputTypeBuf[];


	/**
	 * Builds every cell, label and button for the full InputSize by OutputSize, then lays out all
	 * of them. pListener is dereferenced at once. Any exception is printed and leaves the
	 * panel partly built.
	 */
	public RoutingMatrix(String ImagePathName, int InputSize, int OutputSize, 
			String ImageFileNames[], MatrixChangeListener pListener)
	{
		Dimension InputLabelSize; 
		int idx;

		try{
			MInputSize = InputSize;
			MOutputSize = OutputSize;
			pMatrixChangeListener = pListener;
			
			//Grab a pointer to the OmniWall manager
			omniDataManager = pListener.getOmniDataManager();
			
			//Initialize the matrix panel
			this.setLayout(new BorderLayout());
			MatrixPanel = new JPanel(new GridLayout(OutputSize, InputSize, 0, 0));
			MatrixPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createBevelBorder(BevelBorder.RAISED,  
							Color.white, Color.white, 
							new Color(103, 101, 98), new Color(148, 145, 140)), 
							BorderFactory.createEmptyBorder(2, 2, 2, 2)));
			
			//Initialize the matrix component arrays
			InputNameLabels = new JVertLabel[InputSize];
			OutputNameLabels = new JLabel[OutputSize];
			MatrixCells = new JToggleButton[OutputSize][InputSize];
			CellEnabledStatus = new boolean[OutputSize][InputSize];
			OutBtnGroup = new javax.swing.ButtonGroup[OutputSize];
			HiddenOutputCells = new JToggleButton[OutputSize];
			InputNamesPanel = Box.createHorizontalBox();
			OutputNamesPanel = Box.createVerticalBox();
			InpNumLabels = new JLabel[InputSize];
			OutEnableButtons = new JToggleButton[OutputSize];
			
			//Load the images for the matrix cells
			CellImgIcons = new ImageIcon[ImageFileNames.length];
			for( idx = 0; idx < CellImgIcons.length; idx++ )
				CellImgIcons[idx] = new ImageIcon(ResourceManager.GetResource(ImagePathName, 
						ImageFileNames[idx]));

			//Initialize the first row (input names)
			InputLabelSize = new Dimension(CellImgIcons[0].getIconWidth(), INPUT_NAME_LABEL_HEIGHT);
			MatrixCellSize = new Dimension(CellImgIcons[0].getIconWidth(), 
					CellImgIcons[0].getIconHeight());
			for( idx = 0; idx < InputSize; idx++)
			{
				InputNameLabels[idx] = new JVertLabel(BOTH_NONAME_STR, INPUT_NAME_LABEL_HEIGHT);
				InputNameLabels[idx].setForeground(BOTH_NONAME_COLOR);
				InputNameLabels[idx].setFont(BOTH_NONAME_FONT);
				InputNameLabels[idx].setPreferredSize(InputLabelSize);
				InputNameLabels[idx].setMinimumSize(InputLabelSize);
				InputNameLabels[idx].setMaximumSize(InputLabelSize);
			}
			
			//Initialize the first column (output names)
			for( idx = 0; idx < OutputSize; idx++)
			{
				OutputNameLabels[idx] = new JLabel(BOTH_NONAME_STR, JLabel.LEFT);
				OutputNameLabels[idx].setForeground(BOTH_NONAME_COLOR);
				OutputNameLabels[idx].setFont(BOTH_NONAME_FONT);
				OutputNameLabels[idx].setPreferredSize(new Dimension(OUTPUT_NAME_LABEL_WIDTH, 
						CellImgIcons[0].getIconHeight()));
				OutputNameLabels[idx].setMinimumSize(OutputNameLabels[idx].getPreferredSize());
				OutputNameLabels[idx].setMaximumSize(OutputNameLabels[idx].getPreferredSize());
			}

			//Construct the switch matrix where each matrix cell will contain a 
			//toggle button.  Group the toggle buttons so that only one will be 
			//on at a time in each row
			for( int i = 0; i < OutputSize; i++ )
			{
				//Create a button group to keep the toggle buttons in a row mutually exclusive
				OutBtnGroup[i] = new javax.swing.ButtonGroup();

				for( int j = 0; j < InputSize; j++)
				{
					MatrixCells[i][j] = new JToggleButton();
					CellEnabledStatus[i][j] = true;
					OutBtnGroup[i].add(MatrixCells[i][j]);
					MatrixCells[i][j].setMargin(new Insets(0, 0, 0, 0));
					MatrixCells[i][j].setFocusable(false);
					MatrixCells[i][j].setContentAreaFilled(false);
					MatrixCells[i][j].setBorderPainted(false);
					MatrixCells[i][j].setDisabledIcon(CellImgIcons[CELLSTATE_OFF]);
					MatrixCells[i][j].setIcon(CellImgIcons[CELLSTATE_OFF]);
					// Cells stay disabled, so a click never toggles them. Selection changes only
					// through setOutputRouting, and what shows is the disabled or
					// disabled-selected icon.
					MatrixCells[i][j].setEnabled(false);
                    MatrixCells[i][j].setPreferredSize(MatrixCellSize);
					MatrixCells[i][j].setMinimumSize(MatrixCellSize);
					MatrixCells[i][j].setMaximumSize(MatrixCellSize);
					MatrixCells[i][j].addMouseListener(new CellMouseMoveListener());
					// The action command is "output input", both zero-based. Every mouse handler
					// parses it back to find the row and column.
					MatrixCells[i][j].setActionCommand(String.valueOf(i) + " " + String.valueOf(j));
				}

				//Construct a hidden button for each row and link it to its button group
				//(selected when all the row's visible buttons are off -- i.e. no input
				//is routed to this row's output)
				HiddenOutputCells[i] = new JToggleButton();
				OutBtnGroup[i].add(HiddenOutputCells[i]);
				
				//Select the first input for this output by default
				MatrixCells[i][0].setSelected(true);
			}

			//Initialize the input number and output enable panels
			InpNumPanel = Box.createHorizontalBox();
			OutpNumPanel = Box.createVerticalBox();
			OutputEnableActListener outActListener = new OutputEnableActListener();
			Dimension OutBtnSize = new Dimension(CellImgIcons[0].getIconWidth(), 
					CellImgIcons[0].getIconHeight());
			for( idx = 0; idx < InputSize; idx++)
			{
				InpNumLabels[idx] = new JLabel(String.valueOf(idx + 1), JLabel.CENTER);
				InpNumLabels[idx].setOpaque(true);
				InpNumLabels[idx].setFont(NUM_FONT);
				InpNumLabels[idx].setForeground(NUM_COLOR);
				InpNumLabels[idx].setPreferredSize(OutBtnSize);
				InpNumLabels[idx].setMinimumSize(OutBtnSize);
				InpNumLabels[idx].setMaximumSize(OutBtnSize);
			}
			for( idx = 0; idx < OutputSize; idx++)
			{
				// The text and action command are the 1-based output number. A selected button
				// means the output is disabled.
				OutEnableButtons[idx] = new JToggleButton(String.valueOf(idx + 1), false);
				OutEnableButtons[idx].setOpaque(true);
				// Two-digit output numbers use the smaller plain font so they fit the cell width.
				if( (idx + 1) >= 10 )
					OutEnableButtons[idx].setFont(OUTP_NUM_FONT_G10);
				else
					OutEnableButtons[idx].setFont(NUM_FONT);
				OutEnableButtons[idx].setPreferredSize(OutBtnSize);
				OutEnableButtons[idx].setMinimumSize(OutBtnSize);
				OutEnableButtons[idx].setMaximumSize(OutBtnSize);
				OutEnableButtons[idx].setFocusable(false);
				OutEnableButtons[idx].setMargin(new Insets(0, 0, 0, 0));
				OutEnableButtons[idx].setBackground(OUTPUT_ENABLE_COLOR);
				OutEnableButtons[idx].setForeground(Color.WHITE); 
				OutEnableButtons[idx].addActionListener(outActListener);
				OutEnableButtons[idx].setActionCommand(String.valueOf(idx + 1));
			}

			//Layout the matrix
			adjustMatrixLayout(UNINITIALIZED, UNINITIALIZED, UNINITIALIZED, UNINITIALIZED);
			add(InpNumPanel, BorderLayout.NORTH);
			add(MatrixPanel, BorderLayout.CENTER);
			add(OutpNumPanel, BorderLayout.EAST);

			//Initialize the component state
			OutputPresentStatus = 0;
			InputPresentStatus = 0;
			fPresetMode = false;
			fMatrixEnabled = true;
			
			//Enable the matrix to receive keyboard input
			this.setFocusable(true);
		}
		catch(Exception fatalEvent)
		{
			System.out.println("Fatal error initializing routing matrix: " + 
					fatalEvent.getMessage());
		}
	}
	
	/**
	 * Register the reference to this application's main frame window which shows this matrix.
	 * @param CurFrame	Reference to the window's JFrame object.
	 */
	public void registerMatrixFrame(JFrame CurFrame)
	{
		frameMatrix = CurFrame;
	}
	
	/**
	 * Register the OmniWall manager which contains information on the current wall configuration.
	 * @param RefOmniDataManager Reference to the OmniWall manager.
	 */
	public void registerOmniDataManager(OmniDataManager RefOmniDataManager)
	{
		omniDataManager = RefOmniDataManager;
	}
	
	/**
	 * Cause the routing matrix to readjust its layout based on the number of 
	 * inputs and outputs that are currently connected 
	 * @param inputStatus  bit mask of the inputs that are connected.  
	 * @param outputStatus bit mask of the outputs that are connected.
	 * @param cellRenderInput  bit mask of the inputs whose cells are rendered as active.
	 * @param cellRenderOutput bit mask of the outputs whose cells are rendered as active.
	 * @return true if the layout was rebuilt.
	 */
	public boolean adjustMatrixLayout(int inputStatus, int outputStatus, 
			int cellRenderInput, int cellRenderOutput)
	{
		int newInpSize = 0, newOutSize = 0;
		
		//Adjust the matrix size information
		if( (InpNumPanel != null) && 
				(((inputStatus != InputPresentStatus) || (outputStatus != OutputPresentStatus) ||
				(cellRenderInput != CellRenderInputStatus) || (cellRenderOutput != CellRenderOutputStatus))) )
		{
			//The matrix needs to be reinitialized because the set of
			//present inputs or outputs, or of active cells, has changed
			InputPresentStatus = inputStatus;
			OutputPresentStatus = outputStatus;
			CellRenderInputStatus = cellRenderInput;
			CellRenderOutputStatus = cellRenderOutput;

			//Determine the number of inputs that are currently installed
			for(int i = 0; i < MInputSize; i++)
			{
				if((((InputPresentStatus >> i) & 0x01) != 0x00))
					newInpSize++;
			}

			//Determine the number of outputs that are currently installed
			for(int i = 0; i < MOutputSize; i++)
			{
				if((((OutputPresentStatus >> i) & 0x01) != 0x00))
					newOutSize++;
			}
			
			//Remove all the dynamic components from the Input & Output panels
			MatrixPanel.removeAll();
			MatrixPanel.setLayout(new GridLayout(newOutSize, newInpSize, 0, 0));
			InputNamesPanel.removeAll();
			InpNumPanel.removeAll();
			OutputNamesPanel.removeAll();
			OutpNumPanel.removeAll();
			
			//Add filler spacers to the first row for the input info
			InpNumPanel.add(Box.createHorizontalStrut(3));
			OutpNumPanel.add(Box.createVerticalStrut(4));
			
			//Add all the components for the installed inputs/outputs
			for( int j = 0; j < MOutputSize; j++ )
			{
				//Add dynamic components for this output line
				if((((OutputPresentStatus >> j) & 0x01) != 0x00))
				{
					OutputNamesPanel.add(OutputNameLabels[j]);
					OutpNumPanel.add(OutEnableButtons[j]);
				}

				// Input labels are added once per present output, but Container.add first removes
				// a child from its current parent, so each label ends up once, in input order.
				// When no output is present, no input labels or numbers are added at all.
				for( int i = 0; i < MInputSize; i++ )
				{
					//Add dynamic components for this input line
					if((((InputPresentStatus >> i) & 0x01) != 0x00))
					{
						InputNamesPanel.add(InputNameLabels[i]);
						InpNumPanel.add(InpNumLabels[i]);
					
					}
					
					//Check to see if this is an OmniWall input
					OmniDataManager.PORT_USE_TYPE outputUseStatus = 
						OmniDataManager.PORT_USE_TYPE.UNUSED;
					if(omniDataManager != null)
						outputUseStatus = omniDataManager.getOutputInUse(j, i);
					// Cells of outputs in use keep their current icon here;
					// setPresetPreviewModeEnabled sets those.
					if(outputUseStatus == OmniDataManager.PORT_USE_TYPE.UNUSED)
					{
						if((((CellRenderOutputStatus >> j) & 0x01) != 0x00) &&
								(((CellRenderInputStatus >> i) & 0x01) != 0x00))
							MatrixCells[j][i].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_ACTIVE]);
						else
							MatrixCells[j][i].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_MISSING]);
					}

					//Add the cell for this output-input combination only if the 
					//input and output line are installed at the hardware level
					if((((OutputPresentStatus >> j) & 0x01) != 0x00) && 
							(((InputPresentStatus >> i) & 0x01) != 0x00))
						MatrixPanel.add(MatrixCells[j][i]);
				}
			}

			// The panels are rebuilt here but not revalidated or repainted.
			return true;
		}
		
		return(false);
	}
	
	/**
	 * Set the routing type information.
	 * @param InpTypeBuf 	Array of integer values that indicates the routing type. 
	 */
	public void setRoutingType(int InpTypeBuf[])
	{
		this.InputTypeBuf = InpTypeBuf;
	}
	
	/**
	 * Get the dimensions of the current routing matrix layout.
	 * @return A Dimension object describing the matrix layout.
	 */
	public Dimension getMatrixLayout()
	{
		// Width counts the present inputs and height the present outputs, both from the masks of
		// the last rebuild.
		int newInpSize = 0, newOutSize = 0;
		
		//Determine the number of inputs currently being shown
		for(int i = 0; i < MInputSize; i++)
		{
			if((((InputPresentStatus >> i) & 0x01) != 0x00))
				newInpSize++;
		}

		//Determine the number of outputs currently being shown
		for(int i = 0; i < MOutputSize; i++)
		{
			if((((OutputPresentStatus >> i) & 0x01) != 0x00))
				newOutSize++;
		}
	
		return new Dimension(newInpSize, newOutSize);
	}
	
	/**
	 * Get the matrix cell size to maintain a consistent dimension for the component.
	 * @return	The size of the matrix cells as an awt.Dimension
	 */
	public Dimension getCellSize()
	{
		return MatrixCellSize;
	}
	
	/**
	 * Set an output name specified by an output line number.
	 * @param OutNum The output line number to associate the new name to.
	 * @param OutputName A string that specifies the new output name.
	 */
	public void setOutputName(int OutNum, String OutputName)
	{
		// OutNum is 1-based; values outside 1..MOutputSize are ignored.
		if( (OutNum > 0) && (OutNum <= MOutputSize) )
		{
			// For an output in use, the given text is shown in the gray italic ID font, whatever
			// its enable state. A null name shows the no-name text, as for any other output.
			if((OutputName != null) && (omniDataManager != null) && 
					(omniDataManager.getOutputInUse(OutNum - 1, -1) != OmniDataManager.PORT_USE_TYPE.UNUSED))
			{
				//Set the OmniWall logical ID (not name) since this output is currently
				//being used to drive an OmniWall display
				OutputNameLabels[OutNum - 1].setText(OutputName);
				OutputNameLabels[OutNum - 1].setForeground(BOTH_NONAME_COLOR);
				OutputNameLabels[OutNum - 1].setFont(OMNIWALL_ID_FONT);
			}
			else
			{
				//Set the regular output line name
				if( OutputName != null ) 
				{
					OutputNameLabels[OutNum - 1].setText(OutputName);
					// A selected enable button marks the output as disabled, so its name stays
					// gray.
					if(OutEnableButtons[OutNum - 1].isSelected())
						OutputNameLabels[OutNum - 1].setForeground(BOTH_NONAME_COLOR);
					else
						OutputNameLabels[OutNum - 1].setForeground(OUTPUT_NAME_COLOR);
					OutputNameLabels[OutNum - 1].setFont(BOTH_NAME_FONT);
				}
				else
				{
					OutputNameLabels[OutNum - 1].setText(BOTH_NONAME_STR);
					OutputNameLabels[OutNum - 1].setForeground(BOTH_NONAME_COLOR);
					OutputNameLabels[OutNum - 1].setFont(BOTH_NONAME_FONT);
				}
			}
		}
	}
	
	/**
	 * Set the cursor for the routing matrix.
	 */
	public void setCursors(boolean waitCursor)
	{
		Cursor newCursorType = Cursor.getDefaultCursor();
		if(waitCursor)
			newCursorType = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

		//Update the cursors for this panel and the main frame
		setCursor(newCursorType);
		if(frameMatrix != null)
			frameMatrix.setCursor(newCursorType); 
	}

	/**
	 * Set an input name specified by an input line number.
	 * @param InpNum The input line number to associate the new name to.
	 * @param InputName A string that specifies the new input name.
	 */
	public void setInputName(int InpNum, String InputName)
	{
		// InpNum is 1-based; values outside 1..MInputSize are ignored.
		if( (InpNum > 0) && (InpNum <= MInputSize) )
		{
			if( InputName != null )
			{
				InputNameLabels[InpNum - 1].setText(InputName);
				InputNameLabels[InpNum - 1].setForeground(INPUT_NAME_COLOR);
				InputNameLabels[InpNum - 1].setFont(BOTH_NAME_FONT);
			}
			else
			{
				InputNameLabels[InpNum - 1].setText(BOTH_NONAME_STR);
				InputNameLabels[InpNum - 1].setForeground(BOTH_NONAME_COLOR);
				InputNameLabels[InpNum - 1].setFont(BOTH_NONAME_FONT);
			}
		}
	}
	
	public JComponent getOutputNamesPanel() { return OutputNamesPanel; }
	
	public JComponent getInputNamesPanel() { return InputNamesPanel; }
	
	/**
	 * Set the preset preview mode for the display canvas.
	 * @param presetModeEnabled Boolean value to enable preset preview mode.
	 */
	public void setPresetPreviewModeEnabled(boolean presetModeEnabled)
	{
		// Sets the icons of every cell, shown or not, from the render masks of the last rebuild
		// and the current port use.
		fPresetMode = presetModeEnabled;
		
		//Update the cell icons based on the new preset preview mode
		for(int row = 0; row < MOutputSize; row++)
		{
			for(int col = 0; col < MInputSize; col++)
			{
				//Check to see if this is an OmniWall input line
            	OmniDataManager.PORT_USE_TYPE outputUseStatus = 
            		OmniDataManager.PORT_USE_TYPE.UNUSED;
            	if(omniDataManager != null)
            		outputUseStatus = omniDataManager.getOutputInUse(row, col);
				
				if(fPresetMode)
				{
					//Preview the actions defined in the current preset
					switch(outputUseStatus)
					{
						// In preset mode an OUT cell changes only its selected icon; its
						// unselected icon keeps whatever was set before.
						case IN:
							MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_ACTIVE_DISABLED]);
							MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_ACTIVE_DISABLED]);
							break;
						
						case OUT:
							MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_DISABLED]);
							break;
						
						default:
							//This output line is not in use
							MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_PRESET]);
							MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_OFF]);
							break;
					}
				}
				else
				{
					//Show the standard current routing in the matrix
					switch(outputUseStatus)
					{
						case IN:
							MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_ACTIVE_DISABLED]);
							MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_ACTIVE_DISABLED]);
							break;
						
						case OUT:
							if((((CellRenderOutputStatus >> row) & 0x01) != 0x00) && 
									(((CellRenderInputStatus >> col) & 0x01) != 0x00))
							{
								MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_DISABLED]);
								MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_DISABLED]);
							}
							else
							{
								MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_MISSING]);
								MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_MISSING]);
							}
							break;
						
						default:
							// Reserved outputs look disabled even where the render masks would
							// show them as active.
							if((omniDataManager != null) && omniDataManager.isOutputReserved(row))
							{
								//This output line is reserved for OmniWall
								MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_DISABLED]);
								MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_DISABLED]);
							}
							else if((((CellRenderOutputStatus >> row) & 0x01) != 0x00) && 
									(((CellRenderInputStatus >> col) & 0x01) != 0x00))
							{
								MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_ACTIVE]);
								MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_OFF]);
							}
							else
							{
								MatrixCells[row][col].setDisabledSelectedIcon(CellImgIcons[CELLSTATE_MISSING]);
								MatrixCells[row][col].setDisabledIcon(CellImgIcons[CELLSTATE_MISSING]);
							}
							break;
					}
				}
			}
		}
		
        repaint();
	}
	
	/**
	 * Get the current output routing in the routing matrix.
	 * @return Array of integer values that indicates routing configuration
	 * for each output port. 
	 */
	public int[] getOutputRouting()
	{
		// Values are 1-based inputs. 0 means the hidden button is selected and no visible cell is.
		int CurrentRouting[] = new int[MOutputSize];
		
		//Check for connected outputs
		for(int CurOutNum = 0; CurOutNum < MOutputSize; CurOutNum++)
		{
			//Mark this conneciton as not valid yet
			CurrentRouting[CurOutNum] = 0;
			
			//Find the currently selected button on this row
			for(int CurInputNum = 0; CurInputNum < MInputSize; CurInputNum++)
			{
				//Check for active connections to this output
				if(MatrixCells[CurOutNum][CurInputNum].isSelected())
					CurrentRouting[CurOutNum] = CurInputNum + 1;
			}
		}
		
		return CurrentRouting;
	}
	
	/**
	 * Set the matrix enable state.
	 * @param matrixEnabled Boolean value to enable the matrix, false disables routing changes
	 * to the matrix.
	 */
	public void setMatrixEnabled(boolean matrixEnabled)
	{
		fMatrixEnabled = matrixEnabled;
	}
	
	/**
	 * Set the current output routing in the routing matrix.
	 * @param CurrentRouting 	Array of integer values that indicates routing configuration
	 * for each output port. A value of 0 should be used to indicate no switch input is 
	 * routed to the specified output.  Values from [1..n] indicate which switch input 
	 * is being sent to the specified output.
	 */
	public void setOutputRouting(int CurrentRouting[])
	{
		//Store the routing
		this.CurrentRouting = CurrentRouting;
		
		// Outputs beyond the end of the array, or all outputs when it is null, keep their current
		// selection.
		for(int CurOutNum = 0; CurOutNum < MOutputSize; CurOutNum++)
		{	
			//Special-case logic to prevent leaking routing from any input to
			//outputs associated with an OmniWall display
        	OmniDataManager.PORT_USE_TYPE outputUseStatus = 
            	OmniDataManager.PORT_USE_TYPE.UNUSED;
            // Routing values are 1-based, so 0 (no input) asks about input index -1. Every value
            // must lie in 0..MInputSize, since it selects a cell in the row.
            if((omniDataManager != null) && (CurrentRouting != null) && (CurOutNum < CurrentRouting.length))
            	outputUseStatus = omniDataManager.getOutputInUse(
                		CurOutNum, CurrentRouting[CurOutNum] - 1);

            // An output in use keeps its row cleared whatever routing is requested, so no switch
            // routing ever shows on it.
            if(outputUseStatus != OmniDataManager.PORT_USE_TYPE.UNUSED)
    		{
    			//This output is used by the OmniWall and should not have any
            	//of the switch routing manually changed
                if(CurrentRouting[CurOutNum] > 0)
                {
    				//Even though there is an active switch routing to this output,
                	//turn off this routing because it is being overridden by an
                	//active OmniWall
                	HiddenOutputCells[CurOutNum].setSelected(true);
                }
                else
    			{
                	//Switch the "0" (none) button in the array to the hidden row
    				//button that is never actually seen
                	HiddenOutputCells[CurOutNum].setSelected(true);
    			}
    		} 
            else if((CurrentRouting != null) && (CurOutNum < (CurrentRouting.length)))
			{
				//Turn on the active cross-point button for this row
				if( CurrentRouting[CurOutNum] > 0)
					MatrixCells[CurOutNum][CurrentRouting[CurOutNum] - 1].setSelected(true);
				else
				{
					//Switch the "0" (none) button in the array to the hidden row
					//button that is never actually seen
					HiddenOutputCells[CurOutNum].setSelected(true);
				}
			}
		}
	}
	
	/**
	 *  Set the current output status in the routing matrix.
	 *
	 * @param CurrentStatus Array of integers containing output status. 
	 */
	public void setOutputStatus(int CurrentStatus[])
	{
		if((CurrentStatus != null))
		{
			for(int i = 0; i < MOutputSize; i++)
			{
				// Status 0 means disabled, shown by a selected, red enable button. The array must
				// hold at least MOutputSize entries; null leaves everything unchanged.
				OutEnableButtons[i].setSelected(CurrentStatus[i] == 0);
				if(OutEnableButtons[i].isSelected())
				{
					OutEnableButtons[i].setBackground(OUTPUT_DISABLE_COLOR);
					OutputNameLabels[i].setForeground(BOTH_NONAME_COLOR);
				}
				else
				{
					OutEnableButtons[i].setBackground(OUTPUT_ENABLE_COLOR);
					// Placeholder names stay gray even on enabled outputs.
					if(OutputNameLabels[i].getText().equals(BOTH_NONAME_STR))
						OutputNameLabels[i].setForeground(BOTH_NONAME_COLOR);
					else
						OutputNameLabels[i].setForeground(OUTPUT_NAME_COLOR);
				}
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////
	// INNER CLASS:  JVertLabel                                            //
	// Purpose:  Label that draws its text rotated vertically.             //
	// ******************************************************************* //
    private class JVertLabel extends JLabel
    {
    	static final long serialVersionUID = 1;
    	
        public JVertLabel(String labelText, int height) {
          super(labelText);
        }
        public void paintComponent(Graphics gr)
        {
          Graphics2D g = (Graphics2D)gr;
          // After rotate(-90 degrees), a point (x, y) lands at (y, -x) on the component. Drawing
          // at (-100, w/2 + 8) therefore starts the text at y = 100, the input label height, and
          // runs it upward along x = w/2 + 8. super.paintComponent is not called, so only the text
          // is drawn.
          g.rotate(Math.toRadians(-90));
          g.drawString(getText(), -INPUT_NAME_LABEL_HEIGHT, getSize().width / 2 +8);
        }
    }
    
	/////////////////////////////////////////////////////////////////////////
	// INNER CLASS:  CellMouseMoveListener                                 //
	// Purpose:  Handle matrix button pressed, mouse over and mouse out    //
	// events.                                                             //
	// ******************************************************************* //
	private class CellMouseMoveListener extends MouseAdapter
	{
		/**
		 * Each cell gets its own listener, so this saved color belongs to one cell. It is set on
		 * enter and restored on exit, so an exit without a prior enter restores null.
		 */
		private Color originBckgColor;
		
		public CellMouseMoveListener()
		{
		}
		
		public void mouseClicked(MouseEvent e)
		{
			//Check for left-click or double-click
			if(e.getButton() == MouseEvent.BUTTON1)
			{
				if(fMatrixEnabled)
				{
					// Get the row and column
					StringTokenizer tokenizer = 
						new StringTokenizer(((AbstractButton) e.getSource()).getActionCommand(), " ");
					int pressedOutput = Integer.parseInt(tokenizer.nextToken());
					int pressedInput = Integer.parseInt(tokenizer.nextToken());

					// Routing changes go out only while the matrix is enabled. When wall data
					// exists, they go out only for outputs the wall does not use. The listener
					// receives 1-based output and input numbers.
					if(((pMatrixChangeListener != null) && (omniDataManager == null)) || 
						((omniDataManager != null) && (omniDataManager.getOutputInUse(pressedOutput, -1) == OmniDataManager.PORT_USE_TYPE.UNUSED)))
					{
						pMatrixChangeListener.outputRoutingChanged(pressedOutput + 1, pressedInput + 1);
					}
				}
			}
			else if(fMatrixEnabled && ((e.getButton() == MouseEvent.BUTTON2) || 
					(e.getButton() == MouseEvent.BUTTON3)))
			{
				// Check for 'infinite' priority state change
				StringTokenizer tokenizer = new StringTokenizer(((JToggleButton) e.getSource()).getActionCommand(), " ");
				int pressedOutput = Integer.parseInt(tokenizer.nextToken());
				int pressedInput = Integer.parseInt(tokenizer.nextToken());

				OmniDataManager.PORT_USE_TYPE outputUseStatus = OmniDataManager.PORT_USE_TYPE.UNUSED;
		
				//Check to see if this output is used in the current display wall configuration
				boolean OverridePriority = true;
				boolean UnusedOutputList[] = null;
				if(omniDataManager != null)
				{
					outputUseStatus = omniDataManager.getOutputInUse(pressedOutput);
					if( outputUseStatus == OmniDataManager.PORT_USE_TYPE.UNUSED)
					{
						//This switch output is not used by the OmniWall so priority
						//override can be enabled
						OverridePriority = false;
						UnusedOutputList = omniDataManager.getFUnusedOutputs();
					}
				}
				else
					OverridePriority = false;
				
				//Determine if the priority routing override is allowed to execute
				if(OverridePriority == false)
				{
					// With saved wall definitions, the pressed input is routed to each output
					// flagged unused, flag index i becoming output i + 1, under a wait cursor.
					// Otherwise a single call is made with output 0.
					if(pMatrixChangeListener != null)
					{
						if((omniDataManager != null) && 
								(omniDataManager.getNumberOfSavedWallDefinitions() > 0))
						{
							if((UnusedOutputList != null) && 
									(UnusedOutputList.length > 0))
							{
								setCursors(true);
								
								//Apply the routing to every output flagged as unused
								for(int i = 0; i < (UnusedOutputList.length); i++)
								{
									if(UnusedOutputList[i] == true)
									{
										pMatrixChangeListener.outputRoutingChanged(i + 1, pressedInput + 1);
									}
								}
								
								setCursors(false);
							}
						}
						else
							pMatrixChangeListener.outputRoutingChanged(0, pressedInput + 1);
					}
				}
			}

			//Update the input status indicators based on the new output routing
			pMatrixChangeListener.updateInputStatusIndicators();
		}
		
		public void setCursors(boolean waitCursor)
		{
			Cursor newCursorType = Cursor.getDefaultCursor();
			if(waitCursor)
				newCursorType = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

			//Update the cursors for this panel and the main frame
			setCursor(newCursorType);
			if(frameMatrix != null)
				frameMatrix.setCursor(newCursorType); 
		}

		public void mouseEntered(MouseEvent e)
		{
			//Set the input-output matrix coordinate in the tool tip
			JToggleButton moveToggleButton = (JToggleButton) e.getSource(); 
			StringTokenizer tokenizer = new StringTokenizer(moveToggleButton.getActionCommand(), " ");
			int pressedOutput = Integer.parseInt(tokenizer.nextToken());
			int pressedInput = Integer.parseInt(tokenizer.nextToken());
			moveToggleButton.setToolTipText("In: " + (pressedInput + 1) + " -> Out: " + (pressedOutput + 1));
			
			//Change the foreground color of the input & output name label
			InputNameLabels[pressedInput].setForeground(CELL_MOUSEOVER_COLOR);
			// An output whose enable button is selected is disabled and keeps its disabled colors.
			// Only enabled outputs get the hover highlight.
			if(!OutEnableButtons[pressedOutput].isSelected())
				OutputNameLabels[pressedOutput].setForeground(CELL_MOUSEOVER_COLOR);
			
			originBckgColor = InpNumLabels[pressedInput].getBackground();
			InpNumLabels[pressedInput].setBackground(CELL_MOUSEOVER_COLOR); 
			if(!OutEnableButtons[pressedOutput].isSelected())
				OutEnableButtons[pressedOutput].setBackground(CELL_MOUSEOVER_COLOR); 
			
			//Change the foreground text color in the input number field
			InpNumLabels[pressedInput].setForeground(Color.WHITE); 
			
			//Set the mouse cursor for the matrix
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			
			//Try to get the keyboard focus for this panel
			requestFocus();
		}
		
		public void mouseExited(MouseEvent e)
		{
			// Get the row and column
			StringTokenizer tokenizer = 
				new StringTokenizer(((JToggleButton) e.getSource()).getActionCommand(), " ");
			int pressedOutput = Integer.parseInt(tokenizer.nextToken());
			int pressedInput = Integer.parseInt(tokenizer.nextToken());
			
			//Change the foreground color of the input name label
			if(InputNameLabels[pressedInput].getText().equals(BOTH_NONAME_STR))
				InputNameLabels[pressedInput].setForeground(BOTH_NONAME_COLOR);
			else
				InputNameLabels[pressedInput].setForeground(INPUT_NAME_COLOR);
			
			//Change the foreground color of the output name label
			if(!OutEnableButtons[pressedOutput].isSelected())
			{
				if(OutputNameLabels[pressedOutput].getText().equals(BOTH_NONAME_STR))
					OutputNameLabels[pressedOutput].setForeground(BOTH_NONAME_COLOR);
				else
				{
					//Check to see if this output is used in the current display wall configuration
					if(omniDataManager != null) 
					{
						//Check this output's usage
						OmniDataManager.PORT_USE_TYPE outputUseStatus = 
							omniDataManager.getOutputInUse(pressedOutput, -1);
						// Names of outputs the wall uses stay gray.
						if(outputUseStatus != OmniDataManager.PORT_USE_TYPE.UNUSED)
							OutputNameLabels[pressedOutput].setForeground(BOTH_NONAME_COLOR);
						else
							OutputNameLabels[pressedOutput].setForeground(OUTPUT_NAME_COLOR);
					} 
					else
						OutputNameLabels[pressedOutput].setForeground(OUTPUT_NAME_COLOR);
				}
			}
			
			//Change the foreground color of the input number label
			InpNumLabels[pressedInput].setForeground(NUM_COLOR 		); 
			InpNumLabels[pressedInput].setBackground(originBckgColor); 
			if(!OutEnableButtons[pressedOutput].isSelected())
				OutEnableButtons[pressedOutput].setBackground(OUTPUT_ENABLE_COLOR); 
			
			//Set the mouse cursor back to normal
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
	} //Inner class CellMouseMoveListener
	
	/////////////////////////////////////////////////////////////////////////
	// INNER CLASS:  OutputEnableActListener                               //
	// Purpose:  Handles output number button presses for enable/disable   //
	// of an output line.                                                  //
	// ******************************************************************* //
	private class OutputEnableActListener implements ActionListener
	{
		public OutputEnableActListener()
		{
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Swing has already flipped the toggle when this runs. The command is the 1-based
			// output number, and the new enabled state is the inverse of the button's selection.
			int outLine = Integer.parseInt(e.getActionCommand());
			
			// Status is rebuilt for every output from the buttons: 0 for disabled (selected) and 1
			// for enabled, the same encoding setOutputStatus reads.
			int CurrentStatus[] = new int[MOutputSize];
			for(int i = 0; i < CurrentStatus.length; i++)
			{
				if(OutEnableButtons[i].isSelected())
					CurrentStatus[i] = 0;
				else
					CurrentStatus[i] = 1;
			}

			//Modify the button appearance
			setOutputStatus(CurrentStatus);
			
			//Forward this event to the configuration panel for processing
			pMatrixChangeListener.outputLineSetEnabled(outLine, !OutEnableButtons[outLine - 1].isSelected());
		}
	
	} //Inner class OutputEnableActListener


}

package com.renberen.wcp.dviswitch;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet implements MatrixChangeListener,
		ActionListener, ChangeListener, DocumentListener,
		CSliderEventListener, FocusListener {
	
	// wall canvas preview scrollpane size
	private Dimension DIM_WALL_CANVAS = new Dimension(200, 370);
		
	/********************************************/
	// Define Display Settings
	/********************************************/

	/* Display Settings Panel UI Components */

	/**
	 * display type and display timing selections
	 **/
	JComboBox<String> comboDispType = new JComboBox<String>(VALUES_DISPLAY_TYPE); 
	/**
	 * Starts empty; no items are added to it in this class.
	 */
	JComboBox<String> comboDispTiming = new JComboBox<String>();
	 

	/*
	* Active Screen Panel
	* *******************
	* Horizontal and vertical size of the active screen area.
	*/
	JSpinner spnrHorizontal = new JSpinner(
			new SpinnerNumberModel(500, 0, 32767, 1));
	JSpinner spnrVertical = new JSpinner(new SpinnerNumberModel(500, 0, 32767,
			1));

	/*
	* Bezel Width Panel
	* *******************
	* Bezel sizes of the display.
	*/
	JSpinner spnrBezelTop = new JSpinner(new SpinnerNumberModel(0, -32768,
			32767, 1));
	JSpinner spnrBezelLeft = new JSpinner(new SpinnerNumberModel(0, -32768,
			32767, 1));
	JSpinner spnrBezelRight = new JSpinner(new SpinnerNumberModel(0, -32768,
			32767, 1));
	JSpinner spnrBezelBottom = new JSpinner(new SpinnerNumberModel(0, -32768,
			32767, 1));
	JButton btnDispDefUpdate = new JButton("Update");
	

	/* Store the routing matrix checkbox of each tab */
	Vector<JCheckBox> vectorChkBxRoutingMatix = new Vector<JCheckBox>();

	/* >>>> Wall Settings <<<< */


	/* Wall Definition Panel UI Components */

	JComboBox<String> comboWCfgWallNum = new JComboBox<String>();
	JComboBox<String> comboWCfgDisplayType = new JComboBox<String>(VALUES_WALL_IDS);
	JComboBox<String> comboWCfgStartingOutput = new JComboBox<String>();

	/**
	 * Default number models with no bounds, so rows and columns are not range-checked here.
	 */
	JSpinner spnrWCfgRows = new JSpinner();
	JSpinner spnrWCfgCols = new JSpinner();

	// wall preview canvas
	WallCanvas wallCanvas = null;
		
	// Wall panel widgets (UI elements)
	JButton btnWallDefDelete = new JButton("Delete");
	JButton btnWallDefNew = new JButton("New");

	// *************************************************
	
	/**
	 * Central data manager.
	 */
	OmniDataManager omniDataManager = null;
	
	// *************************************************
	
	private WallDefItem currWDI = null;

	/**
	 * When set, confirmWallReconfig skips the dialog and approves the change.
	 */
	private boolean fSupressWallReconfigWarning = false;
	// result of the wall reconfiguration confirmation
	private boolean fApplyWallReconfig = true;

	JButton btnInputAdvancedSettings;
	JButton btnOutputAdvancedSettings;
	JPanel pnlWallReconfig = null;
	/**
	 * The frame that receives focus back after the wall reconfiguration dialog.
	 */
	JFrame frameMorton = new JFrame();

	// **** INPUT/OUTPUT DEF PANEL ****

	JTextField txtFldInputName = new JTextField();
	JTextField txtFldOutputName = new JTextField();

	/**
	 * Shared size for the number and type combo boxes on the input and output tabs.
	 */
	Dimension dimIOComboBoxes = new Dimension(75, 21);

	// input/output components
	ModSelIndComboBox comboInputNum;	
	ModSelIndComboBox comboOutputNum;
	JComboBox comboInputSrc = new JComboBox();
	JComboBox comboOutputSrc = new JComboBox();

	JButton btnInputTiming = new JButton("Input Timing");	
	JButton btnOutputTiming = new JButton("Output Timing");
	JButton btnScalerAudio = new JButton("Scaler");
	
	
	JPanel pnlInputEDID = new JPanel();
	JPanel pnlEDIDSelection = new JPanel(new GridBagLayout());
	JPanel pnlEDIDCapture = new JPanel();

	/**
	 * Build the tab used to define display types.
	 * @return
	 */
	public JPanel buildTabDefineDisplay() {
		JPanel lclPnl, mainPnl = new JPanel(new GridBagLayout());

		Vector timingList = getTimingList();

		// A null or empty timing list is replaced by a single placeholder entry, so the list
		// always holds at least one item.
		if (timingList == null || timingList.size() == 0) {
			timingList = new Vector();
			timingList.add("Initialization Error!");
		}

		// Allow the user to enable / disable routing matrix

		final JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
		// Each tab adds its own routing checkbox to this shared vector. Building a tab again adds
		// another entry, and every checkbox reports to the same handler.
		vectorChkBxRoutingMatix.add(lclChkBxRouting);
		lclChkBxRouting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				handleRoutingMatrixCheckBox(lclChkBxRouting.isSelected());
			}
		});

		// ** Timing Combobox **

		// Selections with indices 63 to 68 are not allowed
		comboDispTiming.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				int selectedId = comboDispTiming.getSelectedIndex();
				// Picking any index from 63 through 68 snaps the timing back to index 62. Index 62
				// lies outside that range, so the reset is not itself rejected. A stored timing id
				// from 64 to 69 loaded at line 334 lands in this range and is also snapped back.
				if (selectedId > 62 && selectedId < 69) {
					comboDispTiming.setSelectedIndex(62); // reset the selection
				}
			}
		});

		// **** UPDATE BUTTON ****
		btnDispDefUpdate.setHorizontalAlignment(SwingConstants.LEFT);
		btnDispDefUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Display ids are the selected index plus one, so index 0 stores id 1. With
				// nothing selected the index is -1 and the id becomes 0.
				int displayId = comboDispType.getSelectedIndex() + 1;
				int hDim = ((Integer) spnrHorizontal.getValue()).intValue();
				int vDim = ((Integer) spnrVertical.getValue()).intValue();
				int bezelTopHeight = ((Integer) spnrBezelTop.getValue())
						.intValue();
				int bezelBottomHeight = ((Integer) spnrBezelBottom.getValue())
						.intValue();
				int bezelLeftWidth = ((Integer) spnrBezelLeft.getValue())
						.intValue();
				int bezelRightWidth = ((Integer) spnrBezelRight.getValue())
						.intValue();
				// Timing ids are one-based as well, so index 62 is stored as timing id 63.
				// loadDisplayDef undoes this by subtracting one.
				int timingSelection = comboDispTiming.getSelectedIndex();

				// timing ids are 1-based
				DisplayDefItem ddi = new DisplayDefItem(displayId, hDim, vDim,
						bezelTopHeight, bezelBottomHeight, bezelLeftWidth,
						bezelRightWidth, timingSelection + 1);
				
				omniDataManager
				.storeDisplayDefItem(ddi);

				updateDisplayTypeSelections();
			}
		});

		// **** DISPLAY COMBOBOX ****
		comboDispType.addActionListener(new ActionListener() {
			// User has selected a display type from the ddl, load the values
			// into the spinners
			public void actionPerformed(ActionEvent ae) {
				// The selected item's number is used as the display id. Items are "1" to maxItems,
				// so it equals the selected index plus one, which matches the id stored by the
				// Update button.
				loadDisplayDef(RgbUtils
						.getSelectedInt(comboDispType));
			}
		});

		// **** DISPLAY TYPE / TIMING PANEL BUILD ****

		lclPnl = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(lclPnl, new JLabel("Display Type:"), 0, 0, 1,
				1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(lclPnl, comboDispType, 1, 0, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.NONE);

		// **** Timing combo box ****
		RgbUtils.addComponent(lclPnl, new JLabel("Display Timing:"), 2, 0,
				1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(lclPnl, comboDispTiming, 3, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);

		JPanel pnlUpdateButton = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(
				pnlUpdateButton,						// parent to contain component
				btnDispDefUpdate,					// component to add
				1,									// x
				1,									// y
				1,									// width
				1,									// height
				GridBagConstraints.WEST,			// anchor
				GridBagConstraints.NONE,			// fill
				new Insets(5, 5, 5, 50));

		JPanel pnlDisplayDef = new JPanel(new GridBagLayout());
		TitledBorder labelBorder = new TitledBorder(" Display Definition ");

		pnlDisplayDef.setBorder(labelBorder);
		
		RgbUtils.addComponent(
				pnlDisplayDef,						// parent to contain component
				lclPnl,								// component to add
				0,									// x
				1,									// y
				1,									// width
				1,									// height
				GridBagConstraints.EAST,			// anchor
				GridBagConstraints.HORIZONTAL);		// fill				

		RgbUtils.addComponent(
				pnlDisplayDef,						// parent to contain component
				buildPanelActiveScreen(),					// component to add
				0,									// x
				2,									// y
				1,									// width
				1,									// height
				GridBagConstraints.WEST,			// anchor
				GridBagConstraints.HORIZONTAL);		// fill				

		RgbUtils.addComponent(
				pnlDisplayDef,						// parent to contain component
				buildPanelBezelWidth(),						// component to add
				0,									// x
				3,									// y
				1,									// width
				1,									// height
				GridBagConstraints.WEST,			// anchor
				GridBagConstraints.HORIZONTAL);		// fill								
				
		RgbUtils.addComponent(
				pnlDisplayDef,						// parent to contain component
				pnlUpdateButton,					// component to add
				0,									// x
				4,									// y
				1,									// width
				1,									// height
				GridBagConstraints.CENTER,			// anchor
				GridBagConstraints.NONE);			// fill				

		// **** ADD COMPONENTS TO MAIN CONFIG PANEL ****
		// Routing checkbox goes in the top row.
		RgbUtils.addComponent(
				mainPnl,								// parent to contain component
				lclChkBxRouting,						// component to add
				0,										// x
				0,										// y
				1,										// width
				1,										// height
				GridBagConstraints.EAST,				// anchor 
				GridBagConstraints.NONE,				// fill
				new Insets(2, 2, 2, 7));				// insets

		RgbUtils.addComponent(
				mainPnl,				// parent to contain component
				pnlDisplayDef,			// component to add
				0,						// x
				1,						// y
				1,						// width
				1,						// height
				GridBagConstraints.CENTER,			// anchor
				GridBagConstraints.BOTH);		// fill				

		// Empty panel, just to add some space below the display definition.
		RgbUtils.addComponent(
				mainPnl,				// parent to contain component
				RgbUtils.buildFillerPanel(200),			// component to add
				0,						// x
				2,						// y
				1,						// width
				1,						// height
				GridBagConstraints.CENTER,			// anchor
				GridBagConstraints.BOTH);

		// The checkbox sits in row 0, the definition panel in row 1 and the filler in row 2.
		return mainPnl;
	}

	/**
	 * Load the display definition from data residing in the data manager.
	 * 
	 * @param DisplayId
	 */
	public void loadDisplayDef(int DisplayId) {
		
		DisplayDefItem ddi = omniDataManager
				.getDisplayDefinition(DisplayId);

		// This is the inverse of the +1 mapping used when storing. Display id 1 selects index 0
		// and timing id 63 selects index 62. An id of 0 gives index -1, which clears the
		// selection.
		comboDispType.setSelectedIndex(ddi.getDisplayId() - 1);
		comboDispTiming.setSelectedIndex(ddi.getTimingId() - 1);
		spnrHorizontal.setValue(ddi.getHDim());
		spnrVertical.setValue(ddi.getVDim());

		spnrBezelBottom.setValue(ddi.getBottomBezel());
		spnrBezelTop.setValue(ddi.getTopBezel());

		spnrBezelLeft.setValue(ddi.getLeftBezel());
		spnrBezelRight.setValue(ddi.getRightBezel());

	}

	/**
	 * Update the values of the comboboxes associated with display definition.
	 * 
	 */
	public void updateDisplayTypeSelections() {

		// populate display type combo box
		// one display type per output
		int maxItems = OmniDataManager
				.getMaxOutputs();

		// With a maximum of zero or less, both combo boxes are left as they were. For 4 outputs
		// the list is "1","2","3","4", so index i always holds i+1.
		if (maxItems > 0) {
			String[] itemsList = new String[maxItems];
			for (int item = 0; item < maxItems; item++)
				itemsList[item] = String.valueOf(item + 1);

			RgbUtils.comboBoxAddItems(comboDispType,
					itemsList);

			// populate wall configuration - display type combo box
			// the display type selections are identical in range to the display
			// type selections above
			RgbUtils.comboBoxAddItems(comboWCfgDisplayType,
					itemsList);
		}
	}

	/** *** END DISPLAY SETTINGS PANEL OBJECTS AND MEMBERS ****** **/

	/**
	 * Build the tab used to configure inputs.
	 **/
	public JPanel buildTabInputConfig() {
		JPanel mainPnl = new JPanel(new GridBagLayout());

		final JCheckBox chkBxRouting = new JCheckBox("Routing Matrix");

		// Same as on the display tab: one checkbox per tab, all sharing one handler.
		vectorChkBxRoutingMatix.add(chkBxRouting);

		chkBxRouting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				handleRoutingMatrixCheckBox(chkBxRouting.isSelected());
			}
		});

		JLabel lblInputNum = new JLabel("Input #:");
		RgbUtils.setSizes(lblInputNum, 65, 25);

		JLabel lblInputType = new JLabel("Input Type:");
		RgbUtils.setSizes(lblInputType, 65, 25);

		// comboInputNum and btnInputAdvancedSettings are not created where they are declared. They
		// must be assigned before this tab is built.
		RgbUtils.setSizes(comboInputNum, dimIOComboBoxes);
		RgbUtils.setSizes(comboInputSrc, dimIOComboBoxes);

		JPanel panelInputOptions = new JPanel(new GridBagLayout());
		TitledBorder labelBorder = new TitledBorder(" Input Configuration ");
		panelInputOptions.setBorder(labelBorder);

		RgbUtils
				.setSizes(txtFldInputName, 150, 21);

		// **** LEFT COLUMN ****
		RgbUtils.addComponent(panelInputOptions, lblInputNum, 0, 1, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelInputOptions, comboInputNum, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);

		RgbUtils.addComponent(panelInputOptions, new JLabel("Name:"), 2, 1, 1,
				1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelInputOptions, txtFldInputName, 3, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		RgbUtils.addComponent(panelInputOptions, lblInputType, 0, 2, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelInputOptions, comboInputSrc, 1, 2, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);

		RgbUtils.addComponent(panelInputOptions, btnInputTiming, 3, 2, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);

		// The EDID panel spans all four columns of the rows above it.
		RgbUtils.addComponent(panelInputOptions, pnlInputEDID, 0, 3, 4, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		RgbUtils.addComponent(panelInputOptions, buildPanelCableEqu(), 
		        0,      // x
				4,      // y
				4,      // width
				1,      // height
				GridBagConstraints.CENTER,                                          // anchor
				GridBagConstraints.BOTH);                                           // fill
		

		RgbUtils.addComponent(mainPnl, chkBxRouting, 0, 0, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 7));
		// The input panel fills horizontally only. The filler panel below takes up the vertical
		// space.
		RgbUtils.addComponent(mainPnl, panelInputOptions, 0, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		// Empty panel, just to add some space below the input options.
		RgbUtils.addComponent(mainPnl, RgbUtils.buildFillerPanel(85), 0, 2, 1, 1,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH);
		
        /***** MAIN INPUT PANEL - BUTTON TO DISPLAY ADVANCED DIALOG *****/

		RgbUtils.addComponent(mainPnl, btnInputAdvancedSettings, 0, 3, 1, 1,
                GridBagConstraints.EAST, GridBagConstraints.NONE);

		return mainPnl;
	}

	public JPanel buildTabOutputConfig() {
		JPanel lclPnlOCfgMain = new JPanel(new GridBagLayout());

		final JCheckBox chkBxRouting = new JCheckBox("Routing Matrix");
		// Same as on the display tab: one checkbox per tab, all sharing one handler.
		vectorChkBxRoutingMatix.add(chkBxRouting);

		chkBxRouting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				handleRoutingMatrixCheckBox(chkBxRouting.isSelected());
			}
		});

		JLabel lblOutputNum = new JLabel("Output #:");
		RgbUtils.setSizes(lblOutputNum, 65, 25);

		JLabel lblOutputType = new JLabel("Output Type:");
		RgbUtils.setSizes(lblOutputType, 65, 25);

		// comboOutputNum and btnOutputAdvancedSettings are not created where they are declared.
		// They must be assigned before this tab is built.
		RgbUtils.setSizes(comboOutputNum, dimIOComboBoxes);

		RgbUtils.setSizes(comboOutputSrc, dimIOComboBoxes);
		JPanel panelOutputOptions = new JPanel(new GridBagLayout());
		TitledBorder labelBorder = new TitledBorder(" Output Configuration ");
		panelOutputOptions.setBorder(labelBorder);

		RgbUtils
				.setSizes(txtFldOutputName, 150, 21);

		RgbUtils.addComponent(panelOutputOptions, lblOutputNum, 0, 1, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelOutputOptions, comboOutputNum, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelOutputOptions, new JLabel("Name:"), 2, 1, 1,
				1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelOutputOptions, txtFldOutputName, 3, 1, 2, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		RgbUtils.addComponent(panelOutputOptions, lblOutputType, 0, 2, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelOutputOptions, comboOutputSrc, 1, 2, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);
		
		/* Scaler button */
		RgbUtils.addComponent(panelOutputOptions, btnScalerAudio, 3, 2, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);

		RgbUtils.addComponent(panelOutputOptions, btnOutputTiming, 4, 2, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);

		// Spans 5 columns because this row layout uses columns 0 to 4. The name field spans two
		// columns and the timing button sits at x=4. The input tab's EDID panel spans only 4.
		RgbUtils.addComponent(panelOutputOptions, pnlEDIDSelection, 0, 3, 5, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		RgbUtils.addComponent(lclPnlOCfgMain, chkBxRouting, 0, 0, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 7));

		RgbUtils.addComponent(lclPnlOCfgMain, panelOutputOptions, 0, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		RgbUtils.addComponent(lclPnlOCfgMain, pnlEDIDCapture, 0, 2, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		RgbUtils.addComponent(lclPnlOCfgMain, btnOutputAdvancedSettings, 0, 3, 1,
				1, GridBagConstraints.EAST, GridBagConstraints.NONE);

		return lclPnlOCfgMain;
	}

	/**
	 * Construct the tab used to configure a wall of video
	 **/
	public JPanel buildTabWallConfig() {

		JPanel panelWConfig = new JPanel(new GridBagLayout());
		final JCheckBox chkBxRouting = new JCheckBox("Routing Matrix");
		// Same as on the display tab: one checkbox per tab, all sharing one handler.
		vectorChkBxRoutingMatix.add(chkBxRouting);

		chkBxRouting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				handleRoutingMatrixCheckBox(chkBxRouting.isSelected());
			}
		});

		// Zero weights keep the checkbox row from taking any extra height.
		RgbUtils.addComponent(panelWConfig, chkBxRouting, 0, 0, 1, 1, 0d, 0d,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 7));
		RgbUtils.addComponent(panelWConfig, buildWallDefMainPanel(), 0, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH);

		return panelWConfig;
	}

	/**
	 * Construct a panel containing the controls required to define a Wall
	 **/
	private JPanel buildWallDefMainPanel() {
		JPanel panelWMain = new JPanel(new GridBagLayout());

		JLabel lblWallNum = new JLabel("Wall #:");
		RgbUtils.setSizes(lblWallNum, 70, 21);
		lblWallNum.setHorizontalAlignment(SwingConstants.RIGHT);

		JLabel lblWallSize = new JLabel("Wall Size:");
		RgbUtils.setSizes(lblWallSize, 70, 21);
		lblWallSize.setHorizontalAlignment(SwingConstants.RIGHT);

		JPanel panelWallDef = new JPanel(new GridBagLayout());
		TitledBorder labelBorder = new TitledBorder(" Wall Configuration ");

		panelWallDef.setBorder(labelBorder);

		// Row 1
		RgbUtils.addComponent(panelWallDef, lblWallNum, 0, 0, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelWallDef, comboWCfgWallNum, 1, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelWallDef, new JLabel("Display Type:"), 2, 0, 1,
				1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelWallDef, comboWCfgDisplayType, 3, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);
		RgbUtils
				.addComponent(
						panelWallDef,
						new JLabel(
								"<html>Starting Output #:<br>"
										+ "<font color=\"gray\">(upper left corner)</font></html>"),
						4, 0, 1, 1, GridBagConstraints.EAST,
						GridBagConstraints.NONE);
		RgbUtils.addComponent(panelWallDef, comboWCfgStartingOutput, 5, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);

		// Row 2
		JPanel wallSizePanel = new JPanel(new GridBagLayout());
		RgbUtils.setSizes(wallSizePanel, 350, 70);
		labelBorder = new TitledBorder(" Wall Size ");
		wallSizePanel.setBorder(labelBorder);

		RgbUtils.addComponent(wallSizePanel, new JLabel("Rows:"), 0, 0, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(wallSizePanel, spnrWCfgRows, 1, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);

		RgbUtils.addComponent(wallSizePanel, new JLabel("Columns:"), 2, 0, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(wallSizePanel, spnrWCfgCols, 3, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE);

		// Row 3
		JPanel wallOperationsPanel = new JPanel(new GridBagLayout());
		RgbUtils.setSizes(wallOperationsPanel, 350, 40);
		RgbUtils.addComponent(wallOperationsPanel, btnWallDefDelete, 1, 2, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(wallOperationsPanel, btnWallDefNew, 2, 2, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.NONE);

		RgbUtils.addComponent(panelWallDef, RgbUtils.buildFillerPanel(10), 0, 1, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.NONE);		
		// Spans all 6 columns of row 0 so the size panel is centred under the whole row.
		RgbUtils.addComponent(panelWallDef, wallSizePanel, 0, 2, 6, 1,
				GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelWallDef, RgbUtils.buildFillerPanel(10), 0, 3, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.NONE);		
		RgbUtils.addComponent(panelWallDef, wallOperationsPanel, 0, 4, 6, 1,
				GridBagConstraints.CENTER, GridBagConstraints.NONE);

		RgbUtils.addComponent(panelWMain, panelWallDef, 0, 0, 1, 1, 0d, 0d,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		// Weights of 5 against the 0 used for the definition panel give all extra space to the
		// wall preview.
		RgbUtils.addComponent(panelWMain, buildWallCanvasPanel(), 0, 1, 1, 1, 5d,
				5d, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		return panelWMain;
	}

	/**
	 * Shows the dialog only when a wall is current, its window definition is not the default, and
	 * the warning is not suppressed. Otherwise it approves without asking. The answer is kept in
	 * fApplyWallReconfig and also returned.
	 */
	private boolean confirmWallReconfig() {

		if (currWDI != null && !currWDI.hasDefaultWinDef()
				&& !fSupressWallReconfigWarning) {

			Object[] options = { "Apply", "Cancel" };
			int result = JOptionPane
					.showOptionDialog(
							null,
							pnlWallReconfig,
							" Wall Configuration ",
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							options[0]);
			// Focus goes back to this frame once the dialog closes, because the dialog has no
			// parent component.
			frameMorton.requestFocus();

			// "Apply" is option 0, which equals YES_OPTION. "Cancel" returns 1 and closing the
			// dialog returns CLOSED_OPTION (-1), so both count as not applying.
			if (result == JOptionPane.YES_OPTION) {
				fApplyWallReconfig = true;
			} else
				fApplyWallReconfig = false;
		} else
			// no confirmation needed
			fApplyWallReconfig = true;
		return fApplyWallReconfig;
	}

	/**
	 * currWDI must be non-null. The stored wall and its window definitions are removed before the
	 * new size is set and the item is stored again. Rows and columns are copied onto currWDI
	 * before storeSaveWallDefinition, so the stored copy carries the new size.
	 */
	private void handleWallDefUpdate(int rows, int cols, int startingOutput) {

		/* retrieve the current wall id */

		int wallDefId = currWDI.getWallDefId();

		/* delete the existing wall definition and its window definitions */
		omniDataManager.deleteWallDefinition(wallDefId);
		
		omniDataManager.removeWindowDefs(currWDI);
		
		/* set the new wall size and starting output */
		omniDataManager.setWallSize(rows, cols, startingOutput, currWDI);
		/* set the local wall data item rows and cols */
		currWDI.setRows(rows);
		currWDI.setColumns(cols);
		
		// The starting output is written only when it differs from the current one.
		if (startingOutput != currWDI.getStartingOutput())
			currWDI.setStartingOutput(startingOutput);
		
		/* store the updated wall definition */
		
		omniDataManager.storeSaveWallDefinition(currWDI);

		// reselect the wall id number
		updateWallIdSelections();
		enableActionListeners(false);
		// The item is matched by its text, so it has to be in the same Integer.toString form the
		// wall id list uses, for example "3".
		comboWCfgWallNum.setSelectedItem(Integer.toString(currWDI.getWallDefId()));
		enableActionListeners(true);
		doMortonLayout();
		setOutputNames();

	}

	private JPanel buildWallCanvasPanel() {
		
		JPanel panelWallCanvas = new JPanel(new GridBagLayout());
		TitledBorder labelBorder = new TitledBorder(" Wall Preview ");

		panelWallCanvas.setBorder(labelBorder);
		// Place the wall canvas in a scroll pane
		JScrollPane scrollPane = new JScrollPane(wallCanvas);
		// wallCanvas may still be null when this panel is built. The scroll pane is then created
		// without a view, and registration is skipped.
		if (wallCanvas != null)
			wallCanvas.registerScrollPane(scrollPane);

		// The scroll pane size is fixed here, whatever size the canvas has.
		RgbUtils.setSizes(scrollPane, DIM_WALL_CANVAS);
		RgbUtils.addComponent(panelWallCanvas, scrollPane, 0, 0, 1, 1, 2d, 2d,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		return panelWallCanvas;
	}

}

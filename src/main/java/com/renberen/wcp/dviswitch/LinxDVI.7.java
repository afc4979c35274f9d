package com.renberen.wcp.dviswitch;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener {

		JButton btnTerminal;

	Vector<JCheckBox> vectorChkBxRoutingMatix = new Vector<>();
	JComboBox<String> comboWLOWallDefNum = new JComboBox<>(LinxDVI.VALUES_WALL_IDS);
	JLabel lblPSetTabCurrentPreset = new JLabel("");
	OmniDataManager omniDataManager = null;
	private boolean fActnLstnrsEnabled = true;
	private boolean fPresetDirty = false;
	private WallDefItem currWDI = null;
	private boolean fIgnoreTabChange = false;

	SwitchCmdManager pSwitchCmdManager;
	SimTerminal frameCmdTerminal;
	protected int matrixInputSize;
	protected int matrixOutputSize;
	private int[] outCardTypes;
	JFrame frameMorton = new JFrame();
	OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();

	JTextField txtFldHostName=new JTextField(), txtFldIPAddress=new JTextField(), txtFldSubnetMask=new JTextField(), txtFldGateWay=new JTextField(); 

	JCheckBox chkBxEcho = new JCheckBox();

	private boolean fPresetMode;

	private static String appletPropertyModel=null, appletPropertyIP=null;
	public static String appletPropertyMaxOutputs=null, appletPropertyInputPortStr=null, appletPropertyOutputPortStr=null, appletPropertyInputCardStr=null, appletPropertyOutputCardStr=null;
	public static int appletPropertyWorkFromHome=0;
	public static boolean appletPropertyFVerbose=false, appletPropertyFNoPolling=false, appletPropertyFShowPollingMsg=false;
	public static int appletPropertyRefreshPeriod=0;
	
	/**
	 * The property fields are static and change only when a parameter is present, so a missing
	 * parameter keeps any earlier value. The three flags can only be set to true here, never back
	 * to false.
	 */
	public void getAppletProperties()
	{
		String sTmp;  // general purpose string var used for temporary storage

		sTmp = getParameter("Model");
		if (!RgbUtils.isNull(sTmp)) appletPropertyModel = sTmp;
		
		sTmp = getParameter("IPAddress");
		if (!RgbUtils.isNull(sTmp)) appletPropertyIP = sTmp;

		sTmp = getParameter("MaxOutputs");
		if (!RgbUtils.isNull(sTmp)) appletPropertyMaxOutputs = sTmp;
		
		sTmp = getParameter("WorkFromHome");
		// A non-numeric value throws NumberFormatException out of this method, and the parameters
		// after it are then not read.
		if (!RgbUtils.isNull(sTmp)) appletPropertyWorkFromHome = (Integer.parseInt(sTmp) );
		
		sTmp = getParameter("OutputPortStr");
		if (!RgbUtils.isNull(sTmp)) appletPropertyOutputPortStr = sTmp;
		
		sTmp = getParameter("InputPortStr");
		if (!RgbUtils.isNull(sTmp)) appletPropertyInputPortStr = sTmp;
		
		sTmp = getParameter("OutputCardStr");
		if (!RgbUtils.isNull(sTmp)) appletPropertyOutputCardStr = sTmp;
		
		sTmp = getParameter("InputCardStr");
		if (!RgbUtils.isNull(sTmp)) appletPropertyInputCardStr = sTmp;
		
		sTmp = getParameter("Verbose");
		if (!RgbUtils.isNull(sTmp) && sTmp.equalsIgnoreCase("true"))
			appletPropertyFVerbose = true;
		
		sTmp = getParameter("NoPolling");
		if (!RgbUtils.isNull(sTmp) && sTmp.equalsIgnoreCase("true"))
			appletPropertyFNoPolling = true;
		
		sTmp = getParameter("PollingRefreshPeriod");
		if (!RgbUtils.isNull(sTmp)) {
			int iTmp = 0;
			// A value that cannot be parsed falls back to 0 and is logged.
			try{iTmp = Integer.parseInt(sTmp);} catch(Exception ex) {
				System.out.println("LinxDVI.getAppletProperties()   parseInt Error for \"PollingRefreshPeriod\"   "+sTmp);
				ex.printStackTrace();}
			appletPropertyRefreshPeriod = iTmp;
		}

		sTmp = getParameter("ShowPollingMsg");
		if (!RgbUtils.isNull(sTmp) && sTmp.equalsIgnoreCase("true"))
			appletPropertyFShowPollingMsg = true;
		
	}

	private void enableActionListeners(boolean fNewValue) {
    	  fActnLstnrsEnabled = fNewValue;
	}

	private boolean areActionListenersEnabled() {
    	  return fActnLstnrsEnabled;
	}

	private int previousTab=0;
	/**
	 * Tab change handler. previousTab holds the last tab that loaded successfully, so a cancelled
	 * switch can return to it; each case updates it only after its loading is done.
	 */
	private void changeTabListener(ChangeEvent ce) {
		int selectedTab = ((JTabbedPane)ce.getSource()).getSelectedIndex();
		if (previousTab==OmniDataManager.UNINITIALIZED) previousTab=0;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		switch (selectedTab) {
		  case 0:
			  // Get the up-to-the-moment data
			  pSwitchCmdManager.ReadAllProperties();
				InitNetworkSettings(pSwitchCmdManager);
			  previousTab 		= 0;
			  break;
		
		  case 1:
			  previousTab = 1;
			  break;
		
		  case 2:
			  previousTab = 2;
			  break;
		
		  case 3:
			  previousTab 		= 3;
			  if (omniDataManager==null) {
				  // Created lazily on the first visit to this tab, so the display definitions are
				  // built only once per applet.
				  omniDataManager = new OmniDataManager(matrixOutputSize, pSwitchCmdManager);
				  initDisplayDefs();

				  updateDisplayTypeSelections();
				  updateDisplayDefTimingList();
			  }

			  int displayIdToLoad = 1;  // default to display #1
			  if (currWDI!=null) {
				  displayIdToLoad = currWDI.getDisplayId();
			  }
			  loadDisplayDef(displayIdToLoad);
			  break;

		  case 4 :
			  int walldefIdToLoad = OmniDataManager.UNINITIALIZED;
			  if (currWDI!=null) {
				  walldefIdToLoad = currWDI.getWallDefId();
			  }
			  // No wall definition is loaded yet, so ask before creating a default one. If
			  // confirmCreateDefaultWallWin refuses, it has already switched back to previousTab.
			  if (walldefIdToLoad==OmniDataManager.UNINITIALIZED) {
				  boolean fOK2Leave = confirmCreateDefaultWallWin();
				  paneMainTabbed.requestFocus();
				  if (fOK2Leave)
					  if (!reinitOmniWall(true)) {
						  paneMainTabbed.setSelectedIndex(previousTab);
						  return;
					  }
				  walldefIdToLoad = 1;
			  }
			  loadSelectedWallDef(walldefIdToLoad);
			  omniDataManager.storeSaveWallDefinition(currWDI);   // store the newly loaded walldef
			  // Initiaize the UNDO/REDO values
			  setWCfgUndoValues();

			  setOutputNames();
			  doMortonLayout();
			  previousTab = 4;
			  break;

		  case 5 :
			  // Both the data manager and a loaded wall are needed here. A refusal or failed
			  // rebuild puts the user back on previousTab.
			  if (omniDataManager==null || currWDI==null) {
				  boolean fOK2Leave = confirmCreateDefaultWallWin();
				  paneMainTabbed.requestFocus();
				  if (!fOK2Leave || !reinitOmniWall(false)) {
					  paneMainTabbed.setSelectedIndex(previousTab);
					  return;
				  }
			  } 
			  if (currWDI==null) {
				  loadSelectedWallDef(1);
				  omniDataManager.storeSaveWallDefinition(currWDI);   // store the newly loaded walldef
				  updateWallIdSelections();            			  // Update the lists that exist on other tabs to make sure they contain all of the valid wall ids
			  }
			  // Resets the wall selection to the first entry before loading it, so the layout
			  // always opens on that wall.
			  comboWLOWallDefNum.setSelectedIndex(0);
			  loadSelectedWLOWallDef();
			  // Initiaize the UNDO/REDO values
			  setWLOUndoValues();
			  doMortonLayout();
			  setOutputNames();
			  previousTab = 5;
			  break;

		  case 6:
			  previousTab = 6;
			  break;

		  default:
			  new Exception("Unknown tab number:"+selectedTab).printStackTrace();
			  break;
		}



	}

	/**
	 * Returns false when no scaler is configured or the user cancels, and in that case also
	 * restores previousTab.
	 */
	public boolean confirmCreateDefaultWallWin() {
		  int userResponse=0;
		  boolean result=true;
		  
		  if (!isScalerConfigured()) {
		      JOptionPane.showMessageDialog(paneMainTabbed, 
		    		  						"No Single Link Scalers found.   Cannot create default wall nor window.", 
		    		  						" Initial Wall and Window Needed ", 
		    		  						JOptionPane.ERROR_MESSAGE);
		      result = false;
		  }
		  else {
			  userResponse = JOptionPane.showConfirmDialog(paneMainTabbed, 
					  								"No walls or windows are defined.\n\nClick [OK] to create, or [Cancel] to return to previous tab",
													" Initial Wall and Window Needed ", 
													JOptionPane.OK_CANCEL_OPTION);
		  
			  result = (userResponse==JOptionPane.OK_OPTION);
		  }

		  if (!result) paneMainTabbed.setSelectedIndex(previousTab);
		  return result;
	}

	/** 
	 * Returns true if at least one Output Scaler card is configured.
	 */
	private boolean isScalerConfigured() {
		// The terminal types come back as one space-separated string. A token of "S", in either
		// case, marks a scaler; for example "D S D" returns true. Empty tokens from repeated
		// spaces are skipped.
		String tmpStr = pSwitchCmdManager.getTerminalTypeStr(true, matrixOutputSize); // get output terminal types
		String[] tmpArray = tmpStr.split(" ");  // split into individual terminal type values
		if (!RgbUtils.isNull(tmpArray)) {
			for (int i=0; i<tmpArray.length; i++) {
				String tmpValue = tmpArray[i];
				if (!RgbUtils.isNull(tmpValue)) {
					if (tmpValue.equalsIgnoreCase("S"))
						return true;  // a scaler output terminal was found
				}
			}
		}
		
		// If we got this far, no scalers were found
		return false;
	}

	/**
	 * Rebuilds the Wall Config and Window Layout tabs in place. The fIgnoreTabChange flag stays
	 * raised across the remove, insert and select calls, since each can fire a tab change event.
	 * Window Layout must sit directly after Wall Config, and the titles must match the tab text
	 * exactly, leading and trailing spaces included. This always returns true.
	 */
	private boolean reinitOmniWall(boolean fActivateWallConfigTab) {
		initOmniWallObjects();
		int indexOfWallCfg = paneMainTabbed.indexOfTab(" Wall Config ");
		fIgnoreTabChange = true;
		paneMainTabbed.remove(indexOfWallCfg);
		paneMainTabbed.insertTab(" Wall Config ", null, buildTabWallConfig(), null, indexOfWallCfg);
		paneMainTabbed.remove(indexOfWallCfg+1);
		paneMainTabbed.insertTab(" Window Layout ", null, buildTabWindowLayout(), null, indexOfWallCfg+1);
		if (fActivateWallConfigTab)
			paneMainTabbed.setSelectedIndex(indexOfWallCfg);
		else
			paneMainTabbed.setSelectedIndex(indexOfWallCfg+1);
		fIgnoreTabChange = false;
		return true;
	}

	private static SysInfoItem sysInfoObj=null; 

	public JPanel buildTabInfo() {
	      JPanel pnlTab = new JPanel(new GridBagLayout());
	      pnlTab.setBorder(new TitledBorder(" System Information "));
	      
		  // Each call adds another listener to the shared btnTerminal and another check box to
		  // vectorChkBxRoutingMatix.
		  btnTerminal.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  // Place the terminal frame just below the Matrix frame and then show it
				  frameCmdTerminal.setLocation(frameMorton.getX(),frameMorton.getY()+frameMorton.getHeight()+5);
				  frameCmdTerminal.setVisible(true);
				  frameCmdTerminal.setExtendedState(JFrame.NORMAL);
			  }
		  });

		  final JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
		  vectorChkBxRoutingMatix.add(lclChkBxRouting);
		  lclChkBxRouting.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  handleRoutingMatrixCheckBox(lclChkBxRouting.isSelected());
			  }
		  });

		  String temperatureStr	= pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_BOARD_TEMPERATURE");
		  // Drops the fraction and adds the unit, so "41.75" shows as "41 C". A value starting
		  // with '.' has indexOf 0 and is kept whole, so ".5" shows as ".5 C".
		  String boardTempStr   = RgbUtils.isNull(temperatureStr)
        		  					? 	"<<unavailable>>"
        		  					:	((temperatureStr.indexOf('.')>0) ? temperatureStr.substring(0, temperatureStr.indexOf('.')) : temperatureStr)+" C";
        // Add the information components
        JPanel pnlSystemInfo = new JPanel(new GridBagLayout());
        RgbUtils.addComponent(pnlSystemInfo, new JLabel("Product ID:"			), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, new JLabel("Firmware Version:"		), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, new JLabel("Serial Number:" 		), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, new JLabel("MAC Address:"			), 0, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, new JLabel("Board Temperature:"	), 0, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, new JLabel("WCP Version:"			), 0, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		                
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel(getModelString() 																		), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel(pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_FW_VERSION")							), 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel(pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_SERIAL_NUMBER")						), 1, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        // The high and low MAC parts are joined with a colon and upper-cased.
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel(pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_HI").toUpperCase()+":"+pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_LO").toUpperCase()), 1, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel(boardTempStr																			), 1, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        // A fixed string, not read from the switch.
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel("4.3.1"																				), 1, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        Insets IN_TOP_LEFT_SYS_NW	= new Insets(2,20,2,2);  // Info Tab  (leave extra space on left side of first column)
        Insets IN_TOP_LEFT_SYS_E	= new Insets(2,2,2,20);  // Info Tab  (leave extra space on right side of second column)

        
        	// Place the "System Information" panel into the first row, first column
        
        RgbUtils.addComponent(pnlTab, pnlSystemInfo, 							0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, IN_TOP_LEFT_SYS_NW);
        RgbUtils.addComponent(pnlTab, buildPanelNetworkSettings(), 				0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,       IN_TOP_LEFT_SYS_NW);
        RgbUtils.addComponent(pnlTab, buildPanelSerialPort(), 					1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH,       IN_TOP_LEFT_SYS_E);

        JPanel pnlFample = new JPanel(new GridBagLayout());
        Insets IN_CB_RM_LEFT	= new Insets(2,2,2,10);  // Info Tab  Check Box for Routing Matrix - right indent
        RgbUtils.addComponent(pnlFample, lclChkBxRouting,            			0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, IN_CB_RM_LEFT);
        RgbUtils.addComponent(pnlFample, pnlTab,            	 				0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, IN_TOP_LEFT_SYS_NW);
        RgbUtils.addComponent(pnlFample, RgbUtils.buildFillerPanel(25), 		0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        RgbUtils.addComponent(pnlFample, btnTerminal, 							0, 3, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, IN_CB_RM_LEFT);

        return pnlFample;
	}



	public int getMatrixSize(boolean fOutput) {
		return fOutput? matrixOutputSize : matrixInputSize;
	}
		
	/**
	 * Value labels are right-aligned and drawn in FLabelColor, which sets them apart from the
	 * black caption labels.
	 */
	private JLabel getInfoLabel(String newText) {
		JLabel lclInfoLabel = new JLabel(newText);
		lclInfoLabel.setHorizontalAlignment(JLabel.RIGHT);
		lclInfoLabel.setForeground(FLabelColor);
		return lclInfoLabel;
	}
	public final static Color FLabelColor = new Color(0, 0, 164);  // dark blue

	/**
	 * The switch is always queried, but a non-empty Model applet parameter replaces its answer.
	 */
	public String getModelString() {
		// Display the name from the switch unless the value comes in as an applet property
		String guiLabel = pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MODEL_NAME");
		if (!RgbUtils.isNull(appletPropertyModel)) {
			guiLabel = appletPropertyModel;
		}
		
		return guiLabel;
	}

	public static SysInfoItem getSysInfoObj() { return sysInfoObj; }
	
	 /**
	  * Does nothing while no preset name is shown. Passing false clears the flag but leaves any "
	  * (modified)" suffix on the label, because the indicator is updated only when the flag is
	  * set.
	  */
	 private void setPresetDirty(boolean fDirty) {
		  if (!RgbUtils.isNull(lblPSetTabCurrentPreset.getText())) {
			  fPresetDirty = fDirty;
			  if (fDirty)
			  	handlePresetDirtyIndicator(fDirty);
		  }
	 }

	public void setPresetMode(boolean fPresetMode) {
		this.fPresetMode = fPresetMode;
	}

	public boolean isPresetMode() {
		return fPresetMode;
	}

	/**
	 * cardNum is 1-based: card 1 reads outCardTypes[0]. This is true only for a card type code of
	 * 10.
	 */
	public boolean isAudio(int cardNum) {
		return (outCardTypes[cardNum-1]==10);
	}

	/**
	 * Adds the suffix at most once. Removal cuts at the first occurrence of the suffix, so "Preset
	 * 3 (modified)" becomes "Preset 3", and any text after the suffix is lost too.
	 */
	private void handlePresetDirtyIndicator(boolean fDirty) {
		  String currText = lblPSetTabCurrentPreset.getText();
		if (fDirty) {
			if (!currText.contains(" (modified)")) {
				lblPSetTabCurrentPreset.setText(currText+" (modified)");
			}
		}
		else if (currText.contains(" (modified)")) {
			// Strip off the trailing " (modified)"
			currText = currText.substring(0, currText.indexOf(" (modified)"));
			lblPSetTabCurrentPreset.setText(currText);
		}
	}

	private boolean getPresetDirty() {
		return fPresetDirty;
	}

	JComboBox chkBxBaudRate = new JComboBox<>(BaudRateBoxItems);

	public JPanel buildPanelSerialPort() {
		JPanel pnlTab = new JPanel(new GridBagLayout());

		pnlTab.setBorder(new TitledBorder(" Serial Port "));
	      
	      // Create labels and chkBxBaudRate components to add into the border.
		// Replace the border with an etched border titled with the panel name
		pnlTab.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				" Serial Port "));
		pnlTab.add(new JLabel("Baud Rate"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(15, 5, 0, 5), 0, 0));
	 	 pnlTab.add(chkBxBaudRate, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
	 			 ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 30, 0));
	 	 pnlTab.add(chkBxEcho, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
	 			 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 3, 0, 5), 0, 0));
		
		return pnlTab;
	}

	JButton btnNetSettingsApply =new JButton("Apply");
	JButton btnNetSettingsCancel=new JButton("Cancel");

	public JPanel buildPanelNetworkSettings() {
	      JPanel pnlTab = new JPanel(new GridBagLayout());
	      pnlTab.setBorder(new TitledBorder(" Network Settings "));

	      // Add the information components
	      RgbUtils.addComponent(pnlTab, new JLabel("Host Name:", JLabel.TRAILING 		),  0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	      RgbUtils.addComponent(pnlTab, new JLabel("IP Address:", JLabel.TRAILING 		),  0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	      RgbUtils.addComponent(pnlTab, new JLabel("Subnet Mask:", JLabel.TRAILING 		),  0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	      RgbUtils.addComponent(pnlTab, new JLabel("Default Gateway:", JLabel.TRAILING 	),  0, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	      RgbUtils.addComponent(pnlTab, txtFldHostName, 							1, 0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	      RgbUtils.addComponent(pnlTab, txtFldIPAddress, 							1, 1, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	      RgbUtils.addComponent(pnlTab, txtFldSubnetMask, 						1, 2, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	      // Only this row gives a horizontal weight, so the text field column takes up any extra
	      // width.
	      RgbUtils.addComponent(pnlTab, txtFldGateWay, 							1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

	      // Apply is in column 2 and Cancel in column 1, so Apply appears to the right of Cancel.
	      RgbUtils.addComponent(pnlTab, btnNetSettingsApply,	 						2, 4, 1, 1, GridBagConstraints.CENTER,GridBagConstraints.BOTH);
	      RgbUtils.addComponent(pnlTab, btnNetSettingsCancel,							1, 4, 1, 1, GridBagConstraints.CENTER,GridBagConstraints.BOTH);
	     
	      return pnlTab;
   }
}

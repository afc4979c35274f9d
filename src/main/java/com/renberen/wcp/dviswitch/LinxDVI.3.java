package com.renberen.wcp.dviswitch;

import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener,
		DocumentListener, 
		CSliderEventListener,
		FocusListener
	{
	/** If debug, is the host to access for GoForm */
	String DbgHost			= null;

	/** If debug, full path to the resource jar */
	String	DbgResFile 		= "file:/C:/Projects/sw/LinxOmniWall/swres.jar";

	JButton btnTerminal;

	/** Holds OmniWall layout properties and sources */
	OmniDataManager omniDataManager = null;

	/** Does the Omniwall mode have preset list update pending? */
	private boolean	fPresetDirty 	= false;

	
	/***************************    APPLET PROPERTIES **************************************/
	public static String appletPropertyMaxOutputs 		= null;

	public static int appletPropertyWorkFromHome 		= 0;

	public static String appletPropertyInputCardStr		= null;
	public static String appletPropertyOutputCardStr	= null;

//***************************    CONTROL PANEL COMPONENTS *******************************/
													 
/** Handles routing matrix rendering and interactions */
	public RoutingMatrix matrixRouting;
	private TitledBorder		borderMatrixMode;
	private boolean	fUpdateEnabled;
	
	
	
	/** Sends commands to switch, inits it, and builds default installed port type list */
	SwitchCmdManager	pSwitchCmdManager;
	CmdDispatcher				pCmdDispatcher;
 
	/** Command terminal simulator */
	SimTerminal			frameCmdTerminal;
	
	/** The parent dialog for center positioning */
	Component	dlgParent;

	SwitcherProductConfiguration pProdConfig;
	
	protected int	matrixInputSize;
	protected int	matrixOutputSize;
	
/**	Keeps track of installed input port types */
	private int			InputPortTypeBuf[];
	private int			OutputPortTypeBuf[];
	private int			inCardTypes[];
	private int			outCardTypes[];
	private int inputLineDisableMask;
	private int outputLineDisableMask;
	
/**	Advanced settings buttons for input cards*/
	JButton	btnInputAdvancedSettings;
	/**	Advanced settings buttons for outpout cards*/
	JButton btnOutputAdvancedSettings;
	JButton btnAssignRuler;
	JButton btnHotPlugAll;
	JToggleButton btnTglHotPlugEnable;
	/** Used to choose and display the advanced settings */
	InputTimingFrame			frameInputTiming 	= null;
	OutputTimingFrame			frameOutputTiming	= null;
	ScalerSetupFrame			frameScaler			= null;
	AdvSettingsFrame		frameAdvSettings	= null;
	AudioSetupFrame			frameAudio			= null;
	
	/** Preset load/save dialogs: launched from main Load/Save buttons*/
	JFrame				framePresetLoad, framePresetSave;
	
	/* panels on the matrix control panel */
	JPanel	CenterPanel,MostUpperPanel;
	JPanel 	TypeContPanel, StatePanelCont;
	JPanel  OutputsGapPanel = new JPanel();
	JLabel InputsLabel = new JLabel("I  N  P  U  T  S", JLabel.CENTER);
	JLabel OutputsLabel = new JLabel("<html>O<br>U<br>T<br>P<br>U<br>T<br>S</html>", JLabel.CENTER);
	
	/**Contains the matrix routing switcher itself*/
	JPanel pnlMatrix = new JPanel();
	
	/**Contains matrix routing switcher + settings belonging to it */
	JFrame	frameMatrix = new JFrame();
	
	JFrame	frameMorton = new JFrame();
	
	OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();

	
	/* Used for Morton layout */
	JPanel pnlMatrixLayout	= new JPanel(new GridBagLayout());
	
/**	The center tab pane */
	JTabbedPane 	CtrTabPane 	= new JTabbedPane();
	
	/** Fields for editing input/output port names */
	JTextField txtFldInputName  = new JTextField();
	JTextField txtFldOutputName = new JTextField();
	
	ModSelIndComboBox comboInputNum, comboOutputNum;
	ModSelIndComboBox comboSaveEDIDOutputNum;

	/** Preset browse and selection boxes */
	JComboBox comboPresetLoad = new JComboBox();
	JCheckBox chkBxPresetPreview;
	JComboBox	comboInputSrc = new JComboBox();
	JComboBox	comboOutputSrc = new JComboBox();
	
	JButton		PresetLoadBtn;

/**	True => preset menu is enabled in some manner (but perhaps not displayed) */
	private boolean		fPresetMode;
	
	/** Handles the input port type selection buttons to left of matrix */
	PortTypeSelector InputTypeSelector;
	/** Contains the input port type selectior buttons */
	JPanel			InputTypeSelButtonPanel;
	/** Contains the output port type selection buttons */
	Box				OutputTypeSelButtonPanel;

	/** A preset list for the "Save Preset ..." combobox */
	JComboBox comboPresetSave = new JComboBox();
	JButton btnPresetSave = new JButton();
	JCheckBox chkBxPresetBuildView = new JCheckBox();

	JComboBox chkBxBaudRate = new JComboBox(BaudRateBoxItems);
	JCheckBox chkBxEcho = new JCheckBox();

    // EDID btns & combos  ( ROW [0] )
    JButton EDIDSaveBtn = new JButton();
    JButton EDIDRenameBtn = new JButton();
    JButton EDIDDelBtn = new JButton();

    JRadioButton rbtnInputEDIDDirect = new JRadioButton();
    JRadioButton rbtnInputEDIDFixed = new JRadioButton();

	JCheckBox PRILowResRbtn = new JCheckBox();
	JCheckBox PRILowestNumRbtn = new JCheckBox();

    JRadioButton rbtnOutputEDIDPassThru = new JRadioButton();
    JRadioButton rbtnOutputEDIDEmulated = new JRadioButton();

    ButtonGroup btnGrpEDIDInputMode;
    ButtonGroup EDIDPriBtnGroup;
    ButtonGroup EDIDOutModeBtnGroup;
    EDIDListBox comboInputEDIDList;
    EDIDListBox comboOutputEDIDList;
	EDIDListBox	comboEDIDMgmtList;

    JButton btnInputApplyAll = new JButton();
    JButton btnOutpApplyAll = new JButton();

    
    JCheckBox chkBxFullMatrix = new JCheckBox();
	JButton btnExitPresetMode = new JButton();

    /*
     * @see java.applet.Applet#init()
     */
    public void init()
    {
    	try
    	{
	  	 	try
	  	 	{
	  	  	    // If the classic look and feel fails, the system look and feel is tried. A failure
	  	  	    // of either is only printed, and init goes on with whatever is installed.
	  	  	    WindowsClassicLookAndFeel newlookAndFeel = new WindowsClassicLookAndFeel();
	  	    	UIManager.setLookAndFeel(newlookAndFeel);
		}
     	catch (Exception ex) // to swallow UnsupportedLookAndFeelException
		{
    		System.out.println("Classic look and feel init error: " + ex.getMessage());

    		try
         {
   	   	      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         }
         catch ( Exception ex_ )
         {
        	 System.out.println("L&F init error: " + ex_.getMessage());
         }
		}

	  	 	getAppletProperties();
		  pProdConfig = new SwitcherProductConfiguration();
		  // With ProductID 2, the switch below picks the MORTON GoForm path and uses frameMorton
		  // as the dialog parent.
		  pProdConfig.ProductID = 2;
		  
    			String switchFullPath = null;
    			switch(pProdConfig.ProductID )
    			{
    			case 1:
					switchFullPath = "goform/DVS1650GoForm/DVS1650GoForm";
					/* Sets cmd terminal parent for alignment/pos*/
					dlgParent = this;
					break;

    			case 2:
    				switchFullPath = "goform/MORTONGoForm/MORTONGoForm";
    				dlgParent = frameMorton;
    				break;
    				
    			default:
    				break;
    			}
    			
    			String switchDlgResFile = null;
    			
    			/* If debugging set the host and resource file */
    			if( DbgHost == null)
    			{
    				String codeBase = getCodeBase().toString();
					switchDlgResFile = codeBase + "/swres.jar";
				    switchFullPath = codeBase + switchFullPath;
        		}
    			else
    			{
    				switchFullPath = DbgHost + switchFullPath;
    				switchDlgResFile = DbgResFile;
    			}

    	        comboInputEDIDList = new EDIDListBox();
    	        comboOutputEDIDList = new EDIDListBox();
    	        comboEDIDMgmtList = new EDIDListBox();
    	        btnGrpEDIDInputMode = new ButtonGroup();
    	        EDIDPriBtnGroup = new ButtonGroup();
    	        EDIDOutModeBtnGroup = new ButtonGroup();

    	        btnAssignRuler = new JButton();
    	        btnHotPlugAll = new JButton();
    	        btnTglHotPlugEnable = new JToggleButton();
    	        btnInputAdvancedSettings = new JButton("Advanced Settings");
    	        btnOutputAdvancedSettings = new JButton("Advanced Settings");
		    	btnTerminal = new JButton("Terminal");

		        btnHotPlugAll.setEnabled(false);

		        // -1 sets every bit of both masks.
		        outputLineDisableMask = -1;
		        inputLineDisableMask = -1;
				borderMatrixMode = new TitledBorder(BorderFactory.createEmptyBorder(5,5,5,5), " Current Routing ",TitledBorder.RIGHT, TitledBorder.ABOVE_BOTTOM);
				borderMatrixMode.setTitleColor(new Color(99,82,8));
				borderMatrixMode.setTitleFont(new Font("Monospaced",Font.BOLD,14));
				comboInputNum = new ModSelIndComboBox();
		    	comboOutputNum = new ModSelIndComboBox();
		        comboSaveEDIDOutputNum = new ModSelIndComboBox();

    			/*************** Add command processor services ************************************/
    			/* Note the system command vector added to the processor with all commands */ 
	  	 		TCmdProcessor cmdProcessor = new TCmdProcessor(CreateSwitcherCmdVector());
	  	 		cmdProcessor.SetConnectTimeout(25000);

	  	 		/************* Set the path of the switch GoForm *******************/
	  	 		cmdProcessor.SetFullPath(switchFullPath, -1);

 				/************* Create the resource loading service ******************************/
 				new ResourceManager( switchDlgResFile);

 				/* Set up manager to send commands */
 				pSwitchCmdManager = new SwitchCmdManager(cmdProcessor);
 				
 				/* Reads system and switch info*/
 				pSwitchCmdManager.ReadAllProperties();

 				/*========= Read switcher product configuration options */
 				pProdConfig.SystemConfigOptions = pSwitchCmdManager.GetSystemProperty( "SYSTEM_CONFIG_OPTIONS");
 				switch (pProdConfig.ProductID)
 				{
					case 1:
						// Product 1 has a square matrix, so one value sets both sizes.
						matrixOutputSize = matrixInputSize
								= pSwitchCmdManager.GetSwitchProperty("SWITCH_MATRIX_SIZE");
						break;

					// For example, "8 4" gives 8 inputs and 4 outputs. A missing token or a
					// non-numeric token throws, and init ends in the outer catch.
					case 2:
						/* Matrix size is given as input count and output count separated by a space */
						StringTokenizer strtok = new StringTokenizer(pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_MATRIX_SIZE"), " ");
						matrixInputSize = Integer.parseInt(strtok.nextToken());
						matrixOutputSize = Integer.parseInt(strtok.nextToken());
						break;

					// An unknown product leaves both sizes at 0, so every per-port array below is
					// empty.
					default:
						break;
				}
				

 				/********* Read input and output port installed types, card layout ***********/
 				inCardTypes = new int[matrixInputSize];
 				outCardTypes = new int[matrixOutputSize];
				String nextCardType="";
				String cardTypes = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_CARD_TYPES");
 				// If RgbUtils.isNull does not reject the applet property, it replaces the card
 				// list read from the switch. The same replaced string is parsed again for the
 				// per-port types below.
 				if( !RgbUtils.isNull(appletPropertyInputCardStr) )
				{
					cardTypes = appletPropertyInputCardStr;
				}
				StringTokenizer strToken = new StringTokenizer(cardTypes, " ");
				/* Read the input card types into a list that is matrixInputSize in length */
 				for(int i = 0; i < inCardTypes.length; i++)
				{
					if( RgbUtils.isEven(i) )
					{
						nextCardType = strToken.nextToken();
					}
					inCardTypes[i] = Integer.parseInt(nextCardType);
				}
 				
 				String outputCardTypes = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_OUTPUT_CARD_TYPES");
 				if( !RgbUtils.isNull(appletPropertyOutputCardStr) )
				{
					outputCardTypes = appletPropertyOutputCardStr;
				}
				
				strToken = new StringTokenizer(outputCardTypes, " ");
				/* Read the output card types into a list that is matrixOutputSize in length */
				for(int i = 0; i < outCardTypes.length; i++)
				{
					if( RgbUtils.isEven(i) )
					{
						nextCardType = strToken.nextToken();
					}
					outCardTypes[i] = Integer.parseInt(nextCardType);
				}
				
				/* Dispatcher sends requested sys and switch data to switch */
				pCmdDispatcher = new CmdDispatcher(pSwitchCmdManager);

				/* Input Timing control panel */
				frameInputTiming = new InputTimingFrame(pCmdDispatcher);
				
				
				/* OMNIWALL SWITCHES: Use applet property to set outputs */
	  	   		if( !RgbUtils.isNull(appletPropertyMaxOutputs) )
	  	   		{
	  	   			// Overrides both sizes with one value, so the matrix becomes square. Text that
	  	   			// is not a number throws NumberFormatException, which ends init in the outer
	  	   			// catch.
	  	   			matrixOutputSize = matrixInputSize = new Integer(appletPropertyMaxOutputs).intValue();
	  	   		}
				
				/************* Translate card types to per-port types ***********************/
				int portIndex = 0;
				// Every token writes two slots, and the loop runs over all tokens, not over the
				// buffer. More than matrixInputSize / 2 cards overruns the array. Fewer cards
				// leave the trailing slots at 0.
				InputPortTypeBuf = new int[ matrixInputSize ];

				strToken = new StringTokenizer(cardTypes, " ");
				while( strToken.hasMoreTokens() )
				{
					/* Translate card type to the types of its two ports */
					int cardType = (Integer.parseInt(strToken.nextToken()) );
					int maskType1 = 0;
					int maskType2 = 0;
					switch( cardType )
					{
						case 3: maskType1 = 1;
								maskType2 = maskType1; break;
						case 2: maskType1 = 2; 
								maskType2 = maskType1; break;
						case 6: maskType1 = 5; 
								maskType2 = maskType1; break;
						case 8: maskType1 = 6; 
								maskType2 = maskType1; break;

						case 14 : maskType1 = 9; 
								maskType2 = maskType1; break;

						/* The first port type depends on whether dual link is enabled */
						case 4:
							if( pProdConfig.IsDualLinkEnabled() )
							{
								maskType1 = 3;
								maskType2 = 2;
							}
							else
							{
								maskType1 = 2;
								maskType2 = 2;
							}
							break;
						/* Unsupported card type */
						default:
							maskType1 = -1;
							maskType2 = -1;
							break;
					}
						
					/* Every two entries in table are for the same card */
					InputPortTypeBuf[portIndex] = maskType1;
					InputPortTypeBuf[portIndex + 1] = maskType2;
					portIndex+=2;
				}
				
				portIndex = 0;
				OutputPortTypeBuf = new int[ matrixOutputSize ];

				strToken = new StringTokenizer(outputCardTypes, " ");
				while( strToken.hasMoreTokens() )
				{
					/* Translate card type to the types of its two ports */
					int cardType = (Integer.parseInt(strToken.nextToken()) );
					int dualPortMask = 0;
					int dualPortType = 0;
					switch( cardType )
					{
						case 1: dualPortType = 1;
							 					dualPortMask = dualPortType; break;

						case 10: dualPortType = 10;
						 						dualPortMask = dualPortType; break;

						case 9: dualPortType = 6;
						  						dualPortMask = dualPortType; break;
						
						case 7:
						case 12:
						case 15: dualPortType = 7;
								if( pProdConfig.IsDualLinkEnabled() )
								{
									// This break leaves the switch, so the fallback mask
									// assignment after the if is skipped.
									dualPortMask = 8; break;
								}
								dualPortMask = dualPortType; break;

						case 11 : dualPortType = 9;
					  				dualPortMask = dualPortType; break;

						case 5:
						case 13: dualPortType = 1;
					    		if( pProdConfig.IsDualLinkEnabled() )
								{
									dualPortMask = 4; break;
								}
					    		dualPortMask = dualPortType; break;
									
						/* Unsupported card type */
						default:
							dualPortType = -1;
							dualPortMask = -1;
							break;
					}
						
					/* Every two entries in table are for the same card */
					OutputPortTypeBuf[portIndex] = dualPortMask;
					OutputPortTypeBuf[portIndex + 1] = dualPortType;
					portIndex+=2;
				}

				/* Init command terminal simulation */
		    	TCmdProcessor pCmdProcessor = pSwitchCmdManager.GetCmdProcessor();
		    	// The terminal must exist before it is set as the command processor's log pipe.
		    	frameCmdTerminal = new SimTerminal("resources/images/", "", " Terminal ", pCmdProcessor);
				pCmdProcessor.SetLogPipe( frameCmdTerminal );

			    /* Create advanced setting panels */
		    	frameScaler = new ScalerSetupFrame(pCmdDispatcher, pSwitchCmdManager, this);

				frameOutputTiming = new OutputTimingFrame(pCmdDispatcher);
				frameOutputTiming.registerOutputSource( comboOutputSrc );

				frameOutputTiming.registerTimingListListener( this );
	
				// Uses the sizes after any applet override, not the switch-reported ones.
				matrixRouting = new RoutingMatrix("resources/images/", matrixInputSize, matrixOutputSize, MATRIX_ICON_NAMES, this);
				matrixRouting.registerMatrixFrame( frameMatrix );
				
	    		// The layout string holds the input card count, then the output card count,
	    		// separated by a space.
	    		StringTokenizer cardTypeTokenizer = new StringTokenizer(pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_CARD_LAYOUT"), " ");
	    		final int inCardCount = Integer.parseInt(cardTypeTokenizer.nextToken());
	    		final int outCardCount = Integer.parseInt(cardTypeTokenizer.nextToken());

	    		
				InputTypeSelButtonPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 2, 0) );
		     	OutputTypeSelButtonPanel = Box.createVerticalBox();

				frameAudio = new AudioSetupFrame(pCmdDispatcher, pSwitchCmdManager, this);

		       	MostUpperPanel = new JPanel();
		 		OutputsGapPanel = new JPanel();
		       	TypeContPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				CenterPanel = new JPanel(new GridBagLayout());
		       	StatePanelCont = new JPanel(new GridBagLayout());

		       	// With no input or output card there is no card layout to draw, so the panel falls
		       	// back to full mode. doClick here runs before this applet is added as the check
		       	// box's action listener further down, so it sets the box's state without calling
		       	// actionPerformed for it.
		       	if( inCardCount == 0 || outCardCount == 0 )
		       	{
		       		JOptionPane.showMessageDialog( this, "To display the switcher's input/output card layout at least one input and one output card must be installed\n"
		       				+ "Control panel will be displayed in full mode", " No input or output cards found", JOptionPane.WARNING_MESSAGE );
		       		DoMortonLayout(true, 0, 0);
		       		chkBxFullMatrix.doClick();
		       		chkBxFullMatrix.setEnabled(false);
		       	}
		       	else
		       	{
		       		DoMortonLayout(false, inCardCount, outCardCount );
		       	}
    	/* Advanced settings frame for DISPLAY PANEL */
		frameAdvSettings = new AdvSettingsFrame(comboInputNum.getModel(), comboOutputNum.getModel(), pSwitchCmdManager, pCmdDispatcher, this);
				
		//Accessory function initialization
		InitEDIDLists();

		/* Dispatch requests for data that should be initialized at startup */
		initSwitch(pSwitchCmdManager);
		
		/* Start with preset preview mode off */
		fPresetMode = false;
		// The matrix starts with preset preview off, matching fPresetMode.
		matrixRouting.setPresetPreviewModeEnabled( fPresetMode );
		
		/* configure all preset parts */
		initPresets(pSwitchCmdManager);

       	// A positive value pauses init for that many milliseconds on the init thread. An interrupt
       	// lands in the outer catch.
       	if( appletPropertyWorkFromHome > 0 )
       	{
       		System.out.println("**** Sleeping");
       		Thread.sleep(appletPropertyWorkFromHome);
       	}

    	/************************************* CONTROL PANEL INIT **********************************/
    	
	  	 	jbInit();
	  	 	
		    SetupMortonButton(btnAssignRuler, "asgnr.gif", "Route assignment ruler");
		    SetupMortonButton(btnTglHotPlugEnable, "htplg_enable.gif", "Enable HotPlug");
		    SetupMortonButton(btnHotPlugAll, "htplg_all.gif", "Apply HotPlug to all inputs");
		    
		    // actionPerformed tells sources apart by their command strings. A string changed here
		    // must also be changed where it is compared.
		    btnInputAdvancedSettings.setActionCommand("_advstgbtnactstrinput_");
		    btnInputAdvancedSettings.addActionListener(this);

		    btnOutputAdvancedSettings.setActionCommand("_advstgbtnactstroutput");
		    btnOutputAdvancedSettings.addActionListener(this);

		    /*******************   ADD MORTON ACTION LISTENERS   ******************/
		    btnExitPresetMode.addActionListener(this);
		    btnAssignRuler.addActionListener(this);
		    btnTglHotPlugEnable.addActionListener(this);
		    btnHotPlugAll.addActionListener(this);

		    btnExitPresetMode.setActionCommand("_prtmextbtactstr_");
		    btnAssignRuler.setActionCommand("_rtsulerbtnactstr_");
		    btnTglHotPlugEnable.setActionCommand("_htplgenblbtnactstr_");
		    btnHotPlugAll.setActionCommand("_htplgaplallbtnactstr_");
		    
		    chkBxFullMatrix.addActionListener(this);
		    chkBxFullMatrix.setActionCommand("_fmtxchbxactstr_");

		    chkBxBaudRate.addActionListener(this);
		    chkBxBaudRate.setActionCommand("_baudratebxactstr_");
		    
		    chkBxEcho.addActionListener(this);
		    chkBxEcho.setActionCommand("_echochkbxactstr_");
		    
		    EDIDSaveBtn.addActionListener(this);
		    EDIDRenameBtn.addActionListener(this);
		    EDIDDelBtn.addActionListener(this);

		    EDIDSaveBtn.setActionCommand("_edidsavebtnactstr_");
		    EDIDRenameBtn.setActionCommand("_edidrnmbtnactstr_");
		    EDIDDelBtn.setActionCommand("_ediddelbtnactstr_");
		    
		    rbtnOutputEDIDPassThru.addActionListener(this);
		    rbtnOutputEDIDEmulated.addActionListener(this);
		    
		    comboInputSrc.addActionListener(this);
		    comboInputSrc.setActionCommand("_insrcselbxactstr_");
	    	// fUpdateEnabled is false while this combo has focus and true once focus leaves.
	    	// Updates gated on it wait until the user leaves the box. The same pattern repeats for
	    	// the other combos below.
	    	comboInputSrc.addFocusListener(new FocusListener()
	    	{
				public void focusGained(FocusEvent e)
				{
		    		fUpdateEnabled = false;
				}
				public void focusLost(FocusEvent e)
				{
					fUpdateEnabled = true;
				}
	    	});

		    comboOutputSrc.addActionListener(this);
		    comboOutputSrc.setActionCommand("_outsrcselbxactstr_");
	    	comboOutputSrc.addFocusListener(new FocusListener()
			{
					public void focusGained(FocusEvent e)
					{
			    		fUpdateEnabled = false;
					}
					public void focusLost(FocusEvent e)
					{
						fUpdateEnabled = true;
					}
			});

		    rbtnOutputEDIDPassThru.setActionCommand("_outpdispedidrbtnactstr_");
		    // Both EDID mode buttons share one command, so one handler branch serves the pair and
		    // must check which button is selected.
		    rbtnOutputEDIDEmulated.setActionCommand(rbtnOutputEDIDPassThru.getActionCommand());		    

		    PRILowResRbtn.addActionListener(this);
		    PRILowestNumRbtn.addActionListener(this);

		    PRILowResRbtn.setActionCommand("_inpedidprirbtactstr_");			// Low Resolution EDID
		    // Both priority boxes share one command, like the EDID mode pair above.
		    PRILowestNumRbtn.setActionCommand(PRILowResRbtn.getActionCommand());		// Lowest Number		    

		    comboOutputEDIDList.addActionListener(this);
		    comboOutputEDIDList.setActionCommand("_outpedidlistbxactstr_");
		    
		    comboInputEDIDList.addActionListener(this);
		    comboInputEDIDList.setActionCommand("_inpedidlistbxactstr_");

		    rbtnInputEDIDDirect.addActionListener(this);
		    rbtnInputEDIDFixed.addActionListener(this);
		    
		    rbtnInputEDIDDirect.setActionCommand("_inpedidmoderbtactstr_");
		    // The direct and fixed buttons share one command, so the handler must read the
		    // selection.
		    rbtnInputEDIDFixed.setActionCommand(rbtnInputEDIDDirect.getActionCommand());		    

   		    btnPresetSave.addActionListener(new java.awt.event.ActionListener()
   		    	{
   		    		public void actionPerformed(ActionEvent e)
	  		    	{
   		    			handleSavePresetDialog();
	  		    	}
   		       	});   		    
	    	
   		    chkBxPresetBuildView.addActionListener(this);
   		    chkBxPresetBuildView.setActionCommand("_prstbuildprvchbxactstr_");
   		    
   		    chkBxPresetPreview.addActionListener(this);
   		    chkBxPresetPreview.setActionCommand("_prstprvchbxactstr_");
   		    
   		    PresetLoadBtn.addActionListener(this);
   		    PresetLoadBtn.setActionCommand("_prstldbtnactstr_");
   		    
   		    comboPresetSave.addActionListener(this);
   		    comboPresetSave.setActionCommand("_prstbuildbxactstr_");
   		    // Wraps the combo's current renderer, so setRenderer must not replace it afterwards
   		    // without rewrapping.
   		    comboPresetSave.setRenderer( new ComboSeparatorsRenderer(comboPresetSave.getRenderer() ) );
   		    
   		    comboPresetLoad.addActionListener(this);
   		    comboPresetLoad.setActionCommand("_prstnamesbxactstr_");
   		    comboPresetLoad.setRenderer( new ComboSeparatorsRenderer(comboPresetLoad.getRenderer() ) );
   		    
		    /*** INPUT NUMBERING AND NAMES ***/
   		   
		    comboInputNum.addActionListener(this);
   	    	comboInputNum.addFocusListener(new FocusListener()
	    	{
				public void focusGained(FocusEvent e)
				{
		    		fUpdateEnabled = false;
				}
				public void focusLost(FocusEvent e)
				{
					fUpdateEnabled = true;
				}
	    	});
   	    	
		    comboOutputNum.addActionListener(this);
   	    	comboOutputNum.addFocusListener(new FocusListener()
	    	{
				public void focusGained(FocusEvent e)
				{
		    		fUpdateEnabled = false;
				}
				public void focusLost(FocusEvent e)
				{
					fUpdateEnabled = true;
				}
	    	});

		    comboInputNum.setActionCommand("_innumboxactstr_");
		    comboOutputNum.setActionCommand("_outnumboxactstr_");

		    txtFldInputName.addActionListener(this);
		    txtFldInputName.addFocusListener(this);
		    txtFldInputName.setActionCommand("_actinnmfld_"); 

		    txtFldOutputName.addActionListener(this);
		    txtFldOutputName.addFocusListener(this);
		    txtFldOutputName.setActionCommand("_actoutnmfld_");

		    /* Apply all buttons for inputs and outputs */
		    btnInputApplyAll.addActionListener(this);
		    btnOutpApplyAll.addActionListener(this);

		    btnInputApplyAll.setActionCommand("_inpallbtnactstr_");
		    btnOutpApplyAll.setActionCommand("_outpallbtnactstr_");
		    
		    /**************** FORMAT UI COMPONENTS ********************/
		    
		    OutputsLabel.setForeground(RoutingMatrix.OUTPUT_NAME_COLOR);
		    OutputsLabel.setFont(new Font("Serif", Font.BOLD, 14));
		    InputsLabel.setForeground(RoutingMatrix.INPUT_NAME_COLOR);
		    InputsLabel.setFont(OutputsLabel.getFont());
		    
		    MostUpperPanel.add(InputsLabel);

		    initSwitch(pSwitchCmdManager);

		    CenterPanel.add(matrixRouting, new GridBagConstraints(0, 0, 1, 1, 0.0,
			        0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			        new Insets(0, 5, 0, 5), 0, 0));
		   

		    
		    CenterPanel.add(OutputTypeSelButtonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0,
			        0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			        new Insets(22, 0, 0, 5), 0, 0));
		    
		    // Output Names Components
		    CenterPanel.add(matrixRouting.getOutputNamesPanel(), new GridBagConstraints(2, 0, 1, 1, 0.0,
			        0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			        new Insets(20, 0, 0, 0), 0, 0));

		    StatePanelCont.add(btnAssignRuler,	new GridBagConstraints(1, 0, 1, 1, 50.0,
		    		0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		    		new Insets(0, 5, 0, 0), 0, 0));		   

		    StatePanelCont.add(btnTglHotPlugEnable, new GridBagConstraints(2, 0, 1, 1, 50.0,
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			        new Insets(0, 5, 0, 0), 0, 0));
		    StatePanelCont.add(btnHotPlugAll, new GridBagConstraints(3, 0, 1, 1, 50.0,
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			        new Insets(0, 5, 0, 0), 0, 0));
		    StatePanelCont.add(chkBxFullMatrix, new GridBagConstraints(0, 1, 4, 1, 0.0,
			        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			        new Insets(0, 5, 0, 0), 0, 0));
		    
		    // ####################### Main Tab arrangement Matrix Control Panel ######################  
		     // </-------------------------- matrix control panel overview -------------------------->\\

		    pnlMatrixLayout.add(MostUpperPanel, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

		    JButton savePresetButton = new JButton("Save Preset");
		    savePresetButton.addActionListener( new ActionListener()
	    	{
				public void actionPerformed(ActionEvent e) 
				{
					// Saving is refused while a wall definition is in use and the preset list has
					// a pending update. The user must update the wall first.
					if( omniDataManager != null && omniDataManager.findFirstUsedWallDefID() > 0 && fPresetDirty )
					{
						JOptionPane.showMessageDialog( frameMorton, "Before saving preset, you must Update Wall (from Window Layout tab).", " Save Preset", 
									JOptionPane.ERROR_MESSAGE );
						frameMorton.requestFocus();
					}
					else
    				framePresetSave.setVisible( true );
				}
	    	});
		    JButton recallPresetButton = new JButton("Recall Preset");
		    recallPresetButton.addActionListener( new ActionListener()
	    	{
				public void actionPerformed(ActionEvent e) 
				{
		    		framePresetLoad.setVisible( true );
		    		// Opening the load dialog clears the pending preset update flag.
		    		setPresetDirty(false);
		       	}
	    	});		    
		    
		    JPanel presetButtonPanel = new JPanel(new GridBagLayout());
		    RgbUtils.addComponent(presetButtonPanel, savePresetButton, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		    RgbUtils.addComponent(presetButtonPanel, recallPresetButton, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE );
		    
		    pnlMatrixLayout.add(matrixRouting.getInputNamesPanel(), new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(10,5,5,0),0,0));
		    RgbUtils.addComponent(pnlMatrixLayout, presetButtonPanel, 1, 1, 1, 1, 0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH);
	    	JButton[] inputTypeButtons = InputTypeSelector.GetButtons();
		    for(int i = 0; i< inputTypeButtons.length;i++ )
		    {
				InputTypeSelButtonPanel.add( inputTypeButtons[i] );
		    }
		    
		    TypeContPanel.add(InputTypeSelButtonPanel);
		    pnlMatrixLayout.add(TypeContPanel, new GridBagConstraints(0,2,2,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0,9,0,0),0,0));
		    pnlMatrixLayout.add(CenterPanel, new GridBagConstraints(0,3,2,1,1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
		    pnlMatrixLayout.add(StatePanelCont, new GridBagConstraints(0,4,2,1,100.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));
		    
		     /////////////////////////////////////////// </-- floating routing matrix control panel--/> /////////////////////////////////////////////////////
		     
		     frameMatrix.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		     frameMatrix.addWindowListener( new WindowAdapter()
		     {
		    	 public void windowClosing(WindowEvent e)
		    	 {
		    		 handleRoutingMatrixCheckBox(false);
		    		 frameMatrix.setVisible(false);
		    	 }
		     });
		     CtrTabPane.addChangeListener(this);
		     		     
		    /* Update the entire GUI tree*/
		     SwingUtilities.updateComponentTreeUI( this );
		     SwingUtilities.updateComponentTreeUI( pnlMatrix );
			 MainKeyListener keyListener = new MainKeyListener();
		     // Key events go to the focused component, so the listener is added to both the applet
		     // and the matrix.
		     addKeyListener(keyListener);
		     matrixRouting.addKeyListener(keyListener);
		     
		     InitNetworkSettings( pSwitchCmdManager );
		     
		     frameMorton.validate();
		     
		     // Non-OmniWall models open with the routing matrix shown and the tab at index 1
		     // selected.
		     if( !isOmniwallModel() )
		     {
		    	 // show Routing Matrix
		    	 handleRoutingMatrixCheckBox(true);
		    	 paneMainTabbed.setSelectedIndex(1);
		     }		     
		}
    	catch ( Exception ex )
	  	 	{
    		ex.printStackTrace();
    		System.out.println("Fatal error occurred while initializing the switch, reason: " + ex.getMessage());
	  	 	}
    }
 
}

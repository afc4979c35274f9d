package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.CJSlider;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import com.renberen.gmodules.TextLimitField;
import com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener
{
	public static final String WCP_VERSION="4.3.1";
	/** If debug, is the host to access for GoForm */
	String DbgHost=null;
	/** If debug, full path to the resource jar */
	String DbgResFile="file:/C:/Projects/sw/LinxOmniWall/swres.jar";
	public static final String IMAGE_RES_PATH="resources/images/";
	private static final String SPACE = " ";
	private static final String COLON = ":";


	private static final String LBL_ADVANCED_SETTINGS = "Advanced Settings";
	private static final String LBL_APPLY_ALL_INPUTS = "Apply To All Inputs";
	private static final String LBL_APPLY_ALL_OUTPUTS = "Apply To All Outputs";
	private static final String LBL_AUTO = "Auto";
	private static final String LBL_BAUD_RATE = "Baud Rate";
	private static final String LBL_BOARD_TEMP = "Board Temperature:";
	private static final String LBL_BOTTOM_MM = "Bottom (mm):";
	private static final String LBL_C = " C";
	private static final String LBL_COLUMNS = "Columns:";
	private static final String LBL_CONTROL_PANEL_STARTED = "Control Panel Started.";
	private static final String LBL_CURRENT = "Current";
	private static final String LBL_CURRENT_PRESET = "Current Preset: ";
	private static final String LBL_DELETE = "Delete";
	private static final String LBL_DEFAULT_GATEWAY = "Default Gateway:";
	private static final String LBL_DIGITAL_SWITCHER = "Digital Switcher";
	private static final String LBL_DIRTY_INDICATOR = " (modified)";
	private static final String LBL_DISPLAY_FULL_MATRIX = "Display full switcher's matrix";
	private static final String LBL_DISPLAY_TIMING = "Display Timing:";
	private static final String LBL_DISPLAY_TYPE = "Display Type:";
	private static final String LBL_DO_NOT_SHOW_WARNING_WALL_RECONFIG = "Do not show this warning again.";
	private static final String LBL_DYNAMIC = "Dynamic:";
	private static final String LBL_ECHO_ON = "Echo On";
	private static final String LBL_EMULATED = "Emulated:";
	private static final String LBL_ERROR = " Error ";
	private static final String LBL_EXIT = "Exit";
	private static final String LBL_FIXED = "Fixed:";
	private static final String LBL_FW_VERSION = "Firmware Version:";
	private static final String LBL_HOST_NAME = "Host Name:";
	private static final String LBL_HORIZONTAL_MM = "Horizontal (mm):";
	private static final String LBL_INPUT = "Input:";
	private static final String LBL_INPUT_NUM = "Input #:";
	private static final String LBL_INPUT_TIMING = "Input Timing";
	private static final String LBL_INPUT_TYPE = "Input Type:";
	private static final String LBL_IP_ADDRESS = "IP Address:";
	private static final String LBL_JVM = "JVM v.";
	private static final String LBL_LEFT_MM = "Left (mm):";
	private static final String LBL_LOWEST_NUM = "Lowest Number";
	private static final String LBL_LOAD = "Load";
	private static final String LBL_LOWEST_RES = "Lowest Resolution";
	private static final String LBL_MAC_ADDR = "MAC Address:";
	private static final String LBL_MAX = "Max";
	private static final String LBL_MIN = "Min";
	private static final String LBL_MUST_DOWNLOAD_CONFIG = "Before saving preset, you must Update Wall (from Window Layout tab).";
	private static final String LBL_NAME = "Name:";
	private static final String LBL_OFF = "Off";
	private static final String LBL_OUTPUT = "Output:";
	private static final String LBL_OUTPUT_NUM = "Output #:";
	private static final String LBL_OUTPUT_TIMING = "Output Timing";
	private static final String LBL_OUTPUT_TYPE = "Output Type:";
	private static final String LBL_PASS_THROUGH = "Pass Through:";
	private static final String LBL_PRESET_PREVIEW_ROUTING = "Preview preset's routing";	
	private static final String LBL_PRESET_UNKNOWN = "Debug Msg: Preset State Unknown";
	private static final String LBL_PRODUCT_ID = "Product ID:";
	private static final String LBL_RENAME = "Rename";
	private static final String LBL_RIGHT_MM = "Right (mm):";
	private static final String LBL_ROUTING_MATRIX = "Routing Matrix";
	private static final String LBL_ROWS = "Rows:";
	private static final String LBL_SAVE = "Save";
	private static final String LBL_SCALER = "Scaler";
        private static final String LBL_AUDIO = "Audio";
	private static final String LBL_SERIAL_NUMBER = "Serial Number:";
	private static final String LBL_SERIAL_PORT = " Serial Port ";
	private static final String LBL_SHOW_PRESET_ROUTING = "Show preset's routings";	
	private static final String LBL_STARTING_OUTPUT = "<html>Starting Output #:<br><font color=\"gray\">(upper left corner)</font></html>";
	private static final String LBL_SUBNET_MASK = "Subnet Mask:";
	private static final String LBL_TERMINAL = "Terminal";
	private static final String LBL_TOP_MM = "Top (mm):";
	private static final String LBL_UNAVAILABLE = "<<unavailable>>";
	private static final String LBL_VER = "v.";
	private static final String LBL_WALL_NUM = "Wall #:";
	private static final String LBL_WALL_SIZE = "Wall Size:";
	private static final String LBL_WARN_WALL_RECONFIG1 = "Reconfiguring wall will cause all window definitions to be replaced with";
	private static final String LBL_WARN_WALL_RECONFIG2 = "a single window that encompasses entire wall.";
	private static final String LBL_WARN_WALL_RECONFIG_APPLY_CANCEL = "Click [Apply] to save changes   Or [Cancel] to abort change.";
	private static final String LBL_WCP_VERSION = "WCP Version:";
	private static final String LBL_WINDOW_NUM = "Window #:";
	private static final String LBL_WINDOW_SIZE = "Window Size:";
	private static final String LBL_VERTICAL_MM = "Vertical (mm):";



	private static final String LBL_BUTTON_APPLY = "Apply";
	private static final String LBL_BUTTON_CANCEL = "Cancel";
	private static final String LBL_BUTTON_DELETE = "Delete";
	private static final String LBL_BUTTON_DELETE_WINDOW = "Delete Window";
	private static final String LBL_BUTTON_NEW = "New";
	private static final String LBL_BUTTON_NEW_WINDOW = "New Window";
	private static final String LBL_BUTTON_RECALL_PRESET = "Recall Preset";
	private static final String LBL_BUTTON_PAN_ZOOM = "Pan and Zoom";
	private static final String LBL_BUTTON_SAVE_PRESET = "Save Preset";
	private static final String LBL_BUTTON_UPDATE = "Update";
	private static final String LBL_BUTTON_UPDATE_WALL = "Update Wall";



	private static final String MSG_CONFIRM_ROUTING_PRESET_SAVE = "Selected preset will save routing information only.\n\nIs this what you want to do?\n\nClick [OK] to save, or [Cancel] to abort.\n";

	private static final String MSG_COULD_NOT_RENAME = "Could not rename XML file:";
	private static final String MSG_DELETE_ONLY_WALL = "You are about to delete the only remaining Wall Definition.\n\nClick [OK] to delete and continue to the Information tab.\nClick [Cancel] to abort the delete.";
	private static final String MSG_INVALID_XML = "Incompatible XML file found.\n\n Click [OK] to rename, or [Cancel] to exit WCP (without renaming)";
	private static final String MSG_NO_OMNIWALL_COMMANDS = "OmniWall commands not present.";

	private static final String MSG_NO_SCALERS_AVAILABLE = "No Single Link Scalers found.   Cannot create default wall nor window.";
	private static final String MSG_OK_TO_CREATE_WALL_WIN = "No walls or windows are defined.\n\nClick [OK] to create, or [Cancel] to return to previous tab";


	private static final String MSG_PRESET_NOT_EMPTY = "Selected preset is not empty. Overwrite?";
	private static final String MSG_PRESET_NOT_FOUND = " No OmniWall information for this preset was not found.";


	private static final String TITLE_OMNIWALL_PRESET_NOT_FOUND = " OmniWall Information Not Found ";


	private static final String TITLE_ACTIVE_SCREEN = " Active Screen Area ";
	private static final String TITLE_AUDIO_PORT = " Audio Output Port ";
	private static final String TITLE_BEZEL_WIDTH = " Bezel Width ";
	private static final String TITLE_CABLE_EQUALIZER = " Cable Equalizer ";
	private static final String TITLE_COULD_NOT_RENAME = " Could Not Rename File ";
	private static final String TITLE_CANNOT_RESIZE_WALL = " Cannot Resize Wall ";
	private static final String TITLE_CANNOT_RESIZE_WINDOW = " Cannot Resize Window ";
	private static final String TITLE_CREATE_PRESET = " Create Preset ";

	private static final String TITLE_CURRENT_ROUTING = " Current Routing ";

	private static final String TITLE_DEFINE_DISPLAY = " Define Display ";
	private static final String TITLE_DISP_DEFINITION = " Display Definition ";
	private static final String TITLE_EDID_ASSIGNMENT = " EDID Assignment ";
	private static final String TITLE_EDID_CAPTURE = " EDID Capture ";
	private static final String TITLE_EDID_SELECTION = " EDID Selection ";
	private static final String TITLE_INPUT_CONFIG = " Input Config ";
	private static final String TITLE_INPUT_CONFIGURATION = " Input Configuration ";
	private static final String TITLE_INVALID_XML = " Incompatible XML ";
	private static final String TITLE_NETWORK_SETTINGS = " Network Settings ";
	private static final String TITLE_OPTION_NOT_ENABLED = " Option Not Enabled. ";
	private static final String TITLE_OUTPUT_CONFIG = " Output Config ";
	private static final String TITLE_OUTPUT_CONFIGURATION = " Output Configuration ";
	private static final String TITLE_PRESET_LIST = " Preset List ";
	private static final String TITLE_PRESET_RECALL = " Recall Preset ";
	private static final String TITLE_PRESET_WIN_RECALL = " Recall Window Preset ";
	private static final String TITLE_PRESET_WIN_SAVE = " Save Window Preset ";
	private static final String TITLE_PRESETS = " Presets ";
	private static final String TITLE_PRESET_SELECTED_PREVIEW = " Selected Preset Preview ";

	private static final String TITLE_ROUTING_MATRIX = " Routing Matrix ";
	private static final String TITLE_ROUTING_PRESET_CHOSEN = " Routing Preset Chosen ";
	private static final String TITLE_SAVE_PRESET = " Save Preset";
	private static final String TITLE_SCALER_RESERVED = "Scaler Reserved ";
	private static final String TITLE_SERIAL_PORT = " Serial Port ";
	private static final String TITLE_SELECT_DISPLAY_ID = " Select display ID to save into the list ";
	private static final String TITLE_SYSTEM_INFO = " System Info ";
	private static final String TITLE_SYSTEM_INFORMATION = " System Information ";
	private static final String TITLE_TERMINAL = " Terminal ";
	private static final String TITLE_WALL_CONFIG = " Wall Config ";
	private static final String TITLE_WALL_CONFIGURATION = " Wall Configuration ";
	private static final String TITLE_WALL_PREVIEW = " Wall Preview ";
	private static final String TITLE_WALL_SIZE = " Wall Size ";
	private static final String TITLE_WALL_WIN_NEEDED = " Initial Wall and Window Needed ";
	private static final String TITLE_WINDOW_LAYOUT_PREVIEW = " Window Layout Preview ";
	private static final String TITLE_WINDOW_SIZE = " Window Size ";
	private static final String TITLE_WINDOW_LAYOUT = " Window Layout ";
	private static final String TITLE_WINDOW_LAYOUT_CONFIG = " Window Layout Configuration";

	private static final String VALUE_MODEL_OMNIWALL = "OMNIWALL";
	/**
	 * Initial single display-type item; updateDisplayTypeSelections later fills the display-type
	 * combos with one numbered entry per output.
	 */
	private static final String[] VALUES_DISPLAY_TYPE = {"1"};
	private static final String[] VALUES_WALL_IDS = {"1"};
	private static final String[] VALUES_OUTPUTS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
		"17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32"};
	// convert latch values to FW value for their respective IDs
	private static final String[] VALUES_SCALING_FW = {"bypass", "max_vert", "max_horiz", "fill"};
	/**
	 * Index 3 into VALUES_SCALING_FW, so getScalingValueForFW(VALUE_SCALING_FILL) returns "fill";
	 * handleWinDefUpdate and deleteWindowDefinition build window definitions with this scaling.
	 */
	public static final int VALUE_SCALING_FILL = 3;
	/**
	 * The same text is set as a literal on the two Advanced Settings buttons in init and tested as
	 * a literal at the top of actionPerformed, so a change must be made in all three places.
	 */
	private static final String ACTION_CMD_ADV_SETTING_INPUT = "_advstgbtnactstrinput_";
	private static final String ACTION_CMD_ADV_SETTING_OUTPUT = "_advstgbtnactstroutput";
	// wall canvas preview scrollpane size
	private Dimension DIM_WALL_CANVAS = new Dimension(200, 370);
	private Dimension DIM_WINDOW_LAYOUT_CANVAS = new Dimension(200, 220);

	/**
	 * These indexes must follow the order in which jbInit adds tabs to paneMainTabbed: System
	 * Info, Input Config, Output Config, then Define Display, Wall Config, Window Layout and
	 * Presets, which exist only when IsWallCmdsEnabled() is true. changeTabListener and the
	 * setEnabledAt calls rely on that order.
	 */
	public static final int TAB_INDEX_SYSTEM = 0;
	public static final int TAB_INDEX_INPUT = 1;
	public static final int TAB_INDEX_OUTPUT = 2;
	public static final int TAB_INDEX_DISPLAY_DEF = 3;
	public static final int TAB_INDEX_WALL_DEF = 4;
	public static final int TAB_INDEX_WINDOW_DEF = 5;
	public static final int TAB_INDEX_PRESET = 6;
	/**
	 * Last tab that changeTabListener accepted. A refused move to the Wall Config or Window Layout
	 * tab selects this index again, and handlePresetRequest reads it to decide whether to refresh
	 * the Define Display tab.
	 */
	private int previousTab = TAB_INDEX_SYSTEM;
	JButton btnTerminal;
	/********************************************/
	// Define Display Settings
	/********************************************/
	/* Display Settings Panel UI Components */
	/**
	 * display type and display timing selections
	 **/
	JComboBox<String> comboDispType = new JComboBox(VALUES_DISPLAY_TYPE);
	/**
	 * Filled by updateDisplayDefTimingList with "number:name" entries. Its selected index plus one
	 * is the timing id stored in a DisplayDefItem, and loadDisplayDef selects timing id minus one.
	 */
	JComboBox<String> comboDispTiming = new JComboBox();
	/*
	 * Active Screen Panel
	 * *******************
	 * Horizontal and vertical size of the active screen area.
	 */
	// controls
	JSpinner spnrHorizontal = new JSpinner(new SpinnerNumberModel(500, 0, 32767, 1));
	/**
	 * Both active-area spinners start at 500 and accept 0 to 32767; loadDisplayDef overwrites them
	 * from the stored display definition.
	 */
	JSpinner spnrVertical = new JSpinner(new SpinnerNumberModel(500, 0, 32767, 1));
	/*
	 * Bezel Width Panel
	 * *******************
	 * Bezel sizes of the display.
	 */
	JSpinner spnrBezelTop = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	/**
	 * Bezel spinners accept the full signed 16-bit range, -32768 to 32767, and start at 0.
	 */
	JSpinner spnrBezelLeft = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	JSpinner spnrBezelRight = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	JSpinner spnrBezelBottom = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	JButton btnDispDefUpdate = new JButton(LBL_BUTTON_UPDATE);
	/* Store the routing matrix checkbox of each tab */
	Vector<JCheckBox> vectorChkBxRoutingMatix = new Vector<JCheckBox>();
	/* >>>> Wall Settings <<<< */
	/* Wall Definition Panel UI Components */
	// 'Wall Configuration' Tab controls
	JComboBox<String> comboWCfgWallNum = new JComboBox();
	/**
	 * Starts with the single "1" item; updateDisplayTypeSelections adds one entry per output, and
	 * its ItemListener stores the chosen display id into currWDI.
	 */
	JComboBox<String> comboWCfgDisplayType = new JComboBox(VALUES_WALL_IDS);
	JComboBox<String> comboWCfgStartingOutput = new JComboBox();
	/**
	 * Undo copy of the Wall Config starting output, taken by setWCfgUndoValues when the Wall
	 * Config tab is entered.
	 */
	String prevValueWCfgStartOutStr = "";
	/* spinner models */
	SpinnerNumberModel spnrNumModelWCfgRows = null;
	/**
	 * Spinner models stay null until initOmniWallObjects builds them with the stored wall size and
	 * a range of 1 to 99; until then the JSpinners use their default models.
	 */
	SpinnerNumberModel spnrNumModelWCfgCols = null;
	JSpinner spnrWCfgRows = new JSpinner();
	/**
	 * Last accepted Wall Config row count, set by setWCfgUndoValues and by the row listener after
	 * a change passes isNewWallValid and confirmWallReconfig; a rejected change resets the spinner
	 * from currWDI instead.
	 */
	int prevValueWCfgRows = OmniDataManager.UNINITIALIZED;
	JSpinner spnrWCfgCols = new JSpinner();
	int prevValueWCfgCols = OmniDataManager.UNINITIALIZED;
	/**
	 * Preferred sizes given to the two WallCanvas instances built in initOmniWallObjects; the
	 * scroll panes around them are sized separately from DIM_WALL_CANVAS and
	 * DIM_WINDOW_LAYOUT_CANVAS.
	 */
	Dimension dimWallCanvas = new Dimension(200, 350);
	Dimension dimWindowCanvas = new Dimension(200, 70);
	// wall preview canvas
	WallCanvas wallCanvas = null;
	/**
	 * Both canvases stay null until initOmniWallObjects finds a stored wall. The Wall Config and
	 * Window Layout tabs wrap whichever instance exists when they are built, which is why
	 * reinitOmniWall rebuilds those two tabs after creating new canvases.
	 */
	WallCanvas windowCanvas = null;
	// Wall panel widgets (UI elements)
	// 'Window Layout' tab controls
	JButton btnWallDefDelete = new JButton(LBL_BUTTON_DELETE);
	JButton btnWallDefNew = new JButton(LBL_BUTTON_NEW);
	JComboBox<String> comboWLOWallDefNum = new JComboBox(VALUES_WALL_IDS);
	JComboBox<String> comboWLOWindowNum = new JComboBox(VALUES_WALL_IDS);
	JComboBox<String> comboWLOStartingOutput = new JComboBox();
	/**
	 * Value the Window Layout starting-output combo goes back to when isNewWindowValid rejects a
	 * change; refreshed every time updateWLOStartingOutput refills the combo.
	 */
	String prevValueWLOStartOutStr = "";
	// This stays null unless the non-1 ProductID branch of jbInit builds it, so code that reads it
	// must allow for null.
	// Never created here, but it is dereferenced when the listeners are added. It must be assigned
	// before addOmniWallActionListeners runs, and so must both canvases.
	JComboBox<String> comboWLOInput = null;
	/* models for wall layout spinners */
	SpinnerNumberModel spnrNumModelWLORows = null;
	SpinnerNumberModel spnrNumModelWLOCols = null;
	JSpinner spnrWLORows = new JSpinner();
	/**
	 * Window-size undo values: the Window Layout spinner listeners restore these when
	 * isNewWindowValid fails, and updateWLOControls and setWLOUndoValues keep them in step with
	 * the spinners.
	 */
	int prevValueWLORows = OmniDataManager.UNINITIALIZED;
	JSpinner spnrWLOCols = new JSpinner();
	int prevValueWLOCols = OmniDataManager.UNINITIALIZED;
	JButton btnWLOUpdateWall = new JButton(LBL_BUTTON_UPDATE_WALL);
	JButton btnWLODeleteWindow = new JButton(LBL_BUTTON_DELETE_WINDOW);
	JButton btnWLONewWindow = new JButton(LBL_BUTTON_NEW_WINDOW);
	JButton btnWLOSavePreset = new JButton(LBL_BUTTON_SAVE_PRESET);
	JButton btnWLORecallPreset = new JButton(LBL_BUTTON_RECALL_PRESET);
	JLabel lblWLOCurrentPreset = new JLabel("");
	JButton btnPSetTabRecallPreset = new JButton(LBL_BUTTON_RECALL_PRESET);
	/**
	 * Shows the last recalled or chosen preset. setPresetDirty does nothing while this label is
	 * empty, and handlePresetDirtyIndicator appends or strips the " (modified)" marker on it.
	 */
	JLabel lblPSetTabCurrentPreset = new JLabel("");
	/** Holds OmniWall layout properties and sources */
	// *************************************************
	/**
	 * Central data manager.
	 */
	/* persistent data storage (XML interface) */
	OmniDataManager omniDataManager = null;
	//whether or not we are doing spinner work (don't want to use action listeners in that case)
	private boolean fUpdatingWLORowColSpinners = false;
        /**
         * Set around programmatic spinner and combo resets so the Window Layout listeners return
         * at once instead of validating the value being restored; also set while
         * loadSelectedWLOWallDef fills the window spinners.
         */
        private boolean fUpdatesDisabled = false;
	/**
	 * Master switch read through areActionListenersEnabled by the wall and window listeners. It is
	 * cleared while controls are filled from currWDI or currWNDI so those programmatic selections
	 * are not taken as user edits; each method that clears it sets it again before returning.
	 */
	private boolean fActnLstnrsEnabled = true;
	/** Does the Omniwall mode have preset list update pending? */
	// Set by any layout edit and cleared by Update Wall or Recall Preset. While set, Save Preset
	// is refused.
	//this is for preset saves, how we detect whether user has changed anything and
	//then tries to save the preset before doing an Update Wall first
	private boolean fPresetDirty = false;
	/*
	 * These objects are the controller's current working instances. This data is updated
	 * and propagated through the applet from the active selections in the UI.
	 */
	// active selected Wall Def Item
	private WallDefItem currWDI = null;
	// active selected Window Def Item
	private WindowDefItem currWNDI = null;
	/**
	 * Static, so getSysInfoObj and getSysInfoItem return it without an instance; it is set only
	 * when initOmniWallObjects finds a stored wall, and stays null otherwise.
	 */
	private static SysInfoItem sysInfoObj = null;
	// When set, tab changes are not forwarded to changeTabListener().
	private boolean fIgnoreTabChange = false;
	/**
	 * Applet parameters are kept in static fields by getAppletProperties, so they are shared by
	 * every instance of this class in one JVM; the boolean flags are only ever set to true there,
	 * never back to false.
	 */
	private static String appletPropertyModel = null;
	private static String appletPropertyIP = null;
	/***************************    APPLET PROPERTIES **************************************/
	public static String appletPropertyMaxOutputs = null;
	/**
	 * When positive, init sleeps this many milliseconds before building the UI; any nonzero value
	 * also makes initSwitch skip the per-port controls.
	 */
	public static int appletPropertyWorkFromHome = 0;
	public static String appletPropertyInputPortStr = null;
	public static String appletPropertyOutputPortStr = null;
	public static String appletPropertyInputCardStr = null;
	public static String appletPropertyOutputCardStr = null;
	public static boolean appletPropertyFVerbose = false;
	// Important properties from applet parameters:
	public static boolean appletPropertyFNoPolling = false;
	public static boolean appletPropertyFShowPollingMsg = false;
	/**
	 * Poll period in milliseconds for CmdDispatcher's timer; 0 keeps the built-in 3500 ms.
	 */
	public static int appletPropertyRefreshPeriod = 0;
        public static final Color FLabelColor = new Color(0,0,164);

	/**
	 * These strings match literals used as action commands in init and DoMortonLayout and tested
	 * in actionPerformed, so they must change together with those literals.
	 */
	private static final String INPUT_NAMEBOX_ACTRSTR="_actinnmfld_";
	private static final String OUTPUT_NAMEBOX_ACTRSTR="_actoutnmfld_";
	private static final String INPUT_TYPE_SEL_ACTSTR="_intypslactsr_";
	private static final String OUTPUT_TYPE_SEL_ACTSTR="_outtypslactsr_";
	/**
	 * Must stay declared above comboBaudRate, which reads it in its initializer; the list order is
	 * the combo's index order, so index 0 is "9600".
	 */
	private final String BaudRateBoxItems []={"9600","19200","38400","57600","115200"};

	/**
	 * Values for the first argument of CmdDispatcher.ParameterChanged: NORMAL re-reads all
	 * properties and runs initSwitch after the command, NO_REINIT only sends, REFRESH_SWITCH
	 * re-reads switch properties without initSwitch. The EDID helpers pass -1 and -2 as their
	 * zone, which are these same two modes.
	 */
	public static final int CMD_DISPATCH_NORMAL=-1;  //normal operation
	public static final int CMD_DISPATCH_NO_REINIT=-2;
	public static final int CMD_DISPATCH_REFRESH_SWITCH=-3;
	/**
	 * Passed as cmdType, this makes ParameterChanged set fUpdateEnabled from the Boolean value and
	 * send nothing to the switch.
	 */
	public static final int SERVICE_SET_SYNC_ENABLE_STATUS=10000;

	/**
	 * Cell image names handed to RoutingMatrix in init together with the image path.
	 */
	private final String MATRIX_ICON_NAMES[]={
		"mtx_cell_off.gif",
		"mtx_cell_active.gif",
		"mtx_cell_missing.gif",
		"mtx_cell_preset.gif",
		"mtx_cell_dual_dvi.gif",
		"mtx_cell_disabled.gif",
		"mtx_cell_disable_active.gif",
    "mtx_cell_disable_preset.gif",
    "mtx_dtg_marker.gif",
	};

	/**
	 * Passed to both PortTypeSelector instances, which DoMortonLayout rebuilds on every layout.
	 */
	private final String TYPE_SELECTOR_ICON_NAMES[]={
		"intype_rgb.gif",
		"intype_dvi.gif",
		"intype_ypbpr.gif",
		"intype_dual_dvi.gif",
		"intype_hdsdi.gif",
		"intype_fiber.gif",
		"intype_scaler.gif",
		"intype_dual_scaler.gif",
		"intype_cat.gif",
		"intype_hdmi_audio.gif",
		"intype_hdmi_no_audio.gif",
	};
	//***************************    CONTROL PANEL COMPONENTS *******************************/
	/** Handles routing matrix rendering and interactions */
	// Routing Matrix Panel
	public RoutingMatrix matrixRouting;
	/**
	 * Border of pnlMatrixLayout whose title reports the matrix mode; the preset code retitles it,
	 * for example to " Selected Preset Preview " during a preview, and then repaints
	 * pnlMatrixLayout.
	 */
	private TitledBorder borderMatrixMode;
	/**
	 * Gates polling: CmdDispatcher's timer re-reads the switch only while this is true. Focus on
	 * the name fields and number combos, preset preview, ParameterChanged and initSwitch clear it,
	 * and all but the focus and preview paths restore the earlier value themselves.
	 */
	private boolean fUpdateEnabled;
	/**
	 * Mirrors the "Do not show this warning again" box on pnlWallReconfig; once set,
	 * confirmWallReconfig accepts every wall resize without asking.
	 */
	private boolean fSupressWallReconfigWarning = false;
	// result of the wall reconfiguration confirmation
	private boolean fApplyWallReconfig = true;
	private JCheckBox chkBxSupressWarnWallReconfig = new JCheckBox(LBL_DO_NOT_SHOW_WARNING_WALL_RECONFIG);
	/** Sends commands to switch, inits it, and builds default installed port type list */
	// Switch's API
	SwitchCmdManager pSwitchCmdManager;
	/**
	 * Created in init after the card-type tables. Every command in this class goes through its
	 * ParameterChanged, and its refresh timer is started at the end of init.
	 */
	CmdDispatcher pCmdDispatcher;

  //video/control matrix size
  protected int matrixInputSize;
	/**
	 * Set in init from SWITCH_MATRIX_SIZE; both sizes are then replaced by the MaxOutputs applet
	 * parameter when it is given, after inCardTypes and outCardTypes have already been sized.
	 */
	protected int matrixOutputSize;
	// 2D array: 1st dimension - preset id, 2nd dimension - output port
	private int [][] presetRoutes;
	/**
	 * False until start(); actionPerformed ignores every event while it is false. DoMortonLayout,
	 * InitEDIDLists and initSwitch clear it temporarily so their own combo changes are not
	 * dispatched as user actions.
	 */
	private boolean fActionEnabled=false;
  // Save Routing state variable
  private int [] SavedRoutes;
  // Save Routing
  // Routing saved for a single-level undo
  //Buffer used to store routes, so user can undo routing
  private int [] UndoRoutes;
  /**	Keeps track of installed input port types */
  //Buffer used to preserve the source types
  private int [] InputPortTypeBuf;
  /**
   * Per-port type codes built in init from the card types, two ports per card, and handed to the
   * PortTypeSelector instances in DoMortonLayout.
   */
  private int [] OutputPortTypeBuf;
  /** Command terminal simulator */
  SimTerminal frameCmdTerminal;
  /** The parent dialog for center positioning */
  Component dlgParent;
  //Information which depends only on model type
  SwitcherProductConfiguration pProdConfig;
  /**
   * Card type of each port, repeated for both ports of a card: card string "3 2" with four inputs
   * gives [3, 3, 2, 2]. initSwitch uses inCardTypes[n] == 14 for the CAT input skin and
   * outCardTypes for the HDMI, audio and CAT output skins.
   */
  private int [] inCardTypes;
  private int [] outCardTypes;

  // Input sources stuff
  private int inputLineDisableMask;
  /**
   * Bit n clear means port n+1 is hidden. initSwitch rebuilds both masks from the port types,
   * clearing the second port of each dual pair, and DoMortonLayout ANDs them into the displayed
   * masks; -1 sets every bit, so every port is shown.
   */
  private int outputLineDisableMask;
  /**
   * -1 means not read yet; getWinNumPresets fills it on first use.
   */
  private int numMaxWinPresets=-1;
  // Tabbed pane that takes focus before switching tabs
  class OmniWallTabbedPane extends JTabbedPane
  {
    @Override
    public void setSelectedIndex(int index)
    {
        // This always targets the paneMainTabbed field, not this instance, so that field must be
        // assigned before any tab is selected.
        // Focus is requested on the pane before the tab changes, so the component that held focus
        // gets its focus-lost event first.
        paneMainTabbed.requestFocus();
        super.setSelectedIndex(index);
    }
  }// end of OmniWall Tabbed Pane
//====================in out port selection button======================
  JButton btnInputTiming = new JButton("Input Timing");
  JButton btnOutputTiming = new JButton("Output Timing");
  /**	Advanced settings buttons for input cards*/
  JButton btnInputAdvancedSettings;
  /**	Advanced settings buttons for outpout cards*/
  JButton btnOutputAdvancedSettings;
  /**
   * Shared Scaler/Audio button: initSwitch sets its text from the selected output's type, and
   * actionPerformed opens frameScaler or frameAudio according to that text.
   */
  JButton btnScalerAudio = new JButton("Scaler");
  JButton btnPanAndZoom = new JButton("Pan and Zoom");
  PanAndZoomControlFrame frameWinCtrl;
  public static final int INPWIN_CTR_FRAME = 201;
  JButton btnAssignRuler;
  JButton btnHotPlugAll;
  JToggleButton btnTglHotPlugEnable;
  /** Used to choose and display the advanced settings */
  InputTimingFrame frameInputTiming=null;
  OutputTimingFrame frameOutputTiming=null;
  ScalerSetupFrame frameScaler = null;
  AdvSettingsFrame frameAdvSettings=null;
  AudioSetupFrame frameAudio = null;
//==============Main Frame======================================

  //============== Framework controls ======================
  CJSlider EQSlider;
  JLabel lblAuto = new JLabel("Auto");
  JLabel lblOff = new JLabel("Off");
  JLabel lblMin = new JLabel("Min");
  JLabel lblMax = new JLabel("Max");
  JPanel pnlEqSlider = new JPanel(new GridBagLayout());

  /** Preset load/save dialogs: launched from main Load/Save buttons*/
  JFrame framePresetLoad;

  JFrame framePresetSave;
  /**
   * Message panel shown by confirmWallReconfig; it is built at the end of jbInit.
   */
  JPanel pnlWallReconfig = null;
  /* panels on the matrix control panel */
  JPanel CenterPanel;
  JPanel MostUpperPanel;
  JPanel TypeContPanel;
  JPanel StatePanelCont;
  // used for sizing of matrix panel
  JPanel OutputsGapPanel = new JPanel();
  // label used above the input labels
  JLabel InputsLabel = new JLabel("I  N  P  U  T  S", SwingConstants.CENTER);
  /**
   * Vertical label put beside the matrix only when it is shorter than the column of cells;
   * DoMortonLayout puts OutputsGapPanel there otherwise.
   */
  JLabel OutputsLabel = new JLabel("<html>O<br>U<br>T<br>P<br>U<br>T<br>S</html>", SwingConstants.CENTER);
  /**Contains the matrix routing switcher itself*/
  // RoutingMatrix container.
  JPanel pnlMatrix = new JPanel();
  /**Contains matrix routing switcher + settings belonging to it */
  JFrame frameMatrix = new JFrame();
  /**
   * The frame that receives focus back after the wall reconfiguration dialog.
   */
  // omniwall morton layout window
  JFrame frameMorton = new JFrame();
  //=============TAB holding Control Panel and System Panel========================

  // Tabbed panes
  OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();
  /* Used for Morton layout */
  //=============panel containing all Matrix control panels========================
  JPanel pnlMatrixLayout = new JPanel(new GridBagLayout());

  JPanel ControlPanelContainer = new JPanel();
  JPanel pnlSavePreset = new JPanel();

//  ===============System Panel===========================
  JPanel SystemPanelContainer = new JPanel(new GridBagLayout());
  /**
   * Rebuilt by every DoMortonLayout call with the current port masks; initSwitch and
   * setOutputNames copy names into it only when it is not null.
   */
  RoutingRuler pRoutingRuler = null;
  JPanel pnlEDIDMgmt = new JPanel();
//  ============== Configuration Panel===========================
  JPanel InputConfigPanel = new JPanel();
  /**	The center tab pane */
  JTabbedPane CtrTabPane = new JTabbedPane();
  /** Fields for editing input/output port names */
  // **** INPUT/OUTPUT DEF PANEL ****
  JTextField txtFldInputName = new JTextField();
  JTextField txtFldOutputName = new JTextField();

  Dimension dimIOComboBoxes = new Dimension(75, 21);
// input/output components
//================= save\recall preset tab=============================
  ModSelIndComboBox comboInputNum;
  /**
   * Items are the visible port numbers with a leading space, such as " 3", rebuilt by
   * DoMortonLayout, so code that needs the number trims it. Code that uses getSelectedIndex()+1 as
   * the port number gets the right port only while every lower port is listed.
   */
  ModSelIndComboBox comboOutputNum;
  ModSelIndComboBox comboSaveEDIDOutputNum;

  /** Preset browse and selection boxes */
  JComboBox comboPresetLoad = new JComboBox<>();
  /**
   * One label per window preset, created by buildTabPreset and renamed by initPresets; null until
   * the Presets tab is built.
   */
  JLabel[] lblRecallPresetArray;
  JLabel[] lblSavePresetArray;
  JCheckBox chkBxPresetPreview;
 //==========================control tab
  JComboBox comboInputSrc = new JComboBox<>();
  JComboBox comboOutputSrc = new JComboBox<>();
  JButton PresetLoadBtn;
  /**	True => preset menu is enabled in some manner (but perhaps not displayed) */
  private boolean fPresetMode;
  InputTerminalStatusPanel InputStatePanel;
  /** Handles the input port type selection buttons to left of matrix */
  PortTypeSelector InputTypeSelector;
  PortTypeSelector OutputTypeSelector;
  /** Contains the input port type selectior buttons */
  JPanel InputTypeSelButtonPanel;
  /** Contains the output port type selection buttons */
  Box OutputTypeSelButtonPanel;
//=======================network settings dialog
  JButton btnNetSettingsApply = new JButton("Apply");
  JButton btnNetSettingsCancel = new JButton("Cancel");
  JTextField txtFldHostName = new JTextField();
  JTextField txtFldSubnetMask = new JTextField();
  JTextField txtFldGateWay = new JTextField();
  JTextField txtFldIPAddress = new JTextField();
/** A preset list for the "Save Preset ..." combobox */
//===================Recall Preset Frame EDID controls============
  JComboBox comboPresetSave = new JComboBox<>();
  JButton btnPresetSave = new JButton();
  JPanel pnlPresetSaveInner = new JPanel();
  JCheckBox chkBxPresetBuildView = new JCheckBox();
  JComboBox comboBaudRate = new JComboBox<>(BaudRateBoxItems);
  JCheckBox chkBxEcho = new JCheckBox();
  JPanel pnlInputEDID = new JPanel();
  JPanel pnlEDIDSelection = new JPanel(new GridBagLayout());
  JLabel lblOutputEDIDDisplay = new JLabel();
  JPanel pnlEDIDCapture = new JPanel();
  JLabel EDIDListDispIDLabel = new JLabel();
  // EDID btns & combos  ( ROW [0] )
  JButton EDIDSaveBtn = new JButton();
  JButton EDIDRenameBtn = new JButton();
  JButton EDIDDelBtn = new JButton();
  JRadioButton rbtnInputEDIDDirect = new JRadioButton();
  JRadioButton rbtnInputEDIDFixed = new JRadioButton();
  JCheckBox chkBxPriLowRes = new JCheckBox();
  JCheckBox chkBxPriLowestNum = new JCheckBox();
  JRadioButton rbtnOutputEDIDPassThru = new JRadioButton();
  JRadioButton rbtnOutputEDIDEmulated = new JRadioButton();
  ButtonGroup btnGrpEDIDInputMode;
  ButtonGroup EDIDPriBtnGroup;
  ButtonGroup EDIDOutModeBtnGroup;
  EDIDListBox comboInputEDIDList;
  EDIDListBox comboOutputEDIDList;
  EDIDListBox comboEDIDMgmtList;
//  ===============EDID preset list box==============================
  JPanel pnlEDIDSelectDisplay = new JPanel();
  JLabel lblOutput = new JLabel();
  JLabel lblEDIDMgmtListDispID = new JLabel();
//  =========configuration Panel Contol Components======
  JButton btnInputApplyAll = new JButton();
  JButton btnOutpApplyAll = new JButton();
  JPanel pnlConfigMain = new JPanel();
  JCheckBox chkBxFullMatrix = new JCheckBox();

//  =========save preset mode panel
  JButton btnExitPresetMode = new JButton();
  JPanel pnlPresetSave = new JPanel();


    /*
     * @see java.applet.Applet#init()
     */
    public void init()
    {
    	// Any exception from here to the end of setup is caught at the bottom and only printed, so
    	// a failed switch read leaves the applet partly built.
    	try
    	{
	  	 	try
	  	 	{
	  	  	    // Tries the classic look and feel first and falls back to the platform's own look
	  	  	    // and feel when that class cannot be set.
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

	  	 	// Applet parameters are read first because the card-type and max-output overrides
	  	 	// below depend on them.
	  	 	getAppletProperties();
		  pProdConfig = new SwitcherProductConfiguration();
		  // ProductID is fixed to PRODUCT_MORTON here, so the path switch below and jbInit both
		  // take their MORTON branch: the MORTON GoForm path is used and dialogs center on
		  // frameMorton.
		  pProdConfig.ProductID = SwitcherProductConfiguration.PRODUCT_MORTON;
		  
    			String switchFullPath = null;
    			switch(pProdConfig.ProductID )
    			{
    			case SwitcherProductConfiguration.PRODUCT_LINX:
					switchFullPath = "goform/DVS1650GoForm/DVS1650GoForm";
					/* Sets cmd terminal parent for alignment/pos*/
					dlgParent = this;
					break;

    			case SwitcherProductConfiguration.PRODUCT_MORTON:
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
    				// Without DbgHost, both the command endpoint and the resource jar are resolved
    				// against the applet's code base.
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

		        // -1 sets every bit, so no port is hidden until initSwitch computes the real
		        // masks.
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
	  	 		// The command processor gets the id-to-command table from CreateSwitcherCmdVector
	  	 		// and a 25000 ms connect timeout; its full GoForm path is set before any
	  	 		// SwitchCmdManager uses it.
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
 				// Product 1 reports one number for a square matrix; product 2 reports input and
 				// output counts separated by a space, so "16 32" gives 16 inputs and 32 outputs.
 				// Any other ProductID leaves both sizes at 0.
 				switch (pProdConfig.ProductID)
 				{
					case 1:
						matrixOutputSize = matrixInputSize
								= pSwitchCmdManager.GetSwitchProperty("SWITCH_MATRIX_SIZE");
						break;

					case 2:
						/* Matrix size is given as input count and output count separated by a space */
						StringTokenizer strtok = new StringTokenizer(pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_MATRIX_SIZE"), " ");
						matrixInputSize = Integer.parseInt(strtok.nextToken());
						matrixOutputSize = Integer.parseInt(strtok.nextToken());
						break;

					default:
						break;
				}
				

 				/********* Read input and output port installed types, card layout ***********/
 				inCardTypes = new int[matrixInputSize];
 				// The card-type arrays are sized now, before a MaxOutputs parameter can change the
 				// matrix sizes further down.
 				outCardTypes = new int[matrixOutputSize];
				// nextCardType carries the last token across odd indexes, so each token fills two
				// slots. A card string with fewer tokens than half the ports throws
				// NoSuchElementException, which the outer catch reports.
				String nextCardType="";
				String cardTypes = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_CARD_TYPES");
 				// A non-empty InputCardStr parameter replaces the switch's card types both here
 				// and in the per-port translation below, which tokenizes cardTypes again.
 				if( !RgbUtils.isNull(appletPropertyInputCardStr) )
				{
					cardTypes = appletPropertyInputCardStr;
				}
				StringTokenizer strToken = new StringTokenizer(cardTypes, " ");
				/* Read the input card types into a list that is matrixInputSize in length */
 				for(int i = 0; i < inCardTypes.length; i++)
				{
					// An even i starts a new card: with 4 inputs and "3 2", i = 0 and i = 2 read
					// tokens, while i = 1 and i = 3 reuse them.
					if( RgbUtils.isEven(i) )
					{
						nextCardType = strToken.nextToken();
					}
					inCardTypes[i] = Integer.parseInt(nextCardType);
				}
 				
 				// Output card types follow the same two-ports-per-token rule, with OutputCardStr
 				// as the override.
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
	  	   			// MaxOutputs sets both matrix sizes to one value after the card-type arrays
	  	   			// were sized, so those arrays keep the switch-reported lengths while every
	  	   			// later buffer, the RoutingMatrix and the selectors use the new size.
	  	   			matrixOutputSize = matrixInputSize = new Integer(appletPropertyMaxOutputs).intValue();
	  	   		}
				
				/************* Translate card types to per-port types ***********************/
				int portIndex = 0;
				// Every token writes two slots, up to the end of the buffer; cards beyond it are
				// ignored. Fewer cards leave the trailing slots at 0.
				InputPortTypeBuf = new int[ matrixInputSize ];

				strToken = new StringTokenizer(cardTypes, " ");
				while( strToken.hasMoreTokens() && portIndex < InputPortTypeBuf.length )
				{
					/* Translate card type to the types of its two ports */
					int cardType = (Integer.parseInt(strToken.nextToken()) );
					int maskType1 = 0;
					int maskType2 = 0;
					// Each input card code becomes a pair of port type codes; unknown codes write
					// -1 to both ports. With dual link enabled, "4 3" gives [3, 2, 1, 1].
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
							// Only card 4 depends on IsDualLinkEnabled: its first port becomes 3
							// instead of 2, and its second port stays 2.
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
					// The guard keeps an odd-sized buffer from overflowing on the last card's
					// second port.
					if (portIndex + 1 < InputPortTypeBuf.length) InputPortTypeBuf[portIndex + 1] = maskType2;
					portIndex+=2;
				}
				
				portIndex = 0;
				OutputPortTypeBuf = new int[ matrixOutputSize ];

				strToken = new StringTokenizer(outputCardTypes, " ");
				while( strToken.hasMoreTokens() && portIndex < OutputPortTypeBuf.length )
				{
					/* Translate card type to the types of its two ports */
					int cardType = (Integer.parseInt(strToken.nextToken()) );
					int dualPortMask = 0;
					int dualPortType = 0;
					// Output cards write dualPortMask to the first port and dualPortType to the
					// second; they differ only for cards 7, 12, 15, 5 and 13 with dual link
					// enabled, so card 7 gives [8, 7] instead of [7, 7].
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
					if (portIndex + 1 < OutputPortTypeBuf.length) OutputPortTypeBuf[portIndex + 1] = dualPortType;
					portIndex+=2;
				}

				/* Init command terminal simulation */
		    	TCmdProcessor pCmdProcessor = pSwitchCmdManager.GetCmdProcessor();
		    	// The simulated terminal receives the processor's log through SetLogPipe;
		    	// CmdDispatcher turns that pipe off during each poll so polling traffic does not
		    	// reach the terminal.
		    	frameCmdTerminal = new SimTerminal("resources/images/", "", " Terminal ", pCmdProcessor);
				pCmdProcessor.SetLogPipe( frameCmdTerminal );

			    /* Create advanced setting panels */
		    	frameScaler = new ScalerSetupFrame(pCmdDispatcher, pSwitchCmdManager, this);

				frameOutputTiming = new OutputTimingFrame(pCmdDispatcher);
				frameOutputTiming.registerOutputSource( comboOutputSrc );

				frameOutputTiming.registerTimingListListener( this );
	
				// The routing matrix is sized from the final matrix sizes and reports routing
				// edits back through this class's MatrixChangeListener methods.
				matrixRouting = new RoutingMatrix("resources/images/", matrixInputSize, matrixOutputSize, MATRIX_ICON_NAMES, this);
				matrixRouting.registerMatrixFrame( frameMatrix );
				
	    		// SWITCH_CARD_LAYOUT holds two numbers, which DoMortonLayout treats as bit masks
	    		// of installed input and output cards.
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

		       	// With no installed input or output card, the full matrix is forced: the box is
		       	// ticked and then disabled so it cannot be cleared.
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
		// Preview mode starts off, so the matrix draws live routing until a preset preview is
		// turned on.
		matrixRouting.setPresetPreviewModeEnabled( fPresetMode );
		
		/* configure all preset parts */
		initPresets(pSwitchCmdManager);

       	// The WorkFromHome parameter delays the UI build by its value in milliseconds.
       	if( appletPropertyWorkFromHome > 0 )
       	{
       		System.out.println("**** Sleeping");
       		Thread.sleep(appletPropertyWorkFromHome);
       	}

    	/************************************* CONTROL PANEL INIT **********************************/
    	
	  	 	jbInit();
	  	 	
		    // SetupMortonButton copies PresetLoadBtn's preferred size as a minimum size, so these
		    // calls must follow jbInit, which creates PresetLoadBtn.
		    SetupMortonButton(btnAssignRuler, "asgnr.gif", "Route assignment ruler");
		    SetupMortonButton(btnTglHotPlugEnable, "htplg_enable.gif", "Enable HotPlug");
		    SetupMortonButton(btnHotPlugAll, "htplg_all.gif", "Apply HotPlug to all inputs");
		    
		    // These action commands are the same text as ACTION_CMD_ADV_SETTING_INPUT and
		    // ACTION_CMD_ADV_SETTING_OUTPUT, tested first in actionPerformed.
		    btnInputAdvancedSettings.setActionCommand("_advstgbtnactstrinput_");
		    btnInputAdvancedSettings.addActionListener(this);

		    btnOutputAdvancedSettings.setActionCommand("_advstgbtnactstroutput");
		    btnOutputAdvancedSettings.addActionListener(this);

		    /*******************   ADD MORTON ACTION LISTENERS   ******************/
		    btnExitPresetMode.addActionListener(this);
		    btnAssignRuler.addActionListener(this);
		    btnTglHotPlugEnable.addActionListener(this);
		    btnHotPlugAll.addActionListener(this);

		    // actionPerformed compares each event against the button's getActionCommand(), so
		    // these strings only need to be distinct from one another.
		    btnExitPresetMode.setActionCommand("_prtmextbtactstr_");
		    btnAssignRuler.setActionCommand("_rtsulerbtnactstr_");
		    btnTglHotPlugEnable.setActionCommand("_htplgenblbtnactstr_");
		    btnHotPlugAll.setActionCommand("_htplgaplallbtnactstr_");
		    
		    // The full-matrix listener is attached only now, so the doClick done earlier for a
		    // switch without cards only ticked the box and did not run a layout.
		    chkBxFullMatrix.addActionListener(this);
		    chkBxFullMatrix.setActionCommand("_fmtxchbxactstr_");

		    comboBaudRate.addActionListener(this);
		    comboBaudRate.setActionCommand("_baudratebxactstr_");
		    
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
	    	// While a type combo has focus, fUpdateEnabled is false so a poll does not overwrite a
	    	// selection the user is making; losing focus resumes polling.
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
	    	// Same polling pause as for comboInputSrc.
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
		    // Both output EDID radios share one command; the handler reads which of them is
		    // selected.
		    rbtnOutputEDIDEmulated.setActionCommand(rbtnOutputEDIDPassThru.getActionCommand());		    

		    chkBxPriLowRes.addActionListener(this);
		    chkBxPriLowestNum.addActionListener(this);

		    chkBxPriLowRes.setActionCommand("_inpedidprirbtactstr_");			// Low Resolution EDID
		    // Both priority boxes share one command and one ButtonGroup; SetInputEDIDPriorityRule
		    // reads only chkBxPriLowRes to pick the rule.
		    chkBxPriLowestNum.setActionCommand(chkBxPriLowRes.getActionCommand());		// Lowest Number		    

		    comboOutputEDIDList.addActionListener(this);
		    comboOutputEDIDList.setActionCommand("_outpedidlistbxactstr_");
		    
		    comboInputEDIDList.addActionListener(this);
		    comboInputEDIDList.setActionCommand("_inpedidlistbxactstr_");

		    rbtnInputEDIDDirect.addActionListener(this);
		    rbtnInputEDIDFixed.addActionListener(this);
		    
		    rbtnInputEDIDDirect.setActionCommand("_inpedidmoderbtactstr_");
		    // Both input EDID mode radios share one command; SetInputEDIDMode reads which is
		    // selected.
		    rbtnInputEDIDFixed.setActionCommand(rbtnInputEDIDDirect.getActionCommand());		    

   		    // btnPresetSave does not go through this class's actionPerformed; this listener calls
   		    // handleSavePresetDialog directly.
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
   		    // Both preset combos use ComboSeparatorsRenderer, which highlights window presets and
   		    // draws a line after the last of them.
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

		    // These commands make actionPerformed load the selected port's name and rerun
		    // initSwitch for the newly selected port.
		    comboInputNum.setActionCommand("_innumboxactstr_");
		    comboOutputNum.setActionCommand("_outnumboxactstr_");

		    txtFldInputName.addActionListener(this);
		    // The name fields also register this class as FocusListener, so polling pauses while a
		    // name is being typed.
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

		    // initSwitch runs again now that jbInit has built the tabs, radios and name fields it
		    // fills in.
		    initSwitch(pSwitchCmdManager);

		    // CenterPanel columns: 0 the matrix, 1 the output type buttons, 2 the output names,
		    // and 3 either OutputsLabel or OutputsGapPanel, added by DoMortonLayout.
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

		    // StatePanelCont row 0 holds the input status panel in column 0, added by
		    // DoMortonLayout, and the three tool buttons; row 1 holds the full-matrix box.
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

		    // The matrix frame's Save Preset button refuses while a wall exists and the layout has
		    // edits not yet sent with Update Wall, as its message says.
		    JButton savePresetButton = new JButton("Save Preset");
		    savePresetButton.addActionListener( new ActionListener()
	    	{
				public void actionPerformed(ActionEvent e) 
				{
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
		    // Opening the recall frame clears the dirty flag, which setPresetDirty does only while
		    // the Presets tab label has text.
		    JButton recallPresetButton = new JButton("Recall Preset");
		    recallPresetButton.addActionListener( new ActionListener()
	    	{
				public void actionPerformed(ActionEvent e) 
				{
		    		framePresetLoad.setVisible( true );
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
		     // Closing the routing-matrix frame only hides it, and unticks every Routing Matrix
		     // box through handleRoutingMatrixCheckBox.
		     frameMatrix.addWindowListener( new WindowAdapter()
		     {
		    	 public void windowClosing(WindowEvent e)
		    	 {
		    		 handleRoutingMatrixCheckBox(false);
		    		 frameMatrix.setVisible(false);
		    	 }
		     });
		     // CtrTabPane drives preset mode through stateChanged, where its tab index 1 means
		     // preset mode.
		     CtrTabPane.addChangeListener(this);
		     		     
		    /* Update the entire GUI tree*/
		     SwingUtilities.updateComponentTreeUI( this );
		     SwingUtilities.updateComponentTreeUI( pnlMatrix );
			 // One key listener on both the applet and the matrix handles the Ctrl+Z undo.
			 MainKeyListener keyListener = new MainKeyListener();
		     addKeyListener(keyListener);
		     matrixRouting.addKeyListener(keyListener);
		     
		     // The network fields are filled while fActionEnabled is still false, so their
		     // DocumentListener does not enable Apply.
		     InitNetworkSettings( pSwitchCmdManager );
		     
		     frameMorton.validate();
		     
		     // Models without OMNIWALL in their name open the routing matrix and the Input Config
		     // tab at once.
		     if( !isOmniwallModel() )
		     {
		    	 // show Routing Matrix
		    	 handleRoutingMatrixCheckBox(true);
		    	 paneMainTabbed.setSelectedIndex(TAB_INDEX_INPUT);
		     }		     
		     // Polling starts last, once every control it refreshes exists.
		     pCmdDispatcher.CmdRefreshTimer.start();
		}
    	catch ( Exception ex )
	  	 	{
    		ex.printStackTrace();
    		System.out.println("Fatal error occurred while initializing the switch, reason: " + ex.getMessage());
	  	 	}
    }
 // Morton Preset

        // A small class printing timings 64 to 69 in gray
        class TimingCellRenderer extends JLabel implements ListCellRenderer {
            // The label is reconfigured each time a cell is painted.
            public TimingCellRenderer() {
                  this.setOpaque(true);
            }
            @Override
            public Component getListCellRendererComponent(
                            JList list,
                            Object value,            // value to display
                            int index,               // cell index
                            boolean isSelected,      // is the cell selected
                            boolean cellHasFocus)    // the list and the cell have the focus
            {
                    // Each item is "number:rest" and the text before the first colon is parsed, so
                    // an item without a leading number throws NumberFormatException. Timings 64 to
                    // 69 are drawn grey, matching the indexes 63 to 68 that the Define Display
                    // combo refuses.
                    String timStr = value.toString();
                    String firstToken = "";
                    int tim;
                    StringTokenizer strTok = new StringTokenizer(timStr, ":");
                    firstToken = strTok.nextToken();
                    tim = Integer.parseInt(firstToken.trim());
                    Color colorToUse = Color.BLACK;
                    if (tim > 63 && tim < 70) {
                        colorToUse = Color.GRAY;
                    }
                    setText(timStr);
                    setForeground(colorToUse);
                    return this;
                  }
            }


    // ------------------------------------------------------------------------------
    private boolean isOmniwallModel() {
        // Case-insensitive search for OMNIWALL anywhere in the model string, which may come from
        // the Model applet parameter.
        String strModel = getModelString();
        return strModel.toUpperCase().contains("OMNIWALL");
    }

    // make known by the local matrix object
    public void initOmniWallObjects() {
        // The data manager is sized by output count and window preset count, with frameMorton as
        // its dialog parent, and the matrix is given a reference to it.
        omniDataManager = new OmniDataManager(matrixOutputSize, getWinNumPresets(), pSwitchCmdManager, frameMorton);
        matrixRouting.registerOmniDataManager(omniDataManager);

        /* initialize with data from xml file */
        int[] initialWallSize = omniDataManager.getInitialWallSize();
        // check if wall information is initialized (xml file is populated)
        int nRows = initialWallSize[0];
        int nCols = initialWallSize[1];
        // A zero row or column count means no wall is stored yet: the manager is dropped and the
        // matrix forgets it, leaving canvases, spinner models and sysInfoObj as they were.
        if ((0 == nRows) || (0 == nCols)) {
            omniDataManager = null;
            matrixRouting.registerOmniDataManager(null);
        }else{

            initDisplayDefs();

            // XML check..
            sysInfoObj  = new SysInfoItem(getModelString(),
                    pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_HI"),
                    pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_LO"),
                    pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_CARD_TYPES"),
                    pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_OUTPUT_CARD_TYPES"));
            // The stored XML is checked against the unit's model string, both MAC address halves
            // and both card-type strings.
            boolean fXMLCompatible = omniDataManager.isXMLCompatible(sysInfoObj);
            /* incompatible XML from the connected unit.. */
            while (!fXMLCompatible) {
                // Loops until the XML is compatible: OK renames the file and checks again, while
                // Cancel or a failed rename ends the JVM through System.exit(0).
                int choice = JOptionPane.showConfirmDialog(null, "Incompatible XML file found.\n\n Click [OK] to rename, or [Cancel] to exit WCP (without renaming)", " Incompatible XML ", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                /* user selected: cancel */
                if (JOptionPane.CANCEL_OPTION == choice) {
                    System.exit(0);
                }
                /* else user selected: ok */
                String newFileName = omniDataManager.renameXML();
                /* failed to rename */
                if (RgbUtils.isNull(newFileName)) {
                    JOptionPane.showMessageDialog(null, "Could not rename XML file:\n    " + omniDataManager.getXMLFileName(), " Could Not Rename File ", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }else{
                    String msg = "Previous XML File was renamed to:\n   " + newFileName;
                    JOptionPane.showMessageDialog(null, msg, " XML File Renamed ", JOptionPane.INFORMATION_MESSAGE);
                    frameMorton.requestFocus();
                }
                fXMLCompatible = omniDataManager.isXMLCompatible(sysInfoObj);
            }

            // The display selections and timing list are filled before loadDisplayDef(1), which
            // selects entries by index in those combos.
            updateDisplayTypeSelections();
            updateDisplayDefTimingList();
            loadDisplayDef(1);

            /* wall configuration spinners */
            spnrNumModelWCfgRows    = new SpinnerNumberModel(nRows, 1, 99, 1);
            spnrNumModelWCfgCols    = new SpinnerNumberModel(nCols, 1, 99, 1);
            spnrWCfgRows.setModel(spnrNumModelWCfgRows);
            spnrWCfgCols.setModel(spnrNumModelWCfgCols);

            /* wall layout spinners */
            spnrNumModelWLORows     = new SpinnerNumberModel(nRows, 1, 99, 1);
            spnrNumModelWLOCols     = new SpinnerNumberModel(nCols, 1, 99, 1);
            spnrWLORows.setModel(spnrNumModelWLORows);
            spnrWLOCols.setModel(spnrNumModelWLOCols);

            wallCanvas             = new WallCanvas(nRows, nCols, dimWallCanvas);
            windowCanvas           = new WallCanvas(nRows, nCols, dimWindowCanvas);
        }

    }

    private void initDisplayDefs() {
        // A false return only shows an error; the callers carry on and use the manager anyway.
        if (!omniDataManager.getDefaultDisplayDefinitions()) {
            JOptionPane.showMessageDialog( frameMorton, "OmniWall commands not present.", " Option Not Enabled. ", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /* resync the timing list with the enabled timings from the connected unit */
    public void updateDisplayDefTimingList() {
        String[] timings = pSwitchCmdManager.GetTimingList();
        if ((null != timings) && (timings.length > 0)) {
            String timList = "";
            // The loop starts at index 2, skipping the first two entries of the reply;
            // getTimingList starts at 3 for the same reply.
            for (int i = 2; i < timings.length; i++) {
                String timing = timings[i];
                String timNameNum[] = {timing.split(":")[0], RgbUtils.removeParms(timing, 1, ":")};
                String tmpStr1stChar = timing.substring(0, 1);

                // Only entries whose first character is a digit become timings; other lines are
                // skipped.
                boolean fFirstCharIsDigit = true;
                try {
                    Integer.parseInt(tmpStr1stChar);
                } catch (NumberFormatException e) {
                    fFirstCharIsDigit = false;
                }
                // make sure the first char is a digit
                if (fFirstCharIsDigit == false) {
                    continue;
                }

                /* check if the timing name was not stripped from the timing number.. */
                if (!RgbUtils.isNull(timNameNum[0])) {
                    /* this is a blank entry in the timing names.xml file.. */
                    if ( (RgbUtils.isNull(timNameNum[0])) || (!timNameNum[0].endsWith(" ---")) ) {
                        // When the part after the colon is empty, the entry is split on spaces
                        // instead, so the number and name come from the space-separated form.
                        if ((!RgbUtils.isNull(timNameNum)) && (timNameNum.length > 1) && (RgbUtils.isNull(timNameNum[1])) ) {
                            timing = RgbUtils.trimSpaces(timing);
                            timNameNum[0] = timing.split(" ")[0];
                            timNameNum[1] = RgbUtils.removeParms(timing, 1, " ");
                        }
                        /* resync the list from that returned by hardware */
                        try {
                            // Only the first word of the name is kept, with any colon in it
                            // changed to an underscore, so each entry keeps one colon for
                            // TimingCellRenderer to split on.
                            String[] toks   = timNameNum[1].split(" ");
                            if ((!RgbUtils.isNull(toks)) && (toks[0].contains(":"))) {
                                toks[0] = toks[0].replaceAll(":", "_");
                            }
                            // Entries are joined with "~" and split again below into "number:word"
                            // items.
                            timList += timNameNum[0] + ":" + RgbUtils.trimSpaces(toks[0]) + "~";
                        } catch (NumberFormatException e1) {
                            continue;
                        }
                    }
                }
            }
            if ( ! RgbUtils.isNull(timList)) {
                String[] timingEntries = timList.split("~");
                // The renderer is installed only when at least one entry was parsed; an empty
                // result leaves the combo unchanged.
                RgbUtils.comboBoxAddItems(comboDispTiming, timingEntries);
                comboDispTiming.setRenderer(new TimingCellRenderer());
            }
        }
    }

    public int getWinNumPresets() {
        // -1 means not read yet; command 1610 is "maxnumwinpresets" in CreateSwitcherCmdVector.
        if (this.numMaxWinPresets == -1) {
            String numWinPresets = this.pSwitchCmdManager.SetParam(1610, null);
            try {
                // A null or empty reply leaves the cache at -1, so the next call asks the switch
                // again; only an unparsable reply falls back to 8.
                if (null != numWinPresets && numWinPresets.length() > 0) {
                    this.numMaxWinPresets = Integer.parseInt(numWinPresets);
                }
            } catch (Exception e) {
                System.out.println("LinxDVI.getWinNumPresets() returned the hardcoded default of 8");
                this.numMaxWinPresets = 8;
            }
        }

        return this.numMaxWinPresets;
    }

    @Override
    public OmniDataManager getOmniDataManager() {
        return omniDataManager;
    }
    /**
     * Maps a scaling index to its firmware word from VALUES_SCALING_FW: 0 gives "bypass" and 3
     * gives "fill", while any index outside 0 to 3 gives null.
     */
    public static String getScalingValueForFW(int latchValue) {
        if ((0 <= latchValue) && (latchValue < VALUES_SCALING_FW.length)) {
            return VALUES_SCALING_FW[latchValue];
        }
        return null;
    }

    // ------------------------------------------------------------------------------
    // Morton Layout handling of the morton layout menu item
    // ------------------------------------------------------------------------------
    public void doMortonLayout() {
        // Recomputes the layout from the switch's current card masks and the full-matrix box, then
        // reapplies preview mode and input status to the rebuilt matrix.
        boolean fFullMatrix = chkBxFullMatrix.isSelected();
        String strLayout = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_CARD_LAYOUT");
        StringTokenizer tok = new StringTokenizer(strLayout, " ");
        int nInputMask = Integer.parseInt(tok.nextToken());
        int nOutputMask = Integer.parseInt(tok.nextToken());


        DoMortonLayout( fFullMatrix, nInputMask, nOutputMask );
        matrixRouting.setPresetPreviewModeEnabled(fPresetMode);
        updateInputStatusIndicators();
    }

    /*
     * Rebuilds the matrix layout, selectors and status panels for the given card masks.
     */
    public void DoMortonLayout( boolean fFullMatrix, int nInputMask, int nOutputMask ) {

        // Each card bit n expands to the two port bits 2n and 2n+1: input mask 0b101 gives mLin
        // 0x33, that is ports 1, 2, 5 and 6.
        int     mLin = 0, mLout = 0;
        int     mask = 0x03;
        for( int n = 0; n < matrixInputSize; n++ )
        {
                if((nInputMask & (1 << n)) != 0)
                        mLin |= mask;
                mask <<= 2;
        }

        mask = 0x03;
        for( int n = 0; n < matrixOutputSize; n++ )
        {
                if((nOutputMask & (1 << n)) != 0)
                        mLout |= mask;
                mask <<= 2;
        }

        // An empty mask means no card information, so every port is shown.
        if( mLin == 0 )
                mLin = 0xFFFFFFFF;
        if( mLout == 0 )
                mLout = 0xFFFFFFFF;

        int mLin_FM = mLin;

        int mLout_FM = mLout;

        // Full-matrix mode shows every port, while mLin and mLout keep the installed-card masks
        // that adjustMatrixLayout also receives.
        if( fFullMatrix )
        {
                mLout_FM = 0xFFFFFFFF;
                mLin_FM = 0xFFFFFFFF;
        }

        /* mask out disabled lines (can't be selected/routed) */
        mLin_FM &= inputLineDisableMask;
        mLout_FM &= outputLineDisableMask;

        if( matrixRouting == null )
                return;

        // When adjustMatrixLayout returns false the rebuild stops here, so combos, selectors and
        // panels keep their previous state.
        if( !matrixRouting.adjustMatrixLayout(mLin_FM, mLout_FM, mLin, mLout) )
                return;

        ArrayList<String> vecStr = new ArrayList<String>();

        // Only ports whose bit survives the masks are listed, numbered from 1 with a leading
        // space: mask 0x33 gives " 1", " 2", " 5" and " 6".
        for( int n = 0; n < matrixInputSize; n++ )
        {
            if( (mLin_FM & (1 << n)) != 0 )
            {
                String strInput = new String( " " + String.valueOf(n+1) );
                vecStr.add( strInput );
            }
        }

        String[] strArr = vecStr.toArray(new String[vecStr.size()]);
        // Selections are kept by index, not by port number, so after the list changes the same
        // position may name a different port.
        int nInputSel = comboInputNum.getSelectedIndex();
        comboInputNum.setModel(new DefaultComboBoxModel<String>(strArr));
        vecStr.clear();

        for( int n = 0; n < matrixOutputSize; n++ )
        {
            if( (mLout_FM & (1 << n)) != 0 )
            {
                String strOutput = new String( " " + String.valueOf(n+1));
                vecStr.add( strOutput );
            }
        }

        strArr = vecStr.toArray(new String[vecStr.size()]);
        int nOutputSel = comboOutputNum.getSelectedIndex();
        comboOutputNum.setModel(new DefaultComboBoxModel<String>(strArr));
        comboSaveEDIDOutputNum.setModel(new DefaultComboBoxModel<String>(strArr));
        // fActionEnabled is off while selections are restored so actionPerformed ignores them;
        // SetSelIndex failures, such as an index past the end of a shorter list, are swallowed.
        boolean fOrigActionEnabled = fActionEnabled;
        fActionEnabled = false;
        try{
            if( nInputSel >= 0 )
                    comboInputNum.SetSelIndex( nInputSel );
        }catch(Exception e){}
        try{
            if( nOutputSel >= 0 )
                    comboOutputNum.SetSelIndex( nOutputSel );
        }catch(Exception e){}

        fActionEnabled = fOrigActionEnabled;

        // The ruler, input status panel and both type selectors are rebuilt with the new masks;
        // the old panel and buttons are removed first so only one copy is shown.
        pRoutingRuler = new RoutingRuler( matrixInputSize, matrixOutputSize, mLin_FM, mLout_FM );

        if( InputStatePanel != null )
            StatePanelCont.remove( InputStatePanel );

        InputStatePanel = new InputTerminalStatusPanel(matrixInputSize, mLin_FM, this);
        // The new status panel's hot-plug buttons follow the toggle's current state.
        InputStatePanel.EnableHotPlugButtons(btnTglHotPlugEnable.isSelected());

        StatePanelCont.add( InputStatePanel,
                            new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new    Insets(0,6,0,0),0,0) );

        if( InputTypeSelector != null )
            TypeContPanel.remove( InputTypeSelButtonPanel );

        InputTypeSelector = new PortTypeSelector( TYPE_SELECTOR_ICON_NAMES, matrixInputSize, mLin_FM, InputPortTypeBuf, this, "_intypslactsr_" );
        InputTypeSelButtonPanel.removeAll();
        JButton[] buttons = InputTypeSelector.GetButtons();
        for( int n = 0; n < buttons.length; n++ )
            InputTypeSelButtonPanel.add( buttons[n] );
        TypeContPanel.add( InputTypeSelButtonPanel );

        OutputTypeSelector = new PortTypeSelector( TYPE_SELECTOR_ICON_NAMES, matrixOutputSize, mLout_FM, OutputPortTypeBuf, this, "_outtypslactsr_" );
        OutputTypeSelButtonPanel.removeAll();
        buttons = OutputTypeSelector.GetButtons();
        for( int n = 0; n < buttons.length; n++ )
        {
            OutputTypeSelButtonPanel.add( buttons[n] );
            OutputTypeSelButtonPanel.add( Box.createVerticalStrut(2) );
        }


        // Centers the INPUTS label: 8 columns of 20 px cells and a 100 px label give 80 - 50 = 30,
        // used as the FlowLayout left gap; a label wider than the matrix gets gap 0.
        Dimension dim = matrixRouting.getMatrixLayout();

        // center the inputs label above the matrix cells
        int cellSizeOnLayout = matrixRouting.getCellSize().width * dim.width;
        int sizeInputLabel = InputsLabel.getPreferredSize().width;
        int separatorValue = (cellSizeOnLayout / 2) - (sizeInputLabel / 2);

        if(separatorValue < 0){
            separatorValue = 0;
        }

        MostUpperPanel.setLayout(new FlowLayout(FlowLayout.LEFT, separatorValue, 0));

        CenterPanel.remove(OutputsLabel);
        CenterPanel.remove(OutputsGapPanel);

        // The vertical OUTPUTS label is used only when it is shorter than the column of cells;
        // otherwise an empty panel fills column 3.
        int sizeOfCels = matrixRouting.getCellSize().height * dim.height;
        if (OutputsLabel.getPreferredSize().height < sizeOfCels) {
            CenterPanel.add(OutputsLabel,
                    new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20,0,0,0), 0, 0));
        } else {
            CenterPanel.add(OutputsGapPanel,
                    new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
        }

        // The frame grows from 420 by 450 px by one cell per column or row beyond 8, so 10 columns
        // of 20 px cells add 40 px of width; fewer than 8 shrink it.
        frameMatrix.setSize(420 + (dim.width - 8) * matrixRouting.getCellSize().width, 450 + (dim.height - 8) * matrixRouting.getCellSize().height);
        frameMatrix.validate();

    }

    // ------------------------------------------------------------------------------
    protected void SetEqSliderPosition( int nVal )
    {
        // Maps the equalizer value to the 0 to 200 slider: 0, 128 and 175 go to 0, 28 and 58, and
        // any other value uses the linear formula, so 255 gives 80 * 142 / 80 + 58 = 200.
        if( nVal == 0 )
            EQSlider.SetSliderValueEx( 0 );
        else if( nVal == 128 )
            EQSlider.SetSliderValueEx( 28 );
        else if( nVal == 175 )
            EQSlider.SetSliderValueEx( 58 );
        else
            EQSlider.SetSliderValueEx(  (nVal - 175) * 142/80 + 58  );
    }
    /**
     * Inverse of SetEqSliderPosition: sends command 33 ("ineq") with the equalizer value for the
     * selected input, whose number is the combo index plus one.
     */
    public void SliderValueChanged(boolean duringDragging, String id, int val) {

        int pos;
        Integer value;
        int target;

        // From 58 up the slider maps linearly back to 175 to 255, so 200 gives 142 * 80 / 142 +
        // 175 = 255. While dragging, NO_REINIT is used so each drag step is not followed by a full
        // re-read.
        if( val >= 58 ) {
                pos = (  (val-58) * 80 / 142 ) + 175;
                value = new Integer( pos );
                target = CMD_DISPATCH_NORMAL;
                if( duringDragging == true )
                        target = CMD_DISPATCH_NO_REINIT;
                pCmdDispatcher.ParameterChanged( target, comboInputNum.getSelectedIndex() + 1, 33, value );

        }
        else if( !duringDragging ) {
            // snap the released slider to the nearest fixed position
            pos = 0;
            // Below 58 nothing is sent until release; then 0 to 10 snaps to 0 (value 0), 11 to 39
            // to 28 (value 128), and 40 to 57 to 58 (value 175), because 58 itself takes the
            // branch above.
            if( val <= 10 )
                EQSlider.SetSliderValueEx( 0 );
            else if( val >= 11 && val <= 39 )
            {
                EQSlider.SetSliderValueEx( 28 );
                pos = 128;
            }
            else if( val >= 40 && val <= 58 )
            {
                EQSlider.SetSliderValueEx( 58 );
                pos = 175;
            }

            target = CMD_DISPATCH_NORMAL;
            pCmdDispatcher.ParameterChanged( target, comboInputNum.getSelectedIndex() + 1, 33, new Integer(pos) );
        }

    }

    protected void InitEDIDLists()
    {
        // actionPerformed is suppressed while the three EDID lists are refilled from the switch,
        // because refilling changes their selections.
        boolean fOrigActionEnabled = fActionEnabled;
        fActionEnabled = false;

        String[][] rgsEDIDList = pSwitchCmdManager.GetEDIDList();

        comboInputEDIDList.SetList( rgsEDIDList );
        comboOutputEDIDList.SetList( rgsEDIDList );
        comboEDIDMgmtList.SetList( rgsEDIDList );

        fActionEnabled = fOrigActionEnabled;
    }


    private void jbInit() throws Exception
    {
        comboInputSrc.setMaximumSize(dimIOComboBoxes);
        comboInputSrc.setPreferredSize(dimIOComboBoxes);
              
        comboOutputSrc.setMaximumSize(dimIOComboBoxes);
        comboOutputSrc.setPreferredSize(dimIOComboBoxes);
        
        // btnScalerAudio is replaced here by a new button, so its listener and command are
        // attached to this instance; initSwitch later sets its text.
        btnScalerAudio               = new JButton("Scaler");
   
        // Dispatch button event
        btnScalerAudio.addActionListener(this);
        btnScalerAudio.setActionCommand("_sclrbtnbtnstr_");
        
        // Dispatch button event
        btnInputTiming.addActionListener(this);
        btnInputTiming.setActionCommand("_inptmgbtnstr_");
        
        // Dispatch button event
        btnOutputTiming.addActionListener(this);
        btnOutputTiming.setActionCommand("_outptmgactstr_");
        
        ControlPanelContainer.setLayout(new GridBagLayout());
        
        InputConfigPanel.setLayout(new GridBagLayout());
        pnlMatrix.setLayout(new BorderLayout());
        pnlMatrix.setBorder(
                BorderFactory.createBevelBorder(
                    BevelBorder.RAISED, Color.white, Color.white, new Color(103, 101, 98), 
                    new Color(148, 145, 140)
                    )
        );
        // The preview box and PresetLoadBtn are created here; init attaches their listeners after
        // jbInit returns.
        chkBxPresetPreview   = new JCheckBox("Preview preset's routing");
        PresetLoadBtn        = new JButton();
        
        pnlMatrixLayout.setBorder(borderMatrixMode);
        TitledBorder inPnlBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                                     new Color(148, 145, 140)),
                                                    " Inputs ");
        inPnlBorder.setTitleColor(RoutingMatrix.INPUT_NAME_COLOR);
        InputConfigPanel.setBorder(inPnlBorder);
        
        pnlSavePreset.setLayout(new GridBagLayout());
       
        
        //-- BEGIN: Save Window Presets --//
        
        btnPresetSave.setMaximumSize(new Dimension(65, 23));
        btnPresetSave.setMinimumSize(new Dimension(65, 23));
        btnPresetSave.setPreferredSize(new Dimension(65, 23));
        btnPresetSave.setText("Save");
        
        pnlPresetSaveInner.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), " Preset List "));
        pnlPresetSaveInner.setLayout(new GridBagLayout());
       
        chkBxPresetBuildView.setText("Show preset's routings");
       
        comboOutputNum.setMinimumSize(comboInputNum.getPreferredSize());
        comboOutputNum.setMaximumSize(comboInputNum.getPreferredSize());
        comboOutputNum.setPreferredSize(comboInputNum.getPreferredSize());
        
        chkBxEcho.setText("Echo On");
        TitledBorder outPnlBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                           new Color(148,
                                                                     145,
                                                                     140)),
                                    " Outputs ");
        outPnlBorder.setTitleColor(RoutingMatrix.OUTPUT_NAME_COLOR);
       
        pnlInputEDID.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), " EDID Assignment "));
        pnlInputEDID.setLayout(new GridBagLayout());
        
        rbtnInputEDIDDirect.setText("Dynamic:");
        rbtnInputEDIDFixed.setText("Fixed:");
        
        chkBxPriLowRes.setText("Lowest Resolution");
        chkBxPriLowestNum.setText("Lowest Number");
        
        pnlEDIDSelection.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                           new Color(148, 145, 140)),
                                        " EDID Selection "));
     
        rbtnOutputEDIDPassThru.setText("Pass Through:");
        lblOutputEDIDDisplay.setText("Current");
        lblOutputEDIDDisplay.setForeground(FLabelColor);
        lblOutputEDIDDisplay.setHorizontalAlignment(SwingConstants.LEFT);
       
        rbtnOutputEDIDEmulated.setMaximumSize(new Dimension(95, 23));
        rbtnOutputEDIDEmulated.setMinimumSize(new Dimension(95, 23));
        rbtnOutputEDIDEmulated.setPreferredSize(new Dimension(95, 23));
        rbtnOutputEDIDEmulated.setText("Emulated:");
        
      
        pnlEDIDMgmt.setLayout(new GridBagLayout());
        pnlEDIDCapture.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), " EDID Capture "));
        pnlEDIDCapture.setLayout(new GridBagLayout());
        EDIDListDispIDLabel.setText("Current");
        EDIDListDispIDLabel.setForeground(FLabelColor);
        EDIDListDispIDLabel.setHorizontalAlignment(SwingConstants.LEFT);
       
        EDIDSaveBtn.setText("Save");
       
        EDIDRenameBtn.setText("Rename");
        EDIDDelBtn.setText("Delete");
       
        pnlEDIDSelectDisplay.setLayout(new GridBagLayout());
        pnlEDIDSelectDisplay.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), " Select display ID to save into the list "));
        lblOutput.setText("Output:");
        lblEDIDMgmtListDispID.setText("Current");
        lblEDIDMgmtListDispID.setForeground(FLabelColor);
        lblEDIDMgmtListDispID.setHorizontalAlignment(SwingConstants.RIGHT);
      
        btnInputApplyAll.setMaximumSize(new Dimension(127, 25));
        btnInputApplyAll.setMinimumSize(new Dimension(127, 25));
        btnInputApplyAll.setPreferredSize(new Dimension(127, 25));
        btnInputApplyAll.setText("Apply To All Inputs");
       
        btnOutpApplyAll.setText("Apply To All Outputs");
        pnlConfigMain.setLayout(new GridBagLayout());
       
        chkBxFullMatrix.setText("Display full switcher's matrix");
        btnExitPresetMode.setMaximumSize(new Dimension(65, 23));
        btnExitPresetMode.setMinimumSize(new Dimension(65, 23));
        btnExitPresetMode.setPreferredSize(new Dimension(65, 23));
        btnExitPresetMode.setText("Exit");
        pnlPresetSave.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

        pnlMatrix.add(pnlMatrixLayout, BorderLayout.CENTER);
        
        // The two priority checkboxes share a ButtonGroup, so only one can be ticked at a time,
        // like the radio pairs.
        btnGrpEDIDInputMode.add(rbtnInputEDIDDirect);
        btnGrpEDIDInputMode.add(rbtnInputEDIDFixed);
        
        EDIDPriBtnGroup.add(chkBxPriLowRes);
        EDIDPriBtnGroup.add(chkBxPriLowestNum);
        
        EDIDOutModeBtnGroup.add(rbtnOutputEDIDPassThru);
        EDIDOutModeBtnGroup.add(rbtnOutputEDIDEmulated);
      
      // The save and recall preset windows are separate frames; their close handler in
      // createMortonFrame leaves preview mode.
      framePresetSave = createMortonFrame(" Save Window Preset ", pnlSavePreset, null);    
 
        PresetLoadBtn.setText("Load");
        
        JPanel pnlPresetToLoad = new JPanel(new GridBagLayout());
        pnlPresetToLoad.setBorder(new CompoundBorder(new TitledBorder(" Recall Preset "),new EmptyBorder(5, 5, 5, 5)));
        pnlPresetToLoad.add(comboPresetLoad, 
                            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
       
        pnlPresetToLoad.add(chkBxPresetPreview, 
                            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        
        pnlPresetToLoad.add(PresetLoadBtn, 
                            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        framePresetLoad = createMortonFrame(" Recall Preset ", pnlPresetToLoad, null);
        
        // Any edit in the four network fields enables Apply through this class's DocumentListener
        // methods.
        txtFldGateWay.getDocument().addDocumentListener(this);
        txtFldIPAddress.getDocument().addDocumentListener(this);
        txtFldSubnetMask.getDocument().addDocumentListener(this);
        txtFldHostName.getDocument().addDocumentListener(this);
        
        btnNetSettingsApply.addActionListener(this);
        btnNetSettingsApply.setActionCommand("nets_aplbtn");
        // Apply starts disabled and is enabled by the first edit; Cancel reloads the fields from
        // the switch.
        btnNetSettingsApply.setEnabled(false);
        btnNetSettingsCancel.addActionListener(this);
        btnNetSettingsCancel.setActionCommand("nets_cnlbtn");

        pnlEDIDSelectDisplay.add(lblOutput,              
                                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                                        GridBagConstraints.NONE, new Insets(5, 8, 19, 0), 0, 0));
        
        pnlEDIDSelectDisplay.add(lblEDIDMgmtListDispID, 
                                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 11, 19, 9), 172, 0));

        pnlMatrix.setPreferredSize(new Dimension(370, 400));
        pnlMatrix.setMinimumSize(pnlMatrix.getPreferredSize());
        pnlMatrix.setMaximumSize(pnlMatrix.getPreferredSize());

       RgbUtils.addComponent(pnlEDIDSelection, 
                             rbtnOutputEDIDEmulated, 
                             0, 0, 1, 1, 
                             GridBagConstraints.WEST, 
                             GridBagConstraints.NONE);

       RgbUtils.addComponent(pnlEDIDSelection, 
                             comboOutputEDIDList,
                             1, 0, 1, 1, 
                             GridBagConstraints.EAST, 
                             GridBagConstraints.HORIZONTAL);
       
        RgbUtils.addComponent(pnlEDIDSelection, 
                              rbtnOutputEDIDPassThru, 
                              0, 1, 1, 1,
                              GridBagConstraints.WEST, 
                              GridBagConstraints.NONE);
        
        RgbUtils.addComponent(pnlEDIDSelection, 
                              lblOutputEDIDDisplay,
                              1, 1, 1, 1, 
                              GridBagConstraints.WEST, 
                              GridBagConstraints.NONE);
        
        RgbUtils.addComponent(pnlEDIDSelection, 
                              btnOutpApplyAll,
                              1, 2, 1, 1, 
                              GridBagConstraints.EAST, 
                              GridBagConstraints.NONE);
        
        pnlEDIDSelectDisplay.add(comboSaveEDIDOutputNum, 
                                 new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, 
                                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                                                        new Insets(9, 10, 22, 0), 41, 0));

        pnlInputEDID.add(rbtnInputEDIDFixed, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlInputEDID.add(comboInputEDIDList, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                          ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlInputEDID.add(rbtnInputEDIDDirect, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlInputEDID.add(chkBxPriLowestNum, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                          ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
       
        pnlInputEDID.add(chkBxPriLowRes, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlInputEDID.add(btnInputApplyAll, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
                          ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        
        pnlEDIDCapture.add(EDIDDelBtn, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
                           ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlEDIDCapture.add(EDIDRenameBtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlEDIDCapture.add(comboEDIDMgmtList, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 3));
        
        pnlEDIDCapture.add(EDIDSaveBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlEDIDCapture.add(pnlEDIDSelectDisplay, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0
                           ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 3, 7, 5), 0, 0));
       
        pnlEDIDMgmt.add(pnlEDIDCapture, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 4), 1, 0));
       
        ControlPanelContainer.add(pnlConfigMain, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
       
        pnlConfigMain.add(chkBxFullMatrix, new GridBagConstraints(0, 0, 1, 1, 50.0, 50.0
                           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

        pnlConfigMain.add(btnInputAdvancedSettings, new GridBagConstraints(1, 0, 1, 1, 50.0, 50.0
                           ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        ControlPanelContainer.add(InputConfigPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 1));
       
        pnlPresetSave.add(btnPresetSave);
      
        pnlPresetSaveInner.add(chkBxPresetBuildView, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 
                            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 8, 0), 50, 0));
       
        pnlPresetSaveInner.add(comboPresetSave, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 10, 0, 10), 30, 0));
        
        pnlSavePreset.add(pnlPresetSaveInner, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 5, 0, 5), 0, 0));
        
        pnlSavePreset.add(pnlPresetSave, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));

        JPanel panelControlPanel = new JPanel();
        // ProductID is PRODUCT_MORTON after init, so the else branch builds the tabbed frameMorton
        // window.
        if (pProdConfig.ProductID == SwitcherProductConfiguration.PRODUCT_LINX)
        {
            panelControlPanel.setLayout(new GridBagLayout());
            panelControlPanel.add(CtrTabPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 5, 7, 9), 0, 0));
            
            panelControlPanel.add(pnlMatrix, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 8, 7, 5), 0, 0));
      
        }
        else
        {
            
            // pnlMatrix ends up in frameMatrix: adding it to frameMatrix's content pane below
            // takes it out of panelControlPanel, because a Swing component has one parent.
            panelControlPanel.add(pnlMatrix, BorderLayout.CENTER);
            
            JPanel aboutPnl = new JPanel(new BorderLayout());
            JLabel label    = new JLabel("Control Panel Started.");
            JPanel labelPnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 10));
            labelPnl.add(label, null);
            aboutPnl.add(labelPnl, BorderLayout.CENTER);
            Box box = Box.createHorizontalBox();
            JLabel digitalSwitcherLabel = new JLabel("Digital Switcher");
            digitalSwitcherLabel.setForeground(new Color(128, 128, 128));
            JLabel versionNumberLabel = new JLabel("v.4.3.1");
            versionNumberLabel.setForeground(digitalSwitcherLabel.getForeground());
            box.add(digitalSwitcherLabel);
            box.add(Box.createHorizontalGlue());
            box.add(versionNumberLabel);      
            aboutPnl.add(box, BorderLayout.NORTH);
            Box box1 = Box.createHorizontalBox();
            JLabel jvmVerLabel = new JLabel("JVM v." + System.getProperty("java.version"));
            jvmVerLabel.setForeground(digitalSwitcherLabel.getForeground());
            box1.add(Box.createHorizontalGlue());
            box1.add(jvmVerLabel);
            box1.add(Box.createHorizontalGlue());
            aboutPnl.add(box1, BorderLayout.SOUTH);
            panelControlPanel.setLayout(new BorderLayout());
            panelControlPanel.add(pnlMatrix, BorderLayout.CENTER);
            // Window routing inputs are the ports getInputSelctions offers; the first of them
            // becomes the default route for new windows.
            String[] inputChoices = getInputSelctions();
            comboWLOInput           = new JComboBox<String>(inputChoices);   
            if(inputChoices != null && inputChoices.length > 0 && !RgbUtils.isNull(inputChoices[0]))
            {
                WindowDefItem.setDefaultWinRoute(Integer.parseInt(inputChoices[0]));
            }
            // Tabs are added in the order the TAB_INDEX constants assume.
            paneMainTabbed.addTab(" System Info ", buildTabInfo());
            
            //*********************************************************************
            //***                                                               ***
            //*** IMPORTANT: Build all tabs before the action listeners are added ***
            //***                                                               ***
            //*********************************************************************
            //
            paneMainTabbed.addTab(" Input Config ", buildTabInputConfig());
            paneMainTabbed.addTab(" Output Config ", buildTabOutputConfig());
            
            // The four wall tabs exist only when wall commands are enabled, and they are disabled
            // for models without OMNIWALL in their name.
            if(pProdConfig.IsWallCmdsEnabled())
            {
                boolean isOMNIWALL = isOmniwallModel();
                paneMainTabbed.addTab(" Define Display ", buildTabDefineDisplay());
                paneMainTabbed.addTab(" Wall Config ", buildTabWallConfig());
                paneMainTabbed.addTab(" Window Layout ", buildTabWindowLayout());
                paneMainTabbed.addTab(" Presets ", buildTabPreset());
                paneMainTabbed.setEnabledAt(TAB_INDEX_DISPLAY_DEF, isOMNIWALL);
                paneMainTabbed.setEnabledAt(TAB_INDEX_WALL_DEF, isOMNIWALL);
                paneMainTabbed.setEnabledAt(TAB_INDEX_WINDOW_DEF, isOMNIWALL);
                paneMainTabbed.setEnabledAt(TAB_INDEX_PRESET, isOMNIWALL);
            }
            
            // fIgnoreTabChange lets reinitOmniWall remove and insert tabs without running
            // changeTabListener.
            paneMainTabbed.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent changeEvent)
                {
                    if(!fIgnoreTabChange){changeTabListener(changeEvent);}
                }
            });
            
            frameMatrix.setTitle(" Routing Matrix ");
            frameMatrix.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));
            frameMatrix.getContentPane().add(pnlMatrix, BorderLayout.CENTER);
            frameMatrix.setResizable(true);
            
            frameMorton.setTitle(" " + getModelString() + " ");
            frameMorton.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));
            frameMorton.getContentPane().add(paneMainTabbed, BorderLayout.CENTER);
            frameMorton.setSize(600, 600);
            frameMorton.setResizable(true);
            frameMorton.setVisible(true);
        }
        
        
        // action listener  for the wall reconfig warning check box.
        //
        chkBxSupressWarnWallReconfig.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                fSupressWallReconfigWarning = chkBxSupressWarnWallReconfig.isSelected();
            }
        });
        
        // Presentation panel used for the wall configuration warning.
        //
        pnlWallReconfig = new JPanel(new GridBagLayout());
        RgbUtils.addComponent(pnlWallReconfig, new JLabel("Reconfiguring wall will cause all window definitions to be replaced with"), 0, 0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        RgbUtils.addComponent(pnlWallReconfig, new JLabel("a single window that encompasses entire wall."),                 0, 1, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2));
        RgbUtils.addComponent(pnlWallReconfig, new JLabel("Click [Apply] to save changes   Or [Cancel] to abort change."),  0, 2, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5));
        RgbUtils.addComponent(pnlWallReconfig, chkBxSupressWarnWallReconfig,                                                0, 3, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        
        addOmniWallActionListeners();
    }
;

    public String[] getInputSelctions()
    {
        // i is the 1-based number of the first port of the current card; each card token moves it
        // on by 2.
        int	         i = 1;
        
        //	Parsing SWITCH_INPUT_CARD_TYPES
        String   szInputCardTypes = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_CARD_TYPES");
        StringTokenizer st = new StringTokenizer(szInputCardTypes, " ");
        ArrayList<String> inputNumbers = new ArrayList<String>();
        
        //	Parsing SWITCH_INPUT_PORT_TYPES
        String szInputPortTypes = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_PORT_TYPES");
        String [] szInputPortTypesList = null;
        if (!RgbUtils.isNull(szInputPortTypes))
        {
        	szInputPortTypesList =  szInputPortTypes.split(" ");
        }
        
        while (st.hasMoreElements())
        {
        	String str = st.nextToken();
        	// Card type "0" is an empty slot, so its two ports are skipped.
        	if (str.equals("0"))
        	{
        		i += 2;
        		continue;
        	}
        	boolean isDVI = true;
        	/*
        	 * Without port types no input is offered; a port type containing "2"
        	 * is not an option for DVI matrix routing.
        	 */
        	if (RgbUtils.isNull(szInputPortTypesList) || szInputPortTypesList[i].contains("2"))
        	{
        		isDVI = false;
        	}
        	
        	// The port-type list is indexed with i, the card's first port number, which as a
        	// 0-based index is the card's second port. Cards "3 0 3" with port types "D D D D D2
        	// D2" give ["1", "2"], since index 5 is "D2"; a list with fewer than i + 1 entries
        	// throws ArrayIndexOutOfBoundsException.
        	if(isDVI) {
        		inputNumbers.add(Integer.toString(i));
        		inputNumbers.add(Integer.toString(i+1));
        	}
        	i += 2;
        }

        // Now create a list of strings.
        String[] listValues = new String[inputNumbers.size()];
        Iterator<String> it = inputNumbers.iterator();
        for(int j = 0; it.hasNext(); j++) 
		{
			listValues[j] = it.next();
		}
        
		return listValues;
    }
    
	// COMBO/SPNR ACTION LISTENER METHODS
	private void addOmniWallActionListeners() {
		// ----	WALL LAYOUT CONFIG COMBOBOX ACTION LISTENERS
		// added to Wall Def ID combobox
		comboWCfgWallNum.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each wall and window listener below returns at once while listeners are
				// disabled, so selections made by the load methods do nothing here.
				if (!areActionListenersEnabled()) return;
				// Wall ids are held in the combo as strings and parsed back to the id to load.
				int selected = Integer.parseInt((String)comboWCfgWallNum.getSelectedItem());
				loadSelectedWallDef(selected);
			} // end actionPerformed()
		});// end addActionListener()
		
		// added to Number of Rows spinner
		spnrWCfgRows.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!areActionListenersEnabled()) return;
				
				// A row change must pass isNewWallValid and then confirmWallReconfig; on success
				// the stored wall is rebuilt through handleWallDefUpdate and the controls reloaded
				// from currWDI.
				if (isNewWallValid()  && confirmWallReconfig()) {
					// changes accepted if pass both tests
					
					// update Rows, UI, Master
					prevValueWCfgRows = (Integer) spnrWCfgRows.getValue();
					currWDI.setRows(prevValueWCfgRows);
					handleWallDefUpdate(prevValueWCfgRows, currWDI.getColumns(), currWDI.getStartingOutput());
					loadWCfgControlsFromCurrWDI();
					// and post event to interactive wall layout
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					enableActionListeners(false);		// resetting to valid defaults, don't register as CI action
					
					// bad or canceled, reset spinner back to last value 
					spnrWCfgRows.setValue(currWDI.getRows());
					enableActionListeners(true);
					fUpdatesDisabled = false;
				} // end if isNewWall - else
				wallCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
			
		// added to Number of Cols spinner
		spnrWCfgCols.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!areActionListenersEnabled()) return;
				
				// Same flow as the row spinner, applied to columns.
				if (isNewWallValid()  && confirmWallReconfig()) {
					// changes accepted if pass both tests
					
					// update Cols, UI, Master
					prevValueWCfgCols = (Integer) spnrWCfgCols.getValue();
					currWDI.setColumns(prevValueWCfgCols);
					handleWallDefUpdate(currWDI.getRows(), prevValueWCfgCols, currWDI.getStartingOutput());
					loadWCfgControlsFromCurrWDI();

					// and post event to interactive wall layout
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					enableActionListeners(false);		// resetting to valid defaults, don't register as CI action
					
					// bad or canceled, reset spinner back to last value 
					spnrWCfgCols.setValue(currWDI.getColumns());
					enableActionListeners(true);
					fUpdatesDisabled = false;
				} // end if isNewWall - else
				wallCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
			
		// added to Display Type combobox
		comboWCfgDisplayType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// This listener has no enable check: any change of selection, including one made
				// by loadWCfgControlsFromCurrWDI, stores the display id and marks the preset
				// dirty. An unparsable item falls back to display 1.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int selected = 1;
					try {
						selected = Integer.parseInt((String)e.getItem());
					}
					catch (Exception ex) {
						selected = 1;	// the default
					}
					if (currWDI != null) {
						currWDI.setDisplayId(selected);
						omniDataManager.storeSaveWallDefinition(currWDI);		// just overwrite local instance
						setPresetDirty(true);
					} // end not null
				} // end if item selected.
			} // end itemStateChanged()
		});// end itemListener()
		
		// added to Starting Output combobox
		comboWCfgStartingOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
		
				Object o = comboWCfgStartingOutput.getSelectedItem();
				// A null selection, for example while the combo is being refilled, uses the first
				// item.
				if (o == null) o = comboWCfgStartingOutput.getItemAt(0);
				int selected = Integer.parseInt((String)o);
				currWDI.setStartingOutput(selected);
				handleWallDefUpdate(currWDI.getRows(), currWDI.getColumns(), selected);
				setPresetDirty(true);
				wallCanvas.setStartingOutput(selected);
				wallCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()

		// added to Delete WD button
		btnWallDefDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean fDeleteAll = false;
				// Deleting the last stored wall asks first; OK deletes everything, drops the data
				// manager, empties both canvases and returns to the System Info tab.
				if (omniDataManager.getNumberOfSavedWallDefinitions() < 2) {
					int response = JOptionPane.showConfirmDialog(frameMorton,
							"You are about to delete the only remaining Wall Definition.\n\n" +
							"Click [OK] to delete and continue to the Information tab.\n" +
							"Click [Cancel] to abort the delete.",
							" Wall Configuration ", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					frameMorton.requestFocus();
					if (response == JOptionPane.CANCEL_OPTION) return;
					else fDeleteAll = true;
				}
				// With fDeleteAll, deleteWallDefinition itself clears omniDataManager when
				// listeners are enabled, so the layout and name refresh below fall back to switch
				// names.
				deleteWallDefinition(fDeleteAll);
				doMortonLayout();
				setOutputNames();
				setPresetDirty(true);
				
				if (fDeleteAll) {
					// Open preset frames are closed so their preview state is dropped before the
					// wall data goes away.
					closePresetFrames();
					
					omniDataManager = null;
					matrixRouting.registerOmniDataManager(null);
					wallCanvas.setCols(0);
					wallCanvas.setRows(0);
					windowCanvas.setCols(0);
					windowCanvas.setRows(0);
					
					paneMainTabbed.setSelectedIndex(TAB_INDEX_SYSTEM);
				}
			} // end actionPerformed()
		});// end addActionListener()
		
		// added to New WD button
		btnWallDefNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;

				// create default WallDef with new, available ID
				int newWDID = omniDataManager.findFirstAvailableWallDefID();
				WallDefItem newWDI = omniDataManager.createLocalDefaultWallDefinition(newWDID);
				if (newWDI != null) {
					currWDI.loadFrom(newWDI);				// set contents of current to new
					loadWCfgControlsFromCurrWDI();
				}
				doMortonLayout();
				setOutputNames();
				setPresetDirty(true);
			} // end actionPerformed()
		});// end addActionListener()

		
		// ----	WINDOW LAYOUT CONFIG METHODS ACTION LISTENERS
		// on WO tab, added to Window ID combobox
		comboWLOWindowNum.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
		
				// Choosing a window id loads that window into currWNDI and refills the controls
				// with listeners off.
				currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(), RgbUtils.getSelectedInt(comboWLOWindowNum));
				updateWLOControls();
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to Window Rows spinner control
		spnrWLORows.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Three guards apply: updateWLOControls and loadCurrWNDI set
				// fUpdatingWLORowColSpinners, resets set fUpdatesDisabled, and loads clear the
				// action-listener flag.
				if (fUpdatingWLORowColSpinners || fUpdatesDisabled || !areActionListenersEnabled()) return;
				
				// isNewWindowValid both checks the size and, when it passes, writes it into
				// currWNDI and the data manager; handleWinDefUpdate then rebuilds currWNDI from
				// the controls and stores it again.
				if (isNewWindowValid()) {
					// update Rows, UI, Master
					prevValueWLORows = (Integer) spnrWLORows.getValue();
					updateWLOStartingOutput();
					handleWinDefUpdate();
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					// reset spinner back to last value
					spnrWLORows.setValue(prevValueWLORows);
					fUpdatesDisabled = false;
				} // end if isNewWindow - else
				windowCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
		
		// on WO tab, added to Window Cols spinner control
		spnrWLOCols.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (fUpdatingWLORowColSpinners || fUpdatesDisabled || !areActionListenersEnabled()) return;

				if (isNewWindowValid()) {
					//	update object
					prevValueWLOCols = (Integer) spnrWLOCols.getValue();
					updateWLOStartingOutput();
					handleWinDefUpdate();
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					// reset spinner back to last value
					spnrWLOCols.setValue(prevValueWLOCols);
					fUpdatesDisabled = false;
				} // end if isNewWindow - else
				windowCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
			
		// on WO tab, added to Starting Output combobox
		comboWLOStartingOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
		
				// The starting-output combo uses the same validation; a rejected choice goes back
				// to prevValueWLOStartOutStr.
				if (isNewWindowValid()) {
					//	update object
					prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();
					updateWLOStartingOutput();
					handleWinDefUpdate();
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					// reset combo back to last value 
					comboWLOStartingOutput.setSelectedItem(prevValueWLOStartOutStr);
					fUpdatesDisabled = false;
				} // end if isNewWindow - else
				windowCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to Input combobox
		comboWLOInput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;

				// Routes the current window to the chosen input; handleWinDefUpdate reads the
				// combo again, so the same input is what gets stored.
				String selectedInputStr = (String)((JComboBox)e.getSource()).getSelectedItem();
				currWNDI.setInputWinRoute(Integer.parseInt(selectedInputStr));

				comboWLOInput.setSelectedItem(selectedInputStr);
				handleWinDefUpdate();
				setPresetDirty(true);
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added "Delete Window" button
		btnWLODeleteWindow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				
				// The data manager's DelWinBtnUsed flag is set only for the duration of this
				// delete.
				omniDataManager.setDelWinBtnUsed(true);
				deleteWindowDefinition();
				omniDataManager.setDelWinBtnUsed(false);
				
				// After the delete, the current window is taken from the combo and the lists
				// refreshed; New Window follows the free-output check and Delete Window stays
				// disabled while fewer than 2 windows remain.
				currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(), RgbUtils.getSelectedInt(comboWLOWindowNum));
				updateWindowIdSelections(currWDI);	// old one just deleted, clear it out
				comboWLOWindowNum.setSelectedItem(currWNDI.getWindowId());
				updateWLOControls();

				// The window's first output becomes the selected starting output.
				String newStartOut = currWNDI.getOutputs().get(0).toString();
				comboWLOStartingOutput.setSelectedItem(newStartOut);

				updateWindowIdSelections(currWDI);
				btnWLONewWindow.setEnabled(omniDataManager.hasFreeWindowOutput(currWDI.getWallDefId()));
				setPresetDirty(true);
				updateBtnWinDelete();
				windowCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added to NEW WINDOW button
		btnWLONewWindow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				
				addNewWindowDefinition();
				updateWLOControls();
				handleWinDefUpdate();
				setPresetDirty(true);
				updateBtnWinDelete();
				windowCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added to SAVE PRESET button
		btnWLOSavePreset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;

				// Saving is refused while the layout has edits not yet sent with Update Wall.
				if (fPresetDirty) {
					JOptionPane.showMessageDialog(frameMorton,
						"Before saving preset, you must Update Wall (from Window Layout tab).",
						" Save Preset", JOptionPane.ERROR_MESSAGE);
					frameMorton.requestFocus();
				}
				else {
					framePresetSave.setVisible(true);
				}
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to RECALL PRESET button
		btnWLORecallPreset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				framePresetLoad.setVisible(true);
				setPresetDirty(false);
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added to Wall Def ID combobox
		comboWLOWallDefNum.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				loadSelectedWLOWallDef();
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to UPDATE WALL button
		btnWLOUpdateWall.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboWLOWallDefNum.getActionListeners();
				if (!areActionListenersEnabled()) return;
				// Update Wall calls downloadOmniWallCommands on the data manager, redraws the
				// matrix and names, and clears the dirty flag, which allows preset saving again.
				omniDataManager.downloadOmniWallCommands();
				doMortonLayout();
				setOutputNames();
				setPresetDirty(false);
			} // end actionPerformed()
		});// end addActionListener()
	} // end addOmniWallActionListeners()


	
	public void getAppletProperties()
	{
		// Each parameter overrides its static field only when present and non-empty; absent ones
		// keep the field's current value.
		String sTmp;  // general purpose string var used for temporary storage

		sTmp = getParameter("Model");
		if (!RgbUtils.isNull(sTmp)) appletPropertyModel = sTmp;
		
		sTmp = getParameter("IPAddress");
		if (!RgbUtils.isNull(sTmp)) appletPropertyIP = sTmp;

		sTmp = getParameter("MaxOutputs");
		if (!RgbUtils.isNull(sTmp)) appletPropertyMaxOutputs = sTmp;
		
		sTmp = getParameter("WorkFromHome");
		// WorkFromHome is parsed without a guard, so a non-numeric value throws
		// NumberFormatException out of this method and into init's catch, ending setup.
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
		
		// An unparsable PollingRefreshPeriod is printed and stored as 0, which leaves the
		// dispatcher on its 3500 ms default.
		sTmp = getParameter("PollingRefreshPeriod");
		if (!RgbUtils.isNull(sTmp)) {
			int iTmp = 0;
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
	private void changeTabListener(ChangeEvent ce) {
		int selectedTab = ((JTabbedPane)ce.getSource()).getSelectedIndex();
		// A previousTab equal to OmniDataManager.UNINITIALIZED is treated as the System Info tab.
		if (previousTab==OmniDataManager.UNINITIALIZED) previousTab=TAB_INDEX_SYSTEM;
		// The wait cursor covers the whole tab switch and is reset at the end, including after a
		// refused switch.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		switch (selectedTab) {
		  case TAB_INDEX_SYSTEM:
			  // Get the up-to-the-moment data
			  pSwitchCmdManager.ReadAllProperties();
				InitNetworkSettings(pSwitchCmdManager);
				// Refilling the network fields fires the DocumentListener and enables Apply, so it
				// is disabled again after the refill.
				btnNetSettingsApply.setEnabled(false);
			  previousTab 		= TAB_INDEX_SYSTEM;
			  break;
		
		  case TAB_INDEX_INPUT:
			  previousTab = TAB_INDEX_INPUT;
			  break;
		
		  case TAB_INDEX_OUTPUT:
			  previousTab = TAB_INDEX_OUTPUT;
			  break;
		
		  case TAB_INDEX_DISPLAY_DEF:
			  previousTab 		= TAB_INDEX_DISPLAY_DEF;
			  // Define Display works without a wall: a data manager is created on demand with the
			  // two-argument constructor and the display lists filled.
			  if (omniDataManager==null) {
				  omniDataManager = new OmniDataManager(matrixOutputSize, pSwitchCmdManager);
				  initDisplayDefs();

				  updateDisplayTypeSelections();
				  updateDisplayDefTimingList();
			  }

			  // The current wall's display type is shown when a wall is loaded, otherwise display
			  // 1.
			  int displayIdToLoad = 1;  // default to display #1
			  if (currWDI!=null) {
				  displayIdToLoad = currWDI.getDisplayId();
			  }
			  loadDisplayDef(displayIdToLoad);
			  break;

		  case TAB_INDEX_WALL_DEF :
			  int walldefIdToLoad = OmniDataManager.UNINITIALIZED;
			  if (currWDI!=null) {
				  walldefIdToLoad = currWDI.getWallDefId();
			  }
			  // Without a current wall the user must accept creating a default wall and window;
			  // refusal or failure reselects previousTab.
			  if (walldefIdToLoad==OmniDataManager.UNINITIALIZED) {
				  boolean fOK2Leave = confirmCreateDefaultWallWin();
				  paneMainTabbed.requestFocus();
				  if (!fOK2Leave || !reinitOmniWall(true)) {
					  paneMainTabbed.setSelectedIndex(previousTab);
					  break;
				  }
				  walldefIdToLoad = 1;
			  }
			  // The loaded wall is stored back and the undo values captured before names and
			  // layout are refreshed.
			  loadSelectedWallDef(walldefIdToLoad);
			  omniDataManager.storeSaveWallDefinition(currWDI);   // store the newly loaded walldef
			  // Initiaize the UNDO/REDO values
			  setWCfgUndoValues();

			  setOutputNames();
			  doMortonLayout();
			  previousTab = TAB_INDEX_WALL_DEF;
			  break;

		  case TAB_INDEX_WINDOW_DEF :
			  // The Window Layout tab needs both a data manager and a wall; reinitOmniWall(false)
			  // selects this tab rather than Wall Config.
			  if (omniDataManager==null || currWDI==null) {
				  boolean fOK2Leave = confirmCreateDefaultWallWin();
				  paneMainTabbed.requestFocus();
				  if (!fOK2Leave || !reinitOmniWall(false)) {
					  paneMainTabbed.setSelectedIndex(previousTab);
					  break;
				  }
			  } 
			  if (currWDI==null) {
				  loadSelectedWallDef(1);
				  omniDataManager.storeSaveWallDefinition(currWDI);   // store the newly loaded walldef
				  updateWallIdSelections();            			  // Update the lists that exist on other tabs to make sure they contain all of the valid wall ids
			  }
			  // Entering the tab always loads the first wall listed in the combo.
			  comboWLOWallDefNum.setSelectedIndex(0);
			  loadSelectedWLOWallDef();
			  // Initiaize the UNDO/REDO values
			  setWLOUndoValues();
			  doMortonLayout();
			  setOutputNames();
			  previousTab = TAB_INDEX_WINDOW_DEF;
			  break;

		  case TAB_INDEX_PRESET:
			  previousTab = TAB_INDEX_PRESET;
			  break;

		  default:
			  new Exception("Unknown tab number:"+selectedTab).printStackTrace();
			  break;
		}
		setCursor(Cursor.getDefaultCursor());



	}

	public boolean confirmCreateDefaultWallWin() {
		  int userResponse=0;
		  boolean result=true;
		  
		  // Creating a default wall needs a scaler output; without one an error is shown and the
		  // result is false. Any false result also reselects previousTab.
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
		// Output terminal types come as a space-separated list; only an exact "S", in any case,
		// counts, so "S2" entries do not.
		String terminalTypes = pSwitchCmdManager.getTerminalTypeStr(true, matrixOutputSize); // get output terminal types
		String[] terminalTypeList = terminalTypes.split(" ");  // split into individual terminal type values
		if (!RgbUtils.isNull(terminalTypeList)) {
			for (int i=0; i<terminalTypeList.length; i++) {
				String terminalType = terminalTypeList[i];
				if (!RgbUtils.isNull(terminalType)) {
					if (terminalType.equalsIgnoreCase("S"))
						return true;  // a scaler output terminal was found
				}
			}
		}
		
		// If we got this far, no scalers were found
		return false;
	}

	private boolean reinitOmniWall(boolean fActivateWallConfigTab) {
		// The Wall Config and Window Layout tabs are rebuilt because their canvas panels wrap the
		// WallCanvas objects that initOmniWallObjects has just replaced. Removal and insertion run
		// with fIgnoreTabChange set so changeTabListener is skipped; the method always returns
		// true.
		initOmniWallObjects();
		int indexOfWallCfg = paneMainTabbed.indexOfTab(" Wall Config ");
		fIgnoreTabChange = true;
		paneMainTabbed.remove(indexOfWallCfg);
		paneMainTabbed.insertTab(" Wall Config ", null, buildTabWallConfig(), null, indexOfWallCfg);
		// Window Layout is taken to sit directly after Wall Config.
		paneMainTabbed.remove(indexOfWallCfg+1);
		paneMainTabbed.insertTab(" Window Layout ", null, buildTabWindowLayout(), null, indexOfWallCfg+1);
		if (fActivateWallConfigTab)
			paneMainTabbed.setSelectedIndex(indexOfWallCfg);
		else
			paneMainTabbed.setSelectedIndex(indexOfWallCfg+1);
		fIgnoreTabChange = false;
		return true;
	} 

	public JPanel buildTabInfo() {
	      JPanel pnlTab = new JPanel(new GridBagLayout());
	      pnlTab.setBorder(new TitledBorder(" System Information "));
	      
		  // Shows the terminal 5 px below frameMorton's bottom edge and restores it if minimized.
		  btnTerminal.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  // Place the terminal frame just below the Matrix frame and then show it
				  frameCmdTerminal.setLocation(frameMorton.getX(),frameMorton.getY()+frameMorton.getHeight()+5);
				  frameCmdTerminal.setVisible(true);
				  frameCmdTerminal.setExtendedState(JFrame.NORMAL);
			  }
		  });

		  // Every tab has its own Routing Matrix box; all are collected in vectorChkBxRoutingMatix
		  // so handleRoutingMatrixCheckBox can set them together.
		  final JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
		  vectorChkBxRoutingMatix.add(lclChkBxRouting);
		  lclChkBxRouting.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  handleRoutingMatrixCheckBox(lclChkBxRouting.isSelected());
			  }
		  });

		  String temperatureStr	= pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_BOARD_TEMPERATURE");
		  // The temperature is cut at its first decimal point, so "41.7" shows as "41 C"; a
		  // missing value shows "<<unavailable>>", and a point at index 0 keeps the whole string.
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
        // The MAC address is shown as the upper-cased high and low halves joined by a colon.
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel(pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_HI").toUpperCase()+":"+pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_LO").toUpperCase()), 1, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel(boardTempStr																			), 1, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        RgbUtils.addComponent(pnlSystemInfo, getInfoLabel("4.3.1"																				), 1, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        Insets IN_TOP_LEFT_SYS_NW	= new Insets(2,20,2,2);  // Info Tab  (leave extra space on left side of first column)
        Insets IN_TOP_LEFT_SYS_E	= new Insets(2,2,2,20);  // Info Tab  (leave extra space on right side of second column)

        
        	// Place the "System Information" panel into the first row, first column
        
        RgbUtils.addComponent(pnlTab, pnlSystemInfo, 							0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, IN_TOP_LEFT_SYS_NW);
        RgbUtils.addComponent(pnlTab, buildPanelNetworkSettings(), 				0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,       IN_TOP_LEFT_SYS_NW);
        RgbUtils.addComponent(pnlTab, buildPanelSerialPort(), 					1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH,       IN_TOP_LEFT_SYS_E);

        JPanel pnlInfoMain = new JPanel(new GridBagLayout());
        Insets IN_CB_RM_LEFT	= new Insets(2,2,2,10);  // Info Tab  Check Box for Routing Matrix - right indent
        RgbUtils.addComponent(pnlInfoMain, lclChkBxRouting,            			0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, IN_CB_RM_LEFT);
        RgbUtils.addComponent(pnlInfoMain, pnlTab,            	 				0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, IN_TOP_LEFT_SYS_NW);
        RgbUtils.addComponent(pnlInfoMain, RgbUtils.buildFillerPanel(25), 		0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        RgbUtils.addComponent(pnlInfoMain, btnTerminal, 							0, 3, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, IN_CB_RM_LEFT);

        return pnlInfoMain;
	}



	public int getMatrixSize(boolean fOutput) {
		return fOutput? matrixOutputSize : matrixInputSize;
	}
		
	private JLabel getInfoLabel(String newText) {
		JLabel lclInfoLabel = new JLabel(newText);
		lclInfoLabel.setHorizontalAlignment(JLabel.RIGHT);
		lclInfoLabel.setForeground(FLabelColor);
		return lclInfoLabel;
	}  // dark blue

	public String getModelString() {
		// Display the name from the switch unless the value comes in as an applet property
		String guiLabel = pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MODEL_NAME");
		if (!RgbUtils.isNull(appletPropertyModel)) {
			guiLabel = appletPropertyModel;
		}
		
		return guiLabel;
	}

	public static SysInfoItem getSysInfoObj() { return sysInfoObj; }
	
	 private void setPresetDirty(boolean fDirty) {
		  // Does nothing until the Presets tab label has text. Marking dirty also appends the
		  // modified marker; clearing only resets the flag, and handleSavePresetDialog removes the
		  // marker.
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

	public boolean isAudio(int cardNum) {
		// cardNum is 1-based; card type 10 is the output card that initSwitch gives the audio or
		// HDMI skin.
		return (outCardTypes[cardNum-1]==10);
	}

	private void handlePresetDirtyIndicator(boolean fDirty) {
		  String currText = lblPSetTabCurrentPreset.getText();
		if (fDirty) {
			// The marker is appended once and stripped from its first occurrence onward.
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

	public JPanel buildPanelSerialPort() {
		JPanel pnlTab = new JPanel(new GridBagLayout());

		// The plain titled border is replaced at once by an etched border with the same title.
		pnlTab.setBorder(new TitledBorder(" Serial Port "));
	      
	      // Create labels and comboBaudRate components to add into the border.
		// Replace the border with an etched border titled with the panel name
		pnlTab.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				" Serial Port "));
		pnlTab.add(new JLabel("Baud Rate"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(15, 5, 0, 5), 0, 0));
	 	 pnlTab.add(comboBaudRate, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
	 			 ,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 30, 0));
	 	 pnlTab.add(chkBxEcho, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
	 			 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 3, 0, 5), 0, 0));
		
		return pnlTab;
	}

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
	      RgbUtils.addComponent(pnlTab, txtFldGateWay, 							1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

	      RgbUtils.addComponent(pnlTab, btnNetSettingsApply,	 						2, 4, 1, 1, GridBagConstraints.CENTER,GridBagConstraints.BOTH);
	      RgbUtils.addComponent(pnlTab, btnNetSettingsCancel,							1, 4, 1, 1, GridBagConstraints.CENTER,GridBagConstraints.BOTH);
	     
	      return pnlTab;
   }


	/**
	 * Build the tab used to define display types.
	 * @return
	 */
	public JPanel buildTabDefineDisplay() {
		JPanel lclPnl, mainPnl = new JPanel(new GridBagLayout());

		// getTimingList retries up to 10 times, one second apart, so building this tab can block
		// for about 10 s when no timing list comes back.
		Vector timingList = getTimingList();

		if (timingList == null || timingList.size() == 0) {
			timingList = new Vector();
			timingList.add("Initialization Error!");
		}

		// Allow the user to enable / disable routing matrix

		final JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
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
				// from 64 to 69 loaded by loadDisplayDef lands in this range and is also snapped back.
				if (selectedId > 62 && selectedId < 69) {
					comboDispTiming.setSelectedIndex(62); // reset the selection
				}
			}
		});

		// **** UPDATE BUTTON ****
		btnDispDefUpdate.setHorizontalAlignment(SwingConstants.LEFT);
		btnDispDefUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Update stores a definition built from the current controls: display id is the
				// type index plus one and timing id is the timing index plus one.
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
				// Choosing a display type loads that display's stored definition into the spinners
				// and timing combo.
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

		// Ids are 1-based and combo indexes 0-based, so display 1 selects index 0; setting the
		// timing fires the timing combo's listener, which moves indexes 63 to 68 back to 62.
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

		// One display type per output: with 16 outputs both combos get "1" to "16"; a non-positive
		// getMaxOutputs leaves them unchanged.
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

		RgbUtils.addComponent(panelInputOptions, pnlInputEDID, 0, 3, 4, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		// The equalizer panel is shared: buildPanelCableEqu creates EQSlider if needed and returns
		// the pnlEqSlider field.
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
		vectorChkBxRoutingMatix.add(chkBxRouting);

		chkBxRouting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				handleRoutingMatrixCheckBox(chkBxRouting.isSelected());
			}
		});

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
		RgbUtils.addComponent(panelWallDef, wallSizePanel, 0, 2, 6, 1,
				GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(panelWallDef, RgbUtils.buildFillerPanel(10), 0, 3, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.NONE);		
		RgbUtils.addComponent(panelWallDef, wallOperationsPanel, 0, 4, 6, 1,
				GridBagConstraints.CENTER, GridBagConstraints.NONE);

		RgbUtils.addComponent(panelWMain, panelWallDef, 0, 0, 1, 1, 0d, 0d,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		// The canvas panel wraps whatever wallCanvas holds now; if it is still null the scroll
		// pane is empty until reinitOmniWall rebuilds the tab.
		RgbUtils.addComponent(panelWMain, buildWallCanvasPanel(), 0, 1, 1, 1, 5d,
				5d, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		return panelWMain;
	}

	private boolean confirmWallReconfig() {

		// Asks only when currWDI.hasDefaultWinDef() is false and the warning has not been
		// suppressed; the answer is also kept in fApplyWallReconfig.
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
			frameMorton.requestFocus();

			// With custom options the dialog returns the chosen option's index, so Apply at index
			// 0 equals YES_OPTION; Cancel or closing the dialog gives false.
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
	 * Replaces the stored wall: the old definition and its windows are deleted, the new size and
	 * starting output applied, and the result stored before the wall-id combos and the matrix are
	 * refreshed.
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
		
		if (startingOutput != currWDI.getStartingOutput())
			currWDI.setStartingOutput(startingOutput);
		
		/* store the updated wall definition */
		
		omniDataManager.storeSaveWallDefinition(currWDI);

		// reselect the wall id number
		updateWallIdSelections();
		// Listeners are off while the wall id is reselected so the combo's listener does not
		// reload the wall.
		enableActionListeners(false);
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
		if (wallCanvas != null)
			wallCanvas.registerScrollPane(scrollPane);

		RgbUtils.setSizes(scrollPane, DIM_WALL_CANVAS);
		RgbUtils.addComponent(panelWallCanvas, scrollPane, 0, 0, 1, 1, 2d, 2d,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		return panelWallCanvas;
	}

  

  public void updateWallIdSelections(){
    String[] wallDefinitionList = omniDataManager.getWallDefinitionList(false);
    RgbUtils.comboBoxAddItems(comboWCfgWallNum, wallDefinitionList);
    RgbUtils.comboBoxAddItems(comboWLOWallDefNum, wallDefinitionList);

  }
  
  /**
   * Updates the window number drop down with the available saved definitions.
   */
  public void updateWindowIdSelections(WallDefItem wallDefItem) {
    String[] savedWindowDefinitionList = omniDataManager.getSavedWindowDefinitionList(wallDefItem);
    // A missing or empty list leaves the combo and currWNDI unchanged; otherwise currWNDI is
    // reloaded from whatever the combo selects after the refill.
    if (!RgbUtils.isNull(savedWindowDefinitionList) && savedWindowDefinitionList.length > 0) {
      RgbUtils.comboBoxAddItems(comboWLOWindowNum, savedWindowDefinitionList);
      currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(), RgbUtils.getSelectedInt(comboWLOWindowNum));
    }   
  }  
  
  public void updateStartingOutput(int totalNeeded) {
    // Offers only the starting outputs the data manager allows for totalNeeded displays. The wall
    // keeps its starting output when it is still offered; otherwise currWDI takes the value
    // comboBoxAddItems reports as selected.
    String[] usableOutputList = omniDataManager.getUsableOutputList(totalNeeded, currWDI.getWallDefId());
    String selected = RgbUtils.comboBoxAddItems(comboWCfgStartingOutput, usableOutputList);
    String currOutStr = Integer.toString(currWDI.getStartingOutput());
    
    if(RgbUtils.isInList(currOutStr, usableOutputList)){
      selected = currOutStr;
      comboWCfgStartingOutput.setSelectedItem(currOutStr);
    } else {
      currWDI.setStartingOutput(Integer.parseInt(usableOutputList[0]));
    }
    int startingOutput = Integer.parseInt(selected);
    currWDI.setStartingOutput(startingOutput);
    wallCanvas.setStartingOutput(startingOutput);
  }
  
  public void updateStartingOutputWinDef(int rows, int columns, int windowId) {
    String[] usableOutputListWinDef = omniDataManager.getUsableOutputListWinDef(rows, columns, windowId);
    RgbUtils.comboBoxAddItems(comboWCfgStartingOutput, usableOutputListWinDef);
    wallCanvas.setStartingOutput(Integer.parseInt((String)comboWCfgStartingOutput.getSelectedItem()));
  }

  public void updateWLOStartingOutputFromCurrWDI() {
    // Uses the spinners' size and the wall's first window, then records the combo's selection as
    // the undo value.
    String[] usableWindowOutputList = omniDataManager.getUsableWindowOutputList((Integer)spnrWLORows.getValue(), (Integer)spnrWLOCols.getValue(), currWDI.getWallDefId(), currWDI.getFirstWinDef().getWindowId());
    RgbUtils.comboBoxAddItems(comboWLOStartingOutput, usableWindowOutputList);
    prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();    
  }
  
  public void updateWLOStartingOutput() {
    // refresh the starting output choices for the current window
    String[] usableWindowOutputList = omniDataManager.getUsableWindowOutputList(currWNDI.getRows(), currWNDI.getColumns(), currWDI.getWallDefId(), currWNDI.getWindowId());
    RgbUtils.comboBoxAddItems(comboWLOStartingOutput, usableWindowOutputList);
    prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();   
  }

  public void updateWLOStartingOutput(int rowNum, int colNum) {
    String[] usableWindowOutputList = omniDataManager.getUsableWindowOutputList(rowNum, colNum, RgbUtils.getSelectedInt(comboWLOWallDefNum), RgbUtils.getSelectedInt(comboWLOWindowNum));
    RgbUtils.comboBoxAddItems(comboWLOStartingOutput, usableWindowOutputList);
    Integer.parseInt((String)(comboWLOStartingOutput.getSelectedItem()));
   
  }

  /**
   * Loads the wall definition identified by wallDefNum into the wall configuration controls.
   * 
   * @param wallDefNum
   */
  private void loadSelectedWallDef(int wallDefNum) {
    
    currWDI = omniDataManager.getWallDefinition(wallDefNum);
    loadWCfgControlsFromCurrWDI();
  }
  
  private void loadWCfgControlsFromCurrWDI() {
    int wallDefNum = currWDI.getWallDefId();

    // first disable listeners to avoid initialization firing listeners
    enableActionListeners(false);


    // The id list is refilled first so the wall id can be selected in it.
    updateWallIdSelections();

    comboWCfgWallNum.setSelectedItem(Integer.toString(wallDefNum));
    comboWCfgDisplayType.setSelectedItem(Integer.toString(currWDI.getDisplayId()));

    int rows = currWDI.getRows();
    int columns = currWDI.getColumns();

    // The starting-output choices are computed for rows times columns displays, 6 for a 2 by 3
    // wall.
    updateStartingOutput(rows * columns);
    wallCanvas.setRows(rows);
    wallCanvas.setCols(columns);

    spnrWCfgRows.setValue(rows);
    spnrWCfgCols.setValue(columns);

    // all updates complete
    enableActionListeners(true);

    omniDataManager.hasFreeOutput();
    // New is enabled only while the data manager reports a free output; Delete is always enabled
    // here.
    boolean fAllowNewWalls = omniDataManager.hasFreeOutput();
    btnWallDefNew.setEnabled(fAllowNewWalls);
    btnWallDefDelete.setEnabled(true);
  }
  private void loadSelectedWLOWallDef() {
    int toAssign = RgbUtils.getSelectedInt(comboWLOWallDefNum);
    // When the selected wall cannot be loaded, a default wall 1 is created and stored.
    currWDI = omniDataManager.loadNewWallDefinition(toAssign);            
    if(currWDI == null){
      currWDI = omniDataManager.createLocalDefaultWallDefinition(1);
      omniDataManager.storeSaveWallDefinition(currWDI);
    }

    int rows = currWDI.getRows();
    int columns = currWDI.getColumns();
    
    windowCanvas.setRows(rows);
    windowCanvas.setCols(columns);
    // fUpdatesDisabled keeps the Window Layout spinner listeners from validating the size being
    // loaded.
    fUpdatesDisabled = true;
    spnrWLORows.setValue(rows);
    spnrWLOCols.setValue(columns);

    // set window choice list box contents and update starting output.
    updateWindowIdSelections(currWDI);
    comboWLOWindowNum.setSelectedIndex(0); // will always be the first one.
    
    updateWLOStartingOutputFromCurrWDI();
    windowCanvas.setStartingOutput(currWDI.getStartingOutput());
        
    fUpdatesDisabled = false;
    
    
    // check free window number
    boolean fAllowNewWindows = omniDataManager.hasFreeWindowOutput(currWDI.getWallDefId());
    // check if can add a new window
    btnWLONewWindow.setEnabled(fAllowNewWindows);
    updateBtnWinDelete();

  }
  
	public void refreshWindowCanvas() {
	  	windowCanvas.repaint();
	}

  private void loadCurrWNDI(){
    int windowId = currWNDI.getWindowId();
    updateWindowIdSelections(currWDI);
    comboWLOWindowNum.setSelectedItem(Integer.toString(windowId));
    int rows = currWNDI.getRows();
    int columns = currWNDI.getColumns();
    updateWLOStartingOutput();
    comboWLOInput.setSelectedItem(Integer.toString(currWNDI.getInputWinRoute()));
    // The spinner guard keeps the Window Layout listeners from validating the values being loaded.
    fUpdatingWLORowColSpinners = true;
    spnrWLORows.setValue(rows);
    spnrWLOCols.setValue(columns);   
    fUpdatingWLORowColSpinners = false;
    
    omniDataManager.hasFreeOutput();
    boolean newWallsOK = omniDataManager.hasFreeOutput();

    btnWallDefNew.setEnabled(newWallsOK);
  }
  
  public void restorePrevValues(){
    // Replaces the working copies with fresh copies of the stored wall and window, then has the
    // data manager recompute output use from them; without a current window the wall's first
    // window is used.
    int wallDefId = currWDI.getWallDefId();
    int windowId = 0;
    WallDefItem curentWallDefItem = omniDataManager.getWallDefinition(wallDefId);
    
    if(currWNDI != null){
      windowId = currWNDI.getWindowId();
    } else {
      windowId = curentWallDefItem.getFirstWinDef().getWindowId();
    }
    WindowDefItem currentWinDefItem = omniDataManager.getWindowDefinition(wallDefId, windowId);
    
    currWDI = new WallDefItem(curentWallDefItem);
    currWNDI = new WindowDefItem(currentWinDefItem);
    omniDataManager.updateOutputUse(curentWallDefItem);
    omniDataManager.updateOutputUseWinDef(wallDefId, currWNDI);
  }
 /**
   * Builds the WindowLayout controls.
   */
  private JPanel buildTabWindowLayout() {
    JPanel pnlMain = new JPanel(new GridBagLayout());
    
    JLabel lblWindowNum = new JLabel("Window #:");
    RgbUtils.setSizes(lblWindowNum, 70, 21);
    lblWindowNum.setHorizontalAlignment(SwingConstants.RIGHT);

    JLabel lblWindowSize = new JLabel("Window Size:");
    RgbUtils.setSizes(lblWindowSize, 70, 21);
    lblWindowSize.setHorizontalAlignment(SwingConstants.RIGHT);

    lblWLOCurrentPreset.setForeground(Color.DARK_GRAY);

    JPanel pnlWindowConfig = new JPanel(new GridBagLayout());
    pnlWindowConfig.setBorder(new TitledBorder(" Window Layout Configuration"));
    RgbUtils.addComponent(pnlWindowConfig, lblWindowNum, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, comboWLOWindowNum, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, new JLabel("<html>Starting Output #:<br><font color=\"gray\">(upper left corner)</font></html>"), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, comboWLOStartingOutput, 3, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    populateInputCombo();
    RgbUtils.addComponent(pnlWindowConfig, new JLabel("Input:"), 4, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, comboWLOInput, 5, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    
    JPanel pnlWindowSize = new JPanel(new GridBagLayout());
    RgbUtils.setSizes(pnlWindowSize, 450, 70);
    pnlWindowSize.setBorder(new TitledBorder(" Window Size "));
    RgbUtils.addComponent(pnlWindowSize, new JLabel("Rows:"), 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowSize, spnrWLORows, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowSize, new JLabel("Columns:"), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowSize, spnrWLOCols, 3, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

    JPanel pnlBtns = new JPanel(new GridBagLayout());
    RgbUtils.setSizes(pnlBtns, 450, 70);
    RgbUtils.addComponent(pnlBtns, btnWLODeleteWindow, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlBtns, btnWLONewWindow, 2, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);

    RgbUtils.addComponent(pnlWindowConfig, pnlWindowSize, 0, 1, 6, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, pnlBtns, 0, 2, 6, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    JPanel pnlPresets = new JPanel(new GridBagLayout());
    RgbUtils.addComponent(pnlPresets, btnWLOSavePreset, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlPresets, btnWLORecallPreset, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlPresets, lblWLOCurrentPreset, 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
	vectorChkBxRoutingMatix.add(lclChkBxRouting);
lclChkBxRouting.addActionListener(new ActionListener() {
@Override
public void actionPerformed(ActionEvent e) {
						handleRoutingMatrixCheckBox(lclChkBxRouting.isSelected());
					}
				});
    RgbUtils.addComponent(pnlMain, lclChkBxRouting, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 7));
    RgbUtils.addComponent(pnlMain, pnlWindowConfig, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    
    RgbUtils.addComponent(pnlMain, buildWindowLayoutCanvasPanel(), 0, 2, 1, 1, 5.0, 5.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);


    RgbUtils.addComponent(pnlMain, pnlPresets, 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    
    return pnlMain;
  }
  private void updateBtnWinDelete(){
    boolean btnEnabled = true;
    // The last window cannot be deleted: Delete Window is enabled only with 2 or more stored
    // windows.
    if(omniDataManager.getNumberOfSavedWindowDefinitions(currWDI) < 2){
      btnEnabled = false;
    }
    btnWLODeleteWindow.setEnabled(btnEnabled);
  }
  
  private JPanel buildWindowLayoutCanvasPanel(){
    JPanel pnlMain = new JPanel(new GridBagLayout());
    pnlMain.setBorder(new TitledBorder(" Window Layout Preview "));
    
    JScrollPane scrlPnWinLayoutCanvas = new JScrollPane(windowCanvas);
    // The window canvas also gets the data manager and is flagged as the window canvas; a null
    // canvas leaves an empty scroll pane.
    if(windowCanvas != null){
      windowCanvas.registerScrollPane(scrlPnWinLayoutCanvas);
      windowCanvas.registerOmniDataManager(omniDataManager);
      windowCanvas.setIsWindowCanvas(true);
    }

    // Add wall selection
    RgbUtils.addComponent(pnlMain, buildWLOWallDefSelectionPanel(), 0, 0, 1, 1, 2.0, 2.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    RgbUtils.setSizes(scrlPnWinLayoutCanvas, DIM_WINDOW_LAYOUT_CANVAS);
    RgbUtils.addComponent(pnlMain, scrlPnWinLayoutCanvas, 0, 1, 1, 1, 2.0, 2.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    
    return pnlMain;
  }
  
  public JPanel buildWLOWallDefSelectionPanel(){
    
    JPanel pnl = new JPanel(new GridBagLayout());

    JLabel lblWLOWallDef = new JLabel("Wall #:");
    RgbUtils.addComponent(pnl, lblWLOWallDef, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnl, comboWLOWallDefNum, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnl, btnWLOUpdateWall, 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

    return pnl;
  }

  /**
   * Closes the load and save frames if they are visible.
   */
  private void closePresetFrames(){
    // Each visible preset frame first leaves preview state through handlePresetFrame, with true
    // for the recall frame.
    if(framePresetLoad.isVisible()){
      handlePresetFrame(true);
      framePresetLoad.setVisible(false);
    }

    if(framePresetSave.isVisible()){
      handlePresetFrame(false);
      framePresetSave.setVisible(false);
    }

  }

  private void handleWinDefUpdate(){
    
    // Builds a fresh WindowDefItem from the controls, with the wall's display id and fill scaling,
    // and stores it; all four controls must hold numbers or parseInt throws.
    int winRows = (Integer)spnrWLORows.getValue();
    int winCols = (Integer)spnrWLOCols.getValue();
    int winInput = Integer.parseInt((String)comboWLOInput.getSelectedItem());
    int winStartOutputNum = Integer.parseInt((String)comboWLOStartingOutput.getSelectedItem());
    
    currWNDI = new WindowDefItem(RgbUtils.getSelectedInt(comboWLOWindowNum), currWDI, currWDI.getDisplayId(), winRows, winCols, winInput, winStartOutputNum, VALUE_SCALING_FILL);
    
    // New Window stays enabled only while the wall has an output free for another window.
    boolean fAllowNewWindows = omniDataManager.hasFreeWindowOutput(currWDI.getWallDefId());    
    btnWLONewWindow.setEnabled(fAllowNewWindows);
   
    omniDataManager.storeWindowDefinition(currWDI, currWNDI);

    updateWindowIdSelections(currWDI);

    doMortonLayout();    
    
    setOutputNames();
    
  }

  /**
   * Checks that the new wall definition is reasonable.
   * @return true if the new wall geometry is accepted
   */
  private boolean isNewWallValid()
  {
    int wRows = (Integer)spnrWCfgRows.getValue();
    int wCols = (Integer)spnrWCfgCols.getValue();
    int prev_wRows = currWDI.getRows();
    int prev_wCols = currWDI.getColumns();
    int startingOuput = RgbUtils.getSelectedInt(comboWCfgStartingOutput);
    currWDI.getWallDefId();
    boolean fWallIsLegal = false;

    // Keeping or shrinking the size is accepted, as is any change while the starting output
    // differs from the stored one; only growth at the same starting output is checked by the data
    // manager, and a non-empty message is shown and rejects the change.
    if( wRows <= prev_wRows  &&
        wCols <= prev_wCols){
      fWallIsLegal = true;      
    } else if( startingOuput != currWDI.getStartingOutput() ) {
      fWallIsLegal = true;          
    } else {
      String errMsg = omniDataManager.checkWallGeometryValid(wRows, wCols, currWDI);
      if(RgbUtils.isNull(errMsg)){
        fWallIsLegal = true;
      } else {
        JOptionPane.showMessageDialog(frameMorton, errMsg," Cannot Resize Wall ", JOptionPane.ERROR_MESSAGE);
        frameMorton.requestFocus();       
      }
    }

    return fWallIsLegal;
  }

  private boolean isNewWindowValid()
  {
    int wRows = (Integer)spnrWLORows.getValue();
    int wCols = (Integer)spnrWLOCols.getValue();
    int startingOuput = RgbUtils.getSelectedInt(comboWLOStartingOutput);
    int windowNum = currWNDI.getWindowId();
    boolean fWindowIsLegal = false;

    
    // Same rules as isNewWallValid, applied to the current window.
    if(wRows <= currWNDI.getRows() && wCols <= currWNDI.getColumns() ){          
      fWindowIsLegal = true;          
    } else if(startingOuput != currWNDI.getStartingOutput()) {
      fWindowIsLegal = true;          
    } else {
      String errMsg = omniDataManager.checkWindowGeometryValid(wRows, wCols, currWDI, currWNDI);
      if(RgbUtils.isNull(errMsg)){
        fWindowIsLegal = true;
      } else {
        JOptionPane.showMessageDialog(frameMorton, errMsg," Cannot Resize Window ", JOptionPane.ERROR_MESSAGE);
        frameMorton.requestFocus();       
      }
    }
    // An accepted size is written at once into the data manager and currWNDI; its outputs are
    // shifted if the start moved and then replaced by the list currWDI computes for the new size
    // and start.
    if(fWindowIsLegal){
      omniDataManager.setWindowSize(wRows, wCols, startingOuput, windowNum,currWDI);
      currWNDI.setRows(wRows);
      currWNDI.setColumns(wCols);
      if(startingOuput != currWNDI.getStartingOutput()){
        updateOutputsCurrWNDI(startingOuput);
      }
      
      // Now update the output map in the current window to match the configuration set by the window (and wall) size. 
      currWNDI.setOutputs(currWDI.getOutputList(wRows, wCols, startingOuput));
      omniDataManager.storeWindowDefinition(currWDI, currWNDI);
    }


    return fWindowIsLegal;
  }
  
  /**
   * Adds (new starting output minus old starting output) to every output of currWNDI. For example,
   * an old start of 5 and a new start of 3 give a delta of -2, so output 10 becomes 8. The stored
   * starting output itself is not changed here.
   */
  public void updateOutputsCurrWNDI(int startingOutput){
    int deltaVal = startingOutput - currWNDI.getStartingOutput();
    
    Vector<Integer> shiftedOutputs = new Vector<Integer>();
    for(Integer outVal : currWNDI.getOutputs()){
      shiftedOutputs.add(outVal + deltaVal);
    }
    currWNDI.setOutputs(shiftedOutputs);
  }
  private void setWLOUndoValues(){
    prevValueWLORows = (Integer)spnrWLORows.getValue();
    prevValueWLOCols = (Integer)spnrWLOCols.getValue();  
    prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();
  }
  private void setWCfgUndoValues(){
    prevValueWCfgRows = (Integer)spnrWCfgRows.getValue();
    prevValueWCfgCols = (Integer)spnrWCfgCols.getValue();  
    prevValueWCfgStartOutStr = (String)comboWCfgStartingOutput.getSelectedItem();
  }


  // add a window and initialize it
  public void addNewWindowDefinition() {
    // find the first unused id
    int newId = OmniDataManager.findFirstAvailableWindowDefID();

    // A null result leaves the controls as they were.
    currWNDI = omniDataManager.createDefaultWindowDefinition(currWDI, newId);

    if( currWNDI != null ) {
      // tell OmniDataManager about this new window
      omniDataManager.storeWallDefinitionLocal(currWDI);

      updateWindowIdSelections(currWDI);

      // The new id is selected with listeners off so the window combo does not reload;
      // updateWLOControlsFromCurr then loads it from the controls.
      enableActionListeners(false);

      comboWLOWindowNum.setSelectedItem(Integer.toString(newId));

      enableActionListeners(true);

      int cnt = currWNDI.getRows() * currWNDI.getColumns();

      updateWLOControlsFromCurr();
    }

    return;
  }

  public void updateWLOControlsFromCurr() {
    //set currWDI and currWNDI by polling the controls, so we don't have to pass in the related ID's (which could be 0)
    currWDI = omniDataManager.getWallDefinition(RgbUtils.getSelectedInt(
        comboWLOWallDefNum));

    currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(),
                                                   RgbUtils.getSelectedInt(
        comboWLOWindowNum));

    updateWLOControls();
  }

  public void updateWLOControls() {

    // Both guards are set while spinners and combos are filled, and the undo values are updated to
    // match the loaded window.
    fUpdatingWLORowColSpinners = true;
    enableActionListeners(false);
    int rows = currWNDI.getRows();
    int cols = currWNDI.getColumns();

    //update spinners
    spnrWLORows.setValue(rows);
    prevValueWLORows = rows;
    spnrWLOCols.setValue(cols);
    prevValueWLOCols = cols;

    fUpdatingWLORowColSpinners = false;

    //update input selections
    String[] inputSelections = getInputSelctions();

    // The input list is refilled from getInputSelctions before the window's input is selected in
    // it.
    RgbUtils.comboBoxAddItems(comboWLOInput, inputSelections);
    updateWLOStartingOutput();

    //Now we can select the entries by setting the actual data
    comboWLOStartingOutput.setSelectedItem(Integer.toString(currWNDI.
        getStartingOutput()));
    comboWLOInput.setSelectedItem(Integer.toString(currWNDI.getInputWinRoute()));

    comboWLOWindowNum.setSelectedItem(Integer.toString(currWNDI.getWindowId()));

    enableActionListeners(true);
  }

  public void deleteWallDefinition(boolean removeLocalEntry) {
    // Does nothing while listeners are disabled.
    if( !areActionListenersEnabled() ) {
      return;
    }

    int wallID = currWDI.getWallDefId();
    omniDataManager.deleteWallDefinition(wallID);
    updateWallIdSelections();

    // removeLocalEntry drops all local wall state, including the data manager and the matrix's
    // reference to it.
    if( removeLocalEntry ) {
      currWDI = null;
      currWNDI = null;
      omniDataManager = null;
      matrixRouting.registerOmniDataManager(null);
    }
    else {
      //select the previous one in the list combobox, or the first one in box
      wallID--;

      // The next wall tried has the previous id, clamped to 1, so deleting wall 3 tries wall 2.
      if( wallID < 1 ) {
        wallID = 1;
      }

      // When that id is beyond the number of stored walls: at id 1 a new default wall is built
      // from the initial size and the first free id and Delete is disabled; otherwise the first
      // listed wall is taken.
      if( wallID > omniDataManager.getNumberOfSavedWallDefinitions() ) {
        if( wallID == 1 ) {
          int[] wallSize = omniDataManager.getInitialWallSize();
          int rows = wallSize[0];
          int cols = wallSize[1];
          wallID = omniDataManager.findFirstAvailableWallDefID();
          currWDI = new WallDefItem(wallID, 1,
                                    rows, cols, OmniDataManager.getStartingOutput());

          omniDataManager.storeWallDefinitionLocal(currWDI);
          updateWallIdSelections();

          btnWallDefDelete.setEnabled(false);
        }
        else {
          comboWCfgWallNum.setSelectedIndex(0);
          currWDI = omniDataManager.getWallDefinition(RgbUtils.getSelectedInt(
              comboWCfgWallNum));
        }
      }
      else {
        // Otherwise the first used wall id is loaded.
        wallID = omniDataManager.findFirstUsedWallDefID();
        currWDI = omniDataManager.getWallDefinition(wallID);
        loadWCfgControlsFromCurrWDI();
      }

      loadWCfgControlsFromCurrWDI();
      doMortonLayout();
      setOutputNames();
    }
  }

  public void deleteWindowDefinition() {
    if( currWNDI == null ) {
      new Exception(
          "LinxDVI.deleteWindowDefinition() called with null currWNDI").
          printStackTrace();
      return;
    }

    int wndID = currWNDI.getWindowId();
    omniDataManager.deleteWindowDefinition(currWDI, wndID);

    // The wall is reloaded after the delete so its window list reflects the removal.
    currWDI = omniDataManager.loadNewWallDefinition(currWDI.getWallDefId());
    updateWindowIdSelections(currWDI);

    //select the previous one in the list combobox, or the first one in box
    wndID--;

    // Same choice as for walls: previous id clamped to 1; if no window remains, a new 1 by 1
    // window at the wall's starting output is created with the default input route.
    if( wndID < 1 ) {
      wndID = 1;
    }

    if( wndID > currWDI.getWinDefCount() ) {
      if( wndID == 1 ) {
        int newid = OmniDataManager.findFirstAvailableWindowDefID();
        int inwinroute = WindowDefItem.getDefaultWinRoute();
        currWNDI = new WindowDefItem(newid, currWDI,
                                     currWDI.getDisplayId(), 1, 1, inwinroute,
                                     currWDI.getStartingOutput(), VALUE_SCALING_FILL);

        omniDataManager.storeWindowDefinition(currWDI, currWNDI);
        updateWindowIdSelections(currWDI);
        comboWLOWindowNum.setSelectedIndex(0);
      } else {
        comboWLOWindowNum.setSelectedIndex(0);
      }
    }
    else {
      comboWLOWindowNum.setSelectedItem(String.valueOf(wndID));
    }

    // loadCurrWNDI then fills the controls from currWNDI.
    loadCurrWNDI();
    windowCanvas.repaint();
  }

  private void populateInputCombo() {}

  public JPanel buildTabPreset() {
    JPanel returnPanel = new JPanel(new GridBagLayout());

    JPanel panelRecallPreset = new JPanel(new GridBagLayout());
    JPanel panelSavePreset = new JPanel(new GridBagLayout());
    panelRecallPreset.setBorder(new TitledBorder(" Recall Window Preset "));
    panelSavePreset.setBorder(new TitledBorder(" Save Window Preset "));

    // One recall and one save button per window preset, numbered from 1.
    int iPresets = getWinNumPresets();

    JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
    vectorChkBxRoutingMatix.add(lclChkBxRouting);
    lclChkBxRouting.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleRoutingMatrixCheckBox(lclChkBxRouting.isSelected());
      }
    });

    lblRecallPresetArray = new JLabel[iPresets];
    lblSavePresetArray = new JLabel[iPresets];

    Dimension d = new Dimension(50, 50);
    Insets spacing = new Insets(2, 20, 2, 20);

    Insets insCompRecall = new Insets(2, 10, 10, 2);
    // presets are laid out 4 per row, each button with its label below it
    int rowPreset = 0;
    int colPreset = 0;

    for (int i = 0; i < iPresets; i++) {

      JButton btnRecall = new JButton(String.valueOf(i + 1));
      JButton btnSave = new JButton(String.valueOf(i + 1));

      JLabel presetRecall = new JLabel("<empty>");
      JLabel presetSave = new JLabel("<empty>");

      // Labels take the preset names already in comboPresetLoad, minus the leading number word, so
      // "3. Lobby wall" gives "Lobby wall"; initPresets updates them later.
      if (comboPresetLoad.getItemAt(i) != null) {
        // extract name part only from item
        String[] sArray = ((String) comboPresetLoad.getItemAt(i)).split(" ");
        if (sArray != null && sArray.length > 0) {
          String sCombined = "";
          // we ignore element 0, which is the preset number, because UI
          // provides that in a separate control
          for (int z = 1; z < sArray.length; z++)
            sCombined += sArray[z] + " ";
          sCombined = RgbUtils.trimSpaces(sCombined);
          presetRecall.setText(sCombined);
          presetSave.setText(sCombined);
        }
      }

      btnRecall.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The button text is the 1-based preset number.
          String sNum = ( (JButton) e.getSource()).getText();
          int i = Integer.parseInt(sNum);
          handlePresetRequest(i, true);
        }
      });

      btnSave.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if( fPresetDirty ) {
            JOptionPane.showMessageDialog(frameMorton,
                "Before saving preset, you must Update Wall (from Window Layout tab).",
                " Save Preset", JOptionPane.ERROR_MESSAGE);
            frameMorton.requestFocus();
          }
          else {
            String sNum = ( (JButton) e.getSource()).getText();
            int i = Integer.parseInt(sNum);
            handlePresetRequest(i, false);
          }
        }
      });

      RgbUtils.setSizes(btnRecall, d);
      RgbUtils.setSizes(btnSave, d);
      lblRecallPresetArray[i] = presetRecall;
      lblSavePresetArray[i] = presetSave;

      RgbUtils.addComponent(panelRecallPreset, btnRecall, colPreset, rowPreset, 1,
                            1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);
      RgbUtils.addComponent(panelRecallPreset, presetRecall, colPreset, rowPreset + 1, 1,
                            1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);
      RgbUtils.addComponent(panelSavePreset, btnSave, colPreset, rowPreset, 1, 1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);
      RgbUtils.addComponent(panelSavePreset, presetSave, colPreset, rowPreset + 1, 1, 1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);

      // After 4 columns the next preset starts two grid rows down, since each label sits in the
      // row below its button: preset 6 (index 5) goes to column 1, row 2.
      if (++colPreset == 4) {
        rowPreset += 2;
        colPreset = 0;
      }
    } // iPresets loop

    int rcnt = 0;
    btnPSetTabRecallPreset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        framePresetLoad.setVisible(true);
      }
    });

    JPanel pnlCurrentPreset = new JPanel(new GridBagLayout());
    RgbUtils.addComponent(pnlCurrentPreset, btnPSetTabRecallPreset, 0, 0, 1, 1, GridBagConstraints.WEST,
                      GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlCurrentPreset, lblPSetTabCurrentPreset, 1, 0, 1, 1, GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL);

    RgbUtils.addComponent(returnPanel, lclChkBxRouting, 0, rcnt++, 1, 1,
                          GridBagConstraints.EAST,
                          GridBagConstraints.NONE, new Insets(2, 2, 2,
        7));

    RgbUtils.addComponent(returnPanel, panelSavePreset, 0, rcnt++, 1, 1,
                          GridBagConstraints.WEST,
                          GridBagConstraints.BOTH);
    RgbUtils.addComponent(returnPanel,
                          RgbUtils.buildFillerPanel(20),
                          0, rcnt++, 1, 1,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    RgbUtils.addComponent(returnPanel, panelRecallPreset, 0, rcnt++, 1, 1, GridBagConstraints.WEST,
                          GridBagConstraints.BOTH);

    RgbUtils.addComponent(returnPanel, pnlCurrentPreset, 0, rcnt++, 1, 1,
                          GridBagConstraints.CENTER,
                          GridBagConstraints.HORIZONTAL);

    return returnPanel;
  }

  // when fRecall is false, we're in save preset mode
  public void handlePresetRequest(int i, boolean fRecall) {
    String sStr = "";

    String[] sPresets;
    // Preset numbers here are 1-based (button text is index + 1), so the label array is read at i
    // - 1; the label text is used only when i is within the window preset count.
    if (i <= getWinNumPresets() && lblRecallPresetArray != null &&
        lblRecallPresetArray[i - 1] != null) {
      // The label reads "Current Preset: 3. name" for a window preset.
      sStr = "Current Preset: " + i + ". " +
          lblRecallPresetArray[i - 1].getText();
    } else {
      // fallback: look in SwitchCmdManager
      sPresets = pSwitchCmdManager.getPresetNames();
      // Routing-only presets use the switch's name entry as it is, or "<nameless>" when the number
      // is beyond the list or the entry is empty.
      if (i <= sPresets.length &&
          !RgbUtils.isNull(sPresets[i - 1]))
        sStr = sPresets[i - 1];
      else
        sStr = "<nameless>";
    }
    lblPSetTabCurrentPreset.setText(sStr);
    if (fRecall) {
      // Command 1410 is "recallpreset", sent with NO_REINIT; the matrix is set from the cached
      // presetRoutes row rather than a re-read.
      pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, -1, 1410, Integer.toString(i));
      matrixRouting.setOutputRouting(presetRoutes[i - 1]);

      // An OmniWall model without a data manager is reinitialized first so the preset's wall data
      // can be imported.
      if (isOmniwallModel()  && omniDataManager ==  null) {
        reinitOmniWall(true);
      }
      if (omniDataManager != null) {
        // importXML's first element is used as the wall id; null means the preset carries no wall
        // data, so every wall definition is deleted and the user is moved off the wall tabs.
        int[] wallAndWinDef = omniDataManager.importXML(i);
        if (wallAndWinDef != null) {
          currWDI = omniDataManager.getWallDefinition(wallAndWinDef[0]);
          updateWallIdSelections();
          updateWindowIdSelections(currWDI);
          updateWLOControls();//also sets input combo
        } else {
          omniDataManager.deleteAllWallDefinitions();
          int iSelectedTab = paneMainTabbed.getSelectedIndex();
          if (iSelectedTab == TAB_INDEX_WALL_DEF || iSelectedTab == TAB_INDEX_WINDOW_DEF) {
            //user possibly doing something on this tab, and we removed the wall definitions it needs; so go to Tab 0
            paneMainTabbed.setSelectedIndex(TAB_INDEX_SYSTEM);
          }
        }
        windowCanvas.repaint();
      }
      // After a recall, UndoRoutes holds the preset's routes as read from the switch.
      UndoRoutes = getPresetRoutingFromSwitch(i);

      doMortonLayout();
      setOutputNames();
      framePresetLoad.setVisible(false);
      fPresetMode = false;
      frameMorton.requestFocus(); // move program window to top
    }
    else {
      //re-init the Save Preset dialog box
      framePresetSave.setVisible(true);

      // Save mode only opens the save frame with the preset selected at index i - 1.
      comboPresetSave.setSelectedIndex(i - 1);
    }
    pCmdDispatcher.updateInputStatusIndicators(); // Go get and enforce text color for input status indictor

    // switch away and back to refresh tab 3
    if (previousTab == TAB_INDEX_DISPLAY_DEF) {
      // Selecting System Info and then Define Display runs changeTabListener twice, so the display
      // definition is reloaded.
      paneMainTabbed.setSelectedIndex(TAB_INDEX_SYSTEM);
      paneMainTabbed.setSelectedIndex(TAB_INDEX_DISPLAY_DEF);
    }
  }

  public void setCursors(boolean busy) {
    Cursor cur = Cursor.getDefaultCursor();

    if (busy) {
      cur = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }

    if (frameMatrix != null) {
      frameMatrix.setCursor(cur);
    }

    setCursor(cur);

    if (frameMorton != null) {
      frameMorton.setCursor(cur);
    }
  }

  public static SysInfoItem getSysInfoItem() {
    return sysInfoObj;
  }

  public void handleSavePresetDialog() {
    // Presets beyond the window preset count are routing-only: with 8 window presets, picking the
    // 10th item gives 9 + 1 > 8 and asks for confirmation.
    if( comboPresetSave.getSelectedIndex() + 1 > numMaxWinPresets ) {
      if( JOptionPane.showConfirmDialog(framePresetSave,
"Selected preset will save routing information only.\n\n" +
"Is this what you want to do?\n" +
"\nClick [OK] to save, or [Cancel] to abort.\n",
                                        " Routing Preset Chosen ",
                                        JOptionPane.OK_CANCEL_OPTION) ==
          JOptionPane.CANCEL_OPTION) {
        framePresetSave.setVisible(false);
        frameMorton.requestFocus(); // move program window to top
        return;
      }
    }

    // Item text is "number. name"; an entry containing "<empty>", which initPresets sets for blank
    // presets with no routes, needs no overwrite confirmation.
    String sLabelCurrent = (String)comboPresetSave.getSelectedItem();
    if( !sLabelCurrent.contains(
        "<empty>") &&
        JOptionPane.showConfirmDialog(framePresetSave,
          "Selected preset is not empty. Overwrite?",
          " Save Preset", JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
      handlePresetFrame(false);
      frameMorton.requestFocus(); // move program window to top
      return;
    }

    // This is a preset# to send to hw preset save cmd: it is 1 based (1 - N)
    // where N = total number of presets
    int iSellected = comboPresetSave.getSelectedIndex() + 1;

    // see if this preset has a name, and if so, allow user to change it
    String sName = "";
    // The current name is the item text minus its first word; "<empty>" becomes an empty field.
    String[] sArray = sLabelCurrent.split(" ");
    for( int i = 1; i < sArray.length; i++ ) {
      sName += sArray[i] + " ";
    }
    sName = sName.trim();
    if( sName.equalsIgnoreCase("<empty>")) sName = "";

    // TextLimitField limits the name to 23 characters.
    TextLimitField fldPresetName = new TextLimitField(23);
    fldPresetName.setText(sName);
    JPanel pPanel = new JPanel(new BorderLayout());
    pPanel.add(new JLabel("Optional preset name can be entered here:          "),
               BorderLayout.NORTH);
    pPanel.add(fldPresetName, BorderLayout.SOUTH);

    if( JOptionPane.showConfirmDialog(framePresetSave, pPanel,
                                      " Save chosen input-output routing as preset " +
                                      iSellected,
                                      JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.WARNING_MESSAGE) ==
        JOptionPane.OK_OPTION) {
      sName = fldPresetName.getText();
      // An empty name is sent as two double-quote characters, the form the switch uses for empty
      // names elsewhere in this class.
      if (RgbUtils.isNull(sName)) sName = "\"\"";

      //preset routing save cmd
      pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, iSellected, 1613, null);
      // 1613 ("deletepreset") and 1611 ("savepreset") go with NO_REINIT; the naming command 1409
      // uses NORMAL, so the switch is re-read once at the end.
      pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, iSellected, 1611, null);
      // set preset nickname
      pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, iSellected, 1409, sName);

      // Wall layout XML is exported only for window presets and only when a data manager exists.
      if( iSellected <= getWinNumPresets() &&
          omniDataManager != null) {
        omniDataManager.exportXML(iSellected);
      }
      // initPresets reloads names and routes so the combos and labels show the saved preset.
      initPresets(pSwitchCmdManager);

      SwitcherFlags.setPreventTmlist(true);
      pCmdDispatcher.CurrentWindowChanged(0);

    }

    // Every path that reaches here leaves preview state and clears the modified marker, whether or
    // not the name dialog was confirmed.
    handlePresetFrame(false);
    handlePresetDirtyIndicator(false);
    pCmdDispatcher.updateInputStatusIndicators(); // Go get and enforce text color for input status indictor
    framePresetSave.setVisible(false);
    frameMorton.requestFocus(); // move program window to top
  }

  public JPanel buildPanelCableEqu() {
    // EQSlider usually exists already, because initSwitch creates it when it runs first.
    if (EQSlider == null) {
      initEQSlider();
    }

    Font smallFont = new Font("SansSerif", Font.PLAIN, 10);
    lblAuto.setFont(smallFont);
    lblOff.setFont(smallFont);
    lblMin.setFont(smallFont);
    lblMax.setFont(smallFont);

    // build split with 4 labels in it
    Box panelLabels = Box.createHorizontalBox();
    // Fixed struts of 7, 9 and 110 px set the spacing of the four labels under the slider.
    panelLabels.add(lblAuto);
    panelLabels.add(Box.createHorizontalStrut(7));
    panelLabels.add(lblOff);
    panelLabels.add(Box.createHorizontalStrut(9));
    panelLabels.add(lblMin);
    panelLabels.add(Box.createHorizontalStrut(110));
    panelLabels.add(lblMax);

    pnlEqSlider.setBorder(new TitledBorder(BorderFactory.
                                            createEtchedBorder(Color.white,
        new Color(148, 145, 140)), " Cable Equalizer "));

    pnlEqSlider.add( EQSlider,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 200, 10));


    pnlEqSlider.add( panelLabels,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

    return pnlEqSlider;
  }


  private void initEQSlider()
  {
    // The slider reports to this class as CSliderEventListener under the id "EQS" and spans 0 to
    // 200 without ticks.
    EQSlider = new CJSlider ("EQS", 0, "resources/images/", null,
                                  "img_hslider_track.gif", "img_hslider_bstatic.gif", null,
                                  new Point(0, 7), new Point(7, 3), new Point(180, 3), this);

    EQSlider.SetMinMaxValue(0, 200);
    EQSlider.SetTickEnabled(false);

  }

  private void handleRoutingMatrixCheckBox(boolean selected) {
    for( JCheckBox chkBx : vectorChkBxRoutingMatix ) {
      chkBx.setSelected(selected);
    }
    showRoutingMatrix(selected);
 }

  private void showRoutingMatrix(boolean tf) {
    // The matrix frame is placed 5 px right of frameMorton, top-aligned, every time it is shown or
    // hidden.
    frameMatrix.setLocation(frameMorton.getX() + frameMorton.getWidth() + 5,
                            frameMorton.getY());
    frameMatrix.setVisible(tf);
    frameMatrix.setExtendedState(JFrame.NORMAL);

    pCmdDispatcher.updateInputStatusIndicators(); // Go get and enforce text color for input status indictor
  }

	
	private Vector<String> getTimingList()
	{
		Vector<String> v = new Vector();
				
		String msg[] = pSwitchCmdManager.GetTimingList();
		
		int i = 0;
		// Retries once a second, up to 10 more reads, while the reply is empty.
		while(RgbUtils.isNull(msg) && i < 10) {
			try {
				Thread.sleep(1000);
				msg = pSwitchCmdManager.GetTimingList();
				i++;
				System.out.println("getTimingList() failed: "+i);
			} catch(InterruptedException er) {}
		}
		
		// Replies with 3 or fewer entries count as empty; parsing starts at index 3.
		if(RgbUtils.isNull(msg) || msg.length <= 3) return null;
		
		for(int ii = 3; ii < msg.length; ii++) {
			
			String s = "";
			StringTokenizer st = new StringTokenizer(msg[ii]);
			if(!st.hasMoreTokens()) continue;
			// Each line is normalized: "5: 640x480" stays "5: 640x480", while "5 640x480" and "5 :
			// 640x480" both become "5 : 640x480". A line holding only the number throws
			// NoSuchElementException.
			String s1 = st.nextToken();

			if(!Character.isDigit(s1.charAt(0))) continue;
			
			s = s + s1;
			if(!s1.contains(":"))
				s = s + " :"; 
			
			s1 = st.nextToken();
			if(s1.contains(":"))
				s1 = st.nextToken();
			
			s = s + " " + s1;
			v.add(s);
			
		}
		
		// An empty result is returned as null, like a failed read.
		if(v.size() < 1)
			v = null;
		
		return v;
	}
		
	private JPanel buildPanelActiveScreen() 
	{
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(new TitledBorder(" Active Screen Area "));

		spnrHorizontal.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrVertical.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		
		RgbUtils.addComponent(pnl,new JLabel("Horizontal (mm):"), 0, 0, 1, 1, GridBagConstraints.EAST, 17);
		RgbUtils.addComponent(pnl,spnrHorizontal, 1, 0, 1, 1, GridBagConstraints.WEST, 17);
		RgbUtils.addComponent(pnl,new JLabel("Vertical (mm):"), 0, 1, 1, 1, GridBagConstraints.EAST, 17);
		RgbUtils.addComponent(pnl,spnrVertical, 1, 1, 1, 1, GridBagConstraints.WEST, 17);

		return pnl;
	}
	
	private JPanel buildPanelBezelWidth() 
	{
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(new TitledBorder(" Bezel Width "));
		RgbUtils.setSizes(pnl, 200, 150);

		spnrBezelTop.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrBezelLeft.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrBezelRight.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrBezelBottom.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrVertical.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});

		JLabel lblTop = new JLabel("Top (mm):");
		RgbUtils.setSizes(lblTop, 70, 30);
		JLabel lblBottom = new JLabel("Bottom (mm):");
		RgbUtils.setSizes(lblBottom, 70, 30);
 		
		JPanel pnl1 = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(pnl1,lblTop, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, RgbUtils.INSETS_DEFAULT, -20, 0);
		RgbUtils.addComponent(pnl1,spnrBezelTop, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		JPanel pnl2 = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(pnl2,new JLabel("Left (mm):"), 0, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl2,spnrBezelLeft, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl2,new JLabel("Right (mm):"), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,25,2,2));
		RgbUtils.addComponent(pnl2,spnrBezelRight, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		JPanel pnl3 = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(pnl3,lblBottom, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl3,spnrBezelBottom, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		RgbUtils.addComponent(pnl,pnl1, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl,pnl2, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl,pnl3, 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);

		return pnl;
	}

	public void start()
	{
		// Enables actionPerformed; every event routed there before start ran was ignored.
		fActionEnabled = true;
		SwingUtilities.updateComponentTreeUI(this);
		
		// For the MORTON product the frames get the current look and feel later, on the event
		// thread.
		if(pProdConfig.ProductID == SwitcherProductConfiguration.PRODUCT_MORTON){ 
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					SwingUtilities.updateComponentTreeUI(framePresetSave);
					SwingUtilities.updateComponentTreeUI(framePresetLoad);
					SwingUtilities.updateComponentTreeUI(frameMorton);
				}
			}
		);
		}

		// The applet area itself shows only a started message, the model name, version and JVM
		// version; the working UI lives in frameMorton and frameMatrix.
		JLabel lblStarted = new JLabel("Control Panel started.");
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 10));
		p2.add(lblStarted, null);
		JPanel p1 = new JPanel(new BorderLayout());
		p1.add(p2, BorderLayout.CENTER);
		Box b = Box.createHorizontalBox();
		
		JLabel lblInfo = new JLabel(getModelString());
		lblInfo.setForeground(new Color(128,128,128));
		JLabel lblVersion = new JLabel("v.4.3.1");
		lblVersion.setForeground(lblInfo.getForeground());
		b.add(lblInfo);
		b.add(Box.createHorizontalGlue());
		b.add(lblVersion);
		p1.add(b, BorderLayout.NORTH);
		b = Box.createHorizontalBox();
		lblInfo = new JLabel("JVM v." + System.getProperty("java.version"));
		lblInfo.setForeground(lblVersion.getForeground());
		b.add(Box.createHorizontalGlue());
		b.add(lblInfo);
		b.add(Box.createHorizontalGlue());
		p1.add(b, BorderLayout.SOUTH);

		this.getContentPane().add(p1, BorderLayout.CENTER);

		System.out.println("DVI Switcher Control Panel version: 4.3.1");	
	}
	
	private void SetupMortonButton(AbstractButton b, String imageFile, String help) {

		// Icon-only buttons: not focusable, no margin or fill, and sized to the icon plus 2 px.
		b.setFocusable(false);
		b.setMargin(new Insets(0,0,0,0));
		b.setContentAreaFilled(false);
		b.setToolTipText(help); 
		b.setIcon(new ImageIcon(ResourceManager.GetResource("resources/images/", imageFile)));
		b.setPreferredSize(new Dimension(b.getIcon().getIconWidth()+2, b.getIcon().getIconHeight()+2));
		b.setMinimumSize(PresetLoadBtn.getPreferredSize());

	}
	
	private JFrame createMortonFrame(String title, JPanel p, Dimension d) {
		
		JFrame fr = new JFrame(title);
		fr.setIconImage(Toolkit.getDefaultToolkit().createImage(
				ResourceManager.GetResource("resources/images/", "logo_icon.gif")));
		fr.getContentPane().add(p, BorderLayout.CENTER);
		
		// Frames default to 250 by 175 px.
		if(d == null)
			d = new Dimension(250, 175);
		fr.setSize(d);
		
		fr.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		fr.addWindowListener( new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				Object  o = e.getSource();
				boolean b = false;
	
				// The recall frame is recognized by its title, so handlePresetFrame gets true only
				// for " Recall Preset "; a title change must be matched here.
				if(((JFrame)o).getTitle().equalsIgnoreCase(" Recall Preset "))
						b = true;
				
				handlePresetFrame(b);
				fr.setVisible(false);
			}
		});

		return fr;
	}
	
	public void handlePresetFrame(boolean fRecall) {
		// Leaves preview: clears preset mode and the frame's preview box, retitles the matrix
		// border, restores the live routing kept in SavedRoutes if any, and re-enables the matrix.
		// Only the recall path turns polling back on.
		fPresetMode = false;
		if(fRecall) {
			chkBxPresetPreview.setSelected(false);
			borderMatrixMode.setTitle(" Recall Preset ");
			fUpdateEnabled = true;
		} else {
			chkBxPresetBuildView.setSelected(false);
			borderMatrixMode.setTitle(" Save Preset");
		}
		if (SavedRoutes != null)
			matrixRouting.setOutputRouting(SavedRoutes);
		matrixRouting.setMatrixEnabled(true);
		matrixRouting.setPresetPreviewModeEnabled(false);
		pnlMatrixLayout.repaint();
	}
	
	protected void initPresets(SwitchCmdManager cmd) {
		
		try {
			// Each route string is "number. r1 r2 ..."; the text after the first dot is split into
			// matrixOutputSize inputs, so "3. 1 2 0 4" with 4 outputs gives [1, 2, 0, 4]. A short
			// string throws, and the catch below skips the rest of the refresh.
			String[] routes = cmd.getPresetRoutes();
			presetRoutes = new int[routes.length][matrixOutputSize];
			for(int i=0; i<routes.length; i++) {
				StringTokenizer st = new StringTokenizer(routes[i], ".");     
				st.nextToken();
				st = new StringTokenizer(st.nextToken().trim(), " ");
				for(int k=0; k<matrixOutputSize; k++)
					presetRoutes[i][k] = Integer.parseInt(st.nextToken());
			}
			
			String[] names = cmd.getPresetNames();

			// Selections are captured before the combos are cleared and restored by index
			// afterwards, with no selection treated as index 0.
			int inSel = comboPresetLoad.getSelectedIndex();
			int outSel = comboPresetSave.getSelectedIndex();
			if(comboPresetLoad != null && comboPresetLoad.getItemCount() > 0)
				comboPresetLoad.removeAllItems();
			if(comboPresetSave != null && comboPresetSave.getItemCount() > 0)
				comboPresetSave.removeAllItems();
			
			if(lblRecallPresetArray != null && lblRecallPresetArray.length > 0)
				for(int k=0; k<getWinNumPresets(); k++)
					lblRecallPresetArray[k].setText("");
			
			for(int i=0; i<names.length; i++) {
				
				// The first match of the pattern in a name becomes "<empty>" when every route of
				// that preset is 0, and "<nameless>" otherwise.
				String nameless = "<empty>";
				for(int k=0; k<matrixOutputSize; k++) 
					if(presetRoutes[i][k] != 0) { 
						nameless = "<nameless>";
						break;
					}
				names[i] = names[i].replaceFirst("\\x22\\x22", nameless);
				
				comboPresetLoad.addItem(names[i]);
				comboPresetSave.addItem(names[i]);
				if(lblRecallPresetArray != null && lblRecallPresetArray.length > 0 && 
						i < lblRecallPresetArray.length) {
					
					// Labels get the name without its leading number word, for as many presets as
					// lblRecallPresetArray has labels.
					String[] words =  names[i].split(" ");
					if(words != null && words.length > 0) {
						String name = "";
						for(int k=1; k<words.length; k++)
							name += words[k] + " ";
						name = name.trim();
						lblRecallPresetArray[i].setText(name);
						lblSavePresetArray[i].setText(name);
					}
				}
			}
			if(inSel < 0)
				inSel = 0;
			if(outSel < 0)
				outSel = 0; 
			comboPresetLoad.setSelectedIndex(inSel);
			comboPresetSave.setSelectedIndex(outSel);
	
		} catch(Exception e) {
			System.out.println("Init preset routes: parsing exception: "+e.getMessage());
		}
	}
	
	public void SystemRebootDialog(Component parent)
	{
		JOptionPane.showMessageDialog(parent,                
                "The unit must be restarted and WCP must be refreshed in your browser for the changes to take effect\nPress OK to reboot unit now",
                " Restart Warning",
                JOptionPane.WARNING_MESSAGE);

		// reboot the unit
		pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 603, null);
		// 603 is "sysrst"; SetCommEnabled(false) is then applied to the command processor.
		pSwitchCmdManager.GetCmdProcessor().SetCommEnabled(false);

	}
	
	 	
	private void SelectInputEDIDFixedEntry(int port, int zone) 
	{

		// Converts the list position to a 1-based entry: with Default inserted at position 0,
		// position 3 sends 3 and Default itself sends nothing; without it, position 2 sends 3. Any
		// exception is swallowed.
		int index = 0;
		
    try {
				index = comboInputEDIDList.getSelectedIndex();
				if(comboInputEDIDList.IsDefInserted()) {
		      if (index == 0) return;
				} else
					index = index + 1;	

				pCmdDispatcher.ParameterChanged(zone, port, 1415, String.valueOf(index));
    } catch(Exception ex) {}
	}

	private void SelectOutputEDIDFixedEntry(int port) 
	{

		// Same position-to-entry conversion as the input version, sent as 1416 with a normal
		// re-read.
		int index = 0;
		
    try {
				index = comboOutputEDIDList.getSelectedIndex();
				if(comboOutputEDIDList.IsDefInserted()) {
		      if (index == 0) return;
				} else
					index = index + 1;	

				pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, port, 1416, String.valueOf(index));
    } catch(Exception ex) {}
	}
	
	private void SetInputEDIDPriorityRule(int port, int zone) 
	{

		// zone is passed as the dispatch mode: -1 re-reads after sending, -2 does not.
		String sPriority = "OUTNUM";

		if(chkBxPriLowRes.isSelected())
			sPriority = "MINRES";

		pCmdDispatcher.ParameterChanged(zone, port, 1417, sPriority);
	}

	private void SetOutputEDIDMode(int port) 
	{

		String sMode = "EMU";

		if(rbtnOutputEDIDPassThru.isSelected())
			sMode = "PASS";

		pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, port, 1414, sMode);
	}

	private void SetInputEDIDAssignmentEnabled(boolean fEnabled) 
	{
		
		rbtnInputEDIDDirect.setEnabled(fEnabled);
		rbtnInputEDIDFixed.setEnabled(fEnabled);

		// priority rule
		chkBxPriLowRes.setEnabled(fEnabled);
		chkBxPriLowestNum.setEnabled(fEnabled);
		comboInputEDIDList.setEnabled(fEnabled);
		btnInputApplyAll.setEnabled(fEnabled);
	}
	private void SetInputEDIDMode(int port, int zone) 
	{

		String sMode = "FIXED";

		if(rbtnInputEDIDDirect.isSelected())
			sMode = "DYNAMIC";

		pCmdDispatcher.ParameterChanged(zone, port, 1413, sMode);
	}

	private void SetInputType(String link) {
		
		// link is "port type", such as "3 RGB" or "3 DUAL DVI".
		StringTokenizer st = new StringTokenizer(link, " ");
		int port = Integer.parseInt(st.nextToken());
		// two ports share one link pair
		int zone = (port%2 != 0)?(port+1)/2:port/2;  
		
		// Ports map to zones in pairs, so ports 3 and 4 are both zone 2. Dual DVI sets the source
		// to DVI without a re-read, then switches the zone to dual link; the literal "DVI" is sent
		// because the second token would be "DUAL".
		if(link.contains("DUAL DVI")) {
			
			pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, port, 11, "DVI");
			pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 1428, "input "+zone+" dual");
			
		} else {

			// Leaving dual DVI first sets the zone back to single link, then sends the second
			// token as the new source type.
			if(InputTypeSelector.GetCurrentPortType(port).equals("DUAL DVI"))
				pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 1428, "input "+zone+" single");
			
			pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, port, 11, st.nextToken());
		}
		
	}

	private void SetOutputType(String link) {
		
		StringTokenizer st = new StringTokenizer(link, " ");
		int port = Integer.parseInt(st.nextToken());
		int zone = (port%2 != 0)?(port+1)/2:port/2;
		// Output type changes only switch the zone's link type: dual for DUAL DVI or DUAL SCALER,
		// single for anything else.
		if(link.contains("DUAL DVI") || link.contains("DUAL SCALER")) 
			pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 1428, "output "+zone+" dual");
		else
			pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 1428, "output "+zone+" single");
		
	}


    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // Nothing is handled before start() or while a refresh has cleared fActionEnabled.
        // Branches match on the action command and each returns, except that PresetLoadBtn
        // rewrites cmd so the preview branch at the end runs.
        if (!fActionEnabled) {
            return;
        }

        if (cmd.equals("_advstgbtnactstrinput_") || cmd.equals("_advstgbtnactstroutput")) {
            // Show the Advanced Settings Frame for the input or the output group.
            //
            frameAdvSettings.setGroupSelection(cmd.equals("_advstgbtnactstrinput_"));
            // The frame opens at frameMorton's lower right corner.
            frameAdvSettings.setLocation(frameMorton.getX() + frameMorton.getWidth() + 5, frameMorton.getY() + frameMorton.getHeight());
            frameAdvSettings.setVisible(true);
            frameAdvSettings.setExtendedState(Frame.NORMAL);
            return;
        } else if (cmd.equals(btnHotPlugAll.getActionCommand())) {
            // Send the hot plug command to all inputs.
            //
            pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 1422, "ALL");
            return;
        } else if (cmd.equals("_htpl_actstr_")) {
            // Each per-input hot-plug button carries its 1-based input number as its component
            // name.
            int iInputTerminal = Integer.parseInt(((JButton) e.getSource()).getName());

            pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, iInputTerminal, 1422, null);
            return;
        } else if (cmd.equals(btnTglHotPlugEnable.getActionCommand())) {
            // The toggle enables Apply to all and the per-input hot-plug buttons together.
            boolean enableFlag = btnTglHotPlugEnable.isSelected();

            // Enable or disable button for the hot plug enable mode of the matrix action.
            btnHotPlugAll.setEnabled(enableFlag);
            InputStatePanel.EnableHotPlugButtons(enableFlag);

            pCmdDispatcher.updateInputStatusIndicators();
            return;
        } else if (cmd.equals(btnScalerAudio.getActionCommand())) {

            // The shared button's text, set by initSwitch, decides which frame opens; the audio
            // frame is first set up for the selected output number with its leading space trimmed.
            if (btnScalerAudio.getText().equalsIgnoreCase("Scaler")) {
                frameScaler.setVisible(true);
                frameScaler.setExtendedState(Frame.NORMAL);
                frameScaler.setLocation(frameMorton.getX() + frameMorton.getWidth() + 10, frameMorton.getY() );
            } else {
                String outputnum = (String) comboOutputNum.getSelectedItem();

                outputnum = RgbUtils.trimSpaces(outputnum);
                frameAudio.initControls(Integer.parseInt(outputnum));

                frameAudio.setVisible(true);
                frameAudio.setExtendedState(Frame.NORMAL);
                frameAudio.setLocation(frameMorton.getX() + frameMorton.getWidth() + 10, frameMorton.getY());
            }
            return;

        } else if (cmd.equals(btnOutputTiming.getActionCommand())) {
            frameOutputTiming.setVisible(true);
            frameOutputTiming.setExtendedState(Frame.NORMAL);
            frameOutputTiming.setLocation(frameMorton.getX() + frameMorton.getWidth() + 10, frameMorton.getY());
            return;
        } else if (cmd.equals(btnInputTiming.getActionCommand())) {
            frameInputTiming.setVisible(true);
            frameInputTiming.setExtendedState(Frame.NORMAL);
            frameInputTiming.setLocation(frameMorton.getX() + frameMorton.getWidth() + 10, frameMorton.getY());
            return;
        } else if (cmd.equals(chkBxFullMatrix.getActionCommand())) {

            // Toggling full matrix rebuilds the layout from the card masks, then initSwitch
            // refreshes the per-port controls against the new combo lists.
            StringTokenizer st = new StringTokenizer(pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_CARD_LAYOUT"), " ");

            int numInputs = Integer.parseInt(st.nextToken());
            int numOutputs = Integer.parseInt(st.nextToken());

            // Do Morton Layout for the Dialog
            //
            DoMortonLayout(chkBxFullMatrix.isSelected(), numInputs, numOutputs);

            // Finally Validate the Change
            //
            frameMorton.validate();
            initSwitch(pSwitchCmdManager);
            return;

        } else if (cmd.equals(comboInputSrc.getActionCommand())) {
            // Combo-driven type changes build the same "port type" string that the type selector
            // buttons send.
            SetInputType(((String) comboInputNum.getSelectedItem()).trim() + " " + comboInputSrc.getSelectedItem());
            return;
        } else if (cmd.equals("_intypslactsr_")) {
            // Type selector buttons fire with their "port type" string as the event source.
            SetInputType((String) e.getSource());
            return;
        } else if (cmd.equals("_outtypslactsr_")) {
            // Before a dual scaler is set, the output (first token minus 1, 0-based) is checked
            // against outputs reserved by a wall, and a reserved one is refused.
            pSwitchCmdManager.ReadSwitchProperties();
            String newType = (String) e.getSource();
            if (!RgbUtils.isNull(newType) && omniDataManager != null && newType.contains("DUAL SCALER")) {
                int  outputIndex = Integer.parseInt(RgbUtils.getParmN(newType, 0)) - 1;
                if (omniDataManager.isOutputReserved(outputIndex)) {
                    JOptionPane.showMessageDialog(null, "This scaler is reserved for use in a wall definition.", "Scaler Reserved ", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            SetOutputType((String) e.getSource());
            return;
        } else if (cmd.equals(comboOutputSrc.getActionCommand())) {
            SetOutputType(((String) comboOutputNum.getSelectedItem()).trim() + " " + comboOutputSrc.getSelectedItem());
            return;
        } else if (cmd.equals(btnAssignRuler.getActionCommand()) && pRoutingRuler != null) {

            // The ruler dialog repeats until cancelled. Each result lists the input first and its
            // outputs after it; each output is routed with 1401 without a re-read, then one NORMAL
            // dispatch re-reads everything.
            while (true) {
                // Invoke the Routing Ruler and get the selected Input and Output(s)
                //
                int iRouting[] = pRoutingRuler.ShowRulerDialog(frameMorton, -1, null);

                if (iRouting == null)
                    break; // The ruler was not set. Stop the loop.
                else if (iRouting.length > 1 && iRouting[0] > 0) {
                    for (int i = 1; i < iRouting.length; i++) {
                        // Send Route Output Command
                        //
                        pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, iRouting[i], 1401, iRouting[0]);
                    }
                    // Flush the Changes
                    //
                    pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, 0, 0, null);
                }
            }

            // Set the focus back on Main Panel
            //
            frameMorton.requestFocus();
            return;
        } else if (cmd.equals(btnOutpApplyAll.getActionCommand())) {

            // Applies the output EDID entry and mode to every output; each command re-reads the
            // switch.
            for (int i = 1; i <= matrixOutputSize; i++) {
                SelectOutputEDIDFixedEntry(i);
                SetOutputEDIDMode(i);
            }
            return;
        } else if (cmd.equals(btnInputApplyAll.getActionCommand())) {

            // Input apply-all uses zone -2 (NO_REINIT), so no re-read runs between ports.
            for (int i = 1; i <= matrixInputSize; i++) {
                SetInputEDIDMode(i, -2);
                SelectInputEDIDFixedEntry(i, -2);
                SetInputEDIDPriorityRule(i, -2);
            }
            return;
        } else if (cmd.equals(chkBxEcho.getActionCommand())) {

            // 413 is "echo", sent as a Boolean; 412 below is "baud", sent as the selected text.
            pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 413, new Boolean(chkBxEcho.isSelected()));
            return;

        } else if (cmd.equals(comboBaudRate.getActionCommand())) {
            pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 412, comboBaudRate.getSelectedItem());
            return;
        } else if (cmd.equals(comboOutputEDIDList.getActionCommand())) {

            SelectOutputEDIDFixedEntry(comboOutputNum.getSelectedIndex() + 1);
            return;

        } else if (cmd.equals(rbtnOutputEDIDPassThru.getActionCommand())) {
            // The output EDID radio pair sends PASS when pass-through is selected, EMU otherwise.
            String sValue = "EMU";

            if (rbtnOutputEDIDPassThru.isSelected()) {
                sValue = "PASS";
            }

            pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, comboOutputNum.getSelectedIndex() + 1, 1414, sValue);
            return;
        } else if (cmd.equals(chkBxPriLowRes.getActionCommand())) {

            SetInputEDIDPriorityRule(comboInputNum.getSelectedIndex() + 1, -1);
            return;

        } else if (cmd.equals(comboInputEDIDList.getActionCommand())) {
            SelectInputEDIDFixedEntry(comboInputNum.getSelectedIndex() + 1, -1);
            return;
        } else if (cmd.equals(rbtnInputEDIDDirect.getActionCommand())) {

            SetInputEDIDMode(comboInputNum.getSelectedIndex() + 1, -1);
            return;

        } else if (cmd.equals(btnNetSettingsCancel.getActionCommand())) {
            InitNetworkSettings(pSwitchCmdManager);
            btnNetSettingsApply.setEnabled(false);
            return;
        } else if (cmd.equals(btnNetSettingsApply.getActionCommand())) {
            // Validation tries each value on the unit and sets the old one back; only when all
            // four pass are they sent, host name first and gateway last with a re-read, followed
            // by the reboot warning.
            if (checkNetworkControls(pSwitchCmdManager)) {
                String hostname = txtFldHostName.getText();
                // An empty host name is sent as two double-quote characters.
                if (hostname.equals("")) {
                    hostname = "\"\"";
                }
                pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, -1, 408, hostname);
                pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, -1, 605, txtFldIPAddress.getText());
                pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NO_REINIT, -1, 606, txtFldSubnetMask.getText());
                pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, -1, 607, txtFldGateWay.getText());
                // Show the user the System Reboot Dialog.
                //
                SystemRebootDialog(this);
            }
            return;
        } else if (cmd.equals(chkBxPresetBuildView.getActionCommand())) {

            // Showing a preset's routing in the save frame opens the matrix if hidden, keeps the
            // live routing in SavedRoutes and draws the selected preset; unticking restores
            // through handlePresetFrame(false).
            if (!frameMatrix.isVisible()) {
                showRoutingMatrix(true);
            }

            if (chkBxPresetBuildView.isSelected()) {
                fPresetMode = true;

                // Get the Existing Routing
                //

                SavedRoutes = getRoutingFromSwitch();

                matrixRouting.setOutputRouting(presetRoutes[comboPresetSave.getSelectedIndex()]);

                borderMatrixMode.setTitle(" Selected Preset Preview ");

            } else {
                handlePresetFrame(false);
            }

            matrixRouting.setPresetPreviewModeEnabled(fPresetMode);

            pnlMatrixLayout.repaint();
            return;
        } else if (cmd.equals(EDIDDelBtn.getActionCommand())) {
            // Delete sends the 0-based entry as the port argument of 1419, while rename (1420)
            // uses the 1-based entry; after either, the lists are reloaded and the same row
            // reselected.
            int entry = comboEDIDMgmtList.getSelectedIndex() + 1;

            // Ask the User For Confirmation
            //
            if (JOptionPane.showConfirmDialog(dlgParent, "Are you sure you want to remove selected entry from the list?",
                    " Delete entry " + entry, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                // Send Delete command to the Switch

                pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, entry - 1, 1419, null);

                InitEDIDLists();
                comboEDIDMgmtList.setSelectedIndex(entry - 1);

                initSwitch(pSwitchCmdManager);
            }
            return;
        } else if (cmd.equals(EDIDRenameBtn.getActionCommand())) {
            int entry = comboEDIDMgmtList.getSelectedIndex() + 1;

            JPanel stackPanel = new JPanel(new BorderLayout());
            TextLimitField txtFldName = new TextLimitField(23);

            stackPanel.add(new JLabel("Enter new name: "), BorderLayout.NORTH);
            stackPanel.add(txtFldName, BorderLayout.SOUTH);

            if (JOptionPane.showConfirmDialog(dlgParent, stackPanel, " Rename entry " + entry, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                String sEntryName = txtFldName.getText();

                if (sEntryName.length() == 0) {
                    sEntryName = "\"\"";
                }

                pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, entry, 1420, sEntryName);

                InitEDIDLists();
                comboEDIDMgmtList.setSelectedIndex(entry - 1);

                initSwitch(pSwitchCmdManager);
            }
            return;

        } else if (cmd.equals(EDIDSaveBtn.getActionCommand())) {
            // Saving over an occupied entry asks first; then 1418 copies the chosen output's
            // display ID into entry - 1 (0-based), and an optional name is set with 1420 on the
            // 1-based entry.
            int entry = comboEDIDMgmtList.getSelectedIndex();
            int outptEDIDNum = comboSaveEDIDOutputNum.getSelectedIndex() + 1;

            if (!comboEDIDMgmtList.IsEntryEmpty(entry)) {
                if (JOptionPane.showConfirmDialog(dlgParent, "Selected entry is not empty. Overwrite?",
                        " Save EDID into the entry " + (entry + 1), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                    frameMorton.requestFocus();
                    return;
                }
            }

            // Do the Actual Save Process
            //
            entry++;

            JPanel stackPanel = new JPanel(new BorderLayout());
            TextLimitField txtFldName = new TextLimitField(23);

            stackPanel.add(new JLabel("Optional custom name can be entered here:          "), BorderLayout.NORTH);
            stackPanel.add(txtFldName, BorderLayout.SOUTH);
            if (JOptionPane.showConfirmDialog(dlgParent, stackPanel, " Save display ID from output " + outptEDIDNum
                    + " into the entry " + entry, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, entry - 1, 1418, String.valueOf(outptEDIDNum));

                // Check if new name is given and set it if any
                //
                String sEntryName = txtFldName.getText();

                if (sEntryName.length() > 0) {
                    pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, entry, 1420, sEntryName);
                }

                InitEDIDLists();
                comboEDIDMgmtList.setSelectedIndex(entry - 1);

                initSwitch(pSwitchCmdManager);
            }

            frameMorton.requestFocus();
            return;
        } else if (cmd.equals(btnPresetSave.getActionCommand())) {
            String msg = "Tried to call actionPerformed() looking for btnPresetSave action listener.";
            new Exception(msg).printStackTrace();
            JOptionPane.showMessageDialog(null, msg, "Something Bad Happened!", JOptionPane.ERROR_MESSAGE);
            return;

        } else if (cmd.equals(btnExitPresetMode.getActionCommand())) {
            framePresetSave.setVisible(false);
            return;

        } else if (cmd.equals(comboPresetSave.getActionCommand()) && chkBxPresetBuildView.isSelected()) {
            // With the routings box ticked, each pick in the save combo redraws that preset's
            // stored routes.
            int preset = comboPresetSave.getSelectedIndex();

            if (preset >= 0) {
                matrixRouting.setOutputRouting(presetRoutes[preset]);
            }
            return;
        } else if (cmd.equals(PresetLoadBtn.getActionCommand())) {
            // Load recalls the preset, unticks the preview box, leaves preview through
            // handlePresetFrame(true) and closes the frame; cmd is then rewritten so the preview
            // branch below runs with the box unticked and puts the matrix back in live mode.
            int presetNum = comboPresetLoad.getSelectedIndex() + 1;

            UndoRoutes = getPresetRoutingFromSwitch(presetNum);

            handlePresetRequest(presetNum, true);

            chkBxPresetPreview.setSelected(false);

            handlePresetFrame(true);

            framePresetLoad.setVisible(false);
            frameMorton.requestFocus();

            // Set the Proper Command Action String
            //
            cmd = chkBxPresetPreview.getActionCommand();
        }

        // Preview on pauses polling, keeps the live routing, draws the selected preset and locks
        // the matrix; preview off resumes polling and re-reads the switch through
        // CurrentWindowChanged.
        if (cmd.equals(chkBxPresetPreview.getActionCommand())) {

            if (!frameMatrix.isVisible()) {
                showRoutingMatrix(true);
            }

            // Perform Preset Preview Process.
            //
            if (chkBxPresetPreview.isSelected()) {
                fUpdateEnabled = false;

                // Show Preset Preview Blues in the Morton Layout
                // Get the Existing Routing
                //

                SavedRoutes = getRoutingFromSwitch();
                matrixRouting.setPresetPreviewModeEnabled(true);
                matrixRouting.setOutputRouting(presetRoutes[comboPresetLoad.getSelectedIndex()]);
                borderMatrixMode.setTitle(" Selected Preset Preview ");
                pnlMatrixLayout.repaint();

                matrixRouting.setMatrixEnabled(false);
            } else {
                fUpdateEnabled = true;
                matrixRouting.setPresetPreviewModeEnabled(false);
                borderMatrixMode.setTitle(" Current Routing ");
                pCmdDispatcher.CurrentWindowChanged(0);
                pnlMatrixLayout.repaint();

                matrixRouting.setMatrixEnabled(true);
            }
        } else if (cmd.equals(comboPresetLoad.getActionCommand())) {
            if (chkBxPresetPreview.isSelected()) {
                matrixRouting.setOutputRouting(presetRoutes[comboPresetLoad.getSelectedIndex()]);
            }
        } else if (cmd.equals(comboInputNum.getActionCommand())) {

            // A name made of two double-quote characters means unnamed and shows as an empty
            // field.
            String sInputName = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT#_NAME", comboInputNum.getSelectedIndex() + 1);

            if (sInputName.equals("\"\"")) {
                sInputName = null;
            }

            txtFldInputName.setText(sInputName);

            initSwitch(pSwitchCmdManager);
        } else if (cmd.equals(comboOutputNum.getActionCommand())) {
            String sOutputName = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_OUTPUT#_NAME", comboOutputNum.getSelectedIndex() + 1);

            if (sOutputName.equals("\"\"")) {
                sOutputName = null;
            }

            txtFldOutputName.setText(sOutputName);

            initSwitch(pSwitchCmdManager);
        } else if (cmd.equals("_actinnmfld_")) {
            // Name fields send their text on Enter; an empty name is sent as two double-quote
            // characters.
            String sName = txtFldInputName.getText();

            if (sName.length() == 0) {
                sName = "\"\"";
            }

            pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, comboInputNum.getSelectedIndex() + 1, 1404, sName);

        } else if (cmd.equals("_actoutnmfld_")) {
            String sName = txtFldOutputName.getText();

            if (sName.length() == 0) {
                sName = "\"\"";
            }

            pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, comboOutputNum.getSelectedIndex() + 1, 1403, sName);
        }
    }


	
	private int[] getRoutingFromSwitch()
	{
		StringTokenizer stResult;
		
		int[] values = null;

		// Returns one input number per output, in the property's order, with as many entries as
		// the property has tokens.
		stResult = new StringTokenizer(
				pSwitchCmdManager.GetSwitchPropertyStr(
				 		"SWITCH_OUTPUT_ROUTNG"), " ");
		values = new int[stResult.countTokens()];

		for (int i = 0; i < values.length; i++)
			values[i] = Integer.parseInt(stResult.nextToken());

		return values;
	}
	
	private int[] getPresetRoutingFromSwitch(int location)
	{
		StringTokenizer stResult;
		
		int[] values = null;
		
		String[] strValues = pSwitchCmdManager.getPresetRoutes();
		
		// location is 1-based; a missing list, a location past its end or an empty entry gives
		// null. Otherwise "2. 1 1 3" gives [1, 1, 3].
		if (RgbUtils.isNull(strValues) || strValues.length < location)
			return null;
		
		if (RgbUtils.isNull(strValues[location - 1]))
			return null;
		
		// the first token is skipped, the rest are the routes
		stResult = new StringTokenizer(strValues[location - 1], " ");
		stResult.nextToken();
		
		values = new int[stResult.countTokens()];

		for (int i = 0; i < values.length; i++)
			values[i] = Integer.parseInt(stResult.nextToken());

		return values;
		
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// CtrTabPane's second tab, index 1, means preset mode.
		fPresetMode = CtrTabPane.getSelectedIndex() == 1;
		ExecutePresetMode();
	}
	
	
	protected void ExecutePresetMode()
	{
		// Leaving preset mode re-reads the switch, drops SavedRoutes and re-enables loading;
		// entering it cancels an active load preview through doClick and draws the build preset if
		// its box is ticked.
		if (!fPresetMode)
		{
			pCmdDispatcher.CurrentWindowChanged(0);
			borderMatrixMode.setTitle(" Current Routing ");
			comboPresetLoad.setEnabled(true);
			chkBxPresetPreview.setEnabled(true);
			PresetLoadBtn.setEnabled(true);
			SavedRoutes  = null;
		}
		else
		{
			if (chkBxPresetPreview.isSelected())
				chkBxPresetPreview.doClick();
			
			if (chkBxPresetBuildView.isSelected())
			{
				matrixRouting.setOutputRouting(presetRoutes[comboPresetSave
						.getSelectedIndex()]);
				
			}
			
			borderMatrixMode.setTitle(" Create Preset ");
			comboPresetLoad.setEnabled(false);
			chkBxPresetPreview.setEnabled(false);
			PresetLoadBtn.setEnabled(false);
		}

		matrixRouting.setPresetPreviewModeEnabled(fPresetMode);
		// Polling runs only outside preset mode.
		fUpdateEnabled = !fPresetMode;
		
		pnlMatrixLayout.repaint();
	}
	
	
	
	@Override
	public void outputRoutingChanged(int out, int in)
	{
		// Outside preset mode edits go to the switch: output 0 means every output, sent as "input
		// ALL" with 1421 ("route") after the current routing is kept for Ctrl+Z; any other output
		// uses 1401.
		if (!fPresetMode)
		{
			String strInput = String.valueOf(in);
			
			if (out == 0)
			{
				String parameters = strInput + " ALL";
				
				UndoRoutes = matrixRouting.getOutputRouting();
				
				pCmdDispatcher.ParameterChanged(
						-1, -1,
						1421, parameters);
			}
			else
			{
				pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL,
						out, 1401, strInput);
			}
		}
		else
		{
			// In preset mode edits only change the drawn routing, so out 0 with in 5 sets every
			// output to 5, and the routings box is cleared.
			chkBxPresetBuildView.setSelected(false);
			
			int[] routes = matrixRouting.getOutputRouting();
			
			if (out == 0)
				for (int i = 0; i <routes.length; i++)
					routes[i] = in;
			else
				routes[out - 1] = in;
			
			matrixRouting.setOutputRouting(routes);
		}
	}
	
	
	@Override
	public void focusGained(FocusEvent arg0)
	{
		// Name fields pause polling while focused so a poll does not overwrite text being typed.
		fUpdateEnabled = false;
	}

	@Override
	public void focusLost(FocusEvent arg0)
	{
		fUpdateEnabled = true;
	}

	
	@Override
	public void outputLineSetEnabled(int lineNum, boolean bEnabled)
	{
		// 1402 is "outen", sent with the enabled state as a Boolean.
		pCmdDispatcher.ParameterChanged(CMD_DISPATCH_NORMAL, 
				lineNum, 1402, new Boolean(bEnabled));
	}


	@Override
	public void removeUpdate(DocumentEvent e)
	{
		EnableApplyBtn();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		EnableApplyBtn();
		
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		EnableApplyBtn();
	}
	
	
	private void EnableApplyBtn()
	{
		// Fills made while fActionEnabled is false leave Apply disabled.
		if (fActionEnabled)
			btnNetSettingsApply.setEnabled(true);
	}
	
	protected void InitNetworkSettings(SwitchCmdManager pSwitchCommands)
	{

		String strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_HOSTNAME");
		
		// A host name of "_none_" is shown as an empty field.
		if (strValue.equals("_none_"))
			strValue = "";
			
		txtFldHostName.setText(strValue);

		strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_IP_ADDRESS");
		
		txtFldIPAddress.setText(strValue);

		strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_SUBNET_MASK");
		
		txtFldSubnetMask.setText(strValue);

		strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_GATEWAY_IP");
		
		txtFldGateWay.setText(strValue);
		
	}
	
	public static Hashtable<Integer, String> CreateSwitcherCmdVector()
	{
		Hashtable<Integer, String> vCmdStrings;
		// Maps the numeric command ids used across this class to command names for TCmdProcessor;
		// the cmdType values passed to ParameterChanged are keys here, such as 1401 for "outsrc".
		vCmdStrings = new Hashtable<Integer, String>();
		
		vCmdStrings.put(Integer.valueOf(1400), "switchprop");
		vCmdStrings.put(Integer.valueOf(439), "sysprop");
		vCmdStrings.put(Integer.valueOf(13), "inprop");
		vCmdStrings.put(Integer.valueOf(400), "outprop");
		vCmdStrings.put(Integer.valueOf(1401), "outsrc");
		vCmdStrings.put(Integer.valueOf(1421), "route");
		vCmdStrings.put(Integer.valueOf(1402), "outen");
		vCmdStrings.put(Integer.valueOf(1404), "namein");
		vCmdStrings.put(Integer.valueOf(1403), "nameout");
		vCmdStrings.put(Integer.valueOf(1405), "switchprstnames");
		vCmdStrings.put(Integer.valueOf(1406), "switchprstroutes");
		vCmdStrings.put(Integer.valueOf(1407), "CONFIRMPSAVEONEOUTPUT");
		vCmdStrings.put(Integer.valueOf(1410), "recallpreset");
		vCmdStrings.put(Integer.valueOf(1409), "namepreset");
		vCmdStrings.put(Integer.valueOf(1408), "CONFIRMPDELONEORALLOUTPUT");
		vCmdStrings.put(Integer.valueOf(1411), "CONFIRMPDELONEPRESETALL");
		vCmdStrings.put(Integer.valueOf(408), "hostname");
		vCmdStrings.put(Integer.valueOf(605), "setipaddr");
		vCmdStrings.put(Integer.valueOf(606), "setipsubnet");
		vCmdStrings.put(Integer.valueOf(607), "setipgw");
		vCmdStrings.put(Integer.valueOf(603), "sysrst");
		vCmdStrings.put(Integer.valueOf(1412), "listedid");
		vCmdStrings.put(Integer.valueOf(1413), "edidmode");
		vCmdStrings.put(Integer.valueOf(1414), "displaymode");
		vCmdStrings.put(Integer.valueOf(1415), "loadfixededid");
		vCmdStrings.put(Integer.valueOf(1416), "loademulateedid");
		vCmdStrings.put(Integer.valueOf(1417), "edidpriority");
		vCmdStrings.put(Integer.valueOf(1418), "CONFIRMEDIDTIMINGSAVE");
		vCmdStrings.put(Integer.valueOf(1419), "CONFIRMEDIDTIMINGDELETE");
		vCmdStrings.put(Integer.valueOf(1420), "nameedid");
		vCmdStrings.put(Integer.valueOf(412), "baud");
		vCmdStrings.put(Integer.valueOf(413), "echo");
		vCmdStrings.put(Integer.valueOf(11), "insrc");
		vCmdStrings.put(Integer.valueOf(33), "ineq");
		vCmdStrings.put(Integer.valueOf(23), "intminad");
		vCmdStrings.put(Integer.valueOf(250), "inphase");
		vCmdStrings.put(Integer.valueOf(1422), "forcehp");
		vCmdStrings.put(Integer.valueOf(1423), "sampleconversion");
		vCmdStrings.put(Integer.valueOf(1424), "datarngex");
		vCmdStrings.put(Integer.valueOf(1425), "colorspace");
		vCmdStrings.put(Integer.valueOf(1426), "exhdcpauth");
		vCmdStrings.put(Integer.valueOf(1428), "linktype");
		vCmdStrings.put(Integer.valueOf(1429), "opsmode");
		vCmdStrings.put(Integer.valueOf(1427), "hdcp");
		vCmdStrings.put(Integer.valueOf(5), "tmlist");
		vCmdStrings.put(Integer.valueOf(602), "tmdel");
		vCmdStrings.put(Integer.valueOf(10), "intm");
		vCmdStrings.put(Integer.valueOf(7), "inname");
		vCmdStrings.put(Integer.valueOf(600), "insave");
		vCmdStrings.put(Integer.valueOf(6), "inload");
		vCmdStrings.put(Integer.valueOf(405), "optm");
		vCmdStrings.put(Integer.valueOf(404), "optmname");
		vCmdStrings.put(Integer.valueOf(403), "optmload");
		vCmdStrings.put(Integer.valueOf(601), "optmsave");
		vCmdStrings.put(Integer.valueOf(1610), "maxnumwinpresets");
		vCmdStrings.put(Integer.valueOf(1611), "savepreset");
		vCmdStrings.put(Integer.valueOf(1800), "displaydefinition");
		vCmdStrings.put(Integer.valueOf(1801), "windowdefinition");
		vCmdStrings.put(Integer.valueOf(1802), "windowroute");
		vCmdStrings.put(Integer.valueOf(1612), "unzoom");
		vCmdStrings.put(Integer.valueOf(1613), "deletepreset");
		vCmdStrings.put(Integer.valueOf(1803), "AudioForceEDID");
		vCmdStrings.put(Integer.valueOf(1804), "AudioanalogStatus");
		vCmdStrings.put(Integer.valueOf(1805), "AudioDeEmpahsis");
		vCmdStrings.put(Integer.valueOf(1806), "AudioLevel");
		vCmdStrings.put(Integer.valueOf(1807), "AudioMono");
		vCmdStrings.put(Integer.valueOf(1808), "AudioMuteAnalog");
		vCmdStrings.put(Integer.valueOf(1809), "AudioMuteVideo");
		vCmdStrings.put(Integer.valueOf(1810), "AudioSwap");
		vCmdStrings.put(Integer.valueOf(1811), "AudioTPG");
		vCmdStrings.put(Integer.valueOf(1812), "AudioOutTM");
		
		return vCmdStrings;
	}
	
	public static String IPAddressParser(String ipAddress)
	{
		String strIpAddress = new String();
		int[] ipAddressBytes = new int[4];
		
		// Needs exactly four parts; each must parse as 0 to 255 and is written back without
		// leading zeros, so a part "010" becomes "10". Any failure returns null.
		String[] strPieces = ipAddress.split("\\x2E");
		
		if (strPieces.length != 4)
			return null;
		
		try
		{
			for (int i = 0; i < 4 ; i++)
			{	
				ipAddressBytes[i] = Integer.parseInt(strPieces[i]);
				
				if (ipAddressBytes[i] < 0 || ipAddressBytes[i] > 255)
					throw new Exception();
				
				strIpAddress += String.valueOf(ipAddressBytes[i]);
				
				if (i < 3)
					strIpAddress += ".";
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return strIpAddress;
	}
	
	protected boolean checkNetworkControls(CmdManager pSwitchCmdManager)
	{
		String strValue = null;
		String strErrStr = null;
		
		strValue = pSwitchCmdManager.
			GetSystemPropertyStr("SYSTEM_HOSTNAME");
		
		// Each field is tried through validateSetting against its current value; the first error
		// shows a message and stops, so later fields are not tried.
		strErrStr = validateSetting(pSwitchCmdManager, 
				408, 
				txtFldHostName.getText(),
				strValue);
		
		if (!RgbUtils.isNull(strErrStr))
		{
			handleError("Invalid Hostname. Must be less than 24 characters, " +
					"cannot contain spaces.");
			return false;
		}
		
	
		strValue = pSwitchCmdManager.GetSystemPropertyStr(
				"SYSTEM_IP_ADDRESS");

			strErrStr = validateSetting(pSwitchCmdManager, 
					605,
					txtFldIPAddress.getText(),
					strValue);
		
		
			if (!RgbUtils.isNull(strErrStr))
			{
				handleError("Invalid System IP Address");
				return false;
			}
		
		strValue = pSwitchCmdManager.GetSystemPropertyStr(
				"SYSTEM_SUBNET_MASK");
		
		strErrStr = validateSetting(pSwitchCmdManager, 
				606,
				txtFldSubnetMask.getText(),
				strValue);
		
		if (!RgbUtils.isNull(strErrStr))
		{
			handleError("Invalid Subnet Mask");
			return false;
		}

		strValue = pSwitchCmdManager.GetSystemPropertyStr(
				"SYSTEM_GATEWAY_IP");
		
		strErrStr = validateSetting(pSwitchCmdManager, 
				607,
				txtFldGateWay.getText(),
				strValue);
		
		if (!RgbUtils.isNull(strErrStr))
		{
			handleError("Invalid Gateway Address");
			return false;
		}
		
		return true;
	}
		
	// Tries the new value, then restores the current one; returns the error text, if any
	private String validateSetting(CmdManager pSwitchCmdManager, 
			int controlId, String strValue, String strControlParam )
	{
		String strErrStr = pSwitchCmdManager.SetParam(controlId, strValue);
		
		// The current value is always sent back after the trial; only the reply to the trial
		// decides the result.
		pSwitchCmdManager.SetParam(controlId, strControlParam);
		

		if (RgbUtils.isNull(strErrStr))
			return null;
		else
			return strErrStr;
		
	}
	
	@Override
	public void updateInputStatusIndicators()
	{
		pCmdDispatcher.updateInputStatusIndicators();
	}
	
	private void handleError(String Message)
	{
		JOptionPane.showMessageDialog(dlgParent,
				Message, " Error ", JOptionPane.ERROR_MESSAGE);
		
		frameMorton.requestFocus();
	}
	
	
	private void handleOutputRouting(String strValue)
	{
		StringTokenizer stResult = new StringTokenizer(strValue, " ");
		// Needs at least matrixOutputSize tokens; fewer throws NoSuchElementException, which
		// initSwitch's catch reports.
		int[] values = new int[matrixOutputSize];

		for (int j = 0; j < values.length; j++)
		{
			values[j] = Integer.parseInt(stResult.nextToken());
		}

		matrixRouting.setOutputRouting(values);
	}


  public void initSwitch(SwitchCmdManager pSwitch) {
    // Both flags are saved and cleared so neither polling nor actionPerformed reacts to the
    // controls set below, and restored at the end even when parsing fails; a failure stops the
    // refresh at that point.
    boolean savedUpdateEnabled = fUpdateEnabled;
    fUpdateEnabled = false;
    boolean savedActionEnabled = fActionEnabled;
    fActionEnabled = false;

    try {

      updateInputStatusIndicators();

      pSwitch.ReadAllProperties();

      // In preset mode the drawn routing is a preset, so the live routing is not loaded over it.
      if(fPresetMode == false)
      {
    	  handleOutputRouting(pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_ROUTNG"));

      }

      // Parse input port types and initialize InputTypeSelector.
      int[] inputTypes = new int[matrixInputSize];
      int[] outputTypes = new int[matrixOutputSize];
      String inputPortTypeStr = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_PORT_TYPES");
      if( RgbUtils.isNull(appletPropertyInputPortStr) == false  )
    	  inputPortTypeStr = appletPropertyInputPortStr;

      StringTokenizer inputType = new StringTokenizer(inputPortTypeStr," ");
      int inputTypeD2 = 0;
      // The input mask is rebuilt from scratch: every second D2 port clears its bit, so types "D2
      // D2 D2 D2 R R" clear bits 1 and 3 and hide ports 2 and 4. The pairing counter runs over all
      // D2 ports in order.
      inputLineDisableMask = 0xFFFFFFFF;
      for(int n = 0; n < inputTypes.length; n++) {
        String strInputType="";
		// A missing token leaves an empty type, which falls through to the card-type check.
		try {
			strInputType = inputType.nextToken();
		} catch (Exception e) {
			System.out.println("Exception when getting next token");
		}
        if (strInputType.equalsIgnoreCase("HD"))
          inputTypes[n] = PortTypeSelector.HDSDI_SKIN;
        else if (strInputType.equalsIgnoreCase("F"))
          inputTypes[n] = PortTypeSelector.FIBER_SKIN;
        else if (strInputType.equalsIgnoreCase("R"))
          inputTypes[n] = PortTypeSelector.RGB_SKIN;
        else if (strInputType.equalsIgnoreCase("Y"))
          inputTypes[n] = PortTypeSelector.YPBPR_SKIN;
        else if (strInputType.equalsIgnoreCase("D2")) {
          inputTypes[n] = PortTypeSelector.DUAL_DVI_SKIN;
          // Every second dual-link port is disabled in the mask
          if (inputTypeD2 != 0)
            inputLineDisableMask &= ~(1<<n);
          inputTypeD2 = (inputTypeD2 == 0) ? 1 : 0;
        }
        else if (inCardTypes[n] == 14)
          inputTypes[n] = PortTypeSelector.CAT_SKIN;
        else
          inputTypes[n] = PortTypeSelector.DVI_SKIN;
      }

      matrixRouting.setOutputStatus(getOutPutStatus(pSwitch));

      // One cable-equalizer value per input; the selected input's value sets the slider.
      inputType = new StringTokenizer(pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_CABLE_EQ")," ");
      int inputCableEq[] = new int[matrixInputSize];
      for(int n = 0; n < inputCableEq.length; n++) {
        inputCableEq[n] = Integer.parseInt(inputType.nextToken());
      }

      int selInputIndex = comboInputNum.getSelectedIndex();
      if(selInputIndex < 0) selInputIndex = 0;

      if (EQSlider == null) initEQSlider();
      SetEqSliderPosition(inputCableEq[selInputIndex]);

      // Parse output port types and initialize OutputTypeSelector
      String outputPortTypeStr = pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_PORT_TYPES");
      if( RgbUtils.isNull(appletPropertyOutputPortStr) == false  )
    	  outputPortTypeStr = appletPropertyOutputPortStr;

      StringTokenizer outputType = new StringTokenizer(outputPortTypeStr," ");
      int outputTypeD2 = 0;
      // D2 and S2 outputs share one pairing counter, so "S2 S2 D2 D2" clears bits 1 and 3.
      outputLineDisableMask = 0xFFFFFFFF;
      for(int n = 0; n < matrixOutputSize; n++) {
        String strOutputType = outputType.nextToken();
        if (strOutputType.equalsIgnoreCase("D2")) {
          outputTypes[n] = PortTypeSelector.DUAL_DVI_SKIN;
          if (outputTypeD2 != 0)
            outputLineDisableMask &= ~(1<<n);
          outputTypeD2 = (outputTypeD2 == 0) ? 1 : 0;
        }
        else if (strOutputType.equalsIgnoreCase("S2")) {
          outputTypes[n] = PortTypeSelector.DUAL_SCALER_SKIN;
          if (outputTypeD2 != 0)
            outputLineDisableMask &= ~(1<<n);
          outputTypeD2 = (outputTypeD2 == 0) ? 1 : 0;
        }
        else if (strOutputType.equalsIgnoreCase("F"))
          outputTypes[n] = PortTypeSelector.FIBER_SKIN;
        else if (strOutputType.equalsIgnoreCase("S"))
          outputTypes[n] = PortTypeSelector.SCALER_SKIN;
        else
          switch (outCardTypes[n]) {
          // For output card 10 the switch is asked per port whether audio is present, which picks
          // the audio or HDMI skin.
          case 10:
            if (isAudioPresent(n+1))
              outputTypes[n] = PortTypeSelector.AUDIO_SKIN;
            else
              outputTypes[n] = PortTypeSelector.HDMI_SKIN;
            break;
          case 11:
            outputTypes[n] = PortTypeSelector.CAT_SKIN;
            break;
          default:
            outputTypes[n] = PortTypeSelector.DVI_SKIN;
          }
      }


      setOutputNames(pSwitch);

      StringTokenizer cardLayout = new StringTokenizer(pSwitch.GetSwitchPropertyStr("SWITCH_CARD_LAYOUT")," ");
      int rows = Integer.parseInt(cardLayout.nextToken());
      int cols = Integer.parseInt(cardLayout.nextToken());
      boolean fullMatrix = chkBxFullMatrix.isSelected();
      // The layout is rebuilt with the masks just computed, so the second port of each dual pair
      // drops out of the combos and matrix.
      DoMortonLayout(fullMatrix, rows, cols);

      // Port controls are only set up when not in work from home mode
      if(appletPropertyWorkFromHome == 0)
      {
	      InputTypeSelector.SetPortType(inputTypes);
	      matrixRouting.setRoutingType(inputTypes);

	      String strInputTypes[] = InputTypeSelector.GetAvailablePortTypes(comboInputNum.getSelectedIndex()+1);
	      if (strInputTypes != null) comboInputSrc.setModel(new DefaultComboBoxModel(strInputTypes));
	      int inpIndex = comboInputNum.getSelectedIndex();
	      String sselInputType = InputTypeSelector.GetCurrentPortType(inpIndex+1);
	      comboInputSrc.setSelectedItem(sselInputType);
	      // Input timing is offered only for RGB and YPBPR sources; HDSDI, FIBER and HDBT inputs
	      // also hide the equalizer.
	      btnInputTiming.setEnabled(sselInputType.contains("RGB") || sselInputType.contains("YPBPR"));

	      boolean isNotTimed = (sselInputType.contains("HDSDI") || sselInputType.contains("FIBER") || sselInputType.contains("HDBT"));

	      pnlEqSlider.setVisible(!isNotTimed); // slider is hidden on HDSDI, FIBER and HDBT inputs
	      // Parse input phase and set phase of a single input depending on the type of the port
	      inputType = new StringTokenizer(pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_PHASE")," ");
	      int inputPhase[] = new int[matrixInputSize];
	      for(int n = 0; n < inputPhase.length; n++) {
	        inputPhase[n] = Integer.parseInt(inputType.nextToken());
	      }

	      if (frameInputTiming != null) {
	        // The input timing frame is hidden when the new selection disables its button.
	        frameInputTiming.InitControls(pSwitch, inpIndex+1, sselInputType, inputPhase[inpIndex]);
	        if (!btnInputTiming.isEnabled() && frameInputTiming.isVisible()) frameInputTiming.setVisible(false);
	      }

	      int selOutputIndex = comboOutputNum.getSelectedIndex();
	      OutputTypeSelector.SetPortType(outputTypes);

	      String strOutputTypes[] = OutputTypeSelector.GetAvailablePortTypes(selOutputIndex+1);
	      if (strOutputTypes != null) comboOutputSrc.setModel(new DefaultComboBoxModel(strOutputTypes));
	      String sselOutputType = OutputTypeSelector.GetCurrentPortType(selOutputIndex+1);
	      comboOutputSrc.setSelectedItem(sselOutputType);
	      // Scaler types enable both the shared button and Output Timing; audio enables only the
	      // shared button, relabeled Audio; any other type hides the scaler and timing frames.
	      boolean isScaler = sselOutputType.equals("SCALER") || sselOutputType.equals("DUAL SCALER");
	      boolean isAudio = sselOutputType.equals("AUDIO");
	      btnScalerAudio.setEnabled(isScaler || isAudio);
	      btnOutputTiming.setEnabled(isScaler);

	      if (isScaler) {
	        btnScalerAudio.setText("Scaler");
	        frameScaler.InitControls(pSwitch, selOutputIndex+1);
	        frameOutputTiming.InitControls(pSwitch, selOutputIndex+1);
	      } else {
	        frameScaler.setVisible(false);
	        frameOutputTiming.setVisible(false);
	      }

	      if (isAudio) {
	        btnScalerAudio.setText("Audio");
	      }

	      if (frameAdvSettings != null) frameAdvSettings.initControls();

	      // Read input names from the switch
	      for(int n = 0; n < matrixInputSize; n++) {
	    	  // Every input name goes to the matrix and the ruler; unnamed inputs pass null.
	    	  String strInputName = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT#_NAME", n+1);
	        if(strInputName.equals("\"\"")) strInputName = null;
	        matrixRouting.setInputName(n+1, strInputName);
	        if (pRoutingRuler != null) pRoutingRuler.SetInputName(n+1, strInputName);
	      }

	      // Read only one selected output name and show it in the txtFldOutputName
	      // Also read only one selected input name and show it in the txtFldInputName
	      String strInputName = pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT#_NAME", selOutputIndex+1);
	      if(strInputName.equals("\"\"")) strInputName = "";
	      txtFldOutputName.setText(strInputName);

	      strInputName = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT#_NAME", inpIndex+1);
	      if(strInputName.equals("\"\"")) strInputName = "";
	      txtFldInputName.setText(strInputName);

	      // Input EDID mode combo
	      String indexedInputEdidModeStr = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_EDID_MODE");

	      StringTokenizer edidModeTokenizer = new StringTokenizer(indexedInputEdidModeStr," ");
	      // Each per-port property is a space-separated list, and the seek loop reads inpIndex + 1
	      // tokens, keeping the selected port's token: index 2 reads three and keeps the third.
	      // With no selection the loop does not run and the variable keeps its starting value.
	      String selectedEdidMode = strInputName;
	      int seek = inpIndex+1;
	      while(seek-- > 0)
	        selectedEdidMode = edidModeTokenizer.nextToken();

	      // D selects dynamic and F fixed input EDID mode.
	      rbtnInputEDIDDirect.setSelected(selectedEdidMode.equals("D"));
	      rbtnInputEDIDFixed.setSelected(selectedEdidMode.equals("F"));

	      String indexedFixedEdidType = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_FIXED_EDID");
	      StringTokenizer edidListTokenizer = new StringTokenizer(indexedFixedEdidType," ");
	      String selectedEdidType = selectedEdidMode;
	      seek = inpIndex+1;
	      while(seek-- > 0)
	        selectedEdidType = edidListTokenizer.nextToken();

	      int  edidIndex = Integer.parseInt(selectedEdidType);
	      // Fixed EDID 0 means Default: the Default entry is inserted and selected; otherwise it
	      // is removed and entry n sits at position n - 1.
	      if(edidIndex == 0)
	      {
	        // Add "Default" EDID item to the combo box
	        comboInputEDIDList.InsertDefEntry();
	        comboInputEDIDList.setSelectedIndex(0);
	      }
	      else
	      {
	        // Remove "Default" EDID item from the combo box
	        comboInputEDIDList.RemoveDefEntry();
	        comboInputEDIDList.setSelectedIndex(edidIndex -1);
	      }

	      // Read input EDID Priority from the switch
	      String indexedLowResPriorityStr = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_EDID_PRIORITY");

	      StringTokenizer lowResPriorityTokenizer = new StringTokenizer(indexedLowResPriorityStr," ");
	      String selectedStringVal = selectedEdidType;
	      seek = comboInputNum.getSelectedIndex()+1;
	      while(seek-- > 0)
	        selectedStringVal = lowResPriorityTokenizer.nextToken();

	      // R selects lowest-resolution and N lowest-number priority.
	      chkBxPriLowRes.setSelected(selectedStringVal.equals("R"));
	      chkBxPriLowestNum.setSelected(selectedStringVal.equals("N"));

	      // HDSDI inputs disable EDID assignment; otherwise the priority boxes are enabled only
	      // with the Dynamic radio selected.
	      boolean notSdi = !(sselInputType.contains("HDSDI"));
	      SetInputEDIDAssignmentEnabled(notSdi);

	      if (notSdi) {
	    	  chkBxPriLowRes.setEnabled(rbtnInputEDIDDirect.isSelected());
	    	  chkBxPriLowestNum.setEnabled(rbtnInputEDIDDirect.isSelected());
	      }

	      // Output EDID Mode
	      String indexedOutputEdidModeStr = pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_EDID_MODE");

	      edidModeTokenizer = new StringTokenizer(indexedOutputEdidModeStr," ");
	      selectedEdidMode = selectedStringVal;
	      seek = comboOutputNum.getSelectedIndex()+1;
	      while(seek-- > 0)
	        selectedEdidMode = edidModeTokenizer.nextToken();

	      // P selects pass-through and E emulated output EDID mode.
	      rbtnOutputEDIDPassThru.setSelected(selectedEdidMode.equals("P"));
	      rbtnOutputEDIDEmulated.setSelected(selectedEdidMode.equals("E"));

	      //_________________________________________
	      // Check for Emulated EDID
	      String indexedEmulEdidType = pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_EMUL_EDID");
	      edidListTokenizer = new StringTokenizer(indexedEmulEdidType," ");
	      selectedEdidType = selectedEdidMode;
	      seek = comboOutputNum.getSelectedIndex()+1;
	      while(seek-- > 0)
	        selectedEdidType = edidListTokenizer.nextToken();

	      int  emEdidIndex = Integer.parseInt(selectedEdidType);

	      if(emEdidIndex == 0)
	      {
	        // Add "Default" EDID item to the combo box
	        comboOutputEDIDList.InsertDefEntry();
	      }
	      else
	      {
	        // Remove "Default" EDID item from the combo box
	        comboOutputEDIDList.RemoveDefEntry();
	      }

	      // As in the input list, index 0 selects the Default entry at list position 0.
	      comboOutputEDIDList.setSelectedIndex(emEdidIndex == 0 ? 0 : emEdidIndex -1);
      }

      // Read system related properties

      comboBaudRate.setSelectedItem(pSwitch.GetSystemPropertyStr("SERIAL_PORT_1_BAUD_RATE"));
      // Baud is selected by its text and echo is ticked only for the exact value ON; these run
      // even in work-from-home mode.
      chkBxEcho.setSelected(pSwitch.GetSystemPropertyStr("SERIAL_PORT_1_ECHO").equals("ON"));


    }
    catch (Exception e)
    {
    	System.out.println("Parameter initialization has failed, reason: "+e.getMessage());
    	e.printStackTrace();
    }

    fActionEnabled = savedActionEnabled;

    fUpdateEnabled = savedUpdateEnabled;

  }

  public boolean isAudioPresent(int outNum)
  {
      // 1812 is "AudioOutTM"; a reply with more than one element counts as audio present.
      String[] rslt = pSwitchCmdManager.SetParamArray(1812, Integer.toString(outNum));

      if(RgbUtils.isNull(rslt) == false && rslt.length > 1)
      {
      	return true;
      }
      else
      {
    	  return false;
      }
  }

  private int[] getOutPutStatus(SwitchCmdManager pSwitch)
  {
	    // Read output status from the switch
	    StringTokenizer outputStatus = new StringTokenizer(pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_STATUS")," ");
	    int status[] = new int[matrixOutputSize];

	    for(int n = 0; n < status.length; n++)
	    {
		        status[n] = Integer.parseInt(outputStatus.nextToken());
	    }

        return status;
  }

  public void setOutputNames()
  {
	  setOutputNames(pSwitchCmdManager);
  }

  public void setOutputNames(SwitchCmdManager pSwitch)
  {
	  int outStatus[] = getOutPutStatus(pSwitch);

	    // Read output names, preferring the ones from omniDataManager
	    for(int n = 0; n < outStatus.length; n++)
	    {
	    	String strOutputName = null;

	    	// A wall-assigned name from the data manager wins over the switch name and zeroes that
	    	// output's status, so the ruler gets false for it.
	    	if(omniDataManager != null)
	    	{
	    		strOutputName = omniDataManager.getOutputName(n+1);
	    		if(RgbUtils.isNull(strOutputName) == false)
	    			outStatus[n] = 0;
	    	}

	    	if(RgbUtils.isNull(strOutputName) == true)
	    	{
		    	// Otherwise the switch name is used, where two double-quote characters mean
		    	// unnamed.
		    	strOutputName = pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT#_NAME", n+1);

		        if(strOutputName.equals("\"\"")) strOutputName = null;
	    	}

	        matrixRouting.setOutputName(n+1, strOutputName);
	        if (pRoutingRuler != null) pRoutingRuler.SetOutputName(n+1, strOutputName, outStatus[n] != 0);
	    }
  }

  //Stop method
  @Override
public void stop()
  {
  }

  //Destroy method
  @Override
public void destroy()
  {

  }

  //Get Applet information
  @Override
public String getAppletInfo()
  {
    return "Applet Information";
  }

  //Get parameter info
  @Override
public String[][] getParameterInfo()
  {
    return null;
  }

  /**
   * This renderer adds the functionality to
   * add separator lines to the combo boxes.
   * Each item is either a preset string or field string
   */
  public class ComboSeparatorsRenderer implements ListCellRenderer
  {
      private ListCellRenderer delegate;

      private JPanel separatorPanel = new JPanel(new BorderLayout());
      private JSeparator separator = new JSeparator();

      public ComboSeparatorsRenderer( ListCellRenderer renderer )
      {
          delegate = renderer;
      }

      @Override
    public Component getListCellRendererComponent(
                        JList list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus
      )
      {
          JLabel label = (JLabel)delegate.getListCellRendererComponent(
                      list, value, index, isSelected, cellHasFocus);

          // The first getWinNumPresets() items are window presets, drawn bold and blue.
          if(index < getWinNumPresets())
          {
	          // Make presets be printed blue
	          label.setFont(new Font("Arial", Font.BOLD, 12));
	          label.setForeground(Color.BLUE);
          }

          /*
           *  Return the regular renderer is separator should not be used
           */
          if (index == -1 || ! addSeparatorAfter(list, value, index) )
              return label;

          /*
           *  Use a BorderLayout to add the regular renderer and the separator
           */
          separatorPanel.removeAll();
          // The one panel is reused on every call, because a combo paints its cells one at a time
          // with the returned component.
          separatorPanel.add(label, BorderLayout.CENTER);
          separatorPanel.add(separator, BorderLayout.SOUTH);

          return separatorPanel;
      }

      /*
       *  Override this method to add a separator line after the item.
       *  Return true if the item has the separator, false otherwise.
       */
      protected boolean addSeparatorAfter(JList list, Object value, int index)
      {

          boolean isSeparatorDiff;
          String comboEntry = (String) value;
          // The separator follows the item that starts with the window preset count and a dot, "8.
          // " with 8 window presets, dividing window presets from routing-only ones.
          String compareString = Integer.toString(getWinNumPresets()) +". ";
          isSeparatorDiff = comboEntry.startsWith(compareString);
          return isSeparatorDiff;

      }
  }


	class CmdDispatcher implements ParameterChangeListener, ActionListener {
		/**
		 * Poll period in milliseconds, used unless PollingRefreshPeriod is nonzero.
		 */
		private static final int CMD_REFRESH_PERIOD = 3500;
		Timer CmdRefreshTimer;
		SwitchCmdManager pCmdManager, pRfrCmdManager;
		long PropCheckSum;

		CmdDispatcher(SwitchCmdManager pCmdm) {
			int refr_period = CMD_REFRESH_PERIOD;
			if (appletPropertyRefreshPeriod != 0)
				refr_period = appletPropertyRefreshPeriod;
			CmdRefreshTimer = new Timer(refr_period, this);
			pCmdManager = pCmdm;
			// Polling reads through a second SwitchCmdManager on the same processor, so polled
			// values land in pRfrCmdManager while commands use pCmdManager.
			pRfrCmdManager = new SwitchCmdManager(pCmdManager.GetCmdProcessor());// For refreshing other properties
			// Polling starts enabled; the timer itself is started at the end of init.
			fUpdateEnabled = true;
		}

		// --- class CmdDispatcher: ActionListener ----------------------
		@Override
		public void actionPerformed(ActionEvent e) {
			// While polling is paused only the input status is refreshed; otherwise the terminal
			// log is muted, the layout rebuilt and initSwitch run on the polling manager.
			if (appletPropertyFNoPolling)
				return;
			if (!fUpdateEnabled) {
				updateInputStatusIndicators();
			} else {// Polling:
				if (appletPropertyFShowPollingMsg)
					System.out.println("> > > > > POLLING! < < < < <");
				boolean fLogEnabled = false;
				if (frameCmdTerminal != null) {
					fLogEnabled = frameCmdTerminal.IsLogPipeEnabled();
					frameCmdTerminal.SetLogPipeEnabled(false);// Disable logging
				}
				doMortonLayout();
				initSwitch(pRfrCmdManager);
				updateInputStatusIndicators(); // Recover possibly cleared input status indication
				if (frameCmdTerminal != null)
					frameCmdTerminal.SetLogPipeEnabled(fLogEnabled);
			}
		}

		public void updateInputStatusIndicators() {
			if (InputStatePanel == null)
				return;
			// Update input status indication
			StringTokenizer tokenizer = new StringTokenizer(pRfrCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_STATUS"), " ");
			// Missing statuses copy the last one reported: "1 0 1" for 6 inputs gives [1, 0, 1, 1,
			// 1, 1], while no tokens leaves every status at 0.
			int totalInputStatusTokens = tokenizer.countTokens();
			int[] InputStatus = new int[matrixInputSize];
			for (int i = 0; i < totalInputStatusTokens && i < InputStatus.length; i++) {
				InputStatus[i] = Integer.parseInt(tokenizer.nextToken());
			}

			// Fewer status items than inputs: fill the rest with the last reported one
			if (totalInputStatusTokens > 0 && totalInputStatusTokens < matrixInputSize) {
				int fill = InputStatus[totalInputStatusTokens - 1];// Use the last one to fill
				for (int j = totalInputStatusTokens; j < InputStatus.length; j++)
					InputStatus[j] = fill;
			}
			InputStatePanel.SetInputStatus(InputStatus);
		}

		// --- class CmdDispatcher: ParameterChangeListener -------------
		@Override
		public String ParameterChanged(int idx, int out, int cmdType, Object value) {
			// The sync service id only sets fUpdateEnabled and sends nothing.
			if (cmdType == SERVICE_SET_SYNC_ENABLE_STATUS) {
				fUpdateEnabled = (Boolean) value;
				return null;
			}
			boolean fLastUpdtEnabledState = fUpdateEnabled;
			fUpdateEnabled = false;// Disable refresh polling while in command processing.
			String rmsg = null;
			// A non-negative out is passed as the command's port or index argument; a negative one
			// sends the command without it.
			if (out >= 0) {
				rmsg = pCmdManager.SetParam(cmdType, out, SwitchCmdManager.TCmdArgumentParser(value));
			} else {
				rmsg = pCmdManager.SetParam(cmdType, SwitchCmdManager.TCmdArgumentParser(value));
			}
			// After sending, NORMAL re-reads everything and refreshes the UI, REFRESH_SWITCH
			// re-reads switch properties only, and any other mode does neither; the previous
			// polling state is restored before the reply is returned.
			if (idx == CMD_DISPATCH_NORMAL) {
				pSwitchCmdManager.ReadAllProperties(); // This covers possible property change
				initSwitch(pSwitchCmdManager);
			} else if (idx == CMD_DISPATCH_REFRESH_SWITCH) {
				pSwitchCmdManager.ReadSwitchProperties();
			}
			updateInputStatusIndicators(); // Recover possibly cleared input status indication
			fUpdateEnabled = fLastUpdtEnabledState;
			return rmsg;
		}

		/**
		 * The window index is not used; the call re-reads the unit and refreshes the UI with
		 * polling paused.
		 */
		public void CurrentWindowChanged(int wi) {
			boolean fUpdtEnaStateStored = fUpdateEnabled;
			fUpdateEnabled = false;

			pSwitchCmdManager.ReadAllProperties();
			initSwitch(pSwitchCmdManager);

			fUpdateEnabled = fUpdtEnaStateStored;// Restore property as it was before
		}
	}

	/**
	 * Keyboard shortcuts (very limited-featured)
	 */
	class MainKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			int keycode = e.getKeyCode();
			if (e.isControlDown()) {
				switch (keycode) {

				// CTRL+Z restores the most recent routing:
				case KeyEvent.VK_Z:
					// Ctrl+Z sends the saved routing output by output with NO_REINIT, using NORMAL
					// at output matrixOutputSize so one re-read follows; the buffer is then
					// cleared, so there is a single undo level.
					if (UndoRoutes != null) {
						matrixRouting.setOutputRouting(UndoRoutes);
						for (int i = 1; i <= UndoRoutes.length; i++) {
							int idx = CMD_DISPATCH_NO_REINIT;
							if (i == matrixOutputSize)
								idx = CMD_DISPATCH_NORMAL;
							pCmdDispatcher.ParameterChanged(idx, i, 1401, String.valueOf(UndoRoutes[i - 1]));
						}
						UndoRoutes = null;
					}
					break;
				}
			}
		}
	}
}

package com.renberen.wcp.dviswitch;

import com.renberen.gmodules.CSliderEventListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * JApplet is Serializable and this class declares no serialVersionUID, so the missing-ID warning
 * is silenced here.
 */
@SuppressWarnings("serial")
public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener
{
	/**
	 * A public static final String initialised from a literal is a compile-time constant, so other
	 * classes copy its value when compiled. After changing it, recompile every class that reads
	 * it.
	 */
	public static final String WCP_VERSION="4.3.1";
	String DbgHost=null;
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
	/**
	 * Swing renders a label beginning with <html> as HTML. The br tag splits it over two lines,
	 * with the second line in gray.
	 */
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



	/**
	 * The \n characters give the blank lines between sentences in the dialog text.
	 */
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
	 * These lists hold a single entry, "1", so the combo boxes built from them start with one
	 * choice.
	 */
	private static final String[] VALUES_DISPLAY_TYPE = {"1"};
	private static final String[] VALUES_WALL_IDS = {"1"};
	/**
	 * Thirty-two one-based output numbers as strings. Index i holds the text of i + 1, so index 0
	 * is "1" and index 31 is "32".
	 */
	private static final String[] VALUES_OUTPUTS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
		"17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32"};
	/**
	 * The array position of each mode is meaningful, because VALUE_SCALING_FILL refers to it by
	 * index.
	 */
	private static final String[] VALUES_SCALING_FW = {"bypass", "max_vert", "max_horiz", "fill"};
	/**
	 * Index of "fill" in VALUES_SCALING_FW (0 bypass, 1 max_vert, 2 max_horiz, 3 fill). Reordering
	 * that array silently changes what this value selects. Dependents inline it like WCP_VERSION.
	 */
	public static final int VALUE_SCALING_FILL = 3;
	/**
	 * Action command strings are compared as plain text by the one ActionListener. Each must stay
	 * distinct from every other command this class receives.
	 */
	private static final String ACTION_CMD_ADV_SETTING_INPUT = "_advstgbtnactstrinput_";
	private static final String ACTION_CMD_ADV_SETTING_OUTPUT = "_advstgbtnactstroutput";
	private Dimension DIM_WALL_CANVAS = new Dimension(200, 370);
	private Dimension DIM_WINDOW_LAYOUT_CANVAS = new Dimension(200, 220);

	/**
	 * Consecutive zero-based tab positions, 0 through 6. They are public compile-time constants,
	 * so other classes inline them.
	 */
	public static final int TAB_INDEX_SYSTEM = 0;
	public static final int TAB_INDEX_INPUT = 1;
	public static final int TAB_INDEX_OUTPUT = 2;
	public static final int TAB_INDEX_DISPLAY_DEF = 3;
	public static final int TAB_INDEX_WALL_DEF = 4;
	public static final int TAB_INDEX_WINDOW_DEF = 5;
	public static final int TAB_INDEX_PRESET = 6;
	/**
	 * Starts at 0, the same value as TAB_INDEX_SYSTEM.
	 */
	private int previousTab = 0;
	JButton btnTerminal;
	/**
	 * The raw JComboBox constructor gives an unchecked conversion. The items are Strings because
	 * the source arrays are String[].
	 */
	JComboBox<String> comboDispType = new JComboBox(VALUES_DISPLAY_TYPE);
	JComboBox<String> comboDispTiming = new JComboBox();
	/**
	 * Sizes start at 500 and may range from 0 to 32767, step 1. 32767 is the largest signed 16-bit
	 * value.
	 */
	JSpinner spnrHorizontal = new JSpinner(new SpinnerNumberModel(500, 0, 32767, 1));
	JSpinner spnrVertical = new JSpinner(new SpinnerNumberModel(500, 0, 32767, 1));
	/**
	 * Bezel widths start at 0 and span the full signed 16-bit range, -32768 to 32767, so negative
	 * entries are accepted.
	 */
	JSpinner spnrBezelTop = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	JSpinner spnrBezelLeft = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	JSpinner spnrBezelRight = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	JSpinner spnrBezelBottom = new JSpinner(new SpinnerNumberModel(0, -32768, 32767, 1));
	JButton btnDispDefUpdate = new JButton(LBL_BUTTON_UPDATE);
	Vector<JCheckBox> vectorChkBxRoutingMatix = new Vector<JCheckBox>();
	JComboBox<String> comboWCfgWallNum = new JComboBox();
	JComboBox<String> comboWCfgDisplayType = new JComboBox(VALUES_WALL_IDS);
	JComboBox<String> comboWCfgStartingOutput = new JComboBox();
	String prevValueWCfgStartOutStr = "";
	/**
	 * These models stay null until assigned. Until then the rows and columns spinners use the
	 * default model JSpinner creates.
	 */
	SpinnerNumberModel spnrNumModelWCfgRows = null;
	SpinnerNumberModel spnrNumModelWCfgCols = null;
	JSpinner spnrWCfgRows = new JSpinner();
	/**
	 * Holds the OmniDataManager.UNINITIALIZED marker until a rows value has been recorded.
	 */
	int prevValueWCfgRows = OmniDataManager.UNINITIALIZED;
	JSpinner spnrWCfgCols = new JSpinner();
	int prevValueWCfgCols = OmniDataManager.UNINITIALIZED;
	Dimension dimWallCanvas = new Dimension(200, 350);
	Dimension dimWindowCanvas = new Dimension(200, 70);
	WallCanvas wallCanvas = null;
	WallCanvas windowCanvas = null;
	JButton btnWallDefDelete = new JButton(LBL_BUTTON_DELETE);
	JButton btnWallDefNew = new JButton(LBL_BUTTON_NEW);
	JComboBox<String> comboWLOWallDefNum = new JComboBox(VALUES_WALL_IDS);
	JComboBox<String> comboWLOWindowNum = new JComboBox(VALUES_WALL_IDS);
	JComboBox<String> comboWLOStartingOutput = new JComboBox();
	String prevValueWLOStartOutStr = "";
	JComboBox<String> comboWLOInput = null;
	SpinnerNumberModel spnrNumModelWLORows = null;
	SpinnerNumberModel spnrNumModelWLOCols = null;
	JSpinner spnrWLORows = new JSpinner();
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
	JLabel lblPSetTabCurrentPreset = new JLabel("");
	OmniDataManager omniDataManager = null;
	private boolean fUpdatingWLORowColSpinners = false;
        private boolean fUpdatesDisabled = false;
	private boolean fActnLstnrsEnabled = true;
	private boolean fPresetDirty = false;
	private WallDefItem currWDI = null;
	private WindowDefItem currWNDI = null;
	/**
	 * Static, so this value is shared by every instance of this class loaded by the same class
	 * loader, not held per applet.
	 */
	private static SysInfoItem sysInfoObj = null;
	private boolean fIgnoreTabChange = false;
	/**
	 * The applet properties below are static too. A second instance in the same class loader sees,
	 * and overwrites, the same values.
	 */
	private static String appletPropertyModel = null;
	private static String appletPropertyIP = null;
	public static String appletPropertyMaxOutputs = null;
	/**
	 * Starts at 0. Any other value must be set explicitly.
	 */
	public static int appletPropertyWorkFromHome = 0;
	public static String appletPropertyInputPortStr = null;
	public static String appletPropertyOutputPortStr = null;
	public static String appletPropertyInputCardStr = null;
	public static String appletPropertyOutputCardStr = null;
	public static boolean appletPropertyFVerbose = false;
	public static boolean appletPropertyFNoPolling = false;
	public static boolean appletPropertyFShowPollingMsg = false;
	public static int appletPropertyRefreshPeriod = 0;
        /**
         * RGB (0, 0, 164), a dark blue. Public and mutable-free, since Color objects are
         * immutable.
         */
        public static final Color FLabelColor = new Color(0,0,164);

	private static final String INPUT_NAMEBOX_ACTRSTR="_actinnmfld_";
	private static final String OUTPUT_NAMEBOX_ACTRSTR="_actoutnmfld_";
	private static final String INPUT_TYPE_SEL_ACTSTR="_intypslactsr_";
	private static final String OUTPUT_TYPE_SEL_ACTSTR="_outtypslactsr_";
	/**
	 * Offered baud rates, in ascending order.
	 */
	private final String BaudRateBoxItems []={"9600","19200","38400","57600","115200"};

	/**
	 * The three dispatch modes are the distinct negative values -1, -2 and -3. The service code
	 * below is a separate positive value.
	 */
	public static final int CMD_DISPATCH_NORMAL=-1;  //normal operation
	public static final int CMD_DISPATCH_NO_REINIT=-2;
	public static final int CMD_DISPATCH_REFRESH_SWITCH=-3;
	public static final int SERVICE_SET_SYNC_ENABLE_STATUS=10000;

	/**
	 * Nine file names at indices 0 to 8. Inserting or removing an entry shifts every later index.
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
	 * Eleven file names at indices 0 to 10. As with the matrix icons, position in the array is the
	 * index, so the order must be kept.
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
	public RoutingMatrix matrixRouting;
	private TitledBorder borderMatrixMode;
	private boolean fUpdateEnabled;
	/**
	 * By default the reconfiguration warning is shown and the change is applied.
	 */
	private boolean fSupressWallReconfigWarning = false;
	private boolean fApplyWallReconfig = true;
	/**
	 * Built with the label text only, so the box starts unchecked.
	 */
	private JCheckBox chkBxSupressWarnWallReconfig = new JCheckBox(LBL_DO_NOT_SHOW_WARNING_WALL_RECONFIG);
	SwitchCmdManager pSwitchCmdManager;
	CmdDispatcher pCmdDispatcher;
}

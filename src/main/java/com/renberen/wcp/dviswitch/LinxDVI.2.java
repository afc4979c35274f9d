package com.renberen.wcp.dviswitch;

import com.renberen.cmdproc.SimTerminal;
import com.renberen.gmodules.CJSlider;
import com.renberen.gmodules.CSliderEventListener;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * Applet for the DVI switch matrix. It acts as its own listener for matrix changes, buttons, tab
 * and slider changes, text edits and focus, so each handler receives events from many sources.
 */
public final class LinxDVI
	extends JApplet implements MatrixChangeListener,	ActionListener, ChangeListener, DocumentListener,
				CSliderEventListener, FocusListener {
  //video/control matrix size
  protected int matrixInputSize;
	protected int matrixOutputSize;
	// 2D array: 1st dimension - preset id, 2nd dimension - output port
	private int [][] presetRoutes;
	private boolean fActionEnabled=false;
  private int [] SavedRoutes;
  //Buffer used to store routes, so user can undo routing
  private int [] UndoRoutes;
  //Buffer used to preserve the source types
  private int [] InputPortTypeBuf;
  private int [] OutputPortTypeBuf;
  SimTerminal frameCmdTerminal;
  Component dlgParent;
  //Information which depends only on model type
  SwitcherProductConfiguration pProdConfig;
  private int [] inCardTypes;
  private int [] outCardTypes;

  private int inputLineDisableMask;
  private int outputLineDisableMask;

  /**
   * Must stay declared above chkBxBaudRate, which reads it in its initializer; the list order is
   * the combo's index order, so index 0 is "9600".
   */
  private final String [] BaudRateBoxItems
	  = {"9600","19200","38400","57600","115200"};
  private int numMaxWinPresets=-1;
  // Tabbed pane that takes focus before switching tabs
  class OmniWallTabbedPane extends JTabbedPane
  {
    /**
     * Switching tabs first moves focus onto the main tab pane, so a field on the tab being left
     * loses focus before the new tab is shown.
     */
    @Override
    public void setSelectedIndex(int index)
    {
        // This always targets the paneMainTabbed field, not this instance, so that field must be
        // assigned before any tab is selected.
        paneMainTabbed.requestFocus();
        super.setSelectedIndex(index);
    }
  }
//====================in out port selection button======================
  JButton btnInputTiming = new JButton("Input Timing");
  JButton btnOutputTiming = new JButton("Output Timing");
  JButton btnInputAdvancedSettings;
  JButton btnOutputAdvancedSettings;
  JButton btnScalerAudio = new JButton("Scaler");
  JButton btnPanAndZoom = new JButton("Pan and Zoom");
  PanAndZoomControlFrame frameWinCtrl;
  public static final int INPWIN_CTR_FRAME = 201;
  JButton btnAssignRuler;
  JButton btnHotPlugAll;
  JToggleButton btnTglHotPlugEnable;
  InputTimingFrame frameInputTiming=null;
  OutputTimingFrame frameOutputTiming=null;
  ScalerSetupFrame frameScaler = null;
  AdvSettingsFrame frameAdvSettings=null;
  AudioSetupFrame frameAudio = null;
//==============Main Frame======================================

  CJSlider EQSlider;
  JLabel lblAuto = new JLabel("Auto");
  JLabel lblOff = new JLabel("Off");
  JLabel lblMin = new JLabel("Min");
  JLabel lblMax = new JLabel("Max");
  JPanel pnlEqSlider = new JPanel(new GridBagLayout());

  JFrame framePresetLoad;

  JFrame framePresetSave;
  JPanel pnlWallReconfig = null;
  JPanel CenterPanel;
  JPanel MostUpperPanel;
  JPanel TypeContPanel;
  JPanel StatePanelCont;
  JPanel OutputsGapPanel = new JPanel();
  /**
   * The spaces between letters spread the horizontal caption across the input columns.
   */
  JLabel InputsLabel = new JLabel("I  N  P  U  T  S", SwingConstants.CENTER);
  /**
   * The HTML line breaks stack one letter per line so the caption runs vertically beside the
   * output rows; 0 is SwingConstants.CENTER.
   */
  JLabel OutputsLabel = new JLabel("<html>O<br>U<br>T<br>P<br>U<br>T<br>S</html>", 0);
  JPanel pnlMatrix = new JPanel();
  JFrame frameMatrix = new JFrame();
  JFrame frameMorton = new JFrame();
  //=============TAB holding Control Panel and System Panel========================

  OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();
  //=============panel containing all Matrix control panels========================
  JPanel pnlMatrixLayout = new JPanel(new GridBagLayout());

  JPanel ControlPanelContainer = new JPanel();
  JPanel pnlSavePreset = new JPanel();

//  ===============System Panel===========================
  JPanel SystemPanelContainer = new JPanel(new GridBagLayout());
  RoutingRuler pRoutingRuler = null;
  JPanel pnlEDIDMgmt = new JPanel();
//  ============== Configuration Panel===========================
  JPanel InputConfigPanel = new JPanel();
  JTabbedPane CtrTabPane = new JTabbedPane();
  JTextField txtFldInputName = new JTextField();
  JTextField txtFldOutputName = new JTextField();

  /**
   * Shared preferred size for the input and output selector combo boxes, 75 by 21 pixels.
   */
  Dimension dimIOComboBoxes = new Dimension(75, 21);
//================= save\recall preset tab=============================
  ModSelIndComboBox comboInputNum;
  ModSelIndComboBox comboOutputNum;
  ModSelIndComboBox comboSaveEDIDOutputNum;

  JComboBox comboPresetLoad = new JComboBox<>();
  JLabel[] lblRecallPresetArray;
  JLabel[] lblSavePresetArray;
  JCheckBox chkBxPresetPreview;
 //==========================control tab
  JComboBox comboInputSrc = new JComboBox<>();
  JComboBox comboOutputSrc = new JComboBox<>();
  JButton PresetLoadBtn;
  private boolean fPresetMode;
  InputTerminalStatusPanel InputStatePanel;
  PortTypeSelector InputTypeSelector;
  PortTypeSelector OutputTypeSelector;
  JPanel InputTypeSelButtonPanel;
  Box OutputTypeSelButtonPanel;
//=======================network settings dialog
  JButton btnNetSettingsApply = new JButton("Apply");
  JButton btnNetSettingsCancel = new JButton("Cancel");
  JTextField txtFldHostName = new JTextField();
  JTextField txtFldSubnetMask = new JTextField();
  JTextField txtFldGateWay = new JTextField();
  JTextField txtFldIPAddress = new JTextField();
//===================Recall Preset Frame EDID controls============
  JComboBox comboPresetSave = new JComboBox<>();
  JButton btnPresetSave = new JButton();
  JPanel pnlPresetSaveInner = new JPanel();
  JCheckBox chkBxPresetBuildView = new JCheckBox();
  JComboBox chkBxBaudRate = new JComboBox<>(BaudRateBoxItems);
  JCheckBox chkBxEcho = new JCheckBox();
  JPanel pnlInputEDID = new JPanel();
  JPanel pnlEDIDSelection = new JPanel(new GridBagLayout());
  JLabel lblOutputEDIDDisplay = new JLabel();
  JPanel pnlEDIDCapture = new JPanel();
  JLabel EDIDListDispIDLabel = new JLabel();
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

}

package com.renberen.wcp.dviswitch;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import javax.swing.BorderFactory;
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
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

@SuppressWarnings({"unchecked", "serial", "rawtypes"})
public final class LinxDVI extends JApplet implements MatrixChangeListener,
                                                      ActionListener,
                                                      ChangeListener,
                                                      DocumentListener,
                                                      CSliderEventListener,
                                                      FocusListener
{
    
    // This stays null unless the non-1 ProductID branch of jbInit builds it, so code that reads it
    // must allow for null.
    JComboBox<String>  comboWLOInput                 = null;
    
    // When set, tab changes are not forwarded to changeTabListener().
    //
    private boolean    fIgnoreTabChange              = false;

    // The colour is dark blue (0, 0, 164) and is used for the "Current" EDID labels.
    public  static final Color FLabelColor           = new Color(0, 0, 164);
    
    private TitledBorder borderMatrixMode              = null;
    // This mirrors chkBxSupressWarnWallReconfig and is updated only from that box's action
    // listener.
    private boolean    fSupressWallReconfigWarning = false;
    private JCheckBox  chkBxSupressWarnWallReconfig = new JCheckBox("Do not show this warning again.");
    SwitcherProductConfiguration pProdConfig;
    
    JButton      btnInputAdvancedSettings;
    
    JFrame       framePresetLoad = null;
    JFrame       framePresetSave = null;
    
    JPanel       pnlWallReconfig = null;
    
    JPanel       pnlMatrix         = new JPanel();   // RoutingMatrix container.
    JPanel	     pnlMatrixLayout   = new JPanel(new GridBagLayout());
    
    JFrame       frameMatrix     = new JFrame();
    JFrame       frameMorton     = new JFrame();
    
    OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();
    
    JPanel ControlPanelContainer = new JPanel();
    JPanel pnlSavePreset         = new JPanel();
    JPanel pnlEDIDMgmt           = new JPanel();
    
    JPanel InputConfigPanel      = new JPanel();
    JTabbedPane CtrTabPane       = new JTabbedPane();
    
	Dimension dimIOComboBoxes = new Dimension(75, 21);
	
    ModSelIndComboBox  comboInputNum;
    ModSelIndComboBox  comboOutputNum;
    
    ModSelIndComboBox  comboSaveEDIDOutputNum;
    
    
    JComboBox comboPresetLoad    = new JComboBox();
    
    JCheckBox chkBxPresetPreview;
    
    JComboBox comboInputSrc        = new JComboBox();
    JComboBox comboOutputSrc       = new JComboBox();
    
    JButton   btnInputTiming       = new JButton("Input Timing");
    JButton   btnOutputTiming      = new JButton("Output Timing");
    JButton   btnScalerAudio       = new JButton("Scaler");
    
    JButton   PresetLoadBtn;
    
    JButton   btnNetSettingsApply  = new JButton("Apply");
    JButton   btnNetSettingsCancel = new JButton("Cancel");
    
    JTextField txtFldHostName    = new JTextField();
    JTextField txtFldSubnetMask  = new JTextField();
    JTextField txtFldGateWay     = new JTextField();
    JTextField txtFldIPAddress   = new JTextField();
    
    JComboBox comboPresetSave = new JComboBox();
    JButton   btnPresetSave   = new JButton();
  
    JPanel    pnlPresetSaveInner = new JPanel();
    
    JCheckBox   chkBxPresetBuildView = new JCheckBox();
    JCheckBox   chkBxEcho            = new JCheckBox();

    JPanel      pnlInputEDID      = new JPanel();
    JPanel      pnlEDIDSelection  = new JPanel(new GridBagLayout());
    JLabel      lblOutputEDIDDisplay    = new JLabel();
   
    JPanel      pnlEDIDCapture    = new JPanel();
    JLabel      EDIDListDispIDLabel      = new JLabel();
    
    JButton     EDIDSaveBtn      = new JButton();
    JButton     EDIDRenameBtn    = new JButton();
    JButton     EDIDDelBtn       = new JButton();
  
    JRadioButton    rbtnInputEDIDDirect      = new JRadioButton();
    JRadioButton    rbtnInputEDIDFixed       = new JRadioButton();
    JCheckBox       PRILowResRbtn            = new JCheckBox();
    JCheckBox       PRILowestNumRbtn         = new JCheckBox();
    JRadioButton    rbtnOutputEDIDPassThru   = new JRadioButton();
    JRadioButton    rbtnOutputEDIDEmulated   = new JRadioButton();
    
    ButtonGroup  btnGrpEDIDInputMode;
    ButtonGroup  EDIDPriBtnGroup;
    ButtonGroup  EDIDOutModeBtnGroup;
    
    EDIDListBox  comboInputEDIDList;
    EDIDListBox comboOutputEDIDList;  
    EDIDListBox comboEDIDMgmtList;
    
    JPanel      pnlEDIDSelectDisplay = new JPanel();
    JLabel      lblOutput        = new JLabel();
    JLabel      lblEDIDMgmtListDispID  = new JLabel();
    JButton    btnInputApplyAll = new JButton();
    JButton    btnOutpApplyAll  = new JButton();
   
    JPanel       pnlConfigMain  = new JPanel();
    JCheckBox    chkBxFullMatrix        = new JCheckBox();
    JButton      btnExitPresetMode      = new JButton();
    JPanel       pnlPresetSave          = new JPanel();

    // Builds and lays out all panels. Before this runs, comboInputNum, comboOutputNum,
    // comboSaveEDIDOutputNum, the three ButtonGroups, the three EDIDListBox fields,
    // btnInputAdvancedSettings and pProdConfig must already be assigned, since none is created
    // here and each is dereferenced or added below. A NumberFormatException from the default-route
    // parse also leaves through the throws clause.
    private void jbInit() throws Exception
    {
        comboInputSrc.setMaximumSize(dimIOComboBoxes);
        comboInputSrc.setPreferredSize(dimIOComboBoxes);
              
        comboOutputSrc.setMaximumSize(dimIOComboBoxes);
        comboOutputSrc.setPreferredSize(dimIOComboBoxes);
        
        // This replaces the button made in the field declaration, so the listener and command
        // below attach only to this new instance.
        btnScalerAudio               = new JButton("Scaler");
   
        // Dispatch button event
        btnScalerAudio.addActionListener(this);
        // actionPerformed on this class tells the buttons apart by these command strings, so any
        // change to a string has to be matched where the commands are compared.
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
        // Bevel type 0 is BevelBorder.RAISED: white highlights with grey shadows.
        pnlMatrix.setBorder(
                BorderFactory.createBevelBorder(
                    0, Color.white, Color.white, new Color(103, 101, 98), 
                    new Color(148, 145, 140)
                    )
        );
        chkBxPresetPreview   = new JCheckBox("Preview preset's routing");
        PresetLoadBtn        = new JButton();
        
        // borderMatrixMode is still null here unless it was assigned earlier, and a null border
        // draws no border.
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
       
        // The output number combo takes the input combo's preferred size for minimum, maximum and
        // preferred, so the two render at the same width.
        comboOutputNum.setMinimumSize(comboInputNum.getPreferredSize());
        comboOutputNum.setMaximumSize(comboInputNum.getPreferredSize());
        comboOutputNum.setPreferredSize(comboInputNum.getPreferredSize());
        
        chkBxEcho.setText("Echo On");
        TitledBorder outputLabel = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                           new Color(148,
                                                                     145,
                                                                     140)),
                                    " Outputs ");
        outputLabel.setTitleColor(RoutingMatrix.OUTPUT_NAME_COLOR);
       
        pnlInputEDID.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), " EDID Assignment "));
        pnlInputEDID.setLayout(new GridBagLayout());
        
        rbtnInputEDIDDirect.setText("Dynamic:");
        rbtnInputEDIDFixed.setText("Fixed:");
        
        PRILowResRbtn.setText("Lowest Resolution");
        PRILowestNumRbtn.setText("Lowest Number");
        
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
        // A 10 pixel horizontal gap with no vertical gap keeps the Save button centred without
        // adding height.
        pnlPresetSave.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

        pnlMatrix.add(pnlMatrixLayout, BorderLayout.CENTER);
        
        // Each pair below shares a group, so selecting Dynamic clears Fixed and selecting Pass
        // Through clears Emulated.
        btnGrpEDIDInputMode.add(rbtnInputEDIDDirect);
        btnGrpEDIDInputMode.add(rbtnInputEDIDFixed);
        
        // The ButtonGroup makes these two JCheckBoxes mutually exclusive, so at most one priority
        // is selected even though they are drawn as check boxes.
        EDIDPriBtnGroup.add(PRILowResRbtn);
        EDIDPriBtnGroup.add(PRILowestNumRbtn);
        
        EDIDOutModeBtnGroup.add(rbtnOutputEDIDPassThru);
        EDIDOutModeBtnGroup.add(rbtnOutputEDIDEmulated);
      
      framePresetSave = createMortonFrame(" Save Window Preset ", pnlSavePreset, null);    
 
        PresetLoadBtn.setText("Load");
        
        JPanel pnlPresetToLoad = new JPanel(new GridBagLayout());
        pnlPresetToLoad.setBorder(new CompoundBorder(new TitledBorder(" Recall Preset "),new EmptyBorder(5, 5, 5, 5)));
        // The recall dialog stacks the list, the preview box and the Load button in rows 0 to 2 of
        // a single column.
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
        
        txtFldGateWay.getDocument().addDocumentListener(this);
        txtFldIPAddress.getDocument().addDocumentListener(this);
        txtFldSubnetMask.getDocument().addDocumentListener(this);
        txtFldHostName.getDocument().addDocumentListener(this);
        
        btnNetSettingsApply.addActionListener(this);
        // The network Apply and Cancel buttons also report through actionPerformed, by these two
        // commands.
        btnNetSettingsApply.setActionCommand("nets_aplbtn");
        // Apply starts disabled. This class is registered above as the DocumentListener for the
        // host name, subnet mask, gateway and IP address fields, so it receives every edit to
        // them.
        btnNetSettingsApply.setEnabled(false);
        btnNetSettingsCancel.addActionListener(this);
        btnNetSettingsCancel.setActionCommand("nets_cnlbtn");

        pnlEDIDSelectDisplay.add(lblOutput,              
                                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                                        GridBagConstraints.NONE, new Insets(5, 8, 19, 0), 0, 0));
        
        // An ipadx of 172 widens the display ID label's minimum by 172 pixels, reserving room for
        // the ID text beside the output combo.
        pnlEDIDSelectDisplay.add(lblEDIDMgmtListDispID, 
                                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 11, 19, 9), 172, 0));

        // Setting minimum and maximum equal to preferred fixes the matrix container at 370 x 400,
        // so layouts neither stretch nor shrink it.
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
       
        // Spanning columns 1 and 2 aligns the EDID list over the two priority boxes in the row
        // below.
        pnlInputEDID.add(comboInputEDIDList, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                          ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlInputEDID.add(rbtnInputEDIDDirect, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
       
        pnlInputEDID.add(PRILowestNumRbtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                          ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
       
        pnlInputEDID.add(PRILowResRbtn, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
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
       
        // Only the config row has weighty 1.0, so it takes all spare height while InputConfigPanel
        // in row 0 stays at its preferred height.
        ControlPanelContainer.add(pnlConfigMain, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
       
        // Equal 50.0 weights split the row between the full-matrix box, anchored north-west, and
        // the advanced-settings button, anchored north-east.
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
        // ProductID 1 places the matrix beside CtrTabPane in one grid: matrix in column 0, tabs in
        // column 1 taking all spare space. Every other product gets separate matrix and tab frames
        // instead.
        if (pProdConfig.ProductID == 1)
        {
            panelControlPanel.setLayout(new GridBagLayout());
            panelControlPanel.add(CtrTabPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 5, 7, 9), 0, 0));
            
            panelControlPanel.add(pnlMatrix, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 8, 7, 5), 0, 0));
      
        }
        else
        {
            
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
            // The JVM version comes from the java.version system property of the running VM.
            JLabel jvmVerLabel = new JLabel("JVM v." + System.getProperty("java.version"));
            jvmVerLabel.setForeground(digitalSwitcherLabel.getForeground());
            box1.add(Box.createHorizontalGlue());
            box1.add(jvmVerLabel);
            box1.add(Box.createHorizontalGlue());
            aboutPnl.add(box1, BorderLayout.SOUTH);
            // Switches to BorderLayout so that the CENTER constraint on the next add is honoured.
            panelControlPanel.setLayout(new BorderLayout());
            panelControlPanel.add(pnlMatrix, BorderLayout.CENTER);
            String[] inputChoices = getInputSelctions();
            comboWLOInput           = new JComboBox<String>(inputChoices);   
            // The default route is set only when there is at least one choice and RgbUtils.isNull
            // does not flag the first one. The first choice must be a decimal integer string,
            // because Integer.parseInt throws on anything else.
            if(inputChoices != null && inputChoices.length > 0 && !RgbUtils.isNull(inputChoices[0]))
            {
                WindowDefItem.setDefaultWinRoute(Integer.parseInt(inputChoices[0]));
            }
            paneMainTabbed.addTab(" System Info ", buildTabInfo());
            
            //*********************************************************************
            //***                                                               ***
            //*** IMPORTANT: Build all tabs before the action listeners are added ***
            //***                                                               ***
            //*********************************************************************
            //
            paneMainTabbed.addTab(" Input Config ", buildTabInputConfig());
            paneMainTabbed.addTab(" Output Config ", buildTabOutputConfig());
            
            if(pProdConfig.IsWallCmdsEnabled())
            {
                boolean isOMNIWALL = isOmniwallModel();
                paneMainTabbed.addTab(" Define Display ", buildTabDefineDisplay());
                paneMainTabbed.addTab(" Wall Config ", buildTabWallConfig());
                paneMainTabbed.addTab(" Window Layout ", buildTabWindowLayout());
                paneMainTabbed.addTab(" Presets ", buildTabPreset());
                // Indices 3 to 6 are the four wall tabs, because System Info, Input Config and
                // Output Config always take indices 0 to 2. Inserting or reordering tabs above
                // shifts these indices, and the wrong tabs would then be enabled.
                paneMainTabbed.setEnabledAt(3, isOMNIWALL);
                paneMainTabbed.setEnabledAt(4, isOMNIWALL);
                paneMainTabbed.setEnabledAt(5, isOMNIWALL);
                paneMainTabbed.setEnabledAt(6, isOMNIWALL);
            }
            
            // The listener is added only after every addTab call. Adding the first tab selects
            // index 0 and fires a change event, and this keeps that event from reaching
            // changeTabListener while the tabs are still being built.
            paneMainTabbed.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent changeEvent)
                {
                    // Code that selects a tab itself can set fIgnoreTabChange first, so its own
                    // selection change is not handled as a user tab switch.
                    if(!fIgnoreTabChange){changeTabListener(changeEvent);}
                }
            });
            
            frameMatrix.setTitle(" Routing Matrix ");
            frameMatrix.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));
            // A component can have only one parent, so adding pnlMatrix to this frame's content
            // pane takes it out of panelControlPanel. After this line the routing matrix is shown
            // only in frameMatrix.
            frameMatrix.getContentPane().add(pnlMatrix, BorderLayout.CENTER);
            frameMatrix.setResizable(true);
            
            frameMorton.setTitle(" " + getModelString() + " ");
            frameMorton.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));
            frameMorton.getContentPane().add(paneMainTabbed, BorderLayout.CENTER);
            // The main tab frame opens at 600 x 600 and stays resizable.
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
        
        // This runs last, after every tab and panel above exists, in line with the rule that all
        // tabs are built before their action listeners are added.
        addOmniWallActionListeners();
    }
}

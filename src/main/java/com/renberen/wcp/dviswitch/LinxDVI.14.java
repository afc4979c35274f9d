package com.renberen.wcp.dviswitch;
import com.renberen.gmodules.CJSlider;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet implements MatrixChangeListener,
	      ActionListener,
	      ChangeListener,
	      DocumentListener,
	      CSliderEventListener,
	      FocusListener
{
  OmniDataManager omniDataManager = null;

  public static int appletPropertyWorkFromHome = 0;
  
  public static String appletPropertyInputPortStr = null;
  public static String appletPropertyOutputPortStr = null;

  // Routing Matrix Panel
  public RoutingMatrix matrixRouting;

  private boolean fUpdateEnabled;

  // Switch's API
  SwitchCmdManager pSwitchCmdManager;
  protected int matrixInputSize;
  protected int matrixOutputSize;

  private boolean fActionEnabled=false;

  private int[] inCardTypes;
  private int[] outCardTypes;

  // Input sources stuff
  private int inputLineDisableMask;
  private int outputLineDisableMask;

  InputTimingFrame frameInputTiming = null;
  OutputTimingFrame frameOutputTiming = null;
  ScalerSetupFrame frameScaler = null;
  AdvSettingsFrame frameAdvSettings = null;

  CJSlider EQSlider;
  JPanel pnlEqSlider = new JPanel(new GridBagLayout());

  // Tabbed panes
  OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();
  RoutingRuler pRoutingRuler = null;
  JTextField txtFldInputName = new JTextField();
  JTextField txtFldOutputName = new JTextField();

  ModSelIndComboBox comboInputNum;
  ModSelIndComboBox comboOutputNum;

  JComboBox comboInputSrc = new JComboBox();
  JComboBox comboOutputSrc = new JComboBox();

  JButton btnInputTiming = new JButton("Input Timing");
  JButton btnOutputTiming = new JButton("Output Timing");
  JButton btnScalerAudio = new JButton("Scaler");

  private boolean fPresetMode;
  PortTypeSelector InputTypeSelector;
  PortTypeSelector OutputTypeSelector;

  JComboBox chkBxBaudRate = new JComboBox(BaudRateBoxItems);
  JCheckBox chkBxEcho = new JCheckBox();

  JRadioButton rbtnInputEDIDDirect = new JRadioButton();
  JRadioButton rbtnInputEDIDFixed = new JRadioButton();
  JCheckBox PRILowResRbtn = new JCheckBox();
  JCheckBox PRILowestNumRbtn = new JCheckBox();
  JRadioButton rbtnOutputEDIDPassThru = new JRadioButton();
  JRadioButton rbtnOutputEDIDEmulated = new JRadioButton();

  EDIDListBox comboInputEDIDList;
  EDIDListBox comboOutputEDIDList;

  JCheckBox  chkBxFullMatrix = new JCheckBox();

  public void initSwitch(SwitchCmdManager pSwitch) {
    // Both flags stay false for the whole refresh so that listeners fired by the setSelected,
    // setModel and setText calls below can tell a programmatic update from a user change. Any
    // Exception is caught below, so the saved values are always put back.
    boolean savedUpdateEnabled = fUpdateEnabled;
    fUpdateEnabled = false;
    boolean savedActionEnabled = fActionEnabled;
    fActionEnabled = false;

    try {

      updateInputStatusIndicators();

      pSwitch.ReadAllProperties();

      if(fPresetMode == false)
      {
    	  handleOutputRouting(pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_ROUTNG"));

      }

      // Parse input port types and initialize InputTypeSelector.
      int[] inputTypes = new int[matrixInputSize];
      int[] outputTypes = new int[matrixOutputSize];
      String inputPortTypeStr = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_PORT_TYPES");
      // A non-null applet property replaces the port type string read from the switch.
      if( RgbUtils.isNull(appletPropertyInputPortStr) == false  )
    	  inputPortTypeStr = appletPropertyInputPortStr;

      StringTokenizer inputType = new StringTokenizer(inputPortTypeStr," ");
      int inputTypeD2 = 0;
      // The mask starts with every bit set, and only dual-link ports clear bits. For the types "D2
      // D2 D2 D2" bits 1 and 3 are cleared, giving 0xFFFFFFF5. Java takes an int shift count mod
      // 32, so only ports 0 to 31 have their own bit.
      inputLineDisableMask = 0xFFFFFFFF;
      for(int n = 0; n < inputTypes.length; n++) {
        String strInputType="";
		// A missing token leaves strInputType empty. The port then falls through to the card-type
		// check and becomes 8 or 1.
		try {
			strInputType = inputType.nextToken();
		} catch (Exception e) {
			System.out.println("Exception when getting next token");
		}
        if (strInputType.equalsIgnoreCase("HD"))
          inputTypes[n] = 4;
        else if (strInputType.equalsIgnoreCase("F"))
          inputTypes[n] = 5;
        else if (strInputType.equalsIgnoreCase("R"))
          inputTypes[n] = 0;
        else if (strInputType.equalsIgnoreCase("Y"))
          inputTypes[n] = 2;
        else if (strInputType.equalsIgnoreCase("D2")) {
          inputTypes[n] = 3;
          // Every second dual-link port is disabled in the mask
          if (inputTypeD2 != 0)
            inputLineDisableMask &= ~(1<<n);
          // The toggle is not reset by other port types, so two D2 ports with a different type
          // between them still count as a pair.
          inputTypeD2 = (inputTypeD2 == 0) ? 1 : 0;
        }
        else if (inCardTypes[n] == 14)
          inputTypes[n] = 8;
        else
          inputTypes[n] = 1;
      }

      matrixRouting.setOutputStatus(getOutPutStatus());

      inputType = new StringTokenizer(pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_CABLE_EQ")," ");
      int inputCableEq[] = new int[matrixInputSize];
      for(int n = 0; n < inputCableEq.length; n++) {
        // A missing or non-numeric token throws, and the outer catch ends the refresh.
        inputCableEq[n] = Integer.parseInt(inputType.nextToken());
      }

      int selInputIndex = comboInputNum.getSelectedIndex();
      // getSelectedIndex returns -1 with no selection, so this falls back to the first input.
      if(selInputIndex < 0) selInputIndex = 0;

      if (EQSlider == null) initEQSlider();
      SetEqSliderPosition(inputCableEq[selInputIndex]);

      // Parse output port types and initialize OutputTypeSelector
      String outputPortTypeStr = pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_PORT_TYPES");
      if( RgbUtils.isNull(appletPropertyOutputPortStr) == false  )
    	  outputPortTypeStr = appletPropertyOutputPortStr;

      StringTokenizer outputType = new StringTokenizer(outputPortTypeStr," ");
      int outputTypeD2 = 0;
      outputLineDisableMask = 0xFFFFFFFF;
      for(int n = 0; n < matrixOutputSize; n++) {
        // Unlike the input loop, a short output list throws here. The outer catch then skips all
        // of the remaining initialization.
        String strOutputType = outputType.nextToken();
        if (strOutputType.equalsIgnoreCase("D2")) {
          outputTypes[n] = 3;
          if (outputTypeD2 != 0)
            outputLineDisableMask &= ~(1<<n);
          outputTypeD2 = (outputTypeD2 == 0) ? 1 : 0;
        }
        else if (strOutputType.equalsIgnoreCase("S2")) {
          outputTypes[n] = 7;
          // S2 shares the D2 toggle, so a D2 followed by an S2 also forms a pair and the S2 bit is
          // cleared.
          if (outputTypeD2 != 0)
            outputLineDisableMask &= ~(1<<n);
          outputTypeD2 = (outputTypeD2 == 0) ? 1 : 0;
        }
        else if (strOutputType.equalsIgnoreCase("F"))
          outputTypes[n] = 5;
        else if (strOutputType.equalsIgnoreCase("S"))
          outputTypes[n] = 6;
        else
          switch (outCardTypes[n]) {
          case 10:
            // The switch is queried once per output, using the 1-based output number.
            if (isAudioPresent(n+1))
              outputTypes[n] = 9;
            else
              outputTypes[n] = 10;
            break;
          case 11:
            outputTypes[n] = 8;
            break;
          default:
            outputTypes[n] = 1;
          }
      }


      setOutputNames();

      StringTokenizer cardLayout = new StringTokenizer(pSwitch.GetSwitchPropertyStr("SWITCH_CARD_LAYOUT")," ");
      int rows = Integer.parseInt(cardLayout.nextToken());
      int cols = Integer.parseInt(cardLayout.nextToken());
      boolean fullMatrix = chkBxFullMatrix.isSelected();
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
	        // This assumes comboInputNum has a selection. At index -1, inputPhase[-1] throws and
	        // the outer catch ends the refresh.
	        frameInputTiming.InitControls(pSwitch, inpIndex+1, sselInputType, inputPhase[inpIndex]);
	        if (!btnInputTiming.isEnabled() && frameInputTiming.isVisible()) frameInputTiming.setVisible(false);
	      }

	      int selOutputIndex = comboOutputNum.getSelectedIndex();
	      OutputTypeSelector.SetPortType(outputTypes);

	      String strOutputTypes[] = OutputTypeSelector.GetAvailablePortTypes(selOutputIndex+1);
	      if (strOutputTypes != null) comboOutputSrc.setModel(new DefaultComboBoxModel(strOutputTypes));
	      String sselOutputType = OutputTypeSelector.GetCurrentPortType(selOutputIndex+1);
	      comboOutputSrc.setSelectedItem(sselOutputType);
	      boolean isScaler = sselOutputType.equals("SCALER") || sselOutputType.equals("DUAL SCALER");
	      boolean isAudio = sselOutputType.equals("AUDIO");
	      btnScalerAudio.setEnabled(isScaler || isAudio);
	      btnOutputTiming.setEnabled(isScaler);

	      if (isScaler) {
	        btnScalerAudio.setText("Scaler");
	        // frameScaler and frameOutputTiming are used without a null check, so both must
	        // already exist whenever port controls are built.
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
	    	  String strInputName = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT#_NAME", n+1);
	        // The switch reports an empty name as two quote characters. The matrix gets null for
	        // it, while the text fields below get an empty string.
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
	      // The starting value is never used when the loop runs. The loop keeps the
	      // (inpIndex+1)-th token, so for inpIndex 2 it reads three tokens and keeps the third.
	      String selectedEdidMode = strInputName;
	      int seek = inpIndex+1;
	      while(seek-- > 0)
	        selectedEdidMode = edidModeTokenizer.nextToken();

	      rbtnInputEDIDDirect.setSelected(selectedEdidMode.equals("D"));
	      rbtnInputEDIDFixed.setSelected(selectedEdidMode.equals("F"));

	      String indexedFixedEdidType = pSwitch.GetSwitchPropertyStr("SWITCH_INPUT_FIXED_EDID");
	      StringTokenizer edidListTokenizer = new StringTokenizer(indexedFixedEdidType," ");
	      String selectedEdidType = selectedEdidMode;
	      seek = inpIndex+1;
	      while(seek-- > 0)
	        selectedEdidType = edidListTokenizer.nextToken();

	      // Index 0 means the Default entry, which is inserted at list position 0. Otherwise
	      // Default is removed and the list is zero-based, so an EDID index of 3 selects position
	      // 2.
	      int  edidIndex = Integer.parseInt(selectedEdidType);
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

	      PRILowResRbtn.setSelected(selectedStringVal.equals("R"));
	      PRILowestNumRbtn.setSelected(selectedStringVal.equals("N"));

	      boolean notSdi = !(sselInputType.contains("HDSDI"));
	      SetInputEDIDAssignmentEnabled(notSdi);

	      if (notSdi) {
	    	  // Priority choices apply only in Direct EDID mode, and the whole EDID block is
	    	  // disabled for HDSDI inputs.
	    	  PRILowResRbtn.setEnabled(rbtnInputEDIDDirect.isSelected());
	    	  PRILowestNumRbtn.setEnabled(rbtnInputEDIDDirect.isSelected());
	      }

	      // Output EDID Mode
	      String indexedOutputEdidModeStr = pSwitch.GetSwitchPropertyStr("SWITCH_OUTPUT_EDID_MODE");

	      edidModeTokenizer = new StringTokenizer(indexedOutputEdidModeStr," ");
	      selectedEdidMode = selectedStringVal;
	      seek = comboOutputNum.getSelectedIndex()+1;
	      while(seek-- > 0)
	        selectedEdidMode = edidModeTokenizer.nextToken();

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

	      // Unlike the input list, index 0 gives setSelectedIndex(-1), which leaves the output
	      // combo with no selection.
	      comboOutputEDIDList.setSelectedIndex(emEdidIndex -1);
      }

      // Read system related properties

      chkBxBaudRate.setSelectedItem(pSwitch.GetSystemPropertyStr("SERIAL_PORT_1_BAUD_RATE"));
      // The echo box is checked only for the exact value "ON".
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

  /**
   * Sends command 1812 for a 1-based output number. The result counts as audio only when more than
   * one element comes back.
   */
  public boolean isAudioPresent(int outNum)
  {
      String[] rslt = pSwitchCmdManager.SetParamArray(1812, Integer.toString(outNum));
      String strAudioPres = null;

      if(RgbUtils.isNull(rslt) == false && rslt.length > 1)
      {
      	return true;
      }
      else
      {
    	  return false;
      }
  }

  /**
   * Expects one integer token per output. Fewer tokens or a non-number throws.
   */
  private int[] getOutPutStatus()
  {
	    // Read output status from the switch
	    StringTokenizer outputStatus = new StringTokenizer(pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_OUTPUT_STATUS")," ");
	    int index[] = new int[matrixOutputSize];

	    for(int n = 0; n < index.length; n++)
	    {
		        index[n] = Integer.parseInt(outputStatus.nextToken());
	    }

        return index;
  }

  /**
   * A name from omniDataManager takes priority over the switch name and forces that output's
   * status to 0.
   */
  public void setOutputNames()
  {
	  int outStatus[] = getOutPutStatus();

	    // Read output names, preferring the ones from omniDataManager
	    for(int n = 0; n < outStatus.length; n++)
	    {
	    	String strOutputName = null;

	    	if(omniDataManager != null)
	    	{
	    		strOutputName = omniDataManager.getOutputName(n+1);
	    		if(RgbUtils.isNull(strOutputName) == false)
	    			outStatus[n] = 0;
	    	}

	    	if(RgbUtils.isNull(strOutputName) == true)
	    	{
		    	strOutputName = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_OUTPUT#_NAME", n+1);

		        if(strOutputName.equals("\"\"")) strOutputName = null;
	    	}

	        matrixRouting.setOutputName(n+1, strOutputName);
	        // The ruler flag is true only for a nonzero switch status on outputs not named by
	        // omniDataManager.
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

  // Tabbed pane that takes the focus before switching tabs
  class OmniWallTabbedPane extends JTabbedPane
  {
    @Override
    public void setSelectedIndex(int index)
    {
      // Focus is requested on the pane before the tab changes, so the component that held focus
      // gets its focus-lost event first.
      paneMainTabbed.requestFocus();
      super.setSelectedIndex(index);
    }
  }// end of OmniWall Tabbed Pane

  // A small class printing timings 64 to 69 in gray
  class TimingCellRenderer extends JLabel implements ListCellRenderer
  {
    public TimingCellRenderer()
    {
      setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList lst,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      Color cellColor = Color.BLACK;
      // The text before the first ':' must be an integer, or NumberFormatException is thrown. For
      // "65: ..." n is 65, and 64 to 69 are drawn gray.
      int n = Integer.parseInt( (new StringTokenizer(value.toString(),":")).nextToken().trim() );
      if(n > 63 && n < 70)
        cellColor = Color.GRAY;
      setText(value.toString());
      setForeground(cellColor);
      return this;
    }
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

          // Entries below the preset count are presets and are drawn bold and blue.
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
          // The separator follows the entry starting with the preset count and ". ". With 3
          // presets that is the entry starting "3. ". Items that are not Strings throw
          // ClassCastException here.
          String compareString = Integer.toString(getWinNumPresets()) +". ";
          isSeparatorDiff = comboEntry.startsWith(compareString);
          return isSeparatorDiff;

      }
  }


}

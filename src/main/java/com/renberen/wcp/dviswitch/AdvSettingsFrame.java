package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Advanced settings of the input or output selected in the main panel's Input #/Output # combo:
 * colour space (1425 colorspace), sample conversion (1423 sampleconversion), output data range
 * (1424 datarngex), input HDCP (1427 hdcp) and the switch-wide extended HDCP authentication (1426
 * exhdcpauth). Every change re-reads the switch properties, and the controls show what the switch
 * reports. fEventsEnabled suppresses handlers while controls are set in code.
 */
public class AdvSettingsFrame extends JFrame implements ActionListener {

	static final long serialVersionUID = 1;
	static final String[] ColorSpaceItems = { "RGB", "YCbCr 4:4:4", "YCbCr 4:2:2" };
	static final String PRM_SWITCH_OUTPUT_DATA_RANGE_EX = "SWITCH_OUTPUT_DATA_RANGE_EX";

	JComboBox ColorSpaceBox = new JComboBox(ColorSpaceItems);
	JCheckBox SamplingChkBx = new JCheckBox("Sample conversion (extended sampling)");
	JCheckBox DataRangeChkBx = new JCheckBox("Extended data range");
	JCheckBox HdcpChkBx = new JCheckBox("HDCP enabled");
	JCheckBox HdcpAuthChkBx = new JCheckBox("Extended HDCP authentication");
	TitledBorder PortBorder = new TitledBorder("");
	LinxDVI pOwner;
	SwitchCmdManager pSwitchCmdMgr;
	ParameterChangeListener PrmCngListener;
	boolean fInputGroup = true;
	boolean fEventsEnabled = false;
	/** 1-based number of the port shown, 0 when the combo has no numeric selection. */
	int PortNum;

	/**
	 * The port is the one selected in the owner's Input #/Output # combo, not in the given models:
	 * the owner replaces those models when its layout changes. The state comes from CmdMgr.
	 */
	AdvSettingsFrame(ComboBoxModel Inputs, ComboBoxModel Outputs, SwitchCmdManager CmdMgr, ParameterChangeListener PC_Listener, LinxDVI Owner) {
		pOwner = Owner;
		pSwitchCmdMgr = CmdMgr; PrmCngListener = PC_Listener;
		setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));

		JCheckBox[] Boxes = { SamplingChkBx, DataRangeChkBx, HdcpChkBx, HdcpAuthChkBx };
		for (JCheckBox Box : Boxes) { Box.addActionListener(this); Box.setFocusable(false); }
		ColorSpaceBox.addActionListener(this);

		JPanel pPort = new JPanel(new GridBagLayout());
		pPort.setBorder(PortBorder);
		pPort.add(new JLabel("Color space:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		pPort.add(ColorSpaceBox, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		for (int i = 0; i < 3; i++)
			pPort.add(Boxes[i], new GridBagConstraints(0, i + 1, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
		JPanel pSystem = new JPanel(new GridBagLayout());
		pSystem.setBorder(new TitledBorder(" Switch "));
		pSystem.add(HdcpAuthChkBx, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));

		JPanel pDisplayPanel = new JPanel(new GridBagLayout());
		pDisplayPanel.add(pPort, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pDisplayPanel.add(pSystem, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		getContentPane().add(pDisplayPanel);
		pack();
		fEventsEnabled = true;
	} // AdvSettingsFrame constructor

	/**
	 * Chooses the group shown (true = inputs, false = outputs) and shows the selected port's
	 * settings from the properties already read.
	 */
	public void setGroupSelection(boolean fInputGroupSel) {
		fInputGroup = fInputGroupSel;
		DataRangeChkBx.setVisible(!fInputGroup); HdcpChkBx.setVisible(fInputGroup);
		initControls();
		pack();
	} // public void setGroupSelection(boolean fInputGroupSel)

	/**
	 * Sends the changed setting: colorspace, sampleconversion and datarngex as "input|output n v",
	 * hdcp as "n v" and exhdcpauth as "v". The -1 re-read refreshes the controls through initSwitch;
	 * initControls runs here again so the reported state is shown in any case.
	 */
	public void actionPerformed(ActionEvent ActEvt) {
		Object Src = ActEvt.getSource();
		String sPort = (fInputGroup ? "input " : "output ") + PortNum + " ";

		if (!fEventsEnabled || (PortNum < 1)) return;
		if (Src == ColorSpaceBox) PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 1425, sPort + ColorSpaceBox.getSelectedIndex());
		else if (Src == SamplingChkBx) PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 1423, sPort + OnOff(SamplingChkBx));
		else if (Src == DataRangeChkBx) PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 1424, sPort + OnOff(DataRangeChkBx));
		else if (Src == HdcpChkBx) PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, PortNum, 1427, String.valueOf(OnOff(HdcpChkBx)));
		else if (Src == HdcpAuthChkBx) PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 1426, String.valueOf(OnOff(HdcpAuthChkBx)));
		initControls();
	} // public void actionPerformed(ActionEvent ActEvt)

	private static int OnOff(JCheckBox Box) {
		return Box.isSelected() ? 1 : 0;
	} // private static int OnOff(JCheckBox Box)

	/**
	 * Returns token nToken (1-based) of a switch property as a number, or -1 if it is missing or
	 * not a number. Only the properties already read are used, so nothing is sent.
	 */
	private int GetToken(String sKey, int nToken) {
		try {
			return Integer.parseInt(pSwitchCmdMgr.GetSwitchPropertyStr(sKey).trim().split("\\s+")[nToken - 1]);
		} catch (Exception Ex) { return -1; }
	} // private int GetToken(String sKey, int nToken)

	/** Shows a 0/1 value in a check box; a missing value disables it. */
	private static void SetBox(JCheckBox Box, int nValue) {
		Box.setEnabled(nValue >= 0); Box.setSelected(nValue > 0);
	} // private static void SetBox(JCheckBox Box, int nValue)

	/**
	 * Loads the selected port's settings. Called on every initSwitch; it only reads the properties
	 * already read.
	 */
	public void initControls() {
		boolean fINI_EventsEnabled = fEventsEnabled;
		int nValue;

		fEventsEnabled = false;
		PortNum = (fInputGroup ? pOwner.comboInputNum : pOwner.comboOutputNum).getSelectedIndex() + 1;
		String sName = (fInputGroup ? " Input " : " Output ") + PortNum + " ";
		setTitle(sName + "Advanced Settings"); PortBorder.setTitle(sName); repaint();
		nValue = GetToken(fInputGroup ? SwitchCmdManager.PRM_SWITCH_INPUT_COLORSPACE : SwitchCmdManager.PRM_SWITCH_OUTPUT_COLORSPACE, PortNum);
		ColorSpaceBox.setEnabled((nValue >= 0) && (nValue < ColorSpaceItems.length));
		if (ColorSpaceBox.isEnabled()) ColorSpaceBox.setSelectedIndex(nValue);
		SetBox(SamplingChkBx, GetToken(fInputGroup ? SwitchCmdManager.PRM_SWITCH_INPUT_EXT_SAMPLING : SwitchCmdManager.PRM_SWITCH_OUTPUT_EXT_SAMPLING, PortNum));
		SetBox(DataRangeChkBx, fInputGroup ? -1 : GetToken(PRM_SWITCH_OUTPUT_DATA_RANGE_EX, PortNum));
		SetBox(HdcpChkBx, fInputGroup ? GetToken(SwitchCmdManager.PRM_SWITCH_INPUT_HDCP_MODE, PortNum) : -1);
		SetBox(HdcpAuthChkBx, GetToken(SwitchCmdManager.PRM_SWITCH_EXT_HDCPAUTH, 1));
		fEventsEnabled = fINI_EventsEnabled;
	} // public void initControls()

} // class AdvSettingsFrame

package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.TimingListCommandListener;
import com.renberen.gmodules.VideoTimingPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Frame for the timing of one RGB or YPbPr input, the input counterpart of OutputTimingFrame: the
 * timing the switch reports (edited and sent with 10 intm), the shared timing list (6 inload, 7
 * inname, 600 insave, 602 tmdel), the sampling phase (250 inphase) and auto adjust (23 intminad).
 * fEventsEnabled suppresses handlers while controls are set in code.
 */
public class InputTimingFrame extends JFrame implements TimingListCommandListener, ActionListener, ChangeListener, PopupMenuListener {

	static final long serialVersionUID = 1;
	static final String[] AuxNames = { "Sync Format:", "Sync Polarity:", "Interlaced:", "H. Frequency:", "V. Frequency:" };

	VideoTimingPanel InputTimingPanel;
	SwitcherTimingListPanel pTimingListPanel;
	/** Reported sync format, polarities, interlace and frequencies; shown only, sent back with intm. */
	JLabel[] AuxLabels = new JLabel[AuxNames.length];
	JSpinner PhaseSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 31, 1));
	JButton AutoAdjBtn = new JButton("Auto Adjust");
	/** " <hfreq> <wires> <hpol> <vpol> <interlace>" of the timing last read, sent after the edited values. */
	String AuxStr = "";
	int InpNumber;
	ParameterChangeListener PrmCngListener;
	boolean fEventsEnabled = false;

	InputTimingFrame(ParameterChangeListener PC_Listener) {
		PrmCngListener = PC_Listener;
		setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));

		pTimingListPanel = new SwitcherTimingListPanel("", this, false);
		pTimingListPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 5, 5, 5), new TitledBorder(" Timing List ")));
		pTimingListPanel.SetMenuListener(this);
		InputTimingPanel = new VideoTimingPanel(this, "_edtchkbx_", null);
		InputTimingPanel.SetTimingName("", null);
		PhaseSpinner.addChangeListener(this);
		AutoAdjBtn.addActionListener(this); AutoAdjBtn.setFocusable(false);

		// reported values in label pairs, three rows of two
		JPanel pAuxControls = new JPanel(new GridBagLayout());
		for (int i = 0; i < AuxNames.length; i++) {
			AuxLabels[i] = new JLabel(); AuxLabels[i].setForeground(LinxDVI.FLabelColor);
			pAuxControls.add(new JLabel(AuxNames[i]), new GridBagConstraints(i / 3 * 2, i % 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
			pAuxControls.add(AuxLabels[i], new GridBagConstraints(i / 3 * 2 + 1, i % 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
		}
		JPanel pPhaseControls = new JPanel(new GridBagLayout());
		pPhaseControls.add(new JLabel("Phase (0-31):"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		pPhaseControls.add(PhaseSpinner, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 10, 0));
		pPhaseControls.add(AutoAdjBtn, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		JPanel pMainControls = new JPanel(new GridBagLayout());
		pMainControls.setBorder(new TitledBorder(" Input Timing "));
		pMainControls.add(InputTimingPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		pMainControls.add(new JSeparator(), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 3, 10), 0, 0));
		pMainControls.add(pAuxControls, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		pMainControls.add(new JSeparator(), new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 3, 10), 0, 0));
		pMainControls.add(pPhaseControls, new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));

		JPanel pDisplayPanel = new JPanel(new GridBagLayout());
		pDisplayPanel.add(pMainControls, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0));
		pDisplayPanel.add(pTimingListPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		getContentPane().add(pDisplayPanel);
		pack();
		fEventsEnabled = true;
	} // InputTimingFrame constructor

	/**
	 * Edit mode locks the timing list, the phase and auto adjust, so only the timing changes.
	 */
	private void SetEditMode(boolean fEdit) {
		pTimingListPanel.SetPanelEnabled(!fEdit); PhaseSpinner.setEnabled(!fEdit); AutoAdjBtn.setEnabled(!fEdit);
	} // private void SetEditMode(boolean fEdit)

	public void actionPerformed(ActionEvent ActEvt) {
		if (!fEventsEnabled) return;
		if (ActEvt.getSource() == AutoAdjBtn) {
			// The switch re-detects the input timing and resets the phase; the re-read shows both.
			PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, InpNumber, 23, null);
		} else if (ActEvt.getActionCommand().equals(InputTimingPanel.GetEditBoxActionCmd())) {
			// Ticking the edit box pauses polling (10000 false); unticking sends the timing as
			// "in hfp hs hbp hact vfp vs vbp vact hfreq wires hpol vpol interlace" and resumes it.
			if (InputTimingPanel.isEditBoxChecked()) {
				SetEditMode(true);
				PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(false));
			} else {
				SetEditMode(false);
				PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 10, InpNumber + " " + InputTimingPanel.GetTimingStr() + AuxStr);
				PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
			}
		}
	} // public void actionPerformed(ActionEvent ActEvt)

	/**
	 * Phase spinner: sends "in phase"; the re-read shows the phase the switch reports.
	 */
	public void stateChanged(ChangeEvent ChEvt) {
		if (fEventsEnabled) PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, InpNumber, 250, PhaseSpinner.getValue());
	} // public void stateChanged(ChangeEvent ChEvt)

	/** Polling is paused while the timing list popup is open, as in OutputTimingFrame. */
	public void popupMenuCanceled(PopupMenuEvent PMEvt) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
	} // public void popupMenuCanceled(PopupMenuEvent PMEvt)

	public void popupMenuWillBecomeInvisible(PopupMenuEvent PMEvt) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
	} // public void popupMenuWillBecomeInvisible(PopupMenuEvent PMEvt)

	public void popupMenuWillBecomeVisible(PopupMenuEvent PMEvt) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(false));
	} // public void popupMenuWillBecomeVisible(PopupMenuEvent PMEvt)

	/** Required by TimingListCommandListener. Nothing to do here. */
	public void CurrentWindowChanged(int nWindow) {
	} // public void CurrentWindowChanged(int nWindow)

	/** Any entry that holds a timing (fFlag) can be loaded; an empty one cannot. */
	public void SelectedEntryChanged(String sListName, int nEntryIndex, boolean fFlag, String[] sEntryValues) {
		pTimingListPanel.SetLoadButtonEnabled(fFlag);
	} // public void SelectedEntryChanged(String sListName, int nEntryIndex, boolean fFlag, String[] sEntryValues)

	public void LoadEntry(String sListName, int nEntryIndex) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 6, InpNumber + " " + nEntryIndex);
	} // public void LoadEntry(String sListName, int nEntryIndex)

	/** The name goes first without a re-read, then the save; an empty name is "<nameless>". */
	public void SaveEntry(String sListName, int nEntryIndex, String sEntryName) {
		if ((sEntryName == null) || (sEntryName.length() == 0)) sEntryName = SwitchCmdManager.NAMELESS_STR;
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NO_REINIT, -1, 7, InpNumber + " " + sEntryName);
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 600, InpNumber + " " + nEntryIndex);
		pTimingListPanel.SetLoadButtonEnabled(true);
	} // public void SaveEntry(String sListName, int nEntryIndex, String sEntryName)

	public void DeleteEntry(String sListName, int nEntryIndex) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 602, nEntryIndex);
	} // public void DeleteEntry(String sListName, int nEntryIndex)

	private static boolean IsOn(String sValue) {
		return (sValue != null) && (sValue.equalsIgnoreCase("ON") || sValue.equals("1"));
	} // private static boolean IsOn(String sValue)

	/**
	 * Loads one input's timing, phase and the timing list into the controls; called on every
	 * initSwitch. The port type name gives the inprop type for RGB and YPBPR inputs (the only ones the
	 * frame opens for); other types read nothing. Only reads are sent. A refresh while the edit box is ticked
	 * (another control's re-read, or another input selected) leaves edit mode and resumes the
	 * polling it paused once the current command has finished.
	 */
	public void InitControls(SwitchCmdManager SwitchCmd, int nInputNumber, String sInputType, int nPhase) {
		boolean fINI_EventsEnabled = fEventsEnabled;
		String sType = null;
		String[][] sCfgArray;
		String[] sTimingList;

		fEventsEnabled = false;
		try {
			InpNumber = nInputNumber; setTitle(" Input timing " + nInputNumber);
			if (InputTimingPanel.isEditBoxChecked()) {
				InputTimingPanel.SetPanelEnabled(false); InputTimingPanel.SetPanelEnabled(true);
				SetEditMode(false);
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
					}
				});
			}
			PhaseSpinner.setValue(nPhase);
			if (sInputType.contains("RGB")) sType = "RGB";
			else if (sInputType.contains("YPBPR")) sType = "YPBPR";
			if (sType != null) {
				sCfgArray = SwitchCmd.GetInputTiming(sType, nInputNumber);
				InputTimingPanel.SetTimingValues(sCfgArray[0]);
				boolean fHPol = IsOn(sCfgArray[1][1]), fVPol = IsOn(sCfgArray[1][2]), fIntr = IsOn(sCfgArray[1][5]);
				AuxLabels[0].setText(sCfgArray[1][0] + "-Wire");
				AuxLabels[1].setText((fHPol ? "H+" : "H-") + (fVPol ? " V+" : " V-"));
				AuxLabels[2].setText(fIntr ? "YES" : "NO");
				AuxLabels[3].setText(sCfgArray[1][3]); AuxLabels[4].setText(sCfgArray[1][4]);
				AuxStr = " " + Integer.parseInt(sCfgArray[1][3]) + " " + Integer.parseInt(sCfgArray[1][0])
						+ (fHPol ? " 1" : " 0") + (fVPol ? " 1" : " 0") + (fIntr ? " 1" : " 0");
				sTimingList = SwitchCmd.GetTimingList();
				// A null or empty list keeps the previously shown list.
				if ((sTimingList != null) && (sTimingList.length > 0)) pTimingListPanel.SetList(sTimingList);
			}
		} catch (Exception Ex) { System.out.println("Failed to init controls for input timing frame, reason: " + Ex.getMessage()); }
		fEventsEnabled = fINI_EventsEnabled;
	} // public void InitControls(SwitchCmdManager SwitchCmd, int nInputNumber, String sInputType, int nPhase)

} // class InputTimingFrame

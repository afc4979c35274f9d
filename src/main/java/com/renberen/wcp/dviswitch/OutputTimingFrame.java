/*
 * Window for viewing and editing one output's video timing. InitControls reads the output's timing
 * from a SwitchCmdManager into a VideoTimingPanel and into the sync polarity, sync format and
 * frequency controls, and then fills the timing list panel. Checking the timing panel's edit box
 * locks the list, unlocks the auxiliary fields and pauses sync through the listener. Unchecking it
 * sends command 405 with the edited values and resumes sync. List load, save and delete, and popup
 * menu visibility, are forwarded as ParameterChanged calls. fEventsEnabled stays false while
 * controls are filled from code, so those updates never send commands.
 */
package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.TimingListCommandListener;
import com.renberen.gmodules.VideoTimingPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class OutputTimingFrame extends JFrame implements TimingListCommandListener, ActionListener, PopupMenuListener {

	static final long serialVersionUID = 1;
	/**
	 * Item index i stands for a wire count of i+3: InitControls subtracts 3 when loading, and
	 * GetOptmAuxPanelStr adds 3 when sending.
	 */
	static final String[] SyncFormatBoxItems = { "3-Wire", "4-Wire", "5-Wire" };
	/**
	 * The polarity buttons' text is their state: "+" is sent as 1 and "-" as 0.
	 */
	static final String PLUS_STR = "+";
	static final String MINUS_STR = "-";
	
	// auxiliary panel controls
	JButton HSyncPolBtn = new JButton(PLUS_STR);
	JButton VSyncPolBtn = new JButton(PLUS_STR);
	JComboBox SyncFormatBox = new JComboBox(SyncFormatBoxItems);
	/**
	 * SFBSelIndex and HFreqValue hold the values last loaded by InitControls. actionPerformed
	 * restores them when the user changes the combo or the field outside edit mode.
	 */
	int SFBSelIndex;
	Number HFreqValue;
	JFormattedTextField HFreqField = new JFormattedTextField();
	JLabel VFreqLabel = new JLabel(), IntrLabel = new JLabel();
	
	VideoTimingPanel OutputTimingPanel;
	SwitcherTimingListPanel pTimingListPanel;
	/**
	 * Output number set by InitControls and placed first in every output command string.
	 */
	int OutpNumber;
	ParameterChangeListener PrmCngListener;
	/**
	 * Stays false until the constructor finishes. InitControls and the revert in actionPerformed
	 * clear it for a while, so their own control updates are ignored.
	 */
	boolean fEventsEnabled = false;
	/**
	 * Optional. SaveEntry asks it to refresh its displayed timing list only when it is set.
	 */
	LinxDVI timingListChangeListener = null;
	
	OutputTimingFrame(ParameterChangeListener PC_Listener) {
		PrmCngListener = PC_Listener;
		
		setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));
		
		// create the timing list panel
		pTimingListPanel = new SwitcherTimingListPanel("", this, false);
		pTimingListPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 5, 5, 5), new TitledBorder(" Timing List ")));
		// Popup menu events from the list panel come here and pause or resume sync.
		pTimingListPanel.SetMenuListener(this);
		// Output timing panel and its listener
		OutputTimingPanel = new VideoTimingPanel(this, "_edtchkbx_", null);
		OutputTimingPanel.SetTimingName("", null);

		// The combo and the field share one action command, and the two buttons share another.
		// actionPerformed branches on the command, not on the source.
		SyncFormatBox.setActionCommand("_auxpnlact_"); HFreqField.setActionCommand(SyncFormatBox.getActionCommand());
		HSyncPolBtn.setActionCommand("_syncbtns_"); VSyncPolBtn.setActionCommand(HSyncPolBtn.getActionCommand());
		HSyncPolBtn.setPreferredSize(new Dimension(35, 21)); VSyncPolBtn.setPreferredSize(new Dimension(35,21));
		SyncFormatBox.addActionListener(this); HFreqField.addActionListener(this);
		HSyncPolBtn.addActionListener(this); VSyncPolBtn.addActionListener(this);
		HSyncPolBtn.setFocusable(false); VSyncPolBtn.setFocusable(false);
		HSyncPolBtn.setMargin(new Insets(3, 5, 3, 5)); VSyncPolBtn.setMargin(new Insets(3, 5, 3, 5));
		VFreqLabel.setForeground(LinxDVI.FLabelColor); IntrLabel.setForeground(LinxDVI.FLabelColor);
		HFreqField.setHorizontalAlignment(SwingConstants.RIGHT); IntrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		VFreqLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// build the frames layout
		JPanel pAuxControls = new JPanel(new GridBagLayout());
		// Column 0-1 holds polarity labels and buttons, and column 2-3 holds frequency labels and
		// values. Row 0 is horizontal and row 1 is vertical.
		pAuxControls.add(new JLabel("H. Frequency:"), new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
		pAuxControls.add(HFreqField, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 15, 0));
		pAuxControls.add(new JLabel("H.Sync Polarity:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
		pAuxControls.add(HSyncPolBtn, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
		pAuxControls.add(new JLabel("V. Frequency:"), new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
		pAuxControls.add(VFreqLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(7, 5, 0, 5), 15, 0));
		pAuxControls.add(new JLabel("V.Sync Polarity:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
		pAuxControls.add(VSyncPolBtn, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 5), 0, 0));
		
		JPanel pMainControls = new JPanel(new GridBagLayout());
		pMainControls.setBorder(new TitledBorder(" Output Timing "));
		pMainControls.add(OutputTimingPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		pMainControls.add(new JSeparator(), new GridBagConstraints(0, 1, 1, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 3, 10), 0, 0));
		pMainControls.add(pAuxControls, new GridBagConstraints(0, 2, 1, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
		
		JPanel pDisplayPanel = new JPanel(new GridBagLayout());
		pDisplayPanel.add(pMainControls, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0));
		pDisplayPanel.add(pTimingListPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
		getContentPane().add(pDisplayPanel);
		
		// disable the optional auxiliary panel
		SetOptmAuxPanelEnabledForEdit(false);
		pack();
		// Set last, so nothing done while building the frame reaches actionPerformed.
		fEventsEnabled = true;
	} // OutputTimingFrame constructor

	// register an output source box with the timing list panel
	public void registerOutputSource(JComboBox newOutputSrvBox) {
		pTimingListPanel.registerOutputSource(newOutputSrvBox);
	} // public void registerOutputSource(JComboBox newOutputSrvBox)

	public void registerTimingListListener(LinxDVI newTimingListListener) {
		timingListChangeListener = newTimingListListener;
	} // public void registerTimingListListener(LinxDVI newTimingListListener)

	/**
	 * Only HFreqField's editable flag changes here. The combo and buttons stay clickable, and
	 * actionPerformed reverts or ignores them unless the edit box is checked. The white background
	 * marks the editable state.
	 */
	public void SetOptmAuxPanelEnabledForEdit(boolean nEnabled) {
		if (nEnabled) {
			HSyncPolBtn.setBackground(Color.WHITE); VSyncPolBtn.setBackground(Color.WHITE);
			HFreqField.setBackground(Color.WHITE); SyncFormatBox.setBackground(Color.WHITE);
			SyncFormatBox.setSelectedIndex(SyncFormatBox.getSelectedIndex());
		} else {
			Color BkColor;
			
			// A fresh JButton supplies the default button background used for the read-only look.
			BkColor = (new JButton()).getBackground();
			HSyncPolBtn.setBackground(BkColor); VSyncPolBtn.setBackground(BkColor);
			HFreqField.setBackground(BkColor); SyncFormatBox.setBackground(BkColor);
		}
		
		HFreqField.setEditable(nEnabled);
	} // public void SetOptmAuxPanelEnabledForEdit(boolean nEnabled)

	public void actionPerformed(ActionEvent ActEvt) {
		String sActComm;
		
		// Ignores events caused by programmatic updates.
		if (!fEventsEnabled) return;
		
		sActComm = ActEvt.getActionCommand();
		// Outside edit mode, a change to the sync format or frequency is undone by restoring the
		// loaded values. Events are switched off during the restore so it does not re-enter here.
		if (sActComm.equals(SyncFormatBox.getActionCommand()))
			if (!OutputTimingPanel.isEditBoxChecked()) {
				fEventsEnabled = false;
				SyncFormatBox.setSelectedIndex(SFBSelIndex); HFreqField.setValue(HFreqValue);
				fEventsEnabled = true;
			} else ; // do nothing
		else if (sActComm.equals(HSyncPolBtn.getActionCommand())) {
			// Polarity toggles only while the edit box is checked.
			if (!OutputTimingPanel.isEditBoxChecked()) ; // do nothing
			else {
				// Both buttons share one command, so the event source tells which one flips
				// between "+" and "-".
				JButton SrcBtn = (JButton)ActEvt.getSource();
				if (SrcBtn.getText().equals(PLUS_STR)) SrcBtn.setText(MINUS_STR);
				else SrcBtn.setText(PLUS_STR);
			}
		} else if (sActComm.equals(OutputTimingPanel.GetEditBoxActionCmd())) {
			// Entering edit mode locks the list, opens the auxiliary fields and pauses sync with a
			// false status.
			if (OutputTimingPanel.isEditBoxChecked()) {
				pTimingListPanel.SetPanelEnabled(false);
				SetOptmAuxPanelEnabledForEdit(true);
				PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(false));
			} else {
				// Leaving edit mode sends command 405: " <output> <timing string><aux string>".
				// The list is then unlocked, the fields are locked and sync resumes.
				PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 405,
						" " + OutpNumber + " " + OutputTimingPanel.GetTimingStr() + GetOptmAuxPanelStr());
				pTimingListPanel.SetPanelEnabled(true);
				SetOptmAuxPanelEnabledForEdit(false);
				PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
			}
		}
	} // public void actionPerformed(ActionEvent ActEvt)

	/**
	 * Builds " <hfreq> <wires> <hpol> <vpol> 0". For example, 48000, "5-Wire" (index 2), H "+" and
	 * V "-" give " 48000 5 1 0 0". The last field is always 0.
	 */
	private String GetOptmAuxPanelStr() {
		String sResult;
		Number nlFreqVal;

		nlFreqVal = (Number)HFreqField.getValue(); sResult = (" " + nlFreqVal.toString());
		sResult += (" " + String.valueOf(SyncFormatBox.getSelectedIndex() + 3));
		if (HSyncPolBtn.getText().equals(PLUS_STR)) sResult += " 1";
		else sResult += " 0";
		if (VSyncPolBtn.getText().equals(PLUS_STR)) sResult += " 1";
		else sResult += " 0";
		sResult += " 0";
	
		return sResult;
	} // private String GetOptmAuxPanelStr()

	public void popupMenuCanceled(PopupMenuEvent PMEvt) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
	} // public void popupMenuCanceled(PopupMenuEvent PMEvt)

	public void popupMenuWillBecomeInvisible(PopupMenuEvent PMEvt) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
	} // public void popupMenuWillBecomeInvisible(PopupMenuEvent PMEvt)

	/**
	 * Sync is paused while the list's popup is open. Closing or cancelling it resumes sync.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent PMEvt) {
		// suspend the video editing mode
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(false));
	} // public void popupMenuWillBecomeVisible(PopupMenuEvent PMEvt)

	public void CurrentWindowChanged(int nWindow) {
	} // public void CurrentWindowChanged(int nWindow)

	// Timing list panel command implementation
	public void SelectedEntryChanged(String sListName, int nEntryIndex, boolean fFlag, String[] sEntryValues) {
		// Load is enabled only when entry field 9 is "5" and field 12 is "0". A short or null
		// array lands in the catch and disables Load.
		try {
			pTimingListPanel.SetLoadButtonEnabled(sEntryValues[9].equals("5") && sEntryValues[12].equals("0"));
		} catch (Exception Ex) { pTimingListPanel.SetLoadButtonEnabled(false); }
	} // public void SelectedEntryChanged(String sListName, int nEntryIndex, boolean fFlag, String[] sEntryValues)

	public void LoadEntry(String sListName, int nEntryIndex) {
		// Command 403 carries " <output> <entry index>".
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 403, " " + OutpNumber + " " + nEntryIndex);
	} // public void LoadEntry(String sListName, int nEntryIndex)

	public void SaveEntry(String sListName, int nEntryIndex, String sEntryName) {
		// An empty or null name is replaced, so the name field is never empty.
		if ((sEntryName == null) || (sEntryName.length() == 0)) sEntryName = "<nameless>";
		// The name is sent first with CMD_DISPATCH_NO_REINIT. Then command 601 stores the current
		// timing at the index with normal dispatch, and only after that is the registered listener
		// refreshed.
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NO_REINIT, -1, 404, " " + OutpNumber + " " + sEntryName);
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 601, " " + OutpNumber + " " + nEntryIndex);
		if (timingListChangeListener != null) {
			timingListChangeListener.updateDisplayDefTimingList();
		}
		
		// Entries 64 through 69 leave the Load button as it is. For example, index 65 skips this
		// call, while index 10 enables Load.
		if ((nEntryIndex < 64) || (nEntryIndex > 69)) pTimingListPanel.SetLoadButtonEnabled(true);
	} // public void SaveEntry(String sListName, int nEntryIndex, String sEntryName)

	public void DeleteEntry(String sListName, int nEntryIndex) {
		// Unlike the other list commands, this passes the entry index alone, without the output
		// number or a string.
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 602, nEntryIndex);
	} // public void DeleteEntry(String sListName, int nEntryIndex)

	public void InitControls(SwitchCmdManager SwitchCmd, int nOutputNumber) {
		String[][] sCfgArray;
		String[] sTimingList;
		boolean fINI_EventsEnabled;
		
		// The flag is saved and restored at the end, so a call made while events are already off
		// keeps them off.
		fINI_EventsEnabled = fEventsEnabled; fEventsEnabled = false;
		try {
			OutpNumber = nOutputNumber; setTitle(" Output timing " + nOutputNumber);
			// Row 0 holds the timing panel values. Row 1 holds wire count, H polarity, V polarity,
			// H frequency, V frequency text and interlace.
			sCfgArray = SwitchCmd.GetOutputTiming(nOutputNumber);
			OutputTimingPanel.SetTimingValues(sCfgArray[0]);
			// A wire count of "4" gives index 1, which is "4-Wire".
			SFBSelIndex = Integer.parseInt(sCfgArray[1][0]) - 3; SyncFormatBox.setSelectedIndex(SFBSelIndex);
			// "ON" in any case or "1" gives "+". Anything else gives "-".
			if ((sCfgArray[1][1].equalsIgnoreCase("ON")) || (sCfgArray[1][1].equals("1"))) HSyncPolBtn.setText(PLUS_STR);
			else HSyncPolBtn.setText(MINUS_STR);
			if ((sCfgArray[1][2].equalsIgnoreCase("ON")) || (sCfgArray[1][2].equals("1"))) VSyncPolBtn.setText(PLUS_STR);
			else VSyncPolBtn.setText(MINUS_STR);
			// Kept in HFreqValue so actionPerformed can restore it outside edit mode.
			HFreqValue = new Integer(sCfgArray[1][3]); HFreqField.setValue(HFreqValue);
			VFreqLabel.setText(sCfgArray[1][4]);
			// Interlace matches "ON" only in upper case, or "1".
			if ((sCfgArray[1][5].equals("ON")) || (sCfgArray[1][5].equals("1"))) IntrLabel.setText("YES");
			else IntrLabel.setText("NO");
			// Reached when the frame was left in edit mode. It restores list access, locks the
			// aux fields and, once the current command is done, resumes the polling edit mode paused.
			if (OutputTimingPanel.isEditBoxChecked()) {
				OutputTimingPanel.SetPanelEnabled(false); OutputTimingPanel.SetPanelEnabled(true);
				SetOptmAuxPanelEnabledForEdit(false); pTimingListPanel.SetPanelEnabled(true);
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, LinxDVI.SERVICE_SET_SYNC_ENABLE_STATUS, new Boolean(true));
					}
				});
			}
			
			// display the timing list
			sTimingList = SwitchCmd.GetTimingList();
			// A null or empty list leaves the previous list in the panel.
			if ((sTimingList != null) && (sTimingList.length > 0)) pTimingListPanel.SetList(sTimingList);
		} catch (Exception Ex) { System.out.println("Failed to init controls for output timing frame, reason: " + Ex.getMessage()); }
		fEventsEnabled = fINI_EventsEnabled;
	} // public void InitControls(SwitchCmdManager SwitchCmd, int nOutputNumber)

} // class OutputTimingFrame

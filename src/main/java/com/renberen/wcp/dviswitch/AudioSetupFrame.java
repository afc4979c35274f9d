package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Audio setup of one output on an HDMI/audio card. Control i sends command 1803+i (AudioForceEDID
 * to AudioTPG) as "word out value"; the state is then re-read with 1812 AudioOutTM and shown.
 * fEventsEnabled suppresses handlers while controls are set in code.
 */
public class AudioSetupFrame extends JFrame implements ActionListener, ChangeListener {

	static final long serialVersionUID = 1;
	/** Keys of the 1812 reply, in the order of the commands 1803 to 1811. */
	static final String[] AudioKeys = { "FORCE_EDID", "ANALOG_STATUS", "DEEMPHASIS", "LEVEL", "MONO", "MUTE_ANALOG", "MUTE_VIDEO", "SWAP", "TPG" };
	static final String[] BoxTitles = { "Force audio EDID", "Analog output on", "De-emphasis", null, "Mono", "Mute analog output", "Mute HDMI audio", "Swap left/right", "Test tone" };
	/** Index of the level (1806), the only control that is not a check box. */
	static final int LEVEL = 3;

	JCheckBox[] AudioBoxes = new JCheckBox[AudioKeys.length];
	JSlider LevelSlider = new JSlider(0, 100, 0);
	JLabel LevelLabel = new JLabel("100");
	int OutputNum;
	ParameterChangeListener PrmCngListener;
	SwitchCmdManager pSwitchCmdMgr;
	boolean fEventsEnabled = false;

	/** The owner is not needed: the state comes from the switch through CmdMgr. */
	AudioSetupFrame(ParameterChangeListener PC_Listener, SwitchCmdManager CmdMgr, LinxDVI Owner) {
		PrmCngListener = PC_Listener;
		pSwitchCmdMgr = CmdMgr;
		setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource("resources/images/", "logo_icon.gif")));

		// Check boxes in two columns; their action command is their index.
		JPanel pAudio = new JPanel(new GridBagLayout());
		pAudio.setBorder(new TitledBorder(" Audio "));
		for (int i = 0, n = 0; i < AudioKeys.length; i++) {
			if (i == LEVEL) continue;
			AudioBoxes[i] = new JCheckBox(BoxTitles[i]);
			AudioBoxes[i].setActionCommand(String.valueOf(i)); AudioBoxes[i].addActionListener(this);
			AudioBoxes[i].setFocusable(false);
			pAudio.add(AudioBoxes[i], new GridBagConstraints(n % 2 * 2, n / 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0));
			n++;
		}
		LevelSlider.addChangeListener(this);
		LevelLabel.setForeground(LinxDVI.FLabelColor);
		LevelLabel.setPreferredSize(LevelLabel.getPreferredSize()); LevelLabel.setText("0");
		pAudio.add(new JLabel("Level:"), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 5, 5), 0, 0));
		pAudio.add(LevelSlider, new GridBagConstraints(1, 4, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(7, 5, 5, 5), 0, 0));
		pAudio.add(LevelLabel, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 5, 5, 5), 0, 0));

		JPanel pDisplayPanel = new JPanel(new GridBagLayout());
		pDisplayPanel.add(pAudio, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(pDisplayPanel);
		pack();
		fEventsEnabled = true;
	} // AudioSetupFrame constructor

	public void actionPerformed(ActionEvent ActEvt) {
		if (!fEventsEnabled) return;
		int i = Integer.parseInt(ActEvt.getActionCommand());
		SendAudioParam(i, AudioBoxes[i].isSelected() ? 1 : 0);
	} // public void actionPerformed(ActionEvent ActEvt)

	/**
	 * The label follows the slider while it is dragged; the level is sent once it is released.
	 */
	public void stateChanged(ChangeEvent ChEvt) {
		if (!fEventsEnabled) return;
		LevelLabel.setText(String.valueOf(LevelSlider.getValue()));
		if (!LevelSlider.getValueIsAdjusting()) SendAudioParam(LEVEL, LevelSlider.getValue());
	} // public void stateChanged(ChangeEvent ChEvt)

	/**
	 * Sends "word out value" without a general re-read (only audio changes), then re-reads and
	 * shows the audio state, so a refused value is put back.
	 */
	void SendAudioParam(int nIndex, int nValue) {
		PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NO_REINIT, OutputNum, 1803 + nIndex, String.valueOf(nValue));
		initControls(OutputNum);
	} // void SendAudioParam(int nIndex, int nValue)

	/**
	 * Reads the audio state of one output (1812, lines KEY=value) into the controls. A control whose
	 * key is missing or not a number is disabled, so an output without audio shows all disabled.
	 */
	public void initControls(int nOutputNumber) {
		boolean fINI_EventsEnabled = fEventsEnabled;
		String[] sReply;
		String sValue;

		fEventsEnabled = false;
		OutputNum = nOutputNumber; setTitle(" Output " + nOutputNumber + " Audio Setup");
		sReply = pSwitchCmdMgr.SetParamArray(1812, Integer.toString(nOutputNumber));
		for (int i = 0; i < AudioKeys.length; i++) {
			JComponent Ctrl = (i == LEVEL) ? LevelSlider : AudioBoxes[i];
			sValue = null;
			if (sReply != null)
				for (String sLine : sReply)
					if (sLine.startsWith(AudioKeys[i] + "=")) sValue = sLine.substring(AudioKeys[i].length() + 1).trim();
			try {
				int nValue = Integer.parseInt(sValue);
				if (i == LEVEL) { LevelSlider.setValue(nValue); LevelLabel.setText(String.valueOf(nValue)); }
				else AudioBoxes[i].setSelected(nValue != 0);
				Ctrl.setEnabled(true);
			} catch (Exception Ex) { Ctrl.setEnabled(false); }
		}
		fEventsEnabled = fINI_EventsEnabled;
	} // public void initControls(int nOutputNumber)

} // class AudioSetupFrame

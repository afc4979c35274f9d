package com.renberen.wcp.dviswitch;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.SimTerminal;
import com.renberen.gmodules.CSliderEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener,
		CSliderEventListener, FocusListener {

	class CmdDispatcher implements ParameterChangeListener, ActionListener {
		private static final int CMD_REFRESH_PERIOD = 3500;
		Timer CmdRefreshTimer;
		SwitchCmdManager pCmdManager, pRfrCmdManager;
		long PropCheckSum;

		CmdDispatcher(SwitchCmdManager pCmdm) {
			int refr_period = CMD_REFRESH_PERIOD;
			// A period of 0 means the 3500 ms default.
			if (appletPropertyRefreshPeriod != 0)
				refr_period = appletPropertyRefreshPeriod;
			CmdRefreshTimer = new Timer(refr_period, this);
			pCmdManager = pCmdm;
			// Polling reads through a separate manager on the same command processor.
			pRfrCmdManager = new SwitchCmdManager(pCmdManager.GetCmdProcessor());// For refreshing other properties
			fUpdateEnabled = true;
			CmdRefreshTimer.start();
		}

		// --- class CmdDispatcher: ActionListener ----------------------
		@Override
		public void actionPerformed(ActionEvent e) {
			if (appletPropertyFNoPolling)
				return;
			if (!fUpdateEnabled) {
				// While updates are off, only the status indicators are refreshed.
				updateInputStatusIndicators();
			} else {// Polling:
				if (appletPropertyFShowPollingMsg)
					System.out.println("> > > > > POLLING! < < < < <");
				boolean fLogEnabled = false;
				if (frameCmdTerminal != null) {
					fLogEnabled = frameCmdTerminal.IsLogPipeEnabled();
					// Polling traffic is kept out of the terminal log, and logging is then
					// restored to its earlier state.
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
			// Command type 10000 only switches polling on or off from the Boolean value; nothing
			// is sent to the switch.
			if (cmdType == 10000) {
				fUpdateEnabled = (Boolean) value;
				return null;
			}
			boolean fLastUpdtEnabledState = fUpdateEnabled;
			// The previous state is saved and restored at the end, so a call made while polling is
			// already off leaves it off.
			fUpdateEnabled = false;// Disable refresh polling while in command processing.
			String rmsg = null;
			if (out >= 0) {
				rmsg = pCmdManager.SetParam(cmdType, out, SwitchCmdManager.TCmdArgumentParser(value));
			} else {
				rmsg = pCmdManager.SetParam(cmdType, SwitchCmdManager.TCmdArgumentParser(value));
			}
			// An idx of -1 re-reads every property and rebuilds the view, -3 re-reads switch
			// properties only, and any other value re-reads nothing.
			if (idx == -1) {
				pSwitchCmdManager.ReadAllProperties(); // This covers possible property change
				initSwitch(pSwitchCmdManager);
			} else if (idx == -3) {
				pSwitchCmdManager.ReadSwitchProperties();
			}
			updateInputStatusIndicators(); // Recover possibly cleared input status indication
			fUpdateEnabled = fLastUpdtEnabledState;
			return rmsg;
		}

		public void CurrentWindowChanged(int wi) {
			boolean fUpdtEnaStateStored = fUpdateEnabled;
			fUpdateEnabled = false;

			pSwitchCmdManager.ReadAllProperties();
			initSwitch(pSwitchCmdManager);

			fUpdateEnabled = fUpdtEnaStateStored;// Restore property as it was before
		}
	}

	private boolean fUpdateEnabled;
	SwitchCmdManager pSwitchCmdManager;
	CmdDispatcher pCmdDispatcher;
	SimTerminal frameCmdTerminal;
	public RoutingMatrix matrixRouting;
	InputTerminalStatusPanel InputStatePanel;

	// Routing saved for a single-level undo
	private int[] UndoRoutes;

	// Important properties from applet parameters:
	public static boolean appletPropertyFNoPolling = false;
	public static boolean appletPropertyFShowPollingMsg = false;
	public static int appletPropertyRefreshPeriod = 0;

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
					if (UndoRoutes != null) {
						matrixRouting.setOutputRouting(UndoRoutes);
						// Outputs are numbered from 1. Only the output numbered matrixOutputSize
						// passes -1, so the full re-read runs once, after all routes are sent.
						for (int i = 1; i <= UndoRoutes.length; i++) {
							int idx = -2;
							if (i == matrixOutputSize)
								idx = -1;
							pCmdDispatcher.ParameterChanged(idx, i, 1401, String.valueOf(UndoRoutes[i - 1]));
						}
						// Undo is single-level, so a second Ctrl+Z does nothing.
						UndoRoutes = null;
					}
					break;
				}
			}
		}
	}

	protected int matrixInputSize, matrixOutputSize;
}

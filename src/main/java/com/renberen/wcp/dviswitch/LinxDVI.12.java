package com.renberen.wcp.dviswitch;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import com.renberen.gmodules.TextLimitField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener {

    OmniDataManager omniDataManager = null;

    public RoutingMatrix matrixRouting;

    private TitledBorder borderMatrixMode;

    private boolean fUpdateEnabled;

    SwitchCmdManager pSwitchCmdManager;
    CmdDispatcher pCmdDispatcher;

    Component dlgParent;

    protected int matrixInputSize;
    protected int matrixOutputSize;
    private int[][] presetRoutes;


    private boolean fActionEnabled = false;

    private int[] SavedRoutes; // Save Routing state variable
    private int[] UndoRoutes; // Save Routing

    JButton btnAssignRuler;
    JButton btnHotPlugAll;
    JToggleButton btnTglHotPlugEnable;

    InputTimingFrame frameInputTiming = null;
    OutputTimingFrame frameOutputTiming = null;
    ScalerSetupFrame frameScaler = null;
    AdvSettingsFrame frameAdvSettings = null;
    AudioSetupFrame frameAudio = null;

    JFrame framePresetLoad;
    JFrame framePresetSave;
    JFrame frameMatrix = new JFrame();
    JFrame frameMorton = new JFrame();

    JPanel pnlMatrixLayout = new JPanel(new GridBagLayout());

    RoutingRuler pRoutingRuler = null;

    JTextField txtFldInputName = new JTextField();
    JTextField txtFldOutputName = new JTextField();

    ModSelIndComboBox comboInputNum;
    ModSelIndComboBox comboOutputNum;
    ModSelIndComboBox comboSaveEDIDOutputNum;
    JComboBox comboPresetLoad = new JComboBox();
    JCheckBox chkBxPresetPreview;

    JComboBox comboInputSrc = new JComboBox();
    JComboBox comboOutputSrc = new JComboBox();

    JButton btnInputTiming = new JButton("Input Timing");
    JButton btnOutputTiming = new JButton("Output Timing");
    JButton btnScalerAudio = new JButton("Scaler");

    JButton PresetLoadBtn;

    private boolean fPresetMode;

    InputTerminalStatusPanel InputStatePanel;

    JButton btnNetSettingsApply = new JButton("Apply");
    JButton btnNetSettingsCancel = new JButton("Cancel");

    JTextField txtFldHostName = new JTextField();
    JTextField txtFldSubnetMask = new JTextField();
    JTextField txtFldGateWay = new JTextField();
    JTextField txtFldIPAddress = new JTextField();

    JComboBox comboPresetSave = new JComboBox();
    JButton btnPresetSave = new JButton();

    JCheckBox chkBxPresetBuildView = new JCheckBox();

    JComboBox chkBxBaudRate = new JComboBox(BaudRateBoxItems);
    JCheckBox chkBxEcho = new JCheckBox();

    JButton EDIDSaveBtn = new JButton();
    JButton EDIDRenameBtn = new JButton();
    JButton EDIDDelBtn = new JButton();

    JRadioButton rbtnInputEDIDDirect = new JRadioButton();
    JCheckBox PRILowResRbtn = new JCheckBox();
    JRadioButton rbtnOutputEDIDPassThru = new JRadioButton();
    EDIDListBox comboInputEDIDList;
    EDIDListBox comboOutputEDIDList;
    EDIDListBox comboEDIDMgmtList;

    JButton btnInputApplyAll = new JButton();
    JButton btnOutpApplyAll = new JButton();

    JCheckBox chkBxFullMatrix = new JCheckBox();

    JButton btnExitPresetMode = new JButton();

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // Every action is ignored until fActionEnabled is set, including events fired while
        // controls are being filled.
        if (!fActionEnabled) {
            return;
        }

        if (cmd.equals("_advstgbtnactstrinput_") || cmd.equals("_advstgbtnactstroutput")) {
            // Show the Advanced Settings Frame for the input or the output group.
            //
            frameAdvSettings.setGroupSelection(cmd.equals("_advstgbtnactstrinput_"));
            // The frame is placed 5 pixels right of the main frame and level with its bottom edge.
            frameAdvSettings.setLocation(frameMorton.getX() + frameMorton.getWidth() + 5, frameMorton.getY() + frameMorton.getHeight());
            frameAdvSettings.setVisible(true);
            frameAdvSettings.setExtendedState(Frame.NORMAL);
            return;
        } else if (cmd.equals(btnHotPlugAll.getActionCommand())) {
            // Send the hot plug command to all inputs.
            //
            pCmdDispatcher.ParameterChanged(-1, -1, 1422, "ALL");
            return;
        } else if (cmd.equals("_htpl_actstr_")) {
            // The button's name holds the input terminal number. A name that is not an integer
            // throws NumberFormatException.
            int iInputTerminal = Integer.parseInt(((JButton) e.getSource()).getName());

            pCmdDispatcher.ParameterChanged(-1, iInputTerminal, 1422, null);
            return;
        } else if (cmd.equals(btnTglHotPlugEnable.getActionCommand())) {
            boolean enableFlag = btnTglHotPlugEnable.isSelected();

            // Enable or disable button for the hot plug enable mode of the matrix action.
            btnHotPlugAll.setEnabled(enableFlag);
            InputStatePanel.EnableHotPlugButtons(enableFlag);

            pCmdDispatcher.updateInputStatusIndicators();
            return;
        } else if (cmd.equals(btnScalerAudio.getActionCommand())) {

            // One button serves both frames. Its text, compared without case, chooses between the
            // scaler and audio setup.
            if (btnScalerAudio.getText().equalsIgnoreCase("Scaler")) {
                frameScaler.setVisible(true);
                frameScaler.setExtendedState(Frame.NORMAL);
                frameScaler.setLocation(frameMorton.getX() + frameMorton.getWidth() + 10, frameMorton.getY() );
            } else {
                // Output combo items may carry padding spaces, which must be removed before
                // parsing.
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

            // SWITCH_CARD_LAYOUT must hold at least two space-separated integers, inputs first.
            // For example, "16 8" gives 16 inputs and 8 outputs. Fewer tokens throws
            // NoSuchElementException.
            StringTokenizer st = new StringTokenizer(pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_CARD_LAYOUT"), " ");

            int numInputs = Integer.parseInt(st.nextToken());
            int numOutputs = Integer.parseInt(st.nextToken());

            // Do Morton Layout for the Dialog
            //
            DoMortonLayout(chkBxFullMatrix.isSelected(), numInputs, numOutputs);

            // Finally Validate the Change
            //
            frameMorton.validate();
            // The controls are refilled from the switch after the layout is rebuilt.
            initSwitch(pSwitchCmdManager);
            return;

        } else if (cmd.equals(comboInputSrc.getActionCommand())) {
            // The input type is passed as "<input number> <type>". SetOutputType below takes the
            // same form.
            SetInputType(((String) comboInputNum.getSelectedItem()).trim() + " " + comboInputSrc.getSelectedItem());
            return;
        } else if (cmd.equals("_intypslactsr_")) {
            // For this command the event source is the type string itself, not a component.
            SetInputType((String) e.getSource());
            return;
        } else if (cmd.equals("_outtypslactsr_")) {
            // Properties are re-read before the reserved check so the check sees the current
            // switch state.
            pSwitchCmdManager.ReadSwitchProperties();
            String oldType = (String) e.getSource();
            if (!RgbUtils.isNull(oldType) && omniDataManager != null && oldType.contains("DUAL SCALER")) {
                // The leading number of the type string is taken as a 1-based output and shifted
                // to 0-based for isOutputReserved. For example, "3 DUAL SCALER" checks output 2.
                int  tempVal = Integer.parseInt(RgbUtils.getParmN(oldType, 0)) - 1;
                if (omniDataManager.isOutputReserved(tempVal)) {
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

            // The ruler dialog is shown again after each selection until it returns null. A
            // selection with no outputs, or with an input number of 0 or less, sends nothing and
            // reopens the dialog.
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
                        pCmdDispatcher.ParameterChanged(-2, iRouting[i], 1401, (Integer) iRouting[0]);
                    }
                    // Flush the Changes
                    //
                    pCmdDispatcher.ParameterChanged(-1, 0, 0, null);
                }
            }

            // Set the focus back on Main Panel
            //
            frameMorton.requestFocus();
            return;
        } else if (cmd.equals(btnOutpApplyAll.getActionCommand())) {

            // Outputs are numbered from 1 through matrixOutputSize inclusive.
            for (int i = 1; i <= matrixOutputSize; i++) {
                SelectOutputEDIDFixedEntry(i);
                SetOutputEDIDMode(i);
            }
            return;
        } else if (cmd.equals(btnInputApplyAll.getActionCommand())) {

            // Apply-all passes -2, while the single-input handlers below pass -1.
            for (int i = 1; i <= matrixInputSize; i++) {
                SetInputEDIDMode(i, -2);
                SelectInputEDIDFixedEntry(i, -2);
                SetInputEDIDPriorityRule(i, -2);
            }
            return;
        } else if (cmd.equals(chkBxEcho.getActionCommand())) {

            pCmdDispatcher.ParameterChanged(-1, -1, 413, new Boolean(chkBxEcho.isSelected()));
            return;

        } else if (cmd.equals(chkBxBaudRate.getActionCommand())) {
            pCmdDispatcher.ParameterChanged(-1, -1, 412, chkBxBaudRate.getSelectedItem());
            return;
        } else if (cmd.equals(comboOutputEDIDList.getActionCommand())) {

            // Combo indexes are 0-based, and switch output numbers are 1-based.
            SelectOutputEDIDFixedEntry(comboOutputNum.getSelectedIndex() + 1);
            return;

        } else if (cmd.equals(rbtnOutputEDIDPassThru.getActionCommand())) {
            // EMU is sent unless pass-through is selected.
            String sValue = "EMU";

            if (rbtnOutputEDIDPassThru.isSelected()) {
                sValue = "PASS";
            }

            pCmdDispatcher.ParameterChanged(-1, comboOutputNum.getSelectedIndex() + 1, 1414, sValue);
            return;
        } else if (cmd.equals(PRILowResRbtn.getActionCommand())) {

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
            if (checkNetworkControls(pSwitchCmdManager)) {
                String hostname = txtFldHostName.getText();
                // An empty value is always sent as a pair of quote characters. The name handlers
                // below read that pair back as an empty name.
                if (hostname.equals("")) {
                    hostname = "\"\"";
                }
                // The first three settings go with -2 and the gateway goes last with -1, the same
                // batching the ruler flush uses. All four are applied together, and only after
                // checkNetworkControls has passed.
                pCmdDispatcher.ParameterChanged(-2, -1, 408, hostname);
                pCmdDispatcher.ParameterChanged(-2, -1, 605, txtFldIPAddress.getText());
                pCmdDispatcher.ParameterChanged(-2, -1, 606, txtFldSubnetMask.getText());
                pCmdDispatcher.ParameterChanged(-1, -1, 607, txtFldGateWay.getText());
                // Show the user the System Reboot Dialog.
                //
                SystemRebootDialog(this);
            }
            return;
        } else if (cmd.equals(chkBxPresetBuildView.getActionCommand())) {

            String sRoutingName = "";

            // The matrix frame is shown first so the preview has somewhere to display.
            if (!frameMatrix.isVisible()) {
                showRoutingMatrix(true);
            }

            if (chkBxPresetBuildView.isSelected()) {
                fPresetMode = true;

                // Get the Existing Routing
                //

                SavedRoutes = getRoutingFromSwitch();

                // presetRoutes is indexed by the 0-based combo position.
                matrixRouting.setOutputRouting(presetRoutes[comboPresetSave.getSelectedIndex()]);

                borderMatrixMode.setTitle(" Selected Preset Preview ");

            } else {
                handlePresetFrame(false);
            }

            matrixRouting.setPresetPreviewModeEnabled(fPresetMode);

            pnlMatrixLayout.repaint();
            return;
        } else if (cmd.equals(EDIDDelBtn.getActionCommand())) {
            // The entry is 1-based for the dialog text. The delete command (1419) gets entry - 1,
            // while rename (1420) gets entry as it stands.
            int entry = comboEDIDMgmtList.getSelectedIndex() + 1;

            // Ask the User For Confirmation
            //
            if (JOptionPane.showConfirmDialog(dlgParent, "Are you sure you want to remove selected entry from the list?",
                    " Delete entry " + entry, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                // Send Delete command to the Switch

                pCmdDispatcher.ParameterChanged(-1, entry - 1, 1419, null);

                InitEDIDLists();
                // The list is rebuilt, so the same slot is selected again.
                comboEDIDMgmtList.setSelectedIndex(entry - 1);

                initSwitch(pSwitchCmdManager);
            }
            return;
        } else if (cmd.equals(EDIDRenameBtn.getActionCommand())) {
            int entry = comboEDIDMgmtList.getSelectedIndex() + 1;

            JPanel stackPanel = new JPanel(new BorderLayout());
            // Entry names are limited to 23 characters.
            TextLimitField txtFldName = new TextLimitField(23);

            stackPanel.add(new JLabel("Enter new name: "), BorderLayout.NORTH);
            stackPanel.add(txtFldName, BorderLayout.SOUTH);

            if (JOptionPane.showConfirmDialog(dlgParent, stackPanel, " Rename entry " + entry, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                String sEntryName = txtFldName.getText();

                // An empty name is sent as a quote pair, which clears the entry name.
                if (sEntryName.length() == 0) {
                    sEntryName = "\"\"";
                }

                pCmdDispatcher.ParameterChanged(-1, entry, 1420, sEntryName);

                InitEDIDLists();
                comboEDIDMgmtList.setSelectedIndex(entry - 1);

                initSwitch(pSwitchCmdManager);
            }
            return;

        } else if (cmd.equals(EDIDSaveBtn.getActionCommand())) {
            // Here the entry starts 0-based for IsEntryEmpty and is raised to 1-based below, so
            // save (1418) gets entry - 1 and the name (1420) gets entry. For example, the third
            // list item gives 2 for the save and 3 for the name.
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
                pCmdDispatcher.ParameterChanged(-1, entry - 1, 1418, String.valueOf(outptEDIDNum));

                // Check if new name is given and set it if any
                //
                String sEntryName = txtFldName.getText();

                // Unlike rename, an empty name is not sent, so the entry keeps the name the switch
                // gives it.
                if (sEntryName.length() > 0) {
                    pCmdDispatcher.ParameterChanged(-1, entry, 1420, sEntryName);
                }

                InitEDIDLists();
                comboEDIDMgmtList.setSelectedIndex(entry - 1);

                initSwitch(pSwitchCmdManager);
            }

            frameMorton.requestFocus();
            return;
        } else if (cmd.equals(btnPresetSave.getActionCommand())) {
            // This branch only reports an error. No preset is saved here.
            String msg = "Tried to call actionPerformed() looking for btnPresetSave action listener.";
            new Exception(msg).printStackTrace();
            JOptionPane.showMessageDialog(null, msg, "Something Bad Happened!", JOptionPane.ERROR_MESSAGE);
            return;

        } else if (cmd.equals(btnExitPresetMode.getActionCommand())) {
            framePresetSave.setVisible(false);
            return;

        } else if (cmd.equals(comboPresetSave.getActionCommand()) && chkBxPresetBuildView.isSelected()) {
            int preset = comboPresetSave.getSelectedIndex();

            // The index is -1 when nothing is selected.
            if (preset >= 0) {
                matrixRouting.setOutputRouting(presetRoutes[preset]);
            }
            return;
        } else if (cmd.equals(PresetLoadBtn.getActionCommand())) {
            // Preset numbers sent to the switch are 1-based.
            int presetNum = comboPresetLoad.getSelectedIndex() + 1;

            // The preset's stored routing is kept in UndoRoutes before the preset is applied.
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

        // This chain has no returns because the preset load branch above also lands here after
        // changing cmd.
        if (cmd.equals(chkBxPresetPreview.getActionCommand())) {

            if (!frameMatrix.isVisible()) {
                showRoutingMatrix(true);
            }

            // Perform Preset Preview Process.
            //
            if (chkBxPresetPreview.isSelected()) {
                // Updates stay off for as long as the preview is shown and are turned on again
                // when it ends.
                fUpdateEnabled = false;

                // Show Preset Preview Blues in the Morton Layout
                // Get the Existing Routing
                //

                SavedRoutes = getRoutingFromSwitch();
                matrixRouting.setPresetPreviewModeEnabled(true);
                matrixRouting.setOutputRouting(presetRoutes[comboPresetLoad.getSelectedIndex()]);
                borderMatrixMode.setTitle(" Selected Preset Preview ");
                pnlMatrixLayout.repaint();

                // The matrix is disabled during preview so clicks on it cannot route.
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

            String sInputName = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT#_NAME", comboInputNum.getSelectedIndex() + 1);

            // A quote pair from the switch means an empty name, so the field is cleared.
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
            String sName = txtFldInputName.getText();

            if (sName.length() == 0) {
                sName = "\"\"";
            }

            // Input names use parameter 1404, and output names use 1403.
            pCmdDispatcher.ParameterChanged(-1, comboInputNum.getSelectedIndex() + 1, 1404, sName);

        } else if (cmd.equals("_actoutnmfld_")) {
            String sName = txtFldOutputName.getText();

            if (sName.length() == 0) {
                sName = "\"\"";
            }

            pCmdDispatcher.ParameterChanged(-1, comboOutputNum.getSelectedIndex() + 1, 1403, sName);
        }
    }
}

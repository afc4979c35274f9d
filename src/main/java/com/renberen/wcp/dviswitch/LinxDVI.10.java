package com.renberen.wcp.dviswitch;
import com.renberen.gmodules.CJSlider;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import com.renberen.gmodules.TextLimitField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet implements MatrixChangeListener,
    ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener {
  private int previousTab = 0;

  Vector<JCheckBox> vectorChkBxRoutingMatix = new Vector<JCheckBox>();

  JComboBox<String> comboWCfgWallNum = new JComboBox<String>();

  WallCanvas windowCanvas = null;
  JButton btnWallDefDelete = new JButton("Delete");

  JComboBox<String> comboWLOWallDefNum = new JComboBox<String>(VALUES_WALL_IDS);
  JComboBox<String> comboWLOWindowNum = new JComboBox<String>(VALUES_WALL_IDS);
 
  JComboBox<String> comboWLOStartingOutput = new JComboBox<String>();
  JComboBox<String> comboWLOInput = null;
  JSpinner spnrWLORows = new JSpinner();
  int prevValueWLORows = OmniDataManager.UNINITIALIZED;
  JSpinner spnrWLOCols = new JSpinner();
  int prevValueWLOCols = OmniDataManager.UNINITIALIZED;

  JButton btnPSetTabRecallPreset = new JButton("Recall Preset");
  JLabel lblPSetTabCurrentPreset = new JLabel("");

  OmniDataManager omniDataManager = null;

  //whether or not we are doing spinner work (don't want to use action listeners in that case)
  private boolean fUpdatingWLORowColSpinners = false;

  //this is for preset saves, how we detect whether user has changed anything and
  //then tries to save the preset before doing an Update Wall first
  private boolean fPresetDirty = false;

  private WallDefItem currWDI = null;
  private WindowDefItem currWNDI = null;

  private static SysInfoItem sysInfoObj = null;
  public RoutingMatrix matrixRouting;
  SwitchCmdManager pSwitchCmdManager;
  CmdDispatcher pCmdDispatcher;
  private int[][] presetRoutes;
  private int[] UndoRoutes;
  private int numMaxWinPresets = -1;
  CJSlider EQSlider;
  JLabel lblAuto = new JLabel("Auto");
  JLabel lblOff = new JLabel("Off");
  JLabel lblMin = new JLabel("Min");
  JLabel lblMax = new JLabel("Max");
  JPanel pnlEqSlider = new JPanel(new GridBagLayout());
  JFrame framePresetLoad;
  JFrame framePresetSave;
  JFrame frameMatrix = new JFrame();
  JFrame frameMorton = new JFrame();
  OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();
  JComboBox comboPresetLoad = new JComboBox<>();
  JLabel[] lblRecallPresetArray;
  JLabel[] lblSavePresetArray;
  private boolean fPresetMode;
  JComboBox comboPresetSave = new JComboBox<>();

  // add a window and initialize it
  public void addNewWindowDefinition() {
    // find the first unused id
    int newId = OmniDataManager.findFirstAvailableWindowDefID();

    // Null means no window was made; then nothing is stored and no controls change.
    currWNDI = omniDataManager.createDefaultWindowDefinition(currWDI, newId);

    if( currWNDI != null ) {
      // tell OmniDataManager about this new window
      omniDataManager.storeWallDefinitionLocal(currWDI);

      updateWindowIdSelections(currWDI);

      // Listeners are off while the combo is set, so this selection does not run the window change
      // handlers.
      enableActionListeners(false);

      comboWLOWindowNum.setSelectedItem(Integer.toString(newId));

      enableActionListeners(true);

      int cnt = currWNDI.getRows() * currWNDI.getColumns();

      updateWLOControlsFromCurr();
    }

    return;
  }

  public void updateWLOControlsFromCurr() {
    //set currWDI and currWNDI by polling the controls, so we don't have to pass in the related ID's (which could be 0)
    currWDI = omniDataManager.getWallDefinition(RgbUtils.getSelectedInt(
        comboWLOWallDefNum));

    currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(),
                                                   RgbUtils.getSelectedInt(
        comboWLOWindowNum));

    updateWLOControls();
  }

  public void updateWLOControls() {

    // The flag and the disabled listeners keep the spinner and combo changes below from being
    // treated as user edits.
    fUpdatingWLORowColSpinners = true;
    enableActionListeners(false);
    int rows = currWNDI.getRows();
    int cols = currWNDI.getColumns();

    //update spinners
    spnrWLORows.setValue(rows);
    // The previous values are recorded so later spinner changes can be compared against what was
    // loaded.
    prevValueWLORows = rows;
    spnrWLOCols.setValue(cols);
    prevValueWLOCols = cols;

    fUpdatingWLORowColSpinners = false;

    //update input selections
    String[] startOuts = getInputSelctions();

    // The input list is filled before any selection is made, since setSelectedItem needs the item
    // to be present.
    RgbUtils.comboBoxAddItems(comboWLOInput, startOuts);
    // Starting outputs are refreshed before selecting the window's starting output.
    updateWLOStartingOutput();

    //Now we can select the entries by setting the actual data
    comboWLOStartingOutput.setSelectedItem(Integer.toString(currWNDI.
        getStartingOutput()));
    comboWLOInput.setSelectedItem(Integer.toString(currWNDI.getInputWinRoute()));

    comboWLOWindowNum.setSelectedItem(Integer.toString(currWNDI.getWindowId()));

    enableActionListeners(true);
  }

  public void deleteWallDefinition(boolean removeLocalEntry) {
    // When listeners are off the call comes from a programmatic combo change, so nothing is
    // deleted.
    if( !areActionListenersEnabled() ) {
      return;
    }

    int wallID = currWDI.getWallDefId();
    omniDataManager.deleteWallDefinition(wallID);
    updateWallIdSelections();

    // With removeLocalEntry the manager is dropped and unregistered from the routing matrix;
    // nothing is reselected.
    if( removeLocalEntry ) {
      currWDI = null;
      currWNDI = null;
      omniDataManager = null;
      matrixRouting.registerOmniDataManager(null);
    }
    else {
      //select the previous one in the list combobox, or the first one in box
      wallID--;

      // The previous ID is clamped to 1.
      if( wallID < 1 ) {
        wallID = 1;
      }

      if( wallID > omniDataManager.getNumberOfSavedWallDefinitions() ) {
        // When no wall is left, a default wall of the initial size is created and Delete is
        // disabled, so one wall always exists.
        if( wallID == 1 ) {
          int[] wxh = omniDataManager.getInitialWallSize();
          int w = wxh[0];
          int h = wxh[1];
          wallID = omniDataManager.findFirstAvailableWallDefID();
          currWDI = new WallDefItem(wallID, 1,
                                    w, h, OmniDataManager.getStartingOutput());

          omniDataManager.storeWallDefinitionLocal(currWDI);
          updateWallIdSelections();

          btnWallDefDelete.setEnabled(false);
        }
        else {
          comboWCfgWallNum.setSelectedIndex(0);
          currWDI = omniDataManager.getWallDefinition(RgbUtils.getSelectedInt(
              comboWCfgWallNum));
        }
      }
      else {
        wallID = omniDataManager.findFirstUsedWallDefID();
        currWDI = omniDataManager.getWallDefinition(wallID);
        loadWCfgControlsFromCurrWDI();
      }

      loadWCfgControlsFromCurrWDI();
      doMortonLayout();
      setOutputNames();
    }
  }

  public void deleteWindowDefinition() {
    if( currWNDI == null ) {
      new Exception(
          "LinxDVI.deleteWindowDefinition() called with null currWNDI").
          printStackTrace();
      return;
    }

    int wndID = currWNDI.getWindowId();
    omniDataManager.deleteWindowDefinition(currWDI, wndID);

    // The wall definition is reloaded after the delete so that the window count below is current.
    currWDI = omniDataManager.loadNewWallDefinition(currWDI.getWallDefId());
    updateWindowIdSelections(currWDI);

    //select the previous one in the list combobox, or the first one in box
    wndID--;

    if( wndID < 1 ) {
      wndID = 1;
    }

    if( wndID > currWDI.getWinDefCount() ) {
      // With no window left, a 1x1 window on the wall's display and starting output is created so
      // the layout is never empty.
      if( wndID == 1 ) {
        int newid = OmniDataManager.findFirstAvailableWindowDefID();
        int inwinroute = WindowDefItem.getDefaultWinRoute();
        currWNDI = new WindowDefItem(newid, currWDI,
                                     currWDI.getDisplayId(), 1, 1, inwinroute,
                                     currWDI.getStartingOutput(), 3);

        omniDataManager.storeWindowDefinition(currWDI, currWNDI);
        updateWindowIdSelections(currWDI);
        comboWLOWindowNum.setSelectedIndex(0);
      } else {
        comboWLOWindowNum.setSelectedIndex(0);
      }
    }
    else {
      comboWLOWindowNum.setSelectedItem(String.valueOf(wndID));
    }

    loadCurrWNDI();
    windowCanvas.repaint();
  }

  private void populateInputCombo() {}

  public JPanel buildTabPreset() {
    JPanel returnPanel = new JPanel(new GridBagLayout());

    JPanel panelRecallPreset = new JPanel(new GridBagLayout());
    JPanel panelSavePreset = new JPanel(new GridBagLayout());
    panelRecallPreset.setBorder(new TitledBorder(" Recall Window Preset "));
    panelSavePreset.setBorder(new TitledBorder(" Save Window Preset "));

    int iPresets = getWinNumPresets();

    JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
    // Every routing checkbox is kept in this vector so that toggling one sets all of them and
    // shows or hides the one matrix frame.
    vectorChkBxRoutingMatix.add(lclChkBxRouting);
    lclChkBxRouting.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handleRoutingMatrixCheckBox(lclChkBxRouting.isSelected());
      }
    });

    lblRecallPresetArray = new JLabel[iPresets];
    lblSavePresetArray = new JLabel[iPresets];

    Dimension d = new Dimension(50, 50);
    Insets spacing = new Insets(2, 20, 2, 20);

    Insets insCompRecall = new Insets(2, 10, 10, 2);
    // presets are laid out 4 per row, each button with its label below it
    int rowPreset = 0;
    int colPreset = 0;

    // Each preset takes two grid rows, button above label, four per row; e.g. i = 5 lands at
    // column 1, rows 2 and 3.
    for (int i = 0; i < iPresets; i++) {

      // The button text is the 1-based preset number; the listeners below parse it back, so the
      // text must stay purely numeric.
      JButton btnRecall = new JButton(String.valueOf(i + 1));
      JButton btnSave = new JButton(String.valueOf(i + 1));

      JLabel present = new JLabel("<empty>");
      JLabel presetSave = new JLabel("<empty>");

      if (comboPresetLoad.getItemAt(i) != null) {
        // extract name part only from item
        String[] sArray = ((String) comboPresetLoad.getItemAt(i)).split(" ");
        if (sArray != null && sArray.length > 0) {
          String sCombined = "";
          // we ignore element 0, which is the preset number, because UI
          // provides that in a separate control
          for (int z = 1; z < sArray.length; z++)
            sCombined += sArray[z] + " ";
          sCombined = RgbUtils.trimSpaces(sCombined);
          present.setText(sCombined);
          presetSave.setText(sCombined);
        }
      }

      btnRecall.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String sNum = ( (JButton) e.getSource()).getText();
          int i = Integer.parseInt(sNum);
          handlePresetRequest(i, true);
        }
      });

      btnSave.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Saving is refused while layout edits are not yet applied with Update Wall, so the
          // saved preset matches what the wall shows.
          if( fPresetDirty ) {
            JOptionPane.showMessageDialog(frameMorton,
                "Before saving preset, you must Update Wall (from Window Layout tab).",
                " Save Preset", JOptionPane.ERROR_MESSAGE);
            frameMorton.requestFocus();
          }
          else {
            String sNum = ( (JButton) e.getSource()).getText();
            int i = Integer.parseInt(sNum);
            handlePresetRequest(i, false);
          }
        }
      });

      RgbUtils.setSizes(btnRecall, d);
      RgbUtils.setSizes(btnSave, d);
      lblRecallPresetArray[i] = present;
      lblSavePresetArray[i] = presetSave;

      RgbUtils.addComponent(panelRecallPreset, btnRecall, colPreset, rowPreset, 1,
                            1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);
      RgbUtils.addComponent(panelRecallPreset, present, colPreset, rowPreset + 1, 1,
                            1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);
      RgbUtils.addComponent(panelSavePreset, btnSave, colPreset, rowPreset, 1, 1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);
      RgbUtils.addComponent(panelSavePreset, presetSave, colPreset, rowPreset + 1, 1, 1,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE);

      if (++colPreset == 4) {
        rowPreset += 2;
        colPreset = 0;
      }
    } // iPresets loop

    int rcnt = 0;
    btnPSetTabRecallPreset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        framePresetLoad.setVisible(true);
      }
    });

    JPanel tempPanel = new JPanel(new GridBagLayout());
    RgbUtils.addComponent(tempPanel, btnPSetTabRecallPreset, 0, 0, 1, 1, GridBagConstraints.WEST,
                      GridBagConstraints.NONE);
    RgbUtils.addComponent(tempPanel, lblPSetTabCurrentPreset, 1, 0, 1, 1, GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL);

    // Vertical order is: routing checkbox, save panel, filler, recall panel, then the Recall
    // Preset button with the current preset name.
    RgbUtils.addComponent(returnPanel, lclChkBxRouting, 0, rcnt++, 1, 1,
                          GridBagConstraints.EAST,
                          GridBagConstraints.NONE, new Insets(2, 2, 2,
        7));

    RgbUtils.addComponent(returnPanel, panelSavePreset, 0, rcnt++, 1, 1,
                          GridBagConstraints.WEST,
                          GridBagConstraints.BOTH);
    RgbUtils.addComponent(returnPanel,
                          RgbUtils.buildFillerPanel(20),
                          0, rcnt++, 1, 1,
                          GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    RgbUtils.addComponent(returnPanel, panelRecallPreset, 0, rcnt++, 1, 1, GridBagConstraints.WEST,
                          GridBagConstraints.BOTH);

    RgbUtils.addComponent(returnPanel, tempPanel, 0, rcnt++, 1, 1,
                          GridBagConstraints.CENTER,
                          GridBagConstraints.HORIZONTAL);

    return returnPanel;
  }

  // when fRecall is false, we're in save preset mode
  public void handlePresetRequest(int i, boolean fRecall) {
    String sStr = "";

    String[] sPresets;
    // Preset numbers here are 1-based (button text is index + 1), so the label array is read at i
    // - 1; the label text is used only when i is below the window preset count.
    if (i < getWinNumPresets() && lblRecallPresetArray != null &&
        lblRecallPresetArray[i - 1] != null) {
      sStr = "Current Preset: " + i + ". " +
          lblRecallPresetArray[i - 1].getText();
    } else {
      // fallback: look in SwitchCmdManager
      sPresets = pSwitchCmdManager.getPresetNames();
      // Fallback to the switch's preset names, guarded so that i - 1 stays inside that array; an
      // empty or null name shows as "<nameless>".
      if (i <= sPresets.length &&
          !RgbUtils.isNull(sPresets[i - 1]))
        sStr = sPresets[i - 1];
      else
        sStr = "<nameless>";
    }
    lblPSetTabCurrentPreset.setText(sStr);
    if (fRecall) {
      pCmdDispatcher.ParameterChanged(-2, -1, 1410, Integer.toString(i));
      // presetRoutes is 0-based, so preset i applies row i - 1 to the routing matrix.
      matrixRouting.setOutputRouting(presetRoutes[i - 1]);

      Object extraLock = null;
      // On an Omniwall model the manager may have been dropped by deleteWallDefinition(true);
      // rebuild it so the preset's wall layout can be imported.
      if (isOmniwallModel()  && omniDataManager ==  null) {
        reinitOmniWall(true);
      }
      if (omniDataManager != null) {
        // Element 0 of the result is the wall definition ID to make current; null means this
        // preset has no wall layout, so every wall definition is cleared.
        int[] loadwnwd = omniDataManager.importXML(i);
        if (loadwnwd != null) {
          currWDI = omniDataManager.getWallDefinition(loadwnwd[0]);
          updateWallIdSelections();
          updateWindowIdSelections(currWDI);
          updateWLOControls();//also sets input combo
        } else {
          omniDataManager.deleteAllWallDefinitions();
          int iSelectedTab = paneMainTabbed.getSelectedIndex();
          // Tabs 4 and 5 work on wall definitions that were just removed, so leave them for tab 0.
          if (iSelectedTab == 4 || iSelectedTab == 5) {
            //user possibly doing something on this tab, and we removed the wall definitions it needs; so go to Tab 0
            paneMainTabbed.setSelectedIndex(0);
          }
        }
        windowCanvas.repaint();
      }
      // The routing now on the switch is captured after the recall, for later undo.
      UndoRoutes = getPresetRoutingFromSwitch(i);

      doMortonLayout();
      setOutputNames();
      framePresetLoad.setVisible(false);
      fPresetMode = false;
      frameMorton.requestFocus(); // move program window to top
    }
    else {
      //re-init the Save Preset dialog box
      framePresetSave.setVisible(true);

      comboPresetSave.setSelectedIndex(i - 1);
    }
    pCmdDispatcher.updateInputStatusIndicators(); // Go get and enforce text color for input status indictor

    // switch away and back to refresh tab 3
    if (previousTab == 3) {
      paneMainTabbed.setSelectedIndex(0);
      paneMainTabbed.setSelectedIndex(3);
    }
  }

  public void setCursors(boolean busy) {
    Cursor cur = Cursor.getDefaultCursor();

    if (busy) {
      cur = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }

    // The frames are null-checked, since the cursor can be set before they exist.
    if (frameMatrix != null) {
      frameMatrix.setCursor(cur);
    }

    setCursor(cur);

    if (frameMorton != null) {
      frameMorton.setCursor(cur);
    }
  }

  public static SysInfoItem getSysInfoItem() {
    return sysInfoObj;
  }

  public void handleSavePresetDialog() {
    // Preset numbers above numMaxWinPresets hold routing only, with no window layout; Cancel
    // closes the dialog without saving.
    if( comboPresetSave.getSelectedIndex() + 1 > numMaxWinPresets ) {
      if( JOptionPane.showConfirmDialog(framePresetSave,
"Selected preset will save routing information only.\n\n" +
"Is this what you want to do?\n" +
"\nClick [OK] to save, or [Cancel] to abort.\n",
                                        " Routing Preset Chosen ",
                                        JOptionPane.OK_CANCEL_OPTION) ==
          JOptionPane.CANCEL_OPTION) {
        framePresetSave.setVisible(false);
        frameMorton.requestFocus(); // move program window to top
        return;
      }
    }

    String sLabelCurrent = (String)comboPresetSave.getSelectedItem();
    // Anything but an "<empty>" entry needs overwrite confirmation; No leaves without sending
    // anything.
    if( !sLabelCurrent.contains(
        "<empty>") &&
        JOptionPane.showConfirmDialog(framePresetSave,
          "Selected preset is not empty. Overwrite?",
          " Save Preset", JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
      handlePresetFrame(false);
      frameMorton.requestFocus(); // move program window to top
      return;
    }

    // This is a preset# to send to hw preset save cmd: it is 1 based (1 - N)
    // where N = total number of presets
    int iSellected = comboPresetSave.getSelectedIndex() + 1;

    // see if this preset has a name, and if so, allow user to change it
    String sName = "";
    // Same "N name words" format as the preset combo: the leading number is dropped, and "<empty>"
    // counts as no name.
    String[] sArray = sLabelCurrent.split(" ");
    for( int i = 1; i < sArray.length; i++ ) {
      sName += sArray[i] + " ";
    }
    sName = sName.trim();
    if( sName.equalsIgnoreCase("<empty>")) sName = "";

    TextLimitField fldPresetName = new TextLimitField(23);
    fldPresetName.setText(sName);
    JPanel pPanel = new JPanel(new BorderLayout());
    pPanel.add(new JLabel("Optional preset name can be entered here:          "),
               BorderLayout.NORTH);
    pPanel.add(fldPresetName, BorderLayout.SOUTH);

    if( JOptionPane.showConfirmDialog(framePresetSave, pPanel,
                                      " Save chosen input-output routing as preset " +
                                      iSellected,
                                      JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.WARNING_MESSAGE) ==
        JOptionPane.OK_OPTION) {
      sName = fldPresetName.getText();
      // A blank name is sent as two quote characters, so the nickname command always carries an
      // argument.
      if (RgbUtils.isNull(sName)) sName = "\"\"";

      //preset routing save cmd
      pCmdDispatcher.ParameterChanged(-2, iSellected, 1613, null);
      pCmdDispatcher.ParameterChanged(-2, iSellected, 1611, null);
      // set preset nickname
      pCmdDispatcher.ParameterChanged(-1, iSellected, 1409, sName);

      // The window layout is exported only for presets within the window preset range, and only
      // when a manager exists.
      if( iSellected <= getWinNumPresets() &&
          omniDataManager != null) {
        omniDataManager.exportXML(iSellected);
      }
      // Reload the preset names so both combos and labels show the new name.
      initPresets(pSwitchCmdManager);

      SwitcherFlags.setPreventTmlist(true);
      pCmdDispatcher.CurrentWindowChanged(0);

    }

    // These steps run whether the user confirmed or cancelled, so the dirty flag is cleared either
    // way.
    handlePresetFrame(false);
    handlePresetDirtyIndicator(false);
    pCmdDispatcher.updateInputStatusIndicators(); // Go get and enforce text color for input status indictor
    framePresetSave.setVisible(false);
    frameMorton.requestFocus(); // move program window to top
  }

  public JPanel buildPanelCableEqu() {
    // The slider is created once, on first use.
    if (EQSlider == null) {
      initEQSlider();
    }

    Font smallFont = new Font("SansSerif", Font.PLAIN, 10);
    lblAuto.setFont(smallFont);
    lblOff.setFont(smallFont);
    lblMin.setFont(smallFont);
    lblMax.setFont(smallFont);

    // build split with 4 labels in it
    Box panelLabels = Box.createHorizontalBox();
    panelLabels.add(lblAuto);
    panelLabels.add(Box.createHorizontalStrut(7));
    panelLabels.add(lblOff);
    panelLabels.add(Box.createHorizontalStrut(9));
    panelLabels.add(lblMin);
    panelLabels.add(Box.createHorizontalStrut(110));
    panelLabels.add(lblMax);

    pnlEqSlider.setBorder(new TitledBorder(BorderFactory.
                                            createEtchedBorder(Color.white,
        new Color(148, 145, 140)), " Cable Equalizer "));

    pnlEqSlider.add( EQSlider,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 200, 10));


    pnlEqSlider.add( panelLabels,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

    return pnlEqSlider;
  }


  private void initEQSlider()
  {
    EQSlider = new CJSlider ("EQS", 0, "resources/images/", null,
                                  "img_hslider_track.gif", "img_hslider_bstatic.gif", null,
                                  new Point(0, 7), new Point(7, 3), new Point(180, 3), this);

    // Slider positions run from 0 to 200.
    EQSlider.SetMinMaxValue(0, 200);
    EQSlider.SetTickEnabled(false);

  }

  private void handleRoutingMatrixCheckBox(boolean selected) {
    for( JCheckBox i : vectorChkBxRoutingMatix ) {
      i.setSelected(selected);
    }
    showRoutingMatrix(selected);
 }

  private void showRoutingMatrix(boolean tf) {
    // The matrix frame is placed 5 pixels right of the main frame, top-aligned; NORMAL restores it
    // if it was minimized.
    frameMatrix.setLocation(frameMorton.getX() + frameMorton.getWidth() + 5,
                            frameMorton.getY());
    frameMatrix.setVisible(tf);
    frameMatrix.setExtendedState(JFrame.NORMAL);

    pCmdDispatcher.updateInputStatusIndicators(); // Go get and enforce text color for input status indictor
  }
}

package com.renberen.wcp.dviswitch;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * Applet for the wall configuration and window layout tabs. It is its own listener for control,
 * document, slider and focus events.
 */
public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener {

  private Dimension DIM_WINDOW_LAYOUT_CANVAS = new Dimension(200,220);

  Vector<JCheckBox> vectorChkBxRoutingMatix = new Vector<JCheckBox>();

  // 'Wall Configuration' Tab controls
  JComboBox<String> comboWCfgWallNum = new JComboBox<String>();
  JComboBox<String> comboWCfgDisplayType = new JComboBox<String>(VALUES_WALL_IDS);
  JComboBox<String> comboWCfgStartingOutput = new JComboBox<String>();
  String prevValueWCfgStartOutStr = "";
  JSpinner spnrWCfgRows = new JSpinner();
  /**
   * Holds UNINITIALIZED until the first snapshot is taken.
   */
  int prevValueWCfgRows = OmniDataManager.UNINITIALIZED;
  JSpinner spnrWCfgCols = new JSpinner();
  int prevValueWCfgCols = OmniDataManager.UNINITIALIZED;
  WallCanvas wallCanvas = null;
  
  // 'Window Layout' tab controls
  JButton btnWallDefDelete = new JButton("Delete");
  JButton btnWallDefNew = new JButton("New");
  JComboBox<String> comboWLOWallDefNum = new JComboBox<String>(VALUES_WALL_IDS);
  JComboBox<String> comboWLOWindowNum = new JComboBox<String>(VALUES_WALL_IDS);
  JComboBox<String> comboWLOStartingOutput = new JComboBox<String>();
  String prevValueWLOStartOutStr = "";
  JComboBox<String> comboWLOInput = null;
  JSpinner spnrWLORows = new JSpinner();
  int prevValueWLORows = OmniDataManager.UNINITIALIZED;
  JSpinner spnrWLOCols = new JSpinner();
  int prevValueWLOCols = OmniDataManager.UNINITIALIZED;
  JButton btnWLOUpdateWall = new JButton("Update Wall");
  JButton btnWLODeleteWindow = new JButton("Delete Window");
  JButton btnWLONewWindow = new JButton("New Window");
  JButton btnWLOSavePreset = new JButton("Save Preset");
  JButton btnWLORecallPreset = new JButton("Recall Preset");
  JLabel lblWLOCurrentPreset = new JLabel("");
  WallCanvas windowCanvas = null;
  
  
  OmniDataManager omniDataManager = null;
  private boolean fUpdatingWLORowColSpinners = false; 
  private boolean fUpdatesDisabled = false; 
  
  private WallDefItem currWDI = null;
  private WindowDefItem currWNDI = null;
  
  JFrame framePresetLoad;
  JFrame framePresetSave;
  JFrame frameMorton = new JFrame();
  

  public void updateWallIdSelections(){
    String[] wallDefinitionList = omniDataManager.getWallDefinitionList(false);
    RgbUtils.comboBoxAddItems(comboWCfgWallNum, wallDefinitionList);
    RgbUtils.comboBoxAddItems(comboWLOWallDefNum, wallDefinitionList);

  }
  
  /**
   * Updates the window number drop down with the available saved definitions.
   */
  public void updateWindowIdSelections(WallDefItem wallDefItem) {
    String[] savedWindowDefinitionList = omniDataManager.getSavedWindowDefinitionList(wallDefItem);
    // Leaves the combo box and currWNDI untouched when the wall has no saved windows. The lookup
    // uses currWDI, not the wallDefItem argument.
    if (!RgbUtils.isNull(savedWindowDefinitionList) && savedWindowDefinitionList.length > 0) {
      RgbUtils.comboBoxAddItems(comboWLOWindowNum, savedWindowDefinitionList);
      currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(), RgbUtils.getSelectedInt(comboWLOWindowNum));
    }   
  }  
  
  public void updateStartingOutput(int totalNeeded) {
    String[] usableOutputList = omniDataManager.getUsableOutputList(totalNeeded, currWDI.getWallDefId());
    String selected = RgbUtils.comboBoxAddItems(comboWCfgStartingOutput, usableOutputList);
    String currOutStr = Integer.toString(currWDI.getStartingOutput());
    
    // Keep the wall's existing starting output when it is still usable. Otherwise the value used
    // below is whatever comboBoxAddItems reported as selected.
    if(RgbUtils.isInList(currOutStr, usableOutputList)){
      selected = currOutStr;
      comboWCfgStartingOutput.setSelectedItem(currOutStr);
    } else {
      // Requires at least one usable output, because element 0 is read when the wall's current
      // starting output is not offered.
      currWDI.setStartingOutput(Integer.parseInt(usableOutputList[0]));
    }
    int startingOutput = Integer.parseInt(selected);
    currWDI.setStartingOutput(startingOutput);
    wallCanvas.setStartingOutput(startingOutput);
  }
  
  public void updateStartingOutputWinDef(int rows, int columns, int windowId) {
    String[] usableOutputListWinDef = omniDataManager.getUsableOutputListWinDef(rows, columns, windowId);
    RgbUtils.comboBoxAddItems(comboWCfgStartingOutput, usableOutputListWinDef);
    // Uses whatever comboBoxAddItems left selected. An empty list leaves no item to parse.
    wallCanvas.setStartingOutput(Integer.parseInt((String)comboWCfgStartingOutput.getSelectedItem()));
  }

  public void updateWLOStartingOutputFromCurrWDI() {
    // Offers the starting outputs for the wall's first window, sized by the current spinner
    // values.
    String[] usableWindowOutputList = omniDataManager.getUsableWindowOutputList((Integer)spnrWLORows.getValue(), (Integer)spnrWLOCols.getValue(), currWDI.getWallDefId(), currWDI.getFirstWinDef().getWindowId());
    RgbUtils.comboBoxAddItems(comboWLOStartingOutput, usableWindowOutputList);
    prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();    
  }
  
  public void updateWLOStartingOutput() {
    // refresh the starting output choices for the current window
    String[] usableWindowOutputList = omniDataManager.getUsableWindowOutputList(currWNDI.getRows(), currWNDI.getColumns(), currWDI.getWallDefId(), currWNDI.getWindowId());
    RgbUtils.comboBoxAddItems(comboWLOStartingOutput, usableWindowOutputList);
    prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();   
  }

  public void updateWLOStartingOutput(int rowNum, int colNum) {
    String[] usableWindowOutputList = omniDataManager.getUsableWindowOutputList(rowNum, colNum, RgbUtils.getSelectedInt(comboWLOWallDefNum), RgbUtils.getSelectedInt(comboWLOWindowNum));
    RgbUtils.comboBoxAddItems(comboWLOStartingOutput, usableWindowOutputList);
    // Throws NumberFormatException if the selected starting output is not a number.
    Integer.parseInt((String)(comboWLOStartingOutput.getSelectedItem()));
   
  }

  /**
   * Loads the wall definition identified by wallDefNum into the wall configuration controls.
   * 
   * @param wallDefNum
   */
  private void loadSelectedWallDef(int wallDefNum) {
    
    currWDI = omniDataManager.getWallDefinition(wallDefNum);
    loadWCfgControlsFromCurrWDI();
  }
  
  private void loadWCfgControlsFromCurrWDI() {
    int wallDefNum = currWDI.getWallDefId();

    // first disable listeners to avoid initialization firing listeners
    enableActionListeners(false);


    updateWallIdSelections();

    comboWCfgWallNum.setSelectedItem(Integer.toString(wallDefNum));
    comboWCfgDisplayType.setSelectedItem(Integer.toString(currWDI.getDisplayId()));

    int rows = currWDI.getRows();
    int columns = currWDI.getColumns();

    // The wall needs rows times columns outputs. For example, a 2 by 3 wall needs 6 outputs
    // starting at the chosen one.
    updateStartingOutput(rows * columns);
    wallCanvas.setRows(rows);
    wallCanvas.setCols(columns);

    spnrWCfgRows.setValue(rows);
    spnrWCfgCols.setValue(columns);

    // all updates complete
    enableActionListeners(true);

    omniDataManager.hasFreeOutput();
    // New walls are allowed only while some output is still unassigned.
    boolean fAllowNewWalls = omniDataManager.hasFreeOutput();
    btnWallDefNew.setEnabled(fAllowNewWalls);
    btnWallDefDelete.setEnabled(true);
  }
  private void loadSelectedWLOWallDef() {
    int toAssign = RgbUtils.getSelectedInt(comboWLOWallDefNum);
    currWDI = omniDataManager.loadNewWallDefinition(toAssign);            
    // If no definition exists for the selected wall number, a default is created and stored so the
    // rest of this method always has a wall.
    if(currWDI == null){
      currWDI = omniDataManager.createLocalDefaultWallDefinition(1);
      omniDataManager.storeSaveWallDefinition(currWDI);
    }

    int rows = currWDI.getRows();
    int columns = currWDI.getColumns();
    
    windowCanvas.setRows(rows);
    windowCanvas.setCols(columns);
    // Suppresses the change listeners while the spinners and combo boxes are filled, so loading a
    // wall is not treated as a user edit. This must be reset to false below.
    fUpdatesDisabled = true;
    spnrWLORows.setValue(rows);
    spnrWLOCols.setValue(columns);

    // set window choice list box contents and update starting output.
    updateWindowIdSelections(currWDI);
    comboWLOWindowNum.setSelectedIndex(0); // will always be the first one.
    
    updateWLOStartingOutputFromCurrWDI();
    windowCanvas.setStartingOutput(currWDI.getStartingOutput());
        
    fUpdatesDisabled = false;
    
    
    // check free window number
    boolean fAllowNewWindows = omniDataManager.hasFreeWindowOutput(currWDI.getWallDefId());
    // check if can add a new window
    btnWLONewWindow.setEnabled(fAllowNewWindows);
    updateBtnWinDelete();

  }
  
	public void refreshWindowCanvas() {
	  	windowCanvas.repaint();
	}

  private void loadCurrWNDI(){
    // Read the window id before updateWindowIdSelections, because that call can replace currWNDI
    // with whichever window the combo box then selects.
    int windowId = currWNDI.getWindowId();
    updateWindowIdSelections(currWDI);
    comboWLOWindowNum.setSelectedItem(Integer.toString(windowId));
    int rows = currWNDI.getRows();
    int columns = currWNDI.getColumns();
    updateWLOStartingOutput();
    comboWLOInput.setSelectedItem(Integer.toString(currWNDI.getInputWinRoute()));
    // Marks the spinner changes as programmatic so the row and column listeners ignore them.
    fUpdatingWLORowColSpinners = true;
    spnrWLORows.setValue(rows);
    spnrWLOCols.setValue(columns);   
    fUpdatingWLORowColSpinners = false;
    
    omniDataManager.hasFreeOutput();
    boolean newWallsOK = omniDataManager.hasFreeOutput();

    btnWallDefNew.setEnabled(newWallsOK);
  }
  
  /**
   * Discards unsaved edits by rebuilding currWDI and currWNDI from the stored definitions, then
   * refreshes output use from them. It falls back to the wall's first window when no window is
   * current.
   */
  public void restorePrevValues(){
    int wallDefId = currWDI.getWallDefId();
    int windowId = 0;
    WallDefItem curentWallDefItem = omniDataManager.getWallDefinition(wallDefId);
    
    if(currWNDI != null){
      windowId = currWNDI.getWindowId();
    } else {
      windowId = curentWallDefItem.getFirstWinDef().getWindowId();
    }
    WindowDefItem currentWinDefItem = omniDataManager.getWindowDefinition(wallDefId, windowId);
    
    currWDI = new WallDefItem(curentWallDefItem);
    currWNDI = new WindowDefItem(currentWinDefItem);
    omniDataManager.updateOutputUse(curentWallDefItem);
    omniDataManager.updateOutputUseWinDef(wallDefId, currWNDI);
  }
 /**
   * Builds the WindowLayout controls.
   */
  private JPanel buildTabWindowLayout() {
    JPanel pnlMain = new JPanel(new GridBagLayout());
    
    JLabel lblWindowNum = new JLabel("Window #:");
    RgbUtils.setSizes(lblWindowNum, 70, 21);
    lblWindowNum.setHorizontalAlignment(SwingConstants.RIGHT);

    JLabel lblWindowSize = new JLabel("Window Size:");
    RgbUtils.setSizes(lblWindowSize, 70, 21);
    lblWindowSize.setHorizontalAlignment(SwingConstants.RIGHT);

    lblWLOCurrentPreset.setForeground(Color.DARK_GRAY);

    JPanel pnlWindowConfig = new JPanel(new GridBagLayout());
    pnlWindowConfig.setBorder(new TitledBorder(" Window Layout Configuration"));
    RgbUtils.addComponent(pnlWindowConfig, lblWindowNum, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, comboWLOWindowNum, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, new JLabel("<html>Starting Output #:<br><font color=\"gray\">(upper left corner)</font></html>"), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, comboWLOStartingOutput, 3, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    // populateInputCombo must run before comboWLOInput is added to the grid, since the field
    // starts as null.
    populateInputCombo();
    RgbUtils.addComponent(pnlWindowConfig, new JLabel("Input:"), 4, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, comboWLOInput, 5, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    
    JPanel pnlWindowSize = new JPanel(new GridBagLayout());
    RgbUtils.setSizes(pnlWindowSize, 450, 70);
    pnlWindowSize.setBorder(new TitledBorder(" Window Size "));
    RgbUtils.addComponent(pnlWindowSize, new JLabel("Rows:"), 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowSize, spnrWLORows, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowSize, new JLabel("Columns:"), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowSize, spnrWLOCols, 3, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

    JPanel pnlBtns = new JPanel(new GridBagLayout());
    RgbUtils.setSizes(pnlBtns, 450, 70);
    RgbUtils.addComponent(pnlBtns, btnWLODeleteWindow, 1, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlBtns, btnWLONewWindow, 2, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);

    RgbUtils.addComponent(pnlWindowConfig, pnlWindowSize, 0, 1, 6, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlWindowConfig, pnlBtns, 0, 2, 6, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

    JPanel pnlPresets = new JPanel(new GridBagLayout());
    RgbUtils.addComponent(pnlPresets, btnWLOSavePreset, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlPresets, btnWLORecallPreset, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnlPresets, lblWLOCurrentPreset, 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	JCheckBox lclChkBxRouting = new JCheckBox("Routing Matrix");
	// Every routing checkbox is kept in this vector.
	vectorChkBxRoutingMatix.add(lclChkBxRouting);
lclChkBxRouting.addActionListener(new ActionListener() {
@Override
public void actionPerformed(ActionEvent e) {
						handleRoutingMatrixCheckBox(lclChkBxRouting.isSelected());
					}
				});
    RgbUtils.addComponent(pnlMain, lclChkBxRouting, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 7));
    RgbUtils.addComponent(pnlMain, pnlWindowConfig, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    
    RgbUtils.addComponent(pnlMain, buildWindowLayoutCanvasPanel(), 0, 2, 1, 1, 5.0, 5.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);


    RgbUtils.addComponent(pnlMain, pnlPresets, 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    
    return pnlMain;
  }
  private void updateBtnWinDelete(){
    boolean btnEnabled = true;
    // A wall must keep at least one window, so Delete stays disabled until there are two.
    if(omniDataManager.getNumberOfSavedWindowDefinitions(currWDI) < 2){
      btnEnabled = false;
    }
    btnWLODeleteWindow.setEnabled(btnEnabled);
  }
  
  private JPanel buildWindowLayoutCanvasPanel(){
    JPanel pnlMain = new JPanel(new GridBagLayout());
    pnlMain.setBorder(new TitledBorder(" Window Layout Preview "));
    
    JScrollPane scrlPnWinLayoutCanvas = new JScrollPane(windowCanvas);
    // The scroll pane is created even when there is no canvas. Registration happens only when one
    // exists.
    if(windowCanvas != null){
      windowCanvas.registerScrollPane(scrlPnWinLayoutCanvas);
      windowCanvas.registerOmniDataManager(omniDataManager);
      windowCanvas.setIsWindowCanvas(true);
    }

    // Add wall selection
    RgbUtils.addComponent(pnlMain, buildWLOWallDefSelectionPanel(), 0, 0, 1, 1, 2.0, 2.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    RgbUtils.setSizes(scrlPnWinLayoutCanvas, DIM_WINDOW_LAYOUT_CANVAS);
    RgbUtils.addComponent(pnlMain, scrlPnWinLayoutCanvas, 0, 1, 1, 1, 2.0, 2.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    
    return pnlMain;
  }
  
  public JPanel buildWLOWallDefSelectionPanel(){
    
    JPanel pnl = new JPanel(new GridBagLayout());

    JLabel lblWLOWallDef = new JLabel("Wall #:");
    RgbUtils.addComponent(pnl, lblWLOWallDef, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnl, comboWLOWallDefNum, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    RgbUtils.addComponent(pnl, btnWLOUpdateWall, 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

    return pnl;
  }

  /**
   * Closes the load and save frames if they are visible.
   */
  private void closePresetFrames(){
    // handlePresetFrame gets true for the load frame and false for the save frame, and it runs
    // before the frame is hidden.
    if(framePresetLoad.isVisible()){
      handlePresetFrame(true);
      framePresetLoad.setVisible(false);
    }

    if(framePresetSave.isVisible()){
      handlePresetFrame(false);
      framePresetSave.setVisible(false);
    }

  }

  private void handleWinDefUpdate(){
    
    int winRows = (Integer)spnrWLORows.getValue();
    int winCols = (Integer)spnrWLOCols.getValue();
    int winInput = Integer.parseInt((String)comboWLOInput.getSelectedItem());
    int winStartOutputNum = Integer.parseInt((String)comboWLOStartingOutput.getSelectedItem());
    
    // The window number comes from the combo box, and the display id comes from the current wall.
    currWNDI = new WindowDefItem(RgbUtils.getSelectedInt(comboWLOWindowNum), currWDI, currWDI.getDisplayId(), winRows, winCols, winInput, winStartOutputNum, 3);
    
    boolean fAllowNewWindows = omniDataManager.hasFreeWindowOutput(currWDI.getWallDefId());    
    btnWLONewWindow.setEnabled(fAllowNewWindows);
   
    // Store the window before refreshing the window list and the layout, since both read the
    // stored definitions.
    omniDataManager.storeWindowDefinition(currWDI, currWNDI);

    updateWindowIdSelections(currWDI);

    doMortonLayout();    
    
    setOutputNames();
    
  }

  /**
   * Checks that the new wall definition is reasonable.
   * @return true if the new wall geometry is accepted
   */
  private boolean isNewWallValid()
  {
    int wRows = (Integer)spnrWCfgRows.getValue();
    int wCols = (Integer)spnrWCfgCols.getValue();
    int prev_wRows = currWDI.getRows();
    int prev_wCols = currWDI.getColumns();
    int startingOuput = RgbUtils.getSelectedInt(comboWCfgStartingOutput);
    currWDI.getWallDefId();
    boolean fWallIsLegal = false;

    // Shrinking or keeping both dimensions cannot claim new outputs, so it is accepted without
    // asking the data manager. A changed starting output is also accepted without a geometry
    // check.
    if( wRows <= prev_wRows  &&
        wCols <= prev_wCols){
      fWallIsLegal = true;      
    } else if( startingOuput != currWDI.getStartingOutput() ) {
      fWallIsLegal = true;          
    } else {
      String errMsg = omniDataManager.checkWallGeometryValid(wRows, wCols, currWDI);
      // A null message from the geometry check means the new size fits.
      if(RgbUtils.isNull(errMsg)){
        fWallIsLegal = true;
      } else {
        JOptionPane.showMessageDialog(frameMorton, errMsg," Cannot Resize Wall ", JOptionPane.ERROR_MESSAGE);
        frameMorton.requestFocus();       
      }
    }

    return fWallIsLegal;
  }

  private boolean isNewWindowValid()
  {
    int wRows = (Integer)spnrWLORows.getValue();
    int wCols = (Integer)spnrWLOCols.getValue();
    int startingOuput = RgbUtils.getSelectedInt(comboWLOStartingOutput);
    int windowNum = currWNDI.getWindowId();
    boolean fWindowIsLegal = false;

    
    // The same rules as for walls apply. In addition, an accepted window size is written to the
    // data manager and to currWNDI before returning, so this check has side effects.
    if(wRows <= currWNDI.getRows() && wCols <= currWNDI.getColumns() ){          
      fWindowIsLegal = true;          
    } else if(startingOuput != currWNDI.getStartingOutput()) {
      fWindowIsLegal = true;          
    } else {
      String errMsg = omniDataManager.checkWindowGeometryValid(wRows, wCols, currWDI, currWNDI);
      if(RgbUtils.isNull(errMsg)){
        fWindowIsLegal = true;
      } else {
        JOptionPane.showMessageDialog(frameMorton, errMsg," Cannot Resize Window ", JOptionPane.ERROR_MESSAGE);
        frameMorton.requestFocus();       
      }
    }
    if(fWindowIsLegal){
      omniDataManager.setWindowSize(wRows, wCols, startingOuput, windowNum,currWDI);
      currWNDI.setRows(wRows);
      currWNDI.setColumns(wCols);
      // Shift the outputs only when the starting output actually moved.
      if(startingOuput != currWNDI.getStartingOutput()){
        updateOutputsCurrWNDI(startingOuput);
      }
      
      // Now update the output map in the current window to match the configuration set by the window (and wall) size. 
      currWNDI.setOutputs(currWDI.getOutputList(wRows, wCols, startingOuput));
      omniDataManager.storeWindowDefinition(currWDI, currWNDI);
    }


    return fWindowIsLegal;
  }
  
  /**
   * Adds (old starting output minus new starting output) to every output of currWNDI. For example,
   * an old start of 5 and a new start of 3 give a delta of 2, so output 10 becomes 12. The stored
   * starting output itself is not changed here.
   */
  public void updateOutputsCurrWNDI(int startingOutput){
    int deltaVal = currWNDI.getStartingOutput() - startingOutput;
    
    Vector<Integer> outputsWnidow = new Vector<Integer>();
    for(Integer outVal : currWNDI.getOutputs()){
      outputsWnidow.add(outVal + deltaVal);
    }
    currWNDI.setOutputs(outputsWnidow);
  }
  /**
   * Snapshots the window tab values so a rejected change can be put back.
   */
  private void setWLOUndoValues(){
    prevValueWLORows = (Integer)spnrWLORows.getValue();
    prevValueWLOCols = (Integer)spnrWLOCols.getValue();  
    prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();
  }
  /**
   * Snapshots the wall tab values so a rejected change can be put back.
   */
  private void setWCfgUndoValues(){
    prevValueWCfgRows = (Integer)spnrWCfgRows.getValue();
    prevValueWCfgCols = (Integer)spnrWCfgCols.getValue();  
    prevValueWCfgStartOutStr = (String)comboWCfgStartingOutput.getSelectedItem();
  }
  
}

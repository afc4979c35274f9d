package com.renberen.wcp.dviswitch;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

@SuppressWarnings({ "serial", "unused", "unchecked", "rawtypes" })
public final class LinxDVI extends JApplet implements MatrixChangeListener, ActionListener, ChangeListener,
													  DocumentListener, CSliderEventListener, FocusListener {

	JComboBox<String> comboWCfgWallNum = new JComboBox<String>();
	JComboBox<String> comboWCfgDisplayType = new JComboBox<String>(VALUES_WALL_IDS);
	JComboBox<String> comboWCfgStartingOutput = new JComboBox<String>();
	JSpinner spnrWCfgRows = new JSpinner();
	int prevValueWCfgRows = OmniDataManager.UNINITIALIZED;
	JSpinner spnrWCfgCols = new JSpinner();
	int prevValueWCfgCols = OmniDataManager.UNINITIALIZED;
	WallCanvas wallCanvas = null;
	WallCanvas windowCanvas = null;
	JButton btnWallDefDelete = new JButton("Delete");
	JButton btnWallDefNew = new JButton("New");

	JComboBox<String> comboWLOWallDefNum = new JComboBox<String>(VALUES_WALL_IDS);
	JComboBox<String> comboWLOWindowNum = new JComboBox<String>(VALUES_WALL_IDS);
	JComboBox<String> comboWLOStartingOutput = new JComboBox<String>();
	String prevValueWLOStartOutStr = "";
	// Never created here, but it is dereferenced when the listeners are added. It must be assigned
	// before addOmniWallActionListeners runs, and so must both canvases.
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

	OmniDataManager omniDataManager = null;
	private boolean fUpdatingWLORowColSpinners = false;
	private boolean fUpdatesDisabled = false;;
	// Set by any layout edit and cleared by Update Wall or Recall Preset. While set, Save Preset
	// is refused.
	private boolean fPresetDirty = false;
	
	/*
	 * These objects are the controller's current working instances. This data is updated
	 * and propagated through the applet from the active selections in the UI.
	 */
	private WallDefItem currWDI = null;					// active selected Wall Def Item
	private WindowDefItem currWNDI = null;				// active selected Window Def Item

	public RoutingMatrix matrixRouting;
	SwitchCmdManager pSwitchCmdManager;
	JFrame framePresetLoad;
	JFrame framePresetSave;
	JFrame frameMorton = new JFrame();
	OmniWallTabbedPane paneMainTabbed = new OmniWallTabbedPane();

    // Builds the input numbers offered for window routing. Each card type token covers two
    // consecutive inputs, numbered from 1. With tokens "A 0 B", the first card offers "1" and "2",
    // the "0" card skips 3 and 4, and the third card offers "5" and "6" if its port type allows
    // it. Returns an empty array when no card qualifies.
    public String[] getInputSelctions()
    {
        int	         i = 1;
        
        //	Parsing SWITCH_INPUT_CARD_TYPES
        String   szInputCardTypes = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_CARD_TYPES");
        StringTokenizer st = new StringTokenizer(szInputCardTypes, " ");
        ArrayList<String> myList = new ArrayList<String>();
        
        //	Parsing SWITCH_INPUT_PORT_TYPES
        String szInputPortTypes = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_PORT_TYPES");
        // Stays null when no port types are reported, which rejects every card below.
        String [] szInputPortTypesList = null;
        if (!RgbUtils.isNull(szInputPortTypes))
        {
        	szInputPortTypesList =  szInputPortTypes.split(" ");
        }
        
        while (st.hasMoreElements())
        {
        	String str = (String) st.nextToken();
        	if (str.equals("0"))
        	{
        		i += 2;
        		continue;
        	}
        	boolean isDVI = true;
        	/*
        	 * Without port types no input is offered; a port type containing "2"
        	 * is not an option for DVI matrix routing.
        	 */
        	if (RgbUtils.isNull(szInputPortTypesList) || szInputPortTypesList[i].contains("2"))
        	{
        		isDVI = false;
        	}
        	
        	if(isDVI) {
        		myList.add(Integer.toString(i));
        		myList.add(Integer.toString(i+1));
        	}
        	i += 2;
        }

        // Now create a list of strings.
        String[] listValues = new String[myList.size()];
        // Copies in insertion order, so numbers stay ascending in pairs.
        Iterator<String> it = myList.iterator();
        for(int j = 0; it.hasNext(); j++) 
		{
			listValues[j] = (String)it.next();
		}
        
		return listValues;
    }
    
	// COMBO/SPNR ACTION LISTENER METHODS
	private void addOmniWallActionListeners() {
		// ----	WALL LAYOUT CONFIG COMBOBOX ACTION LISTENERS
		// added to Wall Def ID combobox
		comboWCfgWallNum.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				int selected = Integer.parseInt((String)comboWCfgWallNum.getSelectedItem());
				loadSelectedWallDef(selected);
			} // end actionPerformed()
		});// end addActionListener()
		
		// added to Number of Rows spinner
		spnrWCfgRows.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!areActionListenersEnabled()) return;
				
				if (isNewWallValid()  && confirmWallReconfig()) {
					// changes accepted if pass both tests
					
					// update Rows, UI, Master
					prevValueWCfgRows = (Integer) spnrWCfgRows.getValue();
					currWDI.setRows(prevValueWCfgRows);
					handleWallDefUpdate(prevValueWCfgRows, currWDI.getColumns(), currWDI.getStartingOutput());
					loadWCfgControlsFromCurrWDI();
					// and post event to interactive wall layout
					setPresetDirty(true);
				} 
				else {
					// setValue fires stateChanged again on this same listener. With listeners
					// disabled, that nested event returns at the guard instead of validating and
					// prompting again.
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					enableActionListeners(false);		// resetting to valid defaults, don't register as CI action
					
					// bad or canceled, reset spinner back to last value 
					spnrWCfgRows.setValue(currWDI.getRows());
					enableActionListeners(true);
					fUpdatesDisabled = false;
				} // end if isNewWall - else
				// Repaints on both paths, so a restored value is also redrawn.
				wallCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
			
		// added to Number of Cols spinner
		spnrWCfgCols.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!areActionListenersEnabled()) return;
				
				if (isNewWallValid()  && confirmWallReconfig()) {
					// changes accepted if pass both tests
					
					// update Cols, UI, Master
					prevValueWCfgCols = (Integer) spnrWCfgCols.getValue();
					currWDI.setColumns(prevValueWCfgCols);
					handleWallDefUpdate(currWDI.getRows(), prevValueWCfgCols, currWDI.getStartingOutput());
					loadWCfgControlsFromCurrWDI();

					// and post event to interactive wall layout
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					enableActionListeners(false);		// resetting to valid defaults, don't register as CI action
					
					// bad or canceled, reset spinner back to last value 
					spnrWCfgCols.setValue(currWDI.getColumns());
					enableActionListeners(true);
					fUpdatesDisabled = false;
				} // end if isNewWall - else
				wallCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
			
		// added to Display Type combobox
		comboWCfgDisplayType.addItemListener(new ItemListener() {
			// This listener has no areActionListenersEnabled guard, so it also fires while
			// listeners are disabled.
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Deselect events fire too. Only the newly selected item is applied.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int selected = 1;
					try {
						selected = Integer.parseInt((String)e.getItem());
					}
					catch (Exception ex) {
						selected = 1;	// the default
					}
					// A selection made before any wall definition is loaded is ignored.
					if (currWDI != null) {
						currWDI.setDisplayId(selected);
						omniDataManager.storeSaveWallDefinition(currWDI);		// just overwrite local instance
						setPresetDirty(true);
					} // end not null
				} // end if item selected.
			} // end itemStateChanged()
		});// end itemListener()
		
		// added to Starting Output combobox
		comboWCfgStartingOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
		
				Object o = comboWCfgStartingOutput.getSelectedItem();
				// A null selection falls back to the first entry.
				if (o == null) o = comboWCfgStartingOutput.getItemAt(0);
				int selected = Integer.parseInt((String)o);
				currWDI.setStartingOutput(selected);
				handleWallDefUpdate(currWDI.getRows(), currWDI.getColumns(), selected);
				setPresetDirty(true);
				wallCanvas.setStartingOutput(selected);
				wallCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()

		// added to Delete WD button
		btnWallDefDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean fDeleteAll = false;
				// A prompt appears only when fewer than two wall definitions remain. Any answer
				// other than Cancel deletes all of them.
				if (omniDataManager.getNumberOfSavedWallDefinitions() < 2) {
					int response = JOptionPane.showConfirmDialog(frameMorton,
							"You are about to delete the only remaining Wall Definition.\n\n" +
							"Click [OK] to delete and continue to the Information tab.\n" +
							"Click [Cancel] to abort the delete.",
							" Wall Configuration ", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					frameMorton.requestFocus();
					if (response == JOptionPane.CANCEL_OPTION) return;
					else fDeleteAll = true;
				}
				// These calls run while omniDataManager is still set. The delete-all branch clears
				// it afterwards.
				deleteWallDefinition(fDeleteAll);
				doMortonLayout();
				setOutputNames();
				setPresetDirty(true);
				
				if (fDeleteAll) {
					closePresetFrames();
					
					// After this, no wall definition manager is registered. Listeners that call
					// omniDataManager must not run until a new one is assigned.
					omniDataManager = null;
					matrixRouting.registerOmniDataManager(null);
					wallCanvas.setCols(0);
					wallCanvas.setRows(0);
					windowCanvas.setCols(0);
					windowCanvas.setRows(0);
					
					paneMainTabbed.setSelectedIndex(0);
				}
			} // end actionPerformed()
		});// end addActionListener()
		
		// added to New WD button
		btnWallDefNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;

				// create default WallDef with new, available ID
				int newWDID = omniDataManager.findFirstAvailableWallDefID();
				WallDefItem newWDI = omniDataManager.createLocalDefaultWallDefinition(newWDID);
				if (newWDI != null) {
					// Copies into the existing currWDI rather than replacing it, so the reference
					// stays the same.
					currWDI.loadFrom(newWDI);				// set contents of current to new
					loadWCfgControlsFromCurrWDI();
				}
				doMortonLayout();
				setOutputNames();
				setPresetDirty(true);
			} // end actionPerformed()
		});// end addActionListener()

		
		// ----	WINDOW LAYOUT CONFIG METHODS ACTION LISTENERS
		// on WO tab, added to Window ID combobox
		comboWLOWindowNum.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
		
				currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(), RgbUtils.getSelectedInt(comboWLOWindowNum));
				updateWLOControls();
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to Window Rows spinner control
		spnrWLORows.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// fUpdatingWLORowColSpinners marks programmatic spinner updates. fUpdatesDisabled
				// marks the restore below. Both keep those updates from being treated as user
				// edits.
				if (fUpdatingWLORowColSpinners || fUpdatesDisabled || !areActionListenersEnabled()) return;
				
				if (isNewWindowValid()) {
					// update Rows, UI, Master
					prevValueWLORows = (Integer) spnrWLORows.getValue();
					updateWLOStartingOutput();
					handleWinDefUpdate();
					setPresetDirty(true);
				} 
				else {
					// setValue re-enters this listener. The flag makes that nested call return at
					// the guard.
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					// reset spinner back to last value
					spnrWLORows.setValue(prevValueWLORows);
					fUpdatesDisabled = false;
				} // end if isNewWindow - else
				windowCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
		
		// on WO tab, added to Window Cols spinner control
		spnrWLOCols.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (fUpdatingWLORowColSpinners || fUpdatesDisabled || !areActionListenersEnabled()) return;

				if (isNewWindowValid()) {
					//	update object
					prevValueWLOCols = (Integer) spnrWLOCols.getValue();
					updateWLOStartingOutput();
					handleWinDefUpdate();
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					// reset spinner back to last value
					spnrWLOCols.setValue(prevValueWLOCols);
					fUpdatesDisabled = false;
				} // end if isNewWindow - else
				windowCanvas.repaint();
			} // end stateChanged()
		});// end addChangeListener()
			
		// on WO tab, added to Starting Output combobox
		comboWLOStartingOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
		
				if (isNewWindowValid()) {
					//	update object
					prevValueWLOStartOutStr = (String)comboWLOStartingOutput.getSelectedItem();
					updateWLOStartingOutput();
					handleWinDefUpdate();
					setPresetDirty(true);
				} 
				else {
					fUpdatesDisabled = true;	// disable, don't want equalize from doing old stuff
					// reset combo back to last value 
					comboWLOStartingOutput.setSelectedItem(prevValueWLOStartOutStr);
					fUpdatesDisabled = false;
				} // end if isNewWindow - else
				windowCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to Input combobox
		comboWLOInput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;

				String selectedInputStr = (String)((JComboBox)e.getSource()).getSelectedItem();
				currWNDI.setInputWinRoute(Integer.parseInt(selectedInputStr));

				comboWLOInput.setSelectedItem(selectedInputStr);
				handleWinDefUpdate();
				setPresetDirty(true);
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added "Delete Window" button
		btnWLODeleteWindow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				
				// The flag is set only for the duration of this delete.
				omniDataManager.setDelWinBtnUsed(true);
				deleteWindowDefinition();
				omniDataManager.setDelWinBtnUsed(false);
				
				// Looks up the window with the id the combo still holds, before the id list is
				// rebuilt on the next line.
				currWNDI = omniDataManager.getWindowDefinition(currWDI.getWallDefId(), RgbUtils.getSelectedInt(comboWLOWindowNum));
				updateWindowIdSelections(currWDI);	// old one just deleted, clear it out
				comboWLOWindowNum.setSelectedItem(currWNDI.getWindowId());
				updateWLOControls();

				// The window's first output becomes its starting output.
				String newStartOut = currWNDI.getOutputs().get(0).toString();
				comboWLOStartingOutput.setSelectedItem(newStartOut);

				updateWindowIdSelections(currWDI);
				// New Window stays enabled only while this wall has a free output.
				btnWLONewWindow.setEnabled(omniDataManager.hasFreeWindowOutput(currWDI.getWallDefId()));
				setPresetDirty(true);
				updateBtnWinDelete();
				windowCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added to NEW WINDOW button
		btnWLONewWindow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				
				addNewWindowDefinition();
				updateWLOControls();
				handleWinDefUpdate();
				setPresetDirty(true);
				updateBtnWinDelete();
				windowCanvas.repaint();
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added to SAVE PRESET button
		btnWLOSavePreset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;

				// Edits must be sent with Update Wall before saving, because Update Wall clears
				// the dirty flag.
				if (fPresetDirty) {
					JOptionPane.showMessageDialog(frameMorton,
						"Before saving preset, you must Update Wall (from Window Layout tab).",
						" Save Preset", JOptionPane.ERROR_MESSAGE);
					frameMorton.requestFocus();
				}
				else {
					framePresetSave.setVisible(true);
				}
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to RECALL PRESET button
		btnWLORecallPreset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				// The frame is not modal, so the flag below is cleared right after the frame
				// opens, not after a preset is loaded.
				framePresetLoad.setVisible(true);
				setPresetDirty(false);
			} // end actionPerformed()
		});// end addActionListener()
		
		// on WO tab, added to Wall Def ID combobox
		comboWLOWallDefNum.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!areActionListenersEnabled()) return;
				loadSelectedWLOWallDef();
			} // end actionPerformed()
		});// end addActionListener()

		// on WO tab, added to UPDATE WALL button
		btnWLOUpdateWall.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboWLOWallDefNum.getActionListeners();
				if (!areActionListenersEnabled()) return;
				// Sends the layout first. The flag is cleared only after the send and the
				// relayout, and that is what allows Save Preset.
				omniDataManager.downloadOmniWallCommands();
				doMortonLayout();
				setOutputNames();
				setPresetDirty(false);
			} // end actionPerformed()
		});// end addActionListener()
	} // end addOmniWallActionListeners()
}

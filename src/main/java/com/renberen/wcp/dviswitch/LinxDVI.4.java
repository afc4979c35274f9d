package com.renberen.wcp.dviswitch;

import com.renberen.gmodules.CJSlider;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.StringTokenizer;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI     extends         JApplet
    implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener
    {

    JComboBox<String> comboDispTiming = new JComboBox<String>();
    
    /* spinner models */
    SpinnerNumberModel          spnrNumModelWCfgRows    = null;
    SpinnerNumberModel          spnrNumModelWCfgCols    = null;
    JSpinner                    spnrWCfgRows            = new JSpinner();
    JSpinner                    spnrWCfgCols            = new JSpinner();
    Dimension                   dimWallCanvas           = new Dimension(200, 350);
    Dimension                   dimWindowCanvas         = new Dimension(200, 70);
    WallCanvas                  wallCanvas              = null;
    WallCanvas                  windowCanvas            = null;

    /* models for wall layout spinners */
    SpinnerNumberModel          spnrNumModelWLORows     = null;
    SpinnerNumberModel          spnrNumModelWLOCols     = null;
    JSpinner                    spnrWLORows             = new JSpinner();
    JSpinner                    spnrWLOCols             = new JSpinner();

    OmniDataManager             omniDataManager         = null;  /* persistent data storage (XML interface) */
    private static SysInfoItem  sysInfoObj              = null;
    public RoutingMatrix         matrixRouting;

    SwitchCmdManager             pSwitchCmdManager;
    CmdDispatcher               pCmdDispatcher;

    protected int matrixInputSize;
    protected int matrixOutputSize;

    private boolean               fActionEnabled                  = false;
    private int []              InputPortTypeBuf;
    private int []              OutputPortTypeBuf;
    private int                 inputLineDisableMask;
    private int                 outputLineDisableMask;

    private int     numMaxWinPresets            = -1;

    //============== Framework controls ======================

    CJSlider EQSlider;
     JPanel CenterPanel;
    JPanel MostUpperPanel;
    JPanel TypeContPanel;
    JPanel StatePanelCont;
    JPanel OutputsGapPanel = new JPanel(); // used for sizing of matrix panel
    // label used above the input labels
    JLabel InputsLabel = new JLabel("I  N  P  U  T  S", JLabel.CENTER);
    JLabel OutputsLabel = new JLabel("<html>O<br>U<br>T<br>P<br>U<br>T<br>S</html>", JLabel.CENTER);
    JFrame frameMatrix = new JFrame();
    JFrame frameMorton = new JFrame(); // omniwall morton layout window
    RoutingRuler   pRoutingRuler = null;
    ModSelIndComboBox comboInputNum;
    ModSelIndComboBox comboOutputNum;
    ModSelIndComboBox comboSaveEDIDOutputNum;

    private boolean fPresetMode;

    InputTerminalStatusPanel InputStatePanel;
    PortTypeSelector InputTypeSelector;
    PortTypeSelector OutputTypeSelector;
    JPanel InputTypeSelButtonPanel;
    Box OutputTypeSelButtonPanel;


    EDIDListBox comboInputEDIDList;
    EDIDListBox comboOutputEDIDList;
    EDIDListBox comboEDIDMgmtList;
    JCheckBox chkBxFullMatrix = new JCheckBox(); // Morton Preset

        class TimingCellRenderer extends JLabel implements ListCellRenderer {
            // The label is reconfigured each time a cell is painted.
            public TimingCellRenderer() {
                  this.setOpaque(true);
            }
            @Override
            public Component getListCellRendererComponent(
                            JList list,
                            Object value,            // value to display
                            int index,               // cell index
                            boolean isSelected,      // is the cell selected
                            boolean cellHasFocus)    // the list and the cell have the focus
            {
                    // The text before the first ':' must parse as an integer. Otherwise parseInt
                    // throws while the cell is painted.
                    String timStr = value.toString();
                    String firstToken = "";
                    int tim;
                    StringTokenizer strTok = new StringTokenizer(timStr, ":");
                    firstToken = strTok.nextToken();
                    tim = Integer.parseInt(firstToken.trim());
                    Color colorToUse = Color.BLACK;
                    // Timings 64 to 69 are drawn in gray, and all others in black.
                    if (tim > 63 && tim < 70) {
                        colorToUse = Color.GRAY;
                    }
                    setText(timStr);
                    setForeground(colorToUse);
                    return this;
                  }
            }


    // ------------------------------------------------------------------------------
    private boolean isOmniwallModel() {
        String strModel = getModelString();
        // The match is case-insensitive and can appear anywhere in the model string.
        return strModel.toUpperCase().contains("OMNIWALL");
    }

    // make known by the local matrix object
    public void initOmniWallObjects() {
        omniDataManager = new OmniDataManager(matrixOutputSize, getWinNumPresets(), pSwitchCmdManager, frameMorton);
        matrixRouting.registerOmniDataManager(omniDataManager);

        /* initialize with data from xml file */
        int[] initialWallSize = omniDataManager.getInitialWallSize();
        // check if wall information is initialized (xml file is populated)
        int nRows = initialWallSize[0];
        int nCols = initialWallSize[1];
        // Zero rows or columns means the XML holds no wall data. The manager is dropped and
        // unregistered, and the spinners and canvases stay null.
        if ((0 == nRows) || (0 == nCols)) {
            omniDataManager = null;
            matrixRouting.registerOmniDataManager(null);
        }else{

            if( omniDataManager.getDefaultDisplayDefinitions() ){
                initDisplayDefs();
            }

            // XML check..
            sysInfoObj  = new SysInfoItem(getModelString(),
                    pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_HI"),
                    pSwitchCmdManager.GetSystemPropertyStr("SYSTEM_MAC_ADDR_LO"),
                    pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_INPUT_CARD_TYPES"),
                    pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_OUTPUT_CARD_TYPES"));
            boolean fXMLCompatible = omniDataManager.isXMLCompatible(sysInfoObj);
            /* incompatible XML from the connected unit.. */
            while (!fXMLCompatible) {
                int choice = JOptionPane.showConfirmDialog(null, "Incompatible XML file found.\n\n Click [OK] to rename, or [Cancel] to exit WCP (without renaming)", " Incompatible XML ", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                /* user selected: cancel */
                if (JOptionPane.CANCEL_OPTION == choice) {
                    System.exit(0);
                }
                /* else user selected: ok */
                String newFileName = omniDataManager.renameXML();
                /* failed to rename */
                if (RgbUtils.isNull(newFileName)) {
                    JOptionPane.showMessageDialog(null, "Could not rename XML file:\n    " + omniDataManager.getXMLFileName(), " Could Not Rename File ", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }else{
                    String msg = "Previous XML File was renamed to:\n   " + newFileName;
                    JOptionPane.showMessageDialog(null, msg, " XML File Renamed ", JOptionPane.INFORMATION_MESSAGE);
                    frameMorton.requestFocus();
                }
                fXMLCompatible = omniDataManager.isXMLCompatible(sysInfoObj);
            }

            updateDisplayTypeSelections();
            updateDisplayDefTimingList();
            loadDisplayDef(1);

            /* wall configuration spinners */
            spnrNumModelWCfgRows    = new SpinnerNumberModel(nRows, 1, 99, 1);
            spnrNumModelWCfgCols    = new SpinnerNumberModel(nCols, 1, 99, 1);
            spnrWCfgRows.setModel(spnrNumModelWCfgRows);
            spnrWCfgCols.setModel(spnrNumModelWCfgCols);

            /* wall layout spinners */
            spnrNumModelWLORows     = new SpinnerNumberModel(nRows, 1, 99, 1);
            spnrNumModelWLOCols     = new SpinnerNumberModel(nCols, 1, 99, 1);
            spnrWLORows.setModel(spnrNumModelWLORows);
            spnrWLOCols.setModel(spnrNumModelWLOCols);

            // Both canvases start from the same wall size and differ only in drawing dimensions.
            wallCanvas             = new WallCanvas(nRows, nCols, dimWallCanvas);
            windowCanvas           = new WallCanvas(nRows, nCols, dimWindowCanvas);
        }

    }

    private void initDisplayDefs() {
        if (!omniDataManager.getDefaultDisplayDefinitions()) {
            JOptionPane.showMessageDialog( frameMorton, "OmniWall commands not present.", " Option Not Enabled. ", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /* resync the timing list with the enabled timings from the connected unit */
    public void updateDisplayDefTimingList() {
        String[] timings = pSwitchCmdManager.GetTimingList();
        if ((null != timings) && (timings.length > 0)) {
            String timList = "";
            // The first two entries of the timing list are skipped.
            for (int i = 2; i < timings.length; i++) {
                String timing = timings[i];
                String timNameNum[] = {timing.split(":")[0], RgbUtils.removeParms(timing, 1, ":")};
                String tmpStr1stChar = timing.substring(0, 1);

                boolean rv = true;
                try {
                    Integer.parseInt(tmpStr1stChar);
                } catch (NumberFormatException e) {
                    rv = false;
                }
                // make sure the first char is a digit
                if (rv == false) {
                    continue;
                }

                /* check if the timing name was not stripped from the timing number.. */
                if (!RgbUtils.isNull(timNameNum[0])) {
                    /* this is a blank entry in the timing names.xml file.. */
                    if ( (RgbUtils.isNull(timNameNum[0])) || (!timNameNum[0].endsWith(" ---")) ) {
                        // When nothing remains after the name, the entry is re-split on spaces
                        // instead of ':'.
                        if ((!RgbUtils.isNull(timNameNum)) && (timNameNum.length > 1) && (RgbUtils.isNull(timNameNum[1])) ) {
                            timing = RgbUtils.trimSpaces(timing);
                            timNameNum[0] = timing.split(" ")[0];
                            timNameNum[1] = RgbUtils.removeParms(timing, 1, " ");
                        }
                        /* resync the list from that returned by hardware */
                        try {
                            String[] toks   = timNameNum[1].split(" ");
                            if ((!RgbUtils.isNull(toks)) && (toks[0].contains(":"))) {
                                // ':' inside the value becomes '_' because each combo entry is
                                // "name:value". TimingCellRenderer also parses the text up to the
                                // first ':'.
                                toks[0] = toks[0].replaceAll(":", "_");
                            }
                            // '~' separates the entries that are split apart again below.
                            timList += timNameNum[0] + ":" + RgbUtils.trimSpaces(toks[0]) + "~";
                        } catch (NumberFormatException e1) {
                            continue;
                        }
                    }
                }
            }
            if ( ! RgbUtils.isNull(timList)) {
                String[] temp = timList.split("~");
                RgbUtils.comboBoxAddItems(comboDispTiming, temp);
                comboDispTiming.setRenderer(new TimingCellRenderer());
            }
        }
    }

    public int getWinNumPresets() {
        // -1 means the unit has not been asked yet, and the answer is cached. A null or empty
        // reply leaves -1, so the query repeats on the next call and -1 is returned.
        if (this.numMaxWinPresets == -1) {
            String numWinPresets = this.pSwitchCmdManager.SetParam(1610, (String) null);
            try {
                if (null != numWinPresets && numWinPresets.length() > 0) {
                    this.numMaxWinPresets = Integer.parseInt(numWinPresets);
                }
            } catch (Exception e) {
                // Only an unparsable reply falls back to 8.
                System.out.println("LinxDVI.getWinNumPresets() returned the hardcoded default of 8");
                this.numMaxWinPresets = 8;
            }
        }

        return this.numMaxWinPresets;
    }

    @Override
    public OmniDataManager getOmniDataManager() {
        return omniDataManager;
    }

    // convert latch values to FW value for their respective IDs
    private static final String[] VALUES_SCALING_FW = { "bypass", "max_vert", "max_horiz", "fill"};
    public static String getScalingValueForFW(int latchValue) {
        // Only latch values 0-3 have a firmware name. Any other value returns null.
        if ((0 <= latchValue) && (latchValue < VALUES_SCALING_FW.length)) {
            return VALUES_SCALING_FW[latchValue];
        }
        return null;
    }

    // ------------------------------------------------------------------------------
    // Morton Layout handling of the morton layout menu item
    // ------------------------------------------------------------------------------
    public void doMortonLayout() {
        boolean fFullMatrix = chkBxFullMatrix.isSelected();
        String strLayout = pSwitchCmdManager.GetSwitchPropertyStr("SWITCH_CARD_LAYOUT");
        // The property must hold at least two space-separated integers: the input card mask, then
        // the output card mask.
        StringTokenizer tok = new StringTokenizer(strLayout, " ");
        int nInputMask = Integer.parseInt(tok.nextToken());
        int nOutputMask = Integer.parseInt(tok.nextToken());


        DoMortonLayout( fFullMatrix, nInputMask, nOutputMask );
        // Preview mode and the status indicators are reapplied because DoMortonLayout rebuilds the
        // matrix layout and the panels.
        matrixRouting.setPresetPreviewModeEnabled(fPresetMode);
        updateInputStatusIndicators();
    }

    /*
     * Rebuilds the matrix layout, selectors and status panels for the given card masks.
     */
    public void DoMortonLayout( boolean fFullMatrix, int nInputMask, int nOutputMask ) {

        // Each bit n of a card mask covers two consecutive lines, so mask 0x03 moves two bits per
        // card. For example, nInputMask 0b101 with three cards gives mLin 0x33, which enables
        // lines 1, 2, 5 and 6.
        int     mLin = 0, mLout = 0;
        int     mask = 0x03;
        for( int n = 0; n < matrixInputSize; n++ )
        {
                if((nInputMask & (1 << n)) != 0)
                        mLin |= mask;
                mask <<= 2;
        }

        mask = 0x03;
        for( int n = 0; n < matrixOutputSize; n++ )
        {
                if((nOutputMask & (1 << n)) != 0)
                        mLout |= mask;
                mask <<= 2;
        }

        // An empty card mask means no card was reported. In that case every line is enabled rather
        // than none.
        if( mLin == 0 )
                mLin = 0xFFFFFFFF;
        if( mLout == 0 )
                mLout = 0xFFFFFFFF;

        int mLin_FM = mLin;

        int mLout_FM = mLout;

        // Full matrix widens only the _FM masks. mLin and mLout keep the real card layout and are
        // passed separately to adjustMatrixLayout.
        if( fFullMatrix )
        {
                mLout_FM = 0xFFFFFFFF;
                mLin_FM = 0xFFFFFFFF;
        }

        /* mask out disabled lines (can't be selected/routed) */
        mLin_FM &= inputLineDisableMask;
        mLout_FM &= outputLineDisableMask;

        if( matrixRouting == null )
                return;

        if( !matrixRouting.adjustMatrixLayout(mLin_FM, mLout_FM, mLin, mLout) )
                return;

        ArrayList<String> vecStr = new ArrayList<String>();

        // Entries are 1-based line numbers with a leading space. For example, mLin_FM 0x5 gives "
        // 1" and " 3".
        for( int n = 0; n < matrixInputSize; n++ )
        {
            if( (mLin_FM & (1 << n)) != 0 )
            {
                String strInput = new String( " " + String.valueOf(n+1) );
                vecStr.add( strInput );
            }
        }

        String[] strArr = vecStr.toArray(new String[vecStr.size()]);
        // The selected indexes are read before the models are replaced. After the replacement they
        // are restored by index, not by value.
        int nInputSel = comboInputNum.getSelectedIndex();
        comboInputNum.setModel(new DefaultComboBoxModel<String>(strArr));
        vecStr.clear();

        for( int n = 0; n < matrixOutputSize; n++ )
        {
            if( (mLout_FM & (1 << n)) != 0 )
            {
                String strOutput = new String( " " + String.valueOf(n+1));
                vecStr.add( strOutput );
            }
        }

        strArr = (String[]) vecStr.toArray(new String[vecStr.size()]);
        int nOutputSel = comboOutputNum.getSelectedIndex();
        comboOutputNum.setModel(new DefaultComboBoxModel<String>(strArr));
        // The save-EDID combo gets the same output list but no selection restore.
        comboSaveEDIDOutputNum.setModel(new DefaultComboBoxModel<String>(strArr));
        // fActionEnabled is cleared only while the selections are restored. Afterwards it goes
        // back to its prior value instead of being forced to true.
        boolean fOrigActionEnabled = fActionEnabled;
        fActionEnabled = false;
        // An old index can fall outside the shorter new list. Exceptions are swallowed, so the
        // combo keeps the new model's default selection.
        try{
            if( nInputSel >= 0 )
                    comboInputNum.SetSelIndex( nInputSel );
        }catch(Exception e){}
        try{
            if( nOutputSel >= 0 )
                    comboOutputNum.SetSelIndex( nOutputSel );
        }catch(Exception e){}

        fActionEnabled = fOrigActionEnabled;

        pRoutingRuler = new RoutingRuler( matrixInputSize, matrixOutputSize, mLin_FM, mLout_FM );

        // The old panel is removed before the new one is added, so repeated layouts do not stack
        // panels in StatePanelCont.
        if( InputStatePanel != null )
            StatePanelCont.remove( InputStatePanel );

        InputStatePanel = new InputTerminalStatusPanel(matrixInputSize, mLin_FM, this);

        StatePanelCont.add( InputStatePanel,
                            new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new    Insets(0,6,0,0),0,0) );

        // On the first call InputTypeSelector is null, so the panel has not been added yet and
        // nothing is removed.
        if( InputTypeSelector != null )
            TypeContPanel.remove( InputTypeSelButtonPanel );

        InputTypeSelector = new PortTypeSelector( TYPE_SELECTOR_ICON_NAMES, matrixInputSize, mLin_FM, InputPortTypeBuf, this, "_intypslactsr_" );
        InputTypeSelButtonPanel.removeAll();
        JButton[] buttons = InputTypeSelector.GetButtons();
        for( int n = 0; n < buttons.length; n++ )
            InputTypeSelButtonPanel.add( buttons[n] );
        TypeContPanel.add( InputTypeSelButtonPanel );

        OutputTypeSelector = new PortTypeSelector( TYPE_SELECTOR_ICON_NAMES, matrixOutputSize, mLout_FM, OutputPortTypeBuf, this, "_outtypslactsr_" );
        OutputTypeSelButtonPanel.removeAll();
        buttons = OutputTypeSelector.GetButtons();
        for( int n = 0; n < buttons.length; n++ )
        {
            OutputTypeSelButtonPanel.add( buttons[n] );
            OutputTypeSelButtonPanel.add( Box.createVerticalStrut(2) );
        }


        Dimension dim = matrixRouting.getMatrixLayout();

        // center the inputs label above the matrix cells
        int cellSizeOnLayout = matrixRouting.getCellSize().width * dim.width;
        int sizeInputLabel = InputsLabel.getPreferredSize().width;
        // This centres the inputs label over the cell columns. For example, 8 cells of width 20
        // give 160, and a 100-wide label gives a gap of 80 - 50 = 30. A label wider than the cells
        // clamps the gap to 0.
        int separatorValue = (cellSizeOnLayout / 2) - (sizeInputLabel / 2);

        if(separatorValue < 0){
            separatorValue = 0;
        }

        MostUpperPanel.setLayout(new FlowLayout(FlowLayout.LEFT, separatorValue, 0));

        CenterPanel.remove(OutputsLabel);
        CenterPanel.remove(OutputsGapPanel);

        int sizeOfCels = matrixRouting.getCellSize().height * dim.height;
        // The vertical label is shown only if it is shorter than the cell rows. Otherwise the gap
        // panel fills grid column 3 so the layout keeps its shape.
        if (OutputsLabel.getPreferredSize().height < sizeOfCels) {
            CenterPanel.add(OutputsLabel,
                    new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20,0,0,0), 0, 0));
        } else {
            CenterPanel.add(OutputsGapPanel,
                    new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
        }

        // The base size 420x450 fits an 8x8 layout, and each extra cell adds one cell size. For
        // example, 16 columns of width 20 give 420 + 160 = 580.
        frameMatrix.setSize(420 + (dim.width - 8) * matrixRouting.getCellSize().width, 450 + (dim.height - 8) * matrixRouting.getCellSize().height);

    }

    // ------------------------------------------------------------------------------
    protected void SetEqSliderPosition( int nVal )
    {
        // Hardware values 0, 128 and 175 map to the fixed slider stops 0, 28 and 58. Above 175 the
        // value maps linearly, so 255 gives (80 * 142 / 80) + 58 = 200.
        if( nVal == 0 )
            EQSlider.SetSliderValueEx( 0 );
        else if( nVal == 128 )
            EQSlider.SetSliderValueEx( 28 );
        else if( nVal == 175 )
            EQSlider.SetSliderValueEx( 58 );
        else
            EQSlider.SetSliderValueEx(  (nVal - 175) * 142/80 + 58  );
    }
    public void SliderValueChanged(boolean duringDragging, String id, int val) {

        int pos;
        Integer value;
        int target;

        // This is the inverse of SetEqSliderPosition. Slider 200 gives (142 * 80 / 142) + 175 =
        // 255. The target is -2 while dragging and -1 on release.
        if( val >= 58 ) {
                pos = (  (val-58) * 80 / 142 ) + 175;
                value = new Integer( pos );
                target = -1;
                if( duringDragging == true )
                        target = -2;
                // Input numbers sent to the dispatcher are 1-based, so 1 is added to the combo
                // index.
                pCmdDispatcher.ParameterChanged( target, comboInputNum.getSelectedIndex() + 1, 33, value );

        }
        else if( !duringDragging ) {
            // snap the released slider to the nearest fixed position
            pos = 0;
            if( val <= 10 )
                EQSlider.SetSliderValueEx( 0 );
            else if( val >= 11 && val <= 39 )
            {
                EQSlider.SetSliderValueEx( 28 );
                pos = 128;
            }
            else if( val >= 40 && val <= 58 )
            {
                EQSlider.SetSliderValueEx( 58 );
                pos = 175;
            }

            target = -1;
            pCmdDispatcher.ParameterChanged( target, comboInputNum.getSelectedIndex() + 1, 33, new Integer(pos) );
        }

    }

    protected void InitEDIDLists()
    {
        // Action handling is disabled while the three lists are filled from one EDID query, then
        // restored to its previous state.
        boolean fOrigActionEnabled = fActionEnabled;
        fActionEnabled = false;

        String[][] rgsEDIDList = pSwitchCmdManager.GetEDIDList();

        comboInputEDIDList.SetList( rgsEDIDList );
        comboOutputEDIDList.SetList( rgsEDIDList );
        comboEDIDMgmtList.SetList( rgsEDIDList );

        fActionEnabled = fOrigActionEnabled;
    }

}

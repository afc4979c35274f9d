/*
 * Holds one window's layout on a display: its id, display id, a rows-by-columns grid, input
 * routing, scaling index and the output numbers it occupies. Items are built empty, from an id
 * alone, or from a WallDefItem whose getOutputList supplies the outputs for the grid. loadFrom and
 * the copy constructor duplicate another item into a separate output vector. toString gives a
 * readable dump and toStringParmsOnly a space-separated parameter line. The default routing is
 * static, so changing it affects every window later built by the two-argument wall constructor.
 */
package com.renberen.wcp.dviswitch;

import java.util.Vector;

public class WindowDefItem {
    private int windowId;
    private int displayId;
    private int rows;                     // how many rows?
    private int columns;                     // how many colums
    private int inputWinRoute;               // (for sources) which window routing?
    /**
     * Shared by all instances and read only at construction, so changing it leaves existing items
     * unchanged.
     */
    private static int defaultWinRoute = 1;              // window routing given to windows built from a wall definition


    private Vector<Integer> outputs = new Vector<Integer>();  // where are these windows to be displayed
    /**
     * This initializer runs before every constructor, so windows built by the first two
     * constructors start with fill scaling.
     */
    private int scalingIndex = LinxDVI.VALUE_SCALING_FILL;
    /**
     * Marks fields that have not been set yet.
     */
    private static final int UNINITIALZED = -1;
    private static final String SPACE = " ";


    public WindowDefItem() {
        this.windowId = UNINITIALZED;
        displayId = UNINITIALZED;
        this.rows = UNINITIALZED;
        this.columns = UNINITIALZED;
        this.inputWinRoute = UNINITIALZED;
        this.outputs = new Vector<Integer>();
    }

    public WindowDefItem(int windowID) {
        this.windowId = windowID;
        displayId = UNINITIALZED;
        this.rows = UNINITIALZED;
        this.columns = UNINITIALZED;
        this.inputWinRoute = UNINITIALZED;
        this.outputs = new Vector<Integer>();
    }

    /**
     * Display and grid size come from the wall. The outputs are whatever getOutputList returns for
     * that grid and the wall's starting output, and they replace the vector created on the line
     * above.
     */
    public WindowDefItem(int windowId, WallDefItem wallDefItem){
        this.windowId = windowId;
        displayId     = wallDefItem.getDisplayId();
        rows          = wallDefItem.getRows();
        columns       = wallDefItem.getColumns();
        inputWinRoute = defaultWinRoute;
        outputs       = new Vector<Integer>();
        int startingOutput = wallDefItem.getStartingOutput();
        scalingIndex = LinxDVI.VALUE_SCALING_FILL;
        setOutputs(wallDefItem.getOutputList(rows,columns,startingOutput));
    }



    /**
     * Here the wall is used only to compute the output list; every other value comes from the
     * arguments, so the display and grid may differ from the wall's own.
     */
    public WindowDefItem(int windowId, WallDefItem wallDefItem, int displayId, int rows, int columns,
                         int windowRouteIn, int startingOutput, int scalingIndex) {
        this.windowId = windowId;
        this.displayId = displayId;
        this.rows = rows;
        this.columns = columns;
        this.inputWinRoute = windowRouteIn;
        this.scalingIndex = scalingIndex;
        if(outputs.size() > 0){
            outputs.removeAllElements();
        }
        setOutputs(wallDefItem.getOutputList(rows, columns, startingOutput));
    }


    public WindowDefItem(WindowDefItem windowDefItem) {
        loadFrom(windowDefItem);
    }

    /**
     * Outputs are copied element by element into a new vector, so adding to this item later does
     * not change the source item.
     */
    public void loadFrom(WindowDefItem windowDefItem){
        this.windowId = windowDefItem.getWindowId();
        this.displayId = windowDefItem.getDisplayId();
        this.rows = windowDefItem.getRows();
        this.columns = windowDefItem.columns;
        this.inputWinRoute= windowDefItem.getInputWinRoute();
        this.scalingIndex = windowDefItem.getScalingIndex();
        this.outputs = new Vector<Integer>();
        Vector<Integer> sourceOutput = windowDefItem.getOutputs();
        for(Integer output:sourceOutput){
            outputs.add(output);
        }
    }
    @Override
    public String toString() {
        String outputListStr = "[";
        for(int cnt =0 ; cnt< outputs.size(); cnt++){
            if(cnt > 0){
                outputListStr = outputListStr +SPACE;
            }
            outputListStr  +=outputs.get(cnt);
        }
        outputListStr = outputListStr +"]";
        // Outputs print space-separated inside brackets, for example 3 and 4 give [3 4].
        return "WindowDefItem{" +
                ", windowId=" + windowId +
                ", displayId= "+ displayId +
                ", rows=" + rows +
                ", columns=" + columns +
                ", inputWinRoute=" + inputWinRoute +
                ", outputs=" + outputListStr +
                '}';
    }

    /**
     * The line always starts with a fixed 1, then display, rows, columns and outputs. For display
     * 2, one row, two columns and outputs 5 and 6 it gives "1 2 1 2 5 6"; with no outputs the
     * trailing space after the columns remains, because only the output part is trimmed.
     */
    public String toStringParmsOnly() {
        String outputsOnly = "";
        for(Integer value: outputs){
            outputsOnly += value.toString() +" ";
        }
        outputsOnly = outputsOnly.trim();
        return "1 " + displayId +
               " " + rows +
               " "+ columns +
               " " +outputsOnly;
    }



    /*******************************************************************************************************/
    /*********************** Get/Set logic for class fields **************************/
    /*******************************************************************************************************/


    /**
     * @return the columns
     */
    public int getColumns() {
        return columns;
    }

    /**
     * @param columns the columns to set
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * @return the input window routing of this window
     */
    public int getInputWinRoute() {
        return inputWinRoute;
    }

    /**
     * @param inputWinRoute the input window routing to set
     */
    public void setInputWinRoute(int inputWinRoute) {
        this.inputWinRoute = inputWinRoute;
    }

    /**
     * Returns -1 when there are no outputs, otherwise the first entry, whose meaning depends on
     * the order getOutputList produced.
     */
    public int getStartingOutput(){
        int outputValue = -1;
        if((outputs != null) && (outputs.size() >=1)){
            outputValue = outputs.get(0);

        }
        return outputValue;
    }
    /**
     * @return the occupied outputs
     */
    public Vector<Integer> getOutputs() {
        // Returns the live vector, so changes made through it change this item.
        return outputs;
    }

    /**
     * @param outputs the occupied outputs to set
     */
    public void setOutputs(Vector<Integer> outputs) {
        // Stores the caller's vector itself, so both sides share later changes.
        this.outputs = outputs;
    }

    public void addOutput(int newOutput){
        // Appends without checking for duplicates.
        outputs.add(new Integer(newOutput));
    }

    /**
     * @return the rows
     */
    public int getRows() {
        return rows;
    }

    /**
     * @param rows the rows to set
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * @return the windowId
     */
    public int getWindowId() {
        return windowId;
    }

    /**
     * @param windowId the windowId to set
     */
    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    public int getScalingIndex() {
        return scalingIndex;
    }

    public void setScalingIndex(int scalingIndex) {
        this.scalingIndex = scalingIndex;
    }

    public int getDisplayId() {
        return displayId;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public static int getDefaultWinRoute() {
        return defaultWinRoute;
    }

    /**
     * Applies to all later wall-built windows, not to existing ones.
     */
    public static void setDefaultWinRoute(int defaultWinRoute) {
        WindowDefItem.defaultWinRoute = defaultWinRoute;
    }

}

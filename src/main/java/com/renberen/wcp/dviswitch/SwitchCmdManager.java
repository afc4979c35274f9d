package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdproc.TCmdProcessor;
import com.renberen.gmodules.RgbUtils;

import java.io.ByteArrayInputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * Sends all commands to the DVI Switch.
 * This is the applet side interface to the digital switch.
 *
 */

public final class SwitchCmdManager extends CmdManager{
    
    
    
        /*** Input Commands***/
    public static final String PRM_SWITCH_MATRIX_SIZE = "SWITCH_MATRIX_SIZE";    //"#x#";"not valid";
    public static final String PRM_SWITCH_CARD_LAYOUT = "SWITCH_CARD_LAYOUT"; //Vector<Stirng>
    public static final String PRM_SWITCH_EXT_HDCPAUTH = "SWITCH_EXTENDED_HDCPAUTH";//0(no)/1(yes)
    public static final String PRM_SWITCH_INPUT_STATUS = "SWITCH_INPUT_STATUS";//Vector<Stirng>
    public static final String PRM_SWITCH_INPUT_NAME = "SWITCH_INPUT#_NAME";//? port name Vector<String>
    public static final String PRM_SWITCH_INPUT_EDID_MODE = "SWITCH_INPUT_EDID_MODE";//Vector<Stirng>
    public static final String PRM_SWITCH_INPUT_EDID_PRIORITY = "SWITCH_INPUT_EDID_PRIORITY"; //Vector<.........
    public static final String PRM_SWITCH_INPUT_FIXED_EDID = "SWITCH_INPUT_FIXED_EDID";//Vector<String>'-'
    public static final String PRM_SWITCH_INPUT_TERMINAL_TYPE = "SWITCH_INPUT_PORT_TYPES";//Vector<String>
    public static final String PRM_SWITCH_INPUT_CABLE_EQ = "SWITCH_INPUT_CABLE_EQ";//Vector<Stirng>
    public static final String PRM_SWITCH_INPUT_PHASE = "SWITCH_INPUT_PHASE";//Vector<Stirng>
    public static final String PRM_SWITCH_INPUT_COLORSPACE = "SWITCH_INPUT_COLORSPACE";//Vector<Stirng>
    public static final String PRM_SWITCH_INPUT_EXT_SAMPLING = "SWITCH_INPUT_EXTENDED_SAMPLING";//Vector<Stirng>
    public static final String PRM_SWITCH_INPUT_HDCP_MODE = "SWITCH_INPUT_HDCP_ENABLED";//Vector<Stirng>0/1
    public static final String PRM_SWITCH_INPUT_CARD_TYPE = "SWITCH_INPUT_CARD_TYPES";//Vector<String>
    
        
        /*** Output Commands***/
    public static final String PRM_SWITCH_OUTPUT_STATUS = "SWITCH_OUTPUT_STATUS";
    public static final String PRM_SWITCH_OUTPUT_COLORSPACE = "SWITCH_OUTPUT_COLORSPACE";//Vector<String>
    public static final String PRM_SWITCH_OUTPUT_EXT_SAMPLING = "SWITCH_OUTPUT_EXTENDED_SAMPLING";//Vector<String>
    public static final String PRM_SWITCH_OUTPUT_TERMINAL_TYPE = "SWITCH_OUTPUT_PORT_TYPES";//Vector<String>
    public static final String PRM_SWITCH_OUTPUT_EMUL_EDID = "SWITCH_OUTPUT_EMUL_EDID"; //?Vector<String>
    public static final String PRM_SWITCH_OUTPUT_EDID_MODE = "SWITCH_OUTPUT_EDID_MODE";//Vector<String>
    public static final String PRM_SWITCH_OUTPUT_NAME = "SWITCH_OUTPUT#_NAME";//Vector<String>
    public static final String PRM_SWITCH_OUTPUT_ROUTNG = "SWITCH_OUTPUT_ROUTNG";//Vector<String>
    public static final String PRM_SWITCH_OUTPUT_CARD_TYPE = "SWITCH_OUTPUT_CARD_TYPES";//Vector<String>
    
    
        /*** Other Constants ***/
    private static final String MSG_NULL_FROM_DISPLAY_DEF = "Error DisplayDefinition received null response.";
    private static final String MSG_IS_INVALID_FOR_SYSTEM = "invalid for this system";;
    
        /*** Inputs, outputs, Timings, System info ***/
    protected Properties SwitchProperties = new Properties();
    
    public static final String EMPTY_STR = "<empty>";
    public static final String NAMELESS_STR = "<nameless>";
    private static final String DASHES = "-----";
    
    
        /**
         * Constructor for SwitchCmdManager object.
         *@param   proc       TCmdProcessor to use to send commands and receive responses
         */
    public	 SwitchCmdManager(TCmdProcessor proc)
    {
	super(proc, 0, 0);
            //use a single input properties set
	InputProperties = new Properties[1];
        InputProperties[0] = new Properties();
    }	
        /**
         * Requests the timing list from the switch
         * @return responses from the switch
         */
    public	String []GetTimingList()
    {		
            //skip the request once if it has been flagged
        if(SwitcherFlags.isPreventTmList()){
            SwitcherFlags.resetPreventTmList();
            return null;
        }
      
	pCmdProcessor.AddTCommand(5, null); //timing list
	pCmdProcessor.CmdExecute();
	return pCmdProcessor.GetRespBufNLR(1);
    }
    
    
    /**
     *  Sends the DisplayDefinition info via the display definition command
     * @param ddd the display definition to send
     * @return null on success, otherwise the responses
     */
    public String[] downLoadDisplayDefinition(DisplayDefItem ddd){
        String[] results = null;
        
        String cmdStr = ddd.toStringParmsOnly();
        pCmdProcessor.AddTCommand(1800,cmdStr); //display definition
        pCmdProcessor.CmdExecute();

        results = pCmdProcessor.GetRespBufNLR(1);
        
        // A reply whose first line contains dashes means success and becomes null. A missing reply
        // becomes a one-line error array, so null never means "no answer" here. Any other reply,
        // including one whose first line is null, is returned unchanged as errors.
        if(!RgbUtils.isNull(results)){        
            //in the case of a success result is dashes
            //if success return null
            if(!RgbUtils.isNull(results[0])){
                if(results[0].contains(DASHES)){
                    results = null;
                }
            }
        }else{
            //there was a null received
            results = new String[]{MSG_NULL_FROM_DISPLAY_DEF};
        }
                
        return results;
    }
    
    public String[] readDisplayDefinition(int displayId){
        String[] result = null;
        
        String num = Integer.toString(displayId);
        pCmdProcessor.AddTCommand(1800,num); //display definition
        pCmdProcessor.CmdExecute();

        String[] resp = pCmdProcessor.GetRespBufNLR(1);
        
        // Null means no definition: there was no reply, or the first line says the id is invalid
        // for this system, or it shows the "input must be:" usage text. Matches are case-sensitive
        // substrings of the first line only.
        if(RgbUtils.isNull(resp)){
            result = null;
        } else if(resp[0].contains(MSG_IS_INVALID_FOR_SYSTEM)) {
            result = null;
        } else if(resp[0].contains("input must be:")){
            result = null;
        } else {
            // Otherwise the raw reply lines are returned, so callers compare text rather than
            // parsed fields.
            result = resp;
            //don't parse, for now just compare string
        }
        
        return result;
    }
    
    
    /**
     * This loads the wall onto the switch.
     * Iterate through the window defs (added displayId)
     * Then send the windowRoute.
     * @param wdi WallDefItem
     * @return null on success, otherwise the error responses
     */
    public String[] downLoadWallDefinition(WallDefItem wdi){
        String[] responses = null;
        String[] routeResponses = null;
        
        // Each stored object must be a WindowDefItem. Anything else throws ClassCastException at
        // the cast below, and that ends the whole download.
        Object[] winDefs = wdi.getStoredWinDefs();
        
        Vector<String> errorResponses = new Vector<String>(); 
        
        int displayId = wdi.getDisplayId();
        
        //iterate through the win def items and send each def
        for(Object obj:winDefs){
            WindowDefItem winDef = (WindowDefItem)obj;
            
            //set the display ID to parent option
            winDef.setDisplayId(displayId);
            
            // The item was given the wall's display id just above, so this parameter string is
            // built with it. The item stays changed after the call.
            String cmdParms = winDef.toStringParmsOnly();
            
            //first send the window definitions
            pCmdProcessor.AddTCommand(1801,cmdParms); //window definition
            pCmdProcessor.CmdExecute();

            // Any reply line at all is recorded as an error, prefixed "WinDef: ".
            responses = pCmdProcessor.GetRespBufNLR(1);
            if(!RgbUtils.isNull(responses)){
                //don't parse the responses for window definition commands
                //for now just compare full string for list case                    
                addErrorsToVector(responses,errorResponses,"WinDef: ");
            }
            
            // Scaling commands are sent only when the window has a scaling index, one per output,
            // between the definition and the route. With outputs 2 and 5 and firmware value m, "2
            // m" and "5 m" are sent. Their replies are not read, so they never reach the error
            // list.
            if(winDef.getScalingIndex() != OmniDataManager.UNINITIALIZED){
                Vector<Integer> outputs = winDef.getOutputs();
                String strIntMode = LinxDVI.getScalingValueForFW(winDef.getScalingIndex());                
                
                for(Integer output:outputs){
                    cmdParms = output.toString() + " " + strIntMode;
                    
                    pCmdProcessor.AddTCommand(1429,cmdParms); //scaling mode per output
                    pCmdProcessor.CmdExecute();
                }
            }
            
            //send winRoute
            cmdParms = winDef.getInputWinRoute() + " 1";
            // The route parameters are the window's input route followed by " 1".
            pCmdProcessor.AddTCommand(1802,cmdParms); //window route
            pCmdProcessor.CmdExecute();
            
            routeResponses = pCmdProcessor.GetRespBufNLR(1);
            
            // As with definitions, any reply line counts as an error, prefixed "WinRoute: ".
            if(!RgbUtils.isNull(routeResponses)){
                addErrorsToVector(routeResponses,errorResponses,"WinRoute: ");
            }
            
        }
        
        //if there are any errors to report then send them
        //otherwise return null
        String[] errorRespStrings = null;
        
        // Null is returned when no command gave a reply. Otherwise all prefixed lines are returned
        // in send order.
        int sz = errorResponses.size();
        if(sz > 0){
            Object [] respErrors = errorResponses.toArray();
            errorRespStrings = new String[respErrors.length];
            for(int i = 0; i<respErrors.length;i++){
                errorRespStrings[i] = (String)respErrors[i];
            }
        }
        
        return errorRespStrings;
    }
    
        /**
     * Adds the supplied error messages to the supplied error response vector
     * if the responses are not null.
     * @param responses the responses to add
     * @param errorResponses the vector receiving the errors
     * @param addPrefix A prefix to add to the responses
     
     */
    public void addErrorsToVector(String[] responses,Vector<String> errorResponses,String addPrefix){
        if(!RgbUtils.isNull(responses)){
            for(int x = 0; x<responses.length;x++){
                // Each line is stored as prefix plus text, so "WinDef: " and "bad id" give
                // "WinDef: bad id". A null line becomes "WinDef: null".
                String adjustedError = addPrefix + responses[x];
                errorResponses.add(adjustedError);        
            }
        }    
    }
        /**
     * Sends the window route command for the specified window.
     * @param window the window to route
     * @return null on success, otherwise the responses
     */
    public String[] downLoadWindowRoute(int window){
        String [] responses = null;
        // The window number follows a fixed 1, so window 4 sends "1 4". The wall download puts its
        // 1 last instead.
        String cmdParms = "1 " + window;
        pCmdProcessor.AddTCommand(1802,cmdParms); //window route
        pCmdProcessor.CmdExecute();
            
        responses = pCmdProcessor.GetRespBufNLR(1);
        // Only a first line containing "Timing" counts as success. No reply also returns null, so
        // null cannot tell success from silence.
        if(!RgbUtils.isNull(responses) && responses[0].contains("Timing")){
            responses = null; //return null for success responses
        }
        
        return responses;
    }
    
    
        /**
         * Reads the timing values for the specified input port
         * @param cmd the command string for input timings
         * @param inputNo  input port to read
         * @return timing values and status values, or null on error
         */
    public	String[][] GetInputTiming(String cmd,int inputNo)
    {	
	try
	    {	
	    pCmdProcessor.AddTCommand(13, (cmd + " " + inputNo)); //input timing
        pCmdProcessor.CmdExecute();
        
        // Only the first reply line is parsed. The renames below fold cable-type prefixes into
        // INPPROP so the keys below match any input. Each step matches one digit, but the last
        // step catches a second one: "DVI_INPUT_TIMING_12_HORIZ_SYNC" becomes
        // "INPPROP2_HORIZ_SYNC" and then "INPPROP_HORIZ_SYNC".
        String inpStr = pCmdProcessor.GetRespLine(1);
        
        //RGBCable#:
        inpStr = inpStr.replaceAll("RGB_INPUT_TIMING_\\d", "INPPROP");
        //DVICable#:
        inpStr = inpStr.replaceAll("DVI_INPUT_TIMING_\\d", "INPPROP");
        //YPBPRCable#:
        inpStr = inpStr.replaceAll("YPBPR_INPUT_TIMING_\\d", "INPPROP");
        //INPPROP#
        inpStr = inpStr.replaceAll("INPPROP\\d", "INPPROP");
        
        // load adds to the existing set without clearing it, so a key this reply lacks keeps its
        // value from an earlier input.
        InputProperties[0].load(new ByteArrayInputStream(inpStr.getBytes()));
        
	    // Row 0 holds the eight porch, sync and active values. Row 1 holds sync format,
	    // polarities, frequencies and interlace, with slots 6 and 7 left null for inputs.
	    String [][]v = new String[2][8];
            // load properties: timing_0
            
                v[0][0] = GetInputPropertyStr(1, "INPPROP_HORIZ_FRONT_PORCH");
		v[0][1] = GetInputPropertyStr(1, "INPPROP_HORIZ_SYNC");
		v[0][2] = GetInputPropertyStr(1, "INPPROP_HORIZ_BACK_PORCH");
		v[0][3] = GetInputPropertyStr(1, "INPPROP_HORIZ_ACTIVE");
		v[0][4] = GetInputPropertyStr(1, "INPPROP_VERT_FRONT_PORCH");
		v[0][5] = GetInputPropertyStr(1, "INPPROP_VERT_SYNC");
		v[0][6] = GetInputPropertyStr(1, "INPPROP_VERT_BACK_PORCH");
		v[0][7] = GetInputPropertyStr(1, "INPPROP_VERT_ACTIVE");
                
                v[1][0] = GetInputPropertyStr(1, "INPPROP_SYNC_FORMAT");
		v[1][1] = GetInputPropertyStr(1, "INPPROP_HORIZ_SYNC_POLARITY");
		v[1][2] = GetInputPropertyStr(1, "INPPROP_VERT_SYNC_POLARITY");
                
		v[1][3] = GetInputPropertyStr(1, "INPPROP_HORIZ_FREQUENCY");
		v[1][4] = GetInputPropertyStr(1, "INPPROP_VERT_FREQUENCY");
		v[1][5] = GetInputPropertyStr(1, "INPPROP_INTERLACE");
		v[1][6] = null;//Cetronics status - not present
		v[1][7] = null;//TMDS - only for dvi inputs
            
	    return v;
            
	    }
	catch (Exception e)
	    {
		// Any failure, including a missing reply line, is only logged and yields null.
		System.out.println("Error reading input properties for input: " + inputNo + " reason: " + e.getMessage());
		return null;
	    }
    }
    
        /**
         * Reads the timing values for the specified output port
         * @param portNo output port to read
         * @return timing values and status values, or null on error
         */
    public	String[][] GetOutputTiming(int portNo)
    {
	try
	    {	
	    // The port number is sent with a leading space, so port 3 gives " 3".
	    pCmdProcessor.AddTCommand(400, (" " + portNo)); //output timing
	    pCmdProcessor.CmdExecute();
            String outStr = pCmdProcessor.GetRespLine(1);
          
        // Port and window digits are stripped so keys are the same for every port:
        // "WINDOW_1_OPMODE" becomes "WINPROP_OPMODE". Only one digit is replaced, so
        // "WINDOW_12_OPMODE" would become "WINPROP2_OPMODE" and no longer match.
        outStr = outStr.replaceAll("DVI_OUTPUT_TIMING_\\d", "OUTPROP");
        outStr = outStr.replaceAll("WINDOW_\\d", "WINPROP");
        
        // As for inputs, loading merges into the existing set, so keys from earlier ports survive.
        OutputProperties.load(new ByteArrayInputStream(outStr.getBytes()));
        String [][]v = new String[2][8];
         

            v[0][0] = GetOutputPropertyStr("_HORIZ_FRONT_PORCH");
            v[0][1] = GetOutputPropertyStr("_HORIZ_SYNC");
            v[0][2] = GetOutputPropertyStr("_HORIZ_BACK_PORCH");
            v[0][3] = GetOutputPropertyStr("_HORIZ_ACTIVE");
            v[0][4] = GetOutputPropertyStr("_VERT_FRONT_PORCH");
            v[0][5] = GetOutputPropertyStr("_VERT_SYNC");
            v[0][6] = GetOutputPropertyStr("_VERT_BACK_PORCH");
            v[0][7] = GetOutputPropertyStr("_VERT_ACTIVE");
            v[1][0] = GetOutputPropertyStr("_SYNC_FORMAT");
            v[1][1] = GetOutputPropertyStr("_HORIZ_SYNC_POLARITY");
            v[1][2] = GetOutputPropertyStr("_VERT_SYNC_POLARITY");
            
            v[1][3] = GetOutputPropertyStr("_HORIZ_FREQUENCY");
            v[1][4] = GetOutputPropertyStr("_VERT_FREQUENCY");
            v[1][5] = GetOutputPropertyStr("_INTERLACE");
            // Row 1 slot 6 takes the window operating mode. Slot 7 stays null.
            v[1][6] = GetOutputPropertyStr("WINPROP_OPMODE");
            v[1][7] = null;
            
            return v;
          
	    }
	catch (Exception e)
	    {
		System.out.println("Error reading output properties for output: " + portNo + " reason: " + e.getMessage());
		return null;
	    }
    }
    


    
    /**
     * Reads all properties from the Linx and stores them.
     * @return CRC of the received property data
     */
    public	long ReadAllProperties()
    {
    	CRC32 crc = new CRC32();
    	
    	// Both commands run in one exchange. Response line 1 belongs to the first queued command
    	// and line 2 to the second, so the queue order and the line indexes must change together.
    	pCmdProcessor.AddTCommand(1400, null); //switch setup
    	pCmdProcessor.AddTCommand(439, null); //system setup
        pCmdProcessor.CmdExecute();
	try
	    {
                byte[] switchProp = pCmdProcessor.GetRespLine(1).getBytes();
                byte[] sysProp = pCmdProcessor.GetRespLine(2).getBytes();

                // The CRC covers the switch setup text, then the system setup text. Comparing it
                // between calls shows whether either changed. If reading the first line fails,
                // nothing is added and 0 is returned.
                crc.update(switchProp);
                crc.update(sysProp);
                //store the bytes for the crc value

                SwitchProperties.load(new ByteArrayInputStream(switchProp));
                SystemProperties.load(new ByteArrayInputStream(sysProp));
            
	    }
	catch (Exception e)
	    {
		System.out.println("Read all properties: parsing exception: " + e.getMessage());
	    }
        
        // The CRC is returned even after a parsing failure and covers whatever bytes were added
        // before it.
        return crc.getValue();
    }
    
        /**
         * Returns a 2-d array containing the EDID list from the Linx.
         * Column 0 holds the name, columns 1 and 2 the next two fields of the entry.
         * @return the EDID entries, or null on error
         */
    public String[][] GetEDIDList(){
    	StringTokenizer st;
        
        // There is room for 100 entries. A reply with more than 102 lines overflows the array, and
        // the whole result becomes null. Rows beyond the reply stay null.
        String [][] edidValues = new String[100][3];
        
        try{
            pCmdProcessor.AddTCommand(1412, "all"); //EDID list
            pCmdProcessor.CmdExecute();

            String [] results = pCmdProcessor.GetRespBufNLR(1);
            
            /** Result Example
            EDID LIST:			
            No. ___STANDARD________________NAME__________________INDEX			
            0   Linx_4K_CEA_A                     0
            1   Linx_4K_DVI_A                     0
            2   NoEdid                            0
            3   640X480P             640X480P@60  0
            4   720X480P            720X480P@60   0
            5   720X480P            720X480P@60   1
            6   800X600P             800X600P@60  0
            7   800X600P             800X600P@60  1
            8   1024X768P          1024X768P@60   0
             */
            
            //skip through the header info, to get the table
            //first line
            for(int i = 2; i< results.length; i++){
                // Result line i fills row i-2, which skips the two header lines. By the code, "3
                // 640X480P 640X480P@60 0" gives column 1 "640X480P", column 2 "640X480P@60" and
                // column 0 "0". Further tokens are joined into column 0 with single spaces.
                st = new StringTokenizer(results[i]," ");
                if(st.countTokens()>= 4){
                    st.nextToken(); //skip the row number
                    edidValues[i-2][1] = st.nextToken();
                    edidValues[i-2][2] = st.nextToken();
                    edidValues[i-2][0] = "";
     
                    //read the remaining tokens as the name
                    while (true){
                        edidValues[i-2][0] += st.nextToken();

                        if(st.hasMoreTokens()){
                            edidValues[i-2][0] += " ";
                        }else{
                            break; //break from the reading of name
                        }
                    }
                }else{
                    // Lines with fewer than four tokens, such as "2 NoEdid 0", become an EMPTY_STR
                    // row with empty fields, which keeps the row numbers aligned.
                    edidValues[i-2][0] = EMPTY_STR;
                    edidValues[i-2][1] = "";
                    edidValues[i-2][2] = "";
                }
            }
        }catch(Exception e){
            System.out.println("Error parsing EDID list" + e.getMessage());
            edidValues = null;
        }             
        return edidValues;
    }
        
    /**
     * Displays the output routes for every preset
     * @return responses
     */
    public String[] getPresetRoutes(){
        pCmdProcessor.AddTCommand(1406,null); //preset routes
        pCmdProcessor.CmdExecute();
        
        return pCmdProcessor.GetRespBufNLR(1);
    }
    
    
    /**
     * Displays the name for the preset operation
     * @return resposes
     */
    public String[] getPresetNames(){
        pCmdProcessor.AddTCommand(1405,null); //preset names
        pCmdProcessor.CmdExecute();
        
        return pCmdProcessor.GetRespBufNLR(1);
    }
    
    public void ReadSwitchProperties(){
        pCmdProcessor.AddTCommand(1400, null); //switch setup
        pCmdProcessor.CmdExecute();
        try{
            // A failed read or parse is only logged. The existing set is kept, and load adds keys
            // without clearing old ones.
            SwitchProperties.load(new ByteArrayInputStream(pCmdProcessor.GetRespLine(1).getBytes()));            
        }catch (Exception e) {
            System.out.println("Read Switch Properties: parsing exception");
        }
    }
    
    /**
     * Retrieves a numerical property from the list of switch properties.
     * @param prm the property name
     * @return the value, or 0 if it can not be parsed
     */
    public int GetSwitchProperty(String prm){
        // 0 is returned for a missing, empty or non-numeric value, so it cannot be told apart from
        // a real 0.
        int value = 0;
        try{
            value = Integer.parseInt(GetSwitchPropertyStr(prm));
        }catch (Exception e) {
            // just return 0
        }
        return value;
    }
    

        /**
         * Retrieves a property from the list of switch properties.
         * @param prm the property name
         * @param iIndex the index into the line (parsed input info)
         * @return the property value, or an empty string if missing
         */
    public String GetSwitchPropertyStr(String prm, int iIndex)
    {
        // The first '#' becomes the index, so "SWITCH_INPUT#_NAME" with 3 looks up
        // "SWITCH_INPUT3_NAME". Unlike the one-argument form, this never reloads the set.
        String value = SwitchProperties.getProperty(prm.replaceFirst("\\x23", String.valueOf(iIndex)));
        if (value == null){
            if(fEnableDbgMsg){
                System.out.println("Error: Can not get " + prm + " property for line number: " + iIndex);
            }
            return "";
        }
        return value;
    }
    
        /**
     * Retrieves a property from the list of switch properties.
     * @param prm the property name
     * @return the property value, or an empty string if missing
     */
    public	String GetSwitchPropertyStr(String prm)
    {
        if(SwitchProperties != null){
            // Output port types are reloaded on every request, matched ignoring case, so each such
            // call costs a round trip to the switch. Other keys come from the cached set once it
            // holds anything.
            if(SwitchProperties.isEmpty() ||//in case forgot to read properties
               prm.equalsIgnoreCase(PRM_SWITCH_OUTPUT_TERMINAL_TYPE))//always refresh for outputs
            {
                ReadSwitchProperties();
            }
        }
    	String value = SwitchProperties.getProperty(prm);
    	if (value == null){
            if(fEnableDbgMsg){
                System.out.println("Error: Can not get " + prm + " property");
            }
    	    return "";
    	}
    	return value;
    } 
    
    public String getTerminalTypeStr(boolean fOutput,int iNumTermTypes){
        String terminalType = null;
        String sNameKey;
        String tempVal = "";
        
        if(fOutput){
            sNameKey = PRM_SWITCH_OUTPUT_TERMINAL_TYPE;
        }else{
            sNameKey = PRM_SWITCH_INPUT_TERMINAL_TYPE;
        }
        
        // This is read straight from the loaded set, without the reload the one-argument lookup
        // does, so properties must already have been read.
        terminalType = SwitchProperties.getProperty(sNameKey);
        
        if(fOutput){
            //an applet property overrides the output port types
            if(!RgbUtils.isNull(LinxDVI.appletPropertyOutputPortStr)){
                terminalType = LinxDVI.appletPropertyOutputPortStr;
            }
        }
        
        //match the port types to the number of ports
        if(!RgbUtils.isNull(terminalType)){
            String[] tempParts = terminalType.split(" ");
            if(!RgbUtils.isNull(tempParts)){
                //only consider the case when this number is not the number of ports
                if(tempParts.length != iNumTermTypes){
                    //if there are more terminal types than box size
                    //ignore this logic, and don't pad or remove
                    int sz = tempParts.length;
                    // Extra types are all kept and only re-joined with single spaces.
                    if(sz > iNumTermTypes){
                        for(int i = 0; i < sz; i++){
                            tempVal += tempParts[i] + " ";
                        }
                    }else{
                        //if there are fewer types than ports, keep them and pad with a default type
                        for(int i = 0; i < sz; i++){
                            tempVal += tempParts[i] + " ";
                        }
                        // Missing entries are padded with "S" for outputs and "D" for inputs. For
                        // example, 4 input ports and "A B" give "A B D D".
                        String strExtraPort;
                        if(fOutput){
                            strExtraPort = "S ";
                        }else{
                            strExtraPort = "D ";
                        }
                        for(int i = 0; i < (iNumTermTypes-sz); i++){
                            tempVal += strExtraPort;
                        }
                    }
                    terminalType = tempVal.trim();
                }
            }
        }
        
	// This is null only when neither the property nor an override exists, and it is reported as an
	// empty string.
	if (terminalType == null){
            if(fEnableDbgMsg){
                System.out.println("Error: Can not get " + sNameKey + " property");
            }
            return "";
    	}
        
    	return terminalType;
    }
}

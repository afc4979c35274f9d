package com.renberen.wcp.dviswitch;

/**
 * Class used to store flags used for different
 * switcher behaviour and for testing.
 * 
 */
class SwitcherFlags {

    // Controls if the request for timinglist information should be made.
    // Reset by SwitchCmdManager once used.
    private static final boolean DEFAULT_TMLIST = false;
    /**
     * The flag is static, so it is shared by every SwitchCmdManager. Once set, it skips only the
     * next GetTimingList call of any of them, and that call clears it.
     */
    private static boolean fPreventTmlist = DEFAULT_TMLIST;
    
    /**Reset the flag that limits timing list request
     */
    public static void resetPreventTmList(){
        fPreventTmlist = DEFAULT_TMLIST;
    }
    
    /**Sets the flag to prevent timing list request
     * 
     * @param v true to prevent the next timing list request
     */
    public static void setPreventTmlist(boolean v){
        fPreventTmlist = v;
    }
    
    /**Returns state of flag to see if timinglist request information is prevented.
     * @return true if the timing list request is prevented
     */
    public static boolean isPreventTmList(){
        return fPreventTmlist;
    }
}

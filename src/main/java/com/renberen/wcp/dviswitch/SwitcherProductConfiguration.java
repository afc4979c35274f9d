/*
 * Holds a product identifier and a bit mask of system options, and answers each option query by
 * testing bits of that mask.
 */
package com.renberen.wcp.dviswitch;

class SwitcherProductConfiguration {
    
    public static final int PRODUCT_LINX = 1;
    public static final int PRODUCT_MORTON = 2;
    
    public int ProductID;
    
    //bit mask of enabled system options
    public int SystemConfigOptions; 
        
    /**
     * Mask 0x07 tests the low three bits together, so a mask of 0x02 returns true here as well as
     * from IsDualLinkEnabled.
     */
    public boolean IsMultiInputSupported() { return (SystemConfigOptions&0x07) != 0; }
    public boolean IsDualLinkEnabled() { return (SystemConfigOptions&0x02) != 0; }
    public boolean IsScalerEnabled() { return (SystemConfigOptions&0x10) != 0; }
    public boolean IsWallCmdsEnabled() { return (SystemConfigOptions&0x40) != 0; }  
}

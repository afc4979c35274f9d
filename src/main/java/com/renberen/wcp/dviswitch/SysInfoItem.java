package com.renberen.wcp.dviswitch;

public class SysInfoItem {
    
    private String strModel = null; //Switch model
    private String strMacAddrHi = null; //mac address part 0
    private String strMacAddrLo = null; //mac address part 1
    private String strInputCards = null; //card types
    private String strOutputCards = null; //card types

    private static final int UNINITIALIZED = -1;
         
    /**
     * Every field starts null here, so this item cannot be the receiver of isEquivalent until all
     * five are set.
     */
    public SysInfoItem(){
        setModel(null);
        setMacHi(null);
        setMacLo(null);
        setInputCardTypes(null);
        setOutputCardTypes(null);    
    }
    
     public SysInfoItem(String model,String macHi,String macLo,String inputCards,String outputCards){
        setModel(model);
        setMacHi(macHi);
        setMacLo(macLo);
        setInputCardTypes(inputCards);
        setOutputCardTypes(outputCards);
     }
     
     
     public boolean isEquivalent(SysInfoItem sii){
         
         // The result is true only when all five fields match by equals. Each field of this object
         // must be non-null, since equals is called on it. Null fields in sii just give false, but
         // sii itself must not be null.
         if(		!getModel().equals(sii.getModel()) ) { return false; }
         if(		!getMacHi().equals(sii.getMacHi()) )  { return false; }
         if(		!getMacLo().equals(sii.getMacLo()) )  { return false; }
         if(		!getInputCardTypes().equals(sii.getInputCardTypes())) { return false; }
         if(		!getOutputCardTypes().equals(sii.getOutputCardTypes())) { return false; }
         
         return true;      
     }

    /**
     * @return the strInputCards
     */
    public String getInputCardTypes() {
        return strInputCards;
    }

    /**
     * @param strInputCards the strInputCards to set
     */
    public void setInputCardTypes(String strInputCards) {
        this.strInputCards = strInputCards;
    }

    /**
     * @return the strOutputCards
     */
    public String getOutputCardTypes() {
        return strOutputCards;
    }

    /**
     * @param strOutputCards the strOutputCards to set
     */
    public void setOutputCardTypes(String strOutputCards) {
        this.strOutputCards = strOutputCards;
    }
    
    /**
    * @return the strModel
    */
    public String getModel() {
        return strModel;
    }

    /**
     * @param strModel the strModel to set
     */
    public void setModel(String strModel) {
        this.strModel = strModel;
    } 

    /**
     * @return the strMacAddrHi
     */
    public String getMacHi() {
        return strMacAddrHi;
    }

    /**
     * @param strMacAddrHi the strMacAddrHi to set
     */
    public void setMacHi(String strMacAddrHi) {
        this.strMacAddrHi = strMacAddrHi;
    }

    /**
     * @return the strMacAddrLo
     */
    public String getMacLo() {
        return strMacAddrLo;
    }

    /**
     * @param strMacAddrLo the strMacAddrLo to set
     */
    public void setMacLo(String strMacAddrLo) {
        this.strMacAddrLo = strMacAddrLo;
    }

}

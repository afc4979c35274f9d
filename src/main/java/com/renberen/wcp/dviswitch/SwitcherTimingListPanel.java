package com.renberen.wcp.dviswitch;

import com.renberen.gmodules.RgbUtils;
import com.renberen.gmodules.TimingListCommandListener;
import com.renberen.gmodules.TimingListPanel;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

class SwitcherTimingListPanel extends TimingListPanel {
        //Serialized Identifier
    static final long serialVersionUID = 0x0000000000000001L;
    static final String VALUE_SCALER = "SCALER";
    JComboBox comboOutputSource = null;
    
    SwitcherTimingListPanel(String panelName, TimingListCommandListener targetPanel, boolean fUseBtn) {
        super(panelName,targetPanel,fUseBtn);
    }
    
    public void SetList(String []strArray)
    {
	    String labelStr;
	    StringTokenizer TPar;
	    int i, j, iIndex;
	    int param_cnt;

	    // Events are off while the list is rebuilt, so actionPerformed ignores the item changes
	    // this causes.
	    fEventsEnabled = false;
	    TListBox.removeAllItems();

	    try
		{
		    for (i=0; i<strArray.length; i++)
			{
			    TPar = new StringTokenizer(strArray[i], " :");
			    try
				{
				    iIndex = Integer.parseInt(TPar.nextToken());
				}
			    catch (Exception e)
				{
				    //skip lines without a numeric index
				    continue;
				}
			    labelStr = iIndex + ". ";
			    // The token count after the index decides the label. 1 means empty, 14 means no
			    // name, 15 means a one-word name, and more than 15 means a name of several words,
			    // taken until 14 tokens remain.
			    param_cnt=TPar.countTokens();
			    switch (param_cnt)
				{
				case 1: //empty entry
				    TListBox.addItem(iIndex + ". " + SwitchCmdManager.EMPTY_STR);
					continue;
				case 14: //no custom name
					labelStr += SwitchCmdManager.NAMELESS_STR;
					break;
				case 15: //single word name
					labelStr += TPar.nextToken();
					break;
				default : //if more than 14 parfameters - then it is custom name with spaces 
					 while(TPar.countTokens()>14){
						labelStr+=TPar.nextToken()+" ";
					 }
					 break;
				}				
			    // Only 13 of the 14 remaining tokens are stored, and the last is left unread. A
			    // line with 2 to 13 tokens after the index runs out here and throws.
			    for (j=0; j<13; j++) //the remaining 13 tokens are the timing values
				{
				    // The index is 1-based. An index of 0, or one past the table, throws.
				    TimingValues[iIndex-1][j] = TPar.nextToken();
				}
			    TListBox.addItem(labelStr);
			}

		    TListBox.setSelectedIndex(SelIndex);
		}
	    catch (Exception e)
		{
		    // Any throw stops the rebuild part-way and disables the panel, and lines added before
		    // it stay listed.
		    System.out.println("Failed to initialise timing list");
		    SetPanelEnabled(false);
		}
	    fEventsEnabled = true;
	}
    
    public void registerOutputSource(JComboBox outputSourceRef){
        comboOutputSource = outputSourceRef;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	super.actionPerformed(e);
    	String evStr = e.getActionCommand();
    	int iDisplay=-1;
    	
    	if(!fEventsEnabled) return;
    	
        // Labels look like "12. name", and the number before the first dot is the display index.
        StringTokenizer TPar = new StringTokenizer((String)TListBox.getSelectedItem(), ".");             
        iDisplay = Integer.parseInt(TPar.nextToken());
        TPar.nextToken();	        	       
       
        if(evStr.equals(TListBox.getActionCommand())){
            if(comboOutputSource != null){
                //this check for scaling
                //if this is one of the new timing list items and output source is scaler
                //don't allow load
                if(iDisplay > 63 && iDisplay < 70){
                    String src = (String)comboOutputSource.getSelectedItem();
                    if(!RgbUtils.isNull(src)){
                        if(src.toUpperCase().contains(SwitcherTimingListPanel.VALUE_SCALER)){
                            //if the modes are not suppose to be loaded when the source is scaler
                            //disable the load button
                            SetLoadButtonEnabled(false);
                        }
                    }
                }
            }
        }       
    }
}

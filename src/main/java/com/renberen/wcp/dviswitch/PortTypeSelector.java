package com.renberen.wcp.dviswitch;

import com.renberen.cmdproc.ResourceManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class allow to select skins for different port types
 */
class PortTypeSelector implements ActionListener
{
	static final long serialVersionUID = 1;
	/**
	 * RGB port type
	 */
	public static final int RGB_SKIN = 0;
	/**
	 * DVI-D port type
	 */
	public static final int DVI_SKIN = 1;
	/**
	 * YPBPR port type
	 */
	public static final int YPBPR_SKIN = 2;
	/**
	 * Dual DVI-D port type
	 */
	public static final int DUAL_DVI_SKIN = 3;
	/**
	 * HDSDI port type
	 */
	public static final int HDSDI_SKIN = 4;
	/**
	 * Fiber port type
	 */
	public static final int FIBER_SKIN = 5;
	/**
	 * Scaler port type
	 */
	public static final int SCALER_SKIN = 6;
	/**
	 * Dual Scaler port type
	 */
	public static final int DUAL_SCALER_SKIN = 7;
	/**
	 * CAT port type
	 */
	public static final int CAT_SKIN = 8;
	/**
	 * Audio port type
	 */
	public static final int AUDIO_SKIN = 9;
	/**
	 * HDMI port type
	 */
	public static final int HDMI_SKIN = 10;

	/**
	 * PORT_TYPE_* values are the port type codes the constructor receives in portTypes. They use a
	 * different numbering from the *_SKIN indices, which index SkinImages and SkinNames. A code
	 * not listed here falls to the default case and gives a DVI-only button.
	 */
	public static final int PORT_TYPE_DVI = 1;
	public static final int PORT_TYPE_DVI_RGB = 2;
	public static final int PORT_TYPE_DUAL_DVI_RGB = 3;
	public static final int PORT_TYPE_DUAL_DVI = 4;
	public static final int PORT_TYPE_HDSDI = 5;
	public static final int PORT_TYPE_FIBER = 6;
	public static final int PORT_TYPE_SCALER = 7;
	public static final int PORT_TYPE_DUAL_SCALER = 8;
	public static final int PORT_TYPE_CAT = 9;
	public static final int PORT_TYPE_AUDIO = 10;
    public static final int PORT_TYPE_HDMI=11;

	public static final String DUAL_DVI_STR = "DUAL DVI";
	public static final String HDSDI_STR = "HDSDI";
	public static final String FIBER_STR = "FIBER";
	public static final String SCALER_STR = "SCALER";
	public static final String DUAL_SCALER_STR = "DUAL SCALER";
	public static final String CAT_STR = "HDBT";
	public static final String AUDIO_STR = "AUDIO";

	private JButton[] SelectorButtons;	// buttons to select skin
	private int[][] PortTypeBuf;		// this buffer contains info on allowable port types for each button
	/**
	 * Indexed by the *_SKIN constants, so the length 11 covers indices 0 to 10.
	 */
	private ImageIcon[] SkinImages = new ImageIcon[11]; // skins coresponding to above shown types
	private ActionListener ExtSelActListener;		// actionlistener for external use
	private String ActionStr;			// action string
	private Vector<JButton> SelBtnVector;		// selector buttons vector

	/**
	 * Indexed by the *_SKIN constants. The order must match those values and the SkinImages slots,
	 * because icons are turned into names by position.
	 */
	private static final String[] SkinNames = {"RGB", "DVI", "YPBPR", DUAL_DVI_STR, HDSDI_STR, FIBER_STR, SCALER_STR, DUAL_SCALER_STR, CAT_STR, AUDIO_STR, "HDMI"};

	/**
	 * Constructor
	 * @param skinFileNames names of skin files (files must be located in resources/images folder). Size of this array must be equal 11.
	 * @param btnCount initial number of buttons
	 * @param enbBtnMask button enable mask
	 * @param portTypes initial port types for buttons
	 * @param actListener external action listener
	 * @param action string. When button is pressed, the action event with this command string is generated
	 */
	PortTypeSelector(String[] skinFileNames, int btnCount, int enbBtnMask, int[] portTypes, ActionListener actListener, String action)
	{
		// skinFileNames is read by skin index up to HDMI_SKIN, so it needs at least 11 entries. A
		// shorter array throws ArrayIndexOutOfBoundsException here.
		SkinImages[RGB_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[RGB_SKIN]));
		SkinImages[DVI_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[DVI_SKIN]));
		SkinImages[YPBPR_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[YPBPR_SKIN]));
		SkinImages[DUAL_DVI_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[DUAL_DVI_SKIN]));
		SkinImages[HDSDI_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[HDSDI_SKIN]));
		SkinImages[FIBER_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[FIBER_SKIN]));
		SkinImages[SCALER_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[SCALER_SKIN]));
		SkinImages[DUAL_SCALER_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[DUAL_SCALER_SKIN]));
		SkinImages[CAT_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[CAT_SKIN]));
		SkinImages[AUDIO_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[AUDIO_SKIN]));
		SkinImages[HDMI_SKIN] = new ImageIcon(ResourceManager.GetResource("resources/images/",skinFileNames[HDMI_SKIN]));
		// A button is made for every position below btnCount. Only positions enabled by enbBtnMask
		// join SelBtnVector and get a PortTypeBuf row; the others keep a null row. portTypes needs
		// an entry for each enabled position.
		SelectorButtons = new JButton[btnCount];
		SelBtnVector = new Vector<JButton>();
		PortTypeBuf = new int[btnCount][];
		// One listener serves all buttons; it identifies each button from its name.
		BtnMouseMoveListener mouseListener = new BtnMouseMoveListener();
		for(int i=0; i < SelectorButtons.length; i++)
		{
			SelectorButtons[i] = new JButton();
			SelectorButtons[i].setMargin(new Insets(0,0,0,0));
			SelectorButtons[i].setFocusable(false);
			SelectorButtons[i].setContentAreaFilled(false);
			SelectorButtons[i].setBorderPainted(false);
			SelectorButtons[i].addMouseListener(mouseListener);
			SelectorButtons[i].setIcon(SkinImages[DVI_SKIN]);
			// The name is the 1-based button number plus a space, e.g. "3 " for index 2. Other
			// methods parse it back with trim(), and it also begins the source string of the
			// external event.
			SelectorButtons[i].setName(i+1+" ");
			Dimension size = new Dimension(15,15);
			SelectorButtons[i].setPreferredSize(size);
			SelectorButtons[i].setMinimumSize(size);
			SelectorButtons[i].setMaximumSize(size);
			SelectorButtons[i].addActionListener(this);
			// Bit i enables button i+1, e.g. mask 0x5 enables buttons 1 and 3. Java takes int
			// shift counts modulo 32, so index 32 tests the same bit as index 0.
			if(((1 << i) & enbBtnMask) !=0)
			{
				SelBtnVector.add(SelectorButtons[i]);
				// Each row lists the skins a button may show. Clicking steps to the next entry and
				// wraps to the first, so the order here is the cycling order. A one-entry row
				// never cycles.
				switch(portTypes[i])
				{
					case PORT_TYPE_DVI:
						PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] = DVI_SKIN;
						break;
					case PORT_TYPE_DVI_RGB:
						PortTypeBuf[i] = new int[3];
						PortTypeBuf[i][0] = DVI_SKIN;
						PortTypeBuf[i][1] = RGB_SKIN;
						PortTypeBuf[i][2] = YPBPR_SKIN;
						break;
					case PORT_TYPE_DUAL_DVI_RGB:
						PortTypeBuf[i] = new int[4];
						PortTypeBuf[i][0] = DVI_SKIN;
						PortTypeBuf[i][1] = DUAL_DVI_SKIN;
						PortTypeBuf[i][2] = RGB_SKIN;
						PortTypeBuf[i][3] = YPBPR_SKIN;
						break;
					case PORT_TYPE_DUAL_DVI:
						PortTypeBuf[i] = new int[2];
						PortTypeBuf[i][0] = DVI_SKIN;
						PortTypeBuf[i][1] = DUAL_DVI_SKIN;
						break;
					case PORT_TYPE_HDSDI:
						PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] = HDSDI_SKIN;
						break;
					case PORT_TYPE_FIBER:
						PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] = FIBER_SKIN;
						break;
					case PORT_TYPE_SCALER:
						PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] = SCALER_SKIN;
						break;
					case PORT_TYPE_DUAL_SCALER:
						PortTypeBuf[i] = new int[2];
						PortTypeBuf[i][0] = SCALER_SKIN;
						PortTypeBuf[i][1] = DUAL_SCALER_SKIN;
						break;
					case PORT_TYPE_CAT:
						PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] = CAT_SKIN;
						break;
					case PORT_TYPE_AUDIO:
						PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] = AUDIO_SKIN;
						break;
                                                
                                    case PORT_TYPE_HDMI:
                                                PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] =HDMI_SKIN;
						break;
					default:
						PortTypeBuf[i] = new int[1];
						PortTypeBuf[i][0] = DVI_SKIN;
				}
			}
		}
		ExtSelActListener = actListener;
		ActionStr = action;
	}

	/**
	 * Returns array of selector buttons. buttons that are currently disabled are not shown
	 * @return buttons array
	 */
	public JButton[] GetButtons()
	{
		// Only mask-enabled buttons, in ascending button order, as a new array on each call.
		return SelBtnVector.toArray(new JButton[SelBtnVector.size()]);
	}

	/**
	 * This method is used to update skins for enabled buttons
	 * @param portTypes array of port types
	 */
	public void SetPortType(int[] portTypes)
	{
		// portTypes holds *_SKIN indices (0 to 10), not PORT_TYPE_* codes. It must not be longer
		// than the button count. Every button it covers is enabled.
		for(int i=0; i < portTypes.length; i++)
		{
			SelectorButtons[i].setEnabled(true);
			if(portTypes[i] == DUAL_DVI_SKIN)
			{
				if(Integer.parseInt(SelectorButtons[i].getName().trim())%2 !=0)
					SelectorButtons[i].setIcon(SkinImages[DUAL_DVI_SKIN]);
			}
			else
				SelectorButtons[i].setIcon(SkinImages[portTypes[i]]);

			ImageIcon icon = SkinImages[portTypes[i]];
			boolean fOddBtn =(Integer.parseInt(SelectorButtons[i].getName().trim())%2 !=0);
			if(portTypes[i] == DUAL_DVI_SKIN && fOddBtn)
				icon = SkinImages[DUAL_DVI_SKIN];
			else
				if(portTypes[i] == DUAL_SCALER_SKIN && fOddBtn)
					icon = SkinImages[DUAL_SCALER_SKIN];
			SelectorButtons[i].setIcon(icon);
		}
	}

	/**
	 * This mehod return the array of port types for specific button
	 * @param btnNums button number
	 * @return array of port type descriptors
	 */
	public String[] GetAvailablePortTypes(int btnNums)
	{
		// btnNums is 1-based. Returns null for a button left out by the constructor's mask.
		if(PortTypeBuf[btnNums-1] != null)
		{
			String[] result = new String[PortTypeBuf[btnNums-1].length];
			for(int i=0; i < result.length; i++)
				result[i] = SkinNames[PortTypeBuf[btnNums-1][i]];
			return(result);
		}
		else
			return null;
	}

	/**
	 * This method return the current port type descriptor
	 * @param btnNums button number
	 * @return port type desctiptor
	 */
	public String GetCurrentPortType(int btnNums)
	{
		// Stays "unknown" when the button shows none of the skin icons. ImageIcon keeps
		// Object.equals, so only the same icon instance matches, and the first matching index
		// gives the name.
		String result = "unknown";
		ImageIcon iconBtn = (ImageIcon)SelectorButtons[btnNums-1].getIcon();
		for(int i=0; i < SkinImages.length; i++)
		{
			if(iconBtn.equals(SkinImages[i]))
			{
				result = SkinNames[i];
				break;
			}
		}
		return result;
	}

    /**
     * Only buttons with more than one allowed skin react. The icon is not changed here; the
     * external listener gets an event whose source string is the button name plus the next skin
     * name, with id 0 and command ActionStr. E.g. button 3 with row {DVI, DUAL DVI, RGB, YPBPR}
     * showing DVI sends "3 DUAL DVI". Showing YPBPR, it wraps and sends "3 DVI".
     */
    public void actionPerformed(ActionEvent event)
    {
    	JButton curButton = (JButton)event.getSource();
    	ImageIcon currentIcon = (ImageIcon)curButton.getIcon();
    	int btnID = Integer.parseInt(curButton.getName().trim())-1;
		// If the shown icon is not in this button's row, no event is sent.
		if(PortTypeBuf[btnID] != null && PortTypeBuf[btnID].length != 1)
		{
			for(int i=0; i < SkinImages.length; i++)
			{
				if(currentIcon.equals(SkinImages[i]))
				{
					for(int j=0; j < PortTypeBuf[btnID].length; j++)
					{
						if(i == PortTypeBuf[btnID][j])
						{
							j++;
							// select next:
							if(j >= PortTypeBuf[btnID].length)
								j=0;
							// generate event for external use
							ExtSelActListener.actionPerformed(new ActionEvent(curButton.getName()+SkinNames[PortTypeBuf[btnID][j]], 0, ActionStr));
							break;
						}
					}
					break;	// we got match, stop further search
				}
			}
		}
    }

    /**
     * Shows a hand cursor only over buttons that can cycle through more than one skin.
     */
    private class BtnMouseMoveListener extends MouseAdapter
    {
    	public void mouseEntered(MouseEvent event)
    	{
    		JButton ownButton = (JButton)event.getSource();
    		int nButtonID = Integer.parseInt(ownButton.getName().trim());
    		// Rows exist only for mask-enabled buttons, which are the only ones GetButtons hands
    		// out.
    		if(PortTypeBuf[nButtonID-1].length > 1)
    			ownButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		else
    			ownButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    	public void mouseExited(MouseEvent event)
    	{
    		((JButton)event.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }
}

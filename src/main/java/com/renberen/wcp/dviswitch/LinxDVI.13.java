package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class LinxDVI extends JApplet 
	   implements MatrixChangeListener, ActionListener,
			      ChangeListener, DocumentListener, CSliderEventListener, 
				  FocusListener
{
	protected int										matrixOutputSize;
	
	public RoutingMatrix		   matrixRouting;
	private TitledBorder      borderMatrixMode;
	
private boolean							fActionEnabled = false;
	private int[]								SavedRoutes;
	private int[]								UndoRoutes;

private boolean								fUpdateEnabled;

	SwitchCmdManager						pSwitchCmdManager;
	CmdDispatcher							pCmdDispatcher;

	JFrame	    frameMorton = new JFrame();
	Component							dlgParent;

private boolean	fPresetMode;

	private int[][] presetRoutes;

	JPanel	pnlMatrixLayout = new JPanel(new GridBagLayout());
	
	JTabbedPane	CtrTabPane = new JTabbedPane();
	
	JComboBox           comboPresetLoad = new JComboBox();
	JCheckBox        chkBxPresetPreview;

	JButton           PresetLoadBtn;
	
	JButton			btnNetSettingsApply = new JButton("Apply");
	
	JTextField txtFldHostName = new JTextField(),
			   txtFldSubnetMask = new JTextField(),
			   txtFldGateWay = new JTextField(),
			   txtFldIPAddress = new JTextField();

	JComboBox           comboPresetSave = new JComboBox();
	JCheckBox        chkBxPresetBuildView = new JCheckBox();

	
	/**
	 * One int per space-separated token, so the array length follows the reply, not
	 * matrixOutputSize. A non-numeric token throws NumberFormatException.
	 */
	private int[] getRoutingFromSwitch()
	{
		StringTokenizer stResult;
		
		int[] values = null;

		stResult = new StringTokenizer(
				pSwitchCmdManager.GetSwitchPropertyStr(
				 		"SWITCH_OUTPUT_ROUTNG"), " ");
		values = new int[stResult.countTokens()];

		for (int i = 0; i < values.length; i++)
			values[i] = Integer.parseInt(stResult.nextToken());

		return values;
	}
	
	/**
	 * Reads one stored preset; location counts from 1, so location 3 reads strValues[2]. Returns
	 * null when the preset list is null, shorter than location, or that entry is null.
	 */
	private int[] getPresetRoutingFromSwitch(int location)
	{
		StringTokenizer stResult;
		
		int[] values = null;
		
		String[] strValues = pSwitchCmdManager.getPresetRoutes();
		
		if (RgbUtils.isNull(strValues) || strValues.length < location)
			return null;
		
		if (RgbUtils.isNull(strValues[location - 1]))
			return null;
		
		// the first token is skipped, the rest are the routes
		stResult = new StringTokenizer(strValues[location - 1], " ");
		stResult.nextToken();
		
		values = new int[stResult.countTokens()];

		for (int i = 0; i < values.length; i++)
			values[i] = Integer.parseInt(stResult.nextToken());

		return values;
		
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Tab index 1 is the preset tab; every other tab counts as routing mode.
		fPresetMode = CtrTabPane.getSelectedIndex() == 1;
		ExecutePresetMode();
	}
	
	
	protected void ExecutePresetMode()
	{
		if (!fPresetMode)
		{
			pCmdDispatcher.CurrentWindowChanged(0);
			borderMatrixMode.setTitle(" Current Routing ");
			comboPresetLoad.setEnabled(true);
			chkBxPresetPreview.setEnabled(true);
			PresetLoadBtn.setEnabled(true);
			SavedRoutes  = null;
		}
		else
		{
			// doClick fires the box's action listeners as a user click would. setSelected(false)
			// would fire no ActionEvent.
			if (chkBxPresetPreview.isSelected())
				chkBxPresetPreview.doClick();
			
			if (chkBxPresetBuildView.isSelected())
			{
				// Rows of presetRoutes line up with the entries of comboPresetSave.
				matrixRouting.setOutputRouting(presetRoutes[comboPresetSave
						.getSelectedIndex()]);
				
			}
			
			borderMatrixMode.setTitle(" Create Preset ");
			comboPresetLoad.setEnabled(false);
			chkBxPresetPreview.setEnabled(false);
			PresetLoadBtn.setEnabled(false);
		}

		matrixRouting.setPresetPreviewModeEnabled(fPresetMode);
		// Cleared whenever preset mode is on. The focus handlers also write this flag.
		fUpdateEnabled = !fPresetMode;
		
		pnlMatrixLayout.repaint();
	}
	
	
	
	/**
	 * out is 1-based and 0 means every output. In routing mode the change goes to the switch: out
	 * 0 with in 3 sends "3 ALL" as 1421, and out 2 with in 5 sends "5" as 1401 for output 2. In
	 * preset mode only the on-screen matrix changes.
	 */
	@Override
	public void outputRoutingChanged(int out, int in)
	{
		if (!fPresetMode)
		{
			String strInput = String.valueOf(in);
			
			if (out == 0)
			{
				String parameters = strInput + " ALL";
				
				// Taken before the route-all command goes out, so it holds the routing as it was
				// before the change.
				UndoRoutes = matrixRouting.getOutputRouting();
				
				pCmdDispatcher.ParameterChanged(
						-1, -1,
						1421, parameters);
			}
			else
			{
				pCmdDispatcher.ParameterChanged(-1,
						out, 1401, strInput);
			}
		}
		else
		{
			// The matrix no longer shows the stored preset, so the build-view box is cleared.
			chkBxPresetBuildView.setSelected(false);
			
			int[] routes = matrixRouting.getOutputRouting();
			
			if (out == 0)
				for (int i = 0; i <routes.length; i++)
					routes[i] = in;
			else
				routes[out - 1] = in;
			
			matrixRouting.setOutputRouting(routes);
		}
	}
	
	
	@Override
	public void focusGained(FocusEvent arg0)
	{
		fUpdateEnabled = false;
	}

	@Override
	public void focusLost(FocusEvent arg0)
	{
		fUpdateEnabled = true;
	}

	
	@Override
	public void outputLineSetEnabled(int lineNum, boolean bEnabled)
	{
		pCmdDispatcher.ParameterChanged(-1, 
				lineNum, 1402, new Boolean(bEnabled));
	}


	@Override
	public void removeUpdate(DocumentEvent e)
	{
		EnableApplyBtn();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		EnableApplyBtn();
		
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		EnableApplyBtn();
	}
	
	
	/**
	 * Text changed while fActionEnabled is false leaves Apply as it is. This covers the fields
	 * being filled by InitNetworkSettings.
	 */
	private void EnableApplyBtn()
	{
		if (fActionEnabled)
			btnNetSettingsApply.setEnabled(true);
	}
	
	protected void InitNetworkSettings(SwitchCmdManager pSwitchCommands)
	{

		String strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_HOSTNAME");
		
		// The switch reports a missing host name as "_none_", and the field shows it as empty. The
		// other three values are shown as returned.
		if (strValue.equals("_none_"))
			strValue = "";
			
		txtFldHostName.setText(strValue);

		strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_IP_ADDRESS");
		
		txtFldIPAddress.setText(strValue);

		strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_SUBNET_MASK");
		
		txtFldSubnetMask.setText(strValue);

		strValue = pSwitchCommands.GetSystemPropertyStr(
				"SYSTEM_GATEWAY_IP");
		
		txtFldGateWay.setText(strValue);
		
	}
	
	/**
	 * Maps control ids to the command words they send, for example 1401 "outsrc", 1421 "route" and
	 * 605 to 607 for the network settings. Hashtable rejects null keys and values, and a repeated
	 * id would replace the earlier word.
	 */
	public static Hashtable<Integer, String> CreateSwitcherCmdVector()
	{
		Hashtable<Integer, String> vCmdStrings;
		vCmdStrings = new Hashtable<Integer, String>();
		
		vCmdStrings.put(Integer.valueOf(1400), "switchprop");
		vCmdStrings.put(Integer.valueOf(439), "sysprop");
		vCmdStrings.put(Integer.valueOf(13), "inprop");
		vCmdStrings.put(Integer.valueOf(400), "outprop");
		vCmdStrings.put(Integer.valueOf(1401), "outsrc");
		vCmdStrings.put(Integer.valueOf(1421), "route");
		vCmdStrings.put(Integer.valueOf(1402), "outen");
		vCmdStrings.put(Integer.valueOf(1404), "namein");
		vCmdStrings.put(Integer.valueOf(1403), "nameout");
		vCmdStrings.put(Integer.valueOf(1405), "switchprstnames");
		vCmdStrings.put(Integer.valueOf(1406), "switchprstroutes");
		vCmdStrings.put(Integer.valueOf(1407), "CONFIRMPSAVEONEOUTPUT");
		vCmdStrings.put(Integer.valueOf(1410), "recallpreset");
		vCmdStrings.put(Integer.valueOf(1409), "namepreset");
		vCmdStrings.put(Integer.valueOf(1408), "CONFIRMPDELONEORALLOUTPUT");
		vCmdStrings.put(Integer.valueOf(1411), "CONFIRMPDELONEPRESETALL");
		vCmdStrings.put(Integer.valueOf(408), "hostname");
		vCmdStrings.put(Integer.valueOf(605), "setipaddr");
		vCmdStrings.put(Integer.valueOf(606), "setipsubnet");
		vCmdStrings.put(Integer.valueOf(607), "setipgw");
		vCmdStrings.put(Integer.valueOf(603), "sysrst");
		vCmdStrings.put(Integer.valueOf(1412), "listedid");
		vCmdStrings.put(Integer.valueOf(1413), "edidmode");
		vCmdStrings.put(Integer.valueOf(1414), "displaymode");
		vCmdStrings.put(Integer.valueOf(1415), "loadfixededid");
		vCmdStrings.put(Integer.valueOf(1416), "loademulateedid");
		vCmdStrings.put(Integer.valueOf(1417), "edidpriority");
		vCmdStrings.put(Integer.valueOf(1418), "CONFIRMEDIDTIMINGSAVE");
		vCmdStrings.put(Integer.valueOf(1419), "CONFIRMEDIDTIMINGDELETE");
		vCmdStrings.put(Integer.valueOf(1420), "nameedid");
		vCmdStrings.put(Integer.valueOf(412), "baud");
		vCmdStrings.put(Integer.valueOf(413), "echo");
		vCmdStrings.put(Integer.valueOf(11), "insrc");
		vCmdStrings.put(Integer.valueOf(33), "ineq");
		vCmdStrings.put(Integer.valueOf(23), "intminad");
		vCmdStrings.put(Integer.valueOf(250), "inphase");
		vCmdStrings.put(Integer.valueOf(1422), "forcehp");
		vCmdStrings.put(Integer.valueOf(1423), "sampleconversion");
		vCmdStrings.put(Integer.valueOf(1424), "datarngex");
		vCmdStrings.put(Integer.valueOf(1425), "colorspace");
		vCmdStrings.put(Integer.valueOf(1426), "exhdcpauth");
		vCmdStrings.put(Integer.valueOf(1428), "linktype");
		vCmdStrings.put(Integer.valueOf(1429), "opsmode");
		vCmdStrings.put(Integer.valueOf(1427), "hdcp");
		vCmdStrings.put(Integer.valueOf(5), "tmlist");
		vCmdStrings.put(Integer.valueOf(602), "tmdel");
		vCmdStrings.put(Integer.valueOf(10), "intm");
		vCmdStrings.put(Integer.valueOf(7), "inname");
		vCmdStrings.put(Integer.valueOf(600), "insave");
		vCmdStrings.put(Integer.valueOf(6), "inload");
		vCmdStrings.put(Integer.valueOf(405), "optm");
		vCmdStrings.put(Integer.valueOf(404), "optmname");
		vCmdStrings.put(Integer.valueOf(403), "optmload");
		vCmdStrings.put(Integer.valueOf(601), "optmsave");
		vCmdStrings.put(Integer.valueOf(1610), "maxnumwinpresets");
		vCmdStrings.put(Integer.valueOf(1611), "savepreset");
		vCmdStrings.put(Integer.valueOf(1800), "displaydefinition");
		vCmdStrings.put(Integer.valueOf(1801), "windowdefinition");
		vCmdStrings.put(Integer.valueOf(1802), "windowroute");
		vCmdStrings.put(Integer.valueOf(1612), "unzoom");
		vCmdStrings.put(Integer.valueOf(1613), "deletepreset");
		vCmdStrings.put(Integer.valueOf(1803), "AudioForceEDID");
		vCmdStrings.put(Integer.valueOf(1804), "AudioanalogStatus");
		vCmdStrings.put(Integer.valueOf(1805), "AudioDeEmpahsis");
		vCmdStrings.put(Integer.valueOf(1806), "AudioLevel");
		vCmdStrings.put(Integer.valueOf(1807), "AudioMono");
		vCmdStrings.put(Integer.valueOf(1808), "AudioMuteAnalog");
		vCmdStrings.put(Integer.valueOf(1809), "AudioMuteVideo");
		vCmdStrings.put(Integer.valueOf(1810), "AudioSwap");
		vCmdStrings.put(Integer.valueOf(1811), "AudioTPG");
		vCmdStrings.put(Integer.valueOf(1812), "AudioOutTM");
		
		return vCmdStrings;
	}
	
	public static String IPAddressParser(String ipAddress)
	{
		String strIpAddress = new String();
		int[] ipAddressBytes = new int[4];
		
		String[] strPieces = ipAddress.split("\\x2E");
		
		if (strPieces.length != 4)
			return null;
		
		try
		{
			for (int i = 0; i < 4 ; i++)
			{	
				ipAddressBytes[i] = Integer.parseInt(strPieces[i]);
				
				if (ipAddressBytes[i] < 0 || ipAddressBytes[i] > 255)
					throw new Exception();
				
				strIpAddress += String.valueOf(ipAddressBytes[i]);
				
				if (i < 3)
					strIpAddress += ".";
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return strIpAddress;
	}
	
	/**
	 * Checks host name, IP, subnet and gateway in that order. It stops at the first value the
	 * switch rejects, shows its message and returns false. Each check sends the entered value to
	 * the switch and then sends the current one back.
	 */
	protected boolean checkNetworkControls(CmdManager pSwitchCmdManager)
	{
		String strValue = null;
		String strIPAddress = null;
		
		strValue = pSwitchCmdManager.
			GetSystemPropertyStr("SYSTEM_HOSTNAME");
		
		strIPAddress = validateSetting(pSwitchCmdManager, 
				408, 
				txtFldHostName.getText(),
				strValue);
		
		if (!RgbUtils.isNull(strIPAddress))
		{
			handleError("Invalid Hostname. Must be less than 24 characters, " +
					"cannot contain spaces.");
			return false;
		}
		
	
		strValue = pSwitchCmdManager.GetSystemPropertyStr(
				"SYSTEM_IP_ADDRESS");

			strIPAddress = validateSetting(pSwitchCmdManager, 
					605,
					txtFldIPAddress.getText(),
					strValue);
		
		
			if (!RgbUtils.isNull(strIPAddress))
			{
				handleError("Invalid System IP Address");
				return false;
			}
		
		strValue = pSwitchCmdManager.GetSystemPropertyStr(
				"SYSTEM_SUBNET_MASK");
		
		strIPAddress = validateSetting(pSwitchCmdManager, 
				606,
				txtFldSubnetMask.getText(),
				strValue);
		
		if (!RgbUtils.isNull(strIPAddress))
		{
			handleError("Invalid Subnet Mask");
			return false;
		}

		strValue = pSwitchCmdManager.GetSystemPropertyStr(
				"SYSTEM_GATEWAY_IP");
		
		strIPAddress = validateSetting(pSwitchCmdManager, 
				607,
				txtFldGateWay.getText(),
				strValue);
		
		if (!RgbUtils.isNull(strIPAddress))
		{
			handleError("Invalid Gateway Address");
			return false;
		}
		
		return true;
	}
		
	// Tries the new value, then restores the current one; returns the error text, if any
	private String validateSetting(CmdManager pSwitchCmdManager, 
			int controlId, String strValue, String strControlParam )
	{
		String strErrStr = pSwitchCmdManager.SetParam(controlId, strValue);
		
		// Runs even when the trial failed. Any error from this restore is discarded; only the
		// trial's error is returned.
		pSwitchCmdManager.SetParam(controlId, strControlParam);
		

		if (RgbUtils.isNull(strErrStr))
			return null;
		else
			return strErrStr;
		
	}
	
	@Override
	public void updateInputStatusIndicators()
	{
		pCmdDispatcher.updateInputStatusIndicators();
	}
	
	private void handleError(String Message)
	{
		// Modal; returns once the user dismisses it, then focus is requested for frameMorton.
		JOptionPane.showMessageDialog((Component) dlgParent,
				Message, " Error ", JOptionPane.ERROR_MESSAGE);
		
		frameMorton.requestFocus();
	}
	
	
	/**
	 * Reads exactly matrixOutputSize tokens. Extra tokens are ignored, and fewer throw
	 * NoSuchElementException before the matrix is touched.
	 */
	private void handleOutputRouting(String strValue)
	{
		StringTokenizer stResult = new StringTokenizer(strValue, " ");
		int[] values = new int[matrixOutputSize];

		for (int j = 0; j < values.length; j++)
		{
			values[j] = Integer.parseInt(stResult.nextToken());
		}

		matrixRouting.setOutputRouting(values);
	}
	
}

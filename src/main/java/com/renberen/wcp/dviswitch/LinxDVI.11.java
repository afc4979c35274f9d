package com.renberen.wcp.dviswitch;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LinxDVI 
	extends JApplet 
	implements MatrixChangeListener, ActionListener, ChangeListener, DocumentListener, CSliderEventListener, FocusListener
{
	// controls 
  JSpinner spnrHorizontal = new JSpinner(new SpinnerNumberModel(500,0,32767,1));
  JSpinner spnrVertical = new JSpinner(new SpinnerNumberModel(500,0,32767,1));
  /**
   * Bezel values may be negative and span the signed 16-bit range, while the screen size spinners
   * above stay between 0 and 32767.
   */
  JSpinner spnrBezelTop = new JSpinner(new SpinnerNumberModel(0,-32768,32767,1));
  JSpinner spnrBezelLeft = new JSpinner(new SpinnerNumberModel(0,-32768,32767,1));
  JSpinner spnrBezelRight = new JSpinner(new SpinnerNumberModel(0,-32768,32767,1));
  JSpinner spnrBezelBottom = new JSpinner(new SpinnerNumberModel(0,-32768,32767,1));
	
	public RoutingMatrix matrixRouting;
	private TitledBorder borderMatrixMode;
	private boolean fUpdateEnabled;
	
	SwitchCmdManager pSwitchCmdManager; 
	CmdDispatcher pCmdDispatcher;
	SwitcherProductConfiguration pProdConfig;

	protected int matrixOutputSize;
	private int[][] presetRoutes;
	private boolean fActionEnabled = false;
	private int[] SavedRoutes;
	
    JFrame framePresetLoad; 
	JFrame framePresetSave; 
	JFrame frameMorton = new JFrame();
	
	
	JPanel pnlMatrixLayout = new JPanel(new GridBagLayout()); 
	JComboBox comboPresetLoad = new JComboBox();
	JLabel[] lblRecallPresetArray;
	JLabel[] lblSavePresetArray;
	JCheckBox chkBxPresetPreview;
	JButton PresetLoadBtn;
	private boolean fPresetMode;
	PortTypeSelector InputTypeSelector;
 
	JComboBox comboPresetSave = new JComboBox();
	JCheckBox chkBxPresetBuildView = new JCheckBox();

	JRadioButton rbtnInputEDIDDirect = new JRadioButton();
	JRadioButton rbtnInputEDIDFixed = new JRadioButton();

	JCheckBox PRILowResRbtn = new JCheckBox();
	JCheckBox PRILowestNumRbtn = new JCheckBox();

	JRadioButton rbtnOutputEDIDPassThru = new JRadioButton();
	
	EDIDListBox comboInputEDIDList;
	EDIDListBox comboOutputEDIDList;

	JButton btnInputApplyAll = new JButton();
	
	/**
	 * Asks for the timing list up to 11 times, sleeping 1 s between tries, so the calling thread
	 * can block for about 10 s. Returns null, never an empty vector, when nothing usable comes
	 * back.
	 */
	private Vector<String> getTimingList()
	{
		Vector<String> v = new Vector();
				
		String msg[] = pSwitchCmdManager.GetTimingList();
		
		int i = 0;
		while(RgbUtils.isNull(msg) && i < 10) {
			try {
				Thread.sleep(1000);
				msg = pSwitchCmdManager.GetTimingList();
				i++;
				System.out.println("getTimingList() failed: "+i);
			} catch(InterruptedException er) {}
		}
		
		// The first three reply lines are always skipped, so a reply of three lines or fewer
		// counts as no data.
		if(RgbUtils.isNull(msg) || msg.length <= 3) return null;
		
		for(int ii = 3; ii < msg.length; ii++) {
			
			String s = "";
			StringTokenizer st = new StringTokenizer(msg[ii]);
			String s1 = st.nextToken();

			// Only lines whose first token starts with a digit become entries.
			if(!Character.isDigit(s1.charAt(0))) continue;
			
			// Both "12 : 1024x768" and "12: 1024x768" come out with the colon kept and the second
			// field appended, e.g. "12 : 1024x768" and "12: 1024x768".
			s = s + s1;
			if(!s1.contains(":"))
				s = s + " :"; 
			
			s1 = st.nextToken();
			if(s1.contains(":"))
				s1 = st.nextToken();
			
			s = s + " " + s1;
			v.add(s);
			
		}
		
		if(v.size() < 1)
			v = null;
		
		return v;
	}
		
	private JPanel buildPanelActiveScreen() 
	{
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(new TitledBorder(" Active Screen Area "));

		spnrHorizontal.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrVertical.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		
		RgbUtils.addComponent(pnl,new JLabel("Horizontal (mm):"), 0, 0, 1, 1, GridBagConstraints.EAST, 17);
		RgbUtils.addComponent(pnl,spnrHorizontal, 1, 0, 1, 1, GridBagConstraints.WEST, 17);
		RgbUtils.addComponent(pnl,new JLabel("Vertical (mm):"), 0, 1, 1, 1, GridBagConstraints.EAST, 17);
		RgbUtils.addComponent(pnl,spnrVertical, 1, 1, 1, 1, GridBagConstraints.WEST, 17);

		return pnl;
	}
	
	private JPanel buildPanelBezelWidth() 
	{
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(new TitledBorder(" Bezel Width "));
		RgbUtils.setSizes(pnl, 200, 150);

		spnrBezelTop.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrBezelLeft.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrBezelRight.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrBezelBottom.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});
		spnrVertical.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent ev) {}
		});

		JLabel lblTop = new JLabel("Top (mm):");
		RgbUtils.setSizes(lblTop, 70, 30);
		JLabel lblBottom = new JLabel("Bottom (mm):");
		RgbUtils.setSizes(lblBottom, 70, 30);
 		
		JPanel pnl1 = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(pnl1,lblTop, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, RgbUtils.INSETS_DEFAULT, -20, 0);
		RgbUtils.addComponent(pnl1,spnrBezelTop, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		JPanel pnl2 = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(pnl2,new JLabel("Left (mm):"), 0, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl2,spnrBezelLeft, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl2,new JLabel("Right (mm):"), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2,25,2,2));
		RgbUtils.addComponent(pnl2,spnrBezelRight, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		JPanel pnl3 = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(pnl3,lblBottom, 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl3,spnrBezelBottom, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		RgbUtils.addComponent(pnl,pnl1, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl,pnl2, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnl,pnl3, 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);

		return pnl;
	}

	/**
	 * fActionEnabled is set before anything else, so action handling is on from the start.
	 */
	public void start()
	{
		fActionEnabled = true;
		SwingUtilities.updateComponentTreeUI(this);
		
		// The preset and Morton frames are refreshed only for product 2, later on the event
		// thread. They must have been created by then.
		if(pProdConfig.ProductID == 2){ 
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					SwingUtilities.updateComponentTreeUI(framePresetSave);
					SwingUtilities.updateComponentTreeUI(framePresetLoad);
					SwingUtilities.updateComponentTreeUI(frameMorton);
				}
			}
		);
		}

		JLabel pnl = new JLabel("Control Panel started.");
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 10));
		p2.add(pnl, null);
		JPanel p1 = new JPanel(new BorderLayout());
		p1.add(p2, BorderLayout.CENTER);
		Box b = Box.createHorizontalBox();
		
		JLabel pnl1 = new JLabel(getModelString());
		pnl1.setForeground(new Color(128,128,128));
		JLabel pnl2 = new JLabel("v.4.3.1");
		pnl2.setForeground(pnl1.getForeground());
		b.add(pnl1);
		b.add(Box.createHorizontalGlue());
		b.add(pnl2);
		p1.add(b, BorderLayout.NORTH);
		b = Box.createHorizontalBox();
		pnl1 = new JLabel("JVM v." + System.getProperty("java.version"));
		pnl1.setForeground(pnl2.getForeground());
		b.add(Box.createHorizontalGlue());
		b.add(pnl1);
		b.add(Box.createHorizontalGlue());
		p1.add(b, BorderLayout.SOUTH);

		this.getContentPane().add(p1, BorderLayout.CENTER);

		// Keep this version text in step with the label above.
		System.out.println("DVI Switcher Control Panel version: 4.3.1");	
	}
	
	private void SetupMortonButton(AbstractButton b, String str, String help) {

		b.setFocusable(false);
		b.setMargin(new Insets(0,0,0,0));
		b.setContentAreaFilled(false);
		b.setToolTipText(help); 
		b.setIcon(new ImageIcon(ResourceManager.GetResource("resources/images/", str)));
		// The icon size plus 2 px on each side is used as the preferred size. The minimum size is
		// taken from PresetLoadBtn, which must already exist.
		b.setPreferredSize(new Dimension(b.getIcon().getIconWidth()+2, b.getIcon().getIconHeight()+2));
		b.setMinimumSize(PresetLoadBtn.getPreferredSize());

	}
	
	private JFrame createMortonFrame(String title, JPanel p, Dimension d) {
		
		JFrame fr = new JFrame(title);
		fr.setIconImage(Toolkit.getDefaultToolkit().createImage(
				ResourceManager.GetResource("resources/images/", "logo_icon.gif")));
		fr.getContentPane().add(p, BorderLayout.CENTER);
		
		// A null size falls back to 250 x 175.
		if(d == null)
			d = new Dimension(250, 175);
		fr.setSize(d);
		
		fr.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		fr.addWindowListener( new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				Object  o = e.getSource();
				boolean b = false;
	
				// Only a title equal to " Recall Preset ", spaces included and case ignored, is
				// treated as the recall frame. Every other title is handled as the save frame.
				if(((JFrame)o).getTitle().equalsIgnoreCase(" Recall Preset "))
						b = true;
				
				handlePresetFrame(b);
				fr.setVisible(false);
			}
		});

		return fr;
	}
	
	/**
	 * Leaving a preset window restores the routes saved before preview and re-enables the matrix.
	 * Only the recall path sets fUpdateEnabled.
	 */
	public void handlePresetFrame(boolean b) {
		fPresetMode = false;
		if(b) {
			chkBxPresetPreview.setSelected(false);
			borderMatrixMode.setTitle(" Recall Preset ");
			fUpdateEnabled = true;
		} else {
			chkBxPresetBuildView.setSelected(false);
			borderMatrixMode.setTitle(" Save Preset");
		}
		// SavedRoutes may still be null if no preview stored routes.
		if (SavedRoutes != null)
			matrixRouting.setOutputRouting(SavedRoutes);
		matrixRouting.setMatrixEnabled(true);
		matrixRouting.setPresetPreviewModeEnabled(false);
		pnlMatrixLayout.repaint();
	}
	
	protected void initPresets(SwitchCmdManager cmd) {
		
		try {
			String[] routes = cmd.getPresetRoutes();
			// Each route string must carry at least matrixOutputSize space-separated integers
			// between its first and second '.'. Any parse or index failure ends the whole refresh
			// at that point and is only logged.
			presetRoutes = new int[routes.length][matrixOutputSize];
			for(int i=0; i<routes.length; i++) {
				StringTokenizer st = new StringTokenizer(routes[i], ".");     
				st.nextToken();
				st = new StringTokenizer(st.nextToken().trim(), " ");
				for(int k=0; k<matrixOutputSize; k++)
					presetRoutes[i][k] = Integer.parseInt(st.nextToken());
			}
			
			String[] names = cmd.getPresetNames();

			// Selections are read before the combos are cleared so they can be restored
			// afterwards. A missing selection (-1) falls back to the first entry.
			int inSel = comboPresetLoad.getSelectedIndex();
			int outSel = comboPresetSave.getSelectedIndex();
			if(comboPresetLoad != null && comboPresetLoad.getItemCount() > 0)
				comboPresetLoad.removeAllItems();
			if(comboPresetSave != null && comboPresetSave.getItemCount() > 0)
				comboPresetSave.removeAllItems();
			
			if(lblRecallPresetArray != null && lblRecallPresetArray.length > 0)
				for(int k=0; k<getWinNumPresets(); k++)
					lblRecallPresetArray[k].setText("");
			
			for(int i=0; i<names.length; i++) {
				
				// A preset with an empty quoted name shows "<empty>" when every output route is 0,
				// and "<nameless>" as soon as one route is set.
				String nameless = "<empty>";
				for(int k=0; k<matrixOutputSize; k++) 
					if(presetRoutes[i][k] != 0) { 
						nameless = "<nameless>";
						break;
					}
				names[i] = names[i].replaceFirst("\\x22\\x22", nameless);
				
				comboPresetLoad.addItem(names[i]);
				comboPresetSave.addItem(names[i]);
				if(lblRecallPresetArray != null && lblRecallPresetArray.length > 0 && 
						i < lblRecallPresetArray.length) {
					
					// The first word of the entry is dropped for the labels, and the rest is
					// rejoined with single spaces.
					String[] words =  names[i].split(" ");
					if(words != null && words.length > 0) {
						String name = "";
						for(int k=1; k<words.length; k++)
							name += words[k] + " ";
						name = name.trim();
						lblRecallPresetArray[i].setText(name);
						lblSavePresetArray[i].setText(name);
					}
				}
			}
			if(inSel < 0)
				inSel = 0;
			if(outSel < 0)
				outSel = 0; 
			comboPresetLoad.setSelectedIndex(inSel);
			comboPresetSave.setSelectedIndex(outSel);
	
		} catch(Exception e) {
			System.out.println("Init preset routes: parsing exception: "+e.getMessage());
		}
	}
	
	public void SystemRebootDialog(Component parent)
	{
		// The dialog is modal, so the reboot command (603) is sent only after the user dismisses
		// it. Communication is disabled only after that command has been dispatched.
		JOptionPane.showMessageDialog(parent,                
                "The unit must be restarted and WCP must be refreshed in your browser for the changes to take effect\nPress OK to reboot unit now",
                " Restart Warning",
                JOptionPane.WARNING_MESSAGE);

		// reboot the unit
		pCmdDispatcher.ParameterChanged(-1, -1, 603, null);
		pSwitchCmdManager.GetCmdProcessor().SetCommEnabled(false);

	}
	
	 	
	private void SelectInputEDIDFixedEntry(int port, int zone) 
	{

		int index = 0;
		
    try {
				index = comboInputEDIDList.getSelectedIndex();
				// With a default entry at index 0, choosing it sends nothing and other indices go
				// out unchanged. Without one, the index is sent one higher, so selection 0 is sent
				// as "1". Any exception is silently dropped.
				if(comboInputEDIDList.IsDefInserted()) {
		      if (index == 0) return;
				} else
					index = index + 1;	

				pCmdDispatcher.ParameterChanged(zone, port, 1415, String.valueOf(index));
    } catch(Exception ex) {}
	}

	private void SelectOutputEDIDFixedEntry(int port) 
	{

		int index = 0;
		
    try {
				index = comboOutputEDIDList.getSelectedIndex();
				// Same index rule as the input list. Output commands always pass -1 as the zone.
				if(comboOutputEDIDList.IsDefInserted()) {
		      if (index == 0) return;
				} else
					index = index + 1;	

				pCmdDispatcher.ParameterChanged(-1, port, 1416, String.valueOf(index));
    } catch(Exception ex) {}
	}
	
	private void SetInputEDIDPriorityRule(int port, int zone) 
	{

		String sPriority = "OUTNUM";

		// "MINRES" when the low-resolution box is checked, otherwise "OUTNUM".
		if(PRILowResRbtn.isSelected())
			sPriority = "MINRES";

		pCmdDispatcher.ParameterChanged(zone, port, 1417, sPriority);
	}

	private void SetOutputEDIDMode(int port) 
	{

		String sMode = "EMU";

		// "PASS" when the pass-through button is selected, otherwise "EMU".
		if(rbtnOutputEDIDPassThru.isSelected())
			sMode = "PASS";

		pCmdDispatcher.ParameterChanged(-1, port, 1414, sMode);
	}

	private void SetInputEDIDAssignmentEnabled(boolean fEnabled) 
	{
		
		rbtnInputEDIDDirect.setEnabled(fEnabled);
		rbtnInputEDIDFixed.setEnabled(fEnabled);

		// priority rule
		PRILowResRbtn.setEnabled(fEnabled);
		PRILowestNumRbtn.setEnabled(fEnabled);
		comboInputEDIDList.setEnabled(fEnabled);
		btnInputApplyAll.setEnabled(fEnabled);
	}
	private void SetInputEDIDMode(int port, int zone) 
	{

		String sMode = "FIXED";

		// "DYNAMIC" when the direct button is selected, otherwise "FIXED".
		if(rbtnInputEDIDDirect.isSelected())
			sMode = "DYNAMIC";

		pCmdDispatcher.ParameterChanged(zone, port, 1413, sMode);
	}

	private void SetInputType(String link) {
		
		StringTokenizer st = new StringTokenizer(link, " ");
		int port = Integer.parseInt(st.nextToken());
		// two ports share one link pair
		int zone = (port%2 != 0)?(port+1)/2:port/2;  
		
		// Dual DVI sets the port type with zone -2 first, then switches the port pair's link to
		// dual.
		if(link.contains("DUAL DVI")) {
			
			pCmdDispatcher.ParameterChanged(-2, port, 11, "DVI");
			pCmdDispatcher.ParameterChanged(-1, -1, 1428, "input "+zone+" dual");
			
		} else {

			// A port leaving dual DVI has its pair put back to single before the new type, the
			// second token of link, is sent.
			if(InputTypeSelector.GetCurrentPortType(port).equals("DUAL DVI"))
				pCmdDispatcher.ParameterChanged(-1, -1, 1428, "input "+zone+" single");
			
			pCmdDispatcher.ParameterChanged(-1, port, 11, st.nextToken());
		}
		
	}

	private void SetOutputType(String link) {
		
		StringTokenizer st = new StringTokenizer(link, " ");
		int port = Integer.parseInt(st.nextToken());
		// Port 5 gives zone 3 and port 6 gives zone 3. "DUAL SCALER" counts as dual here as well
		// as "DUAL DVI".
		int zone = (port%2 != 0)?(port+1)/2:port/2;
		if(link.contains("DUAL DVI") || link.contains("DUAL SCALER")) 
			pCmdDispatcher.ParameterChanged(-1, -1, 1428, "output "+zone+" dual");
		else
			pCmdDispatcher.ParameterChanged(-1, -1, 1428, "output "+zone+" single");
		
	}

}

/*
 * Builds a Swing frame for choosing the scaling mode of one switch output and showing the
 * resulting picture size. The constructor lays out four scaling-mode radio buttons, an unzoom
 * panel, a two-window ForteVirtualWindowPanel and three resolution labels, then packs the frame.
 * InitControls must run for each output: it reads that output's timing, routing and terminal type
 * from a SwitchCmdManager, selects the matching radio button and sizes the virtual windows from
 * the input and output resolutions. actionPerformed turns user clicks into ParameterChanged calls.
 * The fEventsEnabled flag makes actionPerformed drop actions during construction and while
 * InitControls runs.
 */
package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.vscreen.ForteVirtualWindowPanel;
import com.renberen.vscreen.VirtualWinContRefresh;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

///////////////////////////////////////////////////////////////////////////////
// scaler setup window frame

public class ScalerSetupFrame extends JFrame implements ActionListener {

	static final long serialVersionUID = 1L;

	// controls
	JRadioButton BypassRbtn;
	JRadioButton VertStrRbtn;
	JRadioButton HorizStrRbtn;
	JRadioButton FillRbtn;
	/**
	 * Clicking Unzoom sends outputStr as the unzoom target; with this box ticked it sends " ALL"
	 * instead.
	 */
	JButton btnUnzoom= new JButton("Unzoom");
	JCheckBox chkBxUnzoomAll= new JCheckBox("Unzoom All Windows");
	// virtual panel
	ForteVirtualWindowPanel pVirtualPanel;
	JLabel OutpResLabel;
	JLabel InpResLabel;
	JLabel OptimResLabel;

	// private data
	boolean fEventsEnabled = false;
	/**
	 * Refilled by each InitControls call in non-bypass modes: it starts as the output resolution
	 * and then has one axis replaced by the stretched value.
	 */
	Dimension EffRes = new Dimension(); // effective resolution
	/**
	 * Prefix of the scaling mode value. For example, 3 plus " fill" gives "3 fill". It stays 0
	 * until InitControls sets it.
	 */
	int OutputNum;

	/**
	 * Receives every change made in this frame, both mode selection and unzoom.
	 */
	ParameterChangeListener PrmCngListener;
	// ///////////////////////////////////////////////////////////////////////////////
	// class WinContPanel: window content panel
	class WinContPanel extends JPanel implements VirtualWinContRefresh {
		static final long serialVersionUID = 1L;
		/**
		 * Built as 1 and 2 below, and compared with the virtual panel's current window on each
		 * refresh.
		 */
		int WinNum;
		JLabel EffResLabel;
		JLabel TrgResLabel;

		WinContPanel(int WindowNum) {
			super();
			WinNum = WindowNum;
			setLayout(new GridBagLayout());
			EffResLabel = new JLabel();
			EffResLabel.setFont(new Font("Serif", Font.BOLD, 14));
			EffResLabel.setForeground(new Color(240, 240, 240));
			TrgResLabel = new JLabel();
			TrgResLabel.setFont(new Font("Serif", Font.BOLD, 11));
			TrgResLabel.setForeground(new Color(64, 64, 64));

			add(EffResLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 5), 0, 0));
		}

		// update virtual window content notification
		public void UpdateVirtualWindowContent() {
			// Only the panel's current window shows its size; any other window has both labels
			// cleared. InitControls sets window 1 as current.
			if (pVirtualPanel.VGetCurrentWindow() == WinNum) {
				Dimension cd;
				cd = pVirtualPanel.VGetSize(WinNum);
				// For example, a 1920 by 1080 window reads "Effective: 1920 x 1080".
				EffResLabel.setText("Effective: " + cd.width + " x " + cd.height);
			} else {
				TrgResLabel.setText(null);
				EffResLabel.setText(null);
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	SwitchCmdManager pSwitchCmdMgr=null;
	/**
	 * Decimal text of the output number set by InitControls, such as "2". It is null until then.
	 */
	String outputStr=null;
	/**
	 * Used only for its matrix size, which is passed when fetching terminal types.
	 */
	LinxDVI pLinxDVI=null;

	public ScalerSetupFrame(ParameterChangeListener PrmCngListener,
		SwitchCmdManager CmdMgr,
		LinxDVI linxDVI)
	{
		super();
		this.PrmCngListener = PrmCngListener;
		pSwitchCmdMgr=CmdMgr;  
		pLinxDVI=linxDVI;

		setIconImage(Toolkit
			.getDefaultToolkit()
			.createImage(
				ResourceManager.GetResource(
					"resources/images/",
					"logo_icon.gif")));

		// Keeps the virtual panel in step with the frame whenever the frame is resized.
		addComponentListener( new ResizeListener() );

		// fill controls
		OutpResLabel = new JLabel(" 2048x1200 ");
		// All three labels start with the same wide placeholder, so the packed layout leaves room
		// for a value of that width until InitControls writes real values.
		InpResLabel = new JLabel(OutpResLabel.getText());
		OptimResLabel = new JLabel(OutpResLabel.getText());

		OutpResLabel.setForeground(LinxDVI.FLabelColor);
		InpResLabel.setForeground(LinxDVI.FLabelColor);
		OptimResLabel.setForeground(LinxDVI.FLabelColor);

		// top panel with buttons
		BypassRbtn = new JRadioButton("Bypass/No Scaling", true);
		VertStrRbtn = new JRadioButton("Max. Vertical");
		HorizStrRbtn = new JRadioButton("Max. Horizontal");
		FillRbtn = new JRadioButton("Fill");

		BypassRbtn.setFocusable(false);
		VertStrRbtn.setFocusable(false);
		HorizStrRbtn.setFocusable(false);
		FillRbtn.setFocusable(false);

		BypassRbtn.addActionListener(this);
		VertStrRbtn.addActionListener(this);
		HorizStrRbtn.addActionListener(this);
		FillRbtn.addActionListener(this);

		// all scaling mode radio buttons share one action command
		BypassRbtn.setActionCommand("_rbtactstr_");
		// Because all four buttons share one command, actionPerformed handles them in one branch
		// and uses the source button's name to tell the modes apart.
		VertStrRbtn.setActionCommand(BypassRbtn.getActionCommand());
		HorizStrRbtn.setActionCommand(BypassRbtn.getActionCommand());
		FillRbtn.setActionCommand(BypassRbtn.getActionCommand());

		// button names are sent as the scaling mode parameter value
		BypassRbtn.setName(" bypass");
		// Each name starts with a space, so appending it to OutputNum yields a value such as "2
		// max_vert".
		VertStrRbtn.setName(" max_vert");
		HorizStrRbtn.setName(" max_horiz");
		FillRbtn.setName(" fill");

		// The group keeps exactly one mode selected, so a setSelected call in InitControls clears
		// the other three buttons.
		ButtonGroup BG = new ButtonGroup();
		BG.add(BypassRbtn);
		BG.add(VertStrRbtn);
		BG.add(HorizStrRbtn);
		BG.add(FillRbtn);

		JPanel CmdPnl = new JPanel(new GridBagLayout());
		TitledBorder TB = new TitledBorder(" Scaling Mode ");
		CmdPnl.setBorder(TB);

		CmdPnl.add(BypassRbtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
					5, 5, 5, 5), 0, 0));

		CmdPnl.add(VertStrRbtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
					5, 5, 5), 0, 0));
		CmdPnl.add(HorizStrRbtn, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
					5, 5, 5), 0, 0));
		CmdPnl.add(FillRbtn, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
					5, 5, 5), 0, 0));

		// virtual panel in the middle of main window
		pVirtualPanel = new ForteVirtualWindowPanel(2, null);
		pVirtualPanel.SetWindowResizable(0, false);
		pVirtualPanel.SetWindowMovingEnabled(0, false);
		pVirtualPanel.SetGridPattern(new Dimension(1, 1));
		pVirtualPanel.VSetColorSettings(0,
			5,
			getBackground());
		// One content panel per virtual window, numbered 1 and 2 to match the panel's window
		// indices.
		WinContPanel[] VWC = new WinContPanel[2];
		VWC[0] = new WinContPanel(1);
		VWC[1] = new WinContPanel(2);
		pVirtualPanel.SetWinDisplayPanel(VWC);

		// Window 1 gets this colour for settings 4 and 3. InitControls later gives window 2 the
		// same settings in grey or black.
		Color WC = new Color(96, 169, 242);
		pVirtualPanel.VSetColorSettings(1,
			4,
			WC);
		pVirtualPanel.VSetColorSettings(1,
			3,
			WC);

		// unzoom controls
		btnUnzoom.addActionListener(this);
		// A command distinct from the radio buttons' command sends unzoom clicks to the second
		// branch of actionPerformed.
		btnUnzoom.setActionCommand("_btnUnzoomActnCmd_");
		JPanel uZp=new JPanel(new GridBagLayout());
		uZp.setBorder(new TitledBorder(" Unzoom "));
		uZp.add(chkBxUnzoomAll, new GridBagConstraints(0,0,1,1,1.0,0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE,
                                                          new Insets(5,5,5,5),
                                                          0,0));
		uZp.add(btnUnzoom, new GridBagConstraints(1,0,1,1,1.0,0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(5,5,5,5),
                                                    0,0));
		
	
		// bound panel for virtual panel
		JPanel TmpPnl = new JPanel(new BorderLayout());
		TmpPnl.setBorder(new LineBorder(new Color(68, 68, 68), 1));
		TmpPnl.add(pVirtualPanel, BorderLayout.CENTER);

		// create the main form
		JPanel SDP; // scaling effect panel
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		// top label and panel
		contentPane.add(CmdPnl, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		SDP = new JPanel(new GridBagLayout());
		TB = new TitledBorder(" Scaling Effect ");
		SDP.setBorder(TB);
		// The internal padding of 250 by 188 makes the virtual panel that much larger than its
		// preferred size, so the preview keeps a usable area after pack.
		SDP.add(TmpPnl, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
					5, 5, 5, 5), 250, 188));

		SDP.add(new JLabel("Output resolution:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
					5, 5, 5), 0, 0));
		SDP.add(OutpResLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
					0, 5, 5), 0, 0));
		SDP.add(new JLabel("Input resolution:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
					5, 5, 5), 0, 0));
		SDP.add(InpResLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
					0, 5, 5), 0, 0));
		SDP.add(new JLabel("Optimum resolution:"), new GridBagConstraints(0, 3,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 10, 5), 0, 0));
		SDP.add(OptimResLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
					0, 10, 5), 0, 0));

		// main vertical panel: down and middle
		contentPane.add(uZp, new GridBagConstraints(0, 1, 3, 1, 
                                                            1.0,1.0,
                                                            GridBagConstraints.CENTER,
                                                            GridBagConstraints.BOTH,
                                                            new Insets(0,5,5,5),
                                                            0, 0));
			
		// The unzoom panel and this panel both have weighty 1.0, so extra height is split between
		// them. The mode panel has weighty 0 and keeps its packed height.
		contentPane.add(SDP, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
					0, 5, 5, 5), 0, 0));

		pack();

		// Actions are accepted only from here on, once every control exists.
		fEventsEnabled=true;
	}

///////////////////////////////////////////////////////////////////////////////
// class overridings

////////////////////////////////////////////////////////////////
// action: called when any button pressed
	public void actionPerformed(ActionEvent event) {
		String actCommand;

        actCommand = event.getActionCommand();

        // The command is read first, but any action while events are disabled is dropped without
        // effect.
        if (!fEventsEnabled) return;

        // The source is one of the four radio buttons, and its name is appended to the output
        // number. For example, output 2 with Fill sends "2 fill".
        if (actCommand.equals( BypassRbtn.getActionCommand() ))
          {
            // 1429: scaling mode parameter key
            PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1, 1429, OutputNum + ((JRadioButton)event.getSource()).getName());
          }
              else if (actCommand.equals(btnUnzoom.getActionCommand())) {
            	  // Sends the single output, such as "2", or " ALL" with a leading space when the
            	  // checkbox is ticked. Before InitControls, outputStr is null.
            	  String unzoomStr = outputStr;
            	  if (chkBxUnzoomAll.isSelected()) {
            	   	unzoomStr = " ALL";
            	  }
            	 // 1612: unzoom parameter key
            	 PrmCngListener.ParameterChanged(LinxDVI.CMD_DISPATCH_NORMAL, -1,
    					1612, unzoomStr);
            	
          }
}
///////////////////////////////////////////////////////////////////////////////
// class public methods

public void InitControls(SwitchCmdManager CmdMgr,int OutputNumber)
{
    // Events stay off for the whole update. The re-enable at the end runs even after an exception,
    // because the catch block falls through to it.
    fEventsEnabled=false;
	try {
		outputStr=Integer.toString(OutputNumber);
		
		int k, k1;
		OutputNum = OutputNumber;
		setTitle(" Output " + OutputNum + " Scaler Control");

		// set scaling mode radiobutton
		String[][] TmpTiming = null;
		// Row 1, column 6 holds the scaling mode code. Row 0, columns 3 and 7 hold the output
		// width and height.
		TmpTiming = CmdMgr.GetOutputTiming(OutputNumber);

		k = Integer.parseInt(TmpTiming[1][6]);
		// Codes 0 to 3 select Bypass, Max. Vertical, Max. Horizontal and Fill. Any other code
		// leaves the previous selection.
		switch (k) {
		case 0:
			BypassRbtn.setSelected(true);
			break;
		case 1:
			VertStrRbtn.setSelected(true);
			break;
		case 2:
			HorizStrRbtn.setSelected(true);
			break;
		case 3:
			FillRbtn.setSelected(true);
			break;
		}

		// get output resolution
		Dimension OutputResolution = new Dimension(Integer.parseInt(TmpTiming[0][3]), Integer.parseInt(TmpTiming[0][7]));
		// get terminal routing string
		String TRstr = CmdMgr.GetSwitchPropertyStr("SWITCH_OUTPUT_ROUTNG");
		// The routing string is space-separated, and the token at 1-based position OutputNumber
		// becomes k. For example, "4 0 2" with output 3 skips two tokens and gives k = 2. Too few
		// tokens throws, and the catch below handles it.
		StringTokenizer ST1 = new StringTokenizer(TRstr, " ");
		for (k = 0; k < (OutputNumber - 1); k++) {
		    ST1.nextToken();
		}

		k = Integer.parseInt(ST1.nextToken());
		// get terminal types (dvi/other)
		TRstr = CmdMgr.getTerminalTypeStr(false, (pLinxDVI.getMatrixSize(false)));
		ST1 = new StringTokenizer(TRstr, " ");
		for (k1 = 0; k1 < (k - 1); k1++) {
            ST1.nextToken();
		}

		TRstr = ST1.nextToken();
		// Only the letters D, R and Y name an input type for GetInputTiming. Any other letter
		// leaves TRstr null and shows no input.
		if (TRstr.equalsIgnoreCase("D")) {
            TRstr = "DVI";
		} else if (TRstr.equalsIgnoreCase("R")) {
            TRstr = "RGB";
		} else if (TRstr.equalsIgnoreCase("Y")) {
            TRstr = "YPBPR";
		} else {
            TRstr = null;
		}

		if ( (k != 0) && (TRstr != null) ) {
            pVirtualPanel.VSetWindowEnabled(0, true);
            // Making window 1 current lets its content panel show its effective size.
            pVirtualPanel.VSetCurrentWindow(1);
            // get input resolution
            TmpTiming = CmdMgr.GetInputTiming(TRstr, k);

            Dimension InputResolution
            = new Dimension(Integer.parseInt(TmpTiming[0][3]), Integer.parseInt(TmpTiming[0][7]));
		    InpResLabel.setText(InputResolution.width + " x " + InputResolution.height);

            // compute effective resolution and place virtual panel elements
            if (BypassRbtn.isSelected()) {
                // Bypass has no optimum or output values to show. Window 1 simply takes the input
                // resolution and aspect ratio at the origin.
                OptimResLabel.setText("-");
                OutpResLabel.setText("-");
                pVirtualPanel.VSetAspectRatio(InputResolution);
                pVirtualPanel.VSetSize(1, InputResolution.width, InputResolution.height);
                pVirtualPanel.VSetPosition(1, 0, 0);

		    } else {
				// general scaling case
				EffRes.setSize(OutputResolution);
				// compute resulting resolution
				if (VertStrRbtn.isSelected() )  {
                    // Keeps the output height and derives the width from the input aspect, with
                    // integer division truncating. For input 1280x1024 and output 1920x1080:
                    // 1080*1280/1024 = 1350, so EffRes is 1350x1080. An input height of 0 throws
                    // ArithmeticException, which the catch below handles.
                    EffRes.width = OutputResolution.height * InputResolution.width / InputResolution.height;
                }
				if (HorizStrRbtn.isSelected() ) {
                    // Keeps the output width and derives the height. For input 1280x1024 and
                    // output 1920x1080: 1920*1024/1280 = 1536, so EffRes is 1920x1536. Fill
                    // matches neither test, so EffRes stays equal to the output.
                    EffRes.height = OutputResolution.width * InputResolution.height / InputResolution.width;
                }
				// now place virtual panel elements
				Color BCG = new Color(110, 110, 110);
				// k&k1 are differences between effective and output resolution
				k = EffRes.width - OutputResolution.width;
				// In each mode one of k and k1 is 0, because one axis is always kept from the
				// output resolution.
				k1 = EffRes.height - OutputResolution.height;
				// window
				if ((k >= 0) && (k1 >= 0)) {
					// max window = effective size
					pVirtualPanel.VSetColorSettings(2, 4, BCG);
					// Here the effective picture covers the output. For example, with Max.
					// Horizontal, k = 0 and k1 = 456, so grey window 2 is 1920x1536 and window 1
					// (1920x1080) sits centred at (0, 228). Fill gives (0, 0).
					pVirtualPanel.VSetColorSettings(2, 3, BCG);
					pVirtualPanel.VSetAspectRatio(EffRes);
					pVirtualPanel.VSetSize(2, EffRes.width, EffRes.height);
					pVirtualPanel.VSetPosition(2, 0, 0);
					// frame = output size
					pVirtualPanel.VSetSize(1, OutputResolution.width, OutputResolution.height);
					pVirtualPanel.VSetPosition(1, Math.abs(k) / 2, Math.abs(k1) / 2);
				} else {
					// max window = output size
					pVirtualPanel.VSetColorSettings( 2,
							4,
							Color.BLACK);

					pVirtualPanel.VSetColorSettings(2,
							3,
							Color.BLACK);

					// Here the effective picture is smaller than the output and black bars fill
					// the rest. For example, with Max. Vertical, k = -570, so Math.abs gives an
					// offset of (285, 0) for the 1350x1080 window 1 inside the 1920x1080 window 2.
					pVirtualPanel.VSetAspectRatio(OutputResolution);
					pVirtualPanel.VSetSize(2, OutputResolution.width,
						OutputResolution.height);
					pVirtualPanel.VSetPosition(2, 0, 0);
					// frame = effective size
					pVirtualPanel.VSetSize(1, EffRes.width, EffRes.height);
					pVirtualPanel.VSetPosition(1, Math.abs(k) / 2, Math.abs(k1) / 2);
				}

				// labels
				OptimResLabel.setText(EffRes.width + " x " + EffRes.height);
				OutpResLabel.setText(" " + OutputResolution.width + " x " + OutputResolution.height);
		    }
		} else {
		    // With no routed input or no known terminal type, window 0 is disabled and the labels
		    // keep their earlier text, except the input label.
		    pVirtualPanel.VSetWindowEnabled(0, false);
		    InpResLabel.setText("-");
		}
	} catch (Exception TheExc) {
		// A parse, token or arithmetic failure stops the update partway, so the controls can be
		// left half refreshed. The failure is only printed.
		System.out.println("Failed to init controls for scaler setup frame, reason: "
			+ TheExc.getMessage());
	}
	fEventsEnabled=true;
}

   // /////////////////////////////////////////////////////////////////////////////
   // class ResizeListener: window resize event monitoring class
class ResizeListener extends ComponentAdapter {
	public void componentResized(ComponentEvent e) {
		// Each frame resize is forwarded so the virtual panel can recompute its layout.
		pVirtualPanel.VPanelSizeChanged();
	}
}
}

/*
 * Shows a Swing window for zooming and panning one display window's source region.
 * LoadWindowControls reads the window and input properties from a CmdManager and derives a zoom
 * percent and a stretch mode. It fills the spinners, the slider and the drag pad while updates are
 * switched off. Later spinner changes restart a 500 ms timer, and the listener is told once the
 * changes stop. A zoom change also calls SetWSR, which needs an override of CalcWSR to supply the
 * new source rectangle.
 */
package com.renberen.wcp.dviswitch;

import com.renberen.cmdmngr.CmdManager;
import com.renberen.cmdmngr.ParameterChangeListener;
import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.CJSlider;
import com.renberen.gmodules.CSliderEventListener;
import com.renberen.gmodules.RgbUtils;
import com.renberen.vscreen.VirtualWindowPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Serves as the timer's ActionListener, as a ChangeListener taking a JSpinner as the event source,
 * and as the zoom slider's event listener.
 */
public class PanAndZoomControlFrame extends JFrame implements ActionListener, ChangeListener, CSliderEventListener
{
	static final long serialVersionUID = 1L;
	
	private static final String RBTN_LABEL_BOTH = "Zooming";
	private static final String RBTN_LABEL_HORIZ = "Horizontal Stretch";
	private static final String RBTN_LABEL_VERT = "Vertical Stretch";
	
	private static final String LBL_TEXT_OUTPUT = "Output:";
	private static final String LBL_TEXT_ZOOM = "Zoom %:";
	private static final String BTN_TEXT_UNZOOM = "UnZoom";
	private static final String LBL_TEXT_PAN_X   = "X:";
	private static final String LBL_TEXT_PAN_Y   = "Y:";
	
	private static final String BRDR_TITLE_PAN = " Pan ";
	private static final String BRDR_TITLE_ZOOM = " Zoom ";
	private static final String BRDR_TITLE_OPERATION = " Operation ";
	
	private static final String FRAME_TITLE = " Pan And Zoom ";
	
	// for updating window manager only when required 
	private Timer tmrUpdateCheck;
	
	private VirtualWindowPanel pnlPanDisplay;

	// components - child panels
	protected JPanel pnlPanZoom = new JPanel(new GridBagLayout());
	protected JPanel pnlPan = new JPanel(new GridBagLayout());
	protected JPanel pnlZoom = new JPanel(new GridBagLayout());
	protected JPanel pnlPanContainer = new JPanel(new BorderLayout());
	
	// components - Pan
	protected JButton btnUnzoom = new JButton(BTN_TEXT_UNZOOM);
	/**
	 * Zoom is a percentage from 100 to 1000, the same range the slider gets. The pan maxima set
	 * here are narrowed later by SetPanPad.
	 */
	protected JSpinner spnrZoom = new JSpinner(new SpinnerNumberModel(100,100,1000,1));
	protected JSpinner spnrPanX = new JSpinner(new SpinnerNumberModel(0,0,2048,1));
	protected JSpinner spnrPanY = new JSpinner(new SpinnerNumberModel(0,0,1152,1));
	protected CJSlider sldrZoom;
	protected JComboBox<String> cmboOutputSource = new JComboBox<String>();
	
	// components - operation
	protected JRadioButton rbtnZoomBoth = new JRadioButton(RBTN_LABEL_BOTH, true);
	protected JRadioButton rbtnZoomHoriz = new JRadioButton(RBTN_LABEL_HORIZ);
	protected JRadioButton rbtnZoomVert = new JRadioButton(RBTN_LABEL_VERT);
	protected ButtonGroup btnGroupZoom = new ButtonGroup();
	
	protected SwitcherProductConfiguration pProdConfig;
	protected CmdManager pCmdManager;
	protected int compID;
	protected ParameterChangeListener pParamChangeListener;
	private VirtualWindowPanel vpanc;
	
	/**
	 * This field is private and is never reassigned here, so every property lookup and listener
	 * call uses window 1.
	 */
	private int currentWindow = 1;
	private boolean fSizeSet = false;
	/**
	 * Cleared while the controls are filled from code, so those setValue calls do not come back
	 * through stateChanged or actionPerformed as user edits.
	 */
	private boolean fEnableUpdates = true;
	
	/**
	 * Active input size and source window size cached by the last LoadWindowControls.
	 */
	private int iWsrWidth, iWsrHeight, iHact, iVact;
	
	/**
	 * constructor
	 */
	public PanAndZoomControlFrame(int compID, String resourcePath, CmdManager cmdMgr,
									SwitcherProductConfiguration config, ParameterChangeListener listener)
	{
		this.compID = compID;
		this.pProdConfig = config;
		this.pCmdManager = cmdMgr;
		
		// A null listener is replaced by a no-op one, so later ParameterChanged calls need no null
		// checks.
		if (listener == null)
		{
			this.pParamChangeListener = new DefaultParameterChangeListener();
		}
		else
		{
			this.pParamChangeListener = listener;			
		}
		
		// The frame starts with a height of 0. The first call to setVisible(true) adds
		// FRAME_HEIGHT.
		this.setSize(450, 0);
		this.setLocation(50, 50);
		this.setVisible(false);
		this.setResizable(false);
		this.setIconImage(Toolkit.getDefaultToolkit().createImage(ResourceManager.GetResource(resourcePath, 
																			"logo_icon.gif")));
		
		sldrZoom = new CJSlider("ZoomSld", 
								1,
								resourcePath,
								null,
								"zoom_vslider_track.gif",
								"zoom_vslider_bstatic.gif",
								null,
								new Point(8,0),
								new Point(0,3),
								new Point(0,80),
								this);
		
		// The timer works as a debounce. Each spinner change restarts it, and the action command
		// marks its events in actionPerformed, so a burst of edits gives one notification 500 ms
		// after the last edit.
		tmrUpdateCheck = new Timer(500, this);
		tmrUpdateCheck.setActionCommand("_updtrgacstr_");
		
		// pan display Window
		pnlPanDisplay = new VirtualWindowPanel(1);
		pnlPanDisplay.setFocusable(true);
		pnlPanDisplay.VWShowInfo(false);
		pnlPanDisplay.VSetColorSettings(3, new Color(130, 103, 222));
		
		PanPadMouseEvents panPadMouseListener = new PanPadMouseEvents();
		pnlPanDisplay.addMouseListener(panPadMouseListener);
		pnlPanDisplay.addMouseMotionListener(panPadMouseListener);
		
		pnlPanContainer.add(pnlPanDisplay, BorderLayout.CENTER);
		
		// If building the panels throws, the stack trace is printed and the frame is still
		// created, possibly without its content.
		try
		{
			getContentPane().add(buildPanZoomPanel());
		}
		catch (Exception excep)
		{
			excep.printStackTrace();
		}
		
		this.setTitle(FRAME_TITLE);
	}
	
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		
		// The first time the frame is shown, its height grows by FRAME_HEIGHT, for example from 0
		// to 488. After that, fSizeSet stops any further growth.
		if (b && !fSizeSet)
		{
			Dimension dim = getSize();
			dim.height += FRAME_HEIGHT;
			setSize(dim);
			validate();
			fSizeSet = true;
		}
	}
	
	private JPanel buildPanZoomPanel()
	{
		JPanel pnlTmp = new JPanel(new GridBagLayout());
		RgbUtils.addComponent(pnlTmp, new JLabel(LBL_TEXT_OUTPUT), 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.setSizes(cmboOutputSource, 75, 20);
		RgbUtils.addComponent(pnlTmp, cmboOutputSource, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnlPanZoom, pnlTmp, 0, 0, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		RgbUtils.addComponent(pnlPanZoom, buildZoomPanel(), 0, 1, 1, 1);
		RgbUtils.addComponent(pnlPanZoom, buildPanPanel(), 1, 1, 1, 1);
		
		JPanel pnlFiller = RgbUtils.buildFillerPanel(245);
		RgbUtils.addComponent(pnlPanZoom, pnlFiller, 0, 2, 2, 1, GridBagConstraints.SOUTH, GridBagConstraints.BOTH);
		
		return pnlPanZoom;
	}
	
	private JPanel buildZoomPanel()
	{
		int compWidth = 60, compHeight = 20;
		
		pnlZoom.setBorder(new TitledBorder(BRDR_TITLE_ZOOM));
		JPanel pnlTmp = new JPanel(new GridBagLayout());
		
		// spinners
		RgbUtils.setSizes(spnrZoom, compWidth, compHeight);
		
		JLabel lblTmp = new JLabel(LBL_TEXT_ZOOM);
		RgbUtils.setSizes(lblTmp, 50, 20);
		RgbUtils.addComponent(pnlTmp, lblTmp, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnlTmp, spnrZoom, 1, 0, 1, 1, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 15));
		
		RgbUtils.addComponent(pnlZoom, pnlTmp, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		RgbUtils.addComponent(pnlZoom, buildOperationTypePanel(), 0, 1, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.NONE);
		
		btnUnzoom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent aev)
			{
				// UnZoom sends parameter ID 818 with no value for the current window.
				pParamChangeListener.ParameterChanged(compID, currentWindow, 818, null);
			}
		});
		RgbUtils.setSizes(btnUnzoom, 135, 20);
		RgbUtils.addComponent(pnlZoom, btnUnzoom, 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		
		// sliders
		RgbUtils.setSizes(sldrZoom, 25, 45);
		sldrZoom.SetMinMaxValue(100, 1000);
		sldrZoom.SetTickEnabled(false);
		// The slider starts at 500 until LoadWindowControls sets the real zoom.
		sldrZoom.SetSliderValueEx(500);
		RgbUtils.addComponent(pnlZoom, sldrZoom, 2, 0, 1, 3, 
									GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
		
		return pnlZoom;
	}
	
	private JPanel buildOperationTypePanel()
	{
		JPanel pnlTmp = new JPanel(new GridBagLayout());
		
		btnGroupZoom.add(rbtnZoomBoth);
		btnGroupZoom.add(rbtnZoomHoriz);
		btnGroupZoom.add(rbtnZoomVert);
		
		pnlTmp.setBorder(new TitledBorder(BRDR_TITLE_OPERATION));
		RgbUtils.addComponent(pnlTmp, rbtnZoomBoth, 0, 0, 1, 1);
		RgbUtils.addComponent(pnlTmp, rbtnZoomHoriz, 0, 1, 1, 1);
		RgbUtils.addComponent(pnlTmp, rbtnZoomVert, 0, 2, 1, 1);
		RgbUtils.setSizes(pnlTmp, 140, 100);
		
		return pnlTmp;
	}
	
	private JPanel buildPanPanel()
	{
		pnlPan.setBorder(new TitledBorder(BRDR_TITLE_PAN));
		
		// spinners for pan control
		RgbUtils.addComponent(pnlPan, new JLabel(LBL_TEXT_PAN_X), 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnlPan, spnrPanX, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnlPan, new JLabel(LBL_TEXT_PAN_Y), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		RgbUtils.addComponent(pnlPan, spnrPanY, 3, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		
		// add display panel
		RgbUtils.setSizes(pnlPanContainer, 200, 150);
		RgbUtils.addComponent(pnlPan, pnlPanContainer, 0, 1, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		
		return pnlPan;
	}

	public void stateChanged(ChangeEvent cev)
	{
		JSpinner tmpSpnr = (JSpinner) cev.getSource();
		String spnrName = tmpSpnr.getName();
		
		// The String overload is public and has no gate, so calling it directly skips the
		// fEnableUpdates check.
		if( fEnableUpdates == true )
			stateChanged(spnrName);
	}
	
	public void stateChanged(String spnrName)
	{	
		tmrUpdateCheck.restart();
		if (spnrName.equals(spnrZoom.getName()))
		{
			SetWSR();
		}
	}
	
	public void actionPerformed(ActionEvent aev)
	{
		String actionCommand = aev.getActionCommand();
		
		if( fEnableUpdates == true )
			actionPerformed(actionCommand,aev.getSource());
	}
	
	public void actionPerformed(String actionCommand,Object obj)
	{
		// Only the timer's command has any effect. Stopping the timer keeps it from repeating,
		// then parameter 0 is sent with no value.
		if( actionCommand.equals(tmrUpdateCheck.getActionCommand()) )
		{
			tmrUpdateCheck.stop();
			pParamChangeListener.ParameterChanged (this.compID, this.currentWindow, 
												   0, null);
		}
	}

	
	public int GetCurrentWindow()
	{
		return this.currentWindow;
	}
	
	public void LoadWindowControls (CmdManager controller)
	{
		int signalInput = 0;
		String strSource = null;
		
		fEnableUpdates = false;
		// Products 10 and 11 find the input through the window's source type and number. If no
		// input index is found, the format is taken as NTSC.
		if (pProdConfig.ProductID == 10 || pProdConfig.ProductID == 11 )
		{
			strSource = controller.GetWindowPropertyStr(this.currentWindow, "WINPROP_SIGNAL_SOURCE_TYPE");
			int inputNumber = controller.GetWindowProperty(this.currentWindow, "WINPROP_SIGNAL_SOURCE_NUM");
			signalInput = controller.GetXLSInputIndex(strSource, inputNumber);
			if (signalInput < 0)
				strSource = "NTSC";
			else
				strSource = controller.GetInputPropertyStr(signalInput, "INPPROP_SIGNAL_FORMAT");
		}
		else
		{
			signalInput = this.currentWindow;
			strSource = controller.GetWindowPropertyStr(signalInput, "WINPROP_SIGNAL_FORMAT");
		}

		iHact = controller.GetInputProperty(signalInput, "INPPROP_HORIZ_ACTIVE");
		iVact = controller.GetInputProperty(signalInput, "INPPROP_VERT_ACTIVE");
		// For the other products, the reported vertical active size is replaced by 288 for PAL or
		// 240 for NTSC.
		if (pProdConfig.ProductID != 10 && pProdConfig.ProductID != 11 )
		{
			if( strSource != null && strSource.equalsIgnoreCase("PAL") )
				iVact = 288;
			if( strSource != null && strSource.equalsIgnoreCase("NTSC") )
				iVact = 240;
		}
		try
		{
			// Interlaced inputs double the vertical size, for example 240 becomes 480. A missing
			// property, including a null string that makes equals throw, leaves iVact unchanged.
			if (controller.GetInputPropertyStr(signalInput, "INPPROP_INTERLACE").equals("ON"))
				iVact *= 2;
		}
		catch (Exception ex)
		{
			// If the property does not exist then just keep using the current iVact.
		}
		iWsrWidth = controller.GetWindowProperty(this.currentWindow, "WINPROP_SOURCE_WIDTH");
		iWsrHeight = controller.GetWindowProperty(this.currentWindow, "WINPROP_SOURCE_HEIGHT");
		// The zoom is full width over source width, truncated. For example, 1920 / 960 gives 200.
		// A zero source width gives Infinity, which the int cast turns into Integer.MAX_VALUE,
		// which is then capped at 1000.
		int nZoomFactor = (int)(((double)iHact / (double)iWsrWidth) * 100);
		
		// determine which operation is on
		if ((iWsrWidth == iHact) && (iWsrHeight != iVact))
		{
			nZoomFactor = (int)(((double)iVact / iWsrHeight) * 100);
			this.rbtnZoomVert.setSelected(true);
		}
		else if ((iWsrHeight == iVact) && (iWsrWidth != iHact))
		{
			this.rbtnZoomHoriz.setSelected(true);
		}
		else
		{
			this.rbtnZoomBoth.setSelected(true);
		}
		
		if (nZoomFactor > 1000)
		{
			nZoomFactor = 1000;
		}
		
		// Above 100% only the selected mode stays enabled, so the mode cannot change until the
		// zoom is back at 100 or below.
		for (Enumeration<AbstractButton> jBtnEnum = this.btnGroupZoom.getElements(); jBtnEnum.hasMoreElements();)
		{
			JRadioButton tmpBtn = (JRadioButton) jBtnEnum.nextElement();
			// for hz or vt enable only selected one if zoom > 100%
			if (nZoomFactor > 100)
			{
				tmpBtn.setEnabled(tmpBtn.isSelected());
			}
			else
			{
				tmpBtn.setEnabled(true);
			}
		}
		
		// set current value for controls
		this.spnrZoom.setValue(nZoomFactor);
		this.sldrZoom.SetSliderValueEx(nZoomFactor);
		
		// SetPanPad below also resets the pan spinner maxima for the new window size.
		this.spnrPanX.setValue(controller.GetWindowProperty(this.currentWindow, "WINPROP_SOURCE_X"));
		this.spnrPanY.setValue(controller.GetWindowProperty(this.currentWindow, "WINPROP_SOURCE_Y"));
		
		SetPanPad(iHact,iVact,iWsrWidth,iWsrHeight,
				controller.GetWindowProperty(this.currentWindow, "WINPROP_SOURCE_X"),
		controller.GetWindowProperty(this.currentWindow, "WINPROP_SOURCE_Y"));
		fEnableUpdates = true;
	}
	
	
	/**
	 * Draws the source window on the pad inside the active area. Each pan spinner's maximum
	 * becomes active size minus window size, for example 1920 - 960 = 960. The flag is saved and
	 * restored, not set to true, so this works inside LoadWindowControls while updates are off.
	 */
	protected void SetPanPad(int iActX, int iActY, 
							int iVWidth, int iVHeight,
							int iStartX, int iStartY)
	{
		// set the aspect ratio first
		pnlPanDisplay.VSetAspectRatio(iActX, iActY);
		
		boolean fPrevEnableUpdates = false;
		pnlPanDisplay.VSetCurrentWindow(1);
		pnlPanDisplay.VSetSize(1, iVWidth, iVHeight);
		pnlPanDisplay.VSetPosition(1, iStartX, iStartY);
		fPrevEnableUpdates = this.fEnableUpdates;
		this.fEnableUpdates = false;
		((SpinnerNumberModel)this.spnrPanX.getModel()).setMaximum(iActX - iVWidth);
		((SpinnerNumberModel)this.spnrPanY.getModel()).setMaximum(iActY - iVHeight);
		this.fEnableUpdates = fPrevEnableUpdates;
	}
	
	/**
	 * The base version returns null. SetWSR reads indices 0 to 5, so an override must return at
	 * least six values.
	 */
	public int[] CalcWSR()
	{
		// derived classes must implement this
		return null;
	}
	
	/**
	 * The array layout is: 0 and 1 for source x and y, 2 and 3 for width and height, 4 and 5 for
	 * the active size. The pad is updated first, then parameter 802 is sent with the first four
	 * values.
	 */
	public void SetWSR()
	{
		int[] wsrParams = CalcWSR();
		
		SetPanPad(wsrParams[4],wsrParams[5],wsrParams[2],wsrParams[3],wsrParams[0],wsrParams[1]);
	    pParamChangeListener.ParameterChanged(this.compID, this.currentWindow, 
	    									  802,
	    									  new int[]{wsrParams[0], wsrParams[1],
	    											    wsrParams[2], wsrParams[3]});
	}
	
	/**
	 * A slider move is copied to the zoom spinner only. Any notification then depends on the
	 * spinner's own listeners.
	 */
	public void SliderValueChanged(boolean fAdjusting, String strName, int nValue)
	{
		this.spnrZoom.setValue(nValue);
	}
	
	/**
	 * A no-op listener used when the constructor is given null.
	 */
	class DefaultParameterChangeListener implements ParameterChangeListener
	{
		public String ParameterChanged(int compID, int window, int paramID, Object value)
		{
			return null;
		}

		public void CurrentWindowChanged(int CurrentWindow)
		{
		}
	}
	
	/**
	 * Passes mouse events on the pad to the virtual window panel. Dragging copies the window's
	 * position into the pan spinners.
	 */
	private class PanPadMouseEvents extends MouseInputAdapter
	{
		public void mousePressed(MouseEvent mev)
    	{
    		// The pad takes focus before the press is handled.
    		pnlPanDisplay.requestFocus();
    		pnlPanDisplay.VMousePressedEvent(mev);
    	}
    	
    	public void mouseReleased(MouseEvent mev)
    	{
    		pnlPanDisplay.VMouseReleasedEvent(mev);
    	}
    		
    	public void mouseDragged(MouseEvent mev)
    	{
    		pnlPanDisplay.VMouseDraggedEvent(mev, 0);
    		pnlPanDisplay.VSetWindowConstrained(0);
    		// The position is read after the constraint call, so the spinners get the position
    		// that call leaves.
    		Point pnt = pnlPanDisplay.VGetPosition(pnlPanDisplay.VGetCurrentWindow());
    		spnrPanX.setValue(pnt.x);
    		spnrPanY.setValue(pnt.y);
    	}
	}
	
	/**
	 * The extra height added on the first show, 488 pixels.
	 */
	private static final int FRAME_HEIGHT = 218 + 270;
}

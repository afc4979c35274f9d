package com.renberen.wcp.dviswitch;

import com.renberen.cmdproc.ResourceManager;
import com.renberen.gmodules.RgbUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Row of input signal indicators, one column per shown input, laid out under the routing matrix
 * with the width of a matrix cell so each column sits under its input. Below each indicator is
 * the hot-plug button of that input; it sends an action event with the command
 * "_htpl_actstr_" and is named after the 1-based input number.
 */
public class InputTerminalStatusPanel extends JPanel
{
	static final long serialVersionUID = 1;
	private static final String HOTPLUG_ACTION_STR = "_htpl_actstr_";
	private static final Color NO_SIGNAL_COLOR = RoutingMatrix.BOTH_NONAME_COLOR;

	/**
	 * Indexed by 0-based input; inputs left out by the mask keep null entries.
	 */
	private JLabel[] StatusLabels;
	private JButton[] HotPlugButtons;

	/**
	 * @param inputs number of inputs
	 * @param mask bit i shows input i+1 (as in RoutingRuler and PortTypeSelector)
	 * @param l listener of the hot-plug buttons
	 */
	public InputTerminalStatusPanel(int inputs, int mask, ActionListener l)
	{
		super(new GridBagLayout());
		// Columns as wide as the matrix cells. The 3 px left border plus the 6 px inset given in
		// LinxDVI match the matrix inset and border, so the columns line up with the cells.
		int cellWidth = new ImageIcon(ResourceManager.GetResource(LinxDVI.IMAGE_RES_PATH, "mtx_cell_off.gif")).getIconWidth();
		ImageIcon hotPlugIcon = new ImageIcon(ResourceManager.GetResource(LinxDVI.IMAGE_RES_PATH, "htplg_all.gif"));
		Dimension size = new Dimension(cellWidth, 16);
		Dimension buttonSize = new Dimension(cellWidth, hotPlugIcon.getIconHeight());
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		StatusLabels = new JLabel[inputs];
		HotPlugButtons = new JButton[inputs];
		int column = 0;
		for(int i = 0; i < inputs; i++)
		{
			if(((1 << i) & mask) == 0)
				continue;
			StatusLabels[i] = new JLabel(String.valueOf(i + 1), JLabel.CENTER);
			StatusLabels[i].setOpaque(true);
			StatusLabels[i].setFont(RoutingMatrix.NUM_FONT);
			StatusLabels[i].setForeground(RoutingRuler.BTN_FRGDN_COLOR);
			StatusLabels[i].setBackground(NO_SIGNAL_COLOR);
			StatusLabels[i].setBorder(BorderFactory.createLineBorder(getBackground()));
			StatusLabels[i].setToolTipText("Input " + (i + 1) + ": no signal");
			RgbUtils.setSizes(StatusLabels[i], size);

			HotPlugButtons[i] = new JButton(hotPlugIcon);
			HotPlugButtons[i].setName(String.valueOf(i + 1));
			HotPlugButtons[i].setActionCommand(HOTPLUG_ACTION_STR);
			HotPlugButtons[i].addActionListener(l);
			HotPlugButtons[i].setMargin(new Insets(0, 0, 0, 0));
			HotPlugButtons[i].setContentAreaFilled(false);
			HotPlugButtons[i].setBorderPainted(false);
			HotPlugButtons[i].setFocusable(false);
			HotPlugButtons[i].setToolTipText("Apply HotPlug to input " + (i + 1));
			HotPlugButtons[i].setEnabled(false);
			RgbUtils.setSizes(HotPlugButtons[i], buttonSize);

			add(StatusLabels[i], new GridBagConstraints(column, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 1, 0), 0, 0));
			add(HotPlugButtons[i], new GridBagConstraints(column++, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	/**
	 * Enables or disables every hot-plug button (they start disabled).
	 */
	public void EnableHotPlugButtons(boolean f)
	{
		for(JButton button : HotPlugButtons)
		{
			if(button != null)
				button.setEnabled(f);
		}
	}

	/**
	 * Colours the indicators: green where status[i] is 1 (signal on input i+1), grey otherwise.
	 * Entries beyond the number of inputs are ignored.
	 */
	public void SetInputStatus(int[] status)
	{
		for(int i = 0; i < status.length && i < StatusLabels.length; i++)
		{
			if(StatusLabels[i] == null)
				continue;
			boolean fSignal = (status[i] == 1);
			StatusLabels[i].setBackground(fSignal ? RoutingRuler.BTN_ON_COLOR : NO_SIGNAL_COLOR);
			StatusLabels[i].setToolTipText("Input " + (i + 1) + (fSignal ? ": signal" : ": no signal"));
		}
	}
}

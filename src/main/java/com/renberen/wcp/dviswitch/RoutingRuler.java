/*
 * Builds a routing panel of numbered toggle buttons, with input buttons and their names along the
 * top and output buttons and their names along the bottom, and shows it in a modal dialog so the
 * user can pick one input and any number of outputs. The constructor builds every button and label
 * once. SetInputName and SetOutputName restyle labels between showings, and ShowRulerDialog resets
 * and preselects the buttons, blocks until the dialog closes, and returns the choice. Each button
 * click runs actionPerformed, which recolors the buttons so selected ones show the on color. The
 * dialog's last position is kept across calls.
 */
package com.renberen.wcp.dviswitch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class RoutingRuler implements ActionListener
{
	private static final int VERT_LABEL_HEIGHT = 100;	// height of vertical name label
	private static final int RULER_BUTTON_SIZE = 23;	// size of small button
	public static final Color BTN_OFF_COLOR = new Color(189, 198, 222);	// ruler button off color
	public static final Color BTN_ON_COLOR = new Color(41, 156, 57);		// ruler button on color
	public static final Color BTN_FRGDN_COLOR = Color.WHITE;	// ruler button foreground color

	private int InputCount;	// number of input ports
	private int OutputCount;// numbers of output ports
    private JVertLabel[] InputNameLabels;
    private JVertLabel[] OutputNameLabels;
    private JToggleButton[] InputButtons;	// input ruler buttons...
    private JToggleButton[] OutputButtons;  // output ruler buttons...
    /**
     * Stays null until the first dialog closes; after that, each new dialog opens where the
     * previous one was left.
     */
    private Point DlgPos;			// ruler dialog position

	JPanel RulerPanel;


	/**
	 * Every button and label is created even when its mask bit is clear, so arrays can always be
	 * indexed by port number minus one. Bit i of inputMask or outputMask only decides whether port
	 * i+1 is laid out.
	 */
	RoutingRuler(int inputs, int outputs, int inputMask, int outputMask)
	{
		InputCount = inputs;
		OutputCount = outputs;
		RulerPanel = new JPanel(new BorderLayout());

        // One slot more than there are inputs: the last button is never added to a panel and only
        // serves to clear the input group.
        InputButtons = new JToggleButton[InputCount+1];
        OutputButtons = new JToggleButton[OutputCount];
		ButtonGroup butGroup = new ButtonGroup();
        InputNameLabels = new JVertLabel[InputCount];
        OutputNameLabels = new JVertLabel[OutputCount];
        JPanel inPanel = new JPanel(new GridBagLayout());
        JPanel outPanel = new JPanel(new GridBagLayout());
        Dimension size = new Dimension(RULER_BUTTON_SIZE, VERT_LABEL_HEIGHT);
		Dimension buttonSize = new Dimension(RULER_BUTTON_SIZE, RULER_BUTTON_SIZE);
		DlgPos = null;
		// inputs:
		// hidden extra button, selected to clear the input selection of the group
		InputButtons[InputCount] = new JToggleButton();
		// Only inputs share a ButtonGroup, so at most one input is selected; outputs are
		// independent toggles, so several can be on.
		butGroup.add(InputButtons[InputCount]);
		for(int i=0; i < InputCount; i++)
		{
    		InputButtons[i]  = new JToggleButton(String.valueOf(i+1), false);
    		butGroup.add(InputButtons[i]);
    		InputButtons[i].setOpaque(true);
    		InputButtons[i].setFont(RoutingMatrix.NUM_FONT);
			InputButtons[i].setPreferredSize(buttonSize);
			InputButtons[i].setMinimumSize(buttonSize);
			InputButtons[i].setMaximumSize(buttonSize);
			InputButtons[i].setFocusable(false);
			InputButtons[i].setMargin(new Insets(0,0,0,0));
    		InputButtons[i].setBackground(BTN_OFF_COLOR);
    		InputButtons[i].setForeground(BTN_FRGDN_COLOR);
    		InputButtons[i].addActionListener(this);

			InputNameLabels[i] = new JVertLabel("no name", false);
			InputNameLabels[i].setForeground(RoutingMatrix.BOTH_NONAME_COLOR);
			InputNameLabels[i].setFont(RoutingMatrix.BOTH_NONAME_FONT);
			InputNameLabels[i].setPreferredSize(size);
			InputNameLabels[i].setMinimumSize(size);
			InputNameLabels[i].setMaximumSize(size);
			// The grid column is the port index, so shown ports keep their order; with inputMask
			// 0b101 only ports 1 and 3 are added, in columns 0 and 2.
			if(((1 <<i) & inputMask) != 0)
			{
    			inPanel.add(InputNameLabels[i], new GridBagConstraints(i, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,0,5,0), 0, 0));
    			inPanel.add(InputButtons[i], new GridBagConstraints(i, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,10,0), 0, 0));
            }
		}

		// outputs:
		for(int i=0; i < OutputCount; i++)
		{
			OutputButtons[i]  = new JToggleButton(String.valueOf(i+1), false);
    		OutputButtons[i].setOpaque(true);
			OutputButtons[i].setForeground(RoutingMatrix.NUM_COLOR);
			OutputButtons[i].setFont(RoutingMatrix.NUM_FONT);
			OutputButtons[i].setPreferredSize(buttonSize);
			OutputButtons[i].setMinimumSize(buttonSize);
			OutputButtons[i].setMaximumSize(buttonSize);
			OutputButtons[i].setFocusable(false);
			OutputButtons[i].setMargin(new Insets(0,0,0,0));

			OutputButtons[i].setForeground(Color.WHITE);
    		OutputButtons[i].setBackground(BTN_OFF_COLOR);
    		OutputButtons[i].addActionListener(this);

			// Right alignment makes the rotated text end at the label's top edge, next to the
			// output button above it; input labels start at the bottom edge, next to their button
			// below.
			OutputNameLabels[i] = new JVertLabel("no name", true);
			OutputNameLabels[i].setForeground(RoutingMatrix.BOTH_NONAME_COLOR);
			OutputNameLabels[i].setFont(RoutingMatrix.BOTH_NONAME_FONT);
			OutputNameLabels[i].setPreferredSize(size);
			OutputNameLabels[i].setMinimumSize(size);
			OutputNameLabels[i].setMaximumSize(size);
			if(((1 <<i) & outputMask) != 0)
			{
                // Output rows are reversed from inputs (button above label), so both button rows
                // face the middle of the panel and the labels sit on the outer edges.
                outPanel.add(OutputButtons[i], new GridBagConstraints(i, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,0,5,0), 0, 0));
		    	outPanel.add(OutputNameLabels[i], new GridBagConstraints(i, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,0,5,0), 0, 0));
			}
		}
		RulerPanel.add(inPanel, BorderLayout.NORTH);
		RulerPanel.add(outPanel, BorderLayout.SOUTH);
		TitledBorder inBord = new TitledBorder(BorderFactory.createEmptyBorder(7, 5, 0, 0), "Inputs", TitledBorder.LEFT, TitledBorder.TOP);
		inBord.setTitleColor(RoutingMatrix.INPUT_NAME_COLOR);
		inBord.setTitleFont(RulerPanel.getFont().deriveFont(Font.BOLD));
		inPanel.setBorder(inBord);

		TitledBorder outBord = new TitledBorder(BorderFactory.createEmptyBorder(0, 5, 7, 0), "Outputs", TitledBorder.LEFT, TitledBorder.BOTTOM);
		outBord.setTitleColor(RoutingMatrix.OUTPUT_NAME_COLOR);
		outBord.setTitleFont(RulerPanel.getFont().deriveFont(Font.BOLD));
		outPanel.setBorder(outBord);
		RulerPanel.setBorder(new EtchedBorder());
	}

	/**Updates the name for specific input port
	 * @param btnNum button number (port number from 1 to InputCount)
	 * @param inputName string containing input name
	 */
	public void SetInputName(int btnNum, String inputName)
	{
		// Port numbers outside 1..InputCount are ignored; a null name restores the placeholder
		// text, color and font.
		if(btnNum > 0 && btnNum <= InputCount)
		{
			if(inputName != null)
			{
				InputNameLabels[btnNum-1].setText(inputName);
				InputNameLabels[btnNum-1].setForeground(RoutingMatrix.INPUT_NAME_COLOR);
				InputNameLabels[btnNum-1].setFont(RoutingMatrix.BOTH_NAME_FONT);
			}
			else
			{
				InputNameLabels[btnNum-1].setText("no name");
				InputNameLabels[btnNum-1].setForeground(RoutingMatrix.BOTH_NONAME_COLOR);
				InputNameLabels[btnNum-1].setFont(RoutingMatrix.BOTH_NONAME_FONT);
			}
		}
	}

	/**Updates the name for specific output port
	 * @param btnNum button number (port number from 1 to OutputCount)
	 * @param outputName string containing output name
	 * @param isEnabled - indicating if this port is enabled(true) or disabled(false)
	 */
	public void SetOutputName(int btnNum, String outputName, boolean isEnabled)
	{
		if(btnNum > 0 && btnNum <= OutputCount)
		{
			if(outputName != null)
			{
				OutputNameLabels[btnNum-1].setText(outputName);
				if(!isEnabled)
					OutputNameLabels[btnNum-1].setForeground(RoutingMatrix.BOTH_NONAME_COLOR);
				else
					OutputNameLabels[btnNum-1].setForeground(RoutingMatrix.OUTPUT_NAME_COLOR);
				OutputNameLabels[btnNum-1].setFont(RoutingMatrix.BOTH_NAME_FONT);
				// A disabled output keeps its name but is greyed out and cannot be toggled;
				// doClick in ShowRulerDialog does not select it either, since a disabled button
				// model ignores presses.
				OutputButtons[btnNum-1].setEnabled(isEnabled);
			}
			else
			{
				OutputNameLabels[btnNum-1].setText("no name");
				OutputNameLabels[btnNum-1].setForeground(RoutingMatrix.BOTH_NONAME_COLOR);
				OutputNameLabels[btnNum-1].setFont(RoutingMatrix.BOTH_NONAME_FONT);
				// A null name always re-enables the button, whatever isEnabled says.
				OutputButtons[btnNum-1].setEnabled(true);
			}
		}
	}



	/** Shows routing ruler dialog
	 * @param parent - parent window
	 * @param inputBtn - selected input button
	 * @param outputBtns - selected output buttons
	 * @return number array containing input button first, and the rest is output buttons.
	 * The length of the returned array depends on number of selected output buttons
	 * returns null if Close is pressed or the dialog is closed
	 */

	public int[] ShowRulerDialog(Component parent, int inputBtn, int[] outputBtns)
	{
		int[] result = null;
		// Selecting the hidden member of the input group deselects every visible input before the
		// new preselection.
		InputButtons[InputCount].setSelected(true);
		for(int i=0; i < InputCount; i++)
			InputButtons[i].setBackground(BTN_OFF_COLOR);
		for(int i=0; i < OutputCount; i++)
		{
			OutputButtons[i].setSelected(false);
			OutputButtons[i].setBackground(BTN_OFF_COLOR);
		}
		// doClick is used instead of setSelected so actionPerformed runs and colors the button;
		// inputBtn must be 1..InputCount, and 0 or less means no input.
		if(inputBtn > 0)
	    	InputButtons[inputBtn-1].doClick();
	    if(outputBtns != null)
	    {
    		for(int i=0; i < outputBtns.length; i++)
    		{
    			// Zero entries are skipped. Each doClick toggles its button, so a port listed
    			// twice ends up unselected.
    			if(outputBtns[i] > 0)
    				OutputButtons[outputBtns[i]-1].doClick();
    		}
    	}


		// Passing the option strings makes getValue return the clicked label; closing the window
		// yields a different value, so the method returns null.
		JOptionPane optionPane = new JOptionPane(RulerPanel,
                                             JOptionPane.PLAIN_MESSAGE,
                                             JOptionPane.DEFAULT_OPTION, null, new String[]{"Apply", "Close"});
	    JDialog dialog = optionPane.createDialog(parent, " Routing Ruler");
	    if(DlgPos != null)
	    	dialog.setLocation(DlgPos);
	    // The dialog from createDialog is modal, so this blocks until the user closes it; its
	    // location is read before dispose so the next call can reuse it.
	    dialog.setVisible(true);
	    DlgPos = dialog.getLocation();
	    dialog.dispose();

		if("Apply".equals(optionPane.getValue()))
		{
			// Starts at 1 to reserve slot 0 for the input. With input 3 and outputs 2 and 5
			// selected, the result is {3, 2, 5}; if no input is selected, slot 0 stays 0.
			int npossOutputs = 1;
	    	for(int i=0; i < OutputCount; i++)
	    	{
	    		if(OutputButtons[i].isSelected())
	    			npossOutputs++;
	    	}
	    	result = new int[npossOutputs];
	    	result[0] = 0;
	    	for(int i=0; i < InputCount; i++)
	    	{
	    		if(InputButtons[i].isSelected())
	    		{
	    			result[0] = i+1;
	    			break;
	    		}
	    	}
	    	int currentBtn = 1;
	    	for(int i=0; i < OutputCount; i++)
	    	{
	    		if(OutputButtons[i].isSelected())
	    		{
	    			result[currentBtn++] = i+1;
	    		}
	    	}
	    }
	    return result;
	}

    /**
     * Every button is recolored, not only the event source, because an input that the ButtonGroup
     * deselects fires no action event of its own.
     */
    public void actionPerformed(ActionEvent e)
	{
		for(int i=0; i < InputCount; i++)
		{
			if(InputButtons[i].isSelected())
				InputButtons[i].setBackground(BTN_ON_COLOR);
			else
				InputButtons[i].setBackground(BTN_OFF_COLOR);
		}
		for(int i=0; i < OutputCount; i++)
		{
			if(OutputButtons[i].isSelected())
				OutputButtons[i].setBackground(BTN_ON_COLOR);
			else
				OutputButtons[i].setBackground(BTN_OFF_COLOR);
		}
	}

	/**
	 * Paints its text rotated a quarter turn counterclockwise and never calls the superclass
	 * paint, so no background or icon is drawn.
	 */
	private class JVertLabel extends JLabel
	{
		static final long serialVersionUID = 1;
		boolean fAlgnRight = false;

		public JVertLabel(String text, boolean fAlignRight)
		{
			super(text);
			fAlgnRight = fAlignRight;

		}
		public void paintComponent(Graphics g)
		{
			Graphics2D g2D=(Graphics2D)g;
			g2D.rotate(Math.toRadians(-90.0));
			// After rotate(-90°), a drawing point (x, y) lands at screen (y, -x). So x = -100
			// starts the text at the label's bottom and it reads upward; for right alignment, x =
			// -textWidth makes it end at the top. The y value of width/2+4 puts the baseline just
			// right of the label's center.
			int xCoord = -VERT_LABEL_HEIGHT;
			if(fAlgnRight)
				xCoord = -(int)getFont().getStringBounds(getText(), g2D.getFontRenderContext()).getWidth();
			g2D.drawString(getText(), xCoord, getSize().width/2+4);
		}

	}


}

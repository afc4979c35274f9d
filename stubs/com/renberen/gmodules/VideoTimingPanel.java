/* Stand-in for the maker's com.renberen.gmodules.VideoTimingPanel, which can't be had:
   written from its caller OutputTimingFrame. */
package com.renberen.gmodules;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The 8 timing values of a video mode (HFP, HSync, HBP, HActive, VFP, VSync, VBP, VActive) in a
 * Horizontal and a Vertical row, and an "Edit" check box. The fields are editable only while the
 * box is ticked and the panel is enabled. Ticking or unticking the box is reported to the
 * listener with the box's action command.
 */
public class VideoTimingPanel extends JPanel {
	static final long serialVersionUID = 1L;
	static final String[] COLUMNS = { "Front Porch", "Sync", "Back Porch", "Active" };

	private final JTextField[] fields = new JTextField[8];
	private final JCheckBox editBox = new JCheckBox("Edit");
	private final JLabel nameLabel = new JLabel();

	/** @param unused not used (always null) */
	public VideoTimingPanel(ActionListener listener, String editBoxActionCmd, Object unused) {
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = RgbUtils.INSETS_DEFAULT;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 3;
		add(nameLabel, c);
		c.gridwidth = 1;
		c.gridx = 4;
		add(editBox, c);
		for (int i = 0; i < 4; i++) {
			c.gridx = i + 1;
			c.gridy = 1;
			add(new JLabel(COLUMNS[i], SwingConstants.CENTER), c);
		}
		for (int i = 0; i < 8; i++) {
			fields[i] = new JTextField(5);
			fields[i].setHorizontalAlignment(SwingConstants.RIGHT);
			fields[i].setEditable(false);
			c.gridx = i % 4 + 1;
			c.gridy = i / 4 + 2;
			c.weightx = 1;
			add(fields[i], c);
		}
		c.gridx = 0;
		c.weightx = 0;
		c.gridy = 2;
		add(new JLabel("Horizontal:"), c);
		c.gridy = 3;
		add(new JLabel("Vertical:"), c);
		editBox.setActionCommand(editBoxActionCmd);
		if (listener != null) editBox.addActionListener(listener);
		editBox.addActionListener(e -> updateEditable()); // added last, so it runs first
	}

	private void updateEditable() {
		boolean f = editBox.isSelected() && editBox.isEnabled();
		for (JTextField t : fields) t.setEditable(f);
	}

	/** Shows the timing's name above the values. @param unused not used (always null) */
	public void SetTimingName(String name, Object unused) {
		nameLabel.setText(name);
	}

	/** Shows values[0..7] (HFP, HSync, HBP, HActive, VFP, VSync, VBP, VActive). */
	public void SetTimingValues(String[] values) {
		for (int i = 0; i < fields.length && i < values.length; i++) fields[i].setText(values[i]);
	}

	public boolean isEditBoxChecked() {
		return editBox.isSelected();
	}

	public String GetEditBoxActionCmd() {
		return editBox.getActionCommand();
	}

	/** @return the 8 values, space-separated, e.g. "16 96 48 640 10 2 33 480" */
	public String GetTimingStr() {
		String[] v = new String[fields.length];
		for (int i = 0; i < v.length; i++) v[i] = fields[i].getText().trim();
		return String.join(" ", v);
	}

	/**
	 * Enables or disables the panel. Disabling also unticks the edit box (without telling the
	 * listener), so a disable/enable pair leaves edit mode.
	 */
	public void SetPanelEnabled(boolean f) {
		if (!f) editBox.setSelected(false);
		editBox.setEnabled(f);
		updateEditable();
	}
}

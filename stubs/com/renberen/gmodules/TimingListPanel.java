/* Stand-in for the maker's com.renberen.gmodules.TimingListPanel, which can't be had:
   written from its subclass SwitcherTimingListPanel and from OutputTimingFrame. */
package com.renberen.gmodules;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuListener;

/**
 * A list of timing entries (TListBox, labels "N. name") with Load, Save and Delete commands on the
 * selected entry: buttons below the list, or (fUseBtn false) a popup menu on the list. Commands
 * and selection changes go to the TimingListCommandListener while fEventsEnabled is true.
 * Subclasses fill TListBox and TimingValues (13 values of entry N in row N-1) in SetList; the rows
 * are cleared whenever the list is emptied, so entries not refilled have no values.
 */
public class TimingListPanel extends JPanel implements ActionListener {
	static final long serialVersionUID = 1L;

	/** False while the list is rebuilt from code: list events are then not reported. */
	protected boolean fEventsEnabled = false;
	protected JComboBox<String> TListBox = new JComboBox<>();
	protected String[][] TimingValues = new String[256][13];
	/** Index of the user's last selection, restored when the list is rebuilt. */
	protected int SelIndex = 0;

	private final String listName;
	private final TimingListCommandListener target;
	private final JPopupMenu menu = new JPopupMenu();
	/** Load, Save, Delete. */
	private final AbstractButton[] commands = new AbstractButton[3];
	private boolean fPanelEnabled = true, fLoadEnabled = true;

	public TimingListPanel(String panelName, TimingListCommandListener target, boolean fUseBtn) {
		super(new BorderLayout(5, 5));
		listName = panelName;
		this.target = target;
		add(TListBox, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(1, 3, 5, 0));
		String[] names = { "Load", "Save...", "Delete" };
		for (int i = 0; i < commands.length; i++) {
			commands[i] = fUseBtn ? new JButton(names[i]) : new JMenuItem(names[i]);
			commands[i].addActionListener(this);
			if (fUseBtn) buttons.add(commands[i]);
			else menu.add(commands[i]);
		}
		if (fUseBtn) add(buttons, BorderLayout.SOUTH);
		else TListBox.setComponentPopupMenu(menu);
		TListBox.addActionListener(this);
		TListBox.getModel().addListDataListener(new ListDataListener() {
			public void intervalRemoved(ListDataEvent e) {
				if (TListBox.getItemCount() == 0) for (String[] row : TimingValues) Arrays.fill(row, null);
			}

			public void intervalAdded(ListDataEvent e) {
			}

			public void contentsChanged(ListDataEvent e) {
			}
		});
	}

	/** Shows the lines as the list entries (subclasses parse them and fill TimingValues). */
	public void SetList(String[] lines) {
		fEventsEnabled = false;
		TListBox.removeAllItems();
		for (String s : lines) TListBox.addItem(s);
		if (SelIndex < TListBox.getItemCount()) TListBox.setSelectedIndex(SelIndex);
		fEventsEnabled = true;
	}

	/** Listens to the popups of the list: its drop-down and the command menu. */
	public void SetMenuListener(PopupMenuListener l) {
		TListBox.addPopupMenuListener(l);
		menu.addPopupMenuListener(l);
	}

	/** Enables or disables the list and its commands (Load also needs SetLoadButtonEnabled). */
	public void SetPanelEnabled(boolean f) {
		fPanelEnabled = f;
		TListBox.setEnabled(f);
		for (AbstractButton b : commands) b.setEnabled(f);
		SetLoadButtonEnabled(fLoadEnabled);
	}

	public void SetLoadButtonEnabled(boolean f) {
		fLoadEnabled = f;
		commands[0].setEnabled(f && fPanelEnabled);
	}

	/** @return the selected entry's number (the label's leading number, else index + 1) */
	private int selectedEntry() {
		int n = RgbUtils.getSelectedInt(TListBox);
		return n > 0 ? n : TListBox.getSelectedIndex() + 1;
	}

	/** Reports a list selection, or runs Load, Save (asking a name) or Delete on the selected entry. */
	public void actionPerformed(ActionEvent e) {
		if (!fEventsEnabled || target == null || TListBox.getSelectedIndex() < 0) return;
		int entry = selectedEntry();
		Object src = e.getSource();
		if (src == TListBox) {
			SelIndex = TListBox.getSelectedIndex();
			reportSelection();
		} else if (src == commands[0]) {
			target.LoadEntry(listName, entry);
		} else if (src == commands[1]) {
			TextLimitField name = new TextLimitField(23);
			JPanel p = new JPanel(new BorderLayout());
			p.add(new JLabel("Optional name can be entered here:          "), BorderLayout.NORTH);
			p.add(name, BorderLayout.SOUTH);
			if (JOptionPane.showConfirmDialog(this, p, " Save timing into the entry " + entry,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
				target.SaveEntry(listName, entry, name.getText().trim());
		} else if (src == commands[2]) {
			target.DeleteEntry(listName, entry);
			// the owner has usually re-read the list by now: report the entry as it is after the delete
			if (TListBox.getSelectedIndex() >= 0) reportSelection();
		}
	}

	private void reportSelection() {
		int entry = selectedEntry();
		String[] v = entry <= TimingValues.length ? TimingValues[entry - 1] : null;
		target.SelectedEntryChanged(listName, entry, v != null && v[0] != null, v);
	}
}

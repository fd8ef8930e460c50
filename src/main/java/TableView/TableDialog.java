/*
 * Lists the records a TableRow supplies in a JTable and acts on them through that same object:
 * getTableData feeds reload, createEditDialog opens the editor, deleteByIds removes the checked
 * rows and setValues takes the chosen one. Each row keeps its record object in the last cell,
 * which selectedRecord and Delete read back. Every change ends in reload, which also applies
 * filter, so data and the table model stay in step.
 */
package TableView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import main.Global;

/**
 * Modal list of the records of one TableRow, with Add, Edit, Delete (the checked rows) and Close.
 * Mode 1 adds Choose, which copies the selected record into the row that was passed and sets
 * confirmed.
 */
public class TableDialog extends JDialog implements ActionListener {

	/**
	 * Set only by Choose, so a caller can tell a picked record from a plain close.
	 */
	public boolean confirmed = false;
	protected TableRow row;
	protected Object[][] data;
	/** Only rows whose shown text holds it are listed. */
	protected String filter = "";
	protected JTable table = new JTable();
	protected JButton addButton = new JButton(Global.messages.getString("pick.add"));
	protected JButton editButton = new JButton(Global.messages.getString("pick.edit"));
	protected JButton deleteButton = new JButton(Global.messages.getString("pick.delete"));
	protected JButton chooseButton = new JButton(Global.messages.getString("pick.choose"));
	protected JButton closeButton = new JButton(Global.messages.getString("pick.close"));

	public TableDialog(JFrame owner, String title, TableRow row, int mode) {
		super(owner, title, true);
		this.row = row;
		JPanel buttons = new JPanel();
		// Choose is placed on the panel only in mode 1; its listener is added in every mode, but a
		// button that is not on the panel is never clicked.
		if (mode == 1)
			buttons.add(chooseButton);
		buttons.add(addButton);
		buttons.add(editButton);
		buttons.add(deleteButton);
		buttons.add(closeButton);
		JButton[] all = {chooseButton, addButton, editButton, deleteButton, closeButton};
		for (int i = 0; i < all.length; i++)
			all[i].addActionListener(this);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		reload();
	}

	/**
	 * Reads the records again; the check box column is the only editable one.
	 */
	public void reload() {
		Object[][] all = row.getTableData();
		List shown = new ArrayList();
		for (int i = 0; i < all.length; i++) {
			String text = "";
			// Joins only the shown cells, skipping the check box at 0 and the record at the end: a
			// row {false, "Anna", "Smith", "Oslo", record} gives "Anna Smith Oslo ", which the
			// filter "smi" matches case-insensitively. An empty filter matches every row.
			for (int c = 1; c < all[i].length - 1; c++)
				text += all[i][c] + " ";
			if (text.toLowerCase().indexOf(filter.toLowerCase()) >= 0)
				shown.add(all[i]);
		}
		data = (Object[][]) shown.toArray(new Object[shown.size()][]);
		table.setModel(new DefaultTableModel(data, row.getColumnNames()) {
			public Class getColumnClass(int c) {
				return c == 0 ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int r, int c) {
				return c == 0;
			}
		});
		// Each reload sets a new model, which rebuilds the columns, so the check box width has to
		// be set again here.
		table.getColumnModel().getColumn(0).setMaxWidth(30);
	}

	/** The record of the selected row, or null. */
	protected Object selectedRecord() {
		int r = table.getSelectedRow();
		if (r < 0)
			return null;
		// Returns the last cell, which by the TableRow contract is the record itself.
		return data[r][data[r].length - 1];
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == addButton || (src == editButton && selectedRecord() != null)) {
			JDialog dialog = row.createEditDialog(this, src == addButton ? null : selectedRecord());
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			reload();
		} else if (src == deleteButton) {
			// A check box still being edited has not reached the model yet; stopping the editor
			// commits it before the rows are read.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			List ids = new ArrayList();
			for (int r = 0; r < data.length; r++) {
				if (Boolean.TRUE.equals(table.getModel().getValueAt(r, 0)))
					ids.add(new Integer(((TableRow) data[r][data[r].length - 1]).getId()));
			}
			try {
				// With nothing checked there is no database call; a failure is shown and the list
				// is still reloaded, so whatever was deleted before it disappears from the table.
				if (!ids.isEmpty())
					row.deleteByIds(ids);
			} catch (SQLException ex) {
				Global.showError(ex, this);
			}
			reload();
		} else if (src == chooseButton && selectedRecord() != null) {
			row.setValues(selectedRecord());
			confirmed = true;
			dispose();
		} else if (src == closeButton) {
			dispose();
		}
	}
}

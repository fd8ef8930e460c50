package gui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The date column left of the canvas, a row a day; DateCellRenderer shows it.
 */
public class DateTable extends JTable {

	public DateTable(TableModel model) {
		super(model);
	}
}

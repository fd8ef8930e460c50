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

	/** The statistics column, when shown, is wide enough for its rooms, persons and percentages. */
	public void createDefaultColumnsFromModel() {
		// Called again whenever the model's columns change, so the width is set again each time.
		super.createDefaultColumnsFromModel();
		if (getColumnCount() > 2)
			getColumnModel().getColumn(2).setPreferredWidth(130);
	}
}

package gui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The reservation canvas: a column a room of Global.canvasRooms, a row a day from
 * Global.baseCalendar. CellRenderer paints the reservations.
 */
public class RoomTable extends JTable {

	/**
	 * A plain JTable over the given model.
	 */
	public RoomTable(TableModel model) {
		super(model);
	}
}

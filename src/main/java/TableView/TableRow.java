package TableView;

import java.sql.SQLException;
import java.util.List;

import javax.swing.JDialog;

/**
 * One kind of record listed by TableDialog. Each row of getTableData is the check box, the
 * shown columns and, last, the record object itself.
 */
public interface TableRow {
	/**
	 * Each row ends with the record object, which TableDialog reads back from there.
	 */
	public Object[][] getTableData();

	public String[] getColumnNames();

	/**
	 * Each id is an Integer taken from getId.
	 */
	public void deleteByIds(List ids) throws SQLException;

	public int getId();

	public JDialog createEditDialog(JDialog parent, Object record);

	public void setValues(Object record);
}

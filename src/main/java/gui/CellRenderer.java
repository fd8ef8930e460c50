/*
 * Decides for each cell which half each reservation covers and which half is outlined, reading the
 * rooms, reservations and selection from Global, and then paints them. A single instance serves
 * every cell, so each call resets its fields before the scan.
 */
package gui;

import dao.ReservationDAO;
import dao.RoomDAO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import main.ConfigFile;
import main.Global;

/**
 * Paints one day of one room. A reservation fills the lower-left triangle of its arrival day, the
 * whole days between and the upper-right triangle of its departure day, split by the diagonal
 * from the top-left corner that MainPanel.findReservationAt uses.
 */
public class CellRenderer extends JComponent implements TableCellRenderer {

	private static final Color DRAG_COLOR = new Color(190, 210, 255);
	private Color lower;
	private Color upper;
	private boolean lowerSelected;
	private boolean upperSelected;
	private boolean dragged;
	private String count;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		lower = null;
		upper = null;
		lowerSelected = false;
		upperSelected = false;
		count = null;
		// The column index picks the room, so canvasRooms must match the table's columns.
		RoomDAO room = (RoomDAO) Global.canvasRooms.get(column);
		for (Iterator iter = Global.reservationList.iterator(); iter.hasNext();) {
			ReservationDAO res = (ReservationDAO) iter.next();
			if (!res.roomId.equals(room.id))
				continue;
			int from = Global.daysSinceBase(res.dateFrom);
			int to = Global.daysSinceBase(res.dateTo);
			// roomStateId indexes statusColors directly, so it must be a number within that array.
			Color color = Global.statusColors[Integer.parseInt(res.roomStateId)];
			boolean selected = res == Global.selectedReservation;
			// For a stay from row 3 to row 5, row 3 gets only the lower half, row 4 both halves
			// and row 5 only the upper half, leaving row 5's lower half for the next arrival. A
			// later reservation in the list overwrites an earlier one's half.
			if (from <= row && row < to) {
				lower = color;
				lowerSelected = selected;
				if (from == row && ConfigFile.showOccupiedInCanvas == 1)
					count = res.personCount;
			}
			if (from < row && row <= to) {
				upper = color;
				upperSelected = selected;
			}
		}
		// Marks the dragged range in the selected column, whichever direction it was dragged.
		dragged = Global.dragging && column == Global.selectedColumn
				&& row >= Math.min(Global.startRow, Global.endRow) && row <= Math.max(Global.startRow, Global.endRow);
		return this;
	}

	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		// Both triangles share the diagonal from the top-left corner to the bottom-right corner.
		Polygon lowerLeft = new Polygon(new int[] {0, 0, w}, new int[] {0, h, h}, 3);
		Polygon upperRight = new Polygon(new int[] {0, w, w}, new int[] {0, 0, h}, 3);
		g.setColor(dragged ? DRAG_COLOR : Color.WHITE);
		g.fillRect(0, 0, w, h);
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(3));
		if (lower != null) {
			g.setColor(lower);
			g.fillPolygon(lowerLeft);
			g.setColor(Color.BLACK);
			if (lowerSelected)
				g.drawPolygon(lowerLeft);
		}
		if (upper != null) {
			g.setColor(upper);
			g.fillPolygon(upperRight);
			g.setColor(Color.BLACK);
			if (upperSelected)
				g.drawPolygon(upperRight);
		}
		if (count != null) {
			g.setColor(Color.BLACK);
			g.setFont(Global.plainFont);
			g.drawString(count, 3, h - 4);
		}
	}
}

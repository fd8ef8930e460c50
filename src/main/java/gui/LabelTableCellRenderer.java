/*
 * Table cell renderer that lets another renderer do all the setup and then, for RoomDAO values,
 * replaces the label text with the room's name.
 */
package gui;

import dao.RoomDAO;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * tento renderer dostava ako konstruktor TableCellRenderer, ktoceho metodu
 * getTableCellRendererComponent zavola a nasledne ju modifikuje.
 */
public final class LabelTableCellRenderer extends JLabel implements TableCellRenderer {

    private TableCellRenderer delegate;

    public LabelTableCellRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    public final Component getTableCellRendererComponent(
            final JTable table,
            final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int col) {
        Component component = delegate.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, col);
        // The delegate's component is returned, never this JLabel itself. The cast to JLabel
        // requires the delegate to return a JLabel for room cells.
        if (value instanceof RoomDAO) {
            RoomDAO room = (RoomDAO) value;
            JLabel label = (JLabel) component;
            label.setText(room.name);
        }
        return component;
    }
}

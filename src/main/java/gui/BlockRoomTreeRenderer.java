/*
 * Draws tree nodes whose user object is a RoomDAO with one of two icons and a matching tooltip,
 * picked by the room's isBlocked() flag. Every other node keeps the look that
 * DefaultTreeCellRenderer gives it.
 */
package gui;

import dao.RoomDAO;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class BlockRoomTreeRenderer extends DefaultTreeCellRenderer {

    private Icon blockIcon = new ImageIcon("images/block.gif");
    private Icon roomIcon = new ImageIcon("images/room.gif");

    @Override
    public final Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
            final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus) {
        // The superclass call must come first: it sets the text, colours and default leaf or
        // folder icon. The icon chosen below then replaces that default.
        super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        if (node.getUserObject() instanceof RoomDAO) {
            RoomDAO room = (RoomDAO) node.getUserObject();
            if (room.isBlocked()) {
                setIcon(blockIcon);
                setToolTipText("This is block.");
            } else {
                setIcon(roomIcon);
                setToolTipText("This is room.");
            }
        }
        return this;
    }
}

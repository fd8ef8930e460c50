/*
 * Manages the tree of rooms, blocks and room groups built from Global.rootNode. The tree and the
 * selected record are static, so the selection listener, the button handlers and refreshTree all
 * share one selectedRoom, reset each time the tree selection changes. Adding a room, block or
 * group needs a selected block, whose id is passed to the child dialog as context; editing opens
 * the block or room dialog depending on the selection. After a change refreshTree rebuilds
 * Global.rootNode through MainPanel.buildRoomTree and shows it in a new model.
 */
package gui;

import dao.RoomDAO;

import gui.init.MainPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import main.Global;

public class RoomAdministration extends JDialog implements KeyListener {
	private JScrollPane treeScrollPane;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JButton deleteButton;
	private JButton editButton;
	private JButton addBlockButton;
	private JButton addRoomButton;
	/**
	 * Static, so every instance shares one tree, and refreshTree and the static selection listener
	 * work on the one built last.
	 */
	private static JTree roomTree;
	/**
	 * Record behind the selected node, or null when nothing is selected or the node holds no
	 * RoomDAO; every button handler checks it first.
	 */
	static RoomDAO selectedRoom = null;
	private JButton addRoomGroupButton;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		RoomAdministration inst = new RoomAdministration(frame);
		inst.setVisible(true);
	}

	/**
	 * Components are built first, then the dialog is made modal, so setVisible blocks until it is
	 * closed.
	 */
	public RoomAdministration(JFrame frame) {
		super(frame);
		initComponents();
		this.setModal(true);
	}

	private void initComponents() {
		try {
			// The vertical box stacks the tree's scroll pane above the button panel, which itself
			// uses absolute bounds.
			BoxLayout thisLayout = new BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS);
			getContentPane().setLayout(thisLayout);
			treeScrollPane = new JScrollPane();
			getContentPane().add(treeScrollPane);
			treeScrollPane.setPreferredSize(new Dimension(392, 205));
			treeScrollPane.setMinimumSize(new Dimension(22, 10000));
			roomTree = new JTree(Global.rootNode);
			roomTree.setCellRenderer(new BlockRoomTreeRenderer());
			roomTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent evt) {
					onTreeSelectionChanged(evt);
				}
			});
			treeScrollPane.setViewportView(roomTree);
			// The listener is already registered, so selecting row 0 sets selectedRoom to that
			// row's record when it is a RoomDAO.
			roomTree.setSelectionRow(0);
			roomTree.setMaximumSize(new Dimension(73, 1000));
			buttonPanel = new JPanel();
			getContentPane().add(buttonPanel);
			buttonPanel.setLayout(null);
			{
				addRoomButton = new JButton();
				buttonPanel.add(addRoomButton);
				addRoomButton.setText(Global.messages.getString("roomAdministration.addRoom"));
				addRoomButton.setBounds(14, 14, 91, 21);
				addRoomButton.setFocusCycleRoot(true);
				addRoomButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onAddRoom(evt);
					}
				});
			}
			{
				addBlockButton = new JButton();
				buttonPanel.add(addBlockButton);
				addBlockButton.setText(Global.messages.getString("roomAdministration.addBlok"));
				addBlockButton.setBounds(14, 42, 91, 21);
				addBlockButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onAddBlock(evt);
					}
				});
			}
			{
				editButton = new JButton();
				buttonPanel.add(editButton);
				editButton.setText(Global.messages.getString("roomAdministration.edit"));
				editButton.setBounds(245, 14, 63, 21);
				editButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onEdit(evt);
					}
				});
			}
			{
				deleteButton = new JButton();
				buttonPanel.add(deleteButton);
				deleteButton.setText(Global.messages.getString("roomAdministration.delete"));
				deleteButton.setBounds(315, 14, 70, 21);
				deleteButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onDelete(evt);
					}
				});
			}
			{
				okButton = new JButton();
				buttonPanel.add(okButton);
				okButton.setText(Global.messages.getString("btn.ok"));
				okButton.setBounds(245, 42, 63, 21);
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onOk(evt);
					}
				});
			}
			{
				cancelButton = new JButton();
				buttonPanel.add(cancelButton);
				cancelButton.setText(Global.messages.getString("btn.cancel"));
				cancelButton.setBounds(315, 42, 70, 21);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onCancel(evt);
					}
				});
			}
			{
				addRoomGroupButton = new JButton();
				buttonPanel.add(addRoomGroupButton);
				addRoomGroupButton.setText(Global.messages.getString("roomAdministration.addRoomGroup"));
				addRoomGroupButton.setBounds(112, 14, 126, 21);
				addRoomGroupButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						onAddRoomGroup(evt);
					}
				});
			}
			this.setSize(400, 369);
			this.setTitle(Global.messages.getString("roomAdministration.frame"));
			this.setLocationRelativeTo(this);
			// Only the tree gets this listener, so Escape closes the dialog only while the tree
			// has focus.
			roomTree.addKeyListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static void onTreeSelectionChanged(TreeSelectionEvent evt) {
		System.out.println("jTree1.valueChanged, event=" + evt);
		// Cleared first, so a deselect or a node whose user object is not a RoomDAO leaves it null
		// and the add, edit and delete handlers do nothing.
		selectedRoom = null;
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode) roomTree.getLastSelectedPathComponent();

		if (node == null)
			return;

		Object nodeInfo = node.getUserObject();
		if (nodeInfo instanceof RoomDAO) {
			RoomDAO room = (RoomDAO) nodeInfo;
			selectedRoom = room;
			System.out.println("Kliknutie na izbu " + room.name);
			// the parent node is only looked at for rooms that are not blocks
			if (!room.isBlocked()) {
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				Object parentInfo = parent.getUserObject();
				if (!(parentInfo instanceof RoomDAO)) {
					return;
				}
			}
		}
	}
	/**
	 * Acts only when the selection is a block; its id becomes the new room's context, and the tree
	 * is rebuilt once the dialog's setVisible returns.
	 */
	private void onAddRoom(ActionEvent evt) {
		System.out.println("btnAddRoom.actionPerformed, event=" + evt);
		if (selectedRoom != null && selectedRoom.isBlocked()) {
			RoomUI roomDialog = new RoomUI(this, null, selectedRoom.id);
			roomDialog.setLocationRelativeTo(this);
			roomDialog.setVisible(true);
			refreshTree();
		}
	}

	/**
	 * Same rule as onAddRoom, but opens the block dialog with the selected block's id as context.
	 */
	private void onAddBlock(ActionEvent evt) {
		System.out.println("btnAddBlock.actionPerformed, event=" + evt);
		if (selectedRoom != null && selectedRoom.isBlocked()) {
			RoomBlockUI blockDialog = new RoomBlockUI(this, null, selectedRoom.id);
			blockDialog.setLocationRelativeTo(this);
			blockDialog.setVisible(true);
			refreshTree();
		}
	}

	/**
	 * Passes the selected record and its own id; a block opens RoomBlockUI, any other room RoomUI.
	 * The tree is rebuilt even when the edit dialog is cancelled.
	 */
	private void onEdit(ActionEvent evt) {
		System.out.println("btnEdit.actionPerformed, event=" + evt);
		if (selectedRoom != null) {
			if (selectedRoom.isBlocked()) {
				// uprav blok
				RoomBlockUI blockDialog = new RoomBlockUI(this, selectedRoom, selectedRoom.id);
				blockDialog.setLocationRelativeTo(this);
				blockDialog.setVisible(true);
			} else {
				// uprav izbu
				RoomUI roomDialog = new RoomUI(this, selectedRoom, selectedRoom.id);
				roomDialog.setLocationRelativeTo(this);
				roomDialog.setVisible(true);
			}
			refreshTree();
		}
	}
	/**
	 * Deletes only a record with no children; when countChildren is above zero nothing happens and
	 * no message is shown. A database error goes to Global.showError and selectedRoom is kept.
	 */
	private void onDelete(ActionEvent evt) {
		System.out.println("btnRemove.actionPerformed, event=" + evt);
		if (selectedRoom != null) {
			try {
				if (selectedRoom.countChildren() == 0) {
					selectedRoom.deleteById();
					selectedRoom = null;
					refreshTree();
				}
			} catch (SQLException ex) {
				Global.showError(ex, this);
			}
		}

	}

	/**
	 * Restores the selection by row index, not by node: if row 3 was selected and a node is added
	 * above it, row 3 now holds a different node. setModel clears the selection and
	 * setSelectionRows selects again, each firing the listener, so selectedRoom follows the
	 * restored row.
	 */
	private static void refreshTree() {
		int[] selected = roomTree.getSelectionRows();
		MainPanel.buildRoomTree();
		DefaultTreeModel aDefaultTreeModel = new DefaultTreeModel(Global.rootNode);
		roomTree.setModel(aDefaultTreeModel);
		roomTree.setSelectionRows(selected);
	}

	/**
	 * OK and Cancel both only dispose the dialog; this class keeps no pending changes to apply or
	 * discard.
	 */
	private void onOk(ActionEvent evt) {
		System.out.println("btnOk.actionPerformed, event=" + evt);
		this.dispose();
	}

	private void onCancel(ActionEvent evt) {
		System.out.println("btnCancel.actionPerformed, event=" + evt);
		this.dispose();
	}

	/**
	 * Opens RoomGroupUI to add a numbered range of rooms under the selected block.
	 */
	private void onAddRoomGroup(ActionEvent evt) {
		System.out.println("btnAddRoomGroup.actionPerformed, event=" + evt);
		if (selectedRoom != null && selectedRoom.isBlocked()) {
			RoomGroupUI roomGroupUI = new RoomGroupUI(this, null, selectedRoom.id);
			roomGroupUI.setLocationRelativeTo(this);
			roomGroupUI.setVisible(true);
			refreshTree();
		}
	}

	/**
	 * Other keys are only printed.
	 */
	public void keyPressed(KeyEvent evt) {
		int keyCode = evt.getKeyCode();
		System.out.println("keyPressed = " + keyCode);
		if (keyCode == KeyEvent.VK_ESCAPE) {
			this.dispose();
		}

	}

	public void keyReleased(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {}
}

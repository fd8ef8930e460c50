/*
 * Form for adding or renaming a block of rooms, built on the EditDialog hooks. The record, if any,
 * is held in selectedBlock; a new block is inserted through RoomDAO.insert with the context id,
 * while an existing one is changed in place and written through its update method. Room types are
 * loaded with the form, but only the name field is shown.
 */
package gui;

import TableView.EditDialog;

import dao.RoomDAO;
import dao.RoomTypeDAO;

import java.awt.Dimension;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import main.Global;

public class RoomBlockUI extends EditDialog {
	private JLabel nameLabel;
	private JButton okButton;
	private JButton cancelButton;
	private LimitedTextField nameField;
	/**
	 * Block being edited, set through setRecord; null when a new block is being added.
	 */
	RoomDAO selectedBlock;
	/**
	 * Id given by the caller and passed to RoomDAO.insert for a new block.
	 */
	String context;
	private List roomTypes;



	public static void main(String[] args) {
		JFrame frame = new JFrame();
		RoomBlockUI inst = new RoomBlockUI(frame);
		inst.setVisible(true);
	}

	/**
	 * Only stores the context. The form itself is built through the EditDialog hooks, starting
	 * with rebuildForm, which calls initComponents.
	 */
	public RoomBlockUI(JDialog f, Object selectedObject, String context) {
		super(f, selectedObject);
		this.context = context;
	}

	/**
	 * Builds the form directly, as main does to preview it.
	 */
	public RoomBlockUI(JFrame frame) {
		super(frame);
		initComponents();
	}

	/////////////   EditDialog   //////////////

	@Override
	protected final void setRecord(Object selectedObject) {
		this.selectedBlock = (RoomDAO) selectedObject;
	}
	
	@Override
	protected final Object getRecord() {
		return selectedBlock;
	}
	
	@Override
	protected final String getAddTitle() {
		return "Pridaj blok";
	}
	
	@Override
	protected final String getEditTitle() {
		return "Edituj blok";
	}

	private void initComponents() {
		try {
			{
				//frame setup
				getContentPane().setLayout(null);
				this.setTitle(Global.messages.getString("roomBlockUI.title"));
				{
					cancelButton = new JButton();
					getContentPane().add(cancelButton);
					cancelButton.setText(Global.messages.getString("btn.cancel"));
					cancelButton.setBounds(112, 63, 70, 21);
					cancelButton.addActionListener(this);
				}
				{
					okButton = new JButton();
					getContentPane().add(okButton);
					okButton.setText(Global.messages.getString("btn.ok"));
					okButton.setBounds(35, 63, 63, 21);
					okButton.addActionListener(this);
					// Both buttons report to this dialog as listener, which tells them apart by
					// the ok and cancel commands.
					okButton.setActionCommand("ok");
					cancelButton.setActionCommand("cancel");
				}
				{
					nameField = new LimitedTextField(100);
					getContentPane().add(nameField);
					nameField.setBounds(70, 7, 119, 21);
				}
				{
					nameLabel = new JLabel();
					getContentPane().add(nameLabel);
					nameLabel.setText(Global.messages.getString("room.name"));
					nameLabel.setPreferredSize(new Dimension(63, 21));
					nameLabel.setBounds(7, 7, 63, 21);
				}
			}
			this.setSize(211, 125);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void rebuildForm() {
		initComponents();
		// Reset before loading, so a failed load leaves an empty list.
		roomTypes = new ArrayList();
		try {
			roomTypes = RoomTypeDAO.loadAll();
		} catch (SQLException ex) {
			Global.showError(ex, this);
		}
	}

	@Override
	protected final void fillForm() {
		System.out.println("RoomBlockUI::setDataForm");
		System.out.println(selectedBlock);
		RoomTypeDAO rt;
		if (selectedBlock != null) {
			nameField.setText(selectedBlock.name);
			Iterator i = roomTypes.iterator();
			while (i.hasNext()) {
				rt = (RoomTypeDAO) i.next();
				if (rt.id == selectedBlock.typeId) {
					break;
				}
			}
		}
	}

	@Override
	protected final boolean validateInput() {
		// A name that is empty or only whitespace is refused with a warning.
		if (nameField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					Global.messages.getString("roomBlockUI.msgError01"),
					Global.messages.getString("roomBlockUI.msgMainError01"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	protected final void save() {
		// Inserts under the context id using the name as typed, untrimmed; a database error goes
		// to fail.
		try {
			RoomDAO.insert(nameField.getText(), "0", "1", context);

		} catch (SQLException ex) {
			fail(ex);
		}
	}
	
	@Override
	protected final void applyChanges() {
		System.out.println("performUpdate()");
 		// Assumes selectedBlock is set. typeId is overwritten with "0" before update, so any
 		// earlier type of the block is replaced.
 		selectedBlock.name = nameField.getText();
		selectedBlock.typeId = "0";
		try {
			selectedBlock.update();
		} catch (SQLException ex) {
			fail(ex);
			}
	}

}

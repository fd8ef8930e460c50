/*
 * Creates a numbered range of rooms of one type under a block, built on the EditDialog hooks.
 * rebuildForm lays out the form and loads the room types; fillForm fills the type combo in that
 * list's order and, for an existing record, preselects its type. validateInput checks the two
 * counters and the type, and save parses the counters again and hands the range to
 * RoomDAO.insertRange with the context id.
 */
package gui;

import TableView.EditDialog;

import dao.RoomDAO;
import dao.RoomTypeDAO;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import main.Global;

public class RoomGroupUI extends EditDialog {
	private JLabel namePrefixLabel;
	private JButton okButton;
	private JLabel countingToLabel;
	private JFormattedTextField countingToField;
	private JFormattedTextField countingFromField;
	private JLabel countingFromLabel;
	private JButton cancelButton;
	private JLabel typeLabel;
	private JComboBox typeComboBox;
	private LimitedTextField namePrefixField;

	/**
	 * Record passed in through setRecord, null when adding; fillForm copies its name and type into
	 * the form.
	 */
	RoomDAO selectedGroup;
	/**
	 * Parent id given by the caller and passed on to insertRange; main passes null.
	 */
	String context;
	/**
	 * Room types from RoomTypeDAO.loadAll, or an empty list when loading failed; combo box indices
	 * point into this list.
	 */
	private List roomTypes;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		RoomGroupUI inst = new RoomGroupUI(new JDialog(frame), null, null);
		inst.setVisible(true);
	}

	public RoomGroupUI(JDialog f, Object selectedObject, String context) {
		super(f, selectedObject);
		this.context = context;
	}

	/////////////   EditDialog   //////////////

	@Override
	protected final void setRecord(Object selectedObject) {
		this.selectedGroup = (RoomDAO) selectedObject;
	}

	@Override
	protected final Object getRecord() {
		return selectedGroup;
	}

	@Override
	protected final String getAddTitle() {
		return Global.messages.getString("room.add");
	}

	@Override
	protected final String getEditTitle() {
		return Global.messages.getString("room.edit");
	}

	/**
	 * Lays out the fields with absolute bounds on a null layout and sets the dialog title.
	 */
	private void initComponents() {
		try {
			{
				//frame setup
				getContentPane().setLayout(null);
				{
					cancelButton = new JButton();
					getContentPane().add(cancelButton);
					cancelButton.setText(Global.messages.getString("btn.cancel"));
					cancelButton.setBounds(84, 119, 70, 21);
					cancelButton.addActionListener(this);
				}
				{
					okButton = new JButton();
					getContentPane().add(okButton);
					okButton.setText(Global.messages.getString("btn.ok"));
					okButton.setBounds(7, 119, 63, 21);
					okButton.addActionListener(this);
					okButton.setActionCommand("ok");
					cancelButton.setActionCommand("cancel");
				}
				this.setTitle(Global.messages.getString("roomGroupUI.title"));
				{
					typeComboBox = new JComboBox();
					getContentPane().add(typeComboBox);
					typeComboBox.setBounds(84, 91, 91, 21);
				}
				{
					typeLabel = new JLabel();
					getContentPane().add(typeLabel);
					typeLabel.setText(Global.messages.getString("roomGroupUI.type"));
					typeLabel.setBounds(7, 91, 63, 21);
				}
				{
					namePrefixField = new LimitedTextField(100);
					getContentPane().add(namePrefixField);
					namePrefixField.setBounds(84, 7, 91, 21);
				}
				{
					namePrefixLabel = new JLabel();
					getContentPane().add(namePrefixLabel);
					namePrefixLabel.setBounds(7, 7, 63, 21);
					namePrefixLabel.setText(Global.messages.getString("roomGroupUI.namePrefix"));
				}
				{
					countingFromLabel = new JLabel();
					getContentPane().add(countingFromLabel);
					countingFromLabel.setText(Global.messages.getString("roomGroupUI.countingFrom"));
					countingFromLabel.setBounds(7, 35, 63, 28);
				}
				{
					// DecimalFormat with pattern 0 shows whole numbers without grouping.
					countingFromField = new JFormattedTextField(new DecimalFormat("0"));
					getContentPane().add(countingFromField);
					countingFromField.setBounds(84, 35, 63, 21);
				}
				{
					countingToLabel = new JLabel();
					getContentPane().add(countingToLabel);
					countingToLabel.setText(Global.messages.getString("roomGroupUI.countingTo"));
					countingToLabel.setBounds(7, 63, 63, 28);
				}
				{
					countingToField = new JFormattedTextField(new DecimalFormat("0"));
					getContentPane().add(countingToField);
					countingToField.setBounds(84, 63, 63, 21);
				}
			}
			this.setSize(190, 188);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void rebuildForm() {
		initComponents();
		// Reset before loading, so a failed load leaves an empty list and an empty combo box.
		roomTypes = new ArrayList();
		try {
			roomTypes = RoomTypeDAO.loadAll();
		} catch (SQLException ex) {
			Global.showError(ex, this);
		}
	}

	@Override
	protected final void fillForm() {
		System.out.println("RoomUI::setDataForm");
		System.out.println(selectedGroup);
		Iterator i = roomTypes.iterator();
		RoomTypeDAO rt;
		int comboBoxIndex = 0;
		// Combo indices follow the order of roomTypes, which save relies on when it maps
		// the selected index back to a type.
		for (; i.hasNext(); comboBoxIndex++) {
			rt = (RoomTypeDAO) i.next();
			typeComboBox.addItem(rt.name);
		}
		// Preselects the record's type by comparing type ids with equals.
		if (selectedGroup != null) {
			namePrefixField.setText(selectedGroup.name);
			i = roomTypes.iterator();
			comboBoxIndex = 0;
			for (; i.hasNext(); comboBoxIndex++) {
				rt = (RoomTypeDAO) i.next();
				if (rt.id.equals(selectedGroup.typeId)) {
					break;
				}
			}
			typeComboBox.setSelectedIndex(comboBoxIndex);
		}
	}

	@Override
	protected final boolean validateInput() {
		// Checks in this order: both counters filled, both parse as int, from not above to,
		// neither negative, and a type chosen. Example: from 5 and to 3 fail the order check; from
		// -2 and to 4 pass it but fail the sign check; from 1 and to 10 with a type chosen pass.
		if (countingFromField.getText().trim().equals("") || countingToField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					Global.messages.getString("roomGroupUI.msgError01"),
					Global.messages.getString("roomGroupUI.msgMainError01"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		int from;
		int to;
		// Text with grouping or non-digit characters, or a number past int, is refused as missing.
		try {
			from = Integer.parseInt(countingFromField.getText());
			to = Integer.parseInt(countingToField.getText());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this,
					Global.messages.getString("roomGroupUI.msgError01"),
					Global.messages.getString("roomGroupUI.msgMainError01"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (from > to) {
			JOptionPane.showMessageDialog(this,
					Global.messages.getString("roomGroupUI.msgError02"),
					Global.messages.getString("roomGroupUI.msgMainError01"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (from < 0 || to < 0) {
			JOptionPane.showMessageDialog(this,
					Global.messages.getString("roomGroupUI.msgError03"),
					Global.messages.getString("roomGroupUI.msgMainError01"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// An empty combo box, as after a failed type load, reports -1 here.
		if (typeComboBox.getSelectedIndex() < 0) {
			JOptionPane.showMessageDialog(this,
					Global.messages.getString("roomGroupUI.msgError04"),
					Global.messages.getString("roomUI.msgMainError01"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	protected final void save() {
		RoomDAO dao = new RoomDAO();
		RoomTypeDAO rt;
		// validateInput has refused an index of -1.
		int indx = typeComboBox.getSelectedIndex();
		rt = (RoomTypeDAO) roomTypes.get(indx);
		try {
			// The counters are parsed a second time from the field text that validateInput has
			// already accepted.
			int from = Integer.parseInt(countingFromField.getText());
			int to = Integer.parseInt(countingToField.getText());
			// Inserts one room for each number of the range, each prefixed with namePrefix, all
			// of the chosen type and under the block given by context.
			dao.insertRange(namePrefixField.getText(), from, to, rt.id, "0", context);
		} catch (SQLException ex) {
			fail(ex);
		}
	}

	@Override
	protected final void applyChanges() {

	}


}

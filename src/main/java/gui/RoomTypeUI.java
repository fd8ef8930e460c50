/*
 * Edit dialog for a room type's name, description, price and capacity, built on EditDialog's
 * hooks. setRecord and getRecord hold the RoomTypeDAO being edited, null when adding. rebuildForm
 * lays out the fields, fillForm copies the record into them, and validateInput requires name,
 * price and capacity. Both save and applyChanges go through saveRoomType, which inserts when there
 * is no record and updates otherwise. fillForm and validateInput read the text fields, so they
 * depend on rebuildForm having run first.
 */
package gui;

import TableView.EditDialog;

import dao.RoomTypeDAO;

import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import main.Global;

public class RoomTypeUI extends EditDialog {

    private JTextField nameField;
    private JTextField descriptionField;
    private JTextField priceField;
    private JTextField capacityField;
    private RoomTypeDAO roomType;

    public RoomTypeUI(JDialog parent, Object record) {
        // No layout happens here; the text fields exist only once rebuildForm has run
        // initComponents.
        super(parent, record);
    }

    /**
     * Puts a label at x 14 and its field at x 105 on one row at height y. Rows 28 apart (14, 42,
     * 70, 98) keep the 21-pixel-high fields from overlapping.
     */
    private JTextField addField(String key, int y) {
        JLabel label = new JLabel(Global.messages.getString(key));
        getContentPane().add(label);
        label.setBounds(14, y, 84, 21);
        JTextField field = new JTextField();
        getContentPane().add(field);
        field.setBounds(105, y, 161, 21);
        return field;
    }

    private void initComponents() {
        getContentPane().setLayout(null);
        nameField = addField("roomTypeDAO.name", 14);
        descriptionField = addField("roomTypeDAO.description", 42);
        priceField = addField("roomTypeDAO.price", 70);
        capacityField = addField("roomTypeDAO.capacity", 98);
        JButton okButton = new JButton(Global.messages.getString("btn.ok"));
        getContentPane().add(okButton);
        // Both buttons report to this dialog as their ActionListener and differ only in their
        // action command strings.
        okButton.setActionCommand("ok");
        okButton.setBounds(105, 133, 70, 21);
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(Global.messages.getString("btn.cancel"));
        getContentPane().add(cancelButton);
        cancelButton.setActionCommand("cancel");
        cancelButton.setBounds(182, 133, 84, 21);
        cancelButton.addActionListener(this);
        setSize(295, 200);
    }

    @Override
    protected final boolean validateInput() {
        // Text is trimmed, so a field holding only spaces counts as empty. The description may
        // stay blank, and price and capacity are not checked for being numbers.
        if (nameField.getText().trim().equals("") || priceField.getText().trim().equals("")
                || capacityField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, Global.messages.getString("roomTypeUI.msgError01"),
                    Global.messages.getString("roomTypeUI.msgMainError01"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    protected final void rebuildForm() {
        initComponents();
    }

    @Override
    protected final String getAddTitle() {
        return Global.messages.getString("roomtype.addRoomType");
    }

    @Override
    protected final String getEditTitle() {
        return Global.messages.getString("roomtype.editRoomType");
    }

    private void saveRoomType() {
        // A null roomType means adding: a fresh RoomTypeDAO is filled and inserted. Otherwise the
        // edited record is changed in place and updated.
        RoomTypeDAO rt = roomType == null ? new RoomTypeDAO() : roomType;
        rt.name = nameField.getText();
        rt.description = descriptionField.getText();
        // Price and capacity are stored as the untrimmed text of their fields.
        rt.price = priceField.getText();
        rt.capacity = capacityField.getText();
        try {
            if (roomType == null) {
                rt.insert();
            } else {
                rt.update();
            }
        } catch (SQLException e) {
            // An SQLException from insert or update is handed to EditDialog's fail.
            fail(e);
        }
    }

    @Override
    protected final void save() {
        saveRoomType();
    }

    @Override
    protected final void applyChanges() {
        saveRoomType();
    }

    @Override
    protected final void fillForm() {
        // When adding there is no record, so the fields stay empty.
        if (roomType != null) {
            nameField.setText(roomType.name);
            descriptionField.setText(roomType.description);
            priceField.setText(roomType.price);
            capacityField.setText(roomType.capacity);
        }
    }

    @Override
    protected final void setRecord(Object record) {
        roomType = (RoomTypeDAO) record;
    }

    @Override
    protected final Object getRecord() {
        return roomType;
    }
}

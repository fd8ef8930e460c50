/*
 * Edits one receptionist in a dialog with absolutely placed fields, following the EditDialog
 * order: the super constructor stores the record, builds the form, fills it and sets the title,
 * and OK validates before saving. A null record adds a new receptionist; otherwise the same
 * ReceptionistDAO is changed and updated. A database error goes to fail, which keeps the dialog
 * open.
 */
package gui;

import TableView.EditDialog;

import dao.ReceptionistDAO;

import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import main.Global;

public class ReceptionistUI extends EditDialog {

    /**
     * These fields have no initializers: the super constructor assigns them through setRecord and
     * rebuildForm before this class's initializers would run, so an initializer would overwrite
     * them.
     */
    private JTextField nameField;
    private JTextField surnameField;
    private JTextField loginField;
    private JPasswordField passwordField;
    private JComboBox permissionCombo;
    private JTextField noticeField;
    private ReceptionistDAO receptionist;

    public ReceptionistUI(JDialog parent, Object record) {
        super(parent, record);
    }

    /**
     * Rows sit 28 pixels apart starting at y 14; labels are 84 wide at x 14, and fields are 161
     * wide at x 105.
     */
    private JComponent addRow(String key, JComponent field, int y) {
        JLabel label = new JLabel(Global.messages.getString(key));
        getContentPane().add(label);
        label.setBounds(14, y, 84, 21);
        getContentPane().add(field);
        field.setBounds(105, y, 161, 21);
        return field;
    }

    private void initComponents() {
        getContentPane().setLayout(null);
        nameField = (JTextField) addRow("receptionist.name", new JTextField(), 14);
        surnameField = (JTextField) addRow("receptionist.surname", new JTextField(), 42);
        loginField = (JTextField) addRow("login.login", new JTextField(), 70);
        passwordField = (JPasswordField) addRow("login.password", new JPasswordField(), 98);
        // index 0 is permission "0" (administrator), index 1 is "1" (receptionist)
        permissionCombo = (JComboBox) addRow("receptionist.permission", new JComboBox(new String[] {
                Global.messages.getString("receptionist.msgPermissionState01"),
                Global.messages.getString("receptionist.msgPermissionState02")}), 126);
        noticeField = (JTextField) addRow("receptionist.notice", new JTextField(), 154);
        JButton okButton = new JButton(Global.messages.getString("btn.ok"));
        getContentPane().add(okButton);
        // The buttons' action commands are what EditDialog.actionPerformed dispatches on.
        okButton.setActionCommand("ok");
        okButton.setBounds(105, 189, 70, 21);
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(Global.messages.getString("btn.cancel"));
        getContentPane().add(cancelButton);
        cancelButton.setActionCommand("cancel");
        cancelButton.setBounds(182, 189, 84, 21);
        cancelButton.addActionListener(this);
        setSize(295, 255);
    }

    /**
     * Surname and login are required, and the password for a new receptionist.
     */
    @Override
    protected final boolean validateInput() {
        // A surname or login made only of whitespace counts as missing.
        if (surnameField.getText().trim().equals("") || loginField.getText().trim().equals("")
                || (receptionist == null && passwordField.getPassword().length == 0)) {
            JOptionPane.showMessageDialog(this, Global.messages.getString("receptionistUI.msgError01"),
                    Global.messages.getString("receptionistUI.msgMainError01"),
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
        return Global.messages.getString("receptionistUI.add");
    }

    @Override
    protected final String getEditTitle() {
        return Global.messages.getString("receptionistUI.edit");
    }

    /**
     * An empty password keeps the stored one when editing.
     */
    private void saveReceptionist() {
        // Adding builds a new object; editing changes the one that was passed in.
        ReceptionistDAO r = receptionist == null ? new ReceptionistDAO() : receptionist;
        r.name = nameField.getText();
        r.surname = surnameField.getText();
        r.login = loginField.getText();
        r.pass = String.valueOf(passwordField.getPassword());
        // The password field is never filled when editing, so leaving it empty sends
        // updatePassword as false.
        r.updatePassword = r.pass.length() > 0;
        // The combo index becomes the permission, 0 or 1.
        r.permission = String.valueOf(permissionCombo.getSelectedIndex());
        r.notice = noticeField.getText();
        try {
            if (receptionist == null) {
                r.insert();
            } else {
                r.update();
            }
        } catch (SQLException e) {
            // Marks the save as failed so EditDialog does not dispose the dialog.
            fail(e);
        }
    }

    @Override
    protected final void save() {
        // save and applyChanges share one path; saveReceptionist picks insert or update by the
        // same null test that EditDialog uses.
        saveReceptionist();
    }

    @Override
    protected final void applyChanges() {
        saveReceptionist();
    }

    @Override
    protected final void fillForm() {
        // A new receptionist starts with empty fields and the first permission item.
        if (receptionist != null) {
            nameField.setText(receptionist.name);
            surnameField.setText(receptionist.surname);
            loginField.setText(receptionist.login);
            // Index 0 means an administrator, matching the order of the combo items.
            permissionCombo.setSelectedIndex(receptionist.isAdmin() ? 0 : 1);
            noticeField.setText(receptionist.notice);
        }
    }

    @Override
    protected final void setRecord(Object record) {
        receptionist = (ReceptionistDAO) record;
    }

    @Override
    protected final Object getRecord() {
        return receptionist;
    }
}

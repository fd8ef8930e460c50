/*
 * Dialog that edits the name of one Country record and writes it to the database. It fills in the
 * EditDialog hooks. setRecord and getRecord hold the record, and initComponents builds the form;
 * it is reached from the JFrame constructor or from rebuildForm. fillForm copies the name into the
 * field and validateInput rejects a blank name. save and applyChanges both run saveCountry, which
 * inserts when no record is set and updates otherwise.
 */
package gui;

import TableView.EditDialog;

import dao.Country;

import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import main.Global;

public class CountryUI extends EditDialog {

    private JTextField nameField;
    private JLabel nameLabel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * The record being edited, or null when adding a new country. It is assigned only in
     * setRecord, so saving a new country leaves it null.
     */
    private Country country;

    /**
     * The main program for the CountryUI class
     *
     * @param args The command line arguments
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        CountryUI inst = new CountryUI(frame);
        inst.setVisible(true);
    }

    /**
     * Constructor for the CountryUI object
     */
    public CountryUI(JFrame frame) {
        super(frame);
        initComponents();
    }

    /**
     * Constructor for the CountryUI object
     */
    public CountryUI(JDialog parent, Object record) {
        // Unlike the JFrame constructor, this one does not build the components, so nameField
        // stays null until rebuildForm runs. fillForm, validateInput and saveCountry all read
        // nameField and need that to happen first.
        super(parent, record);
    }

    private void initComponents() {
        try {
            // With a null layout every component needs explicit bounds, and setSize below fixes
            // the window at 204 by 118 pixels. For example, the OK button spans x 49 to 105 and
            // Cancel starts at 112.
            getContentPane().setLayout(null);
            setTitle(Global.messages.getString("countryUI.title"));
            {
                nameField = new JTextField();
                getContentPane().add(nameField);
                nameField.setBounds(56, 14, 119, 21);
            }
            {
                nameLabel = new JLabel();
                getContentPane().add(nameLabel);
                nameLabel.setText(Global.messages.getString("countryUI.name"));
                nameLabel.setBounds(14, 14, 42, 21);
            }
            {
                okButton = new JButton();
                getContentPane().add(okButton);
                okButton.setText(Global.messages.getString("btn.ok"));
                okButton.setActionCommand("ok");
                okButton.setBounds(49, 49, 56, 21);
                okButton.addActionListener(this);
            }
            {
                cancelButton = new JButton();
                getContentPane().add(cancelButton);
                cancelButton.setText(Global.messages.getString("btn.cancel"));
                cancelButton.setActionCommand("cancel");
                cancelButton.setBounds(112, 49, 63, 21);
                cancelButton.addActionListener(this);
            }
            setSize(204, 118);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final boolean validateInput() {
        // Because of the trim, a name made only of spaces, such as three blanks, counts as empty
        // and is refused with a warning dialog.
        if (nameField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, Global.messages.getString("roomTypeUI.msgDemoversion01a"),
                    Global.messages.getString("roomTypeUI.msgMainDemoversion01"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    protected final void rebuildForm() {
        initComponents();
    }

    /**
     * Gets the addTitle attribute of the CountryUI object
     *
     * @return The addTitle value
     */
    @Override
    protected final String getAddTitle() {
        return Global.messages.getString("roomtype.addRoomType");
    }

    /**
     * Gets the editTitle attribute of the CountryUI object
     *
     * @return The editTitle value
     */
    @Override
    protected final String getEditTitle() {
        return Global.messages.getString("roomtype.editRoomType");
    }

    @Override
    protected final void save() {
        saveCountry();
    }

    private void saveCountry() {
        Country c;
        if (country == null) {
            c = new Country();
        } else {
            c = country;
        }
        // The text is stored untrimmed, so leading or trailing spaces that passed validation are
        // saved exactly as typed.
        c.name = nameField.getText();
        try {
            // The null check is on the field, not on c, and it picks the SQL action: a new Country
            // is inserted, an existing one is updated in place. A SQLException is handed to the
            // inherited fail method.
            if (country == null) {
                c.insert();
            } else {
                c.update();
            }
        } catch (SQLException e) {
            fail(e);
        }
    }

    @Override
    protected final void applyChanges() {
        saveCountry();
    }

    @Override
    protected final void fillForm() {
        if (country != null) {
            nameField.setText(country.name);
        }
    }

    /**
     * Sets the record attribute of the CountryUI object
     *
     * @param record The new record value
     */
    @Override
    protected final void setRecord(Object record) {
        country = (Country) record;
    }

    /**
     * Gets the record attribute of the CountryUI object
     *
     * @return The record value
     */
    @Override
    protected final Object getRecord() {
        return country;
    }

}

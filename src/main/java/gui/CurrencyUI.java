/*
 * Dialog for adding or editing one CurrencyDAO, whose only edited value is its name. It follows
 * the same EditDialog hook pattern as the country dialog. The record is held in one field,
 * initComponents builds the form, fillForm copies the name in and validateInput refuses a blank
 * name. save and applyChanges both go through saveCurrency. Its add and edit titles come from the
 * roomtype message keys.
 */
package gui;

import TableView.EditDialog;

import dao.CurrencyDAO;

import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import main.Global;

public class CurrencyUI extends EditDialog {

    private JTextField nameField;
    private JLabel nameLabel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Null while adding and set only by setRecord. Whether it is present decides between insert
     * and update in saveCurrency.
     */
    private CurrencyDAO currency;

    /**
     * @param args The command line arguments
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        CurrencyUI inst = new CurrencyUI(frame);
        inst.setVisible(true);
    }

    /**
     * Constructor
     */
    public CurrencyUI(JFrame frame) {
        super(frame);
        initComponents();
    }

    /**
     * No components are created here. rebuildForm must run before the form is filled, validated or
     * saved, because each of those steps dereferences nameField.
     */
    public CurrencyUI(JDialog parent, Object record) {
        super(parent, record);
    }

    private void initComponents() {
        try {
            // Absolute positioning: the label at x 28 is 56 wide and ends at 84, and the field
            // starts at x 91, leaving a 7 pixel gap. The 190 by 118 window holds both rows.
            getContentPane().setLayout(null);
            setTitle(Global.messages.getString("currencyUI.title"));
            {
                nameField = new JTextField();
                getContentPane().add(nameField);
                nameField.setBounds(91, 14, 56, 21);
            }
            {
                nameLabel = new JLabel();
                getContentPane().add(nameLabel);
                nameLabel.setText(Global.messages.getString("currencyUI.name"));
                nameLabel.setBounds(28, 14, 56, 21);
            }
            {
                okButton = new JButton();
                getContentPane().add(okButton);
                okButton.setText(Global.messages.getString("btn.ok"));
                okButton.setActionCommand("ok");
                okButton.setBounds(28, 49, 56, 21);
                okButton.addActionListener(this);
            }
            {
                cancelButton = new JButton();
                getContentPane().add(cancelButton);
                cancelButton.setText(Global.messages.getString("btn.cancel"));
                cancelButton.setActionCommand("cancel");
                cancelButton.setBounds(91, 49, 63, 21);
                cancelButton.addActionListener(this);
            }
            setSize(190, 118);
        } catch (Exception e) {
            // Layout errors are only printed, and construction carries on with a partly built
            // form.
            e.printStackTrace();
        }
    }

    @Override
    protected final boolean validateInput() {
        // Only emptiness after trimming is checked, so any non-blank text is accepted as a
        // currency name.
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

    @Override
    protected final String getAddTitle() {
        return Global.messages.getString("roomtype.addRoomType");
    }

    @Override
    protected final String getEditTitle() {
        return Global.messages.getString("roomtype.editRoomType");
    }

    @Override
    protected final void save() {
        saveCurrency();
    }

    /**
     * Reuses the held record when there is one, so update writes that same object back; otherwise
     * a fresh CurrencyDAO is inserted. Database errors go to fail rather than being thrown.
     */
    private void saveCurrency() {
        CurrencyDAO c;
        if (currency == null) {
            c = new CurrencyDAO();
        } else {
            c = currency;
        }
        c.name = nameField.getText();
        try {
            if (currency == null) {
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
        saveCurrency();
    }

    @Override
    protected final void fillForm() {
        if (currency != null) {
            nameField.setText(currency.name);
        }
    }

    /**
     * Sets the record attribute of the CurrencyUI object
     *
     * @param record The new record value
     */
    @Override
    protected final void setRecord(Object record) {
        currency = (CurrencyDAO) record;
    }

    /**
     * Gets the record attribute of the CurrencyUI object
     *
     * @return The record value
     */
    @Override
    protected final Object getRecord() {
        return currency;
    }

}

/*
 * Dialog for adding or editing one customer. It covers personal data, address, identity documents,
 * company identifiers and a free-text note, plus a country picked from a combo box. initComponents
 * lays everything out with absolute coordinates inside a titled panel. fillForm loads all
 * countries from the database into the combo and, when a record is set, copies each CustomerDAO
 * field into its text component. validateInput requires only a surname. save and applyChanges both
 * run saveCustomer, which copies every component back and inserts or updates; the customer field
 * switches between add and edit behaviour.
 */
package gui;

import TableView.EditDialog;

import dao.CustomerDAO;
import dao.Country;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import main.Global;

public class CustomerUI extends EditDialog {

    /**
     * The record being edited, or null when adding. It is set only through setRecord and is read
     * by fillForm and saveCustomer.
     */
    private CustomerDAO customer;
    private JLabel nameLabel;
    private JLabel streetLabel;
    private JLabel emailLabel;
    private JTextField zipField;
    private JTextField passportField;
    private JTextField personalCardField;
    private JTextField emailField;
    private JTextField phoneField;
    private JTextField cityField;
    private JTextField surnameField;
    private JLabel hintLabel;
    private JTextField birthdayField;
    private JLabel birthdayLabel;
    private JTextField personalNumberField;
    private JLabel personalNumberLabel;
    private JLabel noticeLabel;
    private JTextField icDphField;
    private JLabel icDphLabel;
    private JTextField dicField;
    private JLabel dicLabel;
    private JTextField icoField;
    private JLabel icoLabel;
    private JTextField companyField;
    private JLabel companyLabel;
    /**
     * Holds Country objects, not ids; saveCustomer stores the idCountry of the chosen item.
     */
    private JComboBox countryCombo;
    private JTextPane noteArea;
    private JScrollPane noteScrollPane;
    private JButton cancelButton;
    private JButton okButton;
    private JTextField streetField;
    private JLabel cityLabel;
    private JLabel countryLabel;
    private JLabel passportLabel;
    private JLabel personalCardLabel;
    private JLabel zipLabel;
    private JLabel phoneLabel;
    private JLabel surnameLabel;
    private JTextField nameField;

    /**
     * Main
     *
     * @param args The command line arguments
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        CustomerUI inst = new CustomerUI(frame);
        inst.setVisible(true);
    }

    /**
     * This constructor builds the components straight away, so the form can be filled and shown
     * without calling rebuildForm.
     */
    public CustomerUI(JFrame frame) {
        super(frame);
        initComponents();
    }

    /**
     * This constructor leaves every component null. rebuildForm has to run before fillForm,
     * validateInput or saveCustomer, because all of them dereference the components.
     */
    public CustomerUI(JDialog parent, Object record) {
        super(parent, record);
    }

    private void initComponents() {
        try {
            // Both the content pane and customerPanel use null layouts, so each component's
            // setBounds alone decides its place and size. The grid has two columns, with labels at
            // x 14 and 203 and fields at x 63 and 252. Its rows are 35 pixels apart starting at y
            // 14: 14, 49, 84, 119, 154, 189, 224, 259.
            getContentPane().setLayout(null);
            JPanel customerPanel = new JPanel();
            {
                customerPanel.setLayout(null);
                customerPanel.setBorder(BorderFactory.createTitledBorder(Global.messages.getString("customerUI.title.customer")));
                getContentPane().add(customerPanel);
                // The panel fills the top 371 pixels. The OK and Cancel buttons sit below it at y
                // 378, and setSize(400, 433) leaves room for them.
                customerPanel.setBounds(0, 0, 392, 371);
                {
                    noticeLabel = new JLabel();
                    customerPanel.add(noticeLabel);
                    noticeLabel.setText(Global.messages.getString("customerUI.notice"));
                    // The notice label at y 287 sits just above the note area, whose scroll pane
                    // begins at y 308 and spans nearly the full panel width.
                    noticeLabel.setBounds(14, 287, 63, 21);
                }
                {
                    icDphField = new JTextField();
                    customerPanel.add(icDphField);
                    icDphField.setBounds(252, 259, 112, 21);
                }
                {
                    icDphLabel = new JLabel();
                    customerPanel.add(icDphLabel);
                    icDphLabel.setText(Global.messages.getString("customerUI.icdph"));
                    icDphLabel.setBounds(203, 259, 42, 21);
                }
                {
                    dicField = new JTextField();
                    customerPanel.add(dicField);
                    dicField.setBounds(63, 259, 98, 21);
                }
                {
                    dicLabel = new JLabel();
                    customerPanel.add(dicLabel);
                    dicLabel.setText(Global.messages.getString("customerUI.dic"));
                    dicLabel.setBounds(14, 259, 42, 21);
                }
                {
                    icoField = new JTextField();
                    customerPanel.add(icoField);
                    icoField.setBounds(252, 224, 112, 21);
                }
                {
                    icoLabel = new JLabel();
                    customerPanel.add(icoLabel);
                    icoLabel.setText(Global.messages.getString("customerUI.ico"));
                    icoLabel.setBounds(203, 224, 42, 21);
                }
                {
                    companyField = new JTextField();
                    customerPanel.add(companyField);
                    companyField.setBounds(63, 224, 126, 21);
                }
                {
                    countryCombo = new JComboBox();
                    customerPanel.add(countryCombo);
                    // Under a null layout the position comes from setBounds; the preferred size
                    // set here matches the bounds width of 133.
                    countryCombo.setPreferredSize(new java.awt.Dimension(133, 21));
                    countryCombo.setBounds(252, 49, 133, 21);
                }
                {
                    // The scroll pane is created here, but noteArea is attached to it only at the
                    // end of initComponents. The pane must exist before that step, or
                    // setViewportView would hit a null.
                    noteScrollPane = new JScrollPane();
                    customerPanel.add(noteScrollPane);
                    noteScrollPane.setBounds(7, 308, 378, 56);
                }
            }
            {
                cancelButton = new JButton();
                getContentPane().add(cancelButton);
                cancelButton.setText(Global.messages.getString("btn.cancel"));
            }
            {
                okButton = new JButton();
                getContentPane().add(okButton);
                okButton.setText(Global.messages.getString("btn.ok"));
                okButton.addActionListener(this);
                // The Cancel button's listener and bounds are set inside this block, which relies
                // on that button having been created in the block above. Swapping the two blocks
                // would throw a NullPointerException here.
                cancelButton.addActionListener(this);
                // Both buttons report to this dialog as their listener, and the inherited action
                // handling receives the strings "ok" and "cancel".
                okButton.setActionCommand("ok");
                okButton.setBounds(245, 378, 63, 21);
                cancelButton.setActionCommand("cancel");
                cancelButton.setBounds(315, 378, 70, 21);
            }
            {
                // The local customerPanel stays in scope after its own block, so the fields
                // created from here on are still added to that panel, not to the content pane.
                passportField = new JTextField();
                customerPanel.add(passportField);
                passportField.setPreferredSize(new java.awt.Dimension(133, 21));
                passportField.setBounds(252, 154, 133, 21);
            }
            {
                personalCardField = new JTextField();
                customerPanel.add(personalCardField);
                personalCardField.setPreferredSize(new java.awt.Dimension(126, 21));
                personalCardField.setBounds(63, 154, 126, 21);
            }
            {
                emailField = new JTextField();
                customerPanel.add(emailField);
                emailField.setPreferredSize(new java.awt.Dimension(133, 21));
                emailField.setBounds(252, 119, 133, 21);
            }
            {
                phoneField = new JTextField();
                customerPanel.add(phoneField);
                phoneField.setPreferredSize(new java.awt.Dimension(126, 21));
                phoneField.setBounds(63, 119, 126, 21);
            }
            {
                zipField = new JTextField();
                customerPanel.add(zipField);
                zipField.setPreferredSize(new java.awt.Dimension(133, 21));
                zipField.setBounds(252, 84, 133, 21);
            }
            {
                cityField = new JTextField();
                customerPanel.add(cityField);
                cityField.setPreferredSize(new java.awt.Dimension(126, 21));
                cityField.setBounds(63, 84, 126, 21);
            }
            {
                surnameField = new JTextField();
                customerPanel.add(surnameField);
                surnameField.setPreferredSize(new java.awt.Dimension(133, 21));
                surnameField.setBounds(252, 14, 133, 21);
            }
            {
                streetField = new JTextField();
                customerPanel.add(streetField);
                streetField.setPreferredSize(new java.awt.Dimension(126, 21));
                streetField.setBounds(63, 49, 126, 21);
            }
            {
                cityLabel = new JLabel();
                customerPanel.add(cityLabel);
                cityLabel.setText(Global.messages.getString("customer.city"));
                cityLabel.setPreferredSize(new java.awt.Dimension(49, 21));
                cityLabel.setBounds(14, 84, 49, 21);
            }
            {
                countryLabel = new JLabel();
                customerPanel.add(countryLabel);
                countryLabel.setText(Global.messages.getString("customer.country"));
                countryLabel.setPreferredSize(new java.awt.Dimension(49, 21));
                countryLabel.setBounds(203, 49, 49, 21);
            }
            {
                passportLabel = new JLabel();
                customerPanel.add(passportLabel);
                passportLabel.setText(Global.messages.getString("customer.numberPassport"));
                passportLabel.setPreferredSize(new java.awt.Dimension(49, 21));
                passportLabel.setBounds(203, 154, 49, 21);
            }
            {
                personalCardLabel = new JLabel();
                customerPanel.add(personalCardLabel);
                personalCardLabel.setText(Global.messages.getString("customer.numberPersonalCard"));
                personalCardLabel.setPreferredSize(new java.awt.Dimension(63, 21));
                personalCardLabel.setBounds(14, 154, 63, 21);
                {
                    hintLabel = new JLabel();
                    // hintLabel is a child of personalCardLabel, not of the panel, so its bounds
                    // are in that label's coordinates. At (-7, -14) with size 63 by 21, only the
                    // part overlapping the label's own 63 by 21 area can be painted, which is x 0
                    // to 56 and y 0 to 7.
                    personalCardLabel.add(hintLabel);
                    hintLabel.setBounds(-7, -14, 63, 21);
                    hintLabel.setText(Global.messages.getString("customer.notice"));
                }
            }
            {
                zipLabel = new JLabel();
                customerPanel.add(zipLabel);
                zipLabel.setText(Global.messages.getString("customer.zip"));
                zipLabel.setPreferredSize(new java.awt.Dimension(49, 21));
                zipLabel.setBounds(203, 84, 49, 21);
            }
            {
                emailLabel = new JLabel();
                customerPanel.add(emailLabel);
                emailLabel.setText(Global.messages.getString("customer.email"));
                emailLabel.setPreferredSize(new java.awt.Dimension(49, 21));
                emailLabel.setBounds(203, 119, 49, 21);
            }
            {
                phoneLabel = new JLabel();
                customerPanel.add(phoneLabel);
                phoneLabel.setText(Global.messages.getString("customer.phone"));
                phoneLabel.setPreferredSize(new java.awt.Dimension(63, 21));
                phoneLabel.setBounds(14, 119, 63, 21);
            }
            {
                streetLabel = new JLabel();
                customerPanel.add(streetLabel);
                streetLabel.setText(Global.messages.getString("customer.street"));
                streetLabel.setPreferredSize(new java.awt.Dimension(49, 21));
                streetLabel.setBounds(14, 49, 49, 21);
            }
            {
                surnameLabel = new JLabel();
                customerPanel.add(surnameLabel);
                surnameLabel.setText(Global.messages.getString("customer.surname"));
                surnameLabel.setPreferredSize(new java.awt.Dimension(49, 21));
                surnameLabel.setBounds(203, 14, 49, 21);
            }
            {
                nameField = new JTextField();
                customerPanel.add(nameField);
                nameField.setPreferredSize(new java.awt.Dimension(63, 21));
                nameField.setBounds(63, 14, 63, 21);
            }
            {
                nameLabel = new JLabel();
                customerPanel.add(nameLabel);
                nameLabel.setText(Global.messages.getString("customer.name"));
                nameLabel.setPreferredSize(new java.awt.Dimension(42, 21));
                nameLabel.setBounds(14, 14, 42, 21);
            }
            {
                companyLabel = new JLabel();
                customerPanel.add(companyLabel);
                companyLabel.setText(Global.messages.getString("customerUI.company"));
                companyLabel.setBounds(14, 224, 49, 21);
            }
            {
                personalNumberLabel = new JLabel();
                customerPanel.add(personalNumberLabel);
                personalNumberLabel.setText(Global.messages.getString("customerUI.personalNumber"));
                personalNumberLabel.setBounds(14, 189, 49, 21);
            }
            {
                personalNumberField = new JTextField();
                customerPanel.add(personalNumberField);
                personalNumberField.setBounds(63, 189, 98, 21);
            }
            {
                birthdayLabel = new JLabel();
                customerPanel.add(birthdayLabel);
                birthdayLabel.setText(Global.messages.getString("customerUI.birthday"));
                birthdayLabel.setBounds(203, 189, 56, 21);
            }
            {
                birthdayField = new JTextField();
                customerPanel.add(birthdayField);
                birthdayField.setBounds(252, 189, 112, 21);
            }
            {
                noteArea = new JTextPane();
                // Setting the viewport view is what puts noteArea on screen; noteArea is never
                // added to customerPanel directly.
                noteScrollPane.setViewportView(noteArea);
                noteArea.setPreferredSize(new java.awt.Dimension(375, 53));
            }
            setSize(400, 433);
        } catch (Exception e) {
            // A failure anywhere above is printed, and the dialog keeps only the components built
            // up to that point.
            e.printStackTrace();
        }
    }

    /**
     * Sets the record attribute of the CustomerUI object
     *
     * @param record The new record value
     */
    @Override
    protected final void setRecord(Object record) {
        // The cast expects a CustomerDAO; any other non-null object throws ClassCastException
        // here.
        this.customer = (CustomerDAO) record;
    }

    /**
     * Gets the record attribute of the CustomerUI object
     *
     * @return The record value
     */
    @Override
    protected final Object getRecord() {
        return customer;
    }

    /**
     * Gets the addTitle attribute of the CustomerUI object
     *
     * @return The addTitle value
     */
    @Override
    protected final String getAddTitle() {
        return Global.messages.getString("customer.add");
    }

    /**
     * Gets the editTitle attribute of the CustomerUI object
     *
     * @return The editTitle value
     */
    @Override
    protected final String getEditTitle() {
        return Global.messages.getString("customer.edit");
    }

    @Override
    protected final void rebuildForm() {
        initComponents();
    }

    @Override
    protected final void fillForm() {
        // Starts from an empty list, so a failed query leaves the combo with no countries instead
        // of a null list. The error is shown to the user and filling continues.
        List<Country> countries = new ArrayList<Country>();
        try {
            countries = Country.findAll();
        } catch (SQLException e) {
            Global.showError(e, this);
        }

        // selinx stays 0 when nothing matches, so an edited customer with an unknown country shows
        // the first country. Example: for countries A, B and C with the customer's id equal to
        // B's, selinx becomes 1. If two entries matched, the later one would win.
        int selinx = 0;
        int inx = 0;
        for (Country c : countries) {
            // Items are appended without clearing the combo, so fillForm expects a freshly built
            // combo from initComponents.
            countryCombo.addItem(c);
            if (customer != null && c.idCountry.equals(customer.idCountry)) {
                selinx = inx;
            }
            inx++;
        }
        // When adding, with customer null, no index is set here. The default combo model selects
        // the first item added, so a new customer starts with the first country.
        if (customer != null) {
            countryCombo.setSelectedIndex(selinx);

            // Each text component shows the matching CustomerDAO string as it is; birthday is a
            // plain string here, not a parsed date.
            nameField.setText(customer.name);
            surnameField.setText(customer.surname);
            phoneField.setText(customer.phone);
            emailField.setText(customer.email);
            streetField.setText(customer.street);
            zipField.setText(customer.zip);
            cityField.setText(customer.city);
            personalCardField.setText(customer.personalCard);
            passportField.setText(customer.passport);
            noteArea.setText(customer.note);

            personalNumberField.setText(customer.personalNumber);
            birthdayField.setText(customer.birthday);
            // The company, ico, dic and icDph fields in the lower rows map one to one onto the
            // record fields of the same names.
            companyField.setText(customer.company);
            icoField.setText(customer.ico);
            dicField.setText(customer.dic);
            icDphField.setText(customer.icDph);
        }
    }

    @Override
    protected final boolean validateInput() {
        // Surname is the only required value; name, country and every other field may be left
        // empty.
        if (surnameField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, Global.messages.getString("customer.msgError01"),
                    Global.messages.getString("customer.msgMainError01"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Copies every component back, untrimmed, onto either the held record or a new CustomerDAO. It
     * then inserts the new object or updates the existing one, depending on whether a record was
     * set, and sends SQL errors to fail. Being protected, it can also be called from subclasses
     * and from the same package.
     */
    protected final void saveCustomer() {
        CustomerDAO c;
        if (customer == null) {
            c = new CustomerDAO();
        } else {
            c = customer;
        }

        c.name = nameField.getText();
        c.surname = surnameField.getText();
        c.phone = phoneField.getText();
        c.email = emailField.getText();
        c.street = streetField.getText();
        c.zip = zipField.getText();
        c.city = cityField.getText();
        c.personalCard = personalCardField.getText();
        c.passport = passportField.getText();
        c.note = noteArea.getText();

        c.personalNumber = personalNumberField.getText();
        c.birthday = birthdayField.getText();
        c.company = companyField.getText();
        c.ico = icoField.getText();
        c.dic = dicField.getText();
        c.icDph = icDphField.getText();

        // With an empty combo, getSelectedItem returns null and the customer is saved with a null
        // idCountry. Otherwise the selected Country supplies its id.
        c.idCountry = countryCombo.getSelectedItem() == null ? null : ((Country) countryCombo.getSelectedItem()).idCountry;
        try {
            if (customer == null) {
                c.insert();
            } else {
                c.update();
            }
        } catch (SQLException e) {
            fail(e);
        }
    }

    @Override
    protected final void save() {
        saveCustomer();
    }

    /**
     * Save and apply share one path, so both write to the database immediately.
     */
    @Override
    protected final void applyChanges() {
        saveCustomer();
    }

}

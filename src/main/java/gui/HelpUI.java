/*
 * Dialog that takes a serial number, checks it, and when it passes stores part of it through
 * BuyerDAO and writes a metadata value. It edits no record. setRecord ignores its argument,
 * getRecord returns a fixed string, and both titles are null. rebuildForm and fillForm do nothing,
 * and validateInput accepts everything. The work happens in save, which applyChanges also runs: it
 * calls validateSerial and then extractSerialValue on the same text.
 */
package gui;

import TableView.EditDialog;

import dao.BuyerDAO;
import dao.MetadataDAO;

import gui.init.MainPanel;

import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import main.Global;

import util.Base64;

public class HelpUI extends EditDialog {

    private JTextField serialField;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel serialLabel;

    /**
     * Constructor for the HelpUI object
     */
    public HelpUI(JFrame frame) {
        super(frame);
        initComponents();
    }

    @Override
    protected final void setRecord(Object record) {
    }

    @Override
    protected final Object getRecord() {
        // Returns the same non-null string on every call; no record state is kept.
        return "help";
    }

    /**
     * Gets the addTitle attribute of the HelpUI object
     *
     * @return The addTitle value
     */
    @Override
    protected final String getAddTitle() {
        return null;
    }

    /**
     * Gets the editTitle attribute of the HelpUI object
     *
     * @return The editTitle value
     */
    @Override
    protected final String getEditTitle() {
        return null;
    }

    @Override
    protected final void rebuildForm() {
    }

    @Override
    protected final void fillForm() {
    }

    @Override
    protected final boolean validateInput() {
        return true;
    }

    /**
     * The first two digits of the serial give the length of the following
     * Base64 part; its decoded number must be divisible by 1234512345.
     */
    private static boolean validateSerial(String sn) {
        long snNumber = 0;
        try {
            // The two-character prefix must parse as an int. For a prefix of "05", the Base64 part
            // is characters 2 to 6, and everything from index 7 on is left for extractSerialValue.
            int max = Integer.parseInt(sn.substring(0, 2));
            // Intermediate values are printed to standard output on every check.
            System.out.println("max > " + max);
            String snValue = Base64.decode(sn.substring(2, max + 2));
            System.out.println("snValue > " + sn.substring(2, max + 2));
            System.out.println("snValue > " + snValue);
            snNumber = Long.parseLong(snValue);
            System.out.println("number > " + snNumber);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return false;
        }
        if (snNumber % 1234512345 == 0) {
            return true;
        }
        return false;
    }

    /**
     * Expects sn to have passed validateSerial already; otherwise the prefix parse or the
     * substring can throw. Example: for a prefix of 05 and a total length of 12, it returns the
     * last 5 characters, indices 7 to 11.
     */
    private static String extractSerialValue(String sn) {
        int max = Integer.parseInt(sn.substring(0, 2));
        String value = sn.substring(max + 2, sn.length());
        return value;
    }

    @Override
    protected final void save() {
        String sn = serialField.getText();
        // An invalid serial shows a warning parented on MainPanel.frame rather than on this
        // dialog, and save stops before anything is written.
        if (validateSerial(sn) == false) {
            JOptionPane.showMessageDialog(MainPanel.frame,
                    Global.messages.getString("helpUI.msgError01"),
                    Global.messages.getString("helpUI.sn"),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        JOptionPane.showMessageDialog(MainPanel.frame,
                Global.messages.getString("helpUI.msgAtt01"),
                Global.messages.getString("helpUI.sn"),
                JOptionPane.INFORMATION_MESSAGE);

        String dbValue = extractSerialValue(sn);

        // The returned instance is discarded; the call simply runs before the static
        // updateDataValue below.
        MetadataDAO.getInstance();
        BuyerDAO buyer = new BuyerDAO();
        buyer.serialNumber = dbValue;
        // Both updates share one try. If updateSerialNumber throws, the MAX value is not written,
        // and the exception is only printed after the success message has already been shown.
        try {
            buyer.updateSerialNumber();
            MetadataDAO.updateDataValue("MAX", "-1");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void applyChanges() {
        save();
    }

    private void initComponents() {
        try {
            getContentPane().setLayout(null);
            JPanel settingsPanel = new JPanel();
            {
                settingsPanel.setLayout(null);
                settingsPanel.setBorder(BorderFactory.createTitledBorder(Global.messages.getString("helpUI.title.sn")));
                getContentPane().add(settingsPanel);
                settingsPanel.setBounds(0, 0, 413, 56);
            }
            setSize(421, 125);
            {
                serialField = new JTextField();
                settingsPanel.add(serialField);
                serialField.setBounds(56, 21, 322, 21);
            }
            {
                serialLabel = new JLabel();
                settingsPanel.add(serialLabel);
                serialLabel.setText(Global.messages.getString("helpUI.sn"));
                serialLabel.setBounds(21, 21, 28, 21);
            }
            {
                okButton = new JButton();
                getContentPane().add(okButton);
                okButton.setText(Global.messages.getString("btn.ok"));
                okButton.addActionListener(this);
            }
            {
                cancelButton = new JButton();
                getContentPane().add(cancelButton);
                cancelButton.setText(Global.messages.getString("btn.cancel"));
                cancelButton.addActionListener(this);
            }
            {
                okButton.setActionCommand("ok");
                okButton.setBounds(147, 63, 49, 21);

                cancelButton.setActionCommand("cancel");
                cancelButton.setBounds(203, 63, 70, 21);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs both static helpers on a fixed sample string and prints their results.
     */
    public static void main(String args[]) {
        String sn = "16MjQ2OTAyNDY5MA==S0VOT0lMIFRSQURFLCBzLnIuby4sIFZs6GFueQ==";

        System.out.println(HelpUI.validateSerial(sn));

        System.out.println(HelpUI.extractSerialValue(sn));

    }
}

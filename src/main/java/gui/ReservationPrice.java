/*
 * Shows the price of a reservation and turns it into an invoice file. The full constructor copies
 * the stay dates from the parent ReservationFrame, fills the customer list and computes the night
 * count once through Global.daysBetween, keeping the count and the unit price in fields. Typing in
 * the price field updates the unit price and the shown total. The create-invoice button passes the
 * reservation, the chosen customer and the last parsed unit price to ReservationDocument, then
 * opens the output folder.
 */
package gui;

import com.toedter.calendar.JDateChooser;

import dao.CustomerDAO;
import dao.ReservationDAO;

import documents.ReservationDocument;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import main.Global;

public class ReservationPrice extends JDialog {

	private JLabel dateFromLabel;
	private JDateChooser dateFromChooser;
	private JLabel currencyLabel;
	private JLabel dateToLabel;
	private JLabel nightsCountLabel;
	private JComboBox customerComboBox;
	private JLabel customerLabel;
	private JTextField fullPriceField;
	private JLabel fullPriceLabel;
	private JButton cancelButton;
	private JButton createInvoiceButton;
	private JTextField pricePerNightField;
	private JLabel pricePerNightLabel;
	private JTextField nightsCountField;
	private JDateChooser dateToChooser;

	/**
	 * Taken from the parent frame's reservation field and handed unchanged to the document
	 * generator; it stays null when the dialog is built with the JFrame constructor.
	 */
	ReservationDAO reservationDao;

	/**
	 * Night count fixed in the full constructor; every total shown is the unit price times this
	 * value, and it stays 0 under the JFrame constructor.
	 */
	private int nights;
	/**
	 * Last price text that parsed as a float. createInvoice uses this value, not the field text,
	 * so unparsable text left in the field does not reach the invoice.
	 */
	private float pricePerUnit;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		ReservationPrice inst = new ReservationPrice(frame);
		inst.setVisible(true);
	}

	/**
	 * initComponents has to run first, because the choosers and fields it creates are filled right
	 * after. Customers are added in list order, each element cast to CustomerDAO. Example: a price
	 * of 25.0 over 3 nights shows 3 as the night count and 75.0 as the total.
	 */
	public ReservationPrice(ReservationFrame parent, String title, boolean modal, float pricePerNight, List customerList) {
		super(parent, title, modal);
		this.reservationDao = parent.reservation;
		initComponents();
		dateFromChooser.setDate(parent.dateFromChooser.getDate());
		dateToChooser.setDate(parent.dateToChooser.getDate());
		pricePerNightField.setText(String.valueOf(pricePerNight));
		for (Iterator iterator = customerList.iterator(); iterator.hasNext();) {
			CustomerDAO cust = (CustomerDAO) iterator.next();
			customerComboBox.addItem(cust);
		}
		GregorianCalendar gc_from = new GregorianCalendar();
		// Both calendars are read back from the choosers, so the nights follow the dates just
		// copied from the parent.
		gc_from.setTime(dateFromChooser.getDate());
		GregorianCalendar gc_to = new GregorianCalendar();
		gc_to.setTime(dateToChooser.getDate());
		nights = Global.daysBetween(gc_from, gc_to);
		pricePerUnit = pricePerNight;
		nightsCountField.setText(String.valueOf(nights));
		fullPriceField.setText(String.valueOf(pricePerNight * nights));
	}

	public ReservationPrice(JFrame frame) {
		super(frame);
		initComponents();
	}

	/**
	 * Places each component with absolute bounds on null layouts: the titled price panel covers
	 * the top 203 pixels and the two buttons sit below it on the content pane. An exception while
	 * building is only printed, and the dialog keeps whatever was added by then.
	 */
	private void initComponents() {
		try {
			{
				//frame setup
				getContentPane().setLayout(null);

				JPanel pricePanel = new JPanel();
				getContentPane().add(pricePanel);
				pricePanel.setLayout(null);
				pricePanel.setBounds(0, 0, 259, 203);
				pricePanel.setBorder(BorderFactory.createTitledBorder(Global.messages.getString("reservationPrice.pricePerInvoice")));
				{
					dateFromLabel = new JLabel();
					pricePanel.add(dateFromLabel);
					dateFromLabel.setText(Global.messages.getString("reservationPrice.dateFrom"));
					dateFromLabel.setBounds(14, 21, 56, 21);
				}
				{
					dateToLabel = new JLabel();
					pricePanel.add(dateToLabel);
					dateToLabel.setText(Global.messages.getString("reservationPrice.dateTo"));
					dateToLabel.setBounds(14, 49, 63, 21);
				}
				{
					dateToChooser = new JDateChooser();
					pricePanel.add(dateToChooser);
					dateToChooser.setBounds(98, 49, 147, 21);
					// The date choosers, spinners included, are disabled like the night and total
					// fields, so only the price and the customer can be changed.
					dateToChooser.setEnabled(false);
					dateToChooser.setLocale(Global.locale);
					dateToChooser.getSpinner().setEnabled(false);
					dateToChooser.getSpinner().setPreferredSize(new Dimension(126, 21));
				}
				{
					nightsCountLabel = new JLabel();
					pricePanel.add(nightsCountLabel);
					nightsCountLabel.setText(Global.messages.getString("reservationPrice.nightsCount"));
					nightsCountLabel.setBounds(14, 133, 63, 21);
				}
				{
					nightsCountField = new JTextField();
					pricePanel.add(nightsCountField);
					nightsCountField.setBounds(98, 133, 35, 21);
					nightsCountField.setEnabled(false);
				}
				{
					pricePerNightLabel = new JLabel();
					pricePanel.add(pricePerNightLabel);
					pricePerNightLabel.setText(Global.messages.getString("reservationPrice.pricePerNight"));
					pricePerNightLabel.setBounds(14, 105, 63, 21);
				}
				{
					pricePerNightField = new JTextField();
					pricePanel.add(pricePerNightField);
					pricePerNightField.setBounds(98, 105, 70, 21);
					// Key release comes after the typed character is in the field, so the total
					// follows each keystroke.
					pricePerNightField.addKeyListener(new KeyAdapter() {
						public void keyReleased(KeyEvent evt) {
							onPriceKeyTyped(evt);
						}
					});
				}
				{
					createInvoiceButton = new JButton();
					getContentPane().add(createInvoiceButton);
					createInvoiceButton.setText(Global.messages.getString("reservationPrice.createInvoice"));
					createInvoiceButton.setBounds(35, 210, 105, 21);
					createInvoiceButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							createInvoice(evt);
						}
					});
				}
				{
					cancelButton = new JButton();
					getContentPane().add(cancelButton);
					cancelButton.setText(Global.messages.getString("btn.cancel"));
					cancelButton.setBounds(154, 210, 70, 21);
					cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							cancel(evt);
						}
					});
				}
				{
					fullPriceLabel = new JLabel();
					pricePanel.add(fullPriceLabel);
					fullPriceLabel.setText(Global.messages.getString("reservationPrice.fullPrice"));
					fullPriceLabel.setBounds(14, 161, 84, 21);
				}
				{
					dateFromChooser = new JDateChooser();
					pricePanel.add(dateFromChooser);
					dateFromChooser.setBounds(98, 21, 147, 21);
					dateFromChooser.setEnabled(false);
					dateFromChooser.setLocale(Global.locale);
					dateFromChooser.getSpinner().setEnabled(false);
					dateFromChooser.getSpinner().setPreferredSize(new Dimension(126, 21));
				}
				{
					fullPriceField = new JTextField();
					pricePanel.add(fullPriceField);
					fullPriceField.setBounds(98, 161, 70, 21);
					fullPriceField.setEnabled(false);
				}
				{
					customerLabel = new JLabel();
					pricePanel.add(customerLabel);
					customerLabel.setText(Global.messages.getString("reservationPrice.customer"));
					customerLabel.setBounds(14, 77, 63, 21);
				}
				{
					customerComboBox = new JComboBox();
					pricePanel.add(customerComboBox);
					customerComboBox.setBounds(98, 77, 147, 21);
				}
				{
					currencyLabel = new JLabel(",-" + Global.currency);
					pricePanel.add(currencyLabel);
					currencyLabel.setBounds(175, 105, 49, 21);
				}
			}
			this.setSize(267, 272);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the file name from today's date and the selected customer, writes the document
	 * through ReservationDocument, then runs explorer on the output folder. Only IOException is
	 * caught, and it is just printed.
	 */
	private void createInvoice(ActionEvent evt) {
		System.out.println("btnCreateInvoice.actionPerformed, event="+evt);
		try {
			System.out.println("Aktualny priecinok > " + System.getProperty("user.dir"));
			String pathToFiles = Global.invoiceOutputPath;
			
			
			GregorianCalendar gcal = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			
			// With no customer selected there is no one to invoice.
			CustomerDAO selectedCustomer = ((CustomerDAO)customerComboBox.getSelectedItem()); 
			if (selectedCustomer == null) {
				JOptionPane.showMessageDialog(this, Global.messages.getString("reservation.msgError01"),
						Global.messages.getString("reservation.msgMainError01"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The name is FA, the date as day-month-four-digit-year, a dash, then surname and name
			// joined by an underscore; the same customer invoiced twice on one day gets the same
			// name.
			String invoiceNumber = "FA"+sdf.format(gcal.getTime())+"-"+selectedCustomer.surname+"_"+selectedCustomer.name;
			
			// invoiceOutputPath is joined by plain concatenation, so it must end with a path
			// separator for the file to land inside that folder.
			File fileTo = new File(pathToFiles + invoiceNumber + ".xls");
			ReservationDocument.generateReservationDocument(Global.invoiceTemplatePath, fileTo, reservationDao, selectedCustomer, pricePerUnit);
			Runtime.getRuntime().exec("explorer "+pathToFiles);			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private void cancel(ActionEvent evt) {
		System.out.println("btnCancel.actionPerformed, event="+evt);
		this.dispose();
	}

	/**
	 * Example: with 3 nights, typing 30 sets pricePerUnit to 30.0 and the total to 90.0; text such
	 * as 3x throws NumberFormatException and returns with both unchanged.
	 */
	private void onPriceKeyTyped(KeyEvent evt) {
		System.out.println("txfPriceVat.keyTyped, event="+evt);
		String tmpString = pricePerNightField.getText();
		// Blank or non-numeric input, such as a lone minus while typing, keeps the previous unit
		// price and total.
		if (!tmpString.trim().equals("")) {
			try {
				pricePerUnit = Float.valueOf(tmpString);
			} catch (NumberFormatException e) {
				return;
			}
			System.out.println("priceUnit = " + pricePerUnit);
			fullPriceField.setText(String.valueOf(pricePerUnit * nights));
		}
	}

}

/*
 * Dialog that lets the user pick one guest and writes a spreadsheet report for that guest and the
 * parent frame's reservation. The constructor fills a combo box with the given list's items and
 * wires two buttons. The report button runs createReport, which reads the selection, builds a
 * dated file name and passes the template path, target file, reservation and customer to
 * CustomerDocument.generateCustomerDocument. Cancel only disposes the dialog.
 */
package gui;

import dao.CustomerDAO;
import dao.ReservationDAO;

import documents.CustomerDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import main.Global;

/**
 * The foreigner report of one of the reservation's guests, written from the report template
 * into the reports folder.
 */
public class ReportForeigner extends JDialog {

	private JComboBox customerComboBox;
	ReservationDAO reservationDao;

	public ReportForeigner(ReservationFrame parent, String title, boolean modal, float price, List customerList) {
		super(parent, title, modal);
		// Keeps the object parent.reservation referred to when the dialog was built; a later
		// reassignment in the parent is not seen here.
		this.reservationDao = parent.reservation;
		getContentPane().setLayout(null);
		JLabel customerLabel = new JLabel(Global.messages.getString("reservationPrice.customer"));
		getContentPane().add(customerLabel);
		customerLabel.setBounds(14, 14, 63, 21);
		customerComboBox = new JComboBox();
		getContentPane().add(customerComboBox);
		customerComboBox.setBounds(84, 14, 161, 21);
		// Items are added as they are and createReport casts the selection to CustomerDAO, so the
		// list must hold only CustomerDAO objects or the cast throws ClassCastException.
		for (Iterator iterator = customerList.iterator(); iterator.hasNext();) {
			customerComboBox.addItem(iterator.next());
		}
		JButton createButton = new JButton(Global.messages.getString("reservationFrame.report"));
		getContentPane().add(createButton);
		createButton.setBounds(14, 49, 140, 21);
		createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				createReport();
			}
		});
		JButton cancelButton = new JButton(Global.messages.getString("btn.cancel"));
		getContentPane().add(cancelButton);
		cancelButton.setBounds(161, 49, 84, 21);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		setSize(267, 115);
	}

	/**
	 * Writes RP<dd-MM-yyyy>-<surname>_<name>.xls beside the report template.
	 */
	private void createReport() {
		// The selection is null when the list was empty; then nothing is written and the dialog
		// stays open.
		CustomerDAO cust = (CustomerDAO) customerComboBox.getSelectedItem();
		if (cust == null)
			return;
		// Surname Novak and name Jan give RP<day as dd-MM-yyyy>-Novak_Jan.xls; a null field is
		// concatenated as the text null.
		String name = "RP" + new SimpleDateFormat("dd-MM-yyyy").format(new GregorianCalendar().getTime())
				+ "-" + cust.surname + "_" + cust.name + ".xls";
		// The report goes into the template's directory; a template path with no parent gives a
		// null parent, and File then resolves the name against the working directory.
		File fileTo = new File(new File(Global.reportTemplatePath).getParentFile(), name);
		CustomerDocument.generateCustomerDocument(Global.reportTemplatePath, fileTo, reservationDao, cust);
		dispose();
	}
}

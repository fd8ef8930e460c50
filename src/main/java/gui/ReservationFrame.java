/*
 * Shows a dialog for creating or editing one room reservation. The constructor builds the form
 * through initComponents, then fills it from the passed dates and, when editing, from the existing
 * ReservationDAO. Guests are held as a list of CustomerRow entries, each with a choose and a
 * remove button routed through actionPerformed, and a blank row is kept at the end for adding the
 * next guest. OK runs checkBeforeSave (a date conflict check, then a required first guest) and
 * then save, which inserts, updates or deletes the reservation, links the picked guests and
 * refreshes the main table. Whether the reservation field is null decides new versus edit
 * throughout, and the failed flag carries a storage failure back to onOk so the dialog stays open.
 */
package gui;

import com.toedter.calendar.JDateChooser;

import dao.CustomerDAO;
import dao.CustomerReservationDAO;
import dao.Payment;
import dao.Pension;
import dao.ReservationDAO;
import dao.RoomDAO;
import dao.RoomStateDAO;
import dao.RoomTypeDAO;

import gui.init.MainPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import main.Global;

import others.RemoteFailureException;

/**
 * Acts as its own ActionListener only for the per-guest choose and remove buttons; the form
 * buttons use anonymous listeners.
 */
public class ReservationFrame extends JDialog implements java.awt.event.ActionListener {	
		private JLabel labelDateFrom;
		private JLabel labelDateTo;
		public JDateChooser dateFromChooser;
		private JCheckBox checkKeyReturned;
		private JCheckBox checkKeyGiven;
		private JTextArea textRemarks;
		private JDateChooser keyReturnDateChooser;
		private JPanel generalPanel;
		private JLabel labelDepositCurrency;
		public JDateChooser depositDateChooser;
		private JLabel labelDeposit;
		private JTextField fieldDeposit;
		private JLabel labelFullRoom;
		private JLabel labelPayment;
		private JLabel labelBoard;
		private JComboBox boardCombo;
		private JComboBox paymentCombo;
		private JCheckBox checkReported;
		private JButton btnReport;
		private JTextField fieldNights;
		private JLabel labelNights;
		private JScrollPane customersScroll;
		private JScrollPane remarksScroll;
		private JButton btnCountPrice;
		private JButton btnCancel;
		private JButton btnOk;
		private JDateChooser keyGivenDateChooser;
		private JComboBox roomStateCombo;
		private JLabel labelStatus;
		public JDateChooser dateToChooser;	
		
	/**
	 * Null for a new reservation, otherwise the record being edited; the save, price, report and
	 * combo preselection branches all test this field.
	 */
	ReservationDAO reservation;	
	/**
	 * Room the reservation is for; its id is written into the saved record and used in the
	 * conflict check.
	 */
	private RoomDAO room;
	
	public static void main(String[] args) {
	}
	
	/**
	 * dateFrom and dateTo preset the date choosers and the night count; a non-null
	 * existingReservation switches the title, the preselected combo entries and the loaded field
	 * values to edit mode.
	 */
	public ReservationFrame(Calendar dateFrom, Calendar dateTo, RoomDAO room, ReservationDAO existingReservation, JFrame frame, boolean modal) {
		super(frame, "", modal);
		String title;
		if (existingReservation == null)
			title = Global.messages.getString("control.msgReservation");
		else
			title = Global.messages.getString("control.msgEdit");
		// The room name is appended directly to the localized prefix.
		setTitle(title + room.name);
		
		// Helper date format
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		// Save reservation (null for new one, object for editing only!!!)
		this.reservation = existingReservation;
		
		// Save room
		this.room = room;
		
		// Must run before everything below, because the fields it creates are filled here; it also
		// reads this.reservation, which is why that field is assigned first.
		initComponents();
		
		if (existingReservation == null) {
			// A new reservation starts with a zero deposit; the other fields keep their empty
			// defaults.
			fieldDeposit.setText("0");
		} else {
			// Check boxes; their listeners move the state, so the stored state is selected again
			int storedState = roomStateCombo.getSelectedIndex();
			// Stored flags are the strings "1" and "0", the same encoding that save writes back.
			if (existingReservation.keyGiven.compareTo("1") == 0)
				checkKeyGiven.setSelected(true);			
			if (existingReservation.keyReturned.compareTo("1") == 0)
				checkKeyReturned.setSelected(true);	
			roomStateCombo.setSelectedIndex(storedState);
			if (existingReservation.reported.compareTo("1") == 0)
				checkReported.setSelected(true);
			
			
			// Date choosers (keys & deposit)
			try {
				Date date_keyGiven = null;
				Date date_keyReturn = null;
				Date date_deposit = null;
				// All three dates share one try block, so a value that fails to parse leaves that
				// chooser and the ones after it empty, and the dialog still opens.
				date_keyGiven = format.parse(existingReservation.keyGivenDate);
				keyGivenDateChooser.setDate(date_keyGiven);
				date_keyReturn = format.parse(existingReservation.keyReturnDate);
				keyReturnDateChooser.setDate(date_keyReturn);	
				date_deposit = format.parse(existingReservation.depositDate);
				depositDateChooser.setDate(date_deposit);	
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Notice
			textRemarks.setText(existingReservation.remarks);
			
			// Deposit
			fieldDeposit.setText(existingReservation.deposit);
		}

		// Date from & date to
		dateFromChooser.setDate(dateFrom.getTime());
		dateToChooser.setDate(dateTo.getTime());

		// Nights
		int nights = Global.daysBetween(dateFrom, dateTo);
		// The night count is computed once from the passed calendars; nothing here recomputes it
		// when the date choosers are changed later.
		fieldNights.setText(String.valueOf(nights));
		
		pack();
		setResizable(false);
		// The content pane uses absolute bounds, so the final size is set explicitly after pack.
		this.setSize(435, 580);
	}
	
	/**
	 * Builds every component with absolute bounds in four areas (general data, guests, remarks and
	 * key handling) plus the button row. Everything is in one try block, so an exception from a
	 * lookup prints its trace and leaves the remaining components unbuilt. The guest rows are
	 * filled afterwards: stored guests first when editing, then one blank row.
	 */
	private void initComponents() {
		try {
			{
				this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				// With a null layout, each component is positioned only by its own setBounds.
				getContentPane().setLayout(null);
				{
					JPanel customerArea=new JPanel();
					customerArea.setLayout(null);
					JPanel noticeArea=new JPanel(null);
					noticeArea.setLayout(null);
					noticeArea.setBorder(BorderFactory.createTitledBorder(Global.messages.getString("reservation.notice")));
					JPanel keyArea;
					keyArea=new JPanel(null);
					keyArea.setLayout(null);
					keyArea.setBorder(BorderFactory.createTitledBorder(Global.messages.getString("reservationFrame.keyAdministration")));
					{
						remarksScroll = new JScrollPane();
						noticeArea.add(remarksScroll);
						remarksScroll.setBounds(14, 14, 385, 49);
					}
					{
						keyGivenDateChooser = new JDateChooser();
						keyArea.add(keyGivenDateChooser);
						keyGivenDateChooser.setBounds(154, 21, 147, 21);
						keyGivenDateChooser.setAutoscrolls(true);
						keyGivenDateChooser.setLocale(Global.locale);
						// Key date spinners start disabled; the key check boxes enable them when
						// ticked.
						keyGivenDateChooser.getSpinner().setEnabled(false);
					}
					{
						keyReturnDateChooser = new JDateChooser();
						keyArea.add(keyReturnDateChooser);
						keyReturnDateChooser.setBounds(154, 49, 147, 21);
						keyReturnDateChooser.setLocale(Global.locale);
						keyReturnDateChooser.getSpinner().setEnabled(false);
					}
					customerArea.setBounds(7, 182, 413, 126);
					noticeArea.setBounds(7, 315, 413, 77);
					keyArea.setBounds(7, 406, 413, 91);
					getContentPane().add(customerArea);
					{
						customersScroll = new JScrollPane(customerPanel);
						customerArea.add(customersScroll);
						customersScroll.setBounds(0, 7, 413, 112);
						customersScroll.setBorder(BorderFactory.createTitledBorder(Global.messages.getString("reservation.customer")));
					}
					{
						customerPanel = new JPanel();
						customersScroll.setViewportView(customerPanel);
						// Guest rows stack vertically, one row panel per call to addCustomerRow.
						customerPanel.setLayout(new BoxLayout(customerPanel, BoxLayout.Y_AXIS));
						customerPanel.setBorder(BorderFactory.createEmptyBorder());
						customerPanel.setBounds(49, 56, 364, 91);
					}
					getContentPane().add(noticeArea);
					getContentPane().add(keyArea);
					{
						btnCountPrice = new JButton();
						getContentPane().add(btnCountPrice);
						btnCountPrice.setText(Global.messages.getString("reservation.countPrice"));
						btnCountPrice.setBounds(14, 511, 119, 21);
						// Each form button forwards to a private handler, while the guest row
						// buttons use this dialog's actionPerformed.
						btnCountPrice.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent evt) {
								onCountPrice(evt);
							}
						});
					}
					{
						btnOk = new JButton();
						getContentPane().add(btnOk);
						btnOk.setText(Global.messages.getString("btn.ok"));
						btnOk.setBounds(238, 511, 70, 21);
						btnOk.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								onOk(evt);
							}
						});
					}
					{
						btnCancel = new JButton();
						textRemarks = new JTextArea();
						remarksScroll.setViewportView(textRemarks);
						textRemarks.setBounds(28, 84, 385, 49);
						getContentPane().add(btnCancel);
						btnCancel.setText(Global.messages.getString("btn.cancel"));
						btnCancel.setBounds(322, 511, 77, 21);
						btnCancel.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								onCancel(evt);
							}
						});
					}
					{
						btnReport = new JButton();
						getContentPane().add(btnReport);
						btnReport.setText(Global.messages.getString("reservationFrame.report"));
						btnReport.setBounds(140, 511, 77, 21);
						btnReport.setVisible(false);
						btnReport.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								onReport(evt);
							}
						});
					}
					{
						generalPanel = new JPanel();
						getContentPane().add(generalPanel);
						generalPanel.setBounds(7, 7, 413, 168);
						generalPanel.setLayout(null);
						generalPanel.setBorder(BorderFactory.createTitledBorder(null, Global.messages.getString("reservation.title.general"), TitledBorder.LEADING, TitledBorder.TOP));
						{
							labelDateFrom = new JLabel();
							generalPanel.add(labelDateFrom);
							labelDateFrom.setText(Global.messages.getString("reservation.dateFrom"));
							labelDateFrom.setBounds(7, 21, 35, 21);
						}
						{
							labelDateTo = new JLabel();
							generalPanel.add(labelDateTo);
							labelDateTo.setText(Global.messages.getString("reservation.dateTo"));
							labelDateTo.setBounds(7, 49, 35, 21);
						}
						{
							dateFromChooser = new JDateChooser();
							generalPanel.add(dateFromChooser);
							dateFromChooser.setLocale(Global.locale);
							dateFromChooser.setBounds(49, 21, 154, 21);
							dateFromChooser.getSpinner().setEnabled(true);
						}
						{
							dateToChooser = new JDateChooser();
							generalPanel.add(dateToChooser);
							dateToChooser.setLocale(Global.locale);
							dateToChooser.setBounds(49, 49, 154, 21);
							dateToChooser.getSpinner().setEnabled(true);
						}
						{
							labelStatus = new JLabel();
							generalPanel.add(labelStatus);
							labelStatus.setText(Global.messages.getString("reservation.status"));
							labelStatus.setBounds(7, 77, 35, 21);
						}
						{
							roomStateCombo = new JComboBox();
							roomStateCombo.setBounds(49, 77, 112, 21);
							generalPanel.add(roomStateCombo);
							RoomStateDAO rs = null;
							// Entries appear in the order findAllByLanguage returns them. The
							// fixed indexes used below (2 here, 3 and 4 in the key listeners)
							// refer to positions in that order.
							List lstRoomState = RoomStateDAO.findAllByLanguage(Global.currentLangId);
							int i = 0;
							int selectedIndex = 0;
							for (Iterator iter = lstRoomState.iterator(); iter.hasNext();)
							{
								rs = (RoomStateDAO) iter.next();
								roomStateCombo.addItem(rs);
								System.out.println("roomState > " + rs);
								// When editing, the entry whose id equals the stored roomStateId
								// is selected; if nothing matches, the first entry is used.
								if (reservation != null && rs.id.equals(reservation.roomStateId))
								{
									selectedIndex = i;
								}
								i++;
								
							}
							// A new reservation starts on the entry at index 2.
							if (reservation == null)
								roomStateCombo.setSelectedIndex(2);
							else
								roomStateCombo.setSelectedIndex(selectedIndex);
						}
						{
							checkKeyGiven = new JCheckBox();
							keyArea.add(checkKeyGiven);
							checkKeyGiven.setText(Global.messages.getString("reservation.keyGiven"));
							checkKeyGiven.setBounds(28, 21, 105, 21);
							// Captured once, right after the state combo was filled and
							// preselected, so the combo block must stay above this one. Unticking
							// restores this index, not whatever was selected just before ticking.
							final int initialState = roomStateCombo.getSelectedIndex();
						    checkKeyGiven.addItemListener(new ItemListener() {
								public void itemStateChanged(ItemEvent e)
								{
									if (checkKeyGiven.isSelected()) {
										keyGivenDateChooser.getSpinner().setEnabled(true);
										// Ticking key given moves the state to index 3 and enables
										// the key-given date spinner.
										roomStateCombo.setSelectedIndex(3);
									} else {
										keyGivenDateChooser.getSpinner().setEnabled(false);
										roomStateCombo.setSelectedIndex(initialState);
									}
							    }
						    });
						}
						{
							checkKeyReturned = new JCheckBox();
							keyArea.add(checkKeyReturned);
							checkKeyReturned.setText(Global.messages.getString("reservation.keyReturned"));
							checkKeyReturned.setBounds(28, 49, 112, 21);
							final int initialState = roomStateCombo.getSelectedIndex();
						    checkKeyReturned.addItemListener(new ItemListener() {
								public void itemStateChanged(ItemEvent e)
								{
									if (checkKeyReturned.isSelected()) {
										keyReturnDateChooser.getSpinner().setEnabled(true);
										// Ticking key returned moves the state to index 4; when
										// both boxes are ticked, whichever changed last decides
										// the state.
										roomStateCombo.setSelectedIndex(4);
									} else {
										keyReturnDateChooser.getSpinner().setEnabled(false);
										roomStateCombo.setSelectedIndex(initialState);
									}
							    }
						    });	    
						}
						{
							labelNights = new JLabel();
							generalPanel.add(labelNights);
							labelNights.setText(Global.messages.getString("reservationFrame.nightcount"));
							labelNights.setBounds(217, 21, 49, 21);
						}
						{
							fieldNights = new JTextField();
							generalPanel.add(fieldNights);
							fieldNights.setBounds(266, 21, 35, 21);
						}
						{
							checkReported = new JCheckBox();
							generalPanel.add(checkReported);
							checkReported.setBounds(343, 77, 14, 21);
							checkReported.setHorizontalAlignment(SwingConstants.TRAILING);
							checkReported.setHorizontalTextPosition(SwingConstants.LEFT);
						}
						{
							paymentCombo = new JComboBox();
							generalPanel.add(paymentCombo);
							List lstPayment = Payment.findAllByLanguage(Global.currentLangId);
							System.out.println("lstPayment > " + lstPayment.size());
							Payment p = null;
							int i = 0;
							int selectedIndex = 0;
							for (Iterator iter = lstPayment.iterator(); iter.hasNext();)
							{
								p = (Payment) iter.next();
								paymentCombo.addItem(p);
								// Uses the same preselection as the state combo: match on the
								// stored id, else index 0. A new reservation starts on index 0.
								if (reservation != null && p.getId().equals(reservation.paymentId))
								{
									selectedIndex = i;
								}
								i++;
							}
							if (reservation == null)
								paymentCombo.setSelectedIndex(0);
							else
								paymentCombo.setSelectedIndex(selectedIndex);
							paymentCombo.setBounds(245, 105, 112, 21);
						}
						{
							boardCombo = new JComboBox();
							generalPanel.add(boardCombo);
							List lstBoard = Pension.findAllByLanguage(Global.currentLangId);
							Pension pen = null;
							int i = 0;
							int selectedIndex = 0;
							for (Iterator iter = lstBoard.iterator(); iter.hasNext();)
							{
								pen = (Pension) iter.next();
								boardCombo.addItem(pen);
								if (reservation != null && pen.getId().equals(reservation.boardId))
								{
									selectedIndex = i;
								}
								i++;
							}
							if (reservation == null)
								boardCombo.setSelectedIndex(0);
							else
								boardCombo.setSelectedIndex(selectedIndex);
							boardCombo.setBounds(49, 105, 112, 21);
						}
						{
							labelBoard = new JLabel();
							generalPanel.add(labelBoard);
							labelBoard.setText(Global.messages.getString("reservation.board"));
							labelBoard.setBounds(7, 105, 35, 21);
						}
						{
							labelPayment = new JLabel();
							generalPanel.add(labelPayment);
							labelPayment.setText(Global.messages.getString("reservation.payment"));
							labelPayment.setBounds(196, 105, 49, 21);
						}
						{
							labelFullRoom = new JLabel(Global.messages.getString("reservationFrame.msgFullRoomOccupied"));
							generalPanel.add(labelFullRoom);
							labelFullRoom.setBounds(196, 77, 140, 21);
						}
						{
							// The pattern # formats whole numbers without grouping, e.g. 1500 as
							// "1500" and 12.6 rounded to "13"; save still reads the raw text with
							// getText.
							NumberFormat formatDpt = new DecimalFormat("#" );
							fieldDeposit = new JFormattedTextField(formatDpt);
							generalPanel.add(fieldDeposit);
							fieldDeposit.setBounds(49, 133, 49, 21);
							// Typing in or clicking the deposit field enables the deposit date
							// spinner; nothing here disables it again.
							fieldDeposit.addKeyListener(new java.awt.event.KeyAdapter() {
							public void keyReleased(java.awt.event.KeyEvent evt) {
								enableDepositSpinnerOnKey();
								}
							});
							fieldDeposit.addMouseListener(new java.awt.event.MouseAdapter() {
								public void mouseClicked(java.awt.event.MouseEvent evt) {
									enableDepositSpinnerOnClick();
								}
							});
						}
						{
							labelDeposit = new JLabel();
							generalPanel.add(labelDeposit);
							labelDeposit.setText(Global.messages.getString("reservation.deposit"));
							labelDeposit.setBounds(7, 133, 49, 21);
						}
						{
							depositDateChooser = new JDateChooser();
							generalPanel.add(depositDateChooser);
							depositDateChooser.setLocale(Global.locale);
							depositDateChooser.getSpinner().setEnabled(false);
							depositDateChooser.setBounds(140, 133, 140, 21);
						}
						{
							labelDepositCurrency = new JLabel();
							generalPanel.add(labelDepositCurrency);
							// The label reads ",-" followed by the configured currency and sits
							// just right of the deposit field.
							labelDepositCurrency.setText(",-" + Global.currency);
							labelDepositCurrency.setBounds(105, 133, 28, 21);
						}						
					}				
				}
				
			}
			getContentPane().add(generalPanel);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    // Stored guests are added before the blank row so that the blank row ends up last, which
	    // actionPerformed relies on when deciding whether to append or clear.
	    if (this.reservation != null)
	    {
	    	loadCustomers(this.reservation.id);
	    }
	    addCustomerRow((CustomerDAO) null);
	}	
	
	// --- Customers ---
	
		private static class CustomerRow
		{
			/**
			 * The panel holds the row's name field and two buttons; customer is null for the blank
			 * row and after a remove on the last row.
			 */
			private JPanel panel;
			private JTextField nameField;
			private JButton chooseButton;
			private JButton abortButton;
			private CustomerDAO customer = null;
		}

		/**
		 * Vertical container of row panels, kept in the same order as customerRows.
		 */
		private JPanel customerPanel;
		/**
		 * One CustomerRow per displayed row, in display order; after initComponents, the last
		 * entry is the blank row used to add a guest.
		 */
		List customerRows = new ArrayList();
		
		/**
		 * Returns false after showing a warning when the dates clash with another reservation, or
		 * when a state other than free or blocked has no guest in the first row. Only the first
		 * row is checked, so guests in later rows do not satisfy the rule on their own.
		 */
		private boolean checkBeforeSave()
		{	
			// Check conflict
			if (hasConflict())
			{
				return false;
			}
						
		    	// Customer check (not for free or blocked state)
			RoomStateDAO rs = (RoomStateDAO) roomStateCombo.getSelectedItem();
		    if ( !rs.id.equals(RoomStateDAO.STATE_FREE) && !rs.id.equals(RoomStateDAO.STATE_BLOCKED))
			{
		    		CustomerRow cr = (CustomerRow) customerRows.get(0);
		    		if (cr.customer == null)
		    		{
		    			JOptionPane.showMessageDialog(this, Global.messages.getString("reservation.msgError01"),
								Global.messages.getString("reservation.msgMainError01"), JOptionPane.WARNING_MESSAGE);
		    			return false;		    			
		    		}
		    }	
	
			return true;	
		}
		
		/**
		 * Opens the customer table dialog in mode 1 with a fresh CustomerDAO. If the user
		 * confirms, that same object is stored in the row and the label is refreshed. confirmed is
		 * read right after setVisible, so the dialog must block until it closes. Returns null on
		 * cancel and leaves the row unchanged.
		 */
		private CustomerDAO pickCustomer(CustomerRow cr)
		{
			
				CustomerDAO customer = new CustomerDAO();
		    	TableView.TableDialog dialog = new TableView.TableDialog(MainPanel.frame,
		    			Global.messages.getString("reservation.msgCustomers"), customer, 1);

		    	dialog.pack();
		    	dialog.setLocationRelativeTo(this);
		    	dialog.setVisible(true);
		    	if (dialog.confirmed == true) {
		    		System.out.println("print = ");
		    		cr.customer = customer;
					refreshCustomerLabel(cr);
		    	} else {
		            return null;
		    	}
		    return customer;
		}
		
		/**
		 * Shows "name surname" for a filled row and "..." for an empty one.
		 */
		private static void refreshCustomerLabel(CustomerRow cr) {
			if (cr.customer != null)
			{
				cr.nameField.setText(cr.customer.name + " " + cr.customer.surname);
			} else {
				cr.nameField.setText("...");
			}
		}
		
		/**
		 * Builds one row panel and appends it to both customerRows and customerPanel, keeping the
		 * two in the same order. Both buttons go to this dialog's actionPerformed, which finds the
		 * row by comparing event sources. The maximum size is capped at the preferred size so
		 * BoxLayout does not stretch the row.
		 */
		public final void addCustomerRow(CustomerDAO cust)
		{
			CustomerRow cr = new CustomerRow();
			cr.customer = cust;
			cr.panel = new JPanel();
			cr.nameField = new JTextField();
			cr.panel.add(cr.nameField);
			refreshCustomerLabel(cr);
			cr.nameField.setEditable(false);
			cr.nameField.setPreferredSize(new Dimension(132, 21));
			cr.chooseButton = new JButton();
			cr.panel.add(cr.chooseButton);
			cr.chooseButton.setText(Global.messages.getString("reservationFrame.choose"));
			cr.chooseButton.setPreferredSize(new Dimension(92, 21));
			cr.chooseButton.addActionListener(this);
			cr.abortButton = new JButton();
			cr.panel.add(cr.abortButton);
			cr.abortButton.setText(Global.messages.getString("reservationFrame.abort"));
			cr.abortButton.setPreferredSize(new Dimension(92, 21));
			cr.abortButton.addActionListener(this);

			cr.panel.setMaximumSize( cr.panel.getPreferredSize() );
			customerRows.add(cr);
			customerPanel.add(cr.panel);
			// updateUI makes the panel show the new row at once.
			customerPanel.updateUI();
		}
		
		/**
		 * r indexes customerRows; the panel and the list entry are removed together so the indexes
		 * stay aligned.
		 */
		public final void removeCustomerRow(int r)
		{
			System.out.println("removeRowCustomer(" + r + ")");
			CustomerRow cr = (CustomerRow) customerRows.get(r);
			customerPanel.remove(cr.panel);
			customerRows.remove(r);
			customerPanel.updateUI();
		}
		
		/**
		 * Collects the picked guests in row order, skipping empty rows, and hands them to
		 * CustomerReservationDAO for this reservation. A database error is shown but does not set
		 * failed, so the dialog still closes.
		 */
		private void saveCustomers(ReservationDAO res)
		{
			List lst = new ArrayList();
			for (Iterator iter = customerRows.iterator(); iter.hasNext();)
			{
				CustomerRow cr = (CustomerRow) iter.next();
				if (cr.customer != null)
				{
					lst.add(cr.customer);
				}
			}
			try
			{
				// When the record has no id, the text of a database generator expression is passed
				// in place of an id value.
				if (res.id == null) {
					CustomerReservationDAO.saveCustomers("gen_id(GEN_RESERVATION_ID, 0)", lst);
				} else {
					CustomerReservationDAO.saveCustomers(res.id, lst);
				}
			} catch (SQLException e)
			{
				Global.showError(e, this);
			}
		}
		
		/**
		 * Adds one filled row per stored guest; a load error prints its trace, and the dialog
		 * opens with only the blank row.
		 */
		private void loadCustomers(String reservationId)
		{
			List list = new ArrayList();
			try {
				list = CustomerReservationDAO.loadCustomers(reservationId);
				Iterator it = list.iterator();
		        while (it.hasNext()) {
		        		CustomerDAO cust = (CustomerDAO) it.next();
		        		addCustomerRow(cust);
		        
		        }
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	// -----	

	private void onOk(ActionEvent evt) {
		// If validation fails, the method stops here with the dialog open; otherwise the matching
		// save runs, and the dialog closes unless save set failed.
		System.out.println("btnOk.actionPerformed, event="+evt);
		
		if (!checkBeforeSave()) {	
			return;
		}
		
		// Reset before each attempt, so a failure from an earlier click does not keep the dialog
		// open.
		failed = false;
		if (reservation == null)
		{		
			saveNew();
			{
				try {
					// Runs only after a new reservation; a database error here does not set
					// failed, so the dialog still closes.
					MainPanel.checkDemoLicense();
				} catch (SQLException e) {
					new RemoteFailureException("Database ERROR", e);
				}
			}
		}
		else
		{		
			saveExisting();
		}
		// The dialog closes after both save paths, unless the reservation itself was not stored.
		if (failed)
			return;
		setVisible(false);
		dispose();
	}
	
	private void onCancel(ActionEvent evt) {
		System.out.println("btnCancel.actionPerformed, event="+evt);
		setVisible(false);
		dispose();
	}
	
	/**
	 * Reads every form field into a ReservationDAO and stores it: insert for a new reservation,
	 * update for the edited one. The free state is handled first: for a new reservation it stores
	 * nothing and returns, and for an existing one it deletes the record instead. Guests are
	 * linked only after the reservation itself was stored, and the main table is refreshed after a
	 * delete or a successful save.
	 */
	protected final void save()
	{
		RoomStateDAO rs = (RoomStateDAO) roomStateCombo.getSelectedItem();
		ReservationDAO res;
		if (reservation == null)
		{
			res = new ReservationDAO();
			if (rs.id.equals(RoomStateDAO.STATE_FREE)) {
				// Nothing is stored and failed stays false, so OK simply closes the dialog.
				return;
			}
		} else {
			if (rs.id.equals(RoomStateDAO.STATE_FREE)) {
				try {
					// If the delete throws, the error is shown and the dialog stays open.
					ReservationDAO.deleteById(this.reservation.id);
					MainPanel.refreshTable();
					return;
				} catch (SQLException e) {
					Global.showError(e, this);
					failed = true;
					return;
				}
			}
			// Editing writes into the same object the dialog was opened with.
			res = this.reservation;
		}			
		
		// Date of reservation get from date choosers
		res.setDateFrom(Global.isoDateFormat.format(dateFromChooser.getDate()));
		res.setDateTo(Global.isoDateFormat.format(dateToChooser.getDate()));
		// The room id comes from this dialog's room, and the user id is the one logged in now,
		// which replaces any stored value when editing.
		res.roomId = room.id;
		res.userId = Global.currentUser.id;
		res.roomStateId = rs.id;
		res.boardId = ((Pension)boardCombo.getSelectedItem()).getId();
		res.paymentId = ((Payment)paymentCombo.getSelectedItem()).getId();
		
		// Check boxes
		if (checkKeyGiven.isSelected())
			res.keyGiven = "1";
		else
			res.keyGiven = "0";
		if (checkKeyReturned.isSelected())
			res.keyReturned = "1";
		else
			res.keyReturned = "0";
		if (checkReported.isSelected())
			res.reported = "1";
		else
			res.reported = "0";
		
		// Date choosers
		res.depositDate = Global.isoDateFormat.format(depositDateChooser.getDate());
		// The deposit is stored as the raw field text.
		res.deposit = fieldDeposit.getText();
		res.keyGivenDate = Global.isoDateFormat.format(keyGivenDateChooser.getDate());
		res.keyReturnDate = Global.isoDateFormat.format(keyReturnDateChooser.getDate());
		
		// Notice
		res.remarks = textRemarks.getText();
		
		
		try {
			if (reservation == null)
				res.insert();
			else
				res.update();
		} catch (SQLException e) {
			// nothing was stored, so no guests are linked to another reservation's id
			Global.showError(e, this);
			failed = true;
			return;
		}
		
		// Reached only when the insert or update succeeded.
		saveCustomers(res);
		MainPanel.refreshTable();
	}
	
	/** Set by save when the reservation was not stored, so that OK leaves the dialog open. */
	private boolean failed;

	/**
	 * saveNew and saveExisting both delegate to save, which itself picks insert or update from the
	 * reservation field.
	 */
	protected final void saveNew()
	{
		save();
	}
	
	protected final void saveExisting()
	{
		save();
	}
	
	/**
	 * Formats the chosen dates and asks ReservationDAO whether another reservation for this room
	 * overlaps them, passing the edited reservation so it can be told apart. A database error
	 * prints its trace and counts as no conflict. On a conflict, a warning is shown before
	 * returning true.
	 */
	private boolean hasConflict()
	{
		String from = Global.isoDateFormat.format(dateFromChooser.getDate());
		String to = Global.isoDateFormat.format(dateToChooser.getDate());	
		
		System.out.println(from + " to " + to);
		
		// Test if a conflicting reservation exists
		boolean conflict = false;
		try {
			conflict = ReservationDAO.existsConflict(from, to, room.id, reservation);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if (conflict) {
			JOptionPane.showMessageDialog(this,
					Global.messages.getString("reservation.msgError02"), Global.messages.getString("reservation.msgMainError02"), JOptionPane.WARNING_MESSAGE);
		}
		
		return conflict;
	}
	
	/**
	 * Works only for an existing reservation: it finds the room type through the two caches using
	 * the stored roomId, parses its price as a float and opens the price dialog with the guests
	 * picked so far, skipping empty rows. For a new reservation the button does nothing.
	 */
	private void onCountPrice(ActionEvent evt) {
		if (reservation != null)
		{
			String roomId = reservation.roomId;
			String typeId = ((RoomDAO)Global.roomCache.get(roomId)).typeId;
		    RoomTypeDAO roomType = ((RoomTypeDAO)Global.roomTypeCache.get(typeId));
			List list = new ArrayList();
			for (Iterator iterx = customerRows.iterator(); iterx.hasNext();)
			{
				CustomerRow cr = (CustomerRow) iterx.next();
				if (cr.customer != null)
				{
					list.add(cr.customer);
				}
			}
			float price = Float.parseFloat(roomType.price);
			ReservationPrice priceDialog = new ReservationPrice(this, Global.messages.getString("reservationFrame.stayingPrice"), true, price, list);
			priceDialog.setLocationRelativeTo(this);
			priceDialog.setVisible(true);
			System.out.println("lblPrice.actionPerformed, event=" + evt);
		}
	}
	
	/**
	 * Handles the choose and remove buttons of guest rows by walking customerRows until the event
	 * source matches, with r as that row's index. Choosing on the last row appends a new blank
	 * row, so a free row stays at the end. Removing on the last row only clears it; on any other
	 * row it deletes that row. For rows [A, B, blank], remove on index 1 gives [A, blank], and
	 * remove on index 2 keeps all three rows.
	 */
	public void actionPerformed(ActionEvent event)
	{
		int r = 0;
		for (Iterator iter = customerRows.iterator(); iter.hasNext();)
		{
			CustomerRow cr = (CustomerRow) iter.next();
			if (event.getSource() == cr.chooseButton)
			{
				System.out.println("choose = " + r);
				CustomerDAO cust = pickCustomer(cr);
				// Appends only when a customer was confirmed and the row was the last one; picking
				// on an earlier row just replaces its guest.
				if ((cust != null) && (r == customerRows.size() - 1))
					addCustomerRow((CustomerDAO) null);
				break;
			} else if (event.getSource() == cr.abortButton)
			{
				System.out.println("remove = " + r);
				if (r == customerRows.size() - 1)
				{
					cr.customer = null;
					refreshCustomerLabel(cr);
				} else if (customerRows.size() != 1)
				{
					removeCustomerRow(r);
				}
				break;
			}
			r++;
		}
	}	
	
	/**
	 * Uses the same lookup and guest list as onCountPrice, but opens the foreigner report dialog
	 * instead.
	 */
	private void onReport(ActionEvent evt) {
		if (reservation != null)
		{
			String roomId = reservation.roomId;
			String typeId = ((RoomDAO)Global.roomCache.get(roomId)).typeId;
		    RoomTypeDAO roomType = ((RoomTypeDAO)Global.roomTypeCache.get(typeId));
			List list = new ArrayList();
			for (Iterator iterx = customerRows.iterator(); iterx.hasNext();)
			{
				CustomerRow cr = (CustomerRow) iterx.next();
				if (cr.customer != null)
				{
					list.add(cr.customer);
				}
			}
			float price = Float.parseFloat(roomType.price);
			ReportForeigner reportDialog = new ReportForeigner(this, Global.messages.getString("reservationFrame.foreignerReport"), true, price, list);
			reportDialog.setLocationRelativeTo(this);
			reportDialog.setVisible(true);
			System.out.println("lblPrice.actionPerformed, event=" + evt);
		}
	}	
	
	/**
	 * Both deposit field listeners only enable the deposit date spinner.
	 */
	private void enableDepositSpinnerOnKey() {
		depositDateChooser.getSpinner().setEnabled(true);
	}	
	
	private void enableDepositSpinnerOnClick() {
		depositDateChooser.getSpinner().setEnabled(true);
	}	

}

/*
 * Builds a column of captions with value labels under a reserve button, and keeps the labels in
 * static fields so other code can fill them through the static setters; those setters work only
 * after the constructor has run. The button either edits Global.selectedReservation or opens a new
 * reservation from the selected column and rows. Each path ends in afterChange, which reloads the
 * canvas and date column and clears the selection and the panel.
 */
package gui;

import dao.ReservationDAO;
import dao.RoomDAO;

import gui.init.MainPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import main.Global;

import others.CalendarHelper;

/**
 * Control panel right of the canvas: the values of the selected reservation or room, and the
 * button that reserves the chosen days or edits the selected reservation.
 */
public class OvladaniePanel extends JPanel {

	/**
	 * Public so other code can set the room, type, receptionist and guest values directly.
	 */
	public static JButton reserveButton;
	public static JLabel roomLabel;
	public static JLabel roomTypeLabel;
	public static JLabel receptionistLabel;
	public static JTextArea guestsText;
	private static JLabel dateRangeLabel;
	private static JLabel nightsLabel;
	private static JLabel paymentTypeLabel;
	private static JLabel boardTypeLabel;
	private static JLabel paidAmountLabel;
	private static JLabel paymentDateLabel;
	private static JLabel totalPriceLabel;

	public OvladaniePanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Global.panelBackground);
		setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		// afterChange sets the button's caption back to this text.
		reserveButton = new JButton(Global.messages.getString("plachta.reserve"));
		reserveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reserve();
			}
		});
		add(reserveButton);
		roomLabel = addRow("ovladaniePanel.room");
		roomTypeLabel = addRow("ovladaniePanel.roomType");
		receptionistLabel = addRow("ovladaniePanel.receptionist");
		dateRangeLabel = addRow("ovladaniePanel.dateRange");
		nightsLabel = addRow("reservationFrame.nightcount");
		paymentTypeLabel = addRow("reservation.payment");
		boardTypeLabel = addRow("reservation.board");
		paidAmountLabel = addRow("reservation.deposit");
		paymentDateLabel = addRow("ovladaniePanel.paymentDate");
		totalPriceLabel = addRow("reservationPrice.fullPrice");
		add(new JLabel(Global.messages.getString("reservation.customer")));
		guestsText = new JTextArea(4, 10);
		guestsText.setEditable(false);
		guestsText.setLineWrap(true);
		guestsText.setWrapStyleWord(true);
		guestsText.setAlignmentX(LEFT_ALIGNMENT);
		add(guestsText);
	}

	/** A caption, and under it the label that shows the value. */
	private JLabel addRow(String key) {
		JLabel caption = new JLabel(Global.messages.getString(key));
		caption.setFont(Global.smallFont);
		add(caption);
		// Starts as a single space, as afterChange also sets it, so an empty value line keeps its
		// height.
		JLabel value = new JLabel(" ");
		value.setFont(Global.boldFont);
		add(value);
		return value;
	}

	public static void setDateRange(String text) {
		dateRangeLabel.setText(text);
	}

	public static void setNights(String text) {
		nightsLabel.setText(text);
	}

	public static void setPaymentType(String text) {
		paymentTypeLabel.setText(text);
	}

	public static void setBoardType(String text) {
		boardTypeLabel.setText(text);
	}

	public static void setPaidAmount(String text) {
		paidAmountLabel.setText(text);
	}

	public static void setPaymentDate(String text) {
		paymentDateLabel.setText(text);
	}

	public static void setTotalPrice(String text) {
		totalPriceLabel.setText(text);
	}

	/**
	 * Edits the selected reservation; otherwise reserves the room of the clicked column, for the
	 * dragged days or for one night from the clicked day.
	 */
	private static void reserve() {
		if (Global.selectedReservation != null) {
			editReservation();
			return;
		}
		// A selected column beyond the room list has no room to reserve.
		if (Global.selectedColumn >= Global.canvasRooms.size())
			return;
		RoomDAO room = (RoomDAO) Global.canvasRooms.get(Global.selectedColumn);
		// One night by default, so a click on row 10 gives 10 to 11. A drag from row 12 up to row
		// 9 gives 9 to 12, three nights, with the last row as the departure day; a drag back to
		// the start row stays one night.
		int from = Global.startRow;
		int to = Global.startRow + 1;
		if (Global.dragging && Global.endRow != Global.startRow) {
			from = Math.min(Global.startRow, Global.endRow);
			to = Math.max(Global.startRow, Global.endRow);
		}
		ReservationFrame frame = new ReservationFrame(Global.dateAtOffset(from), Global.dateAtOffset(to), room, null,
				MainPanel.frame, true);
		frame.setLocationRelativeTo(MainPanel.frame);
		frame.setVisible(true);
		// Runs once setVisible returns, whether or not a reservation was saved.
		afterChange();
	}

	public static void editReservation() {
		ReservationDAO res = Global.selectedReservation;
		// Opens on the reservation's own dates and on its room from Global.roomCache.
		ReservationFrame frame = new ReservationFrame(res.dateFrom, res.dateTo, (RoomDAO) Global.roomCache.get(res.roomId),
				res, MainPanel.frame, true);
		frame.setLocationRelativeTo(MainPanel.frame);
		frame.setVisible(true);
		afterChange();
	}

	/**
	 * Reloads the canvas and the date column and clears the panel, whose values may be gone.
	 */
	private static void afterChange() {
		MainPanel.refreshTable();
		CalendarHelper.refreshTable(false);
		// Dropping the selection and the drag returns the button and the date column to the plain
		// reserve state.
		Global.selectedReservation = null;
		Global.dragging = false;
		reserveButton.setText(Global.messages.getString("plachta.reserve"));
		JLabel[] labels = {roomLabel, roomTypeLabel, receptionistLabel, dateRangeLabel, nightsLabel, paymentTypeLabel,
				boardTypeLabel, paidAmountLabel, paymentDateLabel, totalPriceLabel};
		for (int i = 0; i < labels.length; i++)
			labels[i].setText(" ");
		guestsText.setText("");
		MainPanel.roomTable.repaint();
		MainPanel.dateTable.repaint();
	}
}

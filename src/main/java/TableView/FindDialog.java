package TableView;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;

import dao.ReservationDAO;

/**
 * The reservations list with a search field: only reservations whose shown text holds what was
 * typed are listed, and Edit opens the selected one.
 */
public class FindDialog extends TableDialog {

	private JTextField searchField = new JTextField();

	public FindDialog(JFrame owner, String title, ReservationDAO row, int mode) {
		super(owner, title, row, mode);
		// Search only finds existing reservations, so adding is hidden.
		addButton.setVisible(false);
		getContentPane().add(searchField, BorderLayout.NORTH);
		searchField.addKeyListener(new KeyAdapter() {
			// The filter follows every released key, and each key rereads every record through
			// reload.
			public void keyReleased(KeyEvent evt) {
				filter = searchField.getText();
				reload();
			}
		});
	}
}

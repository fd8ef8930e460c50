/*
 * Tests of the demo version's yearly limit of 200 reservations. The first test seeds a reservation
 * count of 198 in both METADATA and the GEN_RES_COUNT generator, then makes blocked reservations
 * through the running application until reserving is switched off. It then moves CURRENT_YEAR back
 * to check that a new year restarts the count. The second test feeds ReservationValidator
 * hand-made METADATA maps to pin down its thresholds.
 */
package frontdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.Test;

import db.Database;
import gui.OvladaniePanel;
import gui.ReservationFrame;
import gui.init.MainPanel;
import main.Global;
import others.ReservationValidator;
import valueobject.ValueHolder;

/** The demo's yearly limit of reservations. */
public class DemoLimitTest {
	static final String NEAR = "The demo version's limit of reservations for this year is near.";
	static final String MAX = "The demo version's limit of reservations for this year is reached. Register the program to reserve more.";

	@Test
	public void nearTheLimitItWarnsAndAtTheLimitItStopsReserving() throws Exception {
		List<String> messages = Ui.start("INSERT INTO ROOM_TYPE VALUES (gen_id(GEN_ROOM_TYPE_ID, 1), 'Double', '', 45.5, 2);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), 'Block A', 0, 1, 0);\n"
				+ "INSERT INTO ROOM VALUES (gen_id(GEN_ROOM_ID, 1), '101', 1, 0, 1);\n"
				+ "UPDATE METADATA SET DATA_VALUE = 198 WHERE TABLE_NAME = 'RESERVATION';\n"
				+ "SET GENERATOR GEN_RES_COUNT TO 198;");
		// With 198 of 200 already counted, the near-limit warning is the only message shown at
		// startup, and reserving is still allowed.
		assertEquals(Arrays.asList(NEAR), messages);
		assertTrue(OvladaniePanel.reserveButton.isEnabled());

		// The 199th reservation only warns again. The 200th, three rows further down and so on
		// another day, reaches the limit, disables the reserve button and leaves the stored count
		// at 200.
		block(Global.maxRows);
		assertEquals(NEAR, Ui.answer(JOptionPane.OK_OPTION));
		assertTrue(OvladaniePanel.reserveButton.isEnabled());
		block(Global.maxRows + 3);
		assertEquals(MAX, Ui.answer(JOptionPane.OK_OPTION));
		assertFalse(OvladaniePanel.reserveButton.isEnabled());
		assertEquals(200, ReservationTest.count("SELECT DATA_VALUE FROM METADATA WHERE TABLE_NAME='RESERVATION'"));

		// a new year starts the count again
		Database.executeUpdate("UPDATE METADATA SET DATA_VALUE = 2000 WHERE TABLE_NAME = 'CURRENT_YEAR'");
		// Because CURRENT_YEAR now holds 2000, checkDemoLicense treats the year as passed. It
		// shows no message, stores this year, moves the 200 to LAST_YEAR_RESERVATIONS and resets
		// the generator to 0.
		Ui.onEdt(() -> {
			MainPanel.checkDemoLicense();
			return null;
		});
		assertFalse(Ui.messageShowing());
		assertEquals(new GregorianCalendar().get(Calendar.YEAR),
				ReservationTest.count("SELECT DATA_VALUE FROM METADATA WHERE TABLE_NAME='CURRENT_YEAR'"));
		assertEquals(200, ReservationTest.count("SELECT DATA_VALUE FROM METADATA WHERE TABLE_NAME='LAST_YEAR_RESERVATIONS'"));
		assertEquals(0, ReservationTest.count("SELECT GEN_ID(GEN_RES_COUNT, 0) FROM RDB$DATABASE"));
	}

	/** A blocked reservation, which needs no guest. */
	static void block(int row) throws Exception {
		// A reservation from row to row covers a single day; state index 1 makes it blocked, so
		// the frame needs no guest.
		ReservationFrame frame = ReservationTest.reserve(row, row);
		Ui.onEdt(() -> {
			((JComboBox) Ui.field(frame, "roomStateCombo")).setSelectedIndex(1);
			return null;
		});
		ReservationTest.press(frame, "btnOk");
	}

	@Test
	public void theRulesOfTheLimit() {
		// A raw HashMap of ValueHolder objects keyed by METADATA names, in the form the validator
		// reads.
		HashMap m = new HashMap();
		m.put("RESERVATION", new ValueHolder("RESERVATION", null, 149));
		m.put("MAX", new ValueHolder("MAX", null, 200));
		m.put("VALID_NUMBER", new ValueHolder("VALID_NUMBER", null, -1));
		m.put("CURRENT_YEAR", new ValueHolder("CURRENT_YEAR", null, 2000));
		// 200 - 149 = 51 are still available. A count of 149 is not nearly full, while 150, which
		// leaves 50, is.
		assertEquals(51, ReservationValidator.getAvailableCount(m));
		assertFalse(ReservationValidator.isNearlyFull(m));
		m.put("RESERVATION", new ValueHolder("RESERVATION", null, 150));
		assertTrue(ReservationValidator.isNearlyFull(m));
		assertFalse(ReservationValidator.isFullyReserved(m));
		m.put("RESERVATION", new ValueHolder("RESERVATION", null, 200));
		assertTrue(ReservationValidator.isFullyReserved(m));
		// With MAX at 200, isFull is false even at 200 reservations. It turns true only once MAX
		// is -1, and the year 2000 counts as passed.
		assertFalse(ReservationValidator.isFull(m));
		assertTrue(ReservationValidator.isYearPassed(m));
		// a registered copy stores MAX -1, the VALID_NUMBER, and has no limit
		m.put("MAX", new ValueHolder("MAX", null, -1));
		assertTrue(ReservationValidator.isFull(m));
		assertFalse(ReservationValidator.isFullyReserved(m));
		assertFalse(ReservationValidator.isNearlyFull(m));
	}
}

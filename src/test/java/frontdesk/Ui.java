/*
 * Resets the working folder to a first start, builds the database with the isql-fb tool, launches
 * the program and drives its Swing windows from the test thread. Each widget change goes to the
 * event thread, through onEdt with invokeAndWait or through click with invokeLater, so that modal
 * dialogs do not block. Every wait polls 200 times at 100 ms, about 20 seconds, before it fails.
 * Widgets are reached through private fields by reflection or by their button text, and the
 * program's static state is shared by all test classes.
 */
package frontdesk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import db.Database;
import gui.LoginDlg;
import gui.hint.Hint;
import gui.init.MainPanel;
import main.start.Aplikacia;

/**
 * Starts the program as its users do, in the test's working folder with a database made from
 * db/rs.sql, and drives its windows from the test thread.
 */
public final class Ui {
	/**
	 * Project folder holding db/rs.sql, conf.xml and the output, templates and images folders; the
	 * other relative paths in this class point into the test's working folder.
	 */
	public static final Path ROOT = Paths.get(System.getProperty("project.root", "../.."));

	/** A new database, the run files, and empty preferences, as on a first start. */
	public static void prepare() throws Exception {
		// Removes the database files and settings left by an earlier start, and the prefs folder,
		// so that the program starts as it does the first time.
		for (String f : new String[] {"rs.dat", "rs.gdb", "conf.xml"})
			Files.deleteIfExists(Paths.get(f));
		for (String dir : new String[] {"prefs", "output", "templates", "images"})
			delete(Paths.get(dir));
		// Fresh copies of the project folders, without their .xls files.
		for (String dir : new String[] {"output", "templates", "images"})
			copy(ROOT.resolve(dir), Paths.get(dir));
		Files.copy(ROOT.resolve("conf.xml"), Paths.get("conf.xml"));
		Files.createDirectories(Paths.get("prefs/.systemPrefs"));
		// The script itself creates the database; its output goes to the test's console, and a
		// non-zero exit stops the run.
		Process p = new ProcessBuilder("isql-fb", "-q", "-i", ROOT.resolve("db/rs.sql").toString()).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("isql-fb failed");
	}

	/** Runs SQL on the new database before the program starts. */
	public static void sql(String script) throws Exception {
		// from a file: isql's standard input drops letters outside ASCII where no locale is set
		Path file = Files.write(Paths.get("script.sql"), (script + "\nCOMMIT;\n").getBytes("UTF-8"));
		// The appended COMMIT keeps the inserts; the script runs as SYSDBA against rs.dat, with
		// UTF8 as the connection character set.
		Process p = new ProcessBuilder("isql-fb", "-q", "-user", "SYSDBA", "-ch", "UTF8", "-i", file.toString(), "rs.dat").start();
		String out = new String(p.getInputStream().readAllBytes()) + new String(p.getErrorStream().readAllBytes());
		// Both output streams are collected, so a failed statement stops the run even when the
		// exit code is zero.
		if (p.waitFor() != 0 || out.contains("Statement failed"))
			throw new IllegalStateException(out);
	}

	/** Prepares a first start, runs Aplikacia.main and logs in as admin. */
	public static List<String> start(String script) throws Exception {
		prepare();
		if (script != null)
			sql(script);
		// The returned list holds the texts of the messages shown before the main window appeared.
		new Thread(() -> Aplikacia.main(new String[0])).start();
		logIn((LoginDlg) waitWindow(w -> w instanceof LoginDlg), "admin", "admin");
		return untilMainWindow(true, null);
	}

	/** Answers the messages, and closes the hint, that come with a new main window; their texts. */
	public static List<String> untilMainWindow(boolean hint, JFrame old) throws Exception {
		List<String> messages = new ArrayList<>();
		for (int i = 0; i < 200; i++) {
			if (messageShowing())
				messages.add(answer(JOptionPane.OK_OPTION));
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Hint) {
					click(button(w, "OK"));
					hint = false;
				}
			JFrame f = MainPanel.frame;
			// The frame counts as ready when MainPanel.frame is set, is not old, is showing and
			// has its menu bar.
			if (!hint && f != null && f != old && f.isShowing() && f.getJMenuBar() != null)
				return messages;
			Thread.sleep(100);
		}
		throw new AssertionError("no main window");
	}

	public static void logIn(LoginDlg dlg, String login, String password) throws Exception {
		onEdt(() -> {
			((JTextComponent) field(dlg, "loginField")).setText(login);
			((JTextComponent) field(dlg, "passwordField")).setText(password);
			return null;
		});
		click((AbstractButton) field(dlg, "okButton"));
	}

	/**
	 * Runs c on the event thread and waits for it; the one-element arrays carry the result and any
	 * exception out of the lambda, and the exception is rethrown on the caller's thread. Must not
	 * be called from the event thread, where invokeAndWait throws an Error.
	 */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] out = new Object[1];
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				out[0] = c.call();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null)
			throw err[0];
		return (T) out[0];
	}

	/** Presses the button later on the event thread, so that a modal dialog it opens does not block. */
	public static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(() -> b.doClick());
		idle();
	}

	/**
	 * Gives queued events time to start, then waits until everything posted before has run. A
	 * modal dialog opened by those events keeps pumping the queue, so this returns while the
	 * dialog is open.
	 */
	public static void idle() throws Exception {
		Thread.sleep(150);
		SwingUtilities.invokeAndWait(() -> {});
	}

	/**
	 * Evaluates c on the event thread every 100 ms, 200 times, and fails with an AssertionError
	 * after about 20 seconds.
	 */
	public static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (onEdt(c))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * When several showing windows match, the last one in Window.getWindows order is returned.
	 */
	public static Window waitWindow(Predicate<Window> p) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && p.test(w))
					found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}

	/** The showing message box, its text, after which it is answered with value. */
	public static String answer(int value) throws Exception {
		// A message box is a JDialog that has a JOptionPane anywhere in its tree.
		JDialog d = (JDialog) waitWindow(w -> w instanceof JDialog && optionPane((JDialog) w) != null);
		JOptionPane pane = optionPane(d);
		String text = String.valueOf(pane.getMessage());
		onEdt(() -> {
			// The text is read first, while the pane is still shown; setting the value then closes
			// the pane's dialog as if that option had been pressed.
			pane.setValue(value);
			return null;
		});
		idle();
		return text;
	}

	/**
	 * Presses OK with the database closed: the error is shown and the dialog stays; then again with
	 * it open.
	 */
	public static void refusedOnce(Window dialog, AbstractButton ok) throws Exception {
		// Closing the shared connection makes the program's next database call fail.
		Database.con.close();
		click(ok);
		// Waiting for the error dialog by its title keeps answer from taking any other message.
		waitWindow(w -> w instanceof JDialog && "Database error".equals(((JDialog) w).getTitle()));
		answer(JOptionPane.OK_OPTION);
		assertTrue(dialog.isShowing());
		// A new Database is constructed, so the second press finds an open connection.
		new Database();
		click(ok);
	}

	public static boolean messageShowing() throws Exception {
		return onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && optionPane((JDialog) w) != null)
					return true;
			return false;
		});
	}

	private static JOptionPane optionPane(JDialog d) {
		List<Component> all = components(d);
		for (Component c : all)
			if (c instanceof JOptionPane)
				return (JOptionPane) c;
		return null;
	}

	/**
	 * Collects all descendants, each child followed by its own descendants.
	 */
	public static List<Component> components(Container c) {
		List<Component> out = new ArrayList<>();
		for (Component child : c.getComponents()) {
			out.add(child);
			if (child instanceof Container)
				out.addAll(components((Container) child));
		}
		return out;
	}

	/**
	 * Returns the first showing button whose text matches exactly; a hidden button with the same
	 * text is skipped.
	 */
	public static AbstractButton button(Container c, String text) {
		for (Component comp : components(c))
			if (comp instanceof AbstractButton && text.equals(((AbstractButton) comp).getText()) && comp.isShowing())
				return (AbstractButton) comp;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Reads a field by name from the object's class or from the nearest superclass that declares
	 * it, ignoring access, so a subclass field hides a superclass field of the same name. Throws
	 * NoSuchFieldException when no class declares it.
	 */
	public static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static void setText(Object o, String name, String text) throws Exception {
		JTextComponent t = (JTextComponent) field(o, name);
		assertNotNull(t);
		onEdt(() -> {
			t.setText(text);
			return null;
		});
	}

	/**
	 * Copies the tree under from into to, creating folders and replacing files but skipping every
	 * .xls file, so the output files that the tests wait for can only come from this run.
	 */
	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(t);
				else if (!p.getFileName().toString().endsWith(".xls"))
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * Deletes children before their parents by walking paths in reverse sorted order; File.delete
	 * only returns false on failure, and that result is ignored.
	 */
	private static void delete(Path dir) throws Exception {
		if (!Files.exists(dir))
			return;
		try (Stream<Path> s = Files.walk(dir)) {
			s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}
}

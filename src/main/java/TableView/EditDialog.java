package TableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import main.Global;

/**
 * Modal editor of one record. A null record means a new one: OK then calls save, otherwise
 * applyChanges, and only after validateInput passes; a save that calls fail keeps it open.
 */
public abstract class EditDialog extends JDialog implements ActionListener {

	/**
	 * Builds no form and sets no title; only the other constructor does.
	 */
	public EditDialog(JFrame frame) {
		super(frame, true);
	}

	/**
	 * Runs the subclass overrides before the subclass constructor body and field initializers, so
	 * a subclass field with an initializer would be reset after setRecord, rebuildForm and
	 * fillForm have set it.
	 */
	public EditDialog(JDialog parent, Object record) {
		super(parent, true);
		setRecord(record);
		rebuildForm();
		fillForm();
		if (record == null)
			setTitle(getAddTitle());
		else
			setTitle(getEditTitle());
	}

	protected abstract void setRecord(Object record);

	protected abstract Object getRecord();

	protected abstract String getAddTitle();

	protected abstract String getEditTitle();

	protected abstract void rebuildForm();

	protected abstract void fillForm();

	protected abstract boolean validateInput();

	protected abstract void save();

	protected abstract void applyChanges();

	/** Set by fail during OK. */
	protected boolean failed;

	/** Shows why the record was not stored; the dialog stays open. */
	protected void fail(Exception e) {
		Global.showError(e, this);
		failed = true;
	}

	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand())) {
			// An invalid form returns before failed is reset, and the dialog stays open.
			if (!validateInput())
				return;
			// Reset before storing, so that a failure on an earlier OK does not keep the dialog
			// open now.
			failed = false;
			if (getRecord() == null)
				save();
			else
				applyChanges();
			if (!failed)
				dispose();
		} else if ("cancel".equals(e.getActionCommand())) {
			dispose();
		}
	}
}

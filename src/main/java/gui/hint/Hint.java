/*
 * Modal dialog showing a localized hint with an OK button that disposes it. The HTML body style
 * fixes the width at 260 pixels, so the JLabel wraps long text instead of drawing one wide line.
 * The empty border adds 14 pixels of padding, and pack sizes the window to fit the wrapped label
 * and the button row.
 */
package gui.hint;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.Global;

/**
 * Modal hint shown on the first start.
 */
public class Hint extends JDialog {

	public Hint(JFrame frame) {
		super(frame, Global.messages.getString("hint.title"), true);
		JLabel text = new JLabel("<html><body style=\"width: 260px\">" + Global.messages.getString("hint.text")
				+ "</body></html>");
		text.setBorder(BorderFactory.createEmptyBorder(14, 14, 14, 14));
		getContentPane().add(text, BorderLayout.CENTER);
		JButton okButton = new JButton(Global.messages.getString("btn.ok"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}
}

/*
 * A modal login dialog with login and password fields laid out by AnchorLayout. The fields are
 * prefilled from the message bundle when Global.prefillLogin is set. The OK button, or Enter in
 * either field, calls login, which checks the text and password through ReceptionistDAO.login. On
 * success login sets the public confirmed flag and closes the dialog; on failure it shows an error
 * and leaves the dialog open. Cancel clears confirmed and closes the dialog. Because the dialog is
 * modal, setVisible(true) blocks until it is hidden, so confirmed holds the outcome once that call
 * returns.
 */
package gui;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import dao.ReceptionistDAO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import main.Global;

public class LoginDlg extends JDialog implements ActionListener
{
    
    /**
     * setVisible(true) blocks here until the dialog is hidden, because the constructor makes it
     * modal.
     */
    public static void main(String args[])
    {
        JFrame parent = new JFrame();
        LoginDlg aLoginDlg = new LoginDlg(parent);
        aLoginDlg.setVisible(true);
    }
    
    public LoginDlg(JFrame parent)
    {
        
        // Passing true makes the dialog modal to its parent.
        super(parent, true);
        buildLayout();
        // A null argument centers the dialog on the screen, not on the parent. This runs after
        // buildLayout so that the final 211x118 size is already known.
        setLocationRelativeTo(null);
    }
    
    private void buildLayout()
    {
        // Any exception while building is printed and swallowed, so construction still finishes,
        // possibly with only part of the dialog built.
        try {
            AnchorLayout layout = new AnchorLayout();
            this.getContentPane().setLayout(layout);
            setTitle(Global.messages.getString("login.message"));
            
            // Without prefill, both fields start empty.
            String login = "";
            String password = "";
            
            if (Global.prefillLogin) {
                login=Global.messages.getString("msg.login");
                password=Global.messages.getString("msg.password");
            }
            
            cancelButton = new JButton();
            getContentPane().add(cancelButton, new AnchorConstraint(697, 967, 928, 623, 1, 1, 1, 1));
            cancelButton.setText(Global.messages.getString("btn.cancel"));
            cancelButton.setPreferredSize(new Dimension(70, 21));
            cancelButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent event)
                {
                    cancel(event);
                }
            });
            okButton = new JButton();
            getContentPane().add(okButton, new AnchorConstraint(697, 588, 928, 347, 1, 1, 1, 1));
            okButton.setText(Global.messages.getString("btn.ok"));
            okButton.setPreferredSize(new Dimension(49, 21));
            okButton.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent event)
                {
                    login(event);
                }
            });
            passwordField = new JPasswordField();
            getContentPane().add(passwordField, new AnchorConstraint(390, 967, 620, 347, 1, 1, 1, 1));
            passwordField.setPreferredSize(new Dimension(126, 21));
            passwordField.setText(password);
            // An ActionListener on a text field fires when Enter is pressed, so Enter in either
            // field submits just like the OK button.
            passwordField.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent event)
                {
                    login(event);
                }
            });
            loginField = new JTextField();
            getContentPane().add(loginField, new AnchorConstraint(82, 967, 313, 347, 1, 1, 1, 1));
            loginField.setPreferredSize(new Dimension(126, 21));
            loginField.setText(login);
            loginField.addActionListener(new ActionListener()
            {
                public final void actionPerformed(ActionEvent event)
                {
                    login(event);
                }
            });
            passwordLabel = new JLabel();
            getContentPane().add(passwordLabel, new AnchorConstraint(390, 347, 620, 71, 1, 1, 1, 1));
            passwordLabel.setText(Global.messages.getString("login.password"));
            passwordLabel.setPreferredSize(new Dimension(56, 21));
            loginLabel = new JLabel();
            getContentPane().add(loginLabel, new AnchorConstraint(82, 381, 313, 71, 1, 1, 1, 1));
            loginLabel.setText(Global.messages.getString("login.login"));
            loginLabel.setPreferredSize(new Dimension(63, 21));
            
            // A fixed setSize is used instead of pack, so the preferred sizes set above do not
            // decide the size of the dialog.
            setSize(211, 118);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Required by the ActionListener interface. The components here use anonymous listeners
     * instead, and this dialog is not registered with any of them.
     */
    public void actionPerformed(ActionEvent e)
    {
    }
    
    
    
    private void login(ActionEvent e) {
        System.out.println("btnOk.actionPerformed, event="+e);
        try {
            // getPassword returns a char array, which String.valueOf turns into the String that
            // the DAO call receives.
            if (ReceptionistDAO.login(loginField.getText(), String.valueOf(passwordField.getPassword()))) {
                confirmed = true;
                // Hiding the dialog ends the modal block, so the pending setVisible(true) call
                // returns with confirmed already true.
                setVisible(false);
				dispose();
            } else {
                // On a rejected login, confirmed and both fields keep their values and the dialog
                // stays open for another try.
                JOptionPane.showMessageDialog(this, Global.messages.getString("login.msgError01"),
                        Global.messages.getString("login.msgMainError01"), JOptionPane.ERROR_MESSAGE);
            }
        } catch (SQLException ex) {
            // On an SQLException, confirmed stays as it was and the dialog stays open, with the
            // error shown.
            Global.showError(ex, this);
        }
    }
    
    private void cancel(ActionEvent e) {
        System.out.println("btnCancel.actionPerformed, event="+e);
        confirmed = false;
        setVisible(false);
		dispose();
    }
    
    private JLabel loginLabel;
    private JTextField loginField;
    private JButton okButton;
    private JButton cancelButton;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    /**
     * confirmed defaults to false and becomes true only after a successful login. Closing the
     * dialog with its title-bar button leaves the value unchanged.
     */
    public boolean confirmed;
}

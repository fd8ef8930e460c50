/*
 * Builds a fixed-size, non-resizable window that places labels, text fields, combo boxes, radio
 * buttons, a list and five buttons at absolute positions. The frame registers itself as the one
 * ActionListener for every radio button and button. Every input starts disabled. The new button
 * enables them and selects the existing-value radio of each pair, and from then on each radio
 * chooses whether the combo box or the text field of its attribute is editable. The constructor
 * displays the frame itself, and the confirm and cancel buttons dispose it.
 */
package gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import main.Global;

/**
 * Form for creating a room. Name, state, type and beds inputs stay disabled until the new button
 * is pressed. State, type and beds each offer an existing value from a combo box or a new value
 * typed into a field.
 */
public class IzbaFrame extends JFrame implements ActionListener{

    /**
     * Only the name, state, type and beds labels are disabled below and re-enabled by the new
     * button; roomListLabel is enabled from the start.
     */
    public JLabel roomNameLabel;
    public JLabel roomStateLabel;
    public JLabel roomTypeLabel;
    public JLabel roomBedsLabel;
    public JLabel roomListLabel;

    /**
     * The combo boxes are created here without any items.
     */
    public JComboBox stateComboBox;
    public JComboBox typeComboBox;
    public JComboBox bedsComboBox;

    /**
     * The state, type and beds fields get a message-bundle prompt as their real text, not as a
     * placeholder, so getText returns that prompt until the user replaces it.
     */
    public JTextField nameField;
    public JTextField stateField;
    public JTextField typeField;
    public JTextField bedsField;

    /**
     * Each pair goes into its own ButtonGroup below, so selecting one radio deselects the other.
     */
    public JRadioButton stateExistingRadio;
    public JRadioButton stateNewRadio;

    public JRadioButton typeExistingRadio;
    public JRadioButton typeNewRadio;

    public JRadioButton bedsExistingRadio;
    public JRadioButton bedsNewRadio;

    public JList roomList;

    public JButton editButton;
    public JButton deleteButton;
    public JButton newButton;
    public JButton confirmButton;
    public JButton cancelButton;

    public IzbaFrame() {

        super("Nov\u010f\u017c\u02dd izba");
        setSize(480, 400);
        // Closing the window with its title-bar button ends the whole JVM, while the confirm and
        // cancel buttons only call dispose on this frame.
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        JPanel panel = new JPanel();
        // With a null layout, nothing is sized or placed automatically, so each component gets
        // setBounds below; one left without bounds would have zero size and not show.
        panel.setLayout(null);
        panel.setPreferredSize(new Dimension(480, 400));


        roomNameLabel = new JLabel(Global.messages.getString("room.name"));
        roomStateLabel = new JLabel(Global.messages.getString("room.state"));
        roomTypeLabel = new JLabel(Global.messages.getString("room.type"));
        roomBedsLabel = new JLabel(Global.messages.getString("room.bets"));
        roomListLabel = new JLabel(Global.messages.getString("room.listOfRooms"));

        // labely sa aktivuju az po kliknuti na tlacidlo novej izby

        roomNameLabel.setEnabled(false);
        roomStateLabel.setEnabled(false);
        roomTypeLabel.setEnabled(false);
        roomBedsLabel.setEnabled(false);

        // The name field is the only text input without a prompt text.
        nameField = new JTextField();
        stateField = new JTextField(Global.messages.getString("room.writeNewState"));
        typeField = new JTextField(Global.messages.getString("room.writeNewType"));
        bedsField = new JTextField(Global.messages.getString("room.writeNewBets"));

        nameField.setEnabled(false);
        stateField.setEnabled(false);
        typeField.setEnabled(false);
        bedsField.setEnabled(false);

        // The radios have no text. Their meaning comes from their position: each existing radio
        // sits on the row of its combo box, and each new radio sits on the row of its text field.
        stateExistingRadio = new JRadioButton();
        stateNewRadio = new JRadioButton();
        typeExistingRadio = new JRadioButton();
        typeNewRadio = new JRadioButton();
        bedsExistingRadio = new JRadioButton();
        bedsNewRadio = new JRadioButton();
        
        stateExistingRadio.setEnabled(false);
        stateNewRadio.setEnabled(false);
        typeExistingRadio.setEnabled(false);
        typeNewRadio.setEnabled(false);
        bedsNewRadio.setEnabled(false);
        bedsExistingRadio.setEnabled(false);

        // The ButtonGroups stay local because only the exclusive selection they enforce is needed;
        // no later code reads the groups.
        ButtonGroup stateGroup = new ButtonGroup();
        stateGroup.add(stateExistingRadio);
        stateGroup.add(stateNewRadio);

        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(typeExistingRadio);
        typeGroup.add(typeNewRadio);

        ButtonGroup bedsGroup = new ButtonGroup();
        bedsGroup.add(bedsExistingRadio);
        bedsGroup.add(bedsNewRadio);

        stateComboBox = new JComboBox();
        typeComboBox = new JComboBox();
        bedsComboBox = new JComboBox();
        
        stateComboBox.setEnabled(false);
        typeComboBox.setEnabled(false);
        bedsComboBox.setEnabled(false);

        // Every radio and button reports to this frame, so actionPerformed must tell events apart
        // by comparing the source against these fields.
        stateExistingRadio.addActionListener(this);
        stateNewRadio.addActionListener(this);

        typeExistingRadio.addActionListener(this);
        typeNewRadio.addActionListener(this);

        bedsExistingRadio.addActionListener(this);
        bedsNewRadio.addActionListener(this);

        roomList = new JList();

        newButton = new JButton("Nov\u010f\u017c\u02dd");
        editButton = new JButton("Edituj");
        deleteButton = new JButton("Zma\u010f\u017c\u02dd");
        confirmButton = new JButton("Potvr\u010f\u017c\u02dd");
        cancelButton = new JButton("Zru\u010f\u017c\u02dd");

        newButton.addActionListener(this);
        editButton.addActionListener(this);
        confirmButton.addActionListener(this);
        cancelButton.addActionListener(this);
        deleteButton.addActionListener(this);

        // Rows are 60 px apart starting at y=25: name 25, state 85, type 145, beds 205. Each
        // new-value field sits 30 px below its combo box, so state uses 85 and 115.
        roomNameLabel.setBounds(30, 25, 100, 20);
        roomStateLabel.setBounds(30, 85, 100, 20);
        roomTypeLabel.setBounds(30, 145, 100, 20);
        roomBedsLabel.setBounds(30, 205, 100, 20);
        roomListLabel.setBounds(270, 25, 160, 20);

        stateComboBox.setBounds(110, 85, 100, 20);
        typeComboBox.setBounds(110, 145, 100, 20);
        bedsComboBox.setBounds(110, 205, 100, 20);

        nameField.setBounds(110, 25, 100, 20);
        stateField.setBounds(110, 115, 100, 20);
        typeField.setBounds(110, 175, 100, 20);
        bedsField.setBounds(110, 235, 100, 20);

        // The radios are 20 px wide at x=70, which keeps them clear of the combo boxes and fields
        // that start at x=110.
        stateExistingRadio.setBounds(70, 85, 20, 25);
        stateNewRadio.setBounds(70, 115, 20, 25);
        typeExistingRadio.setBounds(70, 145, 20, 25);
        typeNewRadio.setBounds(70, 175, 20, 25);
        bedsExistingRadio.setBounds(70, 205, 20, 25);
        bedsNewRadio.setBounds(70, 235, 20, 25);

        // The new, confirm and cancel buttons share the row at y=305, 80 px apart on x.
        newButton.setBounds(50, 305, 70, 25);
        confirmButton.setBounds(130, 305, 70, 25);
        cancelButton.setBounds(210, 305, 70, 25);
        editButton.setBounds(270, 235, 70, 25);
        deleteButton.setBounds(350, 235, 70, 25);

        // The list spans y=55 to 215, between its label at y=25 and the edit and delete buttons at
        // y=235.
        roomList.setBounds(270, 55, 160, 160);


        panel.add(roomNameLabel);
        panel.add(roomStateLabel);
        panel.add(roomTypeLabel);
        panel.add(roomBedsLabel);
        panel.add(roomListLabel);
        panel.add(stateComboBox);
        panel.add(typeComboBox);
        panel.add(bedsComboBox);
        panel.add(nameField);
        panel.add(stateField);
        panel.add(typeField);
        panel.add(bedsField);
        panel.add(stateExistingRadio);
        panel.add(stateNewRadio);
        panel.add(typeExistingRadio);
        panel.add(typeNewRadio);
        panel.add(bedsExistingRadio);
        panel.add(bedsNewRadio);
        panel.add(roomList);
        panel.add(newButton);
        panel.add(editButton);
        panel.add(deleteButton);
        panel.add(confirmButton);
        panel.add(cancelButton);

        getContentPane().add(panel);
        setResizable(false);
        // show() makes the frame visible from inside the constructor, so creating an IzbaFrame is
        // enough to display it.
        show();

    }

    /**
     * Construction alone opens the window, because the constructor shows the frame.
     */
    public static void main(String[] args) {
        IzbaFrame w = new IzbaFrame();
    }

    /**
     * The checks are separate ifs, not an else-if chain, so every event is compared against all
     * the sources below.
     */
    public void actionPerformed(ActionEvent e) {

        // decision is assigned only in the delete branch.
        int decision;

        // Each existing/new radio enables one input of its attribute and disables the other, so
        // after any radio click exactly one of that attribute's combo box and text field is
        // editable.
        if (e.getSource() == typeExistingRadio) {
            typeComboBox.setEnabled(true);
            typeField.setEnabled(false);
        }
        if (e.getSource() == typeNewRadio) {
            typeComboBox.setEnabled(false);
            typeField.setEnabled(true);
        }
        if (e.getSource() == stateNewRadio) {
            stateComboBox.setEnabled(false);
            stateField.setEnabled(true);
        }
        if (e.getSource() == stateExistingRadio) {
            stateComboBox.setEnabled(true);
            stateField.setEnabled(false);
        }
        if (e.getSource() == bedsExistingRadio) {
            bedsComboBox.setEnabled(true);
            bedsField.setEnabled(false);
        }
        if (e.getSource() == bedsNewRadio) {
            bedsComboBox.setEnabled(false);
            bedsField.setEnabled(true);
        }
        if (e.getSource() == bedsNewRadio) {
            bedsComboBox.setEnabled(false);
            bedsField.setEnabled(true);
        }
        // The combo boxes are enabled directly because setSelected(true) fires no ActionEvent, so
        // the radio branches above do not run. After this branch the combo boxes are editable and
        // the new-value fields stay disabled, which matches the selected existing radios.
        if (e.getSource() == newButton) {
            roomNameLabel.setEnabled(true);
            roomStateLabel.setEnabled(true);
            roomTypeLabel.setEnabled(true);
            roomBedsLabel.setEnabled(true);
            nameField.setEnabled(true);
            stateComboBox.setEnabled(true);
            typeComboBox.setEnabled(true);
            bedsComboBox.setEnabled(true);
            stateExistingRadio.setEnabled(true);
            stateNewRadio.setEnabled(true);
            typeExistingRadio.setEnabled(true);
            typeNewRadio.setEnabled(true);
            bedsNewRadio.setEnabled(true);
            bedsExistingRadio.setEnabled(true);
            stateExistingRadio.setSelected(true);
            typeExistingRadio.setSelected(true);
            bedsExistingRadio.setSelected(true);
            System.out.println("Nova");
            
        }
        if (e.getSource() == editButton) {
            System.out.println("Edituj");
        }
        if (e.getSource() == deleteButton) {
            
            // Only YES_OPTION leads to an action. NO, CANCEL or closing the dialog (CLOSED_OPTION)
            // all leave everything unchanged.
            decision = JOptionPane.showConfirmDialog(this, Global.messages.getString("room.msgDelete"),
                                                             Global.messages.getString("room.msgMainDelete"), JOptionPane.YES_NO_CANCEL_OPTION);
            
            if (decision == JOptionPane.YES_OPTION) {
                System.out.println("Zmaz");
            }
        }
        // dispose releases this frame without exiting the JVM, unlike closing the window through
        // its title bar.
        if (e.getSource() == confirmButton) {
            System.out.println("Potvrd");
            dispose();
        }
        if (e.getSource() == cancelButton) {
            // zavrie okno
            System.out.println("Zrus");
            dispose();
        }

    }
}

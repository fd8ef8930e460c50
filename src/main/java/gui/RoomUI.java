/*
 * Edit dialog for a room's name and room type, built on EditDialog's hooks. fillForm loads all
 * room types into roomTypes and adds their names to the combo in the same order, so selectedType
 * can map a combo index straight back to a type id. save inserts a new room with the context
 * string as its last argument. applyChanges changes the edited RoomDAO's name and type and updates
 * it. The JFrame constructor lays the form out at once; the JDialog one leaves that to
 * rebuildForm.
 */
package gui;

import TableView.EditDialog;

import dao.RoomDAO;
import dao.RoomTypeDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import main.Global;

/**
 * One room: its name and room type. A new room is stored under the block whose id is the
 * context.
 */
public class RoomUI extends EditDialog {

    private LimitedTextField nameField;
    private JComboBox typeComboBox;
    private RoomDAO room;
    private String context;
    /**
     * Parallel to the combo box: element i is the RoomTypeDAO whose name is combo item i.
     */
    private List roomTypes;

    public RoomUI(JDialog parent, Object room, String context) {
        super(parent, room);
        // Only this constructor sets the context, so a dialog built from a JFrame has a null
        // context.
        this.context = context;
    }

    public RoomUI(JFrame frame) {
        super(frame);
        initComponents();
    }

    private void initComponents() {
        getContentPane().setLayout(null);
        JLabel nameLabel = new JLabel(Global.messages.getString("room.name"));
        getContentPane().add(nameLabel);
        nameLabel.setBounds(7, 7, 63, 21);
        nameField = new LimitedTextField(100);
        getContentPane().add(nameField);
        nameField.setBounds(84, 7, 119, 21);
        JLabel typeLabel = new JLabel(Global.messages.getString("room.type"));
        getContentPane().add(typeLabel);
        typeLabel.setBounds(7, 35, 63, 21);
        typeComboBox = new JComboBox();
        getContentPane().add(typeComboBox);
        typeComboBox.setBounds(84, 35, 119, 21);
        JButton okButton = new JButton(Global.messages.getString("btn.ok"));
        getContentPane().add(okButton);
        okButton.setActionCommand("ok");
        okButton.setBounds(7, 70, 63, 21);
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(Global.messages.getString("btn.cancel"));
        getContentPane().add(cancelButton);
        cancelButton.setActionCommand("cancel");
        cancelButton.setBounds(84, 70, 84, 21);
        cancelButton.addActionListener(this);
        setSize(225, 135);
    }

    @Override
    protected final void rebuildForm() {
        initComponents();
    }

    @Override
    protected final void fillForm() {
        // Starting from an empty list means that if loadAll throws, the error is shown, the loop
        // runs zero times and the combo stays empty; validateInput then refuses because nothing is
        // selected.
        roomTypes = new ArrayList();
        try {
            roomTypes = RoomTypeDAO.loadAll();
        } catch (SQLException ex) {
            Global.showError(ex, this);
        }
        // Example: types Single (id 1) and Double (id 2) and a room whose typeId is "2" give the
        // combo [Single, Double] with index 1 selected. With no matching id, the first name added
        // stays selected.
        for (int i = 0; i < roomTypes.size(); i++) {
            RoomTypeDAO rt = (RoomTypeDAO) roomTypes.get(i);
            typeComboBox.addItem(rt.name);
            if (room != null && rt.id.equals(room.typeId)) {
                typeComboBox.setSelectedIndex(i);
            }
        }
        if (room != null) {
            nameField.setText(room.name);
        }
    }

    @Override
    protected final boolean validateInput() {
        // A negative index means no type is selected, which happens when the room types could not
        // be loaded.
        if (nameField.getText().trim().equals("") || typeComboBox.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this, Global.messages.getString("roomUI.msgError01"),
                    Global.messages.getString("roomUI.msgMainError01"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Needs a selected index of 0 or more, which validateInput checks first, and roomTypes in the
     * combo's order; an index of -1 would make get throw.
     */
    private String selectedType() {
        return ((RoomTypeDAO) roomTypes.get(typeComboBox.getSelectedIndex())).id;
    }

    @Override
    protected final void save() {
        try {
            RoomDAO.insert(nameField.getText(), selectedType(), "0", context);
        } catch (SQLException ex) {
            fail(ex);
        }
    }

    @Override
    protected final void applyChanges() {
        // The in-memory room takes the new name and type before update runs, so if update throws,
        // the object still holds them.
        room.name = nameField.getText();
        room.typeId = selectedType();
        try {
            room.update();
        } catch (SQLException ex) {
            fail(ex);
        }
    }

    @Override
    protected final String getAddTitle() {
        return Global.messages.getString("room.add");
    }

    @Override
    protected final String getEditTitle() {
        return Global.messages.getString("room.edit");
    }

    @Override
    protected final void setRecord(Object record) {
        room = (RoomDAO) record;
    }

    @Override
    protected final Object getRecord() {
        return room;
    }
}

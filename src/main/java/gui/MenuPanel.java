/*
 * Builds the application's menu bar from five menus, added in this order: file, administration,
 * find, tools, help. Each builder creates its items, stores them in fields, registers this bar as
 * their listener and reads labels from Global.messages. Global.messages and Global.currentUser
 * must therefore be set before construction. actionPerformed matches the event source against
 * those fields. The administration items open TableDialog editors for DAO objects and then call
 * MainPanel static loaders to refresh shared data. Other items switch user, quit, search
 * reservations, open options, or show help.
 */
package gui;

import TableView.TableDialog;
import TableView.FindDialog;

import dao.CustomerDAO;
import dao.ReservationDAO;
import dao.RoomTypeDAO;
import dao.ReceptionistDAO;
import dao.CurrencyDAO;
import dao.Country;

import gui.init.MainPanel;
import gui.menu.OptionsMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeModel;

import main.Global;
import main.start.Aplikacia;

public class MenuPanel extends JMenuBar implements ActionListener {

    /**
     * The fields must hold the exact instances registered with this listener, because
     * actionPerformed compares sources by reference.
     */
    public JMenuItem fileMainItem;
    public JMenuItem fileQuitItem; // sprava - koniec
    public JMenuItem administrationRoomsItem; // administracia - izby
    public JMenuItem helpSearchItem;
    public JMenuItem helpAboutItem; // napoveda - o programe
    public JMenuItem helpContentsItem; // napoveda - obsah napovedy
    public JMenuItem receptionistItem; // administracia - recepcia
    public JMenuItem customersItem; // administracia - zakaznici
    public JMenuItem roomTypesItem;
    public JMenuItem countryItem;
    public JMenuItem currencyItem;
    private JMenuItem findReservationItem; // hladaj - rezervacie
    private JMenuItem toolsOptionsItem; // nastroje - nastavenia


    /**
     * The order of the add calls is the left-to-right order of the menus in the bar. Each builder
     * also fills the item fields that actionPerformed needs.
     */
    public MenuPanel() {

        // sprava
        add(fileMenu());
        // administracia
        add(administrationMenu());
        // hladaj
        add(findMenu());
        // nastroje
        add(toolsMenu());
        // napoveda
        add(helpMenu());
        
    }
    
    
    // vytvorenie MenuItems pre Help
    final JMenu helpMenu() {
        // vytvorenie zakladneho Tlacitka v menu
        JMenu menu = new JMenu(Global.messages.getString("menu.help.title"));
        menu.setMnemonic(KeyEvent.VK_O);
        menu.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.help.title"));

        helpSearchItem = new JMenuItem(Global.messages.getString("menu.help.item01"),
                KeyEvent.VK_S);
        helpSearchItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.help.item01"));
        helpSearchItem.addActionListener(this);
        // The search item is still created and registered while hidden, so helpSearchItem is never
        // null when actionPerformed runs.
        if(Global.hideSerialInput)
        helpSearchItem.setVisible(false);

        helpAboutItem = new JMenuItem(Global.messages.getString("menu.help.item02"),
                KeyEvent.VK_O);
        helpAboutItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.help.item02"));
        helpAboutItem.addActionListener(this);
        
        helpContentsItem = new JMenuItem(Global.messages.getString("menu.help.helpContents"),
                KeyEvent.VK_H);
        helpContentsItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.help.helpContents"));
        helpContentsItem.addActionListener(this);

        //pridanie podtlacitiek do hlavneho menu 
        menu.add(helpSearchItem);
        // The items appear as search, contents, about, which is not the order in which they were
        // created.
        menu.add(helpContentsItem);
        menu.add(helpAboutItem);

        return menu;
    }

    // vytvorenie MenuItems pre Administracia
    final JMenu administrationMenu() {
        // vytvorenie Zakladneho Tlacitka v Menu.
        JMenu menu = new JMenu(Global.messages.getString("menu.administration.title"));
        menu.setMnemonic(KeyEvent.VK_A);
        menu.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.administration.title"));

        administrationRoomsItem = new JMenuItem(Global.messages.getString("menu.administration.item01"),
                KeyEvent.VK_N);
        administrationRoomsItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.administration.item01"));
        administrationRoomsItem.addActionListener(this);

        roomTypesItem = new JMenuItem(Global.messages.getString("menu.administration.item05"),
                KeyEvent.VK_T);
        roomTypesItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.administration.item05"));
        roomTypesItem.addActionListener(this);

        receptionistItem = new JMenuItem(Global.messages.getString("menu.administration.item02"),
                KeyEvent.VK_R);
        receptionistItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.administration.item02"));
        receptionistItem.addActionListener(this);
        
        customersItem = new JMenuItem(Global.messages.getString("menu.administration.item03"),
                KeyEvent.VK_Z);
        customersItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.administration.item03"));
        customersItem.addActionListener(this);

        countryItem = new JMenuItem(Global.messages.getString("menu.administration.itemAdminCountry"),
                KeyEvent.VK_C);
        countryItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.administration.itemAdminCountry"));
        countryItem.addActionListener(this);

        currencyItem = new JMenuItem(Global.messages.getString("menu.administration.itemAdminCurrency"),
                KeyEvent.VK_C);
        currencyItem.getAccessibleContext().setAccessibleDescription("Administruj menu");
        currencyItem.addActionListener(this);

        //pridanie podtlacitiek do hlavneho menu
        menu.add(administrationRoomsItem);
        // The two separators split the menu into three groups: rooms, room types and customers;
        // country and currency; receptionists.
        menu.add(roomTypesItem);
        menu.add(customersItem);
        
        menu.addSeparator();
        
        menu.add(countryItem);
        menu.add(currencyItem);
        
        menu.addSeparator();
        
        menu.add(receptionistItem);

        // Every administration item except customers is disabled for non-admin users, and disabled
        // items deliver no action events. A null Global.currentUser would throw a
        // NullPointerException here while the bar is being built.
        if (!Global.currentUser.isAdmin()) {
            administrationRoomsItem.setEnabled(false);
            receptionistItem.setEnabled(false);
            roomTypesItem.setEnabled(false);
            countryItem.setEnabled(false);
            currencyItem.setEnabled(false);
        }
        System.out.println("permission = " + Global.currentUser.permission);



        return menu;
    }

    // vytvorenie MenuItems pre Hladaj
    final JMenu findMenu() {
        // vytvorenie Zakladneho Tlacitka v Menu.
        JMenu menu = new JMenu(Global.messages.getString("menu.find.title"));
        menu.setMnemonic(KeyEvent.VK_H);
        menu.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.find.title"));

        findReservationItem = new JMenuItem(Global.messages.getString("menu.find.item01"),
                KeyEvent.VK_H);
        findReservationItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.find.item01"));
        findReservationItem.addActionListener(this);



        //pridanie podtlacitiek do hlavneho menu 
        menu.add(findReservationItem);



        System.out.println("permission = " + Global.currentUser.permission);

        return menu;
    }

    //vytvorenie menu File
    final JMenu fileMenu() {
        JMenu menu = new JMenu(Global.messages.getString("menu.file.title"));
        menu.setMnemonic(KeyEvent.VK_S);
        menu.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.file.title"));

        fileMainItem = new JMenuItem(Global.messages.getString("menu.file.item01"),
                KeyEvent.VK_O);
        fileMainItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.file.item01"));
        fileMainItem.addActionListener(this);

        menu.add(fileMainItem);

        // Sprava - koniec

        fileQuitItem = new JMenuItem(Global.messages.getString("menu.file.item02"));
        // The Alt+X accelerator fires the quit item's action without the menu being opened.
        fileQuitItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_X, ActionEvent.ALT_MASK));
        fileQuitItem.getAccessibleContext().setAccessibleDescription(
                Global.messages.getString("menu.file.item02"));

        fileQuitItem.addActionListener(this);

        menu.add(fileQuitItem);

        return menu;
    }

    //vytvorenie menu Nastroje
    final JMenu toolsMenu() {
        // Nastroje
        JMenu menu = new JMenu(Global.messages.getString("menu.tools.title"));

        menu.setMnemonic(KeyEvent.VK_N);


        //Nastavenia
        toolsOptionsItem = new JMenuItem(Global.messages.getString("menu.tools.item01"),
                KeyEvent.VK_N);
        toolsOptionsItem.getAccessibleContext().setAccessibleDescription("Nastavenia");
        toolsOptionsItem.addActionListener(this);

        menu.add(toolsOptionsItem);


        return menu;
    }


    public static void main(String[] args) {
    }

    /**
     * The checks are independent ifs, and each source matches exactly one block.
     */
    @Override
    public void actionPerformed(ActionEvent event) {


        // Administracia menu
        if (event.getSource() == administrationRoomsItem) {
            // The refresh steps run as soon as setVisible returns. The room tree gets a new model
            // around Global.rootNode, and then the rooms, column names and table are reloaded, in
            // that order.
            RoomAdministration adminRoomFrame = new RoomAdministration(MainPanel.frame);
            adminRoomFrame.setVisible(true);
            DefaultTreeModel model = new DefaultTreeModel(Global.rootNode);
            MainPanel.roomTree.setModel(model);
            MainPanel.roomTree.repaint();
            MainPanel.loadRooms();
            MainPanel.fillColumnNames();
            MainPanel.refreshTable();
        }
        if (event.getSource() == receptionistItem) {
            ReceptionistDAO receptionist = new ReceptionistDAO();
            TableDialog dg = new TableDialog(MainPanel.frame, Global.messages.getString("menu.receptionist"), receptionist, 0);
            dg.pack();
            dg.setLocationRelativeTo(MainPanel.frame);
            dg.setVisible(true);
            MainPanel.loadReceptionists();

        }
        if (event.getSource() == customersItem) {
            CustomerDAO customer = new CustomerDAO();
            TableDialog dg = new TableDialog(MainPanel.frame, Global.messages.getString("menu.customers"), customer, 0);
            dg.pack();
            dg.setLocationRelativeTo(MainPanel.frame);
            dg.setVisible(true);
            MainPanel.loadCustomers();

        }
        if (event.getSource() == roomTypesItem) {
            RoomTypeDAO roomtype = new RoomTypeDAO();
            TableDialog dg = new TableDialog(MainPanel.frame, Global.messages.getString("menu.roomtypes"), roomtype, 0);
            dg.pack();
            dg.setLocationRelativeTo(MainPanel.frame);
            dg.setVisible(true);
            // Room types are reloaded for the current language id.
            MainPanel.loadRoomTypes(Global.currentLangId);

        }
        if (event.getSource() == countryItem) {
            Country country = new Country();
            TableDialog dg = new TableDialog(MainPanel.frame, Global.messages.getString("menu.country"), country, 0);
            dg.pack();
            // The setSize after pack replaces the packed size with a fixed 290x300. The currency
            // dialog does the same.
            dg.setSize(290, 300);
            dg.setLocationRelativeTo(MainPanel.frame);
            dg.setVisible(true);
            MainPanel.loadCountries();

        }
        if (event.getSource() == currencyItem) {
            CurrencyDAO currency = new CurrencyDAO();
            TableDialog dg = new TableDialog(MainPanel.frame, Global.messages.getString("menu.currency"), currency, 0);
            dg.pack();
            dg.setSize(290, 300);
            dg.setLocationRelativeTo(MainPanel.frame);
            dg.setVisible(true);
            // Closing the currency dialog reloads the receptionists, not a currency list.
            MainPanel.loadReceptionists();

        }
        // Sprava menu
        if (event.getSource() == fileMainItem) {
            // Switching the user is handed to Aplikacia.relogin.
            Aplikacia.relogin();
        }
        if (event.getSource() == fileQuitItem) {
            Aplikacia.onWindowClosed();
        }

        // Hladaj menu
        if (event.getSource() == findReservationItem) {
            ReservationDAO reservation = new ReservationDAO();
            FindDialog dg = new FindDialog(MainPanel.frame, Global.messages.getString("menupanel.findreservation"), reservation, 0);
            dg.pack();
            dg.setLocationRelativeTo(MainPanel.frame);
            dg.setVisible(true);

        }


        // Napoveda menu
        if (event.getSource() == helpSearchItem) {
            String title;

            // The HelpUI dialog gets its title from the bundle after it is constructed.
            title = Global.messages.getString("menupanel.sninput");
            JDialog dg = new HelpUI(MainPanel.frame);
            dg.setTitle(title);
            dg.setLocationRelativeTo(MainPanel.frame);
            dg.setVisible(true);
        }
        if (event.getSource() == helpAboutItem) {
            JOptionPane.showMessageDialog(MainPanel.frame, Global.messages.getString("help.msgHelp01"),
                    Global.messages.getString("help.msgMainHelp01"), JOptionPane.INFORMATION_MESSAGE);
        }
        
        if (event.getSource() == helpContentsItem) {
            // The help path runs through the Windows cmd interpreter. Runtime.exec(String) splits
            // the command on whitespace, so a helpPath that contains spaces is passed as several
            // arguments.
            String arg = "cmd /c " + Global.helpPath;

            try {
                // exec starts the process and does not wait for it. Only a failure to start it,
                // such as a missing cmd, raises the IOException handled below.
                Runtime.getRuntime ().exec(arg);
            }
            catch (IOException e) {
                JOptionPane.showMessageDialog(MainPanel.frame,  Global.messages.getString("help.error.fileNotFound"),
                        Global.messages.getString("help.msgMainHelp01"), JOptionPane.ERROR_MESSAGE);
            }            

        }

        // Nastroje menu
        if (event.getSource() == toolsOptionsItem) {

            // The options dialog is titled with the tools menu title and centered on the main
            // frame.
            OptionsMenu options = new OptionsMenu(MainPanel.frame, Global.messages.getString("menu.tools.title"));
            options.setLocationRelativeTo(MainPanel.frame);
            options.setVisible(true);


        }

    }
}

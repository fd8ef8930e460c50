/*
 * Builds and drives the main reservation window, where each grid row stands for a date and each
 * column for a room. showMainWindow builds the room tree, fills the Global caches and assembles
 * the frame: a tree on the left, a date table as row header, the room grid in the center and the
 * control panel on the right. Global.canvasRooms sets which rooms become columns, and
 * Global.reservationList holds the reservations for those rooms between Global.baseCalendar and
 * Global.endCalendar. A mouse press turns a point into a room column and a date, selects the
 * reservation there and writes its details to OvladaniePanel. Selecting a blocked node in the tree
 * narrows the columns to the rooms under it and reloads both tables.
 */
package gui.init;

import dao.CustomerDAO;
import dao.ReservationDAO;
import dao.RoomStateDAO;
import dao.RoomTypeDAO;
import dao.RoomDAO;
import dao.ReceptionistDAO;
import dao.CustomerReservationDAO;
import dao.Country;
import dao.MetadataDAO;
import dao.Pension;
import dao.Payment;

import gui.BlockRoomTreeRenderer;
import gui.LabelTableCellRenderer;
import gui.MenuPanel;
import gui.OvladaniePanel;
import gui.hint.Hint;
import gui.CellRenderer;
import gui.RoomTable;
import gui.DateTable;
import gui.DateCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import main.Global;
import main.ConfigFile;
import main.start.Aplikacia;

import others.CalendarHelper;
import others.ReservationValidator;
import others.RemoteErrorException;
import others.RemoteFailureException;

import db.Database;
import valueobject.ValueHolder;


/**
 * The panel that holds the room grid and handles its mouse events. Almost all state is static so
 * that the static builders and other classes can reach the same grid, model and frame.
 */
public class MainPanel extends JPanel implements MouseListener, MouseMotionListener, WindowListener{

    /**
     * The one instance, created in showMainWindow or main and placed as the scroll pane's viewport
     * view.
     */
    private static MainPanel mainPanel;

    /**
     * Set only by showMainWindow; centerScrollBar reads it, while main keeps its scroll pane in a
     * local variable instead.
     */
    public static JScrollPane scrollPane;
    public static JTree roomTree;
    /**
     * Splits the room tree from mainSplit; its divider position decides whether the tree is
     * visible.
     */
    public static JSplitPane rootSplit;
    /**
     * Splits the scrolling grid from the control panel.
     */
    public static JSplitPane mainSplit;

    public static JFrame frame;
    /**
     * The same table that createRoomTable returns; the mouse handlers map points to cells through
     * it.
     */
    public static JTable roomTable;

    /**
     * Holds the last room visited by fillColumnNames, which is the only code that reads or writes
     * it.
     */
    private static RoomDAO currentRoom;
    /**
     * Set from rooms.size() by loadRooms, loadRoomStates and main, and used as the column count in
     * createEmptyRows; it stays 0 until one of those runs.
     */
    public static int roomCount = 0;
    public static List rooms;

    /**
     * The grid's data, replaced on every reload; createEmptyRows leaves every cell null.
     */
    public static Object[][] rows;
    /**
     * One header per room in Global.canvasRooms, in the same order as the rooms' index values.
     */
    public static String columnNames[];
    public static DefaultTableModel roomTableModel;
    public static JTableHeader headerTable;

    /**
     * Model for the date row header, built from CalendarHelper.buildTableData.
     */
    public static DefaultTableModel dateTableModel;
    public static DateTable dateTable;
    public static Object[][] dateRows;
    /**
     * Three headers; createDateTable drops the third column when
     * ConfigFile.showStatisticsOccupiedRoom is 0.
     */
    public static Object[] dateHeaders = {Global.messages.getString("plachta.msgDate"), "", ""};

    /**
     * Creates the grid through createRoomTable and puts the bare table in the center of the panel.
     * Global.canvasRooms, Global.roomTypeCache and the calendar window must already be set,
     * because building the columns and loading reservations read them.
     */
    public MainPanel() {
        super();
        System.out.println("plachta panel konstruktor");
        this.setLayout(new BorderLayout());

        JTable table = createRoomTable();
        // Delete-key handling is attached to the table itself, so it only fires while the grid has
        // keyboard focus.
        table.addKeyListener(new KeyAdapter() {
            public final void keyPressed(KeyEvent kE) {
                handleDeleteKey(kE);
            }
        });
       
        this.add(table, BorderLayout.CENTER);
    }

    /**
     * Thanks to short-circuit evaluation, the confirmation dialog appears only after Delete is
     * pressed with a reservation selected. On Yes, the row is removed, both tables are reloaded
     * and the selection is cleared so that a second Delete does nothing. If deletion fails, an
     * error is shown and the selection is kept.
     */
    private static void handleDeleteKey(KeyEvent kE) {
        if (kE.getKeyCode() == KeyEvent.VK_DELETE &&
                Global.selectedReservation != null &&
                JOptionPane.showConfirmDialog(frame,
                        Global.messages.getString("plachtaPanel.msgAtt01"),
						Global.messages.getString("plachtaPanel.msgMainAtt01"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            try {
                ReservationDAO.deleteById(Global.selectedReservation.id);
                refreshTable();
                CalendarHelper.refreshTable(false);
                Global.selectedReservation = null;
            } catch (SQLException e) {
                Global.showError(e, frame);
            }
        }
    }

    /**
     * Reloads Global.reservationList and builds a fresh rows array, then passes both rows and the
     * current columnNames to the model. For that reason fillColumnNames has to run first whenever
     * the set of rooms changes.
     */
    public static void refreshTable() {
        reloadRows();
        roomTableModel.setDataVector(rows, columnNames);
    }

    /**
     * Takes the reservation window from Global.baseCalendar and Global.endCalendar and then pushes
     * fresh rows into the model, just as refreshTable does.
     */
    public static void refreshTableForDate(Calendar cal) {
        reloadRows();
        roomTableModel.setDataVector(rows, columnNames);
    }

    /**
     * The grid cells carry no reservation data. Reloading means fresh empty rows plus a new
     * reservation list, which findReservationInCell then scans.
     */
    public static void reloadRows() {
        rows = createEmptyRows();
        reloadReservations();
    }

    /**
     * Builds headers in the order of Global.canvasRooms, so header i belongs to the room that
     * fillRoomList gave index i. Every room's typeId must be present in Global.roomTypeCache or
     * roomType is null when its capacity is read. Example: room "101" with a type of capacity 2
     * gives the header "101 (2)".
     */
    public static void fillColumnNames() {
        int i = 0;
        columnNames = new String[Global.canvasRooms.size()];
        for (Iterator iter = Global.canvasRooms.iterator(); iter.hasNext();) {
            currentRoom = (RoomDAO)iter.next();
            System.out.println("room > " + currentRoom);
            System.out.println("room.idRoomType > " + currentRoom.typeId);
            System.out.println("Global.ROOM_TYPE > " + Global.roomTypeCache);
            RoomTypeDAO roomType = (RoomTypeDAO)Global.roomTypeCache.get(currentRoom.typeId);
            System.out.println("roomType > " + roomType);
            System.out.println("room.name > " + currentRoom.name);
            System.out.println("roomType.capacity > " + roomType.capacity);
            columnNames[i++] = currentRoom.name + " (" + roomType.capacity + ")";
        }
    }

    /**
     * columnNames must be filled before the model is created, because the model takes its column
     * count from it. The grid is read-only and has all selection turned off; mousePressed tracks
     * the clicked cell itself through the Global fields.
     */
    public final JTable createRoomTable() {
        rows = createEmptyRows();
        reloadRows();
        fillColumnNames();
        roomTableModel = new DefaultTableModel(rows, columnNames) {
            public final boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
        };
        roomTable = new RoomTable(roomTableModel);
        roomTable.setOpaque(false);
        roomTable.setShowHorizontalLines(true);
        roomTable.setRowSelectionAllowed(false);
        roomTable.setCellSelectionEnabled(false);
        roomTable.setColumnSelectionAllowed(false);
        roomTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        roomTable.getAutoscrolls();
        roomTable.setRowHeight(20);
        roomTable.setDefaultRenderer(Object.class, new CellRenderer());
        roomTable.addMouseListener(this);
        roomTable.addMouseMotionListener(this);

        TableColumnModel tcm = roomTable.getColumnModel();
        // Global.canvasRooms has the same length as columnNames, so every model column gets a
        // width of 65 pixels.
        for (int i = 0; i <Global.canvasRooms.size(); i++) {
            tcm.getColumn(i).setPreferredWidth(65);
        }
        // The table sits inside this panel rather than directly in a viewport, so Swing does not
        // install its header automatically; showMainWindow and main place this stored header as
        // the scroll pane's column header.
        headerTable = roomTable.getTableHeader();
        headerTable.setDefaultRenderer( new LabelTableCellRenderer ( headerTable.getDefaultRenderer() ) );

        // Publishes the 20-pixel row height for other code that needs to convert between pixels
        // and rows.
        Global.rowHeight = roomTable.getRowHeight();
        return roomTable;
    }

    /**
     * Builds the array with Global.maxRows*2 rows and roomCount columns. For example, maxRows 30
     * and 10 rooms give a 60 by 10 array of nulls.
     */
    private static Object[][] createEmptyRows() {
        Object[][] rows = new Object[Global.maxRows*2][roomCount];
        for (int i = 0; i< Global.maxRows*2; i++) {
            for (int k = 0; k <  roomCount; k++) {
                rows[i][k] = null;
            }
        }
        return rows;
    }

    /**
     * Builds the date column shown beside the grid. Its rows must stay 20 pixels high so that each
     * date lines up with the grid row next to it.
     */
    public static JTable createDateTable() {
        GregorianCalendar cal = new GregorianCalendar();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        dateRows =  CalendarHelper.buildTableData();

        dateTableModel = new DefaultTableModel(dateRows, dateHeaders) {
            public final boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
        };

        dateTable = new DateTable(dateTableModel);
        dateTable.setOpaque(false);
        dateTable.setDefaultRenderer(Object.class, new DateCellRenderer());

        dateTable.setShowHorizontalLines(true);
        dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        dateTable.getAutoscrolls();
        dateTable.setRowHeight(20);

        // Setting the model's column count to 2 removes the third column when statistics are
        // turned off in the configuration.
        if (ConfigFile.showStatisticsOccupiedRoom == 0) {
	        DefaultTableModel tableModel = (DefaultTableModel)dateTable.getModel();
	        tableModel.setColumnCount(2);        	
        }
        
        SystemColor background = SystemColor.control;

        // A 5-pixel right border in the system control color separates the dates from the grid.
        dateTable.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 5, background ));
        TableColumnModel tcm = dateTable.getColumnModel();
        tcm.getColumn(0).setPreferredWidth(20);

        return dateTable;
    }

    /**
     * Fills Global.roomCache, keyed by id, and the static list rooms. If the second load fails, a
     * dialog is shown and rooms stays an empty list, so roomCount becomes 0.
     */
    public static void loadRooms() {
        try {
            Global.roomCache = RoomDAO.loadAllById();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        rooms = new ArrayList();
        try {
            rooms = RoomDAO.loadAll();
        } catch (SQLException e) {
            System.out.println("Nepodarilo sa prevziat zoznam izieb!");
            Global.showError(e, frame);
        }
        roomCount = rooms.size();
    }

    /**
     * Loads room state names for Global.currentLangId and also reloads rooms and roomCount, just
     * as loadRooms does.
     */
    public static void loadRoomStates() {
        try {
            Global.roomStateCache = RoomStateDAO.findMapByLanguage(Global.currentLangId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        rooms = new ArrayList();
        try {
            rooms = RoomDAO.loadAll();
        } catch (SQLException e) {
            System.out.println("Nepodarilo sa prevziat zoznam izieb!");
            Global.showError(e, frame);
        }
        roomCount = rooms.size();
    }


    /**
     * A failure only prints a stack trace, and startup continues.
     */
    public static void loadCustomers() {
        try {
            CustomerDAO.loadAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills Global.receptionistCache; mousePressed uses it to look up the receptionist by a
     * reservation's userId.
     */
    public static void loadReceptionists() {
        try {
            Global.receptionistCache = ReceptionistDAO.loadAllById();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills Global.roomTypeCache keyed by type id. If loading fails, the previous cache is kept
     * because the assignment never happens.
     */
    public static void loadRoomTypes(String lang) {
        try {
            Global.roomTypeCache = RoomTypeDAO.loadAllById();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Board names by id for the given language; mousePressed uses them to turn a reservation's
     * boardId into a label.
     */
    public static void loadBoardTypes(String lang) {
        try {
            Global.boardCache = Pension.findMapByLanguage(lang);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Payment names by id for the given language, used the same way for paymentId.
     */
    public static void loadPaymentTypes(String lang) {
        try {
            Global.paymentCache = Payment.findMapByLanguage(lang);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls Country.findAllMap and only prints a stack trace if it fails.
     */
    public static void loadCountries() {
        try {
            Country.findAllMap();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of steps matters. buildRoomTree fills Global.rootNode and Global.canvasRooms, the
     * loaders fill the caches that fillColumnNames reads, and only then does new MainPanel build
     * the grid. The frame is shown before centerScrollBar runs.
     */
    public static void showMainWindow() {

        CalendarHelper.initDates( new GregorianCalendar() );

        GregorianCalendar hours = new GregorianCalendar();
        System.out.println("cal = " + hours.getTime());
        hours.set(Calendar.HOUR, 0);
        hours.set(Calendar.MINUTE, 0);
        hours.set(Calendar.SECOND, 0);
        hours.set(Calendar.MILLISECOND, 0);
        System.out.println("cal = " + hours.getTime());

        frame = new JFrame(Global.messages.getString("title.reservation_system_demo"));
        frame.getContentPane().setLayout(new BorderLayout());
		// Closing the frame hands shutdown to Aplikacia.onWindowClosed.
		frame.addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent e) {
        		Aplikacia.onWindowClosed();
			}
		});
        
        // Must come before new MainPanel, because the grid's columns and the reservation query
        // both come from the room list this fills.
        buildRoomTree();

        loadRoomStates();
        loadRooms();
        loadRoomTypes(Global.currentLangId);
        loadReceptionists();
        loadCustomers();
        loadPaymentTypes(Global.currentLangId);
        loadBoardTypes(Global.currentLangId);

        JPanel internal = new JPanel(new BorderLayout());

        JPanel p = new JPanel(new BorderLayout());

        // Created only after room types are loaded, since its constructor builds headers that read
        // each room type's capacity.
        mainPanel = new MainPanel();

        p.add(createDateTable(), BorderLayout.CENTER);
        scrollPane = new JScrollPane(mainPanel);
        // The date table becomes the row header so it scrolls vertically with the grid but not
        // horizontally.
        scrollPane.setRowHeaderView(p);
        scrollPane.setColumnHeaderView(headerTable);
        scrollPane.getVerticalScrollBar().setUnitIncrement(50);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(50);


        internal.add(scrollPane, BorderLayout.CENTER);

        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, internal, new OvladaniePanel());


        // The control panel was created on the line above, so OvladaniePanel.reserveButton exists
        // when the license check disables it. checkLicenseSafely absorbs database errors itself.
        boolean licenceResult = checkLicenseSafely();
        if (!licenceResult) {
        	Aplikacia.onWindowClosed();
        }


        // the control panel keeps its own width and the canvas takes the rest, tree shown or not
        mainSplit.setResizeWeight(1);

        JScrollPane treeScrollPane = new JScrollPane();
        treeScrollPane.setPreferredSize(new Dimension(80, 200));

        // Uses the root built by buildRoomTree.
        roomTree = new JTree(Global.rootNode);
        roomTree.setCellRenderer(new BlockRoomTreeRenderer());
        roomTree.addTreeSelectionListener(new TreeSelectionListener() {
            public final void valueChanged(TreeSelectionEvent e) {
                onTreeSelection(e);
            }
        });

        treeScrollPane.setViewportView(roomTree);
        rootSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, mainSplit);

        rootSplit.setOneTouchExpandable(true);
        // A value of 0 in the configuration collapses the tree pane to zero width; otherwise the
        // tree gets 170 pixels, and one-touch arrows let the user toggle it.
        if (ConfigFile.showHierarchyRoom == 0) {
        	rootSplit.setDividerLocation(0);
        } else {
        	rootSplit.setDividerLocation(170);
        }

        frame.getContentPane().add(rootSplit, BorderLayout.CENTER);
        MenuPanel menuBar = new MenuPanel();
        frame.setJMenuBar(menuBar);

		ImageIcon imageIcon = new ImageIcon("images/icon_small_16x16.gif", "resys icon");
		Image icon = imageIcon.getImage(); 
        frame.setIconImage(icon);
        // The 800 by 600 size applies when the frame is restored from its maximized state.
        frame.setSize(new Dimension(800, 600));
        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        frame.setVisible(true);
        // Called after setVisible, because only after layout does the scroll bar have its real
        // maximum.
        centerScrollBar();
        frame.repaint();

		// The hint is shown once; the flag is cleared so that later calls skip it.
		if (Global.keyActivated) {
		    // Hint
		    Hint hint = new Hint(frame);
		    hint.setLocationRelativeTo(null);
		    hint.setVisible(true);
		    Global.keyActivated = false;
		}

    }

    /**
     * Clicking a blocked node makes its descendants the grid's columns. Clicking an unblocked room
     * does the same for its parent, but only if that parent is a blocked RoomDAO. fillRoomList
     * must run first because the reservation query and the headers both read Global.canvasRooms.
     * Example: clicking a room inside a blocked group shows every room of that group.
     */
    protected static void onTreeSelection(TreeSelectionEvent e) {
        System.out.println("jTree1.valueChanged, event=" + e);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) roomTree.getLastSelectedPathComponent();

        // The selection can be empty, for example after it has been cleared.
        if (node == null) return;

        Object nodeInfo = node.getUserObject();
        if (nodeInfo instanceof RoomDAO) {

            RoomDAO item = (RoomDAO)nodeInfo;
            System.out.println("Kliknutie na izbu " + item.name);

            if (item.isBlocked()) {
                //blokovana skupinova izba - vytvori sa zoznam izieb iba pre danu izbu
                fillRoomList(node);
                reloadReservations();
                fillColumnNames();
                CalendarHelper.refreshTable(false);
                refreshTable();
            } else {
                node = (DefaultMutableTreeNode)node.getParent();
                Object p = node.getUserObject();
                if (p instanceof RoomDAO) {
                    item = (RoomDAO) p;
                } else {
                    return;
                }
                if (item.isBlocked()) {
                    fillRoomList(node);
                    reloadReservations();
                    fillColumnNames();
                    CalendarHelper.refreshTable(false);
                    refreshTable();
                }
            }
        }

    }

    /**
     * Formats both window bounds with Global.isoDateFormat and loads only reservations for the
     * rooms in Global.canvasRooms. If the load fails, Global.reservationList keeps its previous
     * contents.
     */
    public static void reloadReservations() {
        String fromD = Global.isoDateFormat.format(Global.baseCalendar.getTime());
        String toD = Global.isoDateFormat.format(Global.endCalendar.getTime());
        System.out.println("PlachtaPanel fromD > " + fromD);
        System.out.println("PlachtaPanel toD > " + toD);
        try {
            Global.reservationList = ReservationDAO.loadBetween(fromD, toD, Global.canvasRooms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The root wraps a RoomDAO built from fixed values and Global.APP_NAME. Rooms whose parent id
     * is 0 become its children, and the initial column list is then collected from the whole tree.
     */
    public static void buildRoomTree() {
        RoomDAO roomDAO = new RoomDAO("0", Global.APP_NAME, "-1", "1", "-1");
        Global.rootNode = new DefaultMutableTreeNode(roomDAO);
        addRoomNodes(Global.rootNode);
        fillRoomList(Global.rootNode);
    }

    /**
     * Each room's index is set to its position in the list, and that index is both its column
     * number and its header position. Example: three collected rooms get indexes 0, 1 and 2.
     * Global.canvasRoomCache is rebuilt, so rooms outside the current group drop out of lookups
     * even though their old index value remains on the object.
     */
    private static void fillRoomList(DefaultMutableTreeNode node) {
        Global.canvasRooms = collectRooms(node);
        Global.canvasRoomCache = new Hashtable();
        int c = 0;
        for (Iterator iterator = Global.canvasRooms.iterator(); iterator.hasNext(); ) {
            RoomDAO roomDAO = (RoomDAO) iterator.next();
            Global.canvasRoomCache.put(roomDAO.id, roomDAO);
            roomDAO.index = c;
            c++;
        }
        System.out.println("!!!size = " + Global.canvasRooms.size());
    }

    /**
     * Stores the clock's current year as CURRENT_YEAR and the RESERVATION count as
     * LAST_YEAR_RESERVATIONS.
     */
    private static void updateYearMetadata(MetadataDAO metadataDAO, HashMap hashMap) {
        ValueHolder reservationCount = (ValueHolder)hashMap.get("RESERVATION");

        GregorianCalendar cal = new GregorianCalendar();
        int currentYear = cal.get(Calendar.YEAR);

        try {
            MetadataDAO.updateDataValue("CURRENT_YEAR", new Integer(currentYear).toString());
            MetadataDAO.updateDataValue("LAST_YEAR_RESERVATIONS", new Integer(reservationCount.getValue()).toString());
        } catch (SQLException ex) {
            new RemoteErrorException("Integer 2 String conversion ERROR", ex);
        }
    }

    /**
     * Compares the clock's year with CURRENT_YEAR from the metadata map. If the stored year is
     * later, it disables the reserve button and returns the localized message; if it is earlier,
     * it returns "new"; if they are equal, it returns an empty string. Example: a stored year one
     * above the clock's year leads to the message.
     */
    public static String checkDemoYear(HashMap hashMap) throws SQLException {
        GregorianCalendar cal = new GregorianCalendar();
        ValueHolder dbCurrentYear = (ValueHolder)hashMap.get("CURRENT_YEAR");

        int currentYear =  cal.get(Calendar.YEAR);
        int databaseYear =  dbCurrentYear.getValue();

        if (currentYear < databaseYear) {
            //orientacny rok je mensi rok DB - chyba
            if (OvladaniePanel.reserveButton != null) {
                OvladaniePanel.reserveButton.setEnabled(false);
            }

            StringBuffer sb = new StringBuffer();
            sb.append(Global.messages.getString("msg.demoversion.yearWasAlreadyUsed"));
            return sb.toString();
        } else if (currentYear > databaseYear) {
            return "new";
        } else {
            return "";
        }
    }

    /**
     * Loads all metadata and asks the validator about it. When isFull is false and the year has
     * passed, it updates the year metadata, resets the generator and returns without any warnings;
     * when isFull is false and the year has not passed, it runs checkDemoYear. Otherwise only one
     * of the three branches runs, in priority order: a limit warning that also disables the
     * reserve button, a near-limit warning, or a title change.
     */
    public static void checkDemoLicense() throws SQLException {
        ReservationValidator validator = ReservationValidator.getInstance();
        MetadataDAO metadataDAO = MetadataDAO.getInstance();

        HashMap hashMap = MetadataDAO.loadAll();

        boolean isFullyReserved = validator.isFull(hashMap);
        if (!isFullyReserved) {
            boolean isYearPassed = validator.isYearPassed(hashMap);
            if (isYearPassed) {
                updateYearMetadata(metadataDAO, hashMap);
                metadataDAO.resetGenerator();
                return;
            } else {
                checkDemoYear(hashMap);
            }
        }
        boolean reservationCountMax = validator.isFullyReserved(hashMap);
        boolean reservationCountNearMax = validator.isNearlyFull(hashMap);
        boolean reservationCountMaxReached = validator.isFull(hashMap);
        System.out.println("reservationCountMax > " + reservationCountMax);

        if (reservationCountMax) {
            //vypis hlasku o prekroceni limitu rezervacii
            JOptionPane.showMessageDialog(
                    frame,
                    Global.messages.getString("msg.demoversion.errorMaxReservations"),
                    Global.messages.getString("ovladaniePanel.msgMainError01"),
                    JOptionPane.WARNING_MESSAGE);
            // There is no null check here, so the control panel must already exist, as it does in
            // showMainWindow.
            OvladaniePanel.reserveButton.setEnabled(false);
        } else if (reservationCountNearMax) {
            JOptionPane.showMessageDialog(
                    frame,
                    Global.messages.getString("msg.demoversion.errorNearByMaxReservations"),
					Global.messages.getString("ovladaniePanel.msgMainError01"),
                    JOptionPane.WARNING_MESSAGE);
        } else if (reservationCountMaxReached) {
            frame.setTitle( Global.messages.getString("title.reservation_system") + Global.APP_NAME);
        }
    }

	/**
	 * Runs checkDemoLicense and turns any SQLException into a RemoteFailureException instance; the
	 * method returns true on both paths.
	 */
	private static boolean checkLicenseSafely() {

        try {
            checkDemoLicense();
        }
        catch (java.sql.SQLException e) {
            RemoteFailureException rfe = new RemoteFailureException("Database ERROR", e);
        }

        return true;
    }

    /**
     * A standalone launcher that loads the caches and builds the grid and control panel without
     * the tree. createRoomTable reads Global.canvasRooms, which this method does not fill.
     */
    public static void main(String[] args) {

        new Database();
        new ReservationDAO();
        new ReceptionistDAO();

        try {
            Global.roomTypeCache = RoomTypeDAO.loadAllById();
            Global.roomCache = RoomDAO.loadAllById();
            Global.receptionistCache = ReceptionistDAO.loadAllById();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        rooms = new ArrayList();
        try {
            rooms = RoomDAO.loadAll();
        } catch (SQLException e) {
            System.out.println("Nepodarilo sa prevziat zoznam izieb!");
            Global.showError(e, frame);
        }
        roomCount = rooms.size();
        // Closing this frame exits the JVM, unlike showMainWindow, which routes closing through
        // Aplikacia.
        frame = new JFrame("Rezerva\u00c4\u0164n\u0102\u02dd syst\u0102\u00a9m - ReSys 2006");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.setPreferredSize(new Dimension(800, 600));

        JPanel internal = new JPanel(new BorderLayout());

        JPanel p = new JPanel(new BorderLayout());

        p.add(createDateTable(), BorderLayout.CENTER);
        mainPanel = new MainPanel();

        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setRowHeaderView(p);
        scrollPane.setColumnHeaderView(headerTable);
        scrollPane.getVerticalScrollBar().setUnitIncrement(50);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(50);


        internal.add(scrollPane, BorderLayout.CENTER);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, internal, new OvladaniePanel());


        frame.getContentPane().add(splitPane, BorderLayout.CENTER);
        MenuPanel menuBar = new MenuPanel();
        frame.setJMenuBar(menuBar);
        frame.show();
    }

	@Override
	public void mouseMoved(MouseEvent event) {
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// In Swing, mousePressed fires before mouseClicked, so the selection tested here has just
		// been refreshed for this click.
		Global.dragging = false;
		if (event.getClickCount() == 2 && Global.selectedReservation != null) {
            OvladaniePanel.editReservation();
        }
        roomTable.repaint();

	}
	
    /**
     * Turns a point into a column and a row, takes the row's date, and then splits the cell along
     * its diagonal from the top-left to the bottom-right corner. A click on the diagonal or in the
     * upper-right half counts as the previous day. Example: in a 65 by 20 cell at the origin, the
     * point (60,5) gives 65*5-20*60 = -875, so the date moves back one day; the point (5,15) gives
     * 875 and keeps the row's date.
     */
    public static ReservationDAO findReservationAt(Point point) {
      int x = roomTable.columnAtPoint(point);
      int y = roomTable.rowAtPoint(point);
      System.out.println("xtable = " + x + ", ytable="+y);
      GregorianCalendar calClicked = (GregorianCalendar)Global.dateAtOffset(y);
      int yt2 = Global.daysSinceBase(calClicked);
      System.out.println("calClicked = " + calClicked.getTime() + ", yt2="+yt2);

      Rectangle cellRect = roomTable.getCellRect(y, x, false);
      
      int y1 = cellRect.y;
      int y2 = cellRect.y + cellRect.height;

      int x1 = cellRect.x;
      int x2 = cellRect.x + cellRect.width;
      
      int value = (x2 - x1) * (point.y -y1) - (y2 - y1) * (point.x - x1);
      
      //0 na priamke, < 0 pod priamkou, > 0 nad priamkou
      if (value <=0) {
      	calClicked.add(Calendar.DATE, -1);

      }
      
      return findReservationInCell(x, calClicked);
  }       

    /**
     * Selects the reservation under the pointer and fills the control panel from it. If there is
     * none, the panel is cleared and the clicked room is shown. Global.selectedColumn and
     * Global.startRow are set here as the starting point for mouseDragged.
     */
    public void mousePressed(MouseEvent event) {
        Global.dragging = false;
        Point p = event.getPoint();
        int x = roomTable.columnAtPoint(p);
        int y = roomTable.rowAtPoint(p);
        System.out.println("xtable = " + x + ", ytable="+y);
        GregorianCalendar calClicked = (GregorianCalendar)Global.dateAtOffset(y);
        int yt2 = Global.daysSinceBase(calClicked);
        System.out.println("calClicked = " + calClicked.getTime() + ", yt2="+yt2);

        Global.selectedReservation = findReservationAt(p);	    
				
        if (Global.selectedReservation != null) {
            System.out.println("hitReservation calFrom = " + Global.selectedReservation.dateFrom.getTime());
            System.out.println("hitReservation calTo = " + Global.selectedReservation.dateTo.getTime());
        }
        System.out.println("Global.hitReservation = " + Global.selectedReservation);
        roomTable.repaint();
        Global.selectedColumn = x;
        Global.startRow = y;
        
         // For a reservation, the start and end rows become its dates' day offsets from the base.
         // Its room, room type and receptionist must all be found in the caches, or the label
         // updates fail.
         if (Global.selectedReservation != null) {
            Global.startRow = Global.daysSinceBase(Global.selectedReservation.dateFrom);
            Global.endRow = Global.daysSinceBase(Global.selectedReservation.dateTo);
            OvladaniePanel.reserveButton.setText(Global.messages.getString("plachta.edit"));

            RoomDAO roomDAO = (RoomDAO)Global.roomCache.get(Global.selectedReservation.roomId);
			RoomTypeDAO roomTypeDAO = (RoomTypeDAO)Global.roomTypeCache.get(roomDAO.typeId);

            ReceptionistDAO receptionist = (ReceptionistDAO)Global.receptionistCache.get(Global.selectedReservation.userId);
			
            OvladaniePanel.roomLabel.setText(roomDAO.name);
            OvladaniePanel.roomTypeLabel.setText(roomTypeDAO.name);
            OvladaniePanel.receptionistLabel.setText("" + receptionist.name + " " + receptionist.surname);

            Calendar dateFrom = Global.selectedReservation.dateFrom;
            Calendar dateTo = Global.selectedReservation.dateTo;

			SimpleDateFormat format = new SimpleDateFormat("dd.MM");
			String da[] = {format.format(dateFrom.getTime()), format.format(dateTo.getTime())};
			OvladaniePanel.setDateRange(da[0] + " - " + da[1]);
			
			// The night count is the number of days between arrival and departure, so a
			// reservation from the 10th to the 13th shows 3.
			int day = Global.daysBetween(dateFrom, dateTo);

			String numberOfNights = (new Integer(day).toString());
			OvladaniePanel.setNights(numberOfNights);

            String idBoardType = Global.selectedReservation.boardId;
            String idPaymentType = Global.selectedReservation.paymentId;

            String boardTypeName = (String)Global.boardCache.get(idBoardType);        
            String paymentTypeName = (String)Global.paymentCache.get(idPaymentType);        

            OvladaniePanel.setPaymentType(paymentTypeName);
            OvladaniePanel.setBoardType(boardTypeName);

			String payment = null;
			// A deposit of "0" shows "-" instead of a payment date.
			if (!Global.selectedReservation.deposit.equals("0")) {
				payment = Global.reformatDate(Global.selectedReservation.depositDate);
			} else {
				payment = "-";
			}
			
			OvladaniePanel.setPaidAmount(Global.selectedReservation.deposit + ",- " + Global.currency);
			OvladaniePanel.setPaymentDate(payment);
			
			int numberDaysInReservation = Global.daysBetween(Global.selectedReservation.dateFrom, Global.selectedReservation.dateTo);
			// The room type's price is parsed as a float and multiplied by the nights. Example: a
			// price of "45.5" for 3 nights gives 136.5, displayed as "136.5,- " followed by the
			// currency.
			float roomPrice =Float.parseFloat(roomTypeDAO.price);
			
			float totalPrice = roomPrice * numberDaysInReservation;
			
			String priceString = "" + totalPrice + ",- " + Global.currency;
			OvladaniePanel.setTotalPrice(priceString);
			
			String hosts = "";
        	
        	try {
				List l = CustomerReservationDAO.loadCustomers(Global.selectedReservation.id);
                for (Iterator iter = l.iterator(); iter.hasNext();) {
					CustomerDAO customer = (CustomerDAO) iter.next();

                    // hosts starts as the literal "", so this reference test is false only before
                    // the first name has been appended.
                    if (hosts != "") {
						hosts += ", ";
                    }
					hosts += customer.name +" "+ customer.surname;
                }

				OvladaniePanel.guestsText.setText(hosts);
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	
            dateTable.repaint();
		} else {
            OvladaniePanel.reserveButton.setText(Global.messages.getString("plachta.reserve"));

			OvladaniePanel.guestsText.setText("");

            // x comes from columnAtPoint, which returns -1 outside the columns, so a press must
            // land on a room column for this lookup to succeed.
            RoomDAO room = (RoomDAO)Global.canvasRooms.get(x);
			RoomTypeDAO roomType =  (RoomTypeDAO)Global.roomTypeCache.get(room.typeId);

			OvladaniePanel.roomLabel.setText(room.name);

            OvladaniePanel.roomTypeLabel.setText(roomType.name);
            OvladaniePanel.receptionistLabel.setText("" + "");
            OvladaniePanel.setDateRange("");
			OvladaniePanel.setNights("");
			OvladaniePanel.setPaymentType("");
			OvladaniePanel.setBoardType("");
			OvladaniePanel.setPaidAmount("");
			
			OvladaniePanel.setPaidAmount("");
			OvladaniePanel.setPaymentDate("");
			OvladaniePanel.setTotalPrice("");

		}

    }

    // hlada rezervaciu izby v danom stlpci, ktora pokryva den kliknutia
    private static ReservationDAO findReservationInCell(int x, GregorianCalendar cal) {
        // Dividing milliseconds by 86400000, the number of milliseconds in a day, turns each
        // instant into a whole day count. A reservation covers days from its arrival up to, but
        // not including, its departure, so the departure day is free. Example: arrival on day 100
        // and departure on day 103 match clicks on days 100, 101 and 102. Only rooms in the
        // current canvasRoomCache with the matching index are checked, and the first match wins.
        long msclicked = cal.getTimeInMillis();
        long daysSinceEpoch = msclicked / 86400000L;

        for (Iterator iter = Global.reservationList.iterator(); iter.hasNext();) {
            ReservationDAO reservation = (ReservationDAO) iter.next();
            RoomDAO room = (RoomDAO)Global.canvasRoomCache.get(reservation.roomId);
            if ((room != null) && (room.index == x)) {
                long daysSinceEpochRFrom = reservation.dateFrom.getTimeInMillis() / 86400000L;
                long daysSinceEpochRTo = reservation.dateTo.getTimeInMillis() / 86400000L;
                if ((daysSinceEpochRFrom <= daysSinceEpoch) &&
                        (daysSinceEpochRTo > daysSinceEpoch)) {
                    return reservation;
                }
            }
        }
        return null;
    }

	@Override
	public void mouseReleased(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		// Global.startRow was set by mousePressed; the row under the pointer becomes endRow, and
		// Global.dragging tells later events that a drag is in progress.
		Point p = event.getPoint();
        int x = roomTable.columnAtPoint(p);
        int y = roomTable.rowAtPoint(p);

        Global.endRow = y;
        int yt;
        int yv;

        if (Global.startRow < Global.endRow) {
            yv = Global.endRow;
            yt = Global.startRow;
        } else {
            yv = Global.startRow;
            yt = Global.endRow;
        }

        Calendar calClicked = Global.dateAtOffset(yt);
        Calendar cal2 = Global.dateAtOffset(yv);

        Global.dragging = true;
        // Both tables are repainted so the dragged range is redrawn in the grid and in the date
        // column.
        roomTable.repaint();
        dateTable.repaint();
	}

	/**
	 * Scrolls the vertical scroll bar to the middle of its range.
	 */
	public static void centerScrollBar() {
	    // The largest reachable value is the maximum minus the visible amount, so half of it
	    // centers the view. Example: with a maximum of 1200 and 400 visible, the value becomes
	    // 400.
	    int yStepLength = scrollPane.getVerticalScrollBar().getMaximum()- scrollPane.getVerticalScrollBar().getVisibleAmount();
	    scrollPane.getVerticalScrollBar().setValue(yStepLength/2);
	}

    /**
     * If loading the rooms fails, an error is shown and the list stays empty, so no child nodes
     * are added.
     */
    public static void addRoomNodes(DefaultMutableTreeNode menus) {

        List rooms = new ArrayList();

        try {
            rooms = RoomDAO.loadAll();
        } catch (SQLException e) {
            Global.showError(e, frame);
        }

        addChildNodes(menus, rooms, 0);

    }

    /**
     * Each call scans the whole list and adds, in list order, every room whose parent id equals
     * parentId, then recurses with that room's id. Room ids must therefore parse as integers.
     */
    public static void addChildNodes(DefaultMutableTreeNode parentNode, List allNodes, int parentId) {

        for (Iterator iter = allNodes.iterator(); iter.hasNext();) {
            RoomDAO room = (RoomDAO)iter.next();
            if (room.getParentId() == parentId) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(room);
                parentNode.add(node);
                addChildNodes(node, allNodes, Integer.parseInt(room.id));
            }
        }
    }

    public static List collectRooms(DefaultMutableTreeNode parent) {
        List rooms = new ArrayList();
        rooms = collectRoomsRecursive(rooms, parent);
        return rooms;
    }

    /**
     * An unblocked RoomDAO node is added and its children are not visited; a blocked node
     * contributes only its children, walked in order. Nodes that are not RoomDAO add nothing.
     * Example: a blocked group holding rooms A and B yields [A, B].
     */
    public static List collectRoomsRecursive(List rooms,
            DefaultMutableTreeNode parent) {

        if (parent.getUserObject() instanceof RoomDAO) {
            RoomDAO roomDAO = (RoomDAO) parent.getUserObject();
            if (!roomDAO.isBlocked()) {
                rooms.add(roomDAO);
                return rooms;
            } else {
                if (!parent.isLeaf()) {
                    TreeNode node = parent.getFirstChild();
                    while (node != null) {

                        collectRoomsRecursive(rooms,
                                (DefaultMutableTreeNode) node);
                        node = parent.getChildAfter(node);
                    }
                }
            }
        }
        return rooms;
    }

	public void windowOpened(WindowEvent e) {
	}
	

	/**
	 * Only prints when this panel receives a window-closing event.
	 */
	public void windowClosing(WindowEvent e) {
 		System.out.println("windowClosing");
	}
	
	/**
	 * Calls ConfigFile.renameGdbToData when this panel receives a window-closed event.
	 */
	public void windowClosed(WindowEvent e) {
		ConfigFile.renameGdbToData();
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}

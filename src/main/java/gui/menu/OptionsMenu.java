/*
 * Builds an options dialog with three tabs: display checkboxes, a language combo and a currency
 * combo. initialize presets each control from MainPanel.rootSplit, the ConfigFile flags and
 * Global. Toggling a control changes nothing by itself. Only the OK handler writes back: it
 * assigns Global.currentLang, Global.currentLangAbbr and Global.currency, then calls the three
 * static apply methods, which change shared MainPanel components and ConfigFile flags. Cancel only
 * disposes the dialog.
 */
package gui.menu;

import dao.CurrencyDAO;

import gui.init.MainPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import main.ConfigFile;
import main.Global;

import others.CalendarHelper;

public class OptionsMenu extends JDialog implements ItemListener {
	private JTabbedPane tabs;
	private JButton okButton;
	private JButton cancelButton;
	private JCheckBox showOccupationCheckBox;
	private JCheckBox dailyOccupiedCheckBox;
	private JCheckBox hierarchyCheckBox;
	private JPanel generalPanel;
	private JPanel languagePanel;
	private JPanel currencyPanel;
	private JLabel chooseLangLabel;
	private JComboBox languageCombo;
	private JComboBox currencyCombo;
	private JLabel currentLangLabel;
	private JLabel defaultLangLabel;

	public static void main(String[] args) {
		JFrame dummy = new JFrame();
		dummy.setPreferredSize(new Dimension(300, 200));
		
		OptionsMenu menu = new OptionsMenu(dummy, "Nastavenia");
		menu.setVisible(true);

	}
	
	/**
	 * Passing true makes the dialog modal, so setVisible(true) blocks the caller until OK or
	 * Cancel disposes it.
	 */
	public OptionsMenu(JFrame frame, String title) {
		super(frame, title, true);
		this.initialize();		
	}

	/**
	 * With no owner this uses JDialog's no-argument constructor, which makes a modeless dialog.
	 */
	public OptionsMenu() {
		this.initialize();
	}

	/**
	 * Every component is placed with absolute bounds. The whole build sits in one try, so an
	 * exception such as a missing message key is printed and leaves the dialog with only the parts
	 * built so far.
	 */
	private void initialize() {
		System.out.println("RUNNING");
		this.setSize(300, 200);
		this.setBounds(0, 0, 300, 200);
		
		try {
			tabs = new JTabbedPane();
			add(tabs);
			generalPanel = new JPanel();
			tabs.addTab(Global.messages.getString("tools.tab01.title"), null, generalPanel, null);
			generalPanel.setLayout(null);
			generalPanel.setPreferredSize(new Dimension(280, 120));
			{
				// The checkboxes sit 28 pixels apart (y 14, 42, 70). Their item listener is this
				// dialog, whose handler is empty, so their values are read only when OK is
				// pressed.
				hierarchyCheckBox = new JCheckBox();
				generalPanel.add(hierarchyCheckBox);
				hierarchyCheckBox.setText(Global.messages.getString("menupanel.hierarchy"));
				hierarchyCheckBox.setBounds(14, 14, 224, 21);
				hierarchyCheckBox.addItemListener(this);
			}
			{
				dailyOccupiedCheckBox = new JCheckBox();
				generalPanel.add(dailyOccupiedCheckBox);
				dailyOccupiedCheckBox.setText(Global.messages.getString("menupanel.dailyoccupiedrooms"));
				dailyOccupiedCheckBox.setBounds(14, 42, 224, 21);
				dailyOccupiedCheckBox.addItemListener(this);
			}
			{
				showOccupationCheckBox = new JCheckBox();
				generalPanel.add(showOccupationCheckBox);
				showOccupationCheckBox.setText(Global.messages.getString("menupanel.showoccupation"));
				showOccupationCheckBox.setBounds(14, 70, 224, 21);
				showOccupationCheckBox.addItemListener(this);
			}
			// The hierarchy box is ticked when the divider is past its minimum location;
			// setDividerVisible puts it at 170 for shown and 0 for hidden.
			if (MainPanel.rootSplit.getDividerLocation() > MainPanel.rootSplit.getMinimumDividerLocation()) {
				hierarchyCheckBox.setSelected(true);
			} else {
				hierarchyCheckBox.setSelected(false);
			}
			
			if (ConfigFile.showStatisticsOccupiedRoom == 1) {
				dailyOccupiedCheckBox.setSelected(true);
			} else {
				dailyOccupiedCheckBox.setSelected(false);
			}
			
			if (ConfigFile.showOccupiedInCanvas == 1) {
				showOccupationCheckBox.setSelected(true);
			} else {
				showOccupationCheckBox.setSelected(false);
			}			
			{
				languagePanel = new JPanel();
				tabs.addTab(Global.messages.getString("tools.tab02.title"), null, languagePanel, null);
				languagePanel.setLayout(null);
				languagePanel.setPreferredSize(new Dimension(280, 120));
				{
					defaultLangLabel = new JLabel();
					languagePanel.add(defaultLangLabel);
					defaultLangLabel.setText(Global.messages.getString("tools.defaultLang"));
					defaultLangLabel.setBounds(7, 7, 91, 21);
				}
				{
					currentLangLabel = new JLabel();
					languagePanel.add(currentLangLabel);
					currentLangLabel.setText("<html><b>" + Global.currentLang + "</b></html>");
					currentLangLabel.setBounds(21, 28, 119, 21);
				}
				{
					chooseLangLabel = new JLabel();
					languagePanel.add(chooseLangLabel);
					chooseLangLabel.setText(Global.messages.getString("tools.chooseLang"));
					chooseLangLabel.setBounds(7, 49, 98, 21);
				}
				{
					DefaultComboBoxModel languageComboModel = 
							new DefaultComboBoxModel(Global.languages);
					languageCombo = new JComboBox();
					languagePanel.add(languageCombo);
					languageCombo.setModel(languageComboModel);
					// Because the current language is preselected, an untouched combo equals
					// Global.currentLang on OK, so nothing changes and no message appears.
					languageCombo.setSelectedItem(Global.currentLang);
					languageCombo.setBounds(21, 70, 133, 21);
				}
			}
			ButtonGroup currencyGroup = new ButtonGroup();
			{
				currencyPanel = new JPanel();
				tabs.addTab(Global.messages.getString("tools.tabCurrency.title"), null, currencyPanel, null);
				currencyPanel.setLayout(null);
				currencyPanel.setPreferredSize(new Dimension(280, 120));
				{
					// The language tab's label fields are reassigned here, so after initialize
					// they refer to the currency tab's labels.
					defaultLangLabel = new JLabel();
					currencyPanel.add(defaultLangLabel);
					defaultLangLabel.setText(Global.messages.getString("tools.defaultLang"));
					defaultLangLabel.setBounds(7, 7, 91, 21);
				}
				{
					currentLangLabel = new JLabel();
					currencyPanel.add(currentLangLabel);
					currentLangLabel.setText("<html><b>" + Global.currency + "</b></html>");
					currentLangLabel.setBounds(21, 28, 119, 21);
				}
				{
					chooseLangLabel = new JLabel();
					currencyPanel.add(chooseLangLabel);
					chooseLangLabel.setText(Global.messages.getString("tools.chooseLang"));
					chooseLangLabel.setBounds(7, 49, 98, 21);
				}
				{
					String[] currencyNames = CurrencyDAO.loadNames();
					System.out.println(currencyNames);
					DefaultComboBoxModel currencyComboModel = 
						new DefaultComboBoxModel(currencyNames);
					currencyCombo = new JComboBox();
					currencyPanel.add(currencyCombo);
					currencyCombo.setModel(currencyComboModel);
					System.out.println("DEFAULT_CURRENCY > " + Global.currency);
					// Preselecting Global.currency means OK with no change writes the same
					// currency back.
					currencyCombo.setSelectedItem(Global.currency);
					currencyCombo.setBounds(21, 70, 133, 21);
				}
			}
			ButtonGroup reportGroup = new ButtonGroup();
			// The digit 2 is the mnemonic of the tab at index 1, the language tab.
			tabs.setMnemonicAt(1, KeyEvent.VK_2);
			tabs.setBounds(5, 5, 280, 125);
			{
				okButton = new JButton();
				add(okButton);
				okButton.setText(Global.messages.getString("btn.ok"));
				okButton.setBounds(125, 140, 70, 20);
				// The language is updated only when the selection differs. The abbreviation is
				// looked up in Global.nameToCode and is null for a name missing from that map. The
				// currency and all three checkboxes are applied on every OK.
				okButton.addActionListener(new ActionListener() {
					public final void actionPerformed(ActionEvent evt) {
						System.out.println("btnOk.actionPerformed, event=" + evt);
						if(!languageCombo.getSelectedItem().equals(Global.currentLang)) {
							Global.currentLang = (String) languageCombo.getSelectedItem();
							Global.currentLangAbbr = (String) Global.nameToCode.get(Global.currentLang);
							Global.showMessage(Global.messages.getString("tools.msg.lang01"), MainPanel.frame);
						}
						Global.currency = (String) currencyCombo.getSelectedItem();
						System.out.println("chosenLanguage > " + Global.currentLang);
						System.out.println("chosenLanguageAbbr > " + Global.currentLangAbbr);
						setDividerVisible(hierarchyCheckBox.isSelected());
						applyDailyOccupied(dailyOccupiedCheckBox.isSelected());
						setOccupationShown(showOccupationCheckBox.isSelected());
						dispose();
					}
				});
			}
			{
				cancelButton = new JButton();
				add(cancelButton);
				cancelButton.setText(Global.messages.getString("btn.cancel"));
				cancelButton.setBounds(205, 140, 70, 20);
				cancelButton.addActionListener(new ActionListener() {
					public final void actionPerformed(ActionEvent evt) {
						dispose();
						System.out.println("btnCancel.actionPerformed, event=" + evt);
					}
				});
			}

			// JDialog passes setLayout to its content pane. With a null layout, the setBounds
			// values above decide where the tabs and buttons appear.
			this.setLayout(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Shows or hides the tree side of MainPanel.rootSplit by moving its divider. The check after
	 * the move only prints which state resulted.
	 */
	protected static void setDividerVisible(boolean visible) {
		if (visible) {
			System.out.println("zafajknuty");
			MainPanel.rootSplit.setDividerLocation(170);
		} else {
			System.out.println("nefajknuty");
			MainPanel.rootSplit.setDividerLocation(0);
		}		
		if (MainPanel.rootSplit.getDividerLocation() 
				> MainPanel.rootSplit.getMinimumDividerLocation()){
			System.out.println("expanded");
		} else {
			System.out.println("hide");
		}
	}
	
	protected static void applyDailyOccupied(boolean selected) {
		DefaultTableModel dtm = (DefaultTableModel) MainPanel.dateTable.getModel();
		// When ticked, the flag is set to 1 before CalendarHelper.updateStatistics runs, then
		// Global.dailyData replaces the table data. When cleared, the table is cut to its first
		// two columns.
		if (selected) {
			System.out.println("zafajknuty");
			ConfigFile.showStatisticsOccupiedRoom = 1;
			CalendarHelper.updateStatistics();
			dtm.setDataVector(Global.dailyData, MainPanel.dateHeaders);
		} else {
			dtm.setColumnCount(2);
			System.out.println("nefajknuty");
			ConfigFile.showStatisticsOccupiedRoom = 0;
		}
		// setDataVector and setColumnCount both report a structure change, after which a JTable
		// that builds its columns from the model rebuilds them, so column 0's width of 20 is set
		// again here.
		TableColumnModel	columnModel = MainPanel.dateTable.getColumnModel();
		final TableColumn col = columnModel.getColumn(0);
		col.setPreferredWidth(20);
	}		
	
	/**
	 * Repainting MainPanel.roomTable makes it redraw after the flag changes.
	 */
	protected static void setOccupationShown(boolean selected) {
		if (selected) {
			ConfigFile.showOccupiedInCanvas = 1;
		} else {
			ConfigFile.showOccupiedInCanvas = 0;
		}
		MainPanel.roomTable.repaint();
	}		

	public void itemStateChanged(ItemEvent arg0) {
	}
}

/*
 * Shows an undecorated frame sized to a splash image. A transparent panel draws the image and
 * overlays two HTML labels: a black title with the version, and a message whose text and colour
 * depend on the metadata from MetadataDAO.loadAll. When ReservationValidator.isFull holds, the
 * buyer serial from the database is appended and a support footer is added. Otherwise the
 * remaining reservation count or the demo-year text is appended. closeSplash hides the frame.
 */
package gui.splash;

import dao.MetadataDAO;

import gui.init.MainPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import db.Database;

import main.Global;

import others.ReservationValidator;

import util.Base64;

import valueobject.ValueHolder;

public final class SplashScreen extends JFrame {
	ImageIcon splashImage;

	public SplashScreen(String imgUrl) {
		splashImage = new ImageIcon(imgUrl);

		// The image is drawn before super.paintComponent; the panel is set non-opaque below, so
		// super does not paint a background over the image.
		JPanel ivjContentPane = new JPanel() {
			@Override
			protected final void paintComponent(Graphics arg0) {
				arg0.drawImage(splashImage.getImage(), 0, 0, null);
				super.paintComponent(arg0);
			}	
		};
		getContentPane().add(ivjContentPane);
		setSize(splashImage.getIconWidth(),
				splashImage.getIconHeight());

		JLabel postit = new JLabel();
		ivjContentPane.setOpaque(false);

		String postitMessage = 
				"Rezys v" + Global.APP_VERSION;

		String addendum = "";
		ivjContentPane.setLayout(null);
		Insets insets = ivjContentPane.getInsets();        
		boolean nearlyFull = false;
		String color = "#000000";
		int curr;
		MetadataDAO.getInstance();
		ReservationValidator.getInstance();
		HashMap metadata = null;
		try {
			metadata = MetadataDAO.loadAll();
			// In this branch Global.demoVersion becomes true and Global.APP_NAME takes the decoded
			// serial. APP_NAME is null when BUYER has no row or the query throws.
			if (ReservationValidator.isFull(metadata)){				
				System.out.println("Splash: Full version");
				
				String querySn = "SELECT sn FROM BUYER";
				String sn = null;
				try {
                    ResultSet result;
                    if ((result = Database.executeQuery2(querySn)).next()) {
                        sn = Base64.decode(result.getString("sn"));
                        addendum += "<br>" + Global.messages.getString("splash.msg.demoversion02");
                        addendum += "<br><b>" + sn + "</b>";
                    }
                } catch (SQLException e) {
            		e.printStackTrace();
            	}
            	Global.demoVersion = true;
            	Global.APP_NAME = sn;
            	
            	String support = Global.messages.getString("splash.msg.demoversion03");
            	JLabel splashFooter = new JLabel(
            			"<html>" +
            			"<body style=\"font-size: 8px; color: #333333;\">" + 
            			support  +"</body></html>");
            	ivjContentPane.add(splashFooter);

            	Dimension hlp = splashFooter.getPreferredSize();
            	// The footer sits 32 pixels above the image's bottom edge.
            	splashFooter.setBounds(10 + insets.left, splashImage.getIconHeight() - 32,
            			hlp.width, hlp.height);

			} else {
				String remainingYears = MainPanel.checkDemoYear(metadata);
				addendum += "<br>" + Global.messages.getString("msg.splash.reservation.count");
				// An empty result appends the available count, "new" appends the MAX metadata
				// value, and any other text appends 0 plus that text in red.
				if (remainingYears.equals("")) {
					curr = ReservationValidator.getAvailableCount(metadata);
					addendum += curr;
				} else if (remainingYears.equals("new")){
					ValueHolder value = (ValueHolder) metadata.get("MAX");
					addendum += value.getValue();
				} else {
					addendum += "0";					
					addendum += "<br>" + remainingYears;
					color = "#AA0000";
				}
				nearlyFull = ReservationValidator.isNearlyFull(metadata); 
			}									

		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// nearlyFull is set only in the non-full branch, and it turns the message red.
		if (nearlyFull) {
			color = "#AA0000";
		}

		JLabel title = new JLabel(
				"<html>" +
						"<body style=\"color: " + 
						"#000000" + ";\">"
						+ postitMessage + "</body></html>");

		JLabel message = new JLabel(
				"<html>" +
				"<body style=\"color: " + 
				color + ";\">" + addendum + "</body></html>");

		ivjContentPane.add(message);

		ivjContentPane.add(title);

		Dimension size = message.getPreferredSize();
		Dimension hHlp = title.getPreferredSize();
		title.setBounds(10 + insets.left, 20 + insets.top,
				hHlp.width, hHlp.height);
		// The title and message share one origin. The message's leading br moves its text below
		// the title line.
		message.setBounds(10 + insets.left, 20 + insets.top,
				size.width, size.height);
		this.setUndecorated(true);
		// The frame is not showing yet, so this centres it on the screen.
		this.setLocationRelativeTo(this);
		this.setVisible(true);
	}	

	/**
	 * Hides the frame without disposing it.
	 */
	public final void closeSplash() {
		this.setVisible(false);
	}	
}

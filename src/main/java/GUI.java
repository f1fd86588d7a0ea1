/*
 * Builds the main window on the event dispatch thread: a null-layout frame with a logo in each
 * corner, a resize listener that stretches the Hoofdscherm components, the Nimbus look and feel,
 * and finally the registration handling. The static entries list is the shared store that Entry,
 * Periode and Perioden read and write. Closing the window saves that list through Entry.write
 * before the JVM exits.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The Class GUI.
 */
public final class GUI extends JFrame {
	
	/** The entries. */
	public static ArrayList<Entry> entries = new ArrayList<Entry>();
	
	/** The previous height and width of the frame. */
	private int prevHeight, prevWidth;
	
	/**
	 * Instantiates a new gui.
	 */
	private GUI() {
		// The frame must not close by itself, so that windowClosing below can write the entries
		// before exiting.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public final void windowClosing(final WindowEvent e) {
				Entry.write();
				System.exit(0);
			}
		});
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("gfx/logo.ufx"));
		// Height of the usable screen area; the width is fixed at 1000.
		final int h = (int) GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getHeight();
		this.setBounds(0, 0, 1000, h);
		// With no layout manager every child needs explicit setLocation and setSize, which the
		// corner logos and the resize listener rely on.
		this.setLayout(null);
		this.getContentPane().setBackground(new Color(65, 117, 156));
		// Logo's toevoegen op randen van scherm
		final ImagePanel p1 = new ImagePanel("gfx/logo2.ufx", 200, 200);
		final ImagePanel p2 = new ImagePanel("gfx/logo.ufx", 200, 200);
		final ImagePanel p3 = new ImagePanel("gfx/logo.ufx", 200, 200);
		final ImagePanel p4 = new ImagePanel("gfx/logo2.ufx", 200, 200);
		p1.setLocation(5, 5);
		// Right-hand logos sit at x = 1000 - 200 - 20 = 780; the bottom ones at y = h - 245.
		p2.setLocation(this.getWidth() - 200 - 20, 5);
		p3.setLocation(5, h - 200 - 45);
		p4.setLocation(this.getWidth() - 200 - 20, h - 200 - 45);
		this.getContentPane().add(p1);
		this.getContentPane().add(p2);
		this.getContentPane().add(p3);
		this.getContentPane().add(p4);
		// The minimum height is 585 when RegistrationHandler.proActive is set, otherwise 650.
		if (RegistrationHandler.proActive) {
			this.setMinimumSize(new Dimension(this.getWidth(), 585));
		} else {
			this.setMinimumSize(new Dimension(this.getWidth(), 650));
		}
		// Starting sizes for the resize listener, which works from differences against these
		// values.
		prevHeight = this.getHeight();
		prevWidth = this.getWidth();
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public final void componentResized(final ComponentEvent e) {
				// The height change goes to panel1, textpane and tabs alike, and statsPanel stays
				// 75 px above the bottom of tabs; growing by 100 px makes each of the three 100 px
				// taller.
				final int hdiff = GUI.this.getHeight() - prevHeight;
				Hoofdscherm.panel1.setSize(Hoofdscherm.panel1.getWidth(), Hoofdscherm.panel1.getHeight() + hdiff);
				Hoofdscherm.textpane.setSize(Hoofdscherm.textpane.getWidth(), Hoofdscherm.textpane.getHeight() + hdiff);
				Hoofdscherm.tabs.setSize(Hoofdscherm.tabs.getWidth(), Hoofdscherm.tabs.getHeight() + hdiff);
				Hoofdscherm.statsPanel.setLocation(1, Hoofdscherm.tabs.getHeight() - 75);
				prevHeight = GUI.this.getHeight();
				final int wdiff = GUI.this.getWidth() - prevWidth;
				// Half the width change moves panel1 sideways to keep it centred: widening by 200
				// shifts it right by 100 (integer division).
				Hoofdscherm.panel1.setLocation(Hoofdscherm.panel1.getX() + wdiff / 2, Hoofdscherm.panel1.getY());
				prevWidth = GUI.this.getWidth();
			}
		});
		try {
			// The row colour is put before the look and feel is set, and updateComponentTreeUI
			// then reapplies the UI to the components already created.
			UIManager.put("Table.alternateRowColor", new Color(236, 243, 249));
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e1) {
			final JLabel err = new JLabel("<html><center>Er heeft zich helaas een onbekende fout "
					+ "voorgedaan!</center><br/><center><b>Neem contact op met info@helpdesk.example voor ondersteuning "
					+ "<u>(ID=a2)</u></b></center></html>");
			JOptionPane.showMessageDialog(Hoofdscherm.panel1, err, "Fout", JOptionPane.ERROR_MESSAGE);
		}
		new RegistrationHandler(this).doHandling();
	}
	
	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(final String[] args) {
		// invokeLater makes the whole frame build on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public final void run() {
				new GUI();
			}
		});
	}
}

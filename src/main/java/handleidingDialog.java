/*
 * Builds a panel with a short beginner's guide: a title, a column of four buttons on the left and
 * a large picture on the right. The top button opens the online manual in the system browser. Each
 * of the three thumbnail buttons swaps the picture in afbeelding, shows its own icon variant whose
 * name ends in a, and resets the other two. Fixed minimum, preferred and maximum sizes keep the
 * BoxLayouts from stretching the parts.
 */
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class handleidingDialog extends JPanel {

	public handleidingDialog(final Hoofdscherm hoofdscherm) {
		// A vertical BoxLayout on the panel itself; the glue added at the end spreads the spare
		// height around the title and the content.
		super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Four equal rows with 10-pixel gaps, one for each button in the order they are added
		// below.
		final JPanel links = new JPanel(new GridLayout(4,1,0,10));
		links.setBorder(new EmptyBorder(0,10,10,10));
		Dimension dim = new Dimension(150,420);
		links.setMinimumSize(dim);
		links.setPreferredSize(dim);
		links.setMaximumSize(dim);
		
		// Starts on Img1, matching tknop1, which is created with its active icon.
		final JLabel afbeelding = new JLabel(new ImageIcon("gfx/Img1.ufx"));
		afbeelding.setToolTipText("Deze afbeelding geeft extra uitleg over de functionaliteit en werkwijze van UurBeheer");
		// The layout sets the real bounds, so the equal minimum, preferred and maximum of 800x420
		// below are what hold the picture at that size.
		afbeelding.setSize(800, 420);
		afbeelding.setBorder(new EmptyBorder(0,10,10,10));
		dim = new Dimension(800,420);
		afbeelding.setMinimumSize(dim);
		afbeelding.setPreferredSize(dim);
		afbeelding.setMaximumSize(dim);
		
		final JButton tknop1 = new GUIButton("",false,new ImageIcon("gfx/sImg1a.ufx"));
		tknop1.setBorder(null);
		tknop1.setRolloverIcon(new ImageIcon("gfx/sImg1a.ufx"));
		tknop1.setToolTipText("Urenoverzicht");
		final JButton tknop2 = new GUIButton("",false,new ImageIcon("gfx/sImg2.ufx"));
		tknop2.setBorder(null);
		tknop2.setRolloverIcon(new ImageIcon("gfx/sImg2a.ufx"));
		tknop2.setToolTipText("Uren toevoegen");
		final JButton tknop3 = new GUIButton("",false,new ImageIcon("gfx/sImg3.ufx"));
		tknop3.setBorder(null);
		tknop3.setRolloverIcon(new ImageIcon("gfx/sImg3a.ufx"));
		tknop3.setToolTipText("Instellingen scherm");
		
		// Each listener sets all three thumbnail icons, so after any click exactly one shows its
		// active variant, whatever the previous state was.
		tknop1.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				afbeelding.setIcon(new ImageIcon("gfx/Img1.ufx"));
				tknop1.setIcon(new ImageIcon("gfx/sImg1a.ufx"));
				tknop2.setIcon(new ImageIcon("gfx/sImg2.ufx"));
				tknop3.setIcon(new ImageIcon("gfx/sImg3.ufx"));
			}
		});
		
		tknop2.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				afbeelding.setIcon(new ImageIcon("gfx/Img2.ufx"));
				tknop1.setIcon(new ImageIcon("gfx/sImg1.ufx"));
				tknop2.setIcon(new ImageIcon("gfx/sImg2a.ufx"));
				tknop3.setIcon(new ImageIcon("gfx/sImg3.ufx"));
			}
		});
		
		tknop3.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				afbeelding.setIcon(new ImageIcon("gfx/Img3.ufx"));
				tknop1.setIcon(new ImageIcon("gfx/sImg1.ufx"));
				tknop2.setIcon(new ImageIcon("gfx/sImg2.ufx"));
				tknop3.setIcon(new ImageIcon("gfx/sImg3a.ufx"));
			}
		});
		
		final JButton hknop1 = new GUIButton("<html><center><h2>Handleiding</h2></center>"+
																				 "<center><i>(Online)</i></center></html>");
		hknop1.setToolTipText("De uitgebreide handleiding (online)");
		hknop1.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				try {
					// Without Desktop support getDesktop would fail. The explicit throw sends that
					// case into the catch, which shows the address to open by hand, with
					// Hoofdscherm.panel1 as the message's parent.
					if (!Desktop.isDesktopSupported()) {
						throw new RuntimeException();
					}
					Desktop.getDesktop().browse(new URI("http://www.acme.example/uurbeheer/handleiding.php"));
				} catch (Exception ex) {
					final JLabel info = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"+
																				 "<center><center><b>Surf met uw eigen browser naar www.acme.example/uurbeheer/handleiding.php</b></center></html>");
					JOptionPane.showMessageDialog(Hoofdscherm.panel1, info, "Fout", JOptionPane.ERROR_MESSAGE);	
				}
			}
		});
		
		links.add(hknop1);
		links.add(tknop1);
		links.add(tknop2);
		links.add(tknop3);
		
		final Box boven = Box.createHorizontalBox();
		// Width 960 holds 150 for links and 800 for the picture, leaving 10 for the two horizontal
		// glues.
		dim = new Dimension(960,430);
		boven.setMinimumSize(dim);
		boven.setPreferredSize(dim);
		boven.setMaximumSize(dim);
		boven.add(links);
		boven.add(Box.createHorizontalGlue());
		boven.add(afbeelding);
		boven.add(Box.createHorizontalGlue());
		
		final JLabel titel = new JLabel("Beknopte Beginnershandleiding UurBeheer 2.0" , SwingConstants.CENTER);
		titel.setFont(Font.decode("Arial-bold-24"));
		final JLabel ondertitel = new JLabel("Klik op de knop 'Handleiding' voor de volledige handleiding", SwingConstants.CENTER);
		ondertitel.setFont(Font.decode("Arial-bolditalic-12"));
		final JPanel titelPanel = new JPanel(new GridLayout(2,1));
		titelPanel.add(titel);
		titelPanel.add(ondertitel);
		// Fixed at 900x55 so the two title lines keep their block size in the vertical layout.
		titelPanel.setMaximumSize(new Dimension(900,55));
		titelPanel.setMinimumSize(new Dimension(900,55));
		titelPanel.setPreferredSize(new Dimension(900,55));
		
		// Glue above, between and below shares the remaining height among the gaps, so the
		// fixed-size title and content blocks stay centred vertically.
		this.add(Box.createVerticalGlue());
		this.add(titelPanel);
		this.add(Box.createVerticalGlue());
		this.add(boven);
		this.add(Box.createVerticalGlue());
		zUtil.setDoorzichtig(getComponents());
	}

}

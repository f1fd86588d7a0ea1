import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The JPanel Class ImagePanel used to devise a BufferedImage extended JPanel from.
 */
public final class ImagePanel extends JPanel {
	
	/** The img. */
	private BufferedImage img = null;
	
	/**
	 * Instantiates a new image panel.
	 *
	 * @param imgPath the img path
	 * @param w the w
	 * @param h the h
	 */
	public ImagePanel(final String imgPath, final int w, final int h) {
		try {
			img = ImageIO.read(new File(imgPath));
		} catch (Exception e) {
			final JLabel err = new JLabel("<html><center>Er heeft zich helaas een onbekende fout "
					+ "voorgedaan!</center><br/><center><b>Neem contact op met info@helpdesk.example voor ondersteuning "
					+ "<u>(ID=7a)</u></b></center></html>");
			JOptionPane.showMessageDialog(Hoofdscherm.panel1, err, "Fout", JOptionPane.ERROR_MESSAGE);
		}
		this.setSize(w, h);
	}
	
	@Override
	public void paintComponent(final Graphics g) {
		((Graphics2D) g).drawImage(img, null, 0, 0);
	}
}

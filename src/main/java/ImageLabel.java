import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The Class ImageLabel.
 */
public final class ImageLabel extends JLabel {
	
	/** The img. */
	private BufferedImage img = null;
	
	/**
	 * Instantiates a new image label.
	 *
	 * @param text the text
	 * @param imgPath the img path
	 * @param w the w
	 * @param h the h
	 */
	public ImageLabel(final String text, final String imgPath, final int w, final int h) {
		super(text, JLabel.CENTER);
		try {
			img = ImageIO.read(new File(imgPath));
		} catch (Exception e) {
			final JLabel err = new JLabel("<html><center>Er heeft zich helaas een onbekende fout "
					+ "voorgedaan!</center><br/><center><b>Neem contact op met info@helpdesk.example voor ondersteuning "
					+ "<u>(ID=7b)</u></b></center></html>");
			JOptionPane.showMessageDialog(Hoofdscherm.panel1, err, "Fout", JOptionPane.ERROR_MESSAGE);
		}
		this.setSize(w, h);
	}
	
	@Override
	public void paintComponent(final Graphics g) {
		((Graphics2D) g).drawImage(img, null, 0, 0);
	}
}

/*
 * Keeps a Swing label showing the current date, the week number and the time, refreshed about once
 * a second. run() loops forever and never returns, so it needs a thread of its own rather than the
 * event dispatch thread.
 */
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The Class DatumUpdater.
 */
public final class DatumUpdater implements Runnable {
	
	/** The datum. */
	private final JLabel datum;
	
	/**
	 * Instantiates a new datum updater.
	 *
	 * @param datum the datum
	 */
	public DatumUpdater(final JLabel datum) {
		this.datum = datum;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Rebuilds the font from the label's own family as a decode string, so only style and size
		// change, to bold 16.
		datum.setFont(Font.decode(datum.getFont().getFamily() + "-bold-16"));
		// Both formats use the zUtil.nl locale, so month names follow that locale; the label text
		// is the date part, the literal "Week ", then week number and time.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMMM yyyy  -  ", zUtil.nl);
		final SimpleDateFormat weekFormat = new SimpleDateFormat("ww  -  HH:mm:ss", zUtil.nl);
		while (true) {
			final Date now = new Date();
			datum.setText(dateFormat.format(now) + "Week " + weekFormat.format(now));
			try {
				// An interrupted sleep shows an error dialog, and the loop keeps running.
				Thread.sleep(1000);
			} catch (Exception e) {
				final JLabel err = new JLabel("<html><center>Er heeft zich helaas een onbekende "
						+ "fout voorgedaan!</center><br/><center><b>Neem contact op met info@helpdesk.example voor "
						+ "ondersteuning <u>(ID=unknown1)</u></b></center></html>");
				JOptionPane.showMessageDialog(Hoofdscherm.panel1, err, "Fout", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}

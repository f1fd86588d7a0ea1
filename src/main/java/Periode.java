import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The Class Periode.
 */
public final class Periode {
	
	/** The start. */
	public Date start;
	
	/** The end. */
	public Date end;
	
	/**
	 * Instantiates a new periode.
	 *
	 * @param start the start
	 * @param end the end
	 */
	public Periode(final Date start, final Date end) {
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Gets the entries.
	 *
	 * @return the entries
	 */
	public ArrayList<Entry> getEntries() {
		final ArrayList<Entry> entries = new ArrayList<Entry>();
		for (final Entry e : GUI.entries) {
			if (e.datum.getTime() >= start.getTime() && e.datum.getTime() <= end.getTime()) {
				entries.add(e);
			}
		}
		return entries;
	}
	
	/**
	 * Gets the periode salaris.
	 *
	 * @return the periode salaris
	 */
	public double getPeriodeSalaris() {
		// Zoekt terug vanaf deze periode naar het laatst ingevoerde salaris
		final int startIndex = Perioden.perioden.indexOf(this);
		for (int index = startIndex; index >= 0; index--) {
			final Date huidigeDatum = new Date(Perioden.perioden.get(index).start.getTime());
			for (final opslagDialog.Uurloon u : opslagDialog.uurloon) {
				if (!u.salaris.isEmpty() && u.periode.toString().equals(zUtil.regulier.format(huidigeDatum))) {
					try {
						return Double.parseDouble(u.salaris.replace(',', '.'));
					} catch (Exception fout) {
						final JLabel err = new JLabel("<html><center>U heeft ergens een ongeldig salaris ingevoerd!"
								+ "</center><br/><center>Controleer dit in het <b>tabblad Instellingen</b> onder "
								+ "<b>'Uurloon & Opslag'</b></center></html>");
						JOptionPane.showMessageDialog(Hoofdscherm.panel1, err, "Fout", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return zUtil.regulier.format(start) + " t/m " + zUtil.regulier.format(end);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o) {
		if (o instanceof Periode && ((Periode) o).toString().equals(toString())) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 3;
		hash = 31 * hash + (start != null ? start.hashCode() : 0);
		hash = 31 * hash + (end != null ? end.hashCode() : 0);
		return hash;
	}
}

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The Class Entry.
 */
public final class Entry {
	
	/** The datum. */
	public final Date datum;
	
	/** The tijd van. */
	public final Date tijdVan;
	
	/** The tijd tot. */
	public final Date tijdTot;
	
	/** The tijd min. */
	public final Date tijdMin;
	
	/** The toeslag. */
	public final String toeslag;
	
	/** The extra. */
	public final String extra;
	
	/** The comment. */
	public final String comment;
	
	/** The uren gewerkt. */
	public final Date urenGewerkt;
	
	/** The uren uitbetaald. */
	public final Date urenUitbetaald;
	
	/** The uurtotaal. */
	public final int uurtotaal;
	
	/** The minuuttotaal. */
	public final int minuuttotaal;
	
	/**
	 * Instantiates a new entry.
	 *
	 * @param datum the datum
	 * @param tijdVan the tijd van
	 * @param tijdTot the tijd tot
	 * @param tijdMin the tijd min
	 * @param toeslag the toeslag
	 * @param extra the extra
	 * @param comment the comment
	 */
	public Entry(final Date datum, final Date tijdVan, final Date tijdTot, final Date tijdMin, final String toeslag,
			final String extra, final String comment) {
		this.datum = datum;
		this.tijdVan = tijdVan;
		this.tijdTot = tijdTot;
		this.tijdMin = tijdMin;
		this.toeslag = toeslag;
		
		this.extra = extra;
		this.comment = comment;
		zUtil.cal.clear();
		zUtil.cal.setTimeInMillis(this.tijdTot.getTime() - this.tijdVan.getTime());
		final GregorianCalendar m = new GregorianCalendar(zUtil.nl);
		m.setTimeInMillis(this.tijdMin.getTime());
		m.add(Calendar.HOUR_OF_DAY, 1);
		zUtil.cal.add(Calendar.HOUR_OF_DAY, -m.get(Calendar.HOUR_OF_DAY));
		zUtil.cal.add(Calendar.MINUTE, -m.get(Calendar.MINUTE));
		urenGewerkt = new Date(zUtil.cal.getTimeInMillis());
		final int percentageContract = Integer.valueOf(toeslag);
		final double urenVoorToeslag = zUtil.cal.get(Calendar.HOUR_OF_DAY) * ((double) percentageContract / 100);
		final double toeslagUren = urenVoorToeslag - Math.floor(urenVoorToeslag);
		final double toeslagMin = zUtil.cal.get(Calendar.MINUTE) * ((double) percentageContract / 100) + 60 * toeslagUren;
		m.clear();
		m.set(Calendar.HOUR_OF_DAY, (int) Math.floor(zUtil.cal.get(Calendar.HOUR_OF_DAY) + urenVoorToeslag));
		m.set(Calendar.MINUTE, (int) Math.round(zUtil.cal.get(Calendar.MINUTE) + toeslagMin));
		urenUitbetaald = new Date(m.getTimeInMillis());
		zUtil.cal.clear();
		uurtotaal = m.get(Calendar.HOUR_OF_DAY);
		minuuttotaal = m.get(Calendar.MINUTE);
	}
	
	/**
	 * Read.
	 *
	 * @param pr the pr
	 */
	public static void read(final JFrame pr) {
		try (final BufferedReader br = new BufferedReader(new FileReader(Hoofdscherm.active))) {
			final String iSalaris = br.readLine();
			Perioden.pStart = zUtil.export.parse(br.readLine().substring(0, 10));
			Perioden.pInterval = br.readLine();
			if (!iSalaris.isEmpty()) {
				opslagDialog.backward = new opslagDialog.Uurloon(zUtil.regulier.format(Perioden.pStart), iSalaris);
			}
			String line;
			while ((line = br.readLine()) != null) {
				final Date datum = zUtil.export.parse(line.substring(0, 10));
				final Date tijdVan = zUtil.exportT.parse(line.substring(10, 18));
				final Date tijdTot = zUtil.exportT.parse(line.substring(18, 26));
				final Date tijdMin = zUtil.exportT.parse(line.substring(26, 34));
				final String toeslag = line.substring(34, 37);
				String extra = "", comment = "";
				final int HEKJE = line.lastIndexOf('#');
				if (HEKJE != -1) {
					comment = line.substring(37, HEKJE);
					extra = line.substring(HEKJE + 1, line.length());
				} else {
					comment = line.substring(37, line.length());
				}
				extra = (extra.isEmpty() ? "0,00" : extra);
				final Entry e = new Entry(datum, tijdVan, tijdTot, tijdMin, toeslag, extra, comment);
				GUI.entries.add(e);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(pr, new JLabel("<html><center>Er heeft zich helaas een onbekende fout "
					+ "voorgedaan!</center><br/><center><b>Neem contact op met info@helpdesk.example voor ondersteuning "
					+ "<u>(ID=1)</u></b></center></html>"), "Fout", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Write.
	 */
	public static void write() {
		try (final BufferedWriter bw = new BufferedWriter(new FileWriter(Hoofdscherm.active, false))) {
			// The first line keeps the wage of an older .ubh until the wages are saved to the .ubo.
			String toWrite = (opslagDialog.backward == null ? "" : opslagDialog.backward.salaris) + "\n"
					+ zUtil.export.format(Perioden.pStart) + "\n";
			toWrite += Perioden.pInterval + "\n";
			for (final Entry e : GUI.entries) {
				toWrite += e.toString() + "\n";
			}
			bw.write(toWrite);
		} catch (Exception e) {
			final JLabel err = new JLabel("<html><center>Er heeft zich helaas een onbekende fout "
					+ "voorgedaan!</center><br/><center><b>Neem contact op met info@helpdesk.example voor ondersteuning "
					+ "<u>(ID=a1)</u></b></center></html>");
			JOptionPane.showMessageDialog(Hoofdscherm.panel1, err, "Fout", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return zUtil.export.format(datum) + zUtil.exportT.format(tijdVan) + zUtil.exportT.format(tijdTot)
				+ zUtil.exportT.format(tijdMin) + toeslag + comment + "#" + extra;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o) {
		if (o instanceof Entry && ((Entry) o).toString().equals(toString())) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Built from the same text as equals, so equal entries hash alike.
		return toString().hashCode();
	}
}

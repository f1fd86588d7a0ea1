/*
 * Divides the timeline of GUI.entries into back-to-back periods of a fixed length, anchored at
 * pStart. pInterval holds a two-digit count then a unit: M for months, D for days, anything else
 * weeks. The helpers take entry 0 as the earliest and the last entry as the latest, so the list is
 * expected in date order. vulPeriodes must run, after pStart and pInterval are loaded, before
 * getPeriodeStartForEntry reads the static perioden list. zUtil.cal is shared and overwritten by
 * most methods here.
 */
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The Class Perioden.
 */
public final class Perioden {
	
	/** The perioden. */
	public static ArrayList<Periode> perioden;
	
	/** The p start. */
	public static Date pStart;
	
	/** The p interval. */
	public static String pInterval;
	
	/**
	 * Eerste periode start.
	 *
	 * @return the date
	 */
	private static Date eerstePeriodeStart() {
		// Any failure, such as no entries, a null pStart or a malformed interval, returns null,
		// which vulPeriodes turns into an empty list.
		try {
			Date contp = new Date(pStart.getTime());
			final Date first = new Date(GUI.entries.get(0).datum.getTime());
			// For "02W" the count is 2 and the unit "W", meaning weeks.
			final int AANTAL = Integer.parseInt(pInterval.substring(0, 2));
			final String EENHEID = pInterval.substring(2, pInterval.length());
			if (first == null) {
				throw new RuntimeException();
			}
			final GregorianCalendar cal = new GregorianCalendar();
			cal.setTimeInMillis(contp.getTime());
			// Steps back from pStart by whole intervals until not after the first entry; with
			// "01M" and a first entry two and a half months earlier it steps back three months. If
			// the first entry is later than pStart, pStart itself is the start.
			while (new Date(cal.getTimeInMillis()).getTime() > first.getTime()) {
				if (EENHEID.equals("M")) {
					cal.add(Calendar.MONTH, -AANTAL);
				} else if (EENHEID.equals("D")) {
					cal.add(Calendar.DAY_OF_YEAR, -AANTAL);
				} else {
					cal.add(Calendar.WEEK_OF_YEAR, -AANTAL);
				}
			}
			contp = new Date(cal.getTimeInMillis());
			return contp;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Vul periodes.
	 *
	 * @return the array list
	 */
	public static ArrayList<Periode> vulPeriodes() {
		final Date first = eerstePeriodeStart();
		perioden = new ArrayList<Periode>();
		if (first != null) {
			zUtil.cal.setTimeInMillis(GUI.entries.get(GUI.entries.size() - 1).datum.getTime());
			// One day past the last entry; periods keep coming while their start is at or before
			// this day.
			zUtil.cal.add(Calendar.DAY_OF_YEAR, 1);
			final Date lastDate = new Date(zUtil.cal.getTimeInMillis());
			final int AANTAL = Integer.parseInt(pInterval.substring(0, 2));
			final String EENHEID = pInterval.substring(2, pInterval.length());
			zUtil.cal.setTimeInMillis(first.getTime());
			Periode currentp = null;
			while (zUtil.cal.getTimeInMillis() <= lastDate.getTime()) {
				final Date startp = new Date(zUtil.cal.getTimeInMillis());
				if (EENHEID.equals("M")) {
					zUtil.cal.add(Calendar.MONTH, AANTAL);
				} else if (EENHEID.equals("D")) {
					zUtil.cal.add(Calendar.DAY_OF_YEAR, AANTAL);
				} else {
					zUtil.cal.add(Calendar.WEEK_OF_YEAR, AANTAL);
				}
				// Each end is the next start minus one day, so ends are inclusive and periods
				// don't overlap: with "14D" a period runs from day X to X+13 and the next starts
				// at X+14.
				zUtil.cal.add(Calendar.DAY_OF_YEAR, -1);
				currentp = new Periode(startp, new Date(zUtil.cal.getTimeInMillis()));
				perioden.add(currentp);
				zUtil.cal.add(Calendar.DAY_OF_YEAR, 1);
			}
			return perioden;
		} else {
			// The perioden field holds its own empty list here, separate from the one returned.
			return new ArrayList<Periode>(0);
		}
	}
	
	/**
	 * Gets the jaren.
	 *
	 * @return the jaren
	 */
	public static ArrayList<String> getJaren() {
		// Distinct years as strings, in order of first appearance.
		final ArrayList<String> jaren = new ArrayList<String>();
		for (final Entry e : GUI.entries) {
			zUtil.cal.setTimeInMillis(e.datum.getTime());
			final String jaar = Integer.toString(zUtil.cal.get(Calendar.YEAR));
			if (!jaren.contains(jaar)) {
				jaren.add(jaar);
			}
		}
		return jaren;
	}
	
	/**
	 * Gets the entries in jaar.
	 *
	 * @param jaar the jaar
	 * @return the entries in jaar
	 */
	public static ArrayList<Entry> getEntriesJaar(final int jaar) {
		final ArrayList<Entry> entries = new ArrayList<Entry>();
		for (final Entry e : GUI.entries) {
			zUtil.cal.setTimeInMillis(e.datum.getTime());
			if (zUtil.cal.get(Calendar.YEAR) == jaar) {
				entries.add(e);
			}
		}
		return entries;
	}
	
	/**
	 * Gets the periode start voor entry.
	 *
	 * @param entry the entry
	 * @return the periode start voor entry
	 */
	public static Date getPeriodeStartForEntry(final Entry entry) {
		// Returns the start of the first period whose inclusive range holds the entry's date, or
		// null if none does.
		Date periodeStart = null;
		for (final Periode p : perioden) {
			if (entry.datum.getTime() >= p.start.getTime() && entry.datum.getTime() <= p.end.getTime()) {
				periodeStart = p.start;
				break;
			}
		}
		return periodeStart;
	}
}

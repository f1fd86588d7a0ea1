/*
 * Checks the file format and the date rules without a main window. lees writes a .ubh into DB/,
 * points Hoofdscherm.active at it and calls Entry.read, which fills GUI.entries. perioden then
 * builds the pay periods from a header and some one-hour entries. Entry.write writes back to the
 * same file, so a read followed by a write shows the round trip.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: the .ubh format, the pay periods and the wage lookup. */
class RegelsTest {

	@BeforeEach
	@AfterEach
	void opruimen() throws Exception {
		Hulp.opruimen();
	}

	private static void lees(final String inhoud) throws Exception {
		Hoofdscherm.active = Hulp.schrijf("Jan - Acme.ubh", inhoud);
		Entry.read(null);
	}

	/**
	 * The entry list is replaced before each read, so repeated calls within one test start from no
	 * entries.
	 */
	private static List<String> perioden(final String start, final String interval, final String... dagen) throws Exception {
		final StringBuilder s = new StringBuilder("\n" + start + "\n" + interval + "\n");
		for (final String dag : dagen) {
			s.append(dag).append("09:00:0010:00:0000:00:00000#0,00\n");
		}
		GUI.entries = new ArrayList<>();
		lees(s.toString());
		final List<String> uit = new ArrayList<>();
		for (final Periode p : Perioden.vulPeriodes()) {
			uit.add(p.toString());
		}
		return uit;
	}

	@Test
	void ubhRegelsWordenGelezenEnZoTeruggeschreven() throws Exception {
		lees("\n2026-01-05\n02W\n"
				+ "2026-01-0609:00:0017:30:0000:45:00100Nacht#12,5\n"
				+ "2026-01-0708:00:0012:00:0000:00:00005Oud formaat zonder bedrag\n");
		final Entry nacht = GUI.entries.get(0);
		assertEquals("Nacht", nacht.comment);
		assertEquals("12,5", nacht.extra);
		// 08:00 to 17:30 minus the 00:45 break is 07:45 worked; the field 100 pays it double,
		// 15:30.
		assertEquals("07:45", zUtil.regulierT.format(nacht.urenGewerkt));
		assertEquals("15:30", zUtil.regulierT.format(nacht.urenUitbetaald));
		// A line with no "#" gets the amount 0,00, and writing adds it back; the field 005 gives
		// 04:00 × 1,05 = 04:12.
		assertEquals("0,00", GUI.entries.get(1).extra);
		assertEquals("04:12", zUtil.regulierT.format(GUI.entries.get(1).urenUitbetaald));
		Entry.write();
		assertEquals("\n2026-01-05\n02W\n"
				+ "2026-01-0609:00:0017:30:0000:45:00100Nacht#12,5\n"
				+ "2026-01-0708:00:0012:00:0000:00:00005Oud formaat zonder bedrag#0,00\n", Hulp.lees(Hoofdscherm.active));
	}

	@Test
	void loonOpDeEersteRegelBlijftBijHetOpslaan() throws Exception {
		// A wage on the first line becomes a wage record dated at the header start, and writing
		// keeps the line unchanged.
		lees("12,50\n2026-01-05\n02W\n");
		assertEquals("05-01-2026", opslagDialog.backward.periode);
		Entry.write();
		assertEquals("12,50\n2026-01-05\n02W\n", Hulp.lees(Hoofdscherm.active));
	}

	@Test
	void periodenLopenTerugVanafDeStartdatum() throws Exception {
		// Periods are counted back from the start until they cover the earliest entry: monthly
		// from 2026-03-01 back to January for 2026-01-15, and 10-day periods from 2026-01-16 back
		// to 27-12-2025. With no entries the list is empty.
		assertEquals(List.of("01-01-2026 t/m 31-01-2026", "01-02-2026 t/m 28-02-2026", "01-03-2026 t/m 31-03-2026"),
				perioden("2026-03-01", "01M", "2026-01-15", "2026-03-05"));
		assertEquals(List.of("22-12-2025 t/m 04-01-2026", "05-01-2026 t/m 18-01-2026"),
				perioden("2026-01-05", "02W", "2026-01-01", "2026-01-10"));
		assertEquals(List.of("27-12-2025 t/m 05-01-2026", "06-01-2026 t/m 15-01-2026"),
				perioden("2026-01-16", "10D", "2026-01-01", "2026-01-10"));
		assertTrue(perioden("2026-01-16", "10D").isEmpty());
	}

	@Test
	void loonVoorEenPeriodeIsHetLaatsteVanafDieOfEenEerderePeriode() throws Exception {
		perioden("2026-01-05", "01W", "2026-01-01", "2026-01-06", "2026-01-13", "2026-01-20");
		opslagDialog.uurloon = new ArrayList<>(List.of(new opslagDialog.Uurloon("05-01-2026", "12,00"),
				new opslagDialog.Uurloon("19-01-2026", "14,5")));
		final List<Double> lonen = new ArrayList<>();
		for (final Periode p : Perioden.perioden) {
			lonen.add(p.getPeriodeSalaris());
		}
		// Each period takes the latest wage dated on or before its own start: the period from
		// 29-12-2025 has none (0.0), the ones from 05-01 and 12-01 get 12,00, and the one from
		// 19-01 gets 14,5.
		assertEquals(List.of(0.0, 12.0, 12.0, 14.5), lonen);

		opslagDialog.uurloon = new ArrayList<>(List.of(new opslagDialog.Uurloon("05-01-2026", "twaalf")));
		// An unreadable amount makes the lookup show an error notice; the lookup runs later on the
		// event thread because that notice is modal.
		Hulp.later(() -> Perioden.perioden.get(1).getPeriodeSalaris());
		assertTrue(Hulp.melding(null).contains("ongeldig salaris"));
	}
}

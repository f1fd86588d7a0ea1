/*
 * Drives the Swing hours screens end to end through the helper Hulp. Each test opens a main screen
 * over given file contents, presses buttons and fills dialogs on the event thread, waits for the
 * result, and then checks the table rows, the saved file text and the totals. The tests cover
 * adding, editing and deleting hours, the calendar and travel-cost helpers, the period totals, the
 * PNG export and the printing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JCalendar;

/** Adding, editing and deleting hours, the date and travel-cost helpers, totals, export and print. */
class UrenTest {

	/**
	 * One stored line for 2026-01-06: start 09:00:00, end 17:00:00, pause 00:30:00, then "050" for
	 * the 50% surcharge, the comment Kantoor, and the extra amount 2,50 after '#'.
	 */
	private static final String REGEL = "2026-01-0609:00:0017:00:0000:30:00050Kantoor#2,50";

	/**
	 * The cleanup runs both before and after each test, so windows or files left by one test
	 * cannot affect the next.
	 */
	@BeforeEach
	@AfterEach
	void opruimen() throws Exception {
		Hulp.opruimen();
	}

	/**
	 * Presses the named button on the main panel, then waits for the hours dialog that it opens.
	 */
	private static toevoegDialog toevoegen(final Hoofdscherm hs, final String knop) throws Exception {
		Hulp.druk(hs.main, knop);
		return Hulp.venster(toevoegDialog.class);
	}

	/** Fills in date, start, end and pause (as HH:mm), surcharge, extra amount and comment. */
	private static void invullen(final toevoegDialog d, final String datum, final String van, final String tot,
			final String min, final String toeslag, final String extra, final String commentaar) throws Exception {
		// The spinners are taken in layout order: index 0 is the date, 1 to 6 are the hour and
		// minute pairs for start, end and pause, and 7 is the surcharge.
		final List<JSpinner> s = Hulp.alle(d.getContentPane(), JSpinner.class);
		final String[] tijden = {van, tot, min};
		Hulp.opEdt(() -> {
			try {
				s.get(0).setValue(zUtil.export.parse(datum));
			} catch (final Exception e) {
				throw new IllegalStateException(e);
			}
			for (int i = 0; i < 3; i++) {
				// Each time must be exactly HH:mm: "09:30" gives "09 uur" and, through
				// substring(3), "30 minuten".
				s.get(1 + 2 * i).setValue(tijden[i].substring(0, 2) + " uur");
				s.get(2 + 2 * i).setValue(tijden[i].substring(3) + " minuten");
			}
			s.get(7).setValue(toeslag);
			// Text field 0 holds the extra amount and text field 1 holds the comment.
			Hulp.velden(d.getContentPane()).get(0).setText(extra);
			Hulp.velden(d.getContentPane()).get(1).setText(commentaar);
		});
	}

	@Test
	void urenToevoegenBerekentGewerktEnUitbetaaldEnWeigert() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP);
		final toevoegDialog d = toevoegen(hs, "Toevoegen");
		// Four rejected inputs: a span of zero, a pause equal to the span, a pause longer than the
		// span (50 minutes with a 1-hour pause), and the extra amount "-".
		final String[][] fout = {{"09:00", "09:00", "00:00", ""}, {"09:00", "10:00", "01:00", ""}, {"09:00", "09:50", "01:00", ""}, {"09:00", "17:00", "00:30", "-"}};
		for (final String[] f : fout) {
			invullen(d, "2026-01-06", f[0], f[1], f[2], "0%", f[3], "");
			Hulp.druk(d, "Toevoegen");
			assertTrue(Hulp.melding(null).contains("Voer een geldige tijdsduur"));
		}
		// None of the rejected attempts may create an entry.
		assertTrue(GUI.entries.isEmpty());
		invullen(d, "2026-01-06", "09:00", "17:00", "00:30", "50%", "2,5", "Kantoor");
		Hulp.druk(d, "Toevoegen");
		Hulp.tot(() -> !d.isShowing());
		// 09:00 to 17:00 minus a 00:30 pause gives 07:30 worked; with a 50% surcharge, 7.5 × 1.5 =
		// 11.25 hours, shown as 11:15.
		assertEquals(Arrays.asList("di 06-01-2026 |02|09:00|17:00|00:30|07:30|50%|11:15|€2,50|Kantoor|"), Hulp.rijen(hs));
		// The file must hold the header plus exactly the line in REGEL.
		assertEquals(Hulp.KOP + REGEL + "\n", Hulp.lees(Hoofdscherm.active));
	}

	@Test
	void kalenderGeeftGekozenDatumOfBijTerugDeOude() throws Exception {
		final toevoegDialog d = toevoegen(Hulp.open("Jan - Acme", Hulp.KOP), "Toevoegen");
		invullen(d, "2026-01-06", "09:00", "17:00", "00:00", "0%", "", "");
		final JSpinner spinner = Hulp.alle(d.getContentPane(), JSpinner.class).get(0);
		final JTextField datum = (JTextField) ((JSpinner.DateEditor) spinner.getEditor()).getTextField();
		final Date gekozen = zUtil.export.parse("2026-02-14");
		// "Terug" comes first, so the date must stay 6 January; "Bevestigen" must then take over
		// 14 February.
		for (final String knop : new String[] {"Terug", "Bevestigen"}) {
			// The button text must match exactly, including the trailing spaces.
			Hulp.druk(d, "Datum selecteren        ");
			final kalenderDialog k = Hulp.venster(kalenderDialog.class);
			Hulp.opEdt(() -> Hulp.alle(k.getContentPane(), JCalendar.class).get(0).setDate(gekozen));
			Hulp.druk(k, knop);
			Hulp.tot(() -> !k.isShowing());
			assertEquals(knop.equals("Terug") ? "dinsdag 06 januari 2026" : "zaterdag 14 februari 2026", datum.getText());
			// The arrows step from the date shown.
			assertEquals(knop.equals("Terug") ? "2026-01-06" : "2026-02-14", zUtil.export.format((Date) spinner.getValue()));
		}
		Hulp.druk(d, "Toevoegen");
		// The entry is saved asynchronously, so the test waits for it before reading the stored
		// date from the calendar.
		Hulp.tot(() -> !GUI.entries.isEmpty());
		assertEquals("2026-02-14", zUtil.export.format(GUI.entries.get(0).datum));
	}

	@Test
	void reiskostenVullenHetExtraBedrag() throws Exception {
		final toevoegDialog d = toevoegen(Hulp.open("Jan - Acme", Hulp.KOP), "Toevoegen");
		// "-" must be refused with an error, and the test then closes that dialog itself; 12,5 km
		// × 0,20 must give 2,50.
		for (final String km : new String[] {"-", "12,5"}) {
			Hulp.druk(d, "Reiskosten Berekenen");
			final JDialog r = Hulp.venster(JDialog.class, w -> "Reiskosten Berekenen".equals(w.getTitle()));
			final List<JTextField> invoer = Hulp.velden(r.getContentPane());
			Hulp.opEdt(() -> {
				invoer.get(0).setText(km);
				invoer.get(1).setText("0,20");
			});
			Hulp.druk(r, "Berekenen");
			if (km.equals("-")) {
				assertTrue(Hulp.melding(null).contains("geen geldige getallen"));
				r.dispose();
			}
		}
		// The test waits until the computed amount appears in the extra field of the hours dialog.
		Hulp.tot(() -> "2,50".equals(Hulp.velden(d.getContentPane()).get(0).getText()));
	}

	@Test
	void urenBewerkenVervangtDeRij() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP + REGEL + "\n");
		final toevoegDialog d = toevoegen(hs, "Bewerken");
		final List<JSpinner> s = Hulp.alle(d.getContentPane(), JSpinner.class);
		// Editing must preload every spinner from the stored line in REGEL.
		assertEquals("2026-01-06", zUtil.export.format((Date) s.get(0).getValue()));
		assertEquals(Arrays.asList("09 uur", "00 minuten", "17 uur", "00 minuten", "00 uur", "30 minuten", "50%"),
				Arrays.asList(s.get(1).getValue(), s.get(2).getValue(), s.get(3).getValue(), s.get(4).getValue(),
						s.get(5).getValue(), s.get(6).getValue(), s.get(7).getValue()));
		// The amount 2,50 from REGEL must also be preloaded into the extra field.
		assertEquals("2,50", Hulp.velden(d.getContentPane()).get(0).getText());
		Hulp.opEdt(() -> Hulp.velden(d.getContentPane()).get(1).setText("Thuis"));
		Hulp.druk(d, "Bewerken");
		Hulp.tot(() -> !d.isShowing());
		// Only the comment changes, so the rewritten file keeps the line with Kantoor replaced by
		// Thuis.
		assertEquals(Hulp.KOP + REGEL.replace("Kantoor", "Thuis") + "\n", Hulp.lees(Hoofdscherm.active));
		// The entry is replaced, not added, so the table still has one row.
		assertEquals(1, hs.table.getRowCount());
	}

	@Test
	void urenVerwijderenNaJa() throws Exception {
		// Two lines, on the 6th and the 7th; deleting the selected first row after answering "Ja"
		// must leave only the line for the 7th.
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP + REGEL + "\n" + REGEL.replace("-06", "-07") + "\n");
		Hulp.opEdt(() -> hs.table.setRowSelectionInterval(0, 0));
		Hulp.druk(hs.main, "Verwijderen");
		assertTrue(Hulp.melding("Ja").contains("geselecteerde rij wilt verwijderen"));
		assertEquals(1, hs.table.getRowCount());
		assertEquals(Hulp.KOP + REGEL.replace("-06", "-07") + "\n", Hulp.lees(Hoofdscherm.active));
	}

	@Test
	void totalenPerPeriodeTegenHetLoonVanDiePeriode() throws Exception {
		// The wage history starts 12,00 per hour from 05-01-2026 and 20,00 per hour from
		// 02-02-2026.
		Hulp.schrijf("Jan - Acme.ubo", "#05-01-2026#12,00#\n#02-02-2026#20,00#\n");
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP
				+ "2026-01-0609:00:0017:00:0000:00:00000#0,00\n"
				+ "2026-01-2009:00:0010:00:0000:00:00000#0,00\n"
				+ "2026-02-0309:00:0011:00:0000:00:00000#1,50\n");
		// The periods are two weeks long. 8h × 12 = 96,00; 1h × 12 = 12,00; 2h × 20 = 40,00 plus
		// the 1,50 extra gives 41,50. Over all periods that is 11h and 149,50, with no single
		// hourly rate.
		final String[][] verwacht = {
			{"05-01-2026 t/m 18-01-2026", "08:00|€ 96,00|(€ 12,00 p/u)"},
			{"19-01-2026 t/m 01-02-2026", "01:00|€ 12,00|(€ 12,00 p/u)"},
			{"02-02-2026 t/m 15-02-2026", "02:00|€ 41,50|(€ 20,00 p/u)"},
			{"Alle perioden", "11:00|€ 149,50|(€ nvt.)"}};
		for (final String[] v : verwacht) {
			Hulp.opEdt(() -> hs.periodeSelect.setSelectedItem(v[0]));
			assertEquals(v[1], Hulp.totalen(), v[0]);
		}
	}

	@Test
	void exporterenSchrijftPngMetExtensie() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP + REGEL + "\n");
		// The file is chosen as "uren" with no extension, so the export must add .png.
		final File png = new File("uren.png").getAbsoluteFile();
		Hulp.druk(hs.main, "Exporteren");
		Hulp.kies(new File("uren"));
		Hulp.tot(png::exists);
		final BufferedImage beeld = ImageIO.read(png);
		png.delete();
		// The image is as wide as all the table columns together.
		assertEquals(hs.table.getColumnModel().getTotalColumnWidth(), beeld.getWidth());
	}

	@Test
	void printenVerdeeltDeTabelOverPaginasMetVoettekstOpDeLaatste() throws Exception {
		final StringBuilder regels = new StringBuilder(Hulp.KOP);
		// Day 1 to 28 fall in January, 29 to 56 in February and 57 to 70 on 1 to 14 March; dag 29,
		// for example, replaces "01-06" with "02-01".
		for (int dag = 1; dag <= 70; dag++) {
			regels.append(REGEL.replace("01-06", String.format("%02d-%02d", 1 + (dag - 1) / 28, 1 + (dag - 1) % 28))).append('\n');
		}
		final Hoofdscherm hs = Hulp.open("Jan - Acme", regels.toString());
		// Index 0 is chosen in both selectors; the next assertion checks that all 70 rows are then
		// shown.
		Hulp.opEdt(() -> hs.jaarSelect.setSelectedIndex(0));
		Hulp.opEdt(() -> hs.periodeSelect.setSelectedIndex(0));
		assertEquals(70, hs.table.getRowCount());
		// Printing needs the full table height, so the test waits until layout has sized every
		// row.
		Hulp.tot(() -> hs.table.getHeight() == 70 * hs.table.getRowHeight());
		final PageFormat pagina = new PageFormat();
		final int[] uitkomst = new int[3];
		final int[] voettekst = new int[3];
		// The dark text lines in the comment column between the header and the footer: a row cut by a page edge counts twice.
		int tekstregels = 0;
		final Rectangle kolom = new Rectangle();
		final double[] schaal = new double[1];
		// Page 2 is requested as well, because it must be reported as missing.
		for (int p = 0; p < 3; p++) {
			final BufferedImage beeld = new BufferedImage((int) pagina.getWidth(), (int) pagina.getHeight(), BufferedImage.TYPE_INT_RGB);
			final Graphics2D g = beeld.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, beeld.getWidth(), beeld.getHeight());
			final int n = p;
			Hulp.opEdt(() -> {
				try {
					uitkomst[n] = hs.table.print(g, pagina, n);
					kolom.setBounds(hs.table.getCellRect(0, 9, false));
					// The table is shrunk to fit the printable width but never enlarged; this
					// scale maps column 9 onto the page.
					schaal[0] = Math.min(1.0, pagina.getImageableWidth() / hs.table.getColumnModel().getTotalColumnWidth());
				} catch (final Exception e) {
					throw new IllegalStateException(e);
				}
			});
			boolean inkt = false;
			// The scan runs from just below the scaled header to above the two footer lines.
			for (int y = (int) (pagina.getImageableY() + schaal[0] * hs.table.getTableHeader().getHeight()) + 1;
					y < pagina.getImageableY() + pagina.getImageableHeight() - 2 * g.getFontMetrics().getHeight(); y++) {
				final boolean vorige = inkt;
				inkt = false;
				// Only the left half of the comment column is read, starting 2 pixels in, so the
				// cell border is skipped.
				for (int x = (int) (pagina.getImageableX() + schaal[0] * kolom.x) + 2; x < pagina.getImageableX() + schaal[0] * (kolom.x + kolom.width / 2); x++) {
					inkt |= new Color(beeld.getRGB(x, y)).getRed() < 100;
				}
				// A line of text is counted when a dark pixel row follows one without ink.
				tekstregels += inkt && !vorige ? 1 : 0;
			}
			// The second footer line, with the totals, lies in the last font height of the page.
			final int hoogte = g.getFontMetrics().getHeight();
			// Counts non-white pixels in the last font height of the page.
			for (int y = (int) (pagina.getImageableY() + pagina.getImageableHeight()) - hoogte; y < pagina.getImageableY() + pagina.getImageableHeight(); y++) {
				for (int x = 0; x < beeld.getWidth(); x++) {
					voettekst[p] += beeld.getRGB(x, y) == Color.WHITE.getRGB() ? 0 : 1;
				}
			}
		}
		assertEquals(Arrays.asList(Printable.PAGE_EXISTS, Printable.PAGE_EXISTS, Printable.NO_SUCH_PAGE),
				Arrays.asList(uitkomst[0], uitkomst[1], uitkomst[2]));
		// A blank bottom strip on the first page means the footer is printed only on the last
		// page.
		assertEquals(0, voettekst[0]);
		assertEquals(70, tekstregels);
		assertFalse(voettekst[1] == 0);
	}
}

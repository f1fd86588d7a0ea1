/*
 * Exercises the main screen's settings tab and the dialogs behind it, together with the manual
 * tab, the about dialog and the web-link buttons. Each test opens an account through Hulp.open
 * with a prepared .ubh text, presses a tab button through instelling, and answers the dialogs and
 * notices that follow. It then checks the account files in DB/ and the totals under the table.
 * Buttons that open modal dialogs are pressed later on the event thread, and the resulting window
 * is awaited by title or class. Dialog tables are compared as one string built by tabel.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JCalendar;

/** The Instellingen tab (periods, wages, unpaid hours, back-ups), the manual, the about dialog and the web links. */
class InstellingenTest {

	/**
	 * One entry on 2026-01-06 from 09:00 to 17:00 with no break, which is eight hours; that is why
	 * the totals below show 08:00 per entry.
	 */
	private static final String REGEL = "2026-01-0609:00:0017:00:0000:00:00000#0,00\n";

	/**
	 * Resets windows, static state and DB/ around each test, so a test that fails halfway cannot
	 * leave dialogs open for the next one.
	 */
	@BeforeEach
	@AfterEach
	void opruimen() throws Exception {
		Hulp.opruimen();
	}

	/** Presses a button of the Instellingen tab and returns the dialog it opens. */
	private static JDialog instelling(final String knop, final String titel) throws Exception {
		// The settings tab is the tab component at index 1; searching only under it keeps buttons
		// with the same text elsewhere from being pressed.
		Hulp.druk((Container) Hoofdscherm.tabs.getComponentAt(1), knop);
		return Hulp.venster(JDialog.class, w -> titel.equals(w.getTitle()));
	}

	/**
	 * Turns each row of the dialog's first table into "column0=column1;", for example
	 * "05-01-2026=12,50;", so a whole table compares as one string.
	 */
	private static String tabel(final JDialog d) {
		final JTable t = Hulp.alle(d.getContentPane(), JTable.class).get(0);
		final StringBuilder s = new StringBuilder();
		for (int r = 0; r < t.getRowCount(); r++) {
			s.append(t.getValueAt(r, 0)).append('=').append(t.getValueAt(r, 1)).append(';');
		}
		return s.toString();
	}

	@Test
	void salarisperiodenOpslaanEnHerberekenenOfWeigeren() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP + REGEL);
		final JDialog d = instelling("Salarisperioden", "Salarisperioden");
		final JTextField aantal = Hulp.velden(d.getContentPane()).get(0);
		// The arrows step from the stored start, and from a date picked in the calendar.
		final JSpinner datum = Hulp.alle(d.getContentPane(), JSpinner.class).get(0);
		final JTextField datumtekst = ((JSpinner.DateEditor) datum.getEditor()).getTextField();
		// One step up from the stored start 2026-01-05 gives 2026-01-06, which shows that the
		// arrows move by one day.
		Hulp.opEdt(() -> datum.setValue(datum.getNextValue()));
		assertEquals("2026-01-06", zUtil.export.format((Date) datum.getValue()));
		// Both a zero and a non-number are refused for the count, each with a notice, and the
		// dialog stays open for the next try.
		for (final String fout : new String[] {"0", "x"}) {
			Hulp.opEdt(() -> aantal.setText(fout));
			Hulp.druk(d, "Accepteren");
			assertTrue(Hulp.melding(null).contains("geldig getal"));
		}
		Hulp.druk(d, "Datum selecteren");
		final kalenderDialog k = Hulp.venster(kalenderDialog.class);
		final Date gekozen = zUtil.export.parse("2026-01-02");
		// The date is set on the calendar component directly, in place of a click by the user.
		Hulp.opEdt(() -> Hulp.alle(k.getContentPane(), JCalendar.class).get(0).setDate(gekozen));
		Hulp.druk(k, "Bevestigen");
		// The spinner shows the long Dutch date, so the picked date is checked through that text
		// once the calendar is confirmed.
		Hulp.tot(() -> "vrijdag 02 januari 2026".equals(datumtekst.getText()));
		// One step back from 2026-01-02 gives 2026-01-01; with count 1 and the unit at index 1,
		// the header written below becomes 01M, monthly periods from 2026-01-01.
		Hulp.opEdt(() -> {
			datum.setValue(datum.getPreviousValue());
			aantal.setText("1");
			Hulp.alle(d.getContentPane(), JComboBox.class).get(0).setSelectedIndex(1);
		});
		Hulp.druk(d, "Accepteren");
		Hulp.tot(() -> !d.isShowing());
		// Only the header lines change: the entry line is written back as it was, and the period
		// list is rebuilt with calendar months.
		assertEquals("\n2026-01-01\n01M\n" + REGEL, Hulp.lees(Hoofdscherm.active));
		assertEquals("01-01-2026 t/m 31-01-2026", hs.periodeSelect.getItemAt(1));
	}

	@Test
	void uurlonenToevoegenBewerkenVerwijderenEnOpslaan() throws Exception {
		// The wage 12,50 is on the first line, and the entries fall on 06-01 and 20-01; the
		// selected two-week period from 05-01 holds only the first, so the totals show 08:00 and 8
		// × 12,50 = 100,00.
		final Hoofdscherm hs = Hulp.open("Jan - Acme", "12,50" + Hulp.KOP + REGEL + REGEL.replace("-06", "-20"));
		assertEquals("08:00|€ 100,00|(€ 12,50 p/u)", Hulp.totalen());
		JDialog d = instelling("Uurlonen & Opslag", "Uurlonen & Opslag");
		// The wage from the first line shows as one row dated at the header start, 05-01-2026.
		assertEquals("05-01-2026=12,50;", tabel(d));
		Hulp.druk(d, "Toevoegen");
		JDialog t = Hulp.venster(opslagToevoegDialog.class);
		// A dash is refused as an amount; 20 is accepted and appears dated 19-01-2026, as the next
		// check shows.
		for (final String bedrag : new String[] {"-", "20"}) {
			Hulp.opEdt(() -> Hulp.velden(t.getContentPane()).get(0).setText(bedrag));
			Hulp.druk(t, "Toevoegen");
			if (bedrag.equals("-")) {
				assertTrue(Hulp.melding(null).contains("ongeldig bedrag"));
			}
		}
		// The list dialog is looked up again by title and by content, waiting until the new row
		// appears, instead of reusing the earlier reference.
		d = Hulp.venster(JDialog.class, w -> "Uurlonen & Opslag".equals(w.getTitle()) && tabel(w).contains("19-01"));
		assertEquals("05-01-2026=12,50;19-01-2026=20,00;", tabel(d));
		Hulp.druk(d, "Bewerken");
		final JDialog b = Hulp.venster(opslagToevoegDialog.class);
		// The edit lands on the 05-01-2026 row, changing it to 13,00, as the final table shows.
		Hulp.opEdt(() -> Hulp.velden(b.getContentPane()).get(0).setText("13"));
		Hulp.druk(b, "Bewerken");
		d = Hulp.venster(JDialog.class, w -> "Uurlonen & Opslag".equals(w.getTitle()) && tabel(w).contains("13,00"));
		final JTable lonen = Hulp.alle(d.getContentPane(), JTable.class).get(0);
		// Row 1 is the 19-01-2026 wage; it is removed after the Ja confirmation.
		Hulp.opEdt(() -> lonen.setRowSelectionInterval(1, 1));
		Hulp.druk(d, "Verwijderen");
		Hulp.melding("Ja");
		d = Hulp.venster(JDialog.class, w -> "Uurlonen & Opslag".equals(w.getTitle()) && tabel(w).equals("05-01-2026=13,00;"));
		Hulp.druk(d, "Terug");
		// The .ubo file is checked only after Terug closes the dialog; leesOfLeeg turns a missing
		// file into no match, so the wait continues until the content is there.
		Hulp.tot(() -> "#05-01-2026#13,00#\n".equals(Hulp.leesOfLeeg(new File(Hulp.DB, "Jan - Acme.ubo"))));
		Hulp.opEdt(() -> hs.periodeSelect.setSelectedIndex(0));
		// With all periods selected, both entries count: 16:00 at 13,00 gives 208,00, and the
		// per-hour figure reads nvt.
		assertEquals("16:00|€ 208,00|(€ nvt.)", Hulp.totalen());
	}

	@Test
	void loonVanEenOudAccountGaatNietMeeNaarHetVolgende() throws Exception {
		// This account has the wage 12,50; after returning to the overview and opening a new
		// account, that account's pay must be 0,00, not 8 × 12,50.
		final Hoofdscherm oud = Hulp.open("Oud - Acme", "12,50\n2010-01-01\n04W\n" + REGEL);
		// Each open and each switch brings a notice, which is dismissed with its first button.
		Hulp.melding(null);
		Hulp.druk(oud.main, "Accountoverzicht");
		Hulp.melding(null);
		Hulp.venster(activationDialog.class).dispose();
		Hulp.open("Nieuw - Acme", "\n2010-01-01\n04W\n" + REGEL.replace("01-06", "03-10"));
		Hulp.melding(null);
		assertEquals("08:00|€ 0,00|(€ 0,00 p/u)", Hulp.totalen());
	}

	@Test
	void nietUitbetaaldeUrenAlleenBetaaldEnOpgeteld() throws Exception {
		Hulp.open("Jan - Acme", Hulp.KOP + REGEL);
		// Adding unpaid hours is refused in the free version; setting proActive afterwards stands
		// for an activated licence.
		JDialog d = instelling("Niet-uitbetaalde uren bijhouden", "Niet-uitbetaalde uren bijhouden");
		Hulp.druk(d, "Toevoegen");
		assertTrue(Hulp.melding(null).contains("alleen in de betaalde versie"));
		RegistrationHandler.proActive = true;
		Hulp.druk(d, "Toevoegen");
		final JDialog t = Hulp.venster(missendToevoegDialog.class);
		Hulp.opEdt(() -> Hulp.velden(t.getContentPane()).get(0).setText("4,5"));
		Hulp.druk(t, "Toevoegen");
		d = Hulp.venster(JDialog.class, w -> "Niet-uitbetaalde uren bijhouden".equals(w.getTitle()) && tabel(w).contains("4,5"));
		Hulp.druk(d, "Terug");
		// The 4,5 hours are stored in .ubm under the header start date once the dialog closes, and
		// the tab button then shows the sum.
		Hulp.tot(() -> "#05-01-2026#4,5#\n".equals(Hulp.leesOfLeeg(new File(Hulp.DB, "Jan - Acme.ubm"))));
		assertTrue(Hulp.knop((Container) Hoofdscherm.tabs.getComponentAt(1), "Niet-uitbetaalde uren bijhouden").getText().contains("missend: 4,5 uren"));
	}

	@Test
	void backupExporterenEnTerugzetten() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP + REGEL);
		Hulp.schrijf("Jan - Acme.ubo", "#05-01-2026#12,00#\n");
		final JDialog d = instelling("Back-up aanmaken of importeren", "Back-ups");
		Hulp.druk(d, "Exporteren (aanmaken)");
		assertTrue(Hulp.melding(null).contains("alleen in de betaalde versie"));
		RegistrationHandler.proActive = true;
		final File map = new File("backups");
		map.mkdirs();
		Hulp.druk(d, "Exporteren (aanmaken)");
		Hulp.kies(map);
		assertTrue(Hulp.melding(null).contains("succesvol"));
		// The export name is the account name plus today's date in the export format, so the test
		// builds the expected name in the same way.
		final File ubb = new File(map, "Jan - Acme - " + zUtil.export.format(new Date()) + ".ubb");
		// The backup holds the .ubh text and the .ubo text joined by separator lines.
		assertEquals(Hulp.KOP + REGEL + "##########\n##########\n#05-01-2026#12,00#\n", Hulp.lees(ubb));

		// The account files are changed before the import, so the checks below can show that the
		// backup's content came back.
		Hulp.schrijf("Jan - Acme.ubh", "\n2026-01-05\n01W\n");
		Hulp.schrijf("Jan - Acme.ubo", "");
		Hulp.druk(d, "Importeren (terugzetten)");
		Hulp.kies(ubb);
		Hulp.melding("Ja");
		// After a restore, the licence notice and the activation dialog appear, and the old main
		// window is no longer displayable.
		assertTrue(Hulp.melding(null).contains("nog niet geactiveerd"));
		Hulp.venster(activationDialog.class).dispose();
		ubb.delete();
		assertEquals(Hulp.KOP + REGEL, Hulp.lees(new File(Hulp.DB, "Jan - Acme.ubh")));
		assertEquals("#05-01-2026#12,00#\n", Hulp.lees(new File(Hulp.DB, "Jan - Acme.ubo")));
		assertFalse(hs.main.isDisplayable());

		// A backup with a third separator is refused before any account file is touched.
		Hulp.open("Jan - Acme", Hulp.KOP + REGEL);
		final File kapot = Hulp.schrijf("kapot.ubb", "x\n##########\n##########\n##########\n");
		RegistrationHandler.proActive = true;
		Hulp.druk(instelling("Back-up aanmaken of importeren", "Back-ups"), "Importeren (terugzetten)");
		Hulp.kies(kapot);
		Hulp.melding("Ja");
		// The refused import shows a notice with ID=5, then another notice, and then the
		// activation dialog, which is closed.
		assertTrue(Hulp.melding(null).contains("(ID=5)"));
		Hulp.melding(null);
		Hulp.venster(activationDialog.class).dispose();
		assertEquals(Hulp.KOP + REGEL, Hulp.lees(new File(Hulp.DB, "Jan - Acme.ubh")));
		assertEquals("#05-01-2026#12,00#\n", Hulp.lees(new File(Hulp.DB, "Jan - Acme.ubo")));
	}

	@Test
	void handleidingWisseltVanPlaatje() throws Exception {
		Hulp.open("Jan - Acme", Hulp.KOP);
		final Container h = (Container) Hoofdscherm.tabs.getComponentAt(2);
		final JLabel plaatje = Hulp.alle(h, JLabel.class).stream().filter(l -> l.getIcon() != null).findFirst().get();
		Hulp.druk(h, "Uren toevoegen");
		// The icon description is the path it was loaded from, which is the only way here to tell
		// which picture is shown.
		Hulp.tot(() -> "gfx/Img2.ufx".equals(((ImageIcon) plaatje.getIcon()).getDescription()));
		Hulp.druk(h, "Instellingen scherm");
		Hulp.tot(() -> "gfx/Img3.ufx".equals(((ImageIcon) plaatje.getIcon()).getDescription()));
	}

	@Test
	void overDialoogSluitMetTerug() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP);
		Hulp.druk(hs.main, "Over Appmakers");
		final infoDialog d = Hulp.venster(infoDialog.class);
		Hulp.druk(d, "Terug");
		// Terug must dispose the dialog rather than just hide it, so the wait is on isDisplayable.
		Hulp.tot(() -> !d.isDisplayable());
	}

	@Test
	void webadressenStaanInDeMeldingAlsDeBrowserOntbreekt() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP);
		// When no browser opens, each link button shows its address in a notice; the check looks
		// only for that address.
		final String[][] knoppen = {
			{"Like UurBeheer", "www.shop.example/app/delen.php"},
			{"Respecteer UurBeheer", "www.shop.example/app/delen.php"},
			{"Tweet over UurBeheer", "www.shop.example/app/delen.php"},
			{"UurBeheer PRO", "www.shop.example/app"}};
		for (final String[] k : knoppen) {
			Hulp.druk(hs.main, k[0]);
			assertTrue(Hulp.melding(null).contains(k[1]), k[0]);
		}
		// The advert target is set by a background updater, so the test waits for it before
		// clicking the advert button, which it finds by its icon path.
		Hulp.tot(() -> Hoofdscherm.reclameGoTo != null);
		Hulp.later(Hulp.alle(Hoofdscherm.panel1, JButton.class).stream()
				.filter(b -> b.getIcon() != null && "gfx/qyw1.ufx".equals(((ImageIcon) b.getIcon()).getDescription())).findFirst().get()::doClick);
		assertTrue(Hulp.melding(null).contains("index.php?rec"));
		Hulp.druk((Container) Hoofdscherm.tabs.getComponentAt(2), "Handleiding");
		assertTrue(Hulp.melding(null).contains("handleiding.php"));

		Hulp.druk(hs.main, "Over Appmakers");
		final infoDialog over = Hulp.venster(infoDialog.class);
		for (final String adres : new String[] {"http://www.demobedrijf.example", "info@demobedrijf.example"}) {
			final JLabel l = Hulp.alle(over.getContentPane(), JLabel.class).stream().filter(x -> x.getText().contains(adres + "<")).findFirst().get();
			// The about dialog's links are labels that react to clicks, so a click event is
			// dispatched on each label directly.
			Hulp.later(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
			assertTrue(Hulp.melding(null).contains(adres));
		}

		final JFrame frame = Hulp.frame();
		// The activation dialog needs a RegistrationHandler built on a frame; its
		// free-registration button reports yet another address.
		Hulp.later(() -> new activationDialog(new RegistrationHandler(frame), frame).setVisible(true));
		Hulp.druk(Hulp.venster(activationDialog.class), "Gratis Registreren");
		assertTrue(Hulp.melding(null).contains("www.acme.example/uurbeheer"));
	}
}

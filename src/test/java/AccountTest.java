/*
 * Drives the account dialogs through their real Swing windows: each test opens
 * accountCreationDialog or accountSelectionDialog, fills in fields and presses buttons through
 * Hulp, then checks the files in DB/ and the notices shown. The helper vul waits for a creation
 * dialog and types a name and a company into it, and overzicht shows the selection dialog over a
 * frame. Modal dialogs are opened with Hulp.later, so the test thread stays free to find and
 * answer them. The shared static state and DB/ are reset before and after every test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Creating, opening, renaming and deleting accounts. */
class AccountTest {

	/**
	 * Cleaning up both before and after each test keeps leftover windows, statics or files from
	 * one test, even a failed one, out of the next.
	 */
	@BeforeEach
	@AfterEach
	void opruimen() throws Exception {
		Hulp.opruimen();
	}

	/**
	 * Waits until a creation dialog shows, then on the event thread sets the first plain field to
	 * the name and the second to the company; it relies on the fields coming in that order.
	 */
	private static accountCreationDialog vul(final String naam, final String bedrijf) throws Exception {
		final accountCreationDialog d = Hulp.venster(accountCreationDialog.class);
		final List<JTextField> velden = Hulp.velden(d.getContentPane());
		Hulp.opEdt(() -> {
			velden.get(0).setText(naam);
			velden.get(1).setText(bedrijf);
		});
		return d;
	}

	private static accountSelectionDialog overzicht(final JFrame frame) throws Exception {
		// The dialog is modal, so it is shown later on the event thread and then awaited; showing
		// it here directly would block the test.
		Hulp.later(() -> zUtil.showThisDialogCenteredIn(new accountSelectionDialog(frame), frame));
		return Hulp.venster(accountSelectionDialog.class);
	}

	@Test
	void accountAanmakenMetStandaardinstellingenEnWeigeren() throws Exception {
		final JFrame frame = Hulp.frame();
		Hulp.later(() -> zUtil.showThisDialogCenteredIn(new accountCreationDialog(frame), frame));
		// Each pair is refused with an invalid-name notice: a one-letter name, a hyphen in the
		// company, and a dot in the name.
		for (final String[] fout : new String[][] {{"J", "Acme"}, {"Jan", "Ac-me"}, {"Jan.", "Acme"}}) {
			Hulp.druk(vul(fout[0], fout[1]), "Aanmaken");
			assertTrue(Hulp.melding(null).contains("Ongeldige naam"));
		}
		Hulp.druk(vul("Jan", "Acme"), "Aanmaken");
		Hulp.venster(accountSelectionDialog.class).dispose();
		// The new file is named "name - company.ubh" and its header holds the start 2010-01-01 and
		// the interval 04W.
		assertEquals("\n2010-01-01\n04W\n", Hulp.lees(new File(Hulp.DB, "Jan - Acme.ubh")));

		Hulp.later(() -> zUtil.showThisDialogCenteredIn(new accountCreationDialog(frame), frame));
		Hulp.druk(vul("Jan", "Acme"), "Aanmaken");
		assertTrue(Hulp.melding(null).contains("bestaat deze naam al"));
	}

	@Test
	void accountOpenenToontTabelKiezersEnTotalen() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", "\n2010-01-01\n04W\n"
				+ "2025-06-0209:00:0017:00:0000:30:00000Oud#0,00\n"
				+ "2026-03-1009:00:0017:00:0000:30:00050Kantoor#2,50\n"
				+ "2026-03-1108:00:0012:00:0000:00:00000Thuis#0,00\n");
		assertTrue(Hulp.melding(null).contains("nog geen periode"));
		assertEquals(1, Hoofdscherm.tabs.getSelectedIndex());
		assertEquals(Arrays.asList("Alle jaren", "2025", "2026"), items(hs.jaarSelect));
		assertEquals("2026", hs.jaarSelect.getSelectedItem());
		assertEquals(Arrays.asList("Alle perioden", "06-03-2026 t/m 02-04-2026"), items(hs.periodeSelect));
		assertEquals("06-03-2026 t/m 02-04-2026", hs.periodeSelect.getSelectedItem());
		// Only the two 2026 rows show, because the 2025 line is outside the selected year; the
		// field 050 shows as 50%, so 07:30 worked (09:00 to 17:00 minus 00:30) becomes 11:15 paid.
		assertEquals(Arrays.asList("di 10-03-2026 |11|09:00|17:00|00:30|07:30|50%|11:15|€2,50|Kantoor|",
				"wo 11-03-2026 |11|08:00|12:00||04:00||04:00||Thuis|"), Hulp.rijen(hs));
		// 15:15 is 11:15 plus 04:00, the pay is the Kantoor row's 2,50 amount, and the hourly wage
		// reads 0,00.
		assertEquals("15:15|€ 2,50|(€ 0,00 p/u)", Hulp.totalen());
		assertEquals("Welkom Jan - Acme", Hoofdscherm.welkom.getText());
	}

	@Test
	void accountAanpassenHernoemtDeDrieBestanden() throws Exception {
		Hulp.schrijf("Jan - Acme.ubh", Hulp.KOP);
		Hulp.schrijf("Jan - Acme.ubo", "#05-01-2026#12,50#\n");
		Hulp.schrijf("Jan - Acme.ubm", "#05-01-2026#3#\n");
		// Renaming through Aanpassen must move all three account files (.ubh, .ubo, .ubm) together
		// and keep their contents, as the check on the .ubo file shows.
		Hulp.druk(overzicht(Hulp.frame()), "Aanpassen");
		final accountCreationDialog d = vul("Piet", "Acme");
		Hulp.druk(d, "Aanpassen");
		Hulp.venster(accountSelectionDialog.class).dispose();
		assertEquals(Arrays.asList("Piet - Acme.ubh", "Piet - Acme.ubm", "Piet - Acme.ubo"), bestanden());
		assertEquals("#05-01-2026#12,50#\n", Hulp.lees(new File(Hulp.DB, "Piet - Acme.ubo")));
	}

	@Test
	void accountVerwijderenNaarAanmakenAlsGeenOver() throws Exception {
		Hulp.schrijf("Jan - Acme.ubh", Hulp.KOP);
		Hulp.schrijf("Jan - Acme.ubo", "");
		Hulp.schrijf("Jan - Acme.ubm", "");
		final accountSelectionDialog d = overzicht(Hulp.frame());
		final AbstractButton nieuw = Hulp.knop(d, "Nieuw Account");
		// A layout check: the Nieuw Account button must fit within its parent's height.
		assertTrue(nieuw.getY() + nieuw.getHeight() <= nieuw.getParent().getHeight(), "knop Nieuw Account valt buiten beeld");
		// Deleting the only account removes all its files after the Ja answer, closes the
		// selection dialog and opens the creation dialog.
		Hulp.druk(d, "Verwijderen");
		assertTrue(Hulp.melding("Ja").contains("gehele account"));
		Hulp.venster(accountCreationDialog.class);
		assertTrue(bestanden().isEmpty());
		assertFalse(d.isShowing());
	}

	/**
	 * Copies the items by index, because JComboBox offers no list view of its items.
	 */
	private static List<Object> items(final JComboBox<?> box) {
		final Object[] uit = new Object[box.getItemCount()];
		for (int i = 0; i < uit.length; i++) {
			uit[i] = box.getItemAt(i);
		}
		return Arrays.asList(uit);
	}

	/**
	 * File.list gives no fixed order, so the names are sorted before they are compared with a
	 * fixed list.
	 */
	private static List<String> bestanden() {
		final String[] namen = Hulp.DB.list();
		Arrays.sort(namen);
		return Arrays.asList(namen);
	}
}

/*
 * Starts the whole program through GUI.main and follows it through the licence notice, the
 * activation dialog, the switch back to the account overview, closing and resizing. start answers
 * the first notice and disposes the activation dialog, leaving the main GUI window.
 * startMetAccount then opens an account in that window on the event thread. Tests that end in a
 * save check the .ubh file in DB/ afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Start, activation, back to the account overview, closing and resizing the main window. */
class StartTest {

	/**
	 * One entry line in the .ubh format, without its line break, so each test adds the break where
	 * it needs one.
	 */
	private static final String REGEL = "2026-01-0609:00:0017:00:0000:30:00000Kantoor#0,00";

	@BeforeEach
	@AfterEach
	void opruimen() throws Exception {
		Hulp.opruimen();
	}

	/** Starts the program as GUI.main does and answers the licence check's notice. */
	private static GUI start() throws Exception {
		GUI.main(null);
		final String bericht = Hulp.melding(null);
		assertTrue(bericht.contains("nog niet geactiveerd"), bericht);
		Hulp.venster(activationDialog.class).dispose();
		return Hulp.venster(GUI.class);
	}

	/** The main window with an account opened in it, as after a successful licence check. */
	private static GUI startMetAccount() throws Exception {
		final GUI gui = start();
		final File f = Hulp.schrijf("Jan - Acme.ubh", Hulp.KOP + REGEL + "\n");
		// init builds the main screen on the event thread; the wait ends once this file is active
		// and the panel has been placed.
		Hulp.later(() -> new Hoofdscherm().init(gui, f));
		Hulp.tot(() -> Hoofdscherm.active == f && Hoofdscherm.panel1.getParent() != null);
		return gui;
	}

	@Test
	void startZonderLicentieToontMeldingActivatieEnTitel() throws Exception {
		final GUI gui = start();
		assertTrue(gui.getTitle().contains("Activeer gratis online"), gui.getTitle());
		assertTrue(gui.isShowing());
	}

	@Test
	void activerenBijDeStandInMisluktZonderLicentiebestand() throws Exception {
		// Pointing the HTTP proxy properties at the local server's port sends the activation's
		// plain-HTTP request to it.
		final HttpServer server = LicenceServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		try {
			// Activation must fail here and leave no .kbr file in the working folder.
			assertFalse(new RegistrationHandler(Hulp.frame()).doActivation("12345678", "iemand@voorbeeld.nl"));
			assertEquals(0, new File(".").list((d, n) -> n.endsWith(".kbr")).length);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	void accountoverzichtBewaartEnStartOpnieuw() throws Exception {
		final Hoofdscherm hs = Hulp.open("Jan - Acme", Hulp.KOP);
		final Entry nieuw = new Entry(zUtil.export.parse("2026-01-06"), zUtil.regulierT.parse("09:00"),
				zUtil.regulierT.parse("17:00"), zUtil.regulierT.parse("00:30"), "000", "0,00", "Kantoor");
		// An entry added only in memory must reach the file when switching to the account
		// overview, as the check on the .ubh shows.
		GUI.entries.add(nieuw);
		Hulp.druk(hs.main, "Accountoverzicht");
		assertTrue(Hulp.melding(null).contains("nog niet geactiveerd"));
		Hulp.venster(activationDialog.class).dispose();
		assertFalse(hs.main.isDisplayable());
		assertEquals(Hulp.KOP + REGEL + "\n", Hulp.lees(new File(Hulp.DB, "Jan - Acme.ubh")));
	}

	@Test
	@SuppressWarnings("removal")
	void sluitenVanHetHoofdvensterBewaart() throws Exception {
		final GUI gui = startMetAccount();
		// With the entries cleared, saving on close writes only the header, which is what the wait
		// below looks for.
		GUI.entries.clear();
		// The handler ends with System.exit, which is refused here so the test run goes on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(final int status) {
				throw new SecurityException("geen exit in de tests");
			}

			@Override
			public void checkPermission(final Permission perm) {
			}
		});
		try {
			// The closing event is sent later, because the handler may open dialogs; the wait ends
			// when the file holds only the header.
			Hulp.later(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
			Hulp.tot(() -> Hulp.KOP.equals(Hulp.leesOfLeeg(Hoofdscherm.active)));
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	void vergrotenLaatTabelGroeienEnSchuiftTotalen() throws Exception {
		final GUI gui = startMetAccount();
		final int tabs = Hoofdscherm.tabs.getHeight();
		final int tabel = Hoofdscherm.textpane.getHeight();
		final int x = Hoofdscherm.panel1.getX();
		Hulp.opEdt(() -> gui.setSize(gui.getWidth() + 200, gui.getHeight() + 100));
		// Growing the window by 200 × 100 adds 100 to the tab and table heights, keeps the totals
		// 75 pixels above the bottom of the tabs, and moves panel1 right by half the added width.
		Hulp.tot(() -> Hoofdscherm.tabs.getHeight() == tabs + 100);
		assertEquals(tabel + 100, Hoofdscherm.textpane.getHeight());
		assertEquals(Hoofdscherm.tabs.getHeight() - 75, Hoofdscherm.statsPanel.getY());
		assertEquals(x + 100, Hoofdscherm.panel1.getX());
	}
}

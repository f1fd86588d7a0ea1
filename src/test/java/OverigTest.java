/*
 * Runs the two background updaters on their own daemon threads and checks what they put into the
 * label and button they were given. It then drives the right-click menu of the text fields in the
 * account creation dialog. menu dispatches a right-click, waits for the popup item with the chosen
 * text and clicks it, so cut, copy, paste and select-all can be chained between two fields through
 * the clipboard.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The date line, the tips and built-in advert, and the text-field menu. */
class OverigTest {

	@BeforeEach
	@AfterEach
	void opruimen() throws Exception {
		Hulp.opruimen();
	}

	/**
	 * Daemon threads cannot keep the test JVM running after the run ends.
	 */
	private static void start(final Runnable r) {
		final Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	@Test
	void datumregelEnTipsMetIngebouwdeReclame() throws Exception {
		final JLabel datum = new JLabel();
		start(new DatumUpdater(datum));
		// The line reads like "06 januari 2026  -  Week 02  -  14:05:09", so the test builds the
		// date part itself and accepts any time.
		final String vandaag = new SimpleDateFormat("dd MMMMM yyyy  -  'Week' ww", zUtil.nl).format(new Date());
		Hulp.tot(() -> datum.getText().matches(vandaag + "  -  \\d\\d:\\d\\d:\\d\\d"));

		final JLabel tip = new JLabel();
		final JButton reclame = new JButton();
		// Cleared first, so the wait below sees the value set by this updater and not one left
		// over from an earlier test.
		Hoofdscherm.reclameGoTo = null;
		start(new TienUpdater(tip, reclame));
		Hulp.tot(() -> tip.getText().startsWith("Tip: ") && Hoofdscherm.reclameGoTo != null);
		assertEquals("http://www.vendor.example/uurbeheer/index.php?rec", Hoofdscherm.reclameGoTo);
		assertEquals("gfx/qyw1.ufx", ((ImageIcon) reclame.getIcon()).getDescription());
	}

	/** Right-clicks the field and chooses this item of its menu. */
	private static void menu(final JTextField veld, final String keuze) throws Exception {
		Hulp.opEdt(() -> veld.dispatchEvent(new MouseEvent(veld, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_MASK,
				5, 5, 1, false, MouseEvent.BUTTON3)));
		final JMenuItem[] item = new JMenuItem[1];
		Hulp.tot(() -> {
			for (final Window w : Window.getWindows()) {
				for (final JMenuItem m : Hulp.alle(w, JMenuItem.class)) {
					if (m.isShowing() && keuze.equals(m.getText())) {
						item[0] = m;
					}
				}
			}
			return item[0] != null;
		});
		// The item is clicked on the event thread and awaited there, so the next step sees the
		// changed text or clipboard.
		Hulp.opEdt(item[0]::doClick);
	}

	@Test
	void tekstveldmenuWerktOpHetAangekliktVeld() throws Exception {
		final JFrame frame = Hulp.frame();
		Hulp.later(() -> zUtil.showThisDialogCenteredIn(new accountCreationDialog(frame), frame));
		final List<JTextField> velden = Hulp.velden(Hulp.venster(accountCreationDialog.class).getContentPane());
		final JTextField naam = velden.get(0);
		final JTextField bedrijf = velden.get(1);
		Hulp.opEdt(() -> naam.setText("Jansen"));
		menu(naam, "Alles Selecteren");
		assertEquals("Jansen", naam.getSelectedText());
		// Cutting puts "Jansen" on the clipboard and pasting moves it to the company field;
		// copying its first three letters then leaves "Jan" to paste into the name field.
		menu(naam, "Knippen");
		menu(bedrijf, "Plakken");
		Hulp.opEdt(() -> bedrijf.select(0, 3));
		menu(bedrijf, "Kopiëren");
		menu(naam, "Plakken");
		assertEquals("Jan", naam.getText());
		assertEquals("Jansen", bedrijf.getText());
	}
}

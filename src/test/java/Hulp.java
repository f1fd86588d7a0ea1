import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Helpers for the tests: they run in target/werkmap (gfx/ and DB/ beside them), find the windows
 * the program opens, press their buttons, and put the shared static state back between tests.
 */
final class Hulp {

	static final File DB = new File("DB");

	/** A header with settings of its own, so no "Eerste gebruik" notice comes. */
	static final String KOP = "\n2026-01-05\n02W\n";

	private Hulp() {
	}

	/** Closes every window and clears the static state, as Hoofdscherm.reset does, and DB/. */
	static void opruimen() throws Exception {
		opEdt(() -> {
			for (final Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		Hoofdscherm.active = null;
		Hoofdscherm.textpane = new JScrollPane();
		Hoofdscherm.tabs = new JTabbedPane();
		Hoofdscherm.statsPanel = new JPanel();
		Hoofdscherm.panel1 = new JPanel();
		Hoofdscherm.editButton = new JButton("Bewerken", new ImageIcon("gfx/edit.ufx"));
		Hoofdscherm.welkom = new JLabel("", SwingConstants.CENTER);
		GUI.entries = new ArrayList<>();
		Perioden.pStart = null;
		Perioden.pInterval = null;
		opslagDialog.backward = null;
		RegistrationHandler.proActive = false;
		DB.mkdirs();
		for (final File f : DB.listFiles()) {
			f.delete();
		}
	}

	static void opEdt(final Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** Runs r on the event thread without waiting: r may open a modal dialog. */
	static void later(final Runnable r) {
		EventQueue.invokeLater(r);
	}

	static void tot(final BooleanSupplier klaar) throws Exception {
		final long eind = System.currentTimeMillis() + 10000;
		while (!klaar.getAsBoolean()) {
			if (System.currentTimeMillis() > eind) {
				throw new AssertionError("wachten duurde te lang");
			}
			Thread.sleep(30);
		}
		opEdt(() -> { });
	}

	/** Waits for a showing window of the kind that passes the test, and returns it. */
	static <T extends Window> T venster(final Class<T> soort, final Predicate<T> past) throws Exception {
		final List<T> gevonden = new ArrayList<>();
		tot(() -> {
			for (final Window w : Window.getWindows()) {
				if (soort.isInstance(w) && w.isShowing() && past.test(soort.cast(w))) {
					gevonden.add(soort.cast(w));
					return true;
				}
			}
			return false;
		});
		return gevonden.get(0);
	}

	static <T extends Window> T venster(final Class<T> soort) throws Exception {
		return venster(soort, w -> true);
	}

	/** All components of the kind under c, in the order they were added. */
	static <T extends Component> List<T> alle(final Container c, final Class<T> soort) {
		final List<T> uit = new ArrayList<>();
		for (final Component k : c.getComponents()) {
			if (soort.isInstance(k)) {
				uit.add(soort.cast(k));
			}
			if (k instanceof Container) {
				uit.addAll(alle((Container) k, soort));
			}
		}
		return uit;
	}

	/** The plain text fields under c, leaving out the editors of spinners. */
	static List<JTextField> velden(final Container c) {
		final List<JTextField> uit = new ArrayList<>();
		for (final JTextField f : alle(c, JTextField.class)) {
			if (f.getClass() == JTextField.class) {
				uit.add(f);
			}
		}
		return uit;
	}

	/** The button with this text, this heading in its HTML text, or this tooltip. */
	static AbstractButton knop(final Container c, final String tekst) {
		for (final AbstractButton b : alle(c, AbstractButton.class)) {
			if (tekst.equals(b.getText()) || String.valueOf(b.getText()).contains("<h1>" + tekst + "</h1>")
					|| String.valueOf(b.getText()).contains("<h2>" + tekst + "</h2>") || tekst.equals(b.getToolTipText())) {
				return b;
			}
		}
		throw new AssertionError("geen knop " + tekst);
	}

	/** Presses the button later on the event thread, since it may open a modal dialog. */
	static void druk(final Container c, final String tekst) {
		final AbstractButton b = knop(c, tekst);
		later(b::doClick);
	}

	/** Waits for a message dialog, presses the button with that text (null: the first) and returns the message. */
	static String melding(final String antwoord) throws Exception {
		final JDialog d = venster(JDialog.class, w -> !alle(w.getContentPane(), JOptionPane.class).isEmpty());
		final JOptionPane p = alle(d.getContentPane(), JOptionPane.class).get(0);
		final String tekst = ((JLabel) p.getMessage()).getText();
		final AbstractButton b = antwoord == null ? alle(p, JButton.class).get(0) : knop(p, antwoord);
		later(b::doClick);
		tot(() -> !d.isShowing());
		return tekst;
	}

	/** Picks this file or folder in the file chooser that the dialog opens. */
	static void kies(final File f) throws Exception {
		final JFileChooser kiezer = Hulp.alle(Hulp.venster(JDialog.class,
				w -> !Hulp.alle(w.getContentPane(), JFileChooser.class).isEmpty()).getContentPane(), JFileChooser.class).get(0);
		Hulp.later(() -> {
			kiezer.setSelectedFile(f.getAbsoluteFile());
			kiezer.approveSelection();
		});
	}

	static File schrijf(final String naam, final String inhoud) throws Exception {
		final File f = new File(DB, naam);
		Files.write(f.toPath(), inhoud.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static String lees(final File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static String leesOfLeeg(final File f) {
		try {
			return lees(f);
		} catch (final Exception e) {
			return "";
		}
	}

	/** A frame like the program's main window, shown. */
	static JFrame frame() throws Exception {
		final JFrame frame = new JFrame();
		opEdt(() -> {
			frame.setBounds(0, 0, 1000, 900);
			frame.setLayout(null);
			frame.setVisible(true);
		});
		return frame;
	}

	/** Opens the account DB/naam.ubh with this content as accountSelectionDialog does. */
	static Hoofdscherm open(final String naam, final String inhoud) throws Exception {
		final File f = schrijf(naam + ".ubh", inhoud);
		accountSelectionDialog.naam = naam;
		final JFrame frame = frame();
		final Hoofdscherm hs = new Hoofdscherm();
		later(() -> hs.init(frame, f));
		tot(() -> frame.getContentPane().getComponentCount() > 0 && hs.table != null);
		return hs;
	}

	/** The time total, the pay total and the wage shown under the table. */
	static String totalen() {
		final List<String> uit = new ArrayList<>();
		for (final JLabel l : alle(Hoofdscherm.statsPanel, JLabel.class)) {
			if (String.valueOf(l.getText()).matches("[0-9€(].*")) {
				uit.add(l.getText());
			}
		}
		return String.join("|", uit);
	}

	/** The cell texts of the main table, row by row. */
	static List<String> rijen(final Hoofdscherm hs) {
		final List<String> uit = new ArrayList<>();
		for (int r = 0; r < hs.table.getRowCount(); r++) {
			final StringBuilder s = new StringBuilder();
			for (int k = 0; k < hs.table.getColumnCount(); k++) {
				s.append(hs.table.getValueAt(r, k)).append('|');
			}
			uit.add(s.toString());
		}
		return uit;
	}
}

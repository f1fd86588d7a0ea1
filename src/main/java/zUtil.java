/*
 * Swing helpers for the application's screens and the shared Dutch-locale formatters they use. The
 * recursive walkers setDoorzichtig and addPopups descend through JPanel and Box children and apply
 * settings to the leaf buttons and text components they reach. The nested listener, spinner model
 * and document classes are attached by callers to individual fields. checkPro gates paid features
 * behind a modal dialog, and getAccounts reads account names from the DB folder.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Deze klasse bevat verschillende kleine klasses, hulpmethoden en static final variabelen van de applicatie.
 */
public final class zUtil {
	/**
	 * Buttons lose focusability as well as opacity. Containers are made transparent and then
	 * walked recursively, so nested panels are covered; components inside other container types,
	 * such as a JScrollPane, are left as they are.
	 */
	public static final void setDoorzichtig(final Component[] components) {
		for (final Component component : components) {
			if (component instanceof JButton) {
				final JButton button = (JButton) component;
				button.setFocusable(false);
				button.setOpaque(false);
			} else if (component instanceof JPanel) {
				((JPanel) component).setOpaque(false);
				setDoorzichtig(((JPanel) component).getComponents());
			} else if (component instanceof Box) {
				((Box) component).setOpaque(false);
				setDoorzichtig(((Box) component).getComponents());
			}
		}
	}
	public static final ArrayList<String> getAccounts() {
		try {
			// If DB/ does not exist, listFiles returns null and the exception lands in the catch
			// below, which returns an empty list.
			final File[] files = new File("DB/").listFiles();
			final ArrayList<String> accountNames = new ArrayList<>(files.length - 1);
			for (int i = 0; i < files.length; i++) {
				final String filename = files[i].getName();
				// Only files ending in .ubh count as accounts; the name minus that extension is
				// the account name.
				if (filename.endsWith(".ubh"))
					accountNames.add(filename.replace(".ubh", ""));
			}
			return accountNames;
		} catch (final Exception e) {
			return new ArrayList<>(0);
		}
	}
	/**
	 * With the flag set the result always has exactly two decimals, so 3.5 gives "3,50"; without
	 * it the locale defaults apply, giving "3,5".
	 */
	public static final String doubleString(final double number_in, final boolean maximaal2DecimalenEnAltijd2Cijfers) {
		final NumberFormat format = NumberFormat.getInstance(nl); // Getal-formatter die de ',' gebruikt.
		if (maximaal2DecimalenEnAltijd2Cijfers) {
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(2);
		}
		format.setGroupingUsed(false); // Geen scheidingstekens tussen duizendtallen.
		return format.format(number_in);
	}
	/**
	 * Returns true only when the paid version is active; otherwise it shows a modal warning and
	 * returns false, so callers must abort the feature on false.
	 */
	public static final boolean checkPro() {
		if (!RegistrationHandler.proActive) {
			final JLabel label = new JLabel("<html><center>Deze functionaliteit is alleen in de betaalde versie van UurBeheer beschikbaar!</center><br /><center>Koop UurBeheer PRO nu via <a href=http://www.vendor.example/uurbeheer/index.php>www.vendor.example/uurbeheer</a></center></html>");
			label.setCursor(new Cursor(Cursor.HAND_CURSOR));
			label.addMouseListener(new MouseAdapter() {
				@Override
				public final void mouseClicked(final MouseEvent e) {
					try {
						// A missing Desktop or a failed browse both end in the catch, which tells
						// the user to open the page manually.
						if (Desktop.isDesktopSupported()) {
							Desktop.getDesktop().browse(new URI("http://www.vendor.example/uurbeheer/index.php"));
						} else {
							throw new RuntimeException();
						}
					} catch (final Exception ex) {
						JLabel label = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/><center><b>Surf met uw eigen browser naar www.vendor.example/uurbeheer</b></center></html>");
						JOptionPane.showMessageDialog(Hoofdscherm.panel1, label, "Fout", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			JOptionPane.showMessageDialog(Hoofdscherm.panel1, label, "Fout", JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
			return true;
		}
	}
	public static final void centerDialog(final JDialog dialog, final Component component) {
		// Centres the dialog over the component's bounds: for a component 800 wide at x 100 and a
		// dialog 200 wide, x = 400 - 100 + 100 = 400.
		dialog.setLocation(component.getWidth() / 2 - dialog.getWidth() / 2 + component.getX(), component.getHeight() / 2 - dialog.getHeight() / 2 + component.getY());
	}
	/**
	 * Each text component reached gets its own ContextMenuMouseListener, so a component visited
	 * twice would get two menus.
	 */
	public static final void addPopups(final Component parent) { // Het meegegeven component kan ook een parent zijn.
		if (parent instanceof JPanel) {
			final Component[] components = ((JPanel) parent).getComponents();
			for (final Component component : components) {
				addPopups(component);
			}
		} else if (parent instanceof Box) {
			final Component[] components = ((Box) parent).getComponents();
			for (final Component component : components) {
				addPopups(component);
			}
		} else if (parent instanceof JScrollPane) {
			// Only the viewport's view is visited, not the scroll bars.
			addPopups(((JScrollPane) parent).getViewport().getView());
		} else if (parent instanceof JTextComponent) {
			((JTextComponent) parent).addMouseListener(new ContextMenuMouseListener());
		}
	}
	public static final void setSpinnerGUI(final JSpinner spinner) {
		// The cast requires the spinner to use a list editor, meaning a SpinnerListModel; other
		// models throw ClassCastException here.
		final JTextField field = ((JSpinner.ListEditor) spinner.getEditor()).getTextField();
		// Disabling the field stops typed input, so values change only through the arrows, while
		// black disabled text keeps them readable.
		field.setEnabled(false);
		field.setDisabledTextColor(Color.BLACK);
	}
	public static final String ensureGoodFilename(final String name_in) {
		String insertString = "";
		for (int k = 0; k < name_in.length(); k++) {
			// Each char is narrowed to a byte and kept only if that byte occurs in the alphabet;
			// all other characters are dropped rather than replaced.
			for (final byte validChar : Base64._URL_SAFE_ALPHABET) {
				if ((byte) name_in.charAt(k) == validChar) {
					insertString += name_in.charAt(k);
					break;
				}
			}
		}
		return insertString;
	}
	public static final String numtostring(final int getal) {
		// Pads single digits to two characters, so 7 gives "07" and 12 gives "12".
		if (getal < 10) {
			return ("0" + getal);
		} else {
			return Integer.toString(getal);
		}
	}
	public static final void showThisDialogCenteredIn(final JDialog dialog, final Component parent) {
		zUtil.centerDialog(dialog, parent);
		dialog.setVisible(true);
	}
	/**
	 * Reorders characters 6 to 9, 3 to 4 and 0 to 1 into year, month and day so that string order
	 * equals date order; the negation puts the newest date first. Inputs shorter than ten
	 * characters throw.
	 */
	public static final class Comparing implements Comparator<String> {
		@Override
		public final int compare(final String a, final String b) {
			// Datums in dd-MM-yyyy vergelijken als yyyyMMdd, aflopend.
			return -(a.substring(6, 10) + a.substring(3, 5) + a.substring(0, 2)).compareToIgnoreCase(b.substring(6, 10) + b.substring(3, 5) + b.substring(0, 2));
		}
	}
	public static final class CountKeysListener extends KeyAdapter {
		private final JTextField field;
		private final JLabel label;
		private final int max;
		private int tekens;

		public CountKeysListener(final JTextField field, final JLabel label, final int maxNoof) {
			this.field = field;
			this.label = label;
			this.max = maxNoof;
			this.tekens = maxNoof;
		}
		@Override
		public final void keyReleased(final KeyEvent e) {
			// The count is recomputed from the whole text on each key release, so pastes are
			// counted too; with max 50 and 12 characters the label reads "38 tekens over", and it
			// goes negative if the field holds more than max.
			tekens = max - field.getText().length();
			this.label.setText(tekens + " tekens over");
		}
	}
	public static final class CyclingSpinnerListModel extends SpinnerListModel {
		private final Object firstValue, lastValue;
		protected CyclingSpinnerListModel(final Object[] values) {
			super(values);
			firstValue = values[0];
			lastValue = values[values.length - 1];
		}
		@Override
		public final Object getNextValue() {
			// The parent returns null past either end of the list; substituting the opposite end
			// makes the spinner wrap around.
			Object o = super.getNextValue();
			if (o == null) {
				o = firstValue;
			}
			return o;
		}
		@Override
		public final Object getPreviousValue() {
			Object o = super.getPreviousValue();
			if (o == null) {
				o = lastValue;
			}
			return o;
		}
	}
	public static final class ContextMenuMouseListener extends MouseAdapter {
		private final JPopupMenu popup = new JPopupMenu();
		/**
		 * Set on each right-click, so the four shared actions act on the component that was
		 * clicked last.
		 */
		private JTextComponent textComponent;
		private final Action cutAction = new AbstractAction("Knippen") {
			@Override
			public final void actionPerformed(final ActionEvent e) {
				textComponent.cut();
			}
		};
		private final Action copyAction = new AbstractAction("Kopiëren") {
			@Override
			public final void actionPerformed(final ActionEvent e) {
				textComponent.copy();
			}
		};
		private final Action pasteAction = new AbstractAction("Plakken") {
			@Override
			public final void actionPerformed(final ActionEvent e) {
				textComponent.paste();
			}
		};
		private final Action selectAllAction = new AbstractAction("Alles Selecteren") {
			@Override
			public final void actionPerformed(final ActionEvent e) {
				textComponent.selectAll();
			}
		};
		public ContextMenuMouseListener() {
			popup.add(cutAction);
			popup.add(copyAction);
			popup.add(pasteAction);
			popup.addSeparator();
			popup.add(selectAllAction);
		}
		@Override
		public final void mouseClicked(final MouseEvent e) {
			// The modifiers must equal the right-button mask exactly, so a right-click while
			// holding Shift or Ctrl opens no menu.
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK) { // Ofwel de rechter muisknop.
				final Component source;
				if (e.getSource() instanceof JTextComponent) {
					source = (JTextComponent) e.getSource();
					textComponent = (JTextComponent) source;
				} else {
					return;
				}
				source.requestFocus();
				final boolean enabled = source.isEnabled();
				final boolean editable = textComponent.isEditable();
				final boolean nonempty = !(textComponent.getText() == null || textComponent.getText().isEmpty());
				final boolean marked = textComponent.getSelectedText() != null;
				// Paste is offered only when the clipboard holds text.
				final boolean pasteAvailable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).isDataFlavorSupported(DataFlavor.stringFlavor);

				cutAction.setEnabled(enabled && editable && marked);
				copyAction.setEnabled(enabled && marked);
				pasteAction.setEnabled(enabled && editable && pasteAvailable);
				selectAllAction.setEnabled(enabled && nonempty);
				int x = e.getX();
				// Near the right side the menu is moved left by its own width, and it is always
				// placed above the cursor by subtracting its height.
				if (x > 500) {
					x -= popup.getSize().width;
				}
				popup.show(e.getComponent(), x, e.getY() - popup.getSize().height);
			}
		}
	}
	public static final class EnterListener extends KeyAdapter {
		/**
		 * Knop die ingedrukt wordt als er op Enter is gedrukt in de component waaraan de KeyListener is gekoppeld.
		 */
		private final JButton button;

		public EnterListener(final JButton button) {
			this.button = button;
		}
		@Override
		public final void keyPressed(final KeyEvent e) {
			// doClick fires the button's action listeners, exactly as a mouse click would.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				button.doClick();
			}
		}
	}
	public static final class JTextFieldLimit extends PlainDocument {
		public JTextFieldLimit(final int limit, final boolean num) {
			super();
			this.limit = limit;
			this.num = num;
		}
		public JTextFieldLimit(final int limit) {
			super();
			this.limit = limit;
			this.num = false;
		}
		private final int limit;
		private final boolean num;
		@Override
		public final void insertString(final int offset, final String str, final AttributeSet attr) throws BadLocationException {
			// A null string and a lone "#" are both ignored.
			if (str == null || str.equals("#")) {
				return;
			}
			if (num) { // Alleen numerieke invoer toestaan.
				try {
					// Only the inserted fragment is checked, not the resulting text, so "1"
					// followed by "-" passes both checks.
					Double.parseDouble(str.replace(',', '.')); // Controleer of de ingevoegde tekst een getal is...
				} catch (final Exception e) {
					if (!str.equals(",") && !str.equals(".") && !str.equals("-")) {
						return; // ... behalve als je een ',' of '.' wil invoeren of een '-' om later een negatief getal te vormen.
					}
				}
			}
			// An insertion that would exceed the limit is rejected whole, not truncated: with
			// limit 5 and 4 characters present, pasting "12" inserts nothing.
			if ((getLength() + str.length()) <= limit) {
				super.insertString(offset, str, attr);
			}
		}
	}
	public static final Locale nl = new Locale("nl");
	/**
	 * Five or more pattern letters give full Dutch weekday and month names.
	 */
	public static final SimpleDateFormat vol = new SimpleDateFormat("EEEEE dd MMMMM yyyy", nl);
	public static final SimpleDateFormat regulier = new SimpleDateFormat("dd-MM-yyyy", nl);
	public static final SimpleDateFormat export = new SimpleDateFormat("yyyy-MM-dd", nl);
	public static final SimpleDateFormat regulierT = new SimpleDateFormat("HH:mm", nl);
	public static final SimpleDateFormat exportT = new SimpleDateFormat("HH:mm:ss", nl);
	/**
	 * A single calendar shared by all callers, so a change made by one caller is seen by every
	 * other.
	 */
	public static final GregorianCalendar cal = new GregorianCalendar(nl);
}

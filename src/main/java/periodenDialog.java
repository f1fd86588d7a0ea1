/*
 * Builds the panel of a dialog that sets the salary period: its start date and its length. The
 * constructor fills a date spinner from Perioden.pStart, and fills a count field and a unit combo
 * from Perioden.pInterval. The spinner listener and the calendar button both write the chosen date
 * into dateselect, which the accept action reads. Accept parses the count, updates both Perioden
 * fields, calls Entry.write() and hs.setSelectors(), then disposes the host dialog. Cancel, and
 * closing the window, dispose it with nothing changed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class periodenDialog extends JPanel
{
	private Hoofdscherm hs;

	private final JComboBox eenheidSelect = new JComboBox();
	private final JTextField aantalVeld = new JTextField();
	/**
	 * Date that accept will store; the spinner listener and the calendar button both overwrite it,
	 * and it starts as a copy of Perioden.pStart.
	 */
	private Date dateselect;

	/**
	 * in is the dialog holding this panel; both the accept and the cancel button call in.dispose()
	 * on it.
	 */
	public periodenDialog(final JDialog in, Hoofdscherm hs)
	{
		super(new BorderLayout());

		this.hs = hs;

		setBackground(new Color(65, 117, 156));

		final Box box = Box.createVerticalBox();
		setBorder(new EmptyBorder(5, 5, 5, 5));

		box.add(Box.createGlue());

		final JLabel label1 = new JLabel("<html>De <u>startdatum</u> van een <u>willekeurige</u> salarisperiode is:</html>");
		label1.setForeground(Color.WHITE);
		label1.setFont(Font.decode("Arial-bold"));
		final JPanel panel1a = new JPanel(new GridLayout(1, 2));
		final JPanel panel1b = new JPanel(new GridLayout(1, 2));
		final JSpinner superSnel = new JSpinner();
		superSnel.setBorder(null);
		// The spinner's model starts at the stored period start, so its arrows step from there.
		superSnel.setModel(new SpinnerDateModel(new Date(Perioden.pStart.getTime()), null, null, Calendar.DAY_OF_WEEK));
		superSnel.setEditor(new JSpinner.DateEditor(superSnel, zUtil.vol.toPattern()));
		final JTextField superSnelInhoud = ((JSpinner.DateEditor) superSnel.getEditor()).getTextField();
		// The spinner text cannot be typed into, so the date only changes through the arrows or
		// the calendar button; the black disabled colour keeps the text readable.
		superSnelInhoud.setEnabled(false);
		superSnelInhoud.setDisabledTextColor(Color.BLACK);
		superSnel.addChangeListener(new ChangeListener()
		{
			public final void stateChanged(ChangeEvent event)
			{
				dateselect = (Date) superSnel.getValue();
			}
		});
		JButton datumSelecteren = new JButton("Datum selecteren", new ImageIcon("gfx/kalender.ufx"));
		datumSelecteren.setToolTipText("Kies een datum met behulp van een kalender");
		datumSelecteren.setFocusable(false);
		datumSelecteren.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent event)
			{
				kalenderDialog kal = new kalenderDialog(periodenDialog.this.hs, dateselect);
				zUtil.centerDialog(kal, periodenDialog.this.hs.main);
				kal.setVisible(true);
				// Reads the calendar's date once setVisible returns; setting it on the spinner
				// fires the change listener, which stores the same date in dateselect again.
				dateselect = kal.dateselect;
				superSnel.setValue(dateselect);
				superSnelInhoud.setText(zUtil.vol.format(dateselect));
			}
		});
		// A copy, so later changes to dateselect never touch the Date object held in
		// Perioden.pStart.
		dateselect = new Date(Perioden.pStart.getTime());
		superSnelInhoud.setText(zUtil.vol.format(dateselect));
		panel1b.add(superSnel);
		panel1b.add(datumSelecteren);
		panel1a.add(label1);
		panel1a.add(panel1b);
		box.add(panel1a);

		final JPanel panel2 = new JPanel(new GridLayout(1, 2));
		final JLabel label2 = new JLabel("<html>En <u>elke</u> salarisperiode duurt:</html>");
		label2.setFont(Font.decode("Arial-bold"));
		label2.setForeground(Color.WHITE);
		final JPanel panel2bottom = new JPanel(new GridLayout(1, 2));
		if (eenheidSelect.getItemCount() == 0)
		{
			eenheidSelect.addItem("Week / Weken");
			eenheidSelect.addItem("Maand(en)");
			eenheidSelect.addItem("Dag(en)");
		}
		int eenheidIndex = -1;
		// The interval is stored as a count in the first two characters followed by a unit letter,
		// so the third character picks the unit. Any other letter leaves eenheidIndex at -1, which
		// clears the selection.
		if (Perioden.pInterval.substring(2, 3).equals("W"))
		{
			eenheidIndex = 0;
		}
		else if (Perioden.pInterval.substring(2, 3).equals("M"))
		{
			eenheidIndex = 1;
		}
		else if (Perioden.pInterval.substring(2, 3).equals("D"))
		{
			eenheidIndex = 2;
		}
		eenheidSelect.setSelectedIndex(eenheidIndex);
		aantalVeld.setDocument(new zUtil.JTextFieldLimit(2));
		aantalVeld.setText(Perioden.pInterval.substring(0, 2));
		panel2.add(label2);
		panel2bottom.add(aantalVeld);
		panel2bottom.add(eenheidSelect);
		panel2.add(panel2bottom);
		box.add(panel2);

		final JPanel panel2a = new JPanel(new GridLayout(2, 1));
		panel2a.add(new JLabel(""));
		final JLabel label2a = new JLabel("Tip: Het begin en einde (en dus de duur) van een salarisperiode is te vinden op uw loonstrookje.", SwingConstants.CENTER);
		label2a.setFont(Font.decode("Arial-italic"));
		label2a.setForeground(Color.WHITE);
		panel2a.add(label2a);
		box.add(panel2a);

		box.add(Box.createGlue());

		add(box, BorderLayout.CENTER);

		final JPanel panel = new JPanel();
		final JButton ok = new JButton("Accepteren", new ImageIcon("gfx/ok.ufx"));
		final JButton cancelButton = new JButton("Terug", new ImageIcon("gfx/annuleer.ufx"));
		final ActionListener acceptListener = new ActionListener()
		{
			public final void actionPerformed(ActionEvent event)
			{
				try
				{
					// Empty or non-numeric text makes parseInt throw NumberFormatException, which
					// lands in the catch below. For example, "4" with "Week / Weken" selected
					// stores zUtil.numtostring(4) followed by 'W'.
					final int aantal = Integer.parseInt(aantalVeld.getText());
					// A count of 0 or less goes to the else branch, so only positive counts are
					// saved.
					if (eenheidSelect != null && aantal > 0)
					{
						// Both period fields must be set before Entry.write() and setSelectors(),
						// which need the new values.
						// The first letter of each choice is the unit letter read back above, so
						// "Week / Weken" stores 'W', "Maand(en)" 'M' and "Dag(en)" 'D'. It is set
						// first, so with no unit selected neither field changes.
						Perioden.pInterval = zUtil.numtostring(aantal) + eenheidSelect.getSelectedItem().toString().charAt(0);
						Perioden.pStart = new Date(dateselect.getTime());

						Entry.write();

						// De periodeselectors in het hoofdscherm bijwerken:
						periodenDialog.this.hs.setSelectors();

						in.dispose();
					}
					else
					{
						// Throwing here sends zero and negative counts to the same error dialog as
						// unparsable text and a missing unit.
						throw new RuntimeException();
					}
				}
				catch (Exception e)
				{
					// No field changes and the dialog stays open, so the user can correct the
					// input and press accept again.
					final JLabel l = new JLabel("<html><center>Selecteer een geldige datum en voer een geldig getal in!</center></html>");
					JOptionPane.showMessageDialog(in, l, "Fout", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		ok.addActionListener(acceptListener);
		ok.setToolTipText("De bovenstaande periodeinstellingen opslaan");
		ok.setFocusable(false);
		if (in != null)
		{
			// The window's close box does nothing on its own; the listener below routes it through
			// the cancel button, so closing and pressing "Terug" take the same path.
			in.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			in.addWindowListener(new WindowAdapter()
			{
				public final void windowClosing(WindowEvent event)
				{
					cancelButton.doClick();
				}
			});
		}
		cancelButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent event)
			{
				// Disposes the dialog without touching Perioden or calling Entry.write(), so the
				// stored period stays as it was.
				in.dispose();
			}
		});
		cancelButton.setToolTipText("Niets wijzigen");
		cancelButton.setFocusable(false);

		// Each of the three inputs gets an EnterListener built around the ok button.
		superSnel.addKeyListener(new zUtil.EnterListener(ok));
		eenheidSelect.addKeyListener(new zUtil.EnterListener(ok));
		aantalVeld.addKeyListener(new zUtil.EnterListener(ok));

		panel.add(ok);
		panel.add(cancelButton);
		add(panel, BorderLayout.SOUTH);

		setPreferredSize(new Dimension(825, 225));

		zUtil.setDoorzichtig(getComponents());
	}
}

/*
 * Builds a modal form for a name and a company that either creates a new account file under DB or
 * renames an existing one together with its .ubo and .ubm companions. The account data lives in
 * the file name itself, as "DB/<name> - <company>.ubh", so the form rejects dashes and dots that
 * would break that layout. Every successful path clicks the cancel button, whose action returns to
 * accountSelectionDialog. Closing the window exits the program.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog, om een nieuw account aan te maken, of een bestaand account aan te passen.
 * Geen parameters zijn vereist om een nieuw account aan te maken. Een bestandsnaam zal die van bestaand account aanpassen.
 */
public final class accountCreationDialog extends JDialog 
{
	/**
	 * Owner frame, used for error dialogs and for the selection dialog opened afterwards.
	 */
	private JFrame main;
	private final JTextField naam = new JTextField();
	private final JTextField bedrijf = new JTextField();
	/**
	 * Kept as a field because the ok handler clicks it to return after a successful save.
	 */
	private final GUIButton cancel = new GUIButton("Annuleren");
		
		public accountCreationDialog(final JFrame frame)
		{
			// An empty file name selects create mode.
			this(frame, "");
		}
		
		/**
		 * Aangeroepen constructor
		 * @param frame			De hoofdscherm, waarop deze dialog relatief gecentreerd wordt
		 * @param bewerk		De bestandsnaam van het te bewerken account. Indien leeg, wordt een nieuw account gemaakt
		 */
		public accountCreationDialog(final JFrame frame, final String bewerk)
		{
			super(frame, "Account aanpassen", true);
			// The window's close button does not just hide the dialog; the listener below ends the
			// whole program.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter()
			{
				public final void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}
			});
			main = frame;
			
			final Box box = Box.createVerticalBox();
			box.add(Box.createGlue());
			box.add(new JLabel("Voer uw gegevens in:"));
			
			JPanel panel = new JPanel(new GridLayout(1,2));
			final JLabel naamlabel = new JLabel(" Naam:");
			naamlabel.setFont(Font.decode("Arial-bold"));
			naam.setDocument(new zUtil.JTextFieldLimit(20));
			// In edit mode the name is the text between the 3-character "DB/" prefix and " - ".
			// For example, "DB/X - Y.ubh" gives X, and the company below, taken between " - " and
			// ".ubh", is Y.
			if(!bewerk.isEmpty())
				naam.setText(bewerk.substring(3, bewerk.indexOf(" - ")));
			panel.add(naamlabel);
			panel.add(naam);
			box.add(panel);
			
			panel = new JPanel(new GridLayout(1,2));
			final JLabel bedrijfslabel = new JLabel(" Bedrijf:");
			bedrijf.setDocument(new zUtil.JTextFieldLimit(20));
			if(!bewerk.isEmpty())
				bedrijf.setText(bewerk.substring(bewerk.indexOf(" - ") + 3, bewerk.indexOf(".ubh")));
			bedrijfslabel.setFont(Font.decode("Arial-bold"));
			panel.add(bedrijfslabel);
			panel.add(bedrijf);
			box.add(panel);
			box.add(Box.createGlue());
			getContentPane().add(box, BorderLayout.CENTER);
			
			panel = new JPanel();
			final GUIButton ok = new GUIButton("");
			if(bewerk.isEmpty())
			{
				setTitle("Nieuw account aanmaken");
				ok.setText("Aanmaken");
				ok.setToolTipText("Een nieuw account aanmaken met deze gegevens");
			}
			else
			{
				ok.setText("Aanpassen");
				ok.setToolTipText("Accountgegevens aanpassen naar de bovenstaande gegevens");
			}
			
			/*
			 * De listeners op naam en bedrijf die de ok-knop aanklikken als men op 'Enter' drukt
			 */
			naam.addKeyListener(new zUtil.EnterListener(ok));
			bedrijf.addKeyListener(new zUtil.EnterListener(ok));
			
			panel.add(ok);
			panel.add(cancel);
			getContentPane().add(panel, BorderLayout.SOUTH);
			setSize(350, 160);
			setResizable(false);
			
			ok.addActionListener(new ActionListener()
			{
				public final void actionPerformed(final ActionEvent evt)
				{
					try
					{
						// Each field needs at least two characters and no '-' or '.', because the
						// values are later split on " - " and ".ubh".
						if(naam.getText().length() > 1 && bedrijf.getText().length() > 1 && !naam.getText().contains("-") && !bedrijf.getText().contains("-") && !naam.getText().contains(".") && !bedrijf.getText().contains(".") )
						{
							final String newFileName = "DB/" + naam.getText() + " - " + bedrijf.getText() + ".ubh";
							final File file = new File(newFileName);
							// Returns true only if no file with this name existed, which tells a
							// free name from a taken one.
							boolean created = file.createNewFile();
							file.setWritable(true);
							file.setReadable(true);
							// New account: the fresh file gets its default starting lines, and the
							// dialog then returns to the selection list.
							if(created && bewerk.isEmpty())
							{
								final BufferedWriter writer = new BufferedWriter(new FileWriter(newFileName, false) );
								writer.write("\n2010-01-01\n04W\n");
								writer.close();
								// Cancel may have been disabled because no accounts existed, and
								// doClick fires no action on a disabled button, so it is enabled
								// first.
								cancel.setEnabled(true);
								cancel.doClick();
							}
							else if(created && !bewerk.isEmpty())
							{
								// Edit with a free name: the placeholder just created is deleted
								// so the old .ubh can be renamed onto that name. Only that rename
								// has to succeed; the .ubo and .ubm renames just return false when
								// those files are absent.
								file.delete();
								final File f = new File(bewerk);
								final File fo = new File(bewerk.replace(".ubh", ".ubo") );
								final File fm = new File(bewerk.replace(".ubh", ".ubm") );
								if(!f.renameTo(new File(newFileName) ) ) throw new RuntimeException();
								File fNew = new File(newFileName.replace(".ubh", ".ubo") );
								File fmNew = new File(newFileName.replace(".ubh", ".ubm") );
								fo.renameTo(fNew);
								fm.renameTo(fmNew);
								
								cancel.setEnabled(true);
								cancel.doClick();
							}
							else if(!newFileName.replace('\\', '/').equals(bewerk) )
							{
								// The name already exists and is not this account's own file.
								// Backslashes are turned into slashes before the comparison so
								// that an unchanged edit still matches bewerk.
								throw new RuntimeException();
							}
							else
							{
								// Edit that kept the same name: there is nothing to rename, so the
								// dialog just returns.
								cancel.setEnabled(true);
								cancel.doClick();
							}
						}
						else throw new RuntimeException();
					}
					catch(final Exception e)
					{
						// Every failure, including failed validation, ends here with the same
						// message.
						final JLabel label = new JLabel("<html>" +
								"<center>Ongeldige naam! Mogelijk bestaat deze naam al.</center>" +
								"<center><b>Vermijd het gebruik van symbolen!</b></center>" +
								"</html>");
						JOptionPane.showMessageDialog(main, label, "Fout", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			
			cancel.setToolTipText("Terug naar het accountoverzicht");
			cancel.addActionListener(new ActionListener()
			{
				public final void actionPerformed(final ActionEvent e)
				{
					accountCreationDialog.this.dispose();
					// A new selection dialog is built so that its account list includes any create
					// or rename.
					final JDialog dialog = new accountSelectionDialog(main);
					zUtil.centerDialog(dialog, main);
					dialog.setVisible(true);
				}
			});
			
			// With no accounts there is nothing to go back to, so the user must either create an
			// account or close the program.
			if(zUtil.getAccounts().isEmpty() ) cancel.setEnabled(false);
			
			zUtil.addPopups(getContentPane() );
		}
}

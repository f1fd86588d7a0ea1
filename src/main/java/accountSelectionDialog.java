/*
 * Shows the saved accounts as a two-column table of name and company, each split from the
 * account's base name at " - ", and offers four actions on the selected row. Selecting opens or
 * creates the account's .ubh file under DB and passes it to Hoofdscherm.init. Editing and creating
 * hand over to accountCreationDialog, and deleting removes the .ubh file along with its .ubo and
 * .ubm companions. Each action that leaves the dialog disposes it before opening the next screen,
 * and closing the window exits the program.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog die getoond wordt bij het opstarten, van waaruit de gebruiker een account kan selecteren voor het programma.
 * Geeft een lijst met alle opgeslagen accounts weer. Sluiten van de dialog beëindigt het programma.
 */
public final class accountSelectionDialog extends JDialog 
{
	/**
	 * Account names read once, when the dialog is built. Table row i maps to accounts.get(i), so
	 * an updated list needs a new dialog.
	 */
	private final ArrayList<String> accounts = zUtil.getAccounts();
	private JFrame main;
	private final GUIButton nieuw = new GUIButton("Nieuw Account");
	private final GUIButton ok = new GUIButton("Selecteren");
	private final JTable tabel = new JTable();
	/**
	 * Base name of the chosen account. It is stored statically just before the main screen starts.
	 */
	public static String naam = "";

	public accountSelectionDialog(final JFrame frame)
	{
		super(frame, "Account selecteren", true);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public final void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		main = frame;

		Box box = Box.createVerticalBox();
		box.add(Box.createGlue());

		/*
		 * Maakt een model op basis van bestandsnamen van bestaande accounts.
		 */
		Object[][] data = new Object[accounts.size()][2];
		int counter = 0;
		for(final String el : accounts)
		{
			// Splits each name at " - ", e.g. "X - Y" gives name X and company Y. A name without
			// that separator makes indexOf return -1, and substring then throws.
			final int part = el.indexOf(" - ");
			data[counter][0] = el.substring(0, part);
			data[counter][1] = el.substring(part + 3, el.length() );
			counter++;
		}

		final String[] kolomnamen = {"Naam", "Bedrijf"};

		tabel.setModel(new Tabel.MyTable(kolomnamen, data));
		tabel.setFillsViewportHeight(false);
		tabel.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		tabel.getTableHeader().setResizingAllowed(false);
		tabel.getTableHeader().setReorderingAllowed(false);
		tabel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabel.setColumnSelectionAllowed(false);
		tabel.setRowSelectionAllowed(true);
		tabel.setIntercellSpacing(new Dimension(1,1));
		tabel.setShowHorizontalLines(false);
		tabel.setShowVerticalLines(true);
		tabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		tabel.setSelectionBackground(new Color(0x4B95E5));
		tabel.setGridColor(Color.GRAY);
		// Preselecting row 0 lets Enter or Selecteren act at once. With no rows, nothing is
		// selected.
		if(!accounts.isEmpty() ) tabel.setRowSelectionInterval(0, 0);
		final JScrollPane pane = new JScrollPane(tabel);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pane.getViewport().setBackground(Color.WHITE);
		box.add(pane);

		box.add(Box.createGlue());
		getContentPane().add(box, BorderLayout.CENTER);

		JPanel panel = new JPanel();

		// Enter in the table and a double click (below) both run the ok button's action.
		tabel.addKeyListener(new zUtil.EnterListener(ok));
		tabel.addMouseListener(new MouseAdapter()
		{
			public final void mouseClicked(final MouseEvent me)
			{
				if(me.getClickCount() > 1) ok.doClick();
			}
		});
		
		ok.setToolTipText("Met het geselecteerde account het programma starten");
		ok.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent evt)
			{
					accountSelectionDialog.this.dispose();
					try
					{
						// getSelectedRow returns -1 when no row is selected, so accounts.get
						// throws and the error dialog appears. createNewFile creates the file only
						// when it is missing.
						final File file = new File("DB/" + accounts.get(tabel.getSelectedRow() ) + ".ubh" );
						file.createNewFile();
						file.setWritable(true);
						file.setReadable(true);
						naam = accounts.get(tabel.getSelectedRow() );
						new Hoofdscherm().init(main, file);
					}
					catch(final Exception e)
					{
						final JLabel label = new JLabel("<html>" +
														"<center>Er heeft zich helaas een onbekende fout voorgedaan!</center>" +
														"<br/>" +
														"<center><b>Neem contact op met info@vendor.example voor ondersteuning <u>(ID=24)</u></b></center>" +
														"</html>");
						JOptionPane.showMessageDialog(Hoofdscherm.panel1, label, "Fout", JOptionPane.ERROR_MESSAGE);
					}
			}
		});
		GUIButton edit = new GUIButton("Aanpassen");
		edit.setToolTipText("De info van het geselecteerde account aanpassen");
		edit.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent evt)
			{
				accountSelectionDialog.this.dispose();

				// Passes the full relative path; accountCreationDialog strips its 3-character
				// "DB/" prefix when filling its fields.
				final JDialog dialog = new accountCreationDialog(main, "DB/" + accounts.get(tabel.getSelectedRow() ) + ".ubh" );
				zUtil.centerDialog(dialog, main);
				dialog.setVisible(true);
			}
		});
		GUIButton delete = new GUIButton("Verwijderen");
		delete.setToolTipText("Het geselecteerde account geheel verwijderen");
		delete.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent evt)
			{
				final Object[] objs = {"Ja", "Nee"};
				final JLabel label = new JLabel("<html>" +
												"<center>Weet u zeker dat u dit gehele account wilt verwijderen?</center>" +
												"</html>");
				// The options are Ja then Nee, with Nee preselected. Choosing Ja returns index 0,
				// which equals YES_OPTION.
				final int antw = JOptionPane.showOptionDialog(main, label, "Account verwijderen", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, objs, objs[1]);
				if(antw == JOptionPane.YES_OPTION)
				{
					try
					{
						accountSelectionDialog.this.dispose();
						final File file = new File("DB/" + accounts.get(tabel.getSelectedRow() ) + ".ubh");
						// The companion files are removed only after the main .ubh file is gone,
						// and their own delete results are not checked.
						if(file.delete() )
						{
							final File optionFile = new File(file.toString().replace(".ubh", ".ubo") );
							optionFile.delete();
							final File metaFile = new File(file.toString().replace(".ubh", ".ubm") );
							metaFile.delete();
							// A fresh account list decides the next screen: a new selection
							// dialog, or account creation when no accounts remain.
							if(!zUtil.getAccounts().isEmpty() )
							{
								final JDialog dialog = new accountSelectionDialog(main);
								zUtil.centerDialog(dialog, main);
								dialog.setVisible(true);
							}
							else
							{
								final JDialog dialog = new accountCreationDialog(main);
								zUtil.centerDialog(dialog, main);
								dialog.setVisible(true);
							}
						}
						else throw new RuntimeException();
					}
					catch(final Exception e)
					{
						final JLabel label2 = new JLabel("<html>" +
														"<center>Er heeft zich helaas een onbekende fout voorgedaan!</center>" +
														"<br/>" +
														"<center><b>Neem contact op met info@vendor.example voor ondersteuning <u>(ID=9)</u></b></center>" +
														"</html>");
						JOptionPane.showMessageDialog(Hoofdscherm.panel1, label2, "Fout", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});

		nieuw.setToolTipText("Een nieuw account aanmaken");
		nieuw.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent e)
			{
				// Opens accountCreationDialog in create mode. Its cancel button leads back to a
				// new selection dialog.
				accountSelectionDialog.this.dispose();
				final JDialog dialog = new accountCreationDialog(main);
				zUtil.centerDialog(dialog, main);
				dialog.setVisible(true);
			}
		});

		panel.add(ok);
		panel.add(edit);
		panel.add(delete);
		panel.add(nieuw);
		getContentPane().add(panel, BorderLayout.SOUTH);
		setSize(530, 250);
		setResizable(false);
	}
}

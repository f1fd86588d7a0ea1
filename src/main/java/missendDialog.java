/*
 * Lists, adds, edits and deletes hours that were not paid out, one row per salary period. The rows
 * are stored in a text file beside the active .ubh file, with the extension changed to .ubm, as
 * one "#periode#aantal#" line per row. With inlezen true, the constructor first builds headers as
 * the formatted start dates of the eligible periods. It then reads the file, keeps only rows for
 * those periods and removes each matched period from headers, so headers ends up holding the
 * periods that have no row yet. It also sums totaalmissend. The static lists are shared by every
 * instance. Delete rebuilds the window through refreshMD, and Terug writes the whole list back to
 * the file before asking hs to update.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public final class missendDialog extends JPanel {

    /**
     * Instances built with inlezen false reuse whatever the last inlezen true instance loaded, plus
     * later in-memory edits.
     */
    public static ArrayList<Missende> missende;
    /**
     * Formatted start dates of periods that may still get a row; a period is removed when it has a
     * row and put back when its row is edited or deleted.
     */
    public static ArrayList<String> headers;
    /**
     * Computed only when inlezen is true, otherwise it stays 0.
     */
    public double totaalmissend = 0;
    /**
     * Set when the file could not be read whole, so that Terug leaves it as it is.
     */
    private static boolean leesfout = false;

    public missendDialog(final Hoofdscherm hs, final JDialog parent, boolean inlezen) {
        super(new BorderLayout());

        this.setBackground(new Color(65, 117, 156));

        //knoppen voor bewerken etc. van bestaande lijst
        final JButton del = new JButton("Verwijderen", new ImageIcon("gfx/delete.ufx"));
        final JButton edit = new JButton("Bewerken", new ImageIcon("gfx/edit.ufx"));

        //Perioden en opgeslagen uren opnieuw inlezen als nodig
        if (inlezen) {
            headers = new ArrayList<String>();
            // pStart is copied, and since the loop only adds periods whose start differs from it,
            // the overall start appears once even when its period has entries.
            Date start = new Date(Perioden.pStart.getTime());
            if (start != null) {
                // The overall start date is always eligible, even if no hours are booked in it;
                // later periods qualify only when they have entries.
                headers.add(zUtil.regulier.format(start));
                for (Periode p : Perioden.perioden) {
                    if (!p.getEntries().isEmpty()) {
                        Date st = new Date(p.start.getTime());
                        if (!st.equals(start)) {
                            headers.add(zUtil.regulier.format(st));
                        }
                    }
                }
            }

            try {
                missende = new ArrayList<Missende>();
                leesfout = false;
                // Every ".ubh" in the path is replaced, giving the sibling file that holds the
                // unpaid hours.
                File inlees = new File(Hoofdscherm.active.toString().replace(".ubh", ".ubm"));
                if (!inlees.exists()) {
                    // A missing file is created empty, so missende stays empty and totaalmissend
                    // stays 0.
                    inlees.createNewFile();
                    inlees.setWritable(true);
                    inlees.setReadable(true);
                } else {
                    try (BufferedReader br = new BufferedReader(new FileReader(inlees))) {
                        String token;
                        while ((token = br.readLine()) != null) {
                            // A stored line such as "#P#2,5#" yields periode P and aantal "2,5".
                            Scanner sc = new Scanner(token).useDelimiter("#");
                            String periode = sc.next();
                            // Because each matched period is removed from headers, a second line
                            // for the same period, or a line for a period that is not eligible, is
                            // skipped.
                            if (headers.contains(periode)) {
                                String aantal = sc.next();
                                missende.add(new Missende(periode, aantal));
                                headers.remove(periode);
                                if (!aantal.isEmpty()) {
                                    // The comma is converted for parseDouble: lines with "2,5" and
                                    // "4" add up to 6.5. An empty amount adds nothing.
                                    totaalmissend += Double.parseDouble(aantal.replace(',', '.'));
                                }
                            }
                            sc.close();
                        }
                    }
                }
            } catch (Exception e) {
                // Rows read before a failure stay in missende and in the total; the flag stops
                // Terug from overwriting the file with this partial list.
                leesfout = true;
                JLabel le = new JLabel("<html><center>Kon de opgeslagen niet-uitbetaalde uren niet inlezen!</center><br/>"
                        + "<center><b>Voor ondersteuning, neem contact op met Demobedrijf via info@demobedrijf.example</b></center></html>");
                JOptionPane.showMessageDialog(Hoofdscherm.panel1, le, "Fout", JOptionPane.ERROR_MESSAGE);
            }

        }

        // Runs on every build, including with inlezen false, so missende must have been loaded at
        // least once before.
        Collections.sort(missende, new Comparing());

        //Tabel met huidige specificaties
        JPanel placement = new JPanel(new BorderLayout());
        // The table is filled from a snapshot of the list, so list changes show only in a rebuilt
        // dialog.
        Object[][] data = new Object[missende.size()][2];
        int i = 0;
        for (Missende o : missende) {
            data[i][0] = o.periode;
            data[i][1] = o.aantal;
            i++;
        }
        String[] columns = {"In de periode", "Heb ik niet uitbetaald gekregen (uur)"};
        final JTable table = new JTable(new Tabel.MyTable(columns, data));
        table.setFillsViewportHeight(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        if (!missende.isEmpty()) {
            // Preselecting the first row gives Bewerken and Verwijderen a target straight away.
            table.setRowSelectionInterval(0, 0);
        }
        table.setIntercellSpacing(new Dimension(1, 1));
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(true);
        table.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
        table.setSelectionBackground(new Color(0x4B95E5));
        table.setGridColor(Color.GRAY);
        JScrollPane paneJ = new JScrollPane(table);
        paneJ.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paneJ.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paneJ.getViewport().setBackground(Color.WHITE);
        // Enter on the table and a double click both trigger Bewerken.
        table.addKeyListener(new zUtil.EnterListener(edit));
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    edit.doClick();
                }
            }
        });

        //Toevoeg-knop.
        JButton add = new JButton("Toevoegen", new ImageIcon("gfx/add.ufx"));
        add.setToolTipText("Niet-uitbetaalde uren toevoegen");
        add.setFocusable(false);
        add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Every action button proceeds only when zUtil.checkPro() returns true.
                if (zUtil.checkPro()) {
                    // An empty headers list means each eligible period already has a row.
                    if (!headers.isEmpty()) {
                        // Passing null as the row asks the editor for a new entry.
                        missendToevoegDialog mtD = new missendToevoegDialog(hs, parent, null);
                        zUtil.centerDialog(mtD, hs.main);
                        mtD.setVisible(true);
                    } else {
                        JLabel melding = new JLabel("<html><center>U heeft geen perioden meer over om niet-uitbetaalde uren voor op te geven!</center></html>");
                        JOptionPane.showMessageDialog(missendDialog.this, melding, "Fout", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        edit.setToolTipText("De geselecteerde uren bewerken");
        edit.setFocusable(false);
        edit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (zUtil.checkPro()) {
                    Missende to = geselecteerd(table);
                    if (to == null) {
                        JLabel melding = new JLabel("<html><center>Selecteer de rij die u wilt bewerken!</center></html>");
                        JOptionPane.showMessageDialog(missendDialog.this, melding, "Fout", JOptionPane.ERROR_MESSAGE);
                    } else {
                        // The row's period goes back into headers so that it counts as free while
                        // it is being edited.
                        headers.add(to.periode);
                        missendToevoegDialog mtD = new missendToevoegDialog(hs, parent, to);
                        zUtil.centerDialog(mtD, hs.main);
                        mtD.setVisible(true);
                    }
                }
            }
        });
        del.setToolTipText("De geselecteerde rij verwijderen");
        del.setFocusable(false);
        del.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (zUtil.checkPro()) {
                    Object[] options = {"Ja", "Nee"};
                    JLabel areYouSure = new JLabel("<html><center>Weet u zeker dat u <b>de geselecteerde</b> rij wilt verwijderen?</center></html>");
                    // The default is "Nee".
                    int i = JOptionPane.showOptionDialog(Hoofdscherm.panel1, areYouSure, "Niet-uitbetaalde uren verwijderen",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                    // YES_OPTION equals 0, the index of "Ja" in options.
                    if (i == JOptionPane.YES_OPTION) {
                        Missende to = geselecteerd(table);
                        if (to == null) {
                            JLabel melding = new JLabel("<html><center>Selecteer de rij die u wilt bewerken!</center></html>");
                            JOptionPane.showMessageDialog(missendDialog.this, melding, "Fout", JOptionPane.ERROR_MESSAGE);
                        } else {
                            // The period is freed again so Toevoegen can offer it, and the rebuilt
                            // dialog shows the shortened list.
                            headers.add(to.periode);
                            missende.remove(to);
                            refreshMD(hs, parent);
                        }
                    }
                }
            }
        });

        //Accept knop
        final JButton accept = new JButton("Terug", new ImageIcon("gfx/annuleer.ufx"));
        accept.setToolTipText("Terug naar het instellingenscherm");
        accept.setFocusable(false);
        accept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Overwrites the whole file with the in-memory list, unless it could not be
                    // read whole, then lets hs recompute totals and captions.
                    if (!leesfout) {
                        // With append false the file is truncated, so the sorted in-memory list
                        // replaces every stored row.
                        try (BufferedWriter out = new BufferedWriter(new FileWriter(Hoofdscherm.active.toString().replace(".ubh", ".ubm"), false))) {
                            for (Missende m : missende) {
                                out.write("#" + m.periode + "#" + m.aantal + "#\n");
                            }
                        }
                    }
                    hs.setSalaristotaal();
                    hs.updateInstellingen();
                    parent.dispose();
                } catch (Exception ev) {//Afhandelen van een niet opgeslagen wijziging
                    JLabel melding = new JLabel("<html><center>Kon de niet-uitbetaalde uren niet wegschrijven!</center><br/>"
                            + "<center><b>Voor ondersteuning, neem contact op met Demobedrijf via info@demobedrijf.example</b></center></html>");
                    JOptionPane.showMessageDialog(Hoofdscherm.panel1, melding, "Fout", JOptionPane.ERROR_MESSAGE);

                }
            }
        });
        // The instance built only for its total has no parent and so gets no close handling.
        if (parent != null) {
            parent.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            parent.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent w) {
                    // Closing the window by hand goes through Terug, so the list is saved and the
                    // main screen updated.
                    accept.doClick();
                }
            });
        }

        JPanel headP = new JPanel(new GridLayout(1, 3));
        headP.setPreferredSize(new Dimension(350, 35));
        headP.add(add);
        headP.add(edit);
        headP.add(del);
        placement.add(headP, BorderLayout.NORTH);
        placement.add(paneJ, BorderLayout.CENTER);
        JPanel p3 = new JPanel(new BorderLayout());
        p3.add(accept, BorderLayout.EAST);
        placement.add(p3, BorderLayout.SOUTH);
        add(placement);
        zUtil.setDoorzichtig(this.getComponents());
    }

    public static void refreshMD(Hoofdscherm hs, JDialog parent) {
        // Replaces the dialog with one built with inlezen false, so it shows the in-memory lists
        // instead of rereading the file. The new dialog is owned by the disposed one and is not
        // modal.
        parent.dispose();
        JDialog par = new JDialog(parent, "Niet-uitbetaalde uren bijhouden");
        // par is passed on, so its Terug and its close button dispose this new window.
        missendDialog panel = new missendDialog(hs, par, false);
        par.add(panel);
        par.setSize(panel.getPreferredSize());
        par.setResizable(false);
        zUtil.centerDialog(par, hs.main);
        par.setVisible(true);
    }

    /**
     * Looks up the row by the period in column 0 of the selected row. With no selection the row
     * index is -1, so the lookup throws, and an unmatched period also throws; both give null.
     */
    private Missende geselecteerd(JTable table) {
        try {
            String periodeID = table.getModel().getValueAt(table.getSelectedRow(), 0).toString();
            for (Missende p : missende) {
                if (p.periode.equals(periodeID)) {
                    return p;
                }
            }
            throw new RuntimeException();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An immutable pair of the period string and the amount text, both kept exactly as stored in
     * the file.
     */
    public static final class Missende {

        public final String periode;
        public final String aantal;

        public Missende(String periode, String aantal) {
            this.periode = periode;
            this.aantal = aantal;
        }
    }

    /**
     * Reorders positions 6 to 9, 3 to 4 and 0 to 1 of the period string, so a dd?mm?yyyy string
     * becomes yyyymmdd and text order matches date order. Strings shorter than ten characters
     * throw.
     */
    private static final class Comparing implements Comparator<Missende> {

        @Override
        public int compare(Missende one, Missende two) {
            String comp1 = one.periode.substring(6, 10) + one.periode.substring(3, 5) + one.periode.substring(0, 2);
            String comp2 = two.periode.substring(6, 10) + two.periode.substring(3, 5) + two.periode.substring(0, 2);
            return comp1.compareToIgnoreCase(comp2);
        }
    }
}

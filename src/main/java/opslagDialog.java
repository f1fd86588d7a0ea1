/*
 * Panel that shows and edits the hourly wages per starting period, kept in static lists shared
 * with opslagToevoegDialog. Built with updateUurlonen true, it lists the periods in use in
 * headers, then fills uurloon from the .ubo file beside the active .ubh, taking each period out of
 * headers once it has a wage. With false it reuses both lists as they stand, which is how
 * refreshOD shows edits. Add, edit and delete change the lists and rebuild through refreshOD.
 * Terug, also reached by closing the host dialog, writes uurloon back to the .ubo and updates the
 * main screen.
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
import java.util.Iterator;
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
import javax.swing.WindowConstants;

public final class opslagDialog extends JPanel {

    /**
     * Wages as periode/salaris text pairs; null until a first construction with updateUurlonen
     * true, which every later construction relies on.
     */
    public static ArrayList<Uurloon> uurloon;
    /**
     * Periods that have no wage yet and can still be picked in opslagToevoegDialog; the code moves
     * a period out of here when it gets a wage and back in when its wage is deleted or edited.
     */
    public static ArrayList<String> headers;
    /**
     * A wage that takes precedence over the .ubo for its period; it is cleared once Terug has
     * written it to the .ubo.
     */
    public static Uurloon backward = null;
    /** Set when the .ubo could not be read whole, so that Terug leaves it as it is. */
    private static boolean leesfout = false;

    public opslagDialog(final Hoofdscherm me, final JDialog oldWindow, boolean updateUurlonen) {
        super(new BorderLayout());
        setBackground(new Color(65, 117, 156));

        final JButton verwijder = new JButton("Verwijderen", new ImageIcon("gfx/delete.ufx"));
        final JButton bewerk = new JButton("Bewerken", new ImageIcon("gfx/edit.ufx"));


        if (updateUurlonen) {
            headers = new ArrayList<>();

            // The first header is the start of the whole range, formatted with zUtil.regulier;
            // periods with entries follow, skipping one that starts on that same date so it is not
            // listed twice.
            final Date start = new Date(Perioden.pStart.getTime());

            if (start != null) {
                headers.add(zUtil.regulier.format(start));

                for (Periode p : Perioden.perioden) {
                    if (!p.getEntries().isEmpty()) {
                        final Date pcheck = new Date(p.start.getTime());

                        if (!pcheck.equals(start)) {
                            headers.add(zUtil.regulier.format(pcheck));
                        }
                    }
                }
            }
            // uurloon vullen
            try {
                uurloon = new ArrayList<>();
                leesfout = false;
                
                // backward goes in before the file is read and its period leaves headers, so a
                // .ubo line for that same period is then skipped.
                if(backward!=null) {
                    uurloon.add(backward);
                    headers.remove(backward.periode);
                }
                final File inlees = new File(Hoofdscherm.active.toString().replace(".ubh", ".ubo"));

                if (!inlees.exists()) {
                    inlees.createNewFile();
                    inlees.setWritable(true);
                    inlees.setReadable(true);
                } else {
                    try (final BufferedReader in = new BufferedReader(new FileReader(inlees))) {
                        String line;

                        while ((line = in.readLine()) != null) {
                            // A written line looks like "#15-03-2021#12,50#": the leading # is
                            // skipped as a delimiter, so the tokens are the period and then the
                            // wage.
                            final Scanner lijn = new Scanner(line).useDelimiter("#");

                            final String date = lijn.next();

                            // Only lines whose period is still in headers are kept, and that
                            // period is then removed, so lines for periods no longer in use and
                            // any repeat of a period are dropped.
                            if (headers.contains(date)) {
                                uurloon.add(new Uurloon(date, lijn.next()));
                                headers.remove(date);
                            }
                            lijn.close();
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure, such as a line without a second token, keeps what was read so far;
                // the flag stops Terug from overwriting the file with that partial list.
                leesfout = true;
                JLabel noRead = new JLabel("<html><center>Kon de opgeslagen uurlonen niet inlezen!</center><br/><center><b>Voor ondersteuning, neem contact op met Helpdesk via support@helpdesk.example</b></center></html>");
                JOptionPane.showMessageDialog(Hoofdscherm.panel1, noRead, "Fout", JOptionPane.ERROR_MESSAGE);
            }
        }
        // tabel maken
        Collections.sort(uurloon, new Comparing());
        final JPanel boven = new JPanel(new BorderLayout());

        Object[][] dates = new Object[uurloon.size()][2];

        int tellerDates = 0;

        for (Uurloon u : uurloon) {
            dates[tellerDates][0] = u.periode;
            dates[tellerDates][1] = u.salaris;
            tellerDates++;
        }
        String kolommen[] = {"Vanaf periode",
            "Is mijn uurloon (€)"};
        final JTable tabel = new JTable(new Tabel.MyTable(kolommen, dates));
        tabel.setFillsViewportHeight(false);
        tabel.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabel.getTableHeader().setResizingAllowed(false);
        tabel.getTableHeader().setReorderingAllowed(false);
        tabel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabel.setColumnSelectionAllowed(false);
        tabel.setRowSelectionAllowed(true);
        
        if(!uurloon.isEmpty()) {
            tabel.setRowSelectionInterval(0, 0);
        }
        tabel.setIntercellSpacing(new Dimension(1, 1));
        tabel.setShowHorizontalLines(false);
        tabel.setShowVerticalLines(true);
        tabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
        tabel.setSelectionBackground(new Color(0x4B95E5));
        tabel.setGridColor(Color.GRAY);
        final JScrollPane scroll = new JScrollPane(tabel);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scroll.getViewport().setBackground(Color.WHITE);
        tabel.addKeyListener(new zUtil.EnterListener(bewerk));
        tabel.addMouseListener(new MouseAdapter() {

            @Override
            public final void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    bewerk.doClick();
                }
            }
        });
        final JButton toevoegen = new JButton("Toevoegen", new ImageIcon("gfx/add.ufx"));
        toevoegen.setToolTipText("Een nieuw salaris toevoegen (opslag gehad)");
        toevoegen.setFocusable(false);
        toevoegen.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                // An empty headers means every period already has a wage, so the add dialog would
                // have nothing to offer.
                if (!headers.isEmpty()) {
                    final opslagToevoegDialog addDialog = new opslagToevoegDialog(me, oldWindow, null);
                    zUtil.centerDialog(addDialog, me.main);
                    addDialog.setVisible(true);
                } else {
                    JLabel geenPerioden = new JLabel("<html><center>U heeft geen perioden meer over om een uurloon voor in te stellen!</center></html>");
                    JOptionPane.showMessageDialog(opslagDialog.this, geenPerioden, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        bewerk.setToolTipText("Het geselecteerde uurloon bewerken");
        bewerk.setFocusable(false);
        bewerk.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                final Uurloon target = geselecteerd(tabel);

                if (target == null) {
                    JLabel geenTarget = new JLabel("<html><center>Selecteer de rij die u wilt bewerken!</center></html>");
                    JOptionPane.showMessageDialog(opslagDialog.this, geenTarget, "Fout", JOptionPane.ERROR_MESSAGE);
                } else {
                    // The row's own period goes back into headers so the edit dialog can select
                    // it; that dialog takes it out again on save or Terug.
                    headers.add(target.periode);
                    final opslagToevoegDialog editDialog = new opslagToevoegDialog(me, oldWindow, target);
                    zUtil.centerDialog(editDialog, me.main);
                    editDialog.setVisible(true);
                }
            }
        });
        verwijder.setToolTipText("Het geselecteerde uurloon verwijderen");
        verwijder.setFocusable(false);
        verwijder.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                final Object[] confirmOptions = {"Ja", "Nee"};
                final JLabel sure = new JLabel("<html><center>Weet u zeker dat u <b>het geselecteerde</b> uurloon wilt verwijderen?</center></html>");
                int confirmation = JOptionPane.showOptionDialog(Hoofdscherm.panel1, sure, "Opslag Verwijderen",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, confirmOptions, confirmOptions[1]);

                // The question is asked before the row is looked up; "Nee" is the default, and
                // closing the question also counts as no.
                if (confirmation != JOptionPane.YES_OPTION) {
                    return;
                }
                final Uurloon target = geselecteerd(tabel);

                if (target == null) {
                    JLabel geenTarget = new JLabel("<html><center>Selecteer de rij die u wilt bewerken!</center></html>");
                    JOptionPane.showMessageDialog(opslagDialog.this, geenTarget, "Fout", JOptionPane.ERROR_MESSAGE);
                } else {
                    // The deleted wage frees its period for a new one before the panel is rebuilt
                    // from the shortened list.
                    headers.add(target.periode);
                    uurloon.remove(target);
                    refreshOD(me, oldWindow);
                }
            }
        });
        final JButton annuleer = new JButton("Terug", new ImageIcon("gfx/annuleer.ufx"));
        annuleer.setToolTipText("Terug naar het instellingenscherm");
        annuleer.setFocusable(false);
        annuleer.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                try {
                    // A file that could not be read whole is left as it is.
                    if (!leesfout) {
                        // false means the .ubo is replaced, with one "#periode#salaris#" line per
                        // wage in sorted order, the same shape the reader above expects.
                        try (final BufferedWriter out = new BufferedWriter(new FileWriter(Hoofdscherm.active.toString().replace(".ubh", ".ubo"), false))) {

                            for (Uurloon u : uurloon) {
                                out.write("#" + u.periode + "#" + u.salaris + "#\n");
                            }
                        }
                        // The wage from the first line of an older .ubh is in the .ubo from now on.
                        backward = null;
                    }

                    // Reached whether or not the file was written; a write failure jumps to the
                    // catch instead, so the main screen is not updated and the window stays open.
                    me.setSalaristotaal();
                    me.updateInstellingen();

                    oldWindow.dispose();
                } catch (Exception ex) {
                    JLabel noRead = new JLabel("<html><center>Kon de uurlonen niet wegschrijven!</center><br/><center><b>Voor ondersteuning, neem contact op met Helpdesk via support@helpdesk.example</b></center></html>");
                    JOptionPane.showMessageDialog(Hoofdscherm.panel1, noRead, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        if (oldWindow != null) {
            // Closing the host dialog is routed through Terug, so the wages are saved however the
            // dialog is left.
            oldWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            oldWindow.addWindowListener(new WindowAdapter() {

                public final void windowClosing(WindowEvent evt) {
                    annuleer.doClick();
                }
            });
        }
        final JPanel noord = new JPanel(new GridLayout(1, 3));
        noord.setPreferredSize(new Dimension(350, 35));
        noord.add(toevoegen);
        noord.add(bewerk);
        noord.add(verwijder);
        boven.add(noord, BorderLayout.NORTH);
        boven.add(scroll, BorderLayout.CENTER);
        final JPanel onder = new JPanel(new BorderLayout());
        onder.add(annuleer, BorderLayout.EAST);
        boven.add(onder, BorderLayout.SOUTH);

        add(boven);

        zUtil.setDoorzichtig(getComponents());
    }

    /**
     * Replaces the host dialog with a new one holding a panel built with updateUurlonen false, so
     * the shared lists are shown as they are rather than read again. The new dialog becomes
     * oldWindow for that panel's buttons and Terug.
     */
    public static void refreshOD(final Hoofdscherm me, final JDialog oldWindow) {
        oldWindow.dispose();

        final JDialog refreshed = new JDialog(oldWindow, "Uurlonen & Opslag");
        final opslagDialog panel = new opslagDialog(me, refreshed, false);
        refreshed.add(panel);
        refreshed.setSize(panel.getPreferredSize());
        refreshed.setResizable(false);
        zUtil.centerDialog(refreshed, me.main);
        refreshed.setVisible(true);
    }

    /**
     * Maps the selected row back to its Uurloon by period text, taking the first match. With no
     * selection getSelectedRow returns -1 and getValueAt throws; both that and no match give null.
     */
    private Uurloon geselecteerd(JTable tabel) {
        try {
            final String date = tabel.getModel().getValueAt(tabel.getSelectedRow(), 0).toString();

            for (Uurloon u : uurloon) {
                if (u.periode.equals(date)) {
                    return u;
                }
            }
            throw new RuntimeException();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Immutable text pair; it does not override equals, so list removals such as
     * uurloon.remove(editInfo) match by reference.
     */
    public static final class Uurloon {

        public final String periode;
        public final String salaris;

        public Uurloon(final String periode, final String salaris) {
            this.periode = periode;
            this.salaris = salaris;
        }
    }

    private static final class Comparing implements Comparator<opslagDialog.Uurloon> {

        public int compare(opslagDialog.Uurloon uurloon1, opslagDialog.Uurloon uurloon2) {
            // Rearranges characters 6-10, 3-5 and 0-2 into one key: "15-03-2021" becomes
            // "20210315" and "01-12-2020" becomes "20201201", so the latter sorts first. A periode
            // shorter than ten characters throws.
            return (uurloon1.periode.substring(6, 10) + uurloon1.periode.substring(3, 5) + uurloon1.periode.substring(0, 2)).compareToIgnoreCase(uurloon2.periode.substring(6, 10) + uurloon2.periode.substring(3, 5) + uurloon2.periode.substring(0, 2));
        }
    }
}

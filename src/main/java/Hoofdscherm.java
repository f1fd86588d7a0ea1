/*
 * Builds and runs the main window: a tabbed area with the hours table, a settings tab and a manual
 * tab, under a status bar and, when RegistrationHandler.proActive is false, an advertisement
 * strip. init reads the entries, fills the periods, places every component with absolute bounds
 * and wires the buttons and the two dropdowns. setSelectors then fills the year and period boxes,
 * and their listeners choose the rows in selected, rebuild table and refresh the time and pay
 * totals. The add, edit and delete actions work on the shared list GUI.entries, using an Entry
 * rebuilt from the selected row by geselecteerd. Many components are static, so reset replaces
 * them with new instances and clears shared state before restarting the program.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;

/**
 * Hoofdscherm van UurBeheer, de tabel en de knoppen eromheen
 *
 */
public final class Hoofdscherm {
    // Het JFrame van de applicatie
    public JFrame main;
    // Het JPanel van de applicatie
    public static JPanel panel1 = new JPanel();
    // Het JPanel met de tabs erop
    public static JTabbedPane tabs = new JTabbedPane();
    // Het actieve bestand
    public static File active;
    // Jaar selecteer-dropdown
    public final JComboBox jaarSelect = new JComboBox<>();
    // Periode selecteer-dropdown
    public final JComboBox periodeSelect = new JComboBox<>();
    // Scrollpaneel met de tabel
    public static JScrollPane textpane = new JScrollPane();
    // Tijd- en geld-overzicht
    public static JPanel statsPanel = new JPanel();
    // Welkombericht
    public static JLabel welkom = new JLabel("", SwingConstants.CENTER);
    // Tijdtotaal
    private final JLabel tijdtotaal = new JLabel("", SwingConstants.CENTER);
    // Salaristotaal
    private final JLabel stotaal = new JLabel("", SwingConstants.CENTER);
    // Uurloon
    private final JLabel salaris = new JLabel("", SwingConstants.CENTER);
    // Toevoegknop
    public final JButton addButton = new JButton("Toevoegen", new ImageIcon("gfx/add.ufx"));
    // Bewerkknop
    public static JButton editButton = new JButton("Bewerken", new ImageIcon("gfx/edit.ufx"));
    // Verwijderknop
    public final JButton deleteButton = new JButton("Verwijderen", new ImageIcon("gfx/delete.ufx"));
    // Printknop
    public final JButton printButton = new JButton("  Printen", new ImageIcon("gfx/printen.ufx"));
    // Exporteren knop
    public final JButton exportButton = new JButton("Exporteren", new ImageIcon("gfx/export.ufx"));
    // Huidige tabel
    public Report table;
    // Weergegeven rijen
    public ArrayList<Entry> selected;
    // Jaar waarop geordend wordt
    private int yearselected;
    // Dialog bij het opslaan
    public static opslagDialog opslagD;
    // Dialog voor een missend bestand
    public static missendDialog missendD;
    // Adres waar de reclameknop naartoe verwijst
    public static String reclameGoTo;

    /**
     * Sluit het scherm en start het programma opnieuw, bijvoorbeeld bij het teruggaan naar het accountoverzicht
     *
     * @param geenopslag true als er niet moet worden opgeslagen
     */
    public void reset(boolean geenopslag) {
        // Saving happens before dispose, while the active file is still set; with geenopslag true
        // any unsaved changes are dropped.
        if (!geenopslag) {
            Entry.write();
        }
        main.dispose();
        Hoofdscherm.active = null;
        // The static components outlive this instance, so each one is replaced with a fresh
        // object; otherwise the next init would add listeners and children to components that
        // already carry them from this session.
        textpane = new JScrollPane();
        tabs = new JTabbedPane();
        statsPanel = new JPanel();
        panel1 = new JPanel();
        editButton = new JButton("Bewerken", new ImageIcon("gfx/edit.ufx"));
        welkom = new JLabel("", SwingConstants.CENTER);
        // Shared state in other classes is cleared as well, so the restarted program begins with
        // no entries, no period start or interval and an empty settings selection.
        GUI.entries = new ArrayList<>();
        Perioden.pStart = null;
        Perioden.pInterval = null;
        opslagDialog.backward = null;
        instellingenPanel.huidig = "";
        // Restarts through the program entry point with a null argument array, which builds a new
        // window from scratch.
        GUI.main(null);
    }

    /**
     * Vult de dropdowns voor jaar en periode opnieuw en behoudt waar mogelijk de selectie
     *
     */
    public void setSelectors() {
        // The indices are read before removeAllItems clears both boxes. Adding the first item to
        // the emptied year box selects it, which fires the year listener and refills the period
        // box. That is why periodeSelect already has items again by the check below.
        int jaars = jaarSelect.getSelectedIndex();
        int perioden = periodeSelect.getSelectedIndex();
        jaarSelect.removeAllItems();
        periodeSelect.removeAllItems();
        jaarSelect.addItem("Alle jaren");
        for (String jaren : Perioden.getJaren()) {
            jaarSelect.addItem(jaren);
        }
        // The old year index is reused only while it still fits in the refilled list; otherwise
        // the last entry is chosen. Example: index 3 when the list now holds only "Alle jaren"
        // plus two years (3 items) falls back to index 2.
        if (jaars != -1 && jaars < jaarSelect.getItemCount()) {
            jaarSelect.setSelectedIndex(jaars);
        } else {
            jaarSelect.setSelectedIndex(jaarSelect.getItemCount() - 1);
        }
        // The period box was refilled by the year listener, so the same rule applies here; an old
        // index of -1 (nothing selected before) also falls back to the last period.
        if (perioden != -1 && perioden < periodeSelect.getItemCount()) {
            periodeSelect.setSelectedIndex(perioden);
        } else {
            periodeSelect.setSelectedIndex(periodeSelect.getItemCount() - 1);
        }
        // The settings tab is rebuilt after every refill so it reflects the current data.
        updateInstellingen();
    }

    /**
     * Berekent het tijdtotaal uit de weergegeven periodes
     *
     */
    private void setTijdtotaal() {
        // Hours and minutes are summed separately over the rows in selected, which the period
        // listener must have set before this runs.
        int uren = 0;
        int minuten = 0;
        for (final Entry entry : selected) {
            uren += entry.uurtotaal;
            minuten += entry.minuuttotaal;
        }
        // Carries whole hours out of the minute sum. Example: rows of 1:50 and 2:20 give 3 hours
        // and 70 minutes, which becomes 4 hours and 10 minutes.
        while (minuten >= 60) {
            minuten = minuten - 60;
            uren++;
        }
        tijdtotaal.setText(zUtil.numtostring(uren) + ":" + zUtil.numtostring(minuten));
    }

    /**
     * Sets the pay total and hourly-rate labels for the chosen period, or for all periods of the
     * chosen year when "Alle perioden" is selected; it reads both dropdowns directly, so each must
     * have a selected item when this is called.
     */
    public void setSalaristotaal() {
        String periodeTekst = periodeSelect.getSelectedItem().toString();

        // Single period: the matching Periode is found by comparing its toString text with the
        // dropdown text, the same text the year listener puts in the box. If nothing matches, rate
        // and total stay 0.
        if (!periodeTekst.equals("Alle perioden")) {
            int uren = 0;
            int minuten = 0;
            double extra = 0;
            double p = 0;
            double pu = 0;

            for (Periode pp : Perioden.perioden) {
                if (periodeTekst.equals(pp.toString())) {
                    for (Entry entry : pp.getEntries()) {
                        uren += entry.uurtotaal;
                        minuten += entry.minuuttotaal;

                        // The extra amount is stored as text with a decimal comma, converted to a
                        // dot before parsing, so "12,50" adds 12.5. Empty text adds nothing; other
                        // non-numeric text throws NumberFormatException.
                        if (entry.extra.length() > 0) {
                            extra += Double.parseDouble(entry.extra.replace(',', '.'));
                        }
                    }

                    // Moves all hours into the minute count so the pay is a single multiplication.
                    // Example: 2 hours 30 minutes become 150 minutes; at 12.00 per hour that is
                    // 150 × 0.2 = 30.00, plus the extras.
                    while (uren != 0) {
                        minuten = minuten + 60;
                        uren--;
                    }

                    // The hourly rate comes from the period itself, so each period can carry its
                    // own rate.
                    pu = pp.getPeriodeSalaris();
                    p = minuten * (pu / 60) + extra;
                    break;
                }
            }

            // Both amounts pass through zUtil.doubleString before being shown.
            salaris.setText("(€ " + zUtil.doubleString(pu, true) + " p/u)");
            stotaal.setText("€ " + zUtil.doubleString(p, true));

        } else {
            // All periods: each period is priced separately with its own rate, so periods with
            // different hourly rates add up correctly.
            int uren = 0;
            int minuten = 0;
            double extra = 0;
            double p = 0;

            // jaars stays -1 when "Alle jaren" is selected, which lets every period through; this
            // yearselected is a local holding each period's start year, separate from the field of
            // the same name.
            int jaars = -1;
            int yearselected = -1;
            String jaarTekst = jaarSelect.getSelectedItem().toString();
            if (!jaarTekst.equals("Alle jaren")) {
                jaars = Integer.parseInt(jaarTekst);
            }

            for (Periode pp : Perioden.perioden) {
                // A period's year is the calendar year of its start date, read through the shared
                // zUtil.cal instance.
                zUtil.cal.setTimeInMillis(pp.start.getTime());
                yearselected = zUtil.cal.get(Calendar.YEAR);

                // The counters restart for every period because each period's minutes are priced
                // at that period's own rate before being added to p.
                uren = 0;
                minuten = 0;
                extra = 0;

                if (jaars == -1 || jaars == yearselected) {
                    for (Entry entry : pp.getEntries()) {
                        uren += entry.uurtotaal;
                        minuten += entry.minuuttotaal;

                        if (entry.extra.length() > 0) {
                            extra += Double.parseDouble(entry.extra.replace(',', '.'));
                        }
                    }
                } else {
                    // Periods starting in another year contribute nothing.
                    continue;
                }

                while (uren != 0) {
                    minuten = minuten + 60;
                    uren--;
                }

                // Example: 60 minutes at 15.00 per hour plus 5.00 extra add 60 × 0.25 + 5 = 20.00
                // to the running total.
                p += minuten * (pp.getPeriodeSalaris() / 60) + extra;
            }

            // No single rate applies across several periods, so the rate label shows a
            // not-applicable text.
            salaris.setText("(€ nvt.)");
            stotaal.setText("€ " + zUtil.doubleString(p, true));

        }
    }

    /**
     * Initialisatie van het programma, inclusief init van panels, frames en listeners
     *
     * @param frame hoofdframe
     * @param file actieve bestand
     */
    public void init(JFrame frame, final File file) {
        // The file is stored first, then the entries are read and the periods filled; the dropdown
        // listeners, totals and table built further down all depend on that data.
        main = frame;
        Hoofdscherm.active = file; // het active bestand
        Entry.read(frame);
        Perioden.vulPeriodes();
        // panel1 uses absolute positioning, so every child below gets explicit bounds derived from
        // the frame size at the moment init runs.
        panel1.setLayout(null);
        panel1.setOpaque(false);
        panel1.setBounds(5, 0, main.getWidth() - 30, main.getHeight() - 40);

        // Initialisatie van de knoppen
        addButton.setFocusable(false);
        addButton.setToolTipText("Voeg een rij toe"); // Tooltip voor de knop
        // The add dialog receives this screen and a null entry, so it opens empty.
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent a) {
                // Maak een instantie van toevoegDialog aan en toon die
                toevoegDialog instantie = new toevoegDialog(Hoofdscherm.this, null);
                zUtil.centerDialog(instantie, main);
                instantie.setVisible(true);
            }
        });
        deleteButton.setFocusable(false);
        deleteButton.setToolTipText("Geselecteerde rij verwijderen");
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent a) {
                // Without a selected row there is nothing to delete, so only an error message is
                // shown.
                if (table.getSelectedRow() == -1) {
                    JLabel messageL = new JLabel("<html><center>Selecteer de rij die u wilt verwijderen!</center></html>");
                    JOptionPane.showMessageDialog(main, messageL, "Fout", JOptionPane.ERROR_MESSAGE);
                } else {
                    Object[] options = {"Ja", "Nee"};
                    JLabel messageL = new JLabel("<html><center>Weet u zeker dat u de geselecteerde rij wilt verwijderen?</center></html>");
                    // The second option is the default, so pressing Enter answers no and nothing
                    // is deleted.
                    int option = JOptionPane.showOptionDialog(main, messageL, "Rij verwijderen", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                    if (option == JOptionPane.YES_OPTION) {
                        try {
                            // geselecteerd rebuilds an Entry from the selected row's cells, and
                            // remove depends on that object being equal to the stored one; when
                            // nothing is removed, the thrown exception leads to the generic error
                            // dialog below.
                            boolean removed = GUI.entries.remove(geselecteerd());
                            if (!removed) {
                                throw new RuntimeException();
                            } // Verwijderen uit de array, exceptions worden nu afgehandeld
                            // The list is written to file first, then the dropdowns are refilled,
                            // which rebuilds selected and the table, and the table is rebuilt once
                            // more keeping the selected row index.
                            Entry.write();
                            setSelectors();
                            table = Tabel.display(selected, getSelectedTableRow());
                            textpane.setViewportView(table);
                        } catch (Exception x) {
                            JLabel messageL1 = new JLabel("<html><center>Er heeft zich helaas een onbekende fout voorgedaan!</center><br/><center><b>Neem contact op met " + "info@shop.example voor ondersteuning <u>(ID=3)</u></b></center></html>");
                            JOptionPane.showMessageDialog(main, messageL1, "Fout", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        });
        editButton.setFocusable(false);
        editButton.setToolTipText("Geselecteerde rij bewerken");
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent a) {
                // Same guard as for delete: an error message only when no row is selected.
                if (table.getSelectedRow() == -1) {
                    JLabel messageL2 = new JLabel("<html><center>Selecteer de rij die u wilt bewerken!</center></html>");
                    JOptionPane.showMessageDialog(main, messageL2, "Fout", JOptionPane.ERROR_MESSAGE);
                } else {
                    // Eerst een leeg dialog aanmaken en direct weer sluiten
                    toevoegDialog dummy = new toevoegDialog(Hoofdscherm.this, null);
                    dummy.setVisible(false);
                    dummy.dispose();
                    try {
                        // Dialog openen met de geselecteerde rij om die te bewerken
                        toevoegDialog instantie1 = new toevoegDialog(Hoofdscherm.this, geselecteerd());
                        zUtil.centerDialog(instantie1, main);
                        instantie1.setVisible(true);
                    } catch (Exception y) {
                        JLabel messageL3 = new JLabel("<html><center>Er heeft zich helaas een onbekende fout voorgedaan!</center><br/><center><b>Neem contact op met " + "info@shop.example voor ondersteuning <u>(ID=0)</u></b></center></html>");
                        JOptionPane.showMessageDialog(main, messageL3, "Fout", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        exportButton.setFocusable(false);
        exportButton.setToolTipText("Huidige tabel exporteren");
        exportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent a) {
                // The chooser allows one file at a time and has no all-files filter, so only
                // folders and names ending in png are listed.
                JFileChooser selector = new JFileChooser();
                selector.setFileSelectionMode(JFileChooser.FILES_ONLY);
                selector.setAcceptAllFileFilterUsed(false);
                selector.setMultiSelectionEnabled(false);
                selector.setDialogTitle("Exporteer tabel als afbeelding");
                selector.setApproveButtonToolTipText("Naar het geselecteerde (PNG) bestand opslaan");
                selector.setFileFilter(new FileFilter() {
                    @Override
                    public String getDescription() {
                        return ".png";
                    }

                    @Override
                    public boolean accept(File f) {
                        // Directories are always accepted so the user can navigate into them.
                        if (f.isDirectory()) {
                            return true;
                        }
                        String extt = null;
                        String s = f.getName();
                        // The extension is the text after the last dot, taken only when that dot
                        // is neither the first nor the last character. Example: "uren.PNG" yields
                        // "PNG" and is accepted; ".png" and "uren." yield no extension and are
                        // rejected.
                        int i = s.lastIndexOf('.');

                        if (i > 0 && i < s.length() - 1) {
                            extt = s.substring(i + 1);
                        }

                        if (extt != null) {
                            if (extt.equalsIgnoreCase("png")) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                        return false;
                    }
                });
                int keuze = selector.showDialog(main, "Exporteer");
                if (keuze == JFileChooser.APPROVE_OPTION) {
                    // The period name and time total are copied onto the table before rendering,
                    // so the image reflects the current selection.
                    table.periode = periodeSelect.getSelectedItem().toString();
                    table.totaal = tijdtotaal.getText();

                    // The height covers every row plus one spare row, 16 extra pixels and the
                    // header. Example: row height 16, margin 1, 10 rows and a 20 px header give 17
                    // × 11 + 16 + 20 = 223 px; the width is the sum of all column widths.
                    double tableHeight = (table.getRowHeight() + table.getRowMargin()) * (table.getRowCount() + 1) + 16 + table.getTableHeader().getHeight();
                    BufferedImage image = new BufferedImage(table.getColumnModel().getTotalColumnWidth(), (int) tableHeight, BufferedImage.TYPE_INT_RGB);
                    Graphics2D gfx2d = image.createGraphics();
                    table.render(gfx2d);
                    try {
                        // Any ".png" or ".PNG" in the chosen name is removed and ".png" is
                        // appended once, so "uren" and "uren.png" both become "uren.png".
                        File opslaan = new File(selector.getSelectedFile().toString().replace(".png", "").replace(".PNG", "") + ".png");
                        // ImageIO.write returns false when no writer handles the format; that case
                        // and any IO error are reported to the user as an invalid file name.
                        boolean gelukt = ImageIO.write(image, "png", opslaan);
                        if (!gelukt) {
                            throw new RuntimeException();
                        }
                        // Opening the saved image is optional: when the desktop cannot open it,
                        // the user is only told where the file was written.
                        try {
                            if (!Desktop.isDesktopSupported()) {
                                throw new RuntimeException();
                            }
                            Desktop.getDesktop().open(opslaan);
                        } catch (Exception x1) {
                            JLabel messageL4 = new JLabel("<html><center>Uw overzicht is geëxporteerd naar:</center><br/><b>" + opslaan.getPath() + "</b></center></html>");
                            JOptionPane.showMessageDialog(main, messageL4, "Exporteren", JOptionPane.INFORMATION_MESSAGE);
                        }
                    } catch (Exception a2) {
                        JLabel messageL5 = new JLabel("<html><center>Kies een geldige bestandsnaam!</center><center><b>Tip: vermijd het gebruik van symbolen!</b></center></html>");
                        JOptionPane.showMessageDialog(main, messageL5, "Fout", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        printButton.setFocusable(false);
        printButton.setToolTipText("Huidige tabel printen");
        printButton.setHorizontalAlignment(SwingConstants.LEFT);
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent a) {
                try {
                    // As with export, the table receives the current period name and time total
                    // before printing; any failure shows the generic error dialog.
                    table.periode = periodeSelect.getSelectedItem().toString();
                    table.totaal = tijdtotaal.getText();
                    table.doPrint();
                } catch (Exception x) {
                    JLabel messageL6 = new JLabel("<html><center>Er heeft zich helaas een onbekende fout voorgedaan!</center><br/><center><b>Neem contact op met " + "info@shop.example voor ondersteuning <u>(ID=6)</u></b></center></html>");
                    JOptionPane.showMessageDialog(main, messageL6, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        JButton backButton = new GUIButton("Accountoverzicht", true, new ImageIcon("gfx/account.ufx"));
        backButton.setToolTipText("Terug naar het accountoverzicht");
        backButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // false means the entries are saved before the window closes and the program
                // restarts.
                reset(false);
            }
        });

        JButton aboutButton = new GUIButton("Over Appmakers", true, new ImageIcon("gfx/tofsoft.ufx"));
        final JButton twitterButton = new JButton(new ImageIcon("gfx/twitter.ufx"));
        final JButton facebookButton = new JButton(new ImageIcon("gfx/fb.ufx"));
        final JButton hyvesButton = new JButton(new ImageIcon("gfx/hyves.ufx"));

        facebookButton.setBorderPainted(false);
        facebookButton.setBackground(Color.WHITE);
        facebookButton.setBorder(null);
        facebookButton.setRolloverIcon(new ImageIcon("gfx/fba.ufx"));
        facebookButton.setToolTipText("Like UurBeheer");
        facebookButton.setFocusable(false);
        // Each of the three sharing buttons opens a fixed web page in the default browser and, on
        // any failure including missing Desktop support, shows the address to visit by hand
        // instead.
        facebookButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent x) {
                try {
                    if (!Desktop.isDesktopSupported()) {
                        throw new RuntimeException();
                    }
                    Desktop.getDesktop().browse(new URI("http://www.shop.example/app/delen.php?from=facebook"));
                } catch (Exception z) {
                    JLabel messageL = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                            + "<center><center><b>Surf met uw eigen browser naar www.shop.example/app/delen.php</b></center></html>");
                    JOptionPane.showMessageDialog(main, messageL, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // Configured the same way as the previous sharing button, with its own icons, tooltip and
        // query parameter.
        hyvesButton.setBorderPainted(false);
        hyvesButton.setBackground(Color.WHITE);
        hyvesButton.setBorder(null);
        hyvesButton.setRolloverIcon(new ImageIcon("gfx/hyvesa.ufx"));
        hyvesButton.setToolTipText("Respecteer UurBeheer");
        hyvesButton.setFocusable(false);
        hyvesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent x) {
                try {
                    if (!Desktop.isDesktopSupported()) {
                        throw new RuntimeException();
                    }
                    Desktop.getDesktop().browse(new URI("http://www.shop.example/app/delen.php?from=hyves"));
                } catch (Exception z) {
                    JLabel messageL = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                            + "<center><center><b>Surf met uw eigen browser naar www.shop.example/app/delen.php</b></center></html>");
                    JOptionPane.showMessageDialog(main, messageL, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // Configured the same way as the other sharing buttons, with its own icons, tooltip and
        // query parameter.
        twitterButton.setBorderPainted(false);
        twitterButton.setBackground(Color.WHITE);
        twitterButton.setBorder(null);
        twitterButton.setRolloverIcon(new ImageIcon("gfx/twittera.ufx"));
        twitterButton.setToolTipText("Tweet over UurBeheer");
        twitterButton.setFocusable(false);
        twitterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent x) {
                try {
                    if (!Desktop.isDesktopSupported()) {
                        throw new RuntimeException();
                    }
                    Desktop.getDesktop().browse(new URI("http://www.shop.example/app/delen.php?from=twitter"));
                } catch (Exception z) {
                    JLabel messageL = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                            + "<center><center><b>Surf met uw eigen browser naar www.shop.example/app/delen.php</b></center></html>");
                    JOptionPane.showMessageDialog(main, messageL, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // Welkombericht en knoppen bovenin de client
        ImagePanel credits = new ImagePanel("gfx/statusbar.ufx", main.getWidth() - 30, 35);
        // The status row is a fixed 970 px wide and laid out left to right: back button, welcome
        // text, horizontal glue, then the optional extra button, the sharing buttons and the about
        // button pushed to the right.
        credits.setLocation(0, 0);
        credits.setLayout(null);
        JPanel status = new JPanel();
        status.setBounds(0, 0, 970, 30);
        status.setLayout(new BoxLayout(status, BoxLayout.X_AXIS));
        // The welcome text uses the name held in accountSelectionDialog.naam.
        welkom.setText("Welkom " + accountSelectionDialog.naam);
        welkom.setFont(new Font("arial", Font.PLAIN, 14));
        Dimension bd = new Dimension(15, 15);
        status.add(Box.createRigidArea(bd));
        status.add(backButton);
        Dimension bd2 = new Dimension(5, 5);
        status.add(Box.createRigidArea(bd2));
        status.add(welkom);
        status.add(Box.createHorizontalGlue());
        // This button and its spacing are added only when RegistrationHandler.proActive is false.
        if (!RegistrationHandler.proActive) {
            JButton proButton = new GUIButton("UurBeheer PRO", true, new ImageIcon("gfx/ubh.ufx"));
            proButton.setToolTipText("Overstappen op de PRO versie (geen reclame en meer mogelijkheden)");
            proButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent a) {
                    try {
                        if (!Desktop.isDesktopSupported()) {
                            throw new RuntimeException();
                        }
                        Desktop.getDesktop().browse(new URI("http://www.shop.example/app/index.php"));
                    } catch (Exception z) {
                        JLabel messageL = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                                + "<center><center><b>Surf met uw eigen browser naar www.shop.example/app</b></center></html>");
                        JOptionPane.showMessageDialog(main, messageL, "Fout", JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
            status.add(proButton);
            status.add(Box.createRigidArea(new Dimension(20, 20)));
        }
        status.add(facebookButton);
        status.add(Box.createRigidArea(bd2));
        status.add(hyvesButton);
        status.add(Box.createRigidArea(bd2));
        status.add(twitterButton);
        status.add(Box.createRigidArea(new Dimension(20, 20)));
        status.add(aboutButton);
        status.add(Box.createRigidArea(new Dimension(15, 15)));
        credits.add(status);
        panel1.add(credits);

        aboutButton.setToolTipText("Meer informatie over Appmakers");
        // Actionlisteners toegekend
        aboutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent a) {
                infoDialog instantie = new infoDialog(main);
                zUtil.centerDialog(instantie, main);
                instantie.setVisible(true);
            }
        });


        JPanel adPanel = new JPanel();
        final JButton adLabel = new JButton(new ImageIcon("gfx/qyw1.ufx"));
        adLabel.setFocusable(false);
        // The ad strip exists only when proActive is false; otherwise adPanel gets zero size, so
        // every position below that adds adPanel.getHeight() moves up by the strip's height.
        if (!RegistrationHandler.proActive) {
            adPanel.setBounds(5, credits.getHeight(), 960, 66);
            adPanel.setLayout(new BoxLayout(adPanel, BoxLayout.Y_AXIS));
            Dimension adDim = new Dimension(960, 60);
            adLabel.setPreferredSize(adDim);
            adLabel.setMinimumSize(adDim);
            adLabel.setMaximumSize(adDim);
            adPanel.add(Box.createVerticalGlue());
            adPanel.add(adLabel);
            adPanel.add(Box.createVerticalGlue());
            adLabel.setBorderPainted(false);
            adLabel.setBackground(Color.WHITE);
            adLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            panel1.add(adPanel);
            adLabel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        if (!Desktop.isDesktopSupported()) {
                            throw new RuntimeException();
                        }
                        // The target address is read from reclameGoTo at each click, so it can
                        // change after the button is built; a null or malformed address ends in
                        // the error dialog.
                        Desktop.getDesktop().browse(new URI(reclameGoTo));
                    } catch (Exception z) {
                        JLabel messageL = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                                + "<center><center><b>Surf met uw eigen browser naar " + reclameGoTo + "</b></center></html>");
                        JOptionPane.showMessageDialog(main, messageL, "Fout", JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        } else {
            adPanel.setBounds(0, credits.getHeight(), 0, 0);
        }


        JLabel datumLabel = new JLabel("", SwingConstants.RIGHT);
        datumLabel.setFont(new Font("arial", Font.PLAIN, 14));
        datumLabel.setForeground(Color.WHITE);
        // The date label sits just below the status bar and the ad strip; DatumUpdater receives
        // this label and runs on its own thread.
        datumLabel.setBounds(665, credits.getHeight() + adPanel.getHeight() + 7, 300, 21);
        DatumUpdater datum = new DatumUpdater(datumLabel);

        new Thread(datum).start();
        panel1.add(datumLabel);

        // Knoppenbalk boven de tabel
        JPanel cbuttons = new JPanel(new GridLayout(1, 5));
        // Five equal cells in a 600 px strip give each button 120 px; the strip sits 1 px from the
        // right edge of panel1.
        cbuttons.setBounds(panel1.getWidth() - 601, 1, 600, 35);
        cbuttons.add(addButton);
        cbuttons.add(editButton);
        cbuttons.add(deleteButton);
        cbuttons.add(printButton);
        cbuttons.add(exportButton);

        JLabel tipLabel = new JLabel("", new ImageIcon("gfx/tip.ufx"), SwingConstants.LEFT);
        // TienUpdater runs on its own thread and receives both the tip label and the ad button.
        TienUpdater tipUpdater = new TienUpdater(tipLabel, adLabel);
        new Thread(tipUpdater).start();
        tipLabel.setBounds(5, 3, panel1.getWidth() - 610, 35);
        tipLabel.setForeground(Color.DARK_GRAY);
        // The tab area fills panel1 below the status bar and the ad strip.
        tabs.setBounds(0, adPanel.getHeight() + credits.getHeight(), panel1.getWidth(), panel1.getHeight() - credits.getHeight() - adPanel.getHeight());

        // The scroll pane starts under the button strip and is 75 px shorter than the remaining
        // tab height, leaving room for statsPanel, which is placed directly under it.
        textpane.setBounds(0, cbuttons.getHeight(), panel1.getWidth(), tabs.getHeight() - cbuttons.getHeight() - 75);
        textpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        textpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        JPanel tabel = new JPanel();
        tabel.setBorder(BorderFactory.createLineBorder(Color.black));
        tabel.setBounds(0, 0, panel1.getWidth(), 35);
        tabel.setLayout(null);
        tabel.add(textpane);
        tabel.add(cbuttons);
        tabel.add(tipLabel);
        tabel.add(statsPanel);

        JPanel handleiding = new JPanel(new BorderLayout());
        handleidingDialog uurbeheerhandleiding = new handleidingDialog(this);
        uurbeheerhandleiding.setBorder(BorderFactory.createLineBorder(Color.black));
        handleiding.add(uurbeheerhandleiding, BorderLayout.CENTER);

        tabs.setBounds(0, adPanel.getHeight() + credits.getHeight(), panel1.getWidth(), panel1.getHeight() - credits.getHeight() - adPanel.getHeight());
        tabs.setBackground(new Color(0xfbfbfc));
        // Tab positions matter: updateInstellingen replaces index 1, and the first-use check below
        // selects index 1 to show the settings.
        tabs.insertTab("Urenoverzicht ", new ImageIcon("gfx/tabel.ufx"), tabel, "Tabelweergave gewerkte uren", 0);
        tabs.insertTab("Instellingen ", new ImageIcon("gfx/instellingen.ufx"), new instellingenPanel(this), "Stel uw salaris, salarisperiode en back-up in", 1);
        tabs.insertTab("Handleiding ", new ImageIcon("gfx/vraag.ufx"), handleiding, "Lees meer in de handleiding van UurBeheer", 2);

        panel1.add(tabs);

        // Year listener: on selection it stores the year, or -1 for the first item "Alle jaren",
        // then refills the period box with "Alle perioden" plus the periods that have entries and
        // start in that year.
        jaarSelect.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (e.getItem().equals(jaarSelect.getItemAt(0))) {
                        yearselected = -1;
                    } else {
                        yearselected = Integer.parseInt(e.getItem().toString());
                    }
                    int temp = periodeSelect.getSelectedIndex();
                    periodeSelect.removeAllItems();
                    periodeSelect.addItem("Alle perioden");

                    // vulPeriodes is called again and its returned list is used, so the period
                    // names follow the current entries.
                    for (Periode pp : Perioden.vulPeriodes()) {
                        if (!pp.getEntries().isEmpty()) {
                            zUtil.cal.setTimeInMillis(pp.start.getTime());
                            int year = zUtil.cal.get(Calendar.YEAR);
                            if (year == yearselected || yearselected == -1) {
                                periodeSelect.addItem(pp.toString());
                            }
                        }
                    }

                    // Index 0 is selected first so a selection event always fires; the old index
                    // is then restored, clamped to the new list. Example: old index 5 with only
                    // three items becomes 2.
                    periodeSelect.setSelectedIndex(0);
                    while (temp >= periodeSelect.getItemCount()) {
                        temp--;
                    }
                    periodeSelect.setSelectedIndex(temp);
                }
            }
        });

        // Period listener: chooses the rows to show, then rebuilds the table and both totals in
        // that order, because the totals read selected and the dropdowns.
        periodeSelect.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    //Hier bereken je het new selected
                    if (e.getItem().equals(periodeSelect.getItemAt(0))) {
                        // The first item means every period: all entries when no year is chosen,
                        // otherwise the entries of that year from Perioden.getEntriesJaar.
                        if (yearselected == -1) {
                            selected = GUI.entries;
                        } else {
                            selected = Perioden.getEntriesJaar(yearselected);
                        }
                    } else {
                        // Other items are matched to a Periode by its toString text; if none
                        // matches, selected keeps its previous rows.
                        String naam = e.getItem().toString();
                        for (Periode pp : Perioden.perioden) {
                            if (pp.toString().equals(naam)) {
                                selected = pp.getEntries();
                                break;
                            }
                        }
                    }

                    // The previous selected row index is passed on so a selection can survive the
                    // rebuild.
                    table = Tabel.display(selected, getSelectedTableRow());
                    textpane.setViewportView(table);

                    setTijdtotaal();
                    setSalaristotaal();
                }
            }
        });

        // Called only after both listeners are registered, because filling the boxes fires them,
        // and that is what sets selected and builds the first table and totals.
        setSelectors();

        jaarSelect.setLocation(0, 3);
        jaarSelect.setSize(100, 35);
        periodeSelect.setLocation(jaarSelect.getWidth(), 3);
        periodeSelect.setSize(200, 35);

        JPanel selectPanel = new JPanel();
        selectPanel.setLayout(null);
        selectPanel.setPreferredSize(new Dimension(300, 40));
        selectPanel.add(jaarSelect);
        selectPanel.add(periodeSelect);

        JLabel inDePeriode = new JLabel("In de periode");
        JLabel hebIk = new JLabel("heb ik");
        JLabel uurGewerktEn = new JLabel("uur gewerkt en", SwingConstants.CENTER);
        JLabel verdiend = new JLabel("verdiend!");
        JLabel images = new JLabel(new ImageIcon("gfx/ubhsmall.ufx"));

        Font tekstFont = new Font("arial", Font.PLAIN, 16);
        hebIk.setFont(tekstFont);
        inDePeriode.setFont(tekstFont);
        uurGewerktEn.setFont(tekstFont);
        verdiend.setFont(tekstFont);

        // statsPanel uses absolute layout: periodePanel takes the left 505 px and totalen the
        // width after it.
        statsPanel.setLayout(null);

        JPanel periodePanel = new JPanel();
        periodePanel.setBounds(0, 3, 505, 40);
        periodePanel.setLayout(new BoxLayout(periodePanel, BoxLayout.X_AXIS));

        Dimension ds = new Dimension(10, 10);
        // statsPanel sits right below the scroll pane, 43 px high and 2 px narrower than panel1.
        statsPanel.setBounds(1, cbuttons.getHeight() + textpane.getHeight(), panel1.getWidth() - 2, 43);
        periodePanel.add(images);
        periodePanel.add(Box.createRigidArea(ds));
        periodePanel.add(inDePeriode);
        periodePanel.add(Box.createRigidArea(ds));
        periodePanel.add(selectPanel);
        periodePanel.add(Box.createRigidArea(ds));
        periodePanel.add(hebIk);

        statsPanel.add(periodePanel);

        Dimension klokDim = new Dimension(80, 40);
        ImagePanel klok = new ImagePanel("gfx/klokje.ufx", 80, 40);
        klok.setLayout(new GridLayout(1, 1));
        klok.setMinimumSize(klokDim);
        klok.setPreferredSize(klokDim);
        klok.setMaximumSize(klokDim);
        tijdtotaal.setForeground(Color.WHITE);
        klok.add(tijdtotaal);

        Dimension geldDim = new Dimension(120, 40);
        ImagePanel geld = new ImagePanel("gfx/geld.ufx", 120, 40);
        geld.setLayout(new GridLayout(1, 1));
        geld.setMinimumSize(geldDim);
        geld.setPreferredSize(geldDim);
        geld.setMaximumSize(geldDim);
        geld.add(stotaal);
        stotaal.setForeground(Color.WHITE);
        Dimension ruimte = new Dimension(2, 2);
        JPanel totalen = new JPanel();
        totalen.setLayout(new BoxLayout(totalen, BoxLayout.X_AXIS));
        // totalen takes the rest of the 970 px width after periodePanel, which is 970 − 505 = 465.
        totalen.setBounds(periodePanel.getWidth(), 3, 970 - periodePanel.getWidth(), 40);

        statsPanel.add(totalen);
        totalen.add(Box.createRigidArea(ruimte));
        totalen.add(klok);
        totalen.add(Box.createRigidArea(ruimte));
        totalen.add(uurGewerktEn);
        totalen.add(Box.createRigidArea(ruimte));
        totalen.add(geld);

        totalen.add(Box.createRigidArea(ruimte));
        totalen.add(verdiend);
        totalen.add(Box.createRigidArea(ruimte));
        totalen.add(Box.createHorizontalGlue());
        totalen.add(salaris);
        totalen.add(Box.createHorizontalGlue());
        totalen.add(Box.createRigidArea(ruimte));

        tijdtotaal.setFont(new Font("arial", Font.PLAIN, 19));
        stotaal.setFont(new Font("arial", Font.PLAIN, 19));

        verdiend.setBounds(tijdtotaal.getWidth() + periodePanel.getWidth() + uurGewerktEn.getWidth() + stotaal.getWidth(), 0, 100, 40);
        // The table is built here as well, so a table is in place when the frame is shown.
        table = Tabel.display(selected, getSelectedTableRow());
        textpane.setViewportView(table);
        textpane.getViewport().setBackground(Color.WHITE);
        // The frame's content pane is emptied so only panel1 is shown after this.
        main.getContentPane().removeAll();
        main.getContentPane().setBackground(new Color(65, 117, 156));
        // The zUtil helpers are applied to panel1 and its children before it is added to the
        // frame.
        zUtil.setDoorzichtig(panel1.getComponents());
        zUtil.addPopups(panel1);
        main.getContentPane().add(panel1);
        main.validate();
        main.repaint();
        // When the period interval and start still match the values tested here, the account is
        // treated as having no period or pay settings yet: the user is warned and the settings tab
        // is selected.
        if (Perioden.pInterval.equals("04W") && zUtil.export.format(Perioden.pStart).equals("2010-01-01")) {
            JLabel nm = new JLabel("<html><center><b>Voor dit account zijn nog geen periode- en/of salarisgegevens ingesteld</b>!"
                    + "</center><br/><center>U wordt naar het instellingenscherm doorverwezen.</center></html>");
            JOptionPane.showMessageDialog(main, nm, "Eerste gebruik", JOptionPane.WARNING_MESSAGE);
            tabs.setSelectedIndex(1);
        }
    }

    /**
     * Het verwerken van de geselecteerde rij
     *
     * @return te verwerken regel zoals uit Entry
     * @throws Exception regel is incompleet
     */
    private Entry geselecteerd() throws Exception {
        try {
            // Column 0 must parse with this Dutch-locale pattern, including its trailing space;
            // any mismatch throws and the calling action shows its error dialog.
            String datumPre = table.getModel().getValueAt(table.getSelectedRow(), 0).toString();
            Date datum = new SimpleDateFormat("EE dd-MM-yyyy ", zUtil.nl).parse(datumPre);
            // Columns 2, 3 and 4 hold start, end and break in the zUtil.regulierT format; only the
            // break cell may be empty.
            String beginpre = table.getModel().getValueAt(table.getSelectedRow(), 2).toString();
            Date begin = zUtil.regulierT.parse(beginpre);
            String eindpre = table.getModel().getValueAt(table.getSelectedRow(), 3).toString();
            Date eind = zUtil.regulierT.parse(eindpre);
            String pauzepre = table.getModel().getValueAt(table.getSelectedRow(), 4).toString();
            zUtil.cal.clear();
            Date pauze = new Date(zUtil.cal.getTimeInMillis()); // Oftewel 0
            if (pauzepre.length() != 0) {
                pauze = zUtil.regulierT.parse(pauzepre);
            }
            String toeslagpre = table.getModel().getValueAt(table.getSelectedRow(), 6).toString(); // percentage zoals 75%, waarbij de % wordt verwijderd
            String toeslag;
            if (toeslagpre.length() == 0) // Als er niets is ingesteld begint UurBeheer zelf met 0%
            {
                toeslag = "000";
            } else {
                // The percent sign is cut off and the number padded to three digits. Example:
                // "75%" gives 75 and then "075", "5%" gives "005", and "150%" stays "150".
                int percentage = Integer.parseInt(toeslagpre.substring(0, toeslagpre.length() - 1)); // laatste karakter verwijderen
                if (percentage < 10) {
                    toeslag = "00" + percentage; // Een drie-cijferige waarde moet worden aangehouden.
                } else if (percentage < 100) {
                    toeslag = "0" + percentage;
                } else {
                    toeslag = Integer.toString(percentage);
                }
            }
            // Column 8 holds the extra amount with a euro sign, which is removed; an empty cell
            // becomes "0,00", keeping the decimal comma used when amounts are parsed.
            String extra = table.getModel().getValueAt(table.getSelectedRow(), 8).toString().replace("€", "");
            if (extra.isEmpty()) {
                extra = "0,00";
            }
            String comment = table.getModel().getValueAt(table.getSelectedRow(), 9).toString();
            // Column 9 is the comment; values are passed to Entry in the order date, start, end,
            // break, surcharge, extra, comment.
            return new Entry(datum, begin, eind, pauze, toeslag, extra, comment);
        } catch (Exception f) {
            throw f;
        }
    }

    /**
     * Vervangt het instellingenPanel met een nieuwe variant dat de aanpassingen weergeeft
     *
     */
    public void updateInstellingen() {
        // The selected tab index is saved because removing and reinserting tab 1 can move the
        // selection; restoring it keeps the user on the same tab.
        int cleared = tabs.getSelectedIndex();
        tabs.remove(1);
        tabs.insertTab("Instellingen ", new ImageIcon("gfx/instellingen.ufx"), new instellingenPanel(this), "Stel uw salaris, salarisperiode en back-up in", 1);
        tabs.setSelectedIndex(cleared);
    }

    /**
     * Verkrijgt de geselecteerde rij van de tabel
     *
     * @return geselecteerd rijnummer, of -1 als er nog geen tabel is
     */
    public int getSelectedTableRow() {
        try {
            // Before the first table is displayed, table is null and the call throws; that case is
            // reported as -1, which callers pass on to Tabel.display.
            return table.getSelectedRow();
        } catch (Exception v) {
            return -1; // Nog geen tabel
        }
    }

    /**
     * Opent aangeklikte links in de browser
     *
     */
    private static final class linkListener implements HyperlinkListener {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent h) {
            // Only activated links (clicks) are handled; entered and exited events are ignored.
            if (h.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    // An empty URL with Desktop support does nothing; missing Desktop support or a
                    // failed browse shows the address for the user to open by hand.
                    if (!h.getURL().toString().isEmpty() && Desktop.isDesktopSupported()) {
                        Desktop.getDesktop().browse(h.getURL().toURI());
                    } else if (!Desktop.isDesktopSupported()) {
                        throw new RuntimeException();
                    }
                } catch (Exception y) {
                    JLabel messageL = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                            + "<center><center><b>Surf met uw eigen browser naar " + h.getURL().toString() + "</b></center></html>");
                    JOptionPane.showMessageDialog(panel1, messageL, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}

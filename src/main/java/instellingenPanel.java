/*
 * Builds the settings panel: a title block and a two-by-two grid of large HTML buttons, each
 * opening a modal editor for salary periods, hourly wages and storage, backups, or unpaid hours.
 * Building the panel also has side effects. It replaces the static Hoofdscherm.opslagD and
 * Hoofdscherm.missendD with fresh instances, and the missendDialog one rereads the unpaid-hours
 * file and sums its total. It also stores the current hourly wage in the static huidig. Button
 * captions are computed once, at construction, so they show new values only when a new panel is
 * built.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class instellingenPanel extends JPanel {

    /**
     * Static and shared, this holds the current hourly wage already formatted for display, or
     * "0,00" when none could be read.
     */
    public static String huidig = ""; //de nu ingestelde uurloon.

    public instellingenPanel(final Hoofdscherm hs) {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(5, 20, 5, 20));
        // getBorder() still returns the padding set on the line above, so this wraps that padding
        // inside a black line border; swapping the two lines would lose the padding.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), getBorder()));

        //raster met de vier instellingenknoppen
        JPanel raster = new JPanel(new GridLayout(2, 2, 20, 20));

        // Built before the lookup below, which reads the static opslagDialog.uurloon list.
        Hoofdscherm.opslagD = new opslagDialog(hs, null, true);
        try { //uurloon opzoeken dat huidig aktief is.
            // Takes the last wage entry's salaris, turns its decimal comma into a dot for
            // parseDouble, and formats it: "12,50" becomes 12.5 before zUtil.doubleString. An
            // empty list, where index size()-1 is -1, or an unparsable value falls through to
            // "0,00".
            huidig = zUtil.doubleString(Double.parseDouble(opslagDialog.uurloon.get(opslagDialog.uurloon.size() - 1).salaris.replace(',', '.')), true);
        } catch (Exception e) {
            huidig = "0,00";
        }
        GUIButton inst1 = new GUIButton("<html><center><h1>Uurlonen & Opslag</h1></center><br/><center><h4><i>Huidig uurloon: €" + huidig + "</i></center></h4></html>");
        // With inlezen true this reloads the unpaid hours from disk and sums totaalmissend, which
        // the inst4 caption reads.
        Hoofdscherm.missendD = new missendDialog(hs, null, true);
        String eenheid = "";
        // pInterval needs at least three characters: two count digits, then a unit letter at index
        // 2. "02W" gives " weken". A letter other than W, M or D leaves the unit empty.
        if (Perioden.pInterval.substring(2, 3).equals("W")) {
            eenheid = " weken";
        } else if (Perioden.pInterval.substring(2, 3).equals("M")) {
            eenheid = " maand(en)";
        } else if (Perioden.pInterval.substring(2, 3).equals("D")) {
            eenheid = " dagen";
        }
        // The first two characters are parsed as the count, so "02W" yields 2, which
        // zUtil.doubleString then formats with the false flag.
        String aantal = zUtil.doubleString(Integer.parseInt(Perioden.pInterval.substring(0, 2)), false);
        GUIButton inst2 = new GUIButton("<html><center><h1>Salarisperioden</h1></center><br/><center><h4><i>Huidige instelling: " + zUtil.vol.format(Perioden.pStart) + " | "
                + aantal + eenheid + "</i></center></h4></html>");
        GUIButton inst3 = new GUIButton("<html><center><h1>Back-up aanmaken of importeren</h1></center></html>");
        // totaalmissend is only summed when a missendDialog is built with inlezen true, as on the
        // line above, so the caption shows the file's total.
        GUIButton inst4 = new GUIButton("<html><center><h1>Niet-uitbetaalde uren bijhouden</h1></center><br/><center><h4><i>Nu totaal missend: " + zUtil.doubleString(Hoofdscherm.missendD.totaalmissend, false) + " uren</i></center></h4></html>");

        inst1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click builds a new modal window and a new opslagDialog, and replaces the
                // static Hoofdscherm.opslagD. setVisible blocks until that window closes.
                JDialog opslagVenster = new JDialog(hs.main, "Uurlonen & Opslag", true);
                Hoofdscherm.opslagD = new opslagDialog(hs, opslagVenster, true);
                opslagVenster.add(Hoofdscherm.opslagD);
                opslagVenster.setSize(Hoofdscherm.opslagD.getPreferredSize());
                opslagVenster.setResizable(false);
                zUtil.centerDialog(opslagVenster, hs.main);
                zUtil.addPopups(opslagVenster);
                opslagVenster.setVisible(true);
            }
        });

        inst4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JDialog missendVenster = new JDialog(hs.main, "Niet-uitbetaalde uren bijhouden", true);
                // inlezen true makes each opening reread the unpaid-hours file rather than reuse
                // the static lists.
                Hoofdscherm.missendD = new missendDialog(hs, missendVenster, true);
                missendVenster.add(Hoofdscherm.missendD);
                missendVenster.setSize(Hoofdscherm.missendD.getPreferredSize());
                missendVenster.setResizable(false);
                zUtil.centerDialog(missendVenster, hs.main);
                zUtil.addPopups(missendVenster);
                missendVenster.setVisible(true);
            }
        });

        inst2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JDialog periodeDialog = new JDialog(hs.main, "Salarisperioden", true);
                periodenDialog perDiag = new periodenDialog(periodeDialog, hs);
                periodeDialog.add(perDiag);
                periodeDialog.setSize(perDiag.getPreferredSize());
                periodeDialog.setResizable(false);
                zUtil.centerDialog(periodeDialog, hs.main);
                // Unlike the other three handlers, this one passes the content pane to
                // zUtil.addPopups rather than the dialog itself.
                zUtil.addPopups(periodeDialog.getContentPane());
                periodeDialog.setVisible(true);
            }
        });

        inst3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // backupDialog is a window of its own, so it is only centred and shown here.
                backupDialog bd = new backupDialog(hs);
                zUtil.centerDialog(bd, hs.main);
                bd.setVisible(true);
            }
        });

        // GridLayout fills row by row, so this order puts periods top-left, wages top-right,
        // backup bottom-left and unpaid hours bottom-right.
        raster.add(inst2);
        raster.add(inst1);
        raster.add(inst3);
        raster.add(inst4);

        // Equal maximum, minimum and preferred sizes pin the grid at 900 by 400 inside the
        // BoxLayout.
        raster.setMaximumSize(new Dimension(900, 400));
        raster.setMinimumSize(new Dimension(900, 400));
        raster.setPreferredSize(new Dimension(900, 400));

        JLabel infoTitel = new JLabel("Instellingen UurBeheer 2.0", SwingConstants.CENTER);
        infoTitel.setFont(Font.decode("Arial-bold-24"));
        JLabel infoSub = new JLabel("Nieuwe gebruiker? Stel eerst de salarisperioden in, en daarna uw uurloon", SwingConstants.CENTER);
        infoSub.setFont(Font.decode("Arial-bolditalic-12"));
        JPanel ip = new JPanel(new GridLayout(2, 1));
        ip.add(infoTitel);
        ip.add(infoSub);
        ip.setMaximumSize(new Dimension(900, 55));
        ip.setMinimumSize(new Dimension(900, 55));
        ip.setPreferredSize(new Dimension(900, 55));
        // The three glues split any spare vertical space above, between and below the title block
        // and the grid.
        this.add(Box.createVerticalGlue());
        this.add(ip);
        this.add(Box.createVerticalGlue());
        this.add(raster);
        this.add(Box.createVerticalGlue());
        // The bounds come from panel1's size at construction time and are not updated if panel1 is
        // resized later.
        this.setBounds(0, 0, Hoofdscherm.panel1.getWidth(), Hoofdscherm.panel1.getHeight() - 500);
    }
}

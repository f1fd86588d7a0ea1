/*
 * Shows a modal date picker over origin.main that starts on startDatum and echoes each change in a
 * label. After the dialog closes, the caller reads the chosen date from the public dateselect
 * field. Because the dialog is modal, setVisible returns only then. Bevestigen keeps the picked
 * date. Terug, and closing the window, which is routed through Terug, put startDatum back.
 */
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class kalenderDialog extends JDialog {

    private final JButton cancel = new JButton("Terug", new ImageIcon("gfx/annuleer.ufx"));
    private final JButton ok = new JButton("Bevestigen", new ImageIcon("gfx/kalender.ufx"));
    /**
     * Set by the property listener and by Terug only, so it stays null until one of them runs.
     */
    public Date dateselect;
    /**
     * Keeps the caller's own Date reference, which Terug hands back unchanged.
     */
    private final Date pastDate;

    public kalenderDialog(Hoofdscherm origin, Date startDatum) {
        super(origin.main, "Kies een datum", true);
        this.setSize(420, 310);
        this.setResizable(false);
        // Closing the window by hand is routed through the Terug button, so it restores the start
        // date the same way.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel.doClick();
            }
        });
        pastDate = startDatum;
        final JLabel datumLabel = new JLabel("Geselecteerde datum: ", SwingConstants.CENTER);
        final JCalendar cal = new JCalendar(new Date(), zUtil.nl, true, true);
        // The calendar gets a copy of startDatum, so it never holds the caller's Date object.
        cal.setDate(new Date(pastDate.getTime()));
        cal.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Any property change on the calendar, not only a day click, copies its current
                // date and refreshes the label through zUtil.vol.
                dateselect = cal.getDate();
                datumLabel.setText("Geselecteerde datum: " + zUtil.vol.format(dateselect));
            }
        });
        Box pi = new Box(BoxLayout.Y_AXIS);
        pi.add(cal);
        datumLabel.setForeground(Color.WHITE);
        datumLabel.setFont(new Font("Arial", Font.PLAIN, 16));
        this.getContentPane().add(pi, BorderLayout.NORTH);
        ok.setPreferredSize(new Dimension(125, 35));
        cancel.setPreferredSize(new Dimension(125, 35));
        // Neither button takes focus, so keyboard focus stays with the calendar.
        cancel.setFocusable(false);
        cancel.setToolTipText("Niets wijzigen");
        ok.setFocusable(false);
        ok.setToolTipText("Deze datum in het toevoegscherm invullen");
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel hands back the date the dialog was opened with. Disposing fires a
                // property change that copies the calendar's date, so the reset comes after it.
                kalenderDialog.this.dispose();
                dateselect = pastDate;
            }
        });
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Bevestigen only disposes; dateselect keeps whatever the listener last copied.
                kalenderDialog.this.dispose();
            }
        });
        JPanel pl = new JPanel();
        pl.add(ok);
        pl.add(cancel);
        this.getContentPane().add(datumLabel, BorderLayout.CENTER);
        this.getContentPane().add(pl, BorderLayout.SOUTH);
        zUtil.setDoorzichtig(this.getContentPane().getComponents());
        // The background is set on the content pane after its components have been passed to
        // zUtil.setDoorzichtig.
        this.getContentPane().setBackground(new Color(65, 117, 156));
    }
}

/*
 * Modal dialog that adds, or with a non-null editInfo edits, one entry of missing hours in
 * missendDialog's shared static lists. The combo box lists the periods still in
 * missendDialog.headers. On save the typed number is checked, the entry is swapped into
 * missendDialog.missende, its period leaves headers, and missendDialog.refreshMD rebuilds the
 * calling window. Terug and closing the window only dispose, after first taking an edited entry's
 * period out of headers again.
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
import java.util.Collections;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class missendToevoegDialog extends JDialog {

    public missendToevoegDialog(final Hoofdscherm me, final JDialog oldWindow, final missendDialog.Missende editInfo) {
        super(me.main, "Niet-uitbetaalde uren Toevoegen", true);
        setResizable(false);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        getContentPane().setBackground(new Color(65, 117, 156));
        getContentPane().setLayout(new BorderLayout());

        Box top = Box.createVerticalBox();
        top.add(Box.createGlue());
        // Sorted in place, so the shared list keeps this order; the combo model gets its own copy
        // of the array.
        Collections.sort(missendDialog.headers, new zUtil.Comparing());
        final ComboBoxModel perioden = new DefaultComboBoxModel(missendDialog.headers.toArray());
        final JComboBox periode = new JComboBox(perioden);
        final JPanel grid1 = new JPanel(new GridLayout(1, 2));
        final JLabel periodeText = new JLabel("  In salarisperiode: ");
        periodeText.setFont(Font.decode("Arial-bold"));
        periodeText.setForeground(Color.WHITE);
        grid1.add(periodeText);
        grid1.add(periode);

        top.add(grid1);
        final JPanel grid2 = new JPanel(new GridLayout(1, 2));
        final JLabel verdienText = new JLabel("  Ik mis het volgende aantal uren: ");
        final JPanel grid3 = new JPanel(new BorderLayout());

        final JLabel uur = new JLabel(" uur   ");
        uur.setForeground(Color.WHITE);
        verdienText.setFont(Font.decode("Arial-bold"));
        verdienText.setForeground(Color.WHITE);
        final JTextField invoerText = new JTextField();
        invoerText.setDocument(new zUtil.JTextFieldLimit(10, true));

        grid3.add(invoerText, BorderLayout.CENTER);
        grid3.add(uur, BorderLayout.EAST);

        grid2.add(verdienText);
        grid2.add(grid3);

        top.add(grid2);
        final JButton annuleer = new JButton("Terug", new ImageIcon("gfx/annuleer.ufx"));
        final JButton toevoegen = new JButton("Toevoegen", new ImageIcon("gfx/add.ufx"));

        if (editInfo != null) {
            setTitle("Uren Bewerken");
            toevoegen.setText("Bewerken");
            toevoegen.setIcon(new ImageIcon("gfx/edit.ufx"));

            // A non-editable JComboBox only selects an item its model holds, so for an edit the
            // entry's period must already be in headers.
            periode.setSelectedItem(editInfo.periode);
            invoerText.setText(editInfo.aantal);
        }
        addWindowListener(new WindowAdapter() {

            public final void windowClosing(WindowEvent evt) {
                annuleer.doClick();
            }
        });
        toevoegen.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                try {
                    // Empty or non-numeric text ends in the catch, which leaves the dialog open
                    // and both lists unchanged. An empty period list does the same, because
                    // getSelectedItem then gives null.
                    if (invoerText.getText().isEmpty()) {
                        throw new RuntimeException();
                    }

                    // This parse is only a check, with a comma read as a decimal point: "7,5"
                    // passes as 7.5 and "7,5u" throws. The text is stored as typed, comma
                    // included.
                    Double.parseDouble((invoerText.getText().replace(',', '.')));
                    // Removing the old entry first makes an edit a replacement; when adding,
                    // editInfo is null, so only a null element could be removed.
                    missendDialog.missende.remove(editInfo);
                    missendDialog.missende.add(new missendDialog.Missende(periode.getSelectedItem().toString(), invoerText.getText()));
                    // The used period leaves headers so no second entry can claim it; the dialog
                    // is disposed before refreshMD rebuilds the caller from the changed lists.
                    missendDialog.headers.remove(periode.getSelectedItem().toString());
                    dispose();
                    missendDialog.refreshMD(me, oldWindow);
                } catch (Exception ex) {
                    JLabel geenGetal = new JLabel("<html><center>U heeft een ongeldig getal ingevoerd!</center></html>");
                    JOptionPane.showMessageDialog(Hoofdscherm.panel1, geenGetal, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        annuleer.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                if (editInfo != null) {
                    // An entry under edit still owns its period, so the period made selectable for
                    // this edit is removed from headers again.
                    missendDialog.headers.remove(editInfo.periode);
                }
                dispose();
            }
        });
        final JPanel grid4 = new JPanel();
        toevoegen.setPreferredSize(new Dimension(125, 35));
        annuleer.setPreferredSize(new Dimension(125, 35));
        annuleer.setToolTipText("Niets wijzigen");
        annuleer.setFocusable(false);

        toevoegen.setToolTipText("De bovenstaande gegevens toevoegen");
        toevoegen.setFocusable(false);

        grid4.add(toevoegen);
        grid4.add(annuleer);

        periode.addKeyListener(new zUtil.EnterListener(toevoegen));
        invoerText.addKeyListener(new zUtil.EnterListener(toevoegen));
        getContentPane().add(top, BorderLayout.CENTER);
        getContentPane().add(grid4, BorderLayout.SOUTH);
        setSize(525, 150);
        zUtil.setDoorzichtig(getContentPane().getComponents());
        zUtil.addPopups(getContentPane());
    }
}

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Informatiescherm UurBeheer
 */
public final class infoDialog extends JDialog {

    public infoDialog(final JFrame main) {
        // The true flag makes the dialog modal, so input to main is blocked until it is disposed.
        super(main, "Informatie", true);

        this.getContentPane().setBackground(new Color(65, 117, 156));
        Box b = Box.createVerticalBox();
        b.add(Box.createGlue());

        JPanel l1 = new JPanel();
        JLabel titel = new JLabel("UurBeheer versie 2.0", SwingConstants.CENTER);
        titel.setFont(Font.decode("Arial-bold-23"));
        titel.setForeground(Color.WHITE);
        JLabel sub = new JLabel("© Demobedrijf 2011 - All rights reserved.", SwingConstants.CENTER);
        sub.setFont(Font.decode("Arial-italic-16"));
        sub.setForeground(Color.WHITE);
        l1.add(titel);
        l1.add(sub);
        b.add(l1);
        JPanel l2 = new JPanel();
        // The relative icon path is resolved against the process working directory, not the
        // classpath.
        JLabel logo = new JLabel("", new ImageIcon("gfx/logo2.ufx"), SwingConstants.CENTER);
        l2.add(logo);
        b.add(l2);

        JPanel l3 = new JPanel();
        // The HTML only makes the text look like a link; the click behaviour comes from the mouse
        // listener added below.
        final JLabel lbl1 = new JLabel("<html><center><font color=white><b>Website:</b></font> <u><font color=aqua>http://www.demobedrijf.example</font></u></center></html>");
        final JLabel lbl2 = new JLabel("<html><center><font color=white><b>Contact:</b></font> <u><font color=aqua>info@demobedrijf.example</font></u></center></html>");
        l3.add(lbl1);
        l3.add(lbl2);
        b.add(l3);
        lbl1.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lbl1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    // Throwing here sends an unsupported desktop into the same catch as a failing
                    // browse or a bad URI, so one error message covers every failure.
                    if (!Desktop.isDesktopSupported()) {
                        throw new RuntimeException();
                    }
                    Desktop.getDesktop().browse(new URI("http://www.demobedrijf.example"));
                } catch (Exception ev) {
                    JLabel le = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                            + "<center><center><b>Surf met uw eigen browser naar http://www.demobedrijf.example</b></center></html>");
                    JOptionPane.showMessageDialog(main, le, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        lbl2.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lbl2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    if (!Desktop.isDesktopSupported()) {
                        throw new RuntimeException();
                    }
                    // A mailto URI makes Desktop open the default mail client with the address
                    // filled in.
                    Desktop.getDesktop().mail(new URI("mailto:info@demobedrijf.example"));
                } catch (Exception ev) {
                    JLabel le = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"
                            + "<center><center><b>Mail met uw eigen e-mail service info@demobedrijf.example</b></center></html>");
                    JOptionPane.showMessageDialog(main, le, "Fout", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        logo.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Index 0 is taken to be the website adapter added above, which gives the logo the same
        // click action as the website label.
        logo.addMouseListener(lbl1.getMouseListeners()[0]);
        b.add(Box.createGlue());

        this.getContentPane().add(b, BorderLayout.CENTER);

        JPanel southP = new JPanel();
        GUIButton ok = new GUIButton("Terug");
        ok.setToolTipText("Dit venster sluiten");
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disposing releases the dialog's native resources; nothing is read back from it.
                infoDialog.this.dispose();
            }
        });
        southP.add(ok);
        this.addKeyListener(new zUtil.EnterListener(ok));
        this.getContentPane().add(southP, BorderLayout.SOUTH);

        // The blue background was set on the content pane first, before its components are passed
        // here.
        zUtil.setDoorzichtig(this.getContentPane().getComponents());

        // The dialog gets a fixed size and is not packed, so the layout has to fit 280 by 520.
        setSize(280, 520);
        setResizable(false);


    }
}

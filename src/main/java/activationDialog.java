/*
 * Shows a modal activation window over the main frame that asks for a serial number and an e-mail
 * address and passes them to RegistrationHandler.doActivation. On success it disposes itself and
 * reports which edition RegistrationHandler.proActive selects. It then opens accountCreationDialog
 * if zUtil.getAccounts() is empty, or accountSelectionDialog otherwise. A second button opens the
 * registration web page in the system browser. Closing the window ends the process instead of
 * returning to the caller.
 */
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class activationDialog extends JDialog {

	public activationDialog(final RegistrationHandler reghandler, final JFrame main) {
		// The true flag makes the dialog modal, so setVisible(true) on it blocks the caller until
		// the dialog is disposed.
		super(main, "UurBeheer activeren",true);
		// Swing is told to ignore the close request so that only the listener below handles it;
		// otherwise the dialog would just hide and the caller would resume past the modal call.
		super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		super.addWindowListener(new WindowAdapter() {
			public final void windowClosing(final WindowEvent e) {
				System.exit(0);
			}
		});
		
		Box b1 = Box.createVerticalBox();
		b1.add(Box.createGlue());
		
		JLabel info = new JLabel("Voer uw activatiegegevens in:");
		b1.add(info);
		
		final JTextField code, email;
		Font f = Font.decode("Arial-bold");
		
		JPanel pv1a = new JPanel(new GridLayout(1,2));
		JLabel tv1a = new JLabel(" Serienummer:");
		code = new JTextField();
		code.setDocument(new zUtil.JTextFieldLimit(8));
		tv1a.setFont(f);
		pv1a.add(tv1a);
		pv1a.add(code);
		b1.add(pv1a);
		
		JPanel pv3b = new JPanel(new GridLayout(1,2));
		JLabel tv3b = new JLabel(" E-mail:");
		email = new JTextField();
		tv3b.setFont(f);
		pv3b.add(tv3b);
		pv3b.add(email);
		b1.add(pv3b);
		
		b1.add(Box.createGlue());
		this.getContentPane().add(b1, BorderLayout.CENTER);
		
		final GUIButton k2 = new GUIButton("Gratis Registreren");
		k2.setToolTipText("Gratis registeren via www.acme.example");
		k2.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				try {
					// Without Desktop support getDesktop would fail. The explicit throw sends that
					// case into the same catch that tells the user to open the page by hand.
					if (!Desktop.isDesktopSupported()) {
						throw new RuntimeException();
					}
					Desktop.getDesktop().browse(new URI("http://www.acme.example/uurbeheer/index.php"));
				} catch (Exception ex) {
					final JLabel info = new JLabel("<html><center>Uw systeem ondersteunt het direct openen van webpagina's niet!</center><br/>"+
																				 "<center><b>Surf met uw eigen browser naar www.acme.example/uurbeheer</b></center></html>");
					JOptionPane.showMessageDialog(main, info, "Fout", JOptionPane.ERROR_MESSAGE);	
				}
			}
		});
		
		final GUIButton k1 = new GUIButton("Activeren");
		k1.setToolTipText("UurBeheer met deze gegevens activeren");
		k1.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				try {
					if (code.getText().length()!=8 || email.getText().length()<=7) {
						throw new RuntimeException();
					}
					
					// A false result is turned into an exception so that a refused activation and
					// a thrown error share the single failure message below.
					if (!reghandler.doActivation(code.getText(), email.getText())) {
					 	throw new RuntimeException();	
					}
					
					// The activation window is disposed before the result message and the account
					// dialogs, so it is already gone while they show.
					dispose();
					
					String s = "Uw versie van UurBeheer is succesvol geactiveerd! ";
					// proActive is read only after doActivation returned true. It picks which
					// edition label is appended to the success text.
					if (RegistrationHandler.proActive) {
						s+="<b>(PRO versie)</b>";
					} else {
						s+="<b>(Gratis versie)</b>";	
					}
					
					final JLabel info = new JLabel("<html><center>"+s+"</center></html>");
					JOptionPane.showMessageDialog(main, info, "Activatie", JOptionPane.INFORMATION_MESSAGE);
					
					// With no accounts yet the user is sent to account creation, otherwise to
					// account selection. Either dialog is centred over main before it is shown.
					if (zUtil.getAccounts().isEmpty()) {
						final JDialog nAccount = new accountCreationDialog(main);
						zUtil.centerDialog(nAccount, main);
						nAccount.setVisible(true);
					} else {
						final JDialog nAccount = new accountSelectionDialog(main);
						zUtil.centerDialog(nAccount, main);
						nAccount.setVisible(true);
					}
				} catch (Exception ex) {
					// This catch spans every step above, including the account dialogs, so an
					// exception thrown there also lands here.
					final JLabel info = new JLabel("<html><center>Activatie mislukt!<b> Voor activatie heeft u een werkende internetverbinding nodig.</b></center>"+
																				 "<center>Controleer ook goed of uw invoer wel klopt.</center>"+
																				 "<br/><center><b>Voor ondersteuning, neem contact op met Acme via info@acme.example</b></center></html>");
					JOptionPane.showMessageDialog(main, info, "Fout", JOptionPane.ERROR_MESSAGE);	
				}
			}
		});
		
		// Both fields pass k1 to zUtil.EnterListener, tying key presses in either field to the
		// Activeren button.
		code.addKeyListener(new zUtil.EnterListener(k1));
		email.addKeyListener(new zUtil.EnterListener(k1));
		
		final JPanel p = new JPanel();
		p.add(k1);
		p.add(k2);
		this.getContentPane().add(p, BorderLayout.SOUTH);
		
		this.setSize(400,175);
		this.setResizable(false);
	}

}

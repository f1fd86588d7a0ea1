/*
 * Offers a modal dialog that exports or imports one account as a single .ubb backup file. An
 * account is the .ubh file in Hoofdscherm.active plus the .ubm and .ubo files at the same path.
 * Export writes their three contents into one file, separated by separator lines. Import splits
 * such a file on those lines and overwrites the three files. Both actions return early when
 * zUtil.checkPro() is false, and every confirmed import attempt ends with hs.reset(true).
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public final class backupDialog extends JDialog {

	/**
	 * Marks the boundary between the .ubh, .ubm and .ubo sections of a .ubb file. Export and
	 * import must use the same value, and import treats any line equal to it as a boundary.
	 */
	private static final String seperator = "##########"; // Seperator waarmee backups worden gesplits (zie ook onder)
	
	public backupDialog(final Hoofdscherm hs) {
		// Modal and owned by hs.main, so the settings screen behind it waits until this dialog is
		// disposed.
		super(hs.main, "Back-ups",true);
		super.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.getContentPane().setBackground(new Color(65,117,156));
		
		final Box b1 = Box.createVerticalBox();
		b1.add(Box.createGlue());
		
		final JButton out = new JButton("Exporteren (aanmaken)", new ImageIcon("gfx/backupuit.ufx"));
		out.setToolTipText("Een back-up van dit account aanmaken");
		out.setFocusable(false);
		out.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				if (!zUtil.checkPro()) {
					return;
				}
				
				JFileChooser exp = new JFileChooser();
				// Only a folder is chosen; the file name is built from the account and the current
				// date below.
				exp.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				exp.setAcceptAllFileFilterUsed(false);
				exp.setMultiSelectionEnabled(false);
				exp.setDialogTitle("Selecteer de doelmap voor de back-up"); 
				exp.setApproveButtonToolTipText("Doelmap voor back-up kiezen");
				if (exp.showDialog(backupDialog.this,"Selecteer map")==JFileChooser.APPROVE_OPTION) {
		     	try {
		     		// The account name is taken from the active path by dropping its first three
		     		// characters and everything from .ubh on; for example, a path string
		     		// xyzJan.ubh gives Jan. The date part comes from zUtil.export. A path without
		     		// .ubh makes indexOf return -1, substring throws, and the error message is
		     		// shown.
		     		final String bn =  Hoofdscherm.active.toString().substring(3,Hoofdscherm.active.toString().indexOf(".ubh")) + " - " +zUtil.export.format(new Date());
		     		final File backup = new File(exp.getSelectedFile().toString()+"/"+bn+".ubb");
		     		// createNewFile returns false if the file already exists. The writer below
		     		// opens with append false, so an existing backup of the same name is
		     		// overwritten.
		     		backup.createNewFile();
		     		backup.setWritable(true);
						backup.setReadable(true);
		     		// Sections are written in the order .ubh, separator, .ubm, separator, .ubo,
		     		// with no trailing separator; import depends on exactly this order.
		     		try (BufferedWriter bw = new BufferedWriter(new FileWriter(backup, false))) {
		     			String line;
		     			try (BufferedReader br = new BufferedReader(new FileReader(Hoofdscherm.active))) {
		     				while((line=br.readLine())!=null) {
		     					// readLine strips line endings, so every line is rewritten with \n
		     					// whatever endings the source used.
		     					bw.write(line+"\n");
		     				}
		     			}
		     			bw.write(backupDialog.seperator+"\n");

		     			File ubm = new File(Hoofdscherm.active.toString().replace(".ubh", ".ubm"));
		     			// A missing .ubm is created empty so the reader below does not fail, and
		     			// its section in the backup is simply empty.
		     			if (!ubm.exists()) {
		     				ubm.createNewFile();
		     				ubm.setWritable(true);
		     				ubm.setReadable(true);
		     			}

		     			try (BufferedReader br = new BufferedReader(new FileReader(ubm))) {
		     				while((line=br.readLine())!=null) {
		     					bw.write(line+"\n");
		     				}
		     			}
		     			bw.write(backupDialog.seperator+"\n");

		     			File ubo = new File(Hoofdscherm.active.toString().replace(".ubh", ".ubo"));
		     			// Same treatment for a missing .ubo file.
		     			if (!ubo.exists()) {
		     				ubo.createNewFile();
		     				ubo.setWritable(true);
		     				ubo.setReadable(true);
		     			}

		     			try (BufferedReader br = new BufferedReader(new FileReader(ubo))) {
		     				while((line=br.readLine())!=null) {
		     					bw.write(line+"\n");
		     				}
		     			}
		     		}
					 	// Reached only after the writer has been closed without error, so the
					 	// shown path refers to a fully written file.
					 	final JLabel info = new JLabel("<html><center>Back-up succesvol aangemaakt!<br/><br><b>"+backup.toString()+"</b><br/><br/></center></html>");
					 	JOptionPane.showMessageDialog(backupDialog.this, info, "Actie geslaagd", JOptionPane.INFORMATION_MESSAGE);
		  	} catch (Exception ex) {
		  		// Any failure while naming, creating or copying ends here. A partly written .ubb
		  		// may remain on disk if the failure came after createNewFile.
		  		final JLabel lb = new JLabel("<html><center>Er heeft zich helaas een onbekende fout voorgedaan!</center><br/>" +
		  																 "<center><b>Neem contact op met info@acme.example voor ondersteuning <u>(ID=4)</u></b></center></html>");
					JOptionPane.showMessageDialog(backupDialog.this, lb, "Fout", JOptionPane.ERROR_MESSAGE);
		  	}
		  }
			}
		});
		
		final JButton in = new JButton("Importeren (terugzetten)", new ImageIcon("gfx/backupin.ufx"));
		in.setToolTipText("Een eerder aangemaakte back-up terugzetten");
		in.setFocusable(false);
		in.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				if (!zUtil.checkPro()) {
					return;
				}
				
				final JFileChooser imp = new JFileChooser();
				imp.setFileSelectionMode(JFileChooser.FILES_ONLY);
				imp.setAcceptAllFileFilterUsed(false);
				imp.setMultiSelectionEnabled(false);
				imp.setDialogTitle("Back-up terugzetten");
				imp.setApproveButtonToolTipText("Back-up terugzetten over het huidige account");
				// Folders are shown so the user can navigate. Files are shown only when the text
				// after the last dot is ubb in any letter case. A name like .ubb (dot at index 0)
				// or one ending in a dot is rejected, because i must be above 0 and before the
				// last character.
				imp.setFileFilter(new FileFilter() {
					
					public final boolean accept(final File f) {
						if (f.isDirectory()) {
							return true;
						}
						
						String extension = null;
						final String s = f.getName();
						final int i = s.lastIndexOf('.');
						if (i>0 && i<s.length()-1) {
							extension = s.substring(i+1);
						}
						
						if (extension!=null) {
							if (extension.equalsIgnoreCase("ubb")) {
								return true;
							}
							return false;
						} else {
							return false;
						}
					}
					
					public final String getDescription() {
						return ".ubb";
					}
					
				});
				if (imp.showDialog(backupDialog.this, "Terugzetten")==JFileChooser.APPROVE_OPTION) {
					Object[] opties = {"Ja", "Nee"};
					final JLabel info = new JLabel("<html><center>Weet u zeker dat u deze back-up over het huidige account heen wilt terugzetten?</center><br />"+
																			 "<center><b>Waarschuwing: uw huidige accountgegevens gaan hierbij verloren!</b></center></html>");
					// Nee (opties[1]) is the default choice. Only Ja maps to YES_OPTION; closing
					// the dialog returns a different value, so nothing is restored.
					final int answer = JOptionPane.showOptionDialog(backupDialog.this, info, "Back-up terugzetten", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			    																										null, opties, opties[1]);
			    																										
			    if (answer==JOptionPane.YES_OPTION) {
			    	try {
			    		// The whole backup is read and split first, so a backup that fails to read
			    		// leaves the three account files as they were.
			    		final StringBuilder ubhTekst = new StringBuilder(), ubmTekst = new StringBuilder(), uboTekst = new StringBuilder();
			    		try (BufferedReader br = new BufferedReader(new FileReader(imp.getSelectedFile()))) {
			    			String line;
			    			// w points at the section being filled. It starts at the .ubh section
			    			// and moves to the next section on each separator line.
			    			StringBuilder w = ubhTekst;
			    			while((line=br.readLine())!=null) {
			    				if (line.equals(backupDialog.seperator)) {
			    					// equals on a StringBuilder is identity, so this compares
			    					// which section is current.
			    					if (w.equals(ubhTekst)) {
			    						w = ubmTekst;
			    					} else if (w.equals(ubmTekst)){
			    						w = uboTekst;
			    					} else {
			    						// A third separator means the file is not in export
			    						// format, so import aborts before any account file is
			    						// written.
			    						throw new RuntimeException();	
			    					}
			    					continue;
			    				}
			    				w.append(line+"\n");
			    			}
			    		}
			    		// Files are overwritten in the order .ubh, .ubm, .ubo, so a failure
			    		// between writes leaves some files restored and others not. A backup with
			    		// only one separator still restores, and the .ubo file is then overwritten
			    		// with empty text.
			    		try (FileWriter writer = new FileWriter(Hoofdscherm.active, false)) {
			    			writer.write(ubhTekst.toString());
			    		}
			    		File ubm = new File(Hoofdscherm.active.toString().replace(".ubh", ".ubm"));
			    		if (!ubm.exists()) {
			    			ubm.createNewFile();
			    			ubm.setWritable(true);
			    			ubm.setReadable(true);
			    		}
			    		try (FileWriter writer = new FileWriter(ubm, false)) {
			    			writer.write(ubmTekst.toString());
			    		}
			    		File ubo = new File(Hoofdscherm.active.toString().replace(".ubh", ".ubo"));
			    		if (!ubo.exists()) {
			    			ubo.createNewFile();
			    			ubo.setWritable(true);
			    			ubo.setReadable(true);
			    		}
			    		try (FileWriter writer = new FileWriter(ubo, false)) {
			    			writer.write(uboTekst.toString());
			    		}
					 	} catch (Exception ex) {
					 		final JLabel err = new JLabel("<html><center>Er heeft zich helaas een onbekende fout voorgedaan!</center><br/>" +
					 																 "<center><b>Neem contact op met info@acme.example voor ondersteuning <u>(ID=5)</u></b></center></html>");
					 	  JOptionPane.showMessageDialog(backupDialog.this, err, "Fout", JOptionPane.ERROR_MESSAGE);
					 	}
					 	// Runs whether the restore succeeded or failed, so hs.reset(true) follows
					 	// every confirmed import attempt.
					 	hs.reset(true);
			    }
				}
			}
		});
		
		JPanel p2 = new JPanel(new BorderLayout());
		p2.setBorder(new EmptyBorder(5,5,5,5));
		final JLabel hdr = new JLabel("Back-ups", SwingConstants.CENTER);
		hdr.setForeground(Color.WHITE);
		hdr.setFont(Font.decode("arial-bold-18"));
		p2.add(hdr, BorderLayout.NORTH);
		
		final JPanel p3 = new JPanel();
		// Equal minimum, preferred and maximum sizes keep the vertical BoxLayout from stretching
		// or shrinking the two buttons.
		out.setMinimumSize(new Dimension(250,40));
		out.setPreferredSize(new Dimension(250,40));
		out.setMaximumSize(new Dimension(250,40));
		in.setMinimumSize(new Dimension(250,40));
		in.setPreferredSize(new Dimension(250,40));
		in.setMaximumSize(new Dimension(250,40));
		p3.setOpaque(false);
		p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
		p3.add(Box.createVerticalGlue());
		p3.add(out);
		p3.add(Box.createRigidArea(new Dimension(20,20)));
		p3.add(in);
		p3.add(Box.createRigidArea(new Dimension(20,20)));
		p3.add(Box.createVerticalGlue());
		p2.add(p3, BorderLayout.CENTER);
		// Fixed at 250x200 so the inner panel keeps its size inside the vertical box between the
		// glues.
		p2.setMinimumSize(new Dimension(250,200));
		p2.setPreferredSize(new Dimension(250,200));
		p2.setMaximumSize(new Dimension(250,200));
		b1.add(p2);
		
		b1.add(Box.createGlue());
		this.getContentPane().add(b1,BorderLayout.CENTER);
		
		final JPanel p4 = new JPanel();

		final JButton terug = new JButton("Terug", new ImageIcon("gfx/annuleer.ufx"));
		terug.setFocusable(false);
		terug.setToolTipText("Terug naar het instellingenscherm");
		terug.setPreferredSize(new Dimension(125,35));
		terug.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				dispose();
			}
		});
		
		this.addKeyListener(new zUtil.EnterListener(terug));
		p4.add(terug);
		this.getContentPane().add(p4,BorderLayout.SOUTH);
		
		zUtil.setDoorzichtig(getContentPane().getComponents());
		this.setSize(400,275);
		this.setResizable(false);
	}

}

/*
 * Shows a modal form for adding a worked-hours entry, or editing one when an existing entry is
 * passed in. The form collects a date, start and end times, a pause, a surcharge percentage, an
 * extra amount and a comment. On confirm, the button handler turns the spinner labels into "HH:MM"
 * strings and passes them to voegtoe, which parses them, rejects a span no longer than the pause,
 * adds the entry to GUI.entries and redraws the table. The handler then drops the edited entry,
 * rebuilds the periods, selects the period of the new entry and writes the entries out. The nested
 * calculateDialog multiplies kilometres by a rate and writes the result into the extra-amount
 * field.
 */
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class toevoegDialog extends JDialog
{
  private Hoofdscherm hs;
  
  /**
   * Kept as a field because the window-closing handler in the constructor clicks it, so closing
   * the window goes through the same confirmation as pressing Annuleren.
   */
  private final JButton cancel=new JButton("Annuleren",new ImageIcon("gfx/annuleer.ufx"));
  
  /**
   * The chosen date. The date spinner, the calendar button and the constructor's final setup all
   * write it, and the add handler refuses to save while it is null.
   */
  private Date dateselect;
  
  /**
   * These are static, so they are built only once and later dialogs reuse the same components.
   * Values chosen in one dialog are therefore still shown the next time the dialog opens, unless
   * an edited entry overwrites them.
   */
  private static JSpinner uurVan,uurTot,uurMin,minuutVan,minuutTot,minuutMin;
  
  /**
   * When editee is null the dialog adds a new entry. Otherwise the fields are filled from editee,
   * and editee is removed from GUI.entries only after its replacement has been added.
   */
  public toevoegDialog(Hoofdscherm hs,final Entry editee) {
    super(hs.main, "Uren Toevoegen", true);
    this.hs=hs;
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public final void windowClosing(WindowEvent we)
      {
        cancel.doClick();
      }
    });
    getContentPane().setBackground(new Color(65,117,156));
    Box box=Box.createVerticalBox();
    box.add(Box.createGlue());
    
    JPanel panel=new JPanel(new GridLayout(1,2));
    final JPanel panel1=new JPanel(new GridLayout(1,2));
    JLabel label=new JLabel(" Op de datum:");
    label.setForeground(Color.WHITE);
    label.setFont(Font.decode("Arial-bold"));
    panel.add(label);
    
    final JSpinner superSnel=new JSpinner();
    // The model has no minimum or maximum, and its step field is DAY_OF_WEEK, so each arrow click
    // moves the date by one day.
    superSnel.setModel(new SpinnerDateModel(new Date(),null,null,Calendar.DAY_OF_WEEK));
    superSnel.setEditor(new JSpinner.DateEditor(superSnel,zUtil.vol.toPattern()));
    final JTextField superSnelInhoud=((JSpinner.DateEditor)superSnel.getEditor()).getTextField();
    // The text is disabled so the date can only change through the arrows or the calendar button.
    // Black disabled text keeps it readable.
    superSnelInhoud.setEnabled(false);
    superSnelInhoud.setDisabledTextColor(Color.BLACK);
    superSnel.addChangeListener(new ChangeListener() {
      public final void stateChanged(ChangeEvent ce)
      {
        dateselect=(Date)superSnel.getValue();
      }
    });
    
    JButton button=new JButton("Datum selecteren        ",new ImageIcon("gfx/kalender.ufx"));
    button.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent ae)
      {
        // The calendar dialog starts on the current choice. Its dateselect is read back after
        // setVisible returns and is copied into both the spinner and its text.
        kalenderDialog kal=new kalenderDialog(toevoegDialog.this.hs,dateselect);
        zUtil.centerDialog(kal,toevoegDialog.this.hs.main);
        kal.setVisible(true);
        dateselect=kal.dateselect;
        superSnel.setValue(dateselect);
        superSnelInhoud.setText(zUtil.vol.format(dateselect));
      }
    });

    panel1.add(superSnel);
    panel1.add(button);
    panel.add(panel1);
    
    box.add(panel);

    // Only the start and end spinners are checked here. The pause spinners have their own check
    // further down.
    if(uurVan==null&&uurTot==null&&minuutVan==null&&minuutTot==null)
    {
      // Start and end get separate but equal label arrays, so each spinner model has an array of
      // its own.
      String[] uren=new String[24];
      String[] minuten=new String[60];
      String[] uren2=new String[24];
      String[] minuten2=new String[60];
      // De uurlijst begint bij 08 uur en loopt na 23 door vanaf 00
      uren[0]="08 uur";
      uren2[0]="08 uur";
      // The loop fills indexes 1 to 23. It starts at 9, so index 15 holds "23 uur", uur then wraps
      // to 0, and index 23 ends at "07 uur".
      int uur=9;
      for(int c=1;c!=uren.length;c++)
      {
        if(uur==24)
          uur=0;
        uren[c]=zUtil.numtostring(uur)+" uur";
        uren2[c]=zUtil.numtostring(uur)+" uur";
        uur++;
      }
      for(int c=0;c!=minuten.length;c++)
      {
        minuten[c]=zUtil.numtostring(c)+" minuten";
        minuten2[c]=zUtil.numtostring(c)+" minuten";
      }
      uurVan=new JSpinner(new zUtil.CyclingSpinnerListModel(uren));
      zUtil.setSpinnerGUI(uurVan);
      
      minuutVan=new JSpinner(new zUtil.CyclingSpinnerListModel(minuten));
      zUtil.setSpinnerGUI(minuutVan);
      
      uurTot=new JSpinner(new zUtil.CyclingSpinnerListModel(uren2));
      zUtil.setSpinnerGUI(uurTot);
      
      minuutTot=new JSpinner(new zUtil.CyclingSpinnerListModel(minuten2));
      zUtil.setSpinnerGUI(minuutTot);
    }
    
    JButton refVan=new JButton(" +30 ");
    refVan.setToolTipText("Voeg 30 minuten toe aan het veld hiervoor");
    refVan.setFocusable(false);
    refVan.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // This steps the minute spinner thirty times. The hour spinner is never touched.
        for(int count=0;count<30;count++)
          minuutVan.setValue(minuutVan.getNextValue());
      }
    });
    
    JButton refTot=new JButton(" +30 ");
    refTot.setToolTipText("Voeg 30 minuten toe aan het veld hiervoor");
    refTot.setFocusable(false);
    refTot.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for(int count=0;count<30;count++)
          minuutTot.setValue(minuutTot.getNextValue());
      }
    });
    
    JPanel handPanel=new JPanel(new GridLayout(1,2));
    JLabel handLabel=new JLabel(" Heb ik gewerkt van:");
    handLabel.setForeground(Color.WHITE);
    handLabel.setFont(Font.decode("Arial-bold"));
    handPanel.add(handLabel);
    
    JPanel tijd1=new JPanel(new GridLayout(1,2));
    JPanel tijd2=new JPanel(new BorderLayout());
    tijd2.add(minuutVan,BorderLayout.CENTER);
    tijd2.add(refVan,BorderLayout.EAST);
    tijd1.add(uurVan);
    tijd1.add(tijd2);
    handPanel.add(tijd1);
    
    JPanel tot=new JPanel(new GridLayout(1,2));
    handLabel=new JLabel(" Tot:");
    handLabel.setForeground(Color.WHITE);
    handLabel.setFont(Font.decode("Arial-bold"));
    tot.add(handLabel);
    
    tijd1=new JPanel(new GridLayout(1,2));
    tijd2=new JPanel(new BorderLayout());
    tijd2.add(minuutTot,BorderLayout.CENTER);
    tijd2.add(refTot,BorderLayout.EAST);
    tijd1.add(uurTot);
    tijd1.add(tijd2);
    tot.add(tijd1);

    box.add(handPanel);
    box.add(tot);
    
    // Unlike the start and end lists, the pause hours run in plain order from "00 uur" at index 0
    // to 23.
    if(uurMin==null&&minuutMin==null)
    {
      String[] uren=new String[24];
      String[] minuten=new String[60];
      for(int c=0;c!=uren.length;c++)
        uren[c]=zUtil.numtostring(c)+" uur";
      for(int c=0;c!=minuten.length;c++)
        minuten[c]=zUtil.numtostring(c)+" minuten";
      uurMin=new JSpinner(new zUtil.CyclingSpinnerListModel(uren));
      zUtil.setSpinnerGUI(uurMin);
      minuutMin=new JSpinner(new zUtil.CyclingSpinnerListModel(minuten));
      zUtil.setSpinnerGUI(minuutMin);
    }
    
    JButton minPlus=new JButton(" +30 ");
    minPlus.setToolTipText("Voeg 30 minuten toe aan het veld hiervoor");
    minPlus.setFocusable(false);
    minPlus.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for(int count=0;count<30;count++)
          minuutMin.setValue(minuutMin.getNextValue());
      }
    });
    
    JPanel minPanel=new JPanel(new GridLayout(1,2));
    JLabel handLabel2=new JLabel(" Min (bijvoorbeeld pauze):");
    handLabel2.setForeground(Color.WHITE);
    handLabel2.setFont(Font.decode("Arial-bold"));
    minPanel.add(handLabel2);
    
    JPanel tijd3=new JPanel(new GridLayout(1,2));
    JPanel tijd4=new JPanel(new BorderLayout());
    tijd4.add(minuutMin,BorderLayout.CENTER);
    tijd4.add(minPlus,BorderLayout.EAST);
    tijd3.add(uurMin);
    tijd3.add(tijd4);
    minPanel.add(tijd3);
    
    box.add(minPanel);
    
    // There are 301 labels, from "0%" to "300%".
    final String[] toeslagL=new String[301];
    for(int c=0;c<toeslagL.length;c++)
      toeslagL[c]=c+"%";
    final JSpinner toeslag=new JSpinner(new zUtil.CyclingSpinnerListModel(toeslagL));
    zUtil.setSpinnerGUI(toeslag);
    
    JButton toeslagPlus=new JButton("+100");
    toeslagPlus.setToolTipText("Voeg 30 minuten toe aan het veld hiervoor");
    toeslagPlus.setFocusable(false);
    toeslagPlus.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent ae)
      {
        // 301 / 3 is 100 in integer division, so one click moves the surcharge 100 entries
        // forward. For example, "50%" becomes "150%".
        for(int count=0;count<(toeslagL.length/3);count++)
          toeslag.setValue(toeslag.getNextValue());
      }
    });
    
    JPanel tePanel=new JPanel(new GridLayout(1,2));
    JLabel handLabel3=new JLabel(" Met een toeslag van (bv. 100% op zondag):");
    handLabel3.setForeground(Color.WHITE);
    handLabel3.setFont(Font.decode("Arial-bold"));
    tePanel.add(handLabel3);
    JPanel tijdTe2=new JPanel(new BorderLayout());
    tijdTe2.add(toeslag,BorderLayout.CENTER);
    tijdTe2.add(toeslagPlus,BorderLayout.EAST);
    tePanel.add(tijdTe2);
    
    box.add(tePanel);
    
    final JTextField xtra=new JTextField();
    JPanel xPanel=new JPanel(new GridLayout(1,2));
    JPanel xPanel0=new JPanel(new GridLayout(1,2));
    final JLabel xL=new JLabel(" Daarbovenop komt nog (bijvoorbeeld fooi of reiskosten):");
    final JLabel xeurW=new JLabel(" \u20ac ");
    final JPanel xxPanel=new JPanel(new BorderLayout());
    xxPanel.add(xL,BorderLayout.CENTER);
    xxPanel.add(xeurW,BorderLayout.EAST);
    xL.setForeground(Color.WHITE);
    xL.setFont(Font.decode("Arial-bold"));
    xPanel.add(xxPanel);
    
    xeurW.setForeground(Color.WHITE);
    
    xtra.setDocument(new zUtil.JTextFieldLimit(10,true));
    
    JButton reis=new JButton("Reiskosten Berekenen",new ImageIcon("gfx/auto.ufx"));
    reis.setToolTipText("Automatisch uw reiskostenvergoeding laten berekenen");
    reis.setFocusable(false);
    reis.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent ae)
      {
        // The helper dialog gets the xtra field itself and writes its result straight into it.
        calculateDialog dia=new calculateDialog(toevoegDialog.this.hs.main,xtra);
        zUtil.centerDialog(dia,toevoegDialog.this.hs.main);
        dia.setVisible(true);
      }
    });
    
    xPanel0.add(xtra);
    xPanel0.add(reis);
    xPanel.add(xPanel0);
    box.add(xPanel);
    
    final JTextField comment=new JTextField();
    JPanel commentPanel=new JPanel(new GridLayout(1,2));
    JLabel commentLabel=new JLabel(" En bijzonder hierbij is (optioneel commentaar):");
    JPanel aantalKarakters=new JPanel();
    final JLabel aantalKaraktersLabel=new JLabel();
    aantalKaraktersLabel.setForeground(Color.LIGHT_GRAY);
    commentLabel.setForeground(Color.WHITE);
    commentLabel.setFont(Font.decode("Arial-bold"));
    commentPanel.add(aantalKarakters);
    comment.setDocument(new zUtil.JTextFieldLimit(70));
    // This has to be the first key listener added to comment. The last statement of the
    // constructor calls it through getKeyListeners()[0], and the EnterListener is added later.
    comment.addKeyListener(new zUtil.CountKeysListener(comment,aantalKaraktersLabel,70));
    aantalKarakters.setLayout(new BoxLayout(aantalKarakters,BoxLayout.X_AXIS));
    aantalKarakters.add(commentLabel);
    aantalKarakters.add(Box.createRigidArea(new Dimension(10,10)));
    aantalKarakters.add(Box.createHorizontalGlue());
    aantalKarakters.add(aantalKaraktersLabel);
    aantalKarakters.add(Box.createRigidArea(new Dimension(5,5)));
    commentPanel.add(comment);
    
    box.add(commentPanel);
    
    box.add(Box.createGlue());
    getContentPane().add(box, BorderLayout.CENTER);
    
    JPanel buttonHolder=new JPanel();
    JButton add=new JButton("Toevoegen",new ImageIcon("gfx/add.ufx"));
    add.setPreferredSize(new Dimension(12,35));
    
    // Pressing Enter in the amount or comment field clicks the add button.
    xtra.addKeyListener(new zUtil.EnterListener(add));
    comment.addKeyListener(new zUtil.EnterListener(add));
    
    if(editee!=null)
    {
      add.setText("Bewerken");
      add.setIcon(new ImageIcon("gfx/edit.ufx"));
    }
    
    add.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent ae)
      {
        try
        {
          // Saving needs a selected date, and the start and end must differ in hour or minute. Any
          // other input throws, which the catch below turns into the error message.
          if (dateselect!=null&&!(uurVan.getValue().equals(uurTot.getValue())&&minuutVan.getValue().equals(minuutTot.getValue())))
          {
            // Each value is the first two characters of a spinner label. For example, "08 uur"
            // gives "08" and "45 minuten" gives "45".
            String intUurVan=uurVan.getValue().toString().substring(0,2);
            String intMinuutVan=minuutVan.getValue().toString().substring(0,2);
            String intUurTot=uurTot.getValue().toString().substring(0,2);
            String intMinuutTot=minuutTot.getValue().toString().substring(0,2);
            String intUurMin=uurMin.getValue().toString().substring(0,2);
            String intMinuutMin=minuutMin.getValue().toString().substring(0,2);
            String intToeslag=toeslag.getValue().toString();
            // The percent sign is cut off, so "150%" becomes "150", which Integer.valueOf turns
            // into 150.
            int perc=intToeslag.indexOf('%');
            intToeslag=intToeslag.substring(0,perc);
            double x=0;
            // An empty field counts as 0. A comma is accepted as the decimal point, so "12,50"
            // parses as 12.5. Text that cannot be parsed throws NumberFormatException and reaches
            // the error message.
            if(!xtra.getText().isEmpty())
              x=Double.parseDouble(xtra.getText().replace(',','.'));
            GregorianCalendar dateGet=new GregorianCalendar(zUtil.nl);
            dateGet.setTimeInMillis(dateselect.getTime());
            // zUtil.cal is a shared calendar. Clearing it first and then setting only year, month
            // and day gives the chosen date at the start of that day, with no time of day left
            // over.
            zUtil.cal.clear();
            zUtil.cal.set(dateGet.get(Calendar.YEAR),dateGet.get(Calendar.MONTH),dateGet.get(Calendar.DAY_OF_MONTH));
            Entry entry=toevoegDialog.this.voegtoe(new Date(zUtil.cal.getTimeInMillis()),
                                                intUurVan+":"+intMinuutVan,
                                                intUurTot+":"+intMinuutTot,
                                                intUurMin+":"+intMinuutMin,
                                                Integer.valueOf(intToeslag),
                                                zUtil.doubleString(x,true),
                                                comment.getText());
            // The old entry is removed only after voegtoe has succeeded. If validation fails, the
            // original entry stays in the list.
            if(editee!=null)
              GUI.entries.remove(editee);
            
            // The periods and selectors are rebuilt before the lookup below, so a period created
            // by this entry can be found.
            Perioden.vulPeriodes();
            hs.setSelectors();
            
            Date nieuw=Perioden.getPeriodeStartForEntry(entry);
            zUtil.cal.setTimeInMillis(nieuw.getTime());
            hs.jaarSelect.setSelectedItem(zUtil.numtostring(zUtil.cal.get(Calendar.YEAR)));
            int index=0;
            // The loop looks for the period whose label starts with the ten-character start date
            // of the new entry. If none matches, index stays 0.
            for(int count=0;count<hs.periodeSelect.getItemCount();count++)
            {
              String itemStart=hs.periodeSelect.getItemAt(count).toString().substring(0,10);
              if(itemStart.equals(zUtil.regulier.format(nieuw)))
              {
                index=count;
                break;
              }
            }
            // Selecting 0 first turns the second call into a real change of selection whenever
            // index is not 0.
            hs.periodeSelect.setSelectedIndex(0);
            hs.periodeSelect.setSelectedIndex(index);
            
            // The entries are written only after the list and the view have been updated. The
            // dialog closes last.
            Entry.write();
            toevoegDialog.this.dispose();
          }
          else
            throw new RuntimeException();
        }
        catch(Exception e)
        {
          // Every failure lands here, whether a missing date, equal times, a bad amount, or a span
          // refused by voegtoe. The dialog stays open so the input can be corrected.
          JLabel erMessage=new JLabel("<html><center>Voer een geldige tijdsduur en/of (extra)bedrag in</center></html>");
          JOptionPane.showMessageDialog(toevoegDialog.this.hs.main,erMessage,"Fout",JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    
    cancel.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent ae)
      {
        // In edit mode the user has to confirm leaving. "Nee" is the default option, and "Ja" sits
        // at index 0, which matches YES_OPTION.
        if(editee!=null)
        {
          Object[] options={"Ja","Nee"};
          JLabel message=new JLabel("<html><center>Weet u zeker dat u niets wilt wijzigen?</center></html>");
          int exit=JOptionPane.showOptionDialog(toevoegDialog.this,message,"Annuleren",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[1]);
          if(exit==JOptionPane.YES_OPTION)
            toevoegDialog.this.dispose();
        }
        else
          toevoegDialog.this.dispose();
      }
    });
    
    add.setPreferredSize(new Dimension(125,35));
    cancel.setPreferredSize(new Dimension(125,35));
    cancel.setToolTipText("Niets wijzigen");
    cancel.setFocusable(false);
    add.setToolTipText("De bovenstaande gegevens toevoegen");
    add.setFocusable(false);
    
    buttonHolder.add(add);
    buttonHolder.add(cancel);
    getContentPane().add(buttonHolder,BorderLayout.SOUTH);
    
    // The JCalendar is used only to produce a date: today for a new entry, or a copy of the date
    // of editee.
    JCalendar calendar=new JCalendar(new Date(),zUtil.nl,true,true);
    if(editee!=null)
    {
      calendar.setDate(new Date(editee.datum.getTime()));
      dateselect=calendar.getDate();
      
      zUtil.cal.clear();
      
      zUtil.cal.setTime(editee.tijdVan);
      // A second calendar holds tijdTot, so the start and end can be read side by side while
      // zUtil.cal holds tijdVan.
      GregorianCalendar compareCal=new GregorianCalendar(zUtil.nl);
      compareCal.setTime(editee.tijdTot);
      // The built string must exactly match a label in the spinner list for setValue to select it.
      uurVan.setValue(zUtil.numtostring(zUtil.cal.get(Calendar.HOUR_OF_DAY))+" uur");
      uurTot.setValue(zUtil.numtostring(compareCal.get(Calendar.HOUR_OF_DAY))+" uur");
      minuutVan.setValue(zUtil.numtostring(zUtil.cal.get(Calendar.MINUTE))+" minuten");
      minuutTot.setValue(zUtil.numtostring(compareCal.get(Calendar.MINUTE))+" minuten");
      
      zUtil.cal.setTime(editee.tijdMin);
      uurMin.setValue(zUtil.numtostring(zUtil.cal.get(Calendar.HOUR_OF_DAY))+" uur");
      minuutMin.setValue(zUtil.numtostring(zUtil.cal.get(Calendar.MINUTE))+" minuten");
      zUtil.cal.clear();

      // toeslag is stored zero-padded, for example "050". parseInt gives 50, which becomes the
      // label "50%".
      toeslag.setValue(Integer.parseInt(editee.toeslag)+"%");
      // An amount of "0,00" leaves the field empty. An empty field is read back as 0 when saving,
      // so the amount does not change.
      if(!(editee.extra.equals("0,00")))
        xtra.setText(editee.extra);
      comment.setText(editee.comment);
    }
    else
      dateselect=calendar.getDate();
    
    // The spinner starts on the same date, so its arrows step from there.
    superSnel.setValue(dateselect);
    superSnelInhoud.setText(zUtil.vol.format(dateselect));
    zUtil.setDoorzichtig(getContentPane().getComponents());
    zUtil.addPopups(getContentPane());
    setSize(825,350);
    setResizable(false);
    
    // This synthetic key release makes the counter label show its text as soon as the dialog opens.
    comment.getKeyListeners()[0].keyReleased(new KeyEvent(this,0,0L,0,KeyEvent.VK_SPACE,' '));
  }
  
  /**
   * Builds the Entry from the strings assembled by the add handler. It checks that the worked span
   * is longer than the pause, appends the entry to GUI.entries and redisplays the table. Any
   * exception reaches the caller, whose catch shows the error message.
   */
  private final Entry voegtoe(Date datum,String timeVanSpec,String timeTotSpec,String tijdMinSpec,int percent,String extra,String comment) throws Exception
  {
    try
    {
      Date date1=new Date(datum.getTime());//Toch even copy
      // These parse the "HH:MM" strings built by the caller. Text that does not parse throws,
      // which the add handler reports.
      Date timeVan=zUtil.regulierT.parse(timeVanSpec);
      Date timeTot=zUtil.regulierT.parse(timeTotSpec);
      Date tijdMin=zUtil.regulierT.parse(tijdMinSpec);
      String perc;
      // The percentage is padded to three digits: 5 becomes "005", 50 becomes "050", and 150 stays
      // "150".
      if(percent<10)
        perc="00"+percent;
      else if(percent<100)
        perc="0"+percent;
      else
        perc=Integer.toString(percent);
      Entry entree=new Entry(date1,timeVan,timeTot,tijdMin,perc,extra,comment);
      
      zUtil.cal.clear();
      zUtil.cal.setTimeInMillis(tijdMin.getTime());
      GregorianCalendar cal1=new GregorianCalendar(zUtil.nl);
      // The span is the end time minus the start time, in milliseconds. It is put into a calendar
      // and moved back one hour before its hour and minute are read for the comparison below.
      cal1.setTimeInMillis((timeTot.getTime()-timeVan.getTime()));
      cal1.add(GregorianCalendar.HOUR_OF_DAY,-1);
      // The entry is refused when that span, in minutes, is no longer than the pause.
      if(cal1.get(Calendar.HOUR_OF_DAY)*60+cal1.get(Calendar.MINUTE)<=zUtil.cal.get(Calendar.HOUR_OF_DAY)*60+zUtil.cal.get(Calendar.MINUTE))
        throw new RuntimeException();
      zUtil.cal.clear();
      
      // The entry is added to the shared list, and the table is rebuilt from it, before the caller
      // removes any edited entry.
      GUI.entries.add(entree);
      hs.table=Tabel.display(hs.selected,hs.getSelectedTableRow());
      Hoofdscherm.textpane.setViewportView(hs.table);
      return entree;
    }
    catch(Exception e)
    {
      // The exception is rethrown unchanged, so the add handler's single catch reports it.
      throw e;
    }
  }
  
  /**
   * A modal helper that turns a distance and a rate per kilometre into an amount. It fills the
   * text field passed in as parent and then closes itself. Cancelling leaves that field as it was.
   */
  private static final class calculateDialog extends JDialog
  {
    protected calculateDialog(final JFrame main,final JTextField parent)
    {
      super(main,"Reiskosten Berekenen",true);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      getContentPane().setBackground(new Color(65,117,156));
      
      Box box=Box.createVerticalBox();
      box.add(Box.createGlue());
      
      final JTextField km=new JTextField();
      JLabel kmLabel2=new JLabel("km");
      kmLabel2.setForeground(Color.WHITE);
      
      JPanel p=new JPanel(new GridLayout(1,2));
      JPanel p2=new JPanel(new BorderLayout());
      JLabel aantalL=new JLabel(" Gereden kilometers: ");
      aantalL.setForeground(Color.WHITE);
      aantalL.setFont(Font.decode("Arial-bold"));
      p.add(aantalL);
      km.setDocument(new zUtil.JTextFieldLimit(10,true));
      p2.add(km,BorderLayout.CENTER);
      p2.add(kmLabel2,BorderLayout.EAST);
      p.add(p2);
      
      box.add(p);
      
      final JTextField euros=new JTextField("");
      JPanel p3=new JPanel(new GridLayout(1,2));
      JPanel p4=new JPanel(new BorderLayout());
      JLabel euroW=new JLabel("\u20ac ");
      JLabel euroL=new JLabel(" Vergoeding per kilometer:");
      euroL.setForeground(Color.WHITE);
      euroW.setForeground(Color.WHITE);
      euroL.setFont(Font.decode("Arial-bold"));
      p4.add(euroL,BorderLayout.CENTER);
      p4.add(euroW,BorderLayout.EAST);
      p3.add(p4);
      euros.setDocument(new zUtil.JTextFieldLimit(10,true));
      p3.add(euros);
      
      box.add(p3);

      box.add(Box.createVerticalGlue());
      getContentPane().add(box,BorderLayout.CENTER);
      
      JPanel buttonHolder=new JPanel();
      
      JButton bereken=new JButton("Berekenen",new ImageIcon("gfx/auto.ufx"));
      bereken.setPreferredSize(new Dimension(125,35));
      bereken.addActionListener(new ActionListener()
      {
        public final void actionPerformed(ActionEvent ae)
        {
          try
          {
            // Commas are read as decimal points. For example, "25" km and "0,19" per km give 4.75,
            // which is formatted by zUtil.doubleString into the parent field.
            double km2=Double.parseDouble(km.getText().replace(',','.'));
            double euro=Double.parseDouble(euros.getText().replace(',','.'));
            parent.setText(zUtil.doubleString(km2*euro,true));
            dispose();
          }
          catch(Exception e)
          {
            JLabel erMessage=new JLabel("<html><center>U heeft geen geldige getallen ingevoerd!</center></html>");
            JOptionPane.showMessageDialog(main,erMessage,"Fout",JOptionPane.ERROR_MESSAGE);
          }
        }
      });
      JButton annuleer=new JButton("Annuleren",new ImageIcon("gfx/annuleer.ufx"));
      annuleer.setPreferredSize(new Dimension(125,35));
      annuleer.addActionListener(new ActionListener()
      {
        @Override
        public final void actionPerformed(ActionEvent ae)
        {
          calculateDialog.this.dispose();
        }
      });
      
      buttonHolder.add(bereken);
      buttonHolder.add(annuleer);
      
      getContentPane().add(buttonHolder,BorderLayout.SOUTH);
      // Enter in either field runs the calculation.
      km.addKeyListener(new zUtil.EnterListener(bereken));
      euros.addKeyListener(new zUtil.EnterListener(bereken));
      
      zUtil.setDoorzichtig(getContentPane().getComponents());
      zUtil.addPopups(getContentPane());
      setSize(350,150);
      setResizable(false);
    }
    
  }

}

/*
 * Turns a list of Entry records into the Report table: it sorts by date and start time, formats
 * each entry into ten display strings and wraps them in a read-only model. The table is tied to
 * Hoofdscherm.editButton: the Enter key (through zUtil.EnterListener) and a double click both
 * trigger it. display also sorts GUI.entries in place.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public final class Tabel {

    
    public static Report display(ArrayList<Entry> list, int selectedRow) {
        // GUI.entries is sorted as well as the list passed in, so its order changes for other
        // readers too.
        Collections.sort(GUI.entries, new Comparing());
        
        Collections.sort(list, new Comparing());

        int row = 0;

        // One row per entry, with the columns in the order of columnNames.
        Object[][] data = new Object[list.size()][10];
        for (final Entry entry : list) {
            SimpleDateFormat formaterLang = new SimpleDateFormat("EE dd-MM-yyyy ", zUtil.nl);
            data[row][0] = formaterLang.format(entry.datum);
            SimpleDateFormat formaterKort = new SimpleDateFormat("ww", zUtil.nl);
            data[row][1] = formaterKort.format(entry.datum);
            data[row][2] = zUtil.regulierT.format(entry.tijdVan);
            data[row][3] = zUtil.regulierT.format(entry.tijdTot);
            data[row][4] = zUtil.regulierT.format(entry.tijdMin);
            data[row][5] = zUtil.regulierT.format(entry.urenGewerkt);
            // Integer.parseInt throws on non-numeric text. A value such as "05" is shown as "5%".
            data[row][6] = Integer.parseInt(entry.toeslag)+"%";
            data[row][7] = zUtil.regulierT.format(entry.urenUitbetaald);
            data[row][8] = "€" + entry.extra;
            data[row][9] = entry.comment;
            
            // Zero break time, zero surcharge and zero extra are shown as empty cells. The extra
            // check only matches when the text is exactly "€0,00".
            if(data[row][4].equals("00:00"))
                data[row][4]="";
            if(data[row][6].equals("0%"))
                data[row][6]="";
            if(data[row][8].equals("€0,00"))
                data[row][8]="";
            row++;
        }

        final String[] columnNames = new String[]{"Datum", "Wk", "Van", "Tot", "Min", "Gewerkt",
            "Toeslag", "Uitbetaald", "Extra", "Commentaar"};
        Report tab = new Report(new MyTable(columnNames, data));
        tab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
        tab.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tab.getTableHeader().setResizingAllowed(false);
        tab.getTableHeader().setReorderingAllowed(false);
        tab.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tab.setColumnSelectionAllowed(false);
        tab.setSelectionBackground(new Color(0x4B95E5));
        tab.setRowSelectionAllowed(true);
        // Row 0 is selected first, then selectedRow is tried. An out-of-range index makes
        // setRowSelectionInterval throw IllegalArgumentException, which is swallowed, leaving row
        // 0 selected, or nothing when the list is empty.
        if (!list.isEmpty()) {
            tab.setRowSelectionInterval(0, 0);
        }
        // The widths add up to 949. Auto-resize is off, so they stay fixed, and Report.print
        // scales against that total.
        tab.getColumnModel().getColumn(0).setPreferredWidth(100);
        tab.getColumnModel().getColumn(1).setPreferredWidth(30);
        tab.getColumnModel().getColumn(2).setPreferredWidth(45);
        tab.getColumnModel().getColumn(3).setPreferredWidth(45);
        tab.getColumnModel().getColumn(4).setPreferredWidth(42);
        tab.getColumnModel().getColumn(5).setPreferredWidth(60);
        tab.getColumnModel().getColumn(6).setPreferredWidth(55);
        tab.getColumnModel().getColumn(7).setPreferredWidth(67);
        tab.getColumnModel().getColumn(8).setPreferredWidth(65);
        tab.getColumnModel().getColumn(9).setPreferredWidth(440);
        tab.setRowHeight(20);
        tab.setIntercellSpacing(new Dimension(1, 1));
        tab.setShowHorizontalLines(false);
        tab.setShowVerticalLines(true);
        tab.setGridColor(Color.GRAY);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(JLabel.RIGHT);
        tab.getColumnModel().getColumn(0).setCellRenderer(renderer);

        tab.addKeyListener(new zUtil.EnterListener(Hoofdscherm.editButton));

        tab.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    Hoofdscherm.editButton.doClick();
                }
            }
        });
        
        try {
            tab.setRowSelectionInterval(selectedRow, selectedRow);
        } catch (Exception e) {
        }
        return tab;
    }

    
    public static final class MyTable extends AbstractTableModel {

        private final String[] columnNames;
        private final Object[][] data;

        public MyTable(String[] columnNames, Object[][] data) {
            this.columnNames = columnNames;
            this.data = data;
        }

        public final int getColumnCount() {
            return this.columnNames.length;
        }

        public final int getRowCount() {
            return this.data.length;
        }

        public final String getColumnName(int col) {
            return this.columnNames[col];
        }

        public final Object getValueAt(int row, int col) {
            return this.data[row][col];
        }

        /**
         * The type comes from row 0, so every cell in a column is expected to share it. Here all
         * cells are Strings.
         */
        @Override
        public final Class<?> getColumnClass(int col) {
            if (this.getRowCount() > 0) {
                return this.getValueAt(0, col).getClass();
            } else {
                return Object.class;
            }
        }

        /**
         * The model is read-only: editing is refused and setValueAt discards writes.
         */
        public final boolean isCellEditable(int row, int col) {
            return false;
        }

        public final void setValueAt(Object value, int row, int col) {
        }
    }

    private static final class Comparing implements Comparator<Entry> {

        @Override
        public int compare(Entry o1, Entry o2) {
            // Compares the export-format date text followed by the start time, ignoring case, so
            // entries with the same date text are ordered by start time.
            return (zUtil.export.format(o1.datum) + 
                    zUtil.regulierT.format(o1.tijdVan)).compareToIgnoreCase(zUtil.export.
                    format(o2.datum) + zUtil.regulierT.format(o2.tijdVan));
        }
    }

}

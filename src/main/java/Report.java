/*
 * Prints report rows across pages, or renders them once onto a Graphics2D, each time with a footer
 * showing the date, the account name, the period and the total. doPrint hands this object to a
 * PrinterJob, which calls print with increasing page indexes until it receives NO_SUCH_PAGE.
 * Double buffering is turned off while printing and restored in finally. Callers set periode and
 * totaal beforehand, because both footers read them.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.table.AbstractTableModel;

public final class Report extends JTable implements Printable {
    /**
     * Text placed directly in the footer; a null value appears as "null".
     */
    public String periode;
    public String totaal;

    private final String site;

    public Report(AbstractTableModel tm) {
        super(tm);
        this.site = "www.stiptwerk.example";
    }

    /**
     * If the user cancels the print dialog nothing happens. A print failure shows an error box
     * over Hoofdscherm.panel1.
     */
    public void doPrint()
    {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintable(this);
        if(printerJob.printDialog())
        {
            try
            {
                RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
                printerJob.print();
            }
            catch(Exception e)
            {
                JLabel message = new JLabel("<html><center>Er heeft zich helaas een onbekende fout voorgedaan!</center>" +
                    "<br/><center><b>Neem contact op met info@stiptwerk.example voor ondersteuning <u>(ID=8)</u></b></center></html>");
                        JOptionPane.showMessageDialog(Hoofdscherm.panel1,message,"Fout",JOptionPane.ERROR_MESSAGE);
            }
            finally
            {
                RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
            }
        }
    }

    @Override
    public int print(final Graphics g, final PageFormat form, final int page)
            throws PrinterException {
        // Clears the selection so no highlighted row appears in the output.
        clearSelection();

        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(Color.BLACK);
        // hoogte text
        int fontHeight = g2d.getFontMetrics().getHeight();
        int fontDesc = g2d.getFontMetrics().getDescent();

        // Keeps two text lines free for the footer. A table wider than the page is scaled
        // uniformly. Example: imageable height 700 and font height 15 give 670. With a 20 header,
        // 20 rows and scale 1, Datarows = (670-20)/20 = 32 (truncated from 32.5), PageMargin =
        // 640, and 70 rows need ceil(70/32) = 3 pages.
        double PageHeight = form.getImageableHeight() - (2 * fontHeight);
        double PageWidth = form.getImageableWidth();
        double TableWidth = this.getColumnModel().getTotalColumnWidth();
        double scale = 1.0;

        if (TableWidth >= PageWidth) {
            scale = PageWidth / TableWidth;
        }

        double totalPrintRowHeight = scale
                * (this.getTableHeader().getHeight());
        double totalPrintWidth = scale * TableWidth;
        double totalPrintBodyHeight = scale * this.getRowHeight();

        int Datarows = (int) ((PageHeight - totalPrintRowHeight) / totalPrintBodyHeight);
        double PageMargin = Datarows * totalPrintBodyHeight;

        int TotalPages = (int) Math.ceil((double) this.getRowCount() / Datarows);

        // An empty table gives 0 pages, so the first call already ends the job.
        if (page >= TotalPages) {
            return Printable.NO_SUCH_PAGE;
        }

        g2d.translate(form.getImageableX(), form.getImageableY());

        Date today = new Date();

        String printdatum = "Geprint op: "
                + zUtil.regulier.format(today) + "   |   "+accountSelectionDialog.naam;

        if (page + 1 == TotalPages) {
            
            // Centring is estimated at 2.5 units per character rather than measured from font
            // metrics. The footer goes below the row area.
            g2d.drawString(printdatum, (int) ((PageWidth / 2.0)-(printdatum.length()*2.5)), (int) (PageHeight + fontHeight - fontDesc));

            String totalen = "Periode: " + (this.periode) + "  -  Totaal: " + (this.totaal) + "u"+"   |   "+"©Stiptwerk 2011  -  "+this.site;

            g2d.drawString(totalen, (int) ((PageWidth / 2.0)-(totalen.length()*2.5)), (int) (PageHeight + 2*fontHeight - fontDesc));

        } else {
            
            g2d.drawString(printdatum, (int) ((PageWidth / 2.0)-(printdatum.length()*2.5)), (int) (PageHeight + fontHeight - fontDesc));
        }

        // Shifts down by the header height, then up by page*PageMargin, so this page's rows land
        // under the header. The clip then limits painting to those rows, in scaled units.
        g2d.translate(0, totalPrintRowHeight);
        g2d.translate(0, -page * PageMargin);

        if (page + 1 == TotalPages) {
            // With 70 rows, 32 per page and page index 2, the last page clips to 70-64 = 6 rows.
            int lastRowsInBody = this.getRowCount() - (Datarows * (page));
            g2d.setClip(0, (int) (PageMargin * page), (int) Math.ceil(totalPrintWidth),
                    (int) Math.ceil(totalPrintBodyHeight * lastRowsInBody));
        } else {
            g2d.setClip(0, (int) (PageMargin * page), (int) Math.ceil(totalPrintWidth),
                    (int) Math.ceil(PageMargin));
        }


        g2d.scale(scale, scale);
        this.paintAll(g2d);
        // Undoes the scale and both translations to return to the imageable origin, then clips to
        // the header strip and paints the header at the top.
        g2d.scale(1 / scale, 1 / scale);
        g2d.translate(0.0, page * PageMargin);
        g2d.translate(0.0, -totalPrintRowHeight);
        g2d.setClip(0, 0, (int) Math.ceil(totalPrintWidth), (int) Math.ceil(totalPrintRowHeight));
        g2d.scale(scale, scale);
        this.getTableHeader().paintAll(g2d);

        return Printable.PAGE_EXISTS;
    }

    /**
     * Draws the whole table in one piece with no paging. The body height counts row height plus
     * row margin for every row, and the footer sits below the body.
     */
    public void render(final Graphics2D g2d) {
        RepaintManager.currentManager(this).setDoubleBufferingEnabled(
                false);
        this.clearSelection();

        g2d.setColor(Color.BLACK);
        // hoogte text
        int fontHeight = g2d.getFontMetrics().getHeight();

        double tableWidth = this.getColumnModel().getTotalColumnWidth();
        double tableBodyHeight = this.getRowCount()
                * ((this.getRowHeight() + this.getRowMargin()));
        double tableHeaderHeight = this.getTableHeader().getHeight();

        g2d.setColor(Color.WHITE);
        // Clears a strip four text lines high under the body, so the footer is drawn on a white
        // background.
        g2d.fillRect(0, (int) tableBodyHeight, (int) tableWidth, fontHeight * 4);

        Date today = new Date();

        g2d.setColor(Color.BLACK);
        String printdatum = "Aangemaakt op: "
                + zUtil.regulier.format(today) + "   |   "+accountSelectionDialog.naam;
        g2d.drawString(printdatum, (int) ((tableWidth / 2.0)-(printdatum.length()*2.5)), (int) (tableBodyHeight+ 2*fontHeight));

        String totalen = "Periode: " + (this.periode) + "  -  Totaal: " + (this.totaal) + "u"+"   |   "+"©Stiptwerk 2011  -  "+this.site;
        
        g2d.drawString(totalen, (int) ((tableWidth / 2.0)-(totalen.length()*2.5)), (int) (tableBodyHeight + 3*fontHeight));

        g2d.translate(0.0, tableHeaderHeight);
        g2d.setClip(0, 0, (int) Math.ceil(tableWidth), (int) Math.ceil(tableBodyHeight));
        this.paintAll(g2d);
        g2d.translate(0.0, -tableHeaderHeight);
        g2d.setClip(0, 0, (int) Math.ceil(tableWidth), (int) Math.ceil(tableHeaderHeight));
        this.getTableHeader().paintAll(g2d);

        RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
    }
   
}

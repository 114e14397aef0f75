/*
 * Builds a signed end-of-period cash register summary ("Z") and saves it as a text file. The
 * constructor captures the period's figures; export asks for a folder, has fillLines render the
 * figures into the shared lines list, writes them to the named file in ISO-8859-15 and shows a
 * success popup. fillLines ends by signing the text of all earlier rows through signer and adding
 * the result as the last row.
 */
package com.telvozo.pos.sales;

import com.telvozo.models.RankTypeOrder;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.NumericUtils;
import com.telvozo.pos.util.SignatureGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;

public class ExportZFileHelper {

        private String fileName;
        private String typePeriode;
        /**
         * Only ever appended to, so a second export on the same instance writes the earlier rows
         * again before a new block.
         */
        private List<String> lines =  new ArrayList<String>();
        private String period_value;
        private List<PaymentLine> payments;
        private List<TaxeLine> taxes;
        private Integer numberOrders;
        private List<RankTypeOrder> dataTypeOrders;
        private int nb_tr;
        private int nb_cb;
        private double  turnover;

        public ExportZFileHelper(final double turnover, final Integer numberOrders, final int nb_cb, final int nb_tr, final List<PaymentLine> payments,
                                 final List<TaxeLine> taxes , final List<RankTypeOrder> dataTypeOrders ,
                                 String period_value, String fileName) {
            this.period_value = period_value;
            this.fileName = fileName;
            this.dataTypeOrders = dataTypeOrders;
            this.payments = payments;
            this.taxes = taxes;
            this.turnover = turnover;
            this.numberOrders = numberOrders;
            this.nb_tr = nb_tr;
            this.nb_cb = nb_cb;
        }

    public void export(){
        final JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("exporter z caisse");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        if (fc.showOpenDialog(new JFrame()) == JFileChooser.APPROVE_OPTION) {
            try {
                File destinationFolder = fc.getSelectedFile();
                String path_file= destinationFolder.getAbsolutePath() + File.separator + fileName;
                File file = new File(path_file);
                fillLines();
                // The final true appends to an existing file of that name instead of replacing it;
                // I/O failures are only logged.
                FileUtils.writeLines(file, "ISO-8859-15", lines, true);
                new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, "Les données on été exporté avec succès !",
                        1500, NPosition.BOTTOM_RIGHT);

            } catch (IOException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }

    }

    private void fillLines(){
      lines.add(period_value);
      lines.add("Chiffre d'affaire : " + NumericUtils.round(turnover));
      lines.add(numberOrders + " commandes");
        // The total sums the unrounded rates, e.g. 2.004 and 3.504 give 5.508 before rounding.
        double totalTaxes = 0;
        for (TaxeLine allTaxe : taxes) {
            totalTaxes+=allTaxe.getTax();
        }
        lines.add("TVA à reverser: "+ NumericUtils.round(totalTaxes));
        for(TaxeLine taxe : taxes){
            lines.add("TVA "+ taxe.getName()  +" : "+ NumericUtils.round(taxe.getTax()));
        }

        for(PaymentLine paymentLine : payments){
            // Credit notes are split by sign: 12 prints as collected, while 0 or -12 prints as
            // paid out.
            if(!paymentLine.getM_PaymentType().equals("Avoir")){
                lines.add(paymentLine.getM_PaymentType()  +" : "+ NumericUtils.round(paymentLine.getM_PaymentValue()));
            }else{
                if(paymentLine.getM_PaymentValue() > 0){
                    lines.add("Avoir Encaissé : " + NumericUtils.round(paymentLine.getM_PaymentValue()));
                }else{
                    lines.add("Avoir Décaissé : " + NumericUtils.round(paymentLine.getM_PaymentValue()));
                }
            }
        }

        if(nb_tr > 0)
        lines.add(nb_tr + " Tickets Resto");

        if(nb_cb > 0)
            lines.add(nb_cb + " CB");

       for(RankTypeOrder type : dataTypeOrders){
           lines.add(type.getName()  +" : "+ NumericUtils.round(type.getCa()));

       }
        // The signed text is the list's toString form, brackets and ", " included, so the
        // signature covers every earlier row.
        String textToSign =lines.toString();
        String signature  = signer(textToSign);
        lines.add(signature);


    }

    /**
     * Turns each space into an underscore, e.g. "[Z, 10 commandes]" becomes "[Z,_10_commandes]",
     * and re-decodes the UTF-8 bytes with the platform default charset before encrypting. Returns
     * null for null input or when signing throws.
     */
    public static String signer(final String ticketEmprinte){
        System.out.println("+++++++++ ticketEmprinte  : "+ ticketEmprinte);
        if (null != ticketEmprinte){
            String result = ticketEmprinte.replace(' ', '_');
            try {
                SignatureGenerator generator = SignatureGenerator.getGenerator();
                String tit = new String(result.getBytes("UTF-8"));
                String signature = generator.encrypt(tit);
                return signature;
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        return null;
    }

}

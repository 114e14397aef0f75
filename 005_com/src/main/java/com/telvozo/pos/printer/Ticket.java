/*
 * Turns a sequence of PrinterCommand objects into two parallel outputs: a list of ESC/POS byte
 * values for a receipt printer and a jsoup element tree for on-screen display. Callers add
 * commands to Ticket.Builder in print order and then call build. Each command adds alignment,
 * print-mode and size settings, its Windows-1252 text, and optional cut and drawer-pulse
 * sequences. A lone empty command that only opens the drawer takes a short path that emits the
 * drawer pulse and an empty display body.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.util.LogToFile;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class Ticket {
    
   public final List<Integer> forESCPrinter;
   public final Element forDisplay;
   
   public Ticket(List<Integer> forESCPrinter, Element forDisplay) {
      this.forESCPrinter = forESCPrinter;
      this.forDisplay = forDisplay;
   }
    
    /**
     * Counts tickets built through the full path. The drawer-only path does not increment it.
     */
    static int count = 0;
    
    
    public static class Builder {
        
        private final List<PrinterCommand>  printerCommands = new ArrayList<>();
        
        public Builder() {
        }
        
        public Builder add(PrinterCommand printerCommand) {
            printerCommands.add(printerCommand);
            return this;
        }
        
        public Ticket build() {
            List<Integer> forESCPrinter = new ArrayList<>();
            
            // a single empty command that only opens the drawer
            if(printerCommands.size() == 1 && printerCommands.get(0).content.isEmpty() && printerCommands.get(0).openDrawer) {
                // ESC @ initializes the printer, then ESC t selects code table 16. The full path
                // writes the same prefix.
                forESCPrinter.add(27);
                forESCPrinter.add(0x40);
                forESCPrinter.add(27);
                forESCPrinter.add(116);
                forESCPrinter.add(16);
                try {
                     for(int b : " ".getBytes("Windows-1252")) {
                        forESCPrinter.add(b);
                    }
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
                forESCPrinter.add(0x0D); 
                forESCPrinter.add(27);
                // ESC p with pin 0 and pulse timings 50 and 250 fires the cash drawer.
                forESCPrinter.add(0x70);

                forESCPrinter.add(0x0);
                forESCPrinter.add(50);
                forESCPrinter.add(250); 
                Element body = Document.createShell("").body();
                
                return new Ticket(forESCPrinter, body);
            } else {
                
                // An empty command list also reaches this branch because its size is not 1. It
                // produces the header, a padding line and the reset trailer, with an empty display
                // body.
                forESCPrinter.add(27);
                forESCPrinter.add(0x40);
                forESCPrinter.add(27);
                forESCPrinter.add(116);
                forESCPrinter.add(16);
                Element body = Document.createShell("").body();
                try {
                    // getBytes(String) declares UnsupportedEncodingException; if it is thrown, the
                    // bytes are skipped and the error is only logged. Bytes above 0x7F widen to
                    // negative ints, so 0xE9 is stored as -23.
                    for(int b : "                                                  \n".getBytes("Windows-1252")) {
                       forESCPrinter.add(b);
                    }
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
                
                
                for(PrinterCommand cmd : printerCommands) {
                Node cmdNode = new TextNode(cmd.content, "");
                //apply style command
                cmdNode.attr("alignment",String.valueOf(cmd.alignment));
                forESCPrinter.add(27);
                forESCPrinter.add(97);
                forESCPrinter.add(cmd.alignment);
                
                // The image id goes only into the display tree as an image element, and no printer
                // bytes are emitted for it.
                if(cmd.idImage != 0) {
                    body.append("<image>"+cmd.idImage+"</image>");                           
                }
                
                cmdNode.attr("underline",String.valueOf(cmd.underline));
                cmdNode.attr("bold",String.valueOf(cmd.bold));
                forESCPrinter.add(27);
                forESCPrinter.add(33);
                // ESC ! mode byte: bold sets bit 3 and underline sets bit 7. Bold 1 with underline
                // 1 gives 8|128 = 136, and both at 0 give 0.
                forESCPrinter.add(cmd.bold<<3|(cmd.underline<<7));
                cmdNode.attr("textWidth",String.valueOf(cmd.textWidth));
                cmdNode.attr("textHeight",String.valueOf(cmd.textHeight));
                forESCPrinter.add(29);
                forESCPrinter.add(33);
                // GS ! size byte puts width minus one in the high nibble and height minus one in
                // the low nibble. Width 2 and height 1 give 16|0 = 16, and 1 by 1 gives 0, which
                // is normal size.
                forESCPrinter.add((cmd.textWidth-1)<<4|cmd.textHeight-1);
                try {
                    for(int b : cmd.content.getBytes("Windows-1252")) {
                       forESCPrinter.add(b);
                    }
                } catch (Exception ex) {
                    LogToFile.log("sever", ex.getMessage(), ex);
                }
                forESCPrinter.add(0x0D);
                
                body.appendChild(cmdNode); 
                
                // The cut follows the command's text, so the text prints first; the paper is then
                // fed four lines and cut with GS V 0.
                if(cmd.cut) {
                    body.append("<cut />"); 
                    try {
                        for(int b : "\n\n\n\n".getBytes("Windows-1252")) {
                            forESCPrinter.add(b);
                        }
                    } catch (Exception ex) {
                        LogToFile.log("sever", ex.getMessage(), ex);
                    }
                    forESCPrinter.add(29);
                    forESCPrinter.add(86);
                    forESCPrinter.add(0);
                }
                
             

                if(cmd.openDrawer) {
                    forESCPrinter.add(27);
                    forESCPrinter.add(0x70);

                    forESCPrinter.add(0x0);
                    forESCPrinter.add(50);
                    forESCPrinter.add(250); 
                }
            }
            // The trailer sets alignment to 1 and print mode and size to 0, so the last command's
            // style does not apply to whatever is sent next.
            forESCPrinter.add(27);
            forESCPrinter.add(97);
            forESCPrinter.add(1);
            forESCPrinter.add(27);
            forESCPrinter.add(33);
            forESCPrinter.add(0);
            forESCPrinter.add(29);
            forESCPrinter.add(33);
            forESCPrinter.add(0);
            try {
                for(int b : "\n".getBytes("Windows-1252")) {
                   forESCPrinter.add(b);
                }
            } catch (Exception ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
            }
            forESCPrinter.add(0x0D);
            
            count++;
            return new Ticket(forESCPrinter, body); 
            }
        }  
        
        
    }    
}

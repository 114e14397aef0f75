/*
 * Drives a two-line serial customer display. A constructor finds the named port among the ports
 * jSerialComm reports, sets its line parameters, opens it and keeps its streams, then sends
 * ESCPOS.Anim. Both writeVisor overloads go to writeLines, which clears the screen, folds the text
 * into two 20-character rows and writes them. Every write first checks outputStream, so if the
 * port was not found or did not open, display calls do nothing. Write exceptions are logged, not
 * thrown, and close releases the port.
 */
package com.telvozo.pos.printer.escpos;

import com.fazecast.jSerialComm.SerialPort;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.ticket.TicketLineInfo;
import com.telvozo.pos.util.LogToFile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

public class DeviceVFDESCPOS extends DeviceDisplaySerial  {    
	
	protected Enumeration portList;
	protected SerialPort serialPort;
	protected OutputStream outputStream;
	protected InputStream inputStream;
	
	private String default_message = "*** Bienvenue ***";
   /**
    * Matched exactly against SerialPort.getSystemPortName(); it must be set before init runs,
    * since init reads it.
    */
   private String sDisplayPort=null;

	   /** Creates a new instance of DeviceVFDESCPOS */
	   public DeviceVFDESCPOS(String m_Port) {
	       sDisplayPort = m_Port;
	     
	        init();
	   }

	   public DeviceVFDESCPOS(String m_Port, boolean b) {
		        sDisplayPort = m_Port;
		     
		        // Uses 9600 baud, 7 data bits, 1 stop bit and parity 0, where the one-argument
		        // constructor uses 8 data bits; the boolean is not read.
		        init( 9600,  7,  1,  0);
		
	   }

    public void init(){
    	
        boolean bok = false;
        
        for (SerialPort p : SerialPort.getCommPorts()) {
            if (sDisplayPort.equals(p.getSystemPortName())) {
            	serialPort=p;
            	 serialPort.setComPortParameters(9600, 8, 1, 0);
            
            	bok=true;
            	break;
            }
           
        }
        if(bok){
        	// openPort waits up to 2000 ms; if it fails, the streams stay null, which every write
        	// method tests for.
        	if(serialPort.openPort(2000)){
        		 inputStream = serialPort.getInputStream();
                 outputStream = serialPort.getOutputStream(); 
        		
        	}
        	 
        	
        }
           
        // Runs whether or not the port opened; initVisor skips the write when outputStream is
        // null.
        initVisor();
    }

    /**
     * Same lookup as init(), but the caller's line settings go straight to setComPortParameters;
     * the first port with a matching name wins.
     */
    public void init(int baud, int DATABITS, int STOPBITS, int PARITY){
    	

        boolean bok = false;
        
        for (SerialPort p : SerialPort.getCommPorts()) {
            if (sDisplayPort.equals(p.getSystemPortName())) {
            	serialPort=p;
            	 serialPort.setComPortParameters(baud, DATABITS, STOPBITS, PARITY);
            
            	bok=true;
            	break;
            }
           
        }
        if(bok){
        	if(serialPort.openPort(2000)){
        		 inputStream = serialPort.getInputStream();
                 outputStream = serialPort.getOutputStream(); 
        		
        	}
        	 
        	
        }
           
        initVisor();
    }

    
    @Override
    public void initVisor(){

        try {
        	if(outputStream != null)outputStream.write(ESCPOS.Anim);                

        } catch (Exception ex) {
        	  LogToFile.log("severe",ex.getMessage(),ex);
        }
    }

    /**
     * Empty, so nothing is redrawn from stored state; text reaches the display only through
     * writeVisor.
     */
    @Override
    public void repaintLines() {
      
    }



    private void writeLines(String sLine1, String sLine2) {
    	clearVisor();
        if (sLine1 != null && sLine1.length() > 20) {
            String last = sLine1.substring(20);
            sLine1 = sLine1.substring(0,20);
            if(sLine2 == null) sLine2="";
            sLine2 = last+" "+sLine2;
        }
        
        if (sLine2 != null && sLine2.length() > 20) {
            sLine2 = sLine2.substring(0,20);
        }
       
        try {
        	System.out.println("+++++++++ sLine1 : " + sLine1);
        	System.out.println("+++++++++ sLine2 : " + sLine2);
        	if(outputStream != null && sLine1 != null){
        		// The euro sign becomes "e" before encoding with the platform default charset.
        		outputStream.write(sLine1.replace("€", "e").getBytes());
                outputStream.flush();
        	}
        	if(outputStream != null && sLine2 != null){
        		
        		////Pour imprimer sur la deuxime ligne
        		
        		outputStream.write(ESCPOS.SELECT_DISPLAY);
                outputStream.write(ESCPOS.Down_Line);
                outputStream.write(ESCPOS.Left_Line);
                outputStream.write(sLine2.replace("€", "e").getBytes());
                outputStream.flush();
        	}
        	
           
                

        } catch (Exception ex) {
        	  LogToFile.log("severe",ex.getMessage(),ex);
        	
        }        
    }

    /**
     * animation, order and lines are ignored; only the two text lines are shown.
     */
    @Override
    public void writeVisor(int animation, String sLine1, String sLine2, TicketInfo order, List<TicketLineInfo> lines) {

        // Show the message
        
        writeLines(sLine1, sLine2);
    }

    @Override
    public void writeVisor(String sLine1, String sLine2, TicketInfo order, List<TicketLineInfo> lines) {

        writeLines(sLine1, sLine2);
    }
    
    @Override
    public void clearVisor(){
        try {
        	// Clearing and then homing the cursor lets writeLines start at the top-left.
        	if(outputStream != null){
        		outputStream.write(ESCPOS.SELECT_DISPLAY);
        		outputStream.write(ESCPOS.VISOR_CLEAR);
                outputStream.write(ESCPOS.VISOR_HOME);
                outputStream.flush();
                
        	}
           

        } catch (Exception ex) {
        	  LogToFile.log("severe",ex.getMessage(),ex);
        }

    }

    public void close() {
    	// serialPort stays null when no port name matched.
    	if(serialPort != null){
    		 serialPort.closePort();
    	}
       
    }
}

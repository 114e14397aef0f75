/*
 * Drives a two-line customer display over a serial port, found by its system port name. Each
 * constructor stores the name and opens the port through an init overload, which then sends the
 * startup sequence. writeVisor clears the screen and writes up to 20 characters on each of two
 * lines. If the port is missing or fails to open, the streams stay null and every write is
 * silently skipped.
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

public class DeviceVFDESCPOS extends DeviceDisplaySerial{
        
    // Objects for the serial interface.
    protected Enumeration portList;
    protected SerialPort serialPort;
    protected OutputStream outputStream;
    protected InputStream inputStream;
    
    private String default_message = "*** Bienvenue ***";
    /**
     * Must be non-null before init runs, because init calls equals on it.
     */
    private String sDisplayPort=null;
      
    /** Creates a new instance of DeviceVFDESCPOS */
    public DeviceVFDESCPOS(String m_Port) {
        sDisplayPort = m_Port;
        init();
    }
    
    /** Creates a new instance of DeviceVFDESCPOS with 7 data bits, 1 stop bit and no parity */
    public DeviceVFDESCPOS(String m_Port,boolean b) {
        sDisplayPort = m_Port;
        init(9600, 7, 1, 0);
    }

    /**
     * Scans the available ports for an exact name match, then sets 9600 baud, 8 data bits, 1 stop
     * bit and no parity before opening.
     */
    public void init() {
        boolean found = false;
        
        for (SerialPort p : SerialPort.getCommPorts()) {
            if (sDisplayPort.equals(p.getSystemPortName())){
                serialPort = p;
                serialPort.setComPortParameters(9600,
                8,
                1,
                0);
                found= true;
                break;
            }        
        }            
        // check: does the port exist at all?
        if (found) {
           // The streams are taken only after a successful open, so a failed open leaves them
           // null.
           if(serialPort.openPort(2000)){
               inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
           }
        }
        // Runs even when no port was opened; initVisor then writes nothing because outputStream is
        // null.
        initVisor();
    }
    
    public void init(int baud,int DATABITS,int STOPBITS,int PARITY) {
        boolean found = false;
        for (SerialPort p : SerialPort.getCommPorts()) {
            if (sDisplayPort.equals(p.getSystemPortName())){
                serialPort = p;
                
                serialPort.setComPortParameters(baud,
                DATABITS,
                STOPBITS,
                PARITY);
                found= true;
                break;
           }        
        }  
        // check: does the port exist at all?
        if (found) {
           if(serialPort.openPort(2000)){
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
           }
        }
        initVisor();
    }
    
    @Override
    public void initVisor()
    {
        try
        { 
            if (outputStream != null) 
            {  
                outputStream.write(ESCPOS.Anim);
            }
        }
        catch (Exception ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }   
    
    @Override
    public void repaintLines(){
    }
   
    
    /**
     * sLine1 keeps 20 characters and its overflow moves to the front of sLine2, followed by a
     * space; sLine2 is then cut to 20. With a 25-character sLine1 and sLine2 "Total", sLine2
     * becomes the last 5 characters, a space and Total, which is 11 characters.
     */
    private void writeLines(String sLine1, String sLine2) 
    {
       // Clearing first makes each write replace the previous text instead of adding to it.
       clearVisor();        
       if ((sLine1 != null) && sLine1.length() > 20)
        {
            String last=sLine1.substring(20);
            sLine1=sLine1.substring(0, 20);
            if(sLine2==null)
                sLine2="";
            sLine2=last+" "+sLine2;
        }
        if((sLine2!=null)&& sLine2.length()>20)
            sLine2=sLine2.substring(0, 20);
        
        try {                  
            if (outputStream != null && sLine1 != null)
            {               
                // The euro sign is replaced by e before the text is encoded with the platform
                // default charset.
                outputStream.write(sLine1.replace("€", "e").getBytes());            
                outputStream.flush();
            } 
            if (outputStream != null && sLine2 != null)
            {               
                // sLine2 is written even when sLine1 is null, each time after its own positioning
                // sequences.
                outputStream.write(ESCPOS.SELECT_DISPLAY);
                outputStream.write(ESCPOS.Down_Line);
                outputStream.write(ESCPOS.Left_Line);
                outputStream.write(sLine2.replace("€", "e").getBytes());            
                outputStream.flush();
            } 
        }
        catch (Exception ex) 
        {
             LogToFile.log("sever", ex.getMessage(), ex);
        }
            
    }
    
   
    @Override
    public void writeVisor(int animation, String sLine1, String sLine2,TicketInfo order,List<TicketLineInfo> lines) 
    {
        // animation, order and lines are ignored; both overloads show the same two text lines.
        writeLines( sLine1,  sLine2);
    }
    
    @Override
    public void writeVisor(String sLine1, String sLine2,TicketInfo order,List<TicketLineInfo> lines) 
    {
        writeLines( sLine1,  sLine2);
    }
    
    @Override
    public void clearVisor()
    { 
        try
        {
            if (outputStream != null)
            {
                outputStream.write(ESCPOS.SELECT_DISPLAY);
                outputStream.write(ESCPOS.VISOR_CLEAR);
                outputStream.write(ESCPOS.VISOR_HOME);
                outputStream.flush();
            }
        }
        catch (Exception ex)
        {
              LogToFile.log("sever", ex.getMessage(), ex);
        }              
    }

    public void close() 
    {
        if(serialPort!=null)
            serialPort.closePort();
    } 
}

/*
 * Carries everything needed to send one document to one printer: the target's address or name, its
 * USB, serial or network flags, serial port and baud settings, error texts, printer details and a
 * Decreaser for follow-up bookkeeping. A caller builds it with either a Ticket or a Ticket2 and
 * then calls execute. execute echoes any Ticket2 bytes to standard output between dashed rules and
 * hands this object to Printer.print. Every field stays mutable through its setter.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.ticket.PrinterInfo;

import java.util.List;

class ActionPrint{
	
	private String printerIP;
	private String printerName;
	private Ticket ticket;
	private Ticket2 ticket2;
	private boolean usbPrinter;
	private boolean serialPrinter;
	private boolean reseauPrinter;
	private String errTitle;
	private String errMsg;
	private String portName;
	private String baudRate;
	private String identifiantTicket;
	private PrinterInfo printerData;
	private Decreaser decreaser;
	/**
	 * Stored only by the Ticket2 constructor or its setter, and read through
	 * isAddEventNoAvailablePrinter.
	 */
	private boolean addEventNoAvailablePrinter;
	



	/**
	 * Ticket form: ticket2 is left null and addEventNoAvailablePrinter keeps its default of false.
	 */
	ActionPrint(String printerIP,String printerName,boolean usbPrinter,boolean serialPrinter,boolean reseauPrinter,Ticket ticket,
	String errTitle,String errMsg,String portName,String baudRate, PrinterInfo printerData,Decreaser decreaser){
		this.serialPrinter = serialPrinter;
		this.printerIP = printerIP;
		this.printerName = printerName;
		this.ticket2 = null;
		this.ticket = ticket;
		this.usbPrinter = usbPrinter;
		this.reseauPrinter = reseauPrinter;
		this.errTitle = errTitle;
		this.errMsg = errMsg;
		this.portName = portName;
		this.baudRate = baudRate;
		this.printerData = printerData;
		this.decreaser = decreaser;
	}
	
	/**
	 * Ticket2 form: ticket is nulled, so only one ticket kind is set at construction.
	 * identifiantTicket is set by neither constructor and stays null until its setter is called.
	 */
	ActionPrint(String printerIP,String printerName,boolean usbPrinter,boolean serialPrinter,boolean reseauPrinter,Ticket2 ticket2,
	String errTitle,String errMsg,String portName,String baudRate, PrinterInfo printerData,Decreaser decreaser,
	boolean addEventNoAvailablePrinter){
	this.serialPrinter = serialPrinter;
	this.printerIP = printerIP;
	this.printerName = printerName;
	this.ticket = null;
	this.ticket2 = ticket2;
	this.usbPrinter = usbPrinter;
	this.reseauPrinter = reseauPrinter;
	this.errTitle = errTitle;
	this.errMsg = errMsg;
	this.portName = portName;
	this.baudRate = baudRate;
	this.printerData = printerData;
	this.decreaser = decreaser;
	this.addEventNoAvailablePrinter = addEventNoAvailablePrinter;
	}
	
	public Ticket getTicket() {
		return ticket;
	}
	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
	public boolean isSerialPrinter() {
		return serialPrinter;
	}
	public void setSerialPrinter(boolean serialPrinter) {
		this.serialPrinter = serialPrinter;
	}
	public boolean isReseauPrinter() {
		return reseauPrinter;
	}
	public void setReseauPrinter(boolean reseauPrinter) {
		this.reseauPrinter = reseauPrinter;
	}
	public String getPrinterIP() {
		return printerIP;
	}
	public void setPrinterIP(String printerIP) {
		this.printerIP = printerIP;
	}
	public String getPrinterName() {
		return printerName;
	}
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}
	
	public Ticket2 getTicket2() {
		return ticket2;
	}
	public void setTicket2(Ticket2 ticket2) {
		this.ticket2 = ticket2;
	}
	public boolean isUsbPrinter() {
		return usbPrinter;
	}
	public void setUsbPrinter(boolean usbPrinter) {
		this.usbPrinter = usbPrinter;
	}
	public String getErrTitle() {
		return errTitle;
	}
	public void setErrTitle(String errTitle) {
		this.errTitle = errTitle;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public String getPortName() {
		return portName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public String getBaudRate() {
		return baudRate;
	}
	public void setBaudRate(String baudRate) {
		this.baudRate = baudRate;
	}

	/**
	 * The console echo happens only for Ticket2 content, and it is finished before Printer.print
	 * is reached.
	 */
	public void execute() {
		System.out.println("-------------------------------------------");
			if(getTicket2() != null){
				printConsole(getTicket2().bytes);
			}
		System.out.println("-------------------------------------------");
		Printer.print(this);
	}
	
	/**
	 * Narrows each Integer to one byte with byteValue, which keeps the low eight bits (200 becomes
	 * -56, 321 becomes 65), then decodes the array with the platform default charset. An empty
	 * list prints an empty line, and a null element throws NullPointerException on unboxing.
	 */
	public void printConsole(List<Integer> bytes) {
		byte mesBytes[] = new byte[bytes.size()];
		int j =0;
		for (Integer b : bytes) {
			mesBytes[j++] = b.byteValue();
		}
		System.out.println(new String(mesBytes));
	}

	public String getIdentifiantTicket() {
		return identifiantTicket;
	}

	public void setIdentifiantTicket(String identifiantTicket) {
		this.identifiantTicket = identifiantTicket;
	}

	public PrinterInfo getPrinterData() {
		return printerData;
	}

	public void setPrinterData(PrinterInfo printerData) {
		this.printerData = printerData;
	}

	public Decreaser getDecreaser() {
		return decreaser;
	}

	public void setDecreaser(Decreaser decreaser) {
		this.decreaser = decreaser;
	}

	public boolean isAddEventNoAvailablePrinter() {
		return addEventNoAvailablePrinter;
	}

	public void setAddEventNoAvailablePrinter(boolean addEventNoAvailablePrinter) {
		this.addEventNoAvailablePrinter = addEventNoAvailablePrinter;
	}
	
}

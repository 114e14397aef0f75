package com.dorreria.MEV;

import com.fazecast.jSerialComm.SerialPort;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SendData {

	// Protocols supported by the MEV server
	private static final String[] protocols = new String[] {"SSLv3" };
	private static final String[] cipher_suites = new String[] {
		"TLS_RSA_WITH_AES_128_CBC_SHA", 
		"TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA", 
		"TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA", 
		"TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA", 
		"TLS_ECDHE_ECDSA_WITH_RC4_128_SHA", 
		"TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA", 
		"TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA", 
		"TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA", 
		"TLS_ECDHE_RSA_WITH_RC4_128_SHA",                                      
		"TLS_RSA_WITH_AES_128_CBC_SHA", 
		"TLS_RSA_WITH_3DES_EDE_CBC_SHA", 
		"TLS_RSA_WITH_RC4_128_SHA", 
		"TLS_RSA_WITH_RC4_128_MD5", 
		"TLS_RSA_EXPORT_WITH_DES40_CBC_SHA", 
		"TLS_RSA_EXPORT_WITH_RC4_40_MD5", 
		"TLS_RSA_WITH_DES_CBC_SHA", 
		"TLS_ECDHE_ECDSA_WITH_NULL_SHA", 
		"TLS_ECDHE_RSA_WITH_NULL_SHA", 
		"TLS_RSA_WITH_NULL_SHA", 
		"TLS_RSA_WITH_NULL_MD5"
		};

	private int baudRate = 9600;
	private int dataBit = 8;
	private int stopBit = 1;

	/**
	 * Call the type of connection chosen by the user
	 * 
	 * @param texte
	 * @throws Exception
	 */
	public void sendDataToMEV(String texte) throws Exception {
		// If the server is used via the serial connection mode
		if (AppLocal.MEV_TYPE_CONNECTION != null
				&& AppLocal.MEV_TYPE_CONNECTION.equals("serial_connection")) {
			if (AppLocal.MEV_PORT != null && !AppLocal.MEV_PORT.isEmpty()) {
				sendDataSerial(texte);
			}
		// If the server is used via the IP connection mode
		} else {
			if (AppLocal.ADDRESS_IP_MEV != null
					&& !AppLocal.ADDRESS_IP_MEV.isEmpty()) {
				sendDataIP(texte);
			}
		}
	}

	/**
	 * Open the connection with the serial port and write the data to it
	 * @param texte
	 */
	public void sendDataSerial(String texte) {
		OutputStream outputStream = null;
		SerialPort serialPort = null;
		try {
			System.out.println("+++++++++ AppLocal.MEV_PORT : " + AppLocal.MEV_PORT);
			serialPort = SerialPort.getCommPort(AppLocal.MEV_PORT);
			
			// set the serial port configuration
			serialPort.setComPortParameters(baudRate, dataBit, stopBit,
					SerialPort.NO_PARITY);
			
			// open serial port
			serialPort.openPort();
			
			// Open a communication with the serial port
			outputStream = serialPort.getOutputStream();
			outputStream.write(texte.getBytes());
			System.out.println("+++++++++ end connection");
		} catch (IOException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		} finally {
			// finally closes the serial connection 
			if (outputStream != null && serialPort != null) {
				try {
					outputStream.close();
					serialPort.closePort();
				} catch (IOException ex) {
					LogToFile.log("severe", ex.getMessage(), ex);
				}
			}
		}
	}
	
	/**
	 * Ouvre la connection avec le serveur qui appelle necessairement la methode intToLittleEndian(numero) 
	 * qui envoie la longeur des donnees au serveur pour vérifier si il est d'accord d'accepter les donnees
	 * @param texte
	 * @throws Exception
	 */
	public void sendDataIP(String texte) throws Exception {
		
		SSLSocket socket = null;
		OutputStream out = null;
		InputStream inputStream = null;
		
		// Get the address IP of the server
		String address_ip = AppLocal.ADDRESS_IP_MEV;
		
		// Port of the server
		int port = 8888;
		try {
			System.out.println("SSLContext.getDefault().getSupportedSSLParameters().getProtocols() : "+String.join(" ", SSLContext.getDefault().getSupportedSSLParameters().getProtocols()));
			System.out.println("+++++++++ address_ip test 21: " + address_ip);
			
			// Open an ssl connection to the server 
			SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			socket = (SSLSocket) factory.createSocket(address_ip, port);
			socket.setEnabledProtocols(protocols);
			socket.setEnabledCipherSuites(cipher_suites);
			socket.setSoTimeout(60000);
			socket.startHandshake();
			
			// get stream
			out = socket.getOutputStream();
			inputStream = socket.getInputStream();
			
			System.out.println("++++++ data.length() : " + texte.length());
			// Convert the data length to little endian
			byte[] data_length = intToLittleEndian(texte.length());
			for(byte b : data_length) {
				System.out.println("b : " + b);
			}
			out.write(data_length, 0, 4);
			byte[] buffer = new byte[4];
			 int count =  0;
			 while (count < 4) {
				 count += inputStream.read(buffer, count, 4 - count);
			 }
			 for(byte b : buffer) {
					System.out.println("b 1 : " + b);
				}
			 int code_retour = bytesToInt(buffer);
			 System.out.println("++++++ code_retour : " + code_retour);
			 
			 
			 if(code_retour == 1) {
				out.write(texte.getBytes("windows-1252"), 0, texte.length());
				
				byte[] byte_retour_data = new byte[4];
				int count_retour_data = 0;
				while (count_retour_data < 4) {
					count_retour_data += inputStream.read(byte_retour_data, count_retour_data, 4 - count_retour_data);
				 }
				System.out.println("+++++++ byte_retour_data  : "+byte_retour_data);
				 int data_code_retour = bytesToInt(byte_retour_data);
				 System.out.println("+++++++ data_code_retour : "+data_code_retour);
			 }
			 byte[] code_deconnexion = intToLittleEndian(-1);
			out.write(code_deconnexion, 0, 4);
			System.out.println("end connection");
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (socket != null && !socket.isOutputShutdown())  {
				try {
					socket.shutdownOutput();
				} catch (Exception e) {
				}
			}
			if (socket != null && !socket.isInputShutdown())  {
				try {
					socket.shutdownInput();
				} catch (Exception e) {
				}
			}
			if (socket != null && !socket.isClosed()) {
				try {
					socket.close();
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	private byte[] intToLittleEndian(int numero) {
	    ByteBuffer bb = ByteBuffer.allocate(4);
	    bb.order(ByteOrder.LITTLE_ENDIAN);
	    bb.putInt(numero);
	    return bb.array();
	}
	
	private int bytesToInt(byte[] bytes) {
		int int_value = ByteBuffer.wrap(bytes)
		.order(ByteOrder.LITTLE_ENDIAN)
		.getInt();
		return int_value;
	}
	
	
	
	/**
	 * Open the connection with the drawer serial port and send the open drawer command
	 */
	public void openDrawer() {
		OutputStream outputStream = null;
		SerialPort serialPort = null;
		List<Integer> bytes = new ArrayList<Integer>();
		try {
			
			bytes.add(27);
			bytes.add(112);
			bytes.add(00);
			bytes.add(60);
			bytes.add(255);
			
			System.out.println("+++++++++ AppLocal.DRAWER_PORT : " + AppLocal.DRAWER_PORT);
			serialPort = SerialPort.getCommPort(AppLocal.DRAWER_PORT);
			
			// set the serial port configuration
			serialPort.setComPortParameters(baudRate, dataBit, stopBit,
					SerialPort.NO_PARITY);
			
			// open serial port
			serialPort.openPort();
			
			// Open a communication with the serial port
			outputStream = serialPort.getOutputStream();
			for (int b : bytes) outputStream.write(b);
			System.out.println("+++++++++ end connection");
		} catch (IOException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		} finally {
			// finally closes the serial connection 
			if (outputStream != null && serialPort != null) {
				try {
					outputStream.close();
					serialPort.closePort();
				} catch (IOException ex) {
					LogToFile.log("severe", ex.getMessage(), ex);
				}
			}
		}
	}
	
}

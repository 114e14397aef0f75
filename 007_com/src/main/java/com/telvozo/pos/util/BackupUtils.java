/*
 * Creates an FTP account by posting the credentials as JSON to a REST endpoint, and falls back to
 * a direct FTP login when the reply is not 201. It then runs batch scripts from one local
 * directory to store the credentials, schedule a task and start a backup on demand. Each batch
 * method builds a command from the script path and its flags, merges stderr into stdout, and waits
 * for the process to exit. It only prints the exit code. Exceptions are logged and swallowed, so
 * no caller learns whether a script ran.
 */
package com.telvozo.pos.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONObject;

public class BackupUtils {

	/**
	 * Endpoint that receives the account-creation POST in createUserFTP.
	 */
	private String url_create_usee_ftp = "http://203.0.113.10:5000/create_ftp_user"; 
	/**
	 * All three batch scripts are resolved as files directly under this directory.
	 */
	private String url_directory_backup =  "C:\\Program Files\\Acme Utilities\\FTP Backup";
	/**
	 * Host and port are used only by checkFTPAccount.
	 */
	private String server = "backup-ftp.example";
	private int port = 21;
	
	/**
	 * Appel du service REST qui crée l'utilisateur FTP
	 */
	public boolean createUserFTP(String userName , String userPassword) {
		// Declared outside the try so the response can still be closed after the catch when the
		// status is not 201.
		Response response = null;
		try {
			
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("username", userName);
			jsonBody.put("password", userPassword);

			OkHttpClient client = new OkHttpClient();
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());

			
			Request request = new Request.Builder()
								.url(url_create_usee_ftp)
							    .post(requestBody)
							    .addHeader("Content-Type", "application/json")
								.build();

			// execute blocks until the reply arrives and throws only on I/O failure, so an error
			// status still comes back as a normal response.
			response = client.newCall(request).execute();

			System.out.println("response createUserFTP************* : "+response);
			// Only 201 counts as created. For example, a 200 or 409 reply falls through to the
			// login check, so an existing account with matching credentials still yields true.
			if (response.code() == 201) {
				response.close();
				return true;
				
			}
			
		} catch (IOException ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		
		if (response != null) {
			response.close();
		}
		
		// The result here is whether a real FTP login with these credentials succeeds.
		boolean checkAccount = checkFTPAccount(userName , userPassword);
		return checkAccount;
	}
	
	/**
	 * Passes the FTP credentials to the backup tool's setup.bat
	 */
	public void addInfosAccessToConfig(String username, String password){
		
		try {
			String setup_path = url_directory_backup + java.io.File.separator + "setup.bat";
			
			// The username and password each follow their own flag as separate arguments, so the
			// script receives them as positional parameters.
			String[] batch_params = { "-username", username , "-password", password };
			
			ArrayList<String> command = new ArrayList<String>();
			command.add(setup_path);
			command.addAll(Arrays.asList(batch_params));
			
			ProcessBuilder processBuilder = new ProcessBuilder();
			processBuilder.command(command);
			processBuilder.redirectErrorStream(true);
			Process process = processBuilder.start();

			// waitFor blocks the calling thread until the script ends, and the exit code is only
			// printed, never tested.
			int exitCode = process.waitFor();
			System.out.println("exitCode : "+exitCode);
			
			System.out.println("++++ end addInfosAccessToConfig");

		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}
	
	/**
	 * Création de la tache planifiée de génération du backup FTP
	 */
	public void createBackupTask(){
		try {
			
			System.out.println("++++ start createBackupTask");
			
			String batch_file_path = url_directory_backup + java.io.File.separator + "schedule_task.bat";			
			// Asks the scheduling script for a silent run at 2:00am.
			String[] batch_params = { "-silent", "-at", "2:00am" };
			
			ArrayList<String> command = new ArrayList<String>();
			command.add(batch_file_path);
			command.addAll(Arrays.asList(batch_params));
			
			ProcessBuilder processBuilder = new ProcessBuilder();
			processBuilder.command(command);
			processBuilder.redirectErrorStream(true);
			Process process = processBuilder.start();

			int exitCode = process.waitFor();
			System.out.println("exitCode : "+exitCode);

			System.out.println("++++ end createBackupTask");
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}
	
	
	/**
	 * Check the access to FTP account
	 */
	private boolean checkFTPAccount(String username, String password){
		FTPClient ftpClient = new FTPClient();
		boolean success = false;
		try {
			
			ftpClient.connect(server, port);
			// login returns false when the server rejects the credentials, while a failed connect
			// throws, is caught and leaves success false.
			success = ftpClient.login(username, password);
			System.out.println("success checkFTPAccount : "+success);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// Disconnecting in finally releases the socket even when connect or login threw,
				// and its own errors are only printed.
				ftpClient.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}
	
	
	/**
	 * Création du backUp appel manuel du batch 
	 */
	public void createBackup(){
		try {
			
			System.out.println("++++ start createBackupTask at MAJ");
			
			String batch_file_path = url_directory_backup + java.io.File.separator + "ftpbackup.bat";			
			// Unlike the scheduled variant, only the silent flag is passed, so the backup runs
			// immediately.
			String[] batch_params = { "-silent" };
			
			ArrayList<String> command = new ArrayList<String>();
			command.add(batch_file_path);
			command.addAll(Arrays.asList(batch_params));
			
			ProcessBuilder processBuilder = new ProcessBuilder();
			processBuilder.command(command);
			processBuilder.redirectErrorStream(true);
			Process process = processBuilder.start();

			int exitCode = process.waitFor();
			System.out.println("exitCode : "+exitCode);

			System.out.println("++++ end createBackup At MAJ");
		} catch (Exception ex) {
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}


}

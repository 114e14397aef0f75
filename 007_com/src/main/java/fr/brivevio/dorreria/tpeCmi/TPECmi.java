/*
 * Drives a card terminal through files under the user's home folder. Each operation overwrites
 * transactions_Cmi.txt with a request: a millisecond timestamp, the operation name, a DC1 string
 * from DCGenerator and, except for SignOn, the total and session id. It then polls every 3 seconds
 * for a response file named after that timestamp in a month/day folder, and pulls DC2 and DC3 out
 * of it with a regex. paymentTPECmi handles Payment and Void, and in Caisse mode can fall back to
 * doCmiTransactStatus. A successful status query then asks for a receipt duplicate through the
 * same method. Results travel as a seven-slot Object array.
 */
package fr.brivevio.dorreria.tpeCmi;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.TicketInfo;
import com.telvozo.pos.util.LogToFile;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TPECmi {
	/**
	 * Singleton created on the first getInstance call; the attempt counter below lives on it.
	 */
	private static TPECmi instance;
	/**
	 * These names are the switch keys used below and also the leading word the response regexes
	 * expect, so changing one changes what response text is matched.
	 */
	private final String OPERATION_PAYMENT = "Payment";
	private final String OPERATION_CANCEL_PAYMENT = "Void";
	private final String OPERATION_TRANSACTION_STATUS = "TransactStatus";
	private final String OPERATION_TRANSACTION_RECEIPT_DUPLICATE = "TransactReceiptDuplicate";
	/**
	 * Number of SignOn rounds; each round waits up to 60 seconds for an answer.
	 */
	private final int maxAttempts = 2;
	/**
	 * Only SignOn increments this and it is never set back to zero, so rounds are counted across
	 * every SignOn call on the singleton.
	 */
	private int attempt = 0;

	/**
	 * Makes sure the request file and its folder exist, then starts run.ps1 from the cmd_tpe
	 * folder. Exceptions are only printed.
	 */
	public void initCmi() {

		try {
			File file = new File(
					System.getProperty("user.home") + File.separator + "Cmi_transactions" + File.separator
							+ "transactions_Cmi.txt");

			File parentDir = file.getParentFile();
			if (!parentDir.exists())
				parentDir.mkdirs();

			if (!file.exists())
				file.createNewFile();

			String scriptPath = System.getProperty("user.home") + File.separator + "cmi_tpe" + File.separator
					+ "run.ps1";
			System.out.println("************** scriptPath: " + scriptPath);
			// The script path is quoted so a home folder containing spaces still forms one
			// argument.
			String command = "powershell.exe -ExecutionPolicy Bypass -File \"" + scriptPath + "\"";
			ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", command);
			System.out.println("****** After CMD Builder *********************");
			// start returns without waiting, so the script keeps running alongside the
			// application.
			Process process = processBuilder.start();
			System.out.println("****** After process ********************* PID: " + process.pid());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static TPECmi getInstance() {
		if (instance == null) {
			instance = new TPECmi();
		}
		return instance;
	}

	private TPECmi() {
	}

	/**
	 * Slot 0 is the success flag and slot 1 the status message. Slot 2 holds the receipt text, and
	 * slots 3 to 6 hold the session id, ECR STAN, EFT STAN and card digits, filled only on
	 * success.
	 */
	public Object[] paymentTPECmi(TicketInfo ticket, String operation_type) {
		Object[] results = new Object[7]; // Ensure 7 elements
		results[0] = false; // Default transaction_payment_success Status
		results[1] = null; // Default transaction_payment_message
		results[2] = null; // Default transaction_payment_ticket
		results[3] = null; // Default transaction_payment_session_id
		results[4] = null; // Default transaction_payment_ecr_stan
		results[5] = null; // Default transaction_payment_eft_stan
		results[6] = null; // Default transaction_payment_last_digit
		double total_order = ticket.getTotal();
		Pattern pattern = null;
		boolean forPayment = false;
		String dc2Code = null;
		// Only in Caisse mode can a missing answer or an operator cancel lead to a status query.
		boolean isPos = AppLocal.modeCaisse.equals("Caisse");

		File file = new File(System.getProperty("user.home") + File.separator + "Cmi_transactions" + File.separator
				+ "transactions_Cmi.txt");
		try {
			File parentDir = file.getParentFile();
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			// An existing request file is emptied before the new request is written, so no line
			// from an earlier request is left in it.
			if (!file.exists()) {
				file.createNewFile();
			} else {
				try (FileWriter writer = new FileWriter(file, false)) {
					writer.write("");
				}
			}

			// The response file is looked up by this value, e.g. transactions_Cmi_<this
			// millis>.txt, so it must stay the same for the whole wait.
			String timeStamp = String.valueOf(new Date().getTime());
			String DC1 = "";
			String DcPattern = null;

			// Any other operation leaves DC1 empty and DcPattern null. Compiling that null pattern
			// once a response file appears throws, and the catch below handles it.
			switch (operation_type) {
			case "Payment":
				DC1 = DCGenerator.generatePaymentDC1(total_order);
				DcPattern = "Payment\\s*-\\s*DC2\\s*:\\s*(\\S+)\\s*-\\s*DC3\\s*:\\s*(\\S+)";
				forPayment = true;
				break;
			case "Void":
				// A void refers to the original sale through the STANs and card digits stored on
				// the ticket.
				DC1 = DCGenerator.generateCancelDC1(ticket.getTag_erc_stan(), ticket.getEft_stan(),
						ticket.getLast_digit());
				DcPattern = "Void\\s*-\\s*DC2\\s*:\\s*(\\S+)\\s*-\\s*DC3\\s*:\\s*(\\S+)";
				forPayment = false;
				break;

			default:
				break;
			}

			String session_id_ecr = AppLocal.CURRENT_SESSION_ID;
			// This writer does not append, so these five lines are the whole request.
			try (FileWriter writer = new FileWriter(file)) {
				writer.write("Total Order:" + total_order + "\n");
				writer.write("timestamp:" + timeStamp + "\n");
				writer.write("operation_type: " + operation_type + "\n");
				writer.write("DC1:" + DC1 + "\n");
				writer.write("session_id: " + session_id_ecr + "\n");
			}

			long startTime = System.currentTimeMillis();
			// With a 3 s pause between checks, the file is looked for about 14 times before giving
			// up.
			long timeout = 40000; // 40 seconds timeout
			long checkInterval = 3000; // Check every 3 seconds

			while (System.currentTimeMillis() - startTime < timeout) {
				String userHome = System.getProperty("user.home");
				// The folder is rebuilt from the current date on each pass, e.g. MM-yyyy then
				// dd-MM-yyyy under Cmi_transactions.
				SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy"); // Format for month and year
				String monthFolder = monthFormat.format(new Date());

				SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
				String dayFolder = dayFormat.format(new Date());
				File file_log = new File(userHome + File.separator + "Cmi_transactions" + File.separator + monthFolder
						+ File.separator + dayFolder + File.separator + "transactions_Cmi_" + timeStamp + ".txt");
				if (file_log.exists()) {
					String content = new String(Files.readAllBytes(Paths.get(file_log.getPath())));
					String DC2 = "";
					String DC3 = "";
					// Matches "<operation> - DC2 : x - DC3 : y" with any spacing; each group takes
					// one run of non-space characters.
					pattern = Pattern.compile(DcPattern);
					Matcher matcher = pattern.matcher(content);

					if (matcher.find()) {
						DC2 = matcher.group(1);
						DC3 = matcher.group(2);
						System.out.println("Extracted DC2 For " + operation_type + " : " + DC2);
						System.out.println("Extracted DC3 For " + operation_type + " : " + DC3);
						// Kept outside the loop because the 105A check after the loop reads it.
						dc2Code = TransactionStatusChecker.getStatusCodeDC2(DC2);
						HashMap<Boolean, String> payemnt_transaction_result = TransactionStatusChecker
								.getStatusValueFromDC2(dc2Code);
						// The map's entry sets slots 0 and 1; if it had several entries, the last
						// one iterated would win, and an empty map leaves the defaults.
						for (Map.Entry<Boolean, String> entry : payemnt_transaction_result.entrySet()) {
							results[0] = entry.getKey(); // Boolean value
							results[1] = entry.getValue(); // Transaction status message
						}
						if ((Boolean) results[0]) {
							// The receipt comes from the raw response text, not from DC3.
							String ticket_cmi = extractSecondTicket(content);
							results[2] = ticket_cmi;
							HashMap<String, String> eft_response = TransactionStatusChecker.parseTags(DC3);
							// DC3 tags 000F, 0029 and 005D become the ECR STAN, EFT STAN and card
							// digits needed later to void this sale.
							if (!eft_response.isEmpty()) {
								String session_id = AppLocal.CURRENT_SESSION_ID;
								String ecr_stan = eft_response.get("000F");
								String eft_stan = eft_response.get("0029");
								String last4_digits = eft_response.get("005D");
								results[3] = session_id;
								results[4] = ecr_stan;
								results[5] = eft_stan;
								results[6] = last4_digits;
							}
						}

						// Any matching response ends the wait, success or not; a file without a
						// match keeps the loop polling.
						break; // Stop if payment process completes
					}
				}

				Thread.sleep(checkInterval); // Wait for 3 seconds before rechecking
			}

			// POS : sans réponse ou si l'opération est annulée par l'opérateur (DC2 "105A"),
			// on fait Transact Status
			if (results[1] != null && !dc2Code.equals("105A") || !isPos) {
				return results;
			}
			// A void is looked up with the original ticket's STANs and date; a payment uses the
			// current ECR STAN and date kept in AppLocal.
			if (operation_type.equals(OPERATION_CANCEL_PAYMENT)) {
				results = doCmiTransactStatus(OPERATION_TRANSACTION_STATUS, forPayment, ticket.getTag_erc_stan(),
						ticket.getEft_stan(), ticket.getEcrDateTime());
			} else {
				results = doCmiTransactStatus(OPERATION_TRANSACTION_STATUS, forPayment, AppLocal.CURRENT_ECR_STAN,
						null, AppLocal.CURRENT_ECR_DATE_TIME);
			}
			return results;

		} catch (Exception ex) {
			// Shows the error for 1.5 s and logs it, then returns whatever slots were filled
			// before the failure.
			new NotifyWindow(NotifyType.ERROR_NOTIFICATION, String.valueOf(ex.getMessage()), 1500,
					NPosition.BOTTOM_RIGHT);
			LogToFile.log("severe", ex.getMessage(), ex);

		}
		return results;

	}

	/**
	 * Runs a sale for the ticket total.
	 */
	public Object[] dopaymentTPECmi(TicketInfo ticket) {
		return paymentTPECmi(ticket, this.OPERATION_PAYMENT);
	}

	/**
	 * Same file exchange as paymentTPECmi, without an amount. A successful TransactStatus chains
	 * into a receipt duplicate; that call's result is discarded. The returned array keeps this
	 * call's own values, and slot 1 always holds a message.
	 */
	public Object[] doCmiTransactStatus(String type_operation, boolean forPayment, String ecr_stan, String eft_stan,
			String erc_date_time) {
		Object[] results = new Object[7];
		results[0] = false; // Default success Status
		results[1] = null; // Default transaction_payment_message
		results[2] = null; // Default transaction_payment_ticket
		results[3] = null; // Default transaction_payment_session_id
		results[4] = null; // Default transaction_payment_ecr_stan
		results[5] = null; // Default transaction_payment_eft_stan
		results[6] = null; // Default transaction_payment_last_digit
		Pattern pattern = null;
		File file = new File(System.getProperty("user.home") + File.separator + "Cmi_transactions" + File.separator
				+ "transactions_Cmi.txt");
		try {
			File parentDir = file.getParentFile();
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			} else {
				try (FileWriter writer = new FileWriter(file, false)) {
					writer.write("");
				}
			}
			String timeStamp = String.valueOf(new Date().getTime());
			String DcPattern = null;
			String DC1 = "";
			switch (type_operation) {
			case "TransactStatus":
				DC1 = DCGenerator.generateTransactStatusDC1(ecr_stan);
				DcPattern = "TransactStatus\\s*-\\s*DC2\\s*:\\s*(\\S+)\\s*-\\s*DC3\\s*:\\s*(\\S+)";
				break;

			case "TransactReceiptDuplicate":
				DC1 = DCGenerator.generateTransactReceiptDuplicateDC1(ecr_stan, erc_date_time);
				// A duplicate answer is labelled with the original operation, so forPayment
				// selects the Payment or Void regex.
				DcPattern = forPayment ? "Payment\\s*-\\s*DC2\\s*:\\s*(\\S+)\\s*-\\s*DC3\\s*:\\s*(\\S+)"
						: "Void\\s*-\\s*DC2\\s*:\\s*(\\S+)\\s*-\\s*DC3\\s*:\\s*(\\S+)";

				break;
			default:
				break;
			}

			String session_id_ecr = AppLocal.CURRENT_SESSION_ID;
			try (FileWriter writer = new FileWriter(file)) {
				// Status and duplicate requests carry no amount, so the total is written as 0.0.
				writer.write("Total Order:" + 0.0 + "\n");
				writer.write("timestamp:" + timeStamp + "\n");
				writer.write("operation_type: " + type_operation + "\n");
				writer.write("DC1:" + DC1 + "\n");
				writer.write("session_id: " + session_id_ecr + "\n");
			}

			long startTime = System.currentTimeMillis();
			long timeout = 40000; // 40 seconds timeout
			long checkInterval = 3000; // Check every 3 seconds

			while (System.currentTimeMillis() - startTime < timeout) {
				String userHome = System.getProperty("user.home");
				SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy"); // Format for month and year
				String monthFolder = monthFormat.format(new Date());

				SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
				String dayFolder = dayFormat.format(new Date());
				File file_log = new File(userHome + File.separator + "Cmi_transactions" + File.separator + monthFolder
						+ File.separator + dayFolder + File.separator + "transactions_Cmi_" + timeStamp + ".txt");
				if (file_log.exists()) {
					String content = new String(Files.readAllBytes(Paths.get(file_log.getPath())));
					String DC2 = "";
					String DC3 = "";
					pattern = Pattern.compile(DcPattern);
					Matcher matcher = pattern.matcher(content);

					if (matcher.find()) {
						DC2 = matcher.group(1);
						DC3 = matcher.group(2);
						System.out.println("Extracted DC2 For " + type_operation + " : " + DC2);
						System.out.println("Extracted DC3 For " + type_operation + " : " + DC3);
						String dc2Code = TransactionStatusChecker.getStatusCodeDC2(DC2);
						HashMap<Boolean, String> payemnt_transaction_result = TransactionStatusChecker
								.getStatusValueFromDC2(dc2Code);
						for (Map.Entry<Boolean, String> entry : payemnt_transaction_result.entrySet()) {
							results[0] = entry.getKey(); // Boolean value
							results[1] = entry.getValue(); // Transaction status message
						}
						if ((Boolean) results[0] == true) {
							HashMap<String, String> eft_response = TransactionStatusChecker.parseTags(DC3);
							if (!eft_response.isEmpty()) {
								ecr_stan = eft_response.get("000F");
								eft_stan = eft_response.get("0029");
								String last4_digits = eft_response.get("005D") == null
										? DCGenerator.getLastFourChars(eft_response.get("005D"))
										: eft_response.get("005D");

								results[3] = AppLocal.CURRENT_SESSION_ID;
								results[4] = ecr_stan;
								results[5] = eft_stan;
								results[6] = last4_digits;
								// The guard stops the duplicate request from chaining again. That
								// call rewrites the request file and can wait another 40 seconds
								// before this method returns.
								if (!type_operation.equals(OPERATION_TRANSACTION_RECEIPT_DUPLICATE)) {
									doTransactReceiptDuplicate(eft_stan, ecr_stan, erc_date_time, forPayment);
								}
							}
						}
						break; // Stop if payment process completes
					}

				}
				Thread.sleep(checkInterval); // Wait for 3 seconds before rechecking
			}
			// After a timeout with no answer, slot 0 stays false and this message is reported.
			if (results[1] == null) {
				results[1] = "Erreur Connexion TPE ";
			}

			return results;
		} catch (Exception ex) {
			new NotifyWindow(NotifyType.ERROR_NOTIFICATION, String.valueOf(ex.getMessage()), 1500,
					NPosition.BOTTOM_RIGHT);
			LogToFile.log("severe", ex.getMessage(), ex);
		}
		return results;
	}

	/**
	 * Arguments are passed on in the order doCmiTransactStatus expects: ecr_stan before eft_stan.
	 */
	public Object[] doTransactReceiptDuplicate(String eft_stan, String ecr_stan, String EcrDateTime,
			boolean forPayment) {
		System.out.println("++++++++++forPayment : " + forPayment);
		return doCmiTransactStatus(OPERATION_TRANSACTION_RECEIPT_DUPLICATE, forPayment, ecr_stan, eft_stan,
				EcrDateTime);
	}

	/**
	 * Voids the sale recorded on the ticket, using the STAN fields saved from its payment.
	 */
	public Object[] doCancelCurrentPayment(TicketInfo ticketInfo) {
		return paymentTPECmi(ticketInfo, this.OPERATION_CANCEL_PAYMENT);
	}

	/**
	 * Returns the second "Ticket :" block, skipping its header and the line right after it. The
	 * block ends at a line containing COPIE CLIENT (kept), at a third header or at end of text,
	 * and the result is trimmed. For example, lines "Ticket : A", "a", "Ticket : B", "h", "L1",
	 * "COPIE CLIENT" give "L1\nCOPIE CLIENT". Fewer than two headers give an empty string.
	 */
	public String extractSecondTicket(String content) {
		StringBuilder ticketBuilder = new StringBuilder();
		Scanner contentScanner = new Scanner(content);
		int ticketCount = 0;
		boolean capturing = false;
		boolean skipFirstLine = true;
		while (contentScanner.hasNextLine()) {
			String line = contentScanner.nextLine();
			if (line.startsWith("Ticket :")) {
				ticketCount++;
				if (ticketCount == 2) {
					capturing = true;
					skipFirstLine = true;
					continue;
				} else if (ticketCount > 2) {
					break;
				}
			}
			if (capturing) {
				if (skipFirstLine) {
					skipFirstLine = false;
					continue;
				}
				ticketBuilder.append(line).append("\n");
				if (line.contains("COPIE CLIENT")) {
					break;
				}
			}
		}
		contentScanner.close();
		return ticketBuilder.toString().trim();
	}

	/**
	 * Each round sends a SignOn request without total or session id and waits up to 60 seconds.
	 * Success shows a notification and returns. Once the rounds are used up without success, an
	 * error notification is shown.
	 */
	public void SignOn() {
		Object[] results = new Object[2];
		Pattern pattern = null;
		String operation_type = "SignOn";
		File file = new File(System.getProperty("user.home") + File.separator + "Cmi_transactions" + File.separator
				+ "transactions_Cmi.txt");
		while (attempt < maxAttempts) {
			System.out.println("******** attempt" + attempt);
			try {
				results[0] = false; // Default success Status
				results[1] = null; // Default transaction_payment_message
				File parentDir = file.getParentFile();
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				} else {
					try (FileWriter writer = new FileWriter(file, false)) {
						writer.write("");
					}
				}
				// A new timestamp each round means each round waits for its own response file.
				String timeStamp = String.valueOf(new Date().getTime());
				String DC1 = DCGenerator.generateSignOnDC1();
				String DcPattern = "SignOn\\s*-\\s*DC2\\s*:\\s*(\\S+)\\s*-\\s*DC3\\s*:\\s*(\\S+)";
				try (FileWriter writer = new FileWriter(file)) {
					writer.write("timestamp:" + timeStamp + "\n");
					writer.write("operation_type: " + operation_type + "\n");
					writer.write("DC1:" + DC1 + "\n");
				}

				long startTime = System.currentTimeMillis();
				long timeout = 60000; // 60 seconds timeout
				long checkInterval = 3000; // Check every 3 seconds

				while (System.currentTimeMillis() - startTime < timeout) {

					String userHome = System.getProperty("user.home");
					SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy"); // Format for month and year
					String monthFolder = monthFormat.format(new Date());
					SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
					String dayFolder = dayFormat.format(new Date());
					File file_log = new File(userHome + File.separator + "Cmi_transactions" + File.separator
							+ monthFolder + File.separator + dayFolder + File.separator + "transactions_Cmi_"
							+ timeStamp + ".txt");

					if (file_log.exists()) {
						String content = new String(Files.readAllBytes(Paths.get(file_log.getPath())));
						String DC2 = "";
						String DC3 = "";
						pattern = Pattern.compile(DcPattern);
						Matcher matcher = pattern.matcher(content);
						if (matcher.find()) {
							DC2 = matcher.group(1);
							DC3 = matcher.group(2);
							System.out.println("Extracted DC2 for " + operation_type + " : " + DC2);
							System.out.println("Extracted DC3 for " + operation_type + " : " + DC3);
							String dc2Code = TransactionStatusChecker.getStatusCodeDC2(DC2);

							HashMap<Boolean, String> SignOn_result = TransactionStatusChecker
									.getStatusValueFromDC2(dc2Code);
							for (Map.Entry<Boolean, String> entry : SignOn_result.entrySet()) {
								results[0] = entry.getKey();

								results[1] = entry.getValue();
							}
							// Unlike payment, a failed answer does not end the wait: the same file
							// is read again until success or timeout.
							if ((Boolean) results[0]) {
								break; // Stop if SignOn process completes
							}
						}
					}

					Thread.sleep(checkInterval); // Wait for 3 seconds before rechecking
				}

				if ((Boolean) results[0]) {
					new NotifyWindow(NotifyType.SUCCESS_NOTIFICATION, String.valueOf(results[1]), 1500,
							NPosition.BOTTOM_RIGHT);
					return;
				}
			} catch (Exception ex) {
				new NotifyWindow(NotifyType.ERROR_NOTIFICATION, String.valueOf(ex.getMessage()), 1500,
						NPosition.BOTTOM_RIGHT);
				LogToFile.log("severe", ex.getMessage(), ex);
			}

			attempt++;
			// The connection error is shown only once the last round has failed.
			if (attempt >= maxAttempts && !(Boolean) results[0]) {
				results[1] = "Erreur de connexion TPE, veuillez redémarrer le logiciel ou vérifier le démarrage du TPE.";
				new NotifyWindow(NotifyType.ERROR_NOTIFICATION, String.valueOf(results[1]), 1500,
						NPosition.BOTTOM_RIGHT);
			}
		}
	}

}

/*
 * Provides static helpers for host-level tasks: reading the local host name and a configured
 * directory path, importing a certificate into the running JRE's trust store through the keytool
 * program, and launching two batch scripts from a fixed directory. The host-name lookup and the
 * path lookup return a fallback value instead of failing. The other methods start an external
 * process, wait for it to exit, and log any exception through LogToFile rather than throwing it.
 */
package com.telvozo.pos.util;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

public class SystemUtils {

    /**
     * getLocalHostName returns this text when the host lookup throws.
     */
    private static final String UNKNOWN_SYSTEM = "Unknown Operating System";

    private static final String SYS_PROPERTY_USER_HOME = "user.home";
    private static final String SYS_PROPERTY_DIR_PATH = "dirname.path";
    /**
     * Both values are read once, when the class loads, and can be reassigned later because they
     * are public and not final; SYS_DIR_PATH is null when the property is not set.
     */
    public static String SYS_USER_HOME = System.getProperty(SYS_PROPERTY_USER_HOME);
    public static String SYS_DIR_PATH = System.getProperty(SYS_PROPERTY_DIR_PATH);
    /**
     * The next four strings are matched against keytool's standard-output lines to choose which
     * MESSAGE_ constant importTrustCertificate returns.
     */
    private static final String KEYTOOL_ERROR = "keytool error";
    private static final String ALREADY_EXIST = "already exists";
    private static final String ACCESS_DENIED = "access denied";
    private static final String MESSAGE_ALREADY_EXIST = "le certificat existe déjà";
    private static final String MESSAGE_ACCESS_DENIED = "ACCÈS REFUSÉ";

    public static final String MESSAGE_SUCCESS = "Certificat importé avec succès.";

    /**
     * Base directory for the two batch scripts run by createAutoStartTask and createAutoStart.
     */
    private static String url_directory_backup = "C:\\Program Files\\Example Tools\\Auto Restarter";

    public static String getLocalHostName() {
            try {
                return java.net.InetAddress.getLocalHost().getHostName();
            } catch (Exception ex) {
                LogToFile.log("sever",ex.getMessage(), ex);
                return UNKNOWN_SYSTEM;
            }
    }

    public static String getCurrentSystemPath() {
        String dirname = SYS_DIR_PATH;
        // A missing property gives "./", which resolves against the process's working directory.
        return dirname == null ? "./" : dirname;
    }

    /**
     * Runs the JDK's keytool to import certFilePath under alias into the cacerts store of the JVM
     * running this code, and returns a user-facing message: MESSAGE_SUCCESS on exit code 0,
     * otherwise a message chosen from the output lines, or the default text.
     */
    public static String importTrustCertificate(String alias,String certFilePath) {
        String message_return = "Une erreur est servenu.";
        String javaHome = System.getProperty("java.home");
        String keytoolPath = javaHome + "/bin/keytool";
        String keystorePath = javaHome + "/lib/security/cacerts";
        String keystorePassword = "changeit";
        System.out.println("keytoolPath : "+keytoolPath);
        System.out.println("keystorePath : "+keystorePath);
        System.out.println("certFilePath : "+certFilePath);
        System.out.println("alias : "+alias);
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(
                    keytoolPath, "-import", "-noprompt", "-alias", alias, "-trustcacerts", "-file", certFilePath, "-keystore", keystorePath,
                    "-storepass", keystorePassword);
            Process process =  processBuilder.start();
            Scanner scanner = new Scanner(process.getInputStream());
            while (scanner.hasNextLine()) {
                String output = scanner.nextLine();
                System.out.println("output : "+output);
                // Only lines starting with KEYTOOL_ERROR count. The access-denied test runs
                // second, so a line containing both phrases yields MESSAGE_ACCESS_DENIED, and a
                // later matching line replaces an earlier match.
                if (output != null && !output.isEmpty() && output.startsWith(KEYTOOL_ERROR) && output.contains(ALREADY_EXIST))
                    message_return = MESSAGE_ALREADY_EXIST;
                if (output != null && !output.isEmpty() && output.startsWith(KEYTOOL_ERROR) && output.contains(ACCESS_DENIED))
                    message_return = MESSAGE_ACCESS_DENIED;
            }
            scanner.close();
            // Standard error is only printed and never changes the returned message.
            scanner = new Scanner(process.getErrorStream());
            while (scanner.hasNextLine()) {
                System.out.println(scanner.nextLine());
            }
            scanner.close();
            System.out.println("start : "+new Date());
            int exitCode = process.waitFor();
            System.out.println("end : "+new Date());
            // Exit code 0 overrides any message set while scanning output; any other code keeps
            // the scanned or default message.
            if (exitCode == 0) {
                message_return = MESSAGE_SUCCESS;
            }
        } catch (Exception e) {
            LogToFile.log("sever", e.getMessage(), e);
        }
        return message_return;
    }

    /**
     * Runs schedule_task.bat with the -silent argument and blocks until the script exits; the exit
     * code is printed but not returned, and a failure to start is only logged.
     */
    public static void createAutoStartTask() {
        try {
            String batch_file_path = url_directory_backup+File.separator+"schedule_task.bat";
            System.out.println("batch_file_path createAutoStartTask : "+ batch_file_path);
            String param = "-silent";
            ArrayList<String> command = new ArrayList<>();
            command.add(batch_file_path);
            command.add(param);
            ProcessBuilder processBuilder = new ProcessBuilder();
            processBuilder.command(command);
            // Merges the script's error stream into its output stream, so both arrive through one
            // stream.
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            int exitCode = process.waitFor();
            System.out.println("exitCode createAutoStartTask: "+ exitCode);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Same launch-and-wait sequence as createAutoStartTask, but runs autorestarter.bat with no
     * arguments.
     */
    public static void createAutoStart() {
        System.out.println("+++++++++++++++++createAutoStart () ");
        try {
            String batch_file_path = url_directory_backup+File.separator+"autorestarter.bat";
            System.out.println("batch_file_path createAutoStartTask : "+ batch_file_path);

            ArrayList<String> command = new ArrayList<>();
            command.add(batch_file_path);
            ProcessBuilder processBuilder = new ProcessBuilder();
            processBuilder.command(command);
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            int exitCode = process.waitFor();
            System.out.println("exitCode createAutoStart: "+ exitCode);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

}

package com.telvozo.pos.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Backs up a MySQL database with its mysqldump tool into a file.
 */
public class BackupRestoreUtil {

    private BackupRestoreUtil() {
    }

    /**
     * Dumps the database into targetPath with binPath/mysqldump (binPath may be empty: the tool is
     * then found on the system path). The password goes in the tool's environment, not on its
     * command line. True when the tool ended without error.
     */
    public static boolean backupDB(String binPath, String host, int port, String database, String user, String password,
            String targetPath) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add((binPath == null ? "" : binPath) + "mysqldump");
        command.add("--host=" + host);
        command.add("--port=" + port);
        command.add("--user=" + user);
        command.add("--result-file=" + targetPath);
        command.add("--routines");
        command.add(database);
        ProcessBuilder builder = new ProcessBuilder(command);
        if (password != null) {
            builder.environment().put("MYSQL_PWD", password);
        }
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("java.io.tmpdir"), "mysqldump.log")));
        Process process = builder.start();
        if (!process.waitFor(30, TimeUnit.MINUTES)) {
            process.destroyForcibly();
            return false;
        }
        return process.exitValue() == 0 && new File(targetPath).length() > 0;
    }
}

package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * STAND-IN for a network receipt printer (ESC/POS over raw TCP, as the program's "Réseau"
 * printers): no printer can be had here. It listens on this machine only (127.0.0.1) and writes
 * each ticket it receives to the folder named by the system property {@code receipt.printer.dir}
 * (default {@code receipts} in the working folder): {@code ticket-0001.bin} holds the bytes as
 * received, {@code ticket-0001.txt} the printed text with the printer commands taken out, for a
 * test or a person to read. The port is the system property {@code receipt.printer.port}
 * (default 9100). Point the register printer (type "Réseau") at 127.0.0.1 and that port.
 *
 * <p>Run: {@code java -cp <classes> standin.printer.ReceiptPrinterStandIn [port] [folder]}.
 */
public class ReceiptPrinterStandIn {

    private static final Charset CHARSET = Charset.forName("windows-1252");

    private final int requestedPort;
    private final Path folder;
    private ServerSocket server;
    private Thread acceptor;
    private int count;

    public ReceiptPrinterStandIn(int port, Path folder) {
        this.requestedPort = port;
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("receipt.printer.port", "9100"));
        Path folder = Paths.get(args.length > 1 ? args[1] : System.getProperty("receipt.printer.dir", "receipts"));
        ReceiptPrinterStandIn printer = new ReceiptPrinterStandIn(port, folder);
        int bound = printer.start();
        System.out.println("Receipt printer stand-in on 127.0.0.1:" + bound + ", tickets in " + folder.toAbsolutePath());
        // The acceptor is a daemon thread (so a test's printer never keeps its JVM alive): wait for it here.
        printer.acceptor.join();
    }

    /** Starts listening (port 0 takes a free port) and returns the port. */
    public synchronized int start() throws IOException {
        Files.createDirectories(folder);
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        acceptor = new Thread(this::acceptLoop, "receipt-printer-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    public Path getFolder() {
        return folder;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                byte[] data = readAll(socket.getInputStream());
                if (data.length > 0) {
                    save(data);
                }
            } catch (SocketException closed) {
                return;
            } catch (IOException ex) {
                System.err.println("receipt printer stand-in: " + ex.getMessage());
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private synchronized void save(byte[] data) throws IOException {
        count++;
        String name = String.format("ticket-%04d", count);
        Files.write(folder.resolve(name + ".bin"), data);
        Files.write(folder.resolve(name + ".txt"), toText(data).getBytes("UTF-8"));
    }

    /** The printed text of an ESC/POS stream: commands, images and bar codes left out. */
    public static String toText(byte[] data) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xFF;
            if (b == 0x1B && i + 1 < data.length) {
                int c = data[i + 1] & 0xFF;
                switch (c) {
                    case 0x40:
                        i += 2;
                        break;
                    case 0x70:
                        i += 5;
                        break;
                    default:
                        i += 3;
                }
            } else if (b == 0x1D && i + 1 < data.length) {
                int c = data[i + 1] & 0xFF;
                if (c == 0x76 && i + 7 < data.length) {
                    int bytesPerRow = (data[i + 4] & 0xFF) | (data[i + 5] & 0xFF) << 8;
                    int rows = (data[i + 6] & 0xFF) | (data[i + 7] & 0xFF) << 8;
                    i += 8 + bytesPerRow * rows;
                } else if (c == 0x6B && i + 3 < data.length) {
                    int m = data[i + 2] & 0xFF;
                    if (m >= 65) {
                        i += 4 + (data[i + 3] & 0xFF);
                    } else {
                        i += 3;
                        while (i < data.length && data[i] != 0) {
                            i++;
                        }
                        i++;
                    }
                } else if (c == 0x56 && i + 2 < data.length && (data[i + 2] & 0xFF) >= 65) {
                    i += 4;
                } else {
                    i += 3;
                }
            } else if (b == 0x0D) {
                i++;
            } else if (b == 0x0A || b >= 0x20) {
                text.write(b);
                i++;
            } else {
                i++;
            }
        }
        return new String(text.toByteArray(), CHARSET);
    }
}

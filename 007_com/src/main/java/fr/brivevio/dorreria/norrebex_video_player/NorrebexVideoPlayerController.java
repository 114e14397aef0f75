package fr.brivevio.dorreria.norrebex_video_player;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class NorrebexVideoPlayerController {

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 9090;

    private static final String NORREBEX_VIDEO_PLAYER = "Norrebex Video Player.exe";

    /**
     * Counts connect calls: attempts 0 to 9, with a 500 ms delay after each failure, so about 4.5
     * seconds of retries.
     */
    private static final int MAX_CONNECTION_ATTEMPTS = 10;

    /**
     * Each executor has one thread, so commands go out in submission order and only one read loop
     * runs at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService retryExecutor = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService listenerExecutor = Executors.newSingleThreadExecutor();

    private final java.util.function.Consumer<String> messageHandler;
    private final Rectangle videoBounds;

    /**
     * Set while connect retries are pending, so a second reconnect does not kill and relaunch the
     * player mid-retry.
     */
    private volatile boolean isConnecting = false;
    private volatile boolean isShuttingDown = false;

    private Socket socket;
    private BufferedReader reader;
    private BufferedWriter writer;

    /**
     * Set by the listener on "alive!". Cleared by any other message and by reconnect, so the next
     * command probes again.
     */
    private boolean hasCheckedIfAlive;

    /**
     * Holds only the most recent command waiting for the handshake. A newer command overwrites it
     * before delivery.
     */
    private volatile String command;

    /**
     * Remembered so that a relaunch and the listener's restart can replay it. It is null until
     * play is first called.
     */
    private String videoFile;

    /**
     * Fills the primary screen with no message handler.
     */
    public NorrebexVideoPlayerController() {
        this(ScreenUtil.getPrimaryScreenBounds(), null);
    }

    public NorrebexVideoPlayerController(Rectangle videoBounds) {
        this(videoBounds, null);
    }

    public NorrebexVideoPlayerController(Consumer<String> messageHandler) {
        this(ScreenUtil.getPrimaryScreenBounds(), messageHandler);
    }

    /**
     * Each instance registers its own shutdown hook, so shutdown runs when the JVM exits.
     */
    public NorrebexVideoPlayerController(Rectangle videoBounds, Consumer<String> messageHandler) {
        this.videoBounds = videoBounds;
        this.messageHandler = messageHandler;
        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown));
    }

    /**
     * The path is stored before sending so that a reconnect triggered by this very send relaunches
     * with it.
     */
    public void play(String filePath) {
        videoFile = filePath;
        sendCommandOverSocket("play " + filePath);
    }

    public void stop() {
        sendCommandOverSocket("stop");
    }

    public void restart() {
        sendCommandOverSocket("restart");
    }

    public void closeApp() {
        sendCommandOverSocket("close");
    }

    /**
     * Runs on the caller's thread. The 500 ms read timeout makes the listener's readLine throw if
     * no reply comes, which ends the loop and leads to a relaunch. With no socket at all it goes
     * straight to reconnect.
     */
    private void sendAliveCheck() {
        try {
            synchronized (this) {
                if (socket != null) {
                    socket.setSoTimeout(500);
                    if (writer != null) {
                        writer.write("alive?\n");
                        writer.flush();
                    }
                } else {
                    System.out.println("[NorrebexVideoPlayerController] sendAliveCheck, socket is null, calling reconnect");
                    reconnect();
                }
            }
        } catch (IOException e) {
            System.err.println("[NorrebexVideoPlayerController] Socket error while sending alive check: " + e.getMessage());
            reconnect();
        }
    }

    private void sendCommandOverSocket(String command) {
        if (isShuttingDown) return;

        System.out.println("[NorrebexVideoPlayerController] sendCommandOverSocket, hasCheckedIfAlive:" + hasCheckedIfAlive);

        // Before the handshake the command is only stored. The listener delivers it later, once
        // "alive!" arrives.
        if (!hasCheckedIfAlive) {
            this.command = command;
            sendAliveCheck();
            return;
        }

        // The lambda uses the parameter, not the field, so the text queued here is what gets
        // written.
        executor.submit(() -> {
            boolean commandSent = false;
            try {
                synchronized (this) {
                    System.out.println("[NorrebexVideoPlayerController] sendCommandOverSocket, command: " + command + ", socket:" + socket);
                    if (socket != null && writer != null) {
                        writer.write(command + "\n");
                        writer.flush();
                        System.out.println("[NorrebexVideoPlayerController] Command sent!");
                        commandSent = true;
                    }
                }
            } catch (IOException e) {
                System.err.println("[NorrebexVideoPlayerController] Socket error while sending command: " + e.getMessage());
            }

            // Try to reconnect if command could not be sent
            if (!commandSent) {
                // Only play and restart force a relaunch. An unsent stop or close is dropped.
                if (command.startsWith("play") || command.startsWith("restart")) {
                    System.out.println("[NorrebexVideoPlayerController] sendCommandOverSocket, !commandSent, reconnect");
                    reconnect();
                }
            }
        });
    }

    /**
     * Replaces the shared socket and streams under the lock. On failure it clears all three, so
     * callers see a null socket.
     */
    private synchronized boolean connect() {
        try {
            socket = new Socket(HOST, PORT);
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            return true;
        } catch (IOException e) {
            System.err.println("[NorrebexVideoPlayerController] connect error: " + e.getMessage());
            closeConnection();
            return false;
        }
    }

    /**
     * The flag is set before the first attempt, so reconnect calls made during retries skip the
     * relaunch.
     */
    private void connectWhenServerIsReady() {
        isConnecting = true;
        connectWhenServerIsReady(0);
    }

    private void connectWhenServerIsReady(int attempt) {
        if (attempt >= MAX_CONNECTION_ATTEMPTS) {
            System.err.println("[NorrebexVideoPlayerController] Failed to connect to external video player after " + MAX_CONNECTION_ATTEMPTS + " attempts.");
            isConnecting = false;
            return;
        }

        boolean isConnected = connect();
        if (isConnected) {
            isConnecting = false;
            System.out.println("[NorrebexVideoPlayerController] Connected to external video player after " + (attempt + 1) + " attempt(s).");
            startListeningForMessages();
            return;
        }

        // Each retry is a new scheduled task rather than a nested call, so failures do not grow
        // the stack.
        retryExecutor.schedule(() -> connectWhenServerIsReady(attempt + 1), 500, TimeUnit.MILLISECONDS);
    }

    /**
     * The reader is read without the lock. closeConnection from another thread makes readLine
     * fail, which ends this loop.
     */
    private void startListeningForMessages() {
        listenerExecutor.submit(() -> {
            try {
                if (reader == null) {
                    System.err.println("[NorrebexVideoPlayerController] Reader is null — cannot listen for messages.");
                    return;
                }

                String line;
                while ((line = reader.readLine()) != null) {
                    String message = line.trim();
                    System.err.println("[NorrebexVideoPlayerController] Message received: " + message);

                    // The handshake is complete. The timeout is raised to 3000 ms and the stored
                    // command is resent, this time through the executor because the flag is now
                    // true.
                    if ("alive!".equals(message)) {
                        hasCheckedIfAlive = true;
                        socket.setSoTimeout(3000);
                        System.err.println("[NorrebexVideoPlayerController] Good, sending command now");
                        sendCommandOverSocket(command);
                        continue;
                    }

                    // Any other message clears the handshake and sets the timeout to 0, so reads
                    // then wait without limit until the next probe.
                    hasCheckedIfAlive = false;
                    socket.setSoTimeout(0);
                    System.err.println("[NorrebexVideoPlayerController] messageHandler.accept(message)");
                    if (messageHandler != null) {
                        messageHandler.accept(message);
                    }
                }

                System.err.println("[NorrebexVideoPlayerController] Socket closed by remote host.");
            } catch (SocketTimeoutException e) {
                System.err.println("[NorrebexVideoPlayerController] Read timeout. Closing socket:" + e.getMessage());
            } catch (IOException e) {
                System.err.println("[NorrebexVideoPlayerController] Error reading from socket: " + e.getMessage());
            } finally {
                System.err.println("[NorrebexVideoPlayerController] startListeningForMessages, close connection in finally");
                // play finds either no handshake and a null socket, or a failed send of a play
                // command. Either path calls reconnect, unless shutdown has begun.
                closeConnection();
                play(videoFile);
            }
        });
    }

    /**
     * Each field is set to null even when its close throws, so later null checks always see no
     * connection.
     */
    private synchronized void closeConnection() {
        System.out.println("[NorrebexVideoPlayerController] closeConnection");
        try {
            if (writer != null)
                writer.close();
        } catch (IOException ignored) {
        }
        writer = null;

        try {
            if (reader != null)
                reader.close();
        } catch (IOException ignored) {
        }
        reader = null;

        try {
            if (socket != null)
                socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    private void reconnect() {
        if (isShuttingDown) return;
        System.out.println("[NorrebexVideoPlayerController] reconnect");

        hasCheckedIfAlive = false;
        // While retries are running, only the alive flag is cleared.
        if (!isConnecting) {
            closeConnection();
            killNorrebexVideoPlayer();
            launchNorrebexVideoPlayer(videoFile);
            connectWhenServerIsReady();
        }
    }

    /**
     * Kills by image name using the Windows taskkill command. waitFor blocks until it finishes, so
     * the kill cannot hit the instance launched next.
     */
    private void killNorrebexVideoPlayer() {
        try {
            System.out.println("[NorrebexVideoPlayerController] Before killing Norrebex Video Player");
            String killTaskCommand = "taskkill /F /IM \"" + NORREBEX_VIDEO_PLAYER + "\"";
            Process process = Runtime.getRuntime().exec(killTaskCommand);
            process.waitFor();
            System.out.println("[NorrebexVideoPlayerController] After killing Norrebex Video Player");
        } catch (IOException | InterruptedException e) {
            System.err.println("[NorrebexVideoPlayerController] Error killing existing video player process: " + e.getMessage());
        }
    }

    /**
     * Does not wait for the process. The connect retries that follow give it time to open its
     * socket server.
     */
    private void launchNorrebexVideoPlayer(String videoFile) {
        try {
            System.out.println("[NorrebexVideoPlayerController] Before launching Norrebex Video Player");
            ProcessBuilder processBuilder = new ProcessBuilder(NORREBEX_VIDEO_PLAYER,
                    "--server", "socket",
                    "--port", String.valueOf(PORT),
                    "--video", videoFile,
                    "--left", String.valueOf(videoBounds.x),
                    "--top", String.valueOf(videoBounds.y),
                    "--width", String.valueOf(videoBounds.width),
                    "--height", String.valueOf(videoBounds.height),
                    "--verbose"
                    );
            processBuilder.start();
            System.out.println("[NorrebexVideoPlayerController] After launching Norrebex Video Player");
        } catch (IOException e) {
            System.err.println("[NorrebexVideoPlayerController] Error launching Norrebex Video Player: " + e.getMessage());
        }
    }

    /**
     * The flag is set first, so sendCommandOverSocket and reconnect stop queuing work. Each
     * executor gets up to two seconds before it is forced to stop.
     */
    public void shutdown() {
        isShuttingDown = true;
        System.out.println("[NorrebexVideoPlayerController] shutdown");

        closeConnection();

        executor.shutdown();
        retryExecutor.shutdown();
        listenerExecutor.shutdown();

        try {
            if (!executor.awaitTermination(2, TimeUnit.SECONDS))
                executor.shutdownNow();
            if (!retryExecutor.awaitTermination(2, TimeUnit.SECONDS))
                retryExecutor.shutdownNow();
            if (!listenerExecutor.awaitTermination(2, TimeUnit.SECONDS))
                listenerExecutor.shutdownNow();
        } catch (InterruptedException e) {
            executor.shutdownNow();
            retryExecutor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}

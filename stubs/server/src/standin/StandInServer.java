/*
 * Stand-in for the college's server, which cannot be had here. It speaks the app's framing on
 * one TCP connection per client (int length, a reserved byte, a type byte, GBK JSON text; type
 * 126 also carries an int file length and the file) and answers each request from its state in
 * Campus, seeded from data.json beside this folder.
 *
 * Run on its own: mvn -q test-compile exec:java [-Dserver.port=PORT]   (127.0.0.1, port 8098 by default)
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer implements Closeable {
    static final Charset GBK = Charset.forName("GBK");
    public static final String DATA = "stubs/server/data.json";

    private final ServerSocket serverSocket;
    private final Campus campus;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private int held;

    /**
     * Listens on 127.0.0.1 at the given port (0 for any free one), with the state of data.json.
     */
    public StandInServer(int port) throws IOException {
        campus = new Campus(Paths.get(DATA));
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stand-in server");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public Campus getCampus() {
        return campus;
    }

    /**
     * Makes every open connection log in again before its next request, as after the real
     * server has dropped its sessions.
     */
    public void forgetLogins() {
        for (Session session : sessions) {
            session.user = null;
        }
    }

    /**
     * Keeps the replies back until as many releases, as a slow network would.
     */
    public synchronized void hold() {
        held++;
    }

    public synchronized void release() {
        held--;
        notifyAll();
    }

    private synchronized void awaitRelease() throws IOException {
        try {
            while (held > 0) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Session session : sessions) {
            session.socket.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Session session = new Session(serverSocket.accept());
                sessions.add(session);
                Thread thread = new Thread(() -> serve(session), "stand-in session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Session session) {
        try (Socket socket = session.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readInt();
                in.readByte();
                int type = in.readByte() & 0xff;
                byte[] content = new byte[length - 2];
                in.readFully(content);
                String text = new String(content, GBK);
                JsonObject request = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                awaitRelease();
                campus.answer(session, type, request);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            sessions.remove(session);
        }
    }

    /**
     * One client connection and who has logged in on it.
     */
    public static class Session {
        final Socket socket;
        JsonObject user;
        boolean teacher;

        Session(Socket socket) {
            this.socket = socket;
        }

        void send(int type, JsonObject content) throws IOException {
            send(type, content, null);
        }

        /**
         * A frame of the given type; a file goes only with type 126, as the app reads it.
         */
        synchronized void send(int type, JsonObject content, byte[] file) throws IOException {
            byte[] text = content == null ? new byte[0] : content.toString().getBytes(GBK);
            OutputStream raw = socket.getOutputStream();
            DataOutputStream out = new DataOutputStream(raw);
            boolean withFile = type == 126;
            byte[] body = withFile && file != null ? file : new byte[0];
            out.writeInt(2 + text.length + (withFile ? 4 + body.length : 0));
            out.writeByte(0);
            out.writeByte(type);
            if (withFile) {
                out.writeInt(body.length);
            }
            out.write(text);
            out.write(body);
            out.flush();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8098;
        try (StandInServer server = new StandInServer(port)) {
            System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
            Thread.currentThread().join();
        }
    }
}

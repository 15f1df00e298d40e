// Stands in for the app's API server (test code only): the listening socket in front of the JDK's
// HTTP server. A base URL ending in "/" joined to a path starting with "/" gives a request target
// like "//shop.html?uid=1", which the JDK server reads as a host with no path and answers 404
// before any handler runs; here each request line's leading slashes become one, and everything
// else passes through unchanged.
package stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class Front {

    private final ServerSocket socket;
    private final int backPort;
    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stub-server-front");
            t.setDaemon(true);
            return t;
        }
    });

    /** Listens on localhost at port (0: a free one) and passes the requests to backPort. */
    Front(int port, int backPort) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.backPort = backPort;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // closing a listening socket that is already closed
        }
        pool.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                return;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    relay(client);
                }
            });
        }
    }

    /** Requests go to the JDK server one by one (their targets mended), answers come back as they are. */
    private void relay(final Socket client) {
        final Socket back;
        try {
            back = new Socket(InetAddress.getLoopbackAddress(), backPort);
        } catch (IOException e) {
            close(client, null);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = back.getInputStream();
                    OutputStream out = client.getOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // either side closed: the connection ends
                } finally {
                    close(client, back);
                }
            }
        });
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = back.getOutputStream();
            while (copyRequest(in, out)) {
                out.flush();
            }
            back.shutdownOutput();
        } catch (IOException e) {
            close(client, back);
        }
    }

    private static void close(Socket a, Socket b) {
        for (Socket s : new Socket[] {a, b}) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    /** Copies one request (head, then a body by Content-Length or chunks); false at the end of the stream. */
    private static boolean copyRequest(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return false;
        }
        String[] parts = line.split(" ", 3);
        if (parts.length == 3 && parts[1].startsWith("//")) {
            line = parts[0] + " " + parts[1].replaceFirst("^/+", "/") + " " + parts[2];
        }
        StringBuilder head = new StringBuilder(line).append("\r\n");
        long length = 0;
        boolean chunked = false;
        String h;
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            head.append(h).append("\r\n");
            int colon = h.indexOf(':');
            if (colon > 0) {
                String name = h.substring(0, colon).trim().toLowerCase();
                String value = h.substring(colon + 1).trim();
                if (name.equals("content-length")) {
                    length = Long.parseLong(value);
                } else if (name.equals("transfer-encoding") && value.toLowerCase().contains("chunked")) {
                    chunked = true;
                }
            }
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (chunked) {
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    return false;
                }
                out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                int semi = size.indexOf(';');
                long n = Long.parseLong((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                        out.write((trailer + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    }
                    out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return true;
                }
                copy(in, out, n);
                String end = readLine(in);
                if (end == null) {
                    return false;
                }
                out.write((end + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        copy(in, out, length);
        return true;
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int got = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (got < 0) {
                throw new IOException("request body cut short");
            }
            out.write(buf, 0, got);
            n -= got;
        }
    }

    /** One line without its CRLF (or LF); null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                byte[] bytes = b.toByteArray();
                int len = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, len, StandardCharsets.ISO_8859_1);
            }
            b.write(c);
        }
        return b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}

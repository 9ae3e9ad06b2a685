/*
 * Part of the backend stand-in (tests and the start command only): its HTTPS front. It makes a
 * self-signed certificate for the backend's host name with the JDK's keytool, serves the
 * stand-in's handler over TLS on 127.0.0.1, and takes the app's HTTPS requests as the JVM's
 * https.proxyHost/https.proxyPort: each CONNECT tunnel is piped to that TLS port. The app's side
 * is to trust context().
 */
package com.quavoto.automations.stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HttpsFront {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final SSLContext context;
    private final HttpsServer server;
    private final ServerSocket proxy;

    public HttpsFront(String host, HttpHandler handler) throws Exception {
        Path store = Files.createTempFile("backend", ".p12");
        Files.delete(store);
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + host, "-ext", "SAN=dns:" + host).redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        Files.delete(store);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", handler);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
    }

    /** Trusts the certificate this front serves. */
    public SSLContext context() {
        return context;
    }

    public int proxyPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "https-front");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads the CONNECT request up to its blank line, answers 200 and pipes both ways. */
    private void tunnel(Socket client) {
        try (Socket app = client; Socket tls = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            String end = "\r\n\r\n";
            int matched = 0;
            while (matched < end.length()) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            app.getOutputStream().flush();
            daemon(() -> {
                try {
                    in.transferTo(tls.getOutputStream());
                    tls.shutdownOutput();
                } catch (IOException closed) {
                    // The other direction ends the tunnel.
                }
            });
            tls.getInputStream().transferTo(app.getOutputStream());
        } catch (IOException closed) {
            // The app or the TLS port closed the tunnel.
        }
    }
}

// Stand-in for the Aliyun OSS server (not to be had here): a small HTTP server on loopback that stores each
// PUT object under <folder>/<bucket>/<key> and answers as OSS would, 200 with the object's ETag.
// java -cp target/classes oss.OssServer <port> <folder>
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class OssServer {
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        Path object = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        // Any other method gets 405 here, where OSS also serves GET, HEAD and DELETE, and no
        // request signature is checked.
        if (!"PUT".equals(exchange.getRequestMethod()) || !object.startsWith(folder) || object.getNameCount() < folder.getNameCount() + 2) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        byte[] content;
        try (InputStream in = exchange.getRequestBody()) {
            content = in.readAllBytes();
        }
        Files.createDirectories(object.getParent());
        Files.write(object, content);
        exchange.getResponseHeaders().add("ETag", "\"" + md5(content) + "\"");
        exchange.sendResponseHeaders(200, -1);
    }

    private static String md5(byte[] content) {
        try {
            // Uppercase hex MD5 is the form OSS uses for the ETag of a simple upload.
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]).toAbsolutePath().normalize());
        System.out.println("OSS stand-in on http://127.0.0.1:" + args[0] + ", storing in " + args[1]);
    }
}

// Stand-in for the publisher's records and house-ad web server (a game's server is not rebuilt):
// BE_GET.php, BE_INS.php and BE_UPD.php keep each player's records in memory; GET_Anuncios.php names
// two pictures and a page that this same server serves. Plain JDK, no other library.
// Start: java stubs/servidor/Servidor.java 8080   (then the app's preference "Servidor" = http://127.0.0.1:8080)
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Servidor {
    static final String[] RECORDS = {"PJF", "PGF", "PPF", "PJD", "PGD", "PPD", "PJ", "PG", "PP",
            "MejTmpF", "PerTmpF", "MejMovF", "PerMovF", "MejTmpD", "PerTmpD", "MejMovD", "PerMovD",
            "MejTmp", "PerTmp", "MejMov", "PerMov"};
    /** Color of the house-ad pictures it serves. */
    public static final int COLOR_ANUNCIO = 0xFF3366CC;
    /** Posted records per username. */
    public static final Map<String, Map<String, String>> usuarios = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer http = arrancar(Integer.parseInt(args[0]));
        System.out.println("Servidor en http://127.0.0.1:" + http.getAddress().getPort());
    }

    public static HttpServer arrancar(int puerto) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/php/BE_GET.php", ex -> {
            Map<String, String> u = usuarios.get(datos(ex).get("username"));
            responder(ex, "text/plain", (u == null ? "" : json(u)).getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/php/BE_INS.php", ex -> {
            Map<String, String> p = datos(ex);
            usuarios.put(p.get("username"), p);
            responder(ex, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/php/BE_UPD.php", ex -> {
            Map<String, String> p = datos(ex);
            usuarios.put(p.get("username"), p);
            if (!p.getOrDefault("username2", "").isEmpty()) usuarios.put(p.get("username2"), p);
            responder(ex, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/php/GET_Anuncios.php", ex -> {
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String anuncio = "{\"RutaES\":\"" + base + "/anuncio\",\"RutaEN\":\"" + base + "/anuncio\","
                    + "\"ImagenES\":\"" + base + "/img/ancho.png\",\"ImagenEN\":\"" + base + "/img/ancho.png\","
                    + "\"ImagenES2\":\"" + base + "/img/corto.png\",\"ImagenEN2\":\"" + base + "/img/corto.png\",\"admelele\":1}";
            responder(ex, "application/json", anuncio.getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/img/", ex -> {
            BufferedImage imagen = new BufferedImage(ex.getRequestURI().getPath().contains("ancho") ? 600 : 300, 150, BufferedImage.TYPE_INT_RGB);
            Graphics g = imagen.getGraphics();
            g.setColor(new Color(COLOR_ANUNCIO));
            g.fillRect(0, 0, imagen.getWidth(), imagen.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(imagen, "png", png);
            responder(ex, "image/png", png.toByteArray());
        });
        http.createContext("/anuncio", ex -> responder(ex, "text/html",
                "<html><body>Carta Blanca</body></html>".getBytes(StandardCharsets.UTF_8)));
        http.start();
        return http;
    }

    static Map<String, String> datos(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String par : cuerpo.split("&")) {
            String[] kv = par.split("=", 2);
            if (kv.length == 2) p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return p;
    }

    static String json(Map<String, String> u) {
        StringBuilder s = new StringBuilder("{");
        for (String r : RECORDS) s.append('"').append(r).append("\":").append(Integer.parseInt(u.getOrDefault(r, "0"))).append(',');
        return s.append("\"Usuario\":\"").append(u.get("username").replace("\"", "")).append("\"}").toString();
    }

    static void responder(HttpExchange ex, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(200, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}

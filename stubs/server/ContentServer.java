package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's outside servers, which can't be had here: the cross-promotion list
 * (R.string.ads_json), the remote config (R.string.remote_config_url, read by the RemoteConfig stand-in),
 * the frame and cake API and the content it points at. A plain JDK HTTP server on 127.0.0.1:18765
 * that answers from stubs/server/server-data.json and draws its pictures as plain placeholders at
 * run time:
 * <pre>
 * POST /ads                           the list JSON {"url", "list": [{"ic", "id", "nm"}]} (form body appId=...)
 * GET  /icons/NAME                    a solid square PNG for each "ic" in that list, else 404
 * GET  /remote-config                 {"API_URL_FRAME", "API_URL_CAKE", "PassWord_Frame", "PassWord_Cake"}
 * POST /api/frames, /api/cakes        JSON body {"password", "cache"}: {"success": 1, "url", "stickerCnt",
 *                                     "frameCnt", "cache"} for the right password, else {"success": 0}
 * GET  /content/FramePotraitV3/thum/N.jpg, /content/FramePotraitV3/N.png   frames 1..frames.count
 * GET  /content/FrameCakeV2/thum/N.jpg, /content/FrameCakeV2/N.png         cakes 1..cakes.count
 * GET  /content/Sticker/cN.png        stickers 1..stickerCount; anything else 404
 * </pre>
 * A frame PNG is a solid border around a transparent middle, so that the photo shows through.
 */
public final class ContentServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18765;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT + "/";
    public static final File DATA_FILE = new File("stubs/server/server-data.json");

    private static final Pattern FRAME = Pattern.compile("/content/(FramePotraitV3|FrameCakeV2)/(thum/)?(\\d+)\\.(jpg|png)");
    private static final Pattern STICKER = Pattern.compile("/content/Sticker/c(\\d+)\\.png");
    private static final Color[] COLORS = {new Color(0xE91E63), new Color(0x3F51B5), new Color(0x4CAF50),
            new Color(0xFF9800), new Color(0x9C27B0), new Color(0x009688), new Color(0xF44336), new Color(0x795548)};

    private static HttpServer server;

    private ContentServer() {
    }

    /** Starts the server once per JVM; a port already bound (by an earlier start) counts as running. */
    public static synchronized void ensureStarted() throws IOException {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            created.createContext("/", ContentServer::handle);
            created.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "content-server");
                thread.setDaemon(true);
                return thread;
            }));
            created.start();
            server = created;
        } catch (BindException alreadyRunning) {
            // bound by this JVM from another class loader, or by a server started before
        }
    }

    public static void main(String[] args) throws IOException {
        ensureStarted();
        System.out.println("Content server on " + BASE_URL);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String body = readBody(exchange.getRequestBody());
            JSONObject data = new JSONObject(new String(Files.readAllBytes(DATA_FILE.toPath()), StandardCharsets.UTF_8));
            if ("POST".equals(method) && path.equals("/ads")) {
                send(exchange, 200, "application/json", data.getJSONObject("ads").toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.startsWith("/icons/") && listedIcon(data, path.substring(7)) >= 0) {
                send(exchange, 200, "image/png", png(square(listedIcon(data, path.substring(7)))));
            } else if ("GET".equals(method) && path.equals("/remote-config")) {
                send(exchange, 200, "application/json", data.getJSONObject("remoteConfig").toString().getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && (path.equals("/api/frames") || path.equals("/api/cakes"))) {
                answerApi(exchange, data, data.getJSONObject(path.endsWith("frames") ? "frames" : "cakes"), body);
            } else {
                serveContent(exchange, data, path);
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", "Bad request".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void answerApi(HttpExchange exchange, JSONObject data, JSONObject api, String body) throws IOException, JSONException {
        JSONObject request = new JSONObject(body);
        JSONObject answer = new JSONObject();
        if (api.getString("password").equals(request.optString("password"))) {
            answer.put("success", 1);
            answer.put("url", data.getString("contentUrl"));
            answer.put("stickerCnt", String.valueOf(data.getInt("stickerCount")));
            answer.put("frameCnt", String.valueOf(api.getInt("count")));
            answer.put("cache", api.getInt("cache"));
        } else {
            answer.put("success", 0);
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void serveContent(HttpExchange exchange, JSONObject data, String path) throws IOException, JSONException {
        Matcher frame = FRAME.matcher(path);
        Matcher sticker = STICKER.matcher(path);
        if (frame.matches()) {
            boolean cake = frame.group(1).equals("FrameCakeV2");
            boolean thumb = frame.group(2) != null;
            boolean jpg = frame.group(4).equals("jpg");
            int n = Integer.parseInt(frame.group(3));
            if (thumb == jpg && n >= 1 && n <= data.getJSONObject(cake ? "cakes" : "frames").getInt("count")) {
                BufferedImage image = cake ? frameImage(n, 640, 640, thumb) : frameImage(n, 640, 900, thumb);
                send(exchange, 200, thumb ? "image/jpeg" : "image/png", thumb ? jpeg(image) : png(image));
                return;
            }
        } else if (sticker.matches()) {
            int n = Integer.parseInt(sticker.group(1));
            if (n >= 1 && n <= data.getInt("stickerCount")) {
                send(exchange, 200, "image/png", png(stickerImage(n)));
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The icon's place in the list, -1 when the list does not name it. */
    private static int listedIcon(JSONObject data, String name) throws JSONException {
        JSONArray list = data.getJSONObject("ads").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("ic").equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** A solid border of colour n around a transparent middle (a thumbnail, at a quarter size, has a white middle). */
    static BufferedImage frameImage(int n, int width, int height, boolean thumb) {
        if (thumb) {
            width /= 4;
            height /= 4;
        }
        BufferedImage image = new BufferedImage(width, height, thumb ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (thumb) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
        }
        int border = width / 8;
        g.setColor(COLORS[(n - 1) % COLORS.length]);
        g.setStroke(new BasicStroke(border));
        g.drawRect(border / 2, border / 2, width - border, height - border);
        g.dispose();
        return image;
    }

    static BufferedImage stickerImage(int n) {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(COLORS[(n - 1) % COLORS.length]);
        g.fillOval(10, 10, 180, 180);
        g.dispose();
        return image;
    }

    static BufferedImage square(int n) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(COLORS[n % COLORS.length]);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

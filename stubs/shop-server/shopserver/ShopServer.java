/*
 * Stand-in for the shop's web server: the API behind the app's MAPIHttpService (api/..., mobile_api/...)
 * and the payment pages that PaymentGatewayActivity opens, plus placeholder images. A plain JDK
 * HttpServer on the loopback address; answers are computed from catalog.json and from what was
 * posted, while customers, addresses, pending codes and orders live in memory for the run.
 * Start it in-process with ShopServer.start(port), or on its own with main (port from args[0]).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ShopServer {

    /** The fields of a form post (and of the query string), decoded. A missing field reads as "". */
    static class Form {
        private final Map<String, String> values = new HashMap<>();

        String get(String key) {
            String value = values.get(key);
            return value == null ? "" : value.trim();
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Catalog catalog;
    private final Outbox outbox = new Outbox();
    private final CatalogApi catalogApi;
    private final AccountApi accountApi;
    private final CheckoutApi checkoutApi;

    private ShopServer(int port) throws Exception {
        catalog = Catalog.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        catalog.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        catalogApi = new CatalogApi(catalog);
        accountApi = new AccountApi(outbox);
        checkoutApi = new CheckoutApi(catalog, accountApi);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on the loopback address; port 0 takes any free port. */
    public static ShopServer start(int port) throws Exception {
        return new ShopServer(port);
    }

    /** The base URL, "http://localhost:PORT/". */
    public String url() {
        return catalog.baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS/mail stand-in: what the server has "sent" so far. */
    public Outbox outbox() {
        return outbox;
    }

    /** Changes the app versions the running server reports to check_update_V1. */
    public void setVersions(String latest, String minimum) {
        catalog.latestVersion = latest;
        catalog.minimumVersion = minimum;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer shop = start(port);
        System.out.println("Shop server stand-in running at " + shop.url());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String body = readAll(exchange.getRequestBody());
            Form form = new Form();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            parseForm(body, form);

            if (path.startsWith("images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", placeholderPng(path));
                return;
            }
            switch (path) {
                case "api/loginV1":
                    json(exchange, accountApi.login(form, exchange.getRemoteAddress().getAddress().getHostAddress()));
                    break;
                case "api/signupV1":
                    json(exchange, accountApi.signup(form));
                    break;
                case "api/verify_otp":
                    json(exchange, accountApi.verifySignup(form));
                    break;
                case "api/forgot_passwordV1":
                    json(exchange, accountApi.forgotPassword(form));
                    break;
                case "api/change_passwordV1":
                    json(exchange, accountApi.changePassword(form));
                    break;
                case "mobile_api/UpdateProfile/edit_profile_V1":
                    json(exchange, accountApi.editProfile(form));
                    break;
                case "mobile_api/UpdateProfile/verify_otp":
                    json(exchange, accountApi.verifyProfileEdit(form));
                    break;
                case "api/getaddressV1":
                    json(exchange, accountApi.addresses(form));
                    break;
                case "api/add_addressV1":
                    json(exchange, accountApi.addAddress(form));
                    break;
                case "api/edit_addressV1":
                    json(exchange, accountApi.editAddress(form));
                    break;
                case "api/delete_addressV1":
                    json(exchange, accountApi.deleteAddress(form));
                    break;
                case "api/main_category":
                    json(exchange, catalogApi.mainCategories());
                    break;
                case "api/sub_category":
                    json(exchange, catalogApi.subCategories(form));
                    break;
                case "api/banner_api":
                    json(exchange, catalogApi.banners());
                    break;
                case "api/deal_of_day_api":
                    json(exchange, catalogApi.homeItems("deal_of_day"));
                    break;
                case "api/populer_items_api":
                    json(exchange, catalogApi.homeItems("popular"));
                    break;
                case "api/new_arrivel_items_api":
                    json(exchange, catalogApi.homeItems("new_arrival"));
                    break;
                case "api/product_detail_V1":
                    json(exchange, catalogApi.productDetail(form));
                    break;
                case "api/category_product_V2":
                    json(exchange, catalogApi.categoryProducts(form));
                    break;
                case "api/search_productV1":
                    json(exchange, catalogApi.search(form));
                    break;
                case "api/auto_suggest":
                    json(exchange, catalogApi.autoSuggest(form));
                    break;
                case "api/check_update_V1":
                    json(exchange, catalogApi.checkUpdate(form));
                    break;
                case "mobile_api/AddToCart":
                    json(exchange, checkoutApi.addToCart(form));
                    break;
                case "mobile_api/Cart_v2":
                    json(exchange, checkoutApi.cart(form));
                    break;
                case "api/get_payment_method_v1":
                    json(exchange, checkoutApi.paymentMethods(form));
                    break;
                case "mobile_api/PaymentProcess":
                    exchange.getResponseHeaders().set("Location", url() + checkoutApi.paymentProcess(form));
                    exchange.sendResponseHeaders(302, -1);
                    break;
                case "mobile_api/PaymentFinalStatus":
                    send(exchange, 200, "text/html; charset=utf-8",
                            CheckoutApi.statusPage(form.get("status"), form.get("message")).getBytes(StandardCharsets.UTF_8));
                    break;
                case "api/get_invoice_V1":
                    json(exchange, checkoutApi.orders(form));
                    break;
                case "api/get_invoice_detail_V1":
                    json(exchange, checkoutApi.orderDetail(form));
                    break;
                default:
                    send(exchange, 404, "application/json",
                            GSON.toJson(reply(0, "Not found: /" + path)).getBytes(StandardCharsets.UTF_8));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "application/json",
                        GSON.toJson(reply(0, "Server error")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the answer had already started
            }
        } finally {
            exchange.close();
        }
    }

    // ---- answers

    /** The envelope of every answer: {"status", "message"}. */
    static Map<String, Object> reply(int status, String message) {
        return obj("status", status, "message", message);
    }

    /** The envelope with its "data". */
    static Map<String, Object> reply(int status, String message, Object data) {
        return obj("status", status, "message", message, "data", data);
    }

    /** A JSON object from keys and values, in order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void json(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    /** A small solid square whose colour follows the image's name. */
    private static byte[] placeholderPng(String name) throws IOException {
        int size = 200;
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, java.awt.Color.HSBtoRGB(hue, 0.45f, 0.85f));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- requests

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Form form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.values.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /**
     * Form decoding that leaves alone what is not an escape: Cart_v2 sends its cart JSON
     * unencoded, so a stray '%' must not break the value.
     */
    static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '+') {
                out.write(' ');
                i++;
            } else if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = i + Character.charCount(text.codePointAt(i));
                byte[] bytes = text.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}

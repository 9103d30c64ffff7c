/*
 * Part of the shop server stand-in: add to cart, the priced cart with promo codes, the payment
 * methods, the payment page (PaymentProcess -> PaymentFinalStatus) and the orders, kept in memory
 * for the run. Bank deposit orders wait for the deposit; the card gateways' stand-in declines.
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class CheckoutApi {

    /** One line of a cart or order: the product id as sent, its product (null if unknown), the quantity. */
    static class Line {
        String key;
        Catalog.Product product;
        int qty;

        BigDecimal total() {
            return product == null ? BigDecimal.ZERO : product.newPrice().multiply(new BigDecimal(qty));
        }
    }

    /** The money of a cart: sub-total, promo discount, delivery, VAT and total. */
    static class Bill {
        BigDecimal subTotal = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal delivery;
        BigDecimal vat;
        BigDecimal total;
        BigDecimal vatPercent;
        /** The promo code applied, or null. */
        Catalog.Promo promo;
        /** Why a promo code was or was not applied; null when none was asked for. */
        String promoMessage;

        /** The extras as {title, tag, value}; the discount line carries minusTag. */
        List<Object> extras(String tag, String minusTag) {
            List<Object> list = new ArrayList<>();
            list.add(obj("title", "Sub-total", "tag", tag, "value", Catalog.money(subTotal)));
            if (promo != null) {
                list.add(obj("title", "Promo code " + promo.code, "tag", minusTag, "value", Catalog.money(discount)));
            }
            list.add(obj("title", "Delivery", "tag", tag, "value", Catalog.money(delivery)));
            list.add(obj("title", "VAT (" + vatPercent.stripTrailingZeros().toPlainString() + "%)", "tag", tag,
                    "value", Catalog.money(vat)));
            list.add(obj("title", "Total", "tag", tag, "value", Catalog.money(total)));
            return list;
        }
    }

    static class Order {
        String id;
        String customerId;
        String date;
        List<Line> lines;
        Bill bill;
        JsonObject address;
        Catalog.PaymentMethod method;
        String status;
    }

    private final Catalog catalog;
    private final AccountApi accounts;
    private final List<Order> orders = new ArrayList<>();
    private int lastOrderId = 1000;

    CheckoutApi(Catalog catalog, AccountApi accounts) {
        this.catalog = catalog;
        this.accounts = accounts;
    }

    Map<String, Object> addToCart(ShopServer.Form form) {
        Catalog.Product p = catalog.product(form.get("product_id"));
        if (p == null) {
            return reply(0, "This product is no longer available");
        }
        int qty = Integer.parseInt(form.get("qty"));
        String problem = problem(p, qty);
        if (problem != null) {
            return reply(0, problem);
        }
        return reply(1, p.name + " is in your cart");
    }

    /**
     * Prices the posted lines. With action add_code the answer says whether promo_code applies;
     * with remove_code no code is applied. Without an action a posted code still applies.
     */
    Map<String, Object> cart(ShopServer.Form form) {
        List<Line> lines = parseLines(parseJson(form.get("cart")), "product_id");
        if (lines.isEmpty()) {
            return reply(0, "Your cart is empty");
        }
        String action = form.get("action");
        Bill bill = bill(lines, action.equals("remove_code") ? "" : form.get("promo_code"));

        List<Object> products = new ArrayList<>();
        for (Line line : lines) {
            Catalog.Product p = line.product;
            String problem = p == null ? "This product is no longer available" : problem(p, line.qty);
            products.add(obj("product_id", line.key, "name", p == null ? "Unavailable product" : p.name,
                    "cover_image", p == null ? "" : catalog.imageUrl(p.image), "qty", String.valueOf(line.qty),
                    "total", Catalog.money(line.total()), "max_purchase_qty", String.valueOf(p == null ? 0 : p.maxPerOrder()),
                    "prodcut_error_message", problem == null ? "" : problem));
        }
        Map<String, Object> data = obj("product", products, "extra", bill.extras("", "-"),
                "address", cartAddress(form.get("customer_id")), "order_amount", Catalog.money(bill.total));
        if (action.equals("add_code")) {
            boolean applied = bill.promo != null;
            data.put("promo_code", obj("status", applied ? 1 : 0,
                    "message", bill.promoMessage == null ? "Please enter a promo code" : bill.promoMessage,
                    "promo_code", applied ? bill.promo.code : ""));
        } else if (action.equals("remove_code")) {
            data.put("promo_code", obj("status", 1, "message", "Promo code removed", "promo_code", ""));
        }
        return reply(1, "Your cart", data);
    }

    /** The payment methods offered for the order amount. */
    Map<String, Object> paymentMethods(ShopServer.Form form) {
        BigDecimal amount = new BigDecimal(form.get("order_amount"));
        List<Object> data = new ArrayList<>();
        for (Catalog.PaymentMethod m : catalog.paymentMethods) {
            if (m.offeredFor(amount)) {
                data.add(obj("payment_method_id", m.id, "name", m.name, "image_path", catalog.imageUrl(m.image)));
            }
        }
        if (data.isEmpty()) {
            return reply(0, "No payment method is available for R " + Catalog.money(amount));
        }
        return reply(1, "Payment methods", data);
    }

    /**
     * The payment page. The app posts the form order=[{"id","qty"}]&address={...}&mobile=true
     * &payment_method_id=..&user_id=..[&promo_code=..]. Makes the order and answers the path of the
     * final status page to redirect to.
     */
    String paymentProcess(ShopServer.Form form) {
        List<Line> known = new ArrayList<>();
        for (Line line : parseLines(parseJson(form.get("order")), "id")) {
            if (line.product != null) {
                known.add(line);
            }
        }
        if (known.isEmpty()) {
            return finalStatus(0, "Your cart is empty");
        }
        String promoCode = form.get("promo_code");
        Bill bill = bill(known, promoCode.equals("null") ? "" : promoCode);
        Catalog.PaymentMethod method = catalog.paymentMethod(form.get("payment_method_id"));
        if (method == null || !method.offeredFor(bill.total)) {
            return finalStatus(0, "This payment method is not available for this order");
        }
        JsonElement address = parseJson(form.get("address"));

        Order order = new Order();
        order.id = String.valueOf(++lastOrderId);
        order.customerId = form.get("user_id");
        order.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order.lines = known;
        order.bill = bill;
        order.address = address.isJsonObject() ? address.getAsJsonObject() : new JsonObject();
        order.method = method;
        if (method.id.equals("1")) {
            order.status = "Awaiting bank deposit";
            orders.add(order);
            return finalStatus(2, "Order placed, awaiting bank deposit");
        }
        order.status = "Payment failed";
        orders.add(order);
        return finalStatus(0, "Payment failed");
    }

    /** The small page the payment ends on. */
    static String statusPage(String status, String message) {
        String title = status.equals("1") ? "Payment accepted" : status.equals("2") ? "Order pending" : "Payment failed";
        String colour = status.equals("1") ? "#2e7d32" : status.equals("2") ? "#ef6c00" : "#c62828";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head>"
                + "<body style=\"font-family:sans-serif;text-align:center;padding:40px\">"
                + "<h2 style=\"color:" + colour + "\">" + title + "</h2><p>" + escapeHtml(message) + "</p></body></html>";
    }

    /** The customer's orders, newest first. */
    Map<String, Object> orders(ShopServer.Form form) {
        List<Object> data = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.customerId.equals(form.get("customer_id"))) {
                int items = 0;
                for (Line line : o.lines) {
                    items += line.qty;
                }
                data.add(obj("order_id", o.id, "order_date", o.date, "total_items", String.valueOf(items),
                        "price", Catalog.money(o.bill.total), "payment_mode", o.method.name, "order_status", o.status));
            }
        }
        if (data.isEmpty()) {
            return reply(0, "You have no orders yet");
        }
        return reply(1, "Your orders", data);
    }

    /** One order of the customer; its extras carry the currency in the tag ("R", "- R"). */
    Map<String, Object> orderDetail(ShopServer.Form form) {
        Order o = null;
        for (Order candidate : orders) {
            if (candidate.id.equals(form.get("invoice_id")) && candidate.customerId.equals(form.get("customer_id"))) {
                o = candidate;
            }
        }
        if (o == null) {
            return reply(0, "Order not found");
        }
        Map<String, Object> address = obj("first_name", text(o.address, "first_name"), "last_name", text(o.address, "last_name"),
                "complex", text(o.address, "complex"), "street_address", text(o.address, "street_address"),
                "suburb", text(o.address, "suburb"), "city", text(o.address, "city"),
                "pincode", text(o.address, "pincode"), "phone", text(o.address, "phone"));
        List<Object> products = new ArrayList<>();
        for (Line line : o.lines) {
            products.add(obj("image_path", catalog.imageUrl(line.product.image), "name", line.product.name,
                    "price", Catalog.money(line.total()), "quantity", String.valueOf(line.qty)));
        }
        return reply(1, "Order " + o.id, obj("order_id", o.id, "order_date", o.date, "address", address,
                "products", products, "extra_params", o.bill.extras("R", "- R"),
                "payment_method", o.method.name, "order_status", o.status));
    }

    // ---- pricing

    private Bill bill(List<Line> lines, String promoCode) {
        Bill bill = new Bill();
        for (Line line : lines) {
            bill.subTotal = bill.subTotal.add(line.total());
        }
        if (!promoCode.isEmpty()) {
            Catalog.Promo promo = catalog.promo(promoCode);
            if (promo == null) {
                bill.promoMessage = "Promo code " + promoCode + " is not valid";
            } else if (bill.subTotal.compareTo(promo.minOrder) < 0) {
                bill.promoMessage = "Promo code " + promo.code + " needs an order of at least R " + Catalog.money(promo.minOrder);
            } else {
                bill.promo = promo;
                if (promo.percent.signum() > 0) {
                    bill.discount = bill.subTotal.multiply(promo.percent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                } else {
                    bill.discount = promo.amount.min(bill.subTotal);
                }
                bill.promoMessage = "Promo code " + promo.code + " applied: you save R " + Catalog.money(bill.discount);
            }
        }
        bill.delivery = bill.subTotal.compareTo(catalog.freeDeliveryFrom) >= 0 ? BigDecimal.ZERO : catalog.deliveryFee;
        BigDecimal taxable = bill.subTotal.subtract(bill.discount).add(bill.delivery);
        bill.vatPercent = catalog.vatPercent;
        bill.vat = taxable.multiply(catalog.vatPercent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        bill.total = taxable.add(bill.vat);
        return bill;
    }

    /** Why this quantity cannot be had, or null when it can. */
    private static String problem(Catalog.Product p, int qty) {
        if (p.stock == 0) {
            return "This product is out of stock";
        }
        if (qty > p.maxPerOrder()) {
            return p.maxPerOrder() == p.stock ? "Only " + p.stock + " left in stock"
                    : "You can buy at most " + p.maxPurchaseQty + " of this product";
        }
        return null;
    }

    /** The customer's default address as the cart shows it; without one, an object with no address_id. */
    private Map<String, Object> cartAddress(String customerId) {
        AccountApi.Address a = accounts.defaultAddress(customerId);
        if (a == null) {
            return obj("customer_id", customerId, "first_name", "", "last_name", "", "phone", "", "address_type", "",
                    "complex", "", "street_address", "", "suburb", "", "city", "", "pincode", "");
        }
        return AccountApi.addressJson(a);
    }

    private List<Line> parseLines(JsonElement json, String idKey) {
        List<Line> lines = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement element : (JsonArray) json) {
                JsonObject item = element.getAsJsonObject();
                Line line = new Line();
                line.key = item.get(idKey).getAsString();
                line.qty = item.get("qty").getAsInt();
                line.product = catalog.product(line.key);
                lines.add(line);
            }
        }
        return lines;
    }

    /** JSON sent raw, or URL-encoded after all. */
    private static JsonElement parseJson(String value) {
        if (value == null) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(value);
            if (json.isJsonArray() || json.isJsonObject()) {
                return json;
            }
        } catch (JsonParseException e) {
            // not raw JSON: decode it below
        }
        return JsonParser.parseString(ShopServer.decode(value));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String finalStatus(int status, String message) {
        return "mobile_api/PaymentFinalStatus?status=" + status + "&message="
                + URLEncoder.encode(message, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

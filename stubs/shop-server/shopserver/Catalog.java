/*
 * Stand-in for the shop's catalog database, part of the shop server stand-in: the data file
 * catalog.json (read from the class path) with the category tree whose leaves hold the products,
 * the banners, promo codes, payment methods, delivery fee, VAT rate and the app's versions.
 */
package shopserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class Catalog {

    static class Category {
        String id;
        String name;
        String image;
        List<Category> children;
        List<Product> products;

        boolean isLeaf() {
            return children == null || children.isEmpty();
        }
    }

    static class Product {
        String id;
        String name;
        BigDecimal price;
        BigDecimal discount;
        int stock;
        int maxPurchaseQty;
        String description;
        String dispatchTime;
        String barcode;
        String qrCode;
        String image;
        boolean dealOfDay;
        boolean popular;
        boolean newArrival;

        BigDecimal newPrice() {
            BigDecimal off = price.multiply(discount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
            return price.subtract(off);
        }

        /** What one order may hold: the stock, but never more than the maximum per order. */
        int maxPerOrder() {
            return Math.min(stock, maxPurchaseQty);
        }
    }

    static class Banner {
        String image;
        String categoryId;
    }

    static class Promo {
        String code;
        BigDecimal percent;
        BigDecimal amount;
        BigDecimal minOrder;
    }

    static class PaymentMethod {
        String id;
        String name;
        String image;
        BigDecimal minAmount;
        /** Absent: no upper limit. */
        BigDecimal maxAmount;

        boolean offeredFor(BigDecimal orderAmount) {
            return orderAmount.compareTo(minAmount) >= 0 && (maxAmount == null || orderAmount.compareTo(maxAmount) <= 0);
        }
    }

    List<Category> categories;
    List<Banner> banners;
    List<Promo> promoCodes;
    List<PaymentMethod> paymentMethods;
    BigDecimal deliveryFee;
    /** A sub-total at or above this ships free. */
    BigDecimal freeDeliveryFrom;
    BigDecimal vatPercent;
    volatile String latestVersion;
    volatile String minimumVersion;

    /** The server's base URL, for image links; set when the server has its port. */
    transient String baseUrl;

    static Catalog load() throws Exception {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        InputStream in = Catalog.class.getClassLoader().getResourceAsStream("catalog.json");
        if (in == null) {
            throw new IllegalStateException("catalog.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, Catalog.class);
        }
    }

    String imageUrl(String name) {
        return baseUrl + "images/" + name + ".png";
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    Category category(String id) {
        return findCategory(categories, id);
    }

    private Category findCategory(List<Category> list, String id) {
        if (list == null) {
            return null;
        }
        for (Category c : list) {
            if (c.id.equals(id)) {
                return c;
            }
            Category found = findCategory(c.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The leaf categories under (and including) the given one, in catalog order. */
    List<Category> leaves(Category top) {
        List<Category> result = new ArrayList<>();
        if (top.isLeaf()) {
            result.add(top);
        } else {
            for (Category child : top.children) {
                result.addAll(leaves(child));
            }
        }
        return result;
    }

    List<Category> allLeaves() {
        List<Category> result = new ArrayList<>();
        for (Category root : categories) {
            result.addAll(leaves(root));
        }
        return result;
    }

    List<Product> productsUnder(Category top) {
        List<Product> result = new ArrayList<>();
        for (Category leaf : leaves(top)) {
            if (leaf.products != null) {
                result.addAll(leaf.products);
            }
        }
        return result;
    }

    List<Product> allProducts() {
        List<Product> result = new ArrayList<>();
        for (Category root : categories) {
            result.addAll(productsUnder(root));
        }
        return result;
    }

    /**
     * A product by its id, or by its barcode or QR code text: after a scan the app keeps the
     * scanned code as the product id of its cart line.
     */
    Product product(String key) {
        for (Product p : allProducts()) {
            if (p.id.equals(key) || p.barcode.equals(key) || p.qrCode.equals(key)) {
                return p;
            }
        }
        return null;
    }

    Promo promo(String code) {
        for (Promo p : promoCodes) {
            if (p.code.equalsIgnoreCase(code)) {
                return p;
            }
        }
        return null;
    }

    PaymentMethod paymentMethod(String id) {
        for (PaymentMethod m : paymentMethods) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }
}

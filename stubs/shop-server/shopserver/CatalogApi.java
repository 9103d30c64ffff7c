/*
 * Part of the shop server stand-in: the browsing calls (categories, banners, the home screen's
 * lists, product detail, product lists, search, auto-suggest) and the app version check, all
 * answered from the catalog data file.
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CatalogApi {

    private final Catalog catalog;

    CatalogApi(Catalog catalog) {
        this.catalog = catalog;
    }

    Map<String, Object> mainCategories() {
        List<Object> data = new ArrayList<>();
        for (Catalog.Category root : catalog.categories) {
            data.add(obj("category_id", root.id, "category_name", root.name, "image_path", catalog.imageUrl(root.image)));
        }
        return reply(1, "Categories", data);
    }

    /**
     * The children of a category. Each child's flag is 1 when it has children of its own and 2
     * when it holds products; the top-level flag is 1 when any child has children.
     */
    Map<String, Object> subCategories(ShopServer.Form form) {
        Catalog.Category parent = catalog.category(form.get("category_id"));
        if (parent == null) {
            return reply(0, "Category not found");
        }
        if (parent.isLeaf()) {
            return reply(0, parent.name + " has no sub-categories");
        }
        int flag = 2;
        List<Object> data = new ArrayList<>();
        for (Catalog.Category child : parent.children) {
            int childFlag = child.isLeaf() ? 2 : 1;
            if (childFlag == 1) {
                flag = 1;
            }
            data.add(obj("category_id", child.id, "category_name", child.name,
                    "image_path", catalog.imageUrl(child.image), "flag", childFlag));
        }
        Map<String, Object> answer = reply(1, parent.name, data);
        answer.put("flag", flag);
        return answer;
    }

    Map<String, Object> banners() {
        List<Object> data = new ArrayList<>();
        for (Catalog.Banner banner : catalog.banners) {
            data.add(obj("category_id", banner.categoryId, "image_path", catalog.imageUrl(banner.image)));
        }
        return reply(1, "Banners", data);
    }

    /** The products flagged deal_of_day, popular or new_arrival; "discount" is the percent off. */
    Map<String, Object> homeItems(String flag) {
        List<Object> data = new ArrayList<>();
        for (Catalog.Product p : catalog.allProducts()) {
            boolean flagged = flag.equals("deal_of_day") ? p.dealOfDay : flag.equals("popular") ? p.popular : p.newArrival;
            if (flagged) {
                data.add(obj("product_id", p.id, "name", p.name, "image_path", catalog.imageUrl(p.image),
                        "price", Catalog.money(p.price), "discount", Catalog.money(p.discount),
                        "new_price", Catalog.money(p.newPrice())));
            }
        }
        if (data.isEmpty()) {
            return reply(0, "No products");
        }
        return reply(1, "Products", data);
    }

    /** By product_id, barcode or qr_code, whichever was sent. */
    Map<String, Object> productDetail(ShopServer.Form form) {
        Catalog.Product found = null;
        for (Catalog.Product p : catalog.allProducts()) {
            if (p.id.equals(form.get("product_id")) || p.barcode.equals(form.get("barcode"))
                    || p.qrCode.equals(form.get("qr_code"))) {
                found = p;
                break;
            }
        }
        if (found == null) {
            return reply(0, "Product not found");
        }
        List<Object> productData = new ArrayList<>();
        productData.add(obj("product_id", found.id, "name", found.name, "image_path", catalog.imageUrl(found.image),
                "price", Catalog.money(found.price), "price_after_discount", Catalog.money(found.discount),
                "new_price", Catalog.money(found.newPrice()), "description", found.description,
                "dispatch_time", found.dispatchTime));
        return reply(1, found.name, obj("product_data", productData));
    }

    /** The products under a category and its descendants, narrowed by "suggested" when given. */
    Map<String, Object> categoryProducts(ShopServer.Form form) {
        Catalog.Category category = catalog.category(form.get("category_id"));
        if (category == null) {
            return reply(0, "Category not found");
        }
        String word = form.get("suggested");
        List<Object> data = new ArrayList<>();
        for (Catalog.Product p : catalog.productsUnder(category)) {
            if (word.isEmpty() || matches(p, word)) {
                data.add(listItem(p));
            }
        }
        if (data.isEmpty()) {
            return reply(0, "No products found in " + category.name);
        }
        return reply(1, category.name, data);
    }

    Map<String, Object> search(ShopServer.Form form) {
        String text = form.get("product_name");
        List<Object> data = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Catalog.Product p : catalog.allProducts()) {
                if (matches(p, text)) {
                    data.add(listItem(p));
                }
            }
        }
        if (data.isEmpty()) {
            return reply(0, "No products found for \"" + text + "\"");
        }
        return reply(1, data.size() + " products found", data);
    }

    /** The leaf categories that hold matching products, and the matching products. */
    Map<String, Object> autoSuggest(ShopServer.Form form) {
        String text = form.get("suggested_key");
        List<Object> categories = new ArrayList<>();
        List<Object> products = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Catalog.Category leaf : catalog.allLeaves()) {
                boolean categoryAdded = false;
                for (Catalog.Product p : leaf.products) {
                    if (matches(p, text)) {
                        if (!categoryAdded) {
                            categories.add(obj("category_id", leaf.id, "category_name", leaf.name));
                            categoryAdded = true;
                        }
                        products.add(obj("product_id", p.id, "name", p.name));
                    }
                }
            }
        }
        Map<String, Object> data = obj("prodcuts_in_category", categories, "product", products);
        if (products.isEmpty()) {
            return reply(0, "No suggestions", data);
        }
        return reply(1, "Suggestions", data);
    }

    /** The sent version below the minimum: ask and force; below the latest: ask; else neither. */
    Map<String, Object> checkUpdate(ShopServer.Form form) {
        String version = form.get("version");
        String latest = catalog.latestVersion;
        boolean force = compareVersions(version, catalog.minimumVersion) < 0;
        boolean ask = force || compareVersions(version, latest) < 0;
        String message;
        if (force) {
            message = "This version is no longer supported. Please update to version " + latest + ".";
        } else if (ask) {
            message = "Version " + latest + " is available. Update now?";
        } else {
            message = "You have the latest version.";
        }
        return reply(1, message, obj("message", message, "askupdate", ask ? "1" : "0", "forceupdate", force ? "1" : "0"));
    }

    private Map<String, Object> listItem(Catalog.Product p) {
        return obj("product_id", p.id, "name", p.name, "image_path", catalog.imageUrl(p.image),
                "price", Catalog.money(p.price), "price_after_discount", Catalog.money(p.discount),
                "new_price", Catalog.money(p.newPrice()));
    }

    private static boolean matches(Catalog.Product p, String text) {
        return p.name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    /** Compares dotted versions part by part as numbers ("1.10" is above "1.9"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

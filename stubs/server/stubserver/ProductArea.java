/*
 * Stand-in server, products (details, counts, favourites, history): the endpoints of this area, computed from the form and the stored state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ProductArea {

    /** A product missing from the stored products. */
    static final int NO_PRODUCT = 1601;
    /** Loan statuses (finance_statuses) that the lender passed: approved, payout requested, paid out, archived. */
    private static final List<Integer> PASSED = Arrays.asList(5, 8, 9, 10);

    private ProductArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/product/getProductCount", (form, staff, ex) -> {
            JsonArray data = new JsonArray();
            for (JsonElement product : server.table("products")) {
                data.add(counts(server, product.getAsJsonObject().get("id").getAsInt()));
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("api/product/getDetail", (form, staff, ex) -> {
            int id = FinancerServer.intOf(form, "id", 0);
            JsonObject product = server.find("products", "id", id);
            if (product == null) return server.reply(NO_PRODUCT, "No product " + id);
            // The stored product (what the list answers), with the details that only this area keeps.
            JsonObject reply = product.deepCopy();
            JsonObject details = server.find("product_details", "id", id);
            if (details != null) {
                for (Map.Entry<String, JsonElement> field : details.entrySet()) {
                    if (!reply.has(field.getKey())) reply.add(field.getKey(), field.getValue());
                }
            }
            JsonArray materials = new JsonArray();
            for (JsonElement material : server.table("product_materials")) {
                if (material.getAsJsonObject().get("product_id").getAsInt() == id) materials.add(material);
            }
            reply.add("material_list", materials);
            reply.addProperty("outsettling_province_count",
                    reply.has("province_list") ? reply.getAsJsonArray("province_list").size() : 0);
            return FinancerServer.merge(server.reply(FinancerServer.OK, null), reply);
        });
        server.endpoints.put("api/product/collect", (form, staff, ex) -> collect(server, FinancerServer.intOf(form, "product_id", 0), staff, true));
        server.endpoints.put("api/product/cancelCollect", (form, staff, ex) -> collect(server, FinancerServer.intOf(form, "product_id", 0), staff, false));
        server.endpoints.put("api/product/getHisList", (form, staff, ex) -> {
            int id = FinancerServer.intOf(form, "product_id", 0);
            if (server.find("products", "id", id) == null) return server.reply(NO_PRODUCT, "No product " + id);
            List<JsonObject> changes = new ArrayList<>();
            for (JsonElement change : server.table("product_history")) {
                if (change.getAsJsonObject().get("product_id").getAsInt() == id) changes.add(change.getAsJsonObject());
            }
            changes.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            JsonArray data = new JsonArray();
            for (JsonObject change : changes) data.add(change);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", data);
            return reply;
        });
    }

    /** A product's applications (its stored loans) and the share of them the lender passed, in percent. */
    static JsonObject counts(FinancerServer server, int productId) {
        int applied = 0, passed = 0;
        for (JsonElement element : server.table("loans")) {
            JsonObject loan = element.getAsJsonObject();
            if (loan.has("product_id") && loan.get("product_id").getAsInt() == productId) {
                applied++;
                if (loan.has("status") && PASSED.contains(loan.get("status").getAsInt())) passed++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", productId);
        item.addProperty("apply_count", applied);
        item.addProperty("pass_rate", applied == 0 ? 0 : Math.round(passed * 1000f / applied) / 10f);
        return item;
    }

    /** Whether a staff member has the product among their favourites. */
    static boolean isFavourite(FinancerServer server, int productId, int uid) {
        for (JsonElement element : server.table("product_favourites")) {
            JsonObject favourite = element.getAsJsonObject();
            if (favourite.get("product_id").getAsInt() == productId && favourite.get("uid").getAsInt() == uid) return true;
        }
        return false;
    }

    private static JsonObject collect(FinancerServer server, int id, JsonObject staff, boolean add) {
        if (server.find("products", "id", id) == null) return server.reply(NO_PRODUCT, "No product " + id);
        int uid = staff.get("uid").getAsInt();
        if (add && !isFavourite(server, id, uid)) {
            JsonObject favourite = new JsonObject();
            favourite.addProperty("product_id", id);
            favourite.addProperty("uid", uid);
            server.table("product_favourites").add(favourite);
        } else if (!add) {
            for (Iterator<JsonElement> it = server.table("product_favourites").iterator(); it.hasNext(); ) {
                JsonObject favourite = it.next().getAsJsonObject();
                if (favourite.get("product_id").getAsInt() == id && favourite.get("uid").getAsInt() == uid) it.remove();
            }
        }
        return server.reply(FinancerServer.OK, null);
    }
}

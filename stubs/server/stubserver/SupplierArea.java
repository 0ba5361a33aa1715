/*
 * Stand-in server, suppliers (lists, details, create, update, delete): the endpoints of this area, computed from the form and the stored state.
 * A supplier is one record of "suppliers" (SupplierInfo's item with the detail fields of SupplierDetailsInfo), which
 * api/supplier/getListForApp sends; create, update and delete change it and mark it changed (a delete sets is_delete 0,
 * which the app's sync reads as removed). Follow-ups are records of "follows" (FollowInfo's items, with supplier_id),
 * newest first; archive files are records of "supplier_files" (AttachmentInfo's items, with supplier_id).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SupplierArea {

    /** The form fields a supplier takes as sent, by the form of the car type (0 new cars, 1 used cars). */
    private static final String[] NUMBERS = {"car_type", "level", "status", "price_range", "sales_month", "city_id"};
    private static final String[] TEXTS = {"name", "remark", "distribution", "number", "main_brand", "main_brand_ids"};

    private SupplierArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/supplier/getFollowList", (form, staff, ex) -> {
            int supplierId = FinancerServer.intOf(form, "supplier_id", 0);
            int page = Math.max(1, FinancerServer.intOf(form, "current_page", 1));
            int limit = Math.max(1, FinancerServer.intOf(form, "limit", 10));
            JsonArray follows = new JsonArray();
            for (JsonElement follow : server.table("follows")) {
                if (follow.getAsJsonObject().get("supplier_id").getAsInt() == supplierId) follows.add(follow);
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(follows.size(), page * limit); i++) pageItems.add(follows.get(i));
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("current_page", page);
            reply.addProperty("total_page", (follows.size() + limit - 1) / limit);
            reply.add("data", pageItems);
            return reply;
        });
        server.endpoints.put("api/supplier/getDetail", (form, staff, ex) -> {
            JsonObject supplier = server.find("suppliers", "id", FinancerServer.intOf(form, "supplier_id", 0));
            if (supplier == null || supplier.get("is_delete").getAsInt() == 0) return server.reply(404, "No such supplier");
            return FinancerServer.merge(server.reply(FinancerServer.OK, null), supplier.deepCopy());
        });
        server.endpoints.put("api/supplier/records/file/list", (form, staff, ex) -> {
            int supplierId = FinancerServer.intOf(form, "supplier_id", 0);
            JsonArray files = new JsonArray();
            for (JsonElement file : server.table("supplier_files")) {
                if (file.getAsJsonObject().get("supplier_id").getAsInt() == supplierId) files.add(file);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", files);
            reply.add("material_data", server.table("supplier_materials"));
            return reply;
        });
        server.endpoints.put("api/supplier/create", (form, staff, ex) -> {
            JsonObject supplier = new JsonObject();
            supplier.addProperty("id", server.nextId("suppliers", "id"));
            long now = System.currentTimeMillis() / 1000;
            supplier.addProperty("ctime", now);
            supplier.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now * 1000)));
            supplier.add("create_id", staff.get("uid"));
            supplier.add("create_name", staff.get("name"));
            supplier.addProperty("is_delete", 1);
            supplier.add("link_data", new JsonArray());
            supplier.add("record_data", new JsonArray());
            fill(server, supplier, form, staff);
            server.table("suppliers").add(supplier);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("supplier_id", supplier.get("id"));
            return reply;
        });
        server.endpoints.put("api/supplier/update", (form, staff, ex) -> {
            JsonObject supplier = server.find("suppliers", "id", FinancerServer.intOf(form, "id", 0));
            if (supplier == null || supplier.get("is_delete").getAsInt() == 0) return server.reply(404, "No such supplier");
            fill(server, supplier, form, staff);
            return FinancerServer.merge(server.reply(FinancerServer.OK, null), supplier.deepCopy());
        });
        server.endpoints.put("api/supplier/delete", (form, staff, ex) -> {
            JsonObject supplier = server.find("suppliers", "id", FinancerServer.intOf(form, "supplier_id", 0));
            if (supplier == null || supplier.get("is_delete").getAsInt() == 0) return server.reply(404, "No such supplier");
            supplier.addProperty("is_delete", 0);
            ReferenceArea.touch(server.table("suppliers"), supplier);
            return server.reply(FinancerServer.OK, null);
        });
        // With a city, the staff of that work city (the follow persons of a supplier there); else the staff of the role.
        server.endpoints.put("api/finance/getEmployee", (form, staff, ex) -> {
            int roleId = FinancerServer.intOf(form, "role_id", 0), cityId = FinancerServer.intOf(form, "city_id", 0);
            JsonArray employees = new JsonArray();
            for (JsonElement element : server.table("staff")) {
                JsonObject member = element.getAsJsonObject();
                if (form.containsKey("city_id") ? member.get("work_city").getAsInt() != cityId
                        : member.get("role_id").getAsInt() != roleId) continue;
                JsonObject employee = new JsonObject();
                employee.add("id", member.get("uid"));
                employee.add("name", member.get("name"));
                employee.addProperty("image_url", member.has("image_url") ? member.get("image_url").getAsString() : "");
                JsonObject city = server.find("cities", "id", member.get("work_city").getAsLong());
                if (city != null) employee.add("city_name", city.get("name"));
                int count = 0; // the loans assigned to them (api/finance/allot)
                for (JsonElement row : server.table(LoanArea.LOANS)) {
                    JsonObject loan = row.getAsJsonObject();
                    if (loan.has("audit_id") && loan.get("audit_id").getAsInt() == member.get("uid").getAsInt()) count++;
                }
                employee.addProperty("count", count);
                employees.add(employee);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", employees);
            return reply;
        });
    }

    /** Writes a create or update form onto the supplier: its fields, option names, follow persons and contacts. */
    private static void fill(FinancerServer server, JsonObject supplier, Map<String, String> form, JsonObject staff) {
        for (String key : NUMBERS) {
            if (form.containsKey(key)) supplier.addProperty(key, FinancerServer.intOf(form, key, 0));
        }
        for (String key : TEXTS) {
            if (form.containsKey(key)) supplier.addProperty(key, form.get(key));
        }
        // The app leaves out a null parking number or finance share, which clears it; only the new-car form has a type.
        for (String key : new String[] {"type", "parking_num", "sales_finance"}) {
            if (form.containsKey(key)) supplier.addProperty(key, FinancerServer.intOf(form, key, 0));
            else if (!key.equals("type")) supplier.remove(key);
        }
        String name = supplier.get("name").getAsString();
        supplier.addProperty("start_with", name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase());
        boolean usedCars = supplier.get("car_type").getAsInt() == 1;
        supplier.addProperty("level_value", option(server, "level", supplier));
        supplier.addProperty("status_value", option(server, "status", supplier));
        supplier.addProperty("sales_month_value", option(server, usedCars ? "sales_month_old" : "sales_month", supplier));
        supplier.addProperty("sales_finance_value", option(server, "sales_finance", supplier));
        JsonObject city = server.find("cities", "id", supplier.get("city_id").getAsLong());
        supplier.addProperty("city_name", city == null ? "" : city.get("name").getAsString());
        String followPeople = form.getOrDefault("follow_people", "");
        supplier.addProperty("follow_people", followPeople);
        JsonArray followers = new JsonArray();
        List<String> ids = Arrays.asList(followPeople.split(","));
        for (JsonElement element : server.table("staff")) {
            JsonObject member = element.getAsJsonObject();
            if (!ids.contains(member.get("uid").getAsString())) continue;
            JsonObject follower = new JsonObject();
            follower.add("id", member.get("uid"));
            follower.add("name", member.get("name"));
            follower.addProperty("image_url", member.has("image_url") ? member.get("image_url").getAsString() : "");
            followers.add(follower);
        }
        supplier.add("emp_data", followers);
        contacts(server, supplier, form.get("data"), staff);
        supplier.add("modify_id", staff.get("uid"));
        ReferenceArea.touch(server.table("suppliers"), supplier);
    }

    /**
     * The contacts of the form's data: an entry without id is added, one with status 1 replaces the stored contact of
     * its id, one with status 0 removes it.
     */
    private static void contacts(FinancerServer server, JsonObject supplier, String data, JsonObject staff) {
        if (data == null || data.isEmpty()) return;
        long nextId = 1;
        for (JsonElement other : server.table("suppliers")) {
            JsonArray links = other.getAsJsonObject().getAsJsonArray("link_data");
            for (JsonElement link : links == null ? new JsonArray() : links) {
                nextId = Math.max(nextId, link.getAsJsonObject().get("id").getAsLong() + 1);
            }
        }
        JsonArray links = supplier.getAsJsonArray("link_data");
        for (JsonElement element : new JsonParser().parse(data).getAsJsonArray()) {
            JsonObject contact = element.getAsJsonObject();
            if (contact.has("id")) {
                for (int i = links.size() - 1; i >= 0; i--) {
                    if (links.get(i).getAsJsonObject().get("id").equals(contact.get("id"))) links.remove(i);
                }
                if (contact.get("status").getAsInt() == 0) continue;
            } else {
                contact.addProperty("id", nextId++);
                contact.add("create_id", staff.get("uid"));
                contact.addProperty("ctime", System.currentTimeMillis() / 1000);
            }
            contact.add("supplier_id", supplier.get("id"));
            contact.addProperty("status", 1);
            links.add(contact);
        }
    }

    /** The name of the supplier's option of the given kind, from "supplier_options" (the app's option lists). */
    private static String option(FinancerServer server, String kind, JsonObject supplier) {
        String field = kind.startsWith("sales_month") ? "sales_month" : kind;
        if (!supplier.has(field) || supplier.get(field).isJsonNull()) return "";
        JsonObject names = server.seed.getAsJsonObject("supplier_options").getAsJsonObject(kind);
        JsonElement name = names.get(supplier.get(field).getAsString());
        return name == null ? "" : name.getAsString();
    }
}

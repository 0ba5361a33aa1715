/*
 * Stand-in server, reference data and staff (the sync, company contacts): the endpoints of this area, computed from the form and the stored state.
 * Timestamped lists are incremental: a record goes out when its "mtime" (epoch seconds; the seed's time when it
 * has none) is after the time_stamp the app sends, and the reply's time_stamp is the newest mtime of the table.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ReferenceArea {

    /** The modified time of a seed record without its own "mtime". */
    static final long SEED_TIME = 1704067200L;

    private ReferenceArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/listbrand", (form, staff, ex) -> changed(server, server.table("brands"), form));
        server.endpoints.put("api/listseries", (form, staff, ex) -> changed(server, server.table("series"), form));
        server.endpoints.put("api/listtype", (form, staff, ex) -> changed(server, server.table("types"), form));
        server.endpoints.put("api/listcity", (form, staff, ex) -> list(server, server.table("cities")));
        server.endpoints.put("api/listdistribution", (form, staff, ex) ->
                FinancerServer.merge(server.reply(FinancerServer.OK, null), server.seed.getAsJsonObject("distributions")));
        server.endpoints.put("api/listdimension", (form, staff, ex) ->
                FinancerServer.merge(server.reply(FinancerServer.OK, null), server.seed.getAsJsonObject("dimensions")));
        server.endpoints.put("api/listdownpaymentrate", (form, staff, ex) ->
                FinancerServer.merge(server.reply(FinancerServer.OK, null), server.seed.getAsJsonObject("downpayments")));
        server.endpoints.put("api/list/finance/status", (form, staff, ex) -> list(server, server.table("finance_statuses")));
        server.endpoints.put("api/operation/status", (form, staff, ex) -> list(server, server.table("operation_statuses")));
        // The app's start syncs these before a login; the staff and supplier lists need a session.
        server.withoutLogin.addAll(java.util.Arrays.asList("api/listbrand", "api/listseries", "api/listtype", "api/listcity",
                "api/listdistribution", "api/listdimension", "api/listdownpaymentrate", "api/list/finance/status",
                "api/operation/status"));
        server.endpoints.put("api/employee/getList", (form, staff, ex) -> {
            JsonArray contacts = new JsonArray();
            for (JsonElement element : server.table("staff")) contacts.add(contact(server, element.getAsJsonObject()));
            return changed(server, contacts, form);
        });
        server.endpoints.put("api/employee/subordinate", (form, staff, ex) -> {
            JsonObject head = server.find("staff", "uid", FinancerServer.intOf(form, "emp_id", 0));
            JsonArray subordinates = new JsonArray();
            for (JsonElement element : server.table("staff")) {
                JsonObject member = element.getAsJsonObject();
                if (head != null && head.get("is_responsible").getAsInt() == 1 && member != head
                        && member.get("department_id").getAsInt() == head.get("department_id").getAsInt()) {
                    JsonObject item = new JsonObject();
                    item.add("id", member.get("uid"));
                    item.add("name", member.get("name"));
                    item.add("image_url", member.get("image_url"));
                    subordinates.add(item);
                }
            }
            return list(server, subordinates);
        });
        server.endpoints.put("api/supplier/getListForApp", (form, staff, ex) -> changed(server, server.table("suppliers"), form));
        server.endpoints.put("api/product/getList", (form, staff, ex) -> {
            int city = FinancerServer.intOf(form, "city_id", 0);
            JsonArray products = new JsonArray();
            for (JsonElement element : server.table("products")) {
                JsonObject product = element.getAsJsonObject();
                if (city != 0 && product.get("applyto_city").getAsInt() != city) continue;
                product = product.deepCopy();
                product.addProperty("favorite", ProductArea.isFavourite(server, product.get("id").getAsInt(), staff.get("uid").getAsInt()) ? 1 : 0);
                products.add(product);
            }
            JsonObject reply = changed(server, products, form);
            reply.addProperty("time_stamp", newest(server.table("products")));
            return reply;
        });
    }

    /** Marks a record of the table as changed now, after every other record of it, so the next sync sends it. */
    static void touch(JsonArray table, JsonObject record) {
        record.addProperty("mtime", Math.max(System.currentTimeMillis() / 1000, newest(table) + 1));
    }

    private static long mtime(JsonObject record) {
        return record.has("mtime") ? record.get("mtime").getAsLong() : SEED_TIME;
    }

    private static long newest(JsonArray table) {
        long newest = 0;
        for (JsonElement element : table) newest = Math.max(newest, mtime(element.getAsJsonObject()));
        return newest;
    }

    private static JsonObject list(FinancerServer server, JsonArray records) {
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.add("data", records);
        return reply;
    }

    /** The records changed after the form's time_stamp (all without one), with the table's newest time. */
    private static JsonObject changed(FinancerServer server, JsonArray records, Map<String, String> form) {
        String stamp = form.get("time_stamp");
        long since = stamp == null || stamp.isEmpty() ? -1 : Long.parseLong(stamp.trim());
        JsonArray changed = new JsonArray();
        for (JsonElement element : records) {
            if (mtime(element.getAsJsonObject()) > since) changed.add(element);
        }
        JsonObject reply = list(server, changed);
        reply.addProperty("time_stamp", String.valueOf(newest(records)));
        return reply;
    }

    /** A staff member as the contact list item (ContactInfo.ContactItem) the app reads. */
    private static JsonObject contact(FinancerServer server, JsonObject member) {
        JsonObject item = new JsonObject();
        item.add("id", member.get("uid"));
        for (String key : new String[] {"account", "name", "phone", "department_id", "position_desc", "image_url",
                "work_city", "is_responsible", "mtime"}) {
            if (member.has(key)) item.add(key, member.get(key));
        }
        JsonObject department = server.find("departments", "id", member.get("department_id").getAsLong());
        if (department != null) item.add("department_name", department.get("name"));
        // Staff of a sales department (one with car types) or of none can be chosen as operation group members.
        item.addProperty("is_select", department == null || department.has("car_types") ? 1 : 0);
        JsonObject city = server.find("cities", "id", member.get("work_city").getAsLong());
        if (city != null) item.add("work_city_name", city.get("name"));
        item.addProperty("start_with", member.get("name").getAsString().substring(0, 1).toUpperCase());
        item.addProperty("status", member.has("status") ? member.get("status").getAsInt() : 1);
        return item;
    }
}

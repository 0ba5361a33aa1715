/*
 * Stand-in server, loans (lists, create, delete, estimate, materials): the endpoints of this area, computed from the form and the stored state.
 * Loans are stored under "loans" in the JSON of api/model/FinanceInfo.FinanceItem; their files under "loan_files"
 * (finance_id, material_type and the AttachmentInfo item fields, url and thumbnail as files/NAME).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class LoanArea {

    static final String LOANS = "loans", FILES = "loan_files";

    private LoanArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/finance/getList", (form, staff, ex) -> list(server, form, staff));
        server.endpoints.put("api/finance/file/list", (form, staff, ex) -> {
            long financeId = Long.parseLong(form.get("finance_id"));
            JsonObject loan = server.find(LOANS, "id", financeId);
            if (loan == null) return server.reply(404, "No such loan");
            JsonArray files = new JsonArray();
            for (JsonElement element : server.table(FILES)) {
                JsonObject file = element.getAsJsonObject().deepCopy();
                if (file.get("finance_id").getAsLong() == financeId
                        && file.get("material_type").getAsInt() == FinancerServer.intOf(form, "material_type", 1)) {
                    for (String key : new String[]{"url", "thumbnail"}) {
                        if (file.has(key) && !file.get(key).getAsString().startsWith("http")) {
                            file.addProperty(key, FinancerServer.baseUrl(ex) + file.get(key).getAsString());
                        }
                    }
                    files.add(file);
                }
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", files);
            // Payout materials (material type 2) are the same for every loan: seed/loan-details.json.
            reply.add("material_data", FinancerServer.intOf(form, "material_type", 1) == 2 ? server.table("payout_materials")
                    : materials(server, loan.get("product_id").getAsInt()));
            return reply;
        });
        server.endpoints.put("api/finance/delete", (form, staff, ex) -> {
            JsonObject loan = server.find(LOANS, "id", Long.parseLong(form.get("finance_id")));
            if (loan == null || loan.get("create_id").getAsInt() != staff.get("uid").getAsInt()) {
                return server.reply(404, "No such loan of yours");
            }
            server.table(LOANS).remove(loan);
            List<JsonElement> files = new ArrayList<>();
            for (JsonElement file : server.table(FILES)) {
                if (file.getAsJsonObject().get("finance_id").equals(loan.get("id"))) files.add(file);
            }
            for (JsonElement file : files) server.table(FILES).remove(file);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/finance/create", (form, staff, ex) -> {
            JsonObject loan = new JsonObject();
            loan.addProperty("id", server.nextId(LOANS, "id"));
            for (String key : new String[]{"user_name", "phone", "brand_name", "series_name", "type_name", "product_name", "supplier_name"}) {
                loan.addProperty(key, form.get(key));
            }
            for (String key : new String[]{"is_throw", "car_type", "brand_id", "series_id", "type_id", "product_id", "pay_periods", "supplier_id", "city_id"}) {
                loan.addProperty(key, FinancerServer.intOf(form, key, 0));
            }
            loan.addProperty("car_price", Double.parseDouble(form.get("car_price")));
            loan.addProperty("loan_amount", Double.parseDouble(form.get("loan_amount")));
            JsonObject city = server.find("cities", "id", loan.get("city_id").getAsInt());
            loan.addProperty("city_name", city == null ? "" : city.get("name").getAsString());
            loan.add("create_id", staff.get("uid"));
            loan.add("create_name", staff.get("name"));
            loan.addProperty("create_time", now());
            LoanDetailsArea.setStatus(server, loan, 1);
            loan.addProperty("status_color", "");
            loan.addProperty("is_agree", 0);
            loan.addProperty("advance_status", 0);
            loan.addProperty("remark", "");
            server.table(LOANS).add(loan);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("id", loan.get("id"));
            return reply;
        });
        server.endpoints.put("api/finance/estimate", (form, staff, ex) -> estimate(server, form, staff));
        server.endpoints.put("api/product/getMeterialById", (form, staff, ex) -> {
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", materials(server, FinancerServer.intOf(form, "product_id", 0)));
            return reply;
        });
    }

    /**
     * A page of loans, newest first. With search_type (the managers' overview) all staff's loans, else the
     * staff member's own; narrowed by ctime (the day that starts at these epoch seconds), status, city_id,
     * car_type and start_with (the customer name's first letter).
     */
    private static JsonObject list(FinancerServer server, Map<String, String> form, JsonObject staff) throws Exception {
        boolean all = form.containsKey("search_type");
        List<JsonObject> found = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement element : server.table(LOANS)) {
            JsonObject loan = element.getAsJsonObject();
            if (!all && loan.get("create_id").getAsInt() != staff.get("uid").getAsInt()) continue;
            if (form.containsKey("ctime")) {
                long day = Long.parseLong(form.get("ctime")) * 1000;
                long created = format.parse(loan.get("create_time").getAsString()).getTime();
                if (created < day || created >= day + 24 * 3600 * 1000L) continue;
            }
            if (!matches(form, "status", loan) || !matches(form, "city_id", loan) || !matches(form, "car_type", loan)) {
                continue;
            }
            String start = form.get("start_with");
            if (start != null && !loan.get("user_name").getAsString().toLowerCase().startsWith(start.toLowerCase())) {
                continue;
            }
            found.add(loan);
        }
        found.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        int limit = FinancerServer.intOf(form, "limit", 10), page = FinancerServer.intOf(form, "current_page", 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) data.add(found.get(i));
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.addProperty("current_page", page);
        reply.addProperty("total_page", Math.max(1, (found.size() + limit - 1) / limit));
        reply.addProperty("limit", limit);
        reply.add("data", data);
        return reply;
    }

    /**
     * The smart estimate: a score out of 100 from the customer's choices (ids of the dimensions in
     * seed/reference.json: credit good 30 / minor overdue 15 / serious 0, income 10 a step, asset house 20 /
     * car 10 / none 0, work age 5 a step, local census 5), and the products of the car type in the staff
     * member's city. A product's pass rate is scaled by the score; those still at 50 % or more are the
     * estimate ("data"), the others are recommended ("data_recommend") with their highest down payment.
     */
    private static JsonObject estimate(FinancerServer server, Map<String, String> form, JsonObject staff) {
        int score = (3 - FinancerServer.intOf(form, "credit_id", 3)) * 15 + FinancerServer.intOf(form, "income_id", 0) * 10
                + (3 - FinancerServer.intOf(form, "asset_id", 3)) * 10 + FinancerServer.intOf(form, "workAge_id", 0) * 5
                + (2 - FinancerServer.intOf(form, "census_id", 2)) * 5;
        List<JsonObject> fitting = new ArrayList<>();
        for (JsonElement element : server.table("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("car_type").getAsInt() == FinancerServer.intOf(form, "car_type", -1)
                    && product.get("applyto_city").equals(staff.get("work_city"))) {
                fitting.add(product);
            }
        }
        fitting.sort((a, b) -> b.get("pass_rate").getAsInt() - a.get("pass_rate").getAsInt());
        JsonArray estimated = new JsonArray(), recommended = new JsonArray();
        for (JsonObject product : fitting) {
            int pass = Math.round(product.get("pass_rate").getAsInt() * score / 100f);
            String[] downPayments = product.get("downpayment_rate").getAsString().split(",");
            StringBuilder material = new StringBuilder();
            for (JsonElement item : materials(server, product.get("id").getAsInt())) {
                material.append(material.length() > 0 ? ", " : "").append(item.getAsJsonObject().get("name").getAsString());
            }
            JsonObject item = new JsonObject();
            item.add("id", product.get("id"));
            item.addProperty("name", product.get("parent_name").getAsString() + "-" + product.get("name").getAsString());
            item.addProperty("material", material.toString());
            item.addProperty("interest_rate", product.get("interest_rate").getAsString().split(",")[0] + "%");
            item.addProperty("pass_rate", pass + "%");
            String downPayment = downPayments[pass >= 50 ? 0 : downPayments.length - 1];
            item.addProperty("down_payment", downPayment.isEmpty() ? 0 : Integer.parseInt(downPayment));
            (pass >= 50 ? estimated : recommended).add(item);
        }
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.addProperty("score", score);
        reply.add("data", estimated);
        reply.add("data_recommend", recommended);
        return reply;
    }

    private static boolean matches(Map<String, String> form, String field, JsonObject loan) {
        String value = form.get(field);
        return value == null || value.isEmpty() || loan.get(field).getAsString().equals(value.trim());
    }

    /** The materials a product asks for (MaterialInfo items: id, name). */
    static JsonArray materials(FinancerServer server, int productId) {
        JsonArray materials = new JsonArray();
        for (JsonElement element : server.table("product_materials")) {
            JsonObject material = element.getAsJsonObject();
            if (material.get("product_id").getAsInt() == productId) {
                JsonObject item = new JsonObject();
                item.add("id", material.get("id"));
                item.add("name", material.get("name"));
                materials.add(item);
            }
        }
        return materials;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

/*
 * Stand-in server, city operations, payout review and statistics: the endpoints of this area, computed from the form and the stored state.
 * Every figure is counted from the stored loans ("loans"), payout requests ("payout_requests"), suppliers and
 * follow-ups ("follows"). A city's staff are the staff of that work city. The operation statuses (reference data) are
 * the suppliers' stages, so a loan counts under the status its supplier is in. The operation groups are the city's
 * departments: their members are the staff of that department and the leader is the member marked responsible.
 * A payout review sets the request's request_status (2 approved, 6 returned), the loan's is_agree and status
 * (approved: 9 paid out, the papers to archive named from its file_types; returned: stays 8 for the request to be
 * edited) and adds a row to the loan's status history ("loan_history"), with the photos sent kept as files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class OperationArea {

    /** Loan statuses that count as approved (approved, payout requested, paid out, archived), and loaned. */
    private static final int[] APPROVED = {5, 8, 9, 10}, LOANED = {9, 10};

    private OperationArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/operation/list", (form, staff, ex) -> {
            String deadline = deadline(server);
            String month = deadline.substring(0, 7);
            JsonArray data = new JsonArray();
            for (JsonElement element : server.table("cities")) {
                JsonObject city = element.getAsJsonObject();
                int orders = 0, passed = 0, returned = 0;
                for (JsonObject loan : loans(server, city.get("id").getAsInt())) {
                    String created = loan.get("create_time").getAsString();
                    if (!created.startsWith(month) || created.substring(0, 10).compareTo(deadline) > 0) continue;
                    orders++;
                    if (in(loan.get("status").getAsInt(), APPROVED)) passed++;
                    if (loan.get("status").getAsInt() == 6) returned++;
                }
                JsonObject item = new JsonObject();
                item.add("city_id", city.get("id"));
                item.add("city_name", city.get("name"));
                item.addProperty("emp_count", staffOf(server, city.get("id").getAsInt()).size());
                item.addProperty("order_count", orders);
                item.addProperty("pass_count", passed);
                item.addProperty("return_count", returned);
                if (orders > 0) item.addProperty("finish_rate", 100.0 * passed / orders);
                data.add(item);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("time", deadline);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("api/operation/city", (form, staff, ex) -> {
            String time = form.getOrDefault("time", ""), before = previous(time);
            int cityId = FinancerServer.intOf(form, "city_id", 0);
            JsonArray data = new JsonArray();
            for (JsonElement element : server.table("operation_statuses")) {
                JsonObject status = element.getAsJsonObject();
                int now = 0, last = 0, newCars = 0, oldCars = 0;
                for (JsonObject loan : loans(server, cityId)) {
                    if (supplierStatus(server, loan) != status.get("id").getAsInt()) continue;
                    String created = loan.get("create_time").getAsString();
                    if (created.startsWith(time)) {
                        now++;
                        if (loan.get("car_type").getAsInt() == 1) oldCars++; else newCars++;
                    } else if (created.startsWith(before)) {
                        last++;
                    }
                }
                JsonObject item = new JsonObject();
                item.add("status", status.get("id"));
                item.add("status_value", status.get("status"));
                item.addProperty("order_count", now);
                item.addProperty("precedingMonth_count", last);
                item.addProperty("new_order_count", newCars);
                item.addProperty("old_order_count", oldCars);
                data.add(item);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("api/operation/business", (form, staff, ex) -> {
            int cityId = FinancerServer.intOf(form, "city_id", 0), carType = FinancerServer.intOf(form, "car_type", 0);
            int status = FinancerServer.intOf(form, "status", 0);
            String time = form.getOrDefault("time", "");
            List<JsonObject> ranked = new ArrayList<>();
            int total = 0;
            for (JsonObject member : staffOf(server, cityId)) {
                int count = 0;
                for (JsonObject loan : loans(server, cityId)) {
                    if (loan.get("create_id").equals(member.get("uid")) && loan.get("car_type").getAsInt() == carType
                            && supplierStatus(server, loan) == status && loan.get("create_time").getAsString().startsWith(time)) {
                        count++;
                    }
                }
                if (count == 0) continue;
                total += count;
                JsonObject item = person(member);
                item.add("emp_id", member.get("uid"));
                item.addProperty("order_count", count);
                ranked.add(item);
            }
            ranked.sort((a, b) -> b.get("order_count").getAsInt() - a.get("order_count").getAsInt());
            JsonObject reply = page(server, ranked, FinancerServer.intOf(form, "currentPage", 1), FinancerServer.intOf(form, "limit", 20), "currentPage", "totalPages");
            reply.addProperty("finance_count", total);
            return reply;
        });
        server.endpoints.put("api/operation/employee", (form, staff, ex) -> {
            Map<String, JsonArray> byLetter = new TreeMap<>();
            int entered = 0, left = 0;
            List<JsonObject> members = staffOf(server, FinancerServer.intOf(form, "city_id", 0));
            for (JsonObject member : members) {
                JsonObject item = person(member);
                item.add("id", member.get("uid"));
                item.add("position_desc", member.get("position_desc"));
                String letter = member.get("name").getAsString().substring(0, 1).toUpperCase();
                item.addProperty("start_with", letter);
                byLetter.computeIfAbsent(letter, key -> new JsonArray()).add(item);
                if (item.get("emp_status").getAsInt() == 2) entered++;
                if (item.get("emp_status").getAsInt() == 0) left++;
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> group : byLetter.entrySet()) {
                JsonObject start = new JsonObject();
                start.addProperty("start_with", group.getKey());
                start.add("emp_list", group.getValue());
                data.add(start);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("emp_count", members.size());
            reply.addProperty("emp_enter_count", entered);
            reply.addProperty("emp_leave_count", left);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("api/operation/finance/list", (form, staff, ex) -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.table(LoanArea.LOANS)) {
                JsonObject loan = element.getAsJsonObject();
                if (loan.get("create_id").getAsInt() != FinancerServer.intOf(form, "emp_id", 0)) continue;
                if (form.containsKey("ctime")) {
                    long day = Long.parseLong(form.get("ctime")) * 1000, created = format.parse(loan.get("create_time").getAsString()).getTime();
                    if (created < day || created >= day + 24 * 3600 * 1000L) continue;
                }
                if (form.containsKey("status") && loan.get("status").getAsInt() != FinancerServer.intOf(form, "status", 0)) continue;
                found.add(loan);
            }
            found.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            return page(server, found, FinancerServer.intOf(form, "current_page", 1), FinancerServer.intOf(form, "limit", 10), "current_page", "total_page");
        });
        server.endpoints.put("api/operation/group", (form, staff, ex) -> {
            JsonArray data = new JsonArray();
            for (JsonElement element : server.table("departments")) {
                JsonObject department = element.getAsJsonObject();
                if (!department.has("work_city") || department.get("work_city").getAsInt() != FinancerServer.intOf(form, "city_id", 0)) continue;
                JsonObject item = new JsonObject();
                item.add("department_id", department.get("id"));
                item.add("department_name", department.get("name"));
                item.add("car_type", department.has("car_type") ? department.get("car_type") : department.getAsJsonArray("car_types").get(0));
                StringBuilder ids = new StringBuilder();
                int count = 0;
                for (JsonElement other : server.table("staff")) {
                    JsonObject member = other.getAsJsonObject();
                    if (!member.get("department_id").equals(department.get("id"))) continue;
                    ids.append(ids.length() > 0 ? "," : "").append(member.get("uid").getAsInt());
                    count++;
                    if (member.get("is_responsible").getAsInt() == 1) {
                        item.add("leader_id", member.get("uid"));
                        item.add("leader_name", member.get("name"));
                    }
                }
                item.addProperty("emp_ids", ids.toString());
                item.addProperty("emp_count", count);
                data.add(item);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("api/operation/group/create", (form, staff, ex) -> {
            JsonObject department = new JsonObject();
            department.addProperty("id", server.nextId("departments", "id"));
            server.table("departments").add(department);
            return saveGroup(server, department, form);
        });
        server.endpoints.put("api/operation/group/update", (form, staff, ex) -> {
            JsonObject department = server.find("departments", "id", FinancerServer.intOf(form, "department_id", 0));
            if (department == null) return server.reply(404, "No such group");
            for (String id : form.getOrDefault("del_emp_ids", "").split(",")) {
                JsonObject member = id.trim().isEmpty() ? null : server.find("staff", "uid", Long.parseLong(id.trim()));
                if (member != null && member.get("department_id").equals(department.get("id"))) {
                    member.addProperty("department_id", 0);
                    member.addProperty("is_responsible", 0);
                    ReferenceArea.touch(server.table("staff"), member);
                }
            }
            return saveGroup(server, department, form);
        });
        server.endpoints.put("api/operation/getWaitList", (form, staff, ex) -> reviewList(server, form, false));
        server.endpoints.put("api/operation/getFinishList", (form, staff, ex) -> reviewList(server, form, true));
        server.endpoints.put("api/requestPayout/agree", (form, staff, ex) -> review(server, form, staff, ex, true));
        server.endpoints.put("api/requestPayout/disagree", (form, staff, ex) -> review(server, form, staff, ex, false));
        server.endpoints.put("api/statistics/financeCount", (form, staff, ex) -> statistics(server, form, "finance_count", (member, loans) -> {
            int count = 0;
            for (JsonObject loan : loans) {
                int status = loan.get("status").getAsInt();
                if (FinancerServer.intOf(form, "status", 1) == 1 ? status > 1 : in(status, FinancerServer.intOf(form, "status", 1) == 2 ? APPROVED : LOANED)) {
                    count++;
                }
            }
            return count;
        }, "count"));
        server.endpoints.put("api/statistics/financeAmount", (form, staff, ex) -> statistics(server, form, "loan_amount", (member, loans) -> {
            double amount = 0;
            for (JsonObject loan : loans) {
                if (in(loan.get("status").getAsInt(), FinancerServer.intOf(form, "status", 1) == 1 ? APPROVED : LOANED)) {
                    amount += loan.get("loan_amount").getAsDouble();
                }
            }
            return amount;
        }, "loan_amount_personal"));
        server.endpoints.put("api/statistics/supplierCount", (form, staff, ex) -> {
            int type = FinancerServer.intOf(form, "type", 0), status = FinancerServer.intOf(form, "status", 1);
            List<JsonObject> rows = new ArrayList<>();
            int total = 0;
            for (JsonObject member : staffOf(server, FinancerServer.intOf(form, "city_id", 0))) {
                int count = 0, sum = 0;
                JsonArray records = server.table(status == 1 ? "suppliers" : "follows");
                for (JsonElement element : records) {
                    JsonObject record = element.getAsJsonObject();
                    if (!record.get("create_id").equals(member.get("uid")) || status == 3 && record.get("type").getAsInt() != 2) continue;
                    sum++;
                    if (inRange(record.get("ctime").getAsLong() * 1000, type)) count++;
                }
                total += count;
                JsonObject item = person(member);
                item.add("work_city", member.get("work_city"));
                item.addProperty("count", count);
                item.addProperty("sum_count", sum);
                rows.add(item);
            }
            rows.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
            JsonObject reply = page(server, rows, FinancerServer.intOf(form, "current_page", 1), FinancerServer.intOf(form, "limit", 20), "current_page", "total_page");
            reply.addProperty("supplier_count", total);
            return reply;
        });
    }

    interface Figure {
        Number of(JsonObject member, List<JsonObject> loans);
    }

    /** A statistics page: each staff member of the city with the figure of their loans in the time range, highest first, and the total. */
    private static JsonObject statistics(FinancerServer server, Map<String, String> form, String totalKey, Figure figure, String itemKey) throws Exception {
        int cityId = FinancerServer.intOf(form, "city_id", 0), type = FinancerServer.intOf(form, "type", 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        for (JsonObject member : staffOf(server, cityId)) {
            List<JsonObject> theirs = new ArrayList<>();
            for (JsonObject loan : loans(server, cityId)) {
                if (loan.get("create_id").equals(member.get("uid"))
                        && inRange(format.parse(loan.get("create_time").getAsString()).getTime(), type)) theirs.add(loan);
            }
            Number value = figure.of(member, theirs);
            total += value.doubleValue();
            JsonObject item = person(member);
            item.add("work_city", member.get("work_city"));
            item.addProperty(itemKey, value);
            rows.add(item);
        }
        rows.sort((a, b) -> Double.compare(b.get(itemKey).getAsDouble(), a.get(itemKey).getAsDouble()));
        JsonObject reply = page(server, rows, FinancerServer.intOf(form, "current_page", 1), FinancerServer.intOf(form, "limit", 20), "current_page", "total_page");
        if (totalKey.equals("finance_count")) reply.addProperty(totalKey, (int) total); else reply.addProperty(totalKey, total);
        return reply;
    }

    /** Stores a group's name, car type and city, and moves the members sent into it, the leader marked responsible. */
    private static JsonObject saveGroup(FinancerServer server, JsonObject department, Map<String, String> form) {
        int carType = FinancerServer.intOf(form, "car_type", 0);
        department.addProperty("name", form.get("department_name"));
        department.addProperty("work_city", FinancerServer.intOf(form, "city_id", 0));
        department.addProperty("car_type", carType);
        JsonArray carTypes = new JsonArray();
        carTypes.add(carType);
        department.add("car_types", carTypes);
        int leader = FinancerServer.intOf(form, "leader_id", 0);
        for (JsonElement element : server.table("staff")) {
            JsonObject member = element.getAsJsonObject();
            boolean inGroup = ("," + form.getOrDefault("emp_ids", "") + ",").contains("," + member.get("uid").getAsInt() + ",");
            if (inGroup || member.get("department_id").equals(department.get("id"))) {
                if (inGroup) member.add("department_id", department.get("id"));
                member.addProperty("is_responsible", member.get("uid").getAsInt() == leader ? 1 : 0);
                ReferenceArea.touch(server.table("staff"), member);
            }
        }
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.add("department_id", department.get("id"));
        return reply;
    }

    /** The loans whose payout request awaits review (request_status 1) or was reviewed (2 approved, 6 returned). */
    private static JsonObject reviewList(FinancerServer server, Map<String, String> form, boolean reviewed) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.table("payout_requests")) {
            JsonObject payout = element.getAsJsonObject();
            int state = payout.has("request_status") ? payout.get("request_status").getAsInt() : 0;
            JsonObject loan = server.find(LoanArea.LOANS, "id", payout.get("finance_id").getAsLong());
            if (loan == null || (reviewed ? state != 2 && state != 6 : state != 1)) continue;
            JsonObject item = loan.deepCopy();
            if (reviewed) item.addProperty("is_agree", state == 2 ? 1 : 0);
            found.add(item);
        }
        found.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return page(server, found, FinancerServer.intOf(form, "currentPage", 1), FinancerServer.intOf(form, "limit", 20), "current_page", "total_page");
    }

    /** Records the review of a loan's payout request awaiting one: its state, the loan's, a history row with the reason and photos. */
    private static JsonObject review(FinancerServer server, Map<String, String> form, JsonObject staff, com.sun.net.httpserver.HttpExchange ex, boolean agree) {
        long financeId = Long.parseLong(form.getOrDefault("finance_id", "0"));
        JsonObject loan = server.find(LoanArea.LOANS, "id", financeId), payout = server.find("payout_requests", "finance_id", financeId);
        if (loan == null || payout == null || !payout.has("request_status") || payout.get("request_status").getAsInt() != 1) {
            return server.reply(1, "No payout request to review for this loan");
        }
        String reason = form.getOrDefault("remark", "");
        if (!agree && (reason.isEmpty() || reason.equals("null"))) return server.reply(1, "A rejection needs a reason");
        payout.addProperty("request_status", agree ? 2 : 6);
        loan.addProperty("is_agree", agree ? 1 : 0);
        if (agree) LoanDetailsArea.setStatus(server, loan, 9);
        if (agree) payout.addProperty("pigeonhole_material", materialNames(server, payout.has("file_types") ? payout.get("file_types").getAsString() : ""));
        JsonArray photos = new JsonArray();
        for (FinancerServer.Upload upload : server.uploads) {
            String url = FinancerServer.baseUrl(ex) + "files/" + server.keep(upload);
            JsonObject photo = new JsonObject();
            photo.addProperty("url", url);
            photo.addProperty("thumbnail", url);
            photo.addProperty("file_name", upload.fileName);
            photo.addProperty("size", upload.bytes.length);
            photos.add(photo);
        }
        JsonObject row = LoanDetailsArea.history(server, loan, staff, agree ? "Payout request approved" : "Payout request returned",
                agree && !reason.equals("null") ? reason : "");
        if (!agree) row.addProperty("reason", reason);
        row.addProperty("type", agree ? 1 : 0);
        row.add("material_list", photos);
        return server.reply(FinancerServer.OK, null);
    }

    /** The names of the payout materials (as the payout form lists them) whose ids a request's file_types holds: the papers to archive. */
    private static String materialNames(FinancerServer server, String fileTypes) {
        List<String> names = new ArrayList<>();
        for (String id : fileTypes.split(",")) {
            JsonObject material = id.trim().isEmpty() ? null : server.find("payout_materials", "id", Long.parseLong(id.trim()));
            if (material != null) names.add(material.get("name").getAsString());
        }
        return String.join(",", names);
    }

    /** The day of the newest stored loan (yyyy-MM-dd): the figures are up to it; today when there is none. */
    private static String deadline(FinancerServer server) {
        String newest = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String latest = "";
        for (JsonElement loan : server.table(LoanArea.LOANS)) {
            String created = loan.getAsJsonObject().get("create_time").getAsString().substring(0, 10);
            if (created.compareTo(latest) > 0) latest = created;
        }
        return latest.isEmpty() ? newest : latest;
    }

    /** The day (yyyy-MM-dd) or month (yyyy-MM) before the one given. */
    private static String previous(String time) throws Exception {
        boolean day = time.length() == 10;
        if (time.length() != 10 && time.length() != 7) return "-";
        SimpleDateFormat format = new SimpleDateFormat(day ? "yyyy-MM-dd" : "yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(time));
        calendar.add(day ? Calendar.DAY_OF_MONTH : Calendar.MONTH, -1);
        return format.format(calendar.getTime());
    }

    /** Whether a time (epoch milliseconds) is in the range: 1 today, 2 this week (from Monday), 3 this month, else any time. */
    private static boolean inRange(long millis, int type) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (type == 2) {
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (type == 3) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else if (type != 1) {
            return true;
        }
        return millis >= start.getTimeInMillis();
    }

    private static List<JsonObject> loans(FinancerServer server, int cityId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.table(LoanArea.LOANS)) {
            if (element.getAsJsonObject().get("city_id").getAsInt() == cityId) found.add(element.getAsJsonObject());
        }
        return found;
    }

    private static List<JsonObject> staffOf(FinancerServer server, int cityId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.table("staff")) {
            if (element.getAsJsonObject().get("work_city").getAsInt() == cityId) found.add(element.getAsJsonObject());
        }
        return found;
    }

    /** A staff member's name, picture and state (0 left, 1 at work, 2 newly joined) as the figures' rows show them. */
    private static JsonObject person(JsonObject member) {
        JsonObject item = new JsonObject();
        item.add("name", member.get("name"));
        item.addProperty("image_url", member.has("image_url") ? member.get("image_url").getAsString() : "");
        item.addProperty("emp_status", member.has("status") ? member.get("status").getAsInt() : 1);
        return item;
    }

    /** The operation status of a loan: the stage of its supplier, or 0. */
    private static int supplierStatus(FinancerServer server, JsonObject loan) {
        JsonObject supplier = server.find("suppliers", "id", loan.get("supplier_id").getAsLong());
        return supplier == null ? 0 : supplier.get("status").getAsInt();
    }

    private static boolean in(int value, int[] values) {
        for (int v : values) if (v == value) return true;
        return false;
    }

    private static JsonObject page(FinancerServer server, List<JsonObject> rows, int page, int limit, String pageKey, String totalKey) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) data.add(rows.get(i));
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.addProperty(pageKey, page);
        reply.addProperty(totalKey, Math.max(1, (rows.size() + limit - 1) / limit));
        reply.addProperty("limit", limit);
        reply.add("data", data);
        return reply;
    }
}

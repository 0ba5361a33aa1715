/*
 * Stand-in server, sales plans: the endpoints of this area, computed from the form and the stored state.
 * A plan is one record of the table "plans" at one level: "all" (a month's targets), "city", "car" (a car
 * type of a city), "department" and "personal" (an employee); each below "all" names its parent. Targets are
 * orders, returns and archives; what was achieved is counted from the stored loans of the plan's month,
 * city, car type, department or employee. A plan's is_unweave is 1 once it is split (a personal plan: once
 * committed).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class PlanArea {

    /** Error code of a plan that is missing, already split or taken. */
    static final int PLAN_REFUSED = 1601;
    private static final String[] TARGETS = {"order_num", "return_num", "pigeonhole_num"};
    private static final String[] FINISHED = {"finish_order_num", "finish_return_num", "finish_pigeonhole_num"};
    private static final String[] RATES = {"order_rate", "return_rate", "pigeonhole_rate"};

    private PlanArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/plan/list", (form, staff, ex) -> list(server, form, staff));
        server.endpoints.put("api/plan/createCityPlan", (form, staff, ex) -> {
            String time = form.get("time");
            for (JsonObject plan : plans(server, "all", -1)) {
                if (plan.get("time").getAsString().equals(time)) return server.reply(PLAN_REFUSED, "A plan for " + time + " exists");
            }
            JsonObject all = store(server, "all", null, new JsonObject());
            all.addProperty("time", time);
            return split(server, all, form, "city", "city_id");
        });
        server.endpoints.put("api/plan/createBusinessPlan", (form, staff, ex) -> split(server, plan(server, form, "city"), form, "car", "car_type"));
        server.endpoints.put("api/plan/createDepartmentPlan", (form, staff, ex) -> split(server, plan(server, form, "car"), form, "department", "department_id"));
        server.endpoints.put("api/plan/createPersonalPlan", (form, staff, ex) -> split(server, plan(server, form, "department"), form, "personal", "employee_id"));
        server.endpoints.put("api/plan/commitPersonalPlan", (form, staff, ex) -> {
            JsonObject plan = server.find("plans", "id", FinancerServer.intOf(form, "id", 0));
            if (plan == null || !plan.get("level").getAsString().equals("personal")) return server.reply(PLAN_REFUSED, "No such plan");
            plan.addProperty("committed", 1);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/plan/list/department", (form, staff, ex) -> {
            JsonArray data = new JsonArray();
            for (JsonElement element : server.table("departments")) {
                JsonObject department = element.getAsJsonObject();
                if (department.has("car_types") && department.get("work_city").getAsInt() == FinancerServer.intOf(form, "city_id", 0)
                        && department.getAsJsonArray("car_types").contains(new JsonParser().parse(form.get("car_type")))) {
                    JsonObject item = new JsonObject();
                    item.add("id", department.get("id"));
                    item.add("name", department.get("name"));
                    item.addProperty("leader_name", leaderOf(server, department.get("id").getAsInt()));
                    data.add(item);
                }
            }
            return answer(server, data);
        });
        server.endpoints.put("api/plan/list/employee", (form, staff, ex) -> {
            JsonArray data = new JsonArray();
            for (JsonElement element : server.table("staff")) {
                JsonObject member = element.getAsJsonObject();
                if (member.get("department_id").getAsInt() == FinancerServer.intOf(form, "department_id", 0)) {
                    JsonObject item = new JsonObject();
                    item.add("id", member.get("uid"));
                    item.add("name", member.get("name"));
                    item.add("image_url", member.get("image_url"));
                    data.add(item);
                }
            }
            return answer(server, data);
        });
        server.endpoints.put("api/plan/all/detail", (form, staff, ex) -> detail(server, form, "all"));
        server.endpoints.put("api/plan/city/detail", (form, staff, ex) -> detail(server, form, "city"));
        server.endpoints.put("api/plan/business/detail", (form, staff, ex) -> detail(server, form, "car"));
        server.endpoints.put("api/plan/department/detail", (form, staff, ex) -> detail(server, form, "department"));
        server.endpoints.put("api/plan/personal/detail", (form, staff, ex) -> detail(server, form, "personal"));
    }

    /**
     * The plan list of the staff member: Head Office (role 14) the months' plans, a responsible staff member
     * who asks for them (is_responsible 1) the plans of their department, anyone else their own plans; with the
     * months already planned and the share of the current month's targets achieved.
     */
    private static JsonObject list(FinancerServer server, Map<String, String> form, JsonObject staff) {
        String level = staff.get("role_id").getAsInt() == 14 ? "all"
                : FinancerServer.intOf(form, "is_responsible", 0) == 1 && staff.get("is_responsible").getAsInt() == 1 ? "department" : "personal";
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        JsonArray data = new JsonArray();
        JsonArray dates = new JsonArray();
        JsonElement rate = null;
        for (JsonObject plan : plans(server, level, -1)) {
            if (level.equals("department") && plan.get("department_id").getAsInt() != staff.get("department_id").getAsInt()
                    || level.equals("personal") && plan.get("employee_id").getAsInt() != staff.get("uid").getAsInt()) continue;
            JsonObject item = row(server, plan);
            String time = plan.get("time").getAsString();
            item.addProperty("time", time);
            item.addProperty("status", time.compareTo(month) < 0 ? 3 : time.equals(month) ? 2 : 1);
            item.add("parent_id", plan.get("parent_id"));
            data.add(item);
            dates.add(time);
            if (time.equals(month)) {
                int target = 0, finished = 0;
                for (int i = 0; i < 3; i++) {
                    target += item.get(TARGETS[i]).getAsInt();
                    finished += item.get(FINISHED[i]).getAsInt();
                }
                rate = new JsonParser().parse(String.valueOf(target == 0 ? 0 : finished * 100.0 / target));
            }
        }
        JsonObject reply = answer(server, data);
        reply.add("date", dates);
        reply.addProperty("current_time", System.currentTimeMillis());
        reply.add("current_finish_rate", rate);
        return reply;
    }

    /** A plan's detail: its targets and what was achieved, with a row for each plan it is split into. */
    private static JsonObject detail(FinancerServer server, Map<String, String> form, String level) {
        JsonObject plan = plan(server, form, level);
        if (plan == null) return server.reply(PLAN_REFUSED, "No such plan");
        JsonArray data = new JsonArray();
        // A personal plan lists the colleagues' plans beside it.
        int parent = level.equals("personal") ? plan.get("parent_id").getAsInt() : plan.get("id").getAsInt();
        for (JsonObject child : plans(server, null, parent)) {
            if (child != plan) data.add(row(server, child));
        }
        JsonObject reply = FinancerServer.merge(answer(server, data), row(server, plan));
        reply.add("time", plan.get("time"));
        return reply;
    }

    /** Stores the plans a parent is split into, one for each item of the form's data; refused when split. */
    private static JsonObject split(FinancerServer server, JsonObject parent, Map<String, String> form, String level, String key) {
        if (parent == null || !children(server, parent).isEmpty()) return server.reply(PLAN_REFUSED, "The plan is missing or split already");
        int[] sums = new int[3];
        for (JsonElement element : new JsonParser().parse(form.get("data")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject plan = store(server, level, parent, item);
            plan.add(key, item.get(key));
            for (int i = 0; i < 3; i++) sums[i] += item.get(TARGETS[i]).getAsInt();
        }
        if (parent.get("level").getAsString().equals("all")) {
            for (int i = 0; i < 3; i++) parent.addProperty(TARGETS[i], sums[i]);
        }
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.add("plan_id", parent.get("id"));
        return reply;
    }

    /** A new plan below parent with the targets of item, taking over the parent's month, city and car type. */
    private static JsonObject store(FinancerServer server, String level, JsonObject parent, JsonObject item) {
        JsonObject plan = new JsonObject();
        plan.addProperty("id", server.nextId("plans", "id"));
        plan.addProperty("level", level);
        plan.addProperty("parent_id", parent == null ? 0 : parent.get("id").getAsInt());
        for (String inherited : new String[]{"time", "city_id", "car_type", "department_id"}) {
            if (parent != null && parent.has(inherited)) plan.add(inherited, parent.get(inherited));
        }
        for (String target : TARGETS) plan.addProperty(target, item.has(target) ? item.get(target).getAsInt() : 0);
        server.table("plans").add(plan);
        return plan;
    }

    /** A plan as a row: its names, targets, achieved numbers and rates, and whether it is split. */
    private static JsonObject row(FinancerServer server, JsonObject plan) {
        JsonObject row = new JsonObject();
        row.add("id", plan.get("id"));
        int[] finished = achieved(server, plan);
        for (int i = 0; i < 3; i++) {
            int target = plan.get(TARGETS[i]).getAsInt();
            row.addProperty(TARGETS[i], target);
            row.addProperty(FINISHED[i], finished[i]);
            row.addProperty(RATES[i], target == 0 ? 0 : finished[i] * 100.0 / target);
        }
        String level = plan.get("level").getAsString();
        row.addProperty("is_unweave", level.equals("personal") ? (plan.has("committed") ? plan.get("committed").getAsInt() : 0)
                : children(server, plan).isEmpty() ? 0 : 1);
        if (plan.has("city_id")) {
            row.add("city_id", plan.get("city_id"));
            JsonObject city = server.find("cities", "id", plan.get("city_id").getAsInt());
            if (city != null) row.add("city_name", city.get("name"));
        }
        if (plan.has("car_type")) row.add("car_type", plan.get("car_type"));
        if (plan.has("department_id")) {
            row.add("department_id", plan.get("department_id"));
            JsonObject department = server.find("departments", "id", plan.get("department_id").getAsInt());
            row.add("department_name", department.get("name"));
            row.addProperty("leader_name", leaderOf(server, plan.get("department_id").getAsInt()));
        }
        if (plan.has("employee_id")) {
            JsonObject employee = server.find("staff", "uid", plan.get("employee_id").getAsInt());
            row.add("create_name", employee.get("name"));
            row.add("image_url", employee.get("image_url"));
        }
        return row;
    }

    /**
     * Orders, returns and archives achieved for a plan, from the stored loans of its month that match its
     * city, car type, department (the loan's creator's) and employee, by the loan's finance status: an order
     * is a loan past its draft (status 2 on), a return a loan paid out (9, paid out, on) and an archive an
     * archived loan (10).
     */
    private static int[] achieved(FinancerServer server, JsonObject plan) {
        int[] counts = new int[3];
        for (JsonElement element : server.table("loans")) {
            JsonObject loan = element.getAsJsonObject();
            if (!loan.has("create_time") || !loan.get("create_time").getAsString().startsWith(plan.get("time").getAsString())
                    || !matches(loan, "city_id", plan, "city_id") || !matches(loan, "car_type", plan, "car_type")
                    || !matches(loan, "create_id", plan, "employee_id")) continue;
            if (plan.has("department_id")) {
                JsonObject creator = server.find("staff", "uid", loan.has("create_id") ? loan.get("create_id").getAsInt() : 0);
                if (creator == null || creator.get("department_id").getAsInt() != plan.get("department_id").getAsInt()) continue;
            }
            int status = intOf(loan, "status");
            if (status >= 2) counts[0]++;
            if (status >= 9) counts[1]++;
            if (status == 10) counts[2]++;
        }
        return counts;
    }

    private static boolean matches(JsonObject loan, String loanKey, JsonObject plan, String planKey) {
        return !plan.has(planKey) || loan.has(loanKey) && loan.get(loanKey).getAsInt() == plan.get(planKey).getAsInt();
    }

    private static int intOf(JsonObject record, String key) {
        return record.has(key) && !record.get(key).isJsonNull() ? record.get(key).getAsInt() : 0;
    }

    /** The plan of the form's id (or parent_id) at the given level, or null. */
    private static JsonObject plan(FinancerServer server, Map<String, String> form, String level) {
        JsonObject plan = server.find("plans", "id", FinancerServer.intOf(form, form.containsKey("parent_id") ? "parent_id" : "id", 0));
        return plan != null && plan.get("level").getAsString().equals(level) ? plan : null;
    }

    /** The stored plans of a level (any when null) below a parent (any when -1), latest month first. */
    private static List<JsonObject> plans(FinancerServer server, String level, int parent) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.table("plans")) {
            JsonObject plan = element.getAsJsonObject();
            if ((level == null || plan.get("level").getAsString().equals(level)) && (parent < 0 || plan.get("parent_id").getAsInt() == parent)) {
                found.add(plan);
            }
        }
        found.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return found;
    }

    private static List<JsonObject> children(FinancerServer server, JsonObject plan) {
        return plans(server, null, plan.get("id").getAsInt());
    }

    /** The name of the responsible staff member of a department, or null. */
    private static String leaderOf(FinancerServer server, int departmentId) {
        for (JsonElement element : server.table("staff")) {
            JsonObject member = element.getAsJsonObject();
            if (member.get("department_id").getAsInt() == departmentId && member.get("is_responsible").getAsInt() == 1) {
                return member.get("name").getAsString();
            }
        }
        return null;
    }

    private static JsonObject answer(FinancerServer server, JsonArray data) {
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.add("data", data);
        return reply;
    }
}

/*
 * Stand-in server, messages, salaries and the release download: the endpoints of this area, computed from the form and the stored state.
 * api/getversion (in the core) answers the newest of the seed's release and the ones published under "releases".
 * Messages are stored in the JSON of api/model/MessageInfo's items with the recipient's uid; status 0 is unread.
 * Salaries keep their pay items per column; the totals a salary answers are summed from them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class MessageArea {

    private static final String[] PAID = {"base_pay", "subsidy", "raises_pay", "report_pay", "performance", "push_money"};

    private MessageArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/message/getList", (form, staff, ex) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement element : server.table("messages")) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("uid").getAsInt() == staff.get("uid").getAsInt()) mine.add(message);
            }
            mine.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            int limit = Math.max(1, FinancerServer.intOf(form, "limit", 20));
            int totalPage = Math.max(1, (mine.size() + limit - 1) / limit);
            int page = Math.min(Math.max(1, FinancerServer.intOf(form, "current_page", 1)), totalPage);
            JsonArray data = new JsonArray();
            for (JsonObject message : mine.subList(Math.min(mine.size(), (page - 1) * limit), Math.min(mine.size(), page * limit))) {
                data.add(message);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("count", mine.size());
            reply.addProperty("limit", limit);
            reply.addProperty("current_page", page);
            reply.addProperty("total_page", totalPage);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("api/message/callBack", (form, staff, ex) -> {
            JsonObject message = server.find("messages", "msg_id", FinancerServer.intOf(form, "msg_id", 0));
            if (message == null || message.get("uid").getAsInt() != staff.get("uid").getAsInt()) {
                return server.reply(404, "No such message");
            }
            message.addProperty("status", 1);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/salary/getDetail", (form, staff, ex) -> {
            JsonObject salary = server.find("salaries", "id", FinancerServer.intOf(form, "salary_id", 0));
            if (salary == null || salary.get("uid").getAsInt() != staff.get("uid").getAsInt()) {
                return server.reply(404, "No such salary");
            }
            JsonObject reply = FinancerServer.merge(server.reply(FinancerServer.OK, null), salary.deepCopy());
            float should = 0, actual = 0, tax = 0;
            for (String column : new String[]{"_1", "_2"}) {
                float columnShould = -number(salary, "dock_pay" + column);
                for (String item : PAID) columnShould += number(salary, item + column);
                float columnActual = columnShould - number(salary, "social_individual" + column) - number(salary, "individual_tax" + column);
                reply.addProperty("salary_should" + column, columnShould);
                reply.addProperty("salary_actual" + column, columnActual);
                should += columnShould;
                actual += columnActual;
                tax += number(salary, "individual_tax" + column);
            }
            reply.addProperty("salary_should", should);
            reply.addProperty("salary_actual", actual);
            reply.addProperty("individual_tax", tax);
            return reply;
        });
    }

    /** Serves the release packages of the seed under files/NAME (called at each reset). */
    static void serveReleases(FinancerServer server) {
        for (JsonElement element : server.table("release_files")) {
            JsonObject file = element.getAsJsonObject();
            server.files.put(file.get("name").getAsString(), file.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static float number(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsFloat() : 0;
    }
}

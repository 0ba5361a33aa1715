/*
 * Stand-in server, loan details (payout requests, status history, attachments, archive, assign): the endpoints of this area, computed from the form and the stored state.
 * Each call that changes a loan also adds a row to that loan's status history ("loan_history", keyed by finance_id).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

final class LoanDetailsArea {

    /** The payout form's fields, stored as sent (the keys of RequestDetailsInfo). */
    private static final String[] PAYOUT_FIELDS = {"is_throw", "car_type", "city_id", "risk_type", "vin", "pledge_city",
            "regist_type", "pledge_type", "insurance_isfinish", "regist_isfinish", "car_loan_charge", "service_charge",
            "insurance", "purchase_tax", "gps_charge", "pledge_charge", "credit_charge", "service_charge_rebate",
            "insurance_rebate", "other_charge", "supplier_name", "total_charge", "pay_name", "pay_open_bank",
            "pay_account", "prognosis", "request_payout_remark", "file_types"};
    /** The loan fields api/finance/update changes, with the FinanceItem keys they are stored under. */
    private static final String[] LOAN_FIELDS = {"is_throw", "user_name", "phone", "car_type", "brand_id", "brand_name",
            "series_id", "series_name", "type_id", "type_name", "product_id", "product_name", "car_price", "loan_amount",
            "pay_periods", "supplier_id", "supplier_name", "remark", "city_id"};

    private LoanDetailsArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/finance/getDetail", (form, staff, ex) -> {
            JsonObject loan = loan(server, form.get("finance_id"));
            return loan == null ? noLoan(server) : FinancerServer.merge(server.reply(FinancerServer.OK, null), loan.deepCopy());
        });
        server.endpoints.put("api/finance/update", (form, staff, ex) -> {
            JsonObject loan = loan(server, form.get("id"));
            if (loan == null) return noLoan(server);
            for (String field : LOAN_FIELDS) {
                if (form.containsKey(field)) loan.addProperty(field, form.get(field));
            }
            for (String number : new String[]{"is_throw", "car_type", "brand_id", "series_id", "type_id", "product_id",
                    "pay_periods", "supplier_id", "city_id"}) {
                if (form.containsKey(number)) loan.addProperty(number, FinancerServer.intOf(form, number, 0));
            }
            for (String amount : new String[]{"car_price", "loan_amount"}) {
                if (form.containsKey(amount)) loan.addProperty(amount, Double.parseDouble(form.get(amount)));
            }
            history(server, loan, staff, "Loan modified", form.get("remark"));
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/finance/commit", (form, staff, ex) -> {
            JsonObject loan = loan(server, form.get("finance_id"));
            if (loan == null) return noLoan(server);
            setStatus(server, loan, 2);
            history(server, loan, staff, "Loan submitted", null);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/finance/allot", (form, staff, ex) -> {
            JsonObject loan = loan(server, form.get("finance_id"));
            if (loan == null) return noLoan(server);
            loan.addProperty("audit_id", FinancerServer.intOf(form, "audit_id", 0));
            loan.addProperty("audit_name", form.get("audit_name"));
            history(server, loan, staff, "Loan assigned to " + form.get("audit_name"), null);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/finance/file/upload", (form, staff, ex) -> {
            JsonObject loan = loan(server, form.get("finance_id"));
            if (loan == null) return noLoan(server);
            if (server.uploads.isEmpty()) return server.reply(1, "No file");
            FinancerServer.Upload upload = server.uploads.get(0);
            String url = FinancerServer.baseUrl(ex) + "files/" + server.keep(upload);
            JsonObject file = new JsonObject();
            file.addProperty("file_id", String.valueOf(server.nextId("loan_files", "file_id")));
            file.addProperty("finance_id", loan.get("id").getAsLong());
            file.addProperty("material_type", FinancerServer.intOf(form, "material_type", 1));
            file.addProperty("file_type", FinancerServer.intOf(form, "file_type", 0));
            file.addProperty("file_name", form.get("file_name"));
            file.addProperty("size", upload.bytes.length);
            file.addProperty("url", url);
            file.addProperty("thumbnail", url);
            server.table("loan_files").add(file);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("file_id", file.get("file_id"));
            reply.addProperty("image_url", url);
            return reply;
        });
        server.endpoints.put("api/finance/file/delete", (form, staff, ex) -> {
            JsonArray ids = new JsonParser().parse(form.get("file_ids")).getAsJsonArray();
            int count = 0;
            for (Iterator<JsonElement> it = server.table("loan_files").iterator(); it.hasNext(); ) {
                JsonObject file = it.next().getAsJsonObject();
                if (ids.contains(file.get("file_id")) && file.get("material_type").getAsInt() == FinancerServer.intOf(form, "material_type", 1)) {
                    it.remove();
                    count++;
                }
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("count", count);
            return reply;
        });
        server.endpoints.put("api/requestPayout/create", (form, staff, ex) -> savePayout(server, form, staff, true));
        server.endpoints.put("api/requestPayout/update", (form, staff, ex) -> savePayout(server, form, staff, false));
        server.endpoints.put("api/requestPayout/detail", (form, staff, ex) -> {
            JsonObject loan = loan(server, form.get("finance_id"));
            if (loan == null) return noLoan(server);
            JsonObject payout = server.find("payout_requests", "finance_id", loan.get("id").getAsLong());
            if (payout == null) return server.reply(1, "No payout request for this loan");
            JsonObject details = payout.deepCopy();
            details.add("status", loan.get("status"));
            details.add("status_name", loan.get("status_name"));
            details.add("car_type", loan.get("car_type"));
            details.add("city_id", loan.get("city_id"));
            return FinancerServer.merge(server.reply(FinancerServer.OK, null), details);
        });
        server.endpoints.put("api/requestPayout/express", (form, staff, ex) -> {
            JsonObject loan = loan(server, form.get("finance_id"));
            if (loan == null) return noLoan(server);
            JsonObject payout = server.find("payout_requests", "finance_id", loan.get("id").getAsLong());
            if (payout == null) return server.reply(1, "No payout request for this loan");
            int type = FinancerServer.intOf(form, "express_type", 0);
            payout.addProperty("express_type", type);
            payout.addProperty("express_id", FinancerServer.intOf(form, "express_id", 0));
            payout.addProperty("express_name", form.get("express_name"));
            payout.addProperty("express_num", form.get("express_num"));
            setStatus(server, loan, 10);
            history(server, loan, staff, type == 1 ? "Archive by face signing"
                    : "Archive by express: " + form.get("express_name") + " " + form.get("express_num"), null);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/requestPayout/getHis", (form, staff, ex) -> {
            long financeId = Long.parseLong(form.get("finance_id"));
            JsonArray data = new JsonArray();
            for (JsonElement row : server.table("loan_history")) {
                if (row.getAsJsonObject().get("finance_id").getAsLong() == financeId) data.add(row);
            }
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("finance_id", financeId);
            reply.add("data", data);
            return reply;
        });
        server.endpoints.put("api/listexpress", (form, staff, ex) -> {
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("data", server.table("express_companies"));
            return reply;
        });
    }

    /** Creates or changes the loan's payout request from the form; a new request moves the loan to status 8. */
    private static JsonObject savePayout(FinancerServer server, Map<String, String> form, JsonObject staff, boolean create) {
        JsonObject loan = loan(server, form.get("finance_id"));
        if (loan == null) return noLoan(server);
        long financeId = loan.get("id").getAsLong();
        JsonObject payout = server.find("payout_requests", "finance_id", financeId);
        if (create == (payout != null)) {
            return server.reply(1, create ? "This loan has a payout request" : "No payout request for this loan");
        }
        if (payout == null) {
            payout = new JsonObject();
            payout.addProperty("finance_id", financeId);
            server.table("payout_requests").add(payout);
        }
        for (String field : PAYOUT_FIELDS) {
            if (form.containsKey(field)) payout.addProperty(field, form.get(field));
        }
        // A part that is sent counts as submitted (1); one left out keeps its state (0: not yet).
        boolean request = FinancerServer.intOf(form, "is_request", 0) == 1, advance = FinancerServer.intOf(form, "is_advance", 0) == 1;
        if (request) payout.addProperty("request_status", 1);
        if (advance) payout.addProperty("advance_status", 1);
        for (String state : new String[]{"request_status", "advance_status", "express_type"}) {
            if (!payout.has(state)) payout.addProperty(state, 0);
        }
        if (create) setStatus(server, loan, 8);
        history(server, loan, staff, (create ? "Payout requested" : "Payout request modified")
                + (request ? " (request)" : "") + (advance ? " (advance)" : ""), form.get("request_payout_remark"));
        return server.reply(FinancerServer.OK, null);
    }

    /** The stored loan with the given id ("loans", FinanceItem shape), or null. */
    private static JsonObject loan(FinancerServer server, String id) {
        return id == null || id.isEmpty() ? null : server.find("loans", "id", Long.parseLong(id));
    }

    private static JsonObject noLoan(FinancerServer server) {
        return server.reply(1, "No such loan");
    }

    /** Sets the loan's status and its name from the finance statuses of the reference data. */
    static void setStatus(FinancerServer server, JsonObject loan, int status) {
        loan.addProperty("status", status);
        JsonObject named = server.find("finance_statuses", "id", status);
        if (named != null) loan.add("status_name", named.get("value"));
    }

    /** Adds a row to the loan's status history (its status now, what happened, who did it and when) and answers it. */
    static JsonObject history(FinancerServer server, JsonObject loan, JsonObject staff, String what, String remark) {
        JsonObject row = new JsonObject();
        row.add("finance_id", loan.get("id"));
        row.addProperty("status_value", loan.has("status_name") ? loan.get("status_name").getAsString() : "Status " + loan.get("status"));
        row.addProperty("modify_des", what);
        row.add("modify_name", staff.get("name"));
        row.add("phone", staff.get("phone"));
        row.addProperty("modify_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.addProperty("remark", remark == null ? "" : remark);
        row.addProperty("type", 1);
        row.add("material_list", new JsonArray());
        server.table("loan_history").add(row);
        return row;
    }
}

/*
 * Stand-in server, account (password by SMS code, first password, avatar): the endpoints of this area, computed from the form and the stored state.
 * No SMS gateway exists here: a requested code is kept in the table "verify_codes" (phone, code, uid, validated),
 * where codeSentTo reads it, as the staff member would read the message.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

public final class AccountArea {

    static final int UNKNOWN_PHONE = 1101, WRONG_CODE = 1102, PASSWORD_REFUSED = 1103, NO_FILE = 1104;
    private static final SecureRandom random = new SecureRandom();

    private AccountArea() {
    }

    /** The last code the server made for a phone, or null: what the SMS to that phone would carry. */
    public static String codeSentTo(FinancerServer server, String phone) {
        JsonObject sent = sentTo(server, phone);
        return sent == null ? null : sent.get("code").getAsString();
    }

    static void register(FinancerServer server) {
        server.withoutLogin.add("api/retrievepassword");
        server.withoutLogin.add("api/validatecode");
        server.withoutLogin.add("api/resetpassword");
        server.endpoints.put("api/retrievepassword", (form, staff, exchange) -> {
            JsonObject owner = staffByPhone(server, form.get("phone"));
            if (owner == null) return server.reply(UNKNOWN_PHONE, "No staff member has this phone number");
            server.table("verify_codes").remove(sentTo(server, form.get("phone")));
            JsonObject sent = new JsonObject();
            sent.addProperty("phone", form.get("phone"));
            sent.addProperty("code", String.format("%04d", random.nextInt(10000)));
            sent.add("uid", owner.get("uid"));
            sent.addProperty("validated", false);
            server.table("verify_codes").add(sent);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/validatecode", (form, staff, exchange) -> {
            JsonObject sent = sentTo(server, form.get("phone"));
            if (sent == null || !sent.get("code").getAsString().equals(form.get("verify_code"))) {
                return server.reply(WRONG_CODE, "Wrong verification code");
            }
            sent.addProperty("validated", true);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.add("uid", sent.get("uid"));
            return reply;
        });
        // Sets a new password (sent encoded, as login sends it): the signed-in staff member's own (first password),
        // or that of the staff member whose phone a code was validated for (reset), which uses up the code.
        server.endpoints.put("api/resetpassword", (form, staff, exchange) -> {
            int uid = FinancerServer.intOf(form, "uid", 0);
            JsonObject validated = null;
            for (JsonElement element : server.table("verify_codes")) {
                JsonObject sent = element.getAsJsonObject();
                if (sent.get("uid").getAsInt() == uid && sent.get("validated").getAsBoolean()) validated = sent;
            }
            JsonObject target = server.find("staff", "uid", uid);
            boolean own = staff != null && staff.get("uid").getAsInt() == uid;
            if (target == null || !(own || validated != null)) {
                return server.reply(PASSWORD_REFUSED, "No verified code for this account");
            }
            String password = form.get("new_pwd");
            if (password == null || password.isEmpty() || !password.equals(form.get("sub_pwd"))) {
                return server.reply(PASSWORD_REFUSED, "The two passwords differ");
            }
            target.addProperty("password_md5", password);
            target.addProperty("is_init_password", 0);
            if (validated != null) server.table("verify_codes").remove(validated);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/employee/upload/image", (form, staff, exchange) -> {
            JsonObject target = server.find("staff", "uid", FinancerServer.intOf(form, "uid", 0));
            if (target == null || server.uploads.isEmpty()) return server.reply(NO_FILE, "No picture for this account");
            String url = FinancerServer.baseUrl(exchange) + "files/" + server.keep(server.uploads.get(0));
            target.addProperty("image_url", url);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("image_url", url);
            return reply;
        });
    }

    private static JsonObject staffByPhone(FinancerServer server, String phone) {
        return withPhone(server, "staff", phone);
    }

    private static JsonObject sentTo(FinancerServer server, String phone) {
        return withPhone(server, "verify_codes", phone);
    }

    private static JsonObject withPhone(FinancerServer server, String table, String phone) {
        for (JsonElement element : server.table(table)) {
            if (element.getAsJsonObject().get("phone").getAsString().equals(phone)) return element.getAsJsonObject();
        }
        return null;
    }
}

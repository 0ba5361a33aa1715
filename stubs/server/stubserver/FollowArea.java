/*
 * Stand-in server, supplier records, bank cards and follow-ups: the endpoints of this area, computed from the form and the stored state.
 * Archive files are records of "supplier_files" (the shape of AttachmentInfo's items, with supplier_id); bank cards are
 * the "record_data" of a supplier; a follow-up is a draft ("follow_drafts") from createFollow until commitFollow moves it
 * to the head of "follows"; comments are records of "follow_comments" (ChatItem's shape, with follow_id and time_stamp).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class FollowArea {

    private FollowArea() {
    }

    static void register(FinancerServer server) {
        server.endpoints.put("api/supplier/records/file/upload", (form, staff, exchange) -> {
            if (server.uploads.isEmpty()) return server.reply(400, "No file");
            String name = server.keep(server.uploads.get(0));
            String url = FinancerServer.baseUrl(exchange) + "files/" + name;
            JsonObject file = new JsonObject();
            file.addProperty("file_id", name);
            file.addProperty("file_name", form.get("file_name"));
            file.addProperty("file_type", FinancerServer.intOf(form, "file_type", 0));
            file.addProperty("thumbnail", url);
            file.addProperty("url", url);
            file.addProperty("supplier_id", FinancerServer.intOf(form, "supplier_id", 0));
            server.table("supplier_files").add(file);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("file_id", name);
            reply.addProperty("image_url", url);
            return reply;
        });
        server.endpoints.put("api/supplier/records/file/delete", (form, staff, exchange) -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : new JsonParser().parse(form.get("file_ids")).getAsJsonArray()) ids.add(id.getAsString());
            for (Iterator<JsonElement> files = server.table("supplier_files").iterator(); files.hasNext(); ) {
                if (ids.contains(files.next().getAsJsonObject().get("file_id").getAsString())) files.remove();
            }
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/supplier/records", (form, staff, exchange) -> {
            int supplierId = FinancerServer.intOf(form, "supplier_id", 0);
            JsonObject supplier = server.find("suppliers", "id", supplierId);
            if (supplier == null) return server.reply(404, "No such supplier");
            long nextId = 1;
            for (JsonElement other : server.table("suppliers")) {
                JsonArray cards = other.getAsJsonObject().getAsJsonArray("record_data");
                for (JsonElement card : cards == null ? new JsonArray() : cards) {
                    nextId = Math.max(nextId, card.getAsJsonObject().get("id").getAsLong() + 1);
                }
            }
            JsonArray kept = new JsonArray();
            StringBuilder newIds = new StringBuilder();
            for (JsonElement element : new JsonParser().parse(form.get("data")).getAsJsonArray()) {
                JsonObject card = element.getAsJsonObject();
                if (card.get("status").getAsInt() == 0) continue;
                card.remove("status");
                if (!card.has("id")) {
                    card.addProperty("id", nextId);
                    newIds.append(newIds.length() == 0 ? "" : ",").append(nextId++);
                }
                card.addProperty("supplier_id", supplierId);
                kept.add(card);
            }
            supplier.add("record_data", kept);
            ReferenceArea.touch(server.table("suppliers"), supplier);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("records_ids", newIds.toString());
            return reply;
        });
        server.endpoints.put("api/supplier/createFollow", (form, staff, exchange) -> {
            int supplierId = FinancerServer.intOf(form, "supplier_id", 0);
            if (server.find("suppliers", "id", supplierId) == null) return server.reply(404, "No such supplier");
            String content = form.get("content");
            if (content == null || content.trim().isEmpty()) return server.reply(400, "Empty content");
            int type = FinancerServer.intOf(form, "type", 1);
            long id = Math.max(server.nextId("follows", "id"), server.nextId("follow_drafts", "id"));
            long now = System.currentTimeMillis();
            JsonObject follow = new JsonObject();
            follow.addProperty("id", id);
            follow.addProperty("supplier_id", supplierId);
            follow.addProperty("type", type);
            follow.addProperty("title", type == 2 ? "Visit" : "Phone call");
            follow.addProperty("content", content);
            follow.addProperty("address", type == 2 ? form.get("address") : "");
            follow.addProperty("longitude", type == 2 ? Double.parseDouble(form.get("longitude")) : 0);
            follow.addProperty("latitude", type == 2 ? Double.parseDouble(form.get("latitude")) : 0);
            follow.add("create_name", staff.get("name"));
            follow.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
            follow.addProperty("image_url", staff.has("image_url") ? staff.get("image_url").getAsString() : "");
            follow.addProperty("ctime", now / 1000);
            follow.addProperty("chat_count", 0);
            follow.add("photo_list", new JsonArray());
            follow.add("create_id", staff.get("uid"));
            server.table("follow_drafts").add(follow);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("follow_id", id);
            return reply;
        });
        server.endpoints.put("api/supplier/follow/file/upload", (form, staff, exchange) -> {
            JsonObject draft = server.find("follow_drafts", "id", FinancerServer.intOf(form, "follow_id", 0));
            if (draft == null) return server.reply(404, "No such follow-up draft");
            if (server.uploads.isEmpty()) return server.reply(400, "No file");
            String name = server.keep(server.uploads.get(0));
            JsonObject photo = new JsonObject();
            photo.addProperty("url", FinancerServer.baseUrl(exchange) + "files/" + name);
            photo.addProperty("thumbnail", FinancerServer.baseUrl(exchange) + "files/" + name);
            draft.getAsJsonArray("photo_list").add(photo);
            JsonObject reply = server.reply(FinancerServer.OK, null);
            reply.addProperty("file_id", name);
            return reply;
        });
        server.endpoints.put("api/supplier/commitFollow", (form, staff, exchange) -> {
            JsonObject draft = server.find("follow_drafts", "id", FinancerServer.intOf(form, "follow_id", 0));
            if (draft == null || draft.get("supplier_id").getAsInt() != FinancerServer.intOf(form, "supplier_id", 0)) {
                return server.reply(404, "No such follow-up draft");
            }
            server.table("follow_drafts").remove(draft);
            JsonArray follows = new JsonArray();
            follows.add(draft);
            follows.addAll(server.table("follows"));
            server.seed.add("follows", follows);
            return server.reply(FinancerServer.OK, null);
        });
        server.endpoints.put("api/supplier/getFollowDetail", (form, staff, exchange) -> {
            long followId = FinancerServer.intOf(form, "follow_id", 0);
            if (server.find("follows", "id", followId) == null) return server.reply(404, "No such follow-up");
            return comments(server, followId, 0);
        });
        server.endpoints.put("api/supplier/commentFollow", (form, staff, exchange) -> {
            long followId = FinancerServer.intOf(form, "follow_id", 0);
            JsonObject follow = server.find("follows", "id", followId);
            if (follow == null) return server.reply(404, "No such follow-up");
            String content = form.get("content");
            if (content == null || content.trim().isEmpty()) return server.reply(400, "Empty content");
            long last = 0;
            for (JsonElement comment : server.table("follow_comments")) {
                last = Math.max(last, comment.getAsJsonObject().get("time_stamp").getAsLong());
            }
            long now = Math.max(System.currentTimeMillis(), last + 1);
            JsonObject comment = new JsonObject();
            comment.addProperty("follow_id", followId);
            comment.addProperty("content", content);
            comment.add("create_name", staff.get("name"));
            comment.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
            comment.addProperty("image_url", staff.has("image_url") ? staff.get("image_url").getAsString() : "");
            comment.add("photo_list", new JsonArray());
            comment.addProperty("time_stamp", now);
            server.table("follow_comments").add(comment);
            follow.addProperty("chat_count", follow.get("chat_count").getAsInt() + 1);
            return comments(server, followId, Long.parseLong(form.getOrDefault("time_stamp", "0")));
        });
    }

    /** The comments of a follow-up newer than a time stamp, oldest first, and the newest one's time stamp. */
    private static JsonObject comments(FinancerServer server, long followId, long after) {
        JsonArray chats = new JsonArray();
        long newest = after;
        for (JsonElement element : server.table("follow_comments")) {
            JsonObject comment = element.getAsJsonObject();
            long stamp = comment.get("time_stamp").getAsLong();
            if (comment.get("follow_id").getAsLong() == followId && stamp > after) {
                chats.add(comment);
                newest = Math.max(newest, stamp);
            }
        }
        JsonObject reply = server.reply(FinancerServer.OK, null);
        reply.addProperty("time_stamp", newest);
        reply.add("data", chats);
        return reply;
    }
}

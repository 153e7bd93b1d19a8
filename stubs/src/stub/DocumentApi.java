// Part of the stand-in backend (see StubServer): document requests, their moves (issue, accept, return,
// return-accept) with user, date and signature, the history of a unit's document and barcode scans.
package stub;

import org.json.JSONArray;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Store.answer;
import static stub.Store.json;
import static stub.Store.like;

class DocumentApi {
    /** The separator MultipleSignatureDrawScreen puts after each value of dtl_id, unit_id and site_id. */
    static final String SEPARATOR = "etvdsfhjhb5426vfj";
    static final String[] ROW = {"DOC_MOMENT_HDR_ID", "DOC_MOMENT_NUMBER", "DOC_MODULE_VSET", "APPROVAL_STATUS", "LE_ID", "DOC_HDR_DESC",
            "DOC_MOMENT_DTL_ID", "CUSTOMER_SITE_ID", "CUST_NAME", "SHORT_NAME", "CUST_ADD", "CONTACT_NAME", "EMAIL_ID", "MOBILE_NO",
            "UNIT_ID", "UNIT_NAME", "FLOOR_ID", "FLOOR_NAME", "TOWER_ID", "TOWER_NAME", "PRJ_ID", "PRJ_NAME", "SECTOR_ID", "sector_name",
            "pocket_id", "pocket_name", "InitiatedBy", "CREATION_DATE", "processed_count", "LINE_STATUS"};
    /** The states in which a unit's document is out of the store. */
    static final List<String> OUT = java.util.Arrays.asList("ISSUED", "ISSUE_ACCEPTED", "RETURNED");

    static void register(StubServer server) {
        Store store = server.store;
        server.on("IssueDocument/StoreBatchDetails", call -> answer("store_batch_details", rows(store, Store.filter(search(store, call),
                row -> (call.get("Employee_Code").isEmpty() || row.get("EMPLOYEE_CODE").equalsIgnoreCase(call.get("Employee_Code")))
                        // Employee_name carries the EMPLOYEE_ID picked in the filter.
                        && (call.get("Employee_name").isEmpty() || row.get("EMPLOYEE_ID").equals(call.get("Employee_name")))))));
        server.on("RequestDocument/DocumentSearchList", call -> answer("search_result", rows(store, Store.filter(search(store, call),
                row -> row.get("CREATED_BY").equals(call.get("user_id"))
                        && (call.get("approval_status").isEmpty() || row.get("APPROVAL_STATUS").equalsIgnoreCase(call.get("approval_status")))))));
        server.on("RequestDocument/AcceptDocTransaction", call -> {
            String activity = call.get("Activity");
            String from = activity.equals("ISSUED") ? "APPROVED" : activity.equals("RETURNED") ? "ISSUE_ACCEPTED" : null;
            if (from == null) return answer("status", "E", "message", "Unknown Activity " + activity);
            int moved = 0;
            for (String id : call.get("DocDetId").split("\\^")) {
                Map<String, String> line = store.first("documents", "DOC_MOMENT_DTL_ID", id);
                if (id.isEmpty() || line == null || !line.get("LINE_STATUS").equals(from)) continue;
                if (activity.equals("ISSUED") && processedCount(store, line) > 0) continue;
                move(store, line, activity, call.get("UserId"), "");
                moved++;
            }
            if (moved == 0) return answer("status", "E", "message", "Document Not Available for this action");
            return answer("status", "S", "message", moved + " Document(s) " + (activity.equals("ISSUED") ? "Issued" : "Returned") + " Successfully !");
        });
        server.on("AcceptReturnDocument/uploadAcceptDocument", call ->
                accept(store, call, new String[]{call.get("DocDetId")}, call.get("user_id")));
        server.on("AcceptReturnDocument/MultipleUploadAcceptDocument", call ->
                accept(store, call, call.get("dtl_id").split(SEPARATOR), call.get("user_id")));
        server.on("RequestDocument/DocumentHistory", call -> {
            List<Map<String, String>> history = new ArrayList<>();
            for (Map<String, String> line : call.get("unitId").isEmpty() ? history : store.where("documents", "UNIT_ID", call.get("unitId"), "DOC_MODULE_VSET", call.get("Module_Id"))) {
                Map<String, String> entry = new LinkedHashMap<>(line);
                Map<String, String> asked = lastMove(store, line, "APPROVED");
                entry.put("CREATED_BY_NAME", userName(store, line.get("CREATED_BY")));
                entry.put("STATUS", line.get("LINE_STATUS"));
                entry.put("Request_Date", asked == null ? Store.shown(line.get("CREATION_DATE")) : Store.shown(asked.get("MOVE_DATE")));
                entry.put("Issue_Date", moveText(store, line, "ISSUED"));
                entry.put("From_Date", moveText(store, line, "ISSUE_ACCEPTED"));
                entry.put("To_Date", moveText(store, line, "RETURNED"));
                history.add(entry);
            }
            history.sort((a, b) -> b.get("CREATION_DATE").compareTo(a.get("CREATION_DATE")));
            return answer("history", json(history, "DOC_MOMENT_DTL_ID", "UNIT_ID", "CREATED_BY", "STATUS", "CREATED_BY_NAME",
                    "Issue_Date", "Request_Date", "From_Date", "To_Date"));
        });
        server.on("IssueDocument/ScannedStoreBatchDetails", call -> {
            JSONArray tags = new JSONArray(call.get("tag_no").isEmpty() ? "[]" : call.get("tag_no"));
            JSONArray exceptions = new JSONArray();
            for (int i = 0; i < tags.length(); i++) {
                String tag = tags.getString(i);
                List<Map<String, String>> lines = store.where("documents", "TAG_NO", tag, "LE_ID", call.get("le_id"), "DOC_MODULE_VSET", call.get("Module_Id"));
                Map<String, String> approved = Store.filter(lines, line -> line.get("LINE_STATUS").equals("APPROVED")).stream().findFirst().orElse(null);
                String message;
                if (tag.isEmpty() || lines.isEmpty()) {
                    message = "Invalid Tag No !";
                } else if (approved == null) {
                    message = "No Approved Request for this Document !";
                } else if (processedCount(store, approved) > 0) {
                    message = "Document Not Available !";
                } else {
                    move(store, approved, "ISSUED", call.get("user_id"), "");
                    message = "Document Issued against " + approved.get("DOC_MOMENT_NUMBER");
                }
                Map<String, String> log = new LinkedHashMap<>();
                log.put("LOG_ID", store.newId());
                log.put("TAG_NO", tag);
                log.put("USER_ID", call.get("user_id"));
                log.put("MSG", message);
                store.insert("document_scan_log", log);
                exceptions.put(answer("LOG_ID", log.get("LOG_ID"), "MESSAGE", answer("CUSTOMER_CODE",
                        lines.isEmpty() ? "" : lines.get(0).get("SHORT_NAME"), "MSG", message, "TAG_NO", tag).toString()));
            }
            return answer("exception_details", exceptions);
        });
    }

    /** The lines of the legal entity that match the filter values both lists send. */
    static List<Map<String, String>> search(Store store, Call call) {
        LocalDate from = call.date("From_date"), to = call.date("To_date");
        return Store.filter(store.where("documents", "LE_ID", call.get("le_id"), "DOC_MODULE_VSET", call.get("Module_Id"),
                "LINE_STATUS", call.get("line_status"), "SUB_UNIT_ID", call.get("sub_unit"), "UNIT_ID", call.get("Unit_id")),
                row -> like(row.get("SHORT_NAME"), call.get("Customer_Code")) && like(row.get("DOC_MOMENT_NUMBER"), call.get("Batch_No"))
                        && Store.within(row.get("CREATION_DATE"), from, to));
    }

    /** The list rows as the app reads them: the creation date shown, and how many of the unit's documents are out;
     *  a column the line holds no value for is left out, as a null column is. */
    static JSONArray rows(Store store, List<Map<String, String>> lines) {
        JSONArray rows = new JSONArray();
        for (Map<String, String> line : lines) {
            Map<String, String> row = new LinkedHashMap<>(line);
            row.put("CREATION_DATE", Store.shown(line.get("CREATION_DATE")));
            row.put("processed_count", String.valueOf(processedCount(store, line)));
            rows.put(Store.object(row, java.util.Arrays.stream(ROW).filter(row::containsKey).toArray(String[]::new)));
        }
        return rows;
    }

    static int processedCount(Store store, Map<String, String> line) {
        return Store.filter(store.where("documents", "UNIT_ID", line.get("UNIT_ID"), "DOC_MODULE_VSET", line.get("DOC_MODULE_VSET")),
                other -> OUT.contains(other.get("LINE_STATUS"))).size();
    }

    /** Moves the lines that wait for the activity, storing the uploaded signature with each move. */
    static Object accept(Store store, Call call, String[] ids, String userId) {
        String activity = call.get("Activity");
        String from = activity.equals("ISSUE_ACCEPTED") ? "ISSUED" : activity.equals("RETURN_ACCEPTED") ? "RETURNED" : null;
        byte[] signature = call.files.get("file");
        if (from == null) return answer("status_code", "400", "message", "Unknown Activity " + activity);
        if (signature == null || signature.length == 0) return answer("status_code", "400", "message", "Signature missing");
        int moved = 0;
        for (String id : ids) {
            Map<String, String> line = store.first("documents", "DOC_MOMENT_DTL_ID", id);
            if (id.isEmpty() || line == null || !line.get("LINE_STATUS").equals(from)) continue;
            move(store, line, activity, userId, Base64.getEncoder().encodeToString(signature));
            moved++;
        }
        if (moved == 0) return answer("status_code", "409", "message", "Document Not Available for this action");
        return answer("status_code", "200", "message", moved + " Document(s) Accepted");
    }

    static void move(Store store, Map<String, String> line, String status, String userId, String signature) {
        line.put("LINE_STATUS", status);
        Map<String, String> move = new LinkedHashMap<>();
        move.put("MOVE_ID", store.newId());
        move.put("DOC_MOMENT_DTL_ID", line.get("DOC_MOMENT_DTL_ID"));
        move.put("STATUS", status);
        move.put("USER_ID", userId);
        move.put("MOVE_DATE", LocalDate.now().toString());
        move.put("SIGNATURE", signature);
        store.insert("document_moves", move);
    }

    static Map<String, String> lastMove(Store store, Map<String, String> line, String status) {
        List<Map<String, String>> moves = store.where("document_moves", "DOC_MOMENT_DTL_ID", line.get("DOC_MOMENT_DTL_ID"), "STATUS", status);
        return moves.isEmpty() ? null : moves.get(moves.size() - 1);
    }

    /** "date by user" for the line's last move to the status, "" when it has not moved there. */
    static String moveText(Store store, Map<String, String> line, String status) {
        Map<String, String> move = lastMove(store, line, status);
        return move == null ? "" : Store.shown(move.get("MOVE_DATE")) + " by " + userName(store, move.get("USER_ID"));
    }

    static String userName(Store store, String userId) {
        Map<String, String> user = store.first("users", "USER_ID", userId);
        return user == null ? userId : user.get("USER_NAME");
    }
}

// Part of the stand-in backend (see StubServer): physical-verification (PV) batches, their scans, sync and close.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Store.answer;
import static stub.Store.json;
import static stub.Store.like;

class PvJobApi {
    static final String OPEN = "119998", CLOSED = "119999", RETIRED = "119990";

    static void register(StubServer server) {
        Store store = server.store;
        server.on("FixedAssets/CreatePVBatch", call -> {
            String le = call.get("le_id"), employee = call.get("employee_id");
            JSONArray categories = call.get("asset_category_id").isEmpty() ? new JSONArray() : new JSONArray(call.get("asset_category_id"));
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) ids.add(categories.getString(i));
            if (ids.isEmpty() || employee.isEmpty() || call.get("ou_id").isEmpty() || call.get("location_id").isEmpty()
                    || store.first("employees", "EMPLOYEE_ID", employee, "LE_ID", le) == null
                    || store.first("operating_units", "OU_ID", call.get("ou_id"), "LE_ID", le) == null
                    || store.first("locations", "KEY_FLEXFIELD_COMB_ID", call.get("location_id"), "LE_ID", le) == null) {
                return answer("status", "E", "message", "Batch not created: employee, operating unit, location and categories are required !");
            }
            String id = store.newId();
            Map<String, String> batch = new LinkedHashMap<>();
            batch.put("PV_HDR_ID", id);
            batch.put("PV_ASSIGN_ID", id);
            batch.put("DOC_NUM", store.first("legal_entities", "LE_ID", le).get("LE_SHORT_NAME") + "/PV/" + id);
            batch.put("LE_ID", le);
            batch.put("OU_ID", call.get("ou_id"));
            batch.put("LOCATION_ID", call.get("location_id"));
            batch.put("CATEGORY_IDS", String.join(",", ids));
            batch.put("ASSIGNEE_ID", employee);
            batch.put("CREATED_BY", call.get("user_id"));
            batch.put("STATUS", call.get("status").isEmpty() ? OPEN : call.get("status"));
            batch.put("CREATION_DATE", LocalDate.now().toString());
            batch.put("FLAG", "0");
            store.insert("pv_batches", batch);
            return answer("status", "S", "message", "PV Batch " + batch.get("DOC_NUM") + " Created Successfully !");
        });

        server.on("FixedAssets/PVBatchList", call -> {
            LocalDate from = call.date("first_date"), to = call.date("second_date");
            List<Map<String, String>> rows = Store.filter(store.where("pv_batches", "LE_ID", call.get("Le_Id"),
                    "ASSIGNEE_ID", call.get("Employee_id"), "OU_ID", call.get("Operating_Unit_Id"),
                    "LOCATION_ID", call.get("Location_Id"), "STATUS", call.get("Status")), row -> {
                return like(row.get("DOC_NUM"), call.get("Batch_No")) && Store.within(row.get("CREATION_DATE"), from, to);
            });
            rows.sort(Comparator.comparing((Map<String, String> row) -> Long.parseLong(row.get("PV_HDR_ID"))).reversed());
            List<Map<String, String>> shown = new ArrayList<>();
            for (Map<String, String> row : call.page(rows)) shown.add(shown(store, row));
            return answer("batch_list", json(shown, "PV_HDR_ID", "PV_ASSIGN_ID", "DOC_NUM", "CREATION_DATE", "STATUS", "STATUS_MEANING",
                    "ASSIGNEE_ID", "ASSIGNEE_NAME", "CREATED_BY", "ASSIGNED_BY", "OU_ID", "OU_NAME", "LOCATION_ID", "LOCATION_NAME", "FLAG"));
        });

        server.on("FixedAssets/PVScanBatch", call -> {
            Map<String, String> batch = store.first("pv_batches", "PV_HDR_ID", call.get("Hdr_Id"));
            if (batch == null || !OPEN.equals(batch.get("STATUS"))) {
                return answer("message", "Batch " + call.get("Batch_No") + " is not open for scanning !");
            }
            JSONArray tags = new JSONArray(call.get("Tag_No"));
            int saved = 0;
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = new JSONObject(tags.getString(i));
                String tagNo = tag.optString("barcode_no").trim();
                if (tagNo.isEmpty() || store.first("pv_scans", "PV_HDR_ID", batch.get("PV_HDR_ID"), "TAG_NO", tagNo) != null) continue;
                Map<String, String> scan = new LinkedHashMap<>();
                scan.put("PV_HDR_ID", batch.get("PV_HDR_ID"));
                scan.put("TAG_NO", tagNo);
                scan.put("SCAN_FLAG", tag.optString("scan_flag"));
                scan.put("DESCRIPTION", tag.optString("description"));
                scan.put("SCANNED_BY", call.get("user_id"));
                store.insert("pv_scans", scan);
                saved++;
            }
            return answer("message", saved + " Tag(s) Saved for Batch " + batch.get("DOC_NUM") + " !");
        });

        server.on("FixedAssets/PVSyncBatch", call -> {
            Map<String, String> batch = store.first("pv_batches", "PV_HDR_ID", call.get("Hdr_Id"));
            if (batch == null) return "";
            List<String> categories = Arrays.asList(batch.get("CATEGORY_IDS").split(","));
            List<Map<String, String>> expected = Store.filter(store.where("assets", "LE_ID", batch.get("LE_ID"),
                    "OU_ID", batch.get("OU_ID"), "LOC_ID", batch.get("LOCATION_ID")),
                    asset -> categories.contains(asset.get("ASSET_CATEGORY_ID")) && !RETIRED.equals(asset.get("ASSET_STATUS")));
            JSONArray success = new JSONArray(), missing = new JSONArray(), unmatched = new JSONArray();
            List<Map<String, String>> scans = store.where("pv_scans", "PV_HDR_ID", batch.get("PV_HDR_ID"));
            for (Map<String, String> asset : expected) {
                boolean scanned = !Store.filter(scans, scan -> scan.get("TAG_NO").equalsIgnoreCase(asset.get("TAG_NUMBER"))).isEmpty();
                (scanned ? success : missing).put(result(asset));
            }
            for (Map<String, String> scan : scans) {
                if (!Store.filter(expected, asset -> scan.get("TAG_NO").equalsIgnoreCase(asset.get("TAG_NUMBER"))).isEmpty()) continue;
                Map<String, String> known = store.first("assets", "TAG_NUMBER", scan.get("TAG_NO"));
                unmatched.put(known != null ? result(known) : answer("tag_no", scan.get("TAG_NO")));
            }
            return answer("sucess_assets", success, "missing_assets", missing, "unmatched_assets", unmatched);
        });

        server.on("FixedAssets/PVCloseBatch", call -> {
            Map<String, String> batch = store.first("pv_batches", "PV_HDR_ID", call.get("Hdr_Id"));
            if (batch == null) return answer("Message", "No such batch !", "STATUS", "E");
            batch.put("STATUS", CLOSED);
            return answer("Message", "Batch " + batch.get("DOC_NUM") + " Closed Successfully !", "STATUS", "S");
        });
    }

    /** A batch row with the names the list shows. */
    private static Map<String, String> shown(Store store, Map<String, String> batch) {
        Map<String, String> row = new LinkedHashMap<>(batch);
        Map<String, String> assignee = store.first("employees", "EMPLOYEE_ID", batch.get("ASSIGNEE_ID"), "LE_ID", batch.get("LE_ID"));
        Map<String, String> creator = store.first("users", "USER_ID", batch.get("CREATED_BY"));
        Map<String, String> status = store.first("value_sets", "HDR_ID", "431", "VALUE_SET_DTL_ID", batch.get("STATUS"));
        row.put("ASSIGNEE_NAME", assignee == null ? "" : assignee.get("EMPLOYEE_NAME"));
        row.put("ASSIGNED_BY", creator == null ? "" : creator.get("USER_NAME"));
        row.put("STATUS_MEANING", status == null ? "" : status.get("VALUE_CODE"));
        row.put("OU_NAME", store.first("operating_units", "OU_ID", batch.get("OU_ID")).get("OU_NAME"));
        row.put("LOCATION_NAME", store.first("locations", "KEY_FLEXFIELD_COMB_ID", batch.get("LOCATION_ID")).get("concatenated_segment_meaning"));
        row.put("CREATION_DATE", Store.shown(batch.get("CREATION_DATE")));
        return row;
    }

    private static JSONObject result(Map<String, String> asset) {
        return answer("asset_id", Integer.parseInt(asset.get("ASSET_ID")), "tag_no", asset.get("TAG_NUMBER"), "doc_no", asset.get("DOC_NUM"),
                "serial_no", asset.get("SERIAL_NO"), "model_no", asset.get("MODEL_NO"), "manufacturer_name", asset.get("MANUFACTURER_NAME"));
    }
}

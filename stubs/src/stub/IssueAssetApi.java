// Part of the stand-in backend (see StubServer): issuing assets to employees, the issued list, update and cancel, returns, my assets and the asset picker.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Store.answer;
import static stub.Store.json;
import static stub.Store.like;

class IssueAssetApi {
    static final String ISSUED = "119991", CANCELLED = "119992", RETURNED = "119993", RETIRED = "119990";

    static void register(StubServer server) {
        Store store = server.store;

        // The user's defaults for a new issue: the first operating unit and location of the legal entity, the first category.
        server.on("FixedAssets/DefaultValueCreateBatch", call -> answer(
                "operating_unit", json(Store.firstOnly(store.where("operating_units", "LE_ID", call.get("le_id"))), "OU_ID", "OU_NAME"),
                "location", json(Store.firstOnly(store.where("locations", "LE_ID", call.get("le_id"))), "KEY_FLEXFIELD_COMB_ID", "concatenated_segment_meaning"),
                "category", json(Store.firstOnly(store.table("asset_categories")), "ASSET_CATEGORY_ID", "concatenated_segment")));

        // Assets of an operating unit, location and categories that can be issued: not retired and not issued now.
        server.on("BasicServices/BasicAllAssetList", call -> {
            if (call.get("OU_Id").isEmpty() || call.get("Loc_Id").isEmpty()) {
                return answer("STATUS", "E", "Message", "Please Select Operating Unit and Location !");
            }
            List<String> categories = ids(call.get("Asset_Category_Id"));
            List<Map<String, String>> assets = Store.filter(store.where("assets", "LE_ID", call.get("Le_Id"),
                    "OU_ID", call.get("OU_Id"), "LOC_ID", call.get("Loc_Id")), asset ->
                    (categories.isEmpty() || categories.contains(asset.get("ASSET_CATEGORY_ID")))
                            && !RETIRED.equals(asset.get("ASSET_STATUS")) && openIssue(store, asset.get("ASSET_ID")) == null
                            && like(asset.get("DOC_NUM"), call.get("document_no")) && like(asset.get("MANUFACTURER_NAME"), call.get("manufacturer_name"))
                            && like(asset.get("SERIAL_NO"), call.get("serial_no")) && like(asset.get("MODEL_NO"), call.get("model_no")));
            return answer("STATUS", "S", "asset_list", json(call.page(assets), "ASSET_ID", "DOC_NUM", "MANUFACTURER_NAME", "SERIAL_NO", "MODEL_NO"));
        });

        server.on("IssueAssets/IssueAssetEmployee", call -> {
            List<String> assetIds = ids(call.get("Asset_Id"));
            LocalDate from = call.date("From_Date"), expected = call.date("Expected_Date");
            if (store.first("employees", "EMPLOYEE_ID", call.get("Employee_Id")) == null || call.get("Employee_Id").isEmpty()) {
                return answer("status", "E", "message", "Employee not found !");
            }
            if (from == null || expected == null || expected.isBefore(from)) {
                return answer("status", "E", "message", "Invalid Issue or Expected Date !");
            }
            if (assetIds.isEmpty()) return answer("status", "E", "message", "Please Select AtLeast 1 Asset !");
            for (String assetId : assetIds) {
                Map<String, String> asset = store.first("assets", "ASSET_ID", assetId);
                if (asset == null || assetId.isEmpty()) return answer("status", "E", "message", "Asset " + assetId + " not found !");
                if (openIssue(store, assetId) != null) {
                    return answer("status", "E", "message", "Asset " + asset.get("DOC_NUM") + " is already issued !");
                }
            }
            for (String assetId : assetIds) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("ASSET_ISSUE_ID", store.newId());
                row.put("ASSET_ID", assetId);
                row.put("EMPLOYEE_ID", call.get("Employee_Id"));
                row.put("FROM_DATE", from.toString());
                row.put("EXPECTED_DATE_OF_RETURN", expected.toString());
                row.put("TO_DATE", "");
                row.put("STATUS", ISSUED);
                row.put("RETURN_REASON", "");
                row.put("REASON_VSET", "");
                row.put("DESCRIPTION", call.get("Description"));
                row.put("CREATED_BY", call.get("User_Id"));
                row.put("LE_ID", store.first("assets", "ASSET_ID", assetId).get("LE_ID"));
                store.insert("asset_issues", row);
            }
            return answer("status", "S", "message", assetIds.size() + " Asset(s) Issued Successfully !");
        });

        server.on("IssueAssets/IssueAssetsList", call -> {
            LocalDate from = call.date("From_Date"), to = call.date("TO_Date");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> issue : sorted(store.where("asset_issues", "LE_ID", call.get("le_id"),
                    "EMPLOYEE_ID", call.get("Employee_Id"), "STATUS", call.get("Issue_Status")))) {
                Map<String, String> asset = store.first("assets", "ASSET_ID", issue.get("ASSET_ID"),
                        "OU_ID", call.get("Ou_Id"), "LOC_ID", call.get("Loc_Id"), "ASSET_CATEGORY_ID", call.get("Category_Id"));
                if (asset != null && Store.within(issue.get("FROM_DATE"), from, to)) rows.add(shown(store, issue, asset));
            }
            return answer("issue_list", json(call.page(rows), "ASSET_ISSUE_ID", "ASSET_ID", "DOC_NUM", "MANUFACTURER_NAME", "SERIAL_NO",
                    "MODEL_NO", "EMPLOYEE_NAME", "EMPLOYEE_ID", "FROM_DATE", "EXPECTED_DATE_OF_RETURN", "CATEGORY_NAME",
                    "ASSET_CATEGORY_ID", "ISSUE_STATUS", "ISSUE_STATUS_NAME", "DESCRIPTION"));
        });

        // Status 119992 cancels an open issue (a wrong assignment); 119991 keeps it issued with a new employee, expected date and description.
        server.on("IssueAssets/CancelAssetEmployee", call -> {
            Map<String, String> issue = store.first("asset_issues", "ASSET_ISSUE_ID", call.get("Issue_asset_id"));
            if (issue == null || call.get("Issue_asset_id").isEmpty()) return answer("status", "E", "message", "Issued Asset not found !");
            if (!ISSUED.equals(issue.get("STATUS"))) return answer("status", "E", "message", "Asset is no longer issued !");
            if (CANCELLED.equals(call.get("Issue_Status"))) {
                issue.put("STATUS", CANCELLED);
                issue.put("TO_DATE", LocalDate.now().toString());
                issue.put("DESCRIPTION", call.get("Description"));
                return answer("status", "S", "message", "Asset Issue Cancelled Successfully !");
            }
            LocalDate expected = call.date("Expected_Date");
            if (store.first("employees", "EMPLOYEE_ID", call.get("Employee_Id")) == null || call.get("Employee_Id").isEmpty()) {
                return answer("status", "E", "message", "Employee not found !");
            }
            if (expected == null || expected.isBefore(LocalDate.parse(issue.get("FROM_DATE")))) {
                return answer("status", "E", "message", "Invalid Expected Date !");
            }
            issue.put("EMPLOYEE_ID", call.get("Employee_Id"));
            issue.put("EXPECTED_DATE_OF_RETURN", expected.toString());
            issue.put("DESCRIPTION", call.get("Description"));
            return answer("status", "S", "message", "Asset Issue Updated Successfully !");
        });

        server.on("IssueAssets/ReturnIssuedAsset", call -> {
            JSONArray pairs = new JSONArray(call.get("Asset_Issued_Id").isEmpty() ? "[]" : call.get("Asset_Issued_Id"));
            LocalDate to = call.date("To_Date");
            int returned = 0;
            for (int i = 0; i < pairs.length(); i++) {
                JSONObject pair = pairs.getJSONObject(i);
                Map<String, String> issue = store.first("asset_issues", "ASSET_ISSUE_ID", pair.optString("Asset_Issued_id"),
                        "ASSET_ID", pair.optString("Asset_id"));
                if (issue == null || pair.optString("Asset_Issued_id").isEmpty() || !ISSUED.equals(issue.get("STATUS"))) continue;
                issue.put("STATUS", RETURNED);
                issue.put("TO_DATE", (to == null ? LocalDate.now() : to).toString());
                issue.put("RETURN_REASON", call.get("Return_Reason"));
                issue.put("REASON_VSET", call.get("Reason_Vset"));
                returned++;
            }
            return answer("status", returned > 0 ? "S" : "E",
                    "message", returned > 0 ? returned + " Asset(s) Returned Successfully !" : "No Issued Asset to Return !");
        });

        // The issues of the signed-in user's own employee record (USER_REF_ID).
        server.on("MyAssets/AssetList", call -> {
            Map<String, String> user = store.first("users", "USER_ID", call.get("User_Id"));
            if (user == null || call.get("User_Id").isEmpty()) return answer("asset_list", new JSONArray());
            LocalDate from = call.date("From_Date"), to = call.date("To_Date");
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> issue : sorted(store.where("asset_issues", "EMPLOYEE_ID", user.get("USER_REF_ID"),
                    "LE_ID", call.get("LE_Id"), "STATUS", call.get("Issue_Status")))) {
                Map<String, String> asset = store.first("assets", "ASSET_ID", issue.get("ASSET_ID"), "ASSET_CATEGORY_ID", call.get("Category_Id"));
                if (asset != null && Store.within(issue.get("FROM_DATE"), from, to) && like(asset.get("SERIAL_NO"), call.get("Serial_No"))
                        && like(asset.get("DOC_NUM"), call.get("Doc_No")) && like(asset.get("MANUFACTURER_NAME"), call.get("Manufactured_by"))) {
                    Map<String, String> row = shown(store, issue, asset);
                    Map<String, String> by = store.first("users", "USER_ID", issue.get("CREATED_BY"));
                    row.put("ISSUED_BY", by == null ? "" : by.get("USER_NAME"));
                    rows.add(row);
                }
            }
            return answer("asset_list", json(call.page(rows), "ASSET_ISSUE_ID", "ASSET_ID", "TAG_NUMBER", "ASSET_CATEGORY_ID",
                    "ASSET_CATEGORY", "DOC_NUM", "MANUFACTURER_NAME", "ISSUE_STATUS_MEANING", "MODEL_NO", "SERIAL_NO", "FROM_DATE",
                    "TO_DATE", "ISSUED_BY", "EXPECTED_DATE_OF_RETURN", "ISSUE_STATUS", "DESCRIPTION", "RETURN_REASON"));
        });
    }

    /** The open (ISSUED) issue of an asset, or null. */
    static Map<String, String> openIssue(Store store, String assetId) {
        return store.first("asset_issues", "ASSET_ID", assetId, "STATUS", ISSUED);
    }

    /** An issue joined with its asset, employee and status, dates as the screens show them. */
    private static Map<String, String> shown(Store store, Map<String, String> issue, Map<String, String> asset) {
        Map<String, String> row = new LinkedHashMap<>(asset);
        row.putAll(issue);
        Map<String, String> employee = store.first("employees", "EMPLOYEE_ID", issue.get("EMPLOYEE_ID"));
        Map<String, String> status = store.first("value_sets", "HDR_ID", "1199", "VALUE_SET_DTL_ID", issue.get("STATUS"));
        row.put("EMPLOYEE_NAME", employee == null ? "" : employee.get("EMPLOYEE_NAME"));
        row.put("CATEGORY_NAME", asset.get("ASSET_CATEGORY"));
        row.put("ISSUE_STATUS", issue.get("STATUS"));
        row.put("ISSUE_STATUS_NAME", status == null ? "" : status.get("VALUE_CODE"));
        row.put("ISSUE_STATUS_MEANING", row.get("ISSUE_STATUS_NAME"));
        for (String column : new String[]{"FROM_DATE", "EXPECTED_DATE_OF_RETURN", "TO_DATE"}) {
            String day = issue.getOrDefault(column, "");
            row.put(column, Store.shown(day));
        }
        return row;
    }

    /** Newest issue first: by issue date, then by id. */
    private static List<Map<String, String>> sorted(List<Map<String, String>> issues) {
        issues.sort(Comparator.comparing((Map<String, String> issue) -> issue.get("FROM_DATE"))
                .thenComparing(issue -> Long.parseLong(issue.get("ASSET_ISSUE_ID"))).reversed());
        return issues;
    }

    /** Ids sent as a JSON array (["12","15"]) or as plain comma-separated text. */
    static List<String> ids(String text) throws org.json.JSONException {
        List<String> ids = new ArrayList<>();
        if (text.trim().startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) ids.add(array.getString(i).trim());
        } else {
            for (String id : text.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }
}

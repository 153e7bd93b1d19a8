// Part of the stand-in backend (see StubServer): defining assets (search, create, update, assignment history) and their photos.
package stub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Store.answer;
import static stub.Store.json;
import static stub.Store.like;

class DefineAssetApi {
    static final String[] ASSET_COLUMNS = {"ASSET_ID", "DOC_NUM", "TAG_NUMBER", "ASSET_TYPE", "ASSET_TYPE_VSET", "ASSET_CATEGORY",
            "ASSET_CATEGORY_ID", "PARENT_ASSET_ID", "PARENT_ASSET_NAME", "MANUFACTURER_NAME", "SERIAL_NO", "MODEL_NO", "IN_USE_FLAG",
            "NEW_USED", "OWNED_LEASED", "DESCRIPTION", "PURCHASE_DATE", "OU_ID", "LOC_ID", "ASSET_STATUS", "ASSET_STATUS_TYPE"};
    static final String PHOTOS = "AssetDocs";

    static void register(StubServer server) {
        Store store = server.store;
        server.on("CreateAssets/DefaultValueCreateAsset", call -> {
            String le = call.get("le_id");
            return answer("operating_unit", json(Store.firstOnly(store.where("operating_units", "LE_ID", le)), "OU_ID", "OU_NAME"),
                    "location", json(Store.firstOnly(store.where("locations", "LE_ID", le)), "KEY_FLEXFIELD_COMB_ID", "concatenated_segment_meaning"),
                    "category", json(Store.firstOnly(store.table("asset_categories")), "ASSET_CATEGORY_ID", "concatenated_segment"),
                    "asset_type", json(Store.firstOnly(store.where("value_sets", "HDR_ID", "423")), "VALUE_SET_DTL_ID", "VALUE_CODE"));
        });
        server.on("CreateAssets/CreateAssetWithoutPic", call -> create(store, call));
        server.on("CreateAssets/DefineAssets", call -> create(store, call));
        server.on("FixedAssets/MyAssetList", call -> {
            LocalDate from = call.date("From_Date"), to = call.date("To_Date");
            List<Map<String, String>> rows = Store.filter(store.where("assets", "LE_ID", call.get("le_id"),
                    "ASSET_CATEGORY_ID", call.get("Category_Id"), "ASSET_TYPE_VSET", call.get("Asset_Type"),
                    "ASSET_STATUS", call.get("Asset_Status"), "OU_ID", call.get("operating_unit_id"), "LOC_ID", call.get("location_id")),
                    row -> like(row.get("SERIAL_NO"), call.get("Serial_no")) && like(row.get("DOC_NUM"), call.get("Doc_no"))
                            && like(row.get("MANUFACTURER_NAME"), call.get("manufactured_by"))
                            && (from == null || row.getOrDefault("CREATION_DATE", "").compareTo(from.toString()) >= 0)
                            && (to == null || row.getOrDefault("CREATION_DATE", "").compareTo(to.toString()) <= 0));
            rows.sort(Comparator.comparing((Map<String, String> row) -> row.getOrDefault("CREATION_DATE", "")).reversed());
            return answer("asset_list", json(call.page(rows), ASSET_COLUMNS));
        });
        server.on("FixedAssets/AssetList", call -> {
            List<String> entities = new ArrayList<>();
            for (Map<String, String> entity : store.where("user_entities", "USER_ID", call.get("user_id"))) entities.add(entity.get("LE_ID"));
            return answer("asset_list", json(call.page(Store.filter(store.where("assets", "ASSET_CATEGORY_ID", call.get("asset_category_id"),
                    "ASSET_TYPE_VSET", call.get("asset_type_vset"), "ASSET_STATUS", "119989"),
                    row -> entities.contains(row.get("LE_ID")) && like(row.get("DOC_NUM"), call.get("document_no"))
                            && like(row.get("MANUFACTURER_NAME"), call.get("manufacturer_name"))
                            && like(row.get("SERIAL_NO"), call.get("serial_no")) && like(row.get("MODEL_NO"), call.get("model_no")))),
                    "ASSET_ID", "DOC_NUM", "MODEL_NO"));
        });
        server.on("FixedAssets/AssetAssignedDetails", call -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> issue : store.where("asset_issues", "ASSET_ID", call.get("asset_id"))) {
                Map<String, String> row = new LinkedHashMap<>(issue);
                Map<String, String> employee = store.first("employees", "EMPLOYEE_ID", issue.get("EMPLOYEE_ID"), "LE_ID", issue.get("LE_ID"));
                Map<String, String> creator = store.first("users", "USER_ID", issue.get("CREATED_BY"));
                row.put("EMPLOYEE_NAME", employee == null ? "" : employee.get("EMPLOYEE_NAME"));
                row.put("CREATER_NAME", creator == null ? "" : creator.get("USER_NAME"));
                row.put("ISSUED_BY", issue.get("CREATED_BY"));
                row.put("STATUS", meaning(store, issue.get("STATUS"), issue.get("STATUS")));
                row.put("RETURN_MEANING", meaning(store, issue.get("REASON_VSET"), issue.get("RETURN_REASON")));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((Map<String, String> row) -> row.getOrDefault("FROM_DATE", "")).reversed());
            return answer("asset_assigned_details", json(rows, "ASSET_ISSUE_ID", "EMPLOYEE_ID", "EMPLOYEE_NAME", "FROM_DATE",
                    "EXPECTED_DATE_OF_RETURN", "ISSUED_BY", "RETURN_REASON", "REASON_VSET", "TO_DATE", "RETURN_MEANING", "STATUS", "CREATER_NAME"));
        });
        server.on("FixedAssets/CheckAssetUsedCondition", call ->
                answer("asset_condition", used(store, call.get("asset_id")) ? "used" : "unused", "last_verified", new org.json.JSONArray()));
        server.on("FixedAssets/UpdateAssets", call -> {
            Map<String, String> asset = call.get("asset_id").isEmpty() ? null : store.first("assets", "ASSET_ID", call.get("asset_id"));
            if (asset == null) return answer("status", "E", "message", "Asset Not Found !");
            if (used(store, asset.get("ASSET_ID"))) return answer("status", "E", "message", "Asset is already in use, it can't be updated !");
            if (asset.get("ASSET_STATUS").equals("119990")) return answer("status", "E", "message", "Retired asset can't be updated !");
            fill(store, asset, call);
            asset.put("IN_USE_FLAG", call.get("In_use_flag"));
            asset.put("ASSET_STATUS", call.get("Asset_Status"));
            asset.put("ASSET_STATUS_TYPE", meaning(store, call.get("Asset_Status"), ""));
            return answer("status", "S", "message", "Asset Updated Successfully !");
        });
        server.on("CreateAssets/UploadAssetImage", call -> {
            Map<String, String> asset = byDocNo(store, call.get("doc_no"));
            if (asset == null || call.files.isEmpty()) return answer("status", "E", "message", "Image Not Uploaded !");
            for (byte[] bytes : call.files.values()) addPhoto(store, asset, bytes);
            return answer("status", "S", "message", "Image Uploaded Successfully !");
        });
        server.on("CreateAssets/GetUploadedAssetImage", call -> {
            Map<String, String> asset = byDocNo(store, call.get("doc_no"));
            return answer("parent_path", PHOTOS, "asset_image_path", json(asset == null ? new ArrayList<>()
                    : store.where("asset_photos", "ASSET_ID", asset.get("ASSET_ID")), "DOC_PATH", "ORIGINAL_FILE_NAME", "DOCUMENT_DET_ID"));
        });
        server.on("DownloadFiles/imagejpg", call -> {
            for (Map<String, String> photo : store.table("asset_photos")) {
                if ((PHOTOS + "/" + photo.get("DOC_PATH") + "/" + photo.get("ORIGINAL_FILE_NAME")).equals(call.get("file_path"))) {
                    return photo.get("BYTES").getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            return new byte[0];
        });
        server.on("FixedAssets/RemoveAssetDoc", call -> {
            Map<String, String> photo = store.first("asset_photos", "DOCUMENT_DET_ID", call.get("doc_dtl_id"));
            if (photo == null || call.get("doc_dtl_id").isEmpty()) return answer("status", "E", "message", "Image Not Found !");
            store.table("asset_photos").remove(photo);
            return answer("status", "S", "message", "Image Removed Successfully !");
        });
    }

    /** A new asset from the create form; DefineAssets also carries its photos as file1 to file6. */
    private static Object create(Store store, Call call) {
        Map<String, String> entity = store.first("legal_entities", "LE_ID", call.get("le_id"));
        if (entity == null || call.get("Asset_Categoy_Id").isEmpty() || call.get("Asset_type_vset").isEmpty()) {
            return answer("status", "E", "message", "Please Send Legal Entity, Category and Asset Type !", "doc_no", "");
        }
        if (!call.get("Serial_No").isEmpty() && store.first("assets", "LE_ID", entity.get("LE_ID"), "SERIAL_NO", call.get("Serial_No")) != null) {
            return answer("status", "E", "message", "Serial No. " + call.get("Serial_No") + " Already Exists !", "doc_no", "");
        }
        Map<String, String> asset = new LinkedHashMap<>();
        String id = store.newId();
        asset.put("ASSET_ID", id);
        asset.put("DOC_NUM", entity.get("LE_SHORT_NAME") + "/FA/" + id);
        asset.put("TAG_NUMBER", asset.get("DOC_NUM"));
        asset.put("LE_ID", entity.get("LE_ID"));
        asset.put("OU_ID", call.get("OU_Id"));
        asset.put("LOC_ID", call.get("loc_id"));
        fill(store, asset, call);
        asset.put("IN_USE_FLAG", "0");
        asset.put("CREATION_DATE", LocalDate.now().toString());
        asset.put("ASSET_STATUS", "119989");
        asset.put("ASSET_STATUS_TYPE", "ACTIVE");
        store.insert("assets", asset);
        for (int i = 1; i <= 6; i++) if (call.files.containsKey("file" + i)) addPhoto(store, asset, call.files.get("file" + i));
        return answer("status", "S", "message", "Asset Created Successfully !", "doc_no", asset.get("DOC_NUM"));
    }

    /** The fields the create and update forms share. */
    private static void fill(Store store, Map<String, String> asset, Call call) {
        Map<String, String> category = call.get("Asset_Categoy_Id").isEmpty() ? null : store.first("asset_categories", "ASSET_CATEGORY_ID", call.get("Asset_Categoy_Id"));
        Map<String, String> parent = call.get("Parent_Asset_Id").isEmpty() ? null : store.first("assets", "ASSET_ID", call.get("Parent_Asset_Id"));
        asset.put("ASSET_CATEGORY_ID", call.get("Asset_Categoy_Id"));
        asset.put("ASSET_CATEGORY", category == null ? "" : category.get("concatenated_segment"));
        asset.put("ASSET_TYPE_VSET", call.get("Asset_type_vset"));
        asset.put("ASSET_TYPE", meaning(store, call.get("Asset_type_vset"), ""));
        asset.put("PARENT_ASSET_ID", parent == null ? "" : parent.get("ASSET_ID"));
        asset.put("PARENT_ASSET_NAME", parent == null ? "" : parent.get("DOC_NUM"));
        asset.put("MANUFACTURER_NAME", call.get("Manufacturer_Name"));
        asset.put("SERIAL_NO", call.get("Serial_No"));
        asset.put("MODEL_NO", call.get("Model_no"));
        asset.put("NEW_USED", call.get("new_used"));
        asset.put("OWNED_LEASED", call.get("Owned_Leased"));
        asset.put("DESCRIPTION", call.get("Description"));
        asset.put("PURCHASE_DATE", call.date("Purchase_Date") == null ? "" : call.date("Purchase_Date").toString());
    }

    private static void addPhoto(Store store, Map<String, String> asset, byte[] bytes) {
        Map<String, String> photo = new LinkedHashMap<>();
        String id = store.newId();
        photo.put("DOCUMENT_DET_ID", id);
        photo.put("ASSET_ID", asset.get("ASSET_ID"));
        photo.put("DOC_PATH", asset.get("DOC_NUM").replace("/", "_") + "/" + id);
        photo.put("ORIGINAL_FILE_NAME", "IMG_" + id + ".jpg");
        photo.put("BYTES", new String(bytes, StandardCharsets.ISO_8859_1));
        store.insert("asset_photos", photo);
    }

    /** The asset a doc_no names, written with "/" or with "_". */
    private static Map<String, String> byDocNo(Store store, String docNo) {
        for (Map<String, String> asset : store.table("assets")) {
            if (!docNo.isEmpty() && asset.get("DOC_NUM").replace("/", "_").equalsIgnoreCase(docNo.replace("/", "_"))) return asset;
        }
        return null;
    }

    /** An asset is used once it has been issued (a cancelled issue does not count). */
    private static boolean used(Store store, String assetId) {
        return !Store.filter(store.where("asset_issues", "ASSET_ID", assetId), row -> !"119992".equals(row.get("STATUS"))).isEmpty();
    }

    private static String meaning(Store store, String valueSetId, String otherwise) {
        Map<String, String> value = valueSetId == null || valueSetId.isEmpty() ? null : store.first("value_sets", "VALUE_SET_DTL_ID", valueSetId);
        return value == null ? otherwise : value.get("VALUE_CODE");
    }
}

// Part of the stand-in backend (see StubServer): retire assets, the list of active assets to retire and the retirement itself.
package stub;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.Store.answer;
import static stub.Store.json;
import static stub.Store.like;

class RetireApi {
    static final String ACTIVE = "119989", RETIRED = "119990";

    static void register(StubServer server) {
        Store store = server.store;
        // The active assets of the legal entity that match the filter, created within From_Date..To_Date, 20 a page.
        server.on("RetireAsset/AssetList", call -> {
            LocalDate from = call.date("From_Date"), to = call.date("To_Date");
            List<Map<String, String>> assets = Store.filter(store.where("assets", "LE_ID", call.get("le_id"),
                    "ASSET_STATUS", ACTIVE, "OU_ID", call.get("operating_unit_id"), "LOC_ID", call.get("location_id"),
                    "ASSET_CATEGORY_ID", call.get("Category_Id"), "ASSET_TYPE_VSET", call.get("Asset_Type")), row -> {
                String created = row.getOrDefault("CREATION_DATE", ""); // yyyy-MM-dd, which sorts as text
                return like(row.get("SERIAL_NO"), call.get("Serial_no")) && like(row.get("DOC_NUM"), call.get("Doc_no"))
                        && like(row.get("MANUFACTURER_NAME"), call.get("manufactured_by"))
                        && (from == null || created.compareTo(from.toString()) >= 0) && (to == null || created.compareTo(to.toString()) <= 0);
            });
            return answer("asset_list", json(call.page(assets), "ASSET_ID", "DOC_NUM", "ASSET_TYPE", "ASSET_TYPE_VSET",
                    "TAG_NUMBER", "ASSET_CATEGORY", "ASSET_CATEGORY_ID", "PARENT_ASSET_ID", "PARENT_ASSET_NAME",
                    "MANUFACTURER_NAME", "SERIAL_NO", "MODEL_NO", "IN_USE_FLAG", "NEW_USED", "OWNED_LEASED", "DESCRIPTION",
                    "PURCHASE_DATE", "OU_ID", "LOC_ID", "ASSET_STATUS", "ASSET_STATUS_TYPE"));
        });
        // Stores the retirement and marks the asset RETIRED, so the list above no longer shows it.
        server.on("RetireAsset/Retire", call -> {
            Map<String, String> asset = store.first("assets", "ASSET_ID", call.get("asset_id"));
            String reason = call.get("retirement_reason_vset");
            LocalDate date = call.date("retirement_date");
            if (call.get("asset_id").isEmpty() || asset == null || !ACTIVE.equals(asset.get("ASSET_STATUS"))) {
                return answer("message", "Asset not found or not active !");
            }
            if (date == null || !reason.matches("119910[012]")) {
                return answer("message", "Please give a retirement date and reason !");
            }
            Map<String, String> retirement = new LinkedHashMap<>();
            retirement.put("RETIREMENT_ID", store.newId());
            retirement.put("ASSET_ID", asset.get("ASSET_ID"));
            retirement.put("RETIREMENT_DATE", date.toString());
            retirement.put("RETIREMENT_REASON_VSET", reason);
            retirement.put("SCRAP_FLAG", call.get("scrap_flag"));
            retirement.put("CURRENCY_ID", call.get("currency_id"));
            retirement.put("AMOUNT", call.get("amount"));
            retirement.put("REMARK", call.get("remark"));
            retirement.put("CREATED_BY", call.get("user_id"));
            store.insert("retirements", retirement);
            asset.put("ASSET_STATUS", RETIRED);
            asset.put("ASSET_STATUS_TYPE", "RETIRED");
            return answer("message", "Asset " + asset.get("DOC_NUM") + " Retired Successfully !");
        });
    }
}

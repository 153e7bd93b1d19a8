// Part of the stand-in backend (see StubServer): sign-in, menus, legal entities and the look-up lists.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.Store.answer;
import static stub.Store.json;
import static stub.Store.like;

class CoreApi {
    static void register(StubServer server) {
        Store store = server.store;
        server.on("Login/LoginWebService", call -> {
            Map<String, String> user = store.first("users", "LOGIN_ID", call.get("login_id"));
            if (call.get("login_id").isEmpty() || user == null || !user.get("PASSWORD").equals(call.get("password"))) {
                return answer("status", "Error", "message", "Invalid User Id or Password !");
            }
            List<Map<String, String>> entities = entities(store, user.get("USER_ID"));
            return answer("status", "S", "user_id", user.get("USER_ID"), "USER_REF_ID", user.get("USER_REF_ID"),
                    "user_type", user.get("USER_TYPE"),
                    "user_details", json(java.util.Collections.singletonList(user), "USER_NAME", "OFFICIAL_EMAIL_ID", "MOBILE_COUNTRY_CODE", "OFFICIAL_MOBILE", "DOB"),
                    "leid_details", json(entities, "LE_ID", "LE_NAME"));
        });
        server.on("UserAllowed/Le_Details", call -> answer("le_details",
                json(entities(store, call.get("user_id")), "LE_ID", "LE_NAME", "LE_SHORT_NAME")));
        server.on("BasicServices/MenuList", call -> answer("menu_details", json(
                store.first("users", "USER_ID", call.get("User_Id")) == null ? new ArrayList<>() : store.table("menus"),
                "MENU1_ID", "MENU1_NAME", "MENU1_ACTION", "MENU1_SEQ", "MENU2_ID", "MENU2_NAME", "MENU2_ACTION", "MENU2_SEQ", "MENU3_ID")));
        server.on("BasicServices/EmployeeList", call -> answer("employee_list", json(call.page(Store.filter(
                store.where("employees", "LE_ID", call.get("Le_Id")), row -> like(row.get("EMPLOYEE_NAME"), call.get("employee_name")))),
                "EMPLOYEE_ID", "EMPLOYEE_NAME")));
        server.on("BasicServices/OperatingUnits", call -> answer("ou_details",
                json(store.where("operating_units", "LE_ID", call.get("LE_Id")), "OU_ID", "OU_NAME")));
        server.on("BasicServices/LocationList", call -> answer("location_details",
                json(store.where("locations", "LE_ID", call.get("LE_Id")), "KEY_FLEXFIELD_COMB_ID", "concatenated_segment_meaning")));
        server.on("BasicServices/VsetDetails", call -> answer("vset_details",
                json(store.where("value_sets", "HDR_ID", call.get("Hdr_Id")), "VALUE_SET_DTL_ID", "VALUE_CODE")));
        server.on("BasicServices/CurrencyList", call -> answer("currency_list",
                json(store.table("currencies"), "CURRENCY_ID", "CURRENCY_CODE", "CURRENCY_NAME")));
        server.on("FixedAssets/AssetsCategory", call -> answer("asset_category",
                json(store.table("asset_categories"), "ASSET_CATEGORY_ID", "concatenated_segment")));
        server.on("FixedAssets/AssetsTypeVSet", call -> answer("asset_category",
                json(store.where("value_sets", "HDR_ID", call.get("hdr_id")), "VALUE_SET_DTL_ID", "VALUE_CODE")));
        server.on("RequestDocument/UnitDetails", call -> answer("units", json(call.page(Store.filter(
                store.where("units", "unit_type", call.get("Unit_type")), row -> like(row.get("unit_name"), call.get("Unit_name")))),
                "unit_id", "unit_name")));
        server.on("RequestDocument/SubUnitDetails", call -> answer("sub_unit", json(call.page(Store.filter(
                store.table("sub_units"), row -> like(row.get("FMS_SUB_UNIT_NAME"), call.get("Sub_unit")))),
                "FMS_SUB_UNIT_ID", "FMS_SUB_UNIT_NAME")));
    }

    /** The legal entities a user may work in, the default one first. */
    static List<Map<String, String>> entities(Store store, String userId) {
        List<Map<String, String>> entities = new ArrayList<>();
        for (Map<String, String> allowed : store.where("user_entities", "USER_ID", userId)) {
            entities.add(store.first("legal_entities", "LE_ID", allowed.get("LE_ID")));
        }
        return entities;
    }
}

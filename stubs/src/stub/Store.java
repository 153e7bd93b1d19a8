// Part of the stand-in backend (see StubServer): an in-memory store of tables of text rows, seeded from
// the *.tsv files in stubs/data. In those files "@name" starts a table, the next line names its columns,
// and each later line is a row, tab-separated. A cell "today", "today-N" or "today+N" is that day, yyyy-MM-dd.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private final File dataDir;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private int nextId;

    Store(String dataDir) throws IOException {
        this.dataDir = new File(dataDir);
        reset();
    }

    /** Forgets every change and loads the seed again. */
    public synchronized void reset() throws IOException {
        tables.clear();
        nextId = 500000;
        File[] seeds = dataDir.listFiles((dir, name) -> name.endsWith(".tsv"));
        if (seeds == null) throw new IOException("No seed data in " + dataDir.getAbsolutePath());
        Arrays.sort(seeds);
        for (File seed : seeds) {
            List<Map<String, String>> rows = null;
            String[] columns = null;
            for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("@")) {
                    rows = table(line.substring(1).trim());
                    columns = null;
                } else if (columns == null) {
                    columns = line.split("\t");
                } else {
                    String[] cells = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < columns.length; i++) row.put(columns[i], i < cells.length ? day(cells[i]) : "");
                    rows.add(row);
                }
            }
        }
    }

    private static String day(String cell) {
        if (!cell.matches("today([-+]\\d+)?")) return cell;
        return LocalDate.now().plusDays(cell.length() == 5 ? 0 : Integer.parseInt(cell.substring(5).replace("+", ""))).toString();
    }

    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows whose columns equal the given values, given as column, value pairs; an empty value matches any. */
    public List<Map<String, String>> where(String table, String... columnValues) {
        return filter(table(table), row -> {
            for (int i = 0; i < columnValues.length; i += 2) {
                String value = columnValues[i + 1];
                if (value != null && !value.isEmpty() && !value.equalsIgnoreCase(row.getOrDefault(columnValues[i], ""))) return false;
            }
            return true;
        });
    }

    public Map<String, String> first(String table, String... columnValues) {
        List<Map<String, String>> rows = where(table, columnValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static List<Map<String, String>> filter(List<Map<String, String>> rows, Predicate<Map<String, String>> keep) {
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> row : rows) if (keep.test(row)) kept.add(row);
        return kept;
    }

    /** True when the search text is empty or found, in any case, in the value. */
    public static boolean like(String value, String search) {
        return search.isEmpty() || (value != null && value.toLowerCase().contains(search.toLowerCase()));
    }

    /** A stored day (yyyy-MM-dd) as the screens show it, dd-MMM-yyyy; "" for none. */
    public static String shown(String day) {
        return day == null || day.isEmpty() ? "" : LocalDate.parse(day).format(SHOWN);
    }

    /** True when the stored day lies in from..to, either end left open by null. */
    public static boolean within(String day, LocalDate from, LocalDate to) {
        LocalDate date = LocalDate.parse(day);
        return (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to));
    }

    /** The first row alone, or none. */
    public static <T> List<T> firstOnly(List<T> rows) {
        return rows.isEmpty() ? rows : rows.subList(0, 1);
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public Map<String, String> insert(String table, Map<String, String> row) {
        table(table).add(row);
        return row;
    }

    /** The rows as a JSON array of objects holding the given columns ("" for a missing one). */
    public static JSONArray json(List<Map<String, String>> rows, String... columns) {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) array.put(object(row, columns));
        return array;
    }

    public static JSONObject object(Map<String, String> row, String... columns) {
        JSONObject object = new JSONObject();
        try {
            for (String column : columns) object.put(column, row.getOrDefault(column, ""));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    /** A JSON object from name, value pairs. */
    public static JSONObject answer(Object... nameValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < nameValues.length; i += 2) object.put((String) nameValues[i], nameValues[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}

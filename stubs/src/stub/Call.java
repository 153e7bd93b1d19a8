// Part of the stand-in backend (see StubServer): one request's query values, form fields and uploaded files.
package stub;

import com.lorrino.utils.EncodeDecodeString;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Call {
    public static final int PAGE = 20;
    private static final DateTimeFormatter APP_DATE = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("d-MMM-yyyy").toFormatter(Locale.ENGLISH);
    private final Map<String, String> values = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();

    Call(String rawQuery, String contentType, byte[] body) {
        readPairs(rawQuery);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""), body);
        } else if (body.length > 0) {
            readPairs(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The value of a query or form field, its name in any case, decoded until it no longer changes; "" when absent or "null". */
    public String get(String name) {
        String value = values.get(name.toLowerCase());
        return value == null || value.equals("null") ? "" : value;
    }

    /** A date value as the app sends it (d-MMM-yyyy) or as stored (yyyy-MM-dd); null when empty or unreadable. */
    public LocalDate date(String name) {
        String text = get(name).trim();
        try {
            return text.isEmpty() ? null : text.matches("\\d{4}-\\d\\d-\\d\\d") ? LocalDate.parse(text) : LocalDate.parse(text, APP_DATE);
        } catch (RuntimeException unreadable) {
            return null;
        }
    }

    /** The page of rows that offset_count asks for, 20 rows a page. */
    public <T> List<T> page(List<T> rows) {
        String offset = get("offset_count");
        int from = Math.min(rows.size(), offset.isEmpty() ? 0 : Integer.parseInt(offset.trim()));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private void readPairs(String raw) {
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq).toLowerCase(), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String value) {
        try {
            String decoded = EncodeDecodeString.decode(value);
            return decoded.equals(value) ? value : decode(decoded);
        } catch (IllegalArgumentException notEncoded) {
            return value;
        }
    }

    private void readMultipart(String boundary, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            if (head.contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                values.put(name.toLowerCase(), decode(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}

/*
 * Stand-in for the school's SOAP web service (ASMX-style, its results JSON strings), which can't
 * be had here. It answers the app's operations over SOAP 1.1 on this machine, computing each
 * answer from the request's parameters and the data file school-data.json beside this file.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lib.data.soap.SoapMessage;
import lib.data.soap.SoapResponse;

public class SchoolWebService {
    public static final String DATA_FILE = "stubs/webservice/school-data.json";
    public static final String NAMESPACE = "http://tempuri.org/";

    public final HttpServer server;
    private final JsonObject data;

    private SchoolWebService(URI address) throws IOException {
        try (Reader reader = new FileReader(DATA_FILE, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext(address.getPath(), this::handle);
        server.start();
    }

    /** Serves at the given service address, such as the app's service_url. */
    public static SchoolWebService start(String serviceUrl) throws IOException {
        return new SchoolWebService(URI.create(serviceUrl));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            String action = exchange.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
            String method = action.substring(action.lastIndexOf('/') + 1);
            String result = answer(method, SoapResponse.read(exchange.getRequestBody()));
            SoapMessage reply = new SoapMessage(NAMESPACE, method + "Response");
            if (result != null) {
                reply.addProperty(method + "Result", result);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            reply.writeTo(out);
            body = out.toByteArray();
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The operation's JSON result, or null for an object that no record matches. */
    private String answer(String method, SoapResponse request) {
        switch (method) {
            case "Parent_get_assignments_byayid": {
                long oldId = Long.parseLong((String) request.getProperty("OldID"));
                long newId = Long.parseLong((String) request.getProperty("NewID"));
                List<JsonObject> rows = select("assignments", request, "StudentEnrollmentID", "AcademicYearID");
                rows.removeIf(row -> {
                    long id = row.get("AssignmentID").getAsLong();
                    return newId > 0 ? id <= newId : oldId > 0 && id >= oldId;
                });
                rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("AssignmentID").getAsLong()).reversed());
                return array(rows.subList(0, Math.min(10, rows.size())));
            }
            case "get_assignmentFilesByID":
                return array(select("assignmentFiles", request, "AssignmentID"));
            case "get_StudentOnlineAssignment":
                return first(select("onlineAssignments", request, "StudentEnrollmentID", "AssignmentID", "ClassID"));
            case "GET_DiscipilineDetails":
                return first(select("disciplineRecords", request, "CocMainID", "AcademicYearID", "StudentEnrollmentID", "DateofIncidence", "TransactionID"));
            case "Parent_get_fee_records":
                return array(select("feeRecords", request, "StudentEnrollmentID", "Type"));
            default:
                throw new IllegalArgumentException("Unknown operation " + method);
        }
    }

    /** The table's rows whose keys all equal the request's parameters, without those keys. */
    private List<JsonObject> select(String table, SoapResponse request, String... keys) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            boolean matches = true;
            for (String key : keys) {
                matches &= row.remove(key).getAsString().equals(request.getProperty(key));
            }
            if (matches) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array.toString();
    }

    private static String first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0).toString();
    }
}

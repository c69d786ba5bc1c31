package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the store integration service, which can't be had here. It serves, on 127.0.0.1,
 * the POST paths that StoreDataService and FlowDataService call, keeps the transaction records
 * posted to bulkIn in memory and computes every reply from the request and those records. It reads
 * and writes plain JSON trees under the keys that the DTOs write. Run it with the port as argument
 * (0: a free one).
 */
public class StoreIntegrationService {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    // The stores named by StoreTransactionDTO.StoreTypes.
    private static final String IN_STORE = "cutbank_in_store";
    private static final String OUT_STORE = "cutbank_out_store";
    private static final String[] ORDER_KEYS = {"style", "buyer", "po", "color", "size"};

    private final Map<String, ObjectNode> records = new LinkedHashMap<>();
    private final Map<String, Function<JsonNode, JsonNode>> routes = new HashMap<>();
    private final HttpServer server;

    public StoreIntegrationService(int port) throws IOException {
        routes.put("/cutwip/getwipdata", request -> array(select(request).map(this::wipDataItem)));
        routes.put("/cuttingwip/getmodulewisewip", request -> array(group(select(request), this::module).entrySet().stream()
                .map(e -> wip(object().put("module_id", e.getKey()), e.getValue(), "module_wip"))));
        routes.put("/cuttingwip/getstorewip", this::storeWip);
        routes.put("/cuttingwip/gettagwisewip", request -> array(group(select(request), r -> r.get("key").asText()).values().stream()
                .map(rs -> copy(wip(object().put("module_id", module(rs.get(0))), rs, "cut_wip"), rs.get(0),
                        "buyer", "style", "po", "category", "order_ref", "color", "size"))));
        routes.put("/cuttingreports/getaudittrailreport", request -> array(select(request).map(this::auditRow)));
        routes.put("/cuttingreports/getcutbankinoutreport", this::inOutReport);
        routes.put("/cuttingreports/getcutbankcumulativewipreport", request -> array(group(select(request), this::module).entrySet().stream()
                .map(e -> counts(object().put("date", day(e.getValue().get(e.getValue().size() - 1))).put("module", e.getKey()),
                        "cum_", sums(e.getValue())))));
        routes.put("/store/v2/transaction/bulkIn", this::bulkIn);
        routes.put("/store/v2/transaction/delete", request -> {
            List<String> removed = remove(List.of(request.path("id").asText()));
            return deleted(request, !removed.isEmpty()).put("transactionId", removed.isEmpty() ? null : removed.get(0));
        });
        routes.put("/store/v2/transaction/bulkDelete", request -> {
            List<String> ids = texts(request.path("ids")).collect(Collectors.toList());
            List<String> removed = remove(ids);
            ObjectNode reply = deleted(request, removed.size() == ids.size());
            reply.set("transactionIds", MAPPER.valueToTree(removed));
            return request.has("transactionKeys") ? reply.set("transactionKeys", request.get("transactionKeys")) : reply;
        });
        routes.put("/store/v2/transaction/tagsStatus", request -> array(texts(request.path("cutTags"))
                .filter(tag -> ofSubject(request).anyMatch(r -> r.get("key").asText().equals(tag)
                        && r.path("in_store").asText().equals(request.path("storeName").asText())))
                .map(MAPPER.getNodeFactory()::textNode)));
        routes.put("/store/v1/cuttingWipInUpdates", request -> object().set("responseItems",
                array(StreamSupport.stream(request.path("requestItems").spliterator(), false)
                        .map(item -> wipIn(request, "orderShippableId", item.get("orderShippableId"))))));
        routes.put("/store/v1/cuttingWipInUpdates/byOrderItem", request -> wipIn(request, "orderItemId", request.get("orderItemId")));
        routes.put("/store/v1/cuttingWipOutUpdates", request -> {
            ObjectNode reply = object().set("orderShippableId", request.get("orderShippableId"));
            return reply.set("orderItems", array(group(carrying(select(request), "orderShippableId", request.get("orderShippableId")),
                    r -> r.path("details").path("orderItemId").asText()).values().stream().map(this::orderItem)));
        });
        routes.put("/store/v1/cuttingWipOutUpdates/byOrderItem", request -> {
            ObjectNode reply = object().set("orderItemId", request.get("orderItemId"));
            return reply.set("orderItem", orderItem(carrying(select(request), "orderItemId", request.get("orderItemId")).collect(Collectors.toList())));
        });
        routes.put("/store/v1/cuttingStartTime", request -> object().put("startTime",
                carrying(ofSubject(request), "orderShippableId", request.get("orderShippableId"))
                        .mapToLong(r -> r.get("added_time").asLong()).min().orElse(0))
                .set("orderShippableId", request.get("orderShippableId")));
        routes.put("/ext/store/v1/updateTransactionLog", request -> {
            ObjectNode record = records.get(request.path("tx_id").asText());
            if (record != null) {
                record.set("actual_qty", request.get("actual_qty"));
                record.set("details", request.get("details"));
            }
            return object().put("allowed", record != null).put("message", record != null ? "updated" : "transaction not found")
                    .put("subjectKey", subjectKey(request)).put("transactionId", request.path("tx_id").asText());
        });

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StoreIntegrationService service = new StoreIntegrationService(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("store integration service stand-in listening on " + service.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonNode reply;
        try {
            JsonNode request = MAPPER.readTree(exchange.getRequestBody());
            Function<JsonNode, JsonNode> route = routes.get(exchange.getRequestURI().getPath());
            if (route == null || !"POST".equals(exchange.getRequestMethod())) {
                status = 404;
                reply = object().put("message", "no such path: " + exchange.getRequestURI().getPath());
            } else if (subjectKey(request) == null) {
                status = 400;
                reply = object().put("message", "subject key is required");
            } else {
                reply = route.apply(request);
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            reply = object().put("message", String.valueOf(e));
        }
        byte[] body = MAPPER.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    // ::: writes

    private JsonNode bulkIn(JsonNode request) {
        JsonNode config = request.path("moduleConfig");
        ObjectNode validated = object();
        for (JsonNode operation : request.path("operations")) {
            for (JsonNode transaction : operation.path("transactions")) {
                String id = transaction.get("tx_id").asText();
                validated.put(id, !records.containsKey(id));
                if (!records.containsKey(id)) {
                    ObjectNode record = transaction.deepCopy();
                    record.put("subject_key", subjectKey(request));
                    record.set("module_key", config.get("module_key"));
                    record.set("in_store", config.get("in_store"));
                    record.set("out_store", config.get("out_store"));
                    records.put(id, record);
                }
            }
        }
        return object().put("subjectKey", subjectKey(request)).set("validated_map", validated);
    }

    private List<String> remove(List<String> ids) {
        return ids.stream().filter(id -> records.remove(id) != null).collect(Collectors.toList());
    }

    private ObjectNode deleted(JsonNode request, boolean allowed) {
        return object().put("allowed", allowed).put("message", allowed ? "deleted" : "transaction not found")
                .put("subjectKey", subjectKey(request)).put("messageId", request.path("messageId").textValue());
    }

    // ::: reads

    private ObjectNode wipDataItem(ObjectNode record) {
        ObjectNode item = object().put("date", day(record)).put("module_id", module(record));
        return copy(counts(copy(item, record, "cut_no", "bundle_no", "tag_id"), "", sums(List.of(record))), record, ORDER_KEYS);
    }

    private ObjectNode auditRow(ObjectNode record) {
        ObjectNode row = object().put("date", day(record))
                .put("cut_bank_in_line", record.hasNonNull("in_store") ? module(record) : null)
                .put("cut_bank_out_line", record.hasNonNull("out_store") ? module(record) : null);
        return counts(copy(row, record, "product_type", "product_category", "order_ref", "cut_no", "bundle_no", "tag_id",
                "style", "buyer", "po", "color", "size", "shade", "lco_date"), "", sums(List.of(record)));
    }

    private JsonNode storeWip(JsonNode request) {
        String start = request.path("start_date").textValue();
        List<ObjectNode> before = ofSubject(request).filter(r -> start != null && day(r).compareTo(start) < 0)
                .collect(Collectors.toList());
        int[] previous = sums(before);
        return wip(object().put("previous_day_wip", previous[0] - previous[3]), select(request).collect(Collectors.toList()), null);
    }

    private JsonNode inOutReport(JsonNode request) {
        ArrayNode rows = MAPPER.createArrayNode();
        group(select(request), this::module).forEach((module, moduleRecords) -> {
            int[] cumulative = new int[4];
            group(moduleRecords.stream(), this::day).forEach((day, dayRecords) -> {
                int[] sums = sums(dayRecords);
                for (int i = 0; i < 4; i++) {
                    cumulative[i] += sums[i];
                }
                rows.add(counts(counts(object().put("date", day).put("module", module), "", sums), "cum_", cumulative));
            });
        });
        return rows;
    }

    private ObjectNode wipIn(JsonNode request, String idKey, JsonNode id) {
        List<ObjectNode> wipIn = carrying(ofSubject(request), idKey, id).filter(r -> IN_STORE.equals(r.path("in_store").textValue()))
                .collect(Collectors.toList());
        return object().put("lastUpdatedAt", wipIn.stream().mapToLong(r -> r.get("added_time").asLong()).max().orElse(0))
                .put("wipInQty", sums(wipIn)[0]).set(idKey, id);
    }

    private ObjectNode orderItem(List<ObjectNode> records) {
        int[] sums = sums(records);
        return object().put("wipInQty", sums[0]).put("wipOutQty", sums[3])
                .set("orderItemId", records.isEmpty() ? null : records.get(0).path("details").get("orderItemId"));
    }

    // ::: selection

    private Stream<ObjectNode> ofSubject(JsonNode request) {
        return records.values().stream().filter(r -> r.get("subject_key").asText().equals(subjectKey(request)));
    }

    /**
     * The records of the request's subject key within its start_date..end_date, whose details match
     * its bctx_filters and whose module is among its lines or sub_lines, where it has them.
     */
    private Stream<ObjectNode> select(JsonNode request) {
        String start = request.path("start_date").textValue();
        String end = request.path("end_date").textValue();
        return ofSubject(request)
                .filter(r -> (start == null || day(r).compareTo(start) >= 0) && (end == null || day(r).compareTo(end) <= 0))
                .filter(r -> matches(request.path("bctx_filters"), r.path("details")))
                .filter(r -> inLines(request.path("lines"), r) && inLines(request.path("sub_lines"), r));
    }

    private static boolean matches(JsonNode bctxFilters, JsonNode details) {
        for (Iterator<Map.Entry<String, JsonNode>> filters = bctxFilters.fields(); filters.hasNext(); ) {
            Map.Entry<String, JsonNode> filter = filters.next();
            if (texts(filter.getValue()).noneMatch(details.path(filter.getKey()).asText()::equals)) {
                return false;
            }
        }
        return true;
    }

    private boolean inLines(JsonNode lines, ObjectNode record) {
        return !lines.isArray() || texts(lines).anyMatch(module(record)::equals);
    }

    private Stream<ObjectNode> carrying(Stream<ObjectNode> records, String key, JsonNode id) {
        return records.filter(r -> r.path("details").path(key).equals(id));
    }

    private static <K> TreeMap<K, List<ObjectNode>> group(Stream<ObjectNode> records, Function<ObjectNode, K> key) {
        return records.collect(Collectors.groupingBy(key, TreeMap::new, Collectors.toList()));
    }

    // ::: record values

    private static String subjectKey(JsonNode request) {
        return request.hasNonNull("subject_key") ? request.get("subject_key").asText() : request.path("subjectKey").textValue();
    }

    private String module(ObjectNode record) {
        return record.path("module_key").asText();
    }

    private String day(ObjectNode record) {
        return Instant.ofEpochMilli(record.get("added_time").asLong()).atZone(ZoneOffset.UTC).toLocalDate().toString();
    }

    /**
     * Cut bank in store wip in and out, cut bank out store wip in and out: a record is wip in to its
     * in_store and wip out of its out_store.
     */
    private static int[] sums(List<ObjectNode> records) {
        int[] sums = new int[4];
        for (ObjectNode r : records) {
            int qty = r.path("actual_qty").asInt();
            sums[0] += IN_STORE.equals(r.path("in_store").textValue()) ? qty : 0;
            sums[1] += IN_STORE.equals(r.path("out_store").textValue()) ? qty : 0;
            sums[2] += OUT_STORE.equals(r.path("in_store").textValue()) ? qty : 0;
            sums[3] += OUT_STORE.equals(r.path("out_store").textValue()) ? qty : 0;
        }
        return sums;
    }

    private static ObjectNode counts(ObjectNode to, String infix, int[] sums) {
        return to.put("cut_bank_in_store_" + infix + "wip_in", sums[0]).put("cut_bank_in_store_" + infix + "wip_out", sums[1])
                .put("cut_bank_out_store_" + infix + "wip_in", sums[2]).put("cut_bank_out_store_" + infix + "wip_out", sums[3]);
    }

    /**
     * cut_bank_in: what entered the cut bank in store; cut_bank_out: what left the cut bank out
     * store; the wip, under wipKey where given, is the one less the other.
     */
    private static ObjectNode wip(ObjectNode to, List<ObjectNode> records, String wipKey) {
        int[] sums = sums(records);
        to.put("cut_bank_in", sums[0]).put("cut_bank_out", sums[3]);
        return wipKey == null ? to : to.put(wipKey, sums[0] - sums[3]);
    }

    private static ObjectNode copy(ObjectNode to, ObjectNode record, String... detailKeys) {
        for (String key : detailKeys) {
            if (record.path("details").hasNonNull(key)) {
                to.set(key, record.get("details").get(key));
            }
        }
        return to;
    }

    private static Stream<String> texts(JsonNode array) {
        return StreamSupport.stream(array.spliterator(), false).map(JsonNode::asText);
    }

    private static ArrayNode array(Stream<? extends JsonNode> nodes) {
        ArrayNode array = MAPPER.createArrayNode();
        nodes.forEach(array::add);
        return array;
    }

    private static ObjectNode object() {
        return MAPPER.createObjectNode();
    }
}

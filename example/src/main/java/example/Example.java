/*
 * Runs the two clients end to end inside a Play application: it builds the application, takes
 * StoreDataService and FlowDataService from its injector, posts one bulk transaction of two
 * records for subject CT-1, then reads the cut bank WIP for that subject back through each client.
 * Every call blocks on its CompletionStage, so the steps run strictly in order and both reads
 * follow the insert.
 */
package example;

import com.cyrerel.spark.flowData.client.FlowDataService;
import com.cyrerel.spark.storeData.client.StoreDataService;
import com.cyrerel.spark.storeData.dtos.StoreTransactionDTO.StoreTypes;
import com.cyrerel.spark.storeData.dtos.requests.RequestDTOs;

import java.util.List;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

/**
 * Does a Play application's part: builds the application, takes both clients from its injector,
 * posts two transaction records into the cut bank in store and reads the cut bank WIP back through
 * each client.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Application app = new GuiceApplicationBuilder().build();
        try {
            StoreDataService store = app.injector().instanceOf(StoreDataService.class);
            FlowDataService flow = app.injector().instanceOf(FlowDataService.class);

            // One timestamp serves as the request, operation and record datetime, so all three
            // carry the same value.
            long now = System.currentTimeMillis();
            // Both records use lang "en" and lamt_id "L-1", the same values later passed to
            // FlowDataService, and differ only in tag and quantity (12 and 8).
            RequestDTOs.BulkTransactionRequest bulk = RequestDTOs.BulkTransactionRequest.builder()
                    .subjectKey("CT-1").user("example").datetime(now)
                    .moduleConfig(RequestDTOs.ModuleConfig.of("M1", "cutting", null, null, StoreTypes.IN_STORE.toString()))
                    .operations(List.of(RequestDTOs.Transaction.of("op-1", now, List.of(
                            RequestDTOs.TransactionRecord.of("tx-1", "TAG-1", now, 12,
                                    Json.parse("{\"tag_id\":\"TAG-1\",\"cut_no\":\"C-7\",\"lang\":\"en\",\"lamt_id\":\"L-1\"}")),
                            RequestDTOs.TransactionRecord.of("tx-2", "TAG-2", now, 8,
                                    Json.parse("{\"tag_id\":\"TAG-2\",\"cut_no\":\"C-7\",\"lang\":\"en\",\"lamt_id\":\"L-1\"}"))))))
                    .build();
            // get() blocks until the post completes; a non-200 reply fails the stage, and get()
            // rethrows that as an ExecutionException out of main.
            System.out.println("bulk insert, validated: "
                    + store.doBulkStoreTransactions(bulk).toCompletableFuture().get().getValidatedMap());

            System.out.println("StoreDataService.getCutBankWipData:");
            store.getCutBankWipData(RequestDTOs.CutBankWipRequest.builder().subjectKey("CT-1").build())
                    .toCompletableFuture().get().forEach(System.out::println);

            System.out.println("FlowDataService.getCutBankWipData:");
            flow.getCutBankWipData("CT-1", "en", "L-1").toCompletableFuture().get().forEach(System.out::println);
        } finally {
            // Sits in finally so the application is stopped whether or not a call throws.
            play.api.Play.stop(app.asScala());
        }
    }
}

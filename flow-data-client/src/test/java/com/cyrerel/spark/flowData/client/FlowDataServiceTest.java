/*
 * Tests FlowDataService.getCutBankWipData end to end: one StoreIntegrationService is started for
 * the whole class, its URL is written into the two configuration keys the clients read, and a
 * single Play application is built so both clients come from its injector. Records are posted
 * through StoreDataService and read back through FlowDataService, and a second test checks how a
 * failed request surfaces. Both tests share the same application and service, which are built
 * before all tests and stopped after them.
 */
package com.cyrerel.spark.flowData.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cyrerel.spark.flowData.client.exceptions.ServerException;
import com.cyrerel.spark.flowData.dtos.WipDataItem;
import com.cyrerel.spark.storeData.client.StoreDataService;
import com.cyrerel.spark.storeData.dtos.StoreTransactionDTO.StoreTypes;
import com.cyrerel.spark.storeData.dtos.requests.RequestDTOs;
import com.typesafe.config.ConfigFactory;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;
import stubs.StoreIntegrationService;

/**
 * FlowDataService, as a Play application injects it, against the stand-in service; the records are
 * posted through StoreDataService.
 */
public class FlowDataServiceTest {

    private static StoreIntegrationService service;
    private static Application app;

    @BeforeClass
    public static void start() throws Exception {
        service = new StoreIntegrationService(0);
        // The properties must be set before the application is built; StoreDataServiceImpl reads
        // the second key again on every request.
        System.setProperty("store-ms-uri", service.url());
        System.setProperty("n-mini-store-integration-service-url", service.url());
        // Clears the Typesafe Config caches so the load during the build sees the system
        // properties just set instead of an earlier cached configuration.
        ConfigFactory.invalidateCaches();
        app = new GuiceApplicationBuilder().build();
    }

    @AfterClass
    public static void stop() {
        play.api.Play.stop(app.asScala());
        service.stop();
    }

    @Test
    public void cutBankWipDataListsTheCutTablesRecordsOfTheLangAndLamt() throws Exception {
        // Of the four records only f1 and f2 have lang "en" and lamt_id "L1"; f3 differs in lang
        // and f4 in lamt_id, so the expected result leaves both out.
        app.injector().instanceOf(StoreDataService.class).doBulkStoreTransactions(RequestDTOs.BulkTransactionRequest.builder()
                .subjectKey("CT1").moduleConfig(RequestDTOs.ModuleConfig.of("M1", "cutting", null, null, StoreTypes.IN_STORE.toString()))
                .operations(List.of(RequestDTOs.Transaction.of("op1", 0, List.of(
                        record("f1", 10, "{\"lang\":\"en\",\"lamt_id\":\"L1\",\"tag_id\":\"T1\"}"),
                        record("f2", 4, "{\"lang\":\"en\",\"lamt_id\":\"L1\",\"tag_id\":\"T2\"}"),
                        record("f3", 6, "{\"lang\":\"fr\",\"lamt_id\":\"L1\",\"tag_id\":\"T3\"}"),
                        record("f4", 8, "{\"lang\":\"en\",\"lamt_id\":\"L2\",\"tag_id\":\"T4\"}")))))
                .build()).toCompletableFuture().get(10, TimeUnit.SECONDS);

        List<WipDataItem> items = app.injector().instanceOf(FlowDataService.class).getCutBankWipData("CT1", "en", "L1")
                .toCompletableFuture().get(10, TimeUnit.SECONDS);

        // Every record is timestamped 0, the epoch, and the expected date is 1970-01-01; the list
        // must hold T1 then T2 in that order.
        assertEquals(List.of(
                WipDataItem.builder().date("1970-01-01").moduleId("M1").tagId("T1").cutBankInStoreWipIn(10).build(),
                WipDataItem.builder().date("1970-01-01").moduleId("M1").tagId("T2").cutBankInStoreWipIn(4).build()), items);
    }

    @Test
    public void aFailedRequestEndsInServerException() {
        // A null subject key is sent; get() wraps the stage's failure in ExecutionException, and
        // the cause must be exactly ServerException, not a subclass.
        ExecutionException failure = assertThrows(ExecutionException.class, () -> app.injector().instanceOf(FlowDataService.class)
                .getCutBankWipData(null, "en", "L1").toCompletableFuture().get(10, TimeUnit.SECONDS));
        assertEquals(ServerException.class, failure.getCause().getClass());
    }

    private static RequestDTOs.TransactionRecord record(String id, int qty, String details) {
        // The id is passed as both the first and second argument, and the datetime is always 0.
        return RequestDTOs.TransactionRecord.of(id, id, 0, qty, Json.parse(details));
    }
}

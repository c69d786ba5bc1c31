/*
 * Runs each StoreDataService call end to end over HTTP. A StoreIntegrationService server listens
 * on a free loopback port, its url reaches the config as a system property, and a Guice-built Play
 * application supplies the StoreDataService under test. Each test first seeds records through
 * bulkIn, which goes through doBulkStoreTransactions, then compares the DTOs decoded from one call
 * with values built by hand. The server keeps every posted record in one in-memory map for the
 * whole class run, so a test sees another's records unless subject keys differ. The await helper
 * blocks on each reply for at most ten seconds.
 */
package com.cyrerel.spark.storeData.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cyrerel.spark.flowData.dtos.WipDataItem;
import com.cyrerel.spark.storeData.client.exceptions.ServerException;
import com.cyrerel.spark.storeData.dtos.AuditWipDataItem;
import com.cyrerel.spark.storeData.dtos.CutBankCumulativeWipReportDTO;
import com.cyrerel.spark.storeData.dtos.CutBankInOutReportDTO;
import com.cyrerel.spark.storeData.dtos.CutBankWipDTOS;
import com.cyrerel.spark.storeData.dtos.CutBankWipInDTOs;
import com.cyrerel.spark.storeData.dtos.CutBankWipOutDTOs;
import com.cyrerel.spark.storeData.dtos.ModuleWiseCuttingWipResponseDTO;
import com.cyrerel.spark.storeData.dtos.OverallCuttingWipResponseDTO;
import com.cyrerel.spark.storeData.dtos.StoreTransactionDTO.StoreTypes;
import com.cyrerel.spark.storeData.dtos.requests.RequestDTOs;
import com.cyrerel.spark.storeData.dtos.requests.ResponseDTOs;
import com.cyrerel.spark.storeData.dtos.requests.TransactionDTOs;
import com.fasterxml.jackson.databind.JsonNode;
import com.typesafe.config.ConfigFactory;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import n_data_integrations.dtos.order.OrderDTOs.OrderShippableId;
import n_data_integrations.dtos.order.OrderIdDefinitions.BaseOrderItemId;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;
import stubs.StoreIntegrationService;

/**
 * Each call of StoreDataService, as a Play application injects it, against the stand-in service;
 * every test posts its own records under a subject key of its own.
 */
public class StoreDataServiceTest {

    /**
     * Store names used as a module config's in or out store. The server adds a record's quantity
     * to a count only when these names equal its own store names, while tagsStatus compares the
     * stored in_store with the storeName exactly as sent.
     */
    private static final String IN = StoreTypes.IN_STORE.toString();
    private static final String OUT = StoreTypes.OUT_STORE.toString();
    /**
     * ISO dates that the server compares with start_date and end_date as strings, which orders
     * yyyy-MM-dd values the same way as the dates themselves.
     */
    private static final String DAY1 = "2026-12-01", DAY2 = "2026-12-02";

    /**
     * Static because JUnit makes a new test instance for each method, while the server, the
     * application and the service must be set up once in start and shared by every test.
     */
    private static StoreIntegrationService service;
    private static Application app;
    private static StoreDataService store;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port; url() then reports the port actually bound.
        service = new StoreIntegrationService(0);
        System.setProperty("n-mini-store-integration-service-url", service.url());
        // ConfigFactory.load caches the config it builds, system properties included. Without
        // this, a config loaded earlier in the JVM would miss the property just set.
        ConfigFactory.invalidateCaches();
        // Built only after the property is set and the cache is cleared, so config loads from here
        // on see the server's url.
        app = new GuiceApplicationBuilder().build();
        store = app.injector().instanceOf(StoreDataService.class);
    }

    @AfterClass
    public static void stop() {
        // Stops the Play application first and then the server; stop(0) on the server does not
        // wait for exchanges still in progress.
        play.api.Play.stop(app.asScala());
        service.stop();
    }

    @Test
    public void cutBankWipDataListsTheRecordsMatchingTheFilters() {
        bulkIn("wip", "M1", IN, null, record("w1", "K1", DAY1, 10, "{'tag_id':'T1','cut_no':'C1','bundle_no':'B1','style':'ST','lang':'en'}"),
                record("w2", "K2", DAY1, 4, "{'tag_id':'T2','lang':'fr'}"));
        // w3 is posted with IN as its out store and OUT as its in store, a move from the in store
        // to the out store. Its 6 therefore counts both as cut bank in store wip out and as out
        // store wip in.
        bulkIn("wip", "M1", OUT, IN, record("w3", "K1", DAY2, 6, "{'tag_id':'T1','lang':'en'}"));

        // w2 drops out because its lang, fr, is not among the filter's values, and w1 and w3 come
        // back in the order they were posted. From the details, only cut_no, bundle_no, tag_id and
        // order keys such as style are carried over, which is why lang does not appear.
        assertEquals(List.of(
                WipDataItem.builder().date(DAY1).moduleId("M1").tagId("T1").cutNo("C1").bundleNo("B1").style("ST").cutBankInStoreWipIn(10).build(),
                WipDataItem.builder().date(DAY2).moduleId("M1").tagId("T1").cutBankInStoreWipOut(6).cutBankOutStoreWipIn(6).build()),
                await(store.getCutBankWipData(RequestDTOs.CutBankWipRequest.builder().subjectKey("wip")
                        .bctxFilters(Map.of("lang", List.of("en"))).build())));
    }

    @Test
    public void moduleWiseWipCountsEachModuleWithinTheDates() {
        bulkIn("module", "M1", IN, null, record("mw1", "K1", DAY1, 10, "{}"));
        // mw2 leaves the OUT store for sewing, so its 3 counts as cut bank out of M1.
        bulkIn("module", "M1", "sewing", OUT, record("mw2", "K1", DAY2, 3, "{}"));
        // mw4 is dated 2026-11-20, before the start date, so M2 keeps only mw3's 5.
        bulkIn("module", "M2", IN, null, record("mw3", "K2", DAY1, 5, "{}"), record("mw4", "K3", "2026-11-20", 100, "{}"));

        // Modules come back sorted by id, and each module wip is cut bank in less cut bank out:
        // for M1, 10 less 3 gives 7.
        assertEquals(List.of(
                ModuleWiseCuttingWipResponseDTO.builder().moduleId("M1").moduleWip(7).cutBankIn(10).cutBankOut(3).build(),
                ModuleWiseCuttingWipResponseDTO.builder().moduleId("M2").moduleWip(5).cutBankIn(5).build()),
                await(store.getModuleWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest.builder().subjectKey("module")
                        .startDate(DAY1).endDate(DAY2).build())));
    }

    @Test
    public void totalWipCarriesThePreviousDaysWip() {
        // Records dated before the start date make up the previous day wip: tw1's 8 in less tw3's
        // 2 out gives 6.
        bulkIn("total", "M1", IN, null, record("tw1", "K1", "2026-11-30", 8, "{}"), record("tw2", "K2", DAY1, 5, "{}"));
        bulkIn("total", "M1", "sewing", OUT, record("tw3", "K1", "2026-11-30", 2, "{}"), record("tw4", "K2", DAY2, 4, "{}"));

        // Only a start date is given, so every record from DAY1 on counts: cutBankIn is tw2's 5
        // and cutBankOut is tw4's 4.
        assertEquals(OverallCuttingWipResponseDTO.builder().previousDayWip(6).cutBankIn(5).cutBankOut(4).build(),
                await(store.getTotalCuttingWip(RequestDTOs.TotalWipRequest.builder().subjectKey("total").startDate(DAY1).build())));
    }

    @Test
    public void tagWiseWipCountsEachTag() {
        bulkIn("tag", "M1", IN, null, record("tg1", "K1", DAY1, 10, "{'buyer':'BY','style':'ST','order_ref':'R1'}"),
                record("tg2", "K2", DAY1, 3, "{'buyer':'BY'}"));
        bulkIn("tag", "M1", "sewing", OUT, record("tg3", "K1", DAY2, 4, "{}"));

        // Records are grouped by tag key in sorted order. K1 holds tg1 and tg3, so its wip is 10
        // in less 4 out, 6, and its buyer, style and order_ref come from the group's first record,
        // tg1. K2 holds only tg2's 3.
        assertEquals(List.of(
                CutBankWipDTOS.TagWiseWipMongoDTO.builder().moduleId("M1").cutBankWip(6).cutBankIn(10).cutBankOut(4)
                        .buyer("BY").style("ST").orderRef("R1").build(),
                CutBankWipDTOS.TagWiseWipMongoDTO.builder().moduleId("M1").cutBankWip(3).cutBankIn(3).buyer("BY").build()),
                await(store.getTagWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest.builder().subjectKey("tag").build())));
    }

    @Test
    public void auditTrailReportHasARowForEachRecordOfTheLines() {
        bulkIn("audit", "M1", IN, null, record("a1", "K1", DAY1, 10, "{'tag_id':'T1','shade':'A','product_type':'shirt'}"));
        bulkIn("audit", "M1", OUT, IN, record("a2", "K1", DAY2, 10, "{'tag_id':'T1'}"));
        // Posted on line M2 so that the lines filter on M1 leaves a3 out.
        bulkIn("audit", "M2", IN, null, record("a3", "K2", DAY1, 5, "{'tag_id':'T2'}"));

        // A row names a line for each store its record has. a1 has only an in store; a2 has both,
        // so both of its lines are M1. a2's details hold only tag_id, so shade and product type
        // stay unset in its row.
        assertEquals(List.of(
                AuditWipDataItem.builder().date(DAY1).cutBankInLine("M1").tagId("T1").shade("A").productType("shirt").cutBankInStoreWipIn(10).build(),
                AuditWipDataItem.builder().date(DAY2).cutBankInLine("M1").cutBankOutLine("M1").tagId("T1")
                        .cutBankInStoreWipOut(10).cutBankOutStoreWipIn(10).build()),
                await(store.getAuditTrailReport(RequestDTOs.AuditTrailReportRequest.builder().subjectKey("audit")
                        .startDate(DAY1).endDate(DAY2).lines(List.of("M1")).build())));
    }

    @Test
    public void inOutReportRunsCumulativeCountsOverTheDays() {
        bulkIn("inout", "M1", IN, null, record("io1", "K1", DAY1, 10, "{}"), record("io2", "K2", DAY2, 5, "{}"));
        bulkIn("inout", "M1", OUT, IN, record("io3", "K1", DAY2, 8, "{}"));

        // Rows come one per module and day, with days in order, and the cum counts add each day's
        // counts to all earlier days of the module. The in store wip in is 10 on DAY1, then 10
        // plus io2's 5, 15, on DAY2. io3's 8, moving out of the in store and into the out store,
        // starts both of its cumulative counts on DAY2.
        assertEquals(List.of(
                CutBankInOutReportDTO.builder().date(DAY1).module("M1").cutBankInStoreWipIn(10).cutBankInStoreCumWipIn(10).build(),
                CutBankInOutReportDTO.builder().date(DAY2).module("M1").cutBankInStoreWipIn(5).cutBankInStoreWipOut(8).cutBankOutStoreWipIn(8)
                        .cutBankInStoreCumWipIn(15).cutBankInStoreCumWipOut(8).cutBankOutStoreCumWipIn(8).build()),
                await(store.getCutBankInOutReport(RequestDTOs.CutBankInOutReportRequest.builder().subjectKey("inout").build())));
    }

    @Test
    public void cumulativeWipReportSumsEachModule() {
        bulkIn("cumulative", "M1", IN, null, record("c1", "K1", DAY1, 10, "{}"));
        bulkIn("cumulative", "M1", OUT, IN, record("c2", "K1", DAY2, 8, "{}"));
        bulkIn("cumulative", "M2", IN, null, record("c3", "K2", DAY1, 2, "{}"));

        // Rows come one per module, summed over all of its records within the dates. A row's date
        // is the day of the module's last posted record, so M1 shows DAY2 from c2 and M2 shows
        // DAY1.
        assertEquals(List.of(
                CutBankCumulativeWipReportDTO.builder().date(DAY2).module("M1")
                        .cutBankInStoreCumWipIn(10).cutBankInStoreCumWipOut(8).cutBankOutStoreCumWipIn(8).build(),
                CutBankCumulativeWipReportDTO.builder().date(DAY1).module("M2").cutBankInStoreCumWipIn(2).build()),
                await(store.getCutBankCumulativeWipReport(RequestDTOs.CutBankCumulativeWipReportRequest.builder().subjectKey("cumulative")
                        .startDate(DAY1).endDate(DAY2).lines(List.of("M1", "M2")).build())));
    }

    @Test
    public void bulkInValidatesEachRecordOnce() {
        ResponseDTOs.BulkInsertResponse first = bulkIn("bulk", "M1", IN, null, record("b1", "K1", DAY1, 1, "{}"), record("b2", "K2", DAY1, 1, "{}"));
        // b2 was already stored by the first call, so this call marks it false and leaves the
        // stored record as it was; b3 is new and marked true.
        ResponseDTOs.BulkInsertResponse second = bulkIn("bulk", "M1", IN, null, record("b2", "K2", DAY1, 1, "{}"), record("b3", "K3", DAY1, 1, "{}"));

        assertEquals("bulk", first.getSubjectKey());
        // Compared as maps, so the order of ids in the validated map does not matter.
        assertEquals(Map.of("b1", true, "b2", true), first.getValidatedMap());
        assertEquals(Map.of("b2", false, "b3", true), second.getValidatedMap());
    }

    @Test
    public void deleteTransactionRemovesTheRecordOnce() {
        bulkIn("delete", "M1", IN, null, record("d1", "K1", DAY1, 1, "{}"), record("d2", "K2", DAY1, 2, "{}"));
        // On the server, only the transaction id d1 decides which record is removed.
        TransactionDTOs.DeleteTransaction delete = TransactionDTOs.DeleteTransaction.of("delete", "tester", "d1", "K1", IN, null, "cutting", "M1", "msg-1", 0, null);

        ResponseDTOs.DeleteResponse deleted = await(store.deleteTransaction(delete));
        assertTrue(deleted.isAllowed());
        assertEquals(List.of("d1", "delete", "msg-1"), List.of(deleted.getTransactionId(), deleted.getSubjectKey(), deleted.getMessageId()));
        // d1 is gone by now, so a second delete finds nothing and is refused.
        assertFalse(await(store.deleteTransaction(delete)).isAllowed());
        // Only d2's quantity, 2, remains under the subject.
        assertEquals(List.of(2), quantities("delete"));
    }

    @Test
    public void checkStatusAnswersTheTagsInTheStore() {
        bulkIn("status", "M1", IN, null, record("s1", "K1", DAY1, 1, "{}"));
        // s2's in store is OUT, so its key K2 is not in the IN store.
        bulkIn("status", "M1", OUT, IN, record("s2", "K2", DAY1, 1, "{}"));

        // A tag is answered only when a record of the subject has that key and has the asked store
        // as its in store; K3 has no record at all.
        assertEquals(List.of("K1"), await(store.checkStatus(TransactionDTOs.TagsStatusRequest.of("status", IN, List.of("K1", "K2", "K3")))));
    }

    @Test
    public void deleteMultipleIsAllowedOnlyWhenEveryIdIsFound() {
        bulkIn("multiple", "M1", IN, null, record("dm1", "K1", DAY1, 1, "{}"), record("dm2", "K2", DAY1, 2, "{}"), record("dm3", "K3", DAY1, 3, "{}"));

        ResponseDTOs.DeleteMultipleResponse deleted = await(store.deleteMultiple(TransactionDTOs.DeleteMultipleTransaction.of("multiple", "tester",
                List.of("dm1", "dm2", "dm9"), List.of("K1", "K2"), IN, null, "cutting", "M1", "msg-2", 0, null)));
        // dm9 does not exist, so the request as a whole is refused. Even so, dm1 and dm2 are still
        // removed and listed, and the keys are echoed back from the request.
        assertFalse(deleted.isAllowed());
        assertEquals(List.of("dm1", "dm2"), deleted.getTransactionIds());
        assertEquals(List.of("K1", "K2"), deleted.getTransactionKeys());
        assertEquals("msg-2", deleted.getMessageId());
        // Only dm3 is left, because the refused request still removed the two ids it found.
        assertEquals(List.of(3), quantities("multiple"));
    }

    @Test
    public void wipInSumsWhatEnteredTheCutBankForEachOrderShippable() {
        bulkIn("wipin", "M1", IN, null, record("wi1", "K1", DAY1, 10, "{'orderShippableId':'OS1'}"),
                record("wi2", "K2", DAY2, 5, "{'orderShippableId':'OS1'}"), record("wi3", "K3", DAY1, 7, "{'orderShippableId':'OS2'}"));
        // wi4 is posted with OUT as its in store, so it does not count toward OS1's wip in.
        bulkIn("wipin", "M1", OUT, IN, record("wi4", "K1", "2026-12-03", 3, "{'orderShippableId':'OS1'}"));

        // OS1 sums wi1's 10 and wi2's 5, 15, and its last update is the latest added time, DAY2's.
        // OS2 has only wi3. Items come back in the order they were requested.
        assertEquals(CutBankWipInDTOs.CutBankWipInResponse.builder().responseItems(List.of(
                CutBankWipInDTOs.CutBankWipInResponseItem.builder().orderShippableId(OrderShippableId.of("OS1")).lastUpdatedAt(at(DAY2)).wipInQty(15).build(),
                CutBankWipInDTOs.CutBankWipInResponseItem.builder().orderShippableId(OrderShippableId.of("OS2")).lastUpdatedAt(at(DAY1)).wipInQty(7).build()))
                .build(),
                await(store.getCutbankWIPInResponse(CutBankWipInDTOs.CutBankWipInRequest.builder().subjectKey("wipin").requestItems(List.of(
                        CutBankWipInDTOs.CutBankWipInRequestItem.builder().orderShippableId(OrderShippableId.of("OS1")).build(),
                        CutBankWipInDTOs.CutBankWipInRequestItem.builder().orderShippableId(OrderShippableId.of("OS2")).build())).build())));
    }

    @Test
    public void wipInByOrderItemSumsWhatEnteredTheCutBankForTheItem() {
        bulkIn("wipinitem", "M1", IN, null, record("wii1", "K1", DAY1, 10, "{'orderItemId':'OI1'}"),
                record("wii2", "K2", DAY2, 5, "{'orderItemId':'OI1'}"), record("wii3", "K3", DAY2, 7, "{'orderItemId':'OI2'}"));

        // wii3 carries OI2, so only wii1's 10 and wii2's 5 count for OI1, giving 15, last updated
        // on DAY2.
        assertEquals(CutBankWipInDTOs.CutBankWipInByOrderItemResponse.builder().orderItemId(BaseOrderItemId.of("OI1")).lastUpdatedAt(at(DAY2)).wipInQty(15).build(),
                await(store.getCutbankWIPInByOrderItemResponse(CutBankWipInDTOs.CutBankWipInByOrderItemRequest.builder()
                        .subjectKey("wipinitem").orderItemId(BaseOrderItemId.of("OI1")).build())));
    }

    @Test
    public void wipOutListsEachOrderItemOfTheOrderShippable() {
        bulkIn("wipout", "M1", IN, null, record("wo1", "K1", DAY1, 10, "{'orderShippableId':'OS1','orderItemId':'OI1'}"),
                record("wo2", "K2", DAY1, 6, "{'orderShippableId':'OS1','orderItemId':'OI2'}"));
        bulkIn("wipout", "M1", "sewing", OUT, record("wo3", "K1", DAY2, 4, "{'orderShippableId':'OS1','orderItemId':'OI1'}"));
        // Module M2 falls outside the sub line M1, so wo4's 9 is left out of OI1's wip in.
        bulkIn("wipout", "M2", IN, null, record("wo4", "K3", DAY2, 9, "{'orderShippableId':'OS1','orderItemId':'OI1'}"));

        // Order items are grouped by order item id in sorted order. Wip out counts only what left
        // the OUT store, wo3's 4, so OI2 has no wip out.
        assertEquals(CutBankWipOutDTOs.CutBankWipOutResponse.builder().orderShippableId(OrderShippableId.of("OS1")).orderItems(List.of(
                CutBankWipOutDTOs.OrderItemResponse.builder().orderItemId(BaseOrderItemId.of("OI1")).wipInQty(10).wipOutQty(4).build(),
                CutBankWipOutDTOs.OrderItemResponse.builder().orderItemId(BaseOrderItemId.of("OI2")).wipInQty(6).build())).build(),
                await(store.getCutbankWipOutResponse(CutBankWipOutDTOs.CutBankWipOutRequest.builder().subjectKey("wipout")
                        .orderShippableId(OrderShippableId.of("OS1")).subLines(List.of("M1")).build())));
    }

    @Test
    public void wipOutByOrderItemSumsTheItem() {
        bulkIn("wipoutitem", "M1", IN, null, record("woi1", "K1", DAY1, 10, "{'orderItemId':'OI1'}"), record("woi2", "K2", DAY1, 6, "{'orderItemId':'OI2'}"));
        bulkIn("wipoutitem", "M1", "sewing", OUT, record("woi3", "K1", DAY2, 4, "{'orderItemId':'OI1'}"));

        // woi2 belongs to OI2, so OI1 holds woi1's 10 in and woi3's 4 out of the OUT store.
        assertEquals(CutBankWipOutDTOs.CutBankWipOutByOrderItemResponse.builder().orderItemId(BaseOrderItemId.of("OI1")).orderItem(
                CutBankWipOutDTOs.OrderItemResponse.builder().orderItemId(BaseOrderItemId.of("OI1")).wipInQty(10).wipOutQty(4).build()).build(),
                await(store.getCutbankWipOutByOrderItemResponse(CutBankWipOutDTOs.CutBankWipOutByOrderItemRequest.builder()
                        .subjectKey("wipoutitem").orderItemId(BaseOrderItemId.of("OI1")).build())));
    }

    @Test
    public void cuttingStartTimeIsTheEarliestRecordOfTheOrderShippable() {
        bulkIn("start", "M1", IN, null, record("st1", "K1", DAY2, 1, "{'orderShippableId':'OS1'}"),
                record("st2", "K2", DAY1, 1, "{'orderShippableId':'OS1'}"), record("st3", "K3", "2026-11-01", 1, "{'orderShippableId':'OS2'}"));

        // The earliest added time among OS1's records is st2's on DAY1, even though st1 was posted
        // first; st3 is earlier still but belongs to OS2.
        assertEquals(CutBankWipInDTOs.CutBankStartTimeResponse.builder().orderShippableId(OrderShippableId.of("OS1")).startTime(at(DAY1)).build(),
                await(store.getCuttingStartResponse(CutBankWipInDTOs.CutBankStartTimeRequest.builder()
                        .subjectKey("start").orderShippableId(OrderShippableId.of("OS1")).build())));
    }

    @Test
    public void updateTransactionChangesAStoredRecord() {
        bulkIn("update", "M1", IN, null, record("u1", "K1", DAY1, 10, "{'tag_id':'T1'}"), record("u2", "K2", DAY1, 5, "{}"));
        // One builder serves both calls. Each transactionId call replaces the id, so the second
        // request differs from the first only in its id.
        RequestDTOs.UpdateTransactionRequest.UpdateTransactionRequestBuilder update = RequestDTOs.UpdateTransactionRequest.builder()
                .subjectKey("update").user("tester").actualQty(7).details(details("{'tag_id':'T9'}"));

        ResponseDTOs.UpdateTransactionResponse updated = await(store.updateTransaction(update.transactionId("u1").build()));
        assertTrue(updated.isAllowed());
        assertEquals("u1", updated.getTransactionId());
        // No record u9 exists, so this update is refused.
        assertFalse(await(store.updateTransaction(update.transactionId("u9").build())).isAllowed());
        // u1 was posted first and records come back in posting order, so item 0 is u1, now
        // carrying the new details and quantity.
        WipDataItem item = await(store.getCutBankWipData(RequestDTOs.CutBankWipRequest.builder().subjectKey("update").build())).get(0);
        assertEquals(List.of("T9", 7), List.of(item.getTagId(), item.getCutBankInStoreWipIn()));
    }

    @Test
    public void aRequestWithoutSubjectKeyFailsWithServerException() {
        // Calls get directly instead of going through await, which would wrap the failure in an
        // AssertionError. get wraps the stage's failure in an ExecutionException whose cause is
        // what the client raised.
        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> store.getTotalCuttingWip(RequestDTOs.TotalWipRequest.builder().startDate(DAY1).build()).toCompletableFuture().get(10, TimeUnit.SECONDS));
        assertEquals(ServerException.class, failure.getCause().getClass());
        // The server answers 400 to any request without a subject key, and the client turns that
        // status into this message.
        assertEquals("Request failed!.status 400 returned from server", failure.getCause().getMessage());
    }

    /**
     * Each remaining record of the subject comes back as one item, in posting order. Only its in
     * store wip in is read, so a record posted to another store shows 0.
     */
    private static List<Integer> quantities(String subjectKey) {
        return await(store.getCutBankWipData(RequestDTOs.CutBankWipRequest.builder().subjectKey(subjectKey).build())).stream()
                .map(WipDataItem::getCutBankInStoreWipIn).collect(Collectors.toList());
    }

    private static ResponseDTOs.BulkInsertResponse bulkIn(String subjectKey, String module, String inStore, String outStore,
                                                          RequestDTOs.TransactionRecord... records) {
        // Sends all records as one operation, named from the first record's id, so at least one
        // record must be given or records[0] throws. outStore is passed ahead of inStore in
        // ModuleConfig.of's arguments.
        return await(store.doBulkStoreTransactions(RequestDTOs.BulkTransactionRequest.builder().subjectKey(subjectKey).user("tester")
                .moduleConfig(RequestDTOs.ModuleConfig.of(module, "cutting", null, outStore, inStore))
                .operations(List.of(RequestDTOs.Transaction.of("op-" + records[0].getId(), 0, List.of(records)))).build()));
    }

    private static RequestDTOs.TransactionRecord record(String id, String key, String day, int qty, String details) {
        return RequestDTOs.TransactionRecord.of(id, key, at(day), qty, details(details));
    }

    private static JsonNode details(String json) {
        // Single quotes let the tests write JSON inline. Every one of them becomes a double quote,
        // so no value can hold an apostrophe.
        return Json.parse(json.replace('\'', '"'));
    }

    /** An hour into the day, UTC. */
    private static long at(String day) {
        // The server turns added_time back into a UTC date, so any instant within the day yields
        // the same date string: DAY1 maps back to DAY1.
        return LocalDate.parse(day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() + 3_600_000;
    }

    private static <T> T await(CompletionStage<T> stage) {
        try {
            // Ten seconds bounds a hung request. A timeout, an interruption or a failed stage all
            // become an AssertionError that carries the cause.
            return stage.toCompletableFuture().get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

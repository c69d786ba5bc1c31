/*
 * Checks the rules that the storeData enums carry: which ComponentTagScanStatus moves are allowed,
 * how names are parsed regardless of case, and which names are refused. It also checks the JSON
 * strings the enums read and write, and that a nested tag status response survives a JSON round
 * trip unchanged.
 */
package com.cyrerel.spark.storeData.dtos;

import static com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.ComponentTagScanStatus.COMPLETELY_SCANNED;
import static com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.ComponentTagScanStatus.IN_PROGRESS;
import static com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.ComponentTagScanStatus.NOT_STARTED;
import static com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.ComponentTagScanStatus.PARTIALLY_SCANNED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.BulkComponentTagStatusResponse;
import com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.ComponentTagDetailStatus;
import com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.ComponentTagScanStatus;
import com.cyrerel.spark.storeData.dtos.ComponentTagRequestResponseDTOs.TopLevelError;
import com.cyrerel.spark.storeData.dtos.CutBankStatusDTOs.BundleStatusAtCutBankOutResponseItem;
import com.cyrerel.spark.storeData.dtos.CutBankStatusDTOs.CutBankStatus;
import com.cyrerel.spark.storeData.dtos.StoreTransactionDTO.StoreTypes;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.Test;

/**
 * The status and store rules that the storeData DTOs carry.
 */
public class StatusRulesTest {

    /**
     * A plain ObjectMapper with no naming strategy or modules, so every JSON form checked here
     * comes from annotations on the DTOs themselves.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void componentTagScanStatusMovesOnlyAsItsTransitionMapAllows() {
        // NOT_STARTED may move to every status, itself included, while COMPLETELY_SCANNED may move
        // to none. IN_PROGRESS and PARTIALLY_SCANNED may move to each other or to completion, but
        // neither back to NOT_STARTED nor to itself.
        Map<ComponentTagScanStatus, Set<ComponentTagScanStatus>> allowed = Map.of(
                NOT_STARTED, Set.of(ComponentTagScanStatus.values()),
                IN_PROGRESS, Set.of(PARTIALLY_SCANNED, COMPLETELY_SCANNED),
                PARTIALLY_SCANNED, Set.of(IN_PROGRESS, COMPLETELY_SCANNED),
                COMPLETELY_SCANNED, Set.of());
        for (ComponentTagScanStatus from : ComponentTagScanStatus.values()) {
            for (ComponentTagScanStatus to : ComponentTagScanStatus.values()) {
                // Every ordered pair is checked, and the message names the pair so a failure shows
                // which move differs.
                assertEquals(from + " -> " + to, allowed.get(from).contains(to), from.isStatusTransferAllowed(to));
            }
        }
    }

    @Test
    public void statusesAndStoresAreReadIgnoringCaseAndUnknownOnesRefused() {
        assertEquals(IN_PROGRESS, ComponentTagScanStatus.fromString("in_progress"));
        // The mixed-case store name still parses; at 420 the constant's own name, OUT_STORE, is
        // refused, so StoreTypes parses by its string and not by its constant name.
        assertEquals(StoreTypes.OUT_STORE, StoreTypes.fromString("CutBank_Out_Store"));
        assertThrows(NoSuchElementException.class, () -> ComponentTagScanStatus.fromString("SCANNED"));
        assertThrows(NoSuchElementException.class, () -> StoreTypes.fromString("OUT_STORE"));
    }

    @Test
    public void enumsTravelInJsonAsTheirStrings() throws Exception {
        // StoreTypes write the lowercase store string and read it back from any case. Scan
        // statuses write the constant name and accept lowercase too.
        assertEquals("\"cutbank_in_store\"", mapper.writeValueAsString(StoreTypes.IN_STORE));
        assertEquals(StoreTypes.IN_STORE, mapper.readValue("\"CUTBANK_IN_STORE\"", StoreTypes.class));
        assertEquals("\"PARTIALLY_SCANNED\"", mapper.writeValueAsString(PARTIALLY_SCANNED));
        assertEquals(PARTIALLY_SCANNED, mapper.readValue("\"partially_scanned\"", ComponentTagScanStatus.class));

        // This item uses camelCase keys and writes its status as lowercase not_done.
        String json = "{\"bundleTagId\":\"B1\",\"cutBankStatus\":\"not_done\"}";
        BundleStatusAtCutBankOutResponseItem item = BundleStatusAtCutBankOutResponseItem.of("B1", CutBankStatus.NOT_DONE);
        assertEquals(json, mapper.writeValueAsString(item));
        assertEquals(item, mapper.readValue(json, BundleStatusAtCutBankOutResponseItem.class));
    }

    @Test
    public void aTagStatusResponseWithErrorsReadsBackAsItWasWritten() throws Exception {
        BulkComponentTagStatusResponse response = BulkComponentTagStatusResponse.builder().subjectKey("CT1").domRole("cutting")
                .componentTagStatuses(List.of(ComponentTagDetailStatus.builder().componentTagId("C1").status(IN_PROGRESS)
                        .errors(List.of(TopLevelError.topLevelError("tag not found"))).build())).build();
        // Equality after the round trip needs the nested status list and its errors to read back
        // as equal values.
        assertEquals(response, mapper.readValue(mapper.writeValueAsString(response), BulkComponentTagStatusResponse.class));
    }
}

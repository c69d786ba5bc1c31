/*
 * Sends each request DTO as JSON by HTTP POST to one path of the store integration service and
 * turns the reply into the DTO type the interface declares. Every public method follows the same
 * chain. It joins the configured base URL with a path constant, serializes the request with
 * Json.toJson, posts it through the injected WSClient, and attaches a converter with thenApply.
 * The three convertResponseWithHandledException overloads are the converters: the TypeReference
 * and Class versions wrap a Jackson conversion and pass it to the Function version. That version
 * checks the status and either maps the JSON body or logs the error and throws.
 */
package com.cyrerel.spark.storeData.client.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrerel.spark.storeData.client.StoreDataService;
import com.cyrerel.spark.storeData.client.exceptions.ServerException;
import com.cyrerel.spark.storeData.dtos.AuditWipDataItem;
import com.cyrerel.spark.storeData.dtos.CutBankCumulativeWipReportDTO;
import com.cyrerel.spark.storeData.dtos.CutBankInOutReportDTO;
import com.cyrerel.spark.storeData.dtos.CutBankWipDTOS;
import com.cyrerel.spark.storeData.dtos.CutBankWipInDTOs;
import com.cyrerel.spark.storeData.dtos.CutBankWipOutDTOs;
import com.cyrerel.spark.storeData.dtos.ModuleWiseCuttingWipResponseDTO;
import com.cyrerel.spark.storeData.dtos.OverallCuttingWipResponseDTO;
import com.cyrerel.spark.storeData.dtos.WipDataItem;
import com.cyrerel.spark.storeData.dtos.requests.RequestDTOs;
import com.cyrerel.spark.storeData.dtos.requests.ResponseDTOs;
import com.cyrerel.spark.storeData.dtos.requests.TransactionDTOs;
import com.typesafe.config.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

import util.Configurations;

/**
 * One instance serves all callers; its only instance field is the injected client, which is final,
 * so concurrent calls share no changing state.
 */
@Singleton
public class StoreDataServiceImpl implements StoreDataService {

    private static final Logger logger = LoggerFactory.getLogger(StoreDataServiceImpl.class);

    /**
     * Each public method builds a fresh request from this client; the client is not closed here.
     */
    private final WSClient wsClient;

    /**
     * Each path begins with "/" and is appended to the base URL with no separator, so a base of
     * host:port yields host:port/cutwip/getwipdata.
     */
    private static final String GET_CUT_BANK_WIP = "/cutwip/getwipdata";
    private static final String GET_MODULE_WISE_WIP = "/cuttingwip/getmodulewisewip";
    /**
     * Used by getTotalCuttingWip, which returns one OverallCuttingWipResponseDTO rather than a
     * list.
     */
    private static final String GET_STORE_WISE_WIP =    "/cuttingwip/getstorewip";
    private static final String GET_TAG_WISE_WIP =    "/cuttingwip/gettagwisewip";
    private static final String GET_AUDIT_TRAIL_REPORT = "/cuttingreports/getaudittrailreport";
    private static final String GET_CUT_BANK_IN_OUT_REPORT = "/cuttingreports/getcutbankinoutreport";
    private static final String GET_CUT_BANK_CUMULATIVE_WIP_REPORT = "/cuttingreports/getcutbankcumulativewipreport";
    private static final String DO_BULK_TRANSACTIONS = "/store/v2/transaction/bulkIn";
    private static final String DO_DELETE_TRANSACTION = "/store/v2/transaction/delete";
    private static final String DO_DELETE_MULTIPLE_TRANSACTION = "/store/v2/transaction/bulkDelete";
    private static final String CHECK_STATUS = "/store/v2/transaction/tagsStatus";
    private static final String GET_WIP_IN_UPDATES = "/store/v1/cuttingWipInUpdates";
    private static final String GET_CUT_BANK_WIP_OUT_RESPONSE = "/store/v1/cuttingWipOutUpdates";
    private static final String GET_CUT_BANK_START_RESPONSE = "/store/v1/cuttingStartTime";
    private static final String UPDATE_TRANSACTION_LOG = "/ext/store/v1/updateTransactionLog";


    /**
     * The base URL is not taken from the injected Config; getServiceUrl reads it on each call.
     */
    @Inject
    public StoreDataServiceImpl(WSClient wsClient, Config config) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<ArrayList<WipDataItem>> getCutBankWipData(RequestDTOs.CutBankWipRequest cutBankWipRequest) {
        // Returns at once; the converter runs when the response arrives, and a non-200 status
        // makes the returned stage complete exceptionally with the ServerException.
        return wsClient.url(getServiceUrl() + GET_CUT_BANK_WIP).post(Json.toJson(cutBankWipRequest)).thenApply(
                convertResponseWithHandledException(new TypeReference<ArrayList<WipDataItem>>() {
                })
        );
    }

    @Override
    public CompletionStage<ArrayList<ModuleWiseCuttingWipResponseDTO>> getModuleWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest moduleWiseRequest) {
        return wsClient.url(getServiceUrl() + GET_MODULE_WISE_WIP).post(Json.toJson(moduleWiseRequest)).thenApply(
                convertResponseWithHandledException(new TypeReference<ArrayList<ModuleWiseCuttingWipResponseDTO>>() {
                })
        );
    }

    @Override
    public CompletionStage<OverallCuttingWipResponseDTO> getTotalCuttingWip(RequestDTOs.TotalWipRequest totalWipRequest) {
        // The response type is not generic, so the Class overload is enough here.
        return wsClient.url(getServiceUrl() + GET_STORE_WISE_WIP).post(Json.toJson(totalWipRequest)).thenApply(
                convertResponseWithHandledException(OverallCuttingWipResponseDTO.class)
        );
    }


    @Override
    public CompletionStage<ArrayList<CutBankWipDTOS.TagWiseWipMongoDTO>> getTagWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest request) {
        // Takes the same request type as getModuleWiseCuttingWip but posts to the tag-wise path
        // and maps each element to TagWiseWipMongoDTO.
        return wsClient.url(getServiceUrl() + GET_TAG_WISE_WIP).post(Json.toJson(request)).thenApply(
                convertResponseWithHandledException(new TypeReference<ArrayList<CutBankWipDTOS.TagWiseWipMongoDTO>>() {
                        })
        );
    }

    @Override
    public CompletionStage<List<AuditWipDataItem>> getAuditTrailReport(RequestDTOs.AuditTrailReportRequest request) {
        return wsClient.url(getServiceUrl() + GET_AUDIT_TRAIL_REPORT).post(Json.toJson(request)).thenApply(
                convertResponseWithHandledException(new TypeReference<List<AuditWipDataItem>>() {
                })
        );
    }

    @Override
    public CompletionStage<List<CutBankInOutReportDTO>> getCutBankInOutReport(RequestDTOs.CutBankInOutReportRequest request) {
        return wsClient.url(getServiceUrl() + GET_CUT_BANK_IN_OUT_REPORT).post(Json.toJson(request)).thenApply(
                convertResponseWithHandledException(new TypeReference<List<CutBankInOutReportDTO>>() {
                })
        );
    }

    @Override
    public CompletionStage<List<CutBankCumulativeWipReportDTO>> getCutBankCumulativeWipReport(RequestDTOs.CutBankCumulativeWipReportRequest request) {
        return wsClient.url(getServiceUrl() + GET_CUT_BANK_CUMULATIVE_WIP_REPORT).post(Json.toJson(request)).thenApply(
                convertResponseWithHandledException(new TypeReference<List<CutBankCumulativeWipReportDTO>>() {
                })
        );
    }

    @Override
    public CompletionStage<ResponseDTOs.BulkInsertResponse> doBulkStoreTransactions(RequestDTOs.BulkTransactionRequest bulkRequest) {
        logger.info("[doBulkStoreTransactions] Start");
        // Unlike the other methods, this one builds the URL and JSON body first so each step can
        // be logged before the call is sent.
        String url = getServiceUrl() + DO_BULK_TRANSACTIONS;
        logger.info("[doBulkStoreTransactions]POST\t{}", url);
        JsonNode node = Json.toJson(bulkRequest);
        logger.info("[doBulkTransactionRequest] request JSON created");
        // The converter is created inside the lambda, once per response, so its own log lines
        // follow "response received" instead of preceding the request.
        return wsClient.url(url).post(node).thenApply(r -> {
            logger.info("[doBulkStoreTransactions] response received");
            return convertResponseWithHandledException(ResponseDTOs.BulkInsertResponse.class).apply(r);
        });
    }

    @Override
    public CompletionStage<ResponseDTOs.DeleteResponse> deleteTransaction(TransactionDTOs.DeleteTransaction deleteTransaction) {
        // Posts the delete request and maps the reply to DeleteResponse; the HTTP method stays
        // POST even for deletion.
        return wsClient.url(getServiceUrl() + DO_DELETE_TRANSACTION).post(Json.toJson(deleteTransaction)).thenApply(
                convertResponseWithHandledException(ResponseDTOs.DeleteResponse.class)
        );
    }

    @Override
    public CompletionStage<List<String>> checkStatus(TransactionDTOs.TagsStatusRequest tagsStatusRequest) {
        // The body is mapped to a list of strings, one per returned tag status entry.
        return wsClient.url(getServiceUrl() + CHECK_STATUS).post(Json.toJson(tagsStatusRequest)).thenApply(
                convertResponseWithHandledException(new TypeReference<List<String>>() {
                })
        );
    }

    @Override
    public CompletionStage<ResponseDTOs.DeleteMultipleResponse> deleteMultiple(TransactionDTOs.DeleteMultipleTransaction deleteMultipleRequest) {
        // Same flow as deleteTransaction, using the bulk delete path and DeleteMultipleResponse.
        return wsClient.url(getServiceUrl() + DO_DELETE_MULTIPLE_TRANSACTION).post(Json.toJson(deleteMultipleRequest)).thenApply(
                convertResponseWithHandledException(ResponseDTOs.DeleteMultipleResponse.class)
        );
    }

    @Override
    public CompletionStage<CutBankWipInDTOs.CutBankWipInResponse> getCutbankWIPInResponse(CutBankWipInDTOs.CutBankWipInRequest cutBankWipInRequest) {
        return wsClient.url(getServiceUrl() + GET_WIP_IN_UPDATES).post(Json.toJson(cutBankWipInRequest)).thenApply(
                convertResponseWithHandledException(CutBankWipInDTOs.CutBankWipInResponse.class)
        );
    }

    @Override
    public CompletionStage<CutBankWipOutDTOs.CutBankWipOutResponse> getCutbankWipOutResponse(CutBankWipOutDTOs.CutBankWipOutRequest cutBankWipOutRequest) {
        return wsClient.url(getServiceUrl() + GET_CUT_BANK_WIP_OUT_RESPONSE).post(Json.toJson(cutBankWipOutRequest)).thenApply(
                convertResponseWithHandledException(CutBankWipOutDTOs.CutBankWipOutResponse.class)
        );
    }

    @Override
    public CompletionStage<CutBankWipInDTOs.CutBankStartTimeResponse> getCuttingStartResponse(CutBankWipInDTOs.CutBankStartTimeRequest cutBankStartTimeRequest) {
        return wsClient.url(getServiceUrl() + GET_CUT_BANK_START_RESPONSE).post(Json.toJson(cutBankStartTimeRequest)).thenApply(
                convertResponseWithHandledException(CutBankWipInDTOs.CutBankStartTimeResponse.class)
        );
    }

    @Override
    public CompletionStage<ResponseDTOs.UpdateTransactionResponse> updateTransaction(RequestDTOs.UpdateTransactionRequest updateTransactionRequest) {
        // A TypeReference over a non-generic type converts the same way as the Class overload, but
        // skips that overload's "Generic" log line.
        return wsClient.url(getServiceUrl() + UPDATE_TRANSACTION_LOG).post(Json.toJson(updateTransactionRequest)).thenApply(
                convertResponseWithHandledException(new TypeReference<ResponseDTOs.UpdateTransactionResponse>() {
                })
        );
    }

    /**
     * Creates a new ObjectMapper for each conversion; convertValue maps the JSON tree onto the
     * target type, and a mapping failure throws an IllegalArgumentException that also fails the
     * returned stage.
     */
    private <R> Function<WSResponse, R> convertResponseWithHandledException(TypeReference<R> typeReference) {
        return convertResponseWithHandledException(n -> new ObjectMapper().convertValue(n, typeReference));
    }

    /**
     * Logs once when the converter is built, not when each response is converted.
     */
    private <R> Function<WSResponse, R> convertResponseWithHandledException(Class<R> type) {
        logger.info("[convertResponseWithHandledException] Generic");
        return convertResponseWithHandledException(n -> new ObjectMapper().convertValue(n, type));
    }

    /**
     * Holds the status handling shared by every public method; the function argument only decides
     * how a successful JSON body becomes R.
     */
    private <R> Function<WSResponse, R> convertResponseWithHandledException(Function<JsonNode, R> function) {
        logger.info("[convertResponseWithHandledException]");
        return response -> {
            int status = response.getStatus();
            // Only exactly 200 counts as success; 201 or 204, for example, go to the error branch
            // and throw.
            if (status == 200) {
                logger.info("[convertResponseWithHandledException] 200");
                // The body is parsed as JSON only on success, then handed to the mapping function
                // chosen by the caller overload.
                return function.apply(response.asJson());
            } else {
                logger.info("[convertResponseWithHandledException] received HTTP error code: {}", status);
                // The error body is parsed as JSON before the exception is thrown. A non-JSON or
                // empty error body is logged as it came, and the ServerException follows.
                try {
                    // The error body is read into the Error type so that its message can be
                    // logged.
                    Error e = Json.fromJson(response.asJson(), Error.class);
                    logger.error(e.getMessage());
                } catch (RuntimeException notJson) {
                    logger.error(response.getBody());
                }
                // Thrown inside the thenApply function, so callers see it as an exceptional
                // completion of the stage; for a 500 reply the message reads "Request
                // failed!.status 500 returned from server".
                throw new ServerException("Request failed!.status " + status + " returned from server");
            }
        };
    }

    /**
     * Looked up on every request rather than cached in a field, under the key
     * n-mini-store-integration-service-url.
     */
    private String getServiceUrl() {
        return Configurations.getString("n-mini-store-integration-service-url");
    }

}

/*
 * Implements the store data client over Play's WSClient. Each operation serializes its request DTO
 * with Play's Json and POSTs it to the configured base URL plus a fixed path. The reply then
 * passes through one shared converter. That converter accepts only status 200 and decodes the JSON
 * body into a target given either as a Class or as a Jackson TypeReference for generic lists. Any
 * other status logs the error body and throws ServerException inside the stage. The base URL is
 * looked up on every call, and the injected client is the only instance state.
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
import com.cyrerel.spark.flowData.dtos.WipDataItem;
import com.cyrerel.spark.storeData.dtos.requests.RequestDTOs;
import com.cyrerel.spark.storeData.dtos.requests.ResponseDTOs;
import com.cyrerel.spark.storeData.dtos.requests.TransactionDTOs;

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
 * The injector creates one instance. Sharing it works because the only instance field is the final
 * client and each call builds its own request.
 */
@Singleton
public class StoreDataServiceImpl implements StoreDataService {
    private static final Logger logger = LoggerFactory.getLogger(StoreDataServiceImpl.class);

    /**
     * Play's HTTP client, supplied by injection. Each operation builds a fresh request from it,
     * and this class never closes it.
     */
    private final WSClient wsClient;

    /**
     * Endpoint paths appended to the configured base URL. Each begins with a slash, so a base
     * value ending in a slash produces a doubled slash. For a base made of scheme, host and port,
     * this constant yields that base followed by /cutwip/getwipdata.
     */
    private static final String GET_CUT_BANK_WIP = "/cutwip/getwipdata";
    private static final String GET_MODULE_WISE_WIP = "/cuttingwip/getmodulewisewip";
    private static final String GET_STORE_WISE_WIP = "/cuttingwip/getstorewip";
    private static final String GET_TAG_WISE_WIP = "/cuttingwip/gettagwisewip";
    private static final String GET_AUDIT_TRAIL_REPORT = "/cuttingreports/getaudittrailreport";
    private static final String GET_CUT_BANK_IN_OUT_REPORT = "/cuttingreports/getcutbankinoutreport";
    private static final String GET_CUT_BANK_CUMULATIVE_WIP_REPORT = "/cuttingreports/getcutbankcumulativewipreport";
    private static final String DO_BULK_TRANSACTIONS = "/store/v2/transaction/bulkIn";
    private static final String DO_DELETE_TRANSACTION = "/store/v2/transaction/delete";
    private static final String DO_DELETE_MULTIPLE_TRANSACTION = "/store/v2/transaction/bulkDelete";
    private static final String CHECK_STATUS = "/store/v2/transaction/tagsStatus";
    private static final String GET_WIP_IN_UPDATES = "/store/v1/cuttingWipInUpdates";
    private static final String GET_WIP_IN_UPDATES_ORDER_ITEM = "/store/v1/cuttingWipInUpdates/byOrderItem";
    private static final String GET_CUT_BANK_WIP_OUT_RESPONSE = "/store/v1/cuttingWipOutUpdates";
    private static final String GET_CUT_BANK_WIP_OUT_UPDATES_ORDER_ITEM = "/store/v1/cuttingWipOutUpdates/byOrderItem";
    private static final String GET_CUT_BANK_START_RESPONSE = "/store/v1/cuttingStartTime";
    private static final String UPDATE_TRANSACTION_LOG = "/ext/store/v1/updateTransactionLog";

    @Inject
    public StoreDataServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<ArrayList<WipDataItem>> getCutBankWipData(final RequestDTOs.CutBankWipRequest requestDTO) {

        // Every operation follows this pattern: build the URL, POST the DTO as a JSON body, then
        // decode in thenApply. If the POST itself fails, for instance on a refused connection,
        // thenApply never runs. The stage then fails with the client's own exception, not
        // ServerException.
        return wsClient.url(getServiceUrl() + GET_CUT_BANK_WIP).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(new TypeReference<ArrayList<WipDataItem>>(){}));
    }

    @Override
    public CompletionStage<ArrayList<ModuleWiseCuttingWipResponseDTO>> getModuleWiseCuttingWip(final RequestDTOs.ModuleWiseWipRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_MODULE_WISE_WIP).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(new TypeReference<ArrayList<ModuleWiseCuttingWipResponseDTO>>(){}));
    }

    @Override
    public CompletionStage<OverallCuttingWipResponseDTO> getTotalCuttingWip(final RequestDTOs.TotalWipRequest requestDTO) {

        // OverallCuttingWipResponseDTO is not generic, so the Class overload is enough. List
        // results need a TypeReference, because a Class literal cannot carry the element type
        // after erasure.
        return wsClient.url(getServiceUrl() + GET_STORE_WISE_WIP).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(OverallCuttingWipResponseDTO.class));
    }

    @Override
    public CompletionStage<ArrayList<CutBankWipDTOS.TagWiseWipMongoDTO>> getTagWiseCuttingWip(final RequestDTOs.ModuleWiseWipRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_TAG_WISE_WIP).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(new TypeReference<ArrayList<CutBankWipDTOS.TagWiseWipMongoDTO>>(){}));
    }

    @Override
    public CompletionStage<List<AuditWipDataItem>> getAuditTrailReport(final RequestDTOs.AuditTrailReportRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_AUDIT_TRAIL_REPORT).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(new TypeReference<List<AuditWipDataItem>>(){}));
    }

    @Override
    public CompletionStage<List<CutBankInOutReportDTO>> getCutBankInOutReport(final RequestDTOs.CutBankInOutReportRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_CUT_BANK_IN_OUT_REPORT).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(new TypeReference<List<CutBankInOutReportDTO>>(){}));
    }

    @Override
    public CompletionStage<List<CutBankCumulativeWipReportDTO>> getCutBankCumulativeWipReport(final RequestDTOs.CutBankCumulativeWipReportRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_CUT_BANK_CUMULATIVE_WIP_REPORT).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(new TypeReference<List<CutBankCumulativeWipReportDTO>>(){}));
    }

    @Override
    public CompletionStage<ResponseDTOs.BulkInsertResponse> doBulkStoreTransactions(final RequestDTOs.BulkTransactionRequest request) {

        // The reply body of a failed write is only logged. The caller learns nothing beyond the
        // status code carried in the ServerException message.
        return wsClient.url(getServiceUrl() + DO_BULK_TRANSACTIONS).post(Json.toJson(request))
                .thenApply(convertResponseWithHandledException(ResponseDTOs.BulkInsertResponse.class));
    }

    @Override
    public CompletionStage<ResponseDTOs.DeleteResponse> deleteTransaction(final TransactionDTOs.DeleteTransaction request) {

        return wsClient.url(getServiceUrl() + DO_DELETE_TRANSACTION).post(Json.toJson(request))
                .thenApply(convertResponseWithHandledException(ResponseDTOs.DeleteResponse.class));
    }

    @Override
    public CompletionStage<List<String>> checkStatus(final TransactionDTOs.TagsStatusRequest request) {

        return wsClient.url(getServiceUrl() + CHECK_STATUS).post(Json.toJson(request))
                .thenApply(convertResponseWithHandledException(new TypeReference<List<String>>(){}));
    }

    @Override
    public CompletionStage<ResponseDTOs.DeleteMultipleResponse> deleteMultiple(final TransactionDTOs.DeleteMultipleTransaction request) {

        return wsClient.url(getServiceUrl() + DO_DELETE_MULTIPLE_TRANSACTION).post(Json.toJson(request))
                .thenApply(convertResponseWithHandledException(ResponseDTOs.DeleteMultipleResponse.class));
    }

    @Override
    public CompletionStage<CutBankWipInDTOs.CutBankWipInResponse> getCutbankWIPInResponse(CutBankWipInDTOs.CutBankWipInRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_WIP_IN_UPDATES).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(CutBankWipInDTOs.CutBankWipInResponse.class));
    }

    @Override
    public CompletionStage<CutBankWipInDTOs.CutBankWipInByOrderItemResponse> getCutbankWIPInByOrderItemResponse(CutBankWipInDTOs.CutBankWipInByOrderItemRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_WIP_IN_UPDATES_ORDER_ITEM).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(CutBankWipInDTOs.CutBankWipInByOrderItemResponse.class));
    }

    @Override
    public CompletionStage<CutBankWipOutDTOs.CutBankWipOutResponse> getCutbankWipOutResponse(CutBankWipOutDTOs.CutBankWipOutRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_CUT_BANK_WIP_OUT_RESPONSE).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(CutBankWipOutDTOs.CutBankWipOutResponse.class));
    }

    @Override
    public CompletionStage<CutBankWipOutDTOs.CutBankWipOutByOrderItemResponse> getCutbankWipOutByOrderItemResponse(CutBankWipOutDTOs.CutBankWipOutByOrderItemRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_CUT_BANK_WIP_OUT_UPDATES_ORDER_ITEM).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(CutBankWipOutDTOs.CutBankWipOutByOrderItemResponse.class));
    }

    @Override
    public CompletionStage<CutBankWipInDTOs.CutBankStartTimeResponse> getCuttingStartResponse(CutBankWipInDTOs.CutBankStartTimeRequest requestDTO) {

        return wsClient.url(getServiceUrl() + GET_CUT_BANK_START_RESPONSE).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(CutBankWipInDTOs.CutBankStartTimeResponse.class));
    }

    @Override
    public CompletionStage<ResponseDTOs.UpdateTransactionResponse> updateTransaction(RequestDTOs.UpdateTransactionRequest requestDTO) {

        // A TypeReference to a plain class decodes exactly as the Class overload would, giving the
        // same DTO either way.
        return wsClient.url(getServiceUrl() + UPDATE_TRANSACTION_LOG).post(Json.toJson(requestDTO))
                .thenApply(convertResponseWithHandledException(new TypeReference<ResponseDTOs.UpdateTransactionResponse>(){}));
    }

    /**
     * Overload for generic targets. The anonymous TypeReference subclass at each call site keeps
     * the full type, such as ArrayList of WipDataItem, so Jackson builds elements of that class
     * instead of plain maps.
     */
    private <R> Function<WSResponse, R> convertResponseWithHandledException(TypeReference<R> typeRef) {
        return convertResponseWithHandledException((jsonNode) -> new ObjectMapper().convertValue(jsonNode, typeRef));
    }

    /**
     * Overload for non-generic targets. Both overloads build a new ObjectMapper with Jackson
     * defaults for each response. Unless the DTO says otherwise, a body property the DTO lacks
     * makes convertValue throw IllegalArgumentException, which fails the stage.
     */
    private <R> Function<WSResponse, R> convertResponseWithHandledException(Class<R> type) {
        return convertResponseWithHandledException((jsonNode) -> new ObjectMapper().convertValue(jsonNode, type));
    }

    /**
     * Wraps a JsonNode-to-result converter into the function that thenApply needs, keeping the
     * status check in one place for every operation. The converter runs only after the status test
     * passes.
     */
    private <R> Function<WSResponse, R> convertResponseWithHandledException(Function<JsonNode, R> responseConverter) {

        return (response) -> {

            int responseCode = response.getStatus();

            // Only exactly 200 counts as success, so a 201 or 204 goes down the error path. For
            // example, a 204 reply throws ServerException with the message Request failed!.status
            // 204 returned from server.
            if (responseCode == 200) {
                // asJson parses the whole body. A 200 reply whose body is not JSON makes it throw
                // here, failing the stage with that parse error rather than ServerException.
                return responseConverter.apply(response.asJson());
            } else {
                // The error body is read as JSON only so its message can be logged. A body that is
                // not JSON, or is empty, is logged as it came, and the ServerException follows.
                try {
                    Error serviceError = Json.fromJson(response.asJson(), Error.class);
                    logger.error(serviceError.getMessage());
                } catch (RuntimeException notJson) {
                    logger.error(response.getBody());
                }
                // Thrown inside thenApply, so dependent stages see it wrapped in a
                // CompletionException. Only the status code reaches the message, since the body
                // was logged above.
                throw new ServerException("Request failed!.status " + responseCode + " returned from server");
            }
        };
    }

    /**
     * Reads the base URL from configuration on each call rather than caching it, so every request
     * uses whatever Configurations returns at that moment.
     */
    private String getServiceUrl() {
        return Configurations.getString("n-mini-store-integration-service-url");
    }

}

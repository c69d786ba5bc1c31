package com.cyrerel.spark.storeData.client;

import com.google.inject.ImplementedBy;
import com.cyrerel.spark.storeData.client.impl.StoreDataServiceImpl;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;

/**
 * Guice binds this interface to StoreDataServiceImpl when no explicit binding is given, so
 * injecting StoreDataService yields that singleton. Every method sends the request as a JSON POST
 * to the store integration service, even the reads and deletes, and the returned stage completes
 * only after the HTTP response arrives. Any status other than exactly 200, including other 2xx
 * codes such as 201 or 204, completes the stage exceptionally with a ServerException. Seen through
 * join or a dependent stage, that exception arrives wrapped in a CompletionException. A connection
 * or transport failure also completes the stage exceptionally, but the response is never decoded.
 * Callers should attach exceptionally, handle or whenComplete rather than assume a value is always
 * present. Each result is decoded fresh from its own response, so the returned lists and DTOs
 * belong to the caller and can be changed without affecting other calls.
 */
@ImplementedBy(StoreDataServiceImpl.class)
public interface StoreDataService {

    /**
     * Gets cut bank wip data for the given request and returns the CompletionStage that contains the response of
     * cut bank wip data from the store integration service.
     * @param request the {@link RequestDTOs.CutBankWipRequest} type request for cut bank wip data
     * @return the {@link CompletionStage<ArrayList<WipDataItem>} type response for cut bank wip data created from
     *         the send request to the store integration service
     */
    CompletionStage<ArrayList<WipDataItem>> getCutBankWipData(RequestDTOs.CutBankWipRequest request);

    /**
     * Gets module wise cutting wip data for the given request and returns the CompletionStage that contains the response of
     * module wise cutting wip data from the store integration service.
     * @param request the {@link RequestDTOs.ModuleWiseWipRequest} type request for module wise cutting wip data
     * @return the {@link CompletionStage<ArrayList<ModuleWiseCuttingWipResponseDTO>} type response for module wise
     * cutting wip data created from the send request to the store integration service
     */
    CompletionStage<ArrayList<ModuleWiseCuttingWipResponseDTO>> getModuleWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest request);

    /**
     * Gets overall cutting wip data for the given request and returns the CompletionStage that contains the response of
     * overall cutting wip data from the store integration service.
     * @param request the {@link RequestDTOs.TotalWipRequest} type request for overall cutting wip data
     * @return the {@link CompletionStage<OverallCuttingWipResponseDTO>} type response for overall
     * cutting wip data created from the send request to the store integration service
     */
    CompletionStage<OverallCuttingWipResponseDTO> getTotalCuttingWip(RequestDTOs.TotalWipRequest request);

    /**
     * Gets tag wise cutting wip data for the given request and returns the CompletionStage that contains the response of
     * tag wise cutting wip data from the store integration service.
     * @param request the {@link RequestDTOs.ModuleWiseWipRequest} type request for tag wise cutting wip data
     * @return the {@link CompletionStage<ArrayList<CutBankWipDTOS.TagWiseWipMongoDTO>>} type response for tag wise
     * cutting wip data created from the send request to the store integration service
     */
    CompletionStage<ArrayList<CutBankWipDTOS.TagWiseWipMongoDTO>> getTagWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest request);

    /**
     * Gets audit trail report data for the given request and returns the CompletionStage that contains the response of
     * audit trail report data from the store integration service.
     * @param request the {@link RequestDTOs.AuditTrailReportRequest} type request for audit trail report data
     * @return the {@link CompletionStage<List<AuditWipDataItem>>} type response for audit trail report
     * data created from the send request to the store integration service
     */
    CompletionStage<List<AuditWipDataItem>> getAuditTrailReport(RequestDTOs.AuditTrailReportRequest request);

    /**
     * Gets cut bank in out report data for the given request and returns the CompletionStage that contains the response of
     * cut bank in out report data from the store integration service.
     * @param request the {@link RequestDTOs.CutBankInOutReportRequest} type request for cut bank in out report data
     * @return the {@link CompletionStage} type response for cut bank in out report
     * data created from the send request to the store integration service
     */
    CompletionStage<List<CutBankInOutReportDTO>> getCutBankInOutReport(RequestDTOs.CutBankInOutReportRequest request);

    /**
     * Gets cut bank cumulative wip report data for the given request and returns the CompletionStage that contains the response of
     * cut bank cumulative wip report data from the store integration service.
     * @param request the {@link RequestDTOs.CutBankCumulativeWipReportRequest} type request for cut bank cumulative wip report data
     * @return the {@link CompletionStage} type response for cut bank cumulative wip report
     * data created from the send request to the store integration service
     */
    CompletionStage<List<CutBankCumulativeWipReportDTO>> getCutBankCumulativeWipReport(RequestDTOs.CutBankCumulativeWipReportRequest request);

    /**
     * Bulk inserts cut bank transactions for the given request and returns the CompletionStage that contains the response of
     * bulk insert operation from the store integration service.
     * @param bulkRequest the {@link RequestDTOs.BulkTransactionRequest} type request for bulk insertion of cut bank transactions
     * @return the {@link CompletionStage} type response for bulk insertion of cut bank transactions
     * created from the send request to the store integration service
     */
    CompletionStage<ResponseDTOs.BulkInsertResponse> doBulkStoreTransactions(RequestDTOs.BulkTransactionRequest bulkRequest);

    /**
     * Deletes cut bank transactions for the given request and returns the CompletionStage that contains the response of
     * delete operation from the store integration service.
     * @param deleteTransaction the {@link com.cyrerel.spark.storeData.dtos.requests.TransactionDTOs.DeleteTransaction}
     *                             type request for deleting cut bank transactions
     * @return the {@link CompletionStage<DeleteResponse>} type response for deleting cut bank transactions
     *         created from the send request to the store integration service
     */
    CompletionStage<ResponseDTOs.DeleteResponse> deleteTransaction(TransactionDTOs.DeleteTransaction deleteTransaction);

    /**
     * Returns the CompletionStage that contains the response of list of tags with current status from the store
     * integration service.
     * @param tagsStatusRequest the {@link com.cyrerel.spark.storeData.dtos.requests.TransactionDTOs.TagsStatusRequest}
     *                          type request to retrieve the current status of tags
     * @return the {@link CompletionStage<List<String>>} type response of list of tags with current status from the
     *         store integration service
     */
    CompletionStage<List<String>> checkStatus(TransactionDTOs.TagsStatusRequest tagsStatusRequest);

    /**
     * Deletes multiple cut bank transactions for the given request and returns the CompletionStage that contains
     * the response of delete multiple operation from the store integration service.
     * @param deleteMultipleRequest the
     *        {@link com.cyrerel.spark.storeData.dtos.requests.TransactionDTOs.DeleteMultipleTransaction} type request for
     *        deleting multiple cut bank transactions
     * @return the {@link CompletionStage<DeleteMultipleResponse>} type response for deleting multiple cut bank
     *         transactions created from the send request to the store integration service
     */
    CompletionStage<ResponseDTOs.DeleteMultipleResponse> deleteMultiple(
            TransactionDTOs.DeleteMultipleTransaction deleteMultipleRequest
    );

    /**
     * Gets cutbank wip-in data for the given request and returns the CompletionStage that contains the response of
     * cutbank wip-in data from the store integration service.
     * @param cutBankWipInRequest the {@link CutBankWipInDTOs.CutBankWipInRequest} type request for cutbank wip-in data
     * @return the {@link CompletionStage<CutBankWipInResponse>} type response for cutbank wip-in data created from
     *         the send request to the store integration service
     */
    CompletionStage<CutBankWipInDTOs.CutBankWipInResponse> getCutbankWIPInResponse(CutBankWipInDTOs.CutBankWipInRequest cutBankWipInRequest);

    /**
     * Gets cutbank wip-out data for the given request and returns the CompletionStage that contains the response of
     * cutbank wip-out data from the store integration service.
     * @param cutBankWipOutRequest the {@link CutBankWipOutDTOs.CutBankWipOutRequest} type request for cutbank wip-out data
     * @return the {@link CompletionStage<CutBankWipOutResponse>} type response for cutbank wip-out data created from
     *         the send request to the store integration service
     */
    CompletionStage<CutBankWipOutDTOs.CutBankWipOutResponse> getCutbankWipOutResponse(CutBankWipOutDTOs.CutBankWipOutRequest cutBankWipOutRequest);

    /**
     * Gets cutting start time data for the given request and returns the CompletionStage that contains the response of
     * cutting start time data from the store integration service.
     * @param cutBankStartTimeRequest the {@link CutBankWipInDTOs.CutBankStartTimeRequest} type request for
     *                                cutting start time data
     * @return the {@link CompletionStage<CutBankStartTimeResponse>} type response for cutting start time
     *         data created from the send request to the store integration service
     */
    CompletionStage<CutBankWipInDTOs.CutBankStartTimeResponse> getCuttingStartResponse(CutBankWipInDTOs.CutBankStartTimeRequest cutBankStartTimeRequest);

    /**
     * Update the transaction log data for the given request and returns the CompletionStage that contains the response
     * of the transaction log update operation from the store integration service.
     * @param updateTransactionRequest the {@link com.cyrerel.spark.storeData.dtos.requests.RequestDTOs.UpdateTransactionRequest}
     *                                  type request for transaction log update operation
     * @return the {@link CompletionStage<UpdateTransactionResponse>} type response for
     *         transaction log update operation created from the send request to the store integration service
     */
    CompletionStage<ResponseDTOs.UpdateTransactionResponse> updateTransaction(
            RequestDTOs.UpdateTransactionRequest updateTransactionRequest);

}

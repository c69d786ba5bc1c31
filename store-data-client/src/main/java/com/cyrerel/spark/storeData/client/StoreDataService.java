/*
 * Declares the asynchronous operations of the store and cutting WIP client. Each method takes one
 * request DTO and returns a CompletionStage that completes with the decoded response. The
 * operations cover WIP queries, cut bank reports, and writes that insert, delete or update store
 * transactions. Callers chain on the returned stage instead of blocking, and no method requires
 * another to have run first. StoreDataServiceImpl posts each request as JSON to its own endpoint.
 */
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
import com.cyrerel.spark.flowData.dtos.WipDataItem;
import com.cyrerel.spark.storeData.dtos.requests.RequestDTOs;
import com.cyrerel.spark.storeData.dtos.requests.ResponseDTOs;
import com.cyrerel.spark.storeData.dtos.requests.TransactionDTOs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;

@ImplementedBy(StoreDataServiceImpl.class)
public interface StoreDataService {
    /**
     * On a 200 reply the stage completes with the body decoded into the declared type. Any other
     * status completes it exceptionally with a ServerException, so callers react through
     * exceptionally or handle.
     */
    CompletionStage<ArrayList<WipDataItem>> getCutBankWipData(RequestDTOs.CutBankWipRequest requestDTO);

    CompletionStage<ArrayList<ModuleWiseCuttingWipResponseDTO>> getModuleWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest requestDTO);

    CompletionStage<OverallCuttingWipResponseDTO> getTotalCuttingWip(RequestDTOs.TotalWipRequest requestDTO);

    CompletionStage<ArrayList<CutBankWipDTOS.TagWiseWipMongoDTO>> getTagWiseCuttingWip(RequestDTOs.ModuleWiseWipRequest requestDTO);

    CompletionStage<List<AuditWipDataItem>> getAuditTrailReport(RequestDTOs.AuditTrailReportRequest request);

    CompletionStage<List<CutBankInOutReportDTO>> getCutBankInOutReport(RequestDTOs.CutBankInOutReportRequest request);

    CompletionStage<List<CutBankCumulativeWipReportDTO>> getCutBankCumulativeWipReport(RequestDTOs.CutBankCumulativeWipReportRequest request);

    /**
     * Writes go through the same POST-and-decode path as reads, so a non-200 reply to a write
     * shows up as an exceptional stage rather than a returned response object.
     */
    CompletionStage<ResponseDTOs.BulkInsertResponse> doBulkStoreTransactions(RequestDTOs.BulkTransactionRequest request);

    CompletionStage<ResponseDTOs.DeleteResponse> deleteTransaction(TransactionDTOs.DeleteTransaction request);

    CompletionStage<List<String>> checkStatus(TransactionDTOs.TagsStatusRequest request);

    CompletionStage<ResponseDTOs.DeleteMultipleResponse> deleteMultiple(TransactionDTOs.DeleteMultipleTransaction request);

    CompletionStage<CutBankWipInDTOs.CutBankWipInResponse> getCutbankWIPInResponse(CutBankWipInDTOs.CutBankWipInRequest requestDTO);

    CompletionStage<CutBankWipInDTOs.CutBankWipInByOrderItemResponse> getCutbankWIPInByOrderItemResponse(CutBankWipInDTOs.CutBankWipInByOrderItemRequest requestDTO);

    CompletionStage<CutBankWipOutDTOs.CutBankWipOutResponse> getCutbankWipOutResponse(CutBankWipOutDTOs.CutBankWipOutRequest requestDTO);

    CompletionStage<CutBankWipOutDTOs.CutBankWipOutByOrderItemResponse> getCutbankWipOutByOrderItemResponse(CutBankWipOutDTOs.CutBankWipOutByOrderItemRequest requestDTO);

    CompletionStage<CutBankWipInDTOs.CutBankStartTimeResponse> getCuttingStartResponse(CutBankWipInDTOs.CutBankStartTimeRequest requestDTO);

    CompletionStage<ResponseDTOs.UpdateTransactionResponse> updateTransaction(RequestDTOs.UpdateTransactionRequest requestDTO);
}

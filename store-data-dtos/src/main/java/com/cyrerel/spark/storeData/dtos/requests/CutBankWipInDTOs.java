/*
 * Immutable value types for one request and its response: a request carries a subject key and
 * items of order item ids, and each response item pairs such ids with a last-updated value and a
 * quantity. The two request types name their Lombok builders for Jackson to deserialize through.
 */
package com.cyrerel.spark.storeData.dtos.requests;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import n_data_integrations.dtos.order.OrderIdDefinitions;

public interface CutBankWipInDTOs {
    
    @lombok.Value
    @lombok.Builder
    @JsonDeserialize(builder = CutBankWipInRequest.CutBankWipInRequestBuilder.class)
    class CutBankWipInRequest {
        String subjectKey;
        List<CutBankWipInRequestItem> requestItems;

        /**
         * An empty prefix lets Jackson call the builder methods named exactly like the JSON
         * properties, such as subjectKey, instead of looking for withSubjectKey.
         */
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankWipInRequestBuilder {
        }
    }
    
    @lombok.Value
    @lombok.Builder
    @JsonDeserialize(builder = CutBankWipInRequestItem.CutBankWipInRequestItemBuilder.class)
    class CutBankWipInRequestItem {
        List<OrderIdDefinitions.BaseOrderItemId> orderItemIds;

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankWipInRequestItemBuilder {
        }
    }
    
    @lombok.Value
    class CutBankWipInResponse {
        List<CutBankWipInResponseItem> responseItems;
    }
    
    @lombok.Value
    class CutBankWipInResponseItem {
        List<OrderIdDefinitions.BaseOrderItemId> orderItemIds;
        long lastUpdatedAt;
        int wipInQty;
    }
}

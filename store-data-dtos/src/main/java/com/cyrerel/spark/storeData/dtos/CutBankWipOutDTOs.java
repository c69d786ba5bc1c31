/*
 * Immutable JSON shapes for a cut-bank WIP-out call and the quantities it reports, in two forms:
 * one keyed by an order shippable id, whose response lists one result per order item, and one
 * keyed by a single order item id, whose response wraps one item result. Each class is a Lombok
 * value type that Jackson builds through its nested builder. Unknown JSON properties are ignored
 * on both the class and its builder.
 */
package com.cyrerel.spark.storeData.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import n_data_integrations.dtos.order.OrderDTOs;
import n_data_integrations.dtos.order.OrderIdDefinitions;

public interface CutBankWipOutDTOs {

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = CutBankWipOutRequest.CutBankWipOutRequestBuilder.class)
    class CutBankWipOutRequest {
        String subjectKey;
        OrderDTOs.OrderShippableId orderShippableId;
        /**
         * Only this field is read and written under a snake_case JSON key; the other fields use
         * their Java names as keys.
         */
        @JsonProperty("sub_lines")
        List<String> subLines;

        /**
         * The empty body exists only to carry the Jackson annotations; Lombok fills in the builder
         * methods, named like the fields because the prefix is empty.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankWipOutRequestBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = CutBankWipOutResponse.CutBankWipOutResponseBuilder.class)
    class CutBankWipOutResponse {
        OrderDTOs.OrderShippableId orderShippableId;
        List<OrderItemResponse> orderItems;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankWipOutResponseBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderItemResponse.OrderItemResponseBuilder.class)
    class OrderItemResponse {
        OrderIdDefinitions.BaseOrderItemId orderItemId;
        Map<String, String> bctx;
        /**
         * Boxed, so an absent value stays null and can be told apart from zero.
         */
        Integer wipInQty;
        /**
         * Primitive, so a response without this key builds with 0, the same as an explicit 0.
         */
        int wipOutQty;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class OrderItemResponseBuilder {
        }
    }

    // ::: Cut Bank Wip-Out API : By OrderItem
    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = CutBankWipOutByOrderItemRequest.CutBankWipOutByOrderItemRequestBuilder.class)
    class CutBankWipOutByOrderItemRequest {
        /**
         * Same fields as the shippable request, except that it targets a single order item id
         * instead of a shippable id.
         */
        String subjectKey;
        OrderIdDefinitions.BaseOrderItemId orderItemId;
        @JsonProperty("sub_lines")
        List<String> subLines;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankWipOutByOrderItemRequestBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = CutBankWipOutByOrderItemResponse.CutBankWipOutByOrderItemResponseBuilder.class)
    class CutBankWipOutByOrderItemResponse {
        OrderIdDefinitions.BaseOrderItemId orderItemId;
        /**
         * Nothing here checks that this item's own orderItemId matches the one above.
         */
        OrderItemResponse orderItem;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankWipOutByOrderItemResponseBuilder {
        }
    }

    // ::: Cut Bank Wip-Out
    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = CutBankOutDetails.CutBankOutDetailsBuilder.class)
    class CutBankOutDetails {
        /**
         * Primitive int, so a missing key deserializes as 0.
         */
        int wipOutQty;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankOutDetailsBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = CutBankInDetails.CutBankInDetailsBuilder.class)
    class CutBankInDetails {
        Map<String, String> bctx;
        /**
         * Unlike wipInQty in OrderItemResponse, this is primitive, so a missing value becomes 0
         * rather than null.
         */
        int wipInQty;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class CutBankInDetailsBuilder {
        }
    }
}

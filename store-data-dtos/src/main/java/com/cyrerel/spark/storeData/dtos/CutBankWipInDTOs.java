/*
 * Immutable request and response value types for three cut bank lookups: WIP-in quantities for a
 * list of shippable ids, the WIP-in quantity for one order item, and the start time for one
 * shippable id. Callers create them through Lombok builders. Jackson reads them from JSON through
 * those same builders, so the builder annotations must stay in step with the fields. Each request
 * carries a subjectKey that its response does not echo, and each response carries the identifier
 * it answers for.
 */
package com.cyrerel.spark.storeData.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;
import n_data_integrations.dtos.order.OrderDTOs;
import n_data_integrations.dtos.order.OrderIdDefinitions;

public interface CutBankWipInDTOs
{
	/**
	 * The ignore rule is set on both the class and its builder because Jackson builds the object
	 * through the builder. Without it on the builder, unknown JSON fields would still fail.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder @JsonDeserialize(builder = CutBankWipInRequest.CutBankWipInRequestBuilder.class)
	public static class CutBankWipInRequest {
		/**
		 * Sent with every request type in this interface, while no response type carries it back.
		 */
		private final String subjectKey;
		/**
		 * If the JSON omits this list, the builder leaves it null rather than empty, so readers
		 * must handle both cases.
		 */
		private final List<CutBankWipInRequestItem> requestItems;
		
		/**
		 * An empty prefix matches Lombok's builder methods, which take the bare field name, e.g.
		 * subjectKey(...) instead of withSubjectKey(...).
		 */
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankWipInRequestBuilder {}
	}
	
	
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder
	@JsonDeserialize(builder = CutBankWipInRequestItem.CutBankWipInRequestItemBuilder.class)
	public static class CutBankWipInRequestItem {
		private final OrderDTOs.OrderShippableId orderShippableId;
		
		/**
		 * The body is empty because Lombok fills in an existing builder class of the same name;
		 * declaring it here lets the Jackson annotations attach to it.
		 */
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankWipInRequestItemBuilder {}
	}
	
	
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder
	@JsonDeserialize(builder = CutBankWipInResponse.CutBankWipInResponseBuilder.class)
	public static class CutBankWipInResponse {
		private final List<CutBankWipInResponseItem> responseItems;
		
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankWipInResponseBuilder {}
 	}
	
	
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder
	@JsonDeserialize(builder = CutBankWipInResponseItem.CutBankWipInResponseItemBuilder.class)
	public static class CutBankWipInResponseItem {
		/**
		 * Uses the same identifier type as the request items, so callers can match each result to
		 * the id they asked for.
		 */
		private final OrderDTOs.OrderShippableId orderShippableId;
		/**
		 * This is a raw long with no unit conversion. It is passed through as received.
		 */
		private final long lastUpdatedAt;
		/**
		 * This is a primitive field, so a value missing from the JSON reads as 0 and cannot be
		 * told apart from a real quantity of zero.
		 */
		private final int wipInQty;
		
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankWipInResponseItemBuilder {}
	}
	
	
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder
	@JsonDeserialize(builder = CutBankWipInByOrderItemRequest.CutBankWipInByOrderItemRequestBuilder.class)
	public static class CutBankWipInByOrderItemRequest {
		private final String subjectKey;
		/**
		 * Lookups are keyed by an order item id here, not by the shippable id used in the
		 * list-based request.
		 */
		private final OrderIdDefinitions.BaseOrderItemId orderItemId;
		
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankWipInByOrderItemRequestBuilder {}
	}
	
	
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder
	@JsonDeserialize(builder = CutBankWipInByOrderItemResponse.CutBankWipInByOrderItemResponseBuilder.class)
	public static class CutBankWipInByOrderItemResponse {
		private final OrderIdDefinitions.BaseOrderItemId orderItemId;
		/**
		 * This carries the same fields as CutBankWipInResponseItem but is keyed by an order item
		 * id, and a single object is returned instead of a list.
		 */
		private final long lastUpdatedAt;
		private final int wipInQty;
		
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankWipInByOrderItemResponseBuilder {}
	}
	
	
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder
	@JsonDeserialize(builder = CutBankStartTimeRequest.CutBankStartTimeRequestBuilder.class)
	public static class CutBankStartTimeRequest {
		private final String subjectKey;
		/**
		 * Only one shippable id is sent, so getting start times for several ids takes one request
		 * each.
		 */
		private final OrderDTOs.OrderShippableId orderShippableId;
		
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankStartTimeRequestBuilder {}
	}
	
	
	@JsonIgnoreProperties(ignoreUnknown=true)
	@Value @Builder
	@JsonDeserialize(builder = CutBankStartTimeResponse.CutBankStartTimeResponseBuilder.class)
	public static class CutBankStartTimeResponse {
		private final OrderDTOs.OrderShippableId orderShippableId;
		/**
		 * A missing value also deserializes to 0 here, because the field is a primitive long.
		 */
		private final long startTime;
		
		@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class CutBankStartTimeResponseBuilder {}
	}
}

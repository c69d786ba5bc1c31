/*
 * Defines the JSON request payloads of the store-data service as nested Lombok value types,
 * together with the snake_case key names they share. Jackson builds every type through its
 * generated builder, not a constructor, and the string constants keep each wire key the same
 * across types. Report and WIP requests carry a subject key with date, line or filter selections.
 * BulkTransactionRequest nests a StationSubject, a ModuleConfig and Transactions that each hold
 * TransactionRecords. UpdateTransactionRequest targets one record by its transaction id.
 */
package com.cyrerel.spark.storeData.dtos.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Value;

import java.util.List;
import java.util.Map;

/**
 * Members of an interface are implicitly public static, so each constant is a compile-time String
 * and each nested class is reachable as RequestDTOs.X without any instance.
 */
public interface RequestDTOs {
    String SUBJECT_KEY = "subject_key";
    String START_DATE = "start_date";
    String END_DATE = "end_date";

    String ADDED_TIME = "added_time";
    String TX_ID = "tx_id";
    String MODULE_KEY = "module_key";
    String MODULE_TYPE = "module_type";
    String DIS_NAME = "dis_name";

    String IN_STORE = "in_store";
    String OUT_STORE = "out_store";

    @Value
    @Builder
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = TotalWipRequest.TotalWipRequestBuilder.class)
    class TotalWipRequest {

        @JsonProperty(SUBJECT_KEY)
        String subjectKey;

        /**
         * Dates stay plain strings; nothing here parses them or checks their format or order.
         */
        @JsonProperty(START_DATE)
        String startDate;

        @JsonProperty(END_DATE)
        String endDate;

        @JsonPOJOBuilder(withPrefix = "")
        public static class TotalWipRequestBuilder {
        }
    }

    @Value
    @Builder
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = ModuleWiseWipRequest.ModuleWiseWipRequestBuilder.class)
    class ModuleWiseWipRequest {

        @JsonProperty(SUBJECT_KEY)
        String subjectKey;

        /**
         * Maps each filter name to its list of accepted values; the key is fixed explicitly as
         * bctx_filters.
         */
        @JsonProperty("bctx_filters")
        Map<String, List<String>> bctxFilters;

        @JsonProperty(START_DATE)
        String startDate;

        @JsonProperty(END_DATE)
        String endDate;

        @JsonPOJOBuilder(withPrefix = "")
        public static class ModuleWiseWipRequestBuilder {
        }
    }

    @Value
    @Builder
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = CutBankWipRequest.CutBankWipRequestBuilder.class)
    class CutBankWipRequest {

        @JsonProperty(SUBJECT_KEY)
        String subjectKey;

        @JsonProperty("bctx_filters")
        Map<String, List<String>> bctxFilters;

        @JsonPOJOBuilder(withPrefix = "")
        public static class CutBankWipRequestBuilder {
        }
    }

    @Value
    @Builder
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = CutBankInOutReportRequest.CutBankInOutReportRequestBuilder.class)
    class CutBankInOutReportRequest {

        @JsonProperty(SUBJECT_KEY)
        String subjectKey;

        @JsonProperty(START_DATE)
        String startDate;

        @JsonProperty(END_DATE)
        String endDate;

        /**
         * Selected line names, serialized under the key lines.
         */
        @JsonProperty("lines")
        List<String> lines;

        @JsonPOJOBuilder(withPrefix = "")
        public static class CutBankInOutReportRequestBuilder {
        }
    }

    @Value
    @Builder
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = AuditTrailReportRequest.AuditTrailReportRequestBuilder.class)
    class AuditTrailReportRequest {

        @JsonProperty(SUBJECT_KEY)
        String subjectKey;

        @JsonProperty(START_DATE)
        String startDate;

        @JsonProperty(END_DATE)
        String endDate;

        @JsonProperty("lines")
        List<String> lines;

        @JsonPOJOBuilder(withPrefix = "")
        public static class AuditTrailReportRequestBuilder {
        }
    }

    @Value
    @Builder
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = CutBankCumulativeWipReportRequest.CutBankCumulativeWipReportRequestBuilder.class)
    class CutBankCumulativeWipReportRequest {

        @JsonProperty(SUBJECT_KEY)
        String subjectKey;

        @JsonProperty(START_DATE)
        String startDate;

        @JsonProperty(END_DATE)
        String endDate;

        @JsonProperty("lines")
        List<String> lines;

        @JsonPOJOBuilder(withPrefix = "")
        public static class CutBankCumulativeWipReportRequestBuilder {
        }
    }

    @Value
    @Builder
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = BulkTransactionRequest.BulkTransactionRequestBuilder.class)
    class BulkTransactionRequest {

        String subjectKey;
        StationSubject subject;
        String user;
        /**
         * Primitive field: a missing key builds as 0, and NON_NULL never omits it on output.
         */
        long datetime;
        ModuleConfig moduleConfig;
        List<Transaction> operations;

        @JsonPOJOBuilder(withPrefix = "")
        public static class BulkTransactionRequestBuilder {
        }
    }

    @Data
    @Builder
    @AllArgsConstructor(staticName = "of")
    @JsonDeserialize(builder = Transaction.TransactionBuilder.class)
    class Transaction {
        /**
         * Written and read as tx_id; the Lombok accessors are getId and setId.
         */
        @JsonProperty(TX_ID)
        String Id;
        long createdTime;
        List<TransactionRecord> transactions;

        @JsonPOJOBuilder(withPrefix = "")
        public static class TransactionBuilder {
        }
    }

    @Data
    @Builder
    @AllArgsConstructor(staticName = "of")
    @JsonDeserialize(builder = StationSubject.StationSubjectBuilder.class)
    class StationSubject {
        String name;
        String id;
        String label;
        String gatev;
        String gatek;
        /**
         * Bound to the dis_name key rather than displayName.
         */
        @JsonProperty(DIS_NAME)
        String displayName;

        @JsonPOJOBuilder(withPrefix = "")
        public static class StationSubjectBuilder {
        }
    }

    @Data
    @Builder
    @AllArgsConstructor(staticName = "of")
    @JsonDeserialize(builder = TransactionRecord.TransactionRecordBuilder.class)
    class TransactionRecord {
        /**
         * Shares the tx_id key with Transaction, linking a record to its transaction.
         */
        @JsonProperty(TX_ID)
        String Id;
        String key;
        @JsonProperty(ADDED_TIME)
        long addedTime;
        @JsonProperty("actual_qty")
        int actualQty;
        /**
         * Kept as a raw Jackson tree, so any JSON shape passes through without a fixed schema.
         */
        JsonNode details;

        @JsonPOJOBuilder(withPrefix = "")
        public static class TransactionRecordBuilder {
        }

    }

    /**
     * of(moduleKey, moduleType, filters, out_store, in_store) follows field order, like the
     * factories above.
     */
    @Value
    @Builder
    @AllArgsConstructor(staticName = "of")
    @JsonDeserialize(builder = ModuleConfig.ModuleConfigBuilder.class)
    class ModuleConfig {
        @JsonProperty(MODULE_KEY)
        String moduleKey;

        @JsonProperty(MODULE_TYPE)
        String moduleType;

        /**
         * NON_NULL is set per field here, so filters and out_store are dropped when null. in_store
         * has no such annotation and, under default inclusion, is written as null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        String filters;

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty(OUT_STORE)
        String out_store;

        @JsonProperty(IN_STORE)
        String in_store;

        @JsonPOJOBuilder(withPrefix = "")
        public static class ModuleConfigBuilder {
        }
    }

    @Value
    @Builder
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = UpdateTransactionRequest.UpdateTransactionRequestBuilder.class)
    class UpdateTransactionRequest {

        String subjectKey;
        String user;
        @JsonProperty(TX_ID)
        String transactionId;
        /**
         * A primitive int, so an absent actual_qty and an explicit 0 build the same value.
         */
        @JsonProperty("actual_qty")
        int actualQty;
        JsonNode details;

        @JsonPOJOBuilder(withPrefix = "")
        public static class UpdateTransactionRequestBuilder {
        }
    }
}

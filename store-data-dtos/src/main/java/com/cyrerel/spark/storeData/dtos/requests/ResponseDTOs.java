/*
 * Response payloads for store-data operations (bulk insert, duplicates, single and multiple
 * delete, transaction update), each a Lombok bean that Jackson writes through its getters and
 * reads through its generated builder. The package-private all-args constructor leaves the builder
 * as the way to create instances outside this package.
 */
package com.cyrerel.spark.storeData.dtos.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;
import java.util.Map;

public interface ResponseDTOs {
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    @Builder
    @JsonDeserialize(builder = BulkInsertResponse.BulkInsertResponseBuilder.class)
    class BulkInsertResponse{
        /**
         * Appears as validated_map in JSON; every other field in this interface keeps its Java
         * name.
         */
        @JsonProperty("validated_map")
        Map<String,Boolean> validatedMap;
        String subjectKey;

        /**
         * An empty prefix makes Jackson match JSON property names to Lombok's unprefixed builder
         * methods such as subjectKey(...), and build is the method it calls to finish the object.
         */
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class BulkInsertResponseBuilder {}
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    @Builder
    @JsonDeserialize(builder = DuplicateResponse.DuplicateResponseBuilder.class)
    class DuplicateResponse{
        /**
         * Values are typed Object, so Jackson fills them with whatever JSON structure arrives:
         * maps, lists, strings or numbers.
         */
        Map<String, Object> transactions;
        String subjectKey;

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class DuplicateResponseBuilder {}
    }

    /**
     * toBuilder lets callers copy a response and change one field, such as its message, while
     * keeping the rest.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    @Builder(toBuilder = true)
    @JsonDeserialize(builder = DeleteResponse.DeleteResponseBuilder.class)
    class DeleteResponse{
        /**
         * When JSON omits allowed, the builder never sets it, so it stays false.
         */
        boolean allowed;
        String message;
        String subjectKey;
        String transactionId;
        String messageId;

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class DeleteResponseBuilder {}
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    @Builder(toBuilder = true)
    @JsonDeserialize(builder = DeleteMultipleResponse.DeleteMultipleResponseBuilder.class)
    class DeleteMultipleResponse{
        boolean allowed;
        String message;
        String subjectKey;
        List<String> transactionIds;
        /**
         * Left out of serialized JSON when null, unlike transactionIds, which is written as null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        List<String> transactionKeys;
        String messageId;

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class DeleteMultipleResponseBuilder {}
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    @Builder(toBuilder = true)
    @JsonDeserialize(builder = UpdateTransactionResponse.UpdateTransactionResponseBuilder.class)
    class UpdateTransactionResponse{
        boolean allowed;
        String message;
        String subjectKey;
        String transactionId;

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class UpdateTransactionResponseBuilder {}
    }
}

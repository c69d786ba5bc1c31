/*
 * Defines immutable request payloads for transaction calls: a duplicate check, deleting one or
 * several transactions, and a tag-status query. Each class is built through its Lombok builder,
 * directly or via its static of shortcut, and @Jacksonized lets Jackson deserialize JSON through
 * that same builder. Because of this, adding a field means updating both the field list and the
 * matching of signature.
 */
package com.cyrerel.spark.storeData.dtos.requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import java.util.List;

/**
 * Classes nested in an interface are implicitly public and static, so the interface only groups
 * these types under one name.
 */
public interface TransactionDTOs {
    @Value
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @Builder
    @Jacksonized
    class DuplicateRequest {
        String subjectKey;
        String id;
        String storeName;
        String moduleType;

        /**
         * Positional shortcut over the builder. Every argument is a String, so passing two of them
         * in swapped order still compiles and silently misassigns fields.
         */
        public static DuplicateRequest of(String subjectKey, String id, String storeName, String moduleType) {
            return DuplicateRequest.builder()
                    .subjectKey(subjectKey)
                    .id(id)
                    .storeName(storeName)
                    .moduleType(moduleType)
                    .build();
        }
    }

    @Value
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @Builder
    @Jacksonized
    class DeleteTransaction {
        String subjectKey;
        String user;
        String id;
        String transactionKey;
        String inStore;
        String outStore;
        String moduleType;
        String moduleKey;
        /**
         * When messageId is null, it is left out of serialized JSON instead of being written as
         * null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        String messageId;
        /**
         * Because datetime is a primitive long, it cannot be null; if the field is absent from
         * JSON, it comes out as 0.
         */
        long datetime;
        RequestDTOs.StationSubject subject;

        public static DeleteTransaction of(String subjectKey, String user, String id, String transactionKey, String inStore, String outStore, String moduleType, String moduleKey, String messageId, long datetime, RequestDTOs.StationSubject subject) {
            return DeleteTransaction.builder()
                    .subjectKey(subjectKey)
                    .user(user)
                    .id(id)
                    .transactionKey(transactionKey)
                    .inStore(inStore)
                    .outStore(outStore)
                    .moduleType(moduleType)
                    .moduleKey(moduleKey)
                    .messageId(messageId)
                    .datetime(datetime)
                    .subject(subject)
                    .build();
        }
    }

    @Value
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @Builder
    @Jacksonized
    class DeleteMultipleTransaction {
        String subjectKey;
        String user;
        List<String> ids;
        /**
         * transactionKeys is dropped from JSON when null, whereas a null ids list is still written
         * out as null.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        List<String> transactionKeys;
        String inStore;
        String outStore;
        String moduleType;
        String moduleKey;
        @JsonInclude(JsonInclude.Include.NON_NULL)
        String messageId;
        long datetime;
        RequestDTOs.StationSubject subject;

        public static DeleteMultipleTransaction of(String subjectKey, String user, List<String> ids, List<String> transactionKeys, String inStore, String outStore, String moduleType, String moduleKey, String messageId, long datetime, RequestDTOs.StationSubject subject) {
            return DeleteMultipleTransaction.builder()
                    .subjectKey(subjectKey)
                    .user(user)
                    .ids(ids)
                    .transactionKeys(transactionKeys)
                    .inStore(inStore)
                    .outStore(outStore)
                    .moduleType(moduleType)
                    .moduleKey(moduleKey)
                    .messageId(messageId)
                    .datetime(datetime)
                    .subject(subject)
                    .build();
        }
    }

    @Value
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @Builder
    @Jacksonized
    class TagsStatusRequest {
        String subjectKey;
        String storeName;
        List<String> cutTags;

        /**
         * Same positional pattern as the other of methods; it only forwards its three arguments to
         * the builder.
         */
        public static TagsStatusRequest of(String subjectKey, String storeName, List<String> cutTags) {
            return TagsStatusRequest.builder()
                    .subjectKey(subjectKey)
                    .storeName(storeName)
                    .cutTags(cutTags)
                    .build();
        }
    }
}

/*
 * Defines the JSON request and response shapes for looking up bundle tag statuses at cut bank out.
 * A request carries a factory id and a list of tag ids. A response carries a list of items, and
 * each item pairs a tag id with a done or not-done status. The classes are immutable Lombok values
 * with a private constructor, so they are built through the static `of` factories or the builders,
 * and Jackson reads JSON through those builders too.
 */
package com.cyrerel.spark.storeData.dtos;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

public interface CutBankStatusDTOs {
    enum CutBankStatus {
        DONE("done"),
        NOT_DONE("not_done");

        private final String status;

        CutBankStatus(String status) {
            this.status = status;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.status;
        }
    }

    @Value
    @Builder
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @JsonDeserialize(builder = BundleStatusAtCutBankOutRequestDTO.BundleStatusAtCutBankOutRequestDTOBuilder.class)
    class BundleStatusAtCutBankOutRequestDTO {
        @NonNull
        String factoryId;
        @NonNull
        List<String> bundleTagIds;

        public static BundleStatusAtCutBankOutRequestDTO of(@NonNull String factoryId,
                                                            @NonNull List<String> bundleTagIds) {
            return new BundleStatusAtCutBankOutRequestDTO(factoryId, bundleTagIds);
        }

        /**
         * withPrefix "" lets Jackson find Lombok's setter methods, which are named exactly after
         * the fields. Without it, reading JSON into this class would fail.
         */
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class BundleStatusAtCutBankOutRequestDTOBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @JsonDeserialize(builder = BundleStatusAtCutBankOutResponseDTO.BundleStatusAtCutBankOutResponseDTOBuilder.class)
    class BundleStatusAtCutBankOutResponseDTO {
        @NonNull
        List<BundleStatusAtCutBankOutResponseItem> statuses;

        public static BundleStatusAtCutBankOutResponseDTO of(@NonNull List<BundleStatusAtCutBankOutResponseItem> statuses) {
            return new BundleStatusAtCutBankOutResponseDTO(statuses);
        }

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class BundleStatusAtCutBankOutResponseDTOBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @JsonDeserialize(builder = BundleStatusAtCutBankOutResponseItem.BundleStatusAtCutBankOutResponseItemBuilder.class)
    class BundleStatusAtCutBankOutResponseItem {
        @NonNull
        String bundleTagId;
        /**
         * A null status or tag id throws NullPointerException at build time, including during
         * deserialization.
         */
        @NonNull CutBankStatus cutBankStatus;

        public static BundleStatusAtCutBankOutResponseItem of(@NonNull String bundleTagId,
                                                              @NonNull CutBankStatus cutBankStatus) {
            return new BundleStatusAtCutBankOutResponseItem(bundleTagId, cutBankStatus);
        }

        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class BundleStatusAtCutBankOutResponseItemBuilder {
        }
    }
}

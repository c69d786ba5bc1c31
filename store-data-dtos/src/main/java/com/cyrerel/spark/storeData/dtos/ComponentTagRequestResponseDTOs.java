/*
 * Defines the JSON shapes for a bulk component tag status exchange, plus the scan status enum and
 * the shared map that governs its transitions. The request names a subject key, a DOM role and the
 * display tag ids. The response echoes the key and role and adds a list of per-tag detail
 * statuses, whose errors deserialize as TopLevelError. Each DTO is immutable and is read through
 * its Lombok builder, using snake_case names and ignoring unknown properties.
 */
package com.cyrerel.spark.storeData.dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

public interface ComponentTagRequestResponseDTOs {

    /*
     * The map contains allowed status transitions. For a given status, the transitions allowed are indicated by the List<>
     * eg. For NOT_STARTED component tag scan, the status transitions allowed are NOT_STARTED, IN_PROGRESS, PARTIALLY_SCANNED,
     * COMPLETELY_SCANNED.
     */
    Map<ComponentTagScanStatus, List<ComponentTagScanStatus>> componentTagAllowedStatusTransitionMap = new HashMap<ComponentTagScanStatus, List<ComponentTagScanStatus>>() {{
        // isStatusTransferAllowed looks up its own constant here and would throw
        // NullPointerException on a missing key, so every enum constant needs an entry.
        put(ComponentTagScanStatus.NOT_STARTED, Arrays.asList(ComponentTagScanStatus.NOT_STARTED, ComponentTagScanStatus.IN_PROGRESS, ComponentTagScanStatus.PARTIALLY_SCANNED, ComponentTagScanStatus.COMPLETELY_SCANNED)); // not_started -> not_started, in_progress, partially/completely scanned
        // IN_PROGRESS does not list itself, so IN_PROGRESS to IN_PROGRESS is refused, while
        // NOT_STARTED to NOT_STARTED is accepted.
        put(ComponentTagScanStatus.IN_PROGRESS, Arrays.asList(ComponentTagScanStatus.PARTIALLY_SCANNED, ComponentTagScanStatus.COMPLETELY_SCANNED));
        put(ComponentTagScanStatus.COMPLETELY_SCANNED, Collections.emptyList()); // completely_scanned -> no further transition
        // A partially scanned tag may go back to IN_PROGRESS but may not stay PARTIALLY_SCANNED.
        put(ComponentTagScanStatus.PARTIALLY_SCANNED, Arrays.asList(ComponentTagScanStatus.IN_PROGRESS, ComponentTagScanStatus.COMPLETELY_SCANNED));
    }};

    @Value
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder
    @JsonDeserialize(builder = BulkComponentTagStatusRequest.BulkComponentTagStatusRequestBuilder.class)
    class BulkComponentTagStatusRequest {
        /**
         * Lombok's null check makes construction throw NullPointerException, so a body without
         * subject_key fails to deserialize.
         */
        @NonNull
        String subjectKey;
        @NonNull
        String domRole;
        @NonNull
        List<String> displayComponentTagIds;

        // Lombok fills in the builder; the annotations configure its use by Jackson
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class BulkComponentTagStatusRequestBuilder {
        }
    }

    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonDeserialize(builder = BulkComponentTagStatusResponse.BulkComponentTagStatusResponseBuilder.class)
    class BulkComponentTagStatusResponse {
        @NonNull
        String subjectKey;
        @NonNull
        String domRole;
        @NonNull
        List<ComponentTagDetailStatus> componentTagStatuses;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class BulkComponentTagStatusResponseBuilder {
        }
    }

    @Value
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Builder
    @JsonDeserialize(builder = ComponentTagDetailStatus.ComponentTagDetailStatusBuilder.class)
    class ComponentTagDetailStatus {
        String displayComponentTagId;
        String componentTagId;
        Integer totalTagQuantity;
        Integer tagScanCompletedQuantity;
        String associatedCutTagId;
        String associatedDisplayCutTagId;
        ComponentTagScanStatus status;
        List<Error> errors;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class ComponentTagDetailStatusBuilder {
        }
    }

    /**
     * TopLevelError is the only implementation shown, and Jackson uses it for every Error in the
     * errors lists.
     */
    @JsonDeserialize(as = TopLevelError.class)
    interface Error {
        ErrorType getErrorType();
        List<String> getErrors();
    }

    enum ErrorType {
        TOP_LEVEL_ERROR;
    }

    @Value
    @AllArgsConstructor
    @Builder
    @JsonIgnoreProperties(allowGetters = true)
    @JsonDeserialize(builder = TopLevelError.TopLevelErrorBuilder.class)
    class TopLevelError implements Error {
        /**
         * This field is final with an initializer, so Lombok leaves it out of the all-args
         * constructor and the builder, and every instance reports TOP_LEVEL_ERROR.
         */
        ErrorType errorType = ErrorType.TOP_LEVEL_ERROR;
        List<String> errors;
        /**
         * Wraps one message in a single-element list, which the constructor takes as its only
         * argument.
         */
        public static TopLevelError topLevelError(String error) {
            return new TopLevelError(Collections.singletonList(error));
        }

        /**
         * The builder has no errorType setter, so incoming error_type is ignored, while
         * allowGetters keeps it in serialized output.
         */
        @JsonIgnoreProperties(value = "errorType", allowGetters = true)
        @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
        public static class TopLevelErrorBuilder {
        }
    }

    enum ComponentTagScanStatus {
        NOT_STARTED("NOT_STARTED"),
        IN_PROGRESS("IN_PROGRESS"),
        PARTIALLY_SCANNED("PARTIALLY_SCANNED"),
        COMPLETELY_SCANNED("COMPLETELY_SCANNED");

        /**
         * The text used for JSON, which here always matches the constant's name.
         */
        private final String status;

        ComponentTagScanStatus(String status) {
            this.status = status;
        }

        /**
         * The check is by identity against this constant's list: NOT_STARTED to IN_PROGRESS gives
         * true, COMPLETELY_SCANNED to anything gives false because its list is empty, and a null
         * argument gives false.
         */
        public boolean isStatusTransferAllowed(ComponentTagScanStatus status) {
            return componentTagAllowedStatusTransitionMap.get(this).stream().anyMatch(allowedStatus -> allowedStatus == status);
        }

        /**
         * Serializes the constant as its status text, for example "IN_PROGRESS".
         */
        @JsonValue
        @Override
        public String toString() {
            return status;
        }

        /**
         * Matching ignores case, so "in_progress" maps to IN_PROGRESS; unknown or null text leaves
         * the stream empty and get throws NoSuchElementException.
         */
        @JsonCreator
        public static ComponentTagScanStatus fromString(String status) {
            return Arrays.stream(ComponentTagScanStatus.values())
                    .filter(scanStatus -> scanStatus.status.equalsIgnoreCase(status))
                    .findFirst().get();
        }
    }

}

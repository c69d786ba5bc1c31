/*
 * Holds a subject key and a map of string lists. Jackson builds it from snake_case JSON through
 * the annotated constructor, which hands the key to the parent class and keeps the map for reading
 * through its getter.
 */
package com.cyrerel.spark.flowData.dtos.requests;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class CutBankWipRequest extends SubjectKeyRequest{

    private final Map<String, List<String>> bctxFilters;

    @JsonCreator
    public CutBankWipRequest(
            @JsonProperty("subject_key") String subjectKey,
            @JsonProperty("bctx_filters") Map<String, List<String>> bctxFilters) {
        super(subjectKey);
        // The map is stored as passed, so the getter returns the same instance the constructor
        // received.
        this.bctxFilters = bctxFilters;
    }

    public Map<String, List<String>> getBctxFilters() {
        return bctxFilters;
    }
}

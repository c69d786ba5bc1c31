/*
 * Immutable request carrying one subject key, which Jackson creates through the annotated
 * constructor.
 */
package com.cyrerel.spark.flowData.dtos.requests;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class SubjectKeyRequest {
    private final String subjectKey;

    /**
     * The explicit subject_key name binds the parameter, and when that key is absent Jackson
     * passes null.
     */
    @JsonCreator
    public SubjectKeyRequest(@JsonProperty("subject_key") String subjectKey) {
        this.subjectKey = subjectKey;
    }
    public String getSubjectKey() {
        return subjectKey;
    }
}

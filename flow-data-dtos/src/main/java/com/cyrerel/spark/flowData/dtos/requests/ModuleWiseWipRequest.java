/*
 * Holds a Jackson-deserialized request: the subject key and filter map go to CutBankWipRequest,
 * and the start and end dates stay as unparsed strings.
 */
package com.cyrerel.spark.flowData.dtos.requests;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

/**
 * Snake case makes the getters serialize as start_date and end_date.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ModuleWiseWipRequest extends CutBankWipRequest {

  private final String startDate;
  private final String endDate;

  /**
   * Jackson builds instances through this constructor, matching JSON fields by the annotated
   * names.
   */
  public ModuleWiseWipRequest(
      @JsonProperty("subject_key") String subjectKey,
      @JsonProperty("bctx_filters") Map<String, List<String>> bctxFilters,
      @JsonProperty("start_date") String startDate,
      @JsonProperty("end_date") String endDate
  ) {
    super(subjectKey, bctxFilters);
    this.startDate = startDate;
    this.endDate = endDate;
  }

  public String getStartDate() {
    return startDate;
  }

  public String getEndDate() {
    return endDate;
  }
}

/*
 * Carries the overall cutting totals (previous-day WIP, cut bank in and out, and actual pieces) as
 * an immutable snake_case JSON value.
 */
package com.cyrerel.spark.flowData.dtos;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@JsonDeserialize(builder = OverallCuttingWipResponseDTO.OverallCuttingWipResponseDTOBuilder.class)
public class OverallCuttingWipResponseDTO {

    int previousDayWip;

    int cutBankIn;

    int cutBankOut;

    int actualPieces;

    /**
     * The strategy is repeated here because reading goes through the builder, so previousDayWip is
     * read from previous_day_wip.
     */
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "")
    public static class OverallCuttingWipResponseDTOBuilder {

    }
}

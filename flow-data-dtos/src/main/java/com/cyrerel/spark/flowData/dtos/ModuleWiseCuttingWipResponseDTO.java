/*
 * Carries one module's cutting WIP with its cut bank in and out counts as an immutable value,
 * exchanged as snake_case JSON such as module_wip.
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
@JsonDeserialize(builder = ModuleWiseCuttingWipResponseDTO.ModuleWiseCuttingWipResponseDTOBuilder.class)
public class ModuleWiseCuttingWipResponseDTO {

    String moduleId;

    int moduleWip;

    int cutBankIn;

    int cutBankOut;


    /**
     * The builder repeats the naming strategy so that Jackson matches snake_case keys like
     * cut_bank_in to builder methods while reading.
     */
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "")
    public static class ModuleWiseCuttingWipResponseDTOBuilder {

    }
}

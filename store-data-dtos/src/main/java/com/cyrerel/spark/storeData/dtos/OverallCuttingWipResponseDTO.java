/*
 * Immutable overall cutting work-in-progress totals, with no module id, built by Lombok and
 * serialized with snake_case keys such as previous_day_wip and cut_bank_in.
 */
package com.cyrerel.spark.storeData.dtos;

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
public class OverallCuttingWipResponseDTO
{
	private final int previousDayWip;
	private final int cutBankIn;
	private final int cutBankOut;
	
	/**
	 * Lets Jackson fill the Lombok builder through its unprefixed setters, then call build().
	 */
	@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
	@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
	public static class OverallCuttingWipResponseDTOBuilder
	{
		
	}
}

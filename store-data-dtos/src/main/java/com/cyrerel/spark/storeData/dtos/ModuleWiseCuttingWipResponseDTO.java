/*
 * Immutable per-module cutting work-in-progress counts, built by a Lombok builder and read or
 * written as JSON with snake_case keys, so moduleId maps to module_id.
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
@JsonDeserialize(builder = ModuleWiseCuttingWipResponseDTO.ModuleWiseCuttingWipResponseDTOBuilder.class)
public class ModuleWiseCuttingWipResponseDTO
{
	private final String moduleId;
	private final int moduleWip;
	private final int cutBankIn;
	private final int cutBankOut;
	

	/**
	 * Jackson deserializes through this builder; the empty prefix matches Lombok's unprefixed
	 * setters such as moduleWip(int).
	 */
	@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
	@JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
	public static class ModuleWiseCuttingWipResponseDTOBuilder
	{
		
	}
}

/*
 * Groups snake_case JSON key constants with the two cut bank store types, each written to JSON as
 * its text label and read back from it.
 */
package com.cyrerel.spark.storeData.dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

public interface StoreTransactionDTO
{
	public static final String TRANSACTION_ID = "transaction_id";
	public static final String STORE_NAME = "store_name";
	public static final String WIP_IN = "wip_i";
	public static final String STATUS = "status";
	
	public static enum StoreTypes
	{
		IN_STORE("cutbank_in_store"),
		OUT_STORE("cutbank_out_store");
		
		private final String type;
		
		private StoreTypes(String type)
		{
			this.type = type;
		}
		
		@JsonValue @Override
		public String toString()
		{
			return this.type;
		}
		
		@JsonCreator
		public static StoreTypes fromString(String str)
		{
			// Matching ignores case; text with no match, including null, leaves the stream empty,
			// so get() throws NoSuchElementException.
			return Arrays.stream(StoreTypes.values())
					.filter(type -> type.type.equalsIgnoreCase(str))
					.findFirst()
					.get();
		}
	}
}

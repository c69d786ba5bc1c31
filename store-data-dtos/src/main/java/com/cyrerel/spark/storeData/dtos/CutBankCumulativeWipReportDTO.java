/*
 * An immutable report row holding a module, a date and four cumulative counts: in and out for the
 * cut bank in store, and in and out for the out store. Jackson writes it with snake_case names
 * such as cut_bank_in_store_cum_wip_in and reads it back through the Lombok builder's unprefixed
 * setters.
 */
package com.cyrerel.spark.storeData.dtos;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@JsonInclude(value = NON_NULL)
@JsonDeserialize(builder = CutBankCumulativeWipReportDTO.CutBankCumulativeWipReportDTOBuilder.class)
public class CutBankCumulativeWipReportDTO {

    String date,module;

    /**
     * Primitive counts default to 0 when not set on the builder, and NON_NULL never drops them, so
     * only a null date or module is left out of the JSON.
     */
    int cutBankInStoreCumWipIn;
    int cutBankInStoreCumWipOut;

    int cutBankOutStoreCumWipIn;
    int cutBankOutStoreCumWipOut;

    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class CutBankCumulativeWipReportDTOBuilder {
    }

}

/*
 * Immutable Lombok value carrying one report row of eight integer in/out counts plus string
 * attributes. Jackson maps it with snake_case keys, omits null fields on output and builds
 * instances through the nested Lombok builder on input.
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
@JsonDeserialize(builder = CutBankInOutReportDTO.CutBankInOutReportDTOBuilder.class)
public class CutBankInOutReportDTO {

    /**
     * As Strings, these two are left out of serialized JSON whenever null.
     */
    String date,module;

    /**
     * Primitive ints are always written, since NON_NULL never excludes them, and stay 0 when their
     * key is absent during builder deserialization.
     */
    int cutBankInStoreWipIn;
    int cutBankInStoreWipOut;

    int cutBankOutStoreWipIn;
    int cutBankOutStoreWipOut;

    int cutBankInStoreCumWipIn;
    int cutBankInStoreCumWipOut;

    int cutBankOutStoreCumWipIn;
    int cutBankOutStoreCumWipOut;

    /**
     * Each attribute below may be null and is then omitted from output.
     */
    String style;
    String buyer;
    String po;
    String color;
    String size;
    String orderRef;

    String productType;
    String productCategory;

    // Lombok fills in the builder; Jackson deserializes through it with snake_case names.
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class CutBankInOutReportDTOBuilder {
    }

}

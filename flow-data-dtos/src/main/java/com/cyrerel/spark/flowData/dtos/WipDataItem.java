/*
 * Immutable value for one bundle: its identifiers, four cut-bank store in/out counts, and style,
 * buyer, colour and size details, which Jackson builds from snake_case JSON through the Lombok
 * builder.
 */
package com.cyrerel.spark.flowData.dtos;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@lombok.Value
@lombok.Builder
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@JsonDeserialize(builder = WipDataItem.WipDataItemBuilder.class)
public class WipDataItem {

    private String date;
    private String moduleId;
    private String cutNo;
    private String bundleNo;
    private String tagId;
    /**
     * These counts are primitive ints, so a key missing from the JSON leaves them at 0.
     */
    private int cutBankInStoreWipIn;
    private int cutBankInStoreWipOut;
    private int cutBankOutStoreWipIn;
    private int cutBankOutStoreWipOut;
    private String style;
    private String buyer;
    private String po;
    private String color;
    private String size;


    /**
     * Jackson matches keys against the builder, so the snake_case naming is repeated here; an
     * empty prefix matches Lombok's unprefixed setters such as moduleId(...).
     */
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class WipDataItemBuilder {}
}

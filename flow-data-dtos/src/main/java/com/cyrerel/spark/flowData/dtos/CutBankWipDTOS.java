/*
 * Defines the JSON keys for cut bank work-in-progress records and two immutable classes that read
 * and write them. One class holds a module's cut bank in, cut bank out, actual pieces and WIP
 * counts; the other holds the same kind of counts split by buyer, style, PO, category, order ref,
 * color and size. Both are built and deserialized through Lombok builders, and null strings are
 * left out of the output while int fields always appear.
 */
package com.cyrerel.spark.flowData.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import lombok.Builder;
import lombok.Value;

/**
 * The fields here are implicitly public static final and the nested classes implicitly static, so
 * callers refer to the keys as CutBankWipDTOS.MODULE_ID.
 */
public interface CutBankWipDTOS {

    String CUT_BANK_IN = "cut_bank_in";

    String CUT_BANK_OUT = "cut_bank_out";

    String MODULE_ID = "module_id";

    String ACTUAL_CUT_PIECES = "actual_pieces";

    /**
     * Both classes serialize this value as cut_wip, though one names the field wip and the other
     * cutWip.
     */
    String TOTAL_CUTTING_WIP = "cut_wip";

    String BUYER = "buyer";
    String STYLE = "style";
    String PO = "po";
    String CATEGORY = "category";
    String ORDER_REF = "order_ref";
    String COLOR = "color";
    String SIZE = "size";


    @Builder
    @Value
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = ModuleWiseWipMongoDTO.ModuleWiseWipMongoDTOBuilder.class)
    class ModuleWiseWipMongoDTO {

        @JsonProperty(MODULE_ID)
        String moduleId;

        @JsonProperty(CUT_BANK_IN)
        int cutBankIn;

        @JsonProperty(CUT_BANK_OUT)
        int cutBankOut;

        @JsonProperty(ACTUAL_CUT_PIECES)
        int actualCutPieces;
        
        @JsonProperty(TOTAL_CUTTING_WIP)
        int wip;

        /**
         * Left empty for Lombok to fill. The empty prefix lets Jackson call builder methods named
         * like the fields.
         */
        @JsonPOJOBuilder(withPrefix = "")
        public static class ModuleWiseWipMongoDTOBuilder {

        }
    }


    @Builder
    @Value
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = TagWiseWipMongoDTO.TagWiseWipMongoDTOBuilder.class)
    class TagWiseWipMongoDTO {

        @JsonProperty(MODULE_ID)
        String moduleId;

        @JsonProperty(CUT_BANK_IN)
        int cutBankIn;

        @JsonProperty(CUT_BANK_OUT)
        int cutBankOut;

        @JsonProperty(TOTAL_CUTTING_WIP)
        int cutWip;

        @JsonProperty(BUYER)
        String buyer;

        @JsonProperty(STYLE)
        String style;

        @JsonProperty(PO)
        String po;

        @JsonProperty(CATEGORY)
        String category;

        @JsonProperty(ORDER_REF)
        String orderRef;

        @JsonProperty(COLOR)
        String color;

        @JsonProperty(SIZE)
        String size;

        @JsonPOJOBuilder(withPrefix = "")
        public static class TagWiseWipMongoDTOBuilder {

        }
    }
}

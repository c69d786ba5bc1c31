/*
 * Defines immutable JSON shapes for cutting-bank work-in-progress counts. One shape holds the
 * counts per module, and the other adds order details such as buyer, style, PO, colour and size.
 * Jackson reads each shape through its Lombok builder, calling builder methods named exactly like
 * the fields, and writes through the Lombok getters using the shared key constants.
 */
package com.cyrerel.spark.storeData.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import lombok.Builder;
import lombok.Data;

/**
 * Interface fields are implicitly public static final, so changing a value renames that JSON key
 * in both DTOs at once.
 */
public interface CutBankWipDTOS {
  String CUT_BANK_IN = "cut_bank_in";
  String CUT_BANK_OUT = "cut_bank_out";
  String MODULE_ID = "module_id";
  String TOTAL_CUTTING_WIP = "cut_wip";
  String BUYER = "buyer";
  String STYLE = "style";
  String PO = "po";
  String CATEGORY = "category";
  String ORDER_REF = "order_ref";
  String COLOR = "color";
  String SIZE = "size";

  @Data
  @Builder
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = ModuleWiseWipMongoDTO.ModuleWiseWipMongoDTOBuilder.class)
  final class ModuleWiseWipMongoDTO {
    @JsonProperty(MODULE_ID)
    private final String moduleId;
    @JsonProperty(CUT_BANK_IN)
    private final int cutBankIn;
    @JsonProperty(CUT_BANK_OUT)
    private final int cutBankOut;
    @JsonProperty(TOTAL_CUTTING_WIP)
    private final int wip;

    // Lombok fills in this builder; Jackson uses it for deserialization
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class ModuleWiseWipMongoDTOBuilder {
    }
  }

  @Data
  @Builder
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonDeserialize(builder = TagWiseWipMongoDTO.TagWiseWipMongoDTOBuilder.class)
  final class TagWiseWipMongoDTO {
    @JsonProperty(MODULE_ID)
    private final String moduleId;
    @JsonProperty(TOTAL_CUTTING_WIP)
    private final int cutBankWip;
    @JsonProperty(CUT_BANK_IN)
    private final int cutBankIn;
    @JsonProperty(CUT_BANK_OUT)
    private final int cutBankOut;
    @JsonProperty(BUYER)
    private final String buyer;
    @JsonProperty(STYLE)
    private final String style;
    @JsonProperty(PO)
    private final String po;
    @JsonProperty(CATEGORY)
    private final String category;
    @JsonProperty(ORDER_REF)
    private final String orderRef;
    @JsonProperty(COLOR)
    private final String color;
    @JsonProperty(SIZE)
    private final String size;

    // Lombok fills in this builder; Jackson uses it for deserialization
    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class TagWiseWipMongoDTOBuilder {
    }
  }
}

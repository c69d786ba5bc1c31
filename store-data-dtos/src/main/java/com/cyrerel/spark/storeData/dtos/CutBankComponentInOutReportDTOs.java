/*
 * Holds two immutable Lombok value types that Jackson reads through their generated builders: a
 * per-module cut bank report row that nests a list of per-component totals.
 */
package com.cyrerel.spark.storeData.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Builder;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import java.util.List;

public interface CutBankComponentInOutReportDTOs {

    /**
     * Has no naming strategy of its own, so its JSON keys stay camelCase even when nested inside
     * the snake_case report.
     */
    @Value
    @Builder
    @Jacksonized
    public static class ComponentTypeDetails {
        String componentType;
        String fabricType;
        String fabricColor;
        Integer totalQuantity;
        Integer totalScanCompletedQuantity;
    }

    /**
     * Its JSON keys are snake_case, and null fields are left out, but only the reference-typed
     * fields can be null.
     */
    @Value
    @Builder
    @Jacksonized
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class CutBankComponentInOutReportDTO {
        String date;
        String module;
        /**
         * These primitive counts default to 0 when not set on the builder, so NON_NULL never drops
         * them.
         */
        int cutBankInStoreWipIn;
        int cutBankInStoreWipOut;
        int cutBankOutStoreWipIn;
        int cutBankOutStoreWipOut;
        int cutBankInStoreCumWipIn;
        int cutBankInStoreCumWipOut;
        int cutBankOutStoreCumWipIn;
        int cutBankOutStoreCumWipOut;
        String style;
        String buyer;
        String po;
        String color;
        String size;
        String orderRef;
        String productType;
        String productCategory;

        /**
         * Serialized with its own element type's camelCase keys.
         */
        List<ComponentTypeDetails> componentTypeDetailsList;
    }


}

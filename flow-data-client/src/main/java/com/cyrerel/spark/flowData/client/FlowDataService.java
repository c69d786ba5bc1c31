/*
 * Defines an asynchronous lookup of WipDataItem lists; Guice supplies FlowDataServiceImpl when no
 * explicit binding exists.
 */
package com.cyrerel.spark.flowData.client;

import com.google.inject.ImplementedBy;
import com.cyrerel.spark.flowData.client.impl.FlowDataServiceImpl;
import com.cyrerel.spark.flowData.dtos.WipDataItem;

import java.util.ArrayList;
import java.util.concurrent.CompletionStage;

@ImplementedBy(FlowDataServiceImpl.class)
public interface FlowDataService {
    /**
     * The list is delivered later through the returned CompletionStage.
     */
    CompletionStage<ArrayList<WipDataItem>> getCutBankWipData(String cutTable, String lang, String lamtId);
}

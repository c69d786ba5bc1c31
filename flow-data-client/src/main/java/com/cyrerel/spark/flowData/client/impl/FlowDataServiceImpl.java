/*
 * Sends a cut-table WIP query to a store microservice over Play WS and turns the JSON reply into a
 * list of WipDataItem asynchronously. The constructor builds the endpoint URL once from config.
 * getCutBankWipData posts the request, and a shared converter checks the status: it deserializes
 * the body on success, or logs the body and throws ServerException otherwise. The two typed
 * converter overloads only choose a Jackson conversion and delegate to the function-based one.
 */
package com.cyrerel.spark.flowData.client.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrerel.spark.flowData.client.FlowDataService;
import com.cyrerel.spark.flowData.client.exceptions.ServerException;
import com.cyrerel.spark.flowData.dtos.WipDataItem;
import com.cyrerel.spark.flowData.dtos.requests.CutBankWipRequest;
import com.typesafe.config.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

@Singleton
public class FlowDataServiceImpl implements FlowDataService {

    private final static Logger logger = LoggerFactory.getLogger(FlowDataServiceImpl.class);

    private final WSClient ws;
    private final String cutBankWipEndPoint;

    @Inject
    public FlowDataServiceImpl(final WSClient ws,
                               Config config) {
        this.ws = ws;
        // Typesafe Config throws if this key is absent, so construction fails early.
        final String storeMicroServiceURI = config.getString("store-ms-uri");

        // Built once. A trailing slash in the configured URI would give a double slash before the
        // path.
        cutBankWipEndPoint = storeMicroServiceURI + "/cutwip/getwipdata";
    }

    @Override
    public CompletionStage<ArrayList<WipDataItem>> getCutBankWipData(String cutTable, String lang, String lamtId) {

        // The filters map each key to a one-element list, so lang "en" is sent as "lang": ["en"].
        // A ServerException thrown in thenApply completes the returned stage exceptionally instead
        // of reaching the caller directly.
        return ws.url(cutBankWipEndPoint)
                .post(Json.toJson(new CutBankWipRequest(cutTable,
                        Map.of("lang", Collections.singletonList(lang), "lamt_id", Collections.singletonList(lamtId)))))
                .thenApply(convertResponseWithHandledException(new TypeReference<ArrayList<WipDataItem>>() {}));
    }

    private <R> Function<WSResponse,R> convertResponseWithHandledException(TypeReference<R> rTypeReference) {
        // A TypeReference keeps the generic element type, which a plain Class cannot express for
        // ArrayList<WipDataItem>. A new ObjectMapper is created for each response.
        return convertResponseWithHandledException(json ->  new ObjectMapper().convertValue(json, rTypeReference));
    }

    /**
     * For targets that are not generic, a Class is enough.
     */
    private <R> Function<WSResponse,R> convertResponseWithHandledException(Class<R> aClass) {
        return convertResponseWithHandledException(json -> new ObjectMapper().convertValue(json, aClass));
    }

    /**
     * Only exactly 200 counts as success; other 2xx codes also throw.
     */
    private <R> Function<WSResponse,R> convertResponseWithHandledException(Function<JsonNode,R> convertFunction) {

        // Runs when the WS call completes, so the status check and conversion happen off the
        // caller's thread.
        return wsResponse -> {
          int status = wsResponse.getStatus();

          if (status == 200) {
              return convertFunction.apply(wsResponse.asJson());
          } else {
              try {
                  // The body is parsed only for logging, and any parse failure falls through to
                  // logging the raw text.
                  Error error = Json.fromJson(wsResponse.asJson(), Error.class);
                  logger.error(error.getMessage());
              } catch (RuntimeException notJson) {
                  // an empty, HTML or plain-text body
                  logger.error(wsResponse.getBody());
              }
              // The message carries only the status; the body's message is logged above.
              throw new ServerException("Request failed!.status " + status + " returned from server");
          }
        };
    }
}

/*
 * Posts a production-data request as JSON to a configured backend and maps the JSON reply into the
 * final response type, asynchronously through Play's WS client.
 */
package services.production_integration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import dtos.production_integration.ProductionIntegrationDtos;

import java.util.concurrent.CompletionStage;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
public class ProductionIntegrationDataServiceImpl implements ProductionIntegrationDataService {
    private final WSClient wsClient;
    /**
     * Appended directly to the configured base URL, with no separator added.
     */
    private static final String PRODUCTION_DATA = "/ext/api/v1/production_data";

    @Inject
    public ProductionIntegrationDataServiceImpl(WSClient wsClient){
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<ProductionIntegrationDtos.ProductionActualFinalResponse> getProductionDataToSap(ProductionIntegrationDtos.ActualRequestDto getProductionDataRequestDto){
        // The base URL is read from configuration on every call, the reply body is parsed as JSON
        // whatever its HTTP status, and a fresh ObjectMapper converts it.
        return wsClient.url(getServiceURL() + PRODUCTION_DATA)
                .post(Json.toJson(getProductionDataRequestDto))
                .thenApply(apiResponse -> new ObjectMapper().convertValue(apiResponse.asJson(), ProductionIntegrationDtos.ProductionActualFinalResponse.class));
    }

    private String getServiceURL(){
        return Configurations.getString("n-reports-backend-service-url");
    }
}

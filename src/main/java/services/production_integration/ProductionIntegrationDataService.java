/*
 * Asynchronous contract for posting a production-data request and getting back the final response.
 */
package services.production_integration;

import com.google.inject.ImplementedBy;

import dtos.production_integration.ProductionIntegrationDtos;

import java.util.concurrent.CompletionStage;

/**
 * Guice injects this implementation unless a module binds the interface elsewhere.
 */
@ImplementedBy(ProductionIntegrationDataServiceImpl.class)
public interface ProductionIntegrationDataService {

    CompletionStage<ProductionIntegrationDtos.ProductionActualFinalResponse> getProductionDataToSap(ProductionIntegrationDtos.ActualRequestDto getProductionDataRequestDto);

}

/*
 * Declares asynchronous report operations: fetching one factory's report configuration, listing
 * reports for a factory request, and submitting a report configuration from the admin tool.
 */
package services;

import com.google.inject.ImplementedBy;

import dtos.APIPojos.FactoryConfigRequestDTO;
import dtos.reports.AdminToolReportsConfig;
import dtos.reports.ReportConfigDTO;
import dtos.reports.ReportsInfoInterface;

import java.util.concurrent.CompletionStage;

import services.impl.ReportsRestServiceImpl;

/**
 * Guice injects ReportsRestServiceImpl wherever this interface is requested, unless another
 * binding overrides it.
 */
@ImplementedBy(ReportsRestServiceImpl.class)
public interface ReportsRestService {
  CompletionStage<ReportConfigDTO> getReportsForFactory(String bgdId);
  CompletionStage<ReportsInfoInterface.FactoryReportsListDTO> getReports(FactoryConfigRequestDTO factoryConfigRequestDTO);
  CompletionStage<AdminToolReportsConfig.Response> addReportsConfigFromAdminTool(AdminToolReportsConfig.ReportConfig reportConfig);
}
